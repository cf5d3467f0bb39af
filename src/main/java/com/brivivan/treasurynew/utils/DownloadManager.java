/*
 * Runs file downloads keyed by their HTTP URL through one shared instance, with at most one task
 * and one status callback per URL. addTask creates and starts a task or, for a URL already in
 * progress, swaps in the new callback. The shared listener turns each task event into a
 * DownloadStatus, records it as that URL's latest status and passes it to the callback. When a
 * task finishes or fails, its task and callback entries are dropped, so a later addTask for that
 * URL starts afresh.
 */
package com.brivivan.treasurynew.utils;

import com.alviro.xui.module.storage.DownloadTask;
import com.alviro.xui.util.Debuger;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下载管理器
 *
 */
public final class DownloadManager {
	
	/**
	 * Created when the class loads; getInstance returns this same object on every call.
	 */
	private static DownloadManager singleton = new DownloadManager();
	
	private Map<String, DownloadTask> taskMap = new HashMap<String, DownloadTask>();
	private Map<String, IDownlodStatusCallback> statusMap = new HashMap<String, IDownlodStatusCallback>();
	/**
	 * Latest status per URL, kept after the task is removed; registerDownloadStatusCallback
	 * replays it only while the task is still in taskMap.
	 */
	private volatile Map<String, DownloadStatus> lastStatusMap = new HashMap<String, DownloadStatus>();
	
	/**
	 * One listener shared by every task; it finds the callback by the task's URL, and an event for
	 * a URL with no callback is neither recorded nor reported.
	 */
	private DownloadTask.DownloadListener downloadListener = new DownloadTask.DownloadListener() {
		public void onDownloadProgressUpdate(DownloadTask task, int progress, int bufferCount, long length) {
			IDownlodStatusCallback callback = statusMap.get(task.getHttpUrl());
			if(callback != null) {
				DownloadStatus status = new DownloadStatus();
				status.setBufferCount(bufferCount);
				status.setHttpUrl(task.getHttpUrl());
				status.setLength(length);
				status.setProgress(progress);
				// Status 2 marks progress; finish uses 3 and error 1, the same codes
				// TreasureCollection checks.
				status.setStatus(2);
				
				lastStatusMap.put(task.getHttpUrl(), status);
				callback.onDownloadStatusChanged(task, status);
			}
			
		}
		public void onDownloadFinish(DownloadTask task, String filePath) {
			IDownlodStatusCallback callback = statusMap.get(task.getHttpUrl());
			if(callback != null) {
				DownloadStatus status = new DownloadStatus();
				status.setHttpUrl(task.getHttpUrl());
				status.setStatus(3);
				
				lastStatusMap.put(task.getHttpUrl(), status);
				callback.onDownloadStatusChanged(task, status);
			}
			
			// Removing both entries lets the next addTask for this URL build a new task instead of
			// reusing the finished one.
			taskMap.remove(task.getHttpUrl());
			statusMap.remove(task.getHttpUrl());
		}
		public void onDownloadError(DownloadTask task, int code, String errorMessage) {
			IDownlodStatusCallback callback = statusMap.get(task.getHttpUrl());
			if(callback != null) {
				DownloadStatus status = new DownloadStatus();
				status.setHttpUrl(task.getHttpUrl());
				status.setStatus(1);
				
				lastStatusMap.put(task.getHttpUrl(), status);
				callback.onDownloadStatusChanged(task, status);
			}
			
			taskMap.remove(task.getHttpUrl());
			statusMap.remove(task.getHttpUrl());
		}
	};
	
	private DownloadManager() {
	}

	public static DownloadManager getInstance() {
		return singleton;
	}
	
	/**
	 * 添加下载任务
	 * @param httpUrl
	 * @param localFilePath
	 * @param callback
	 * @return
	 */
	public DownloadTask addTask(String httpUrl, String localFilePath, IDownlodStatusCallback callback) {
		DownloadTask task;
		// An existing task for this URL is reused and returned; localFilePath is ignored in that
		// case.
		if(taskMap.containsKey(httpUrl)) {
			task = taskMap.get(httpUrl);
			// 已在下载：状态改报给这次的回调（每个地址一个回调）
			registerDownloadStatusCallback(httpUrl, callback);
		}
		else {
			try {
				task = new DownloadTask(httpUrl, localFilePath);
			} catch (MalformedURLException e) {
				Debuger.e("添加下载任务失败", httpUrl, e.getMessage());
				return null;
			}
			task.setListener(downloadListener);
			taskMap.put(httpUrl, task);
			
			// Registered before start so that any event the task reports is routed to this
			// callback.
			statusMap.put(httpUrl, callback);
				
			task.start();
		}
		
		return task;
	}
	
	/**
	 * 注册下载状态回调
	 * @param httpUrl
	 * @param callback
	 */
	public void registerDownloadStatusCallback(String httpUrl, IDownlodStatusCallback callback) {
		statusMap.put(httpUrl, callback);
		
		DownloadStatus status = lastStatusMap.get(httpUrl);
		DownloadTask task = taskMap.get(httpUrl);
		if(status != null && task != null) {
			callback.onDownloadStatusChanged(task, status);
		}
	}
	
	/**
	 * 获取任务列表
	 * @return
	 */
	public List<DownloadTask> list() {
		List<DownloadTask> taskList = new ArrayList<DownloadTask>();
		Set<String> keys = taskMap.keySet();
		for(String key: keys) {
			taskList.add(taskMap.get(key));
		}
		
		return taskList;
	}
}
