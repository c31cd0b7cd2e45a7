/*
 * Carries one app entry of the clock settings (id, location, package, display name, screen and
 * screen name) as a Parcelable record whose fields Gson also maps by the serialized key names.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SettingsItemAppsClockListItem implements Parcelable {
    @SerializedName("ID")
    private String mID = null;
    @SerializedName("Location")
    private String mLocation = null;
    @SerializedName("PackageName")
    private String mPackageName = null;
    @SerializedName("DisplayName")
    private String mDisplayName = null;
    @SerializedName("Screen")
    private String mScreen = null;
    @SerializedName("ScreenName")
    private String mScreenName = null;

    /**
     * Reads the six strings in the order writeToParcel writes them. Both sides must change
     * together, or values land in the wrong fields without any error.
     */
    protected SettingsItemAppsClockListItem(Parcel in) {
        mID = in.readString();
        mLocation = in.readString();
        mPackageName = in.readString();
        mDisplayName = in.readString();
        mScreen = in.readString();
        mScreenName = in.readString();
    }

    /**
     * Stores each argument as given. Nulls are kept and survive a parcel round trip, because
     * writeString and readString carry null.
     */
    public SettingsItemAppsClockListItem(String id, String location, String packageName, String displayName, String screen, String screenName) {
        mID = id;
        mLocation = location;
        mPackageName = packageName;
        mDisplayName = displayName;
        mScreen = screen;
        mScreenName = screenName;
    }

    /**
     * Lets Android rebuild single instances and arrays of this type when unparcelling, as every
     * Parcelable requires.
     */
    public static final Creator<SettingsItemAppsClockListItem> CREATOR = new Creator<SettingsItemAppsClockListItem>() {
        @Override
        public SettingsItemAppsClockListItem createFromParcel(Parcel in) {
            return new SettingsItemAppsClockListItem(in);
        }

        @Override
        public SettingsItemAppsClockListItem[] newArray(int size) {
            return new SettingsItemAppsClockListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire layout that the parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mID);
        dest.writeString(mLocation);
        dest.writeString(mPackageName);
        dest.writeString(mDisplayName);
        dest.writeString(mScreen);
        dest.writeString(mScreenName);
    }

    public String getID() {
        return mID;
    }

    public void setID(String id) {
        mID = id;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    /**
     * The screen has a getter but no setter, so only the constructors or Gson can set it.
     */
    public String getScreen() {
        return mScreen;
    }

    public String getScreenName() {
        return mScreenName;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }
}
