/*
 * Wraps a single string for Binder transfer as a Parcelable. The public constructor stores it,
 * writeToParcel writes only that string, and CREATOR reads it back through the protected Parcel
 * constructor. There is no setter, so the value stays fixed after construction, and null is
 * carried through as null.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WebviewDataCookies implements Parcelable {
    private String mValue = null;

    public WebviewDataCookies(String value) {
        mValue = value;
    }

    protected WebviewDataCookies(Parcel in) {
        mValue = in.readString();
    }

    public static final Creator<WebviewDataCookies> CREATOR = new Creator<WebviewDataCookies>() {
        @Override
        public WebviewDataCookies createFromParcel(Parcel in) {
            return new WebviewDataCookies(in);
        }

        @Override
        public WebviewDataCookies[] newArray(int size) {
            return new WebviewDataCookies[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mValue);
    }

    public String getValue() {
        return mValue;
    }
}
