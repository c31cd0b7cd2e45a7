/*
 * Carries the inputs of an eligibility-only check across a Binder boundary as a Parcelable of
 * eight strings. The constructor fills every field. writeToParcel writes the fields in declaration
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * There are no setters and no lists, so a built value cannot change.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckEligibleOnlyRequest implements Parcelable {
    private String mSecondaryDeviceIMEI;
    private String mSecondaryDeviceModel;
    private String mSecondaryDeviceSwVersion;
    private String mAuthCode;
    private String mAcToken;
    private String mOpenIDState;
    private String mESAddress;
    private String mRedirectURL;

    /**
     * Takes values in the same order as the fields and stores them unchecked. Null strings are
     * accepted and come back as null after a parcel round trip.
     */
    public CheckEligibleOnlyRequest(String SecondaryDeviceIMEI, String SecondaryDeviceModel,
                                    String SecondaryDeviceSwVersion, String AuthCode, String AcToken,
                                    String OpenIDState, String ESAddress, String RedirectURL) {
        this.mSecondaryDeviceIMEI = SecondaryDeviceIMEI;
        this.mSecondaryDeviceModel = SecondaryDeviceModel;
        this.mSecondaryDeviceSwVersion = SecondaryDeviceSwVersion;
        this.mAuthCode = AuthCode;
        this.mAcToken = AcToken;
        this.mOpenIDState = OpenIDState;
        this.mESAddress = ESAddress;
        this.mRedirectURL = RedirectURL;
    }

    /**
     * Reads the eight strings by position. Reordering either this or writeToParcel on its own
     * would hand each field its neighbour's value.
     */
    protected CheckEligibleOnlyRequest(Parcel in) {
        mSecondaryDeviceIMEI = in.readString();
        mSecondaryDeviceModel = in.readString();
        mSecondaryDeviceSwVersion = in.readString();
        mAuthCode = in.readString();
        mAcToken = in.readString();
        mOpenIDState = in.readString();
        mESAddress = in.readString();
        mRedirectURL = in.readString();
    }

    /**
     * Public static final CREATOR is how the framework rebuilds this type from a parcel, and it
     * delegates to the Parcel constructor.
     */
    public static final Creator<CheckEligibleOnlyRequest> CREATOR = new Creator<CheckEligibleOnlyRequest>() {
        @Override
        public CheckEligibleOnlyRequest createFromParcel(Parcel in) {
            return new CheckEligibleOnlyRequest(in);
        }

        @Override
        public CheckEligibleOnlyRequest[] newArray(int size) {
            return new CheckEligibleOnlyRequest[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSecondaryDeviceIMEI);
        dest.writeString(mSecondaryDeviceModel);
        dest.writeString(mSecondaryDeviceSwVersion);
        dest.writeString(mAuthCode);
        dest.writeString(mAcToken);
        dest.writeString(mOpenIDState);
        dest.writeString(mESAddress);
        dest.writeString(mRedirectURL);
    }

    public String getSecondaryDeviceIMEI() {
        return mSecondaryDeviceIMEI;
    }

    public String getSecondaryDeviceModel() {
        return mSecondaryDeviceModel;
    }

    public String getSecondaryDeviceSwVersion() {
        return mSecondaryDeviceSwVersion;
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    public String getAcToken() {
        return mAcToken;
    }

    public String getOpenIDState() {
        return mOpenIDState;
    }

    public String getESAddress() {
        return mESAddress;
    }

    public String getRedirectURL() {
        return mRedirectURL;
    }
}
