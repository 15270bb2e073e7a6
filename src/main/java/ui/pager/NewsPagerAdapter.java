package ui.pager;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.mk.news.data.MenuItem;
import com.mk.news.view.SlideWebView;

import java.util.List;

import app.news.ui.NewsDataList;
import app.news.ui.NewsTabFragment;
import app.news.ui.SlideWebFragment;

public final class NewsPagerAdapter extends t2.a_2 {
    public final FragmentManager fragmentManager;
    public NewsTabFragment host;
    public NewsDataList menuItems;
    public final FragmentManager rootFragmentManager;
    /**
     * Pending operations collected by a, e and j. b commits them. It is null when nothing is
     * pending.
     */
    public BackStackRecord transaction = null;
    public Fragment currentFragment = null;
    /**
     * Guards against committing again while a commit is running.
     */
    public boolean updating = false;
    // 1: only the primary page is resumed, the others are capped at STARTED.
    public final int behavior = 1;

    public NewsPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.rootFragmentManager = fragmentManager;
    }

    @Override // t2.a_2
    public final void a(ViewPager viewPager, int i, Object obj) {
        Fragment fragment = (Fragment) obj;
        if (this.transaction == null) {
            this.transaction = new BackStackRecord(this.fragmentManager);
        }
        BackStackRecord backStackRecord = this.transaction;
        FragmentManager attachedManager = fragment.D;
        // Detaching a fragment owned by a different FragmentManager is rejected.
        if (attachedManager != null && attachedManager != backStackRecord.p) {
            StringBuilder sb = new StringBuilder("Cannot detach Fragment attached to a different FragmentManager. Fragment ");
            sb.append(fragment.toString());
            sb.append(" is already attached to a FragmentManager.");
            throw new IllegalStateException(sb.toString());
        }
        // Op 6 detaches the fragment.
        backStackRecord.addOp(new FragmentTransaction.Op(6, fragment));
        // Clearing currentFragment lets j treat the next primary item as new, even if it is this
        // same instance.
        if (fragment.equals(this.currentFragment)) {
            this.currentFragment = null;
        }
    }

    @Override // t2.a_2
    public final void b() {
        BackStackRecord backStackRecord = this.transaction;
        if (backStackRecord != null) {
            // A nested b during a commit skips committing but still clears the transaction below.
            if (!this.updating) {
                try {
                    this.updating = true;
                    if (backStackRecord.g) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    backStackRecord.p.y(backStackRecord, true);
                } finally {
                    this.updating = false;
                }
            }
            // Cleared whether or not the commit ran.
            this.transaction = null;
        }
    }

    @Override // t2.a_2
    public final int c() {
        NewsDataList newsDataList = this.menuItems;
        if (newsDataList == null) {
            return 0;
        }
        return newsDataList.size();
    }

    @Override // t2.a_2
    public final Object e(ViewGroup viewGroup, int i) {
        return createFragment((ViewPager) viewGroup, i);
    }

    // Reattaches the fragment already tagged for this position, otherwise adds a new one.
    public final Fragment createFragment(ViewPager viewPager, int i) {
        Fragment fragment;
        FragmentManager fragmentManager = this.fragmentManager;
        if (this.transaction == null) {
            this.transaction = new BackStackRecord(fragmentManager);
        }
        // Tag format is "android:switcher:<pager id>:<position>"; pager id 100 at position 3 gives
        // "android:switcher:100:3". The add below must build the same string, or the lookup never
        // finds the fragment.
        long itemId = i;
        String tag = "android:switcher:" + viewPager.getId() + ":" + itemId;
        Fragment existing = fragmentManager.B(tag);
        if (existing != null) {
            // Op 7 attaches the fragment again.
            this.transaction.addOp(new FragmentTransaction.Op(7, existing));
            fragment = existing;
        } else {
            SlideWebFragment slideWebFragment = null;
            // A position with no menu item, or a null one, gets an empty Fragment. It is still
            // added under the tag, so later calls reattach that empty fragment.
            if (c() > 0 && i < c()) {
                MenuItem menuItem = (MenuItem) this.menuItems.get(i);
                if (menuItem != null) {
                    slideWebFragment = new SlideWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_content", menuItem);
                    slideWebFragment.W(bundle);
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
            this.transaction.doAddOp(viewPager.getId(), fragment, "android:switcher:" + viewPager.getId() + ":" + itemId, 1);
        }
        // A page that is not primary gets X(false). With behavior 1 its lifecycle is capped at
        // STARTED instead of calling Z(false).
        if (fragment != this.currentFragment) {
            fragment.X(false);
            if (this.behavior == 1) {
                this.transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
                return fragment;
            }
            fragment.Z(false);
        }
        return fragment;
    }

    /**
     * Pager state is never saved and never restored.
     */
    @Override // t2.a_2
    public final void h(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override // t2.a_2
    public final Parcelable i() {
        return null;
    }

    @Override // t2.a_2
    public final void j(Object obj) {
        Fragment fragment = (Fragment) obj;
        Fragment previous = this.currentFragment;
        // Demotes the previous primary page, then promotes the new one to RESUMED (behavior 1) or
        // Z(true).
        if (fragment != previous) {
            FragmentManager fragmentManager = this.fragmentManager;
            int behavior = this.behavior;
            if (previous != null) {
                previous.X(false);
                if (behavior == 1) {
                    if (this.transaction == null) {
                        this.transaction = new BackStackRecord(fragmentManager);
                    }
                    this.transaction.setMaxLifecycle(this.currentFragment, Lifecycle.State.STARTED);
                } else {
                    this.currentFragment.Z(false);
                }
            }
            fragment.X(true);
            if (behavior == 1) {
                if (this.transaction == null) {
                    this.transaction = new BackStackRecord(fragmentManager);
                }
                this.transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else {
                fragment.Z(true);
            }
            this.currentFragment = fragment;
        }
    }

    @Override // t2.a_2
    public final void k(ViewPager viewPager) {
        // A pager without an id (-1, View.NO_ID) is rejected, because the fragment tags include
        // the id.
        if (viewPager.getId() != -1) {
            return;
        }
        androidx.fragment.app.a_2.u(this, "ViewPager with adapter ", " requires a view id");
    }

    public final void setHost(NewsTabFragment newsTabFragment) {
        this.host = newsTabFragment;
        FragmentManager fragmentManager = this.rootFragmentManager;
        if (fragmentManager != null) {
            // Rewires every SlideWebFragment the manager already holds, including ones created
            // before the host was set.
            for (Fragment fragment : (List<Fragment>) fragmentManager.c.l()) {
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

    @Override // t2.a_2
    public final boolean f(View view, Object obj) {
        // A page matches when the fragment's R field is that exact view.
        return ((Fragment) obj).R == view;
    }
}
