package auth.internal;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * Clean process death states.
 */
public final class ProcessDeathCleaner {

  /**
   * Eagerly created singleton; building it runs the constructor, which also creates
   * BrowserSignInSessionStore.instance when that is still null.
   */
  public static final ProcessDeathCleaner instance = new ProcessDeathCleaner();

  public final ProcessDeathStore processDeathHelper = ProcessDeathStore.instance;

  public ProcessDeathCleaner() {
    // make sure the browser sign-in session store exists
    if (BrowserSignInSessionStore.instance == null) {
      BrowserSignInSessionStore.instance = new BrowserSignInSessionStore();
    }
  }

  /**
   * Clears all the saved state.
   */
  public void clearProcessDeathState(@NonNull FragmentActivity activity) {
    // Removes every key from the private preferences file with this fixed name; other preference
    // files stay untouched.
    ProcessDeathStore.clearPreferences(
        activity.getSharedPreferences(
            "com.google.firebase.auth.internal.ProcessDeathHelper", Context.MODE_PRIVATE));
  }
}
