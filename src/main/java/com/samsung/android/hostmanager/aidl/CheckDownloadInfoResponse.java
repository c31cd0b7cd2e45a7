/*
 * Carries the outcome of a download-info check between processes as a Parcelable. It holds a
 * result string and code, an HTTP-style request (method, URL, header and cookie lists, body),
 * profile and activation values, and error details. Instances are built either directly from all
 * twelve values or from a Parcel through CREATOR. writeToParcel writes the fields in the same
 * order that the Parcel constructor reads them, so the two must always change together.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckDownloadInfoResponse implements Parcelable {

    private String mResult;
    private int mResultCode;
    private String mMethodType;
    private String mUrl;
    private ArrayList<WebviewDataHeaders> mHeaders;
    private String mBody;
    private ArrayList<WebviewDataCookies> mCookies;
    private String mProfileSmdpAddress;
    private String mActivationCode;
    private String mApiName;
    private String mErrCode;
    private String mErrString;

    /**
     * Stores both lists by reference, so later changes the caller makes to headers or cookies show
     * through getHeaders and getCookies; any argument may be null.
     */
    public CheckDownloadInfoResponse(String result, int resultcode, String methodtype, String url,
                                     ArrayList<WebviewDataHeaders> headers, String body,
                                     ArrayList<WebviewDataCookies> cookies, String profilesmdpaddress,
                                     String activationcode, String apiname, String errcode,
                                     String errString) {
        this.mResult = result;
        this.mResultCode = resultcode;
        this.mMethodType = methodtype;
        this.mUrl = url;
        this.mHeaders = headers;
        this.mBody = body;
        this.mCookies = cookies;
        this.mProfileSmdpAddress = profilesmdpaddress;
        this.mActivationCode = activationcode;
        this.mApiName = apiname;
        this.mErrCode = errcode;
        this.mErrString = errString;
    }

    /**
     * Reads in exactly the order writeToParcel writes: a string, an int, two strings, the header
     * list, a string, the cookie list, then five strings. Changing the order on one side only
     * would shift every later value into the wrong field.
     */
    protected CheckDownloadInfoResponse(Parcel in) {
        mResult = in.readString();
        mResultCode = in.readInt();
        mMethodType = in.readString();
        mUrl = in.readString();
        // createTypedArrayList returns null when a null list was written, so a null header list
        // comes back as null rather than as an empty list.
        mHeaders = in.createTypedArrayList(WebviewDataHeaders.CREATOR);
        mBody = in.readString();
        mCookies = in.createTypedArrayList(WebviewDataCookies.CREATOR);
        mProfileSmdpAddress = in.readString();
        mActivationCode = in.readString();
        mApiName = in.readString();
        mErrCode = in.readString();
        mErrString = in.readString();
    }

    /**
     * The framework uses this to rebuild instances on the receiving side; newArray only allocates
     * the array, leaving every element null.
     */
    public static final Creator<CheckDownloadInfoResponse> CREATOR = new Creator<CheckDownloadInfoResponse>() {
        @Override
        public CheckDownloadInfoResponse createFromParcel(Parcel in) {
            return new CheckDownloadInfoResponse(in);
        }

        @Override
        public CheckDownloadInfoResponse[] newArray(int size) {
            return new CheckDownloadInfoResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResult);
        dest.writeInt(mResultCode);
        dest.writeString(mMethodType);
        dest.writeString(mUrl);
        // writeTypedList has each WebviewDataHeaders element write itself, so that class's write
        // and read order must match as well.
        dest.writeTypedList(mHeaders);
        dest.writeString(mBody);
        dest.writeTypedList(mCookies);
        dest.writeString(mProfileSmdpAddress);
        dest.writeString(mActivationCode);
        dest.writeString(mApiName);
        dest.writeString(mErrCode);
        dest.writeString(mErrString);
    }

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

    /**
     * Returns the stored list itself, so mutating it changes this response.
     */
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
     * Null fields, including the header and cookie lists, print as "null".
     */
    @Override
    public String toString() {
        // Builds a single line for logging; both lists print through ArrayList.toString, which in
        // turn uses each element's own toString.
        return "{Result : " + mResult +
                ", ResultCode : " + mResultCode +
                ", mMethodType; : " + mMethodType +
                ", mUrl : " + mUrl +
                ", mHeaders : " + mHeaders +
                ", mBody : " + mBody +
                ", mCookies : " + mCookies +
                ", mProfileSmdpAddress : " + mProfileSmdpAddress +
                ", mActivationCode : " + mActivationCode +
                ", mApiName : " + mApiName +
                " mErrCode : " + mErrCode +
                ", mErrString : " + mErrString +
                '}';
    }
}
