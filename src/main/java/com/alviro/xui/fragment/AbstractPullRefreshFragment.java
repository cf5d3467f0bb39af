/*
 * Fragment that shows an AutoListView inflated from xui_view_pull_to_refresh and registers itself
 * as that list's refresh, load and item-click listener. onCreateView must run before
 * onActivityCreated, because initialWidget needs list_view to be set. Subclasses supply the
 * adapter and fill it in addDataToAdapter, and action and params are kept for their use. The two
 * flags record which refresh is pending so that autoRefreshComplete can close it.
 */
package com.alviro.xui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alviro.xui.R;
import com.alviro.xui.module.CommonConstant;
import com.alviro.xui.net.Params;
import com.alviro.xui.view.AutoListView;

@SuppressLint("InflateParams")
public abstract class AbstractPullRefreshFragment extends Fragment implements AdapterView.OnItemClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	/**
	 * 自动处理了下拉刷新和上拉刷新，所以需要记录一下刷新状态 <br>
	 * {@link #autoRefreshComplete()}
	 * @see #autoRefreshComplete()
	 */
	protected boolean pullUpRefresh = false;
	/**
	 * Marks a pending load-more; autoRefreshComplete clears it after calling onLoadComplete.
	 */
	protected boolean loadMoreRefresh = false;
	protected AutoListView list_view;
	protected String action;
	protected Params params = new Params();

	public void setAction(String action) {
		this.action = action;
	}

	public void setParams(Params params) {
		this.params = params;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list_view = (AutoListView) inflater.inflate(R.layout.xui_view_pull_to_refresh, null);
		return list_view;
	}

	/**
	 * Before onCreateView runs, list_view is null and the adapter is dropped without notice.
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (list_view != null) {
			list_view.setAdapter(adapter);
		}
	}

	public abstract BaseAdapter getAdapter();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialWidget();
	}

	/**
	 * 初始化ListView。
	 */
	protected void initialWidget() {
		setAdapter(getAdapter());
		list_view.setOnLoadListener(this);
		list_view.setOnRefreshListener(this);
		// The result size is PAGE_SIZE, which is 10 rows per page.
		list_view.setResultSize(CommonConstant.PAGE_SIZE);
		list_view.setOnItemClickListener(this);
	}

	protected void autoRefreshComplete() {
		// Each completion runs only when its flag is set and then resets that flag, so a repeated
		// call does nothing.
		if (pullUpRefresh) {
			list_view.onRefreshComplete();
			pullUpRefresh = false;
		}
		if (loadMoreRefresh) {
			list_view.onLoadComplete();
			loadMoreRefresh = false;
		}
	}

	protected abstract void addDataToAdapter(String result);

}
