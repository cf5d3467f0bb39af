/*
 * Downloads one http address to a local file on a new thread for each start call, and reports
 * through a single listener. A non-200 status or any exception ends in onDownloadError, with code
 * -1 for exceptions. Otherwise progress is reported each time the whole percent changes, and
 * onDownloadFinish follows once both streams are closed. Every callback runs on the download
 * thread, and the listener must be set before start, because download calls it without a null
 * check.
 */
package com.alviro.xui.module.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 把一个 http 地址下载到本地文件，在下载线程上报告进度、完成与失败。
 */
public class DownloadTask {

	private final String httpUrl;
	private final URL url;
	private final String localFilePath;
	private DownloadListener listener;

	public DownloadTask(String httpUrl, String localFilePath) throws MalformedURLException {
		this.httpUrl = httpUrl;
		// Parsed here, so a malformed address fails in the constructor rather than on the download
		// thread.
		this.url = new URL(httpUrl);
		this.localFilePath = localFilePath;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				listener.onDownloadError(this, status, connection.getResponseMessage());
				return;
			}
			long length = connection.getContentLength();
			File file = new File(localFilePath);
			// A path with no parent directory makes getParentFile return null, and the resulting
			// exception is reported through onDownloadError.
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int bufferCount = 0;
				// Starting at -1 makes the first chunk always report.
				int lastProgress = -1;
				for (int count; (count = in.read(buffer)) != -1;) {
					out.write(buffer, 0, count);
					bufferCount += count;
					// The multiplication happens in long before the division, so 4096 of 8192
					// bytes gives 50. When the length is unknown (-1), progress stays 0 and only
					// the first report is made.
					int progress = length > 0 ? (int) (bufferCount * 100L / length) : 0;
					if (progress != lastProgress) {
						lastProgress = progress;
						listener.onDownloadProgressUpdate(this, progress, bufferCount, length);
					}
				}
			} finally {
				// Closed before onDownloadFinish, so the file is complete when the listener sees
				// it.
				out.close();
				in.close();
			}
			listener.onDownloadFinish(this, localFilePath);
		} catch (Exception e) {
			listener.onDownloadError(this, -1, String.valueOf(e.getMessage()));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public interface DownloadListener {

		/**
		 * @param progress 百分比
		 * @param bufferCount 已下载的字节数
		 * @param length 文件总字节数
		 */
		public void onDownloadProgressUpdate(DownloadTask task, int progress, int bufferCount, long length);

		public void onDownloadFinish(DownloadTask task, String filePath);

		public void onDownloadError(DownloadTask task, int code, String errorMessage);
	}
}
