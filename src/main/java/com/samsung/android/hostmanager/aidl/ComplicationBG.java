/*
 * A parcelable pair of a complication background id and its image file name. The two strings are
 * written and read in the same order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ComplicationBG implements Parcelable{
    private static final String TAG = ComplicationBG.class.getSimpleName();

    /**
     * Both fields start empty, so a fully built instance never holds null unless a null is passed
     * in.
     */
    @SerializedName("Id")
    private String mId = "";

    @SerializedName("ImageFileName")
    private String mImageFileName = "";

    /**
     * Reads the id before the file name, matching writeToParcel.
     */
    protected ComplicationBG(Parcel in) {
        mId = in.readString();
        mImageFileName = in.readString();
    }

    public static final Creator<ComplicationBG> CREATOR = new Creator<ComplicationBG>() {
        @Override
        public ComplicationBG createFromParcel(Parcel in) {
            return new ComplicationBG(in);
        }

        @Override
        public ComplicationBG[] newArray(int size) {
            return new ComplicationBG[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mImageFileName);
    }

    /**
     * Each value is stored as given, without checks.
     */
    public ComplicationBG(String id, String imageFileName) {
         mId = id;
         mImageFileName = imageFileName;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getImageFileName() {
        return mImageFileName;
    }

    public void setImageFileName(String imageFileName) {
        mImageFileName = imageFileName;
    }
}
