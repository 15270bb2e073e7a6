/*
 * Draws the news home-screen widget and handles its broadcasts. drawWidgetUiLayout builds each
 * widget from the "pref" preferences (theme, transparency, last update time) and from the list
 * cached in the WIDGET_SVC file. When that file yields no items, the widget shows the loading text
 * and forces a ContentThread fetch. onReceive routes the options-changed, update, list-click,
 * configured and deleted actions by hand. onUpdate pushes the layouts to the manager and asks the
 * list to reload when dataChanged is set or the theme differs from the last one recorded. The
 * static contentThread lets a new fetch start only when no earlier one is still alive.
 */
package com.mk.news.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.mk.news.R;
import com.mk.news.activity.MainActivity;
import com.mk.news.manager.DatabaseProvider;
import com.mk.news.parser.Parsers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.news.util.NewsTextFormatter;
import app.news.util.NewsUtils;
import worker.ContentThread;

public class NewsWidget extends AppWidgetProvider {
    public static final int INITIAL_VALUE = 0;
    /**
     * Stays null until the first getPrefs call, so every read goes through getPrefs.
     */
    public SharedPreferences prefs;
    /** Shared by every receiver instance, since each broadcast gets a new one. */
    public static ContentThread contentThread;
    /**
     * When true, onUpdate reloads the list rows even without a theme change; the CONFIGURED branch
     * clears it before and after its onUpdate call.
     */
    public boolean dataChanged;

    /**
     * Reads the current theme (widget_theme, default 1) or the theme onUpdate last acted on
     * (widget_theme_prev, default 0). Because the defaults differ, the first onUpdate sees a
     * change and reloads the list.
     */
    public final int getThemeValue(Context context, boolean prev) {
        return getPrefs(context).getInt("widget_theme" + (prev ? "_prev" : ""),
                prev ? 0 : 1);
    }

    /**
     * Builds the whole view again for one widget id: theme drawables and text color, background
     * alpha, update-time label, button intents, and either the loading text or the list adapter.
     * If the cached file gives no items, it also starts a forced fetch.
     */
    public final RemoteViews drawWidgetUiLayout(final Context context, final int widgetId) {
        NewsUtils.logDebug("########## drawWidgetUiLayout :: " + widgetId);
        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_news_new);

        int bgRes = R.drawable.widget_bg_light;
        int logoRes = R.drawable.widget_l_mk;
        int refreshRes = R.drawable.widget_btn_reload_light;
        int configureRes = R.drawable.widget_btn_setting_light;
        int textColor = Color.BLACK;
        // Only the value 2 selects the dark set; any other stored value keeps the light defaults
        // above.
        if (getThemeValue(context, false) == 2) {
            bgRes = R.drawable.widget_bg_dark;
            refreshRes = R.drawable.widget_btn_reload_dark;
            configureRes = R.drawable.widget_btn_setting_dark;
            logoRes = R.drawable.widget_d_mk;
            textColor = Color.WHITE;
        }
        rv.setInt(R.id.area_background, "setImageResource", bgRes);
        // widget_trans is a 0-100 percentage mapped to a 0-255 alpha: 60 gives 0.6 * 255 = 153,
        // and the default 100 gives 255, fully opaque.
        rv.setInt(R.id.area_background, "setImageAlpha", (int) (getPrefs(context).getInt("widget_trans", 100) / 100.0F * 255.0F));

        rv.setInt(R.id.image_logo, "setImageResource", logoRes);
        rv.setInt(R.id.btn_reload, "setImageResource", refreshRes);
        rv.setInt(R.id.btn_setting, "setImageResource", configureRes);

        String timeText = "";
        // fetchContent compares against this same key; 0 means never updated, and the label then
        // stays empty.
        final long lastUpdateTime = getPrefs(context).getLong("widget_updatetime_2147483647", 0);
        if (lastUpdateTime > 0) {
            if (lastUpdateTime != 0) {
                try {
                    // The shared formatter gets a month, day and 24-hour time pattern before each
                    // use; any formatting failure leaves the label empty.
                    final SimpleDateFormat format = NewsTextFormatter.compactDateFormat;
                    format.applyPattern("M\uc6d4 d\uc77c HH:mm");
                    timeText = format.format(new Date(lastUpdateTime));
                } catch (Exception ignored) {
                }
            }
        }
        rv.setTextViewText(R.id.text_update_time, timeText);
        rv.setTextColor(R.id.text_update_time, textColor);

        // On Android 12 and later a PendingIntent must state its mutability; these button intents
        // take no fill-in, so immutable suffices.
        @SuppressLint("InlinedApi") final int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        Intent reloadIntent = new Intent(context, NewsWidget.class);
        reloadIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Using the widget id as request code gives each widget its own PendingIntent; the intent
        // carries no id, and onReceive answers it with a forced fetch.
        rv.setOnClickPendingIntent(R.id.btn_reload, PendingIntent.getBroadcast(context, widgetId, reloadIntent, flags));
        Intent settingIntent = new Intent(context, WidgetConfigure.class);
        // All widgets share this one settings PendingIntent (request code 0), since the screen
        // edits settings common to every widget.
        rv.setOnClickPendingIntent(R.id.btn_setting, PendingIntent.getActivity(context, 0, settingIntent, flags));

        // set ListView RemoteAdapter
        boolean listEmpty = true;
        final List<Object> newsList = new ArrayList<>();
        // A missing file, or a parse that returns null or no items, leaves newsList empty.
        final byte[] widgetNewsData = NewsUtils.readFileBytes(context.getFilesDir().getAbsolutePath() + "/WIDGET_SVC");
        if (widgetNewsData != null) {
            final List<?> list = Parsers.parser.parseWidgetNewsList(new String(widgetNewsData));
            if (list != null && !list.isEmpty()) {
                newsList.addAll(list);
            }
        }
        if (newsList.isEmpty()) {
            // With no cached items, the fetch is forced past the 10-minute age check.
            fetchContent(context, true);
        } else {
            listEmpty = false;
        }
        if (listEmpty) {
            // INVISIBLE rather than GONE, so the layout space is kept.
            rv.setViewVisibility(R.id.text_loading, View.VISIBLE);
        } else {
            rv.setViewVisibility(R.id.text_loading, View.INVISIBLE);
            final Intent intent = new Intent(context, ListRemoteViewService.class);
            rv.setRemoteAdapter(R.id.list_view, intent);

            final Intent clickIntent = new Intent(context, NewsWidget.class);
            clickIntent.setAction("com.mk.news.widget.action.LIST");
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Putting the intent's own URI into its data makes each widget's template differ for
            // PendingIntent matching, since request code 0 is shared and extras alone do not make
            // intents differ.
            clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
            // This is a template: each list row's fill-in intent adds the ITEM url extra that
            // onReceive reads, so it must be mutable (an immutable one drops the fill-in extras).
            @SuppressLint("InlinedApi") final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setPendingIntentTemplate(R.id.list_view, pendingIntent);
        }

        return rv;
    }

    /**
     * Starts a ContentThread when forced or when the stored update time is at least 600,000 ms (10
     * minutes) old; for example, a last update 9 minutes ago with forceUpdate false does nothing.
     * A thread that is still alive blocks a new one in either case.
     */
    public final void fetchContent(final Context context, boolean forceUpdate) {
        final long lastUpdated = getPrefs(context).getLong("widget_updatetime_2147483647", 0);
        NewsUtils.logDebug(String.format("########## getContent - upTime:[%s]", new Date(lastUpdated)));
        if (forceUpdate || (System.currentTimeMillis() - lastUpdated >= 10 * 60 * 1000L)) {
            if (contentThread == null || !contentThread.isAlive()) {
                NewsUtils.logDebug("########## getContent - data is EXPIRED! reload!!");
                // Kept in the static field so later receiver instances can see the running thread.
                contentThread = new ContentThread(this, context);
                contentThread.start();
            } else {
                NewsUtils.logDebug("########## getContent - BUSY!!");
            }
        } else {
            NewsUtils.logDebug("########## news data is not expired!");
        }
    }

    /**
     * Redraws every given widget, then reloads list data once for all of them when needed;
     * targetId is used only for logging.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int targetId = ((appWidgetIds != null && appWidgetIds.length != 0) ? appWidgetIds[0] : 0);
        NewsUtils.logDebug("########## onUpdate - " + targetId);

        if (appWidgetManager != null && appWidgetIds != null) {
            // Perform this loop procedure for each App Widget that belongs to this provider
            for (int appWidgetId : appWidgetIds) {
                try {
                    NewsUtils.logDebug("########## updateAppWidget :: " + appWidgetId);
                    // A failure on one widget is swallowed, so the remaining widgets are still
                    // updated.
                    appWidgetManager.updateAppWidget(appWidgetId, drawWidgetUiLayout(context, appWidgetId));
                } catch (Exception ignored) {
                }
            }

            final int curTheme = getThemeValue(context, false);
            final int prevTheme = getThemeValue(context, true);
            NewsUtils.logDebug("########## THEME - %s, prev:%s, dataChange:%s", curTheme, prevTheme, dataChanged);
            // Storing the current theme as the previous one means a theme change reloads the rows
            // once; later updates with the same theme skip the reload unless dataChanged is set.
            if (dataChanged || (curTheme != prevTheme)) {
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
                getPrefs(context).edit().putInt("widget_theme_prev", curTheme).apply();
            }
        }
    }

    /**
     * Opens the private pref file lazily, the same file WidgetConfigure writes, and caches it.
     */
    public final SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * super.onReceive is not called, so AppWidgetProvider's own dispatch never runs; only the
     * cases below act, and any other action is ignored.
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        NewsUtils.logDebug("########## onReceive -- action :: " + action + " >> " + intent);
        switch (action != null ? action : "") {
            case AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED: {
                final Bundle extras = intent.getExtras();
                if (extras == null) {
                    return;
                }
                // getInt returns 0 when the extra is missing, which sends control to the id-array
                // fallback.
                int widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                if (widgetId > 0) {
                    int[] appWidgetIds = {widgetId};
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    onUpdate(context, appWidgetManager, appWidgetIds);
                    // Not forced: the fetch runs only if the data is 10 minutes old or more.
                    fetchContent(context, false);
                } else {
                    widgetId = 0;
                    int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    if (appWidgetIds != null && appWidgetIds.length != 0) {
                        widgetId = appWidgetIds[0];
                    }
                    NewsUtils.logDebug("########## startWidget - " + widgetId);
                    if (appWidgetIds != null) {
                        int count = appWidgetIds.length;
                        // Each id goes through onUpdate on its own, each followed by an unforced
                        // fetchContent.
                        for (int i = 0; i < count; ++i) {
                            int[] ids = {appWidgetIds[i]};
                            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                            onUpdate(context, appWidgetManager, ids);
                            fetchContent(context, false);
                        }
                    }
                }
            }
            break;

            // update now!
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE: {
                // The reload button lands here; this case forces a fetch but does not call
                // onUpdate.
                fetchContent(context, true);
            }
            break;

            case "com.mk.news.widget.action.LIST": {
                final Bundle extras = intent.getExtras();
                if (extras != null) {
                    // The row's fill-in intent, merged into the mutable template, supplies this
                    // extra.
                    final String url = extras.getString("com.mk.news.widget.extra.ITEM");
                    if (NewsUtils.isValidUrl(url)) {
                        Intent i = new Intent(context, MainActivity.class);
                        // NEW_TASK is required to start an activity from a receiver context;
                        // SINGLE_TOP reuses MainActivity when it is already on top.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        i.putExtra("extra_call_type", 100002);
                        i.putExtra("extra_params", url);
                        context.startActivity(i);
                    }
                }

            }
            break;

            case "com.mk.news.widget.action.CONFIGURED": {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Redraws every placed widget of this provider after WidgetConfigure saves a
                // change.
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, NewsWidget.class));
                // With dataChanged cleared, only a theme change makes onUpdate reload the rows; a
                // transparency change just redraws.
                dataChanged = false;
                onUpdate(context, appWidgetManager, appWidgetIds);
                dataChanged = false;
            }
            break;

            case AppWidgetManager.ACTION_APPWIDGET_DELETED: {
                final int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                    return;
                }
                final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, NewsWidget.class));
                // The cached rows and update time are cleared only when no widget of this provider
                // remains; deleting one of several keeps them.
                if (appWidgetIds == null || appWidgetIds.length == 0) {
                    NewsUtils.logDebug("########## delete all widget data!");
                    final ContentResolver resolver = context.getContentResolver();
                    resolver.delete(DatabaseProvider.dataSourceUri, "service_code = 'WIDGET_SVC'", null);
                    // With the key gone, lastUpdated reads 0, so the next unforced fetchContent
                    // treats the data as expired.
                    getPrefs(context).edit().remove("widget_updatetime_2147483647").apply();
                }
            }
            break;
        }
    }
}
