/*
 * Holds one download's status, progress, buffer count, length and URL; only status and progress
 * can be read back.
 */
package com.brivivan.treasurynew.utils;

/**
 * 下载状态：status 为 1 出错，2 下载中，3 完成。
 */
public class DownloadStatus {

	private int status;
	private int progress;
	private int bufferCount;
	private long length;
	private String httpUrl;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setBufferCount(int bufferCount) {
		this.bufferCount = bufferCount;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}
}
