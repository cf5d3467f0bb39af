/*
 * One ListView shows either hot search words or search results by swapping its adapter. Hot words
 * load on start. The search button, or a tapped hot word, loads results for a keyword through
 * LibActions into resultList. A tapped hot word also opens the detail screen once results arrive,
 * and a tapped result row opens it with the whole list.
 */
package com.brivivan.treasurynew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alviro.xui.net.Params;
import com.alviro.xui.util.ActivityController;
import com.brivivan.treasury.adapter.TreasureSearchZYAdapter;
import com.brivivan.treasury.adapter.TreasuryHotSearchListView;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.SearchResult;
import com.brivivan.treasurynew.model.TreasureHotSearch;
import com.brivivan.treasurynew.utils.GlobalContants;
import com.brivivan.treasurynew.utils.LibActions;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：先显示热门搜索，输入关键字后显示搜索结果；选中热搜词或结果时打开结果页
 */
public class TreasureSearchActivity extends Activity implements
		TreasureSearchZYAdapter.CallBackListView, AdapterView.OnItemClickListener {

	private EditText et_search;
	private ListView lsv_search;
	private List<TreasureHotSearch> hotList = new ArrayList<TreasureHotSearch>();
	/**
	 * Declared as ArrayList because the whole list goes into the detail intent as a Serializable
	 * extra.
	 */
	private ArrayList<SearchResult> resultList = new ArrayList<SearchResult>();
	private TreasuryHotSearchListView hotAdapter;
	private TreasureSearchZYAdapter resultAdapter;
	private LibActions libActions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treasure_search);
		ActivityController.addActivity(this);
		ActivityController.setCurrentActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("搜索");
		findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_search = (EditText) findViewById(R.id.et_search);
		lsv_search = (ListView) findViewById(R.id.lsv_search);
		libActions = new LibActions(this);
		hotAdapter = new TreasuryHotSearchListView(this, hotList);
		resultAdapter = new TreasureSearchZYAdapter(this, resultList);
		resultAdapter.setCallBack(this);
		lsv_search.setAdapter(hotAdapter);
		lsv_search.setOnItemClickListener(this);
		// 热搜只用于显示，条目操作的数据由搜索结果替换
		libActions.load(GlobalContants.TREASURE_SEARCH_RESULT_URL, new Params(), TreasureHotSearch.class,
				hotList, hotAdapter, null);
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button only lists results and does not open the detail screen.
				search(et_search.getText().toString(), false);
			}
		});
	}

	/**
	 * 按关键字搜索，结果显示在列表中；open 时随后打开结果页
	 */
	private void search(String keyword, final boolean open) {
		Params params = new Params();
		params.put("keyword", keyword);
		// The adapter is swapped before the request, so old results stay shown until the response
		// replaces them.
		lsv_search.setAdapter(resultAdapter);
		libActions.load(GlobalContants.TREASURE_SEARCH_URL, params, SearchResult.class, resultList,
				resultAdapter, open ? new Runnable() {
					@Override
					public void run() {
						openDetail();
					}
				} : null);
	}

	private void openDetail() {
		// Nothing opens when the search found no results.
		if (!resultList.isEmpty()) {
			Intent intent = new Intent(this, TreasureSearchDetailActivity.class);
			// Passes every result, not only the tapped one.
			intent.putExtra("key", resultList);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter that is set shows which list the tap came from.
		if (parent.getAdapter() == hotAdapter) {
			et_search.setText(hotList.get(position).getTopicName());
			// Copies the word into the search box, then searches and opens the results.
			search(hotList.get(position).getTopicName(), true);
		} else {
			openDetail();
		}
	}

	@Override
	public void onListViewClick(View v, int position) {
		// The returned favour state is stored in the row so the adapter redraws it.
		resultList.get(position).setFavourState(libActions.onListViewClick(v, position));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityController.removeActivity(this);
	}
}
