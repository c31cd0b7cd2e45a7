/*
 * Holds one mutable, serializable state object for the cellular network setup UI.
 * setMobileNetworksInfo loads the capability flags reported by SGC in one call and marks them as
 * loaded. Other setters fill in web view request data, the current UIStep, profile identity, call
 * forking, PPR and confirmation-code requirements, the exception type and SMS OTP results. The
 * support checks combine the stored flags on every call instead of caching answers, so they follow
 * any later setter. clear reruns the constructor's reset, which leaves carrier name, profile id,
 * operator name and the three OTP fields unchanged.
 */
package com.samsung.android.gearoplugin.esim.android;

import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * class data is required for entire UI of cellular Network, it has 2 type of data. 
 * 1. data come from SGC only
 * - Qr, online, offline support 
 * - ESS info
 * - call forking status 
 * 
 * 2. data come from phone AP to show state UI of eSIM Settings APP
 * 
 */
public class MobileNetworksInfo implements Serializable {
    private static final String TAG = MobileNetworksInfo.class.getSimpleName();

    /**
     * Starts at UI_CHECK_PRECONDITION after construction and after each clear; either setUIStep
     * overload replaces it.
     */
    private UIStep mUIStep;
    private int mPhoneScenarioType;

    /**
     * False until setMobileNetworksInfo runs, and false again after clear, so it tells whether the
     * SGC capability flags have been loaded since the last reset; setESSupport and
     * setOfflineSupport alone do not set it.
     */
    private boolean mLoadAllInfo;

    private boolean mESSupport;
    private boolean mExtendedAuthSupport;
    private boolean mOfflineSupport;
    private boolean mQRSupport;
    private boolean mOnlineSupport;
    /**
     * setESAdr swaps in the caller's list, so getESAdr hands out that same list and a later clear
     * empties the caller's list as well; a null list passed to setESAdr makes the next clear throw
     * NullPointerException.
     */
    private ArrayList<String> mESAdrList = new ArrayList<>();
    private int mSupportedGear;
    private int mSubscriptionType;
    private int mWebviewType;
    private int mWebviewEntryPoint;
    private String mNextWorkingAPI;
    private String mOperatorName;
    private String mMethodType;
    private String mUrl;
    /**
     * Shared the same way as the ES address list: setWebviewURLData stores the caller's map
     * itself, clear empties that map, and a null header map makes the next clear throw
     * NullPointerException.
     */
    private HashMap<String, String> mHeaders = new HashMap<>();
    private String mBody;
    // Reference to the Profile info
    private String mCarrierName = "";
    private String mProfileId = "";
    private boolean mIsReusedProfile;

    /**
     * Comes only from setMobileNetworksInfo, while mCallForkingStatus below is set separately
     * through setCallForkingStatus; both return to false on reset.
     */
    private boolean mCallForkingStatusFromSGC;
    private boolean mCallForkingStatus;

    private PprType mPprRequireType;

    // confirmation code
    public enum CcRequireType {
        NONE, REQUIRED
    }

    private CcRequireType mCcRequireType;

    private int mExceptionType;
    private boolean mProfileBackgroundDownload;

    private String mAuthSmsOtpResultCode;
    private String mAuthSmsOtpResult;
    private int mAuthSmsOtpStatus;

    public MobileNetworksInfo() {
        EsimLog.dw(TAG, "create instance of MobileNetworksInfo.");
        initData();
    }

    private void initData() {
        mUIStep = UIStep.UI_CHECK_PRECONDITION;
        mPhoneScenarioType = 0;
        mLoadAllInfo = false;
        mExtendedAuthSupport = false;
        mOfflineSupport = false;
        mQRSupport = false;
        mOnlineSupport = false;
        mESSupport = false;
        mESAdrList.clear();
        mSupportedGear = 0;
        mSubscriptionType = 0x00000002;
        mWebviewType = 0;
        mWebviewEntryPoint = 0;
        mNextWorkingAPI = null;
        mMethodType = null;
        mUrl = null;
        mHeaders.clear();
        mBody = null;
        mCallForkingStatusFromSGC = false;
        mCallForkingStatus = false;
        mPprRequireType = PprType.NONE;
        mCcRequireType = CcRequireType.NONE;
        mExceptionType = 0;
        mProfileBackgroundDownload = false;
        mIsReusedProfile = false;
    }

    public void clear() {
        EsimLog.dw(TAG, "clear()");
        initData();
    }

    /**
     * Stores seven capability values and only afterwards sets mLoadAllInfo, so getLoadAllInfo
     * reports true only once this full load has happened since the last reset.
     */
    public void setMobileNetworksInfo(boolean esSupport, boolean onlineSupport, boolean qrSupport,
                                      boolean offlineSupport, boolean extendedAuthSupport,
                                      boolean callForkingStatusFromSGC, int supportedGear) {
        mESSupport = esSupport;
        mOnlineSupport = onlineSupport;
        mQRSupport = qrSupport;
        mOfflineSupport = offlineSupport;
        mExtendedAuthSupport = extendedAuthSupport;
        mCallForkingStatusFromSGC = callForkingStatusFromSGC;
        mSupportedGear = supportedGear;
        EsimLog.dw(TAG, "setMobileNetworksInfo() - mESSupport : " + mESSupport
                            + ", onlineSupport : " + mOnlineSupport + ", mQRSupport : "
                            + mQRSupport + ", mOfflineSupport : " + mOfflineSupport
                            + ", mExtendedAuthSupport : " + mExtendedAuthSupport
                            + ", mCallForkingStatusFromSGC : " + mCallForkingStatusFromSGC
                            + ", mSupportedGear : " + supportedGear);
        mLoadAllInfo = true;
    }

    /**
     * Keeps the header map by reference rather than copying it, and writes method, URL, body and
     * headers to the host manager log before storing them.
     */
    public void setWebviewURLData(String methodType, String url, HashMap<String, String> header,
                                  String body) {
        EsimLog.dw(TAG, "setWebviewURLData() - methodType : " + methodType + ", url : " + url + ", body : " + body + ", header : " + header);
        mMethodType = methodType;
        mUrl = url;
        mHeaders = header;
        mBody = body;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * True when neither ODA support nor offline support holds. For example, ES true, online false
     * and offline false give ODA false, so the result is true.
     */
    public boolean isSubscriptionFiveOrSeven() {
        return !getODASupport() && !mOfflineSupport;
    }

    public boolean getLoadAllInfo() {
        return mLoadAllInfo;
    }

    public boolean getESSupport() {
        return mESSupport;
    }

    public void setESSupport(boolean essupport) {
        mESSupport = essupport;
    }

    /**
     * ODA needs both the ES flag and the online flag; online support alone returns false.
     */
    public boolean getODASupport() {
        return mESSupport && mOnlineSupport;
    }

    /**
     * QR test mode for the given device, checked through eSIMUtil, reports QR support even when
     * the stored QR flag is false.
     */
    public boolean getQRSupport(String deviceid) {
        return eSIMUtil.isQRTestModeOn(deviceid) || mQRSupport;
    }

    public void setOfflineSupport(boolean offlinesupport) {
        mOfflineSupport = offlinesupport;
    }

    public boolean getOfflineSupport() {
        return mOfflineSupport;
    }

    /**
     * True if any activation path is available; with every stored flag false it can still return
     * true when QR test mode is on for that device.
     */
    public boolean isSupporteSIMActivation(String deviceid) {
        return getODASupport() || getQRSupport(deviceid) || getOfflineSupport();
    }

    /**
     * Stricter than getOfflineSupport: with offline true but ES also true it returns false. Only
     * the stored QR flag is checked here, so QR test mode does not affect it.
     */
    public boolean isOnlySupportOffline() {
        return mOfflineSupport && !mESSupport && !mOnlineSupport && !mQRSupport;
    }

    public boolean getExtendedAuthSupport() {
        return mExtendedAuthSupport;
    }

    public int getSupportedGear() {
        return mSupportedGear;
    }

    public boolean getCallForkingStatusFromSGC() {
        return mCallForkingStatusFromSGC;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up in this object.
     */
    public ArrayList<String> getESAdr() {
        return mESAdrList;
    }

    public void setESAdr(ArrayList<String> esAdrList) {
        mESAdrList = esAdrList;
    }

    public int getSubscriptionType() {
        return mSubscriptionType;
    }

    public void setSubscriptionType(int subscription_type) {
        mSubscriptionType = subscription_type;
    }

    public void setWebviewInfo(int webviewType, int webviewEntryPoint) {
        EsimLog.dw(TAG, "setWebviewInfo() - webviewType : " + webviewType
                + ", webviewEntryPoint : " + webviewEntryPoint);
        mWebviewType = webviewType;
        mWebviewEntryPoint = webviewEntryPoint;
    }

    public int getWebviewType() {
        return mWebviewType;
    }

    public int getWebviewEntryPoint() {
        return mWebviewEntryPoint;
    }

    public void setNextWorkingAPI(String setNextWorkingAPI) {
        this.mNextWorkingAPI = setNextWorkingAPI;
    }

    public String getNextWorkingAPI() {
        return mNextWorkingAPI;
    }

    public String getOperatorName() {
        return mOperatorName;
    }

    public void setOperatorName(String operatorName) {
        mOperatorName = operatorName;
    }

    public UIStep getUIStep() {
        return mUIStep;
    }

    public void setUIStep(UIStep step) {
        EsimLog.dw(TAG, "setUIStep() - step : " + step);
        mUIStep = step;
    }

    /**
     * A null or empty name leaves the step unchanged; any other name must match a UIStep constant
     * exactly, because valueOf throws IllegalArgumentException otherwise.
     */
    public void setUIStep(String step) {
        EsimLog.dw(TAG, "setUIStep() - step : " + step);
        if (!TextUtils.isEmpty(step)) {
            setUIStep(UIStep.valueOf(step));
        }
    }
    public int getPhoneScenarioType() {
        return mPhoneScenarioType;
    }

    public void setPhoneScenarioType(int phoneScenarioType) {
        this.mPhoneScenarioType = phoneScenarioType;
    }

    public String getMethodType() {
        return mMethodType;
    }

    public String getUrl() {
        return mUrl;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    public String getBody() {
        return mBody;
    }

    public PprType getPprRequireType() {
        return mPprRequireType;
    }

    public void setPprRequireType(PprType type) {
        mPprRequireType = type;
    }

    public CcRequireType getCcRequireType() {
        return mCcRequireType;
    }

    public void setCcRequireType(CcRequireType type) {
        mCcRequireType = type;
    }

    public String getCarrierName() {
        return mCarrierName;
    }

    public void setCarrierName(String carrierName) {
        mCarrierName = carrierName;
    }

    public String getProfileId() {
        return mProfileId;
    }

    public void setProfileId(String profileId) {
        mProfileId = profileId;
    }

    public boolean isReusedProfile() {
        return mIsReusedProfile;
    }

    public void setReusedProfile(boolean isReusedProfile) {
        this.mIsReusedProfile = isReusedProfile;
    }

    public boolean getCallForkingStatus() {
        return mCallForkingStatus;
    }

    public void setCallForkingStatus(boolean status) {
        mCallForkingStatus = status;
    }

    public void setExceptionsType(int exceptionsType) {
        mExceptionType = exceptionsType;

    }

    public int getExceptionType() {
        return mExceptionType;
    }

    public void setProfileBackgroundDownload(boolean isNeedProfile) {
        mProfileBackgroundDownload = isNeedProfile;
    }

    public boolean getProfileBackgroundDownload() {
        return mProfileBackgroundDownload;
    }

    public void setAuthSmsOtpResult(String result) {
        this.mAuthSmsOtpResult = result;
    }

    public String getAuthSmsOtpResult() {
        return this.mAuthSmsOtpResult;
    }

    public void setAuthSmsOtpResultCode(String resultCode) {
        this.mAuthSmsOtpResultCode = resultCode;
    }

    public String getAuthSmsOtpResultCode() {
        return this.mAuthSmsOtpResultCode;
    }

    public void setAuthSmsOtpStatus(int status) {
        this.mAuthSmsOtpStatus= status;
    }

    public int getAuthSmsOtpStatus() {
        return this.mAuthSmsOtpStatus;
    }

}
