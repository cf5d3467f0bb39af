/*
 * Lifecycle contract: a presenter is attached with a Context and later detached.
 */
package com.alviro.circleFriends.presenter;

import android.content.Context;

public interface BasePresenter {
    public void attach(Context context);

    public void detach();
}
