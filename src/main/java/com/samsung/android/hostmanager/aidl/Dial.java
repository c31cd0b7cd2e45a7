/*
 * Describes one dial, mapped to JSON by Gson through the SerializedName keys and also sent between
 * processes as an Android Parcelable. Group and preview start empty, the ID starts null, and the
 * color starts as a fixed ColorItem built from four string values.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Dial implements Parcelable {
    private static final String TAG = "Dial";

    @SerializedName("Group")
    private String mGroup = "";
    @SerializedName("Preview")
    private String mPreview = "";
    @SerializedName("ColorItem")
    private ColorItem mColor = new ColorItem("88", "88", "88", "255");
    @SerializedName("ID")
    private String mID;

    public Dial() {
    }

    /**
     * Reads group, preview, ID, then color, matching writeToParcel. The ID comes before the color,
     * unlike the field order, so both methods must change together.
     */
    protected Dial(Parcel in) {
        mGroup = in.readString();
        mPreview = in.readString();
        mID = in.readString();
        mColor = in.readParcelable(ColorItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGroup);
        dest.writeString(mPreview);
        dest.writeString(mID);
        dest.writeParcelable(mColor, flags);
    }

    public static final Creator<Dial> CREATOR = new Creator<Dial>() {
        @Override
        public Dial createFromParcel(Parcel in) {
            return new Dial(in);
        }

        @Override
        public Dial[] newArray(int size) {
            return new Dial[size];
        }
    };

    public String getGroup() {
        return mGroup;
    }

    public void setGroup(String group) {
        this.mGroup = group;
    }

    public String getPreview() {
        return mPreview;
    }

    public void setPreview(String preview) {
        this.mPreview = preview;
    }

    public ColorItem getColor() {
        return mColor;
    }

    public String getID() {
        return mID;
    }

    public void setID(String mID) {
        this.mID = mID;
    }


}
