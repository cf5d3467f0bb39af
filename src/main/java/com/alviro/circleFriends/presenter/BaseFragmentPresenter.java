/*
 * Presenter base whose attach picks a data source by connectivity: with a network available it
 * loads from the server, otherwise from the local database. Subclasses supply the loading, paging
 * and saving steps, and must also implement detach from BasePresenter.
 */
package com.alviro.circleFriends.presenter;

import android.content.Context;

import com.alviro.circleFriends.utils.DevicesUtils;

public abstract class BaseFragmentPresenter<T> implements BasePresenter {
    public BaseFragmentPresenter() {
    }

    @Override
    public void attach(Context context) {
        // Connectivity is checked once per attach, and only one of the two loads runs.
        if (DevicesUtils.isNetworkAvailable(context)) {
            loadDataFromServer();
        } else {
            loadDataFromDB();
        }
    }

    public abstract void loadDataFromServer();

    public abstract void loadDataFromDB();

    public abstract void loadMoreData();

    public abstract void saveDataToDB(T data);
}
