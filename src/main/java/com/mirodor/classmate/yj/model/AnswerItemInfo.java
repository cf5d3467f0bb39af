/*
 * Fields only, with no accessors or constructor declared in this class.
 */
package com.mirodor.classmate.yj.model;

/**
 * 家长任务的一条反馈消息
 */
public class AnswerItemInfo {

    private int id;

    /**
     * 发送人
     */
    private int userid;

    private String username;

    private String content;

    private long createTime;
}
