/*
 * Receives each DownloadStatus that DownloadManager reports for the task of a URL.
 */
package com.brivivan.treasurynew.utils;

import com.alviro.xui.module.storage.DownloadTask;

/**
 * 下载状态改变回调接口
 * 
 */
public interface IDownlodStatusCallback {

	void onDownloadStatusChanged(DownloadTask task, DownloadStatus status);
}
