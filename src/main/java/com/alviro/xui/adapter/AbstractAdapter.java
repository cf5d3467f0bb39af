/*
 * Adapter base that caches one built View per position in a SparseArray and returns that cached
 * View from getView, calling the subclass's getItemView only on a miss. notifyDataSetChanged
 * clears the cache, unless append has just set clearViewCahce to false, and then queues a
 * main-thread pass that builds a view for every position still missing one, sharing the cache with
 * getView.
 */
package com.alviro.xui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alviro.xui.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAdapter<T> extends BaseAdapter {

	protected List<T> data = new ArrayList<T>();
	protected LayoutInflater inflater;
	protected Context context;
	private int viewCacheLength = 50;
	/**
	 * 使用缓存机制，提升响应效率。
	 */
	protected volatile SparseArray<View> viewCache = new SparseArray<View>(viewCacheLength);

	public AbstractAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public AbstractAdapter(Context context, List<T> data) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		int size = data.size();
		// Capacity starts at 50; once the data is larger, for example 60 items, capacity becomes
		// 60 and a new empty cache replaces the old one, so every view is rebuilt.
		if (viewCacheLength < size) {
			viewCacheLength = size;
			viewCache = new SparseArray<View>(viewCacheLength);
		}
		return size;
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<T> getDataSource() {
		return data;
	}

	public void append(List<T> list) {
		data.addAll(list);
		// Skipping the clear keeps the views of earlier rows, so the prebuild pass only makes
		// views for the appended ones.
		clearViewCahce = false;
		notifyDataSetChanged();
	}

	/**
	 * used by {@link #notifyDataSetChanged()}
	 */
	private boolean clearViewCahce = true;

	@Override
	public void notifyDataSetChanged() {
		// 清理缓存中不需要的数据
		if (clearViewCahce) {
			viewCache.clear();
		}
		clearViewCahce = true;
		// 为后续页面生成view（在主线程，与getView共用缓存）
		ThreadUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < data.size(); i++) {
					if (viewCache.get(i) == null) {
						View view = getItemView(i);
						viewCache.put(i, view);
					}
				}
			}
		});
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not used; the row's View always comes from the position-keyed cache.
		View convert = viewCache.get(position);
		if (convert == null) {
			convert = getItemView(position);
			viewCache.put(position, convert);
		}
		return convert;
	}

	protected abstract View getItemView(int position);

}
