/*
 * Wraps one header name and value so they can be written to a Parcel and rebuilt on the other side
 * of a Binder call.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable pair of one HTTP header name and its value, either of which may be null, carried
 * across a Binder call.
 */
public class WebviewDataHeaders implements Parcelable {
    private String mKey = null;
    private String mValue = null;

    public WebviewDataHeaders(String key, String value) {
        mKey = key;
        mValue = value;
    }

    /**
     * Reads the key, then the value, which is the order writeToParcel writes them; swapping either
     * side would swap name and value on arrival.
     */
    protected WebviewDataHeaders(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
    }

    /**
     * Android finds this field by name to rebuild instances, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<WebviewDataHeaders> CREATOR = new Creator<WebviewDataHeaders>() {
        @Override
        public WebviewDataHeaders createFromParcel(Parcel in) {
            return new WebviewDataHeaders(in);
        }

        @Override
        public WebviewDataHeaders[] newArray(int size) {
            return new WebviewDataHeaders[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors; only two strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
