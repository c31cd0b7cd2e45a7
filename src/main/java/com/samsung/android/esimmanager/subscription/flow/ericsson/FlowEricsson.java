/*
 * Runs one subscription flow against an entitlement server on a handler thread. Each public
 * request method records which UI request is active in mUIMediatorRequest and posts handler
 * message 18. The handler authenticates when no usable token is stored, then chains REST steps:
 * service entitlement status (10), registered devices (11), manage service (13) and push-token
 * registration (12). Each step's Retrofit callback scans the returned list for the response with
 * its expected message ID and then either posts the next message or ends the flow through
 * sendResponse. The steps share mWebSheetInfo, the cached entitlement code, mCheckTCcase and
 * mDownloadInfo, so the entitlement step must have succeeded before the later steps read them.
 */
package com.samsung.android.esimmanager.subscription.flow.ericsson;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.samsung.android.esimmanager.subscription.auth.AuthManager;
import com.samsung.android.esimmanager.subscription.auth.data.AuthResponse;
import com.samsung.android.esimmanager.subscription.auth.data.TokenType;
import com.samsung.android.esimmanager.subscription.flow.FlowBase;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.flow.ericsson.model.PreActivationWebSheetBody;
import com.samsung.android.esimmanager.subscription.flow.ericsson.model.WebSheetInfo;
import com.samsung.android.esimmanager.subscription.rest.ericsson.RestService;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.AuthorizeDeviceMessage;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.DeviceInstance;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.EapAkaTokenMessage;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.EsimDevice;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.Euicc;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ManagePushTokenRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ManagePushTokenResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ManageServiceRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ManageServiceResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.RegisteredDevicesRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.RegisteredDevicesResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.RequestBase;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ServiceEntitlement;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ServiceEntitlementStatusRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ServiceEntitlementStatusResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ServiceInstance;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ServiceItem;
import com.samsung.android.esimmanager.subscription.uimediator.message.ChangeSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckDownloadInfoRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckEligibleOnlyRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.RefreshPushTokenRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.Request;
import com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionRequest;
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
import com.samsung.android.esimmanager.util.StatefulHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Flow for one server family on top of FlowBase. Fields such as mFlowHandler, mAuthManager,
 * mEsErrorCode, mUIMediatorRequest, mDownloadInfo, mProvisioningRequired and mFlowRetryCount are
 * not declared here, so they come from the base class, and this class only assigns and reads them.
 */
public class FlowEricsson extends FlowBase {

    /**
     * Every REST call in this flow goes through this one instance. Message 18 may replace its base
     * URL per request, and cancel() also cancels through it.
     */
    protected RestService mRestService;
    /**
     * Last eSIM entitlement status reported by the server, 0 until one arrives. When it is 1000 or
     * 1047, message 18 and a successful authentication both skip the entitlement call and go
     * straight to message 19. Only init resets it.
     */
    protected int mServiceEntitlementStatusResponseCode;
    /**
     * Built only in serviceEntitlementStatus, from the first entitlement in the list. It is read
     * later by registeredDevices, makeTcWebViewData and sendWebViewDataToClient, so it stays null
     * until an entitlement response has been handled.
     */
    protected WebSheetInfo mWebSheetInfo;
    /**
     * One-shot flag. It is set when a start-subscription request was answered with a terms web
     * view, and manageService reads it to build the accepting ServiceItem and then clears it.
     */
    protected boolean mCheckTCcase;
    /**
     * Takes the looper from the flow manager's handler, so flow messages are handled on the same
     * thread as the manager's messages.
     */
    public FlowEricsson(Context context, int flowType, FlowManager flowManager) {
        super(context, flowType, flowManager);
        init(context, flowManager.getHandler().getLooper());
    }

    /**
     * The handler is created first because AuthManager is given it at construction. RestService
     * receives this flow. The remaining assignments reset the per-flow state.
     */
    public void init(Context context, Looper looper) {
        mFlowHandler = new FlowEricssonHandler(looper);
        mAuthManager = new AuthManager(context, mFlowHandler, mTelephonyManagerWrapper);
        mRestService = new RestService(this);
        mServiceEntitlementStatusResponseCode = 0;
        mDownloadInfo = null;
        mCheckTCcase = false;
        mProvisioningRequired = false;
    }

    @Override
    public void startSubscription(StartSubscriptionRequest request) {
        // The tag values set by these methods are what later callbacks switch on: 3 start
        // subscription, 7 check service status, 9 eligible only, 14 change subscription, 18 push
        // token and 22 download info.
        mUIMediatorRequest = 3;
        // The request travels in the message so that the handler can read its server address and
        // auth code on the handler thread.
        mFlowHandler.obtainMessage(18, request).sendToTarget();
    }

    @Override
    public void checkServiceStatus(CheckServiceStatusRequest request) {
        mUIMediatorRequest = 7;
        // Kept because registeredDevices branches on CHECK_ONE_NUMBER and manageService branches
        // on SERVICE_CONFIG_OFFLINE.
        mCheckServiceType = request.getType();
        SubsLog.d("CheckServiceType : "+mCheckServiceType.name());
        mFlowHandler.obtainMessage(18, request).sendToTarget();
    }

    @Override
    public void checkEligibleOnly(CheckEligibleOnlyRequest request) {
        mUIMediatorRequest = 9;
        mFlowHandler.obtainMessage(18, request).sendToTarget();
    }

    @Override
    public void checkDownloadInfo(CheckDownloadInfoRequest request) {
        // Answered at once with failure 5000. No handler message or server call is made, but the
        // tag is still recorded.
        mUIMediatorRequest = 22;
        SubsLog.d("not support this api");
        sendResponse(OperationResult.FAIL, 5000,
                null, null, null, null);
    }

    @Override
    public void changeSubscription(ChangeSubscriptionRequest request){
        mUIMediatorRequest = 14;
        mChangeSubscriptionType = request.getType();
        mFlowHandler.obtainMessage(18, request).sendToTarget();
    }

    @Override
    public void registerPushToken(RefreshPushTokenRequest request) {
        // A null request posts message 12 directly and leaves the previous tag in place.
        // managePushToken only reports to the UI when the tag is 18, so this path normally sends
        // no response.
        if(request == null) {
            mFlowHandler.sendEmptyMessage(12);
        } else {
            mUIMediatorRequest = 18;
            mFlowHandler.obtainMessage(18, request).sendToTarget();
        }
    }

    /**
     * Asks the server for entitlement status and decides the next step. If the eSIM service is
     * entitled, it moves to message 19, or answers directly for tags 14 and 9. Otherwise, or on
     * errors, it ends the flow with a failure code.
     */
    protected void serviceEntitlementStatus() {
        Callback<List<ServiceEntitlementStatusResponse>> callback = new Callback<List<ServiceEntitlementStatusResponse>>(){
            @Override
            public void onResponse(Call<List<ServiceEntitlementStatusResponse>> call, Response<List<ServiceEntitlementStatusResponse>> response) {
                // A new error record is made per response. Its code starts as the HTTP status and
                // is overwritten by each body response code and then by the eSIM entitlement
                // status, so a failure carries the most specific code seen.
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("serviceEntitlementStatus");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));
                try {
                    if (response.isSuccessful()) {
                        SubsLog.d("ServiceEntitlementStatusResponse is successful");
                        // A null body throws inside the loop and is caught below, which turns it
                        // into failure 4001.
                        for (ServiceEntitlementStatusResponse getData : response.body()) {
                            SubsLog.d("MessageID : " +  getData.getMessageId() + " ResponseCode  : " + getData.getResponseCode());
                            mEsErrorCode.setErrCode(String.valueOf(getData.getResponseCode()));
                            // Only the element with message ID 1231 and response code 1000 is
                            // acted on. Other elements are skipped unless they carry one of the
                            // error codes checked below.
                            if (getData.getResponseCode() == 1000 &&
                                    getData.getMessageId() == 1231) {
                                List<ServiceEntitlement> servicesEntitlementList = getData.getServiceEntitlements();
                                // A matching element without entitlements is skipped. If no other
                                // element matches, the flow ends in the missing-message-ID
                                // failure.
                                if (servicesEntitlementList == null) continue;
                                // When the server asks for notifications, push-token registration
                                // is queued as message 12 alongside the rest of this flow. Its own
                                // UI answer is sent only for tag 18.
                                if(getData.isEnableNotifications()) {
                                    mFlowHandler.sendEmptyMessage(12);
                                }
                                // Web sheet data always comes from the first entitlement, even
                                // when the eSIM entry is later in the list. An empty list throws
                                // here and ends in failure 4001.
                                mWebSheetInfo = WebSheetInfo.builder()
                                        .webSheetPreActivation(servicesEntitlementList.get(0).isWebSheetPreActivation())
                                        .webSheetPreActivationUrl(servicesEntitlementList.get(0).getWebsheetPreActivationUrl())
                                        .managementWebSheetUrl(servicesEntitlementList.get(0).getManagementWebsheetUrl())
                                        .tcUrl(servicesEntitlementList.get(0).getTcUrl())
                                        .build();

                                // Only entries named "esim" count. The first entitled one ends the
                                // method. A non-entitled one only records its status and the loop
                                // goes on, so a list whose eSIM entries are all non-entitled
                                // reaches failure 3010.
                                for(ServiceEntitlement serviceEntitlement : servicesEntitlementList) {
                                    if(serviceEntitlement.getServiceName().equals("esim")) {
                                        mEsErrorCode.setErrCode(String.valueOf(serviceEntitlement.getEntitlementStatus()));
                                        // Cached even when not entitled. For example, a stored
                                        // status of 1040 is neither 1000 nor 1047, so the next
                                        // message 18 calls this method again.
                                        mServiceEntitlementStatusResponseCode = serviceEntitlement.getEntitlementStatus();
                                        if (serviceEntitlement.getEntitlementStatus() == 1000 ||
                                            serviceEntitlement.getEntitlementStatus() == 1047) {
                                            SubsLog.d("eSIM ServiceEntitlementStatus is entitled");
                                            // Tag 14 goes on only if the first entitlement allows
                                            // a management web sheet. Tag 9 is answered with 3011
                                            // right away. Every other tag continues through
                                            // message 19.
                                            switch(mUIMediatorRequest){
                                                case 14:
                                                    if(servicesEntitlementList.get(0).isManagementWebsheet()) {
                                                        mFlowHandler.sendEmptyMessage(19);
                                                    } else {
                                                        sendResponse(OperationResult.FAIL, 4001,
                                                                null, null, null, mEsErrorCode);
                                                    }
                                                    break;
                                                case 9:
                                                    sendResponse(OperationResult.SUCCESS, 3011,
                                                            null, null, null, null);
                                                    break;
                                                default:
                                                    mFlowHandler.sendEmptyMessage(19);
                                                    break;
                                            }
                                            return;
                                        }
                                    }
                                }
                                SubsLog.d("eSIM ServiceEntitlementStatus is not entitled");
                                // Reached when no eSIM entry was entitled, including when none was
                                // present. The error code then holds the last eSIM status seen, or
                                // else 1000 from the body response.
                                sendResponse(OperationResult.FAIL, 3010,
                                        null, null, null, mEsErrorCode);
                                return;
                            }
                            else if (getData.getResponseCode() == 1026 || getData.getResponseCode() == 1001 ||
                                    getData.getResponseCode() == 1005 || getData.getResponseCode() == 1003 ||
                                    getData.getResponseCode() == 1111) {
                                // These server codes are handed to errorHandle. It either gives up
                                // with 4001 once the shared retry limit is reached or lets
                                // RestService handle the call again with this same callback.
                                errorHandle("serviceEntitlementStatus",call, this, response, mEsErrorCode);
                                return;
                            }
                        }
                        // No element matched, so no single code applies and the error code is
                        // cleared before failure 4001 is sent.
                        mEsErrorCode.setErrCode(null);
                        sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        SubsLog.d("there is no message ID in the response");
                    } else {
                        // Non-2xx HTTP reply. The error code still holds the HTTP status set at
                        // the top.
                        SubsLog.d("ServiceEntitlementStatus Request failed");
                        sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                    }
                } catch (Exception e) {
                    SubsLog.d(new StringBuilder().append("ServiceEntitlementStatus Response is not correct : ")
                            .append(e.getMessage()).toString());
                    // Covers nulls or unexpected shapes in the parsed body. The exception message
                    // is forwarded as the error string.
                    mEsErrorCode.setErrString(e.getMessage());
                    sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                }
            }
            @Override
            public void onFailure(Call<List<ServiceEntitlementStatusResponse>> call, Throwable t) {
                SubsLog.d("The Ericsson server connection failed");
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("serviceEntitlementStatus");
                mEsErrorCode.setErrString(t.getMessage());
                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
            }
        };
        try {
            // Token type and token object come from preferences through getToken, and the device
            // ID comes from the info manager. A failure while building the request reports 5000,
            // which keeps it apart from server-side failures (4001).
            mRestService.asyncServiceEntitlementStatus(ServiceEntitlementStatusRequest.make(
                    PreferenceHelper.getLastTokenType(),getToken(PreferenceHelper.getLastTokenType()),
                    FlowManager.getsInfoManager().getPrimaryDeviceId()), callback);
        } catch (Exception e) {
            SubsLog.d("ServiceEntitlementStatusRequest is not valid : "+e.getMessage());
            mEsErrorCode = new EsErrorCode();
            mEsErrorCode.setApiName("serviceEntitlementStatus");
            mEsErrorCode.setErrString(e.getMessage());
            sendResponse(OperationResult.FAIL, 5000, null, null, null, mEsErrorCode);
        }
    }

    /**
     * Turns the registered-device list into one CheckServiceData per secondary ICCID. For example,
     * with ICCIDs A and B, where A matches a device with no mode and eUICC state 1, A maps to mode
     * 2 (ACTIVATED) and B maps to mode 4 (NOT_SUBSCRIBED), and both are sent with 1000. A null
     * ICCID list is answered with 1013 and no data.
     */
    protected void checkOneNumberResult(RegisteredDevicesResponse getData) {
        List<CheckServiceData> checkServiceDatas = new ArrayList<>();
        if(FlowManager.getsInfoManager().getSecondaryDeviceIccids() == null) {
            sendResponse(OperationResult.SUCCESS, 1013,
                    null, null, null, null);
        } else {
            for (String iccid : FlowManager.getsInfoManager().getSecondaryDeviceIccids()) {
                // Stays 4 (not subscribed) when the server returned no device list at all.
                int mode = 4;
                if (getData.getDeviceInfos() != null) {
                    mode = checkOneNumberService(getData.getDeviceInfos(), iccid);
                    SubsLog.d("secondaryIccidFromInfoManager - " + iccid + " mode: " + mode);
                }
                checkServiceDatas.add((setServiceData(mode, iccid)));
            }
            sendResponse(OperationResult.SUCCESS, 1000,
                    null, null, checkServiceDatas, null);
        }
    }

    /**
     * Terms-and-conditions page opened with GET on the URL from the entitlement response. It needs
     * mWebSheetInfo to be set and carries no body.
     */
    private WebViewData makeTcWebViewData() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-type", "application/json");
        headers.put("Accept", "text/html");

        WebViewData tcWebviewData = WebViewData.builder()
                .methodType(HttpMethod.GET).headers(headers).url(mWebSheetInfo.getTcUrl()).build();

        return tcWebviewData;
    }

    /**
     * Fetches the devices registered for the secondary EID and chooses the outcome by tag. Start
     * subscription picks direct download, a pre-activation web sheet or terms. Change subscription
     * opens the management web sheet. Check service status builds the one-number result or moves
     * to manageService.
     */
    protected void registeredDevices(){
        Callback<List<RegisteredDevicesResponse>> callback = new Callback<List<RegisteredDevicesResponse>>(){
            @Override
            public void onResponse(Call<List<RegisteredDevicesResponse>> call, Response<List<RegisteredDevicesResponse>> response) {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("registeredDevices");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));
                try {
                    SubsLog.d("registeredDevices() - state : " + mFlowHandler.getState());

                    if (response.isSuccessful()) {
                        SubsLog.d("RegisteredDevicesResponse is successful");
                        // Like the entitlement callback, only message ID 1232 with code 1000 is
                        // acted on, and the error code tracks the last body code seen.
                        for (RegisteredDevicesResponse getData : response.body()) {
                            SubsLog.d("MessageID : " + getData.getMessageId() + " ResponseCode  : " + getData.getResponseCode());
                            mEsErrorCode.setErrCode(String.valueOf(getData.getResponseCode()));
                            if (getData.getResponseCode() == 1000  &&
                                    getData.getMessageId() == 1232) {
                                switch(mUIMediatorRequest){
                                    // Direct download wins. If the server already holds an SM-DP
                                    // address for this EID, the answer is 1004 with mDownloadInfo.
                                    // If not, a pre-activation web sheet field leads to
                                    // manageService. Failing that, a terms URL leads to 1006 and
                                    // sets the flags that make the next manageService accept
                                    // terms.
                                    case 3:
                                        if(!handleDownloadInfo(getData)) {
                                            if(mWebSheetInfo.hasWebSheetPreActivationField()){
                                                SubsLog.d("WebSheetPreActivationField is exist");
                                                mFlowHandler.sendEmptyMessage(13);
                                            } else if(mWebSheetInfo.hasTcUrl()) {
                                                SubsLog.d("TcUrl is exist");
                                                mCheckTCcase = true;
                                                // Marks that provisioning still has to happen after
                                                // the terms page. The direct-download and web-sheet
                                                // paths set this to false.
                                                mProvisioningRequired = true;
                                                sendResponse(OperationResult.SUCCESS, 1006,
                                                        makeTcWebViewData(), null, null, null);
                                            } else {
                                                SubsLog.d("unexpected server response");
                                                sendResponse(OperationResult.FAIL, 4001,
                                                        null, null, null, mEsErrorCode);
                                            }
                                        } else {
                                            mProvisioningRequired = false;
                                            sendResponse(OperationResult.SUCCESS, 1004,
                                                    null, mDownloadInfo, null, null);
                                        }
                                        break;
                                    case 14:
                                        // The management web sheet needs the token that the server
                                        // holds for the secondary EID. Without it the flow fails
                                        // with 4001.
                                        String mgmtToken = getMgmtToken(getData);
                                        if(mgmtToken != null) {
                                            sendWebViewDataToClient(mgmtToken);
                                        }  else {
                                            sendResponse(OperationResult.FAIL, 4001,
                                                    null, null, null, mEsErrorCode);
                                        }
                                        break;
                                    case 7:
                                        // A one-number check is answered from this device list
                                        // alone. Every other check type needs manageService, whose
                                        // answer is turned into data by checkServiceConfigResult.
                                        if(mCheckServiceType == CheckServiceType.CHECK_ONE_NUMBER) {
                                            checkOneNumberResult(getData);
                                        } else {
                                            mFlowHandler.sendEmptyMessage(13);
                                        }
                                        break;
                                }
                                // Tags with no case here, such as 9 or 18, return without sending
                                // any response.
                                return;
                            }
                            else if (getData.getResponseCode() == 1026 || getData.getResponseCode() == 1001 ||
                                    getData.getResponseCode() == 1005 || getData.getResponseCode() == 1003 ||
                                    getData.getResponseCode() == 1111) {
                                errorHandle("registeredDevices",call, this, response, mEsErrorCode);
                                return;
                            }
                        }
                        mEsErrorCode.setErrCode(null);
                        sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        SubsLog.d("there is no message ID in the response");
                    } else {
                        SubsLog.d("registeredDevices Request failed");
                        sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                    }
                } catch (Exception e) {
                    SubsLog.d(new StringBuilder().append("RegisteredDevices Response is not correct : ")
                            .append(e.getMessage()).toString());
                    mEsErrorCode.setErrString(e.getMessage());
                    sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                }
            }

            @Override
            public void onFailure(Call<List<RegisteredDevicesResponse>> call, Throwable t) {
                SubsLog.d("The Ericsson server connection failed");
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("registeredDevices");
                mEsErrorCode.setErrString(t.getMessage());
                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
            }
        };
        try {
            mRestService.asyncRegisteredDevices(RegisteredDevicesRequest.make(
                    PreferenceHelper.getLastTokenType(),getToken(PreferenceHelper.getLastTokenType()),
                    FlowManager.getsInfoManager().getPrimaryDeviceId(),
                    Arrays.asList(FlowManager.getsInfoManager().getSecondaryDeviceEid())),
                    callback);
        } catch (Exception e) {
            SubsLog.d("RegisteredDevicesRequest is not valid : "+e.getMessage());
            mEsErrorCode = new EsErrorCode();
            mEsErrorCode.setApiName("registeredDevices");
            mEsErrorCode.setErrString(e.getMessage());
            // As in the entitlement step, a request that cannot be built reports 5000 rather than
            // 4001.
            sendResponse(OperationResult.FAIL, 5000, null, null, null, mEsErrorCode);
        }
    }

    /**
     * Maps a manageService response to one CheckServiceData for the first secondary ICCID, taken
     * as stored without normalizing. Code 1000 gives mode 2 (activated) and 1500 gives mode 3
     * (activating). For example, 1500 yields ALREADY_SUBSCRIBED and ACTIVATING, with all feature
     * statuses UNKNOWN. manageService only calls this with 1000 or 1500, so the mode-0 default is
     * not reached from there.
     */
    protected void checkServiceConfigResult(ManageServiceResponse getData) {
        List<CheckServiceData> checkServiceDatas = new ArrayList<>();
        List<String> secondaryIccidFromInfoManager = FlowManager.getsInfoManager().getSecondaryDeviceIccids();
        int mode = 0;
        String iccid = secondaryIccidFromInfoManager.get(0);
        switch(getData.getResponseCode()) {
            case 1000:
                mode = 2;
                break;
            case 1500:
                mode = 3;
                break;
        }
        checkServiceDatas.add(setServiceData(mode, iccid));
        sendResponse(OperationResult.SUCCESS, 1000,
                null, null, checkServiceDatas, null);
    }
    /**
     * Walks every device and service instance and keeps the management token of the entry whose
     * EID equals the secondary device EID. The loop never breaks, so the last match wins. It
     * returns null when nothing matches or the device list is null.
     */
    protected String getMgmtToken(RegisteredDevicesResponse getData) {
        String mgmtToken = null;
        if(getData.getDeviceInfos() != null) {
            for(DeviceInstance deviceInstance: getData.getDeviceInfos()) {
                if(deviceInstance.getServiceInstances() != null) {
                    for(ServiceInstance serviceInstance: deviceInstance.getServiceInstances()) {
                        if(serviceInstance.getEsimDevice() != null) {
                            EsimDevice esimDevice = serviceInstance.getEsimDevice();
                            SubsLog.d("esimDevice - eid: "+esimDevice.getEid());
                            if(esimDevice.getEid().equals(FlowManager.getsInfoManager().getSecondaryDeviceEid())) {
                                mgmtToken = esimDevice.getMgmtToken();
                            }
                        }
                    }
                }
            }
        }
        return mgmtToken;
    }
    /**
     * Sends the secondary device's EID, IMEI and operator-filtered ICCIDs with message ID 1233. On
     * success, start subscription opens the pre-activation web sheet with the returned session
     * token, and service-status checks are turned into CheckServiceData.
     */
    protected void manageService() {
        Callback<List<ManageServiceResponse>> callback = new Callback<List<ManageServiceResponse>>(){
            @Override
            public void onResponse(Call<List<ManageServiceResponse>> call, Response<List<ManageServiceResponse>> response) {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("manageService");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));
                try{
                    if (response.isSuccessful()) {
                        SubsLog.d("ManageServiceResponse is successful");
                        for (ManageServiceResponse getData : response.body()) {
                            SubsLog.d("MessageID : " + getData.getMessageId() + " ResponseCode  : " + getData.getResponseCode());
                            mEsErrorCode.setErrCode(String.valueOf(getData.getResponseCode()));
                            if (getData.getMessageId() == 1233) {
                                // Codes 1000 and 1500 are both accepted. Start subscription still
                                // needs 1000 and a session token; otherwise it breaks out of the
                                // switch and the loop goes on, which ends in failure 4001 if
                                // nothing else returns. Tags other than 3 and 7 take the same
                                // path.
                                if (getData.getResponseCode() == 1000 || getData.getResponseCode() == 1500) {
                                    switch (mUIMediatorRequest) {
                                        case 3:
                                            if (getData.getResponseCode() == 1000 && getData.hasWebSheetSessionToken()) {
                                                sendWebViewDataToClient(getData.getWebSheetSessionToken());
                                                return;
                                            }
                                            break;
                                        case 7:
                                            checkServiceConfigResult(getData);
                                            return;
                                    }
                                } else if (getData.getResponseCode() == 1026 || getData.getResponseCode() == 1001 ||
                                        getData.getResponseCode() == 1005 || getData.getResponseCode() == 1003 ||
                                        getData.getResponseCode() == 1111) {
                                    errorHandle("manageService",call, this, response, mEsErrorCode);
                                    return;
                                }
                            }
                        }
                        mEsErrorCode.setErrCode(null);
                        sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        SubsLog.d("there is no message ID in the response");
                    } else {
                        SubsLog.d("ForWebSheet - ManageServiceRequest is failed");
                        sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                    }
                } catch (Exception e) {
                    SubsLog.d(new StringBuilder().append("ForWebSheet - ManageService Response is not correct : ")
                            .append(e.getMessage()).toString());
                    mEsErrorCode.setErrString(e.getMessage());
                    sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                }
            }

            @Override
            public void onFailure(Call<List<ManageServiceResponse>> call, Throwable t) {
                SubsLog.d("The Ericsson server connection failed");
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("manageService");
                mEsErrorCode.setErrString(t.getMessage());
                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
            }
        };
        try {
            // ICCIDs lose a trailing padding F only when the info manager asks for normalized
            // values. Either list is then narrowed to the operator's issuer prefixes.
            List<String> secondaryIccidFromInfoManager = new ArrayList<>();
            if (FlowManager.getsInfoManager().isNormalizedIccid()) {
                secondaryIccidFromInfoManager =
                        normalizedIccids(FlowManager.getsInfoManager().getSecondaryDeviceIccids());
            } else {
                secondaryIccidFromInfoManager = FlowManager.getsInfoManager().getSecondaryDeviceIccids();
            }
            ServiceItem serviceItem = null;
            SubsLog.d("checkTCcase : " + mCheckTCcase);
            // The accepting ServiceItem is used after a terms page was shown or for an offline
            // service-config check. The plain one is used otherwise.
            if(mCheckTCcase || mCheckServiceType == CheckServiceType.SERVICE_CONFIG_OFFLINE ) {
                serviceItem = new ServiceItem("esim", true);
            } else {
                serviceItem = new ServiceItem("esim");
            }
            // Cleared before the call, so the terms acceptance is sent with one request only.
            mCheckTCcase = false;

            mRestService.manageService(ManageServiceRequest.make(PreferenceHelper.getLastTokenType(),
                            getToken(PreferenceHelper.getLastTokenType()), 1233,
                            FlowManager.getsInfoManager().getPrimaryDeviceId(),
                            FlowManager.getsInfoManager().getSecondaryDeviceEid(),
                            FlowManager.getsInfoManager().getSecondaryDeviceImei(),
                            filteredInstalledIccids(secondaryIccidFromInfoManager),
                            serviceItem), callback);
        } catch (Exception e) {
            SubsLog.d("ForWebSheet - ManageServiceRequest is not valid : "+e.getMessage());
            mEsErrorCode = new EsErrorCode();
            mEsErrorCode.setApiName("manageService");
            mEsErrorCode.setErrString(e.getMessage());
            sendResponse(OperationResult.FAIL, 5000, null, null, null, mEsErrorCode);
        }
    }

    /**
     * Registers the push token under message ID 1200. On 1000 it stores the current primary
     * subscription ID as the previous one. Most failures clear that stored ID instead. UI
     * responses are mostly limited to tag 18 because this step also runs as a side effect of the
     * entitlement response during other requests.
     */
    private void managePushToken(String pushToken) {
        Callback<List<ManagePushTokenResponse>> callback = new Callback<List<ManagePushTokenResponse>>(){
            @Override
            public void onResponse(Call<List<ManagePushTokenResponse>> call, Response<List<ManagePushTokenResponse>> response) {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("managePushToken");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));
                if (response.isSuccessful()) {
                    SubsLog.d("ManagePushTokenResponse is successful");
                    for(ManagePushTokenResponse getData:response.body()){
                        SubsLog.d("MessageID : " + getData.getMessageId() + " ResponseCode  : " + getData.getResponseCode());
                        mEsErrorCode.setErrCode(String.valueOf(getData.getResponseCode()));
                        if(getData.getMessageId()==1200){
                            if(getData.getResponseCode()==1000){
                                // Records which subscription the token was registered for. Every
                                // failure path below stores null instead.
                                PreferenceHelper.putPrevSubscriptionId(FlowManager.getsInfoManager().getPrimarySubscriptionId());
                                if(mUIMediatorRequest == 18) {
                                    sendResponse(OperationResult.SUCCESS, 1000,
                                            null, null, null, null);
                                }
                                return;
                            } else if(getData.getResponseCode()== 1080){
                                // Code 1080 is not reported to the UI. It goes through message 20,
                                // which forwards message 16 to the flow manager's handler.
                                mFlowHandler.sendEmptyMessage(20);
                                return;
                            } else {
                                PreferenceHelper.putPrevSubscriptionId(null);
                                if(mUIMediatorRequest == 18) {
                                    sendResponse(OperationResult.FAIL, 4001,
                                            null, null, null, mEsErrorCode);
                                }
                                return;
                            }
                        }
                    }
                    mEsErrorCode.setErrCode(null);
                    // No element had message ID 1200, so the stored subscription ID is cleared and
                    // failure 4001 is sent.
                    PreferenceHelper.putPrevSubscriptionId(null);
                    sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                    SubsLog.d("there is no message ID in the response");
                } else {
                    PreferenceHelper.putPrevSubscriptionId(null);
                    if(mUIMediatorRequest == 18) {
                        sendResponse(OperationResult.FAIL, 4001,
                                null, null, null, mEsErrorCode);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ManagePushTokenResponse>> call, Throwable t) {
                PreferenceHelper.putPrevSubscriptionId(null);
                if(mUIMediatorRequest == 18) {
                    mEsErrorCode = new EsErrorCode();
                    mEsErrorCode.setApiName("managePushToken");
                    mEsErrorCode.setErrString(t.getMessage());
                    sendResponse(OperationResult.FAIL, 4001,
                            null, null, null, mEsErrorCode);
                }
            }
        };
        try {
            mRestService.asyncManagePushToken(ManagePushTokenRequest.make(
                    PreferenceHelper.getLastTokenType(),getToken(PreferenceHelper.getLastTokenType()),
                    1200, FlowManager.getsInfoManager().getPrimaryDeviceId(),
                    0, pushToken), callback);
        } catch (Exception e) {
            SubsLog.d("managePushTokenRequest is not valid : "+e.getMessage());
            // A request that cannot be built is reported, with 5000, only while the UI is waiting
            // on a push-token request.
            if(mUIMediatorRequest == 18) {
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("managePushToken");
                mEsErrorCode.setErrString(e.getMessage());
                sendResponse(OperationResult.FAIL, 5000, null, null, null, mEsErrorCode);
            }
        }
    }

    /**
     * Returns true at the first service instance whose eSIM device has the secondary EID, a valid
     * eUICC state and a non-null SM-DP FQDN, and fills mDownloadInfo as a side effect. It returns
     * false for a null response, no matching device, an invalid state or a missing FQDN, and then
     * mDownloadInfo is left untouched.
     */
    private boolean handleDownloadInfo(RegisteredDevicesResponse getData) {
        if(getData == null) return false;
        List<DeviceInstance> deviceInfos = getData.getDeviceInfos();
        if (deviceInfos != null) {
            for (DeviceInstance deviceInfo : deviceInfos) {
                List<ServiceInstance> serviceInstances = deviceInfo.getServiceInstances();
                if (serviceInstances != null) {
                    for (ServiceInstance serviceInstance : serviceInstances) {
                        EsimDevice esimDevice = serviceInstance.getEsimDevice();
                        SubsLog.d("handleDownloadInfo, EsimDevice : " + esimDevice);
                        if (esimDevice != null && esimDevice.getEid().equals(FlowManager.getsInfoManager().getSecondaryDeviceEid())) {
                            Euicc euicc = esimDevice.getEuicc();
                            if (euicc != null && euicc.isValidState()) {
                                SubsLog.d("handleDownloadInfo, euicc state : " + euicc.getState());
                                String smdpFqdn = euicc.getSmdpFqdn();
                                if (smdpFqdn != null) {
                                    mDownloadInfo = new DownloadInfo();
                                    String matchingId = euicc.getMatchingId();
                                    // With a matching ID the download is described by a full
                                    // activation code. With an empty or null one, only the SM-DP
                                    // address is set and no activation code is built.
                                    if (!TextUtils.isEmpty(matchingId)) {
                                        // activation code format: 1$<SM-DP+ address>$<matching ID>
                                        StringBuilder builder = new StringBuilder();
                                        builder.append("1").append("$")
                                                .append(smdpFqdn).append("$").append(matchingId);
                                        String activationCode = builder.toString();
                                        SubsLog.d("handleDownloadInfo, activation code is set");
                                        mDownloadInfo.setActivationCode(activationCode);
                                    } else {
                                        SubsLog.d("handleDownloadInfo, smdpFqdn : " + smdpFqdn);
                                        mDownloadInfo.setProfileSmdpAddress(smdpFqdn);
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a POST web view whose JSON body (made with Gson) carries the session token, secondary
     * EID, IMEI, filtered ICCIDs and device nickname. The URL depends on the tag: 3 uses the
     * pre-activation URL and 14 the management URL, and any other tag leaves it empty. The result
     * is sent as success 1003.
     */
    protected void sendWebViewDataToClient(String webSheetSessionToken) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-type", "application/json");
        headers.put("Accept", "text/html");

        List<String> secondaryIccidFromInfoManager = new ArrayList<>();
        if(FlowManager.getsInfoManager().isNormalizedIccid()) {
            secondaryIccidFromInfoManager =
                    normalizedIccids(FlowManager.getsInfoManager().getSecondaryDeviceIccids());
        } else {
            secondaryIccidFromInfoManager = FlowManager.getsInfoManager().getSecondaryDeviceIccids();
        }
        PreActivationWebSheetBody preActivationWebSheetBody = new PreActivationWebSheetBody (
                webSheetSessionToken,
                FlowManager.getsInfoManager().getSecondaryDeviceEid(),
                FlowManager.getsInfoManager().getSecondaryDeviceImei(),
                filteredInstalledIccids(secondaryIccidFromInfoManager),
                FlowManager.getsInfoManager().getSecondaryDeviceNickName());
        Gson g = new Gson();

        String url = "";
        if(mUIMediatorRequest == 3) {
            url = mWebSheetInfo.getWebSheetPreActivationUrl();
        } else if(mUIMediatorRequest == 14) {
            url = mWebSheetInfo.getManagementWebSheetUrl();
        }
        WebViewData webViewData = WebViewData.builder()
                .methodType(HttpMethod.POST).headers(headers).url(url).body(g.toJson(preActivationWebSheetBody)).build();
        // The web sheet takes over provisioning, so no further provisioning is flagged.
        mProvisioningRequired = false;
        sendResponse(OperationResult.SUCCESS, 1003,
                webViewData, null, null, null);
    }

    /**
     * The same stored auth-token JSON is parsed into a different class depending on the stored
     * type, which is compared with TokenType ordinals. Any other type returns null, and Gson also
     * returns null when the stored string is null.
     */
    protected RequestBase getToken(int type) {
        Gson g = new Gson();
        RequestBase accountInfo = null;
        if(type==TokenType.AUTH_TOKEN.ordinal()){
            accountInfo = g.fromJson(PreferenceHelper.getAuthToken(), EapAkaTokenMessage.class);
        } else if(type==TokenType.OAUTH_2.ordinal()){
            accountInfo = g.fromJson(PreferenceHelper.getAuthToken(), AuthorizeDeviceMessage.class);
        }
        return accountInfo;
    }

    /**
     * Maps the secondary device's eUICC entry for one ICCID to a mode for setServiceData. Both
     * sides are compared after padding removal. No mode, or mode 1: state 1 gives 2 and state 2
     * gives 3. Mode 0: state 1 gives 0 and state 2 gives 1. Any other state or mode gives 4. For
     * example, mode 0 with state 2 returns 1. The first matching ICCID decides; with no match the
     * result is 4.
     */
    protected int checkOneNumberService(List<DeviceInstance> deviceInfos, String str_iccid) {
        int mode = 4;
        str_iccid = normalizedIccid(str_iccid);
        for (DeviceInstance deviceInfo : deviceInfos) {
            if (deviceInfo.getServiceInstances() != null) {
                for (ServiceInstance serviceInstance : deviceInfo.getServiceInstances()) {
                    if (serviceInstance.getEsimDevice() != null) {
                        EsimDevice esimDevice = serviceInstance.getEsimDevice();
                        SubsLog.d("esimDevice - mode: " + esimDevice.getMode() + "- eid: " + esimDevice.getEid());
                        if (esimDevice.getEid().equals(FlowManager.getsInfoManager().getSecondaryDeviceEid())) {
                            if (esimDevice.getEuicc() != null) {
                                Euicc euicc = esimDevice.getEuicc();
                                int state = euicc.getState();
                                SubsLog.d("esimDeive - state: " + state);
                                if (str_iccid.equals(normalizedIccid(euicc.getIccid()))) {
                                    if(esimDevice.getMode() == null) {
                                        switch(state) {
                                            case 1:
                                                return 2;
                                            case 2:
                                                return 3;
                                        }
                                        return 4;
                                    }
                                    switch(esimDevice.getMode()) {
                                        case 0:
                                            switch(state) {
                                                case 1:
                                                    return 0;
                                                case 2:
                                                    return 1;
                                            }
                                            return 4;
                                        case 1:
                                            switch(state) {
                                                case 1:
                                                    return 2;
                                                case 2:
                                                    return 3;
                                            }
                                            return 4;
                                        default:
                                            return 4;
                                    }
                                } else {
                                    SubsLog.d("iccid is not matced");
                                }
                            }
                        }
                    }

                }
            }
        }
        return mode;
    }

    /**
     * Mode 2 is activated, with call-fork, message-sync and log-sync support turned on when the
     * info manager reports a positive count. Mode 3 is activating with unknown support. Mode 0 is
     * activated and mode 1 is activating, both with support marked NOT_SUPPORT. Mode 4 is NO_DATA
     * and NOT_SUBSCRIBED. Any other mode returns null.
     */
    protected CheckServiceData setServiceData(int mode, String secondaryIccidFromInfoManager ) {
        CheckServiceData checkServiceData = null;
        if(mode == 2) {
            checkServiceData = CheckServiceData.builder()
                    .subscriptionStatus(SubscriptionStatus.ALREADY_SUBSCRIBED)
                    .serviceStatus(ServiceStatus.ACTIVATED)
                    .callForkStatus(ServiceSupport.UNKNOWN)
                    .logSyncStatus(ServiceSupport.UNKNOWN)
                    .msgSyncStatus(ServiceSupport.UNKNOWN)
                    .secondaryDeviceIccid(secondaryIccidFromInfoManager)
                    .build();
            if(FlowManager.getsInfoManager().getCallForkSupport() > 0) {
                checkServiceData.setCallForkStatus(ServiceSupport.SUPPORT);
            }
            if(FlowManager.getsInfoManager().getMsgSyncSupport() > 0) {
                checkServiceData.setMsgSyncStatus(ServiceSupport.SUPPORT);            }
            if(FlowManager.getsInfoManager().getLogSyncSupport() > 0) {
                checkServiceData.setLogSyncStatus(ServiceSupport.SUPPORT);
            }
        } else if (mode == 3) {
            checkServiceData = CheckServiceData.builder()
                    .subscriptionStatus(SubscriptionStatus.ALREADY_SUBSCRIBED)
                    .serviceStatus(ServiceStatus.ACTIVATING)
                    .callForkStatus(ServiceSupport.UNKNOWN)
                    .logSyncStatus(ServiceSupport.UNKNOWN)
                    .msgSyncStatus(ServiceSupport.UNKNOWN)
                    .secondaryDeviceIccid(secondaryIccidFromInfoManager)
                    .build();
        } else if (mode == 0) {
            checkServiceData = CheckServiceData.builder()
                    .subscriptionStatus(SubscriptionStatus.ALREADY_SUBSCRIBED)
                    .serviceStatus(ServiceStatus.ACTIVATED)
                    .callForkStatus(ServiceSupport.NOT_SUPPORT)
                    .logSyncStatus(ServiceSupport.NOT_SUPPORT)
                    .msgSyncStatus(ServiceSupport.NOT_SUPPORT)
                    .secondaryDeviceIccid(secondaryIccidFromInfoManager)
                    .build();
        } else if (mode == 1) {
            checkServiceData = CheckServiceData.builder()
                    .subscriptionStatus(SubscriptionStatus.ALREADY_SUBSCRIBED)
                    .serviceStatus(ServiceStatus.ACTIVATING)
                    .callForkStatus(ServiceSupport.NOT_SUPPORT)
                    .logSyncStatus(ServiceSupport.NOT_SUPPORT)
                    .msgSyncStatus(ServiceSupport.NOT_SUPPORT)
                    .secondaryDeviceIccid(secondaryIccidFromInfoManager)
                    .build();
        } else if (mode == 4) {
            checkServiceData = CheckServiceData.builder()
                    .subscriptionStatus(SubscriptionStatus.NO_DATA)
                    .secondaryDeviceIccid(secondaryIccidFromInfoManager)
                    .serviceStatus(ServiceStatus.NOT_SUBSCRIBED)
                    .callForkStatus(ServiceSupport.UNKNOWN)
                    .logSyncStatus(ServiceSupport.UNKNOWN)
                    .msgSyncStatus(ServiceSupport.UNKNOWN)
                    .build();
        }
        return checkServiceData;
    }

    /**
     * Drops a trailing padding F from a 20-character ICCID, so 19 digits plus "F" become the 19
     * digits. The check is case-sensitive, so a lowercase "f" is kept, and a null or empty input
     * returns null.
     */
    private String normalizedIccid(String iccid) {
        if (iccid == null || iccid.isEmpty()) {
            return null;
        }
        if (iccid.length() == 20 && iccid.endsWith("F")) {
            SubsLog.d("remove last padding F");
            iccid = iccid.substring(0, 19);
        }
        return iccid;
    }

    /**
     * List form of the same padding removal, returning a new list in the same order. Unlike the
     * single-value form, empty strings are kept as they are rather than turned into null.
     */
    private List<String> normalizedIccids(List<String> iccids) {
        if (iccids == null) {
            return null;
        }

        List<String> result = new ArrayList<>();
        for (String iccid : iccids) {
            if(iccid.length() == 20 && iccid.endsWith("F")) {
                SubsLog.d("remove last padding F");
                result.add(iccid.substring(0,19));
            } else {
                result.add(iccid);
            }
        }
        return result;
    }

    /**
     * Keeps only ICCIDs that start with one of the operator's issuer identifier numbers, working
     * on a copy of the list. For example, with prefixes ["8901"], the list ["8901…", "8944…"]
     * keeps only the first entry. The input is returned unchanged when there is no operator info,
     * the list is null, or the prefix list is null or empty. Null entries fail startsWithAny and
     * are dropped.
     */
    protected List<String> filteredInstalledIccids(List<String> installedIccids) {
        List<String> imis = null;

        if (FlowManager.getsInfoManager().getOperatorInfo() != null) {
            imis = FlowManager.getsInfoManager().getOperatorInfo().getIssuerIdentifierNumbers();
        }

        if (installedIccids == null || imis == null || imis.isEmpty()) {
            return installedIccids;
        }

        // filtering : iccid starts with operator imi
        List<String> filteredIccids = new ArrayList<>(installedIccids);
        Iterator<String> i = filteredIccids.iterator();
        while (i.hasNext()) {
            String iccid = i.next();
            if (!StringUtils.startsWithAny(iccid, imis.toArray(new String[0]) )) {
                i.remove();
            }
        }
        return filteredIccids;
    }

    /**
     * mFlowRetryCount is shared by every API in this flow, so retries in one step count against
     * the others. At the limit the call is cancelled and the flow ends with 4001 and the given
     * error record. Below the limit, the call and its callback go to RestService.
     */
    protected void errorHandle(String apiName, Call call, Callback callback, Response response, EsErrorCode code) {
        mFlowRetryCount++;
        if(isRetryMaxCountReached()) {
            call.cancel();
            sendResponse(
                    OperationResult.FAIL,
                    4001,
                    null,
                    null,
                    null,
                    code);
        } else {
            mRestService.errorHandle(apiName, call, callback, response);
        }
    }

    /**
     * Runs every step of the flow on the looper given at init. Messages either start REST calls or
     * hand off to the next message, so the steps run one after another.
     */
    private class FlowEricssonHandler extends StatefulHandler {

        public FlowEricssonHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg){
            // The base handler sees each message before the switch. Its state is what
            // registeredDevices logs.
            super.handleMessage(msg);
            switch (msg.what) {
                // Entry point for all UI requests. The server address override is applied before
                // AuthManager is given the same RestService. A missing or malformed stored token
                // leads to authentication (message 0). A cached entitled status skips to 19, and
                // anything else starts with the entitlement check (10).
                case 18:
                    Request request = (Request) msg.obj;
                    SubsLog.d("hasEsAddress : "+request.hasEsAddress());
                    if(request.hasEsAddress()) {
                        mRestService.setBaseUrl(request.getEsAddress());
                    }
                    mAuthManager.setRestBase(mRestService);
                    String authToken = PreferenceHelper.getAuthToken();
                    if (TextUtils.isEmpty(authToken)) {
                        SubsLog.d("authToken is empty");
                        obtainMessage(0, request).sendToTarget();
                    } else if (!mAuthManager.isValidEapAkaTokenMessage(authToken)) {
                        SubsLog.d("invalid format");
                        obtainMessage(0, request).sendToTarget();
                    } else {
                        if (mServiceEntitlementStatusResponseCode == 1000 ||
                                mServiceEntitlementStatusResponseCode == 1047 ) {
                            sendEmptyMessage(19);
                        } else {
                            sendEmptyMessage(10);
                        }
                    }
                    break;
                // A request with an auth code exchanges it for an OAuth access token. Without one,
                // the default authentication runs.
                case 0:
                    Request tokenRequest = (Request) msg.obj;
                    if(tokenRequest.hasAuthCode()){
                        mAuthManager.requestOAuthAccessToken(tokenRequest.getAuthCode());
                    } else {
                        mAuthManager.requestAuthenticate();
                    }
                    break;
                // Authentication result. SUCCESS continues just like a request with a valid stored
                // token. WEB_VIEW_REQUIRED hands the login web view to the UI with 1001. The other
                // results end the flow with their own codes.
                case 1:
                    AuthResponse authResponse = (AuthResponse) msg.obj;
                    mEsErrorCode = authResponse.getEsErrorCode();
                    switch (authResponse.getResult()) {
                        case NOT_VALID_REQUEST:
                            sendResponse(OperationResult.FAIL, 5000,
                                    null, null, null, mEsErrorCode);
                            break;
                        case SUCCESS:
                            if (mServiceEntitlementStatusResponseCode == 1000 ||
                                    mServiceEntitlementStatusResponseCode == 1047) {
                                sendEmptyMessage(19);
                            } else {
                                sendEmptyMessage(10);
                            }
                            break;
                        case AUTH_FAIL:
                            sendResponse(OperationResult.FAIL, 3001,
                                    null, null, null, mEsErrorCode);
                            break;
                        case WEB_VIEW_REQUIRED:
                            sendResponse(OperationResult.SUCCESS, 1001,
                                    authResponse.getWebViewData(), null, null, null);
                            break;
                        case SERVER_FAIL:
                            sendResponse(OperationResult.FAIL, 4001,
                                    null, null, null, mEsErrorCode);
                            break;
                        case MOBILE_DATA_REQUIRED:
                            sendResponse(OperationResult.SUCCESS, 3002,
                                    null, null, null, null);
                            break;
                    }
                    break;
                case 12:
                    // Registration happens only when the push-token status is 2, using the token
                    // stored under the operator's sender ID. Otherwise nothing is sent, and a
                    // waiting tag-18 request gets no answer.
                    if(FlowManager.getsInfoManager().getPushTokenStatus() == 2) {
                        String senderID = FlowManager.getsInfoManager().getEsSenderId();
                        String pushToken = PreferenceHelper.getPushToken().get(senderID);
                        pushToken = StrUtils.stringToBase64(pushToken);
                        managePushToken(pushToken);
                    }
                    break;
                case 10:
                    serviceEntitlementStatus();
                    break;
                case 11:
                    registeredDevices();
                    break;
                case 13:
                    manageService();
                    break;
                case 19:
                    // entitlement confirmed: continue with the step the current UI request needs
                    int uiRequest = mUIMediatorRequest;
                    // Start, service-status and change requests all continue with the
                    // registered-device lookup. Tags not listed here, such as 22, end without a
                    // response.
                    if (uiRequest == 3 || uiRequest == 7 || uiRequest == 14) {
                        sendEmptyMessage(11);
                    } else if (uiRequest == 18) {
                        sendEmptyMessage(12);
                    } else if (uiRequest == 9) {
                        sendResponse(OperationResult.SUCCESS, 3011,
                                null, null, null, null);
                    }
                    break;
                case 20:
                    // Passes the push-token code 1080 from managePushToken up to the flow manager
                    // as its message 16.
                    mFlowManager.getHandler().sendEmptyMessage(16);
                    break;
            }
        }

    }

    @Override
    protected void cancel() {
        super.cancel();
        mRestService.cancel();
    }
}
