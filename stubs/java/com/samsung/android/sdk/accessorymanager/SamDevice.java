// Stand-in for the accessory manager SDK's SamDevice: one accessory (watch) as the framework reports it.
package com.samsung.android.sdk.accessorymanager;

import android.os.Parcel;
import android.os.Parcelable;

public class SamDevice implements Parcelable {
    private final long mId;
    private final String mAddress;
    private final String mName;
    private final String mProductId;
    private final String mVendorId;
    private final int mTransportType;

    SamDevice(Parcel in) {
        mId = in.readLong();
        mAddress = in.readString();
        mName = in.readString();
        mProductId = in.readString();
        mVendorId = in.readString();
        mTransportType = in.readInt();
    }

    public long getId() {
        return mId;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getName() {
        return mName;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getVendorId() {
        return mVendorId;
    }

    public int getTransportType() {
        return mTransportType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mAddress);
        dest.writeString(mName);
        dest.writeString(mProductId);
        dest.writeString(mVendorId);
        dest.writeInt(mTransportType);
    }

    public static final Parcelable.Creator<SamDevice> CREATOR = new Parcelable.Creator<SamDevice>() {
        public SamDevice createFromParcel(Parcel in) {
            return new SamDevice(in);
        }

        public SamDevice[] newArray(int size) {
            return new SamDevice[size];
        }
    };

    @Override
    public String toString() {
        return "SamDevice - id:" + mId + " name:" + mName + " productId:" + mProductId + " transport:" + mTransportType;
    }
}
