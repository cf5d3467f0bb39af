/*
 * Failure callback used by the JSON client and the file uploader, which both deliver it through
 * JSONAsynHttpClient.fail on the main thread.
 */
package com.alviro.xui.net;

/**
 * 请求失败的回调：HTTP 状态码或 -1，以及错误信息。
 */
public interface IHttpErrorListener {

	public void onError(int errorCode, String errorMessage);

}
