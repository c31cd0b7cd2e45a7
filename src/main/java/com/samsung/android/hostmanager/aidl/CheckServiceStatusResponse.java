/*
 * Carries the outcome of a service status check across a Parcel. The outcome is a result string
 * and code, a type, and a list of CheckServiceData. It also holds request-style fields (method
 * type, URL, headers, body, cookies), an API name, and an error code and string. The public
 * constructor sets every field once, and the class offers only getters. The Parcel constructor and
 * writeToParcel handle the twelve fields in the same order, so decoding relies on that shared
 * order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckServiceStatusResponse implements Parcelable {
    private String mResult;
    private int mResultCode;
    private String mType;
    private ArrayList<CheckServiceData> mCheckServiceDataList;
    private String mMethodType;
    private String mUrl;
    private ArrayList<WebviewDataHeaders> mHeaders;
    private String mBody;
    private ArrayList<WebviewDataCookies> mCookies;
    private String mApiName;
    private String mErrCode;
    private String mErrString;

    /**
     * Stores each argument as given, with no checks and no copies of the lists, so null values and
     * later changes made by the caller through those lists carry into this object.
     */
    public CheckServiceStatusResponse(String mResult, int mResultCode, String mType, ArrayList<CheckServiceData> mCheckServiceDataList, String mMethodType, String mUrl, ArrayList<WebviewDataHeaders> mHeaders, String mBody, ArrayList<WebviewDataCookies> mCookies, String mApiName, String mErrCode, String mErrString) {
        this.mResult = mResult;
        this.mResultCode = mResultCode;
        this.mType = mType;
        this.mCheckServiceDataList = mCheckServiceDataList;
        this.mMethodType = mMethodType;
        this.mUrl = mUrl;
        this.mHeaders = mHeaders;
        this.mBody = mBody;
        this.mCookies = mCookies;
        this.mApiName = mApiName;
        this.mErrCode = mErrCode;
        this.mErrString = mErrString;
    }

    /**
     * Must read in exactly the order writeToParcel writes: result, code, type, data list, method
     * type, URL, headers, body, cookies, API name, error code, error string. A swap on either side
     * shifts every later field.
     */
    protected CheckServiceStatusResponse(Parcel in) {
        mResult = in.readString();
        mResultCode = in.readInt();
        mType = in.readString();
        // Each typed list is rebuilt with its element type's CREATOR; a list written as null comes
        // back as null rather than empty.
        mCheckServiceDataList = in.createTypedArrayList(CheckServiceData.CREATOR);
        mMethodType = in.readString();
        mUrl = in.readString();
        mHeaders = in.createTypedArrayList(WebviewDataHeaders.CREATOR);
        mBody = in.readString();
        mCookies = in.createTypedArrayList(WebviewDataCookies.CREATOR);
        mApiName = in.readString();
        mErrCode = in.readString();
        mErrString = in.readString();
    }

    /**
     * Used by the Parcel and AIDL machinery to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<CheckServiceStatusResponse> CREATOR = new Creator<CheckServiceStatusResponse>() {
        @Override
        public CheckServiceStatusResponse createFromParcel(Parcel in) {
            return new CheckServiceStatusResponse(in);
        }

        @Override
        public CheckServiceStatusResponse[] newArray(int size) {
            return new CheckServiceStatusResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResult);
        // Result code is the only int field; it sits second, between the result and type strings.
        dest.writeInt(mResultCode);
        dest.writeString(mType);
        // writeTypedList records a null list with a marker that createTypedArrayList turns back
        // into null, so null lists survive the round trip.
        dest.writeTypedList(mCheckServiceDataList);
        dest.writeString(mMethodType);
        dest.writeString(mUrl);
        dest.writeTypedList(mHeaders);
        dest.writeString(mBody);
        dest.writeTypedList(mCookies);
        dest.writeString(mApiName);
        dest.writeString(mErrCode);
        dest.writeString(mErrString);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getResult() {
        return mResult;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getType() {
        return mType;
    }


    public ArrayList<CheckServiceData> getCheckServiceDataList() {
        // Returns the stored list itself, so changes made through it alter what is later written
        // to a Parcel.
        return mCheckServiceDataList;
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

    public String getApiName() {
        return mApiName;
    }

    public String getErrCode() {
        return mErrCode;
    }
    public String getErrString() {
        return mErrString;
    }
}
