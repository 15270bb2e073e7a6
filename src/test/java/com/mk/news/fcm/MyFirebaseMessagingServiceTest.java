/*
 * Drives the app's messaging service directly with hand-built RemoteMessages and new tokens, with
 * a local stub server behind it. Results are read from Robolectric's notification manager, each
 * notification's saved tap intent, the "pref" preferences and the stub's recorded tokens. With
 * c2dm_show_type set to 2 (on), a message becomes a notification on the mk_news_notification
 * channel whose tap opens MainActivity with the link plus the tracking query. A repeated text
 * posts nothing, and neither does a message with the type set to 3 (off). A new token is stored
 * and sent only while push is on.
 */
package com.mk.news.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.mk.news.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/** Push messages and token refreshes, delivered to the app's messaging service as FCM delivers them. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * The tracking query expected on a valid link: joined with & when the link already has a
     * query, as in the first test, and with ? when it has none, as in the second.
     */
    static final String UTM = "utm_source=%28direct%29&utm_medium=%28not+set%29&utm_campaign=push&utm_content=phone";
    HttpServer server;
    MyFirebaseMessagingService service;
    SharedPreferences prefs;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("mk.server", StubServer.baseUrl(server));
        // create() is enough here because the tests call onMessageReceived and onNewToken
        // themselves rather than going through binding.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
        notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("mk.server");
    }

    static RemoteMessage message(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Reads the arguments as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        return new RemoteMessage.Builder("sender@fcm").setData(data).build();
    }

    /** Delivers a message; a notification's id is the clock's millisecond, so each gets its own. */
    void deliver(RemoteMessage message) throws InterruptedException {
        // Without the pause, two messages in the same millisecond would share an id and the later
        // one would replace the earlier, throwing off counts and lookups by text.
        Thread.sleep(2);
        service.onMessageReceived(message);
    }

    Notification posted(String text) {
        for (Notification n : notifications.getAllNotifications())
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return n;
        throw new AssertionError("no notification " + text);
    }

    static Intent tapIntent(Notification n) {
        // The shadow exposes the Intent the PendingIntent was built from, so its target and extras
        // can be read without sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void messagePostsANotificationOpeningTheLinkButNotForARepeatOrWithPushOff() throws Exception {
        prefs.edit().putInt("c2dm_show_type", 2).commit();
        // The values go in URL-encoded as EUC-KR, and the assertions below expect the decoded
        // text.
        deliver(message("msg", URLEncoder.encode("속보 제목", "euc-kr"),
                "url", URLEncoder.encode("https://news.example/view?id=7", "euc-kr")));

        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("mk_news_notification", n.getChannelId());
        assertEquals("속보 제목", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("속보 제목", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        Intent tap = tapIntent(n);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(100001, tap.getIntExtra("extra_call_type", 0));
        assertEquals("https://news.example/view?id=7&" + UTM, tap.getStringExtra("extra_params"));

        // The same text again: dropped.
        deliver(message("msg", URLEncoder.encode("속보 제목", "euc-kr")));
        // Push off: stored as received, no notification.
        prefs.edit().putInt("c2dm_show_type", 3).commit();
        deliver(message("msg", "other"));
        // Still one: neither the repeated text nor the message received with push off added a
        // notification.
        assertEquals(1, notifications.size());
        assertEquals("other", prefs.getString("gcm_message", null));
    }

    @Test
    public void fallbackKeysGiveAPictureNotificationAndALinkWithItsOwnQuery() throws Exception {
        prefs.edit().putInt("c2dm_show_type", 2).commit();
        deliver(message("CONTENT", "plain text",
                "PUSH_IMG_URL", "https://img.news.example/widget/thumb.png", "REL_URL", "https://news.example/b"));

        Notification n = posted("plain text");
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("https://news.example/b?" + UTM, tapIntent(n).getStringExtra("extra_params"));

        // An invalid link goes on as it is, with no tracking added.
        deliver(message("CONTENT", "second", "REL_URL", "news/b"));
        assertEquals("news/b", tapIntent(posted("second")).getStringExtra("extra_params"));
    }

    @Test
    public void newTokenReachesTheServerOnlyWhilePushIsOn() throws Exception {
        // c2dm_show_type is unset here, and the test expects this to behave as push off.
        service.onNewToken("token-off");
        assertNull(prefs.getString("push_token", null));

        prefs.edit().putInt("c2dm_show_type", 2).commit();
        service.onNewToken("token-on");
        assertEquals("token-on", prefs.getString("push_token", null));
        // Polls up to 400 rounds of 50 ms, idling the main looper each time, until the stub has
        // recorded a token.
        for (int i = 0; i < 400 && StubServer.tokens().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList("token-on"), StubServer.tokens());
    }
}
