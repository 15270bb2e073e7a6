/*
 * Tests NewsTabFragment hosted in MainActivity under Robolectric. showTab registers the
 * DatabaseProvider, starts the activity, commits the tab into the content view and selects it. The
 * page helper then finds each child SlideWebFragment by the tag that FragmentPagerAdapter gives
 * its items. The first test checks the tab's two web pages, the main tabs that follow page
 * changes, page lifecycles and the banner's targeting. The second checks how a touched page locks
 * the pager and how refresh and resume reload the pages.
 */
package app.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.mk.news.activity.MainActivity;
import com.mk.news.manager.DatabaseProvider;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older news tab (a class from another version, no route to it), hosted in the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabFragmentTest {

    /**
     * Kept so a test can pause and resume the whole screen after showTab.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Runs main-looper tasks that fall due within the next 100 ms of Robolectric's clock, so work
     * posted with a short delay after a change also runs before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The main screen (it sets MyApplication.mainActivity) with the tab added and selected. */
    private NewsTabFragment showTab() {
        // Registered before the activity starts, so the screen's queries go to a real provider
        // under that authority.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.mk.news.manager.DatabaseProvider");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        NewsTabFragment tab = new NewsTabFragment();
        // commitNow adds the fragment at once, so its view and ViewPager exist before
        // onTabSelected runs.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Selecting the tab attaches the pager's adapter.
        tab.onTabSelected();
        idle();
        return tab;
    }

    private static SlideWebFragment page(NewsTabFragment tab, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so page 0
        // of a pager with id 7 is "android:switcher:7:0".
        return (SlideWebFragment) tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + tab.viewPager.getId() + ":" + position);
    }

    @Test
    public void showsItsTwoPagesAndAPageChangeSelectsTheMatchingTab() {
        NewsTabFragment tab = showTab();
        // Opens on the second page, not the first, and both pages are already created because they
        // are the only child fragments.
        assertEquals(1, tab.viewPager.getCurrentItem());
        assertEquals(2, tab.getChildFragmentManager().getFragments().size());
        // Page 0 loads the mai address and page 1 the news address.
        assertEquals("https://mai.news.example/", shadowOf(page(tab, 0).webView).getLastLoadedUrl());
        assertEquals("https://www.news.example/", shadowOf(page(tab, 1).webView).getLastLoadedUrl());

        // A page change must update MainActivity's own mai and news tab buttons, so only the one
        // for the shown page is selected.
        tab.viewPager.setCurrentItem(0);
        idle();
        assertTrue(main.maiTab.isSelected());
        assertFalse(main.newsTab.isSelected());
        // Only the page shown is resumed.
        assertEquals(Lifecycle.State.RESUMED, page(tab, 0).getLifecycle().getCurrentState());
        assertEquals(Lifecycle.State.STARTED, page(tab, 1).getLifecycle().getCurrentState());
        // The page moved away from is held at STARTED, and its WebView has been paused as well.
        assertTrue(shadowOf(page(tab, 1).webView).wasOnPauseCalled());
        // The banner's next request tells the page shown.
        Bundle ad = tab.adView.getLastRequest().getCustomTargeting();
        assertEquals("HOME", ad.getString("page_type"));
        assertEquals("https://mai.news.example/", ad.getString("url"));
        // Turning back to page 1 flips both the tab selection and the page_type and url targeting.
        tab.viewPager.setCurrentItem(1);
        idle();
        assertTrue(main.newsTab.isSelected());
        assertFalse(main.maiTab.isSelected());
        ad = tab.adView.getLastRequest().getCustomTargeting();
        assertEquals("section_front", ad.getString("page_type"));
        assertEquals("https://www.news.example/", ad.getString("url"));

        // Selecting the tab again reattaches the same two pages and keeps the page the user left.
        List<Fragment> pages = tab.getChildFragmentManager().getFragments();
        // Reselecting keeps the current item whichever page was shown: first 1, then 0 after the
        // user moved.
        tab.onTabSelected();
        idle();
        assertEquals(1, tab.viewPager.getCurrentItem());
        tab.viewPager.setCurrentItem(0);
        idle();
        tab.onTabSelected();
        idle();
        assertEquals(0, tab.viewPager.getCurrentItem());
        // Compared as sets so order does not matter; equal sets mean no page was recreated.
        assertEquals(new HashSet<>(pages), new HashSet<>(tab.getChildFragmentManager().getFragments()));
    }

    @Test
    public void aTouchedPageLocksThePagerAndRefreshOrResumeReloadsEveryPage() {
        NewsTabFragment tab = showTab();
        SlideWebFragment mai = page(tab, 0);
        SlideWebFragment news = page(tab, 1);

        // Down and up use the same timestamps; only the action differs.
        long now = SystemClock.uptimeMillis();
        news.webView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A finger down on a page stops the pager from paging, so horizontal moves inside the page
        // stay with the WebView.
        assertFalse(tab.viewPager.pagingEnabled);
        // Scrolling up or down keeps the pager locked; reaching a side edge frees it.
        news.webView.onOverScrolled(0, 40, false, true);
        assertFalse(tab.viewPager.pagingEnabled);
        // The last two arguments of onOverScrolled say whether X or Y was clamped: a clamped Y
        // keeps the lock, a clamped X unlocks.
        news.webView.onOverScrolled(0, 40, true, false);
        assertTrue(tab.viewPager.pagingEnabled);
        news.webView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(tab.viewPager.pagingEnabled);

        // Counts are read before the action, so each check measures only the reloads it causes.
        int maiReloads = shadowOf(mai.webView).getReloadInvocations();
        news.onRefresh();
        assertEquals(maiReloads + 1, shadowOf(mai.webView).getReloadInvocations());
        // A refresh on the news page reloads the mai page once and ends the refresh spinner.
        assertFalse(news.swipeRefresh.isRefreshing());

        // Coming back to the screen reloads both pages.
        int newsReloads = shadowOf(news.webView).getReloadInvocations();
        // On resume, the mai page's count reaches two more than the base (the refresh plus the
        // resume), and the news page's count, read after the refresh, goes up by one.
        controller.pause().resume();
        assertEquals(maiReloads + 2, shadowOf(mai.webView).getReloadInvocations());
        assertEquals(newsReloads + 1, shadowOf(news.webView).getReloadInvocations());
    }
}
