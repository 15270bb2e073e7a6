package ui.pager;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mk.news.data.MenuItem;
import com.mk.news.view.SlideWebView;

import java.util.List;

import app.news.ui.NewsDataList;
import app.news.ui.NewsTabFragment;
import app.news.ui.SlideWebFragment;

public final class NewsPagerAdapter extends PagerAdapter {
    public final FragmentManager fragmentManager;
    public NewsTabFragment host;
    public NewsDataList menuItems;
    public final FragmentManager rootFragmentManager;
    /**
     * Pending operations collected by destroyItem, instantiateItem and setPrimaryItem.
     * finishUpdate commits them. It is null when nothing is pending.
     */
    public FragmentTransaction transaction = null;
    public Fragment currentFragment = null;
    /**
     * Guards against committing again while a commit is running.
     */
    public boolean updating = false;
    // Only the primary page is resumed, the others are capped at STARTED.
    public final int behavior = FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT;

    public NewsPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.rootFragmentManager = fragmentManager;
    }

    @Override
    public final void destroyItem(ViewGroup viewPager, int i, Object obj) {
        Fragment fragment = (Fragment) obj;
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        // Detaches the fragment. detach() rejects a fragment owned by a different
        // FragmentManager ("Cannot detach Fragment attached to a different FragmentManager").
        this.transaction.detach(fragment);
        // Clearing currentFragment lets setPrimaryItem treat the next primary item as new, even if it is this
        // same instance.
        if (fragment.equals(this.currentFragment)) {
            this.currentFragment = null;
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        if (this.transaction != null) {
            // A nested finishUpdate during a commit skips committing but still clears the
            // transaction below.
            if (!this.updating) {
                try {
                    this.updating = true;
                    // Commits at once, state loss allowed; it throws if the transaction is
                    // already being added to the back stack.
                    this.transaction.commitNowAllowingStateLoss();
                } finally {
                    this.updating = false;
                }
            }
            // Cleared whether or not the commit ran.
            this.transaction = null;
        }
    }

    @Override
    public final int getCount() {
        if (this.menuItems == null) {
            return 0;
        }
        return this.menuItems.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        return createFragment((ViewPager) viewGroup, i);
    }

    // Reattaches the fragment already tagged for this position, otherwise adds a new one.
    public final Fragment createFragment(ViewPager viewPager, int i) {
        Fragment fragment;
        FragmentManager fragmentManager = this.fragmentManager;
        if (this.transaction == null) {
            this.transaction = fragmentManager.beginTransaction();
        }
        // Tag format is "android:switcher:<pager id>:<position>"; pager id 100 at position 3 gives
        // "android:switcher:100:3". The add below must build the same string, or the lookup never
        // finds the fragment.
        long itemId = i;
        String tag = "android:switcher:" + viewPager.getId() + ":" + itemId;
        Fragment existing = fragmentManager.findFragmentByTag(tag);
        if (existing != null) {
            // Attaches the fragment again.
            this.transaction.attach(existing);
            fragment = existing;
        } else {
            SlideWebFragment slideWebFragment = null;
            // A position with no menu item, or a null one, gets an empty Fragment. It is still
            // added under the tag, so later calls reattach that empty fragment.
            if (getCount() > 0 && i < getCount()) {
                MenuItem menuItem = (MenuItem) this.menuItems.get(i);
                if (menuItem != null) {
                    slideWebFragment = new SlideWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_content", menuItem);
                    slideWebFragment.setArguments(bundle);
                }
            }
            if (slideWebFragment == null) {
                fragment = new Fragment();
            } else {
                fragment = slideWebFragment;
                // host must be set before pages are created. If the web view already exists, a
                // null host throws at host.viewPager.
                NewsTabFragment newsTabFragment = slideWebFragment.pageFragment = this.host;
                SlideWebView slideWebView = slideWebFragment.webView;
                if (slideWebView != null) {
                    slideWebView.setParentViewPager(newsTabFragment.viewPager);
                }
            }
            this.transaction.add(viewPager.getId(), fragment, "android:switcher:" + viewPager.getId() + ":" + itemId);
        }
        // A page that is not primary gets setMenuVisibility(false). With behavior 1 its lifecycle
        // is capped at STARTED instead of calling setUserVisibleHint(false).
        if (fragment != this.currentFragment) {
            fragment.setMenuVisibility(false);
            if (this.behavior == FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                this.transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
                return fragment;
            }
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    /**
     * Pager state is never saved and never restored.
     */
    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object obj) {
        Fragment fragment = (Fragment) obj;
        Fragment previous = this.currentFragment;
        // Demotes the previous primary page, then promotes the new one to RESUMED (behavior 1) or
        // setUserVisibleHint(true).
        if (fragment != previous) {
            FragmentManager fragmentManager = this.fragmentManager;
            int behavior = this.behavior;
            if (previous != null) {
                previous.setMenuVisibility(false);
                if (behavior == FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    if (this.transaction == null) {
                        this.transaction = fragmentManager.beginTransaction();
                    }
                    this.transaction.setMaxLifecycle(this.currentFragment, Lifecycle.State.STARTED);
                } else {
                    this.currentFragment.setUserVisibleHint(false);
                }
            }
            fragment.setMenuVisibility(true);
            if (behavior == FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                if (this.transaction == null) {
                    this.transaction = fragmentManager.beginTransaction();
                }
                this.transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else {
                fragment.setUserVisibleHint(true);
            }
            this.currentFragment = fragment;
        }
    }

    @Override
    public final void startUpdate(ViewGroup viewPager) {
        // A pager without an id (-1, View.NO_ID) is rejected, because the fragment tags include
        // the id.
        if (viewPager.getId() != View.NO_ID) {
            return;
        }
        throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
    }

    public final void setHost(NewsTabFragment newsTabFragment) {
        this.host = newsTabFragment;
        FragmentManager fragmentManager = this.rootFragmentManager;
        if (fragmentManager != null) {
            // Rewires every SlideWebFragment the manager already holds, including ones created
            // before the host was set.
            for (Fragment fragment : (List<Fragment>) fragmentManager.getFragments()) {
                if (fragment instanceof SlideWebFragment) {
                    SlideWebFragment slideWebFragment = (SlideWebFragment) fragment;
                    slideWebFragment.pageFragment = newsTabFragment;
                    SlideWebView slideWebView = slideWebFragment.webView;
                    if (slideWebView != null) {
                        slideWebView.setParentViewPager(newsTabFragment.viewPager);
                    }
                }
            }
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // A page matches when the fragment's view is that exact view.
        return ((Fragment) obj).getView() == view;
    }
}
