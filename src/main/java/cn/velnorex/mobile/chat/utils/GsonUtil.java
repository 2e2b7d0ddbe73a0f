package cn.velnorex.mobile.chat.utils;

import java.lang.reflect.Type;

import com.google.gson.Gson;

/**
 * JSON 与对象转换
 */
public class GsonUtil {
	private static final GsonUtil instance = new GsonUtil();
	private final Gson gson = new Gson();

	public static GsonUtil getInstance() {
		return instance;
	}

	public String convertObjectToJsonString(Object obj) {
		return gson.toJson(obj);
	}

	public Object convertJsonStringToObject(String json, Class<?> clazz) {
		return gson.fromJson(json, clazz);
	}

	public Object convertJsonStringToList(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
