/*
 * A location record made of twelve strings: a key, local and English names for the place, state
 * and country, a location, latitude and longitude, a theme code and a previous key. All of them
 * are parceled as strings in one fixed order. Subclasses such as BriefInfo override writeToParcel
 * and readFromParcel, calling super first, so these strings always come before a subclass's own
 * fields in the Parcel. isKeyChanged compares the previous key with the current one.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BaseInfo implements Parcelable {
    protected String mKey;
    protected String mName;
    protected String mNameEng;
    protected String mState;
    protected String mStateEng;
    protected String mCountry;
    protected String mCountryEng;
    protected String mLocation;
    /**
     * Latitude and longitude are kept and parceled as strings, not numbers.
     */
    protected String mLatitude;
    protected String mLongitude;
    /**
     * Compared with mKey by isKeyChanged.
     */
    protected String mOldKey;
    protected String mThemeCode;

    public BaseInfo() {
    }

    /**
     * readFromParcel is overridable and is called from here, so a subclass that called this
     * constructor would run its own override; BriefInfo avoids this by using the no-arg
     * constructor.
     */
    public BaseInfo(Parcel in) {
        readFromParcel(in);
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNameEng() {
        return mNameEng;
    }

    public void setNameEng(String nameEng) {
        mNameEng = nameEng;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getStateEng() {
        return mStateEng;
    }

    public void setStateEng(String stateEng) {
        mStateEng = stateEng;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getCountryEng() {
        return mCountryEng;
    }

    public void setCountryEng(String countryEng) {
        mCountryEng = countryEng;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public String getThemeCode() {
        return mThemeCode;
    }

    public void setThemeCode(String themeCode) {
        mThemeCode = themeCode;
    }

    public String getOldKey() {
        return mOldKey;
    }

    public void setOldKey(String mOldKey) {
        this.mOldKey = mOldKey;
    }

    /**
     * True only when both keys are non-empty and differ. With old "A" and key "B" it returns true;
     * with old null and key "B", or with both "A", it returns false. TextUtils.isEmpty treats null
     * and "" alike.
     */
    public boolean isKeyChanged() {
        String old = getOldKey();
        String key = getKey();

        return !TextUtils.isEmpty(old) && !TextUtils.isEmpty(key) && !old.equals(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mName);
        dest.writeString(mNameEng);
        dest.writeString(mState);
        dest.writeString(mStateEng);
        dest.writeString(mCountry);
        dest.writeString(mCountryEng);
        dest.writeString(mLocation);
        dest.writeString(mLatitude);
        dest.writeString(mLongitude);
        // The theme code is written before the old key, which is not declaration order;
        // readFromParcel follows this write order.
        dest.writeString(mThemeCode);
        dest.writeString(mOldKey);
    }

    /**
     * Protected so subclasses can extend it; an override must call this first to stay aligned with
     * writeToParcel.
     */
    protected void readFromParcel(Parcel in) {
        mKey = in.readString();
        mName = in.readString();
        mNameEng = in.readString();
        mState = in.readString();
        mStateEng = in.readString();
        mCountry = in.readString();
        mCountryEng = in.readString();
        mLocation = in.readString();
        mLatitude = in.readString();
        mLongitude = in.readString();
        mThemeCode = in.readString();
        mOldKey = in.readString();
    }

    public static final Creator<BaseInfo> CREATOR = new Creator<BaseInfo>() {
        @Override
        public BaseInfo createFromParcel(Parcel in) {
            return new BaseInfo(in);
        }

        @Override
        public BaseInfo[] newArray(int size) {
            return new BaseInfo[size];
        }
    };
}
