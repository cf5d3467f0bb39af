/*
 * Builds a multipart/form-data body in memory, with one part per parameter and then one part for
 * the file, and posts it through JSONAsynHttpClient.send on a pool thread. The raw text of a 200
 * reply goes to onUploadSucceed on the main thread. A non-200 status or any exception goes to
 * onUploadError, with -1 for exceptions. The whole file is read into memory before anything is
 * sent.
 */
package com.alviro.xui.net.uploader;

import com.alviro.xui.net.IHttpErrorListener;
import com.alviro.xui.net.Params;
import com.alviro.xui.net.json.JSONAsynHttpClient;
import com.alviro.xui.util.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * 以 multipart/form-data 在后台上传一个文件及其参数，结果在主线程回调。
 */
public class FileUploader {

	/**
	 * The same boundary marks every part and the closing line, and is also sent in the
	 * Content-Type header.
	 */
	private static final String BOUNDARY = "----XUIFileUploaderBoundary";

	private final String url;
	private final Params params;
	private final String path;
	private final String field;

	/**
	 * @param field 文件在表单中的字段名
	 */
	public FileUploader(String url, Params params, String path, String field) {
		this.url = url;
		this.params = params;
		this.path = path;
		this.field = field;
	}

	public void post(final OnUploaderListener listener) {
		// Adapts the uploader listener to the error interface that send and fail expect.
		final IHttpErrorListener errorListener = new IHttpErrorListener() {
			@Override
			public void onError(int status, String error) {
				listener.onUploadError(status, error);
			}
		};
		ThreadUtil.runInThreadPool(new Runnable() {
			@Override
			public void run() {
				try {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					for (Map.Entry<String, String> entry : params.getValues().entrySet()) {
						String value = entry.getValue() == null ? "" : entry.getValue();
						// Each text part is a boundary line, a disposition header naming the
						// field, a blank line, the value and a CRLF.
						body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
								+ entry.getKey() + "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
					}
					File file = new File(path);
					// getName keeps only the last path segment, so "/sdcard/a/b.jpg" is sent as
					// "b.jpg".
					body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field
							+ "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					byte[] buffer = new byte[4096];
					for (int count; (count = in.read(buffer)) != -1;) {
						body.write(buffer, 0, count);
					}
					in.close();
					// The leading CRLF ends the file data, and the trailing "--" closes the
					// multipart body.
					body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
					final String answer = JSONAsynHttpClient.send(url,
							"multipart/form-data; boundary=" + BOUNDARY, body.toByteArray(), errorListener);
					if (answer != null) {
						ThreadUtil.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								listener.onUploadSucceed(answer);
							}
						});
					}
				} catch (Exception e) {
					JSONAsynHttpClient.fail(errorListener, -1, String.valueOf(e.getMessage()));
				}
			}
		});
	}

	public interface OnUploaderListener {

		public void onUploadSucceed(String data);

		public void onUploadError(int status, String error);

	}
}
