/*
 * Extends the base location record with a current-conditions summary: a day/night flag, current,
 * high and low temperatures, raw and converted icon numbers, current-location and added-location
 * flags, a time zone and a URL. The two location flags are stored as ints, 1 for true and 0 for
 * false, and are read back by comparing with 1. Parceling writes and reads the base strings first
 * through super and then these fields in one fixed order.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class BriefInfo extends BaseInfo implements Parcelable {
    private int mIsDayOrNight; // 2 == night, anything else == day
    private int mIsCurrentLocation; // 1 == Current Location
    /**
     * Set to 1 or 0 by setIsAddedLocation; only 1 reads as added.
     */
    private int mIsAddedLocation;
    private float mCurrentTemp;
    private float mHighTemp;
    private float mLowTemp;
    private int mIconNum;
    private int mConvertedIconNum;
    private String mTimeZone;
    private String mUrl;

    public BriefInfo() {
    }

    /**
     * Calls the no-arg base constructor implicitly, so readFromParcel runs once, through this
     * class's override.
     */
    public BriefInfo(Parcel in) {
        readFromParcel(in);
    }

    public int getIsDayOrNight() {
        return mIsDayOrNight;
    }

    /**
     * Returns false only when the flag is exactly 2. The branch for 1 leaves the default, so 1, 0
     * or any other value gives true.
     */
    public boolean isDay() {
        boolean isDay = true;

        if (mIsDayOrNight == 2) {
            isDay = false;
        }else if(mIsDayOrNight == 1) {
            isDay = true;
        }

        return isDay;
    }

    public void setIsDayOrNight(int dayOrNight) {
        mIsDayOrNight = dayOrNight;
    }

    public float getCurrentTemp() {
        return mCurrentTemp;
    }

    public void setCurrentTemp(float temp) {
        mCurrentTemp = temp;
    }

    public float getHighTemp() {
        return mHighTemp;
    }

    public void setHighTemp(float temp) {
        mHighTemp = temp;
    }

    public float getLowTemp() {
        return mLowTemp;
    }

    public void setLowTemp(float temp) {
        mLowTemp = temp;
    }

    public int getIconNum() {
        return mIconNum;
    }

    public void setIconNum(int num) {
        mIconNum = num;
    }

    public int getConvertedIconNum() {
        return mConvertedIconNum;
    }

    public void setConvertedIconNum(int num) {
        mConvertedIconNum = num;
    }

    public boolean isCurrentLocation() {
        return (mIsCurrentLocation == 1);
    }

    /**
     * Any unparceled value other than 1 also reads as false in isCurrentLocation.
     */
    public void setIsCurrentLocation(boolean isCurrentLocation) {
        if (isCurrentLocation) {
            mIsCurrentLocation = 1;
        } else {
            mIsCurrentLocation = 0;
        }
    }

    public boolean isAddedLocation() {
        return (mIsAddedLocation == 1);
    }

    public void setIsAddedLocation(boolean isAdded) {
        if (isAdded) {
            mIsAddedLocation = 1;
        } else {
            mIsAddedLocation = 0;
        }
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(String timeZone) {
        mTimeZone = timeZone;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must be written first, because readFromParcel calls super.readFromParcel
        // before reading these.
        super.writeToParcel(dest, flags);
        dest.writeInt(mIsDayOrNight);
        dest.writeFloat(mCurrentTemp);
        dest.writeFloat(mHighTemp);
        dest.writeFloat(mLowTemp);
        dest.writeInt(mIconNum);
        dest.writeInt(mConvertedIconNum);
        // Both location flags are written after the icon numbers, not in declaration order; the
        // reads at the matching position follow this order.
        dest.writeInt(mIsCurrentLocation);
        dest.writeInt(mIsAddedLocation);
        dest.writeString(mTimeZone);
        dest.writeString(mUrl);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        mIsDayOrNight = in.readInt();
        mCurrentTemp = in.readFloat();
        mHighTemp = in.readFloat();
        mLowTemp = in.readFloat();
        mIconNum = in.readInt();
        mConvertedIconNum = in.readInt();
        mIsCurrentLocation = in.readInt();
        mIsAddedLocation = in.readInt();
        mTimeZone = in.readString();
        mUrl = in.readString();
    }

    /**
     * Hides BaseInfo.CREATOR, so unparceling through this field builds a BriefInfo that also reads
     * the subclass fields.
     */
    public static final Creator<BriefInfo> CREATOR = new Creator<BriefInfo>() {
        @Override
        public BriefInfo createFromParcel(Parcel in) {
            return new BriefInfo(in);
        }

        @Override
        public BriefInfo[] newArray(int size) {
            return new BriefInfo[size];
        }
    };
}
