/*
 * Row actions shared by the library lists and the search screens. load posts a request and on
 * success refills the caller's list with rows of its type, keeping a SearchResult copy of the same
 * data. play and onListViewClick index that copy by position, so they act on the latest response
 * and need one first. play sends audio as a playlist to FxService or video to VideoOnlineActivity,
 * then counts the play.
 */
package com.brivivan.treasurynew.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.alviro.xui.module.MP4;
import com.alviro.xui.module.storage.LocalStorage;
import com.alviro.xui.net.Params;
import com.alviro.xui.net.json.JSON;
import com.alviro.xui.net.json.JSONAsynHttpClient;
import com.alviro.xui.util.JSONUtil;
import com.alviro.xui.util.ThreadUtil;
import com.alviro.xui.util.ToastUtil;
import com.alviro.xui.view.RoundProgressBar;
import com.brivivan.treasury.service.FxService;
import com.brivivan.treasury.service.VideoOnlineActivity;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.activity.ShareActivity;
import com.brivivan.treasurynew.model.MP3;
import com.brivivan.treasurynew.model.SearchResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 宝库各列表共用的条目操作，与搜索结果页相同：点击播放（音频交给FxService，mp4在VideoOnlineActivity）并计数，
 * 收藏与取消收藏，下载（条目的进度环，完成后显示箭头）或播放已下载的文件，分享。
 */
public class LibActions {

	private final Activity activity;
	public final String userId2;
	private List<SearchResult> list = new ArrayList<SearchResult>();

	public LibActions(Activity activity) {
		this.activity = activity;
		// Read once; it is "" when missing and is sent with every load, favourite and download
		// call.
		userId2 = activity.getSharedPreferences("userId", Context.MODE_PRIVATE).getString("userId2", "");
	}

	/**
	 * 请求一个列表：按 type 解析进 target 并刷新 adapter，条目的操作用同一份数据；loaded 可为 null
	 */
	public <T> void load(String url, Params params, final Class<T> type, final List<T> target,
			final BaseAdapter adapter, final Runnable loaded) {
		// Overwrites any userId already in params.
		params.put("userId", userId2);
		JSONAsynHttpClient.create().post(url, params, new JSONAsynHttpClient.IJSONRequestCallback() {

			@Override
			public void onReceive(JSON response) {
				// Replaced on every response, so actions follow the most recent load, whichever
				// list made it.
				list = JSONUtil.parseToList(response.getData(), SearchResult.class);
				// Clear, then add: a reload replaces rows rather than appending them.
				target.clear();
				target.addAll(JSONUtil.parseToList(response.getData(), type));
				adapter.notifyDataSetChanged();
				if (loaded != null) {
					loaded.run();
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				// Only a toast is shown; target and the SearchResult copy keep their old contents.
				ToastUtil.showShort("网络请求失败");
			}
		});
	}

	/**
	 * 播放一条：音频把整个列表交给FxService，视频（已下载时用本地文件）在VideoOnlineActivity播放
	 */
	public void play(int position) {
		SearchResult item = list.get(position);
		Intent fxService = new Intent(activity, FxService.class);
		// Stopping first makes the service start again with the new playlist.
		activity.stopService(fxService);
		// Any URL not ending in mp4 is treated as audio.
		if (!item.getUrl().endsWith("mp4")) {
			ArrayList<MP3> mp3s = new ArrayList<MP3>();
			// Every row becomes an MP3, so the service gets the whole list plus the start
			// position.
			for (SearchResult result : list) {
				MP3 mp3 = new MP3();
				mp3.setUrl(result.getUrl());
				mp3.setName(result.getLib_name());
				mp3.setDescription(result.getType_name());
				mp3.setLibId(result.getLib_id());
				mp3.setFavourState(result.getFavourState());
				mp3s.add(mp3);
			}
			fxService.putExtra("mp3s", mp3s);
			fxService.putExtra("position", position);
			activity.startService(fxService);
		} else {
			File file = cacheFile(item);
			MP4 mp4 = new MP4();
			// A downloaded file is played from disk instead of being streamed.
			mp4.setUrl(file.exists() ? file.getPath() : item.getUrl());
			mp4.setName(item.getLib_name());
			mp4.setLibId(item.getLib_id());
			Intent intent = new Intent(activity, VideoOnlineActivity.class);
			intent.putExtra("MOVIE_SOURCE", mp4);
			activity.startActivity(intent);
		}
		// Counts the play for both audio and video.
		new TreasureCollection().addCount(item.getLib_id());
	}

	/**
	 * 条目上的按钮：收藏或取消收藏，下载或播放已下载的文件，分享。返回条目的收藏状态（0已收藏，1未收藏）
	 */
	public int onListViewClick(View v, int position) {
		SearchResult item = list.get(position);
		final int libId = item.getLib_id();
		switch (v.getId()) {
		case R.id.img_liked:
			// State 0 means favoured, so 0 flips to 1 and cancels the favourite; 1 flips to 0 and
			// adds it.
			if (item.getFavourState() == 0) {
				item.setFavourState(1);
				((ImageView) v).setImageResource(R.drawable.img_cancel_collection);
				Toast.makeText(activity, "取消收藏成功", Toast.LENGTH_SHORT).show();
				TreasureCollection.cancelCollection(libId, userId2);
			} else {
				item.setFavourState(0);
				((ImageView) v).setImageResource(R.drawable.img_collection);
				Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
				TreasureCollection.collection(libId, userId2);
			}
			break;
		case R.id.img_download:
			// An item that is already downloaded is played instead of downloaded again.
			if (cacheFile(item).exists()) {
				play(position);
				break;
			}
			// 与搜索结果页同样记下已下载
			activity.getSharedPreferences("search", Context.MODE_PRIVATE).edit()
					.putBoolean("lib_id_boolean" + libId, true).putInt("lib_id" + libId, libId).commit();
			final ImageView listViewDown = (ImageView) v;
			// The adapter must store the row's RoundProgressBar as this view's tag under
			// R.id.roundprogressbar.
			final RoundProgressBar progressBar = (RoundProgressBar) v.getTag(R.id.roundprogressbar);
			listViewDown.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			TreasureCollection treasureCollection = new TreasureCollection();
			treasureCollection.setUpdateProgress(new TreasureCollection.UpdateProgress() {

				@Override
				public void onStatusChanged(int progress) {
					// This may run off the UI thread because RoundProgressBar posts its own
					// redraw.
					progressBar.setProgress(progress);
				}

				@Override
				public void onStatusFinished() {
					// Visibility changes run on the main thread; the arrow marks a finished
					// download.
					ThreadUtil.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
							listViewDown.setVisibility(View.VISIBLE);
							listViewDown.setImageResource(R.drawable.arrow);
						}
					});
				}

				@Override
				public void onStatusError() {
					// 下载失败：去掉记下的已下载，收起进度环，显示下载键
					activity.getSharedPreferences("search", Context.MODE_PRIVATE).edit()
							.remove("lib_id_boolean" + libId).remove("lib_id" + libId).commit();
					ThreadUtil.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
							listViewDown.setVisibility(View.VISIBLE);
						}
					});
				}
			});
			treasureCollection.downLoad(item.getUrl(), libId, item.getLib_name());
			treasureCollection.downLoadList(libId, userId2);
			break;
		case R.id.iv_share:
			Intent intent = new Intent(activity, ShareActivity.class);
			// ShareActivity reads 3 as the message type.
			intent.putExtra("search", 3);
			intent.putExtra("play_search", item);
			activity.startActivity(intent);
			break;
		}
		// Returned for every button, not only the favourite one.
		return item.getFavourState();
	}

	private File cacheFile(SearchResult item) {
		// The root directory name is set on every call, before the cache root is read.
		LocalStorage.getInstance().setAppRootDirName("treasure");
		// The extension comes from lib_name, not the URL: lib id 42 named a.mp3 maps to cache root
		// + "42.mp3", and any other name to ".mp4".
		return new File(LocalStorage.getInstance().getCacheRoot() + item.getLib_id()
				+ (item.getLib_name().endsWith("mp3") ? ".mp3" : ".mp4"));
	}
}
