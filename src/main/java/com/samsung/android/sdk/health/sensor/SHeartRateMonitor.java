/*
 * Carries one heart-rate reading, plus an optional array of raw samples, across an Android Parcel.
 * writeToParcel and readFromParcel handle the same fields in the same order, ending with the
 * inherited extra bundle, and CREATOR rebuilds an instance through the Parcel constructor. Fields
 * that are never set keep their MAX_VALUE starting values, and the receiver gets those exact
 * values.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SHeartRateMonitor extends Health implements Parcelable {
    public static final Creator<SHeartRateMonitor> CREATOR = new Creator<SHeartRateMonitor>() {
        @Override
        public SHeartRateMonitor createFromParcel(Parcel in) {
            return new SHeartRateMonitor(in);
        }

        @Override
        public SHeartRateMonitor[] newArray(int size) {
            return new SHeartRateMonitor[size];
        }
    };
    /**
     * Every scalar starts at its type's MAX_VALUE and heartRateRawData starts at null; both come
     * through a round trip unchanged if never set.
     */
    public long time = Long.MAX_VALUE;
    public int heartRate = Integer.MAX_VALUE;
    public long eventTime = Long.MAX_VALUE;
    public long interval = Long.MAX_VALUE;
    public float SNR = Float.MAX_VALUE;
    public int SNRUnit = Integer.MAX_VALUE;
    public SHeartRateRawData[] heartRateRawData = null;

    public SHeartRateMonitor() {

    }

    public SHeartRateMonitor(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeInt(heartRate);
        dest.writeLong(eventTime);
        dest.writeLong(interval);
        dest.writeFloat(SNR);
        dest.writeInt(SNRUnit);
        // A null array is written as a null parcelable array, which readParcelableArray returns as
        // null, so null stays null rather than becoming an empty array.
        if (heartRateRawData != null) {
            // Raw samples are written as copies holding only samplingTime and heartRate
            Parcelable[] extra = new Parcelable[heartRateRawData.length];
            for (int i = 0; i < heartRateRawData.length; i++) {
                extra[i] = new SHeartRateRawData();
                ((SHeartRateRawData) extra[i]).samplingTime = heartRateRawData[i].samplingTime;
                ((SHeartRateRawData) extra[i]).heartRate = heartRateRawData[i].heartRate;
            }
            // Each element is written with its class name, which the reader resolves through
            // SHeartRateRawData's class loader; each copy's extra bundle is its own, not the
            // source sample's.
            dest.writeParcelableArray(extra, flags);
        } else {
            dest.writeParcelableArray(null, flags);
        }
        // This is the inherited extra field, because the local array of the same name is out of
        // scope here.
        dest.writeBundle(extra);
    }

    private void readFromParcel(Parcel in) {
        time = in.readLong();
        heartRate = in.readInt();
        eventTime = in.readLong();
        interval = in.readLong();
        SNR = in.readFloat();
        SNRUnit = in.readInt();
        // The local array shadows the inherited field, which is why the bundle below is assigned
        // through this.extra.
        Parcelable[] extra = in.readParcelableArray(SHeartRateRawData.class.getClassLoader());
        if (extra != null) {
            heartRateRawData = new SHeartRateRawData[extra.length];
            for (int i = 0; i < extra.length; i++) {
                heartRateRawData[i] = (SHeartRateRawData) extra[i];
            }
        } else {
            heartRateRawData = null;
        }
        this.extra = in.readBundle();
    }

    /**
     * The raw samples are left out of the string.
     */
    public String toString() {
        return "[HeartRateMonitor] time =" + time + ", " + TimeChange.changeTimeToString(time)
                + ", heartRate =" + heartRate
                + ", eventTime =" + eventTime
                + ", interval =" + interval
                + ", SNR =" + SNR
                + ", SNRUnit =" + SNRUnit;
    }
}
