/*
 * Describes one broadcast item using only string fields: a link, title, image, VOD link and value,
 * a new-item value, a group and a category. It moves across processes as a Parcel. Unparceling
 * happens in the Parcel constructor, which CREATOR calls.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class BroadCastInfo implements Parcelable {
    private String mUrl;
    private String mTitle;
    private String mImage;
    private String mVodUrl;
    private String mVod;
    private String mIsNew;
    private String mGroup;
    private String mCategory;

    public BroadCastInfo() {
    }

    /**
     * Reads seven strings in exactly the order writeToParcel writes them, group before category;
     * the two lists must change together.
     */
    public BroadCastInfo(Parcel in) {
        mUrl = in.readString();
        mTitle = in.readString();
        mImage = in.readString();
        mVodUrl = in.readString();
        mVod = in.readString();
        mGroup = in.readString();
        mCategory = in.readString();
    }

    public String getGroup() {
        return mGroup;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImage () {
        return mImage;
    }

    public String getVodUrl () {
        return mVodUrl;
    }

    public String getVod () {
        return mVod;
    }

    public String getIsNew () {
        return mIsNew;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public void setGroup(String group) {
        this.mGroup = group;
    }

    public void setUrl (String url) {
        mUrl = url;
    }

    public void setTitle (String title) {
        mTitle = title;
    }

    public void setImage (String image) {
        mImage = image;
    }

    public void setVodUrl (String vodurl) {
        mVodUrl = vodurl;
    }

    public void setVod (String vod) {
        mVod = vod;
    }

    public void setIsNew (String isnew) {
        mIsNew = isnew;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is mirrored by the reads in the Parcel constructor; inserting a value here
        // alone shifts every later string.
        dest.writeString(mUrl);
        dest.writeString(mTitle);
        dest.writeString(mImage);
        dest.writeString(mVodUrl);
        dest.writeString(mVod);
        dest.writeString(mGroup);
        dest.writeString(mCategory);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild the object from a Parcel.
     */
    public static final Creator<BroadCastInfo> CREATOR = new Creator<BroadCastInfo>() {
        @Override
        public BroadCastInfo createFromParcel(Parcel in) {
            return new BroadCastInfo(in);
        }

        @Override
        public BroadCastInfo[] newArray(int size) {
            return new BroadCastInfo[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder toString = new StringBuilder();

        toString.append("BroadCastInfo").append(" >> ").append("\n");

        return toString.toString();
    }
}
