/*
 * Carries a device address and an integer amount of RAM cleaned through a Parcel. writeToParcel
 * and readFromParcel use the same two-field order: address, then ramCleaned. The Parcel
 * constructor and CREATOR both go through readFromParcel.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WearableRamCleanedInfo implements Parcelable
{

    private String address;
    /**
     * Exposed through getRamCleanedSize and setRamCleanedSize rather than accessors named after
     * the field.
     */
    private int ramCleaned;

    // to support aidl
    public static final Parcelable.Creator<WearableRamCleanedInfo> CREATOR = new Parcelable.Creator<WearableRamCleanedInfo>()
            {
                @Override
                public WearableRamCleanedInfo createFromParcel(Parcel src) {
                    return new WearableRamCleanedInfo(src);
                }

                @Override
                public WearableRamCleanedInfo[] newArray(int size) {
                    return new WearableRamCleanedInfo[size];
                }
            };

    public WearableRamCleanedInfo(String address, int ramCleaned) {
        this.address = address;
        this.ramCleaned = ramCleaned;
    }

    public WearableRamCleanedInfo() {
    }

    public WearableRamCleanedInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match readFromParcel: the string first, then the int.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeInt(ramCleaned);
    }

    /**
     * Reads the string before the int. Swapping the two reads would misread both values.
     */
    public void readFromParcel(Parcel src) {
        // To support aidl
        this.address = src.readString();
        this.ramCleaned = src.readInt();
    }

    public String getAddress() {
        return address;
    }

    protected void setAddress(String address) {
        this.address = address;
    }

    public int getRamCleanedSize() {
        return ramCleaned;
    }

    protected void setRamCleanedSize(int ramCleaned) {
        this.ramCleaned = ramCleaned;
    }

}
