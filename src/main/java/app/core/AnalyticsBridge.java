/*
 * Receives analytics calls from web page JavaScript, since both methods are @JavascriptInterface,
 * and forwards them to Firebase Analytics. logEvent turns a flat JSON object string into a Bundle
 * of event parameters, and arrays of objects become a Bundle list; setUserProperty passes straight
 * through.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsBridge {
    public final FirebaseAnalytics analytics;

    public AnalyticsBridge(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    // 여기에서 자바스크립트에서 전달된 이벤트 처리 가능
    @JavascriptInterface
	public void logEvent(String eventName, String jsonString) {
		Bundle params;

		// A null or empty string still logs the event, with no parameters.
		if(TextUtils.isEmpty(jsonString)) {
			params = new Bundle();

		} else {
			params = new Bundle();
			try {
				JSONObject jo = new JSONObject(jsonString);
				Iterator<String> keys = jo.keys();
				
				ArrayList bundleList = new ArrayList<>();
				while (keys.hasNext()) {
					String key = keys.next();
					// Only String, Integer, Long, Double and array values are copied; booleans,
					// nested objects and JSON nulls are dropped. For
					// {"count":3,"price":1.5,"ok":true} the Bundle gets count as an int and price
					// as a double, and no ok.
					Object object = jo.get(key);
					
					if(object instanceof String) {
						params.putString(key, (String) object);
						
					} else if(object instanceof Integer) {
						params.putInt(key, (Integer) object);
						
					} else if(object instanceof Long) {
						params.putLong(key, (Long) object);
						
					} else if(object instanceof Double) {
						params.putDouble(key, (Double) object);
						
					} else if(object instanceof JSONArray) {
						// Every element must be an object, or getJSONObject throws. All arrays
						// append to the one bundleList and are stored under the fixed key items,
						// so with two arrays the items list holds the elements of both.
						JSONArray itemArray = (JSONArray) object;
						for(int i = 0; i < itemArray.length(); i++) {
							JSONObject item = itemArray.getJSONObject(i);
							
							// Bundle item 추출
							Bundle itemBundle = new Bundle();
							
							Iterator<String> itemKeys = item.keys();
							while(itemKeys.hasNext()) {
								String itemKey = itemKeys.next();
								Object itemObj = item.get(itemKey);
								
								if(itemObj instanceof String) {
									itemBundle.putString(itemKey, (String) itemObj);
									
								} else if(itemObj instanceof Integer) {
									itemBundle.putInt(itemKey, (Integer) itemObj);
									
								} else if(itemObj instanceof Long) {
									itemBundle.putLong(itemKey, (Long) itemObj);
									
								} else if(itemObj instanceof Double) {
									itemBundle.putDouble(itemKey, (Double) itemObj);
								}
							}
							
							bundleList.add(itemBundle);
						}
						
						params.putParcelableArrayList("items", bundleList);
					}
				}
			} catch (JSONException e) {
				// Any parse error, including a non-object array element, discards what was
				// collected, and the event is still logged with empty parameters.
				params = new Bundle();
			}
		}
		
		// 이벤트 전송
		analytics.logEvent(eventName, params);
    }

	@JavascriptInterface
	public void setUserProperty(String property, String value) {
		analytics.setUserProperty(property, value);
	}
}
