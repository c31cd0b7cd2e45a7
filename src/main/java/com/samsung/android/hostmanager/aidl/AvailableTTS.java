/*
 * Parcelable description of a text-to-speech voice: its name, its code, a gender int, and whether
 * it can be updated. Reading and writing use the same order of flag byte, gender int, name, then
 * code, so both sides must change together.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class AvailableTTS implements Parcelable {

    private boolean mUpdateable = false;
    private int mGender = 0;
    private String mName;
    private String mCode;


    protected AvailableTTS(Parcel in) {
        // A nonzero byte means updateable, and writeToParcel emits only 1 or 0.
        mUpdateable = in.readByte() !=0;
        mGender = in.readInt();
        mName = in.readString();
        mCode = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mUpdateable ? (byte) 1 : (byte) 0);
        dest.writeInt(mGender);
        dest.writeString(mName);
        dest.writeString(mCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AvailableTTS> CREATOR = new Creator<AvailableTTS>() {
        @Override
        public AvailableTTS createFromParcel(Parcel in) {
            return new AvailableTTS(in);
        }

        @Override
        public AvailableTTS[] newArray(int size) {
            return new AvailableTTS[size];
        }
    };

    public boolean isUpdateable() {
        return mUpdateable;
    }

    public void setUpdateable(boolean updateable) {
        mUpdateable = updateable;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int mGender) {
        this.mGender = mGender;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    /**
     * The parameters follow the same order as the parcel layout.
     */
    public AvailableTTS(boolean mUpdateable, int mGender, String mName, String mCode) {
        this.mUpdateable = mUpdateable;
        this.mGender = mGender;
        this.mName = mName;
        this.mCode = mCode;
    }
}
