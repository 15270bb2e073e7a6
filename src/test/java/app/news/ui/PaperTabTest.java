/*
 * Tests the paper tab end to end under Robolectric. Each test serves paper data from a local
 * StubServer at the address in the mk.server system property, fixes the device's local time with a
 * made-up time zone, and selects the tab in MainActivity. It then waits for the fragment's load
 * task to finish by polling while running the main looper. The checks cover rows in the paper_info
 * and paper_news tables, files under the paper directory, SharedPreferences keys, toasts, and how
 * touches on a page map to articles. Later tests cover the thumbnail scale type, the thumbnail
 * picker and the article XML parser on their own.
 */
package app.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mk.news.R;
import com.mk.news.activity.MainActivity;
import com.mk.news.activity.NewsViewActivity;
import com.mk.news.data.ImageInfo;
import com.mk.news.data.NewsData;
import com.mk.news.manager.DatabaseProvider;
import com.mk.news.paper.PaperInfo;
import com.mk.news.view.CustomScaleTypeImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.news.util.NewsTextFormatter;
import parser.WorkerPool;
import stubs.server.StubServer;
import ui.pager.PaperThumbFragment;

/**
 * The paper tab as MainActivity hosts it (tab 2, after login), its load task run by selecting the
 * tab against the server stand-in (stubs/server/data/paper: 20250301, pages 1 and 2).
 */
@RunWith(RobolectricTestRunner.class)
public class PaperTabTest {
    /**
     * Leading part of every downloaded file name; paperFile adds the page file name, such as
     * page01.pdf, after it.
     */
    static final String FILE = "app.dailypaper.examplepaper20250301";
    HttpServer server;
    /**
     * The default zone is saved before any test changes it, and tearDown puts it back.
     */
    TimeZone zone = TimeZone.getDefault();
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl then reports the address actually
        // bound.
        server = StubServer.start(0);
        // The app reads its server address from this property, so it is set before any screen
        // starts.
        System.setProperty("mk.server", StubServer.baseUrl(server));
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.mk.news.manager.DatabaseProvider");
        // Cached once per process; each test has its own files directory.
        app.util.NewsUtils.paperDir = null;
        // A login cookie for the paper domain lets the tab get past its login step.
        CookieManager.getInstance().setCookie("https://account.paper.example/login", "token=t1; Domain=.paper.example");
        // Noon by default, well away from the 05:00 edition change that two tests probe.
        localTime(12 * 60);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
        System.clearProperty("mk.server");
        TimeZone.setDefault(zone);
    }

    /** Makes the device clock read about minuteOfDay local time. */
    static void localTime(int minuteOfDay) {
        // The offset is the target time of day minus the current UTC time of day, folded into
        // 0..day. For noon at 03:00 UTC it gives +9 h. At 20:00 UTC, -28,800,000 % day stays
        // negative in Java, so adding a day and taking % again gives 57,600,000.
        long day = 86400000L, offset = ((minuteOfDay * 60000L - System.currentTimeMillis() % day) % day + day) % day;
        // An offset over half a day is shifted down by a day to stay within ±12 h, so 57,600,000
        // becomes -28,800,000 (UTC-8). Only "about" the minute holds, since the clock keeps
        // running.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "paper"));
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 400 passes of 50 ms, about 20 s, each one running what background work has posted
        // to the main looper. The final assert fails the test if the condition still does not
        // hold.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean finished(PaperTabFragment tab) {
        // A load task is done once its subscription exists and has been disposed; a null task or
        // subscription counts as not done.
        return tab.loadTask != null && tab.loadTask.subscription != null && tab.loadTask.subscription.isDisposed();
    }

    /** Starts MainActivity, taps the paper tab and waits for the load task it ran. */
    PaperTabFragment selectPaperTab() throws InterruptedException {
        // A test that needs its own activity controller sets main first, and a second call in one
        // test reuses the activity.
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the news tab first means each call reaches the paper tab from another tab,
        // including the second call in the first test.
        main.newsTab.performClick();
        main.paperTab.performClick();
        // instantiateItem returns the pager's existing fragment for position 2 rather than a new
        // one.
        PaperTabFragment tab = (PaperTabFragment) main.pagerAdapter.instantiateItem(main.contentPager, 2);
        assertEquals(2, main.contentPager.getCurrentItem());
        // The tab's load task may run off the UI thread, hence the polling wait.
        waitUntil(() -> finished(tab));
        return tab;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    static int rows(Uri uri, String where) {
        // The cursor is closed by try-with-resources; a null where counts every row of the table.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, null, null)) {
            return c.getCount();
        }
    }

    static File paperFile(String name) {
        // Files live under the app's files directory in paper/, named FILE plus the page file
        // name.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "paper/" + FILE + name);
    }

    @Test
    public void downloadFillsBothTablesAndFilesOnceAndASecondSelectionFetchesNothing() throws Exception {
        // From 05:00 the day's own date is the current one.
        localTime(5 * 60 + 30);
        // 05:30 local makes the server's edition the one to fetch.
        PaperTabFragment tab = selectPaperTab();

        assertEquals(main.getString(R.string.msg_paper_receive_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(DatabaseProvider.paperInfoUri, "paper_date = '20250301'"));
        assertEquals(1, rows(DatabaseProvider.paperInfoUri, "page_number = 2 AND page_size = 'A3' AND url_pdf LIKE '%page02.pdf'"));
        // Page 1 gets four articles and page 2 two, six in all, the total checked after the second
        // selection.
        assertEquals(4, rows(DatabaseProvider.paperNewsUri, "paper_date = '20250301' AND page_number = 1"));
        assertEquals(2, rows(DatabaseProvider.paperNewsUri, "paper_date = '20250301' AND page_number = 2"));
        // An article's areas, its image list and its order on the page.
        assertEquals(1, rows(DatabaseProvider.paperNewsUri, "news_id = '2025_000102' AND order_idx = 1"
                + " AND coordinate = '40,380,300,620;40,640,300,860'"));
        // In Java "\b" is a backspace character, so the pattern needs photo02.png followed by two
        // backspaces in the stored image text.
        assertEquals(1, rows(DatabaseProvider.paperNewsUri, "news_id = '2025_000201' AND image LIKE '%photo02.png\b\b%'"));
        for (String name : new String[] {"page01.pdf", "page01.png", "page02.pdf", "page02.png"}) {
            assertTrue(name, paperFile(name).length() > 0);
        }
        assertEquals("20250301", prefs().getString("paper_complete_date", null));
        // request_date records the day the request was made for: today at 05:30.
        assertEquals(NewsTextFormatter.formatCompactDate(new Date()), prefs().getString("request_date", null));
        assertEquals(2, tab.adapter.getCount());
        assertEquals(View.GONE, tab.loadingView.getVisibility());

        // Selected again with the server gone: the stored paper stays and nothing is fetched.
        server.stop(0);
        server = null;
        System.setProperty("mk.server", "http://127.0.0.1:1");
        int toasts = ShadowToast.shownToastCount();
        selectPaperTab();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(2, tab.adapter.getCount());
        // Still six rows: nothing was stored a second time.
        assertEquals(6, rows(DatabaseProvider.paperNewsUri, null));
    }

    @Test
    public void beforeFiveTheEditionOfThePreviousDayIsCurrent() throws Exception {
        localTime(4 * 60 + 30);
        selectPaperTab();
        // At 04:30 the requested day is yesterday, computed as now minus 86,400,000 ms.
        assertEquals(NewsTextFormatter.formatCompactDate(new Date(System.currentTimeMillis() - 86400000L)),
                prefs().getString("request_date", null));
    }

    /**
     * Builds a paper_info row for the 20250301 edition, with the given page image and PDF names,
     * so a test can seed stored pages.
     */
    static ContentValues page(int number, String image, String pdf) {
        ContentValues values = new ContentValues();
        values.put("paper_date", "20250301");
        values.put("page_number", number);
        values.put("section_id", "01");
        values.put("category_id", String.valueOf(number));
        values.put("url_xml", "https://app.dailypaper.example/paper/20250301/news0" + number + ".xml");
        values.put("image", "https://app.dailypaper.example/paper/20250301/" + image);
        values.put("url_pdf", "https://app.dailypaper.example/paper/20250301/" + pdf);
        values.put("page_size", "A1");
        return values;
    }

    @Test
    public void aMissingPagePdfFailsTheRunButAMissingPageImageDoesNot() throws Exception {
        // The stored edition is the server's, so its stored pages are used: page 1's image and
        // page 2's PDF are not on the server.
        RuntimeEnvironment.getApplication().getContentResolver().bulkInsert(DatabaseProvider.paperInfoUri,
                new ContentValues[] {page(1, "page09.png", "page01.pdf"), page(2, "page02.png", "page09.pdf")});
        // A stored paper_date equal to the server's edition makes the run use the seeded rows
        // instead of the server's page list.
        prefs().edit().putString("paper_date", "20250301").commit();

        PaperTabFragment tab = selectPaperTab();

        // Page 2's missing PDF fails the run, while page 1's missing image does not stop its
        // articles and PDF from being stored.
        assertEquals(main.getString(R.string.msg_receive_failed), ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("paper_complete_date", null));
        assertEquals(4, rows(DatabaseProvider.paperNewsUri, "page_number = 1"));
        // Page 2 gets no articles.
        assertEquals(0, rows(DatabaseProvider.paperNewsUri, "page_number = 2"));
        assertTrue(paperFile("page01.pdf").length() > 0);
        // A failed PDF download leaves no file behind.
        assertFalse(paperFile("page09.pdf").exists());
        assertEquals(2, tab.adapter.getCount());
    }

    @Test
    public void aPageWhoseArticlesFailToDownloadLeavesTheRunUnfinished() throws Exception {
        // Only page 2's article XML address points to a file the server lacks.
        ContentValues second = page(2, "page02.png", "page02.pdf");
        second.put("url_xml", "https://app.dailypaper.example/paper/20250301/news09.xml");
        RuntimeEnvironment.getApplication().getContentResolver().bulkInsert(DatabaseProvider.paperInfoUri,
                new ContentValues[] {page(1, "page01.png", "page01.pdf"), second});
        prefs().edit().putString("paper_date", "20250301").commit();

        selectPaperTab();

        assertEquals(main.getString(R.string.msg_receive_failed), ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("paper_complete_date", null));
        // Page 1's four articles are still stored even though the run as a whole fails.
        assertEquals(4, rows(DatabaseProvider.paperNewsUri, "page_number = 1"));
    }

    /** A touch at (x, y) in PDF points of the page, scaled as the PDF view shows the page. */
    static void touch(PaperPageFragment page, int action, float x, float y) {
        // The x and y given in page points are multiplied by the PDF view's shown page width
        // divided by 600 to get view pixels.
        float scale = page.pdfView.getPageSize(0).getWidth() / 600f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * scale, y * scale, 0);
        page.selectionView.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(PaperPageFragment page, float x, float y) {
        touch(page, MotionEvent.ACTION_DOWN, x, y);
        touch(page, MotionEvent.ACTION_UP, x, y);
    }

    /** The provider, its bulk insert held before a page's fourth article until the test lets it go on. */
    public static class HeldProvider extends DatabaseProvider {
        /**
         * Both semaphores start at zero: reached tells the test that a bulk insert has stopped,
         * and go lets it continue.
         */
        static final Semaphore reached = new Semaphore(0), go = new Semaphore(0);

        @Override
        public int bulkInsert(Uri uri, ContentValues[] values) {
            // Rows go in one at a time through insert, so the three stored before the hold are
            // visible while the insert waits; a batch of three or fewer never stops.
            for (int i = 0; i < values.length; i++) {
                // Only the fourth value of a batch blocks; page 1's four articles hit it, page 2's
                // two do not.
                if (i == 3) {
                    reached.release();
                    go.acquireUninterruptibly();
                }
                insert(uri, values[i]);
            }
            return values.length;
        }
    }

    @Test
    public void aTouchInsideAnArticlePicksItAndATapOpensThePageArticles() throws Exception {
        // Registered under the same authority as the real provider, so the app's inserts reach
        // this subclass.
        Robolectric.setupContentProvider(HeldProvider.class, "com.mk.news.manager.DatabaseProvider");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.paperTab.performClick();
        PaperTabFragment tab = (PaperTabFragment) main.pagerAdapter.instantiateItem(main.contentPager, 2);
        // The UI thread builds the pages while page 1's articles are being stored, then runs
        // nothing more until every page is stored.
        assertTrue(HeldProvider.reached.tryAcquire(10, TimeUnit.SECONDS));
        // Running the main looper while the insert is held shows that UI work can run during
        // storage.
        shadowOf(Looper.getMainLooper()).idle();
        HeldProvider.go.release();
        // The completion flag is polled without running the looper, so no UI task can run between
        // the release and the end of storage.
        for (int i = 0; i < 400 && prefs().getString("paper_complete_date", null) == null; i++) Thread.sleep(50);
        waitUntil(() -> finished(tab));
        // The first paper page, taken from the tab's own pager.
        PaperPageFragment page = (PaperPageFragment) tab.adapter.instantiateItem(tab.viewPager, 0);
        // The page can be touched only once the PDF view is shown, its point width is known and
        // its article list has been read.
        waitUntil(() -> page.pdfView.getVisibility() == View.VISIBLE && page.pageWidthPoints > 0 && page.newsList != null);
        // Cleared so the first recorded event is the one this tap causes.
        FirebaseAnalytics.events.clear();

        // Between the two areas of a rectangle article, and in the notch of the L-shaped polygon.
        tap(page, 170, 630);
        // Both misses clear the pick: no index, hidden bubble, inactive selection view and no
        // started activity.
        assertEquals(-1, page.selectedIndex);
        tap(page, 350, 620);
        assertEquals(-1, page.selectedIndex);
        assertEquals(View.INVISIBLE, page.bubbleText.getVisibility());
        assertFalse(page.selectionView.active);
        assertNull(shadowOf(main).getNextStartedActivity());

        touch(page, MotionEvent.ACTION_DOWN, 440, 780);
        // Touch down alone picks the article and shows its title in the bubble; index 3 is the ad.
        assertEquals(3, page.selectedIndex);
        assertEquals("AD", page.bubbleText.getText().toString());
        assertEquals(View.VISIBLE, page.bubbleText.getVisibility());
        assertTrue(page.selectionView.active);
        // assertSame: the selection view draws the very coordinate object of the picked article.
        assertSame(((NewsData) page.newsList.get(3)).getCoords(), page.selectionView.paths);

        touch(page, MotionEvent.ACTION_DOWN, 500, 600);
        assertEquals(2, page.selectedIndex);
        touch(page, MotionEvent.ACTION_UP, 500, 600);
        // Lifting the finger on a picked article opens the article viewer.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(449, intent.getIntExtra("extra_type", 0));
        // The page's articles without the ad, opened at the one picked.
        assertEquals(2, intent.getIntExtra("extra_position", -1));
        // The ad comes after the picked article, so index 2 is the same in the page list and in
        // the list without the ad.
        assertEquals(3, app.news.util.NewsUtils.newsList.size());
        assertEquals("2025_000103", ((NewsData) app.news.util.NewsUtils.newsList.get(2)).getNewsId());
        assertEquals("select_article", FirebaseAnalytics.events.get(0).first);
    }

    @Test
    public void onAPageWhoseFirstArticleHasNoAreaATapOpensTheArticleUnderItAndAgainAfterReturning() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // main is already set, so selectPaperTab uses this controller's activity.
        PaperTabFragment tab = selectPaperTab();
        tab.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        PaperPageFragment page = (PaperPageFragment) tab.adapter.instantiateItem(tab.viewPager, 1);
        waitUntil(() -> page.pdfView.getVisibility() == View.VISIBLE && page.pageWidthPoints > 0 && page.newsList != null);

        touch(page, MotionEvent.ACTION_DOWN, 300, 600);
        // The first article has no area, so the touch picks index 1 instead.
        assertEquals(1, page.selectedIndex);
        assertEquals("원화 가치 소폭 상승", page.bubbleText.getText().toString());
        touch(page, MotionEvent.ACTION_UP, 300, 600);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("extra_position", -1));
        assertEquals("2025_000202", ((NewsData) app.news.util.NewsUtils.newsList.get(1)).getNewsId());
        // One tap opens one viewer; back from it, the page opens an article again.
        tap(page, 300, 600);
        // A second tap before leaving the screen starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Pausing and resuming the activity lets the page open an article again.
        controller.pause().resume();
        tap(page, 300, 600);
        assertEquals(NewsViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Rebuilt, as a new run of the paper task rebuilds it, the page shows its thumbnail until
        // the PDF has loaded; a tap then opens nothing.
        tab.adapter.hasChanged = true;
        tab.adapter.notifyDataSetChanged();
        tab.adapter.hasChanged = false;
        PaperPageFragment rebuilt = (PaperPageFragment) tab.adapter.instantiateItem(tab.viewPager, 1);
        assertEquals(View.INVISIBLE, rebuilt.pdfView.getVisibility());
        long now = SystemClock.uptimeMillis();
        // These raw coordinates are not scaled through the PDF view, because it is still INVISIBLE
        // at this point.
        rebuilt.selectionView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 600, 0));
        rebuilt.selectionView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 600, 0));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aLandscapeThumbnailIsScaledForItsFirstFrame() throws Exception {
        // Scale type 11, as a landscape page sets it: the page is scaled to its first frame.
        CustomScaleTypeImageView thumb = new CustomScaleTypeImageView(RuntimeEnvironment.getApplication(), null);
        thumb.setCustomScaleType(11);
        // A 200x100 bitmap in a 100x50 view: 100/200 gives the 0.5 X scale checked below.
        thumb.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        thumb.layout(0, 0, 100, 50);
        float[] values = new float[9];
        thumb.getImageMatrix().getValues(values);
        assertEquals(0.5f, values[Matrix.MSCALE_X], 0f);
    }

    @Test
    public void aThumbnailPickMovesThePaperPager() throws Exception {
        PaperTabFragment tab = selectPaperTab();
        // The thumbnail button opens the preview dialog as a child fragment of the tab, so the
        // loop finds it among the tab's fragments.
        tab.getView().findViewById(R.id.btn_thumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoPreviewDialogFragment dialog = null;
        for (androidx.fragment.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof PhotoPreviewDialogFragment) dialog = (PhotoPreviewDialogFragment) f;
        }
        // Position 1 is the second page's thumbnail.
        PaperThumbFragment thumb = (PaperThumbFragment) dialog.pagerAdapter.instantiateItem(dialog.viewPager, 1);

        thumb.getView().findViewById(R.id.image_thumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The pick moves the paper pager to that page and dismisses the dialog.
        assertEquals(1, tab.viewPager.getCurrentItem());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void articleXmlKeepsEveryAreaAndImageOfAnArticle() throws Exception {
        // Section and category come from the PaperInfo passed in, not from the XML.
        PaperInfo paper = new PaperInfo();
        paper.section = "02";
        paper.category = "3";
        ArrayList<NewsData> list = WorkerPool.parseNews(paper, "<NEWS_LIST><NEWS><NEWS_ID>n1</NEWS_ID>"
                + "<BYLINE><NAME>x</NAME></BYLINE><TITLE><![CDATA[a <b>b</b>]]></TITLE>"
                + "<COORDINATE> 40, 60,\n 300, 260 </COORDINATE><COORDINATE> </COORDINATE>"
                + "<COORDINATE>320,380,560,380,440,560</COORDINATE>"
                + "<IMAGE><IMAGE_URL>u1</IMAGE_URL><IMAGE_DESC>d1</IMAGE_DESC></IMAGE><IMAGE><IMAGE_URL>u2</IMAGE_URL></IMAGE>"
                + "</NEWS><NEWS><NEWS_ID>n2</NEWS_ID></NEWS></NEWS_LIST>");

        assertEquals(2, list.size());
        NewsData news = list.get(0);
        assertEquals("a <b>b</b>", news.getTitle());
        assertEquals("02", news.getPaperSection());
        assertEquals("3", news.getPaperCategory());
        // Blanks are dropped, so every area reads back as numbers; an empty area is left out.
        assertEquals("40,60,300,260;320,380,560,380,440,560", news.tempCoords);
        assertEquals(2, news.getImage_list().size());
        ImageInfo second = news.getImage_list().get(1);
        assertEquals("u2", second.getImage_url());
        // The second image has no IMAGE_DESC element, so its description is null.
        assertNull(second.getImage_desc());
        // Stored and read back, a missing description stays missing rather than the text "null".
        assertNull(((ImageInfo) app.util.NewsUtils.parseImages(app.util.NewsUtils.serializeImages(news.getImage_list())).get(1)).getImage_desc());
        // An article with no COORDINATE element has null tempCoords, not an empty string.
        assertNull(list.get(1).tempCoords);
    }
}
