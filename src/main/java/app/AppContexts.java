package app;

import android.content.Context;

/**
 * Stands for Firebase's app initialisation: holds the application context given to init.
 */
public final class AppContexts {
    private static Context context;

    private AppContexts() {
    }

    /** Keeps the application context of the given context; a later call replaces it. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
