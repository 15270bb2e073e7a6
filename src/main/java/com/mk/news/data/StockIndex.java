/*
 * Response carrying a list of StockIndexItem rows, exposed read-only through get_DATA.
 */
package com.mk.news.data;

import java.util.ArrayList;

/**
 * 증시데이터
 */
public class StockIndex extends BaseResponseData {
    private ArrayList<StockIndexItem> _DATA;

    public ArrayList<StockIndexItem> get_DATA() {
        return _DATA;
    }
}
