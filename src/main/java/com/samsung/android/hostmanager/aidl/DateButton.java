/*
 * Describes a date button (an id, a color and an image file name) that Gson can map to JSON under
 * the Id, Color and ImageFileName keys and that Android can send in a Parcel. The Parcel
 * constructor must read fields in the same order writeToParcel writes them: id, color, image name.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DateButton implements Parcelable {
    private static final String TAG = "DateButton";
    public static final Parcelable.Creator<DateButton> CREATOR = new Parcelable.Creator<DateButton>() {
        @Override // android.os.Parcelable.Creator
        public DateButton createFromParcel(Parcel p) {
            return new DateButton(p);
        }

        @Override // android.os.Parcelable.Creator
        public DateButton[] newArray(int size) {
            return new DateButton[size];
        }
    };

    @SerializedName("Id")
    private String mId = "";

    @SerializedName("Color")
    private ColorItem mColor = new ColorItem("88", "88", "88", "255");

    @SerializedName("ImageFileName")
    private String mImageFileName = "";

    public DateButton() {
    }

    /**
     * Reads id, then color, then image name, matching writeToParcel exactly. If one side's order
     * changes without the other, every later field is read from the wrong slot.
     */
    protected DateButton(Parcel in) {
        this.mId = in.readString();
        this.mColor = (ColorItem) in.readParcelable(ColorItem.class.getClassLoader());
        this.mImageFileName = in.readString();
    }

    public DateButton(String id, ColorItem color, String imageFileName) {
        this.mId = id;
        this.mColor = color;
        this.mImageFileName = imageFileName;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeParcelable(this.mColor, flags);
        dest.writeString(this.mImageFileName);
    }

    public String getId() {
        return this.mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public ColorItem getColor() {
        return this.mColor;
    }

    public void setColor(ColorItem color) {
        this.mColor = color;
    }

    public String getImageFileName() {
        return this.mImageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.mImageFileName = imageFileName;
    }
}
