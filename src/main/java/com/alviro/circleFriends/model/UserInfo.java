/*
 * User record whose id, user name and portrait address have only getters, while login name,
 * password, registration id and cellphone can also be set. The feed row reads the id to tell the
 * current user's likes, comments and feeds apart.
 */
package com.alviro.circleFriends.model;

/**
 * 用户。学校接口的 com.mirodor.classmate.yj.model.UserInfo 继承它，同一个对象两边通用。
 */
public class UserInfo {

	/**
	 * 用户ID
	 */
	private int userid;

	/**
	 * 登录名
	 */
	private String loginname;

	/**
	 * 姓名
	 */
	private String username;

	private String password;

	/**
	 * 推送注册ID
	 */
	private String registrationId;

	/**
	 * 手机号
	 */
	private String cellphone;

	/**
	 * 头像地址
	 */
	private String portraiturl;

	/**
	 * Compared against creator ids in the feed row to decide what the current user may delete.
	 */
	public int getUserid() {
		return userid;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getPortraiturl() {
		return portraiturl;
	}
}
