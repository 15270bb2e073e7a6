/*
 * Opens NewsViewActivity with the intent that NewsUtils.openNewsView builds from a list of
 * NewsData, and checks the article page and the PhotoViewerActivity it leads to. The checks cover
 * scrapping into the content provider and back, splitting the body at image markers into text and
 * photo blocks, card news paging, tap, swipe and pinch handling in the photo pager, the font size
 * range and the share text. Before each test the provider is registered, the cached news list and
 * the recorded analytics events are cleared, and an HTTP server is started with its address in the
 * mk.server system property. tearDown stops the server and clears the property. The static helpers
 * build articles, run the looper and build touch events.
 */
package com.mk.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mk.news.R;
import com.mk.news.data.ImageInfo;
import com.mk.news.data.NewsData;
import com.mk.news.manager.DatabaseProvider;
import com.mk.news.view.TouchControlViewPager;
import com.mk.news.view.ZoomableImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.news.ui.NewsDetailFragment;
import app.news.util.NewsUtils;
import stubs.server.StubServer;
import viewer.CardPageView;

/** The article viewer as a paper page opens it (NewsUtils.openNewsView), and the photo viewer it opens. */
@RunWith(RobolectricTestRunner.class)
public class ArticleViewTest {
    /**
     * Started fresh in each setUp and stopped with no delay in tearDown.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Registers the provider under its authority so that scrapRows and NewsUtils.loadNewsList
        // reach it.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.mk.news.manager.DatabaseProvider");
        // Cleared so that a list cached by an earlier test is not what loadNewsList returns.
        NewsUtils.cachedNews = null;
        FirebaseAnalytics.events.clear();
        // Photos load from the server stand-in.
        server = StubServer.start(0);
        // start(0) binds any free port, so the property is set only after starting, from the URL
        // of the port actually bound.
        System.setProperty("mk.server", StubServer.baseUrl(server));
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("mk.server");
    }

    /**
     * Builds an article with a fixed publication date and one image per caption, its URL numbered
     * by position (0.png, 1.png, ...), so caption order is image order; with no captions the image
     * list is empty rather than null.
     */
    static NewsData news(String year, String no, String title, String link, String content, String... captions) {
        NewsData n = new NewsData();
        n.setYear(year);
        n.setNo(no);
        n.setTitle(title);
        n.setLink(link);
        n.setContent(content);
        n.setPub_date("20240105");
        ArrayList<ImageInfo> images = new ArrayList<>();
        for (String caption : captions) {
            ImageInfo info = new ImageInfo();
            info.setImage_url("https://img.example/popup/" + images.size() + ".png");
            info.setImage_desc(caption);
            images.add(info);
        }
        n.setImage_list(images);
        return n;
    }

    /**
     * Runs every task already queued on the main looper without moving its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the viewer from a paper page's activity with the intent NewsUtils.openNewsView starts. */
    static NewsViewActivity open(NewsData... items) {
        // A plain FragmentActivity calls openNewsView; the intent it starts is read back from its
        // shadow rather than launched.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsUtils.openNewsView(host, 449, new ArrayList<>(Arrays.asList(items)), 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Building with that same intent hands the viewer the extras that openNewsView put in;
        // idling then lets the pager create its pages.
        NewsViewActivity activity = Robolectric.buildActivity(NewsViewActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static NewsDetailFragment page(NewsViewActivity a) {
        // instantiateItem is asked for the pager's current position, giving the page being shown.
        return (NewsDetailFragment) a.newsAdapter.instantiateItem(a.viewPager, a.viewPager.getCurrentItem());
    }

    /**
     * Counts the scrap rows for one article number; 0 means the article is not scrapped, and the
     * cursor is closed before returning.
     */
    static int scrapRows(String no) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(DatabaseProvider.scrapUri, null, "news_no = ?", new String[]{no}, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    @Test
    public void scrapAddsTheRowAndScrappingAgainRemovesIt() {
        NewsViewActivity a = open(news("2024", "11", "Title", null, "Body", "cap"));
        View scrap = a.findViewById(R.id.btn_scrap);
        assertFalse(scrap.isSelected());

        scrap.performClick();
        assertEquals(1, scrapRows("11"));
        assertTrue(scrap.isSelected());
        assertEquals(a.getString(R.string.msg_scrap_add_success), ShadowToast.getTextOfLatestToast());
        // The stored row keeps the photo list.
        NewsUtils.cachedNews = null;
        assertEquals("cap", ((NewsData) NewsUtils.loadNewsList(a).get(0)).getImage_list().get(0).getImage_desc());

        scrap.performClick();
        assertEquals(0, scrapRows("11"));
        assertFalse(scrap.isSelected());
        assertEquals(a.getString(R.string.msg_scrap_del_success), ShadowToast.getTextOfLatestToast());
        List<String> names = new ArrayList<>();
        FirebaseAnalytics.events.forEach(e -> names.add(e.first));
        // Exactly three events, in order: the screen view from opening, then one per scrap click.
        assertEquals(Arrays.asList("screen_view", "bookmark", "bookmark_cancel"), names);

        // An article with no photos reads back with none.
        NewsViewActivity b = open(news("2024", "12", "No photos", null, "Body"));
        b.findViewById(R.id.btn_scrap).performClick();
        NewsUtils.cachedNews = null;
        assertEquals(0, ((NewsData) NewsUtils.loadNewsList(b).get(0)).getImage_list().size());
    }

    /** The body blocks in order: a TextView's text, or "photo:" and a photo block's caption. */
    static List<String> blocks(NewsDetailFragment f) {
        // Children that are not TextViews are read as photo blocks, through their
        // text_image_description caption.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < f.descriptionArea.getChildCount(); i++) {
            View v = f.descriptionArea.getChildAt(i);
            out.add(v instanceof TextView ? ((TextView) v).getText().toString()
                    : "photo:" + ((TextView) v.findViewById(R.id.text_image_description)).getText());
        }
        return out;
    }

    @Test
    public void bodySplitsAtImageMarkersIntoTextAndPhotoBlocks() {
        // Photo 1 is placed at its marker; photo 0, named by no marker, goes to the top.
        NewsViewActivity a = open(news("2024", "12", "T", null,
                "Lead <b>text</b><!--[[--image1--]]//-->Tail text", "zero", "one"));
        // image1 names index 1 of ["zero", "one"], so "one" sits between the two texts; "zero" is
        // named by no marker and leads. The <b> tags are gone and the marker leaves no text.
        assertEquals(Arrays.asList("photo:zero", "Lead text", "photo:one", "Tail text"), blocks(page(a)));
        // A marker whose key lies past the image list places nothing there; its photo goes to the top.
        a = open(news("2024", "13", "T", null, "A<!--[[--image5--]]//-->B", "only"));
        assertEquals(Arrays.asList("photo:only", "A", "B"), blocks(page(a)));
        // A start marker with no end marker ends the splitting; the text before it still shows.
        a = open(news("2024", "17", "T", null, "Lead text<!--[[--image0 B", "zero"));
        assertEquals(Arrays.asList("photo:zero", "Lead text"), blocks(page(a)));
    }

    @Test
    public void cardNewsShowsItsPhotosInTheCardPager() {
        NewsData card = news("2024", "18", "Card", null, "Body", "zero", "one");
        // The card flag is what puts the photos in the card pager instead of the body.
        card.setCardYn(true);
        NewsDetailFragment f = page(open(card));
        assertEquals(View.VISIBLE, f.cardNewsArea.getVisibility());
        // One card per image, so two captions give a count of 2.
        assertEquals(2, f.cardPager.getAdapter().getCount());
        f.getView().findViewById(R.id.cardnews_left).performClick();
        // cardnews_left moves forward from page 0 to page 1, and the label shows it one-based out
        // of the total: "2 | 2".
        assertEquals(1, f.cardPager.getCurrentItem());
        assertEquals("2 | 2", ((TextView) f.getView().findViewById(R.id.cardnews_page)).getText().toString());
    }

    static void tap(View v, long at) {
        // A down and an up 20 ms apart at (50, 50); one second of looper time then lets any
        // delayed tap handling run before the overlay is read.
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the photo viewer with the magnify button of the article's body block at index child. */
    static PhotoViewerActivity magnify(NewsViewActivity a, int child) {
        // The magnify button is looked up inside the chosen body block, and the intent it starts
        // is used to build the viewer.
        page(a).descriptionArea.getChildAt(child).findViewById(R.id.btn_image_magnify).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
        idle();
        return viewer;
    }

    @Test
    public void magnifyOpensThePhotoViewerWhereATapTogglesTheOverlay() {
        NewsViewActivity a = open(news("2024", "14", "T", null, "A<!--[[--image1--]]//-->B", "zero", "one"));
        // Blocks are ["photo:zero", "A", "photo:one", "B"], so child 2 is photo "one" and the
        // viewer is expected to open on item 1.
        PhotoViewerActivity viewer = magnify(a, 2);
        TouchControlViewPager pager = viewer.findViewById(R.id.pager_photo);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("one", viewer.descText.getText().toString());
        View overlay = viewer.findViewById(R.id.area_bottom);
        // The taps are 2 s apart, so each is a separate single tap rather than part of a double
        // tap.
        long now = SystemClock.uptimeMillis();
        tap(pager, now);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        tap(pager, now + 2000);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // The caption follows the page a swipe brings.
        swipe(pager, now + 4000, 20, pager.getWidth() / 2f + 40);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("zero", viewer.descText.getText().toString());
    }

    static MotionEvent touch(long down, long at, int action, float y, float... xs) {
        // Pointer i gets id i at xs[i], all at the same y with full pressure and size; the length
        // of xs sets the pointer count.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, at, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A fast one-finger swipe from x to x + dx in four moves, 10 ms apart. */
    static void swipe(View v, long at, float x, float dx) {
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(touch(at, at, MotionEvent.ACTION_DOWN, y, x));
        for (int i = 1; i <= 4; i++) {
            // The moves land at a quarter, a half, three quarters and all of dx; the up event
            // repeats the final x.
            v.dispatchTouchEvent(touch(at, at + 10 * i, MotionEvent.ACTION_MOVE, y, x + dx * i / 4));
        }
        v.dispatchTouchEvent(touch(at, at + 40, MotionEvent.ACTION_UP, y, x + dx));
    }

    @Test
    public void pinchZoomsAboutItsFocusUpToFiveAndAZoomedPhotoFlingsOnlyFromItsEdge() {
        NewsData n = news("2024", "16", "T", null, "A", "zero", "one");
        // The URLs are cleared, and the test sets the first photo's bitmap itself.
        n.getImage_list().forEach(i -> i.setImage_url(null));
        PhotoViewerActivity viewer = magnify(open(n), 0);
        TouchControlViewPager pager = viewer.findViewById(R.id.pager_photo);
        ZoomableImageView image = ((CardPageView) viewer.photoAdapter.instantiateItem(pager, 0)).imageView;
        // A wide photo: at scale 1 it spans the view's width.
        image.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // 100 ms lets the image view fit the new bitmap before contentWidth is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float cx = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
        // 200 by 100 is wider than tall, so the width limits the fit and the content spans the
        // pager's width.
        assertEquals(pager.getWidth(), image.contentWidth, 0.5f);

        // Two fingers spread around the middle, the focus wandering by a pixel or two, far enough
        // to zoom past 5.
        long t = SystemClock.uptimeMillis();
        // Pointer index 1 is shifted into the action so that the event reads as the second finger
        // going down or up.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        pager.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, y, cx - 100));
        pager.dispatchTouchEvent(touch(t, t + 10, secondDown, y, cx - 100, cx + 100));
        // The finger gap grows 200, 252, 602, 1404 px, a ratio of about 7 that the scale caps at
        // 5; the midpoint drifts to cx + 1, then cx + 2.
        pager.dispatchTouchEvent(touch(t, t + 20, MotionEvent.ACTION_MOVE, y, cx - 125, cx + 127));
        pager.dispatchTouchEvent(touch(t, t + 30, MotionEvent.ACTION_MOVE, y, cx - 300, cx + 302));
        pager.dispatchTouchEvent(touch(t, t + 40, MotionEvent.ACTION_MOVE, y, cx - 700, cx + 704));
        pager.dispatchTouchEvent(touch(t, t + 50, secondUp, y, cx - 700, cx + 704));
        pager.dispatchTouchEvent(touch(t, t + 60, MotionEvent.ACTION_UP, y, cx - 700));
        // Capped at 5 both in the image and in the scale the pager keeps.
        assertEquals(5f, image.getCurrentScale(), 0f);
        assertEquals(5f, pager.getCurrScale(), 0f);
        // The point under the fingers stays there: the photo's left edge is at cx - 5 * cx.
        assertEquals(-4 * cx, image.getCurrentMapRect().left, 5f);

        // A fling of more than half the width pans the zoomed photo but, short of its right edge,
        // stays on the page.
        swipe(pager, t + 1000, 2 * cx - 10, -(cx + 40));
        assertEquals(0, pager.getCurrentItem());
        // The whole cx + 40 drag pans the photo: left goes from -4cx to -5cx - 40, and no page
        // turn happens.
        assertEquals(-5 * cx - 40, image.getCurrentMapRect().left, 5f);
        // Panned to its right edge, the next fling leaves for the next photo, which is not zoomed.
        swipe(pager, t + 2000, 2 * cx - 10, -6 * cx);
        // Scaled to 5 × 2cx = 10cx in a 2cx-wide view, the photo stops with left at -8cx, its
        // right edge on the view's; the rest of the drag turns the page.
        assertEquals(-8 * cx, image.getCurrentMapRect().left, 0.5f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1f, pager.getCurrScale(), 0f);
        assertEquals("one", viewer.descText.getText().toString());
    }

    static float dip(float value) {
        // Converts dp to pixels with the app's display metrics, because getTextSize returns
        // pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void fontSizeStaysWithinZeroToFiveAndIsStored() {
        NewsViewActivity a = open(news("2024", "15", "T", null, "Body"));
        // Starting from level 4, two presses up reach 5 and then test that it stays there.
        a.prefs.edit().putInt("level_font_size", 4).apply();
        NewsDetailFragment f = page(a);
        View up = f.getView().findViewById(R.id.btn_font_size_up);
        View down = f.getView().findViewById(R.id.btn_font_size_down);

        up.performClick();
        up.performClick();
        // Level 4 goes to 5 and then stays at 5; the title is then 35 dp and the first body block
        // 25 dp.
        assertEquals(5, a.getSharedPreferences("pref", 0).getInt("level_font_size", -1));
        assertEquals(dip(35), f.titleView.getTextSize(), 0.01f);
        assertEquals(dip(25), ((TextView) f.descriptionArea.getChildAt(0)).getTextSize(), 0.01f);

        // Without a floor, six presses from 5 would reach -1; the stored level stops at 0.
        for (int i = 0; i < 6; i++) {
            down.performClick();
        }
        assertEquals(0, a.getSharedPreferences("pref", 0).getInt("level_font_size", -1));
        assertEquals(dip(25), f.titleView.getTextSize(), 0.01f);
    }

    static String share(NewsViewActivity a, int position) {
        // Moves to the article at position, presses share, and returns EXTRA_TEXT from the intent
        // wrapped in the started chooser.
        a.viewPager.setCurrentItem(position);
        a.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareSendsTitleAndLinkWithTheFallbacksTheCodeGives() {
        NewsViewActivity a = open(
                news("2024", "21", "One", "https://www.news.example/a/1", "x"),
                news("2024", "22", "Two", "not a link", "x"),
                news(" YYYY ", "23", "Three", null, "<b>Plain</b> body"));
        String head = a.getString(R.string.add_share_head);
        assertTrue("the head keeps its space before the title", head.endsWith(" "));
        // A link that parses as a URL is sent as it is.
        assertEquals(head + "One\nhttps://www.news.example/a/1", share(a, 0));
        // "not a link" is replaced by url_news_link filled with the year and number.
        assertEquals(head + "Two\n" + a.getString(R.string.url_news_link, "2024", "22"), share(a, 1));
        // With no link, the body is sent with its tags stripped.
        assertEquals(head + "Three\nPlain body", share(a, 2));
    }
}
