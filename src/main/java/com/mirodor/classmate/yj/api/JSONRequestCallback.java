/*
 * Adapts JSONAsynHttpClient callbacks: a reply whose code is 1000 reaches the subclass's
 * onReceiveJSON, while any other code is turned into an error carrying the reply's code and
 * message. That error goes through the same onError as transport failures, which forwards it to
 * the optional listener or drops it when the listener is null.
 */
package com.mirodor.classmate.yj.api;

import com.alviro.xui.net.IHttpErrorListener;
import com.alviro.xui.net.json.JSON;
import com.alviro.xui.net.json.JSONAsynHttpClient;

public abstract class JSONRequestCallback implements JSONAsynHttpClient.IJSONRequestCallback {

	private IHttpErrorListener errorListener;

	public JSONRequestCallback(IHttpErrorListener listener) {
		this.errorListener = listener;
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		if (errorListener != null) {
			errorListener.onError(errorCode, errorMessage);
		}
	}

	@Override
	public void onReceive(JSON json) {
		// For example, a reply with code 1001 and message m ends in errorListener.onError(1001,
		// m).
		if (json.getCode() != 1000) {
			this.onError(json.getCode(), json.getMsg());
		} else {
			this.onReceiveJSON(json);
		}
	}

	protected abstract void onReceiveJSON(JSON json);
}
