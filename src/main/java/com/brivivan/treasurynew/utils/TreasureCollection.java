/*
 * Sends library-resource requests to the server and starts resource downloads. The play-count,
 * share, favourite, cancel-favourite and download-list calls each build Params and post them
 * asynchronously, reacting only by logging or a toast. downLoad picks a local cache file, hands
 * the URL to DownloadManager and forwards status codes to the UpdateProgress set earlier, so
 * setUpdateProgress must be called before downLoad.
 */
package com.brivivan.treasurynew.utils;

import android.util.Log;

import com.alviro.xui.module.storage.DownloadTask;
import com.alviro.xui.module.storage.LocalStorage;
import com.alviro.xui.net.Params;
import com.alviro.xui.net.json.JSON;
import com.alviro.xui.net.json.JSONAsynHttpClient;
import com.alviro.xui.util.Debuger;
import com.alviro.xui.util.ToastUtil;

public class TreasureCollection {

	/**
	 * Overwritten by each downLoad call; the download callback reads it when an event arrives, so
	 * it logs the path of this instance's latest downLoad.
	 */
	String localFilePath;
	/**
	 * Must be set before downLoad: every status branch and the null-task branch call it.
	 */
	private UpdateProgress progress;

	public void setUpdateProgress(UpdateProgress p) {
		progress = p;
	}

	/**
	 * 播放次数自增
	 * 
	 * @param id 资源id
	 */
	public void addCount(int id) {

		Params params = new Params();
		params.put("libId", id);

		// The result is only logged; neither outcome is reported to the user.
		JSONAsynHttpClient.create().post(GlobalContants.TREASURE_ADDCOUNT,
				params, new JSONAsynHttpClient.IJSONRequestCallback() {
					public void onError(int errorCode, String errorMessage) {
						Debuger.d("===================网络请求失败=======================");
					}

					public void onReceive(JSON response) {
						Debuger.d("===================网络请求成功=======================");
					}
				});
	}

	/**
	 * 分享请求
	 * 
	 * @param clsId  班级id
	 * @param messageType  消息类型
	 * @param creatorId 创建人id
	 * @param content  内容
	 * @param schoolId 园级id
	 * @param libId 分享id
	 */
	public static void share(int clsId, int messageType, String creatorId,
			String content, int schoolId, int libId) {
		Params params = new Params();

		params.put("clsId", clsId);
		params.put("messageType", messageType);
		params.put("creatorId", creatorId);
		params.put("content", content);
		params.put("schoolId", schoolId);
		params.put("libId", libId);
		// Static, so it needs no instance; a toast tells the user whether the post succeeded or
		// failed.
		JSONAsynHttpClient.create().post(GlobalContants.POST_FEED, params,
				new JSONAsynHttpClient.IJSONRequestCallback() {

					@Override
					public void onError(int errorCode, String errorMessage) {
						ToastUtil.showShort("分享失败");
						Debuger.d("===================分享失败=======================");
						Debuger.d("===================分享失败======================="
								+ errorMessage + errorCode);
					}

					@Override
					public void onReceive(JSON response) {
						ToastUtil.showShort("分享成功");
						Debuger.d("===================分享成功=======================");
					}
				});

	}

	/**
	 * 收藏接口
	 * 
	 * @param id 收藏资源的id
	 * @param userId 用户id
	 */
	public static void collection(final int id, final String userId) {
		Log.i("log", id + "collection");
		Params params = new Params();
		params.put("userId", userId);
		params.put("libId", id);
		Debuger.d("========================userId的值" + userId);
		JSONAsynHttpClient.create().post(GlobalContants.TREASURE_FAVOUR,
				params, new JSONAsynHttpClient.IJSONRequestCallback() {

					// Success is silent; only a failed request shows a toast.
					@Override
					public void onReceive(JSON response) {

					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						ToastUtil.showShort("收藏失败");
					}
				});
	}

	/**
	 * 取消收藏接口
	 * 
	 * @param id
	 * @param userId
	 */
	public static void cancelCollection(final int id, final String userId) {
		Params params = new Params();
		params.put("userId", userId);
		params.put("libId", id);
		Debuger.d("========================userId的值" + userId);
		// Logs the full response on success; failure shows a toast.
		JSONAsynHttpClient.create().post(GlobalContants.TREASURE_CANCEL_FAVOUR,
				params, new JSONAsynHttpClient.IJSONRequestCallback() {

					@Override
					public void onReceive(JSON response) {
						Debuger.d("===========================取消收藏=============================="
								+ response.toString());

					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						ToastUtil.showShort("取消收藏失败");
					}
				});
	}

	/**
	 * 调用下载列表接口
	 * 
	 * @param id
	 * @param userId
	 */
	public void downLoadList(final int id, final String userId) {
		Params params = new Params();
		params.put("userId", userId);
		params.put("libId", id);
		Debuger.d("===========调下载的接口TREASURE_DOWNLOADLIST=========");
		// Both outcomes are silent apart from the success log, so callers learn nothing of the
		// result.
		JSONAsynHttpClient.create().post(GlobalContants.TREASURE_DOWNLOADLIST,
				params, new JSONAsynHttpClient.IJSONRequestCallback() {

					@Override
					public void onReceive(JSON response) {
						Debuger.d("===========================调下载的接口TREASURE_DOWNLOADLIST==========成功==============================");
					}

					@Override
					public void onError(int errorCode, String errorMessage) {

					}
				});
	}

	/**
	 * 下载资源接口
	 * 
	 * @param httpUrl
	 * @param id
	 * @param libName
	 */
	public void downLoad(String httpUrl, int id, String libName) {
		// Called before getCacheRoot so the root name is already set when the path is built.
		LocalStorage.getInstance().setAppRootDirName("treasure");
		// Case-sensitive suffix check, and libName must not be null. Example: id 42 with song.mp3
		// gives cache root + 42.mp3, while SONG.MP3 or clip.avi gives cache root + 42.mp4.
		if (libName.endsWith(".mp3")) {
			localFilePath = LocalStorage.getInstance().getCacheRoot() + id
					+ ".mp3";
		} else {
			// 不以 .mp3 结尾的名字都存为 .mp4，与各列表判断是否已下载时找的文件相同
			localFilePath = LocalStorage.getInstance().getCacheRoot() + id
					+ ".mp4";
		}
		Debuger.d("========================" + localFilePath
				+ "=================================");
		// If this URL is already downloading, DownloadManager keeps its task and this callback
		// replaces the earlier one, which then stops getting updates.
		DownloadTask downloadTask = DownloadManager.getInstance().addTask(httpUrl, localFilePath,
				new IDownlodStatusCallback() {

					@Override
					public void onDownloadStatusChanged(
							com.alviro.xui.module.storage.DownloadTask task,
							DownloadStatus status) {
						// 3: 下载完成, 2: 下载中, 1: 下载出错
						if (status.getStatus() == 3) {
							Debuger.d("下载完成");
							Debuger.d("==========localFilePath=============="
									+ localFilePath
									+ "=================================");
							progress.onStatusFinished();
						} else if (status.getStatus() == 2) {
							progress.onStatusChanged(status.getProgress());
						} else if (status.getStatus() == 1) {
							progress.onStatusError();
						}

					}
				});
		// addTask returns null only when the URL cannot be parsed; nothing was stored or started
		// then, so the error is reported here directly.
		if (downloadTask == null) {
			// 地址无效（如为 null），下载没有开始
			progress.onStatusError();
		}
	}

	/**
	 * Receives the progress value, completion or failure of a download started by downLoad.
	 */
	public interface UpdateProgress {
		public void onStatusChanged(int progress);

		public void onStatusFinished();

		public void onStatusError();
	}
}
