package com.mirodor.classmate.yj.model;

/**
 * 学校接口的用户（老师、学生）；成员都在点滴的 UserInfo 里，当前用户因此也能交给点滴页面。
 */
public class UserInfo extends com.alviro.circleFriends.model.UserInfo {
}
