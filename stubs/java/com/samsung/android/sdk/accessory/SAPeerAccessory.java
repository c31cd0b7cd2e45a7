// Stand-in for the accessory SDK's SAPeerAccessory: the description of a connected watch as the SDK hands it over.
package com.samsung.android.sdk.accessory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SAPeerAccessory implements Parcelable {
    private long mId;
    private String mAccessoryId;
    private String mAddress;
    private String mName;
    private String mProductId;
    private String mVendorId;
    private int mTransportType;
    private int mApduSize;
    private int mSsduSize;
    private int mMxduSize;
    private int mEncryptionPaddingLength;

    /** Reads back the list written by getContent, in the same order. */
    SAPeerAccessory(List<String> contents) {
        mId = Long.parseLong(contents.get(0));
        mAccessoryId = contents.get(1);
        mAddress = contents.get(2);
        mName = contents.get(3);
        mProductId = contents.get(4);
        mVendorId = contents.get(5);
        mTransportType = Integer.parseInt(contents.get(6));
        mApduSize = Integer.parseInt(contents.get(7));
        mSsduSize = Integer.parseInt(contents.get(8));
        mMxduSize = Integer.parseInt(contents.get(9));
        mEncryptionPaddingLength = Integer.parseInt(contents.get(10));
    }

    SAPeerAccessory(Parcel in) {
        mId = in.readLong();
        mAccessoryId = in.readString();
        mAddress = in.readString();
        mName = in.readString();
        mProductId = in.readString();
        mVendorId = in.readString();
        mTransportType = in.readInt();
        mApduSize = in.readInt();
        mSsduSize = in.readInt();
        mMxduSize = in.readInt();
        mEncryptionPaddingLength = in.readInt();
    }

    public long getId() {
        return mId;
    }

    public String getAccessoryId() {
        return mAccessoryId;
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

    int getApduSize() {
        return mApduSize;
    }

    int getSsduSize() {
        return mSsduSize;
    }

    int getMxduSize() {
        return mMxduSize;
    }

    int getEncryptionPaddingLength() {
        return mEncryptionPaddingLength;
    }

    List<String> getContent() {
        List<String> contents = new ArrayList<String>();
        contents.add(Long.toString(mId));
        contents.add(mAccessoryId);
        contents.add(mAddress);
        contents.add(mName);
        contents.add(mProductId);
        contents.add(mVendorId);
        contents.add(Integer.toString(mTransportType));
        contents.add(Integer.toString(mApduSize));
        contents.add(Integer.toString(mSsduSize));
        contents.add(Integer.toString(mMxduSize));
        contents.add(Integer.toString(mEncryptionPaddingLength));
        return contents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mAccessoryId);
        dest.writeString(mAddress);
        dest.writeString(mName);
        dest.writeString(mProductId);
        dest.writeString(mVendorId);
        dest.writeInt(mTransportType);
        dest.writeInt(mApduSize);
        dest.writeInt(mSsduSize);
        dest.writeInt(mMxduSize);
        dest.writeInt(mEncryptionPaddingLength);
    }

    public static final Parcelable.Creator<SAPeerAccessory> CREATOR = new Parcelable.Creator<SAPeerAccessory>() {
        public SAPeerAccessory createFromParcel(Parcel in) {
            return new SAPeerAccessory(in);
        }

        public SAPeerAccessory[] newArray(int size) {
            return new SAPeerAccessory[size];
        }
    };

    @Override
    public String toString() {
        return "Accessory - id:" + mId + " name:" + mName + " productId:" + mProductId + " vendorId:" + mVendorId
                + " transportType:" + mTransportType;
    }
}
