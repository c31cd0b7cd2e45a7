/*
 * Bundles a battery level string, a charging mode code and a remaining-time value so they can be
 * passed between processes as a Parcelable. writeToParcel and readFromParcel use the same order:
 * level, mode, time. Both the Parcel constructor and CREATOR go through readFromParcel.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class BatteryCardBatteryInformation implements Parcelable {

    private String batteryLevel;
    private int chargingMode;
    private int remainTime;

    public BatteryCardBatteryInformation(String batteryLevel, int chargingMode, int remainTime) {
        super();
        this.batteryLevel = batteryLevel;
        this.chargingMode = chargingMode;
        this.remainTime = remainTime;
    }

    /**
     * Leaves the level null and both ints at 0 until setters run.
     */
    public BatteryCardBatteryInformation() {
        super();
    }

    public BatteryCardBatteryInformation(Parcel p) {
        readFromParcel(p);
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getChargingMode() {
        return chargingMode;
    }

    public void setChargingMode(int chargingMode) {
        this.chargingMode = chargingMode;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match readFromParcel. Swapping the two ints would silently exchange
        // mode and time on the other side.
        dest.writeString(batteryLevel);
        dest.writeInt(chargingMode);
        dest.writeInt(remainTime);

    }

    /**
     * Reads in write order, overwriting all three fields.
     */
    public void readFromParcel(Parcel src) {
        batteryLevel = src.readString();
        chargingMode = src.readInt();
        remainTime = src.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BatteryCardBatteryInformation> CREATOR = new Parcelable.Creator<BatteryCardBatteryInformation>() {
        public BatteryCardBatteryInformation createFromParcel(Parcel p) {
            return new BatteryCardBatteryInformation(p);
        }

        public BatteryCardBatteryInformation[] newArray(int size) {
            return new BatteryCardBatteryInformation[size];
        }
    };

}
