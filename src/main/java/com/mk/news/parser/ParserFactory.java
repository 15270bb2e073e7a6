package com.mk.news.parser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

// Registered with the JSON parser as the type adapter for boolean values.
public final class ParserFactory implements JsonDeserializer<Boolean> {

	/**
	 * The server sends flags as "Y" or "1"; a JSON true counts as well, anything else is false.
	 */
	@Override
	public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String value = json.getAsString();
		return "Y".equalsIgnoreCase(value) || "1".equals(value) || "true".equalsIgnoreCase(value);
	}
}
