/*
 * Adapter that builds each row through a fresh ViewHolder: inflate creates the view, then bind
 * stores the position and item and fills the view in.
 */
package com.alviro.xui.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 以 {@link ViewHolder} 生成每一行的适配器：每行新建一个holder，由它生成view并绑定该行数据。
 */
public abstract class ViewAdapter<T, H extends ViewHolder<T>> extends AbstractAdapter<T> {

	public ViewAdapter(Context context) {
		super(context);
	}

	public ViewAdapter(Context context, List<T> data) {
		super(context, data);
	}

	@Override
	protected View getItemView(int position) {
		H holder = createViewHolder();
		// Inflated with no parent and left unattached; the view is returned for the caller to
		// place.
		View view = holder.inflate(context, null, false);
		holder.bind(position, getItem(position));
		return view;
	}

	protected abstract H createViewHolder();

}
