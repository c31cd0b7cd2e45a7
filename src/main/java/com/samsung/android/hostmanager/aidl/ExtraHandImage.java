/*
 * Holds one extra hand image entry that Gson can map through the SerializedName keys on its fields
 * and that can cross processes as a Parcelable. The public constructor takes the radius as text
 * and converts it with tryParse. The parcel carries it as an int in third position, between hand
 * type and file name.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExtraHandImage implements  Parcelable{
    /**
     * Gson uses these keys, not the Java field names, so renaming a field does not change the
     * JSON.
     */
    @SerializedName("Id")
    private String mId;
    @SerializedName("HandType")
    private String mHandType;
    @SerializedName("Radiu")
    private int mRadius;
    @SerializedName("FileNam")
    private String mFileName;

    /**
     * "12" becomes 12, while "12px" or null becomes 0.
     */
    public ExtraHandImage(String id, String handType, String radius, String fileName){
        mId = id;
        mHandType = handType;
        mRadius = tryParse(radius, 0);
        mFileName = fileName;
    }

    protected ExtraHandImage(Parcel in) {
        mId = in.readString();
        mHandType = in.readString();
        mRadius = in.readInt();
        mFileName = in.readString();
    }

    public static final Creator<ExtraHandImage> CREATOR = new Creator<ExtraHandImage>() {
        @Override
        public ExtraHandImage createFromParcel(Parcel in) {
            return new ExtraHandImage(in);
        }

        @Override
        public ExtraHandImage[] newArray(int size) {
            return new ExtraHandImage[size];
        }
    };

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getHandType() {
        return mHandType;
    }

    public void setHandType(String handType) {
        mHandType = handType;
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text and for
     * values beyond the int range, so all of those yield defaultVal.
     */
    private static int tryParse(String value, int defaultVal) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mHandType);
        dest.writeInt(mRadius);
        dest.writeString(mFileName);
    }
}
