/*
 * Describes one quick setting entry: a display name, two icon strings and whether the entry is
 * currently added. It is built either directly from those four values or from a Parcel through
 * CREATOR. writeToParcel and the Parcel constructor handle the fields in the same fixed order:
 * name, quick setting icon, list icon, added flag. Setters allow every field to change after
 * construction.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickSettingItem implements Parcelable {
    private String mName;
    private String mQuickSettingICon;
    private String mListICon;
    private boolean mAdded;

    protected QuickSettingItem(Parcel in) {
        mName = in.readString();
        mQuickSettingICon = in.readString();
        mListICon = in.readString();
        // The flag travels as one byte, written as 1 or 0 in writeToParcel. Any nonzero byte read
        // here counts as true.
        mAdded = in.readByte() != 0;
    }

    public QuickSettingItem(String name, String quickSettingICon, String listICon, boolean added) {
        mName = name;
        mQuickSettingICon = quickSettingICon;
        mListICon = listICon;
        mAdded = added;
    }

    public static final Creator<QuickSettingItem> CREATOR = new Creator<QuickSettingItem>() {
        @Override
        public QuickSettingItem createFromParcel(Parcel in) {
            return new QuickSettingItem(in);
        }

        @Override
        public QuickSettingItem[] newArray(int size) {
            return new QuickSettingItem[size];
        }
    };

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getQuickSettingICon() {
        return mQuickSettingICon;
    }

    public void setQuickSettingICon(String quickSettingICon) {
        mQuickSettingICon = quickSettingICon;
    }

    public String getListICon() {
        return mListICon;
    }

    public void setListICon(String listICon) {
        mListICon = listICon;
    }

    public boolean isAdded() {
        return mAdded;
    }

    public void setAdded(boolean added) {
        mAdded = added;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Joins all four fields into one line separated by "//" markers, for example "name :
        // Wifi// quickSettingIcon : a // listIcon : b // added : true". A null string appears as
        // the text null.
        return "name : " + mName + "// quickSettingIcon : " + mQuickSettingICon +" // listIcon : " + mListICon + " // added : " + mAdded;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mQuickSettingICon);
        dest.writeString(mListICon);
        // Encodes the boolean as a byte that is exactly 1 for true and 0 for false, matching the
        // != 0 test in the Parcel constructor.
        dest.writeByte((byte) (mAdded ? 1 : 0));
    }
}
