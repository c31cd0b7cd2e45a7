/*
 * Holds the latest eSIM service responses in one shared object: operator capabilities,
 * subscription and change-subscription web requests, check-service results, error details, polling
 * data and the last downloaded profile ID. Each setter replaces its fields outright. Method, URL,
 * headers, body, cookies, result and result code are shared slots, so the getters return whichever
 * response was stored last. clear() sets most fields back to null, false or empty. Carrier name,
 * polling data, downloaded profile ID, result code and some operator fields keep their values.
 */
package com.samsung.android.hostmanager.eSimManager;

import com.samsung.android.hostmanager.aidl.CheckServiceData;
import com.samsung.android.hostmanager.aidl.WebviewDataCookies;
import com.samsung.android.hostmanager.aidl.WebviewDataHeaders;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;

import java.util.ArrayList;

public class eSIMManagerInfo {

    private static final String TAG = eSIMManagerInfo.class.getSimpleName();

    /**
     * The JVM initializes the holder class on the first getInstance call, which builds the
     * instance once without explicit locking. The public constructor can still create separate
     * instances that share no state with this one.
     */
    private static class InstanceHolder {
        private static final eSIMManagerInfo INSTANCE = new eSIMManagerInfo();
    }

    /**
     * True only between setOperatorInfo and the next clear, so it shows whether operator info has
     * been loaded.
     */
    private boolean mLoadAllInfo;

    // get Operator Info
    private ArrayList<String> mSMDPAdrList = new ArrayList<String>(); // SM-DP+ Address
    private ArrayList<String> mSMDSAdrList = new ArrayList<String>(); // SM-DS Address
    private ArrayList<String> mESAdrList = new ArrayList<String>();   // ES Address
    private boolean mESSupport;
    private boolean mOnlineSupport;
    private boolean mQRSupport;
    private boolean mOfflineSupport;
    private boolean mCallforkingSupport;

    private boolean mExtendedAuthSupport;
    private String mOperatorName;
    private boolean mOneNumberQueryAllowed;
    private boolean mManageSubscriptionSupport;
    private boolean mUnSubscribeSupport;
    private String  mGmFeature;
    private boolean mServiceConfigOfflineSupport;

    private String mCarrierName;
    private boolean mSupportSmsOpt;

    //get Subscription Info
    private String   mMethodType;
    private String   mUrl;
    private ArrayList<WebviewDataHeaders> mHeaders = new ArrayList<>();
    private String   mBody;
    private ArrayList<WebviewDataCookies> mCookies = new ArrayList<>();

    private String mProfileSmdpAddress;
    private String mActivationCode;
    /**
     * Boxed so that null can mean unset. clear() sets it back to null, so callers that unbox
     * getProvisioningRequired must check for null first.
     */
    private Boolean mProvisioningRequired;

    // error Code
    private String  mApiName;
    private String  mErrCode;
    private String  mErrString;

    //Check Service Status
    private ArrayList<CheckServiceData> mCheckServiceDataList = new ArrayList<>();

    // response common
    private String mResult;
    /**
     * Every response setter writes these. initOperatorInfo resets mResult but not mResultCode, so
     * the code keeps its last value after clear.
     */
    private int mResultCode;

    /**
     * Set only by setDataForPolling and not touched by clear().
     */
    private String authCode;
    private String acToken;
    private String esAddress;
    private String mOpenIDState;
    private String mType;
    private String mRedirectURL;

    // downloaded profile info
    private String mDownloadedProfileId;

    public static eSIMManagerInfo getInstance() {
        return eSIMManagerInfo.InstanceHolder.INSTANCE;
    }

    public eSIMManagerInfo() {
        // Runs all three reset groups so the lists start empty and the flags false.
        clear();
    }

    /**
     * Resets only some operator fields. Operator name, GM feature and the manage-subscription,
     * unsubscribe and service-config-offline flags keep their values.
     */
    private void initOperatorInfo() {
        mLoadAllInfo = false;
        mResult = null;
        mOneNumberQueryAllowed = false;
        mExtendedAuthSupport = false;

        mOfflineSupport = false;
        mQRSupport = false;
        mOnlineSupport = false;
        mESSupport = false;
        mCallforkingSupport = false;

        mSupportSmsOpt = false;

        // These calls empty whatever list object is held. After setOperatorInfo that is the
        // caller's own list, because the setter stores the reference.
        mSMDPAdrList.clear();
        mSMDSAdrList.clear();
        mESAdrList.clear();
    }

    private void initSubscriptionInfo() {
        mMethodType = null;
        mUrl = null;

        // The null checks cover setters that stored a null headers or cookies list.
        if (mHeaders != null)
            mHeaders.clear();

        mBody = null;

        if (mCookies != null)
            mCookies.clear();

        mProfileSmdpAddress = null;
        mActivationCode = null;
        // Error details are reset together with the subscription data, so a cleared object reports
        // no error code.
        mProvisioningRequired = null;

        mApiName = null;
        mErrCode = null;
        mErrString = null;
    }

    /**
     * Repeats the request-field resets of initSubscriptionInfo because the check-service response
     * fills the same slots.
     */
    private void initCheckStatusInfo() {
        if (mCheckServiceDataList != null)
            mCheckServiceDataList.clear();

        mMethodType = null;
        mUrl = null;

        if (mHeaders != null)
            mHeaders.clear();

        mBody = null;

        if (mCookies != null)
            mCookies.clear();
    }

    /**
     * Each group only assigns defaults, so the order does not change the result. The shared
     * request fields are simply reset twice.
     */
    public void clear() {
        initOperatorInfo();

        initSubscriptionInfo();

        initCheckStatusInfo();
    }

    public String getOperatorName() {
        return mOperatorName;
    }

    public void setCarrierName(String carrier) {
        EsimLog.d(TAG, "setCarrierName() - carrierName : " + carrier);
        mCarrierName = carrier;
    }

    public String getCarrierName() {
        return mCarrierName;
    }

    public void setOperatorInfo(String result, int resultCode, boolean isESsupported, boolean isOnlineSupported, boolean isQRsupported, boolean isOfflineSupported,
                                ArrayList<String> smdpAdrList, ArrayList<String> smdsAdrList, boolean isCallforkingSupported, ArrayList<String> esAdrList,
                                boolean isExtendedAuthSupported, String operatorName, boolean oneNumberQueryAllowed, boolean manageSubscriptionSupport, boolean unSubscribeSupport,
                                String gmFeature, boolean serviceConfigOfflineSupport) {
        // Marks operator info as loaded; initOperatorInfo is the only other place that changes
        // this flag.
        mLoadAllInfo = true;
        mResult = result;
        mResultCode = resultCode;

        mESSupport = isESsupported;
        mOnlineSupport = isOnlineSupported;
        mQRSupport = isQRsupported;
        mOfflineSupport = isOfflineSupported;

        // Stores the caller's list references directly, so a change made through either reference
        // is seen by both, and a null argument is returned as is by the getter.
        mSMDPAdrList = smdpAdrList;
        mSMDSAdrList = smdsAdrList;
        mCallforkingSupport = isCallforkingSupported;
        mESAdrList = esAdrList;

        mExtendedAuthSupport = isExtendedAuthSupported;
        mOperatorName = operatorName;

        mOneNumberQueryAllowed = oneNumberQueryAllowed;

        mManageSubscriptionSupport = manageSubscriptionSupport;
        mUnSubscribeSupport = unSubscribeSupport;
        mGmFeature = gmFeature;
        mServiceConfigOfflineSupport = serviceConfigOfflineSupport;
    }

    public void setSubscriptionInfo(String result, int resultCode, String methodType, String url,
                                    ArrayList<WebviewDataHeaders> headers, String body, ArrayList<WebviewDataCookies> cookies, String profileSmdpAddress, String activationCode, boolean isProvisioningRequired) {
        mResult = result;
        mResultCode = resultCode;

        mMethodType = methodType;
        mUrl = url;
        mHeaders = headers;
        mBody = body;
        mCookies = cookies;
        mProfileSmdpAddress = profileSmdpAddress;
        mActivationCode = activationCode;
        // The primitive argument is autoboxed, so after this setter the field is never null.
        mProvisioningRequired = isProvisioningRequired;
    }

    /**
     * Leaves in place the profile SM-DP+ address, activation code, provisioning flag and error
     * fields from any earlier subscription response.
     */
    public void setChangeSubscriptionInfo(String result, int resultCode, String methodType, String url,
                                          ArrayList<WebviewDataHeaders> headers, String body, ArrayList<WebviewDataCookies> cookies) {
        mResult = result;
        mResultCode = resultCode;

        mMethodType = methodType;
        mUrl = url;
        mHeaders = headers;
        mBody = body;
        mCookies = cookies;
    }

    public void setSupportSmsOpt(boolean isSupport) {
        mSupportSmsOpt = isSupport;
    }

    /**
     * Overwrites the error fields without touching the result or request data.
     */
    public void setEsErrorCode(String apiName, String errCode, String errString) {
        EsimLog.d(TAG, "setEsErrorCode() - apiName : " + apiName + ", errCode : " + errCode + ", errString : " + errString);

        mApiName = apiName;
        mErrCode = errCode;
        mErrString = errString;
    }

    public void setCheckServiceStatus(String result, int resultCode, ArrayList<CheckServiceData> checkServiceDataList,
                                    String methodType, String url, ArrayList<WebviewDataHeaders> headers,
                                    String body, ArrayList<WebviewDataCookies> cookies, String apiName, String errCode, String errString) {
        mResult = result;
        mResultCode = resultCode;

        // Replaces the whole list reference instead of adding to it, so a later clear() empties
        // this list object itself.
        mCheckServiceDataList = checkServiceDataList;

        mMethodType = methodType;
        mUrl = url;
        mHeaders = headers;
        mBody = body;
        mCookies = cookies;

        // Unlike setSubscriptionInfo, this response also overwrites the error fields, possibly
        // with null.
        mApiName = apiName;
        mErrCode = errCode;
        mErrString = errString;
    }

    public boolean getLoadAllInfo() {
        return mLoadAllInfo;
    }

    public String getResult() {
        return mResult;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getMethodType() {
        return mMethodType;
    }

    public boolean getESSupport() {
        return mESSupport;
    }

    public boolean getManageSubscriptionSupport() {
        return mManageSubscriptionSupport;
    }

    public boolean getUnSubscribeSupport() {
        return mUnSubscribeSupport;
    }

    public boolean getOnlineSupport() {
        return mOnlineSupport;
    }

    public boolean getQRsupport() {
        return mQRSupport;
    }

    public boolean getOfflineSupport() {
        return mOfflineSupport;
    }

    public boolean getExtendedAuthSupport() {
        return mExtendedAuthSupport;
    }

    public boolean getOneNumberQueryAllowed() {
        return mOneNumberQueryAllowed;
    }

    public String getGmFeature() {
        return mGmFeature;
    }

    public boolean getServiceConfigOfflineSupport() {
        return mServiceConfigOfflineSupport;
    }

    public ArrayList<String> getSMDPAdr() {
        return mSMDPAdrList;
    }

    public ArrayList<String> getSMDSAdr() {
        return mSMDSAdrList;
    }

    public ArrayList<String> getESAdr() {
        return mESAdrList;
    }

    public boolean getCallforkingSupport() {
        return mCallforkingSupport;
    }

    public String getUrl() {
        return mUrl;
    }

    public ArrayList<WebviewDataHeaders> getHeaders() {
        return mHeaders;
    }

    public String getBody() {
        return mBody;
    }

    public String getProfileSmdpAddress() {
        return mProfileSmdpAddress;
    }

    public String getActivationCode() {
        return mActivationCode;
    }

    /**
     * Accepts null, which removes any value stored by setSubscriptionInfo.
     */
    public void setProvisioningRequired(Boolean isProvisioningRequired) {
        mProvisioningRequired = isProvisioningRequired;
    }

    public Boolean getProvisioningRequired() {
        return mProvisioningRequired;
    }

    public String getErrCode() {
        return mErrCode;
    }


    public String getAuthCode() {
        return authCode;
    }

    public String getAcToken() {
        return acToken;
    }

    public String getOpenIDState() {
        return mOpenIDState;
    }

    public String getEsAddress() {
        return esAddress;
    }

    public String getRedirectURL() {
        return mRedirectURL;
    }

    /**
     * None of these values is reset by clear(), so they hold until the next call here.
     */
    public void setDataForPolling(String type, String authCode, String acToken, String openIDState, String esAddress, String redirectURL) {
        mType = type;
        this.authCode = authCode;
        this.acToken = acToken;
        mOpenIDState = openIDState;
        this.esAddress = esAddress;

        mRedirectURL = redirectURL;
    }

    public String getDownloadedProfileId() {
        return mDownloadedProfileId;
    }

    /**
     * Kept across clear(), so it holds the last ID until set again.
     */
    public void setDownloadedProfileId(String profileId) {
        mDownloadedProfileId = profileId;
    }
}
