/*
 * Carries one keyboard input language, a type string and a name string, between processes as a
 * Parcelable. writeToParcel emits the type and then the name, and the Parcel constructor reads
 * them back in that same order, so the two must change together. The getters only read the fields,
 * and nothing here changes them after construction.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One input language of the watch keyboard: its type and name.
 */
public class InputLanguages implements Parcelable {
    private String mType;
    private String mName;

    public InputLanguages(String type, String name) {
        mType = type;
        mName = name;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a null string written on one side
     * reads back as null.
     */
    protected InputLanguages(Parcel in) {
        mType = in.readString();
        mName = in.readString();
    }

    public static final Creator<InputLanguages> CREATOR = new Creator<InputLanguages>() {
        @Override
        public InputLanguages createFromParcel(Parcel in) {
            return new InputLanguages(in);
        }

        @Override
        public InputLanguages[] newArray(int size) {
            return new InputLanguages[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mName);
    }

    public String getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }
}
