/*
 * Static limits shared by the app, such as page size and input lengths; the private constructor
 * blocks instantiation.
 */
package com.alviro.xui.module;

public class CommonConstant {

	private CommonConstant() {

	}

	/** 用户密码的最小长度。 */
	public static final int PASSWORD_MIN_LENGTH = 6;
	/** 用户密码的最大长度。 */
	public static final int PASSWORD_MAX_LENGTH = 12;
	/** 手机号码长度 */
	public static final int PHONE_NUMBER_LENGTH = 11;
	/** 页面大小。 */
	public static final int PAGE_SIZE = 10;
	/** 验证码长度。 */
	public static final int VERIFICATION_CODE_LENGTH = 6;

}
