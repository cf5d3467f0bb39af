/*
 * One message in a board thread, with fields only and no accessors.
 */
package com.mirodor.classmate.yj.model;

/**
 * 留言详情里的一条留言
 */
public class LeaveMessage {

    private int id;

    private int creatorId;

    private String username;

    private String content;

    private long createTime;
}
