/*
 * A parental task with read-only accessors for id, title, content and status.
 */
package com.mirodor.classmate.yj.model;

/**
 * 家长任务
 */
public class ParentalTask {

    /**
     * 任务ID
     */
    private int asmId;

    private String title;

    private String content;

    private long createTime;

    /**
     * 所问学生的反馈状态
     */
    private int status;

    public int getAsmId() {
        return asmId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * The value is returned as stored; this class defines no meaning for its numbers.
     */
    public int getStatus() {
        return status;
    }
}
