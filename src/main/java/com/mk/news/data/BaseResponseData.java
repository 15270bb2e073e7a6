/*
 * Abstract base for server responses, holding a result string and a save time, each exposed
 * through a plain getter and setter.
 */
package com.mk.news.data;

/**
 *       From Server API
 */
public abstract class  BaseResponseData {
    private long dataSaveTime;

    private String RESULT;


    public long getDataSaveTime() {
        return dataSaveTime;
    }

    public String getResult() {
        return RESULT;
    }

    public void setDataSaveTime(long dataSaveTime) {
        this.dataSaveTime = dataSaveTime;
    }

    public void setResult(String RESULT) {
        this.RESULT = RESULT;
    }

}
