/*
 * Holds string constants: SharedPreferences file names, keys for stored data lists, and
 * identifiers for the timeline types.
 */
package com.brivivan.treasurynew.utils;

/**
 * 项目的常量类
 * 
 * 
 */
public final class Constants {

	/**
	 * Private constructor with an empty body; together with final on the class, no instance or
	 * subclass can be made.
	 */
	private Constants() {

	}

	// ======= SharedPreferences Name

	/** 用户信息 */
	public static final String USER_INFO = "sign";
	/** 班级信息 */
	public static final String CLASS_CONFIG = "class_config";
	/** 年级配置信息 */
	public static final String AGES_CONFIG = "ages_config";
	/** 通用数据 */
	public static final String DATA_CONFIG = "data_config";

	// ======= 数据Key

	/** 年级列表 */
	public static final String DATA_AGES_LIST = "ages";
	/** 班级列表 */
	public static final String DATA_CLASS_LIST = "class";

	/**
	 * Data key grouped with the grade and class list keys.
	 */
	public static final String DATA_CONTACT_LIST = "contact";

	// ======= 时间轴类型

	/** 全部时间轴 */
	public static final String FEEDS_ALL = "feeds_all";

	/** 拍照轴 */
	public static final String FEEDS_PICTURE = "feeds_picture";

	/** 宝贝食谱轴 */
	public static final String FEEDS_RECIPE = "feeds_recipe";

	/** 课表安排轴 */
	public static final String FEEDS_TIMETABLE = "feeds_timetable";
}
