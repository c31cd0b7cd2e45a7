/*
 * Moves a recommended location's eleven string fields, which it inherits from BaseInfo, between
 * Android components as a Parcelable. writeToParcel writes them in a fixed order and
 * readFromParcel, called from the Parcel constructor, reads them back in that same order. Both
 * methods must change together if a field is added.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.weather.common.base.utils.SLog;

public class RecommendInfo extends BaseInfo implements Parcelable {
    

    public static final Parcelable.Creator<RecommendInfo> CREATOR = new Parcelable.Creator<RecommendInfo>() {
        @Override
        public RecommendInfo createFromParcel(Parcel in) {
            return new RecommendInfo(in);
        }

        @Override
        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };
    
    public RecommendInfo() {
    }
    
    public RecommendInfo(Parcel source) {
        readFromParcel(source);
    }
    
    @Override
    public int describeContents() {
        // No special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key, names, state, country, location, coordinates and theme code are all written as
        // strings. Null values survive the round trip as null.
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
        // dataSize reports the whole parcel's size, so the logged number includes anything written
        // before this object, not just its own fields.
        SLog.d("", "ParcelDataSize RecommendInfo : " + dest.dataSize());
    }
    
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
