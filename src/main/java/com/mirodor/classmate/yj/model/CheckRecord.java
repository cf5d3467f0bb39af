/*
 * One class's attendance for a day, a list of per-student Records whose status is 0, 1 or 2 as
 * described on Record.
 */
package com.mirodor.classmate.yj.model;

import java.util.List;

/**
 * 一个班级一天的考勤
 */
public class CheckRecord {

    /**
     * Stays null until assigned, so callers of getRecords may receive null.
     */
    private List<Record> records;

    public List<Record> getRecords() {
        return records;
    }

    /**
     * 一个学生的考勤状态：0 未到，1 已到，2 请假
     */
    public static class Record {

        /**
         * Paired with status, which is readable through getStatus.
         */
        private int stuId;

        private String username;

        private int status;

        public int getStuId() {
            return stuId;
        }

        public int getStatus() {
            return status;
        }
    }
}
