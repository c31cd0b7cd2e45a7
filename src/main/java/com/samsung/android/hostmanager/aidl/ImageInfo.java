package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a preview image is drawn, in the watch face's pixel coordinates: its left and top, and,
 * for images that need them, its width and height. Subclasses write these fields first.
 */
public class ImageInfo implements Parcelable {
    public int mLeft;
    public int mTop;
    public int mWidth;
    public int mHeight;

    public ImageInfo() {
    }

    public ImageInfo(int left, int top) {
        mLeft = left;
        mTop = top;
    }

    public ImageInfo(int left, int top, int width, int height) {
        mLeft = left;
        mTop = top;
        mWidth = width;
        mHeight = height;
    }

    protected ImageInfo(Parcel in) {
        mLeft = in.readInt();
        mTop = in.readInt();
        mWidth = in.readInt();
        mHeight = in.readInt();
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLeft);
        dest.writeInt(mTop);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
    }
}
