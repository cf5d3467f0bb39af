/*
 * Shows two counts for the stored user, one for cached items and one for favourites, and opens a
 * list screen when either row is tapped. onCreate reads the user id from shared preferences.
 * initialWidget binds the rows, registers this fragment as their click listener and starts
 * initData on a pool thread. onResume calls initData again. initData posts the id to two endpoints
 * and puts each response's data string into its text view.
 */
package com.brivivan.treasurynew.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alviro.xui.net.Params;
import com.alviro.xui.net.json.JSON;
import com.alviro.xui.net.json.JSONAsynHttpClient;
import com.alviro.xui.util.ThreadUtil;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.activity.MineCacheActivity;
import com.brivivan.treasurynew.activity.MineFavourActivity;

public class BabyMineFragment extends AbstractFragment implements
		View.OnClickListener {
	private RelativeLayout layout_mine_cache;
	private TextView txt_mine_cache;
	private RelativeLayout layout_mine_favour;
	private TextView txt_mine_favour;
	/**
	 * Set once in onCreate. It is an empty string when the preferences hold no "userId2" entry,
	 * and initData sends it unchanged.
	 */
	private String userId2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId2 = getActivity().getSharedPreferences("userId", Context.MODE_PRIVATE).getString(
				"userId2", "");

	}

	@Override
	protected int getFragmetLayout() {
		return R.layout.fragment_babymine;
	}

	@Override
	protected void initialWidget() {
		layout_mine_cache = (RelativeLayout) view_root
				.findViewById(R.id.layout_mine_cache);
		txt_mine_cache = (TextView) view_root.findViewById(R.id.txt_mine_cache);

		layout_mine_favour = (RelativeLayout) view_root
				.findViewById(R.id.layout_mine_favour);
		txt_mine_favour = (TextView) view_root.findViewById(R.id.txt_mine_favour);
		// Both rows share onClick, which tells them apart by view id.
		layout_mine_cache.setOnClickListener(this);
		layout_mine_favour.setOnClickListener(this);
		
		// 在线程池中加载缓存数与收藏数
		ThreadUtil.runInThreadPool(new Runnable() {
			
			@Override
			public void run() {
				initData();
			}
		});
		

	}

	/**
	 * Both requests reuse one Params that holds only the user id. They run independently, so
	 * either count may arrive first.
	 */
	private void initData() {
		
		Params params = new Params();
		params.put("userId", userId2);
		JSONAsynHttpClient.create().post("http://media.example:8086/app//lib/getDownLoadNums", params,
				new JSONAsynHttpClient.IJSONRequestCallback() {

					// Failures are ignored, so the text view keeps whatever it showed before.
					@Override
					public void onError(int errorCode, String errorMessage) {

					}

					@Override
					public void onReceive(final JSON response) {
						// The text view is updated through the main thread rather than on the
						// callback's thread.
						ThreadUtil.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								txt_mine_cache.setText(response.getData());
							}
						});

					}
				});
		
		
		JSONAsynHttpClient.create().post("http://media.example:8086/app//lib/favourNum", params,
				new JSONAsynHttpClient.IJSONRequestCallback() {

					@Override
					public void onError(int errorCode, String errorMessage) {

					}

					@Override
					public void onReceive(final JSON response) {
						txt_mine_favour.setText(response.getData());

					}
				});
	}

	@Override
	protected void getAgeId() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_mine_cache:
			Intent mineCacheIntent = new Intent(getActivity(),
					MineCacheActivity.class);
			startActivity(mineCacheIntent);
			break;
		case R.id.layout_mine_favour:
			Intent mineFavourIntent = new Intent(getActivity(),
					MineFavourActivity.class);
			startActivity(mineFavourIntent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches both counts again each time the fragment resumes, such as when returning from
		// MineCacheActivity or MineFavourActivity.
		initData();
	}

}
