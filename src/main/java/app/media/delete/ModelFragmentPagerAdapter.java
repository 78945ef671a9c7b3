package app.media.delete;

import androidx.fragment.app.Fragment;

import com.jaldezo.sdplayer.models.ModelFrag;

import java.util.ArrayList;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter that serves one fragment and title per ModelFrag, in list order.
 */
public final class ModelFragmentPagerAdapter extends FragmentPagerAdapter {
	public ArrayList<ModelFrag> pages;

	@Override
	public Fragment getItem(int i2) {
		return pages.get(i2).getFragment();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int i2) {
		return pages.get(i2).getTitle();
	}

	/**
	 * The list is kept by reference, so later changes to it show up in the pager.
	 */
	public ModelFragmentPagerAdapter(FragmentManager fm, ArrayList<ModelFrag> contentList) {
		super(fm, 1);
		this.pages = contentList;
	}
}
