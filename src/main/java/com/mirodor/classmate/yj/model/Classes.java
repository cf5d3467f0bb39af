/*
 * A class with its id, name and school id; only the two ids have accessors.
 */
package com.mirodor.classmate.yj.model;

/**
 * 班级
 */
public class Classes {

    private int clsid;

    private String clsname;

    private int schoolid;

    public int getClsid() {
        return clsid;
    }

    public int getSchoolid() {
        return schoolid;
    }
}
