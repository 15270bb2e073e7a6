/*
 * Exposes four SQLite tables of the news database through a content provider, one URI per table.
 * onCreate fills the static authority, table URIs and UriMatcher, so other code can rely on those
 * static fields only after the provider has been created. Query, insert and delete then map each
 * URI to its table through that matcher. Insert returns a URI with the row's key values appended,
 * while update and getType do nothing.
 */
package com.mk.news.manager;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import app.core.NewsDbHelper;

public class DatabaseProvider extends ContentProvider {

	/**
	 * Static and assigned only in onCreate, so it is null before the provider is created.
	 */
	public static UriMatcher uriMatcher;

	public final static class Table {
		public final static String DATASOURCE = "table_data_source";				// 데이터소스
		public final static String SCRAP = "table_scrap";							// 스크랩 기사
		public final static String PAPER_INFO = "table_paper_info";					// 지면
		public final static String PAPER_NEWS = "table_paper_news";					// 기사
	}

	/**
	 * Distinct codes the matcher returns for each table URI; any other URI gives NO_MATCH.
	 */
	private final static int MATCHER_DATASOURCE = 10001;
	private final static int MATCHER_SCRAP = 10002;
	private final static int MATCHER_PAPER_INFO = 10003;
	private final static int MATCHER_PAPER_NEWS = 10004;

	public static String authority;
	public static Uri baseUri;
	public static Uri dataSourceUri;
	public static Uri scrapUri;
	public static Uri paperInfoUri;
	public static Uri paperNewsUri;

	public NewsDbHelper dbHelper;

	@Override
	public final boolean onCreate() {
		Context ctx = getContext();
		if (ctx == null) return false;

		// For a package p the authority is "p.manager.DatabaseProvider", and each table URI
		// appends its table name as one path segment.
		authority = ctx.getPackageName() + ".manager.DatabaseProvider";
		baseUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority);
		dataSourceUri = baseUri.buildUpon().appendPath(Table.DATASOURCE).build();
		scrapUri = baseUri.buildUpon().appendPath(Table.SCRAP).build();
		paperInfoUri = baseUri.buildUpon().appendPath(Table.PAPER_INFO).build();
		paperNewsUri = baseUri.buildUpon().appendPath(Table.PAPER_NEWS).build();

		// Only the bare table path is registered, so a URI with extra segments, such as those
		// insert returns, matches no case here.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, Table.DATASOURCE, MATCHER_DATASOURCE);
		uriMatcher.addURI(authority, Table.SCRAP, MATCHER_SCRAP);
		uriMatcher.addURI(authority, Table.PAPER_INFO, MATCHER_PAPER_INFO);
		uriMatcher.addURI(authority, Table.PAPER_NEWS, MATCHER_PAPER_NEWS);

		// Database file "mk_news.db" at version 1, with no cursor factory.
		dbHelper = new NewsDbHelper(ctx, "mk_news.db", null, 1);
		return true;
	}

	@Override
	public final String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		// An unknown URI throws out of query, while insert and delete catch their failures.
		switch (uriMatcher.match(uri)) {
			case MATCHER_DATASOURCE:
				qb.setTables(Table.DATASOURCE);
				break;
			case MATCHER_SCRAP:
				qb.setTables(Table.SCRAP);
				break;
			case MATCHER_PAPER_INFO:
				qb.setTables(Table.PAPER_INFO);
				break;
			case MATCHER_PAPER_NEWS:
				qb.setTables(Table.PAPER_NEWS);
				break;
			default:
				throw new UnsupportedOperationException("QUERY Unknown uri: " + uri);
		}
		// No grouping or having clause; projection, selection and sort order pass through
		// unchanged.
		return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			Uri outUri = null;
			switch (uriMatcher.match(uri)) {
				case MATCHER_DATASOURCE:
					db.insertOrThrow(Table.DATASOURCE, null, values);
					// The returned URI carries the row's key, e.g. a data source row with
					// service_code "S1" yields …/table_data_source/S1.
					outUri = baseUri.buildUpon().appendPath(Table.DATASOURCE).appendPath(values.getAsString("service_code")).build();
					break;
				case MATCHER_SCRAP:
					// Scrap rows use replace, so a row that conflicts with an existing one on a
					// unique key overwrites it instead of failing as in the other tables.
					db.replaceOrThrow(Table.SCRAP, null, values);
					outUri = baseUri.buildUpon().appendPath(Table.SCRAP).appendPath(values.getAsString("news_year")).appendPath(values.getAsString("news_no")).build();
					break;
				case MATCHER_PAPER_INFO:
					db.insertOrThrow(Table.PAPER_INFO, null, values);
					outUri = baseUri.buildUpon().appendPath(Table.PAPER_INFO).appendPath(values.getAsString("paper_date")).appendPath(values.getAsString("page_number")).build();
					break;
				case MATCHER_PAPER_NEWS:
					db.insertOrThrow(Table.PAPER_NEWS, null, values);
					outUri = baseUri.buildUpon().appendPath(Table.PAPER_NEWS).appendPath(values.getAsString("news_id")).build();
					break;
			}
			// An unmatched URI inserts nothing and returns null.
			return outUri;
		} catch (Exception e) {
			// Any insert failure, such as a constraint violation from insertOrThrow, is logged and
			// reported as a null URI.
			Log.d("<<< MK News >>>", e.toString(), e);
			return null;
		}
	}

	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			switch (uriMatcher.match(uri)) {
				case MATCHER_DATASOURCE:
					result = db.delete(Table.DATASOURCE, selection, selectionArgs);
					break;
				case MATCHER_SCRAP:
					result = db.delete(Table.SCRAP, selection, selectionArgs);
					break;
				case MATCHER_PAPER_INFO:
					result = db.delete(Table.PAPER_INFO, selection, selectionArgs);
					break;
				case MATCHER_PAPER_NEWS:
					result = db.delete(Table.PAPER_NEWS, selection, selectionArgs);
					break;
				default:
					// This exception is caught just below, so an unknown URI is only logged and
					// the method returns 0.
					throw new UnsupportedOperationException("DELETE Unknown uri: " + uri);
			}
		} catch (Exception e) {
			Log.d("<<< MK News >>>", e.toString(), e);
		}

		// Number of deleted rows, or 0 after any failure.
		return result;
	}

	@Override
	public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// No update is applied; every call reports 0 rows changed.
		return 0;
	}
}
