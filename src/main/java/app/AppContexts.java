package app;

import android.content.Context;

/**
 * Stands for Firebase's app initialisation: holds the application context given to init, for
 * code that asks for the default app's context.
 */
public final class AppContexts {
    private static Context context;

    private AppContexts() {
    }

    /** Keeps the application context of the given context; a later call replaces it. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The context kept by init, or null before the first init. */
    public static Context getDefault() {
        return context;
    }
}
