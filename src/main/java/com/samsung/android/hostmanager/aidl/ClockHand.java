/*
 * Describes one clock hand set, parcelable and Gson-mapped. It holds an ID, group and preview,
 * hour, minute and second textures, hour and minute reverse values, an hour-bar overlap flag,
 * image files and extra hand images. The no-arg constructor supplies defaults. The Parcel
 * constructor and writeToParcel share one field order, so they must be edited together. Setters
 * cover the group, preview, image files, overlap flag, reverse values and ID.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *
 * This is a AIDL data structure class for linking clock hand and clock hand position.
 * 
 */
public class ClockHand implements Parcelable {
    private static final String TAG = "ClockHand";
    public static final Creator<ClockHand> CREATOR = new Creator<ClockHand>() {
        @Override
        public ClockHand createFromParcel(Parcel in) {
            return new ClockHand(in);
        }

        @Override
        public ClockHand[] newArray(int size) {
            return new ClockHand[size];
        }
    };
    @SerializedName("ClockHandId")
    private String mClockHandId;
    @SerializedName("Group")
    private String mGroup;
    @SerializedName("Preview")
    private String mPreview;
    @SerializedName("Hour")
    private ClockTexture mHour;
    @SerializedName("Min")
    private ClockTexture mMin;
    @SerializedName("Sec")
    private ClockTexture mSec;
    @SerializedName("HourReverse")
    private int mHourReverse;
    @SerializedName("MinReverse")
    private int mMinReverse;
    @SerializedName("HourBarOverlap")
    private boolean mHourBarOverlap;
    @SerializedName("ImageFiles")
    private ImageFiles mImageFileList;
    @SerializedName("ExtraHandImage")
    private ArrayList<ExtraHandImage> mExtraHandImageList;

    /**
     * Starts with empty strings, fresh textures, both reverse values at -1, overlap false and an
     * empty extra-image list. The image file list stays null, so getImageFileList returns null
     * until setImageFileList or Parcel decoding sets it.
     */
    public ClockHand() {
        mClockHandId = "";
        mGroup = "";
        mPreview = "";

        mHour = new ClockTexture();
        mHourReverse = -1;
        mHourBarOverlap = false;
        mMin = new ClockTexture();
        mMinReverse = -1;
        mSec = new ClockTexture();

        mExtraHandImageList = new ArrayList<ExtraHandImage>();
    }

    /**
     * Order must match writeToParcel: ID, group, preview, hour, hour reverse, overlap, minute,
     * minute reverse, second, image files, extra images.
     */
    protected ClockHand(Parcel in) {
        mClockHandId = in.readString();
        mGroup = in.readString();
        mPreview = in.readString();

        // readParcelable returns null for a texture written as null, so decoded textures can be
        // null even though the default constructor never leaves them null.
        mHour = in.readParcelable(ClockTexture.class.getClassLoader());
        mHourReverse = in.readInt();
        // The flag travels as one byte; 1 means true, and any nonzero byte reads back as true.
        mHourBarOverlap = in.readByte() != 0;
        mMin = in.readParcelable(ClockTexture.class.getClassLoader());
        mMinReverse = in.readInt();
        mSec = in.readParcelable(ClockTexture.class.getClassLoader());
        mImageFileList = in.readParcelable(ImageFiles.class.getClassLoader());
        // Rebuilds extra images with ExtraHandImage.CREATOR; a list written as null decodes to
        // null.
        mExtraHandImageList = in.createTypedArrayList(ExtraHandImage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mClockHandId);
        dest.writeString(mGroup);
        dest.writeString(mPreview);

        dest.writeParcelable(mHour, flags);
        dest.writeInt(mHourReverse);
        // Parcel has no boolean writer here, so the flag is packed as 1 or 0.
        dest.writeByte((byte) (mHourBarOverlap ? 1 : 0));
        dest.writeParcelable(mMin, flags);
        dest.writeInt(mMinReverse);
        dest.writeParcelable(mSec, flags);
        dest.writeParcelable(mImageFileList, flags);

        // Written last, matching the last read in the Parcel constructor.
        dest.writeTypedList(mExtraHandImageList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClockHandId() {
        return mClockHandId;
    }

    public String getGroup() {
        return mGroup;
    }

    public void setGroup(String group) {
        mGroup = group;
    }

    public String getPreview() {
        return mPreview;
    }

    public void setPreview(String preview) {
        mPreview = preview;
    }

    public ClockTexture getHourTexture() {
        return mHour;
    }

    public ClockTexture getMinTexture() {
        return mMin;
    }

    public ClockTexture getSecTexture() {
        return mSec;
    }

    public ImageFiles getImageFileList() {
        return mImageFileList;
    }

    public void setImageFileList(ImageFiles imageFileList) {
        this.mImageFileList = imageFileList;
    }

    /**
     * Returns the live list, so entries added through it are included when the object is parceled.
     */
    public ArrayList<ExtraHandImage> getExtraHandImageList() {
        return mExtraHandImageList;
    }

    public boolean getHourBarOverlap() {
        return mHourBarOverlap;
    }

    public void setHourBarOverlap(boolean hourBarOverlap) {
        mHourBarOverlap = hourBarOverlap;
    }

    public int getHourReverse() {
        return mHourReverse;
    }

    public void setHourReverse(int hourReverse) {
        mHourReverse = hourReverse;
    }

    public int getMinReverse() {
        return mMinReverse;
    }

    public void setMinReverse(int minReverse) {
        mMinReverse = minReverse;
    }

    /**
     * This is the only setter for the ID, which otherwise comes from construction, Gson or Parcel
     * decoding.
     */
    public void setId(String id) { mClockHandId = id; }
}
