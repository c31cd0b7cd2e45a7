package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * ImageSelection has a list of image attributes.
 * Common image attributes are defined in this class. For example, ColorPickingBackgroundSelection
 * has a list of image attributes consisting of attribute by image and attribute by color which is
 * derived from this class.
 *
 */
public class CommonAttribute implements Parcelable {
    @SerializedName("Attribute")
    protected ArrayList<Attribute> mAttributes;

    /**
     * Starts with an empty attribute list.
     */
    public CommonAttribute() {
        mAttributes = new ArrayList<Attribute>();
    }

    protected CommonAttribute(Parcel in) {
        mAttributes = in.createTypedArrayList(Attribute.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mAttributes);
    }

    public static final Creator<CommonAttribute> CREATOR = new Creator<CommonAttribute>() {
        @Override
        public CommonAttribute createFromParcel(Parcel in) {
            return new CommonAttribute(in);
        }

        @Override
        public CommonAttribute[] newArray(int size) {
            return new CommonAttribute[size];
        }
    };

    public ArrayList<Attribute> getAttributes() {
        return mAttributes;
    }

    /**
     * Attributes are kept in insertion order and duplicates are allowed.
     */
    public void addAttribute(Attribute attribute) {
        mAttributes.add(attribute);
    }

    // Returns a copy of the given selection with copies of the common attributes added.
    public ImageSelection copy(ImageSelection src) {

        ImageSelection dst = new ImageSelection(src);
        for (Attribute attribute : mAttributes) {
            dst.addAttribute(new Attribute(attribute));
        }
        return dst;
    }
}
