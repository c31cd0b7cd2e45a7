/*
 * Holds a background image selection: the id kept by Selection, plus an image name and a type that
 * is either preloaded or gallery. The annotations give the JSON names Gson uses. The Parcel form
 * stores all three as strings, and CREATOR rebuilds the object from them.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BackgroundImageSelection extends Selection
        implements Parcelable {

    @SerializedName("BgImageName")
    private String mBgImageName;

    public enum BgImageType {
        PRELOADED,
        GALLERY;

        /**
         * Matches without regard to case by upper-casing first, so "gallery" gives GALLERY. An
         * unknown name throws IllegalArgumentException, and null throws NullPointerException.
         */
        public static BgImageType getType(String value) {
            return BgImageType.valueOf(value.toUpperCase());
        }
    }

    @SerializedName("BgImageType")
    BgImageType mBgImageType;

    public static final Parcelable.Creator<BackgroundImageSelection> CREATOR = new Parcelable.Creator<BackgroundImageSelection>() {

        public BackgroundImageSelection createFromParcel(Parcel input) {
            // Reads the id, the image name and the type in the order writeToParcel writes them.
            BackgroundImageSelection selection = new BackgroundImageSelection(input.readString());
            selection.mBgImageName = input.readString();
            String type = input.readString();
            // A null string means no type was set, matching the null that writeToParcel writes.
            // Any other value is an exact enum name, so valueOf needs no case change.
            selection.mBgImageType = type == null ? null : BgImageType.valueOf(type);
            return selection;
        }

        public BackgroundImageSelection[] newArray(int size) {
            return new BackgroundImageSelection[size];
        }

    };

    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public BackgroundImageSelection(String id) {
        super(id);
    }


    /**
     * The id, the image name and the type are written, in that order.
     */
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeString(mId);
        dest.writeString(mBgImageName);
        dest.writeString(mBgImageType == null ? null : mBgImageType.name());
    }

    public String toString() {
        return "{Selection id : " + mId + ", selection type: " + mBgImageType + ", image name: " + mBgImageName + "}";
    }

    public String getBgImageName() {
        return mBgImageName;
    }

    public void setBgImageName(String mBgImageName) {
        this.mBgImageName = mBgImageName;
    }

    public BgImageType getBgImageType() {
        return mBgImageType;
    }

    /**
     * Returns the lower-case form that getType accepts, so PRELOADED gives "preloaded". The type
     * must be set first, or the toString call throws NullPointerException.
     */
    public String getBgImageTypeValue() {
        return mBgImageType.toString().toLowerCase();
    }

    public void setBgImageType(BgImageType mBgImageType) {
        this.mBgImageType = mBgImageType;
    }



}
