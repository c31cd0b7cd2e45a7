/*
 * Holds an image name, an optional color string and a list of Attribute objects, with Gson field
 * names for JSON. Parceling writes the image, the color and then the attribute list. The Parcel
 * constructor reads them back in that order, using Attribute.CREATOR for the list. A copy
 * constructor produces a second selection with its own list.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ImageSelection implements Parcelable {

    @SerializedName("Image")
    private String mImage;

    @SerializedName("Color")
    private String mColor;

    @SerializedName("Attribute")
    private ArrayList<Attribute> mAttributes;

    public static final Creator<ImageSelection> CREATOR = new Creator<ImageSelection>() {
        @Override
        public ImageSelection createFromParcel(Parcel in) {
            return new ImageSelection(in);
        }

        @Override
        public ImageSelection[] newArray(int size) {
            return new ImageSelection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImage);
        dest.writeString(mColor);
        // writeTypedList writes the element count and then each element, or -1 for a null list. On
        // that -1, createTypedArrayList gives back null.
        dest.writeTypedList(mAttributes);
    }

    public ImageSelection(String image) {
        mImage = image;
        mAttributes = new ArrayList<Attribute>();
    }

    public ImageSelection(ImageSelection imageSelection) {
        mImage = imageSelection.mImage;
        mColor = imageSelection.mColor;
        // clone gives a new list holding the same Attribute objects. Adding to the copy leaves the
        // source unchanged, but changing a shared Attribute shows in both. The source's list must
        // be non-null.
        mAttributes = (ArrayList<Attribute>) imageSelection.mAttributes.clone();
    }

    protected ImageSelection(Parcel in) {
        mImage = in.readString();
        mColor = in.readString();
        mAttributes = in.createTypedArrayList(Attribute.CREATOR);
    }

    public void setColor(String color) {
        this.mColor = color;
    }
    public String getImage() {
        return mImage;
    }


    public boolean hasColor() {
        // False for both null and an empty string. For example, "" gives false and "#fff" gives
        // true.
        return !TextUtils.isEmpty(mColor);
    }

    public String getColor() {
        return mColor;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Attribute> getAttributes() {
        return mAttributes;
    }

    public void addAttribute(Attribute attribute) {
        mAttributes.add(attribute);
    }
}
