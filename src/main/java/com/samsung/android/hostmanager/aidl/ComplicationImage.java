/*
 * Adds drawing details for a complication image to ImageFiles: a color filter map, a scale, an
 * axis, a type and an optional postfix. These are carried through a Parcel after the parent's
 * fields. The four-argument constructor seeds the filter with one entry that maps the complication
 * id to the given color, and the three-argument one leaves it empty. Both set scale 1.0, axis 0,
 * an empty type and postfix, and the postfix off. The no-argument constructor only creates the map
 * and leaves the other fields at Java defaults: 0.0, 0, false and null.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ComplicationImage extends ImageFiles implements Parcelable {
    @SerializedName("ColorFilter")
    public HashMap<String, String> mColorFilter;
    @SerializedName("Scale")
    public double mScale;
    @SerializedName("Axis")
    public int mAxis;	// 0: x Axis , 1: y Axis
    @SerializedName("Type")
    public String mType;
    @SerializedName("AddPostFixState")
    public boolean mAddPostFixState;	// enable true, disable false
    @SerializedName("AddPostFix")
    public String mAddPostFix;
    
	public ComplicationImage() {
        super();
        mColorFilter = new HashMap<String, String>();
    }
    
	public ComplicationImage(String type, String complicationId, String fileSpecifier, String color) {
        super(type, complicationId, fileSpecifier);
        mColorFilter = new HashMap<String, String>();
        mScale = 1.0;
        mAxis = 0;
        mType = "";
        mAddPostFixState = false;
        mAddPostFix = "";
        // The complication id serves as the key for the color.
        mColorFilter.put(complicationId, color);
    }
    
    public ComplicationImage(String fileSpecifier, String complicationId, String type) {
        super(fileSpecifier,complicationId,type);
        mColorFilter = new HashMap<String, String>();
        mScale = 1.0;
        mAxis = 0;
        mType = "";
        mAddPostFixState = false;
        mAddPostFix = "";
    }

    protected ComplicationImage(Parcel in) {
        // The parent reads its fields first, matching writeToParcel, which writes the parent's
        // fields before this class's fields.
        super(in);
        // The color filter is read last, after the other fields.
        mColorFilter = new HashMap<>();
        mScale = in.readDouble();
        mAxis = in.readInt();
        mType = in.readString();
        // The boolean travels as one byte, and any nonzero value reads as true.
        mAddPostFixState = in.readByte() != 0;
        mAddPostFix = in.readString();
        in.readMap(mColorFilter, String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(mScale);
        dest.writeInt(mAxis);
        dest.writeString(mType);
        // Written as 1 for true and 0 for false, to match the read in the Parcel constructor.
        dest.writeByte((byte) (mAddPostFixState ? 1 : 0));
        dest.writeString(mAddPostFix);
        dest.writeMap(mColorFilter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ComplicationImage> CREATOR = new Creator<ComplicationImage>() {
        @Override
        public ComplicationImage createFromParcel(Parcel in) {
            return new ComplicationImage(in);
        }

        @Override
        public ComplicationImage[] newArray(int size) {
            return new ComplicationImage[size];
        }
    };

    /**
     * Constants for the image type; nothing in this class compares mType with them.
     */
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_MASK = "mask";
}
