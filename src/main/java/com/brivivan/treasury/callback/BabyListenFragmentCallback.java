/*
 * Declares the callback a listen-tab fragment uses to request list data for a position.
 */
package com.brivivan.treasury.callback;

/**
 * 子主页，听辅讲fragment回调
 * 
 */
public interface BabyListenFragmentCallback {
	public void getListViewData(int position);
}
