/*
 * Holds one menu entry's label, type and link, fixed once constructed, and carries all three
 * through a parcel in one fixed order.
 */
package com.mk.news.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A menu entry: its label, type and the link it opens. Travels as a Parcelable in fragment
 * arguments.
 */
public class MenuItem implements Parcelable {
    private String label;
    private String type;
    private String link;

    public MenuItem(String label, String type, String link) {
        this.label = label;
        this.type = type;
        this.link = link;
    }

    /**
     * Reads the strings in the same order writeToParcel writes them: label, type, link. Changing
     * one order without the other would swap fields without any error.
     */
    public MenuItem(Parcel in) {
        label = in.readString();
        type = in.readString();
        link = in.readString();
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the three may be null; Parcel's writeString and readString carry a null through.
        dest.writeString(label);
        dest.writeString(type);
        dest.writeString(link);
    }

    public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };
}
