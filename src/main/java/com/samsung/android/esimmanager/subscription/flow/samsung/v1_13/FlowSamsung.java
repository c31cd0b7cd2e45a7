/*
 * Builds the entitlement-server requests for protocol 1.13 and handles the eligibility-check
 * reply, overriding the 1.12 flow it extends. Each create*Request method fills a builder from the
 * shared info manager's primary and secondary device data, the auth token from PreferenceHelper,
 * and the inherited mSubscriptionId, mTerminal_iccid and mTerminal_Imsi fields, then calls isValid
 * and returns the request. registerPushToken either starts an eligibility check at once or records
 * request code 18 in mUIMediatorRequest and posts it to mFlowHandler. The eligibility callback
 * later reads mUIMediatorRequest and mCompanionAppEligibility to pick the result code sent back
 * through sendResponse.
 */
package com.samsung.android.esimmanager.subscription.flow.samsung.v1_13;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.AcquireConfigurationRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.CheckEligibilityRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.ManageServiceRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.ManageSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;
import com.samsung.android.esimmanager.subscription.uimediator.message.RefreshPushTokenRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ChangeSubscriptionType;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.HttpMethod;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.DefaultArtifactVersion;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Samsung entitlement server flow for protocol version 1.13
 */
public class FlowSamsung extends com.samsung.android.esimmanager.subscription.flow.samsung.v1_12.FlowSamsung {
    /**
     * Version that the shorter constructor hands to the parent, so flows built without an explicit
     * version report 1.13.
     */
    public static final DefaultArtifactVersion VERSION = new DefaultArtifactVersion("1.13");

    /**
     * Delegates to the four-argument constructor with VERSION.
     */
    public FlowSamsung(Context context, int subId, FlowManager lpaServiceFlow) {
        this(context, subId, lpaServiceFlow, VERSION);
    }

    /**
     * The version is passed through unchanged, so a caller can reuse this flow's behaviour under
     * another version value.
     */
    public FlowSamsung(Context context, int subId, FlowManager lpaServiceFlow, DefaultArtifactVersion version) {
        super(context, subId, lpaServiceFlow, version);
    }


    /**
     * Receives request to refresh push token
     *
     * @param refreshPushRequest the request data; when null, the push token is refreshed directly
     */
    @Override
    public void registerPushToken(RefreshPushTokenRequest refreshPushRequest) {
        // A null request skips the handler and goes straight to an eligibility check, leaving
        // mUIMediatorRequest at whatever value it already held.
        if (refreshPushRequest == null) {
            this.refreshPushToken();
        } else {
            // The field is set before the message is posted because the eligibility callback reads
            // it to choose code 1000; posting first could let the callback see an older value.
            this.mUIMediatorRequest = 18;
            this.mFlowHandler.obtainMessage(18, refreshPushRequest).sendToTarget();
        }
    }

    /**
     * Start checkEligibility API to update push token in the ES
     */
    @Override
    protected void refreshPushToken() {
        SubsLog.d("send checkEligibility for refreshPushToken");
        // No request code is recorded here, so unless mUIMediatorRequest is already 18 or 9, a
        // successful eligible reply ends by posting message 19.
        checkEligible();
    }


    @Override
    protected Callback<Rcc14Response> checkEligibilityCallback() {
        // A new anonymous callback is returned on each call, while all results go into the shared
        // fields mEsErrorCode, mCompanionAppEligibility and mUIMediatorRequest.
        return new Callback<Rcc14Response>() {
            @Override
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                // A fresh error record is made for every reply, with the HTTP status as its code
                // string: a 200 reply stores "200".
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("CheckEligibility");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));
                try {
                    if (response.isSuccessful()) {
                        // Only a parsed result of 1 counts as success; any other value falls to
                        // the branches below.
                        int operationResult = parseResponseBody(response);
                        if (operationResult == 1) {
                            SubsLog.d("CheckEligibility response : OPERATION_RESULT_SUCCESS");
                            // An eligibility of 1 means the companion may proceed; any other
                            // value, including the 2 set when the request was built, takes the
                            // not-eligible path.
                            if (mCompanionAppEligibility == 1) {
                                // Request code 18 (push-token refresh) answers with 1000, code 9
                                // answers with 3011, and any other code posts message 19 to the
                                // flow handler instead of replying.
                                if (mUIMediatorRequest == 18) {
                                    sendResponse(OperationResult.SUCCESS, 1000, null, null, null, null);
                                } else if (mUIMediatorRequest == 9) {
                                    sendResponse(OperationResult.SUCCESS, 3011, null, null, null, null);
                                } else {
                                    mFlowHandler.sendEmptyMessage(19);
                                }
                            } else { // companion device is not eligible
                                // Stays null when no not-enabled URL is configured, so the FAIL
                                // 3010 reply then carries no web view.
                                WebViewData webViewData = null;
                                String contentType = FlowManager.getsInfoManager().getNotEnabledContentsType();
                                HashMap<String, String> headers = new HashMap<>();
                                if (FlowManager.getsInfoManager().getNotEnabledURL() != null) {
                                    // With no content type the page is opened by GET on the URL
                                    // from makeNotEnabledUrl with a plain-text header.
                                    if (contentType == null) {
                                        headers.put("Content-type", "text/plain; charset=UTF-8");
                                        webViewData = WebViewData.builder().methodType(HttpMethod.GET).headers(headers).url(makeNotEnabledUrl()).build();
                                    } else {
                                        // The match is exact and case-sensitive, so "JSON" or any
                                        // other value gets the XML header.
                                        if (contentType.equals("json")) {
                                            headers.put("Content-type", "application/json");
                                        } else { // xml or others
                                            headers.put("Content-type", "text/xml; charset=UTF-8");
                                        }

                                        String notEnabledUserData = FlowManager.getsInfoManager().getNotEnabledUserData();
                                        // The POST body comes from extractEncodedBody on the
                                        // not-enabled user data and is sent to the configured URL
                                        // as is, not to the one from makeNotEnabledUrl.
                                        String responseBody = extractEncodedBody(notEnabledUserData);
                                        SubsLog.s("Extracted body : " + responseBody);
                                        // will send POST method
                                        webViewData = WebViewData.builder().methodType(HttpMethod.POST).headers(headers).url(FlowManager.getsInfoManager().getNotEnabledURL()).body(responseBody).build();
                                    }
                                }
                                // The error record sent here still holds the HTTP status of the
                                // successful reply.
                                sendResponse(OperationResult.FAIL, 3010, webViewData, null, null, mEsErrorCode);
                            }

                        } else if (mParseResponseBodyResult == 3) {
                            // Reached only when the returned result isn't 1; if
                            // mParseResponseBodyResult is 3, message 22 is posted and no response
                            // is sent from this callback.
                            mFlowHandler.sendEmptyMessage(22);
                        } else {
                            SubsLog.d("CheckEligibility response is not OPERATION_RESULT_SUCCESS");
                            // Eligibility is reset to 2 before failing with 4001, so a later step
                            // won't treat the companion as eligible.
                            mCompanionAppEligibility = 2;
                            sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        }
                    } else {
                        SubsLog.d("CheckEligibility Request failed : " + response.code());
                        // Non-2xx replies go to errorHandle with the original call and this
                        // callback, together with the error record holding the status code.
                        errorHandle("CheckEligibility", call, this, response, mEsErrorCode);
                    }
                } catch (Exception e) {
                    // Any exception inside the try, whether from parsing, building web view data
                    // or sendResponse itself, marks the companion not eligible and hands off to
                    // errorHandle.
                    SubsLog.d("CheckEligibility Response is not correct : " + e.getMessage());
                    e.printStackTrace();
                    mCompanionAppEligibility = 2;
                    errorHandle("CheckEligibility", call, this, response, mEsErrorCode);
                }
            }

            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable t) {
                // No HTTP reply exists on a transport failure, so the error record gets the
                // throwable's message instead of a status code.
                SubsLog.d("ES connection failed : " + t.getMessage());
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("CheckEligibility");
                mEsErrorCode.setErrString(t.getMessage());
                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
            }
        };
    }

    @Override
    protected CheckEligibilityRequest createCheckEligibilityRequest() throws IllegalArgumentException {
        // Reset before every check so an eligibility value from an earlier reply can't carry over
        // into the next one.
        mCompanionAppEligibility = 2;
        CheckEligibilityRequest.Builder builder =
            new CheckEligibilityRequest.Builder()
                .setVers(1)
                .setTerminalId(FlowManager.getsInfoManager().getPrimaryDeviceId())
                .setSubscriptionId(mSubscriptionId)
                .setTerminalIccid(mTerminal_iccid)
                .setTerminalImsi(mTerminal_Imsi)
                .setCompanionTerminalId(FlowManager.getsInfoManager().getSecondaryDeviceImei())
                .setCompanionTerminalVendor("Samsung")
                .setCompanionTerminalModel(FlowManager.getsInfoManager().getSecondaryDeviceModelName())
                .setCompanionTerminalSwVersion(FlowManager.getsInfoManager().getSecondaryDeviceSwVersion())
                .setCompanionCustomName(FlowManager.getsInfoManager().getSecondaryDeviceNickName())
                .setToken(PreferenceHelper.getAuthToken());
        // The push token is looked up, keyed by the ES sender id, only when the push-token status
        // is 2; a status of 2 with no stored entry still leaves it null.
        String pushToken = null;
        if (FlowManager.getsInfoManager().getPushTokenStatus() == 2) {
            pushToken = PreferenceHelper.getPushToken().get(FlowManager.getsInfoManager().getEsSenderId());
        }
        // A null or empty token leaves out all three notification fields; otherwise notification
        // action 2 is sent with the token.
        if (!TextUtils.isEmpty(pushToken)) { // include push data in the checkEligibility (apply update push token)
            builder
                .setNotifClient("com.samsung.android.subscriptionManager")
                .setNotifAction(2)
                .setNotifToken(pushToken);
        }
        // Secondary-device ICCIDs are left out for the one operator flagged by isOrangeFrOperator
        // and included for all others.
        if (!FlowManager.getsInfoManager().isOrangeFrOperator()) { // Exclude secondary device's iccids for Orange FR
            builder.setCompanionTerminalIccids(FlowManager.getsInfoManager().getSecondaryDeviceIccids());
        }
        // The builder is built twice, once to run isValid and once for the returned object;
        // isValid's return value is ignored, so only an exception from it stops the request.
        builder.build().isValid();
        return builder.build();
    }

    @Override
    protected ManageSubscriptionRequest createManageSubscriptionRequest() throws IllegalArgumentException {
        // Defaults to 0 for any change type other than UNSUBSCRIBE (1) or CHANGE_SUBSCRIPTION (2).
        int operationtype = 0;
        if (FlowManager.getsInfoManager().getChangeSubscriptionType() == ChangeSubscriptionType.UNSUBSCRIBE) {
            operationtype = 1;
        } else if (FlowManager.getsInfoManager().getChangeSubscriptionType() == ChangeSubscriptionType.CHANGE_SUBSCRIPTION) {
            operationtype = 2;
        }

        // Unlike the eligibility and configuration requests, this one always includes the
        // secondary ICCIDs and also sends the secondary device's EID.
        ManageSubscriptionRequest manageSubscriptionRequest = new ManageSubscriptionRequest.Builder()
            .setOperationType(operationtype)
            .setVers(1)
            .setTerminalId(FlowManager.getsInfoManager().getPrimaryDeviceId())
            .setSubscriptionId(mSubscriptionId)
            .setTerminalIccid(mTerminal_iccid)
            .setTerminalImsi(mTerminal_Imsi)
            .setEid(FlowManager.getsInfoManager().getSecondaryDeviceEid())
            .setCompanionTerminalId(FlowManager.getsInfoManager().getSecondaryDeviceImei())
            .setCompanionTerminalVendor("Samsung")
            .setCompanionTerminalModel(FlowManager.getsInfoManager().getSecondaryDeviceModelName())
            .setCompanionTerminalIccids(FlowManager.getsInfoManager().getSecondaryDeviceIccids())
            .setCompanionTerminalSwVersion(FlowManager.getsInfoManager().getSecondaryDeviceSwVersion())
            .setCompanionCustomName(FlowManager.getsInfoManager().getSecondaryDeviceNickName())
            .setToken(PreferenceHelper.getAuthToken())
            .build();

        // Only an exception from isValid stops the request, since its return value is discarded.
        manageSubscriptionRequest.isValid();
        return manageSubscriptionRequest;
    }

    @Override
    protected ManageServiceRequest createManageServiceRequest() throws IllegalArgumentException {
        // The operation type is fixed at 10, and the companion device service from the info
        // manager is added to the usual device fields.
        ManageServiceRequest manageServiceRequest = new ManageServiceRequest.Builder()
            .setVers(1)
            .setOperationType(10)
            .setTerminalId(FlowManager.getsInfoManager().getPrimaryDeviceId())
            .setSubscriptionId(mSubscriptionId)
            .setTerminalIccid(mTerminal_iccid)
            .setTerminalImsi(mTerminal_Imsi)
            .setCompanionTerminalId(FlowManager.getsInfoManager().getSecondaryDeviceImei())
            .setCompanionTerminalVendor("Samsung")
            .setCompanionTerminalModel(FlowManager.getsInfoManager().getSecondaryDeviceModelName())
            .setCompanionTerminalIccids(FlowManager.getsInfoManager().getSecondaryDeviceIccids())
            .setCompanionTerminalSwVersion(FlowManager.getsInfoManager().getSecondaryDeviceSwVersion())
            .setCompanionCustomName(FlowManager.getsInfoManager().getSecondaryDeviceNickName())
            .setCompanionDeviceService(FlowManager.getsInfoManager().getCompanionDeviceService())
            .setToken(PreferenceHelper.getAuthToken())
            .build();

        manageServiceRequest.isValid();
        return manageServiceRequest;
    }

    @Override
    protected AcquireConfigurationRequest createAcquireConfigurationRequest(boolean includePushTokenInfo) throws IllegalArgumentException {
        // Carries the same device and token fields as the eligibility request but no
        // push-notification fields.
        AcquireConfigurationRequest.Builder builder = new AcquireConfigurationRequest.Builder()
            .setVers(1)
            .setTerminalId(FlowManager.getsInfoManager().getPrimaryDeviceId())
            .setSubscriptionId(mSubscriptionId)
            .setTerminalIccid(mTerminal_iccid)
            .setTerminalImsi(mTerminal_Imsi)
            .setCompanionTerminalId(FlowManager.getsInfoManager().getSecondaryDeviceImei())
            .setCompanionTerminalVendor("Samsung")
            .setCompanionTerminalModel(FlowManager.getsInfoManager().getSecondaryDeviceModelName())
            .setCompanionTerminalSwVersion(FlowManager.getsInfoManager().getSecondaryDeviceSwVersion())
            .setCompanionCustomName(FlowManager.getsInfoManager().getSecondaryDeviceNickName())
            .setToken(PreferenceHelper.getAuthToken());
        // Same operator exclusion as in createCheckEligibilityRequest, so both requests send the
        // same ICCID set.
        if (!FlowManager.getsInfoManager().isOrangeFrOperator()) { // Exclude secondary device's iccids for Orange FR
            builder.setCompanionTerminalIccids(FlowManager.getsInfoManager().getSecondaryDeviceIccids());
        }

        // Built once, so the validated object is the same one that is returned.
        AcquireConfigurationRequest acquireConfigurationRequest = builder.build();
        acquireConfigurationRequest.isValid();
        return acquireConfigurationRequest;
    }
}
