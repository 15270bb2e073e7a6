package com.mk.news.parser;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.internal.sql.SqlTypesSupport;
import com.mk.news.data.WidgetNewsData;

import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

import reflect.TypeToken;

public final class JsonParser {

	public final Gson gson;

	public JsonParser() {
		super();
		// Builds the Gson instance with the boolean type adapter registered.
		Excluder excluder = Excluder.c;
		HashMap adapterMap = new HashMap<>();
		ArrayList factories = new ArrayList<>();
		ArrayList laterFactories = new ArrayList<>();
		int firstStrategy = Gson.f;
		int secondStrategy = Gson.g;
		ArrayDeque filterDeque = new ArrayDeque<>();
		ParserFactory booleanAdapter = new ParserFactory();
		Class type = boolean.class;
		Objects.requireNonNull(type);
		// Gson forbids replacing the adapter for Object, so this branch always throws.
		if (type == Object.class) {
			androidx.fragment.app.a_2.z(type, "Cannot override built-in adapter for ");
			throw null;
		}
		factories.add(TreeTypeAdapter.e(new TypeToken<>(type), booleanAdapter));
		int size = factories.size();
		// The extra 3 slots leave room for the built-in adapters Gson may append.
		int capacity = laterFactories.size() + size + 3;
		ArrayList allFactories = new ArrayList<>(capacity);
		allFactories.addAll(factories);
		// Registered factories are reversed so that the last one registered is consulted first.
		Collections.reverse(allFactories);
		ArrayList reversedLaterFactories = new ArrayList<>(laterFactories);
		Collections.reverse(reversedLaterFactories);
		allFactories.addAll(reversedLaterFactories);
		boolean supportsSqlTypes = SqlTypesSupport.a;
		// Gson receives copies, so later changes to these local collections do not affect it.
		HashMap adapterMapCopy = new HashMap<>(adapterMap);
		ArrayList factoriesCopy = new ArrayList<>(factories);
		ArrayList laterFactoriesCopy = new ArrayList<>(laterFactories);
		ArrayList filters = new ArrayList<>(filterDeque);
		this.gson = new Gson(excluder, adapterMapCopy, factoriesCopy, laterFactoriesCopy, allFactories, firstStrategy,
			secondStrategy, filters);
	}

	/**
	 * Returns null on any parse failure, including malformed JSON; the error is only logged.
	 */
	public final Object fromJson(Class<?> clazz, String text) {
		Object t = null;
		try {
			t = gson.fromJson(text, new TypeToken<>(clazz));
		} catch (Exception ex) {
			Log.d("<<< MK News >>>", ex.toString(), ex);
		}
		return t;
	}

	/**
	 * Returns null when parsing fails, not an empty list.
	 */
	public final ArrayList<WidgetNewsData> parseWidgetNewsList(String text) {
		ArrayList<WidgetNewsData> list = null;
		try {
			// The subclass is created to read back its captured generic type.
			Type type = new WidgetNewsListType().type;
			list = (ArrayList<WidgetNewsData>) gson.fromJson(text, new TypeToken<>(type));
		} catch (Exception ex) {
			Log.d("<<< MK News >>>", ex.toString(), ex);
		}
		return list;
	}

}
