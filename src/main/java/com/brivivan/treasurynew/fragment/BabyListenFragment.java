/*
 * The type 1 list page with a category grid above the list. initialWidget fetches this type's
 * categories into the grid, then lets LibListFragment set up and load the list. Tapping a category
 * highlights it, stores its id as libTypeSonId and reloads the list for the current age.
 */
package com.brivivan.treasurynew.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.alviro.xui.net.Params;
import com.alviro.xui.net.json.JSON;
import com.alviro.xui.net.json.JSONAsynHttpClient;
import com.alviro.xui.util.JSONUtil;
import com.brivivan.treasury.adapter.BabyListenSongClassGridViewAdapter;
import com.brivivan.treasury.adapter.TreasuryListViewAdapter;
import com.brivivan.treasury.callback.BabyListenFragmentCallback;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.TreasureGridView;
import com.brivivan.treasurynew.utils.GlobalContants;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝听：上方分类，点选分类后列表只显示该分类
 */
public class BabyListenFragment extends LibListFragment implements BabyListenFragmentCallback {

	private List<TreasureGridView> gridList = new ArrayList<TreasureGridView>();
	private BabyListenSongClassGridViewAdapter gridAdapter;

	@Override
	protected int getFragmetLayout() {
		// This layout adds the category grid to the list.
		return R.layout.fragment_babylisten;
	}

	@Override
	protected int getLibType() {
		return 1;
	}

	@Override
	protected BaseAdapter createAdapter() {
		TreasuryListViewAdapter adapter = new TreasuryListViewAdapter(getActivity(), libList);
		adapter.setCallBack(this);
		return adapter;
	}

	@Override
	protected void initialWidget() {
		GridView gv_babylisten = (GridView) view_root.findViewById(R.id.gv_babylisten);
		gridAdapter = new BabyListenSongClassGridViewAdapter(getActivity(), gridList);
		gv_babylisten.setAdapter(gridAdapter);
		gv_babylisten.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gridAdapter.setSeclection(position);
				gridAdapter.notifyDataSetChanged();
				// Until a category is tapped libTypeSonId stays 0, which loads all categories.
				libTypeSonId = gridList.get(position).getId();
				// Reuses the ageId saved by the last load.
				getListViewData(ageId);
			}
		});
		Params params = new Params();
		params.put("libType", getLibType());
		JSONAsynHttpClient.create().post(GlobalContants.TREASURE_GRIDVIEW_URL, params,
				new JSONAsynHttpClient.IJSONRequestCallback() {
					@Override
					public void onReceive(JSON response) {
						// Categories are appended. onError does nothing, so a failed request
						// leaves the grid empty.
						gridList.addAll(JSONUtil.parseToList(response.getData(), TreasureGridView.class));
						gridAdapter.notifyDataSetChanged();
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
					}
				});
		// Called last: it creates LibActions and the list adapter that grid taps rely on, and
		// starts the first list load.
		super.initialWidget();
	}
}
