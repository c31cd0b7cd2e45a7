/*
 * Runs a companion-device entitlement exchange for one SIM slot, extending FlowSamsung with its
 * own request builders, response parsers and response callbacks. createAcquireConfigurationRequest
 * and createManageSubscriptionRequest build requests from device data held by FlowManager's info
 * manager. The fetch methods parse returned characteristics into mDownloadInfo and into stored
 * CompanionConfigurationTS43 entries. The callbacks read that parsed state and compare stored
 * service status with the companion's installed ICCIDs. They then either answer through
 * sendResponse or move on to manageSubscription or manageService. The value of mUIMediatorRequest
 * picks which branch of the acquire-configuration callback runs; checkDownloadInfo sets it to 22.
 */
package com.samsung.android.esimmanager.subscription.flow.samsung.v5_00;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.flow.data.CompanionConfigurationTS43;
import com.samsung.android.esimmanager.subscription.flow.data.CompanionServiceStatus;
import com.samsung.android.esimmanager.subscription.flow.samsung.v1_13.FlowSamsung;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.AcquireConfigurationRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.ManageSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckDownloadInfoRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ChangeSubscriptionType;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceData;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlowTS43 extends FlowSamsung{
    public static final DefaultArtifactVersion VERSION = new DefaultArtifactVersion("5.00");
    /**
     * The IMSI sent in both requests follows the configured format: "none" sets mTerminal_Imsi to
     * null so the requests carry null, "plain" uses the subscriber ID from the telephony wrapper,
     * and any other value keeps whatever the superclass constructor left in mTerminal_Imsi.
     */
    public FlowTS43(Context context, int slotId, FlowManager manager, DefaultArtifactVersion ver) {
        super(context, slotId, manager, ver);
        if("none".equals(FlowManager.getsInfoManager().getTs43ImsiFormat())){
            SubsLog.d("no IMSI for TS43");
            mTerminal_Imsi = null;
        }else if("plain".equals(FlowManager.getsInfoManager().getTs43ImsiFormat())){
            SubsLog.d("plain IMSI for TS43");
            mTerminal_Imsi = mTelephonyManagerWrapper.getSubscriberId();
        }else{
            SubsLog.d("NAI base64 for TS43");
        }
    }

    /**
     * The marker has to be set before the message is posted, because the acquire-configuration
     * callback reads mUIMediatorRequest when the response arrives. For 22 it replies with 1012 or
     * 1011 and never starts a subscription.
     */
    @Override
    public void checkDownloadInfo(CheckDownloadInfoRequest req){
        mUIMediatorRequest = 22;
        mFlowHandler.obtainMessage(18, req).sendToTarget();
    }

    /**
     * Returns a new callback on each call. Every response builds a fresh mEsErrorCode from this
     * API name and the HTTP status, so any failure reply carries the status of the latest response
     * rather than an earlier one.
     */
    @Override
    protected Callback<Rcc14Response> acquireConfigurationForSubscriptionCallback() {
        return new Callback<Rcc14Response>() {
            @Override
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("AcquireConfiguration");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));

                // Any exception thrown while the body is parsed or a reply is chosen ends in the
                // catch below and is passed to errorHandle, the same as a non-2xx response.
                try {
                    if (response.isSuccessful()) {
                        // A parse result of 1 is the only success path. Otherwise,
                        // mParseResponseBodyResult equal to 3 posts handler message 22, and
                        // anything else fails with 4001 and the error code.
                        if (parseResponseBody(response) == 1) {
                            SubsLog.d("AcquireConfigurationForSubscription response : OPERATION_RESULT_SUCCESS");
                            if (mUIMediatorRequest == 18) {
                                sendResponse(OperationResult.SUCCESS, 1000, null, null, null, null);
                            }
                            else if(mUIMediatorRequest == 3){
                                // For request 3, parsed download info takes priority over
                                // companion status. If its profile ICCID matches an installed
                                // companion ICCID after normalization, the reply is 1005 without
                                // the info; otherwise it is 1004 carrying the info. An empty
                                // profile ICCID skips the reuse check and goes straight to 1004.
                                if (mDownloadInfo != null) {
                                    mProvisioningRequired = false;
                                    String profileIccid = mDownloadInfo.getProfileIccid();
                                    if (!TextUtils.isEmpty(profileIccid)) {
                                        if (isProfileReuseCase(normalizedIccid(profileIccid))) {
                                            // Profile reuse case
                                            sendResponse(OperationResult.SUCCESS, 1005, null, null, null, null);
                                            return;
                                        }
                                    }
                                    sendResponse(OperationResult.SUCCESS, 1004, null, mDownloadInfo, null, null);
                                } else {
                                    // The comparison runs first because it reads the stored
                                    // companion configurations. For status 4 it also records the
                                    // ICCID in the no-reuse list that
                                    // excludeDeactivatedNoReuseICCID needs further down.
                                    CompanionServiceStatus companionServiceStatus = compareSecondaryDeviceIccidsTs43();
                                    FlowManager.getsInfoManager().initEsCompanionConfiguration();
                                    SubsLog.d("compareSecondaryDeviceIccids : " + companionServiceStatus);

                                    if (companionServiceStatus == CompanionServiceStatus.ACTIVATED) {
                                        mProvisioningRequired = false;
                                        sendResponse(OperationResult.SUCCESS, 1005, null, null, null, null);
                                    } else if (companionServiceStatus == CompanionServiceStatus.DEACTIVATED) {
                                        mProvisioningRequired = true;
                                        sendResponse(OperationResult.SUCCESS, 1002, null, null, null, null);
                                    } else if (companionServiceStatus == CompanionServiceStatus.ACTIVATING) {
                                        mProvisioningRequired = false;
                                        sendResponse(OperationResult.SUCCESS, 1007, null, null, null, null);
                                    } else if (companionServiceStatus == CompanionServiceStatus.NOT_SUBSCRIBED) {
                                        manageSubscription();
                                    }else if(companionServiceStatus == CompanionServiceStatus.DEACTIVATED_NO_REUSE){
                                        // No-reuse ICCIDs are removed from the installed list
                                        // before the subscription request is built, so its
                                        // companion ICCIDs leave them out. This branch does not
                                        // call initNoReUseIccids before that point, which keeps
                                        // the list filled for the exclusion.
                                        excludeDeactivatedNoReuseICCID();
                                        manageSubscription();
                                    }
                                }
                            }
                            else if(mUIMediatorRequest == 18) {
                                sendResponse(OperationResult.SUCCESS, 1000, null, null, null, null);
                            }
                            // download info check request
                            else if(mUIMediatorRequest == 22){
                                // For request 22, the reply is 1012 when download info was
                                // returned or the companion service is ACTIVATED, and 1011 for
                                // every other status. Unlike request 3, initNoReUseIccids is
                                // called right away, since nothing in this branch excludes those
                                // ICCIDs.
                                if (mDownloadInfo != null) {
                                    sendResponse(OperationResult.SUCCESS, 1012, null, mDownloadInfo, null, null);
                                } else {
                                    CompanionServiceStatus companionServiceStatus = compareSecondaryDeviceIccidsTs43();
                                    FlowManager.getsInfoManager().initEsCompanionConfiguration();
                                    FlowManager.getsInfoManager().initNoReUseIccids();
                                    SubsLog.d("compareSecondaryDeviceIccids : " + companionServiceStatus);
                                    if (companionServiceStatus == CompanionServiceStatus.ACTIVATED) {
                                        sendResponse(OperationResult.SUCCESS, 1012, null, null, null, null);
                                    } else {
                                        sendResponse(OperationResult.SUCCESS, 1011, null, null, null, null);
                                    }
                                }
                            }
                            else {
                                // For any other request the reply carries per-ICCID service data.
                                // The status is never null because the helper starts from
                                // NOT_SUBSCRIBED, so the switch cannot fail on it. With no eSIM
                                // profile both helpers agree: the status is NOT_SUBSCRIBED and
                                // compareServiceConfiguration returns null, giving 1013. With a
                                // profile but no matching ICCID, the list holds default entries
                                // and the reply is 1000.
                                CompanionServiceStatus companionServiceStatus = compareSecondaryDeviceIccidsTs43();
                                SubsLog.d("compareSecondaryDeviceIccids : " + companionServiceStatus);
                                switch (companionServiceStatus) {
                                    case ACTIVATED:
                                    case ACTIVATING:
                                        List<CheckServiceData> checkServiceDataList = compareServiceConfiguration();
                                        sendResponse(OperationResult.SUCCESS, 1000, null, null, checkServiceDataList, null);
                                        break;
                                    case DEACTIVATED:
                                        // DEACTIVATED sends no reply here and hands the request to
                                        // manageService.
                                        manageService();
                                        break;
                                    case DEACTIVATED_NO_REUSE:
                                    case NOT_SUBSCRIBED:
                                        checkServiceDataList = compareServiceConfiguration();
                                        if (checkServiceDataList == null)
                                            sendResponse(OperationResult.SUCCESS, 1013, null, null, null, null);
                                        else
                                            sendResponse(OperationResult.SUCCESS, 1000, null, null, checkServiceDataList, null);
                                        break;
                                }
                                // Called only after the switch, whose compare helper has already
                                // read the stored companion configurations.
                                FlowManager.getsInfoManager().initEsCompanionConfiguration();
                                FlowManager.getsInfoManager().initNoReUseIccids();
                            }
                        } else if (mParseResponseBodyResult == 3){
                            mFlowHandler.sendEmptyMessage(22);
                        } else {
                            SubsLog.d("AcquireConfigurationForSubscription response is not OPERATION_RESULT_SUCCESS");
                            sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        }
                    } else {
                        SubsLog.d("For subscription, AcquireConfiguration Request failed : " + response.code());
                        // Both non-2xx responses and caught exceptions pass the call and this
                        // callback to errorHandle, so no sendResponse happens on those paths here.
                        errorHandle("AcquireConfiguration", call, this, response, mEsErrorCode);
                    }

                } catch (Exception e) {
                    SubsLog.d("For subscription, AcquireConfiguration Response is not correct : " + e.getMessage());
                    e.printStackTrace();
                    errorHandle("AcquireConfiguration", call, this, response, mEsErrorCode);

                }
            }

            // A transport failure has no HTTP status, so the error code carries the exception
            // message instead. The reply is 4001 at once, without going through errorHandle.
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
     * Builds the request with version 1, the primary device ID, the companion's identity, model,
     * software version, nickname and EID from the info manager, and the stored auth token.
     */
    @Override
    protected AcquireConfigurationRequest createAcquireConfigurationRequest(boolean isSecure) throws IllegalArgumentException {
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
                .setEid(FlowManager.getsInfoManager().getSecondaryDeviceEid())
                .setToken(PreferenceHelper.getAuthToken());

        if(!FlowManager.getsInfoManager().isOrangeFrOperator()) { // Orange FR requests go without companion ICCIDs
            builder.setCompanionTerminalIccids(FlowManager.getsInfoManager().getSecondaryDeviceIccids());
        }

        AcquireConfigurationRequest request = builder.build();
        request.isValid();
        return request;
    }

    /**
     * mSubscriptionResult, set while the body is parsed, selects the reply. A value of 1 builds
     * web view data for result 1003, 2 returns the parsed DownloadInfo as 1004, and any other
     * value fails with 4001. Unlike the acquire-configuration callback, a parse result of 3 gets
     * no separate handling here.
     */
    @Override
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
                            SubsLog.d("ManageSubscription response : OPERATION_RESULT_SUCCESS");
                            if (mSubscriptionResult == 1) {
                                String subscriptionContentType = FlowManager.getsInfoManager().getSubscriptionServiceContentsType();
                                HashMap<String, String> params = new HashMap<>();
                                WebViewData mWebViewData;

                                // With no content type stored, the page is opened with GET on
                                // makeSubscriptionUrl() and no body. Any non-empty type switches
                                // to POST on the stored service URL, with a body built from the
                                // stored URL parameters.
                                if (subscriptionContentType == null || subscriptionContentType.isEmpty()) {
                                    params.put("Content-type", "text/plain; charset=UTF-8");

                                    mWebViewData = WebViewData.builder()
                                            .methodType(HttpMethod.GET)
                                            .headers(params)
                                            .url(makeSubscriptionUrl())
                                            .build();
                                } else {
                                    // The comparison is exact and case-sensitive, so "json" gives
                                    // application/json while "JSON" or "xml" both give text/xml.
                                    if (subscriptionContentType.equals("json"))
                                        params.put("Content-type", "application/json");
                                    else
                                        params.put("Content-type", "text/xml; charset=UTF-8");

                                    String extractedBody = extractEncodedBody(FlowManager.getsInfoManager().getSubscriptionServiceUrlParams());
                                    SubsLog.s("Extracted susbcriptionServiceUrlParams : " + extractedBody);
                                    mWebViewData = WebViewData.builder()
                                            .methodType(HttpMethod.POST)
                                            .headers(params)
                                            .url(FlowManager.getsInfoManager().getSubscriptionServiceUrl())
                                            .body(extractedBody)
                                            .build();
                                }

                                // Here mProvisioningRequired follows the service-config support
                                // flag, where the other replies set a fixed value.
                                mProvisioningRequired = FlowManager.getsInfoManager().isServiceConfigSupport();
                                sendResponse(OperationResult.SUCCESS, 1003, mWebViewData, null, null, null);
                            } else if (mSubscriptionResult == 2) {
                                // Result 2 without parsed download info counts as a failure, since
                                // there is no profile data to hand back.
                                if (mDownloadInfo != null) {
                                    mProvisioningRequired = false;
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
     * Maps the requested change type to operationType: UNSUBSCRIBE gives 1, CHANGE_SUBSCRIPTION
     * gives 2, and any other type, including null, leaves 0. Unlike the acquire request, companion
     * ICCIDs are always included, together with the companion device service. They are read from
     * the installed list at build time, so removals made by excludeDeactivatedNoReuseICCID
     * beforehand show up in the request.
     */
    @Override
    protected ManageSubscriptionRequest createManageSubscriptionRequest() throws IllegalArgumentException {
        int operationType = 0;
        if(FlowManager.getsInfoManager().getChangeSubscriptionType() == ChangeSubscriptionType.UNSUBSCRIBE)
            operationType = 1;
        else if(FlowManager.getsInfoManager().getChangeSubscriptionType() == ChangeSubscriptionType.CHANGE_SUBSCRIPTION)
            operationType = 2;
        ManageSubscriptionRequest reqTemp = new ManageSubscriptionRequest.Builder()
                .setOperationType(operationType)
                .setVers(1)
                .setTerminalId(FlowManager.getsInfoManager().getPrimaryDeviceId())
                .setSubscriptionId(mSubscriptionId)
                .setTerminalIccid(mTerminal_iccid)
                .setTerminalImsi(mTerminal_Imsi)
                .setCompanionTerminalId(FlowManager.getsInfoManager().getSecondaryDeviceImei())
                .setEid(FlowManager.getsInfoManager().getSecondaryDeviceEid())
                .setCompanionTerminalIccids(FlowManager.getsInfoManager().getSecondaryDeviceIccids())
                .setCompanionDeviceService(FlowManager.getsInfoManager().getCompanionDeviceService())
                .setCompanionTerminalVendor("Samsung")
                .setCompanionTerminalModel(FlowManager.getsInfoManager().getSecondaryDeviceModelName())
                .setCompanionTerminalSwVersion(FlowManager.getsInfoManager().getSecondaryDeviceSwVersion())
                .setToken(PreferenceHelper.getAuthToken())
                .setCompanionCustomName(FlowManager.getsInfoManager().getSecondaryDeviceNickName())
                .build();

        return reqTemp;
    }

    /**
     * Returns the status of the first installed ICCID, in list order, that matches a stored
     * configuration with status 1 to 4, comparing normalized ICCIDs on both sides. A match with
     * any other status, such as the default 0, is skipped and the search goes on. Status 4 also
     * records the installed ICCID, in its original form, as no-reuse. With no eSIM profile or no
     * such match the result is NOT_SUBSCRIBED. Example: installed [A, B] with stored A→0 and B→3
     * gives DEACTIVATED from B.
     */
    protected CompanionServiceStatus compareSecondaryDeviceIccidsTs43(){
        CompanionServiceStatus companionServiceStatus = CompanionServiceStatus.NOT_SUBSCRIBED;
        if(FlowManager.getsInfoManager().isEsimProfileExist()) {
            SubsLog.d("eSIM profile is exist");
            List<String> secondaryDeviceIccids = FlowManager.getsInfoManager().getSecondaryDeviceIccids();
            List<CompanionConfigurationTS43> esCompanionConfigurations = FlowManager.getsInfoManager().getEsCompanionConfigurationsTS43();

            for(String iccid : secondaryDeviceIccids){
                String iccidReplace = normalizedIccid(iccid);
                for(CompanionConfigurationTS43 companionConfigurationTS43 : esCompanionConfigurations){
                    if(iccidReplace.equals(normalizedIccid(companionConfigurationTS43.getIccid()))){
                        if(companionConfigurationTS43.getServiceStatus() == 1){ //already activated
                            SubsLog.d("Secondary device service is already activated");
                            companionServiceStatus = CompanionServiceStatus.ACTIVATED;
                            return companionServiceStatus;
                        }else if(companionConfigurationTS43.getServiceStatus() == 2){ //'activating' in progress
                            SubsLog.d("Secondary device service is activating");
                            companionServiceStatus = CompanionServiceStatus.ACTIVATING;
                            return companionServiceStatus;
                        }else if(companionConfigurationTS43.getServiceStatus() == 3){ //'deactivated'
                            SubsLog.d("Secondary device service is deactivated");
                            companionServiceStatus = CompanionServiceStatus.DEACTIVATED;
                            return companionServiceStatus;
                        }else if(companionConfigurationTS43.getServiceStatus() == 4){ //'deactivated no-reuse'
                            SubsLog.d("Secondary device service is deactivated no reuse");
                            FlowManager.getsInfoManager().addNoReUseIccid(iccid);
                            companionServiceStatus = CompanionServiceStatus.DEACTIVATED_NO_REUSE;
                            return companionServiceStatus;
                        }
                    }
                }
            }
            SubsLog.d("Installed Iccid is not found from ES");
        }else{
            SubsLog.d("No Installed Iccid");
        }
        return companionServiceStatus;
    }

    /**
     * Returns null when no eSIM profile exists. Otherwise it returns one entry per installed ICCID
     * in list order, each starting as NO_DATA and NOT_SUBSCRIBED with all features UNKNOWN. A
     * matching configuration first marks call forking, message sync and log sync NOT_SUPPORT. For
     * a "SharedNumber" service, each feature whose support flag equals 1 is then set to SUPPORT.
     * If several configurations match one ICCID, the last one decides.
     */
    @Override
    protected List<CheckServiceData> compareServiceConfiguration(){
        List<CheckServiceData> checkServiceDataList = null;
        if(FlowManager.getsInfoManager().isEsimProfileExist()) {
            SubsLog.d("eSIM profile is exist");

            checkServiceDataList = new ArrayList<>();

            List<String> secondaryDeviceIccids = FlowManager.getsInfoManager().getSecondaryDeviceIccids();
            List<CompanionConfigurationTS43> esCompanionConfigurations = FlowManager.getsInfoManager().getEsCompanionConfigurationsTS43();

            for(String iccid : secondaryDeviceIccids){
                CheckServiceData checkServiceData = CheckServiceData.builder()
                        .secondaryDeviceIccid(iccid)
                        .subscriptionStatus(SubscriptionStatus.NO_DATA)
                        .serviceStatus(ServiceStatus.NOT_SUBSCRIBED)
                        .callForkStatus(ServiceSupport.UNKNOWN)
                        .msgSyncStatus(ServiceSupport.UNKNOWN)
                        .logSyncStatus(ServiceSupport.UNKNOWN)
                        .build();

                String iccidReplace = normalizedIccid(iccid);
                // A null or empty configuration list leaves every entry at its defaults instead of
                // failing.
                if(esCompanionConfigurations != null && !esCompanionConfigurations.isEmpty()) {
                    for (CompanionConfigurationTS43 companionConfigurationTS43 : esCompanionConfigurations) {
                        if (iccidReplace.equals(normalizedIccid(companionConfigurationTS43.getIccid()))) {
                            checkServiceData.setCallForkStatus(ServiceSupport.NOT_SUPPORT);
                            checkServiceData.setMsgSyncStatus(ServiceSupport.NOT_SUPPORT);
                            checkServiceData.setLogSyncStatus(ServiceSupport.NOT_SUPPORT);
                            if("SharedNumber".equals(companionConfigurationTS43.getCompanionDeviceService())) {
                                if (FlowManager.getsInfoManager().getCallForkSupport() == 1)
                                    checkServiceData.setCallForkStatus(ServiceSupport.SUPPORT);
                                if (FlowManager.getsInfoManager().getMsgSyncSupport() == 1)
                                    checkServiceData.setMsgSyncStatus(ServiceSupport.SUPPORT);
                                if (FlowManager.getsInfoManager().getLogSyncSupport() == 1)
                                    checkServiceData.setLogSyncStatus(ServiceSupport.SUPPORT);
                            }
                            // Status values outside 1 to 4 keep the NO_DATA and NOT_SUBSCRIBED
                            // defaults, while the feature fields set above stay as set.
                            switch (companionConfigurationTS43.getServiceStatus()) {
                                case 1: //already activated
                                    checkServiceData.setSubscriptionStatus(SubscriptionStatus.ALREADY_SUBSCRIBED);
                                    checkServiceData.setServiceStatus(ServiceStatus.ACTIVATED);
                                    break;
                                case 2: //'activating' in progress
                                    checkServiceData.setSubscriptionStatus(SubscriptionStatus.ALREADY_SUBSCRIBED);
                                    checkServiceData.setServiceStatus(ServiceStatus.ACTIVATING);
                                    break;
                                case 3: //'deactivated'
                                    checkServiceData.setSubscriptionStatus(SubscriptionStatus.ALREADY_SUBSCRIBED);
                                    checkServiceData.setServiceStatus(ServiceStatus.DEACTIVATED);
                                    break;
                                case 4: //'deactivated no-reuse'
                                    checkServiceData.setSubscriptionStatus(SubscriptionStatus.NO_REUSE);
                                    checkServiceData.setServiceStatus(ServiceStatus.DEACTIVATED);
                                    break;
                            }
                        }
                    }
                }
                checkServiceDataList.add(checkServiceData);
            }

        }else{
            SubsLog.d("No Installed Iccid");
        }
        return checkServiceDataList;
    }

    /**
     * Removes each ICCID that compareSecondaryDeviceIccidsTs43 recorded under status 4 from the
     * installed companion ICCIDs, so requests built afterwards leave it out. It then calls
     * initNoReUseIccids.
     */
    protected void excludeDeactivatedNoReuseICCID(){
        List<String> noReuseIccids = FlowManager.getsInfoManager().getNoReUseIccids();
        for(String iccid : noReuseIccids){
            FlowManager.getsInfoManager().removeSecondaryDeviceIccid(iccid);
            SubsLog.d("no reuse ICCID is removed from installed ICCID list");
        }
        FlowManager.getsInfoManager().initNoReUseIccids();
    }

    /**
     * Turns one parameter list into one CompanionConfigurationTS43, stamped with the entitlement
     * server vendor, and adds it to the info manager's store. Absent fields default to an empty
     * ICCID, an empty service and status 0, which compareSecondaryDeviceIccidsTs43 skips. For a
     * repeated name the last value wins. An unknown name makes valueOf throw, and a non-numeric
     * status makes Integer.valueOf throw; neither is caught here.
     */
    @Override
    protected void fetchCompanionConfiguration(List<Rcc14Response.Parm> parms) {
        if (parms == null) {
            SubsLog.d("Empty CompanionConfiguration");
            return;
        }

        String iccid = "";
        String compDevService = "";
        int serviceStatus = 0;

        for (Rcc14Response.Parm parm : parms) {
            SubsLog.d("name=\"" + parm.getName() + "\" value=\"" + parm.getValue() + "\"");
            switch (com.samsung.android.esimmanager.subscription.flow.samsung.v1_11.FlowSamsung.ResponseParmTypes.valueOf(parm.getName())) {
                case ICCID:
                    iccid = parm.getValue();
                    break;
                case CompanionDeviceService:
                    compDevService = parm.getValue();
                    break;
                case ServiceStatus:
                    serviceStatus = Integer.valueOf(parm.getValue());
                    break;
            }
        }

        CompanionConfigurationTS43 companionConfiguration = CompanionConfigurationTS43.builder()
                .entitlementServerVendor(FlowManager.getsInfoManager().getEntitlementServerVendor())
                .iccid(iccid)
                .companionDeviceService(compDevService)
                .serviceStatus(serviceStatus)
                .build();
        FlowManager.getsInfoManager().addCompanionConfigurationTS43(companionConfiguration);
    }


    /**
     * Reads the characteristics nested in one companion configuration. Only DownloadInfo is used
     * and other known types are ignored, while an unknown type name makes valueOf throw.
     */
    private void fetchCompanionConfigurationCharacteristics(List<Rcc14Response.Characteristic> c) {
        if (c == null) {
            return;
        }

        for (Rcc14Response.Characteristic characteristic : c) {
            switch (com.samsung.android.esimmanager.subscription.flow.samsung.v1_11.FlowSamsung.CharacteristicTypes.valueOf(characteristic.getType())) {
                case DownloadInfo:
                    fetchDownloadInfo(characteristic.getParms());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A DownloadInfo at this level and one inside a companion configuration both go to
     * fetchDownloadInfo, which replaces mDownloadInfo, so the last one parsed wins. Each child of
     * CompanionConfigurations yields one stored configuration. Other known types fall through the
     * switch untouched.
     */
    @Override
    protected void fetchApplicationCharacteristics(List<Rcc14Response.Characteristic> c) {
        if (c == null) {
            return;
        }

        for (Rcc14Response.Characteristic characteristic : c) {
            switch (com.samsung.android.esimmanager.subscription.flow.samsung.v1_11.FlowSamsung.CharacteristicTypes.valueOf(characteristic.getType())) {
                case DownloadInfo:
                    fetchDownloadInfo(characteristic.getParms());
                    break;
                case CompanionConfigurations:
                    if(characteristic.getCharacteristics() != null) {
                        for (Rcc14Response.Characteristic c1 : characteristic.getCharacteristics()) {
                            fetchCompanionConfiguration(c1.getParms());
                            fetchCompanionConfigurationCharacteristics(c1.getCharacteristics());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * A null list clears mDownloadInfo, which sends the callbacks to their companion-status checks
     * instead of the download-info replies. Otherwise a fresh DownloadInfo replaces the old one.
     * Each parameter is handled in its own try, so an unknown name is logged and skipped without
     * stopping the rest.
     */
    @Override
    protected void fetchDownloadInfo(List<Rcc14Response.Parm> parms) {
        if (parms == null) {
            SubsLog.d("Empty DownloadInfo");
            mDownloadInfo = null;
            return;
        }

        mDownloadInfo = new DownloadInfo();

        for (Rcc14Response.Parm parm : parms) {
            // the activation code is a download credential and is kept out of the log
            SubsLog.d("name=\"" + parm.getName() + "\" value=\""
                    + ("ProfileActivationCode".equals(parm.getName()) ? "***" : parm.getValue()) + "\"");
            try {
                switch (com.samsung.android.esimmanager.subscription.flow.samsung.v1_11.FlowSamsung.ResponseParmTypes.valueOf(parm.getName())) {
                    case ProfileIccid:
                        mDownloadInfo.setProfileIccid(parm.getValue());
                        break;
                    case ProfileSmdpAddress:
                        String address = parm.getValue();
                        mDownloadInfo.setProfileSmdpAddress(address);
                        break;
                    case ProfileActivationCode:
                        try {
                            // The activation code is stored decoded from base64. If decoding
                            // throws IllegalArgumentException, the raw value is stored as given.
                            String code = StrUtils.base64ToString(parm.getValue());
                            mDownloadInfo.setActivationCode(code);
                        } catch (IllegalArgumentException e) {
                            SubsLog.e("activation code is not encoded in base64 format");
                            mDownloadInfo.setActivationCode(parm.getValue());
                        }
                        break;
                }
            } catch (Exception e) {
                SubsLog.e("unknown characteristic type : " + e.getMessage());
            }
        }
    }

    /**
     * Expects an ICCID already normalized by the caller, since only the installed ICCIDs are
     * normalized here. Returns true on the first match. The caller passes normalizedIccid of the
     * download info's profile ICCID.
     */
    private boolean isProfileReuseCase(String profileIccid) {
        List<String> secondaryDeviceIccids = FlowManager.getsInfoManager().getSecondaryDeviceIccids();
        for (int i = 0; i < secondaryDeviceIccids.size(); i++) {
            String iccidForComparison = normalizedIccid(secondaryDeviceIccids.get(i));
            if (profileIccid.equals(iccidForComparison)) {
                SubsLog.d("profile reuse case");
                return true;
            }
        }
        return false;
    }
}
