package app.news.ui;

import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import com.mk.news.activity.MainActivity;

/**
 * Shared state for the main screen's tab pages; subclasses supply what selecting the tab does.
 */
public abstract class BaseTabFragment extends Fragment {
    public int tabId;
    public boolean pendingRefresh;
    public MainActivity mainActivity;

    public abstract void onTabSelected();

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // This only defers to Fragment and adds no tab-specific handling.
        super.onConfigurationChanged(configuration);
    }
}
