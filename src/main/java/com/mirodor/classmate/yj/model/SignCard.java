package com.mirodor.classmate.yj.model;

/**
 * 亲子卡
 */
public class SignCard {

    private String cardid;

    /**
     * 持卡人角色：1 妈妈，2 爸爸，3 奶奶，4 爷爷，5 外婆，6 外公，7 其他
     */
    private int role;

    public String getCardid() {
        return cardid;
    }

    public int getRole() {
        return role;
    }
}
