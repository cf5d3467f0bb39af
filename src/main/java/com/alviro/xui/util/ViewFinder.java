/*
 * Thin wrapper that passes lookups to the root view's findViewById, giving null when the id is not
 * found.
 */
package com.alviro.xui.util;

import android.view.View;

/**
 * 在一个根View下查找子View。
 */
public class ViewFinder {

	private final View root;

	public ViewFinder(View root) {
		this.root = root;
	}

	public View findViewById(int id) {
		return root.findViewById(id);
	}
}
