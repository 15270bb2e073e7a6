// Stand-in for Firebase Cloud Messaging's RemoteMessage (no Firebase package is served here).
// Built from the message bundle as delivered: "from", the data keys, and for a notification part
// "gcm.n.e" = "1" with "gcm.n.title" / "gcm.n.body"; or from a data map with the Builder.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
	private final Bundle bundle;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle;
	}

	public String getFrom() {
		return bundle.getString("from");
	}

	/** The data payload: every string entry but the reserved "google."/"gcm." keys, from, message_type and collapse_key. */
	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<>();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
					&& !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
				data.put(key, (String) value);
			}
		}
		return data;
	}

	/** The notification part, or null when the message has none. */
	public Notification getNotification() {
		return "1".equals(bundle.getString("gcm.n.e")) ? new Notification(bundle) : null;
	}

	/**
	 * Only the body is read; the library's Notification also gives the title and more.
	 */
	public static class Notification {
		private final String body;

		Notification(Bundle bundle) {
			body = bundle.getString("gcm.n.body");
		}

		public String getBody() {
			return body;
		}
	}

	public static class Builder {
		private final Bundle bundle = new Bundle();

		public Builder(String to) {
			bundle.putString("google.to", to);
		}

		public Builder setData(Map<String, String> data) {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				bundle.putString(entry.getKey(), entry.getValue());
			}
			return this;
		}

		public RemoteMessage build() {
			return new RemoteMessage(new Bundle(bundle));
		}
	}
}
