/*
 * Holds one keyboard entry (an id string, an active flag and a name) and moves it between
 * processes as a Parcelable. writeToParcel and the Parcel constructor share one field order: id,
 * then the flag as one byte, then the name. That order must stay the same on both sides. Only the
 * active flag can change after construction, through setActivate.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One keyboard or downloaded input language of the watch: its id (may be null), whether it is active, and its name.
 */
public class Keyboard implements Parcelable {
    private String mUuid;
    private boolean mActivate;
    private String mName;

    public Keyboard(String uuid, boolean activate, String name) {
        mUuid = uuid;
        mActivate = activate;
        mName = name;
    }

    /**
     * Leaves mUuid null; writeString and readString carry that null across, so a copy rebuilt from
     * a Parcel still returns null from getUuid.
     */
    public Keyboard(boolean activate, String name) {
        mActivate = activate;
        mName = name;
    }

    protected Keyboard(Parcel in) {
        mUuid = in.readString();
        // The flag travels as one byte, and any nonzero byte reads as true, which matches the 1 or
        // 0 that writeToParcel writes.
        mActivate = in.readByte() != 0;
        mName = in.readString();
    }

    public static final Creator<Keyboard> CREATOR = new Creator<Keyboard>() {
        @Override
        public Keyboard createFromParcel(Parcel in) {
            return new Keyboard(in);
        }

        @Override
        public Keyboard[] newArray(int size) {
            return new Keyboard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUuid);
        dest.writeByte((byte) (mActivate ? 1 : 0));
        dest.writeString(mName);
    }

    public String getUuid() {
        return mUuid;
    }

    public boolean isActivate() {
        return mActivate;
    }

    public String getName() {
        return mName;
    }

    public void setActivate(boolean activate) {
        mActivate = activate;
    }
}
