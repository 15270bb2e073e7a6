/*
 * Carries one news article as plain fields with getters and setters, two lazily created lists and
 * a Parcelable form. The Parcel constructor and writeToParcel must handle the same fields in the
 * same order, so a new field needs matching positions in both. isSameNews matches on newsId first
 * and on year plus no second, and getTitle_up falls back to title. Neither coords nor tempCoords
 * is written to the parcel.
 */
package com.mk.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.news.util.NewsUtils;

public class NewsData implements Parcelable {

    private String year;
    private String no;
    private String icon;
    /**
     * Written to the parcel as the int 1 or 0, and rebuilt by comparing the int with 1.
     */
    private boolean cardYn;

    private String title;
    private String title_up;
    private String sub_title;
    private String author;
    private String link;
    private String thumb;

    private String section_code;
    private String section_name;
    private String pub_date;
    private String upd_date;

    private String content;

    private String newsId;
    private String paperSection;
    private String paperCategory;
    private String paperImage;
    private String paperImage2x;
    private String paperPdf;


    private ArrayList<ImageInfo> image_list;
    /**
     * Filled by addCoord; writeToParcel does not write this list, so a copy rebuilt from a Parcel
     * has coords null.
     */
    private ArrayList<int[]> coords;



    public NewsData(Parcel in) {
        year = in.readString();
        no   = in.readString();
        icon = in.readString();
        cardYn = in.readInt() == 1;

        title = in.readString();
        title_up = in.readString();
        sub_title = in.readString();
        author = in.readString();
        link = in.readString();
        thumb = in.readString();

        section_code = in.readString();
        section_name = in.readString();
        pub_date = in.readString();
        upd_date = in.readString();

        content = in.readString();
        newsId = in.readString();
        paperSection = in.readString();
        paperCategory = in.readString();
        paperImage = in.readString();
        paperImage2x = in.readString();
        paperPdf = in.readString();

        // A new list is created here and readTypedList fills it in place, so image_list is never
        // null after this constructor, unlike after the no-argument one.
        image_list = new ArrayList<ImageInfo>();
        in.readTypedList(image_list, ImageInfo.CREATOR);
    }
    /**
     * Leaves every field at its default: strings and both lists null, cardYn false.
     */
    public NewsData() {}

    public String  getYear() {
        return year;
    }

    // Same news if the ids match, otherwise if both year and number match
    public boolean isSameNews(NewsData source){

        if(source == null){
            return false;
        }else if(newsId != null && newsId.equals(source.getNewsId())){
            return true;
        }else{
            // Both year and no must be non-null, so two items that have neither are never treated
            // as the same.
            return (year != null && year.equals(source.getYear())
                    && no != null && no.equals(source.getNo()));
        }
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<int[]> getCoords() {
        return coords;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<ImageInfo> getImage_list() {
        return image_list;
    }

    public String getLink() {
        return link;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNo() {
        return no;
    }

    public String getPaperCategory() {
        return paperCategory;
    }

    public String getPaperImage() {
        return paperImage;
    }

    public String getPaperImage2x() {
        return paperImage2x;
    }

    public String getPaperPdf() {
        return paperPdf;
    }

    public String getPaperSection() {
        return paperSection;
    }

    public String getPub_date() {
        return pub_date;
    }

    public String getSection_code() {
        return section_code;
    }

    public String getSection_name() {
        return section_name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_up() {
        // Returns title unless NewsUtils.isBlank reports title_up blank, in which case title is
        // used; toString and writeToParcel use the raw field instead.
        return NewsUtils.isBlank(title_up) ? title : title_up;
    }

    public String getUpd_date() {
        return upd_date;
    }

    public boolean isCardYn() {
        return cardYn;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCardYn(boolean cardYn) {
        this.cardYn = cardYn;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoords(ArrayList<int[]> coords) {
        this.coords = coords;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage_list(ArrayList<ImageInfo> image_list) {
        this.image_list = image_list;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setPaperCategory(String paperCategory) {
        this.paperCategory = paperCategory;
    }

    public void setPaperImage(String paperImage) {
        this.paperImage = paperImage;
    }

    public void setPaperImage2x(String paperImage2x) {
        this.paperImage2x = paperImage2x;
    }

    public void setPaperPdf(String paperPdf) {
        this.paperPdf = paperPdf;
    }

    public void setPaperSection(String paperSection) {
        this.paperSection = paperSection;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    public void setSection_code(String section_code) {
        this.section_code = section_code;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_up(String title_up) {
        this.title_up = title_up;
    }

    public void setUpd_date(String upd_date) {
        this.upd_date = upd_date;
    }

    public void setYear(String year) {
        this.year = year;
    }


    /**
     * A public field accessed directly rather than through methods, and not carried through the
     * parcel.
     */
    public String tempCoords;

    @Override
    public String toString() {
        // Logs content only as its length, 0 when null; newsId, the paper fields and coords are
        // not included.
        return String.format("NewsData - year[%s], no[%s], icon[%s], card[%s], title[%s], title_up[%s], sub_title[%s], author[%s], link[%s], thumb[%s], section[%s,%s], pub[%s], upd[%s], content[%s]\n  > image_list[%s]",
                                year, no, icon, cardYn, title, title_up, sub_title, author, link, thumb, section_code, section_name,
                                pub_date, upd_date, content==null ? 0 : content.length(),
                                image_list);
    }



    public void addImage(ImageInfo image) {
        // Creates the list on first use so that adding works after the no-argument constructor;
        // the list returned by getImage_list is then changed in place.
        if(image_list==null) {
            image_list = new ArrayList<>();
        }
        image_list.add(image);
    }

    public void addCoord(int[] coord) {
        // Lazy creation, as in addImage; the array is stored by reference, so later changes to it
        // show through getCoords.
        if(coords==null)
            coords = new ArrayList<>();

        coords.add(coord);
    }


    /*
    Parcelable
    */
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this static field, and createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<NewsData> CREATOR = new Creator<NewsData>() {

        @Override
        public NewsData createFromParcel(Parcel source) {
            return new NewsData(source);
        }

        @Override
        public NewsData[] newArray(int size) {
            return new NewsData[size];
        }
        
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(year);
        dest.writeString(no);
        dest.writeString(icon);
        // The write order below mirrors the Parcel constructor; reordering either side moves every
        // later value into the wrong field.
        dest.writeInt(cardYn?1:0);

        dest.writeString(title);
        dest.writeString(title_up);
        dest.writeString(sub_title);
        dest.writeString(author);
        dest.writeString(link);
        dest.writeString(thumb);

        dest.writeString(section_code);
        dest.writeString(section_name);
        dest.writeString(pub_date);
        dest.writeString(upd_date);

        dest.writeString(content);
        dest.writeString(newsId);
        dest.writeString(paperSection);
        dest.writeString(paperCategory);
        dest.writeString(paperImage);
        dest.writeString(paperImage2x);
        dest.writeString(paperPdf);

        // Written last, to match readTypedList at the end of the constructor; each element goes
        // through ImageInfo.writeToParcel.
        dest.writeTypedList(image_list);
    }
    
}
