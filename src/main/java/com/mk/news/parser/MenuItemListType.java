/*
 * Subclassing TypeToken keeps ArrayList<MenuItem> available to Gson at runtime.
 */
package com.mk.news.parser;

import com.mk.news.data.MenuItem;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class MenuItemListType
	extends TypeToken<ArrayList<MenuItem>> {

}
