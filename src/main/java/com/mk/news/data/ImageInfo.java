/*
 * Holds one image entry (a show number, a URL and a description) and lets it be passed as a
 * Parcelable. The Parcel constructor and writeToParcel both use the order int, string, string.
 */
package com.mk.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import text.Strings;

public class ImageInfo implements Parcelable {
    private int shownum;
    private String image_url;
    private String image_desc;

    /**
     * Reads shownum, image_url and image_desc in exactly the order writeToParcel writes them;
     * changing one side without the other puts values into the wrong fields.
     */
    public ImageInfo(Parcel source) {
        shownum = source.readInt();
        image_url = source.readString();
        image_desc = source.readString();
    }
    public ImageInfo() {}

    public String getImage_desc() {
        return image_desc;
    }
    public String getImage_url() {
        return image_url;
    }
    public int getShownum() {
        return shownum;
    }
    public void setImage_desc(String image_desc) {
        this.image_desc = image_desc;
    }
    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
    public void setShownum(int shownum) {
        this.shownum = shownum;
    }

    @Override
    public String toString() {
        // image_desc and the closing bracket go to Strings.finish along with the builder, and its
        // result is returned.
        return Strings.finish(new StringBuilder("ImageInfo - num[").append(shownum).append("], url[").append(image_url)
                .append("], desc["), image_desc, "]");
    }





    /*
    Parcelable
    */

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * NewsData's readTypedList uses this field to rebuild each list element through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shownum);
        dest.writeString(image_url);
        dest.writeString(image_desc);
    }
}
