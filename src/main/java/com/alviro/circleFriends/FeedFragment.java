/*
 * Shows Feed items in a pull-to-refresh, load-more list and serves as the view for an
 * IFeedPresenter. setPresenter must be called before initialView, which builds the adapter with
 * the presenter and attaches the presenter to the activity. Refresh and load-more gestures call
 * the presenter, which sends results back through update, append, clear and setResultSize. The
 * adapter is built over the same source list object, so changes to source show after
 * notifyDataSetChanged.
 */
package com.alviro.circleFriends;

import android.view.View;

import com.alviro.circleFriends.adapter.FeedAdapter;
import com.alviro.circleFriends.model.Feed;
import com.alviro.circleFriends.mvpview.MvpFeedView;
import com.alviro.circleFriends.presenter.IFeedPresenter;
import com.alviro.xui.util.Debuger;
import com.alviro.xui.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
* 点滴页面
* */
public class FeedFragment extends AbstractFragment implements
		MvpFeedView,AutoListView.OnRefreshListener,AutoListView.OnLoadListener {

	/**
	 * Both placeholder views stay null until initialView finds them, so update and onRefreshEnd
	 * must not run before it.
	 */
	protected View view_loading;
	protected View view_empty;
	/**
	 * 数据源
	 */
	protected List<Feed> source = new ArrayList<Feed>();

	/**
	 * 请求后台访问的匹配
	 */
	protected IFeedPresenter presenter;

	/**
	 * 自定义的ListView实现上下刷新
	 */
	protected AutoListView lsv_feed;

	/**
	 * ListView适配器
	 */
	protected FeedAdapter adapter;

	/**
	 * 设置结果数量
	 * @param len
	 */
	@Override
	public void setResultSize(int len) {
		lsv_feed.setResultSize(len);
	}

	/**
	 * The new page goes to the adapter, not into source directly, and its size is reported after
	 * the load state ends, such as 10 for a ten-item page.
	 */
	@Override
	public void append(List<Feed> datas) {
		adapter.append(datas);
		lsv_feed.onLoadComplete();
		lsv_feed.setResultSize(datas.size());
	}

	/**
	 * Clears and refills source in place so the adapter keeps seeing the same list object; passing
	 * source itself would leave it empty, because clear runs before addAll. An empty result, such
	 * as 0 items, hides the list and shows the empty view.
	 */
	@Override
	public void update(List<Feed> datas) {
		source.clear();
		source.addAll(datas);
		adapter.notifyDataSetChanged();
		// 设置加载过，展示listview
		lsv_feed.setVisibility(source.size() < 1 ? View.GONE : View.VISIBLE);
		view_empty.setVisibility(source.size() < 1 ? View.VISIBLE : View.GONE);
		view_loading.setVisibility(View.GONE);
		lsv_feed.onRefreshComplete();
		lsv_feed.setResultSize(datas.size());
	}

	@Override
	public void clear() {
		source.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 返回点滴来源
	 */
	@Override
	public List<Feed> getSource() {
		return source;
	}

	/**
	 * 通知数据源变动事件
	 */
	@Override
	public void notifySourceChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取布局文件
	 */
	@Override
	protected int getFragmentLayout() {
		return R.layout.view_list_view_feed;
	}	

	@Override
	protected boolean keepFragmentInstance() {
		return false;
	}

	@Override
	protected void initialView() {
		lsv_feed = (AutoListView) viewRoot.findViewById(R.id.lsv_auto_refresh);
		adapter = new FeedAdapter(this.getActivity(),presenter,viewRoot, source);
		lsv_feed.setAdapter(adapter);
		lsv_feed.setOnRefreshListener(this);
		lsv_feed.setOnLoadListener(this);
		lsv_feed.getFirstVisiblePosition();
		view_empty = viewRoot.findViewById(R.id.view_empty);
		view_loading = viewRoot.findViewById(R.id.view_loading);
		presenter.attach(this.getActivity());
	}

	@Override
	public void setPresenter(IFeedPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * 刷新事件
	 */
	@Override
	public void onRefresh() {
		presenter.loadDataFromServer();
	}

	/**
	 * 加载更多事件
	 */
	@Override
	public void onLoad() {
		Debuger.d("==============加载更多==================");
		presenter.loadMoreData();
	}

	@Override
	public void onRefreshStart() {
	}

	/**
	 * Repeats the visibility step from update without changing the data or reporting a result
	 * size.
	 */
	@Override
	public void onRefreshEnd() {
		// 设置加载过，展示listview
		lsv_feed.setVisibility(source.size() < 1 ? View.GONE : View.VISIBLE);
		view_empty.setVisibility(source.size() < 1 ? View.VISIBLE : View.GONE);
		view_loading.setVisibility(View.GONE);
		lsv_feed.onRefreshComplete();
	}
}
