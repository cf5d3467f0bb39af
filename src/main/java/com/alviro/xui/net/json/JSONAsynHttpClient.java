/*
 * Sends form-encoded POST requests off the main thread and hands the parsed replies back on it.
 * post encodes Params into a UTF-8 body, passes it to send, parses the reply text into JSON with
 * the shared Gson, and posts onReceive to the main thread. send and fail are public statics that
 * FileUploader also uses. Each request produces one callback: onError for a non-200 status or any
 * exception (code -1), otherwise onReceive.
 */
package com.alviro.xui.net.json;

import com.alviro.xui.net.IHttpErrorListener;
import com.alviro.xui.net.Params;
import com.alviro.xui.util.JSONUtil;
import com.alviro.xui.util.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 在后台线程以表单 POST 请求，应答解析为 {@link JSON} 后在主线程回调。
 */
public class JSONAsynHttpClient {

	/**
	 * Milliseconds, applied to connecting and to reading separately.
	 */
	private static final int TIMEOUT = 15000;

	public static JSONAsynHttpClient create() {
		return new JSONAsynHttpClient();
	}

	public void post(final String url, final Params params, final IJSONRequestCallback callback) {
		ThreadUtil.runInThreadPool(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, String> entry : params.getValues().entrySet()) {
						if (body.length() > 0) {
							body.append('&');
						}
						// A null value is sent as an empty string; a null key throws and is
						// reported as error -1.
						String value = entry.getValue() == null ? "" : entry.getValue();
						// For example, key "a b" with value "x&y" becomes a+b=x%26y.
						body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(value, "UTF-8"));
					}
					String answer = send(url, "application/x-www-form-urlencoded; charset=UTF-8",
							body.toString().getBytes("UTF-8"), callback);
					// null means send has already reported a non-200 status, so nothing more is
					// done.
					if (answer != null) {
						final JSON json = JSONUtil.gson.fromJson(answer, JSON.class);
						ThreadUtil.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								callback.onReceive(json);
							}
						});
					}
				} catch (Exception e) {
					fail(callback, -1, String.valueOf(e.getMessage()));
				}
			}
		});
	}

	/**
	 * POST 一段请求体并读回应答文本；HTTP 状态不是 200 时交给 listener 并返回 null。
	 */
	public static String send(String url, String contentType, byte[] body, IHttpErrorListener listener)
			throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", contentType);
			// Sends the exact body length as Content-Length and streams the body without buffering
			// it again.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				// fail only posts the callback, so the null return is what stops the caller.
				fail(listener, status, connection.getResponseMessage());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int count; (count = in.read(buffer)) != -1;) {
				answer.write(buffer, 0, count);
			}
			in.close();
			// The reply is decoded as UTF-8 whatever charset the response declares.
			return answer.toString("UTF-8");
		} finally {
			// Runs on every path, including exceptions, which propagate to the caller.
			connection.disconnect();
		}
	}

	/**
	 * 在主线程报告失败。
	 */
	public static void fail(final IHttpErrorListener listener, final int errorCode, final String errorMessage) {
		ThreadUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onError(errorCode, errorMessage);
			}
		});
	}

	public interface IJSONRequestCallback extends IHttpErrorListener {

		public void onReceive(JSON json);

	}
}
