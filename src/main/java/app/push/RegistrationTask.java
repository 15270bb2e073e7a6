/*
 * Runs one token registration through BaseTask: onStart shows the optional progress view, compute
 * calls FcmUtilities.registerTokenToServer, and onResult hides the view and reports the outcome to
 * the callback. The view and the callback may each be null.
 */
package app.push;

import android.content.ContextWrapper;
import android.view.View;

import app.core.BaseTask;
import app.news.util.NewsUtils;

public final class RegistrationTask extends BaseTask {

    public final View view;

    public final int mode;

    public final String token;

    public final ContextWrapper context;

    public final RegistrationCallback callback;

    public RegistrationTask(View view, int mode, String token, ContextWrapper context, RegistrationCallback callback) {
        this.view     = view;
        this.mode     = mode;
        this.token    = token;
        this.context  = context;
        this.callback = callback;
    }

    @Override
    public final Object compute(Object arg) {
        String token = this.token;
        int type = this.mode;
        boolean result = false;
        try {
            // Only an insert (type 1) is logged here.
            if (type == 1) {
                NewsUtils.logDebug("FCMUtitlties - Device registered, registration ID=" + token);
            }
            result = FcmUtilities.registerTokenToServer(context, type, token);
            return Boolean.valueOf(result);
        }
        catch (Exception exception) {
            NewsUtils.logDebug("FCMUtitlties - Error :" + exception.getMessage());
            return Boolean.valueOf(result);
        }
    }

    @Override
    public final void onResult(Object arg) {
        Boolean success = (Boolean) arg;
        View view = this.view;
        // The view is hidden only if it is still visible, mirroring the check in onStart.
        if (view != null) {
            int visibility = view.getVisibility();
            if (visibility == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        }
        RegistrationCallback callback = this.callback;
        if (callback != null) {
            // mode is reported back unchanged, so one callback can tell insert results from delete
            // results.
            callback.onRegistered(mode, success);
        }
    }

    @Override
    public final void onStart() {
        View view = this.view;
        if (view == null) return;
        int visibility = view.getVisibility();
        if (visibility == View.VISIBLE) return;
        view.setVisibility(View.VISIBLE);
    }
}
