/*
 * Holds twelve string fields that describe a themed place, with plain getters and setters and no
 * validation, so any field may stay null. The class writes itself to an Android Parcel and reads
 * itself back in a fixed field order, and CREATOR rebuilds instances on the receiving side.
 * convert2Base copies the place, region and category names, plus their English forms and the
 * coordinates, into a new BaseInfo object.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeInfo implements Parcelable {
    private String mThemeCode;
    private String mType;
    private String mCategory;
    private String mRegion;
    private String mPlace;
    private String mLocationId;
    /**
     * Coordinates are kept as strings, and convert2Base passes them to BaseInfo as they are,
     * without parsing.
     */
    private String mLatitude;
    private String mLongitude;
    private String mTypeEng;
    private String mCategoryEng;
    private String mRegionEng;
    private String mPlaceEng;

    /**
     * Leaves every field null; callers fill the object through the setters.
     */
    public ThemeInfo() {
    }

    public String getThemeCode() {
        return mThemeCode;
    }

    public void setThemeCode(String mThemeCode) {
        this.mThemeCode = mThemeCode;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) { this.mType = mType; }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String mCategory) { this.mCategory = mCategory; }

    public String getRegion() {
        return mRegion;
    }

    public void setRegion(String mRegion) {
        this.mRegion = mRegion;
    }

    public String getPlace() {
        return mPlace;
    }

    public void setPlace(String mPlace) {
        this.mPlace = mPlace;
    }

    public String getLocationId() {
        return mLocationId;
    }

    public void setLocationId(String mLocationId) {
        this.mLocationId = mLocationId;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getTypeEng() {
        return mTypeEng;
    }

    public void setTypeEng(String mTypeEng) {
        this.mTypeEng = mTypeEng;
    }

    public String getCategoryEng() {
        return mCategoryEng;
    }

    public void setCategoryEng(String mCategoryEng) { this.mCategoryEng = mCategoryEng; }

    public String getRegionEng() {
        return mRegionEng;
    }

    public void setRegionEng(String mRegionEng) {
        this.mRegionEng = mRegionEng;
    }

    public String getPlaceEng() {
        return mPlaceEng;
    }

    public void setPlaceEng(String mPlaceEng) {
        this.mPlaceEng = mPlaceEng;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering, adding or removing
     * a field on only one side shifts every later value into the wrong field.
     */
    protected ThemeInfo(Parcel in) {
        mThemeCode = in.readString();
        mType = in.readString();
        mCategory = in.readString();
        mRegion = in.readString();
        mPlace = in.readString();
        mLocationId = in.readString();
        mLatitude = in.readString();
        mLongitude = in.readString();
        mTypeEng = in.readString();
        mCategoryEng = in.readString();
        mRegionEng = in.readString();
        mPlaceEng = in.readString();
    }

    /**
     * The field order here is the wire format that the Parcel constructor relies on; writeString
     * also accepts null fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mThemeCode);
        dest.writeString(mType);
        dest.writeString(mCategory);
        dest.writeString(mRegion);
        dest.writeString(mPlace);
        dest.writeString(mLocationId);
        dest.writeString(mLatitude);
        dest.writeString(mLongitude);
        dest.writeString(mTypeEng);
        dest.writeString(mCategoryEng);
        dest.writeString(mRegionEng);
        dest.writeString(mPlaceEng);
    }

    /**
     * Maps place to name, region to state and category to country, along with their English forms.
     * The theme code fills the theme code, key and location fields. Type, typeEng and locationId
     * are not carried over.
     */
    public BaseInfo convert2Base() {
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setThemeCode(getThemeCode());
        baseInfo.setKey(getThemeCode());
        baseInfo.setLocation(getThemeCode());
        baseInfo.setName(getPlace());
        baseInfo.setState(getRegion());
        baseInfo.setCountry(getCategory());
        baseInfo.setNameEng(getPlaceEng());
        baseInfo.setStateEng(getRegionEng());
        baseInfo.setCountryEng(getCategoryEng());
        baseInfo.setLatitude(getLatitude());
        baseInfo.setLongitude(getLongitude());

        return baseInfo;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field to rebuild objects.
     * newArray returns an array of null entries of the requested size.
     */
    public static final Creator<ThemeInfo> CREATOR = new Creator<ThemeInfo>() {
        @Override
        public ThemeInfo createFromParcel(Parcel in) {
            return new ThemeInfo(in);
        }

        @Override
        public ThemeInfo[] newArray(int size) {
            return new ThemeInfo[size];
        }
    };
}
