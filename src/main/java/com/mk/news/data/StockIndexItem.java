/*
 * Read-only row of index values. price, prepare_price, prepare_rate and mark are all kept as
 * strings, so callers must parse them before doing any arithmetic or comparison.
 */
package com.mk.news.data;

public class StockIndexItem {
    private String code;
    private String name;
    private String date;
    private String price;
    private String prepare_price;
    private String prepare_rate;
    private String mark;


    public String getCode() {
        return code;
    }
    public String getDate() {
        return date;
    }
    public String getMark() {
        return mark;
    }
    public String getName() {
        return name;
    }
    public String getPrepare_price() {
        return prepare_price;
    }
    public String getPrepare_rate() {
        return prepare_rate;
    }
    public String getPrice() {
        return price;
    }
}
