/*
 * Adapts Feed items for a ListView by creating FeedViewHolder objects, each given the presenter
 * and parent view stored at construction. List handling comes from ViewAdapter, which receives the
 * context and the source list.
 */
package com.alviro.circleFriends.adapter;

import android.content.Context;
import android.view.View;

import com.alviro.circleFriends.adapter.viewholders.FeedViewHolder;
import com.alviro.circleFriends.model.Feed;
import com.alviro.circleFriends.presenter.IFeedPresenter;
import com.alviro.xui.adapter.ViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点滴页面ListView的适配器
 * 
 */
public class FeedAdapter extends ViewAdapter<Feed,FeedViewHolder> {

	protected View parent;

	protected IFeedPresenter presenter;

	protected Map<String,Feed> feedKeysCache = new HashMap<String,Feed>();

	@Override
	protected FeedViewHolder createViewHolder() {
		return new FeedViewHolder(presenter,parent);
	}
	
	/**
	 * Leaves parent null and passes a null source list to ViewAdapter.
	 */
	public FeedAdapter(Context context,IFeedPresenter presenter) {
		this(context,presenter, null, null);
	}
	
	public FeedAdapter(Context context,IFeedPresenter presenter, View parent,List<Feed> source){
		super(context, source);
		this.presenter = presenter;
		this.parent = parent;
	}
}
