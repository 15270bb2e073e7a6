/*
 * Subclassing TypeToken keeps ArrayList<WidgetNewsData> at runtime for JsonParser's widget news
 * parsing.
 */
package com.mk.news.parser;

import com.mk.news.data.WidgetNewsData;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class WidgetNewsListType
	extends TypeToken<ArrayList<WidgetNewsData>> {

	public WidgetNewsListType() {
		super();
	}

}
