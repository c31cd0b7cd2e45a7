/*
 * Carries one stress reading, a time and a state code, through a Parcel. It writes time, state and
 * the inherited extra bundle, and reads them back in that order through CREATOR and the Parcel
 * constructor.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SStress extends Health implements Parcelable {
    public static final Creator<SStress> CREATOR = new Creator<SStress>() {
        @Override
        public SStress createFromParcel(Parcel in) {
            return new SStress(in);
        }

        @Override
        public SStress[] newArray(int size) {
            return new SStress[size];
        }
    };
    public long time = Long.MAX_VALUE;
    /**
     * This starts at MAX_VALUE, outside the 0 to 6 range of the STATE codes, so an unset state can
     * be told apart from FAIL, which is 0.
     */
    public int state = Integer.MAX_VALUE;

    public SStress() {

    }

    public SStress(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeInt(state);
        dest.writeBundle(extra);
    }

    public String toString() {
        return "[STRESS] (time : " + time + TimeChange.changeTimeToString(time)
                + ", state: " + state + ")";
    }

    private void readFromParcel(Parcel in) {
        time = in.readLong();
        state = in.readInt();
        this.extra = in.readBundle();
    }

    /**
     * The codes run from FAIL at 0 up to HIGH at 6, and nothing in this class checks that state
     * holds one of them.
     */
    public interface STATE {
        public static final int FAIL = 0;
        public static final int INVALID = 1;
        public static final int LOW = 2;
        public static final int QUITE_LOW = 3;
        public static final int NORMAL = 4;
        public static final int QUITE_HIGH = 5;
        public static final int HIGH = 6;
    }
}
