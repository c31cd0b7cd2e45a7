/*
 * A parcelable record of a complication's location and id, plus a D-day time value and a shortcut
 * application class name. All four strings go through Parcel in a fixed order and map to Gson
 * fields by their serialized names.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Complication implements Parcelable {
    private static final String TAG = Complication.class.getSimpleName();

    @SerializedName("Location")
    private String mLocation= "";
    @SerializedName("ID")
    private String mID = "";
    @SerializedName("UTC_Time_D_day")
    private String mUTC_Time_D_day = null;
    @SerializedName("ShortcutAppClassName")
    private String mShortcutAppClassName = "com.samsung.shealth";

    public Complication() {
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them.
     */
    protected Complication(Parcel in) {
        mLocation = in.readString();
        mID = in.readString();
        mUTC_Time_D_day = in.readString();
        mShortcutAppClassName = in.readString();
    }

    public static final Creator<Complication> CREATOR = new Creator<Complication>() {
        @Override
        public Complication createFromParcel(Parcel in) {
            return new Complication(in);
        }

        @Override
        public Complication[] newArray(int size) {
            return new Complication[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocation);
        dest.writeString(mID);
        dest.writeString(mUTC_Time_D_day);
        dest.writeString(mShortcutAppClassName);
    }

    /**
     * Sets only location and id; the D-day value and shortcut name keep their field defaults.
     */
    public Complication(String mLocation, String mID) {
        this.mLocation = mLocation;
        this.mID = mID;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getID() {
        return mID;
    }

    public void setID(String id) {
        mID = id;
    }

    public String getUTC_D_day() {
        return mUTC_Time_D_day;
    }

    public void setUTC_D_day(String value) {
        mUTC_Time_D_day = value;
    }

    public String getShortcutAppClassName() { return mShortcutAppClassName; }

    public void setShortcutAppClassName(String appname) { mShortcutAppClassName = appname; }
}
