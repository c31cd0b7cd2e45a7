/*
 * Holds one raw heart-rate sample and moves it through a Parcel: it writes samplingTime, heartRate
 * and then the inherited extra bundle, and reads them back in the same order. SHeartRateMonitor
 * parcels arrays of these.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SHeartRateRawData extends Health implements Parcelable {
    public static final Creator<SHeartRateRawData> CREATOR = new Creator<SHeartRateRawData>() {
        @Override
        public SHeartRateRawData createFromParcel(Parcel in) {
            return new SHeartRateRawData(in);
        }

        @Override
        public SHeartRateRawData[] newArray(int size) {
            return new SHeartRateRawData[size];
        }
    };
    /**
     * Both fields start at MAX_VALUE, and a sample that is never assigned carries that value
     * through parceling unchanged.
     */
    public long samplingTime = Long.MAX_VALUE;
    public int heartRate = Integer.MAX_VALUE;

    public SHeartRateRawData() {

    }

    public SHeartRateRawData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(samplingTime);
        dest.writeInt(heartRate);
        dest.writeBundle(extra);
    }

    /**
     * These reads must stay in step with writeToParcel, because a reordered or missing read shifts
     * every later value, including the bundle.
     */
    private void readFromParcel(Parcel in) {
        samplingTime = in.readLong();
        heartRate = in.readInt();
        this.extra = in.readBundle();
    }

    public String toString() {
        return "[HeartRateMonitor HeartRateRawData] samplingTime : " + samplingTime + ", heartRate: " + heartRate;
    }
}
