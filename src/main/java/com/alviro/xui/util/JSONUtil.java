/*
 * Shares one Gson instance; parseToList builds the runtime List type for clazz, so elements come
 * back as clazz instances rather than generic maps.
 */
package com.alviro.xui.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class JSONUtil {

	public static final Gson gson = new Gson();

	private JSONUtil() {
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> parseToList(String json, Class<T> clazz) {
		return (List<T>) gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
	}
}
