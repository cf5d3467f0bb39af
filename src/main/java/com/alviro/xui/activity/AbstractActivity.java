/*
 * Base activity that sets its content view from the subclass's layout id right after the
 * framework's onCreate has run.
 */
package com.alviro.xui.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 界面基类：onCreate 时设置 {@link #getContentLayout()} 给出的布局。
 */
public abstract class AbstractActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentLayout());
	}

	/**
	 * 界面的布局资源。
	 */
	protected abstract int getContentLayout();

}
