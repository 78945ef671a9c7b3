/*
 * Supplies ViewPager pages from a list of TitledFragment entries, reading each page's fragment and
 * tab title fields at that position.
 */
package app.media.delete;

import androidx.fragment.app.Fragment;

import app.model.TitledFragment;

import java.util.ArrayList;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class TabPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Read on every call, so changes to the list need notifyDataSetChanged.
	 */
	public ArrayList<TitledFragment> tabs;

	@Override
	public Fragment getItem(int position) {
		return tabs.get(position).fragment;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).title;
	}

	public TabPagerAdapter(FragmentManager fm, ArrayList<TitledFragment> contentList) {
		// Only the visible page is resumed; the other pages stop at the started state.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.tabs = contentList;
	}
}
