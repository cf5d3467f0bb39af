/*
 * Signals a successful user-info update; failures arrive through the inherited error callback.
 */
package com.mirodor.classmate.yj.api;

import com.alviro.xui.net.IHttpErrorListener;

public interface IUpdateUserInfoListener extends IHttpErrorListener {
    public void onUpdateSucceed();

}
