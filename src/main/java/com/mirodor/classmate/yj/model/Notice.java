/*
 * A mutable class notice with getters and setters for creator, class, title, content and
 * attachment resource ids.
 */
package com.mirodor.classmate.yj.model;

/**
 * 班级通知
 */
public class Notice {

    private int creatorId;

    private int classId;

    private String title;

    private String content;

    /**
     * 附件资源ID，以逗号分隔
     */
    private String resIds;

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResIds() {
        return resIds;
    }

    /**
     * The comma-separated string is kept exactly as given; nothing here splits or checks it.
     */
    public void setResIds(String resIds) {
        this.resIds = resIds;
    }
}
