package app.media.delete;

import androidx.fragment.app.Fragment;

import app.model.TitledFragment;

import java.util.ArrayList;

import k.o.b.r;
import k.o.b.y;

/**
 * Pager adapter that serves one fragment and title per TitledFragment.
 */
public final class TabPagerAdapter extends y {
	public ArrayList<TitledFragment> tabs;

	@Override
	public Fragment k(int i2) {
		return tabs.get(i2).fragment;
	}

	@Override
	public int c() {
		return tabs.size();
	}

	@Override
	public CharSequence d(int i2) {
		return tabs.get(i2).title;
	}

	/**
	 * The list is kept by reference, not copied.
	 */
	public TabPagerAdapter(r fm, ArrayList<TitledFragment> contentList) {
		super(fm, 1);
		this.tabs = contentList;
	}
}
