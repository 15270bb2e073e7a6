/*
 * getResultCode returns RESULT from the first _DATA entry, or 0 when _DATA is null or empty; later
 * entries are ignored.
 */
package com.mk.news.data;

import java.util.ArrayList;

public class PushRegistResult extends BaseResponseData {
    private ArrayList<RegistResult> _DATA;

    public int getResultCode() {
        return (_DATA == null || _DATA.size()==0) ? 0 : _DATA.get(0).RESULT;
    }


    public static class RegistResult {
        public int RESULT;
    }

}
