/*
 * Mutable holder for the ten string values a request carries: secondary device IMEI, model and
 * software version, auth code, access token, OpenID state, address, redirect URL, msisdn and
 * otpCode. Fields are protected, so subclasses such as RefreshPushTokenRequest read them directly.
 * The has... checks treat null and empty alike, so callers can test for a value without separate
 * null handling.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import android.text.TextUtils;

public class Request {
    /**
     * The only value RefreshPushTokenRequest.isValidReqeust requires.
     */
    protected String mSecondaryDeviceImei;
    protected String mSecondaryDeviceModel;
    protected String mSecondaryDeviceSwVersion;
    protected String mAuthCode;
    protected String mAcToken;
    protected String mOpenIdState;
    protected String mEsAddress;
    protected String mRedirectUrl;
    protected String mMsisdn;
    protected String mOtpCode;

    /**
     * Leaves every field null; values come from the setters, and each has... check returns false
     * until then.
     */
    public Request() {
    }

    /**
     * Stores the arguments as given, without trimming or validation; all ten are Strings, so a
     * call with two swapped arguments still compiles and silently stores them in the wrong fields.
     */
    public Request(String secondaryDeviceImei, String secondaryDeviceModel,
                   String secondarydeviceSwVersion, String authCode,
                   String acToken, String openIdState, String esAddress,
                   String redirectUrl, String msisdn, String otpCode) {
        this.mSecondaryDeviceImei = secondaryDeviceImei;
        this.mSecondaryDeviceModel = secondaryDeviceModel;
        this.mSecondaryDeviceSwVersion = secondarydeviceSwVersion;
        this.mAuthCode = authCode;
        this.mAcToken = acToken;
        this.mOpenIdState = openIdState;
        this.mEsAddress = esAddress;
        this.mRedirectUrl = redirectUrl;
        this.mMsisdn = msisdn;
        this.mOtpCode = otpCode;
    }


    /**
     * Setters overwrite without validation; passing null or an empty string makes the matching
     * has... check return false.
     */
    public void setAcToken(String acToken) {
        this.mAcToken = acToken;
    }

    public void setAuthCode(String authCode) {
        this.mAuthCode = authCode;
    }

    public void setEsAddress(String esAddress) {
        this.mEsAddress = esAddress;
    }

    public void setMsisdn(String msisdn) {
        this.mMsisdn = msisdn;
    }

    public void setOpenIdState(String openIdState) {
        this.mOpenIdState = openIdState;
    }

    public void setOtpCode(String otpCode) {
        this.mOtpCode = otpCode;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.mRedirectUrl = redirectUrl;
    }

    public void setSecondaryDeviceImei(String secondaryDeviceImei) {
        this.mSecondaryDeviceImei = secondaryDeviceImei;
    }

    public void setSecondaryDeviceModel(String secondaryDeviceModel) {
        this.mSecondaryDeviceModel = secondaryDeviceModel;
    }

    public void setSecondaryDeviceSwVersion(String secondarydeviceSwVersion) {
        this.mSecondaryDeviceSwVersion = secondarydeviceSwVersion;
    }

    public String getSecondaryDeviceImei() {
        return mSecondaryDeviceImei;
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

    public String getAcToken() {
        return mAcToken;
    }

    public String getOpenIdState() {
        return mOpenIdState;
    }

    public String getEsAddress() {
        return mEsAddress;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public String getOtpCode() {
        return mOtpCode;
    }

    /**
     * True only for a non-null, non-empty value; a string of spaces still counts as present
     * because isEmpty checks length only.
     */
    public boolean hasAuthCode() {
        return !(mAuthCode == null || mAuthCode.isEmpty());
    }

    public boolean hasAcToken() {
        return !(mAcToken == null || mAcToken.isEmpty());
    }

    public boolean hasOpenIdState() {
        return !(mOpenIdState == null || mOpenIdState.isEmpty());
    }

    public boolean hasEsAddress() {
        return !(mEsAddress == null || mEsAddress.isEmpty());
    }

    public boolean hasMsisdn() {
        return !(mMsisdn == null || mMsisdn.isEmpty());
    }

    /**
     * Performs the same null-or-zero-length test as the other has... methods, through the Android
     * TextUtils helper.
     */
    public boolean hasOtpCode() {
        return !(TextUtils.isEmpty(mOtpCode));
    }

    public boolean hasRedirectUrl() {
        return !(mRedirectUrl == null || mRedirectUrl.isEmpty());
    }
}
