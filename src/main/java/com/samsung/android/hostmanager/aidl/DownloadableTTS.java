/*
 * A Parcelable that carries a voice entry as an int gender, a name and a code, written and read in
 * the same field order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One text-to-speech voice that can be downloaded to the watch: its gender, name and language code.
 */
public class DownloadableTTS implements Parcelable {
    private int mGender;
    private String mName;
    private String mCode;

    public DownloadableTTS(int gender, String name, String code) {
        mGender = gender;
        mName = name;
        mCode = code;
    }

    /**
     * Reads int, string, string, exactly the order writeToParcel uses.
     */
    protected DownloadableTTS(Parcel in) {
        mGender = in.readInt();
        mName = in.readString();
        mCode = in.readString();
    }

    public static final Creator<DownloadableTTS> CREATOR = new Creator<DownloadableTTS>() {
        @Override
        public DownloadableTTS createFromParcel(Parcel in) {
            return new DownloadableTTS(in);
        }

        @Override
        public DownloadableTTS[] newArray(int size) {
            return new DownloadableTTS[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGender);
        dest.writeString(mName);
        dest.writeString(mCode);
    }

    /**
     * The gender is returned as the raw int it was given, with no mapping applied here.
     */
    public int getGender() {
        return mGender;
    }

    public String getName() {
        return mName;
    }

    public String getCode() {
        return mCode;
    }
}
