/*
 * Serves a list of pages to a ViewPager by index, with the page count taken from the list's size.
 */
package com.ixdadex.brush.af.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the treasure vault, one FragmentGoodsList per goods. A state adapter, because
 * TreasureVaultAc builds new fragments and a new adapter on every reload; a FragmentPagerAdapter
 * would find the old fragments again by tag and show them.
 */
public class GoodsPagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;

	public GoodsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is kept by reference, so its size and order at each call decide what the pager
		// sees.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
