/*
 * Starts the push-group popup with a push's text, group id and time, and checks its behaviour
 * against a local HTTP stub. A good fetch fills the list with two rows, swaps in the group title,
 * hides the progress view and lets a row open the web view with its link. Bad data shows the
 * refresh button, and refreshing against the stub fills the list. Each test starts its own stub on
 * a free port, points the mk.server property at it and pins the default zone to Asia/Seoul. All
 * three are undone afterwards so no setting leaks into the next test.
 */
package com.mk.news.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mk.news.R;
import com.mk.news.activity.ActivityWebView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The push group popup (a class from another version, no route to it) started with a push's extras. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGcmPopupTest {

    private HttpServer server;
    /**
     * The zone in force before the tests; stopServer restores it because startServer replaces the
     * JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one; baseUrl
        // then reads back the chosen address.
        server = StubServer.start(0);
        System.setProperty("mk.server", StubServer.baseUrl(server));
        // The popup's time line is checked as Seoul wall-clock text, which would otherwise shift
        // with the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("mk.server");
        TimeZone.setDefault(zone);
    }

    /**
     * Polls up to 400 times with 50 ms sleeps, about 20 seconds in all, draining the main looper
     * each round so callbacks posted after the background fetch get to run. On timeout it returns
     * quietly and leaves the failure to the assertion that follows.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * setup() drives create, start and resume, so the fetch is already under way when the test
     * looks at the views.
     */
    private static ActivityGcmPopup start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGcmPopup.class)
                .putExtra("extra_content", "속보 제목")
                .putExtra("extra_param", "1001")
                .putExtra("extra_date", 1741305900000L);
        return Robolectric.buildActivity(ActivityGcmPopup.class, intent).setup().get();
    }

    @Test
    public void listsTheGroupsItemsAndARowOpensItsLink() throws Exception {
        ActivityGcmPopup popup = start();
        ListView list = popup.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 2);

        assertEquals(2, list.getAdapter().getCount());
        // The fetched group title replaces the push's own title.
        assertEquals("오늘의 주요 뉴스", ((TextView) popup.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.progress).getVisibility());
        assertEquals("3월 7일 09:05", ((TextView) popup.findViewById(R.id.text_time)).getText().toString());
        // getView builds the row for position 1, the second item, afresh, without the list having
        // to be laid out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("샘플 기사 둘: 증시 마감 시황", ((TextView) row.findViewById(R.id.text_title)).getText().toString());

        list.performItemClick(row, 1, 1);
        Intent opened = shadowOf(popup).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.news.example/news/2025/100002/", opened.getStringExtra("extra_content"));
    }

    @Test
    public void badGroupDataShowsRefreshWhichFetchesAgain() throws Exception {
        // A second server that answers 200 with HTML, so the request succeeds at the HTTP level
        // but the group data cannot be read.
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", exchange -> {
            byte[] body = "<html>error</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bad.start();
        System.setProperty("mk.server", "http://127.0.0.1:" + bad.getAddress().getPort());
        try {
            ActivityGcmPopup popup = start();
            View refresh = popup.findViewById(R.id.btn_refresh);
            waitFor(() -> refresh.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, refresh.getVisibility());
            assertEquals(View.INVISIBLE, popup.findViewById(R.id.progress).getVisibility());
            // After the failure the title is still the push's own text, since no group title
            // arrived.
            assertEquals("속보 제목", ((TextView) popup.findViewById(R.id.text_title)).getText().toString());

            // The server is back: refresh fetches the same group again.
            System.setProperty("mk.server", StubServer.baseUrl(server));
            refresh.performClick();
            ListView list = popup.findViewById(R.id.list_view);
            waitFor(() -> list.getAdapter().getCount() == 2);
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            bad.stop(0);
        }
    }
}
