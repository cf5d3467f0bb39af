/*
 * Declares the callback a tutoring-tab fragment uses to request list data for a position.
 */
package com.brivivan.treasury.callback;

/**
 * 子主页，全能辅导fragment回调
 * 
 */
public interface BabyQuanFragmentCallback {
	public void getListViewData(int position);
}
