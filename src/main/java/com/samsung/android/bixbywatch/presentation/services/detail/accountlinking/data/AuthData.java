/*
 * Holds an authorization code, an optional auth server URL and the second at which it was
 * captured, and can be passed between components as a Parcelable. The code is handed out only
 * while it is at most 240 seconds old; after that getAuthCode returns an empty string.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthData implements Parcelable {
    private static final int MAX_TIME_GAP = 240; // sec

    /**
     * Reads the fields in the same order writeToParcel writes them and keeps the original capture
     * time, so the age is still measured from creation.
     */
    public AuthData(Parcel src) {
        mAuthCode = src.readString();
        mAuthServerUrl = src.readString();
        mRetreivedAuthCodeTime = src.readLong();
    }

    private String mAuthCode;
    private String mAuthServerUrl;
    private long mRetreivedAuthCodeTime;

    @Deprecated
    public AuthData(String AuthCode){
        this(AuthCode, null);
    }

    public AuthData(String AuthCode, String AuthServerUrl){
        mAuthCode = AuthCode;
        mAuthServerUrl = AuthServerUrl;
        mRetreivedAuthCodeTime = System.currentTimeMillis() / 1000;
    }

    public String getAuthCode() {
        // Age is counted in whole seconds. Captured at 1000 and read at 1240, the gap is 240 and
        // the code is returned; read at 1241, the gap is 241 and an empty string is returned.
        if((System.currentTimeMillis() / 1000) - mRetreivedAuthCodeTime <= MAX_TIME_GAP){
            return mAuthCode;
        }else {
            return "";
        }
    }

    /**
     * Replaces the code without resetting the capture time, so the new code expires on the old
     * schedule.
     */
    public void setAuthCode(String mAuthCode) {
        this.mAuthCode = mAuthCode;
    }

    public long getRetreivedAuthCodeTime() {
        return mRetreivedAuthCodeTime;
    }

    public void setAuthServerUrl(String mAuthServerUrl) {
        this.mAuthServerUrl = mAuthServerUrl;
    }

    public String getAuthServerUrl(){
        String url = mAuthServerUrl;
        if(url == null)
            url = "";
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAuthCode);
        dest.writeString(mAuthServerUrl);
        dest.writeLong(mRetreivedAuthCodeTime);
    }

    public static final Creator<AuthData> CREATOR = new Creator<AuthData>() {

        @Override
        public AuthData[] newArray(int size) {
            return new AuthData[size];
        }

        @Override
        public AuthData createFromParcel(Parcel source) {
            return new AuthData(source);
        }
    };
}
