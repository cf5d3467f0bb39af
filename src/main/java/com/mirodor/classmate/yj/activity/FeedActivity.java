/*
 * Puts the class feed fragment into the activity's content area and links it with a FeedPresenter,
 * which it detaches when the activity is destroyed.
 */
package com.mirodor.classmate.yj.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alviro.circleFriends.FeedFragment;
import com.alviro.xui.module.storage.SharedPrefManager;
import com.alviro.xui.util.ToastUtil;
import com.mirodor.classmate.yj.presenter.FeedPresenter;

/**
 * 点滴：当前班级的动态页面
 */
public class FeedActivity extends Activity {

    protected FeedPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storage and toast helpers are set up before the presenter, which reads the current user
        // and class through managers backed by SharedPrefManager.
        SharedPrefManager.getInstance().initial(this);
        ToastUtil.initial(this);
        FeedFragment fragment = new FeedFragment();
        // Presenter and fragment hold each other: the presenter updates the fragment as its view,
        // and the fragment calls the presenter.
        presenter = new FeedPresenter(fragment);
        fragment.setPresenter(presenter);
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper the presenter opened in attach.
        presenter.detach();
        super.onDestroy();
    }
}
