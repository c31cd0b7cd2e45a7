/*
 * Pairs a color string with an image string for a color-picking background. Gson maps the fields
 * through the "Color" and "Image" keys, and a Parcel carries the same two strings in a fixed
 * order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColorPickingBackgroundImage implements Serializable, Parcelable {

	/**
	 * These JSON key names are part of the stored format.
	 */
	@SerializedName("Color") String mColor;
	@SerializedName("Image") String mImage;

    public ColorPickingBackgroundImage(String color, String image) {
    		mColor = color;
    		mImage = image;
    }

    /**
     * Reads the color first and then the image, matching the order used in writeToParcel.
     */
    protected ColorPickingBackgroundImage(Parcel in) {
    		mColor = in.readString();
    		mImage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    		dest.writeString(mColor);
    		dest.writeString(mImage);
    }

    public static final Creator<ColorPickingBackgroundImage> CREATOR = new Creator<ColorPickingBackgroundImage>() {
        @Override
        public ColorPickingBackgroundImage createFromParcel(Parcel in) {
            return new ColorPickingBackgroundImage(in);
        }

        @Override
        public ColorPickingBackgroundImage[] newArray(int size) {
            return new ColorPickingBackgroundImage[size];
        }
    };

	public String getColor() {
		return mColor;
	}
	
	public String getImage() {
		return mImage;
	}
}
