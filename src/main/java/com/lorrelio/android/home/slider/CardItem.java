/*
 * Holds one home slider card and can cross Activity and Fragment boundaries as a Parcelable. The
 * Parcel constructor and writeToParcel move the five fields in the same order.
 */
package com.lorrelio.android.home.slider;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One slider card of the home screen.
 */
public class CardItem implements Parcelable {

    private String title;
    private long match_id;
    private long series_id;
    private String img_url;
    private String other_url;

    public CardItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: title, match_id, series_id, img_url,
     * other_url. Changing one side without the other misaligns every later field.
     */
    protected CardItem(Parcel in) {
        title = in.readString();
        match_id = in.readLong();
        series_id = in.readLong();
        img_url = in.readString();
        other_url = in.readString();
    }

    /**
     * Parcelable requires this; it is how Bundle.getParcelableArrayList rebuilds cards such as
     * HomeFragment's slidersList.
     */
    public static final Creator<CardItem> CREATOR = new Creator<CardItem>() {
        @Override
        public CardItem createFromParcel(Parcel in) {
            return new CardItem(in);
        }

        @Override
        public CardItem[] newArray(int size) {
            return new CardItem[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(match_id);
        dest.writeLong(series_id);
        dest.writeString(img_url);
        dest.writeString(other_url);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public void setSeries_id(long series_id) {
        this.series_id = series_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setOther_url(String other_url) {
        this.other_url = other_url;
    }
}
