/*
 * Describes one extra clock entry, held both as a Parcelable and as a Gson-mapped object. It
 * stores an ID, package name, display name, image file name, target BG, target location and a list
 * of hide locations. The SerializedName keys bind each field to its JSON name. The Parcel order
 * differs from the declaration order, so the Parcel constructor and writeToParcel must be changed
 * together.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClockExtraInfo implements Parcelable {

    @SerializedName("ID")
    private String mID;
    @SerializedName("PackageName")
    private String mPackageName;
    @SerializedName("DisplayName")
    private String mDisplayName;
    @SerializedName("ImageFileName")
    private String mImageFileName;
    @SerializedName("TargetBG")
    private String mTargetBG;
    @SerializedName("TargetLocation")
    private String mTargetLocation;
    @SerializedName("HideLocations")
    private ArrayList<String> mHideLocations;

    /**
     * Leaves every field null; Gson can use this constructor and then fill the fields by
     * reflection.
     */
    public ClockExtraInfo() {}

    public ClockExtraInfo(String id, String packageName, String displayName, String imageFileName, String targetBG, String targetLocation, ArrayList<String> hideLocations) {
        this.mID = id;
        this.mPackageName = packageName;
        // Removes every literal "&#x200b;" reference from the display name; a null name leaves the
        // field null. Only this constructor strips it, not the Gson or Parcel paths.
        if(displayName != null) this.mDisplayName = displayName.replace ("&#x200b;", "");
        this.mImageFileName = imageFileName;
        this.mTargetBG = targetBG;
        this.mTargetLocation = targetLocation;
        this.mHideLocations = hideLocations;
    }

    /**
     * Reads ID, target BG, target location, package name, display name, image file name and hide
     * locations, mirroring writeToParcel rather than the field declaration order.
     */
    protected ClockExtraInfo(Parcel in) {
        mID = in.readString();
        mTargetBG = in.readString();
        mTargetLocation = in.readString();
        mPackageName = in.readString();
        mDisplayName = in.readString();
        mImageFileName = in.readString();
        // A hide-location list written as null comes back as null here, not as an empty list.
        mHideLocations = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mID);
        dest.writeString(mTargetBG);
        dest.writeString(mTargetLocation);
        dest.writeString(mPackageName);
        dest.writeString(mDisplayName);
        dest.writeString(mImageFileName);
        dest.writeStringList(mHideLocations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClockExtraInfo> CREATOR = new Creator<ClockExtraInfo>() {
        @Override
        public ClockExtraInfo createFromParcel(Parcel in) {
            return new ClockExtraInfo(in);
        }

        @Override
        public ClockExtraInfo[] newArray(int size) {
            return new ClockExtraInfo[size];
        }
    };

    public String getID() { return mID; }

    public String getPackageName() {
        return mPackageName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getImageFileName() { return mImageFileName; }

    public String getTargetBG() {
        return mTargetBG;
    }

    public String getTargetLocation() {
        return mTargetLocation;
    }

    public ArrayList<String> getHideLocations() {
        // Returns the stored list itself, not a copy.
        return mHideLocations;
    }
}
