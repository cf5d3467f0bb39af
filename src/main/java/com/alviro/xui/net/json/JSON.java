package com.alviro.xui.net.json;

import com.google.gson.JsonElement;

/**
 * 服务器的应答：code 为 1000 表示成功，msg 为说明，data 为数据。
 */
public class JSON {

	private int code;

	private String msg;

	private JsonElement data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * data 的文本：字符串与数字为其值，对象与数组为 JSON 原文，没有时为 null。
	 */
	public String getData() {
		if (data == null || data.isJsonNull()) {
			return null;
		}
		return data.isJsonPrimitive() ? data.getAsString() : data.toString();
	}
}
