/*
 * A Parcelable that holds a sub label, a checked flag and an enabled flag. Only the checked flag
 * can change after construction.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The handwriting option of the watch keyboard: its sub label, whether it is checked, and whether it can be changed.
 */
public class HandWriting implements Parcelable {
    private String mSubLabel;
    private boolean mChecked;
    private boolean mEnabled;

    public HandWriting(String subLabel, boolean checked, boolean enabled) {
        mSubLabel = subLabel;
        mChecked = checked;
        mEnabled = enabled;
    }

    /**
     * This constructor leaves mEnabled at false, and that false is what gets parceled.
     */
    public HandWriting(String subLabel, boolean checked) {
        mSubLabel = subLabel;
        mChecked = checked;
    }

    /**
     * Reads the string, then checked, then enabled; each flag is true when its byte is nonzero.
     */
    protected HandWriting(Parcel in) {
        mSubLabel = in.readString();
        mChecked = in.readByte() != 0;
        mEnabled = in.readByte() != 0;
    }

    public static final Creator<HandWriting> CREATOR = new Creator<HandWriting>() {
        @Override
        public HandWriting createFromParcel(Parcel in) {
            return new HandWriting(in);
        }

        @Override
        public HandWriting[] newArray(int size) {
            return new HandWriting[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSubLabel);
        dest.writeByte((byte) (mChecked ? 1 : 0));
        dest.writeByte((byte) (mEnabled ? 1 : 0));
    }

    public String getSubLabel() {
        return mSubLabel;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * The new value reaches the other side only when the object is parceled again.
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
