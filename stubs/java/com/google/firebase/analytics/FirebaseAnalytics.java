// Stand-in for Firebase Analytics' FirebaseAnalytics (no Firebase package is served here).
// Nothing is sent: each event and user property is written to the log and kept, so a run can
// read what the app reported (events: name and params in order; userProperties: last value per name).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
	public static final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());
	public static final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<>());

	private static FirebaseAnalytics instance;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
		events.add(new Pair<>(name, params == null ? null : new Bundle(params)));
	}

	public void setUserProperty(String name, String value) {
		Log.i("FirebaseAnalytics", "setUserProperty " + name + " = " + value);
		// A null value stays as an entry; the library clears the property instead.
		userProperties.put(name, value);
	}
}
