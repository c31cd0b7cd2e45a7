/*
 * Describes one image layer, with Gson field names for JSON. A layer has a name, optional left,
 * top, width and height as nullable Floats, an image mode string and a list of ImageSelection
 * entries. In the parcel form, each nullable Float is preceded by a presence byte. The Parcel
 * constructor reads back exactly what writeToParcel writes: name, the four flagged floats in
 * order, then the image mode.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ImageLayer implements Parcelable {

    public static final String IMAGE_MODE_OVERLAY = "overlay";

    @SerializedName("Left")
    private Float mLeft = null;
    @SerializedName("Top")
    private Float mTop = null;
    @SerializedName("Width")
    private Float mWidth = null;
    @SerializedName("Height")
    private Float mHeight = null;
    @SerializedName("ImageMode")
    private String mImageMode;
    @SerializedName("Name")
    private String mName;
    @SerializedName("ImageSelections")
    private ArrayList<ImageSelection> mImageSelections;

    protected ImageLayer(Parcel in) {
        mName = in.readString();
        // A 0 byte means null, and no float follows it. Any other byte means a float follows. For
        // example, left unset and top 2.5 are written as byte 0, byte 1, 2.5f, and read back as
        // null and 2.5.
        if (in.readByte() == 0) {
            mLeft = null;
        } else {
            mLeft = in.readFloat();
        }
        if (in.readByte() == 0) {
            mTop = null;
        } else {
            mTop = in.readFloat();
        }
        if (in.readByte() == 0) {
            mWidth = null;
        } else {
            mWidth = in.readFloat();
        }
        if (in.readByte() == 0) {
            mHeight = null;
        } else {
            mHeight = in.readFloat();
        }
        mImageMode = in.readString();
    }

    public static final Creator<ImageLayer> CREATOR = new Creator<ImageLayer>() {
        @Override
        public ImageLayer createFromParcel(Parcel in) {
            return new ImageLayer(in);
        }

        @Override
        public ImageLayer[] newArray(int size) {
            return new ImageLayer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        // The byte must come before the float, because the reader decides from that byte whether
        // to read a float.
        if (mLeft == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeFloat(mLeft);
        }
        if (mTop == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeFloat(mTop);
        }
        if (mWidth == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeFloat(mWidth);
        }
        if (mHeight == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeFloat(mHeight);
        }
        dest.writeString(mImageMode);
    }

    /**
     * Leaves every field null, including the selection list. addImageSelection needs a list, which
     * only the name constructor creates.
     */
    public ImageLayer() {
    }

    public ImageLayer(String name) {
        mName = name;
        mImageSelections = new ArrayList<ImageSelection>();
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the live list, so changes made by callers show up in this layer.
     */
    public ArrayList<ImageSelection> getImageSelections() {
        return mImageSelections;
    }

    public void addImageSelection(ImageSelection imageSelection) {
        this.mImageSelections.add(imageSelection);
    }

    public Float getLeft() {
        return mLeft;
    }
    /**
     * The setters take a primitive float, which is boxed. Once set, a field cannot be returned to
     * null through these setters.
     */
    public void setLeft(float left) {
        this.mLeft = left;
    }

    public Float getTop() {
        return mTop;
    }

    public void setTop(float top) {
        this.mTop = top;
    }

    public Float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        this.mWidth = width;
    }

    public Float getHeight() {
        return mHeight;
    }

    public void setHeight(float height) {
        this.mHeight = height;
    }

    public String getImageMode() {
        return mImageMode;
    }

    public void setImageMode(String imageMode) {
        this.mImageMode = imageMode;
    }
}
