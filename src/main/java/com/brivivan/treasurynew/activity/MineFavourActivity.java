/*
 * Reuses MineCacheActivity but loads the favourites URL with the favourites adapter and title.
 */
package com.brivivan.treasurynew.activity;

import android.widget.BaseAdapter;

import com.brivivan.treasury.adapter.TreasureMineFavourListViewAdapter;
import com.brivivan.treasurynew.utils.GlobalContants;

/**
 * 我的收藏：用户收藏的资源，其余与我的缓存相同
 */
public class MineFavourActivity extends MineCacheActivity implements
		TreasureMineFavourListViewAdapter.CallBackListView {

	@Override
	protected String getTitleText() {
		return "我的收藏";
	}

	@Override
	protected String getListUrl() {
		return GlobalContants.TREASURE_FAVOUR_LIST;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// Binds to the inherited list, which the parent's load fills.
		TreasureMineFavourListViewAdapter adapter = new TreasureMineFavourListViewAdapter(this, list);
		adapter.setCallBack(this);
		return adapter;
	}
}
