/*
 * One entry in the message board list; only the id has an accessor here.
 */
package com.mirodor.classmate.yj.model;

/**
 * 留言列表的一项：与一个人的留言
 */
public class BoardUser {

    /**
     * 留言ID
     */
    private int id;

    /**
     * 对方的名字
     */
    private String username;

    /**
     * 最后一条留言
     */
    private String content;

    /**
     * 未读条数
     */
    private int notRead;

    /**
     * The other fields have no accessors in this class.
     */
    public int getId() {
        return id;
    }
}
