/*
 * Delivers a parsed result of type T on success, or an error through the inherited error callback.
 */
package com.mirodor.classmate.yj.api;

import com.alviro.xui.net.IHttpErrorListener;

public interface IRequestListener<T> extends IHttpErrorListener {

	public abstract void onReceive(T data);

}
