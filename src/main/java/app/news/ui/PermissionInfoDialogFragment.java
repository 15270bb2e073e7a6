/*
 * Shows a dialog explaining a permission, which can only be closed with its OK button. Pressing OK
 * calls onPermissionInfoConfirmed on the host callback's activity when a host was set, and then
 * dismisses the dialog.
 */
package app.news.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.mk.news.R;
import com.mk.news.activity.PushRegistrationCallback;

public class PermissionInfoDialogFragment extends DialogFragment implements View.OnClickListener {
    public PushRegistrationCallback host;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.TransBackTheme);
        // Not cancelable, so back presses and outside touches do not close it; the dialog-level
        // call applies only if a dialog already exists at this point.
        setCancelable(false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.dialogfragment_permission_info, viewGroup, false);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            // host is optional; without it the dialog still closes, but nothing is notified.
            PushRegistrationCallback callback = this.host;
            if (callback != null) {
                callback.activity.onPermissionInfoConfirmed();
            }
            dismiss();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }
}
