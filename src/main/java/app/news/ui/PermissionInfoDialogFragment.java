package app.news.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.n_2;

import com.mk.news.R;
import com.mk.news.activity.IntroActivity;
import com.mk.news.activity.PushRegistrationCallback;

/**
 * Non-cancelable notice; only the OK button closes it, after telling the host.
 */
public class PermissionInfoDialogFragment extends n_2 implements View.OnClickListener {
    public PushRegistrationCallback host;

    @Override
    public final void D(Bundle bundle) {
        super.D(bundle);
        d0(R.style.TransBackTheme);
        // Cleared before the dialog exists, and the dialog is also made non-cancelable if already
        // created.
        this.n0 = false;
        Dialog dialog = this.s0;
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    @Override
    public final View E(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialogfragment_permission_info, viewGroup, false);
        inflate.findViewById(R.id.btn_ok).setOnClickListener(this);
        return inflate;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            PushRegistrationCallback callback = this.host;
            if (callback != null) {
                // Unused read of IntroActivity.requestCode.
                int requestCode = IntroActivity.requestCode;
                callback.activity.onPermissionInfoConfirmed();
            }
            // Dismissed whether or not a host is set.
            b0(false, false);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        this.P = true;
    }
}
