package com.alviro.xui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewParser {

	/**
	 * 解析view。
	 * 
	 * @param context
	 *            使用的上下文，如果是来自于View，那么要传递getContext方法获取。
	 * @param root
	 *            View的根结点。
	 * @param attachToRoot
	 *            是否添加到根结点。
	 */
	public View inflate(Context context, ViewGroup root, boolean attachToRoot);

}
