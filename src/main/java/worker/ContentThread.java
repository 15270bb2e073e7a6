package worker;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mk.news.R;
import com.mk.news.data.WidgetNewsData;
import com.mk.news.manager.DatabaseProvider;
import com.mk.news.parser.Parsers;
import com.mk.news.widget.NewsWidget;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.core.Network;
import app.news.util.NewsUtils;

/**
 * Fetches the widget news list once: the JSON body is kept as the WIDGET_SVC data-source row and
 * the filesDir/WIDGET_SVC file, the update time is stored, and every widget is redrawn on the main
 * thread. A failed or empty fetch keeps the old data and redraws the widgets unchanged.
 * NewsWidget.fetchContent starts it and runs one at a time.
 */
public class ContentThread extends Thread {
    public final NewsWidget widget;
    public final Context context;

    public ContentThread(NewsWidget widget, Context context) {
        super("ContentThread");
        this.widget = widget;
        this.context = context;
    }

    @Override
    public void run() {
        // A null result means nothing was downloaded.
        final byte[] data = Network.download(context.getString(R.string.url_widget_news), null);
        if (data == null) {
            NewsUtils.logDebug("########## ContentThread - no data");
            redrawUnchanged();
            return;
        }
        // The body is read as UTF-8, and the same bytes are written to the file below.
        final String json = new String(data, StandardCharsets.UTF_8);
        final ArrayList<WidgetNewsData> list = Parsers.parser.parseWidgetNewsList(json);
        // Only a list with rows replaces the cache; a failed or empty answer keeps the old one.
        if (list == null || list.isEmpty()) {
            NewsUtils.logDebug("########## ContentThread - empty list");
            redrawUnchanged();
            return;
        }

        final long now = System.currentTimeMillis();
        final ContentResolver resolver = context.getContentResolver();
        // Delete then insert keeps a single WIDGET_SVC row; they are two separate calls, so a
        // failure between them leaves no row.
        resolver.delete(DatabaseProvider.dataSourceUri, "service_code = ?", new String[]{"WIDGET_SVC"});
        final ContentValues values = new ContentValues();
        values.put("service_code", "WIDGET_SVC");
        // The epoch milliseconds are stored as text, for example "1700000000000".
        values.put("reg_date", String.valueOf(now));
        values.put("source_data", json);
        resolver.insert(DatabaseProvider.dataSourceUri, values);

        // If the file cannot be written, the update time is not stored and the widgets are not
        // redrawn, though the row above is already replaced.
        if (!NewsUtils.writeFileBytes(context.getFilesDir().getAbsolutePath() + "/WIDGET_SVC", data)) {
            return;
        }
        // NewsWidget reads the update time under this one key for every widget.
        widget.getPrefs(context).edit().putLong("widget_updatetime_2147483647", now).apply();

        // dataChanged is set and cleared within one main-thread task, so the flag is true only
        // during this onUpdate.
        new Handler(Looper.getMainLooper()).post(() -> {
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, NewsWidget.class));
            // dataChanged makes onUpdate rebind the list rows.
            widget.dataChanged = true;
            widget.onUpdate(context, appWidgetManager, appWidgetIds);
            widget.dataChanged = false;
        });
    }

    /**
     * Draws every widget again with the rows it already has (or none), so its buttons work. It runs
     * on this thread: the forced fetch that an empty list asks for then finds this one still alive
     * and is dropped, instead of failing again in a loop.
     */
    private void redrawUnchanged() {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // dataChanged stays false here, so onUpdate does not rebind the rows.
        widget.onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, NewsWidget.class)));
    }
}
