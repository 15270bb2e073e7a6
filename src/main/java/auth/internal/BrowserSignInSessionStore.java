/*
 * Keeps browser sign-in session data in a private SharedPreferences file per session id, and can
 * empty such a file key by key.
 */
package auth.internal;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;

/** Stores Browser Sign In needed session data */
public final class BrowserSignInSessionStore {

  /**
   * Starts null; ProcessDeathCleaner's constructor fills it when still unset.
   */
  public static BrowserSignInSessionStore instance;

  public static final BrowserSignInSessionStore shared = new BrowserSignInSessionStore();

  public static SharedPreferences getSessionPreferences(
      @NonNull Context context, @NonNull String sessionId) {
    // The session id is appended to a fixed prefix, so each id maps to its own file.
    return context.getSharedPreferences(
        "com.google.firebase.auth.internal.browserSignInSessionStore." + sessionId,
        Context.MODE_PRIVATE);
  }

  /**
   * Clear helper shared preferences
   *
   * @param sessionPrefs the shared preferences to clear
   */
  public static void clearPreferences(SharedPreferences sessionPrefs) {
    SharedPreferences.Editor prefsEditor = sessionPrefs.edit();
    for (final String key : sessionPrefs.getAll().keySet()) {
      prefsEditor.remove(key);
    }
    // All removals are queued on one editor and written asynchronously by apply.
    prefsEditor.apply();
  }
}
