/*
 * Creates the app's four SQLite tables the first time the database is opened. onUpgrade is empty,
 * so raising dbVersion leaves existing tables as they are.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class NewsDbHelper extends SQLiteOpenHelper {

    public NewsDbHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion) {
        super(context, dbName, factory, dbVersion);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE table_data_source ( service_code TEXT PRIMARY KEY, reg_date TEXT, source_data TEXT  ); ");
        // Scrapped articles are keyed by (news_year, news_no), so a plain insert of the same
        // article twice fails on the primary key.
        db.execSQL("CREATE TABLE table_scrap ( news_year TEXT, news_no TEXT, icon TEXT, title TEXT, title_up TEXT, sub_title TEXT, news_link TEXT, news_thumb TEXT, section_code TEXT, section_name TEXT, section_id VARCHAR, category_id VARCHAR, pub_date TEXT, upd_date TEXT, content TEXT, image TEXT, reg_date TEXT, PRIMARY KEY(news_year, news_no) ); ");
        // Page entries are keyed by (paper_date, page_number), and each article on a page by that
        // pair plus news_id.
        db.execSQL("CREATE TABLE table_paper_info ( paper_date VARCHAR, page_number INTEGER, section_id VARCHAR, category_id VARCHAR, section_name VARCHAR, url_xml VARCHAR, image VARCHAR, news_thumb VARCHAR, url_pdf VARCHAR, page_size VARCHAR,  PRIMARY KEY(paper_date, page_number)  ); ");
        db.execSQL("CREATE TABLE table_paper_news ( paper_date VARCHAR, page_number INTEGER, news_id VARCHAR, news_year VARCHAR, news_no VARCHAR, paper_piece VARCHAR, paper_piece2x VARCHAR, paper_piece_pdf VARCHAR, pub_date VARCHAR, upd_date VARCHAR, title VARCHAR, sub_title VARCHAR, coordinate VARCHAR, image VARCHAR, description VARCHAR, order_idx INTEGER,  PRIMARY KEY(paper_date, page_number, news_id)  ); ");
    }

    /**
     * Runs when dbVersion is above the stored version; because it does nothing, new columns or
     * tables never reach existing installs.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
