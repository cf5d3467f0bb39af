/*
 * Holds a context, an inflater and the caller's list by reference. The count and items read the
 * list live, so callers change it and then call notifyDataSetChanged.
 */
package com.brivivan.treasury.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 宝库列表适配器的父类：持有数据，由子类各自实现 getView
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> data;

	public AbstractAdapter(Context context, List<T> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not stable item ids.
		return position;
	}
}
