package com.alviro.xui.db;

/**
 * 
 * 用于记录字段在数据库中的类型。
 * 
 */
public enum ColumType {
	/** 空值 */
	NULL("null"),
	/** 文本 */
	TEXT("text"),
	/** 整数 */
	INTEGER("integer"),
	/** 字符串 */
	VARCHAR("varchar"),
	/** 浮点数 */
	REAL("real"),
	/** 二进制数据 */
	BLOB("blob"),
	/** 日期型 （含时间） */
	DATA("data"),
	/** 时间 */
	TIME("time");

	private String value;

	private ColumType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
