/*
 * Carries one track chosen for sending: its media-store id as a string, title, file path, album id
 * and size. It is Parcelable so that lists of it can travel in an Intent bundle. writeToParcel and
 * the Parcel constructor must keep the same order: id, title, path, album id, size.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.os.Parcel;
import android.os.Parcelable;

public class SendItemInfo implements Parcelable {
    public final String mSourceId;
    public final String mTitle;
    public final String mFileName;
    public final long mSize;
    public final long mAlbumId;

    /**
     * Album id comes before size; swapping the two long arguments still compiles but stores each
     * value in the wrong field.
     */
    public SendItemInfo(String id, String title, String fileName, long albumId, long size) {
        mSourceId = id;
        mFileName = fileName;
        mTitle = title;
        mAlbumId = albumId;
        mSize = size;
    }

    protected SendItemInfo(Parcel in) {
        this.mSourceId = in.readString();
        this.mTitle = in.readString();
        this.mFileName = in.readString();
        this.mAlbumId = in.readLong();
        this.mSize = in.readLong();
    }

    public static final Creator<SendItemInfo> CREATOR = new Creator<SendItemInfo>() {
        @Override
        public SendItemInfo createFromParcel(Parcel in) {
            return new SendItemInfo(in);
        }

        @Override
        public SendItemInfo[] newArray(int size) {
            return new SendItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSourceId);
        dest.writeString(mTitle);
        dest.writeString(mFileName);
        dest.writeLong(mAlbumId);
        dest.writeLong(mSize);
    }

    @Override
    public String toString() {
        // Starts with Object's default toString, then adds every field; used in log lines.
        return super.toString() + "sendItemInfo id: " + mSourceId + ", title: " + mTitle + ", filePath : " + mFileName + ", albumId : " + mAlbumId + ", size : " + mSize;
    }
}
