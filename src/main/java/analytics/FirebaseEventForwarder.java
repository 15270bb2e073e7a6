/*
 * Sends an event name and its parameter bundle to the wrapped g7.a_2 object's a.zzi call under the
 * origin "fcm", after checking the name and bundle against three collections held in r8.a_2. The
 * constructor passes the wrapped object to z_2.h and keeps it; every logEvent call then repeats
 * the checks.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.common.internal.z_2;

import java.util.concurrent.ConcurrentHashMap;

import m8.l_2;

public final class FirebaseEventForwarder implements EventForwarder {
    public static volatile FirebaseEventForwarder instance;
    public final g7.a_2 analytics;

    public FirebaseEventForwarder(g7.a_2 analytics) {
        z_2.h(analytics);
        this.analytics = analytics;
        new ConcurrentHashMap();
    }

    public final void logEvent(Bundle bundle, String name) {
        // Logs the event with origin "fcm" unless the origin or the event name is excluded,
        // or the bundle carries one of the excluded parameter keys.
        if (!r8.a_2.b.contains("fcm") && !r8.a_2.a.contains(name)) {
            // Scanning stops at the first excluded key found in the bundle, and the break leaves
            // the loop so the method ends without forwarding anything.
            l_2 excludedKeys = r8.a_2.c;
            int size = excludedKeys.d;
            int index = 0;
            while (true) {
                if (index < size) {
                    if (bundle.containsKey((String) excludedKeys.get(index))) {
                        break;
                    } else {
                        index++;
                    }
                } else if ("_cmp".equals(name)) {
                    if (!r8.a_2.b.contains("fcm")) {
                        l_2 campaignExcludedKeys = r8.a_2.c;
                        int campaignSize = campaignExcludedKeys.d;
                        int campaignIndex = 0;
                        while (true) {
                            if (campaignIndex < campaignSize) {
                                if (bundle.containsKey((String) campaignExcludedKeys.get(campaignIndex))) {
                                    break;
                                } else {
                                    campaignIndex++;
                                }
                            } else {
                                // Campaign events get an extra "_cis" parameter set to
                                // "fcm_integration" before forwarding, and this writes into the
                                // caller's own bundle.
                                bundle.putString("_cis", "fcm_integration");
                                this.analytics.a.zzi("fcm", name, bundle);
                                return;
                            }
                        }
                    }
                    return;
                } else {
                    // Any other event name is forwarded with the bundle as the caller gave it.
                    this.analytics.a.zzi("fcm", name, bundle);
                    return;
                }
            }
        }
    }
}
