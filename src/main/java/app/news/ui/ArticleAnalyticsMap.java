/*
 * Builds a flat key-value map that describes one newspaper article for an analytics event. The
 * constructor fills it entirely from a NewsData record and the article's position in its list. The
 * map is a raw HashMap, so the string keys hold a mix of string and integer values.
 */
package app.news.ui;

import com.mk.news.data.NewsData;

import java.util.HashMap;
import java.util.Locale;

public final class ArticleAnalyticsMap extends HashMap {

    public final NewsData newsData;
    public final int index;

    public ArticleAnalyticsMap(int index, NewsData newsData) {
        this.newsData = newsData;
        this.index = index;

        this.put("data_category_1depth", "앱 지면보기");
        put("section_category", "app_paper_view");
        String category = "";
        // Section codes 01 through 05 map to the letters A to E; any other code leaves
        // article_section as an empty string.
        switch (newsData.getPaperSection()) {
            case "01":
                category = "A";
                break;

            case "02":
                category = "B";
                break;

            case "03":
                category = "C";
                break;

            case "04":
                category = "D";
                break;

            case "05":
                category = "E";
                break;

            default:
                break;
        }

        put("article_section", category);
        int page = 0;
        // A paper category that does not parse leaves page at 0, so "7" formats as "07면" and "x"
        // formats as "00면".
        try {
            page = Integer.parseInt(newsData.getPaperCategory());
        } catch (Exception ignored) {
        }
        put("section", String.format(Locale.getDefault(), "%02d면", page));
        put("article_id", newsData.getYear() + "_" + newsData.getNo());
        put("article_title", newsData.getTitle());
        // The zero-based index is shown one-based and padded to three digits, so index 4 becomes
        // "005".
        put("article_idx", String.format(Locale.getDefault(), "%03d", index + 1));

        put("select_app_paper", 1);
        put("article_select", 1);
    }
}
