/*
 * Carries a ringtone name and a user tone string through a Parcel. writeToParcel writes mName then
 * mUserTone, and the protected Parcel constructor, used by CREATOR, reads them in that order.
 * There is no no-arg constructor, so instances come from the two-string constructor or from a
 * Parcel.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class Ringtone implements Parcelable {
    private String mName = null;
    private String mUserTone = null;

    /**
     * Reads in the same order writeToParcel writes. Swapping these two lines would silently
     * exchange name and user tone.
     */
    protected Ringtone(Parcel in) {
        mName = in.readString();
        mUserTone = in.readString();
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUserTone() {
        return mUserTone;
    }

    public void setUserTone(String userTone) {
        mUserTone = userTone;
    }

    public static final Creator<Ringtone> CREATOR = new Creator<Ringtone>() {
        @Override
        public Ringtone createFromParcel(Parcel in) {
            return new Ringtone(in);
        }

        @Override
        public Ringtone[] newArray(int size) {
            return new Ringtone[size];
        }
    };

    public Ringtone(String name, String userTone) {
        mName = name;
        mUserTone = userTone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null. writeString and readString carry null through the round trip.
        dest.writeString(mName);
        dest.writeString(mUserTone);
    }
}
