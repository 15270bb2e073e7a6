/*
 * Read-only set of article strings (year, no, title, link, thumb and pubdate), exposed by getters
 * and printed by toString.
 */
package com.mk.news.data;

import textbuild.StringParts;

public class WidgetNewsData {
    private String year;
    private String no;
    private String title;
    private String link;
    private String thumb;
    private String pubdate;

    public String getLink() {
        return link;
    }

    public String getNo() {
        return no;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    @Override
    public String toString() {
        // StringParts.start opens one builder, which is passed through append and then to finish,
        // whose return value is the result; label pieces alternate with field values in that
        // order.
        StringBuilder builder = StringParts.start("WidgetNewsData - year[", year, "], no[", no, "], title[");
        StringParts.append(builder, title, "], link[", link, "], thumb[");
        return StringParts.finish(builder, thumb, "], pubdate[", pubdate, "]");
    }
}
