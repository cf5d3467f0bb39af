/*
 * A content-sized PopupWindow, shown over the window of the view given to setLocationView at its
 * Direction's gravity.
 */
package com.alviro.xui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出菜单：显示在定位view所在的窗口上，位置由 {@link Direction} 决定。点击外部或返回键关闭。
 */
public class XUIPopupMenu extends PopupWindow {

	/** 弹出的位置。 */
	public enum Direction {
		/** 窗口正中。 */
		CENTER(Gravity.CENTER);

		private final int gravity;

		private Direction(int gravity) {
			this.gravity = gravity;
		}
	}

	private final Direction direction;
	private View locationView;

	public XUIPopupMenu(View contentView, Direction direction) {
		// The true flag makes the popup focusable, which lets the back key reach it.
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.direction = direction;
		// 有背景才能点击外部关闭
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	/**
	 * 设置定位的view，弹出菜单显示在它的窗口上。
	 */
	public void setLocationView(View locationView) {
		this.locationView = locationView;
	}

	public void show() {
		// setLocationView must be called first. The view only supplies the window, because both
		// offsets are 0 and placement comes from the gravity.
		showAtLocation(locationView, direction.gravity, 0, 0);
	}

}
