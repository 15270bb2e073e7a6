/*
 * Subclassing TypeToken keeps ArrayList<String> available to Gson at runtime.
 */
package com.mk.news.parser;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class StringListType
	extends TypeToken<ArrayList<String>> {

}
