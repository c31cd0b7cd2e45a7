/*
 * A Parcelable value object that carries the result of a subscription start across a binder call.
 * It holds a result string and code, a web request description (method, URL, header list, body,
 * cookie list), profile download details (profile address, activation code, provisioning flag),
 * and error details. The public constructor sets every field. writeToParcel flattens the fields in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two must always change together.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StartSubscriptionResponse implements Parcelable{
    private String mResult;
    private int mResultCode;

    private String mMethodType;
    private String mUrl;
    private ArrayList<WebviewDataHeaders> mHeaders;
    private String mBody;
    private ArrayList<WebviewDataCookies> mCookies;
    private String mProfileSmdpAddress;
    private String mActivationCode;
    private boolean mProvisioningRequired;
    private String mApiName;
    private String mErrCode;
    private String mErrString;

    public String getResult() {
        return mResult;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getMethodtype() {
        return mMethodType;
    }

    public String getURL() {
        return mUrl;
    }

    public ArrayList<WebviewDataHeaders> getHeaders() {
        return mHeaders;
    }

    public String getBody() {
        return mBody;
    }

    public ArrayList<WebviewDataCookies> getCookies() {
        return mCookies;
    }

    public String getProfileSmdpAddress() {
        return mProfileSmdpAddress;
    }

    public String getActivationCode() {
        return mActivationCode;
    }

    /**
     * Boxes the primitive field, so this never returns null even though the return type allows it.
     */
    public Boolean getProvisioningRequired() {
        return mProvisioningRequired;
    }

    public String getApiName() {
        return mApiName;
    }

    public String getErrCode() {
        return mErrCode;
    }

    public String getErrString() {
        return mErrString;
    }

    /**
     * The header and cookie lists are stored by reference, so later changes the caller makes to
     * those lists show up in this object and in any later parcel written from it.
     */
    public StartSubscriptionResponse(String mResult, int mResultCode, String mMethodType, String mUrl, ArrayList<WebviewDataHeaders> mHeaders ,String mBody ,ArrayList<WebviewDataCookies> mCookies,String mProfileSmdpAddress, String mActivationCode, boolean mProvisioningRequired
    , String mApiName, String mErrCode, String mErrString) {
        this.mResult = mResult;
        this.mResultCode = mResultCode;
        this.mMethodType = mMethodType;
        this.mUrl = mUrl;
        this.mHeaders = mHeaders;
        this.mBody = mBody;
        this.mCookies = mCookies;
        this.mProfileSmdpAddress = mProfileSmdpAddress;
        this.mActivationCode = mActivationCode;
        this.mProvisioningRequired = mProvisioningRequired;
        this.mApiName = mApiName;
        this.mErrCode = mErrCode;
        this.mErrString = mErrString;
    }

    /**
     * Each read must match the type and position of the corresponding write in writeToParcel. Any
     * mismatch shifts every later field and corrupts the rest of the object.
     */
    protected StartSubscriptionResponse(Parcel in) {
        mResult = in.readString();
        mResultCode = in.readInt();
        mMethodType = in.readString();
        mUrl = in.readString();
        // A null list written by writeTypedList is read back here as null rather than as an empty
        // list.
        mHeaders = in.createTypedArrayList(WebviewDataHeaders.CREATOR);
        mBody = in.readString();
        mCookies = in.createTypedArrayList(WebviewDataCookies.CREATOR);
        mProfileSmdpAddress =in.readString();
        mActivationCode = in.readString();
        // The flag travels as a single byte. Any nonzero value reads as true, which matches the 1
        // or 0 written in writeToParcel.
        mProvisioningRequired =in.readByte()!=0;
        mApiName = in.readString();
        mErrCode  =in.readString();
        mErrString =in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel. newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<StartSubscriptionResponse> CREATOR = new Creator<StartSubscriptionResponse>() {
        @Override
        public StartSubscriptionResponse createFromParcel(Parcel in) {
            return new StartSubscriptionResponse(in);
        }

        @Override
        public StartSubscriptionResponse[] newArray(int size) {
            return new StartSubscriptionResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 reports no special contents, such as file descriptors, for this object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResult);
        dest.writeInt(mResultCode);
        dest.writeString(mMethodType);
        dest.writeString(mUrl);
        // Each header is flattened through its own writeToParcel. The list must be read back with
        // WebviewDataHeaders.CREATOR, in this same slot between the URL and the body.
        dest.writeTypedList(mHeaders);
        dest.writeString(mBody);
        dest.writeTypedList(mCookies);
        dest.writeString(mProfileSmdpAddress);
        dest.writeString(mActivationCode);
        // Booleans are written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte)(mProvisioningRequired ? 1:0));
        dest.writeString(mApiName);
        dest.writeString(mErrCode);
        dest.writeString(mErrString);
    }

    /**
     * Concatenates the header and cookie lists as-is, like the other fields, so null lists print
     * as null.
     */
    @Override
    public String toString() {
        return "{Result : " + mResult + ", ResultCode : " + mResultCode + ", mMethodType; : " + mMethodType
                + ", mUrl : " + mUrl + ", mHeaders : " + mHeaders + ", mBody : " + mBody
                 + ", mCookies : " + mCookies+ ", mProfileSmdpAddress : " + mProfileSmdpAddress
                 + ", mActivationCode : " + mActivationCode+ " , mProvisioningRequired : " + mProvisioningRequired + ", mApiName : " + mApiName
                 + " mErrCode : " + mErrCode + ", mErrString : " + mErrString +"}";
    }
}
