/*
 * Ordered string map for request parameters; the int and long overloads store decimal text, and a
 * repeated key overwrites its value but keeps its first position.
 */
package com.alviro.xui.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按放入的顺序提交。
 */
public class Params {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public void put(String key, int value) {
		values.put(key, String.valueOf(value));
	}

	public void put(String key, long value) {
		values.put(key, String.valueOf(value));
	}

	public Map<String, String> getValues() {
		return values;
	}
}
