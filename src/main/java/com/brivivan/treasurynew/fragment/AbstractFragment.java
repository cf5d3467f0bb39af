/*
 * Base for the library pages: once the view exists it keeps the root view, reads the age id and
 * then builds widgets.
 */
package com.brivivan.treasurynew.fragment;

import android.view.View;

/**
 * 宝库各页的父类Fragment：视图建好后先取年龄段，再 initialWidget
 */
public abstract class AbstractFragment extends com.alviro.circleFriends.AbstractFragment {

	protected View view_root;

	@Override
	protected int getFragmentLayout() {
		// Maps the parent's layout method to the one subclasses implement.
		return getFragmetLayout();
	}

	@Override
	protected boolean keepFragmentInstance() {
		return false;
	}

	@Override
	protected void initialView() {
		view_root = viewRoot;
		// Runs before initialWidget so the first list load uses the stored age.
		getAgeId();
		initialWidget();
	}

	protected abstract int getFragmetLayout();

	protected abstract void initialWidget();

	protected abstract void getAgeId();
}
