/*
 * Describes a time image by type name and image id, plus optional layout info for its first and
 * second digit held as ImageInfo objects. Gson maps the fields to the keys Type, ImageId,
 * FirstDigit and SecondDigit. Digit info starts null and is filled either by setDigitInfo, which
 * picks the slot by FIRST_DIGIT or SECOND_DIGIT, or by the two direct setters. The Parcel form has
 * the two strings followed by each ImageInfo written with writeParcelable, which also records the
 * class name, so an unset digit round-trips as null.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TimeImageInfo implements Parcelable {

    public static final String TAG = "TimeImageInfo";

    public static final int FIRST_DIGIT = 1;
    public static final int SECOND_DIGIT = 2;

    @SerializedName("Type")
    private String mType;             // Type name
    @SerializedName("ImageId")
    private String mImageId;
    @SerializedName("FirstDigit")
    private ImageInfo mFirstDigit;    // 1st digit
    @SerializedName("SecondDigit")
    private ImageInfo mSecondDigit;   // 2nd digit

    /**
     * Leaves type, id and both digits null.
     */
    public TimeImageInfo() {

    }

    /**
     * Nulls the digits explicitly. They stay null until setDigitInfo or a digit setter runs.
     */
    public TimeImageInfo(String type, String imageId) {
        this.mType = type;
        this.mImageId = imageId;
        this.mFirstDigit = null;
        this.mSecondDigit = null;
    }

    protected TimeImageInfo(Parcel in) {
        mType = in.readString();
        mImageId = in.readString();
        // Passes ImageInfo's class loader so the class named in the parcel can be loaded; the
        // second digit is read right after the first, matching the write order.
        mFirstDigit = in.readParcelable(ImageInfo.class.getClassLoader());
        mSecondDigit = in.readParcelable(ImageInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mImageId);
        dest.writeParcelable(mFirstDigit, flags);
        dest.writeParcelable(mSecondDigit, flags);
    }

    public static final Creator<TimeImageInfo> CREATOR = new Creator<TimeImageInfo>() {
        @Override
        public TimeImageInfo createFromParcel(Parcel in) {
            return new TimeImageInfo(in);
        }

        @Override
        public TimeImageInfo[] newArray(int size) {
            return new TimeImageInfo[size];
        }
    };

    public String getType() {
        return mType;
    }

    public String getImageId() {
        return mImageId;
    }

    public void setDigitInfo(int digit, int height, int fontSize) {
        // A digit value other than 1 or 2 matches no case and changes nothing. For example,
        // setDigitInfo(2, 40, 30) replaces mSecondDigit with new ImageInfo(40, 30) and leaves the
        // first digit as it was.
        switch (digit) {
            case FIRST_DIGIT:
                setFirstDigit(height, fontSize);
                break;
            case SECOND_DIGIT:
                setSecondDigit(height, fontSize);
                break;
        }
    }

    public void setFirstDigit(int height, int fontSize) {
        // Each call builds a new ImageInfo and replaces any earlier one.
        mFirstDigit = new ImageInfo(height, fontSize);
    }

    public ImageInfo getFirstDigit() {
        return mFirstDigit;
    }

    public void setSecondDigit(int height, int fontSize) {
        mSecondDigit = new ImageInfo(height, fontSize);
    }

    public ImageInfo getmSecondDigit() {
        return mSecondDigit;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
