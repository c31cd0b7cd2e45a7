/*
 * Parcelable value holding an app's package name, label, id and mark flag, so that it can travel
 * inside an Intent or a Bundle.
 */
package com.samsung.android.gearoplugin.activity.runestone.datamanagement;

import android.os.Parcel;
import android.os.Parcelable;

public class DataManagement implements Parcelable {
    private String mPackageName;
    private String mLabel;
    private int mAppId;
    private boolean mMark;

    public String getmPackageName() {
        return mPackageName;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getAppId() {
        return mAppId;
    }

    public boolean isMark() {
        return mMark;
    }

    public DataManagement(String packageName, String label, boolean mark) {
        this.mPackageName = packageName;
        this.mLabel = label;
        // Every instance built here gets the id -1; only a parcel can carry a different value.
        mAppId = -1;
        this.mMark = mark;
    }

    protected DataManagement(Parcel in) {
        // The Creator calls this constructor, and readFromParcel fills every field.
        readFromParcel(in);
    }

    public static final Creator<DataManagement> CREATOR = new Creator<DataManagement>() {
        @Override
        public DataManagement createFromParcel(Parcel in) {
            return new DataManagement(in);
        }

        @Override
        public DataManagement[] newArray(int size) {
            return new DataManagement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPackageName);
        dest.writeString(mLabel);
        dest.writeInt(mAppId);
        // The flag travels as a single byte, 1 or 0.
        dest.writeByte((byte) (mMark ? 1 : 0));
    }

    public void readFromParcel(Parcel parcel) {
        this.mPackageName = parcel.readString();
        this.mLabel = parcel.readString();
        this.mAppId = parcel.readInt();
        // Only byte 1 reads back as true; any other value gives false.
        this.mMark = (parcel.readByte() == 1);
    }
}
