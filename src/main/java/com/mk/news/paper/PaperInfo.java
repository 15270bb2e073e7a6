package com.mk.news.paper;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.creators.ParcelCreator;

/**
 * One page of the day's paper, as listed in the paper container XML and stored in
 * table_paper_info (one field per column). Travels as a Parcelable in fragment arguments; its
 * CREATOR is ParcelCreator type 23, which reads the fields back in the order writeToParcel writes
 * them.
 */
public class PaperInfo implements Parcelable {
    /**
     * Raw type; the creator reads pageNumber first, then the eight strings in the order written
     * below. A new field needs the same place on both sides.
     */
    public static final Parcelable.Creator CREATOR = new ParcelCreator(23);

    /** page_number: the page's number in the day's paper, unique per date. */
    public int pageNumber;
    /** section_id: the section code ("01" main paper, "00" extra, "02".."05" supplements). */
    public String section;
    /** category_id: the page's number within its section, shown as "N면". */
    public String category;
    /** section_name: the section's name. */
    public String sectionName;
    /** url_xml: the URL of the page's article XML. */
    public String newsUrl;
    /** image: the URL of the page image, cached in the paper directory. */
    public String imageUrl;
    /** news_thumb: the URL of the page's small thumbnail. */
    public String newsThumbUrl;
    /** url_pdf: the URL of the page PDF, cached in the paper directory. */
    public String pdfUrl;
    /** page_size: the paper size of the page, e.g. "A1". */
    public String paperSize;

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as ParcelCreator reads them back.
        dest.writeInt(pageNumber);
        dest.writeString(section);
        dest.writeString(category);
        dest.writeString(sectionName);
        dest.writeString(newsUrl);
        dest.writeString(imageUrl);
        dest.writeString(newsThumbUrl);
        dest.writeString(pdfUrl);
        // paperSize is written last; a new field also goes after it in ParcelCreator's read order.
        dest.writeString(paperSize);
    }
}
