package app.news.ui;

import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import com.mk.news.activity.MainActivity;

/**
 * Shared state for photo dialogs; subclasses supply how the dialog is dismissed.
 */
public abstract class BasePhotoDialogFragment extends Fragment {
    public int pageIndex;
    public boolean pendingRefresh;
    public MainActivity mainActivity;

    public abstract void dismissDialog();

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }
}
