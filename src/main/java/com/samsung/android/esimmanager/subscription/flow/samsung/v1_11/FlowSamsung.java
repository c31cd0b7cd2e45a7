/*
 * Runs the secondary-device service flows against a remote server over REST. Public entry points
 * record the active request in mUIMediatorRequest, and all of them except checkDownloadInfo and a
 * null push-token refresh post message 18 to FlowSamsungHandler on the flow manager's looper. The
 * handler points the rest service at the request's server address, authenticates when no auth
 * token is stored, and runs the eligibility check unless mCompanionAppEligibility is already 1. It
 * then uses message 19 to dispatch the REST call that matches the active request. Each
 * successful-status onResponse parses the body through parseResponseBody, which stores the token,
 * application parameters, download info and companion configurations in fields and on the shared
 * info manager. The callback then either reports a result code through sendResponse or chains into
 * the next call, so parsing must finish before the branches that read those fields.
 */
package com.samsung.android.esimmanager.subscription.flow.samsung.v1_11;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.esimmanager.subscription.auth.AuthManager;
import com.samsung.android.esimmanager.subscription.auth.data.AuthResponse;
import com.samsung.android.esimmanager.subscription.auth.exception.TokenCanNotBeSavedException;
import com.samsung.android.esimmanager.subscription.auth.openid.service.OpenIdData;
import com.samsung.android.esimmanager.subscription.flow.FlowBase;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.flow.data.CompanionConfiguration;
import com.samsung.android.esimmanager.subscription.flow.data.CompanionServiceStatus;
import com.samsung.android.esimmanager.subscription.rest.samsung.RestService;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.AcquireConfigurationRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.CheckEligibilityRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.ManageServiceRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.ManageSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;
import com.samsung.android.esimmanager.subscription.uimediator.message.ChangeSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckDownloadInfoRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckEligibleOnlyRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.RefreshPushTokenRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.Request;
import com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ChangeSubscriptionType;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceData;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceType;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.DownloadInfo;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.HttpMethod;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ServiceStatus;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ServiceSupport;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.SubscriptionStatus;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.StrUtils;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.DefaultArtifactVersion;
import com.samsung.android.esimmanager.util.StatefulHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlowSamsung extends FlowBase {
    /**
     * Default version used by the three-argument constructor. getVersion returns mTargetVersion,
     * so a caller or subclass using the four-argument constructor reports the version it passed
     * instead of this one.
     */
    public static final DefaultArtifactVersion VERSION = new DefaultArtifactVersion("1.11");
    /**
     * Read once in init from the info manager. Only null, "NOT_USED", "ICCID" and "IMSI" are
     * recognised; any other value leaves mSubscriptionId untouched.
     */
    protected String mSubscriptionIdPolicy;
    /**
     * Subscription identifier passed to every request builder here. It is null for a null or
     * "NOT_USED" policy, the primary ICCID for "ICCID", and the result of StrUtils.stringToBase64
     * on the EAP IMSI for "IMSI".
     */
    protected String mSubscriptionId;

    /**
     * Both terminal identifiers are set to null in init and passed unchanged into each of the four
     * request builders in this class.
     */
    protected String mTerminal_iccid;
    protected String mTerminal_Imsi;

    /**
     * Created in init with this flow. It sends the four asynchronous calls, takes the server base
     * URL in message 18, receives errors below the retry limit from errorHandle, and is cancelled
     * together with the flow.
     */
    protected RestService mRestService;
    /**
     * Version reported by getVersion. It is assigned after init returns, so it is still null while
     * init runs.
     */
    protected DefaultArtifactVersion mTargetVersion;

    /**
     * Last SubscriptionResult parameter stored by fetchApplicationParams.
     * manageSubscriptionCallback treats 1 as a web view result and 2 as a download result. It is
     * not cleared between responses, so an answer without the parameter leaves the earlier value
     * in place.
     */
    protected int mSubscriptionResult;
    /**
     * Result of the latest parseResponseBody. It is 2 by default and after a token save failure,
     * 100 when the APPLICATION block has no parameters, and 3 on the RegisterNotifStatus early
     * return. Otherwise it holds the OperationResult parameter, or 1 when that parameter is
     * absent.
     */
    protected int mParseResponseBodyResult;

    /**
     * Matched with valueOf against each characteristic's type string, so names must equal the
     * server's strings exactly, case included. An unmatched type throws IllegalArgumentException,
     * which the parsers catch and log. TOKEN and APPLICATION are handled at top level, and
     * DownloadInfo and CompanionConfigurations inside APPLICATION; VERS and CompanionConfiguration
     * have no branch.
     */
    public enum CharacteristicTypes {
        VERS,
        TOKEN,
        APPLICATION,
        DownloadInfo,
        CompanionConfigurations,
        CompanionConfiguration
    }

    /**
     * Parameter names matched case-sensitively by valueOf in the fetch methods; an unknown name
     * throws and only that parameter is skipped. Each fetch method switches on just its own
     * subset, so a known name outside that subset is passed over without a log line.
     */
    public enum ResponseParmTypes {
        AppID,
        CompanionAppEligibility,
        NotEnabledURL,
        NotEnabledUserData,
        NotEnabledContentsType,
        CompanionDeviceServices,
        CompanionDeviceService,
        CompanionDeviceStatus,
        OperationResult,
        SubscriptionServiceURL,
        SubscriptionServiceUserData,
        SubscriptionServiceContentsType,
        ProfileIccid,
        ProfileSmdpAddress,
        ProfileActivationCode,
        SubscriptionResult,
        ServiceResult,
        ICCID,
        ServiceStatus,
        CallForkStatus,
        MsgSyncStatus,
        LogSyncStatus,
        CallFwdSupplStatus,
        ServiceExpiration,
        RegisterNotifStatus,
    }

    /**
     * Eligibility state shared by the handler and the callbacks. It is 0 after init or
     * checkEligibleOnly, 2 before each eligibility request and after a failed one, and otherwise
     * the server's CompanionAppEligibility value. Only 1 lets message 18 and an authentication
     * success skip checkEligible and go straight to message 19.
     */
    protected int mCompanionAppEligibility;

    /**
     * Delegates with VERSION as the target version.
     */
    public FlowSamsung(Context context, int operator, FlowManager flowManager) {
        this( context, operator, flowManager, VERSION );
    }

    /**
     * The handler is built on the looper of the flow manager's handler, so every message this flow
     * posts runs on that thread in posting order. Because init is called from this constructor, a
     * subclass override of init runs before that subclass's own field initializers and before
     * mTargetVersion is set.
     */
    public FlowSamsung(Context context, int operator, FlowManager flowManager, DefaultArtifactVersion targetVersion) {
        super(context, operator, flowManager);
        Looper looper = flowManager.getHandler().getLooper();
        init(context, looper);
        mTargetVersion = targetVersion;
    }

    /**
     * The handler is created first because AuthManager is given it; RestService is given this
     * flow. The method then resolves the subscription identifier from the policy and resets the
     * request state. mProvisioningRequired starts true, and only the request-3 configuration
     * callback clears it, for an activated or activating service.
     */
    protected void init(Context context, Looper looper) {
        mFlowHandler = new FlowSamsungHandler(looper);
        mAuthManager = new AuthManager(context, mFlowHandler, mTelephonyManagerWrapper);
        mRestService = new RestService(this);
        mSubscriptionIdPolicy = FlowManager.getsInfoManager().getSubcriptionIdPolicy();
        SubsLog.d("SubscriptionIdPolicy : " + mSubscriptionIdPolicy);
        mTerminal_iccid = null;
        mTerminal_Imsi = null;

        // Example: policy "ICCID" makes mSubscriptionId the primary ICCID. An unrecognised policy
        // such as "OTHER" matches no branch, so the field keeps its current value, which is null
        // on first construction.
        if (mSubscriptionIdPolicy == null || mSubscriptionIdPolicy.equals("NOT_USED")) {
            mSubscriptionId = null;
        } else if (mSubscriptionIdPolicy.equals("ICCID")) {
            mSubscriptionId = FlowManager.getsInfoManager().getPrimaryIccid();
        } else if (mSubscriptionIdPolicy.equals("IMSI")) {
            mSubscriptionId = StrUtils.stringToBase64(mTelephonyManagerWrapper.getImsiEap());
        }
        mCompanionAppEligibility = 0;
        mUIMediatorRequest = 0;
        mProvisioningRequired = true;
    }

    /**
     * Marks request 3 and clears the web view info on the info manager, then queues message 18.
     * The subscription path ends in the request-3 branch of
     * acquireConfigurationForSubscriptionCallback.
     */
    public void startSubscription(StartSubscriptionRequest startSubscriptionRequest) {
        mUIMediatorRequest = 3;
        FlowManager.getsInfoManager().initWebviewInfo();
        mFlowHandler.obtainMessage(18, startSubscriptionRequest).sendToTarget();
    }

    /**
     * Marks request 7 and records the check type. Message 19 later reads that type to pick
     * acquireConfiguration, manageService or acquireConfigurationForSubscription; any other type
     * makes message 19 do nothing.
     */
    public void checkServiceStatus(CheckServiceStatusRequest checkServiceStatusRequest) {
        mUIMediatorRequest = 7;
        mCheckServiceType = checkServiceStatusRequest.getType();
        SubsLog.d("CheckServiceType : " + mCheckServiceType.name());
        mFlowHandler.obtainMessage(18, checkServiceStatusRequest).sendToTarget();
    }

    /**
     * Marks request 9 and resets eligibility to 0, so message 18 runs checkEligible rather than
     * message 19 even when an earlier check left it at 1. The eligibility callback then answers
     * with 3011 instead of posting message 19.
     */
    public void checkEligibleOnly(CheckEligibleOnlyRequest checkEligibleOnlyRequest) {
        mUIMediatorRequest = 9;
        mCompanionAppEligibility = 0;
        mFlowHandler.obtainMessage(18, checkEligibleOnlyRequest).sendToTarget();
    }

    /**
     * Answers at once with FAIL and code 5000, posting no message and contacting no server. The
     * only lasting effect is that mUIMediatorRequest is left at 22.
     */
    public void checkDownloadInfo(CheckDownloadInfoRequest checkDownloadInfoReqeust) {
        mUIMediatorRequest = 22;
        SubsLog.d("not support this api");
        sendResponse(OperationResult.FAIL, 5000, null, null, null, null);
    }

    /**
     * Marks request 14, keeps the change type and queues message 18. Message 19 then runs
     * manageSubscription, whose request builder reads the change type from the info manager, not
     * from this field.
     */
    public void changeSubscription(ChangeSubscriptionRequest changeSubscriptionRequest) {
        mUIMediatorRequest = 14;
        mChangeSubscriptionType = changeSubscriptionRequest.getType();
        SubsLog.d("ChangeSubscriptionType : " + mChangeSubscriptionType.name());
        mFlowHandler.obtainMessage(18, changeSubscriptionRequest).sendToTarget();
    }

    /**
     * A null request calls refreshPushToken immediately on the caller's thread and skips message
     * 18. No base URL is set, no authentication or eligibility check runs, and mUIMediatorRequest
     * keeps whatever the previous request left, which then decides the callback's branch. A
     * non-null request marks 18 and takes the normal message path.
     */
    public void registerPushToken(RefreshPushTokenRequest refreshPushTokenRequest){
        if (refreshPushTokenRequest == null) {
            refreshPushToken();
        } else {
            mUIMediatorRequest = 18;
            mFlowHandler.obtainMessage(18, refreshPushTokenRequest).sendToTarget();
        }
    }

    /**
     * Reuses the subscription configuration call, which includes the push token fields when the
     * token status is 2. With request 18 active, the callback answers SUCCESS 1000.
     */
    protected void refreshPushToken() {
        SubsLog.d("send acquireConfiguration for refreshPushToken");
        acquireConfigurationForSubscription();
    }

    /**
     * Handles the eligibility answer. A parsed success with eligibility 1 either finishes request
     * 9 or continues to message 19. Any other eligibility returns FAIL 3010, with not-enabled web
     * view data when a URL was received. Parse result 3 posts message 22, other parse results fail
     * with 4001, and HTTP errors and exceptions go to errorHandle.
     */
    protected Callback<Rcc14Response> checkEligibilityCallback() {
        return new retrofit2.Callback<Rcc14Response>() {
            @Override
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("CheckEligibility");
                // parseResponseBody replaces this HTTP status with the parse result whenever
                // parsing runs, so failures reported after parsing carry the parse result as their
                // error code.
                mEsErrorCode.setErrCode(String.valueOf(response.code()));

                try {
                    if (response.isSuccessful()) {
                        if (parseResponseBody(response) == 1) {
                            /* Suc */
                            SubsLog.d("CheckEligibility response : OPERATION_RESULT_SUCCESS");

                            // Set from the CompanionAppEligibility parameter during parsing.
                            // createCheckEligibilityRequest stored 2 here beforehand, so a
                            // response without that parameter falls into the not-enabled branch.
                            if (mCompanionAppEligibility == 1) {
                                if (mUIMediatorRequest == 9) {
                                    sendResponse(OperationResult.SUCCESS, 3011, null, null, null, null);
                                } else {
                                    mFlowHandler.sendEmptyMessage(19);
                                }
                            } else {
                                // Builds the not-enabled web view from the URL, user data and
                                // contents type that fetchApplicationParams stored on the info
                                // manager. When no URL was received, the data stays null and FAIL
                                // 3010 is still sent.
                                WebViewData webViewData = null;
                                String contentsType = FlowManager.getsInfoManager().getNotEnabledContentsType();

                                HashMap<String, String> headerContentsType = new HashMap<>();

                                String url = FlowManager.getsInfoManager().getNotEnabledURL();

                                if (url != null) {
                                    // A null contents type gives a GET with the decoded user data
                                    // appended as a query. Any non-null value, an empty string
                                    // included, gives a POST to the bare URL with the decoded user
                                    // data as the body. Its header is JSON for "json" and XML for
                                    // anything else.
                                    if (contentsType == null) {
                                        headerContentsType.put("Content-type", "text/plain; charset=UTF-8");

                                        webViewData = WebViewData.builder()
                                            .methodType(HttpMethod.GET)
                                            .headers(headerContentsType)
                                            .url(makeNotEnabledUrl())
                                            .build();
                                    } else {
                                        if (contentsType.equals("json")) {
                                            headerContentsType.put("Content-type", "application/json");
                                        } else {
                                            headerContentsType.put("Content-type", "text/xml; charset=UTF-8");
                                        }

                                        String extractedBody = extractEncodedBody(FlowManager.getsInfoManager().getNotEnabledUserData());
                                        SubsLog.s("Extracted body : " + extractedBody);

                                        webViewData = WebViewData.builder()
                                            .methodType(HttpMethod.POST)
                                            .headers(headerContentsType)
                                            .url(FlowManager.getsInfoManager().getNotEnabledURL())
                                            .body(extractedBody)
                                            .build();
                                    }
                                }
                                sendResponse(OperationResult.FAIL, 3010, webViewData, null, null, mEsErrorCode);
                            }
                        } else {
                            // fetchApplicationParams returns 3 when RegisterNotifStatus is 2 or 3
                            // while the push token status is 2. Message 22 passes this on to the
                            // flow manager as message 16, and no response is sent here.
                            if (mParseResponseBodyResult == 3) {
                                mFlowHandler.sendEmptyMessage(22);
                            } else {
                                SubsLog.d("CheckEligibility response is not OPERATION_RESULT_SUCCESS");
                                // Any other parse result fails with 4001 after marking eligibility
                                // 2. This includes 2 from a token save failure or a missing
                                // APPLICATION block, and 100 for an APPLICATION block without
                                // parameters.
                                mCompanionAppEligibility = 2;
                                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                            }
                        }
                    } else {
                        SubsLog.d("CheckEligibility Request failed : " + response.code());
                        // A status outside 200 to 299 counts toward mFlowRetryCount. Below the
                        // limit, the rest service receives this same call and callback.
                        errorHandle("CheckEligibility", call, this, response, mEsErrorCode);
                    }
                } catch (Exception e) {
                    SubsLog.d("CheckEligibility Response is not correct : " + e.getMessage());
                    e.printStackTrace();
                    // Any exception while parsing, such as a null body or a null characteristics
                    // list, marks eligibility 2 and is handled like an HTTP error, so it uses up a
                    // retry.
                    mCompanionAppEligibility = 2;
                    errorHandle("CheckEligibility", call, this, response, mEsErrorCode);
                }
            }

            // Transport failures leave mFlowRetryCount unchanged and are answered at once with
            // 4001, carrying the throwable's message as the error string.
            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable t) {
                SubsLog.d("ES connection failed : " + t.getMessage());
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("CheckEligibility");
                mEsErrorCode.setErrString(t.getMessage());
                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
            }
        };
    }

    /**
     * Sets eligibility to 2 before building, so it stays 2 if building throws or the answer omits
     * CompanionAppEligibility. The push token is added only when the push token status is 2,
     * looked up in the stored token map by the sender id; otherwise sId stays null.
     */
    protected CheckEligibilityRequest createCheckEligibilityRequest() throws IllegalArgumentException {
        mCompanionAppEligibility = 2;

        String sId = null;
        if (FlowManager.getsInfoManager().getPushTokenStatus() == 2) {
            String senderId = FlowManager.getsInfoManager().getEsSenderId();
            Map<String, String> stringMap = PreferenceHelper.getPushToken();
            sId = stringMap.get(senderId);
        }

        return CheckEligibilityRequest.make(
            1,
            FlowManager.getsInfoManager().getPrimaryDeviceId(),
            mSubscriptionId,
            mTerminal_iccid,
            mTerminal_Imsi,
            FlowManager.getsInfoManager().getSecondaryDeviceImei(),
            FlowManager.getsInfoManager().getSecondaryDeviceModelName(),
            FlowManager.getsInfoManager().getSecondaryDeviceSwVersion(),
            PreferenceHelper.getAuthToken(),
            sId
        );
    }

    /**
     * When building the request throws and no auth token is stored, authentication is requested
     * instead of reporting failure. With a token stored, the failure is reported as 5000. The
     * other three request methods here use the same recovery.
     */
    protected void checkEligible() {
        try {
            CheckEligibilityRequest checkEligibilityRequest = createCheckEligibilityRequest();
            mRestService.asyncCheckEligibility(checkEligibilityRequest, checkEligibilityCallback());
        } catch (Exception e) {
            SubsLog.d("CheckEligibilityRequest is not valid : " + e.getMessage());
            String authToken = PreferenceHelper.getAuthToken();
            if (authToken == null) {
                mAuthManager.requestAuthenticate();
            } else {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("CheckEligibility");
                sendResponse(OperationResult.FAIL, 5000, null, null, null, mEsErrorCode);
            }
        }
    }

    /**
     * Handles the configuration answer. Request 18 simply succeeds, and request 3 turns the
     * installed ICCID's service status into a response or a manageSubscription call. Every other
     * request builds the service list, or runs manageService when the service is deactivated.
     */
    protected Callback<Rcc14Response> acquireConfigurationForSubscriptionCallback() {
        return new Callback<Rcc14Response>() {
            @Override
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("AcquireConfiguration");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));

                try {
                    if (response.isSuccessful()) {
                        if (parseResponseBody(response) == 1) {
                            /* Suc */
                            SubsLog.d("AcquireConfigurationForSubscription response : OPERATION_RESULT_SUCCESS");

                            if (mUIMediatorRequest == 18) {
                                /* Suc : internal use */
                                sendResponse(OperationResult.SUCCESS, 1000, null, null, null, null);
                            } else if (mUIMediatorRequest == 3) {
                                // Reads the companion configurations that parseResponseBody has
                                // just added to the info manager. initEsCompanionConfiguration is
                                // called only after this read in both branches.
                                CompanionServiceStatus compareIccidResult = compareSecondaryDeviceIccids();

                                FlowManager.getsInfoManager().initEsCompanionConfiguration();

                                SubsLog.d("compareSecondaryDeviceIccids : " + compareIccidResult);

                                // Example: a matching configuration with service status 2 gives
                                // ACTIVATING, clears mProvisioningRequired and answers 1007.
                                // Status 3 keeps provisioning required and answers 1002. No match
                                // with status 1 to 3, or no eSIM profile, gives NOT_SUBSCRIBED and
                                // starts manageSubscription.
                                switch (compareIccidResult) {
                                    case ACTIVATED: {
                                        mProvisioningRequired = false;

                                        sendResponse(OperationResult.SUCCESS, 1005, null, null, null, null);
                                        break;
                                    }
                                    case ACTIVATING: {
                                        mProvisioningRequired = false;

                                        sendResponse(OperationResult.SUCCESS, 1007, null, null, null, null);
                                        break;
                                    }
                                    case DEACTIVATED: {
                                        mProvisioningRequired = true;

                                        sendResponse(OperationResult.SUCCESS, 1002, null, null, null, null);
                                        break;
                                    }
                                    case NOT_SUBSCRIBED: {
                                        manageSubscription();
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            } else if (mUIMediatorRequest == 18) {
                                /* internally for refreshPushToken */
                                sendResponse(OperationResult.SUCCESS, 1000, null, null, null, null);
                            } else {
                                // For other requests, an activated or activating service returns
                                // the per-ICCID service list. A deactivated one runs
                                // manageService, whose success triggers acquireConfiguration and a
                                // fresh list.
                                CompanionServiceStatus compareIccidResult = compareSecondaryDeviceIccids();
                                SubsLog.d("compareSecondaryDeviceIccids : " + compareIccidResult);

                                List<CheckServiceData> checkServiceDataList;
                                switch (compareIccidResult) {
                                    case ACTIVATED:
                                    case ACTIVATING: {
                                        checkServiceDataList = compareServiceConfiguration();
                                        sendResponse(OperationResult.SUCCESS, 1000, null, null, checkServiceDataList, null);
                                        break;
                                    }
                                    case DEACTIVATED: {
                                        manageService();
                                        break;
                                    }
                                    // NOT_SUBSCRIBED covers two cases. With no eSIM profile,
                                    // compareServiceConfiguration returns null and 1013 is sent.
                                    // With an installed profile and no qualifying match, it
                                    // returns entries holding default or partial values, sent with
                                    // 1000.
                                    case NOT_SUBSCRIBED: {
                                        checkServiceDataList = compareServiceConfiguration();
                                        if (checkServiceDataList == null) {
                                            sendResponse(OperationResult.SUCCESS, 1013, null, null, null, null);
                                        } else {
                                            sendResponse(OperationResult.SUCCESS, 1000, null, null, checkServiceDataList, null);
                                        }
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                // Called here after the switch, while the request-3 branch calls
                                // it before its switch; both places call it after the ICCID
                                // comparison.
                                FlowManager.getsInfoManager().initEsCompanionConfiguration();
                            }

                        } else {
                            // Same rule as in the eligibility callback: 3 is forwarded through
                            // message 22, and any other value fails with 4001.
                            if (mParseResponseBodyResult == 3) {
                                mFlowHandler.sendEmptyMessage(22);
                            } else {
                                SubsLog.d("AcquireConfigurationForSubscription response is not OPERATION_RESULT_SUCCESS");
                                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                            }
                        }

                    } else {
                        SubsLog.d("For subscription, AcquireConfiguration Request failed : " + response.code());
                        errorHandle("AcquireConfiguration", call, this, response, mEsErrorCode);
                    }
                } catch (Exception e) {
                    SubsLog.d("For subscription, AcquireConfiguration Response is not correct : " + e.getMessage());
                    e.printStackTrace();
                    errorHandle("AcquireConfiguration", call, this, response, mEsErrorCode);
                }
            }

            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable t) {
                SubsLog.d("ES connection failed : " + t.getMessage());
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("AcquireConfiguration");
                mEsErrorCode.setErrString(t.getMessage());
                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
            }
        };
    }

    /**
     * With sendSenderId true and push token status 2, adds the stored token for the sender id,
     * token type 2 and a fixed app identifier; otherwise those three push fields stay null.
     * acquireConfigurationForSubscription passes true and acquireConfiguration passes false.
     */
    protected AcquireConfigurationRequest createAcquireConfigurationRequest(boolean sendSenderId) throws IllegalArgumentException {

        String senderId = null;
        String pushToken = null;
        String appIdentifier = null;
        Integer pushTokenType = null;

        if(sendSenderId && FlowManager.getsInfoManager().getPushTokenStatus() == 2){
            senderId = FlowManager.getsInfoManager().getEsSenderId();
            Map<String,String> stringMap = PreferenceHelper.getPushToken();
            pushToken = stringMap.get(senderId);
            pushTokenType = 2;
            appIdentifier = "com.samsung.android.subscriptionManager";
        }

        return AcquireConfigurationRequest.make(
                1,
                FlowManager.getsInfoManager().getPrimaryDeviceId(),
                mSubscriptionId,
                mTerminal_iccid,
                mTerminal_Imsi,
                FlowManager.getsInfoManager().getSecondaryDeviceImei(),
                FlowManager.getsInfoManager().getSecondaryDeviceModelName(),
                FlowManager.getsInfoManager().getSecondaryDeviceSwVersion(),
                null,
                PreferenceHelper.getAuthToken(),
                pushToken,
                pushTokenType,
                appIdentifier
        );
    }

    /**
     * Reached from message 19 for requests 3 and 22 and for SERVICE_CONFIG_OFFLINE checks, and
     * from refreshPushToken. Results arrive in acquireConfigurationForSubscriptionCallback.
     */
    private void acquireConfigurationForSubscription() {
        try {
            AcquireConfigurationRequest acquireConfigurationRequest = createAcquireConfigurationRequest(true);
            mRestService.asyncAcquireConfiguration(acquireConfigurationRequest, acquireConfigurationForSubscriptionCallback());
        } catch (Exception e) {
            e.printStackTrace();
            SubsLog.d("For subscription, AcquireConfigurationRequest is not valid : " + e.getMessage());
            String authToken = PreferenceHelper.getAuthToken();
            if (authToken == null) {
                mAuthManager.requestAuthenticate();
            } else {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("AcquireConfiguration");
                sendResponse(OperationResult.FAIL, 5000, null, null, null, mEsErrorCode);
            }
        }
    }

    /**
     * Handles the subscription answer. SubscriptionResult 1 returns web view data for the
     * subscription service, 2 returns the download info, and anything else fails. Unlike the
     * configuration callbacks, a parse result of 3 is not forwarded and fails with 4001.
     */
    protected Callback<Rcc14Response> manageSubscriptionCallback() {
        return new Callback<Rcc14Response>() {
            @Override
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("ManageSubscription");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));

                try {
                    if (response.isSuccessful()) {
                        if (parseResponseBody(response) == 1) {
                            /* Suc */
                            SubsLog.d("ManageSubscription response : OPERATION_RESULT_SUCCESS");

                            if (mSubscriptionResult == 1) {
                                String contentsType = FlowManager.getsInfoManager().getSubscriptionServiceContentsType();

                                HashMap<String, String> headerContentsType = new HashMap<>();
                                WebViewData webViewData;
                                // A null or empty contents type gives a GET to the URL with the
                                // decoded user data as the query string. Otherwise it is a POST
                                // with the decoded data as the body, using a JSON header for
                                // "json" and an XML header for any other value.
                                if (contentsType == null || contentsType.isEmpty()) {
                                    headerContentsType.put("Content-type", "text/plain; charset=UTF-8");

                                    webViewData = WebViewData.builder()
                                        .methodType(HttpMethod.GET)
                                        .headers(headerContentsType)
                                        .url(makeSubscriptionUrl())
                                        .build();
                                } else {
                                    if (contentsType.equals("json")) {
                                        headerContentsType.put("Content-type", "application/json");
                                    } else {
                                        headerContentsType.put("Content-type", "text/xml; charset=UTF-8");
                                    }

                                    String extractedBody = extractEncodedBody(FlowManager.getsInfoManager().getSubscriptionServiceUrlParams());
                                    SubsLog.s("Extracted susbcriptionServiceUrlParams : " + extractedBody);

                                    webViewData = WebViewData.builder()
                                        .methodType(HttpMethod.POST)
                                        .headers(headerContentsType)
                                        .url(FlowManager.getsInfoManager().getSubscriptionServiceUrl())
                                        .body(extractedBody)
                                        .build();
                                }

                                // Both successful outcomes, web view and download info, mark
                                // provisioning as required before answering.
                                mProvisioningRequired = true;
                                sendResponse(OperationResult.SUCCESS, 1003, webViewData, null, null, null);
                            } else if (mSubscriptionResult == 2) {
                                // mDownloadInfo is replaced only when a DownloadInfo
                                // characteristic is parsed. An answer without one is therefore
                                // judged on the value left from an earlier response.
                                if (mDownloadInfo != null) {
                                    mProvisioningRequired = true;
                                    sendResponse(OperationResult.SUCCESS, 1004, null, mDownloadInfo, null, null);
                                } else {
                                    SubsLog.d("DownloadInfo is Empty");
                                    sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                                }
                            } else {
                                SubsLog.d("content body is not correct");
                                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                            }
                        } else {
                            SubsLog.d("ManageSubscription response is not OPERATION_RESULT_SUCCESS");
                            sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        }
                    } else {
                        SubsLog.d("ManageSubscription Request failed : " + response.code());
                        errorHandle("ManageSubscription", call, this, response, mEsErrorCode);
                    }
                } catch (Exception e) {
                    SubsLog.d("ManageSubscription Response is not correct : " + e.getMessage());
                    e.printStackTrace();
                    errorHandle("ManageSubscription", call, this, response, mEsErrorCode);
                }
            }

            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable t) {
                SubsLog.d("ES connection failed : " + t.getMessage());
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("ManageSubscription");
                mEsErrorCode.setErrString(t.getMessage());
                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
            }
        };
    }

    /**
     * The first argument is 1 for UNSUBSCRIBE, 2 for CHANGE_SUBSCRIPTION and 0 for any other or
     * null type. The type is read from the info manager, not from mChangeSubscriptionType.
     */
    protected ManageSubscriptionRequest createManageSubscriptionRequest() throws IllegalArgumentException {
        return ManageSubscriptionRequest.make(
            FlowManager.getsInfoManager().getChangeSubscriptionType() == ChangeSubscriptionType.UNSUBSCRIBE
                ? 1
                : FlowManager.getsInfoManager().getChangeSubscriptionType() == ChangeSubscriptionType.CHANGE_SUBSCRIPTION
                ? 2
                : 0,
            1,
            FlowManager.getsInfoManager().getPrimaryDeviceId(),
            mSubscriptionId,
            mTerminal_iccid,
            mTerminal_Imsi,
            FlowManager.getsInfoManager().getSecondaryDeviceImei(),
            FlowManager.getsInfoManager().getSecondaryDeviceEid(),
            FlowManager.getsInfoManager().getSecondaryDeviceIccids(),
            FlowManager.getsInfoManager().getSecondaryDeviceModelName(),
            FlowManager.getsInfoManager().getSecondaryDeviceSwVersion(),
            PreferenceHelper.getAuthToken()
        );
    }

    /**
     * Runs for request 14 through message 19. It also runs from the request-3 configuration
     * callback when no activated, activating or deactivated service is found.
     */
    protected void manageSubscription() {
        try {
            ManageSubscriptionRequest manageSubscriptionRequest = createManageSubscriptionRequest();
            mRestService.asyncManageSubscription(manageSubscriptionRequest, manageSubscriptionCallback());
        } catch (Exception e) {
            SubsLog.d("ManageSubscriptionRequest is not valid : " + e.getMessage());
            String authToken = PreferenceHelper.getAuthToken();
            if (authToken == null) {
                mAuthManager.requestAuthenticate();
            } else {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("ManageSubscription");
                sendResponse(OperationResult.FAIL, 5000, null, null, null, mEsErrorCode);
            }
        }
    }

    /**
     * A parsed success does not answer the caller directly. It starts acquireConfiguration, so the
     * final response carries the refreshed service list. Any other parse result, 3 included, fails
     * with 4001.
     */
    protected Callback<Rcc14Response> manageServiceCallback() {
        return new Callback<Rcc14Response>() {
            @Override
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("ManageService");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));

                try {
                    if (response.isSuccessful()) {
                        if (parseResponseBody(response) == 1) {
                            /* Suc */
                            SubsLog.d("ManageService response : OPERATION_RESULT_SUCCESS");
                            acquireConfiguration();
                        } else {
                            SubsLog.d("ManageService Response is not correct");
                            sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        }
                    } else {
                        SubsLog.d("ManageService Request failed : " + response.code());
                        errorHandle("ManageService", call, this, response, mEsErrorCode);
                    }
                } catch (Exception e) {
                    SubsLog.d("ManageService Response is not correct : " + e.getMessage());
                    e.printStackTrace();
                    errorHandle("ManageService", call, this, response, mEsErrorCode);
                }
            }

            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable t) {
                SubsLog.d("ES connection failed : " + t.getMessage());
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("ManageService");
                mEsErrorCode.setErrString(t.getMessage());
                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
            }
        };
    }

    /**
     * Sends the fixed values 1 and 3, a null argument and the service name "SharedNumber" along
     * with the secondary ICCID list. It is reached from SERVICE_CONFIG checks and from deactivated
     * services found by the configuration callback.
     */
    protected ManageServiceRequest createManageServiceRequest() throws IllegalArgumentException {
        return ManageServiceRequest.make(
            1,
            3,
            FlowManager.getsInfoManager().getPrimaryDeviceId(),
            mSubscriptionId,
            mTerminal_iccid,
            mTerminal_Imsi,
            FlowManager.getsInfoManager().getSecondaryDeviceImei(),
            FlowManager.getsInfoManager().getSecondaryDeviceIccids(),
            null,
            "SharedNumber",
            FlowManager.getsInfoManager().getSecondaryDeviceModelName(),
            FlowManager.getsInfoManager().getSecondaryDeviceSwVersion(),
            PreferenceHelper.getAuthToken()
        );
    }

    protected void manageService() {
        try {
            ManageServiceRequest manageServiceRequest = createManageServiceRequest();
            mRestService.asyncManageService(manageServiceRequest, manageServiceCallback());
        } catch (Exception e) {
            SubsLog.d("ManageServiceRequest is not valid : " + e.getMessage());
            String authToken = PreferenceHelper.getAuthToken();
            if (authToken == null) {
                mAuthManager.requestAuthenticate();
            } else {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("ManageService");
                sendResponse(OperationResult.FAIL, 5000, null, null, null, mEsErrorCode);
            }
        }
    }

    /**
     * Last step after manageService, or for CHECK_ONE_NUMBER checks. It builds the service list
     * from the parsed configurations, answering 1013 when no eSIM profile exists and 1000 with the
     * list otherwise. A parse result of 3 is not forwarded here.
     */
    private Callback<Rcc14Response> acquireConfigurationCallback() {
        return new Callback<Rcc14Response>() {
            @Override
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("AcquireConfiguration");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));

                try {
                    if (response.isSuccessful()) {
                        if (parseResponseBody(response) == 1) {
                            /* Suc */
                            SubsLog.d("AcquireConfigurationForMdc response : OPERATION_RESULT_SUCCESS");

                            List<CheckServiceData> checkServiceDataList = compareServiceConfiguration();

                            FlowManager.getsInfoManager().initEsCompanionConfiguration();

                            if (checkServiceDataList == null) {
                                /* eSIM profile doesn't exist */
                                sendResponse(OperationResult.SUCCESS, 1013, null, null, null, null);
                            } else {
                                /* SUCC */
                                sendResponse(OperationResult.SUCCESS, 1000, null, null, checkServiceDataList, null);
                            }
                        } else {
                            SubsLog.d("AcquireConfigurationForMdc response is not OPERATION_RESULT_SUCCESS");
                            sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        }
                    } else {
                        SubsLog.d("For subscription, AcquireConfiguration Response is not correct : " + response.code());
                        errorHandle("AcquireConfiguration", call, this, response, mEsErrorCode);
                    }
                } catch (Exception e) {
                    SubsLog.d("For Service, AcquireConfiguration Request failed : " + e.getMessage());
                    e.printStackTrace();
                    errorHandle("AcquireConfiguration", call, this, response, mEsErrorCode);
                }
            }

            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable t) {
                SubsLog.d("ES connection failed : " + t.getMessage());
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("AcquireConfiguration");
                mEsErrorCode.setErrString(t.getMessage());
                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
            }
        };
    }

    /**
     * Passes false to the request builder, so this request carries no push token fields.
     */
    private void acquireConfiguration() {
        try {
            AcquireConfigurationRequest acquireConfigurationRequest = createAcquireConfigurationRequest(false);
            mRestService.asyncAcquireConfiguration(acquireConfigurationRequest, acquireConfigurationCallback());
        } catch (Exception e) {
            SubsLog.d("AcquireConfigurationRequest is not valid : " + e.getMessage());
            String authToken = PreferenceHelper.getAuthToken();
            if (authToken == null) {
                mAuthManager.requestAuthenticate();
            } else {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("AcquireConfiguration");
                sendResponse(OperationResult.FAIL, 5000, null, null, null, mEsErrorCode);
            }
        }
    }

    /**
     * Only a value starting with "encodedValue" is decoded: the part after "encodedValue=" goes
     * through StrUtils.base64ToString. Example: "encodedValue=XYZ" passes "XYZ" to the decoder,
     * while "a=1&b=2" and null come back unchanged.
     */
    protected String extractEncodedBody(String params) {
        String res = params;
        if (params != null) {
            if (params.startsWith("encodedValue")) {
                res = StrUtils.base64ToString(params.split("encodedValue=")[1]);
            }
        }
        return res;
    }

    /**
     * Strips one trailing padding F from a 20-character ICCID so it compares equal to its
     * 19-character form. Example: "1234567890123456789F" becomes "1234567890123456789". A
     * lowercase "f", other lengths and null are returned as given.
     */
    protected String normalizedIccid(String iccid) {
        if (iccid == null) {
            return null;
        }
        String retIccid;
        int iccidLen = iccid.length();

        if (iccidLen == 20 && iccid.endsWith("F")) {
            SubsLog.d("remove last padding F");
            retIccid = iccid.substring(0, 19);
        } else {
            retIccid = iccid;
        }

        return retIccid;
    }

    /**
     * Returns the status of the first secondary ICCID that matches a companion configuration with
     * service status 1, 2 or 3. ICCIDs are checked in list order, then configurations in list
     * order, and both sides are normalized so F padding does not block a match. NOT_SUBSCRIBED is
     * returned when no eSIM profile exists or nothing qualifies.
     */
    protected CompanionServiceStatus compareSecondaryDeviceIccids() {
        CompanionServiceStatus result = CompanionServiceStatus.NOT_SUBSCRIBED;

        if (FlowManager.getsInfoManager().isEsimProfileExist()) {
            SubsLog.d("eSIM profile is exist");

            List<String> secondaryDeviceIccids = FlowManager.getsInfoManager().getSecondaryDeviceIccids();
            List<CompanionConfiguration> companionConfigurations = FlowManager.getsInfoManager().getEsCompanionConfigurations();

            for (String secondaryIccid : secondaryDeviceIccids) {
                String secondaryIccid2 = normalizedIccid(secondaryIccid);

                for (CompanionConfiguration companionConfiguration : companionConfigurations) {
                    if (secondaryIccid2.equals(normalizedIccid(companionConfiguration.getIccid()))) {
                        if (companionConfiguration.getServiceStatus() == 1) {
                            SubsLog.d("Secondary device service is already activated");
                            result = CompanionServiceStatus.ACTIVATED;
                        } else if (companionConfiguration.getServiceStatus() == 2) {
                            SubsLog.d("Secondary device service is activating");
                            result = CompanionServiceStatus.ACTIVATING;
                        } else if (companionConfiguration.getServiceStatus() == 3) {
                            SubsLog.d("Secondary device service is deactivated");
                            result = CompanionServiceStatus.DEACTIVATED;
                        } else {
                            // A matching configuration whose status is outside 1 to 3 moves the
                            // search on to the next configuration instead of returning.
                            continue;
                        }

                        return result;
                    }
                }
            }
            SubsLog.d("Installed Iccid is not found from ES");
        } else {
            SubsLog.d("No Installed Iccid");
        }
        return result;
    }

    /**
     * Returns null when no eSIM profile exists. Otherwise it returns one entry per secondary
     * ICCID, in list order and holding the unnormalized ICCID. An empty ICCID list gives an empty,
     * non-null list, which callers answer with 1000 rather than 1013.
     */
    protected List<CheckServiceData> compareServiceConfiguration() {
        List<CheckServiceData> checkServiceDataList = null;

        if (FlowManager.getsInfoManager().isEsimProfileExist()) {
            SubsLog.d("eSIM profile is exist");

            checkServiceDataList = new ArrayList<>();

            List<String> secondaryDeviceIccids = FlowManager.getsInfoManager().getSecondaryDeviceIccids();
            List<CompanionConfiguration> companionConfigurations = FlowManager.getsInfoManager().getEsCompanionConfigurations();

            for (String secondaryIccid : secondaryDeviceIccids) {
                // Defaults kept when nothing matches: NO_DATA, NOT_SUBSCRIBED, and UNKNOWN support
                // for all three features.
                CheckServiceData checkServiceData = CheckServiceData.builder()
                    .secondaryDeviceIccid(secondaryIccid)
                    .subscriptionStatus(SubscriptionStatus.NO_DATA)
                    .serviceStatus(ServiceStatus.NOT_SUBSCRIBED)
                    .callForkStatus(ServiceSupport.UNKNOWN)
                    .msgSyncStatus(ServiceSupport.UNKNOWN)
                    .logSyncStatus(ServiceSupport.UNKNOWN)
                    .build();

                String secondaryIccid2 = normalizedIccid(secondaryIccid);

                if (companionConfigurations != null && !companionConfigurations.isEmpty()) {
                    for (CompanionConfiguration companionConfiguration : companionConfigurations) {
                        if (secondaryIccid2.equals(normalizedIccid(companionConfiguration.getIccid()))) {
                            // 1 maps to SUPPORT and 0 to NOT_SUPPORT, and any other value leaves
                            // UNKNOWN. These flags are set before the status switch, so they stay
                            // on the entry even when its status is not recognised.
                            if (companionConfiguration.getCallForStatus() == 1) {
                                checkServiceData.setCallForkStatus(ServiceSupport.SUPPORT);
                            } else if (companionConfiguration.getCallForStatus() == 0) {
                                checkServiceData.setCallForkStatus(ServiceSupport.NOT_SUPPORT);
                            }

                            if (companionConfiguration.getMSgSyncStatus() == 1) {
                                checkServiceData.setMsgSyncStatus(ServiceSupport.SUPPORT);
                            } else if (companionConfiguration.getMSgSyncStatus() == 0) {
                                checkServiceData.setMsgSyncStatus(ServiceSupport.NOT_SUPPORT);
                            }

                            if (companionConfiguration.getLogSyncStatus() == 1) {
                                checkServiceData.setLogSyncStatus(ServiceSupport.SUPPORT);
                            } else if (companionConfiguration.getLogSyncStatus() == 0) {
                                checkServiceData.setLogSyncStatus(ServiceSupport.NOT_SUPPORT);
                            }

                            // Statuses 1 to 3 mean ALREADY_SUBSCRIBED with ACTIVATED, ACTIVATING
                            // or DEACTIVATED, and 4 means NO_REUSE with DEACTIVATED. When several
                            // configurations match one ICCID, each later match overwrites the
                            // earlier values.
                            switch (companionConfiguration.getServiceStatus()) {
                                case 1: {
                                    checkServiceData.setSubscriptionStatus(SubscriptionStatus.ALREADY_SUBSCRIBED);
                                    checkServiceData.setServiceStatus(ServiceStatus.ACTIVATED);
                                    break;
                                }
                                case 2: {
                                    checkServiceData.setSubscriptionStatus(SubscriptionStatus.ALREADY_SUBSCRIBED);
                                    checkServiceData.setServiceStatus(ServiceStatus.ACTIVATING);
                                    break;
                                }
                                case 3: {
                                    checkServiceData.setSubscriptionStatus(SubscriptionStatus.ALREADY_SUBSCRIBED);
                                    checkServiceData.setServiceStatus(ServiceStatus.DEACTIVATED);
                                    break;
                                }
                                case 4: {
                                    checkServiceData.setSubscriptionStatus(SubscriptionStatus.NO_REUSE);
                                    checkServiceData.setServiceStatus(ServiceStatus.DEACTIVATED);
                                    break;
                                }
                                default: {
                                    // Inside the switch, this continue moves to the next
                                    // configuration and leaves the entry's subscription and
                                    // service status as they were.
                                    continue;
                                }
                            }
                        }
                    }
                }

                checkServiceDataList.add(checkServiceData);
            }
        } else {
            SubsLog.d("No Installed Iccid");
        }

        return checkServiceDataList;
    }

    /**
     * Example: URL U with stored user data "a=1" gives "U?a=1", and null user data gives U alone.
     * An empty user data string still adds a trailing "?".
     */
    protected String makeSubscriptionUrl() {
        String url = FlowManager.getsInfoManager().getSubscriptionServiceUrl();
        String param = extractEncodedBody(FlowManager.getsInfoManager().getSubscriptionServiceUrlParams());
        return (param != null) ? url + "?" + param : url;
    }

    /**
     * Built the same way as makeSubscriptionUrl, from the not-enabled URL and user data. It is
     * used for the GET variant of the not-enabled web view.
     */
    protected String makeNotEnabledUrl() {
        String url = FlowManager.getsInfoManager().getNotEnabledURL();
        String param = extractEncodedBody(FlowManager.getsInfoManager().getNotEnabledUserData());
        return (param != null) ? url + "?" + param : url;
    }

    /**
     * Stores the value of each parameter named exactly "token" as the auth token; other parameters
     * are only logged. A TokenCanNotBeSavedException propagates to parseResponseBody, which then
     * stops parsing with result 2.
     */
    protected void fetchTokenParams(List<Rcc14Response.Parm> parms) throws TokenCanNotBeSavedException {
        for(Rcc14Response.Parm parm : parms) {
            SubsLog.d("name=\"" + parm.getName() + "\"");

            if (parm.getName().equals("token")) {
                PreferenceHelper.putAuthToken(parm.getValue());
            }
        }
    }

    /**
     * A null parameter list sets mDownloadInfo to null. Otherwise a new DownloadInfo replaces the
     * previous one and is filled from ProfileSmdpAddress, ProfileActivationCode and ProfileIccid,
     * leaving absent fields unset. Other known names are ignored, and unknown names are logged and
     * skipped.
     */
    protected void fetchDownloadInfo(List<Rcc14Response.Parm> parms) {
        if (parms == null) {
            SubsLog.d("Empty DownloadInfo");
            mDownloadInfo = null;
            return;
        } else {
            mDownloadInfo = new DownloadInfo();
        }

        for (Rcc14Response.Parm parm : parms) {
            SubsLog.d("name=\"" + parm.getName() + "\"" + " value=\"" + parm.getValue() + "\"");
            try {
                ResponseParmTypes type = ResponseParmTypes.valueOf(parm.getName());
                switch (type) {
                    case ProfileSmdpAddress: {
                        String profileSmdpAddress = parm.getValue();
                        mDownloadInfo.setProfileSmdpAddress(profileSmdpAddress);
                        break;
                    }
                    case ProfileActivationCode: {
                        mDownloadInfo.setActivationCode(parm.getValue());
                        break;
                    }
                    case ProfileIccid: {
                        mDownloadInfo.setProfileIccid(parm.getValue());
                        break;
                    }
                }
            } catch (Exception e) {
                SubsLog.e("unknown characteristic type : " + e.getMessage());
            }
        }
    }

    /**
     * Builds one CompanionConfiguration from a nested characteristic's parameters and appends it
     * to the info manager, so three nested entries add three configurations. Missing or
     * non-numeric values keep the defaults of an empty ICCID and 0 for each status, and the entry
     * is still added.
     */
    protected void fetchCompanionConfiguration(List<Rcc14Response.Parm> parms) {
        if (parms == null) {
            SubsLog.d("Empty CompanionConfiguration");
            return;
        }

        String iccid = "";
        int serviceStatus = 0;
        int callForkStatus = 0;
        int msgSyncStatus = 0;
        int logSyncStatus = 0;
        int callFwdSupplStatus = 0;

        for (Rcc14Response.Parm parm : parms) {
            SubsLog.d("name=\"" + parm.getName() + "\"" + " value=\"" + parm.getValue() + "\"");
            try {
                ResponseParmTypes type = ResponseParmTypes.valueOf(parm.getName());
                switch (type) {
                    case ICCID: {
                        iccid = parm.getValue();
                        break;
                    }
                    case ServiceStatus: {
                        serviceStatus = Integer.valueOf(parm.getValue());
                        break;
                    }
                    case CallForkStatus: {
                        callForkStatus = Integer.valueOf(parm.getValue());
                        break;
                    }
                    case MsgSyncStatus: {
                        msgSyncStatus = Integer.valueOf(parm.getValue());
                        break;
                    }
                    case LogSyncStatus: {
                        logSyncStatus = Integer.valueOf(parm.getValue());
                        break;
                    }
                    case CallFwdSupplStatus: {
                        callFwdSupplStatus = Integer.valueOf(parm.getValue());
                        break;
                    }
                }
            } catch (Exception e) {
                SubsLog.e("unknown characteristic type : " + e.getMessage());
            }
        }
        CompanionConfiguration serviceConfig = new CompanionConfiguration(
            FlowManager.getsInfoManager().getEntitlementServerVendor(),
            iccid,
            serviceStatus,
            callForkStatus,
            msgSyncStatus,
            logSyncStatus,
            callFwdSupplStatus);

        FlowManager.getsInfoManager().addCompanionConfiguration(serviceConfig);
    }

    /**
     * Reads the APPLICATION parameters in order and stores eligibility, subscription result,
     * service status and web view data in fields or on the info manager. It returns 1 unless an
     * OperationResult parameter sets another value. A null list gives 100, and a
     * RegisterNotifStatus of 2 or 3 with push token status 2 returns 3 at once, leaving later
     * parameters unread.
     */
    protected int fetchApplicationParams(List<Rcc14Response.Parm> parms) {
        if (parms == null) {
            SubsLog.d("Empty ApplicationParams");
            return 100;
        }
        int parseResult = 1;

        for (Rcc14Response.Parm parm : parms) {
            SubsLog.d("name=\"" + parm.getName() + "\"" + " value=\"" + parm.getValue() + "\"");
            try {
                ResponseParmTypes type = ResponseParmTypes.valueOf(parm.getName());
                switch (type) {
                    case CompanionAppEligibility: {
                        mCompanionAppEligibility = Integer.valueOf(parm.getValue());
                        break;
                    }
                    case NotEnabledURL: {
                        String notEnabledURL = parm.getValue();
                        FlowManager.getsInfoManager().setNotEnabledURL(notEnabledURL);
                        break;
                    }
                    case NotEnabledUserData: {
                        String notEnabledUserData = parm.getValue();
                        FlowManager.getsInfoManager().setNotEnabledUserData(notEnabledUserData);
                        break;
                    }
                    case NotEnabledContentsType: {
                        String contentsType = parm.getValue();
                        FlowManager.getsInfoManager().setNotEnabledContentsType(contentsType);
                        break;
                    }
                    case OperationResult: {
                        // A non-numeric OperationResult throws and is logged, and the previous
                        // result stays in place.
                        parseResult = Integer.valueOf(parm.getValue());
                        break;
                    }
                    case SubscriptionServiceURL: {
                        String subscriptionServiceUrl = parm.getValue();
                        FlowManager.getsInfoManager().setSubscriptionServiceUrl(subscriptionServiceUrl);
                        break;
                    }
                    case SubscriptionServiceUserData: {
                        String subscriptionServiceUrlParams = parm.getValue();
                        FlowManager.getsInfoManager().setSubscriptionServiceUrlParams(subscriptionServiceUrlParams);
                        break;
                    }
                    case SubscriptionServiceContentsType: {
                        String contentsType = parm.getValue();
                        FlowManager.getsInfoManager().setSubscriptionServiceContentsType(contentsType);
                        break;
                    }
                    case SubscriptionResult: {
                        mSubscriptionResult = Integer.valueOf(parm.getValue());
                        break;
                    }
                    case ServiceResult: {
                        FlowManager.getsInfoManager().setServiceStatus(Integer.valueOf(parm.getValue()));
                        break;
                    }
                    // Example: value "2" with push token status 2 clears the previous subscription
                    // id and returns 3. Value "1", or any value while the push token status is not
                    // 2, stores the current primary subscription id as the previous one, and
                    // parsing continues. A non-numeric value throws before either action and is
                    // logged.
                    case RegisterNotifStatus : {
                        String registerNotifStatus = parm.getValue();

                        if (registerNotifStatus != null && !registerNotifStatus.isEmpty()) {
                            SubsLog.d("RegisterPushStatus = " + Integer.valueOf(parm.getValue()));

                            if ((Integer.valueOf(parm.getValue()) != 2 && Integer.valueOf(parm.getValue()) != 3)
                                    || FlowManager.getsInfoManager().getPushTokenStatus() != 2) {
                                PreferenceHelper.putPrevSubscriptionId(FlowManager.getsInfoManager().getPrimarySubscriptionId());
                            } else {
                                PreferenceHelper.clearPrevSubscriptionId();
                                return 3;
                            }
                        } else {
                            SubsLog.d("RegisterPushStatus value is null or empty");
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                SubsLog.e("unknown characteristic type : " + e.getMessage());
            }
        }
        SubsLog.d("fetchApplicationParams result : " + parseResult);
        return parseResult;
    }

    /**
     * Walks APPLICATION's nested characteristics. A DownloadInfo block fills mDownloadInfo, and
     * each child of a CompanionConfigurations block adds one companion configuration. Other or
     * unknown types are skipped, and an exception in one block does not stop the rest.
     */
    protected void fetchApplicationCharacteristics(List<Rcc14Response.Characteristic> characteristics) {
        if (characteristics != null) {
            for (Rcc14Response.Characteristic characteristic2 : characteristics) {
                try {
                    CharacteristicTypes type2 = CharacteristicTypes.valueOf(characteristic2.getType());
                    switch (type2) {
                        case DownloadInfo: {
                            fetchDownloadInfo(characteristic2.getParms());
                            break;
                        }
                        case CompanionConfigurations: {
                            List<Rcc14Response.Characteristic> characteristic3 = characteristic2.getCharacteristics();
                            if (characteristic3 != null) {
                                for (Rcc14Response.Characteristic characteristic4 : characteristic3) {
                                    List<Rcc14Response.Parm> parms4 = characteristic4.getParms();
                                    fetchCompanionConfiguration(parms4);
                                }
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    SubsLog.e("unknown characteristic type : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Resets the result to 2, then handles TOKEN and APPLICATION characteristics in order. Nested
     * APPLICATION data is read only when the parameters returned 1. A later APPLICATION block
     * overwrites an earlier result, a response without one returns 2, and the final result is
     * copied into mEsErrorCode's error code.
     */
    protected int parseResponseBody(Response<Rcc14Response> response) {
        mParseResponseBodyResult = 2;

        // A null body or a null characteristics list throws out of this method. The callbacks
        // catch the exception and send it to errorHandle.
        List<Rcc14Response.Characteristic> characteristics = response.body().getCharacteristics();

        for (Rcc14Response.Characteristic characteristic : characteristics) {
            SubsLog.d("type=\"" + characteristic.getType() + "\"");
            try {
                CharacteristicTypes type = CharacteristicTypes.valueOf(characteristic.getType());
                switch (type) {
                    case TOKEN:
                        fetchTokenParams(characteristic.getParms());
                        break;
                    case APPLICATION:
                        mParseResponseBodyResult = fetchApplicationParams(characteristic.getParms());
                        if (mParseResponseBodyResult == 1) {
                            fetchApplicationCharacteristics(characteristic.getCharacteristics());
                        }
                        break;
                }
            } catch (Exception e) {
                // A token save failure ends the loop with result 2, so later characteristics are
                // not read. Any other exception, such as an unknown type, skips only that
                // characteristic.
                if (e instanceof TokenCanNotBeSavedException) {
                    SubsLog.e("TokenCanNotBeSavedException");
                    mParseResponseBodyResult = 2;
                    break;
                } else {
                    SubsLog.e("unknown characteristic type");
                }
            }
        }

        SubsLog.d("parseResponseBody result : " + mParseResponseBodyResult);

        if(mEsErrorCode != null) {
            mEsErrorCode.setErrCode(Integer.toString(mParseResponseBodyResult));
        }

        return mParseResponseBodyResult;
    }

    public DefaultArtifactVersion getVersion() {
        return mTargetVersion;
    }

    /**
     * Increments the inherited retry counter on each HTTP error or parse exception. Once
     * isRetryMaxCountReached reports true, the call is cancelled and FAIL 4001 is sent with the
     * given error code. Otherwise the API name, call, callback and response go to the rest
     * service.
     */
    protected void errorHandle(String apiName, Call call, Callback callback, Response response, EsErrorCode esErrorCode) {
        mFlowRetryCount++;
        if (isRetryMaxCountReached()) {
            call.cancel();
            sendResponse(OperationResult.FAIL, 4001, null, null, null, esErrorCode);
        } else {
            mRestService.errorHandle(apiName, call, callback, response);
        }
    }

    /**
     * Cancels the base flow first, then the rest service.
     */
    @Override
    protected void cancel() {
        super.cancel();
        mRestService.cancel();
    }

    /**
     * Processes this flow's messages on the flow manager's looper. Message 0 starts
     * authentication, 1 handles an authentication result, 18 prepares and gates a request, 19 runs
     * the REST call for the active request, and 22 forwards to the flow manager. Any other code is
     * handled only by the base handler.
     */
    public class FlowSamsungHandler extends StatefulHandler {
        public FlowSamsungHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // The request's fields choose the step. An auth code asks for an OpenID access
                // token with its optional state and redirect URL, and an access token asks for the
                // OpenID token. A lone redirect URL goes to the OpenID error URL request, MSISDN
                // and OTP fields drive the SMS OTP steps, and a request with none of these starts
                // plain authentication.
                case 0: {
                    /* authenticate with the data carried by the request */
                    Request request = (Request) msg.obj;

                    if (request.hasAuthCode()) {
                        OpenIdData openIdData = new OpenIdData();
                        openIdData.setAutorizationcode(request.getAuthCode());

                        if (request.hasOpenIdState()) {
                            openIdData.setState(request.getOpenIdState());
                        } else {
                            openIdData.setState(null);
                        }

                        openIdData.setRedirectUrl(request.getRedirectUrl());
                        mAuthManager.requestOpenIdAccessToken(openIdData);
                    } else if (request.hasAcToken()) {
                        mAuthManager.requestOpenIdToken(((Request) msg.obj).getAcToken());
                    } else if (request.hasRedirectUrl()) {
                        mAuthManager.requestOpenIdErrorUrl(((Request) msg.obj).getRedirectUrl());
                    } else if (request.hasMsisdn() && (!request.hasOtpCode()
                            || ("CANCEL".equalsIgnoreCase(request.getMsisdn()) && "CANCEL".equalsIgnoreCase(request.getOtpCode())))) {
                        // Both cancel markers together request cancellation (the SMS OTP screen
                        // sends "cancel"); otherwise this branch has no OTP code and starts the
                        // initial request.
                        if ("CANCEL".equalsIgnoreCase(request.getMsisdn()) && "CANCEL".equalsIgnoreCase(request.getOtpCode())) {
                            mAuthManager.requestSmsOtpCancel();
                        } else {
                            mAuthManager.requestSmsOtpInitialRequest(((Request) msg.obj).getMsisdn());
                        }
                    } else if (request.hasOtpCode()) {
                        // Reached with an OTP code and either no MSISDN or one not paired with a
                        // cancel marker. Example: MSISDN "123" with OTP "456", or MSISDN "CANCEL"
                        // with OTP "456", sends the OTP as the second step.
                        mAuthManager.requestSmsOtpSecondRequest(((Request) msg.obj).getOtpCode());
                    } else {
                        mAuthManager.requestAuthenticate();
                    }
                    break;
                }
                // Ignored while mUIMediatorRequest is 0, as it is after init. Each listed result
                // maps to a fixed operation result and code. SUCCESS resumes with message 19 when
                // eligibility is already 1 and checks eligibility first otherwise, and results
                // without a case send nothing.
                case 1: {
                    /* authentication result */
                    if (mUIMediatorRequest != 0) {
                        AuthResponse authResponse = (AuthResponse) msg.obj;
                        mEsErrorCode = authResponse.getEsErrorCode();
                        switch (authResponse.getResult()) {
                            case NOT_VALID_REQUEST:
                                sendResponse(OperationResult.FAIL, 5000, null, null, null, mEsErrorCode);
                                break;
                            case SUCCESS:
                                if (mCompanionAppEligibility == 1) {
                                    sendEmptyMessage(19);
                                } else {
                                    checkEligible();
                                }
                                break;
                            case AUTH_FAIL:
                                sendResponse(OperationResult.FAIL, 3001, null, null, null, mEsErrorCode);
                                break;
                            case SERVER_FAIL:
                                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                                break;
                            case WEB_VIEW_REQUIRED:
                                sendResponse(OperationResult.SUCCESS, 1001, authResponse.getWebViewData(), null, null, null);
                                break;
                            case MOBILE_DATA_REQUIRED:
                                sendResponse(OperationResult.SUCCESS, 3002, null, null, null, null);
                                break;
                            case SMS_OTP_MSISDN_REQUIRED:
                                sendResponse(OperationResult.SUCCESS, 1008, null, null, null, null);
                                break;
                            case SMS_OTP_MSISDN_ERROR:
                                sendResponse(OperationResult.FAIL, 1008, null, null, null, null);
                                break;
                            case SMS_OTP_CODE_REQUIRED:
                                sendResponse(OperationResult.SUCCESS, 1009, null, null, null, null);
                                break;
                            case SMS_OTP_CODE_ERROR:
                                sendResponse(OperationResult.FAIL, 1009, null, null, null, null);
                                break;
                            case SMS_OTP_SUCCESS_NOTI:
                                sendResponse(OperationResult.SUCCESS, 1010, null, null, null, null);
                                break;
                            case AUTH_FAIL_WITH_ERROR_WEB_DATA:
                                sendResponse(OperationResult.FAIL, 3001, authResponse.getWebViewData(), null, null, null);
                                break;
                        }
                    }
                    break;
                }
                case 18: {
                    /* set the ES address, then authenticate or check eligibility */
                    Request request = (Request) msg.obj;
                    SubsLog.d("hasEsAddress : " + request.hasEsAddress());
                    if (request.hasEsAddress()) {
                        mRestService.setBaseUrl(request.getEsAddress());
                    }

                    // The auth manager receives the rest service on every message 18, after any
                    // base URL change has been applied.
                    mAuthManager.setRestBase(mRestService);

                    SubsLog.d("CompanionAppEligibility : " + mCompanionAppEligibility);
                    String authToken = PreferenceHelper.getAuthToken();
                    // With no stored auth token, the same request object is posted again as
                    // message 0 so authentication can read its fields.
                    if (authToken == null) {
                        obtainMessage(0, msg.obj).sendToTarget();
                    } else {
                        if (mCompanionAppEligibility != 1) {
                            checkEligible();
                        } else {
                            sendEmptyMessage(19);
                        }
                    }
                    break;
                }
                case 19: {
                    /* run the pending UI mediator request */
                    switch (mUIMediatorRequest) {
                        // Requests 3 and 22 and SERVICE_CONFIG_OFFLINE checks go through
                        // acquireConfigurationForSubscription; CHECK_ONE_NUMBER goes through
                        // acquireConfiguration and SERVICE_CONFIG through manageService. Request
                        // 14 uses manageSubscription and 18 uses refreshPushToken. Request 9 has
                        // no case because the eligibility callback answers it directly.
                        case 3: {
                            acquireConfigurationForSubscription();
                            break;
                        }
                        case 7: {
                            if (mCheckServiceType == CheckServiceType.CHECK_ONE_NUMBER) {
                                acquireConfiguration();
                            } else if (mCheckServiceType == CheckServiceType.SERVICE_CONFIG) {
                                manageService();
                            } else if (mCheckServiceType == CheckServiceType.SERVICE_CONFIG_OFFLINE) {
                                acquireConfigurationForSubscription();
                            }
                            break;
                        }
                        case 14: {
                            manageSubscription();
                            break;
                        }
                        case 22: {
                            acquireConfigurationForSubscription();
                            break;
                        }
                        case 18: {
                            refreshPushToken();
                            break;
                        }
                    }
                    break;
                }
                // Posted by the eligibility and subscription-configuration callbacks when the
                // parse result is 3. It sends empty message 16 to the flow manager's handler, and
                // this flow sends no response of its own.
                case 22: {
                    mFlowManager.getHandler().sendEmptyMessage(16);
                    break;
                }
            }
        }
    }
}
