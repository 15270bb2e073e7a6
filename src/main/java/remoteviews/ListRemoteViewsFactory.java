/*
 * Serves the widget's list rows from a cached copy: onDataSetChanged refills newsList and
 * textColor, and getCount and getViewAt then read both, so the rows reflect the last reload.
 * onDestroy empties the list, which leaves a count of zero.
 */
package remoteviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.mk.news.R;
import com.mk.news.data.WidgetNewsData;
import com.mk.news.parser.Parsers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.news.util.NewsUtils;

/**
 * Rows of the widget list, read from the filesDir/WIDGET_SVC file that ContentThread writes. Each
 * row carries the item's link as the fill-in ITEM extra of NewsWidget's LIST template.
 */
public class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public final List<WidgetNewsData> newsList = new ArrayList<>();
    public int textColor = Color.BLACK;

    public ListRemoteViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    /**
     * Called first and again on each notifyAppWidgetViewDataChanged: reloads the rows and the
     * theme's text colour (theme 2 is dark, as in NewsWidget).
     */
    @Override
    public void onDataSetChanged() {
        // Clearing first means a missing file or an unparsable body leaves the list empty rather
        // than showing stale rows.
        newsList.clear();
        final byte[] data = NewsUtils.readFileBytes(context.getFilesDir().getAbsolutePath() + "/WIDGET_SVC");
        if (data != null) {
            final List<WidgetNewsData> list = Parsers.parser.parseWidgetNewsList(new String(data, StandardCharsets.UTF_8));
            if (list != null) {
                newsList.addAll(list);
            }
        }
        // Any theme but 2, including the default 1 when nothing is stored, gives black text.
        final int theme = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("widget_theme", 1);
        textColor = (theme == 2) ? Color.WHITE : Color.BLACK;
    }

    @Override
    public void onDestroy() {
        newsList.clear();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_news_item);
        // Position must lie in 0..getCount()-1, since get throws for any other index.
        final WidgetNewsData item = newsList.get(position);
        rv.setTextViewText(R.id.text_widget_title, item.getTitle());
        rv.setTextColor(R.id.text_widget_title, textColor);

        // Only the link goes in; the click's action and target come from the template.
        final Intent fillInIntent = new Intent();
        fillInIntent.putExtra("com.mk.news.widget.extra.ITEM", item.getLink());
        rv.setOnClickFillInIntent(R.id.widget_item, fillInIntent);
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions; hasStableIds false keeps the host from treating them as the same
        // item across reloads.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
