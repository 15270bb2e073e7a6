/*
 * Subclassing TypeToken keeps ArrayList<MenuSide> available to Gson at runtime.
 */
package com.mk.news.parser;

import com.mk.news.data.MenuSide;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class MenuSideListType
	extends TypeToken<ArrayList<MenuSide>> {

}
