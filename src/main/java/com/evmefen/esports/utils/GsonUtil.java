package com.evmefen.esports.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

public class GsonUtil {

	private static Gson gson = new Gson();

	/**
	 * Gson's parse errors come out as JSONException, which is what the callers catch.
	 */
	public static <T> T json2Bean(String json, Class<T> clazz) throws JSONException {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			throw new JSONException(e.getMessage());
		}
	}
}
