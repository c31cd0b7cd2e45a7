/*
 * Carries an air-quality reading for one state (an id, a display name and a list of per-index
 * readings) so it can cross Android process boundaries as a Parcel. The nested AirQualityIndex
 * writes and reads its five int readings in one fixed order. The outer writeToParcel writes the
 * two strings and then the list, and readFromParcel, run from the Parcel constructor that CREATOR
 * calls, reads them back in that same order. A new field must go at the same position in both
 * methods, or every later value is read from the wrong slot.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AirQualityInfo implements Parcelable {
    private String mStateId;
    private String mStateName;
    /**
     * Null after the no-arg constructor until a setter runs; after unparceling it is always a
     * fresh ArrayList, possibly empty.
     */
    private List<AirQualityIndex> mAirQualityIndexList;

    public AirQualityInfo() {
    }

    public AirQualityInfo(Parcel in) {
        readFromParcel(in);
    }

    public String getStateId() {
        return mStateId;
    }

    public void setStateId(String stateId) {
        mStateId = stateId;
    }

    public String getStateName() {
        return mStateName;
    }

    public void setStateName(String stateName) {
        mStateName = stateName;
    }

    public List<AirQualityIndex> getAirQualityIndexList() {
        return mAirQualityIndexList;
    }

    public void setAirQualityIndexList(List<AirQualityIndex> airQualityIndexList) {
        mAirQualityIndexList = airQualityIndexList;
    }

    /**
     * One set of readings, parceled as five consecutive ints with no header, so the element always
     * takes exactly five int slots.
     */
    public static class AirQualityIndex implements Parcelable {
        private int mPM10;
        private int mPM25;
        private int mYellowDust;
        private int mO3;
        private int mUV;

        public AirQualityIndex() {
        }

        public AirQualityIndex(Parcel in) {
            readFromParcel(in);
        }

        public int getPM10() {
            return mPM10;
        }

        public void setPM10(int pm10) {
            mPM10 = pm10;
        }

        public int getPM25() {
            return mPM25;
        }

        public void setPM25(int pm25) {
            mPM25 = pm25;
        }

        public int getYellowDust() {
            return mYellowDust;
        }

        public void setYellowDust(int yellowdust) {
            mYellowDust = yellowdust;
        }

        public int getO3() {
            return mO3;
        }

        public void setO3(int o3) {
            mO3 = o3;
        }

        public int getUV() {
            return mUV;
        }

        public void setUV(int UV) {
            mUV = UV;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must match the read order in readFromParcel field for field, since Parcel stores
            // values by position and not by name.
            dest.writeInt(mPM10);
            dest.writeInt(mPM25);
            dest.writeInt(mYellowDust);
            dest.writeInt(mO3);
            dest.writeInt(mUV);
        }

        private void readFromParcel(Parcel in) {
            mPM10 = in.readInt();
            mPM25 = in.readInt();
            mYellowDust = in.readInt();
            mO3 = in.readInt();
            mUV = in.readInt();
        }

        /**
         * Android looks up this static CREATOR field by name when the outer readList rebuilds each
         * list element; without it unparceling the list fails.
         */
        public static final Creator<AirQualityIndex> CREATOR = new Creator<AirQualityIndex>() {
            @Override
            public AirQualityIndex createFromParcel(Parcel in) {
                return new AirQualityIndex(in);
            }

            @Override
            public AirQualityIndex[] newArray(int size) {
                return new AirQualityIndex[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStateId);
        dest.writeString(mStateName);
        // writeList records each element together with its class, which is why the reader must
        // supply a class loader that can resolve AirQualityIndex.
        dest.writeList(mAirQualityIndexList);
    }

    private void readFromParcel(Parcel in) {
        mStateId = in.readString();
        mStateName = in.readString();
        // readList fills an existing list, so it must not be null
        mAirQualityIndexList = new ArrayList<>();
        // The AirQualityIndex class loader lets readList find that class's CREATOR for each
        // element.
        in.readList(mAirQualityIndexList, AirQualityIndex.class.getClassLoader());
    }

    public static final Creator<AirQualityInfo> CREATOR = new Creator<AirQualityInfo>() {
        @Override
        public AirQualityInfo createFromParcel(Parcel in) {
            return new AirQualityInfo(in);
        }

        @Override
        public AirQualityInfo[] newArray(int size) {
            return new AirQualityInfo[size];
        }
    };
}
