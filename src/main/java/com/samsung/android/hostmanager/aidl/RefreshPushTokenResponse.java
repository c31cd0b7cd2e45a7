/*
 * Holds the reply to a push token refresh: a result string and int code, an HTTP-style method type
 * and URL, lists of header and cookie objects, a body and an error code. Values are fixed at
 * construction or when rebuilt from a Parcel through CREATOR, since the class has no setters. The
 * two lists are parceled element by element using the WebviewDataHeaders and WebviewDataCookies
 * creators.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RefreshPushTokenResponse implements Parcelable {

    private String mResult;
    private int mResultCode;
    private String mMethodType;
    private String mUrl;
    private ArrayList<WebviewDataHeaders> mHeaders;
    private String mBody;
    private ArrayList<WebviewDataCookies> mCookies;
    private String mErrCode;

    /**
     * Keeps references to the header and cookie lists as passed, without copying them.
     */
    public RefreshPushTokenResponse(String result, int resultcode, String methodType, String url, ArrayList<WebviewDataHeaders> headers,
                                    String body, ArrayList<WebviewDataCookies> cookies, String errcode) {
        mResult = result;
        mResultCode = resultcode;
        mMethodType = methodType;
        mUrl = url;
        mHeaders = headers;
        mBody = body;
        mCookies = cookies;
        mErrCode = errcode;
    }

    protected RefreshPushTokenResponse(Parcel in) {
        mResult = in.readString();
        mResultCode = in.readInt();
        mMethodType = in.readString();
        mUrl = in.readString();
        // Uses WebviewDataHeaders.CREATOR to rebuild each element that writeTypedList wrote. A
        // null list written there comes back as null here.
        mHeaders = in.createTypedArrayList(WebviewDataHeaders.CREATOR);
        mBody = in.readString();
        // Cookies are read after the body, matching the position of writeTypedList(mCookies) in
        // writeToParcel.
        mCookies = in.createTypedArrayList(WebviewDataCookies.CREATOR);
        mErrCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The mixed order of string, int, string, string, list, string, list, string must match
        // the Parcel constructor exactly. A mismatch would read an int or list length as a string.
        dest.writeString(mResult);
        dest.writeInt(mResultCode);
        dest.writeString(mMethodType);
        dest.writeString(mUrl);
        dest.writeTypedList(mHeaders);
        dest.writeString(mBody);
        dest.writeTypedList(mCookies);
        dest.writeString(mErrCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RefreshPushTokenResponse> CREATOR = new Creator<RefreshPushTokenResponse>() {
        @Override
        public RefreshPushTokenResponse createFromParcel(Parcel in) {
            return new RefreshPushTokenResponse(in);
        }

        @Override
        public RefreshPushTokenResponse[] newArray(int size) {
            return new RefreshPushTokenResponse[size];
        }
    };

    public String getResult() {
        return this.mResult;
    }
    public int getResultCode() {
        return this.mResultCode;
    }
    public String getMethodtype() {
        return this.mMethodType;
    }
    public String getURL() {
        return this.mUrl;
    }
    /**
     * Returns the stored list itself, so a caller that modifies it changes this response.
     */
    public ArrayList<WebviewDataHeaders> getHeaders() {
        return this.mHeaders;
    }
    public String getBody() {
        return this.mBody;
    }
    public ArrayList<WebviewDataCookies> getCookies() {
        return this.mCookies;
    }
    public String getErrCode() {
        return this.mErrCode;
    }
}
