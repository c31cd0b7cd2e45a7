/*
 * A Parcelable pair of a name and an enabled flag, written and read in the same order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of the double press key of the watch: its name and whether it can be chosen.
 */
public class DoublePressItem implements Parcelable {
    private String mName;
    private boolean mEnabled;

    public DoublePressItem(String name, boolean enabled) {
        mName = name;
        mEnabled = enabled;
    }

    /**
     * Reads the string first and the flag byte second, matching writeToParcel.
     */
    protected DoublePressItem(Parcel in) {
        mName = in.readString();
        mEnabled = in.readByte() != 0;
    }

    public static final Creator<DoublePressItem> CREATOR = new Creator<DoublePressItem>() {
        @Override
        public DoublePressItem createFromParcel(Parcel in) {
            return new DoublePressItem(in);
        }

        @Override
        public DoublePressItem[] newArray(int size) {
            return new DoublePressItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        // The boolean travels as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (mEnabled ? 1 : 0));
    }

    public String getName() {
        return mName;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
