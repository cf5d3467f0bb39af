/*
 * Declares the callback a study-tab fragment uses to request list data for a position.
 */
package com.brivivan.treasury.callback;

/**
 * 子主页，学课文fragment回调
 * 
 */
public interface BabyStudyFragmentCallback {
	public void getListViewData(int position);
}
