// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (no Firebase package is served here).
// Nothing is delivered by itself: a test builds the app's service and calls onMessageReceived / onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage message) {
	}

	public void onNewToken(String token) {
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}
}
