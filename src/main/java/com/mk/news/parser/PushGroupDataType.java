/*
 * Subclassing TypeToken hands Gson the PushGroupData type as a Type object.
 */
package com.mk.news.parser;

import com.mk.news.data.PushGroupData;

import com.google.gson.reflect.TypeToken;

class PushGroupDataType
	extends TypeToken<PushGroupData> {

}
