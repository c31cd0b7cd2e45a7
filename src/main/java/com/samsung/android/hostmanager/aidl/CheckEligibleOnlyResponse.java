/*
 * Carries the reply to an eligibility-only check across a Binder boundary. It holds a result
 * string and code plus a request description of method type, URL, headers, body and cookies. The
 * seven fields are written and read in one shared order. The two lists are nested as typed lists
 * of WebviewDataHeaders and WebviewDataCookies. The layout has the same first seven fields as
 * CheckDownloadInfoResponse but none of its profile or error fields.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckEligibleOnlyResponse implements Parcelable {
    private String mResult;
    private int mResultCode;
    private String mMethodType;
    private String mUrl;
    private ArrayList<WebviewDataHeaders> mHeaders;
    private String mBody;
    private ArrayList<WebviewDataCookies> mCookies;

    /**
     * Stores all seven arguments unchecked. The lists are kept by reference, so later edits by the
     * caller appear in what gets written.
     */
    public CheckEligibleOnlyResponse(String result, int resultcode, String methodtype, String url, ArrayList<WebviewDataHeaders> headers, String body, ArrayList<WebviewDataCookies> cookies) {
        this.mResult = result;
        this.mResultCode = resultcode;
        this.mMethodType = methodtype;
        this.mUrl = url;
        this.mHeaders = headers;
        this.mBody = body;
        this.mCookies = cookies;
    }

    /**
     * Must follow writeToParcel's order exactly. Each list comes back as null when null was
     * written.
     */
    protected CheckEligibleOnlyResponse(Parcel in) {
        mResult = in.readString();
        mResultCode = in.readInt();
        mMethodType = in.readString();
        mUrl = in.readString();
        mHeaders = in.createTypedArrayList(WebviewDataHeaders.CREATOR);
        mBody = in.readString();
        mCookies = in.createTypedArrayList(WebviewDataCookies.CREATOR);
    }

    public static final Creator<CheckEligibleOnlyResponse> CREATOR = new Creator<CheckEligibleOnlyResponse>() {
        @Override
        public CheckEligibleOnlyResponse createFromParcel(Parcel in) {
            return new CheckEligibleOnlyResponse(in);
        }

        @Override
        public CheckEligibleOnlyResponse[] newArray(int size) {
            return new CheckEligibleOnlyResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResult);
        dest.writeInt(mResultCode);
        dest.writeString(mMethodType);
        dest.writeString(mUrl);
        // Writes a count and then each entry through the entry's own writeToParcel, so the element
        // classes define part of this format.
        dest.writeTypedList(mHeaders);
        dest.writeString(mBody);
        dest.writeTypedList(mCookies);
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

    public ArrayList<WebviewDataHeaders> getHeaders() {
        return mHeaders;
    }

    public String getBody() {
        return mBody;
    }

    public ArrayList<WebviewDataCookies> getCookies() {
        return mCookies;
    }
}
