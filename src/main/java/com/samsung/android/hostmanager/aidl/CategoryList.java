/*
 * Holds one entry of a category as a Parcelable: an app name, a name resource string, an app id,
 * an image file name, a download flag and a show-only-if-preloaded flag. Instances come from one
 * of the field constructors or are rebuilt from a Parcel by CREATOR, and readFromParcel refills an
 * existing instance the same way. writeToParcel, the Parcel constructor and readFromParcel must
 * all use one order, four strings then two bytes, or every later field reads back shifted. The
 * show-only-if-preloaded flag has no setter, so only a constructor or readFromParcel can set it.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryList implements Parcelable {
    private String mAppName;
    private String mAppNameRsrc;
    private String mAppId;
    private String mImageName;
    private boolean mIsDownload;
    private boolean mShowOnlyIfPreloaded;

    public static final String TAG_APP_NAME = "AppName";
    public static final String TAG_APP_NAME_RSRC = "AppNameRsrc";
    public static final String TAG_PACKAGE_NAME = "PackageName";
    public static final String TAG_CLASS_NAME = "ClassName";
    public static final String TAG_IMAGE_FILE_NAME = "ImageFileName";
    public static final String TAG_DOWNLOAD = "DownLoad";

    public CategoryList() {}

    /**
     * Leaves mAppNameRsrc null and mShowOnlyIfPreloaded false. The other short constructors
     * likewise keep the default for any field they do not take.
     */
    public CategoryList(String name, String appId, String imagefile, boolean download) {
        mAppName = name;
        mAppId = appId;
        mImageName = imagefile;
        mIsDownload = download;
    }

    public CategoryList(String name, String appNameRsrc, String appId, String imagefile, boolean download) {
        mAppName = name;
        mAppNameRsrc = appNameRsrc;
        mAppId = appId;
        mImageName = imagefile;
        mIsDownload = download;
    }

    /**
     * Reads in writeToParcel's order. A flag counts as true only when its byte equals 1, so any
     * other byte gives false.
     */
    protected CategoryList(Parcel in) {
        mAppName = in.readString();
        mAppNameRsrc = in.readString();
        mAppId = in.readString();
        mImageName = in.readString();
        mIsDownload = in.readByte() == 1;
        mShowOnlyIfPreloaded = in.readByte() == 1;
    }

    public CategoryList(String name, String appNameRsrc, String appId, String imagefile, boolean download, boolean showOnlyIfPreloaded) {
        mAppName = name;
        mAppNameRsrc = appNameRsrc;
        mAppId = appId;
        mImageName = imagefile;
        mIsDownload = download;
        mShowOnlyIfPreloaded = showOnlyIfPreloaded;

    }

    public CategoryList(String name, String appId, String imagefile, boolean download, boolean showOnlyIfPreloaded) {
        mAppName = name;
        mAppId = appId;
        mImageName = imagefile;
        mIsDownload = download;
        mShowOnlyIfPreloaded = showOnlyIfPreloaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppName);
        dest.writeString(mAppNameRsrc);
        dest.writeString(mAppId);
        dest.writeString(mImageName);
        // Each boolean goes into the parcel as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (mIsDownload ? 1 : 0));
        dest.writeByte((byte) (mShowOnlyIfPreloaded ? 1 : 0));
    }

    public static final Creator<CategoryList> CREATOR = new Creator<CategoryList>() {
        @Override
        public CategoryList createFromParcel(Parcel in) {
            return new CategoryList(in);
        }

        @Override
        public CategoryList[] newArray(int size) {
            return new CategoryList[size];
        }
    };

    /**
     * Overwrites all six fields of this instance in place, reading in the same order as the Parcel
     * constructor.
     */
    public final void readFromParcel(Parcel in) {
        mAppName = in.readString();
        mAppNameRsrc = in.readString();
        mAppId = in.readString();
        mImageName = in.readString();
        mIsDownload = in.readByte() == 1;
        mShowOnlyIfPreloaded = in.readByte() == 1;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setAppNameRsrc(String appnameRsrc) {
        mAppNameRsrc = appnameRsrc;
    }

    public void setImageName(String imageName) {
        mImageName = imageName;
    }

    /**
     * Sets the same mIsDownload flag that the constructors take as download.
     */
    public void setDownloadWatchFace(boolean download) {
        mIsDownload = download;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppNameRsrc() {
        return mAppNameRsrc;
    }

    public String getImageName() {
        return mImageName;
    }

    public boolean getDownloadWatchFace() {
        return mIsDownload;
    }

    public boolean getShowOnlyWhenPreloaded() {
        return mShowOnlyIfPreloaded;
    }

}
