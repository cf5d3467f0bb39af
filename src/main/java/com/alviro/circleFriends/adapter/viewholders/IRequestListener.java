package com.alviro.circleFriends.adapter.viewholders;

import com.alviro.xui.net.IHttpErrorListener;

/**
 *  向服务器发送请求后，成功失败需要执行的事件，反馈给客户端
 */
public interface IRequestListener<T> extends IHttpErrorListener {

	/**
	 * 当接收到数据，执行具体逻辑
	 * @param data
	 */
	public void onReceive(T data);
}
