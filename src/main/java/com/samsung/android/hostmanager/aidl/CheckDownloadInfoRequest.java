/*
 * Carries the inputs of a download-info check across a Binder boundary as a Parcelable value.
 * Callers build it with the public constructor. writeToParcel flattens it, and CREATOR rebuilds it
 * on the other side through the Parcel constructor. Both of those methods walk the thirteen fields
 * in one fixed order, with the ICCID list second and the polling flag last as a single byte. Only
 * the ICCID list, the auth code and the ES address can be replaced after construction.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckDownloadInfoRequest implements Parcelable {

    private String mSecondaryDeviceIMEI;
    private ArrayList<String> mSecondaryICCID;
    private String mSecondaryDeviceEID;
    private String mSecondaryDeviceModel;
    private String mSecondaryDeviceSwVersion;
    private String mAuthCode;
    private String mAcToken;
    private String mOpenIDState;
    private String mEsAddress;
    private String mRedirectURL;
    private String mMsisdn;
    private String mOtpCode;
    /**
     * Held as a primitive, so it is never null, and it travels through the parcel as a single
     * byte.
     */
    private boolean mIsLastPolling;

    /**
     * Stores every argument as given, with no checks. The ICCID list is kept by reference, so
     * changes the caller makes to it later show up here and are written by the next writeToParcel.
     */
    public CheckDownloadInfoRequest(String secondaryDeviceIMEI, ArrayList<String> secondaryICCID,
                                    String secondaryDeviceEID, String secondaryDeviceModel,
                                    String secondaryDeviceSwVersion, String authCode, String acToken,
                                    String openidState, String esAddress, String redirectURL,
                                    String msisdn, String otpCode, boolean isLastPolling) {
        this.mSecondaryDeviceIMEI = secondaryDeviceIMEI;
        this.mSecondaryICCID = secondaryICCID;
        this.mSecondaryDeviceEID = secondaryDeviceEID;
        this.mSecondaryDeviceModel = secondaryDeviceModel;
        this.mSecondaryDeviceSwVersion = secondaryDeviceSwVersion;
        this.mAuthCode = authCode;
        this.mAcToken = acToken;
        this.mOpenIDState = openidState;
        this.mEsAddress = esAddress;
        this.mRedirectURL = redirectURL;
        this.mMsisdn = msisdn;
        this.mOtpCode = otpCode;
        this.mIsLastPolling = isLastPolling;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so moving, adding or removing a line here without the same change there shifts every later
     * field.
     */
    protected CheckDownloadInfoRequest(Parcel in) {
        mSecondaryDeviceIMEI = in.readString();
        // A list written as null comes back as null here, not as an empty list, and an empty list
        // comes back empty.
        mSecondaryICCID = in.createStringArrayList();
        mSecondaryDeviceEID = in.readString();
        mSecondaryDeviceModel = in.readString();
        mSecondaryDeviceSwVersion = in.readString();
        mAuthCode = in.readString();
        mAcToken = in.readString();
        mOpenIDState = in.readString();
        mEsAddress = in.readString();
        mRedirectURL = in.readString();
        mMsisdn = in.readString();
        mOtpCode = in.readString();
        // Any nonzero byte maps to true, and writeToParcel only ever writes 1 or 0.
        mIsLastPolling = in.readByte() != 0;
    }

    /**
     * Must stay public, static, final and named CREATOR, because the Parcelable machinery looks it
     * up by that name to rebuild instances.
     */
    public static final Creator<CheckDownloadInfoRequest> CREATOR = new Creator<CheckDownloadInfoRequest>() {
        @Override
        public CheckDownloadInfoRequest createFromParcel(Parcel in) {
            return new CheckDownloadInfoRequest(in);
        }

        @Override
        public CheckDownloadInfoRequest[] newArray(int size) {
            return new CheckDownloadInfoRequest[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSecondaryDeviceIMEI);
        dest.writeStringList(mSecondaryICCID);
        dest.writeString(mSecondaryDeviceEID);
        dest.writeString(mSecondaryDeviceModel);
        dest.writeString(mSecondaryDeviceSwVersion);
        dest.writeString(mAuthCode);
        dest.writeString(mAcToken);
        dest.writeString(mOpenIDState);
        dest.writeString(mEsAddress);
        dest.writeString(mRedirectURL);
        dest.writeString(mMsisdn);
        dest.writeString(mOtpCode);
        // Encodes the flag as 1 for true and 0 for false, which matches the nonzero check in the
        // Parcel constructor.
        dest.writeByte((byte) (mIsLastPolling ? 1 : 0));
    }

    /**
     * Returns the held list itself, so edits made through it change what is later written to the
     * parcel.
     */
    public ArrayList<String> getSecondaryICCID() {
        return mSecondaryICCID;
    }

    public void setSecondaryICCID(ArrayList<String> secondaryICCIDList) {
        this.mSecondaryICCID = secondaryICCIDList;
    }

    public String getSecondaryDeviceIMEI() {
        return mSecondaryDeviceIMEI;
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

    public void setAuthCode(String authCode) {
        this.mAuthCode = authCode;
    }

    public String getAcToken() {
        return mAcToken;
    }

    public String getOpenIDState() {
        return mOpenIDState;
    }

    public String getEsAddress() {
        return mEsAddress;
    }

    public void setEsAddress(String esAddress) {
        this.mEsAddress = esAddress;
    }

    public String getRedirectURL() {
        return mRedirectURL;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public String getOtpCode() {
        return mOtpCode;
    }

    public boolean getIsLastPolling() {
        return mIsLastPolling;
    }
}
