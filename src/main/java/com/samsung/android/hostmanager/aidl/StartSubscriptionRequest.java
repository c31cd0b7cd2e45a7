/*
 * Carries thirteen values, a list of strings plus twelve strings describing a secondary device and
 * an authorization exchange, as one Parcelable that can be sent between processes. Values come
 * from the public constructor or are rebuilt by CREATOR from a Parcel. Afterwards only
 * mSecondaryICCID, mAuthCode, mEsAddress, mMsisdn and mOptCode can be replaced. writeToParcel and
 * the Parcel constructor both follow the constructor's argument order, not the order of the field
 * declarations.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StartSubscriptionRequest implements Parcelable{
    private ArrayList<String> mSecondaryICCID;
    private String mSecondaryDeviceIMSI;
    private String mSecondaryDeviceIMEI;
    private String mSecondaryDeviceEID;
    private String mSecondaryDeviceModel;
    private String mSecondaryDeviceSwVersion;
    private String mAuthCode;
    private String mOpenIDState;
    private String mRedirectURL;
    private String mAcToken;
    private String mMsisdn;
    private String mOptCode;
    private String mEsAddress;

    /**
     * In this signature mAcToken comes before mOpenIDState, and mEsAddress before mRedirectURL.
     * The assignments match by name, so callers must pass values in signature order, not field
     * order.
     */
    public StartSubscriptionRequest(ArrayList<String> mSecondaryICCID, String mSecondaryDeviceIMSI, String mSecondaryDeviceIMEI, String mSecondaryDeviceEID, String mSecondaryDeviceModel, String mSecondaryDeviceSwVersion
    , String mAuthCode, String mAcToken, String mOpenIDState, String mEsAddress, String mRedirectURL, String mMsisdn
    , String mOptCode) {
        this.mSecondaryICCID = mSecondaryICCID;
        this.mSecondaryDeviceIMSI = mSecondaryDeviceIMSI;
        this.mSecondaryDeviceIMEI = mSecondaryDeviceIMEI;
        this.mSecondaryDeviceEID = mSecondaryDeviceEID;
        this.mSecondaryDeviceModel = mSecondaryDeviceModel;
        this.mSecondaryDeviceSwVersion = mSecondaryDeviceSwVersion;
        this.mAuthCode = mAuthCode;
        this.mOpenIDState=mOpenIDState;
        this.mAcToken = mAcToken;
        this.mEsAddress = mEsAddress;
        this.mRedirectURL =  mRedirectURL;
        this.mMsisdn = mMsisdn;
        this.mOptCode = mOptCode;
    }

    /**
     * Reads in the same order writeToParcel writes; a change to one method must be made in the
     * other, or values land in the wrong fields with no error.
     */
    protected StartSubscriptionRequest(Parcel in) {
        // createStringArrayList returns null when a null list was written, so mSecondaryICCID can
        // be null after unparceling.
        mSecondaryICCID = in.createStringArrayList();
        mSecondaryDeviceIMSI = in.readString();
        mSecondaryDeviceIMEI = in.readString();
        mSecondaryDeviceEID = in.readString();
        mSecondaryDeviceModel = in.readString();
        mSecondaryDeviceSwVersion = in.readString();
        mAuthCode = in.readString();
        mAcToken = in.readString();
        mOpenIDState = in.readString();
        mEsAddress = in.readString();
        mRedirectURL =  in.readString();
        mMsisdn = in.readString();
        mOptCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList writes a count and then each string, or a marker for null; flags go
        // unused because nothing here is a nested Parcelable.
        dest.writeStringList(mSecondaryICCID);
        dest.writeString(mSecondaryDeviceIMSI);
        dest.writeString(mSecondaryDeviceIMEI);
        dest.writeString(mSecondaryDeviceEID);
        dest.writeString(mSecondaryDeviceModel);
        dest.writeString(mSecondaryDeviceSwVersion);
        dest.writeString(mAuthCode);
        dest.writeString(mAcToken);
        dest.writeString(mOpenIDState);
        dest.writeString(mEsAddress);
        dest.writeString(mRedirectURL);
        dest.writeString(mMsisdn);
        dest.writeString(mOptCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StartSubscriptionRequest> CREATOR = new Creator<StartSubscriptionRequest>() {
        @Override
        public StartSubscriptionRequest createFromParcel(Parcel in) {
            return new StartSubscriptionRequest(in);
        }

        @Override
        public StartSubscriptionRequest[] newArray(int size) {
            return new StartSubscriptionRequest[size];
        }
    };

    /**
     * Returns the stored list itself, so edits through the result are carried by the next
     * writeToParcel.
     */
    public ArrayList<String> getSecondaryICCID() {
        return mSecondaryICCID;
    }

    public void setSecondaryICCID(ArrayList<String> mSecondaryICCID) {
        this.mSecondaryICCID = mSecondaryICCID;
    }

    /**
     * The device fields from here through the software version have getters only, so once built
     * they change only by creating a new object.
     */
    public String getSecondaryDeviceIMSI() {
        return mSecondaryDeviceIMSI;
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

    public void setAuthCode(String mAuthCode) {
        this.mAuthCode = mAuthCode;
    }

    public String getAcToken() {
        return mAcToken;
    }

    public String getOpenIDState() {
        return mOpenIDState;
    }

    /**
     * Replaces the value written at position ten of the parcel, so the change is carried in the
     * next writeToParcel.
     */
    public void setEsAddress(String es) {
        mEsAddress = es;
    }

    public String getEsAddress() {
        return mEsAddress;
    }

    public String getRedirectURL() {
        return mRedirectURL;
    }

    public String getMSISDN() {
        return mMsisdn;
    }

    public String getOptCode() {
        return mOptCode;
    }

    public void setOptCode(String code) {
        mOptCode = code;
    }

    public void setMSISDN(String msisdn) {
        mMsisdn = msisdn;
    }
}
