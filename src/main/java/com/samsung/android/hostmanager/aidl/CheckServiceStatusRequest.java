/*
 * Carries the inputs of a service status check across a Binder boundary as a Parcelable. It holds
 * device details, a list of ICCID values, a type string, auth and redirect data, and a
 * last-polling marker. The Parcel constructor, reached through CREATOR, reads the twelve fields in
 * the same order writeToParcel writes them, with the ICCID list second. The last-polling marker is
 * kept and sent as a string, and only its getter turns it into a Boolean. The ICCID list, type,
 * auth code and ES address can be replaced after construction.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckServiceStatusRequest implements Parcelable {

    private String mSecondaryDeviceIMEI;
    private ArrayList<String> mSecondaryICCID;
    private String mSecondaryDeviceEID;
    private String mSecondaryDeviceModel;
    private String mSecondaryDeviceSwVersion;
    private String mType;
    private String mAuthCode;
    private String mAcToken;
    private String mOpenIDState;
    private String mEsAddress;
    private String mRedirectURL;
    /**
     * Kept as text, unlike the boolean in CheckDownloadInfoRequest. It goes through the parcel as
     * a string and is interpreted only in getIsLastPolling.
     */
    private String mIsLastPolling;

    /**
     * Stores every argument unchecked. The list is kept by reference, and islastpolling is stored
     * as the raw string.
     */
    public CheckServiceStatusRequest(String secondaryDeviceIMEI, ArrayList<String> secondaryICCID,
                                     String secondaryDeviceEID, String secondaryDeviceModel,
                                     String secondaryDeviceSwVersion, String type, String authCode,
                                     String acToken, String openidState, String esAddress,
                                     String redirectURL, String islastpolling) {
        this.mSecondaryDeviceIMEI = secondaryDeviceIMEI;
        this.mSecondaryICCID = secondaryICCID;
        this.mSecondaryDeviceEID = secondaryDeviceEID;
        this.mSecondaryDeviceModel = secondaryDeviceModel;
        this.mSecondaryDeviceSwVersion = secondaryDeviceSwVersion;
        this.mType = type;
        this.mAuthCode = authCode;
        this.mAcToken = acToken;
        this.mOpenIDState = openidState;
        this.mEsAddress = esAddress;
        this.mRedirectURL = redirectURL;
        this.mIsLastPolling = islastpolling;
    }

    /**
     * Reads in writeToParcel's order. mType sits between the software version and the auth code,
     * so any new field must go into the same slot on both sides.
     */
    protected CheckServiceStatusRequest(Parcel in) {
        mSecondaryDeviceIMEI = in.readString();
        // A null list written by writeStringList reads back as null, and an empty one reads back
        // as empty.
        mSecondaryICCID = in.createStringArrayList();
        mSecondaryDeviceEID = in.readString();
        mSecondaryDeviceModel = in.readString();
        mSecondaryDeviceSwVersion = in.readString();
        mType = in.readString();
        mAuthCode = in.readString();
        mAcToken = in.readString();
        mOpenIDState = in.readString();
        mEsAddress = in.readString();
        mRedirectURL = in.readString();
        mIsLastPolling = in.readString();
    }

    public static final Creator<CheckServiceStatusRequest> CREATOR = new Creator<CheckServiceStatusRequest>() {
        @Override
        public CheckServiceStatusRequest createFromParcel(Parcel in) {
            return new CheckServiceStatusRequest(in);
        }

        @Override
        public CheckServiceStatusRequest[] newArray(int size) {
            return new CheckServiceStatusRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSecondaryDeviceIMEI);
        dest.writeStringList(mSecondaryICCID);
        dest.writeString(mSecondaryDeviceEID);
        dest.writeString(mSecondaryDeviceModel);
        dest.writeString(mSecondaryDeviceSwVersion);
        dest.writeString(mType);
        dest.writeString(mAuthCode);
        dest.writeString(mAcToken);
        dest.writeString(mOpenIDState);
        dest.writeString(mEsAddress);
        dest.writeString(mRedirectURL);
        // Written as the raw string, so a value such as "TRUE" or "yes" crosses the parcel
        // unchanged and is judged only when read.
        dest.writeString(mIsLastPolling);
    }

    /**
     * Returns the held list itself, so changes made through it are what writeToParcel later
     * writes.
     */
    public ArrayList<String> getSecondaryICCID() {
        return mSecondaryICCID;
    }

    public void setSecondaryICCID(ArrayList<String> ICCID) {
        this.mSecondaryICCID = ICCID;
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

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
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

    public Boolean getIsLastPolling() {
        // Compares against "true" ignoring case, so "True" and "TRUE" give true while "1" or "yes"
        // give false. The result is returned boxed as a Boolean.
        return mIsLastPolling.equalsIgnoreCase("true");
    }
}
