/*
 * Handles a token freshly issued by FirebaseMessaging: it registers that token with the server and
 * saves it under push_token so later registerDeviceToken calls reuse it.
 */
package app.push;

import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnSuccessListener;

import text.Strings;
import app.news.util.NewsUtils;

public final class TokenSuccessListener implements OnSuccessListener {

    public final FragmentActivity activity;

    public final int mode;

    public final View view;

    public final RegistrationCallback callback;

    public final SharedPreferences prefs;

    public TokenSuccessListener(FragmentActivity activity, int mode, View view, RegistrationCallback callback, SharedPreferences prefs) {
        this.activity = activity;
        this.mode     = mode;
        this.view     = view;
        this.callback = callback;
        this.prefs    = prefs;
    }

    @Override
    public final void onSuccess(Object obj) {
        String token = (String) obj;
        NewsUtils.logDebug(Strings.concat("### FCM ID(new) : ", token));
        // The activity also serves as the task's context.
        new RegistrationTask(view, mode, token, activity, callback).execute(null);
        // Saved after the task starts and whatever the server answers; apply writes to disk
        // asynchronously.
        prefs.edit().putString("push_token", token).apply();
    }
}
