/*
 * Carries a change-subscription request between processes as a Parcelable. It holds a list of
 * secondary-device ICCIDs, the device's IMSI, IMEI, EID, model and software version, and an auth
 * code, AcToken, OpenID state, EsAddress and redirect URL. The public constructor sets every
 * field, and afterwards only the AcToken can be replaced, through setAcToken. writeToParcel and
 * the Parcel constructor must keep the same order, the string list first and then the ten strings,
 * because Parcel values are matched by position only.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChangeSubscriptionRequest implements Parcelable {
    /**
     * Holds the caller's list object as passed. After a trip through a Parcel it comes back as a
     * new ArrayList, or as null if null was written.
     */
    private List<String> mSecondaryDeviceIccid;
    private String mSecondaryDeviceImsi;
    private String mSecondaryDeviceImei;
    private String mSecondaryDeviceEID;
    private String mSecondaryDeviceModel;
    private String mSecondaryDeviceSwVersion;
    private String mAuthCode;
    private String mAcToken;
    private String mOpenIDState;
    private String mEsAddress;
    private String mRedirectURL;

    /**
     * Takes the redirect URL last, under the name redirectionURL, and stores each argument by
     * reference.
     */
    public ChangeSubscriptionRequest(List<String> secondaryDeviceIccid, String secondaryDeviceImsi, String secondaryDeviceImei,
                                     String secondaryDeviceEID, String secondaryDeviceModel, String secondaryDeviceSwVersion,
                                     String authCode, String acToken, String openIDState, String esAddress, String redirectionURL) {
        mSecondaryDeviceIccid = secondaryDeviceIccid;
        mSecondaryDeviceImsi = secondaryDeviceImsi;
        mSecondaryDeviceImei = secondaryDeviceImei;
        mSecondaryDeviceEID = secondaryDeviceEID;
        mSecondaryDeviceModel = secondaryDeviceModel;
        mSecondaryDeviceSwVersion = secondaryDeviceSwVersion;
        mAuthCode = authCode;
        mAcToken = acToken;
        mOpenIDState = openIDState;
        mEsAddress = esAddress;
        mRedirectURL = redirectionURL;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mSecondaryDeviceIccid);
        dest.writeString(mSecondaryDeviceImsi);
        dest.writeString(mSecondaryDeviceImei);
        dest.writeString(mSecondaryDeviceEID);
        dest.writeString(mSecondaryDeviceModel);
        dest.writeString(mSecondaryDeviceSwVersion);
        dest.writeString(mAuthCode);
        dest.writeString(mAcToken);
        dest.writeString(mOpenIDState);
        dest.writeString(mEsAddress);
        dest.writeString(mRedirectURL);
    }
    /**
     * Reads back in writeToParcel's order. Moving one read would put each later value into the
     * wrong field.
     */
    protected ChangeSubscriptionRequest(Parcel in) {
        mSecondaryDeviceIccid = in.createStringArrayList();
        mSecondaryDeviceImsi = in.readString();
        mSecondaryDeviceImei = in.readString();
        mSecondaryDeviceEID = in.readString();
        mSecondaryDeviceModel = in.readString();
        mSecondaryDeviceSwVersion = in.readString();
        mAuthCode = in.readString();
        mAcToken = in.readString();
        mOpenIDState = in.readString();
        mEsAddress = in.readString();
        mRedirectURL = in.readString();
    }
    public static final Creator<ChangeSubscriptionRequest> CREATOR = new Creator<ChangeSubscriptionRequest>() {
        @Override
        public ChangeSubscriptionRequest createFromParcel(Parcel in) {
            return new ChangeSubscriptionRequest(in);
        }

        @Override
        public ChangeSubscriptionRequest[] newArray(int size) {
            return new ChangeSubscriptionRequest[size];
        }
    };
    public List<String> getSecondaryDeviceIccid() {
        return mSecondaryDeviceIccid;
    }

    public String getSecondaryDeviceImsi() {
        return mSecondaryDeviceImsi;
    }

    public String getSecondaryDeviceImei() {
        return mSecondaryDeviceImei;
    }

    public String getAcToken() {
        return mAcToken;
    }

    /**
     * The only setter. It lets the token change after construction, and a later writeToParcel
     * sends the new value.
     */
    public void setAcToken(String acToken) {
        this.mAcToken = acToken;
    }

    public String getSecondaryDeviceEID() {
        return mSecondaryDeviceEID;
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

    public String getOpenIDState() {
        return mOpenIDState;
    }

    public String getEsAddress() {
        return mEsAddress;
    }

    public String getRedirectURL() {
        return mRedirectURL;
    }
}
