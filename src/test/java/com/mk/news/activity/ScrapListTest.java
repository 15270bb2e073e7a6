/*
 * Drives the scrap list end to end under Robolectric. Rows go straight into the DatabaseProvider
 * table through the content resolver, then ScrapActivity is built and loads them off the main
 * thread. The tests click rows and buttons and read back both the adapter's list and the
 * provider's table. waitFor and row advance the main looper's clock while real time passes,
 * because load results arrive through that looper. The last test points NewsLoadTask at StubServer
 * through the mk.server system property: first at a server already stopped, then at a live one.
 */
package com.mk.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mk.news.R;
import com.mk.news.data.NewsData;
import com.mk.news.manager.DatabaseProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.news.util.NewsUtils;
import stubs.server.StubServer;

/** The scrap list (ScrapActivity with NewsLoadTask and ScrapAdapter), and NewsLoadTask's push mode. */
@RunWith(RobolectricTestRunner.class)
public class ScrapListTest {

    @Before
    public void setUp() {
        // Clearing NewsUtils.cachedNews stops a list cached by an earlier test from being shown in
        // place of the rows inserted here.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.mk.news.manager.DatabaseProvider");
        NewsUtils.cachedNews = null;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times, sleeping 50 ms of real time and then moving the looper's clock
        // on by 50 ms, so it gives up after about 20 s; the final assert fails the test if the
        // condition never came true.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * reg_date orders the list: the rows get 1000, 2000 and 3000, and the list shows three, two,
     * one, newest first.
     */
    static void insert(String no, String title, long regDate) {
        ContentValues values = new ContentValues();
        values.put("news_year", "2024");
        values.put("news_no", no);
        values.put("title", title);
        values.put("pub_date", "20240105");
        values.put("reg_date", regDate);
        RuntimeEnvironment.getApplication().getContentResolver().insert(DatabaseProvider.scrapUri, values);
    }

    /** A row as shown once the list has laid out its latest change. */
    static View row(RecyclerView list, int position) {
        // Idling first lets the RecyclerView lay out its latest adapter change; without it
        // findViewHolderForAdapterPosition can return null and reading itemView throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> titles(List<NewsData> list) {
        List<String> out = new ArrayList<>();
        list.forEach(n -> out.add(n.getTitle()));
        return out;
    }

    @Test
    public void deletesOnlyTheCheckedRowsAndARowTapOpensTheArticle() throws Exception {
        insert("1", "one", 1000);
        insert("2", "two", 2000);
        insert("3", "three", 3000);
        ScrapActivity a = Robolectric.buildActivity(ScrapActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // A view holder at position 2 means all three rows are loaded and laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(Arrays.asList("three", "two", "one"), titles(a.adapter.newsList));
        assertEquals("3", a.countText.getText().toString());

        // In edit mode a row tap checks the row instead of opening it.
        a.findViewById(R.id.btn_edit).performClick();
        // Delete with nothing checked shows the notice.
        a.findViewById(R.id.btn_delete).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.msg_news_select), shadowOf(notice).getMessage().toString());
        notice.dismiss();

        // Checks rows 0 and 2, "three" and "one", so only "two" should be left after the delete.
        row(list, 0).performClick();
        row(list, 2).performClick();
        a.findViewById(R.id.btn_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.msg_news_delete_request), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs both the adapter shrunk to one item and that row laid out again.
        waitFor(() -> a.adapter.newsList.size() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(Arrays.asList("two"), titles(a.adapter.newsList));
        // Querying the provider directly shows that the delete reached the table and not just the
        // adapter.
        Cursor c = a.getContentResolver().query(DatabaseProvider.scrapUri, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("2", c.getString(c.getColumnIndex("news_no")));
        c.close();

        // Back in browse mode a row tap opens the article viewer for scraps (type 450).
        a.findViewById(R.id.btn_complete).performClick();
        row(list, 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(33, started.requestCode);
        assertEquals(450, started.intent.getIntExtra("extra_type", 0));
        // extra_position indexes the static NewsUtils.newsList, which now holds only the remaining
        // scrap.
        assertEquals("two", NewsUtils.newsList.get(started.intent.getIntExtra("extra_position", -1)).getTitle());

        // Unscrapped there, the article is gone from the list on return.
        NewsViewActivity viewer = Robolectric.buildActivity(NewsViewActivity.class, started.intent).setup().get();
        viewer.findViewById(R.id.btn_scrap).performClick();
        viewer.finish();
        // Handing the viewer's result back makes the list load again, from a table that is now
        // empty.
        shadowOf(a).receiveResult(started.intent, shadowOf(viewer).getResultCode(), null);
        waitFor(() -> a.adapter.newsList.isEmpty());
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
    }

    @Test
    public void anEmptyScrapTableEndsTheSpinnerWithTheEmptyNotice() throws Exception {
        ScrapActivity a = Robolectric.buildActivity(ScrapActivity.class).setup().get();
        // newsList stays null until the load ends, so it turning non-null marks the end even when
        // there are no rows.
        waitFor(() -> a.adapter.newsList != null);
        assertEquals(View.INVISIBLE, a.progressView.getVisibility());
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
    }

    @Test
    public void pushModeUnregistersTheLegacyTokenThenRegistersItAgain() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).get();
        // Starting and stopping a server on port 0 yields a base URL that no one answers, which
        // plays the unreachable legacy server.
        HttpServer stopped = StubServer.start(0);
        stopped.stop(0);
        HttpServer server = StubServer.start(0);
        try {
            // No answer from the legacy server: nothing is registered.
            System.setProperty("mk.server", StubServer.baseUrl(stopped));
            NewsLoadTask task = new NewsLoadTask(intro, "tok-1");
            task.execute(null);
            // The task's subscription is disposed once its work ends; mk.server is switched to the
            // live server only after that, so the empty token list shows that nothing was
            // registered.
            waitFor(() -> task.subscription.isDisposed());
            System.setProperty("mk.server", StubServer.baseUrl(server));
            assertEquals(Arrays.asList(), StubServer.tokens());

            new NewsLoadTask(intro, "tok-1").execute(null);
            // Against a live server the task unregisters tok-1 and then registers it again.
            waitFor(() -> StubServer.tokens().contains("tok-1"));
            assertEquals(Arrays.asList("tok-1"), StubServer.unregistered());
        } finally {
            // Stopping the server and clearing mk.server in finally means a failed assertion
            // cannot leave later tests pointed at a dead port.
            server.stop(0);
            System.clearProperty("mk.server");
        }
    }
}
