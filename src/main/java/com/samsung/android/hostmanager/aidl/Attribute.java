package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One named attribute of a watch face layer or selection (an Attribute element of the setting
 * file); only its name is kept.
 */
public class Attribute implements Parcelable {
    private String mName;

    public Attribute(String name) {
        mName = name;
    }

    public Attribute(Attribute attribute) {
        mName = attribute.mName;
    }

    protected Attribute(Parcel in) {
        mName = in.readString();
    }

    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
    }

    public String getName() {
        return mName;
    }
}
