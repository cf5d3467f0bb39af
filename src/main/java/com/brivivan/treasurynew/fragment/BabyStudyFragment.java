/*
 * The type 3 list page, bound to TreasuryQuanListViewAdapter with itself as the callback for row
 * buttons.
 */
package com.brivivan.treasurynew.fragment;

import android.widget.BaseAdapter;

import com.brivivan.treasury.adapter.TreasuryQuanListViewAdapter;
import com.brivivan.treasury.callback.BabyStudyFragmentCallback;

/**
 * 宝宝学
 */
public class BabyStudyFragment extends LibListFragment implements BabyStudyFragmentCallback {

	@Override
	protected int getLibType() {
		return 3;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// Binds to the inherited libList that getListViewData fills.
		TreasuryQuanListViewAdapter adapter = new TreasuryQuanListViewAdapter(getActivity(), libList);
		adapter.setCallBack(this);
		return adapter;
	}
}
