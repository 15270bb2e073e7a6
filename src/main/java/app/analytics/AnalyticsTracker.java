package app.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Set;

/**
 * The app's Firebase Analytics wrapper: getInstance
 * creates the client once, and logEvent sends events through it. The library code that shared
 * this class is kept, out of the build, in ShareHelperInternals.
 */
public final class AnalyticsTracker {
    public static AnalyticsTracker instance;

    public static FirebaseAnalytics analytics;

    public static AnalyticsTracker getInstance(FragmentActivity activity) {
        // Lazily created. Analytics is set before the instance, so a non-null
        // instance means logEvent has a target. Later calls ignore their activity argument.
        if (instance == null) {
            // The client is built on the application context, which outlives the activity passed
            // in.
            Context applicationContext = activity.getApplicationContext();
            AnalyticsTracker helper = new AnalyticsTracker();
            analytics = FirebaseAnalytics.getInstance(applicationContext);
            instance = helper;
        }
        return instance;
    }

    /**
     * params must be non-null once analytics is set, because isEmpty is called on it. While
     * analytics is unset, a null params is never read.
     */
    public static void logEvent(String eventName, HashMap params) {
        // Does nothing until getInstance has created the analytics client.
        if (analytics == null) {
            return;

        }
        Bundle bundle = null;
        // Empty params send a null bundle. Integer values stay ints. Every other value, including
        // null, is sent as its String.valueOf text.
        if (!params.isEmpty()) {
            bundle = new Bundle();
            // Every key must be a String. Any other key type throws ClassCastException here.
            for (String key : (Set<String>) params.keySet()) {
                Object obj = params.get(key);
                if (obj instanceof Integer) {
                    bundle.putInt(key, ((Integer) obj).intValue());
                } else {
                    bundle.putString(key, String.valueOf(obj));
                }
            }
        }
        analytics.logEvent(eventName, bundle);


    }
}
