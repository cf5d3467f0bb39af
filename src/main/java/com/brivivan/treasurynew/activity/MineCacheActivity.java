/*
 * Shows the user's cached resources in a list loaded through LibActions. onCreate gets the title,
 * the URL and the adapter from three overridable methods, which MineFavourActivity replaces to
 * reuse this screen. A row tap plays the item. Row buttons go to LibActions, which indexes its own
 * parsed copy of the same response by the same position.
 */
package com.brivivan.treasurynew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alviro.xui.net.Params;
import com.alviro.xui.util.ActivityController;
import com.brivivan.treasury.adapter.TreasureMineCacheListViewAdapter;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.TreasureCacheListInList;
import com.brivivan.treasurynew.utils.GlobalContants;
import com.brivivan.treasurynew.utils.LibActions;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的缓存：用户下载过的资源，条目按钮与搜索结果页相同
 */
public class MineCacheActivity extends Activity implements
		TreasureMineCacheListViewAdapter.CallBackListView, AdapterView.OnItemClickListener {

	/**
	 * Protected so that subclass adapters bind to the same list that load fills.
	 */
	protected List<TreasureCacheListInList> list = new ArrayList<TreasureCacheListInList>();
	private LibActions libActions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_detail);
		ActivityController.addActivity(this);
		// Registered here and removed again in onDestroy.
		ActivityController.setCurrentActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText(getTitleText());
		findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Called during onCreate, so an override must not depend on state set later.
		BaseAdapter adapter = createAdapter();
		ListView lst_search_detail = (ListView) findViewById(R.id.lst_search_detail);
		lst_search_detail.setAdapter(adapter);
		lst_search_detail.setOnItemClickListener(this);
		libActions = new LibActions(this);
		// No extra params are passed because load adds userId itself. Rows appear only when the
		// response arrives.
		libActions.load(getListUrl(), new Params(), TreasureCacheListInList.class, list, adapter, null);
	}

	protected String getTitleText() {
		return "我的缓存";
	}

	protected String getListUrl() {
		return GlobalContants.TREASURE_CACHE_LIST;
	}

	protected BaseAdapter createAdapter() {
		TreasureMineCacheListViewAdapter adapter = new TreasureMineCacheListViewAdapter(this, list);
		adapter.setCallBack(this);
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		libActions.play(position);
	}

	@Override
	public void onListViewClick(View v, int position) {
		// Copies the returned favour state into the row model so the adapter shows it on redraw.
		list.get(position).setFavourState(libActions.onListViewClick(v, position));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityController.removeActivity(this);
	}
}
