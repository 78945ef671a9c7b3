package app.media.delete;

import androidx.fragment.app.Fragment;

import com.jaldezo.sdplayer.models.ModelFrag;

import java.util.ArrayList;

import k.o.b.r;
import k.o.b.y;

/**
 * Pager adapter that serves one fragment and title per ModelFrag, in list order.
 */
public final class ModelFragmentPagerAdapter extends y {
	public ArrayList<ModelFrag> pages;

	@Override
	public Fragment k(int i2) {
		return pages.get(i2).getFragment();
	}

	@Override
	public int c() {
		return pages.size();
	}

	@Override
	public CharSequence d(int i2) {
		return pages.get(i2).getTitle();
	}

	/**
	 * The list is kept by reference, so later changes to it show up in the pager.
	 */
	public ModelFragmentPagerAdapter(r fm, ArrayList<ModelFrag> contentList) {
		super(fm, 1);
		this.pages = contentList;
	}
}
