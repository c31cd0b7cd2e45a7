/*
 * Holds five string attributes of a settings app, filled from JSON by Gson through the
 * SerializedName keys and passed over Binder as a Parcelable. Every field starts null and travels
 * as five strings in a fixed sequence, so the Parcel constructor and writeToParcel must list them
 * in the same order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SettingsAppInfo implements Parcelable {
    /**
     * Gson matches on these SerializedName keys, not on the Java field names, so renaming a field
     * leaves the JSON format unchanged while editing a key changes it.
     */
    @SerializedName("Type")
    private String mType = null;
    @SerializedName("PackageName")
    private String mPackageName = null;
    @SerializedName("DisplayName")
    private String mDisplayName = null;
    @SerializedName("ClockType")
    private String mClockType = null;
    @SerializedName("XMLRevisionVersion")
    private String mXMLRevisionVersion = null;

    public static final Creator<SettingsAppInfo> CREATOR = new Creator<SettingsAppInfo>() {
        @Override
        public SettingsAppInfo createFromParcel(Parcel in) {
            return new SettingsAppInfo(in);
        }

        @Override
        public SettingsAppInfo[] newArray(int size) {
            return new SettingsAppInfo[size];
        }
    };

    public SettingsAppInfo() {

    }

    protected SettingsAppInfo(Parcel in) {
        // The order is type, package name, display name, clock type, revision, matching
        // writeToParcel; a string written as null reads back as null.
        mType = in.readString();
        mPackageName = in.readString();
        mDisplayName = in.readString();
        mClockType = in.readString();
        mXMLRevisionVersion = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mPackageName);
        dest.writeString(mDisplayName);
        dest.writeString(mClockType);
        dest.writeString(mXMLRevisionVersion);
    }

    /**
     * The getters and setters are plain field access with no checks, so any string, null included,
     * is accepted and returned as stored.
     */
    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public String getClockType() {
        return mClockType;
    }

    public void setClockType(String clockType) {
        this.mClockType = clockType;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public String getXMLRevisionVersion() {
        return mXMLRevisionVersion;
    }

    public void setXMLRevisionVersion(String xMLRevisionVersion) {
        this.mXMLRevisionVersion = xMLRevisionVersion;
    }
}
