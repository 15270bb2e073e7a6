/*
 * Turns JSON text into objects through one Gson instance whose boolean reading goes through
 * ParserFactory. Both parse methods catch every exception, log it at debug level and return null,
 * so callers must check for null rather than catch.
 */
package com.mk.news.parser;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mk.news.data.WidgetNewsData;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class JsonParser {

	public final Gson gson;

	public JsonParser() {
		super();
		// Builds the Gson instance with the boolean type adapter registered.
		this.gson = new GsonBuilder().registerTypeAdapter(boolean.class, new ParserFactory()).create();
	}

	public final Object fromJson(Class<?> clazz, String text) {
		Object t = null;
		try {
			t = gson.fromJson(text, clazz);
		} catch (Exception ex) {
			Log.d("<<< MK News >>>", ex.toString(), ex);
		}
		return t;
	}

	/**
	 * The TypeToken subclass keeps ArrayList<WidgetNewsData> at runtime, so each element becomes a
	 * WidgetNewsData rather than a generic map.
	 */
	public final ArrayList<WidgetNewsData> parseWidgetNewsList(String text) {
		ArrayList<WidgetNewsData> list = null;
		try {
			Type type = new WidgetNewsListType().getType();
			list = gson.fromJson(text, type);
		} catch (Exception ex) {
			Log.d("<<< MK News >>>", ex.toString(), ex);
		}
		return list;
	}

}
