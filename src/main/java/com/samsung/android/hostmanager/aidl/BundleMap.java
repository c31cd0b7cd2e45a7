/*
 * Wraps an Android Bundle as a string-keyed map that can be parcelled and, under the Gson name
 * "Name", serialized. put and get store and read String values only. writeToParcel and the Parcel
 * constructor move the whole Bundle in one call each.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BundleMap implements Parcelable {

    @SerializedName("Name")
    private Bundle mMap;

    public BundleMap(Bundle map) {
        mMap = map;
    }

    /**
     * Shares the source's Bundle object instead of copying it, so a put through either wrapper is
     * visible through both.
     */
    public BundleMap(BundleMap map) {
        mMap = map.getMap();
    }

    protected BundleMap(Parcel in) {
        mMap = in.readBundle();
    }

    /**
     * Starts with an empty Bundle so put works immediately.
     */
    public BundleMap() {
        mMap = new Bundle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mMap);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BundleMap> CREATOR = new Creator<BundleMap>() {
        @Override
        public BundleMap createFromParcel(Parcel in) {
            return new BundleMap(in);
        }

        @Override
        public BundleMap[] newArray(int size) {
            return new BundleMap[size];
        }
    };

    public Bundle getMap() {
        return mMap;
    }

    public void put(String key, String value) {
        mMap.putString(key,value);
    }

    public String get(String key) {
        return mMap.getString(key);
    }
}
