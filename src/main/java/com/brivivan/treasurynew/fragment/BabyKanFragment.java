/*
 * The type 2 list page, bound to TreasuryStudyListViewAdapter with itself as the callback for row
 * buttons.
 */
package com.brivivan.treasurynew.fragment;

import android.widget.BaseAdapter;

import com.brivivan.treasury.adapter.TreasuryStudyListViewAdapter;
import com.brivivan.treasury.callback.BabyQuanFragmentCallback;

/**
 * 宝宝看
 */
public class BabyKanFragment extends LibListFragment implements BabyQuanFragmentCallback {

	@Override
	protected int getLibType() {
		return 2;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// libList is filled later by the parent's load.
		TreasuryStudyListViewAdapter adapter = new TreasuryStudyListViewAdapter(getActivity(), libList);
		adapter.setCallBack(this);
		return adapter;
	}
}
