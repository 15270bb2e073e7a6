/*
 * Supplies the five fixed tabs for MainActivity as fragments created when the pager asks for a
 * position: two AlarmFragment pages with different URLs, then PaperTabFragment, TabAlimFragment
 * and SettingsFragment. Each tab fragment gets its tab view id and the activity reference before
 * it is returned. Because FragmentStatePagerAdapter calls getItem whenever it needs a page, every
 * call builds a new instance.
 */
package ui.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mk.news.R;
import com.mk.news.activity.MainActivity;

import app.news.ui.AlarmFragment;
import app.news.ui.BaseTabFragment;
import app.news.ui.PaperTabFragment;
import app.news.ui.SettingsFragment;
import app.news.ui.TabAlimFragment;

public final class MainPagerAdapter extends FragmentStatePagerAdapter {
    public final MainActivity activity;

    public MainPagerAdapter(FragmentManager fragmentManager, MainActivity mainActivity) {
        super(fragmentManager);
        this.activity = mainActivity;
    }

    @Override
    public final int getCount() {
        // Fixed at five tabs, and getItem builds positions 0 to 4.
        return 5;
    }

    @Override
    public final Fragment getItem(int i) {
        BaseTabFragment tabFragment = null;
        // Positions 0 and 1 are both AlarmFragment and differ only in the URL and tabId.
        if (i == 0) {
            tabFragment = new AlarmFragment();
            Bundle bundle = new Bundle();
            // The URL goes into the arguments bundle, which the fragment keeps across recreation,
            // while tabId and mainActivity are plain fields set directly on the instance.
            bundle.putString("extra_content", "https://home.portal.example");
            tabFragment.setArguments(bundle);
            // tabId holds a view id, not a position.
            tabFragment.tabId = R.id.tab_mai;
        } else if (i == 1) {
            tabFragment = new AlarmFragment();
            Bundle bundle = new Bundle();
            bundle.putString("extra_content", "https://www.portal.example");
            tabFragment.setArguments(bundle);
            tabFragment.tabId = R.id.tab_news;
        } else if (i == 2) {
            tabFragment = new PaperTabFragment();
            tabFragment.tabId = R.id.tab_paper;
        } else if (i == 3) {
            tabFragment = new TabAlimFragment();
            tabFragment.tabId = R.id.tab_alim;
        } else if (i == 4) {
            tabFragment = new SettingsFragment();
            tabFragment.tabId = R.id.tab_setting;
        }
        // Any position outside 0 to 4 gets an empty plain Fragment with no activity reference.
        if (tabFragment != null) {
            tabFragment.mainActivity = this.activity;
            return tabFragment;
        }
        return new Fragment();
    }
}
