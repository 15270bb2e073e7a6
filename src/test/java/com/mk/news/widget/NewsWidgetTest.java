/*
 * Exercises the home-screen news widget through Robolectric's widget manager and direct
 * broadcasts, with a local stub server and the app's DatabaseProvider behind it. Adding a widget
 * starts a fetch on the static NewsWidget.contentThread. The tests join that thread and idle the
 * main looper so the redraw runs. They then check the cached WIDGET_SVC row, the last update time
 * in prefs, the loading text and the list. Further tests cover the tap path from a row to
 * MainActivity, a widget added while the server is unreachable and its reload, and the settings
 * screen's theme and transparency. They also cover the staleness rule that decides whether a
 * resize refetches, and removal of the cached row when the last widget goes.
 */
package com.mk.news.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mk.news.R;
import com.mk.news.activity.MainActivity;
import com.mk.news.manager.DatabaseProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import stubs.server.StubServer;
import worker.ContentThread;

/**
 * The home-screen widget as the system drives it: widgets made by ShadowAppWidgetManager (which sends
 * APPWIDGET_UPDATE to the provider), broadcasts to NewsWidget, its list served by ListRemoteViewService.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsWidgetTest {
    private HttpServer server;
    private Application app;
    private SharedPreferences prefs;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("mk.server", StubServer.baseUrl(server));
        // Registers the provider under its authority so queries on dataSourceUri, from the widget
        // code and from dataSourceRows alike, reach it.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.mk.news.manager.DatabaseProvider");
        app = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE; this is the "pref" file where the tests read the theme,
        // transparency and update time.
        prefs = app.getSharedPreferences("pref", 0);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A real host view is the parent of the widget's views; Robolectric's reapply has none, and
        // setRemoteAdapter then refuses to bind. Applying afresh gives it an AppWidgetHostView.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("mk.server");
    }

    private long updateTime() {
        // 0 when the key is absent, which the tests treat as no successful fetch yet.
        return prefs.getLong("widget_updatetime_2147483647", 0);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a widget (its APPWIDGET_UPDATE forces a fetch) and waits for the fetch and redraw. */
    private int addWidget() throws InterruptedException {
        int id = widgets.createWidget(NewsWidget.class, R.layout.widget_news_new);
        // Joining the thread started by the update lets the fetch finish before idle runs the
        // redraw posted to the main looper.
        NewsWidget.contentThread.join();
        idle();
        return id;
    }

    /** A broadcast as the system delivers it: a new receiver instance each time. */
    private void receive(Intent intent) {
        // A new instance per call, so nothing kept in receiver fields can carry over between
        // broadcasts.
        new NewsWidget().onReceive(app, intent);
    }

    private int dataSourceRows() {
        // Counts cached rows for the widget's service code; the tests expect 1 after a fetch and 0
        // once the last widget is deleted.
        try (Cursor c = app.getContentResolver().query(DatabaseProvider.dataSourceUri, null,
                "service_code = ?", new String[]{"WIDGET_SVC"}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void updateFetchesTheListAndATappedRowOpensItsArticle() throws Exception {
        View view = widgets.getViewFor(addWidget());
        assertEquals(1, dataSourceRows());
        assertTrue(updateTime() > 0);
        assertEquals(View.INVISIBLE, view.findViewById(R.id.text_loading).getVisibility());
        ListView list = view.findViewById(R.id.list_view);
        assertTrue(list.getAdapter() instanceof RemoteViewsAdapter);

        // The host binds ListRemoteViewService and calls onDataSetChanged on first connect; its rows
        // come back marked as collection children, which is what makes their fill-in intents count.
        RemoteViewsFactory factory = Robolectric.buildService(ListRemoteViewService.class).create().get()
                .onGetViewFactory(new Intent(app, ListRemoteViewService.class));
        factory.onCreate();
        factory.onDataSetChanged();
        // Three rows, as served by the stub's widget list.
        assertEquals(3, factory.getCount());
        // A plain adapter that serves the factory's rows, so the ListView can lay out real row
        // views from them.
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return factory.getCount(); }
            public Object getItem(int i) { return null; }
            public long getItemId(int i) { return factory.getItemId(i); }
            public View getView(int i, View convertView, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(i);
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(app, parent);
            }
        });
        // An exact 480 by 800 pass lays out the children; without it getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Index 1 is the second row, matching position 1 in the click below.
        View row = list.getChildAt(1);
        assertEquals("샘플 기사 둘: 증시 마감 시황",
                ((TextView) row.findViewById(R.id.text_widget_title)).getText().toString());

        // The tap sends the widget's LIST template filled in with the row's link.
        list.performItemClick(row, 1, 1);
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(100002, started.getIntExtra("extra_call_type", 0));
        assertEquals("https://www.news.example/news/2025/100002/", started.getStringExtra("extra_params"));

        // A link that is no URL opens nothing.
        app.sendBroadcast(new Intent("com.mk.news.widget.action.LIST").setClass(app, NewsWidget.class)
                .putExtra("com.mk.news.widget.extra.ITEM", "not a link"));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aWidgetAddedWhileTheServerIsDownIsDrawnAndItsReloadFetches() throws Exception {
        // An address the fetch fails on, so the widget is drawn without data.
        System.setProperty("mk.server", "http://127.0.0.1:1");
        int id = addWidget();
        // With no successful fetch, no update time is stored and the loading text stays visible.
        assertEquals(0, updateTime());
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.text_loading).getVisibility());

        System.setProperty("mk.server", StubServer.baseUrl(server));
        widgets.getViewFor(id).findViewById(R.id.btn_reload).performClick();
        // Polls up to 400 rounds of 50 ms until the loading text hides, meaning the reload's fetch
        // finished and the widget redrew.
        for (int i = 0; i < 400 && widgets.getViewFor(id).findViewById(R.id.text_loading).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.INVISIBLE, widgets.getViewFor(id).findViewById(R.id.text_loading).getVisibility());
    }

    @Test
    public void settingsScreenSavesThemeAndTransparencyAndRedrawsTheWidget() throws Exception {
        int id = addWidget();
        widgets.getViewFor(id).findViewById(R.id.btn_setting).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetConfigure.class.getName(), settings.getComponent().getClassName());
        // Builds the activity from the very intent the button started, so it gets the same extras
        // the widget sent.
        WidgetConfigure screen = Robolectric.buildActivity(WidgetConfigure.class, settings).setup().get();

        screen.findViewById(R.id.btn_theme_dark).performClick();
        idle();
        // The dark theme is stored as 2, and the widget is redrawn at once with white text and the
        // dark background.
        assertEquals(2, prefs.getInt("widget_theme", 0));
        View view = widgets.getViewFor(id);
        assertEquals(Color.WHITE, ((TextView) view.findViewById(R.id.text_update_time)).getCurrentTextColor());
        ImageView background = view.findViewById(R.id.area_background);
        assertEquals(R.drawable.widget_bg_dark, shadowOf(background.getDrawable()).getCreatedFromResId());

        // The user moves the bar from 100 down to 50.
        SeekBar bar = screen.findViewById(R.id.seekbar_transparent);
        // With a key step of 50, one DPAD_LEFT press moves the bar from 100 to 50, the same change
        // a drag would make.
        bar.setKeyProgressIncrement(50);
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        idle();
        assertEquals(50, prefs.getInt("widget_trans", 0));
        background = widgets.getViewFor(id).findViewById(R.id.area_background);
        // 127 is 255 × 50 / 100 with the fraction dropped: full alpha scaled to 50 percent.
        assertEquals(127, background.getImageAlpha());
    }

    @Test
    public void onlyStaleDataIsFetchedAgainUnlessTheReloadButtonForcesIt() throws Exception {
        int id = addWidget();
        Intent resized = new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);

        long nineMinutesAgo = System.currentTimeMillis() - 9 * 60 * 1000L;
        // Data nine minutes old counts as fresh, so the resize below must not start a fetch;
        // assertSame shows the static thread was not replaced.
        prefs.edit().putLong("widget_updatetime_2147483647", nineMinutesAgo).commit();
        ContentThread fetched = NewsWidget.contentThread;
        receive(resized);
        assertSame(fetched, NewsWidget.contentThread);

        // The reload button fetches however fresh the data is.
        widgets.getViewFor(id).findViewById(R.id.btn_reload).performClick();
        // Polls until the forced fetch writes a newer time; the join that follows keeps the fetch
        // from overlapping the next step.
        for (int i = 0; i < 400 && updateTime() == nineMinutesAgo; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(updateTime() > nineMinutesAgo);
        NewsWidget.contentThread.join();

        // Data ten minutes old counts as stale, so the same resize now starts a new thread, and
        // its fetch stores a newer time.
        long tenMinutesAgo = System.currentTimeMillis() - 10 * 60 * 1000L;
        prefs.edit().putLong("widget_updatetime_2147483647", tenMinutesAgo).commit();
        fetched = NewsWidget.contentThread;
        receive(resized);
        assertNotSame(fetched, NewsWidget.contentThread);
        NewsWidget.contentThread.join();
        assertTrue(updateTime() > tenMinutesAgo);
    }

    @Test
    public void deletingTheLastWidgetRemovesTheCachedRow() throws Exception {
        // The system has already removed the widget when it sends APPWIDGET_DELETED: none is left.
        receive(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        NewsWidget.contentThread.join();
        assertEquals(1, dataSourceRows());
        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED);
        // Copying the base intent keeps it free of extras for its second use; with no widget
        // present, id 7 is not one of this provider's widgets.
        receive(new Intent(deleted).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        assertEquals(0, dataSourceRows());

        // While another widget of this provider remains, the row stays.
        int id = addWidget();
        // id + 1 is not the widget just added, so that widget still exists and the row must stay.
        receive(new Intent(deleted).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id + 1));
        assertEquals(1, dataSourceRows());
    }
}
