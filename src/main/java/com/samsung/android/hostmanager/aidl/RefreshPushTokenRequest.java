/*
 * Bundles seven strings for a push token refresh call: three about a secondary device, then
 * mAthCode, mAcToken, mOpenIdState and mEsAddress. It can be created from those values or from a
 * Parcel through CREATOR. writeToParcel and the Parcel constructor both follow the constructor's
 * argument order. Only mEsAddress has a setter, so the other six fields stay as first given.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class RefreshPushTokenRequest implements Parcelable {

    private String mSecondaryDeviceImei;
    private String mSecondaryDeviceModel;
    private String mSecondaryDeviceSwVersion;
    private String mAthCode;
    private String mAcToken;
    private String mOpenIdState;
    private String mEsAddress;


    /**
     * Stores each argument as given, with no null or format checks. The parameter authCode goes
     * into mAthCode and esaddress into mEsAddress.
     */
    public RefreshPushTokenRequest(String secondaryDeviceImei, String secondaryDeviceModel, String secondaryDeviceSwVersion,
                                   String authCode, String acToken, String openIdState, String esaddress) {
        mSecondaryDeviceImei = secondaryDeviceImei;
        mSecondaryDeviceModel = secondaryDeviceModel;
        mSecondaryDeviceSwVersion = secondaryDeviceSwVersion;
        mAthCode = authCode;
        mAcToken = acToken;
        mOpenIdState = openIdState;
        mEsAddress = esaddress;
    }

    public String getSecondaryDeviceImei() {
        return this.mSecondaryDeviceImei;
    }
    public String getScondaryDeviceModel() {
        return this.mSecondaryDeviceModel;
    }

    public String getScondaryDeviceSwVersion() {
        return this.mSecondaryDeviceSwVersion;
    }

    public String getAthCode() {
        return mAthCode;
    }

    public String getAcToken() {
        return mAcToken;
    }

    public String getOpenIdState() {
        return mOpenIdState;
    }

    public String getEsAddress() {
        return mEsAddress;
    }

    /**
     * The only mutator, so the address can be replaced on an existing request before it is
     * parceled.
     */
    public void setEsAddress(String esaddress) {
        this.mEsAddress = esaddress;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings are written in constructor order, and the Parcel constructor reads
        // them in exactly this order. Any of them may be null, because writeString and readString
        // carry null through.
        dest.writeString(mSecondaryDeviceImei);
        dest.writeString(mSecondaryDeviceModel);
        dest.writeString(mSecondaryDeviceSwVersion);
        dest.writeString(mAthCode);
        dest.writeString(mAcToken);
        dest.writeString(mOpenIdState);
        dest.writeString(mEsAddress);
    }

    /**
     * Mirrors writeToParcel field by field. Inserting or reordering a field here without the same
     * change there shifts every later value into the wrong field.
     */
    protected RefreshPushTokenRequest(Parcel in) {
        mSecondaryDeviceImei = in.readString();
        mSecondaryDeviceModel = in.readString();
        mSecondaryDeviceSwVersion = in.readString();
        mAthCode = in.readString();
        mAcToken = in.readString();
        mOpenIdState = in.readString();
        mEsAddress = in.readString();
    }

    public static final Creator<RefreshPushTokenRequest> CREATOR = new Creator<RefreshPushTokenRequest>() {
        @Override
        public RefreshPushTokenRequest createFromParcel(Parcel in) {
            return new RefreshPushTokenRequest(in);
        }

        @Override
        public RefreshPushTokenRequest[] newArray(int size) {
            return new RefreshPushTokenRequest[size];
        }
    };
}
