/*
 * Tests the settings tab, reached through tab 4 of MainActivity, together with the version check
 * in IntroActivity and VersionChecker. Each test starts a StubServer, optionally serving a JSON
 * version config written into a temporary folder, and publishes its address through the mk.server
 * property. Tests tap the fragment's controls, wait with waitFor while running the main looper,
 * and then check SharedPreferences, the server's token list, view visibility and started intents.
 * versionRules checks isNewerVersion directly.
 */
package app.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.mk.news.R;
import com.mk.news.activity.IntroActivity;
import com.mk.news.activity.MainActivity;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.core.VersionChecker;
import app.news.util.NewsTextFormatter;
import app.news.util.NewsUtils;
import app.util.VersionCheckRequest;
import stubs.server.StubServer;

/** The settings tab as MainActivity hosts it (tab 4): push switch, version check, blocked notifications. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * JUnit makes a new temporary folder for each test and deletes it afterwards.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts with the default server data; a test calls serve again to switch
        // configs.
        serve(null);
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.mk.news.manager.DatabaseProvider");
        NewsUtils.lastCheckDay = null; // the daily check is kept in a static
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("mk.server");
    }

    /** Serves the given version config (null: the stand-in's own data, version 1.0.0 = the app's). */
    void serve(String config) throws Exception {
        // Stops the current server first, so a second serve call in one test leaves one server
        // running.
        if (server != null) server.stop(0);
        if (config == null) {
            server = StubServer.start(0);
        } else {
            // The server serves files from this directory, so the JSON must sit at
            // config/android.json inside it.
            File dir = folder.newFolder();
            new File(dir, "config").mkdir();
            Files.write(new File(dir, "config/android.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
            server = StubServer.start(0, dir.toPath());
        }
        // Each call republishes the address, since the new server's port may differ.
        System.setProperty("mk.server", StubServer.baseUrl(server));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 passes of 50 ms each, about 20 s, running main-looper tasks each time; the
        // final assert fails the test on timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static SettingsFragment openSettings(MainActivity main) {
        // The click is followed by a looper idle so the pager's move to tab 4 has run before it is
        // checked.
        main.findViewById(R.id.tab_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, main.contentPager.getCurrentItem());
        // instantiateItem returns the fragment already created for position 4.
        return (SettingsFragment) main.pagerAdapter.instantiateItem(main.contentPager, 4);
    }

    @Test
    public void pushSwitchRegistersAndUnregistersTheTokenAndStoresThePref() throws Exception {
        SettingsFragment settings = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The fragment's own preferences, so values it writes can be read straight away.
        SharedPreferences prefs = settings.prefs;
        assertEquals(View.VISIBLE, settings.alimAreaButton.getVisibility());
        assertFalse(settings.alimButton.isSelected()); // nothing stored = off

        // On: no saved token, so the one from FirebaseMessaging is saved and registered (type I).
        settings.alimButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The progress view shows while registration is pending and is GONE once it ends.
        assertEquals(View.VISIBLE, settings.alimProgress.getVisibility());
        waitFor(() -> prefs.getInt("c2dm_show_type", 0) == 2);
        String token = prefs.getString("push_token", null);
        // The server then holds exactly the one saved token.
        assertEquals(Collections.singletonList(token), StubServer.tokens());
        assertTrue(settings.alimButton.isSelected());
        assertEquals(View.GONE, settings.alimProgress.getVisibility());

        // Off: the saved token is deleted at the server (type D) and 3 is stored.
        settings.alimButton.performClick();
        waitFor(() -> prefs.getInt("c2dm_show_type", 0) == 3);
        assertTrue(StubServer.tokens().isEmpty());
        assertFalse(settings.alimButton.isSelected());
        assertEquals(View.GONE, settings.alimProgress.getVisibility());
    }

    @Test
    public void updateButtonShowsOnlyForANewerVersionAndOpensTheStore() throws Exception {
        // 1.0.1 is newer than the app's 1.0.0, so the update button should appear.
        serve("{\"version\":\"1.0.1\",\"use\":\"N\",\"update_force\":\"N\",\"ai_search\":\"Y\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsFragment settings = openSettings(main);
        assertEquals("1.0.0", settings.versionText.getText().toString());
        waitFor(() -> settings.appUpdateButton.getVisibility() == View.VISIBLE);
        assertEquals(NewsTextFormatter.formatCompactDate(null), NewsUtils.lastCheckDay); // checked for today

        settings.appUpdateButton.performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        // The update button opens the store page for the package and finishes MainActivity.
        assertEquals("market://details?id=com.mk.news", market.getDataString());
        assertTrue(main.isFinishing());

        // The same version as the app's: the check ends with no button.
        settings.appUpdateButton.setVisibility(View.GONE);
        // Hidden first, so the check below must not show it again rather than leave it VISIBLE.
        VersionChecker checker = new VersionChecker();
        // The current version passed is 1.0.1, equal to the served one, so isNewerVersion is false
        // and the check ends with no button.
        checker.request = new VersionCheckRequest(settings, "1.0.1", checker, 10);
        checker.execute(settings.getString(R.string.url_config));
        // The checker's subscription is disposed once its request is done.
        waitFor(() -> checker.subscription.isDisposed());
        assertEquals(View.GONE, settings.appUpdateButton.getVisibility());
    }

    @Test
    public void introSavesAiSearchAndOffersAnUpdateOnlyWhenUseIsOn() throws Exception {
        // use off: no offer even for a newer version; the check ends and ai_search is saved.
        serve("{\"version\":\"2.0\",\"use\":\"N\",\"update_force\":\"Y\",\"ai_search\":\"Y\"}");
        // Even version 2.0 with update_force Y gives no dialog when use is N.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        waitFor(() -> intro.updateChecked);
        assertFalse(intro.updateShowing);
        // ai_search Y is saved as true in use_ai_search.
        assertTrue(intro.prefs.getBoolean("use_ai_search", false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // use on, forced: a dialog that cannot be cancelled, and the intro waits.
        serve("{\"version\":\"1.0.1\",\"use\":\"Y\",\"update_force\":\"Y\",\"ai_search\":\"N\",\"title\":\"T\"}");
        // A second intro activity reads the second config, which has use Y and update_force Y.
        IntroActivity forced = Robolectric.buildActivity(IntroActivity.class).setup().get();
        waitFor(() -> forced.updateShowing);
        assertFalse(forced.updateChecked);
        assertFalse(forced.prefs.getBoolean("use_ai_search", true));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // With update_force Y the dialog cannot be cancelled and updateChecked stays false, so the
        // intro does not go on.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("T", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void blockedNotificationsShowTheSettingsLinkInsteadOfTheSwitch() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's NotificationManager shadow reports notifications as turned off for the
        // app.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsFragment settings = openSettings(main);
        assertEquals(View.GONE, settings.alimAreaButton.getVisibility());
        assertEquals(View.VISIBLE, settings.alimStateOffArea.getVisibility());

        // Drains intents started while MainActivity set up, so the next one read is the link's.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        settings.getView().findViewById(R.id.btn_alim_state_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.getAction());
        // The intent names this app's package, so the system settings open its own notification
        // page.
        assertEquals("com.mk.news", intent.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void fontSizeIsStoredAndShownAgainOnTheNextStart() {
        SettingsFragment settings = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(settings.fontSizeButtons[1].isSelected()); // nothing stored = 100
        // Buttons 0 to 4 stand for sizes, and index 3 stores 125.
        settings.fontSizeButtons[3].performClick();
        assertEquals(125, settings.prefs.getInt("level_web_font", 0));

        SettingsFragment again = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Preferences outlive the activity, so a new MainActivity shows only button 3 selected.
        for (int i = 0; i < 5; i++) assertEquals(i == 3, again.fontSizeButtons[i].isSelected());
    }

    @Test
    public void versionRules() {
        assertTrue(VersionChecker.isNewerVersion("1.10", "1.9"));      // numbers, not text
        assertFalse(VersionChecker.isNewerVersion("1.9", "1.10"));
        assertTrue(VersionChecker.isNewerVersion("1.2.1", "1.2"));     // longer with equal shared part
        assertTrue(VersionChecker.isNewerVersion("1.2.0", "1.2"));
        assertFalse(VersionChecker.isNewerVersion("1.2", "1.2.1"));
        assertFalse(VersionChecker.isNewerVersion("1.2", "1.2"));
        assertFalse(VersionChecker.isNewerVersion("2.0", "10.0"));
        // A null on either side is never newer.
        assertFalse(VersionChecker.isNewerVersion(null, "1.0"));
        assertFalse(VersionChecker.isNewerVersion("1.0", null));
        // a non-number part and all after it count as 0
        assertFalse(VersionChecker.isNewerVersion("1.x.5", "1.0.0"));
        // Read as 1.1.0 against 1.0.9: the second part 1 > 0 decides. "1.x.5" reads as 1.0.0,
        // equal to "1.0.0", so it is not newer.
        assertTrue(VersionChecker.isNewerVersion("1.1.x", "1.0.9"));
    }
}
