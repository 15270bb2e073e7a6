/*
 * Pairs a group name with a list of MenuItem entries; the setter stores the given list reference
 * and the getter returns it unchanged.
 */
package com.mk.news.data;

import java.util.ArrayList;

public class MenuSide {
    private String group_name;
    private ArrayList<MenuItem> list;
    
    public String getGroup_name() {
        return group_name;
    }
    public ArrayList<MenuItem> getList() {
        return list;
    }
    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
    public void setList(ArrayList<MenuItem> list) {
        this.list = list;
    }
}
