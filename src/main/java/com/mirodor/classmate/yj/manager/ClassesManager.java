/*
 * A single shared StoredManager for the chosen class, saved under the key "classes".
 */
package com.mirodor.classmate.yj.manager;

import com.mirodor.classmate.yj.model.Classes;

/**
 * 当前选定的班级：选定后设置，未选定时为 null。
 */
public class ClassesManager extends StoredManager<Classes> {

    private static ClassesManager singleton = new ClassesManager();

    private ClassesManager() {
        // The key must differ from every other StoredManager, or their values would overwrite each
        // other.
        super("classes", Classes.class);
    }

    public static ClassesManager getInstance() {
        return singleton;
    }
}
