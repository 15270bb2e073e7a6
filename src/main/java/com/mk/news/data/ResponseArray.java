/*
 * Adds a list of T to the common response fields. size reports 0 while no list is set, and
 * addArray creates the list on the first add.
 */
package com.mk.news.data;

import java.util.ArrayList;

/**
 * 서버로부터 배열응답을 받은 경우
 */
public class ResponseArray< T > extends BaseResponseData {
    private ArrayList<T> array;

    public int size(){
        return array == null ? 0 : array.size();
    }

    public ArrayList<T> getArray() {
        return array;
    }

    public void setArray(ArrayList<T> datas) {
        this.array = datas;
    }

    public void addArray(T data) {
        if(array == null) {
            array = new ArrayList<>();
        }

        array.add(data);
    }
}
