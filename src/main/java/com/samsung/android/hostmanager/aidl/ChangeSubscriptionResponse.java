/*
 * Carries the result of a change-subscription call between processes as a Parcelable. It holds a
 * result string and int code, a method type, URL, list of WebviewDataHeaders, body and list of
 * WebviewDataCookies, plus an API name, error code and error string. The public constructor fills
 * every field and there are no setters, so a built instance does not change. writeToParcel and the
 * Parcel constructor share one fixed order. The header and cookie lists are written and rebuilt
 * through those classes' own CREATORs.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChangeSubscriptionResponse implements Parcelable {
    private String mChangeSubscriptionType;
    private String mResult;
    private int mResultCode;
    private String mMethodType;
    private String mUrl;
    private ArrayList<WebviewDataHeaders> mHeaders;
    private String mBody;
    private ArrayList<WebviewDataCookies> mCookies;
    private String mApiName;
    private String mErrCode;
    private String mErrString;

    /**
     * Reads in the order writeToParcel writes: result, code, method type, URL, headers, body,
     * cookies, API name, error code and error string.
     */
    protected ChangeSubscriptionResponse(Parcel in) {
        mResult = in.readString();
        mResultCode = in.readInt();
        mMethodType = in.readString();
        mUrl = in.readString();
        mHeaders = in.createTypedArrayList(WebviewDataHeaders.CREATOR);
        mBody = in.readString();
        mCookies = in.createTypedArrayList(WebviewDataCookies.CREATOR);
        mApiName = in.readString();
        mErrCode = in.readString();
        mErrString = in.readString();
    }

    public static final Creator<ChangeSubscriptionResponse> CREATOR = new Creator<ChangeSubscriptionResponse>() {
        @Override
        public ChangeSubscriptionResponse createFromParcel(Parcel in) {
            return new ChangeSubscriptionResponse(in);
        }

        @Override
        public ChangeSubscriptionResponse[] newArray(int size) {
            return new ChangeSubscriptionResponse[size];
        }
    };

    /**
     * The parameter order differs from both the field order and the parcel order, with
     * changeSubscriptionType third, so callers must match arguments by position with care.
     */
    public ChangeSubscriptionResponse(String result, int resultCode, String changeSubscriptionType, String methodtype, String url,
                                      ArrayList<WebviewDataHeaders> headers, String body, ArrayList<WebviewDataCookies> cookies, String apiName,
                                      String errCode, String errString) {
        mResult = result;
        mResultCode = resultCode;
        mMethodType = methodtype;
        mUrl = url;
        mHeaders = headers;
        mBody = body;
        mCookies = cookies;
        mApiName = apiName;
        mErrCode = errCode;
        mErrString = errString;
        mChangeSubscriptionType = changeSubscriptionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResult);
        // The result code goes in as a 4-byte int between two strings, so the reader must call
        // readInt at exactly this position.
        dest.writeInt(mResultCode);
        dest.writeString(mMethodType);
        dest.writeString(mUrl);
        // Each list is written as its size followed by its items. A null list is written with size
        // -1 and comes back as null.
        dest.writeTypedList(mHeaders);
        dest.writeString(mBody);
        dest.writeTypedList(mCookies);
        dest.writeString(mApiName);
        dest.writeString(mErrCode);
        dest.writeString(mErrString);
    }

    public String getChangeSubscriptionType() { return mChangeSubscriptionType; }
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
