/*
 * A single shared StoredManager for the signed-in user, saved under the key "user_info".
 */
package com.mirodor.classmate.yj.manager;

import com.mirodor.classmate.yj.model.UserInfo;

/**
 * 当前登录的用户：登录后设置，未登录时为 null。
 */
public class UserManager extends StoredManager<UserInfo> {

    private static UserManager singleton = new UserManager();

    private UserManager() {
        // The key must differ from every other StoredManager, or their values would overwrite each
        // other.
        super("user_info", UserInfo.class);
    }

    public static UserManager getInstance() {
        return singleton;
    }
}
