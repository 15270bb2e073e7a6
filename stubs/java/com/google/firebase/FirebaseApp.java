// Stand-in for Firebase's FirebaseApp (no Firebase package is served here): initializeApp keeps
// the application context, as the app's start calls it.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static Context context;

    private FirebaseApp() {
    }

    /** Keeps the application context of the given context; a later call replaces it. */
    public static void initializeApp(Context ctx) {
        // The library returns the app; this returns nothing.
        context = ctx.getApplicationContext();
    }
}
