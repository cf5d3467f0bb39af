/*
 * Reports a successfully sent verification code, with errors going through the inherited callback.
 */
package com.mirodor.classmate.yj.api;

import com.alviro.xui.net.IHttpErrorListener;

public interface IRequestVerificationListener extends IHttpErrorListener {

    public abstract void onSendVerificationCodeSucceed(String VerificationCode);

}
