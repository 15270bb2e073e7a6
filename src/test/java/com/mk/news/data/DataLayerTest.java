/*
 * Checks the data layer through the entry points the app uses. Rows go in and out through the
 * DatabaseProvider URIs, NewsUtils reads and deletes scraps through that provider, Parsers.parser
 * turns server JSON into data objects, and NewsTextFormatter builds date and paper labels. Only
 * the scrap test carries state from one call to the next: loadNewsList and deleteNews work on the
 * rows just inserted and on NewsUtils.cachedNews.
 */
package com.mk.news.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;


import com.mk.news.manager.DatabaseProvider;
import com.mk.news.parser.Parsers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.news.util.NewsTextFormatter;
import app.news.util.NewsUtils;

/** The data layer as the app uses it: the content provider, the JSON parser and the text formatter. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void createProvider() {
        // Android creates the manifest's providers when the process starts; Robolectric does it here.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.mk.news.manager.DatabaseProvider");
    }

    private static ContentValues scrap(String year, String no, String title, String regDate) {
        ContentValues values = new ContentValues();
        values.put("news_year", year);
        values.put("news_no", no);
        values.put("title", title);
        values.put("image", "1\b\bhttp://img.example/a.jpg\b\bcaption\f\f");
        values.put("reg_date", regDate);
        return values;
    }

    @Test
    public void scrapsAreStoredListedNewestFirstAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        assertNotNull(resolver.insert(DatabaseProvider.scrapUri, scrap("2024", "1", "first", "20240101")));
        assertNotNull(resolver.insert(DatabaseProvider.scrapUri, scrap("2024", "2", "second", "20240102")));
        // Scrapping the same article again replaces its row.
        assertNotNull(resolver.insert(DatabaseProvider.scrapUri, scrap("2024", "1", "first again", "20240103")));

        // Same year and number means one row, so two rows remain, and the newest reg_date,
        // 20240103, puts "first again" first.
        ArrayList<NewsData> list = NewsUtils.loadNewsList(context);
        assertEquals(2, list.size());
        assertEquals("first again", list.get(0).getTitle());
        assertEquals("http://img.example/a.jpg", list.get(0).getImage_list().get(0).getImage_url());

        // deleteNews removes the row from the table and also from cachedNews, which loadNewsList
        // filled.
        assertTrue(NewsUtils.deleteNews(context, list.get(0)));
        assertEquals(1, NewsUtils.cachedNews.size());
        Cursor cursor = resolver.query(DatabaseProvider.scrapUri, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("2", cursor.getString(cursor.getColumnIndex("news_no")));
        cursor.close();
    }

    @Test
    public void dataSourceRowIsKeyedByServiceCode() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("service_code", "WIDGET_SVC");
        values.put("reg_date", "1");
        values.put("source_data", "[]");
        Uri uri = resolver.insert(DatabaseProvider.dataSourceUri, values);
        // The new row's URI ends with its service_code; a second insert under the same code
        // returns null instead of throwing.
        assertEquals("WIDGET_SVC", uri.getLastPathSegment());
        // A second row under the same code fails quietly.
        assertNull(resolver.insert(DatabaseProvider.dataSourceUri, values));
        assertEquals(1, resolver.delete(DatabaseProvider.dataSourceUri, "service_code = ?", new String[]{"WIDGET_SVC"}));
        // An unknown table deletes nothing.
        assertEquals(0, resolver.delete(DatabaseProvider.baseUri.buildUpon().appendPath("other").build(), null, null));
    }

    @Test
    public void serverRepliesAreParsed() {
        // getResultCode comes from RESULT inside the first _DATA item and getResult from the
        // top-level RESULT; missing fields give 0, and malformed JSON gives null instead of an
        // exception.
        PushRegistResult result = (PushRegistResult) Parsers.parser.fromJson(PushRegistResult.class,
                "{\"RESULT\":\"OK\",\"_DATA\":[{\"RESULT\":1}]}");
        assertEquals(1, result.getResultCode());
        assertEquals("OK", result.getResult());
        assertEquals(0, ((PushRegistResult) Parsers.parser.fromJson(PushRegistResult.class, "{}")).getResultCode());
        assertNull(Parsers.parser.fromJson(PushRegistResult.class, "{not json"));

        ArrayList<WidgetNewsData> news = Parsers.parser.parseWidgetNewsList(
                "[{\"year\":\"2024\",\"no\":\"7\",\"title\":\"t\",\"link\":\"https://news.example/7\"}]");
        assertEquals("https://news.example/7", news.get(0).getLink());
        assertNull(Parsers.parser.parseWidgetNewsList("{"));
    }

    @Test
    public void flagsAreReadFromYAndOne() {
        // cardYn counts as true for "Y" and "1" and as false for "N".
        assertTrue(((NewsData) Parsers.parser.fromJson(NewsData.class, "{\"cardYn\":\"Y\"}")).isCardYn());
        assertTrue(((NewsData) Parsers.parser.fromJson(NewsData.class, "{\"cardYn\":\"1\"}")).isCardYn());
        assertFalse(((NewsData) Parsers.parser.fromJson(NewsData.class, "{\"cardYn\":\"N\"}")).isCardYn());
    }

    @Test
    public void paperAndDateLabels() {
        // Section 02 with page 3 adds "별지1 3면" after the date, while section 99 with page 0 leaves
        // the date alone; convertDateFormat reads yyyyMMddHHmm and returns input it cannot parse
        // unchanged.
        assertEquals("20150907 별지1 3면", NewsTextFormatter.buildPaperLabel("20150907", "02", "3"));
        assertEquals("20150907", NewsTextFormatter.buildPaperLabel("20150907", "99", "0"));
        assertEquals("2015/09/07 09:00", NewsTextFormatter.convertDateFormat("201509070900", "yyyy/MM/dd HH:mm"));
        assertEquals("not a date", NewsTextFormatter.convertDateFormat("not a date", "yyyy"));

        NewsData news = new NewsData();
        news.setPub_date("201509070900");
        // Type 0 keeps the time and 449 drops it; section 00 with category 1 adds "호외 1면".
        assertEquals("2015년 9월 7일 (월) 09:00", NewsTextFormatter.formatNewsDate(0, news));
        assertEquals("2015년 9월 7일 (월)", NewsTextFormatter.formatNewsDate(449, news));
        news.setPaperSection("00");
        news.setPaperCategory("1");
        assertEquals("2015년 9월 7일 (월) 호외 1면", NewsTextFormatter.formatNewsDate(449, news));
    }
}
