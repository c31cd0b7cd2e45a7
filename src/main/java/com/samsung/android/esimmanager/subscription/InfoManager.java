/*
 * Holds the state of one companion-device eSIM subscription flow. Request messages from the UI
 * layer are copied into fields, and the operator response from SGC sets the entitlement URLs and
 * feature flags. Other components read this state through the accessors that Lombok generates.
 * initOperatorInfo must run before setOperatorInfo, because the optional parameters only ever
 * switch flags away from their defaults. setOperatorInfo must run before setOperatorInfoRequest
 * for the TS.43 app name and version flags to apply. Auth tokens live in a map keyed by the
 * primary card's IMSI, else its subscription id, else a fixed key.
 */
package com.samsung.android.esimmanager.subscription;

import android.os.Build;

import com.samsung.android.esimmanager.subscription.flow.data.CompanionConfiguration;
import com.samsung.android.esimmanager.subscription.flow.data.CompanionConfigurationTS43;
import com.samsung.android.esimmanager.subscription.rest.sgc.model.EntitlementAuthentication;
import com.samsung.android.esimmanager.subscription.rest.sgc.model.SgcGetOperatorInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.ChangeSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckDownloadInfoRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckEligibleOnlyRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.RefreshPushTokenRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.SetOperatorInfoRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.SetOperatorInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ChangeSubscriptionType;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceType;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ScenarioType;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.DefaultArtifactVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.Data;

@Data
public class InfoManager {
    /**
     * Map key used by putAuthToken and getAuthToken only when neither the primary IMSI nor the
     * primary subscription id is set.
     */
    private static final String DEFAULT_TOKEN_KEY = "DEFAULTKEY";

    private String mMnoCompanion;
    private boolean mIsEsSupported;
    private ScenarioType mScenarioType;
    private CheckServiceType mCheckServiceType;
    private ChangeSubscriptionType mChangeSubscriptionType;
    /**
     * Lists start empty rather than null, so the add, clear and remove helpers below work before
     * any request arrives. Generated setters or request copies can still replace them.
     */
    private List<String> mSmdpUrls = new ArrayList<>();
    private List<CompanionConfiguration> mEsCompanionConfigurations = new ArrayList<>();
    private List<CompanionConfigurationTS43> mEsCompanionConfigurationsTS43 = new ArrayList<>();

    private SetOperatorInfoResponse mOperatorInfoResponse;

    private int mSlotIndex;
    private String mPrimaryMcc; // from SetOperatorInfoRequestMsg
    private String mPrimaryMnc; // from SetOperatorInfoRequestMsg
    /**
     * Set only by setOperatorInfoRequest as MCC followed by MNC. The operator and test-server
     * checks below compare this string exactly.
     */
    private String mPrimaryMccMnc; // from SetOperatorInfoRequestMsg
    private String mPrimaryDeviceId;
    private String mPrimaryIccid;
    private String mPrimaryImsi;
    private String mPrimarySubscriptionId;

    private String mOperatorName; // from SGC operator info

    // from eSIM request
    private String mSecondaryDeviceIccid;
    private String mSecondaryDeviceEid; // eid of the target device
    private String mSecondaryDeviceModelName; // model name of watch
    private String mSecondaryDeviceSwVersion; // sw version of watch
    private String mSecondaryDeviceImei; // imei of watch
    private String mSecondaryDeviceImsi; // imsi of watch
    /**
     * Replaced wholesale by the start, change and check-status requests.
     * removeSecondaryDeviceIccid then removes entries from whichever list was stored last.
     */
    private  List<String> mSecondaryDeviceIccids = new ArrayList<>(); // Profile iccids of watch

    private List<String> mNoReUseIccids = new ArrayList<>(); // no re-use iccids of watch

    // from SGC
    private boolean mIsEntitlementSupported;
    /**
     * Becomes null after initOperatorInfo, which is why isEntitlementSupported checks for null
     * before isEmpty.
     */
    private List<String> mEntitlementUrl = new ArrayList<>();
    private String mEsHost; // host of es server
    private int mEntitlementServerVendor; // from SgcGetOperatorInfoResponse.entitlementServerVendor
    private DefaultArtifactVersion mEntitlementVersion; // from SgcGetOperatorInfoResponse.entitlementVersion
    private String mSubcriptionIdPolicy;
    private boolean mEntitlementAuthenticationGenericParam;
    private List<EntitlementAuthentication> mEntitlementAuthentication;
    private boolean mNormalizedIccid;
    private String mCustomRealm;
    private boolean mSupportTS43;
    private boolean mIncreaseTimeout;
    private boolean mMobileDataOnly;
    private boolean mServiceConfigSupport; // true after initOperatorInfo, set false by sgc param
    private String mCompanionDeviceService;
    private String mTs43ImsiFormat;
    private boolean mUseTs43AppNameVersion;
    private boolean mUseTs43CustomAppName;
    private String mTs43AppName;
    private String mTs43AppVersion;
    private boolean mNoZeroPrefixImsiEap;
    private boolean mOauthUsingIpauth;
    private boolean mAlternativeAuthSupport;

    // for webview
    private String mSubscriptionServiceUrl = "";
    private String mSubscriptionServiceUrlParams;
    private String mSubscriptionServiceContentsType;
    private String mNotEnabledURL;
    private String mNotEnabledUserData;
    private String mNotEnabledContentsType;

    private String mGmAppName;
    private String mGmVersion;
    private String mUserAgent;

    private String mSecondaryDeviceNickName;
    private int mServiceStatus;
    private int mCallForkSupport;
    private int mMsgSyncSupport;
    private int mLogSyncSupport;

    // for ES
    private int mPushTokenStatus = 0;
    private String mEsSenderId;
    private HashMap<String,String> mEsFcmToken = new HashMap<>();
    /**
     * Tokens are stored per key so that switching the primary card does not return another card's
     * token.
     */
    private HashMap<String,String> mAuthToken = new HashMap<>(); // key is card's imsi or primary sub id
    private SgcGetOperatorInfoResponse mOperatorInfo;
    private RefreshPushTokenRequest mRefreshPushTokenRequestMsg = null;

    /**
     * The key is chosen in the same precedence order as getAuthToken: IMSI, then subscription id,
     * then the default key. A token saved while only the subscription id is known cannot be read
     * back once the IMSI is set. A null token is still stored, and it overwrites any earlier token
     * under that key.
     */
    public void putAuthToken(String token) {
        if (token == null) {
            SubsLog.d("null token is saved");
        }

        if (mPrimaryImsi != null) {
            mAuthToken.put(mPrimaryImsi, token);
        } else if (mPrimarySubscriptionId != null) {
            mAuthToken.put(mPrimarySubscriptionId, token);
        } else {
            mAuthToken.put(DEFAULT_TOKEN_KEY, token);
        }
    }

    /**
     * Returns null both when nothing was stored under the current key and when a null token was
     * stored there; the log line does not tell these apart.
     */
    public String getAuthToken() {
        String token;

        if (mPrimaryImsi != null) {
            token = mAuthToken.get(mPrimaryImsi);
        } else if (mPrimarySubscriptionId != null) {
            token = mAuthToken.get(mPrimarySubscriptionId);
        } else {
            token = mAuthToken.get(DEFAULT_TOKEN_KEY);
        }

        if (token == null) {
            SubsLog.d("token does not saved on InfoManager");
        }

        return token;
    }

    /**
     * Supported only if SGC flagged it and at least one entitlement URL was chosen. An empty URL
     * list from the operator therefore disables entitlement.
     */
    public boolean isEntitlementSupported() {
        return mIsEntitlementSupported && mEntitlementUrl != null && !mEntitlementUrl.isEmpty();
    }

    /**
     * Builds the combined code by string concatenation, so MCC "310" and MNC "260" give "310260".
     * A null part is written as the text "null".
     */
    public void setOperatorInfoRequest(SetOperatorInfoRequest msg) {
        mSlotIndex = msg.getSlotIndex();
        mPrimaryMcc = msg.getPrimaryMcc();
        mPrimaryMnc = msg.getPrimaryMnc();
        mPrimaryMccMnc = mPrimaryMcc + mPrimaryMnc;

        mGmAppName = msg.getGmAppName();
        mGmVersion = msg.getGmVersion();
        // Reads flags set by setOperatorInfo. A custom app name from SGC is kept, and only the
        // version is taken from the message.
        if(mUseTs43AppNameVersion) {
            if(!mUseTs43CustomAppName)
                mTs43AppName = msg.getGmAppName();
            mTs43AppVersion = msg.getGmVersion();
        }
        mSecondaryDeviceNickName = msg.getSecondaryDeviceNickName();
        // Run last because the user agent is built from the app name and version assigned just
        // above.
        makeAndSetUserAgent();
    }

    /**
     * A start request always sets the change type to SUBSCRIBE, whatever type a previous change
     * request left.
     */
    public void setStartSubscriptionRequest(StartSubscriptionRequest msg) {
        mScenarioType = msg.getScenarioType();
        mChangeSubscriptionType = ChangeSubscriptionType.SUBSCRIBE;
        mSecondaryDeviceIccids = msg.getSecondaryDeviceIccid();
        mSecondaryDeviceEid = msg.getSecondaryDeviceEID();
        mSecondaryDeviceImei = msg.getSecondaryDeviceImei();
        mSecondaryDeviceImsi = msg.getSecondaryDeviceImsi();
        mSecondaryDeviceModelName = msg.getSecondaryDeviceModel();
        mSecondaryDeviceSwVersion = msg.getSecondaryDeviceSwVersion();
    }

    public void setChangeSubscriptionRequest(ChangeSubscriptionRequest msg) {
        mChangeSubscriptionType = msg.getType();
        mSecondaryDeviceIccids = msg.getSecondaryDeviceIccid();
        mSecondaryDeviceEid = msg.getSecondaryDeviceEID();
        mSecondaryDeviceImei = msg.getSecondaryDeviceImei();
        mSecondaryDeviceImsi = msg.getSecondaryDeviceImsi();
        mSecondaryDeviceModelName = msg.getSecondaryDeviceModel();
        mSecondaryDeviceSwVersion = msg.getSecondaryDeviceSwVersion();
    }

    /**
     * Unlike the start and change requests, this request leaves the stored secondary IMSI
     * untouched.
     */
    public void setCheckServiceStatusRequest(CheckServiceStatusRequest msg) {
        mCheckServiceType = msg.getType();
        mSecondaryDeviceIccids = msg.getSecondaryDeviceIccid();
        mSecondaryDeviceEid = msg.getSecondaryDeviceEID();
        mSecondaryDeviceImei = msg.getSecondaryDeviceImei();
        mSecondaryDeviceModelName = msg.getSecondaryDeviceModel();
        mSecondaryDeviceSwVersion = msg.getSecondaryDeviceSwVersion();
    }

    /**
     * Updates only the identity fields. The EID and ICCID list keep whatever an earlier request
     * stored.
     */
    public void setCheckEligibleOnlyRequest(CheckEligibleOnlyRequest msg) {
        mSecondaryDeviceImei = msg.getSecondaryDeviceImei();
        mSecondaryDeviceModelName = msg.getSecondaryDeviceModel();
        mSecondaryDeviceSwVersion = msg.getSecondaryDeviceSwVersion();
    }

    public void setCheckDownloadInfoRequest(CheckDownloadInfoRequest msg) {
        mSecondaryDeviceEid = msg.getSecondaryDeviceEID();
        mSecondaryDeviceImei = msg.getSecondaryDeviceImei();
        mSecondaryDeviceModelName = msg.getSecondaryDeviceModel();
        mSecondaryDeviceSwVersion = msg.getSecondaryDeviceSwVersion();
    }

    /**
     * The whole message is kept so its remaining contents can be read later. Only the device
     * identity fields are copied out.
     */
    public void setRefreshPushTokenRequest(RefreshPushTokenRequest msg) {
        mRefreshPushTokenRequestMsg = msg;
        mSecondaryDeviceImei = msg.getSecondaryDeviceImei();
        mSecondaryDeviceModelName = msg.getSecondaryDeviceModel();
        mSecondaryDeviceSwVersion = msg.getSecondaryDeviceSwVersion();
    }

    /**
     * True only when the secondary device reported at least one profile ICCID. A null list counts
     * as no profile.
     */
    public boolean isEsimProfileExist() {
        return mSecondaryDeviceIccids != null && mSecondaryDeviceIccids.size() != 0 && !mSecondaryDeviceIccids.isEmpty();
    }

    public void addCompanionConfiguration(CompanionConfiguration companionConfiguration) {
        mEsCompanionConfigurations.add(companionConfiguration);
    }

    public void addCompanionConfigurationTS43(CompanionConfigurationTS43 companionConfiguration) {
        mEsCompanionConfigurationsTS43.add(companionConfiguration);
    }

    /**
     * Clears both the legacy and the TS.43 companion configuration lists together so results from
     * a previous query cannot mix in.
     */
    public void initEsCompanionConfiguration() {
        mEsCompanionConfigurations.clear();
        mEsCompanionConfigurationsTS43.clear();
    }

    /**
     * List.remove(Object) drops only the first matching entry. It does nothing if the ICCID is
     * absent.
     */
    public void removeSecondaryDeviceIccid(String iccid) {
        mSecondaryDeviceIccids.remove(iccid);
    }

    public void addNoReUseIccid(String iccid) {
        mNoReUseIccids.add(iccid);
    }

    public void initNoReUseIccids() {
        mNoReUseIccids.clear();
    }

    /**
     * Expects initOperatorInfo to have run first. The optional-parameter loop below only sets
     * flags away from their defaults and never clears them, so values from an earlier operator
     * would otherwise persist.
     */
    public void setOperatorInfo(SgcGetOperatorInfoResponse operatorInfo) {
        SubsLog.s("operatorInfo from SGC : " + operatorInfo.toString());
        mOperatorInfo = operatorInfo;
        mIsEntitlementSupported = operatorInfo.isEntitlementSupported();
        // A missing version becomes an empty version string, so mEntitlementVersion is non-null
        // after this call.
        mEntitlementVersion = new DefaultArtifactVersion(operatorInfo.getEntitlementVersion() != null ?  operatorInfo.getEntitlementVersion() : "");
        mSubcriptionIdPolicy = operatorInfo.getSubscriptionIdPolicy();
        mEntitlementAuthenticationGenericParam = operatorInfo.isEntitlementAuthenticationGenericParam();


        // The lab URL list wins only when its first entry is non-empty and is not the text "null"
        // in any case. For example, a lab list of ["NULL"] falls back to the production list. Only
        // the first lab entry is checked, but the whole lab list is used.
        if(operatorInfo.getEntitlementLabUrl().size() == 0) {
            SubsLog.d("no EntitlementLabUrl, use EntitlementUrl");
            mEntitlementUrl = operatorInfo.getEntitlementUrl();
        } else {
            String labUrl = operatorInfo.getEntitlementLabUrl().get(0);
            if(labUrl.isEmpty() || labUrl.toLowerCase().equals("null")) {
                SubsLog.d("EntitlementLabUrl is empty, use EntitlementUrl");
                mEntitlementUrl = operatorInfo.getEntitlementUrl();
            } else {
                SubsLog.d("use EntitlementLabUrl");
                mEntitlementUrl = operatorInfo.getEntitlementLabUrl();
            }
        }
        mEntitlementAuthentication = operatorInfo.getEntitlementAuthentication();
        mEntitlementServerVendor = operatorInfo.getEntitlementServerVendor();
        mOperatorName = operatorInfo.getName();
        // Parameter names are lowercased before comparison, so "SupportTS43" and "supportts43"
        // match the same way. Boolean flags need the value "true" in any case. Every condition is
        // tested for every parameter. A repeated string-valued parameter such as customrealm
        // therefore ends with the last value, while any single "true" keeps a boolean flag on.
        List<SgcGetOperatorInfoResponse.EntitlementOptionalParam> entitlementOptionalParams = operatorInfo.getEntitlementOptionalParam();
        if(entitlementOptionalParams != null && entitlementOptionalParams.size() > 0) {
            for(SgcGetOperatorInfoResponse.EntitlementOptionalParam param : entitlementOptionalParams) {
                if (param.getName().toLowerCase().equals("normalizediccid") && param.getValue().toLowerCase().equals("true"))
                    mNormalizedIccid = true;
                if (param.getName().toLowerCase().equals("customrealm"))
                    mCustomRealm = param.getValue();
                if (param.getName().toLowerCase().equals("supportts43") && param.getValue().toLowerCase().equals("true"))
                    mSupportTS43 = true;
                if (param.getName().toLowerCase().equals("increasetimeout") && param.getValue().toLowerCase().equals("true"))
                    mIncreaseTimeout = true;
                if (param.getName().toLowerCase().equals("mobiledataonly") && param.getValue().toLowerCase().equals("true"))
                    mMobileDataOnly = true;
                // This is the only parameter that turns a flag off. Any value other than "false"
                // leaves the default of true set by initOperatorInfo.
                if (param.getName().toLowerCase().equals("serviceconfigsupport") && param.getValue().toLowerCase().equals("false"))
                    mServiceConfigSupport = false;
                if (param.getName().toLowerCase().equals("customcompaniondeviceservice"))
                    mCompanionDeviceService = param.getValue();
                if(param.getName().toLowerCase().equals("ts43imsiformat"))
                    mTs43ImsiFormat = param.getValue();
                if (param.getName().toLowerCase().equals("usets43appnameversion") && param.getValue().toLowerCase().equals("true"))
                    mUseTs43AppNameVersion = true;
                // The presence of this parameter alone enables the custom name, whatever its
                // value. setOperatorInfoRequest then keeps this name instead of the message's app
                // name.
                if (param.getName().toLowerCase().equals("ts43customappname")) {
                    mUseTs43CustomAppName = true;
                    mTs43AppName = param.getValue();
                }
                if (param.getName().toLowerCase().equals("nozeroprefiximsieap") && param.getValue().toLowerCase().equals("true"))
                    mNoZeroPrefixImsiEap = true;
                if (param.getName().toLowerCase().equals("oauthusingipauth") && param.getValue().toLowerCase().equals("true"))
                    mOauthUsingIpauth = true;
                if (param.getName().toLowerCase().equals("alternativeauthsupport") && param.getValue().toLowerCase().equals("true"))
                    mAlternativeAuthSupport = true;
            }
        }

        mCallForkSupport = operatorInfo.getStatusCallFork();
        mMsgSyncSupport = operatorInfo.getStatusMsgSync();
        mLogSyncSupport = operatorInfo.getStatusLogSync();
    }

    /**
     * Restores the defaults that setOperatorInfo relies on: service config support on, companion
     * device service "SharedNumber", and IMSI format "plain". Push tokens, auth tokens and
     * request-derived fields are not touched.
     */
    public void initOperatorInfo() {
        SubsLog.d("initialize operatorInfo");
        mOperatorInfo = null;
        mIsEntitlementSupported = false;
        mEntitlementVersion = null;
        mSubcriptionIdPolicy = null;
        mEntitlementAuthenticationGenericParam = false;
        mEntitlementUrl = null;
        mEntitlementAuthentication = null;
        mEntitlementServerVendor = 0;
        mOperatorName = null;
        mNormalizedIccid = false;
        mCustomRealm = null;
        mSupportTS43 = false;
        mIncreaseTimeout = false;
        mMobileDataOnly = false;
        mServiceConfigSupport = true;
        mCompanionDeviceService = "SharedNumber";
        mTs43ImsiFormat = "plain";
        mUseTs43AppNameVersion = false;
        mUseTs43CustomAppName = false;
        mTs43AppName = null;
        mTs43AppVersion = null;
        mNoZeroPrefixImsiEap = false;
        mOauthUsingIpauth = false;
        mAlternativeAuthSupport = false;
    }

    /**
     * Clears the webview fields to null, although mSubscriptionServiceUrl starts out as an empty
     * string. Callers should treat both values as no URL.
     */
    public void initWebviewInfo() {
        mSubscriptionServiceUrl = null;
        mSubscriptionServiceUrlParams = null;
        mSubscriptionServiceContentsType = null;
        mNotEnabledURL = null;
        mNotEnabledUserData = null;
        mNotEnabledContentsType = null;
    }

    /**
     * Exact string match on the combined MCC/MNC. It returns false when setOperatorInfoRequest has
     * not run and the code is still null.
     */
    public boolean isTestServer() {
        if (mPrimaryMccMnc != null) {
            switch (mPrimaryMccMnc) {
                case "100100":
                case "103103":
                case "200200":
                    return true;
            }
        }
        return false;
    }

    public boolean isEricssonTestServer() {
        if (mPrimaryMccMnc != null) {
            switch (mPrimaryMccMnc) {
                case "240770":
                    return true;
            }
        }
        return false;
    }

    /**
     * Matches a five-digit combined code, which arises from a two-digit MNC.
     */
    public boolean isTelstraOperator() {
        if (mPrimaryMccMnc != null) {
            switch (mPrimaryMccMnc) {
                case "50501":
                    return true;
            }
        }
        return false;
    }

    public boolean isOrangeFrOperator() {
        if (mPrimaryMccMnc != null) {
            switch (mPrimaryMccMnc) {
                case "20801":
                    return true;
            }
        }
        return false;
    }

    /**
     * Compares the manufacturer string case-sensitively against an all-lowercase value, so a
     * differently cased value reports false.
     */
    public boolean isSamsungDevice() {
        if (!Build.MANUFACTURER.equals("samsung")) {
            SubsLog.d("This is not SAMSUNG Device");
            return false;
        }
        return true;
    }

    /**
     * Compares the running API level with 21. The related check below uses 28.
     */
    public boolean isOsVersionLollipopOrMore() {
        if (Build.VERSION.SDK_INT < 21) {
            SubsLog.d("The OS version is under LOLLIPOP : " + Build.VERSION.SDK_INT);
            return false;
        }
        return true;
    }

    public boolean isSupportAlternativeAuth() {
        return mAlternativeAuthSupport;
    }

    public boolean isOsVersionPieOrMore() {
        if (Build.VERSION.SDK_INT < 28) {
            SubsLog.d("The OS version is under PIE : " + Build.VERSION.SDK_INT);
            return false;
        }
        return true;
    }

    /**
     * Format is "model app version AndroidRELEASE", with no space before the release. For example,
     * model "SM-R" with version "2.1" on release "13" gives "SM-R <app> 2.1 Android13". A null app
     * name or version falls back to a fixed name or "0".
     */
    private void makeAndSetUserAgent() {
        String modelName = "SM";
        String osRelease = "Android";
        String appName = mGmAppName;
        String appVersion = mGmVersion;
        // check OS release version
        try {
            osRelease = "Android" + Build.VERSION.RELEASE;
            // check model_name
            modelName = Build.MODEL;
        } catch (Exception e) {
            SubsLog.d("Android OS error occured, when check model_name or version");
        }
        String tempUmaName;
        if (appName == null) {
            appName = "Galaxy Wearable";
        }

        if (appVersion == null) {
            appVersion = "0";
        }

        tempUmaName = modelName + " " + appName + " " + appVersion + " " + osRelease;
        this.mUserAgent = tempUmaName;
    }
}
