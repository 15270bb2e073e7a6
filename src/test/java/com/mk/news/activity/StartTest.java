/*
 * Runs the app's start path and its main screen. IntroActivity checks the app version with
 * StubServer, plays its animations and then opens MainActivity. The main screen's five tabs switch
 * pager pages, log a click_app_navigation event and drive web views. Each test serves a data
 * folder through StubServer, names it in the mk.server property, registers DatabaseProvider,
 * clears the recorded analytics events and marks the push question answered. start() chains
 * intro(), runTimers and started() to get from a launch intent to a running MainActivity.
 * assertTab and web then read the selected tab and the WebView of a page.
 */
package com.mk.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mk.news.R;
import com.mk.news.manager.DatabaseProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.news.ui.AlarmFragment;
import app.news.ui.PermissionInfoDialogFragment;
import stubs.server.StubServer;

/** The start (IntroActivity to MainActivity) and the main screen's tab bar, as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Gives each test its own folder, for serving empty or custom config data.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Serves StubServer.DATA by default; a test that needs other config calls serve again with
        // its own folder.
        serve(StubServer.DATA);
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.mk.news.manager.DatabaseProvider");
        FirebaseAnalytics.events.clear();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
        // The push question was answered on an earlier start.
        prefs.edit().putInt("c2dm_show_type", 1).commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("mk.server");
    }

    private void serve(Path data) throws Exception {
        // Stops any server left by setUp before starting the new one, so only one runs and
        // mk.server names the live one.
        if (server != null) {
            server.stop(0);
        }
        // Port 0 lets the system pick a free port, and baseUrl reads it back.
        server = StubServer.start(0, data);
        System.setProperty("mk.server", StubServer.baseUrl(server));
    }

    /** Runs main-thread work until done, giving the app's background tasks real time. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // idle() runs only tasks that are already due and leaves the looper's clock alone, so
            // the intro's timers cannot fire while this waits; it tries at most 400 times, 50 ms
            // of real time apart.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets time pass in frame-sized steps, so the intro's animations run to their ends. */
    private static void runTimers(long millis) {
        for (long t = 0; t < millis; t += 20) {
            // 3000 ms is 150 steps of 20 ms; a total that is not a multiple of 20 still ends with
            // a whole step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the looper
    }

    /** The intent the app started last, leaving out the system's permission screen. */
    private static Intent started(Activity activity) {
        // Each call consumes the intents it passes over. Intents with a package set, such as the
        // permission screen's, are dropped. null means nothing more was started.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getPackage() == null) {
                return intent;
            }
        }
        return null;
    }

    private static String target(Intent intent) {
        // Gives null both when there is no intent and when the intent has no component, such as a
        // market link, so tests can compare class names directly.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    private static IntroActivity intro(Intent launch) throws InterruptedException {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        // The version check has ended once it is either done or showing the update dialog; timers
        // are run only after this, so the animations end after the check.
        waitFor(() -> intro.updateChecked || intro.updateShowing);
        return intro;
    }

    /** Launches the intro; the step after its animations (before the 5 s timeout) opens the main screen. */
    private static MainActivity start(Intent launch) throws InterruptedException {
        IntroActivity intro = intro(launch);
        // 3000 ms is past the animations but short of the 5 s timeout, so the main screen here
        // comes from the end of the animations and not from the timeout.
        runTimers(3000);
        Intent next = started(intro);
        assertEquals(MainActivity.class.getName(), target(next));
        assertTrue(intro.isFinishing());
        // MainActivity is built from the very intent the intro started, so launch extras such as
        // extra_call_type reach it.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static void assertTab(MainActivity main, View tab, int page) {
        // Exactly one tab is selected: each tab's selected state must match whether it is the
        // expected tab, and the pager must show the matching page.
        for (View each : new View[]{main.maiTab, main.newsTab, main.paperTab, main.alimTab, main.settingTab}) {
            assertEquals(each == tab, each.isSelected());
        }
        assertEquals(page, main.contentPager.getCurrentItem());
    }

    private static WebView web(MainActivity main, int page) {
        // The cast assumes that the page's fragment is an AlarmFragment; its webView is the one
        // the shadow checks.
        return ((AlarmFragment) main.pagerAdapter.instantiateItem(main.contentPager, page)).webView;
    }

    @Test
    public void launchOpensMainOnTheNewsTab() throws Exception {
        MainActivity main = start(new Intent());
        assertTab(main, main.newsTab, 1);
        // A plain launch loads the portal's home page on the news tab, logs no analytics event and
        // starts no other screen.
        assertEquals("https://www.portal.example", shadowOf(web(main, 1)).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, main.alimTab.markView.getVisibility());
        assertTrue(FirebaseAnalytics.events.isEmpty());
        assertNull(started(main));
    }

    @Test
    public void failedVersionCheckLeavesTheStartToTheTimeout() throws Exception {
        serve(tmp.newFolder("empty").toPath()); // no config: the check gets nothing back
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // With the check failing, the main screen still opens once TIMEOUT has passed.
        runTimers(IntroActivity.TIMEOUT + 100);
        assertEquals(MainActivity.class.getName(), target(started(intro)));
    }

    @Test
    public void tabsSwitchPagesLogAndRefreshAndBackGoesBackInThePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds a tab id, the expected page, the expected data_category_1depth and the
        // expected clicktext. data_category_1depth is the label of the tab being left, so the
        // first row has label_news for the starting news tab. clicktext is the tapped tab's label.
        // Leaving the mai tab logs track_mai_agent rather than label_mai.
        int[][] taps = {{R.id.tab_setting, 4, R.string.label_news, R.string.label_setting},
                {R.id.tab_alim, 3, R.string.label_setting, R.string.label_sokbo},
                {R.id.tab_mai, 0, R.string.label_sokbo, R.string.label_mai},
                {R.id.tab_news, 1, R.string.track_mai_agent, R.string.label_news}};
        for (int[] tap : taps) {
            View tab = main.findViewById(tap[0]);
            tab.performClick();
            assertTab(main, tab, tap[1]);
            // Each recorded event is a pair of event name and parameter bundle; the last one
            // belongs to this tap.
            Bundle event = FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1).second;
            assertEquals("click_app_navigation", FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1).first);
            assertEquals(main.getString(tap[2]), event.getString("data_category_1depth"));
            assertEquals(main.getString(tap[3]), event.getString("clicktext"));
        }
        // Tapping the shown tab reloads its page.
        WebView news = web(main, 1);
        // Blanking the page lets the reload on the next tap show up as a new last-loaded URL.
        news.loadUrl("about:blank");
        main.newsTab.performClick();
        assertEquals("https://www.portal.example", shadowOf(news).getLastLoadedUrl());

        shadowOf(news).setCanGoBack(true);
        // Back steps back in the shown page's WebView while it can go back and leaves the activity
        // running; back finishes the activity only once the shown page cannot go back.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(news).getGoBackInvocations());
        assertFalse(main.isFinishing());
        // The alarm-list tab is a web page too.
        main.alimTab.performClick();
        WebView alim = ((app.news.ui.TabAlimFragment) main.pagerAdapter.instantiateItem(main.contentPager, 3)).webView;
        shadowOf(alim).setCanGoBack(true);
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(alim).getGoBackInvocations());
        assertFalse(main.isFinishing());
        main.newsTab.performClick();
        shadowOf(news).setCanGoBack(false);
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void paperTabAsksForLoginThenOpensOnASuccessfulOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no paper login, the paper tab only shows a login prompt and the news tab stays
        // selected.
        main.paperTab.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.msg_login_info_paper), shadowOf(dialog).getMessage().toString());
        assertTab(main, main.newsTab, 1);

        tap(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ActivityLogin.class.getName(), target(login));
        CookieManager.getInstance().setCookie("https://account.paper.example/login", "token=abc; Domain=.paper.example");
        // The login screen returns RESULT_OK while a token cookie for the paper domain is set;
        // with both, the paper tab is selected on page 2.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertTab(main, main.paperTab, 2);
    }

    @Test
    public void callTypeLinkOpensTheWebViewOnlyForAValidUrl() throws Exception {
        String url = "https://www.portal.example/news/1";
        // Each row holds a call type, its params and the expected extra_content. 100002 and 100001
        // with a valid URL open ActivityWebView with that URL, while params that are not a URL
        // open nothing.
        Object[][] launches = {{100002, url, url}, {100001, url, url}, {100001, "no url", null}};
        for (Object[] launch : launches) {
            MainActivity main = start(new Intent().putExtra("extra_call_type", (int) launch[0])
                    .putExtra("extra_params", (String) launch[1]));
            Intent opened = started(main);
            assertEquals(launch[2] == null ? null : ActivityWebView.class.getName(), target(opened));
            assertEquals(launch[2], opened == null ? null : opened.getStringExtra("extra_content"));
        }
    }

    @Test
    public void newerVersionOffersAnUpdateThatHoldsTheIntro() throws Exception {
        Path data = tmp.newFolder("data").toPath();
        Files.createDirectories(data.resolve("config"));
        // A config with version 1.0.1, use Y and update_force N offers an update the user may
        // decline.
        Files.write(data.resolve("config/android.json"),
                "{\"version\":\"1.0.1\",\"use\":\"Y\",\"update_force\":\"N\"}".getBytes(StandardCharsets.UTF_8));
        serve(data);
        // The positive button is "later", the negative one "update".
        for (int answer : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            IntroActivity intro = intro(new Intent());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(intro.getString(R.string.label_update_info), shadowOf(dialog).getTitle().toString());
            assertEquals(intro.getString(R.string.msg_newest_app_upgrade), shadowOf(dialog).getMessage().toString());
            // 6000 ms is past the 5 s timeout, yet nothing starts while the dialog is open.
            runTimers(6000);
            assertNull(started(intro));

            tap(dialog, answer);
            Intent next = started(intro);
            if (answer == AlertDialog.BUTTON_POSITIVE) {
                assertEquals(MainActivity.class.getName(), target(next));
            } else {
                // Choosing update opens the store page for the app's own package and ends the
                // intro.
                assertEquals("market://details?id=com.mk.news", next.getDataString());
                assertTrue(intro.isFinishing());
            }
        }
    }

    @Test
    public void alarmMarkShowsWhileANotificationIsActiveAndClearsWhenTheTabOpens() {
        Context app = RuntimeEnvironment.getApplication();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1,
                new Notification.Builder(app, "news").setSmallIcon(R.mipmap.ic_notification).build());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.alimTab.markView.getVisibility());
        main.alimTab.performClick();
        assertEquals(View.INVISIBLE, main.alimTab.markView.getVisibility());
        assertTab(main, main.alimTab, 3);
    }

    @Test
    public void firstStartAsksForNotificationsAndSavesTheAnswer() throws Exception {
        String[] permission = {Manifest.permission.POST_NOTIFICATIONS};
        for (boolean allowed : new boolean[]{false, true}) {
            // Clearing prefs removes the c2dm_show_type that setUp saved, so this is a first start
            // and the intro waits on the permission notice even past its timeout.
            prefs.edit().clear().commit();
            IntroActivity intro = intro(new Intent());
            runTimers(6000);
            assertNull(started(intro));

            PermissionInfoDialogFragment notice = (PermissionInfoDialogFragment)
                    intro.getSupportFragmentManager().findFragmentByTag("permission_info");
            // Tapping OK on the notice asks for POST_NOTIFICATIONS with IntroActivity.requestCode.
            notice.getView().findViewById(R.id.btn_ok).performClick();
            assertEquals(IntroActivity.requestCode, shadowOf(intro).getLastRequestedPermission().requestCode);
            if (allowed) {
                // Granting in the shadow application before the result is delivered keeps any
                // later permission check in line with the result passed in.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            }
            intro.onRequestPermissionsResult(IntroActivity.requestCode, permission,
                    new int[]{allowed ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            if (allowed) {
                // When allowed, c2dm_show_type becomes 1 only after the token is registered with
                // StubServer. When denied, it is 3 straight away and a notice holds the intro
                // until it is dismissed.
                waitFor(() -> prefs.getInt("c2dm_show_type", 0) == 1);
                assertEquals(1, StubServer.tokens().size());
            } else {
                assertEquals(3, prefs.getInt("c2dm_show_type", 0));
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(intro.getString(R.string.msg_push_permission_denied), shadowOf(alert).getMessage().toString());
                assertNull(started(intro));
                tap(alert, AlertDialog.BUTTON_POSITIVE);
            }
            // Either way, the intro then goes on to the main screen.
            assertEquals(MainActivity.class.getName(), target(started(intro)));
        }
    }
}
