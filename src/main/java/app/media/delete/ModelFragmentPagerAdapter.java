/*
 * Supplies ViewPager pages from a list of ModelFrag entries, taking each page's fragment and tab
 * title from the entry at that position.
 */
package app.media.delete;

import androidx.fragment.app.Fragment;

import com.jaldezo.sdplayer.models.ModelFrag;

import java.util.ArrayList;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class ModelFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Count, fragments and titles are read from this list on every call, so changes to it need
	 * notifyDataSetChanged.
	 */
	public ArrayList<ModelFrag> pages;

	@Override
	public Fragment getItem(int position) {
		return pages.get(position).getFragment();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).getTitle();
	}

	public ModelFragmentPagerAdapter(FragmentManager fm, ArrayList<ModelFrag> contentList) {
		// With this behavior only the visible page is resumed; the other pages stop at the started
		// state.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.pages = contentList;
	}
}
