/*
 * Packs a slot index and seven strings into a Parcelable so one request can cross a Binder call as
 * a single object. Values come from the constructor or from a Parcel, and after creation only the
 * slot index can be changed. writeToParcel, the Parcel constructor and readFromParcel all use the
 * same order: the int first, then the strings in field order. All three must stay in step.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Operator information for a secondary device.
 */
public class SetOperatorInfoRequest implements Parcelable {

    /**
     * Written first as a plain int, so both read paths take it before any string.
     */
    private int mSlotIndex;

    private String mPrimaryMcc;
    private String mPrimaryMnc;

    private String mOperatorData;

    private String mGMAppName;
    private String mGMVersion;

    private String mSecondaryDeviceNickName;
    private String mSecondaryDeviceModel;

    public SetOperatorInfoRequest(int slotIndex, String mcc, String mnc, String operatorData,
                                  String gearManagerAppName, String gearManagerVersion, String deviceTypeNameFromRequestDeviceMessage,
                                  String deviceModelNumberFromRequestDeviceMessage) {
        mSlotIndex = slotIndex;

        mPrimaryMcc = mcc;
        mPrimaryMnc = mnc;

        mOperatorData = operatorData;

        mGMAppName = gearManagerAppName;
        mGMVersion = gearManagerVersion;

        // The device type name argument is stored in the nick name field, and
        // getSecondaryDeviceNickName returns it.
        mSecondaryDeviceNickName = deviceTypeNameFromRequestDeviceMessage;
        mSecondaryDeviceModel = deviceModelNumberFromRequestDeviceMessage;
    }

    protected SetOperatorInfoRequest(Parcel in) {
        mSlotIndex = in.readInt();
        mPrimaryMcc = in.readString();
        mPrimaryMnc = in.readString();
        mOperatorData = in.readString();
        mGMAppName = in.readString();
        mGMVersion = in.readString();
        mSecondaryDeviceNickName = in.readString();
        mSecondaryDeviceModel = in.readString();
    }

    /**
     * Fills an existing instance from a Parcel instead of creating a new one, using the same read
     * sequence as the Parcel constructor; any change to the layout has to be made in both places.
     */
    public void readFromParcel(Parcel in) {
        mSlotIndex = in.readInt();
        mPrimaryMcc = in.readString();
        mPrimaryMnc = in.readString();
        mOperatorData = in.readString();
        mGMAppName = in.readString();
        mGMVersion = in.readString();
        mSecondaryDeviceNickName = in.readString();
        mSecondaryDeviceModel = in.readString();
    }

    public static final Creator<SetOperatorInfoRequest> CREATOR = new Creator<SetOperatorInfoRequest>() {
        @Override
        public SetOperatorInfoRequest createFromParcel(Parcel in) {
            return new SetOperatorInfoRequest(in);
        }

        @Override
        public SetOperatorInfoRequest[] newArray(int size) {
            return new SetOperatorInfoRequest[size];
        }
    };

    public int getSlotIndex() {
        return mSlotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        mSlotIndex = slotIndex;
    }

    public String getPrimaryMcc() {
        return mPrimaryMcc;
    }

    public String getPrimaryMnc() {
        return mPrimaryMnc;
    }

    public String getOperatorData() {
        return mOperatorData;
    }

    public String getGMAppName() {
        return mGMAppName;
    }

    public String getGMVersion() {
        return mGMVersion;
    }

    public String getSecondaryDeviceNickName() {
        return mSecondaryDeviceNickName;
    }

    public String getSecondaryDeviceModel() {
        return mSecondaryDeviceModel;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSlotIndex);
        // writeString accepts null and readString then returns null, so any of these strings may
        // be null without shifting the layout.
        dest.writeString(mPrimaryMcc);
        dest.writeString(mPrimaryMnc);
        dest.writeString(mOperatorData);
        dest.writeString(mGMAppName);
        dest.writeString(mGMVersion);
        dest.writeString(mSecondaryDeviceNickName);
        dest.writeString(mSecondaryDeviceModel);
    }
}
