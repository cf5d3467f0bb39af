/*
 * Base for the listen, watch and study pages. initialWidget creates LibActions and the subclass
 * adapter, binds the list and loads rows for the stored age, the subclass's type and the chosen
 * category. A row tap plays through LibActions. Row buttons toggle favourites, download or share,
 * and the returned favour state is written back into the row.
 */
package com.brivivan.treasurynew.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alviro.xui.net.Params;
import com.brivivan.treasury.adapter.TreasuryListViewAdapter;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.LibList;
import com.brivivan.treasurynew.utils.GlobalContants;
import com.brivivan.treasurynew.utils.LibActions;

import java.util.ArrayList;
import java.util.List;

/**
 * 听、看、学三个列表页的父类：按保存的年龄段（及分类）加载本页类型的资源，点击播放，条目按钮收藏、下载、分享
 */
public abstract class LibListFragment extends AbstractFragment implements
		TreasuryListViewAdapter.CallBackListView, AdapterView.OnItemClickListener {

	protected List<LibList> libList = new ArrayList<LibList>();
	private BaseAdapter adapter;
	private LibActions libActions;
	/**
	 * Updated on every load, so later reloads reuse the last age.
	 */
	protected int ageId;
	// 选中的分类，0为全部
	protected int libTypeSonId;

	// 资源类型：1听 2看 3学
	protected abstract int getLibType();

	protected abstract BaseAdapter createAdapter();

	@Override
	protected int getFragmetLayout() {
		return R.layout.fragment_babylist;
	}

	@Override
	protected void getAgeId() {
		// Stored as a string under ageIdConfig and "1" when missing; a non-numeric value makes
		// parseInt throw.
		ageId = Integer.parseInt(getActivity().getSharedPreferences("ageIdConfig", Context.MODE_PRIVATE).getString("ageId", "1"));
	}

	@Override
	protected void initialWidget() {
		// Must exist before getListViewData runs.
		libActions = new LibActions(getActivity());
		adapter = createAdapter();
		ListView lsv_treasure = (ListView) view_root.findViewById(R.id.lsv_treasure);
		lsv_treasure.setAdapter(adapter);
		lsv_treasure.setOnItemClickListener(this);
		getListViewData(ageId);
	}

	/**
	 * 加载某年龄段的列表，年龄弹窗选择后也由此刷新
	 */
	public void getListViewData(int ageId) {
		this.ageId = ageId;
		Params params = new Params();
		params.put("libType", getLibType());
		params.put("libTypeSonId", libTypeSonId);
		params.put("ageId", ageId);
		// Replaces the contents of libList with the response.
		libActions.load(GlobalContants.TREASURE_LISTVIEW_URL, params, LibList.class, libList, adapter, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		libActions.play(position);
	}

	@Override
	public void onListViewClick(View v, int position) {
		libList.get(position).setFavourState(libActions.onListViewClick(v, position));
	}
}
