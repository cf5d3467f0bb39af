package com.mirodor.classmate.yj.manager;

import com.alviro.xui.module.storage.SharedPrefManager;
import com.alviro.xui.util.JSONUtil;
import com.mirodor.classmate.yj.model.Classes;

/**
 * 当前选定的班级，存在 SharedPrefManager 里，重启后仍在。
 */
public class ClassesManager {

    private static final String KEY = "classes";

    private static ClassesManager singleton = new ClassesManager();

    private Classes classes;

    private ClassesManager() {
    }

    public static ClassesManager getInstance() {
        return singleton;
    }

    /**
     * @return 当前班级，未选定时为 null
     */
    public Classes get() {
        if (classes == null) {
            classes = JSONUtil.gson.fromJson(SharedPrefManager.getInstance().getString(KEY, null), Classes.class);
        }
        return classes;
    }

    /**
     * 选定班级
     */
    public void set(Classes classes) {
        this.classes = classes;
        SharedPrefManager.getInstance().putString(KEY, JSONUtil.gson.toJson(classes));
    }
}
