// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (no Firebase package is served here).
// getToken() hands out one token for the install: made on first use and kept in the app's
// SharedPreferences file "com.google.firebase.messaging". Its context is the running Application,
// which the process has from its start (the real library is handed it at process start too).
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
	private static FirebaseMessaging instance;

	public static synchronized FirebaseMessaging getInstance() {
		if (instance == null) {
			instance = new FirebaseMessaging();
		}
		return instance;
	}

	public Task<String> getToken() {
		Context context = ActivityThread.currentApplication();
		SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).apply();
		}
		// Already complete, unlike the library's task, which may finish later after a network
		// fetch.
		return Tasks.forResult(token);
	}
}
