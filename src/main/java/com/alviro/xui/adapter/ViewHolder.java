package com.alviro.xui.adapter;

/**
 * 一行的view及其数据绑定：子类在 {@link #inflate} 中生成该行的view，在 {@link #onBind} 中显示数据。
 */
public abstract class ViewHolder<T> implements ViewParser {

	/** 该行绑定的数据。 */
	protected T item;
	/** 该行在数据源中的位置。 */
	protected int position;

	/**
	 * 绑定该行的位置和数据，并显示出来。
	 */
	public void bind(int position, T item) {
		this.position = position;
		this.item = item;
		onBind(item);
	}

	/**
	 * 把数据显示到该行的view上。
	 */
	protected abstract void onBind(T item);

}
