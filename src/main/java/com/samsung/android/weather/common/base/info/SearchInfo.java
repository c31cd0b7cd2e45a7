/*
 * Moves a search result's eleven string fields, which it inherits from BaseInfo, between Android
 * components as a Parcelable. writeToParcel and readFromParcel share one fixed field order, and
 * the Parcel constructor, called by CREATOR, runs the read.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchInfo extends BaseInfo implements Parcelable {

    public static final Parcelable.Creator<SearchInfo> CREATOR = new Parcelable.Creator<SearchInfo>() {
        @Override
        public SearchInfo createFromParcel(Parcel in) {
            return new SearchInfo(in);
        }

        @Override
        public SearchInfo[] newArray(int size) {
            return new SearchInfo[size];
        }
    };
    
    public SearchInfo() {
    }
    
    public SearchInfo(Parcel source) {
        readFromParcel(source);
    }
    
    @Override
    public int describeContents() {
        // No special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order matches RecommendInfo's. It must stay in step with readFromParcel below,
        // because Parcel data is positional.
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
        dest.writeString(mThemeCode);
    }
    
    /**
     * Overwrites all eleven inherited fields from the parcel's current read position.
     */
    @Override
    public void readFromParcel(Parcel source) {
        mKey = source.readString();
        mName = source.readString();
        mNameEng = source.readString();
        mState = source.readString();
        mStateEng = source.readString();
        mCountry = source.readString();
        mCountryEng = source.readString();
        mLocation = source.readString();
        mLatitude = source.readString();
        mLongitude = source.readString();
        mThemeCode = source.readString();
    }
}
