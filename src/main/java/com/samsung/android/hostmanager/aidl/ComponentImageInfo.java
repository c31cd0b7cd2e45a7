/*
 * Holds a type and image id string pair for ComponentImage, parceled as the type followed by the
 * image id.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ComponentImageInfo implements Parcelable {
    @SerializedName("Type")
    public String mType;

    @SerializedName("ImageId")
    public String mImageId;

    public ComponentImageInfo(String type, String imageId) {
        mType = type;
        mImageId = imageId;
    }

    /**
     * Reads the type before the image id, in the same order writeToParcel uses; swapping the order
     * on either side would swap the two values on arrival.
     */
    protected ComponentImageInfo(Parcel in) {
        mType = in.readString();
        mImageId = in.readString();
    }

    public static final Creator<ComponentImageInfo> CREATOR = new Creator<ComponentImageInfo>() {
        @Override
        public ComponentImageInfo createFromParcel(Parcel in) {
            return new ComponentImageInfo(in);
        }

        @Override
        public ComponentImageInfo[] newArray(int size) {
            return new ComponentImageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mImageId);
    }
}
