/*
 * Packs one pedometer snapshot (time, distance, calories, speed and four step counts) into a
 * Parcel and rebuilds it through CREATOR and the Parcel constructor. The read order mirrors the
 * write order field for field, with the inherited extra bundle last, so the two methods must
 * change together.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SPedometer extends Health implements Parcelable {
    public static final Creator<SPedometer> CREATOR = new Creator<SPedometer>() {
        @Override
        public SPedometer createFromParcel(Parcel in) {
            return new SPedometer(in);
        }

        @Override
        public SPedometer[] newArray(int size) {
            return new SPedometer[size];
        }
    };
    /**
     * Each field starts at its type's MAX_VALUE, so a reading that never set a field sends that
     * value to the receiver.
     */
    public long time = Long.MAX_VALUE;
    public float distance = Float.MAX_VALUE;
    public float calories = Float.MAX_VALUE;
    public float speed = Float.MAX_VALUE;
    public int totalStep = Integer.MAX_VALUE;
    public int runStep = Integer.MAX_VALUE;
    public int walkStep = Integer.MAX_VALUE;
    public int updownStep = Integer.MAX_VALUE;

    public SPedometer() {

    }

    public SPedometer(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeFloat(distance);
        dest.writeFloat(calories);
        dest.writeFloat(speed);
        dest.writeInt(totalStep);
        dest.writeInt(runStep);
        dest.writeInt(walkStep);
        dest.writeInt(updownStep);
        // The bundle is written after the eight readings, and readFromParcel reads it at the same
        // position.
        dest.writeBundle(extra);
    }

    private void readFromParcel(Parcel in) {
        time = in.readLong();
        distance = in.readFloat();
        calories = in.readFloat();
        speed = in.readFloat();
        totalStep = in.readInt();
        runStep = in.readInt();
        walkStep = in.readInt();
        updownStep = in.readInt();
        this.extra = in.readBundle();
    }

    /**
     * The time is printed raw and again as the string returned by TimeChange.changeTimeToString;
     * totalStep is printed before speed, which differs from the field order.
     */
    public String toString() {
        return "[PEDOMETER] \ntime =" + time + ", " + TimeChange.changeTimeToString(time)
                + ", distance(m) =" + distance
                + ", cal(kCal)= " + calories
                + ", total =" + totalStep
                + ", speed(m/s) = " + speed
                + ", runStep=" + runStep
                + ", walkStep=" + walkStep
                + ", updownStep= " + updownStep;
    }
}
