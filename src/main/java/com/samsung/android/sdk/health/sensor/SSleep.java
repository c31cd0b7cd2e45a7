/*
 * Parcels one sleep record: start and end times, an efficiency value, and parallel status and time
 * arrays that pair each status with a timestamp. The arrays are written with their lengths and
 * rebuilt with createIntArray and createLongArray, so a null array comes back as null.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SSleep extends Health implements Parcelable {
    public static final Creator<SSleep> CREATOR = new Creator<SSleep>() {
        @Override
        public SSleep createFromParcel(Parcel in) {
            return new SSleep(in);
        }

        @Override
        public SSleep[] newArray(int size) {
            return new SSleep[size];
        }
    };
    public long startTime = Long.MAX_VALUE;
    public long endTime = Long.MAX_VALUE;
    public double efficiency = Double.MAX_VALUE;
    /**
     * Both arrays start with one MAX_VALUE element rather than empty, so an unset record still
     * prints one pair.
     */
    public int[] status = {Integer.MAX_VALUE};
    public long[] time = {Long.MAX_VALUE};


    public SSleep() {

    }

    public SSleep(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeDouble(efficiency);
        dest.writeIntArray(status);
        dest.writeLongArray(time);
        dest.writeBundle(extra);
    }

    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[SLEEP]");
        buffer.append(
                "\nstartTime =" + startTime + TimeChange.changeTimeToString(startTime)
                        + ", endTime =" + endTime + TimeChange.changeTimeToString(endTime)
                        + ", efficiency = " + efficiency
        );
        buffer.append("\n(status,time) = ");
        // The loop walks status and reads time at the same index, so time needs at least
        // status.length entries.
        for (int i = 0; i < status.length; i++) {
            buffer.append(
                    "(" + status[i] + ", " + time[i] + ")"
            );
            // A line break follows indexes 0, 10, 20 and so on, so the first row holds one pair
            // and later rows hold ten; with 25 pairs the rows hold 1, 10, 10 and 4.
            if (i % 10 == 0) {
                buffer.append("\n");
            }
        }
        return buffer.toString();
    }

    private void readFromParcel(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        efficiency = in.readDouble();
        status = in.createIntArray();
        time = in.createLongArray();
        this.extra = in.readBundle();
    }
}
