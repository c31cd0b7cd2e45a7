/*
 * Holds one shared, mutable record of eSIM activation state: the support flags passed to
 * setMobileNetworksInfo, the request to load in a web view, the current UIStep, and profile and
 * carrier details. Callers get it from getInstance, fill it through setters, and reset it with
 * clear, which runs initData. The is... predicates combine the support flags to decide which
 * activation paths apply, where ODA support means both the ES and online flags are set. Maps, sets
 * and lists are stored and returned by reference, so callers and this object share them.
 */
package com.samsung.android.gearoplugin.esim.android.model;

import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class MobileNetworksInfo implements Serializable {
    private static final String TAG = "MobileNetworksInfo";

    public enum CcRequireType {NONE, REQUIRED};
    private String mNextWorkingAPI;
    private String mOperatorName;
    private String mMethodType;
    private String mUrl;
    private HashMap<String, String> mHeaders;
    private String mBody;
    private HashSet<String> mCookies;
    private int mPhoneScenarioType;
    private String mProfileId;
    private boolean mIsReusedProfile;
    private PprType mPprRequireType;
    private CcRequireType mCcRequireType;
    private int mEsimActivationWay;
    private boolean mESSupport;
    private boolean mOnlineSupport;
    private boolean mOfflineSupport;
    private boolean mQRSupport;
    private boolean mExtendedAuthSupport;
    private ArrayList<String> mESAdrList = new ArrayList<>();
    private int mSupportedGear;
    private String mCarrierName;
    private boolean mCallForkingStatusFromSGC;

    private boolean mProfileBackgroundDownload;
    private boolean mCallForkingStatus;
    private int mSubscriptionType;
    private int mWebviewType;
    private int mWebviewEntryPoint;
    private UIStep mUIStep;
    /**
     * Created on the first getInstance call and never reassigned in this class, so its state lasts
     * until clear() resets it.
     */
    private static MobileNetworksInfo instance = null;
    private boolean mLoadAllInfo;
    private int mExceptionType;

    /**
     * initData is not run here, so until clear() is called fields keep Java defaults: null for
     * mUIStep, both enum fields and the strings, and 0 for mSubscriptionType instead of 2.
     */
    private MobileNetworksInfo() {
        EsimLog.dw(TAG, "create instance of MobileNetworksInfo.");
        this.mHeaders = new HashMap<>();
        this.mCookies = new HashSet<>();
    }

    //getting singleton instance
    public static MobileNetworksInfo getInstance() {
        // The first call builds the object; every later call returns that same object.
        if (instance == null) {
            instance = new MobileNetworksInfo();
        }
        return instance;
    }

    //init all data to clear
    private void initData() {
        // Sets the starting values for a new flow; most go to false, 0, empty or null, but
        // mSubscriptionType becomes 2 and mUIStep becomes UI_CHECK_PRECONDITION.
        mUIStep = UIStep.UI_CHECK_PRECONDITION;
        mPhoneScenarioType = 0;
        mLoadAllInfo = false;
        mExtendedAuthSupport = false;
        mOfflineSupport = false;
        mQRSupport = false;
        mOnlineSupport = false;
        mESSupport = false;
        // The list, header map and cookie set are cleared in place, so a collection earlier handed
        // to setESAdr or setWebviewURLData is emptied for its caller too.
        mESAdrList.clear();
        mSupportedGear = 0;
        mOperatorName = "";
        mCarrierName = "";
        mProfileId = "";
        mSubscriptionType = 2;
        mWebviewType = 0;
        mWebviewEntryPoint = 0;
        mNextWorkingAPI = null;
        mMethodType = null;
        mUrl = null;
        mHeaders.clear();
        mBody = null;
        mCookies.clear();
        mCallForkingStatusFromSGC = false;
        mCallForkingStatus = false;
        mPprRequireType = PprType.NONE;
        mCcRequireType = CcRequireType.NONE;
        mExceptionType = 0;
        mProfileBackgroundDownload = false;
        mIsReusedProfile = false;
        mEsimActivationWay = 0;
    }

    //current value to clear
    public void clear() {
        EsimLog.dw(TAG, "clear()");
        initData();
    }

    //setting data from mobilenetworks
    public void setMobileNetworksInfo(boolean esSupport, boolean onlineSupport, boolean qrSupport, boolean offlineSupport,
                                       boolean extendedAuthSupport, boolean callForkingStatus, int supportedGear) {
        mESSupport = esSupport;
        mOnlineSupport = onlineSupport;
        mQRSupport = qrSupport;
        mOfflineSupport = offlineSupport;
        mExtendedAuthSupport = extendedAuthSupport;
        mCallForkingStatusFromSGC = callForkingStatus;
        mSupportedGear = supportedGear;
        EsimLog.dw(TAG, "setMobileNetworksInfo() - mESSupport : " + mESSupport + ", onlineSupport : " + mOnlineSupport +
                ", mQRSupport : " + mQRSupport + ", mOfflineSupport : " + mOfflineSupport + ", mExtendedAuthSupport : " + mExtendedAuthSupport +
                ", mCallForkingStatusFromSGC : " + mCallForkingStatusFromSGC + ", mSupportedGear : " + supportedGear);
        // Marks that the support flags have been filled; getLoadAllInfo reports this and initData
        // sets it back to false.
        mLoadAllInfo = true;
    }

    //for current working API setting
    public void setWebviewURLData(String methodType, String url, HashMap<String, String> headers, String body, HashSet<String> cookies) {
        EsimLog.dw(TAG, "setWebviewURLData() - methodType : " + methodType + ", url : " + url + ", body : " + body + ", header : " + headers + ", cookie : " + cookies);
        this.mMethodType = methodType;
        this.mUrl = url;
        // The header map and cookie set are kept by reference, not copied; if null is passed, a
        // later clear() throws NullPointerException when it clears them.
        this.mHeaders = headers;
        this.mBody = body;
        this.mCookies = cookies;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * True when neither ODA nor offline is supported. Example: ES true, online false, offline
     * false gives ODA false and a result of true.
     */
    public boolean isSubscriptionFiveOrSeven() {
        boolean ret = false;
        if (!getODASupport() && !mOfflineSupport) {
            ret = true;
        }
        EsimLog.dw(TAG, "isSubscriptionFiveOrSeven() : " + ret);
        return ret;
    }

    /**
     * True when neither ODA nor QR is supported; the QR test mode is not checked here.
     */
    public boolean isNotSupportOdaQr() {
        boolean ret = false;
        if (!getODASupport() && !mQRSupport) {
            ret = true;
        }
        EsimLog.dw(TAG, "isNotSupportOdaQr() : " + ret);
        return ret;
    }

    public boolean isOnlyQRSupport(String testMode) {
        boolean ret = false;
        // The offline flag is ignored, so QR support with offline support still counts as QR only
        // when ODA is off; a QR test mode turns this on even if mQRSupport is false.
        if ((eSIMUtil.isQRTestModeOn(testMode) || mQRSupport) && !getODASupport()) {
            ret = true;
        }
        EsimLog.dw(TAG, "isOnlyQRSupport() : " + ret);
        return ret;
    }

    public boolean isOnlyOdaSupport() {
        boolean ret = false;
        // True when ODA is supported and both offline and QR are not.
        if (!mOfflineSupport && getODASupport() && !mQRSupport) {
            ret = true;
        }
        EsimLog.dw(TAG, "isOnlyOdaSupport() : " + ret);
        return ret;
    }

    public boolean isOnlyNotSupportQR() {
        boolean ret = false;
        // True when ODA and offline are both supported but QR is not.
        if (mOfflineSupport && getODASupport() && !mQRSupport) {
            ret = true;
        }
        EsimLog.dw(TAG, "isOnlyNotSupportQR() : " + ret);
        return ret;
    }

    public boolean isSupportOdaQr() {
        boolean ret = false;
        // Offline support and the QR test mode do not affect this result.
        if (getODASupport() && mQRSupport) {
            ret = true;
        }
        EsimLog.dw(TAG, "isSupportOdaQr() : " + ret);
        return ret;
    }

    public boolean getLoadAllInfo() {
        return mLoadAllInfo;
    }

    public boolean getESSupport() {
        return mESSupport;
    }

    public void setESSupport(boolean esSupport) {
        mESSupport = esSupport;
    }

    /**
     * Example: ES true with online false gives false, whatever the other flags hold.
     */
    public boolean getODASupport() {
        return mESSupport && mOnlineSupport;
    }

    public boolean getQRSupport(String testMode) {
        // True when the QR test mode is on for the given string or the carrier reports QR support.
        return (eSIMUtil.isQRTestModeOn(testMode) || mQRSupport);
    }

    public void setOfflineSupport(boolean offlineSupport) {
        this.mOfflineSupport = offlineSupport;
    }

    public boolean getOfflineSupport() {
        return mOfflineSupport;
    }

    public boolean isSupporteSIMActivation(String testMode) {
        // True if at least one path is available: ODA, QR (including test mode) or offline.
        return (getODASupport() || getQRSupport(testMode) || getOfflineSupport());
    }

    public boolean isOnlySupportOffline() {
        // This checks the ES and online flags one by one, which is stricter than checking ODA.
        // Example: offline true, ES true, online false gives false, although ODA is off.
        return (mOfflineSupport && !mESSupport && !mOnlineSupport && !mQRSupport);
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

    public ArrayList<String> getESAdr() {
        // Returns the stored list itself, so changes made by the caller change this object's
        // state.
        return mESAdrList;
    }

    public void setESAdr(ArrayList<String> esAdrs) {
        // Replaces the stored reference with the caller's list; a later clear() empties that same
        // list.
        this.mESAdrList = esAdrs;
    }

    public int getSubscriptionType() {
        return mSubscriptionType;
    }

    public void setSubscriptionType(int subscriptionType) {
        this.mSubscriptionType = subscriptionType;
    }

    public void setWebviewInfo(int webviewType, int webviewEntryPoint) {
        EsimLog.dw(TAG, "setWebviewInfo() - webviewType : " + webviewType + ", webviewEntryPoint : " + webviewEntryPoint);
        this.mWebviewType = webviewType;
        this.mWebviewEntryPoint = webviewEntryPoint;
    }

    public int getWebviewType() {
        return mWebviewType;
    }

    public int getWebviewEntryPoint() {
        return this.mWebviewEntryPoint;
    }

    public void setNextWorkingAPI(String nextWorkingAPI) {
        this.mNextWorkingAPI = nextWorkingAPI;
    }

    public String getNextWorkingAPI() {
        return this.mNextWorkingAPI;
    }

    public String getOperatorName() {
        return mOperatorName;
    }

    public void setOperatorName(String operatorName) {
        this.mOperatorName = operatorName;
    }

    public UIStep getUIStep() {
        EsimLog.dw(TAG, "getUIStep() - step : " + mUIStep);
        return mUIStep;
    }

    public void setUIStep(UIStep step) {
        EsimLog.dw(TAG, "setUIStep() - step : " + step);
        // A null step is logged but ignored, so the previous step stays in place.
        if (step != null) {
            mUIStep = step;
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

    public HashSet<String> getCookies() {
        return mCookies;
    }

    public PprType getPprRequireType() {
        return mPprRequireType;
    }

    public void setPprRequireType(PprType pprRequireType) {
        mPprRequireType = pprRequireType;
    }

    public CcRequireType getCcRequireType() {
        return mCcRequireType;
    }

    public void setCcRequireType(CcRequireType ccRequireType) {
        mCcRequireType = ccRequireType;
    }

    public String getCarrierName() {
        return mCarrierName;
    }

    public void setCarrierName(String carrierName) {
        this.mCarrierName = carrierName;
    }

    public String getProfileId() {
        return mProfileId;
    }

    public void setProfileId(String profileId) {
        this.mProfileId = profileId;
    }

    public boolean isReusedProfile() {
        return mIsReusedProfile;
    }

    public void setReusedProfile(boolean isReusedProfile) {
        this.mIsReusedProfile = isReusedProfile;
    }

    public void setEsimActivationWay(int eSimActivationWay) {
        this.mEsimActivationWay = eSimActivationWay;
    }

    public int getEsimActivationWay() {
        return this.mEsimActivationWay;
    }

    public boolean getCallForkingStatus() {
        return mCallForkingStatus;
    }

    public void setCallForkingStatus(boolean status) {
        mCallForkingStatus = status;
    }

    public void setExceptionsType(int exceptionType) {
        mExceptionType = exceptionType;
    }

    public int getExceptionType() {
        return mExceptionType;
    }

    public void setProfileBackgroundDownload(boolean state) {
        mProfileBackgroundDownload = state;
    }

    public boolean getProfileBackgroundDownload() {
        return mProfileBackgroundDownload;
    }
}
