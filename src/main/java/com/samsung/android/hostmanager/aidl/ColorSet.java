/*
 * A parcelable color entry that adds a set id and an integer opacity to the RGBA strings inherited
 * from ColorItem.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ColorSet extends ColorItem implements Parcelable {
    @SerializedName("ColorSetId")
    private String mColorSetId;
    @SerializedName("Opacity")
    private int mOpacity;

    public ColorSet(String setId, int opacity, String r, String g, String b, String a) {
        super(r, g, b, a);
        mColorSetId = setId;
        mOpacity = opacity;
    }

    /**
     * Reads in the same order writeToParcel writes: the ColorItem fields first, then the set id,
     * then the opacity. Changing the order in one method without the other would misalign every
     * field.
     */
    protected ColorSet(Parcel in) {
        super(in);
        mColorSetId = in.readString();
        mOpacity = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mColorSetId);
        dest.writeInt(mOpacity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances from a parcel through the protected constructor above.
     */
    public static final Creator<ColorSet> CREATOR = new Creator<ColorSet>() {
        @Override
        public ColorSet createFromParcel(Parcel in) {
            return new ColorSet(in);
        }

        @Override
        public ColorSet[] newArray(int size) {
            return new ColorSet[size];
        }
    };

    public String getColorSetId() {
        return mColorSetId;
    }

    public int getOpacity() {
        return mOpacity;
    }
}
