/*
 * Holds the set of request-type ordinals that a weather callback accepts, and sends it across
 * Binder as a count followed by that many ints.
 */
package com.samsung.android.weather.serviceinterface.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.weather.common.WeatherDataServiceConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * The request types a weather service callback wants to hear about. Types are kept and matched by
 * their ordinal, the value the service puts in "request_type".
 */
public class WeatherCallbackFilter implements Parcelable {
    /**
     * Holds no duplicates, because addType is the only method that adds entries, apart from parcel
     * reads.
     */
    private final List<Integer> mTypes = new ArrayList<>();

    public WeatherCallbackFilter() {
    }

    protected WeatherCallbackFilter(Parcel in) {
        // Reads the count first, then exactly that many ints; for example, 2, 2, 5 gives [2, 5].
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            mTypes.add(in.readInt());
        }
    }

    public void addType(WeatherDataServiceConstant.TYPE type) {
        // A null type is ignored, and so is a repeated one, so adding the same type twice leaves a
        // single entry.
        if (type != null && !mTypes.contains(type.ordinal())) {
            mTypes.add(type.ordinal());
        }
    }

    public boolean hasType(int type) {
        // The int is boxed and compared with equals, so matching goes by value.
        return mTypes.contains(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTypes.size());
        for (Integer type : mTypes) {
            dest.writeInt(type);
        }
    }

    public static final Creator<WeatherCallbackFilter> CREATOR = new Creator<WeatherCallbackFilter>() {
        @Override
        public WeatherCallbackFilter createFromParcel(Parcel in) {
            return new WeatherCallbackFilter(in);
        }

        @Override
        public WeatherCallbackFilter[] newArray(int size) {
            return new WeatherCallbackFilter[size];
        }
    };
}
