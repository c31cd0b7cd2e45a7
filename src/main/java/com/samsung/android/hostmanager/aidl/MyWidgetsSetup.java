/*
 * Describes one widget entry, with names, an image file name, a maximum count and a current count,
 * and moves it between processes as a Parcelable. Five strings are written first, then the two
 * ints. readFromParcel, used by the Parcel constructor and so by CREATOR, reads them back in that
 * order. Static getters expose six tag constants declared at the end of the class.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class MyWidgetsSetup implements Parcelable {
    private String mWidgetName;
    private String mAppName;
    private String mPackageName;
    private String mClassName;
    private String mImageFileName;
    private int mMaxCount;
    /**
     * Neither non-Parcel constructor sets this count, so it stays 0 until setmCurrentCount or
     * readFromParcel assigns it. It is still parceled, so that 0 is sent as is.
     */
    private int mCurrentCount;

    /**
     * Leaves the strings null and both counts 0.
     */
    public MyWidgetsSetup() {
    }

    /**
     * Takes every field except the current count.
     */
    public MyWidgetsSetup(String widgetName, String appName, String packageName, String className, String imageFileName, int maxCount) {
        mWidgetName = widgetName;
        mAppName = appName;
        mPackageName = packageName;
        mClassName = className;
        mImageFileName = imageFileName;
        mMaxCount = maxCount;
    }

    /**
     * Delegates to readFromParcel so the read order is defined in one place.
     */
    public MyWidgetsSetup(Parcel in) {
        this.readFromParcel(in);
    }

    public String getmWidgetName() {
        return mWidgetName;
    }

    public void setmWidgetName(String mWidgetName) {
        this.mWidgetName = mWidgetName;
    }

    public String getmAppName() {
        return mAppName;
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public String getmClassName() {
        return mClassName;
    }

    public void setmClassName(String mClassName) {
        this.mClassName = mClassName;
    }

    public String getmImageFileName() {
        return mImageFileName;
    }

    public void setmImageFileName(String mImageFileName) {
        this.mImageFileName = mImageFileName;
    }

    public int getmMaxCount() {
        return mMaxCount;
    }

    public void setmMaxCount(int mMaxCount) {
        this.mMaxCount = mMaxCount;
    }

    public int getmCurrentCount() {
        return mCurrentCount;
    }

    public void setmCurrentCount(int mCurrentCount) {
        this.mCurrentCount = mCurrentCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mWidgetName);
        dest.writeString(mAppName);
        dest.writeString(mPackageName);
        dest.writeString(mClassName);
        dest.writeString(mImageFileName);
        // The two ints follow the five strings, and readFromParcel must read maxCount before
        // currentCount or the two values swap.
        dest.writeInt(mMaxCount);
        dest.writeInt(mCurrentCount);
    }

    public void readFromParcel(Parcel in) {
        mWidgetName = in.readString();
        mAppName = in.readString();
        mPackageName = in.readString();
        mClassName = in.readString();
        mImageFileName = in.readString();
        mMaxCount = in.readInt();
        mCurrentCount = in.readInt();
    }

    /**
     * Each tag getter returns one of the constants at the end of the class, and there is no tag or
     * getter for the current count.
     */
    public static String getTagAppName() {
        return TAG_APP_NAME;
    }

    public static String getTagClassName() {
        return TAG_CLASS_NAME;
    }

    public static String getTagImageFileName() {
        return TAG_IMAGE_FILE_NAME;
    }

    public static String getTagMaxCount() {
        return TAG_MAX_COUNT;
    }

    public static String getTagPackageName() {
        return TAG_PACKAGE_NAME;
    }

    public static String getTagWidgetName() {
        return TAG_WIDGET_NAME;
    }

    public static final Creator<MyWidgetsSetup> CREATOR = new Creator<MyWidgetsSetup>() {
        @Override
        public MyWidgetsSetup createFromParcel(Parcel source) {
            return new MyWidgetsSetup(source);
        }

        @Override
        public MyWidgetsSetup[] newArray(int size) {
            return new MyWidgetsSetup[size];
        }
    };


    /**
     * These are six constant tag strings. TAG_APP_NAME, TAG_PACKAGE_NAME, TAG_CLASS_NAME and
     * TAG_IMAGE_FILE_NAME hold the same text as the matching constants in MyAppsSetup.
     */
    public final static String TAG_WIDGET_NAME = "WidgetName";
    public final static String TAG_APP_NAME = "AppName";
    public final static String TAG_PACKAGE_NAME = "PackageName";
    public final static String TAG_CLASS_NAME = "ClassName";
    public final static String TAG_IMAGE_FILE_NAME = "ImageFileName";
    public final static String TAG_MAX_COUNT = "MaxCount";


}
