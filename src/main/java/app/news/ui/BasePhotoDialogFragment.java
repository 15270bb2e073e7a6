package app.news.ui;

import android.content.res.Configuration;

import androidx.fragment.app.x_2;

import com.mk.news.activity.MainActivity;

/**
 * Shared state for photo dialogs; subclasses supply how the dialog is dismissed.
 */
public abstract class BasePhotoDialogFragment extends x_2 {
    public int pageIndex;
    public boolean pendingRefresh;
    public MainActivity mainActivity;

    public abstract void dismissDialog();

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Sets P so the lifecycle call check for this override is satisfied.
        this.P = true;
    }
}
