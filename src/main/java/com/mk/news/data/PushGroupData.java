/*
 * Holds a group id, title, image URL and a list of PopupItem entries, all read-only through
 * getters. toString prints the items list, which shows each item's own toString.
 */
package com.mk.news.data;

import java.util.ArrayList;

import text.Strings;

public class PushGroupData {
    private String group_id;
    private String title;
    private String image_url;
    private ArrayList<PopupItem> items;

    public String getGroup_id() {
        return group_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public ArrayList<PopupItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return String.format("PushGroupData - id[%s], title[%s], image[%s], items[%s]",
                                group_id, title, image_url, items);
    }


    /**
     * One entry of the group, a title and a link URL, with getters but no setters or constructor
     * arguments.
     */
    public static class PopupItem {
        private String link_url;
        private String title;

        public String getLink_url() {
            return link_url;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return Strings.finish(new StringBuilder("PopupItem{title[").append(title).append("], link["), link_url, "}");
        }
    }
}
