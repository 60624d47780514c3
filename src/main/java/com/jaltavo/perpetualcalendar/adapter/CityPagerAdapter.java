/*
 * Pages through a caller-supplied list of fragments, one page per fragment, in list order.
 */
package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

public class CityPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * This is the caller's list itself, not a copy, so changes to it change the pages once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<Fragment> fragments = null;
	public CityPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		this.notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	/**
	 * Returning POSITION_NONE makes the pager drop and recreate every page on
	 * notifyDataSetChanged, so edits to the fragment list appear instead of stale pages.
	 */
	@Override
	public int getItemPosition(Object object){
		return PagerAdapter.POSITION_NONE;
	}
}
