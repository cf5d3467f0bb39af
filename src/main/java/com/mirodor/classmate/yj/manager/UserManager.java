package com.mirodor.classmate.yj.manager;

import com.alviro.xui.module.storage.SharedPrefManager;
import com.alviro.xui.util.JSONUtil;
import com.mirodor.classmate.yj.model.UserInfo;

/**
 * 当前登录的用户，存在 SharedPrefManager 里，重启后仍在。
 */
public class UserManager {

    private static final String KEY = "user_info";

    private static UserManager singleton = new UserManager();

    private UserInfo user;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return singleton;
    }

    /**
     * @return 当前用户，未登录时为 null
     */
    public UserInfo get() {
        if (user == null) {
            user = JSONUtil.gson.fromJson(SharedPrefManager.getInstance().getString(KEY, null), UserInfo.class);
        }
        return user;
    }

    /**
     * 登录后设置当前用户
     */
    public void set(UserInfo user) {
        this.user = user;
        SharedPrefManager.getInstance().putString(KEY, JSONUtil.gson.toJson(user));
    }
}
