/*
 * Runs a three-request exchange with an entitlement server for the eSIM of a secondary device,
 * using Retrofit callbacks, with the device's EID, IMEI, ICCIDs and nickname read from
 * FlowManager's info manager. serviceEntitlementStatus checks the esim entitlement,
 * registeredDevices reads the eUICC state for that EID, and manageService requests the esim
 * service; each callback ends in one sendResponse call or in one more numbered message posted to
 * mFlowHandler so the flow carries on. Fields shared by the callbacks carry the flow between
 * requests: isPhase2 and mWebSheetInfo, set from the entitlement reply, choose how the later
 * replies are read; mCheckServiceDataList gathers per-ICCID results; isFailureCase decides whether
 * the web-sheet answer is a success or a failure. In phase 2 the flow ends in
 * sendWebViewDataToClient, which sends a JSON POST for a web sheet; in phase 1 it ends with status
 * codes worked out from eUICC states.
 */
package com.samsung.android.esimmanager.subscription.flow.ericsson;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.flow.ericsson.model.PreActivationWebSheetBody;
import com.samsung.android.esimmanager.subscription.flow.ericsson.model.WebSheetInfo;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.DeviceInstance;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.EsimDevice;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.Euicc;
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
import com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceData;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceType;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.HttpMethod;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ServiceStatus;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ServiceSupport;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.SubscriptionStatus;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * FlowEricssonEE.java
 * Manages ericsson server api flows - Webview case
 */
public class FlowEricssonEE extends FlowEricsson {

    /**
     * Per-ICCID results gathered across callbacks. It is cleared when registeredDevices builds its
     * request, and also when manageService builds its request unless the request is a one-number
     * check (7 with CHECK_ONE_NUMBER). It is sent with the success answers 1000 and 1003.
     */
    private List<CheckServiceData> mCheckServiceDataList;
    /**
     * Set only by the serviceEntitlementStatus callback, from the esim entitlement's web-sheet
     * pre-activation flag. Until that callback runs it is false, so registeredDevices and
     * manageService read their replies in the phase-1 way.
     */
    private boolean isPhase2;

    /**
     * The list starts empty and isFailureCase starts false. isPhase2 keeps its default of false
     * until an entitlement reply sets it.
     */
    public FlowEricssonEE(Context applicationContext, int operatorId, FlowManager flowManger) {
        super(applicationContext, operatorId, flowManger);

        isFailureCase = false;
        mCheckServiceDataList = new ArrayList<CheckServiceData>();
    }

    /**
     * Sends the entitlement-status request for the primary device, with the last stored token type
     * and the token for that type. It only enqueues the call; the callback below later picks the
     * phase and the next step.
     */
    @Override
    protected void serviceEntitlementStatus() {
        // Walks the returned list in order and acts on the first entry that decides anything:
        // message 1231 with code 1000, or one of the codes 1026, 1001, 1005, 1003 or 1111, which
        // go to errorHandle. Any other entry is skipped.
        Callback<List<ServiceEntitlementStatusResponse>> callback = new Callback<List<ServiceEntitlementStatusResponse>>() {
            @Override
            public void onResponse(Call<List<ServiceEntitlementStatusResponse>> call, Response<List<ServiceEntitlementStatusResponse>> response) {
                // A fresh error record is made for each reply. Its code starts as the HTTP status
                // and is then overwritten by each entry's response code and by the esim
                // entitlement status, so a failure reports the last value set.
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("serviceEntitlementStatus");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));
                try{
                    if(response.isSuccessful()){
                        SubsLog.d("ServiceEntitlementStatusResponse is successful");
                        List<ServiceEntitlementStatusResponse> serviceEntitlementStatusResponseList = response.body();
                        // A null body throws here and ends in the catch below, which answers 4001
                        // with the exception message.
                        for(ServiceEntitlementStatusResponse serviceEntitlementStatusResponse : serviceEntitlementStatusResponseList) {
                            SubsLog.d("MessageID : " + serviceEntitlementStatusResponse.getMessageId() + " ResponseCode  : " + serviceEntitlementStatusResponse.getResponseCode());
                            mEsErrorCode.setErrCode(String.valueOf(serviceEntitlementStatusResponse.getResponseCode()));
                            // Both checks must hold. An entry with code 1000 but a different
                            // message ID is passed over and the loop moves to the next entry.
                            if(serviceEntitlementStatusResponse.getResponseCode() == 1000 && serviceEntitlementStatusResponse.getMessageId() == 1231) {
                                List<ServiceEntitlement> serviceEntitlementList = serviceEntitlementStatusResponse.getServiceEntitlements();


                                // When the 1231 entry has no entitlement list, nothing is sent
                                // here. The loop goes on, and if no other entry decides, the
                                // no-message-ID failure further down is sent.
                                if(serviceEntitlementList != null) {
                                    // Message 12 is posted before the entitlements are examined,
                                    // so it goes out even when the esim entitlement later turns
                                    // out not to be entitled and 3010 is sent.
                                    if (serviceEntitlementStatusResponse.isEnableNotifications()) {
                                        mFlowHandler.sendEmptyMessage(12);
                                    }

                                    for (ServiceEntitlement serviceEntitlement : serviceEntitlementList) {
                                        // Only the entitlement named esim counts. equals is called
                                        // on the name, so a null name throws and ends in the 4001
                                        // catch path.
                                        if(serviceEntitlement.getServiceName().equals("esim")) {

                                            mEsErrorCode.setErrCode(String.valueOf(serviceEntitlement.getEntitlementStatus()));
                                            // Stored in the shared field whatever its value,
                                            // before the 1000/1047 check runs.
                                            mServiceEntitlementStatusResponseCode = serviceEntitlement.getEntitlementStatus();
                                            // Statuses 1000 and 1047 are both accepted. An esim
                                            // entry with any other status lets the loop go on to
                                            // later entitlements, and if none is accepted the 3010
                                            // failure below is sent.
                                            if(serviceEntitlement.getEntitlementStatus() == 1000 || serviceEntitlement.getEntitlementStatus() == 1047) {
                                                SubsLog.d("eSIM ServiceEntitlementStatus is entitled");

                                                // The pre-activation flag picks the phase. When it
                                                // is true, the flag and the pre-activation,
                                                // management and terms URLs are kept in
                                                // mWebSheetInfo for registeredDevices and
                                                // sendWebViewDataToClient to use later. When it is
                                                // false, mWebSheetInfo is cleared to null.
                                                if(serviceEntitlement.isWebSheetPreActivation()) {
                                                    SubsLog.d("EE phase2");

                                                   isPhase2 = true;

                                                    mWebSheetInfo = WebSheetInfo.builder()
                                                            .webSheetPreActivation(serviceEntitlement.isWebSheetPreActivation())
                                                            .webSheetPreActivationUrl(serviceEntitlement.getWebsheetPreActivationUrl())
                                                            .managementWebSheetUrl(serviceEntitlement.getManagementWebsheetUrl())
                                                            .tcUrl(serviceEntitlement.getTcUrl())
                                                            .build();
                                                } else {
                                                    SubsLog.d("EE phase1");
                                                    isPhase2 = false;
                                                    mWebSheetInfo = null;
                                                }

                                                // The pending UI request picks the next step.
                                                // Request 9 is answered at once with success 3011.
                                                // Request 14 goes on only when the management web
                                                // sheet is allowed. Any other request posts message
                                                // 19.
                                                switch (mUIMediatorRequest) {
                                                    case 9:
                                                        sendResponse(OperationResult.SUCCESS, 3011, null, null, null, null);
                                                        break;
                                                    case 14:
                                                        // Without the management web-sheet flag, request 14
                                                        // fails with 4001 and the current error record,
                                                        // whose code then holds the entitlement status.
                                                        if(serviceEntitlement.isManagementWebsheet()) {
                                                            mFlowHandler.sendEmptyMessage(19);
                                                        } else {
                                                            sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                                                        }
                                                        break;
                                                    default:
                                                        mFlowHandler.sendEmptyMessage(19);
                                                }
                                                // This return also leaves the outer loop, so once an
                                                // accepted esim entitlement is found, every later
                                                // entry in the reply is ignored.
                                                return;
                                            }
                                        }
                                    }
                                    // Reached when no entitlement in the 1231 entry is an accepted
                                    // esim one, and also when the list is empty. The error code
                                    // then holds the last value set: the esim status if an esim
                                    // entry was seen, otherwise the entry's response code.
                                    SubsLog.d("eSIM ServiceEntitlementStatus is not entitled");
                                    sendResponse(OperationResult.FAIL, 3010, null, null, null, mEsErrorCode);
                                    return;
                                }
                            } else if(serviceEntitlementStatusResponse.getResponseCode() == 1026 ||
                                    serviceEntitlementStatusResponse.getResponseCode() == 1001 ||
                                    serviceEntitlementStatusResponse.getResponseCode() == 1005 ||
                                    serviceEntitlementStatusResponse.getResponseCode() == 1003 ||
                                    serviceEntitlementStatusResponse.getResponseCode() == 1111){
                                // errorHandle receives the API name, the call, this callback, the
                                // raw response and the error record, whose code is this entry's
                                // response code. What follows is decided there.
                                errorHandle("serviceEntitlementStatus", call, this, response, mEsErrorCode);
                                return;
                            }
                        }
                        // The code is cleared so that the failure does not report the HTTP status
                        // or the response code of whichever entry was checked last.
                        mEsErrorCode.setErrCode(null);
                        mEsErrorCode.setErrString("there is no message ID in the response");
                        sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        // Reached only if no list entry gave an answer; a single 4001 response is
                        // sent with the message set.
                        return;
                    }else{
                        // A non-2xx HTTP status fails with 4001, and the error code is the HTTP
                        // status set at the top of the callback.
                        SubsLog.d("ServiceEntitlementStatus Request failed");
                        sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        return;
                    }
                }catch (Exception e){
                    // Any exception while reading the body ends the request with 4001 and the
                    // exception text, for example a null body, a null list element or a null
                    // service name.
                    SubsLog.d("ServiceEntitlementStatus Response is not correct : " + e.getMessage());
                    mEsErrorCode.setErrString(e.getMessage());
                    sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                    return;
                }
            }

            // Retrofit calls this when no HTTP response was read, so there is no status code. Only
            // the message of the throwable is recorded, and 4001 is sent.
            @Override
            public void onFailure(Call<List<ServiceEntitlementStatusResponse>> call, Throwable t) {
                SubsLog.d("The Ericsson server connection failed");
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("serviceEntitlementStatus");
                mEsErrorCode.setErrString(t.getMessage());
                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                return;
            }
        };

        // If building or enqueuing the request throws, the failure is reported at once with 5000,
        // which keeps local failures apart from server-side failures (4001).
        try {
            List<RequestBase> request = ServiceEntitlementStatusRequest.make(
                    PreferenceHelper.getLastTokenType(),
                    getToken(PreferenceHelper.getLastTokenType()),
                    FlowManager.getsInfoManager().getPrimaryDeviceId());

            // The call is asynchronous. This method returns before any answer exists, and every
            // response comes from the callback above.
            mRestService.asyncServiceEntitlementStatus(request, callback);
        } catch (Exception e) {
            SubsLog.d("ServiceEntitlementStatusRequest is not valid : " + e.getMessage());
            mEsErrorCode = new EsErrorCode();

            mEsErrorCode.setApiName("serviceEntitlementStatus");
            mEsErrorCode.setErrString(e.getMessage());
            sendResponse(OperationResult.FAIL, 5000, null, null, null, mEsErrorCode);
        }
    }

    /**
     * Asks which devices are registered for the primary device, limited to the secondary EID, and
     * then judges the eSIM state. In phase 2 it works on the service instances that match that
     * EID; in phase 1 it uses a single folded eUICC state.
     */
    @Override
    protected void registeredDevices() {
        Callback<List<RegisteredDevicesResponse>> callback =new Callback<List<RegisteredDevicesResponse>>() {
            @Override
            public void onResponse(Call<List<RegisteredDevicesResponse>> call, Response<List<RegisteredDevicesResponse>> response) {
                // Same error-record scheme as the entitlement reply: the HTTP status first, then
                // each entry's response code.
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("registeredDevices");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));
                try{

                    SubsLog.d("registeredDevices() - state : " + mFlowHandler.getState());
                    if(response.isSuccessful()){
                        SubsLog.d("RegisteredDevicesResponse is successful");
                        List<RegisteredDevicesResponse> registeredDevicesResponseList = response.body();
                        for(RegisteredDevicesResponse registeredDevicesResponse : registeredDevicesResponseList) {
                            SubsLog.d("MessageID : " + registeredDevicesResponse.getMessageId() + " ResponseCode  : " + registeredDevicesResponse.getResponseCode());
                            mEsErrorCode.setErrCode(String.valueOf(registeredDevicesResponse.getResponseCode()));
                            // Only message 1232 with code 1000 is acted on. Other entries are
                            // skipped unless their code is one of the error codes handled below.
                            if(registeredDevicesResponse.getResponseCode() == 1000 && registeredDevicesResponse.getMessageId() == 1232) {

                                // isPhase2 comes from the entitlement reply handled earlier in
                                // this instance. In this branch the request ends with a response,
                                // with message 13, or with nothing if the request is not 7, 3 or
                                // 14.
                                if(isPhase2) {
                                    //serviceInstance for this EID
                                    List<ServiceInstance> serviceInstanceList = getServiceInstanceList(registeredDevicesResponse);

                                    // Only requests 7, 3 and 14 are handled here. For any other
                                    // request nothing is sent and the callback just returns.
                                    switch (mUIMediatorRequest) {

                                        case 7:
                                            // A one-number check answers from per-ICCID modes.
                                            // Every other check type first folds the instances
                                            // into a single eUICC state.
                                            if(mCheckServiceType == CheckServiceType.CHECK_ONE_NUMBER) {
                                                checkOneNumberResult2(serviceInstanceList);
                                            } else {
                                                if(serviceInstanceList != null && !serviceInstanceList.isEmpty()) {
                                                    // Besides returning a state, getEuiccState adds an
                                                    // entry to mCheckServiceDataList for each matched
                                                    // ICCID in state 1 or 2. The early success answers
                                                    // below send those entries.
                                                    int euiccState = getEuiccState(serviceInstanceList);
                                                    SubsLog.d("euiccState : " + euiccState);

                                                    // States 0, 4 and 5 set isFailureCase, so the web
                                                    // sheet later opens with a FAIL result. States 3 and
                                                    // -1 (no ICCID matched) clear it. States 1 and 2 end
                                                    // here with success 1000 and the collected list. Any
                                                    // other value leaves isFailureCase unchanged.
                                                    // Example: one instance in state 2 whose ICCID
                                                    // matches gives the list [ACTIVATING entry] and
                                                    // state 2, so 1000 is sent with that entry.
                                                    switch (euiccState) {

                                                        case 0:
                                                        case 4:
                                                        case 5:
                                                            isFailureCase = true;
                                                            SubsLog.d("send manageService for showing error page");
                                                            break;
                                                        case 3:
                                                            isFailureCase = false;
                                                            SubsLog.d("new subscription");
                                                            break;
                                                        case 1:
                                                            SubsLog.d("profile is already activated");
                                                            sendResponse(OperationResult.SUCCESS, 1000, null, null, mCheckServiceDataList, null);
                                                            return;
                                                        case 2:
                                                            SubsLog.d("profile is under activating");
                                                            sendResponse(OperationResult.SUCCESS, 1000, null, null, mCheckServiceDataList, null);
                                                            return;
                                                        case -1:
                                                            SubsLog.d("default state");
                                                            isFailureCase = false;
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                } else {
                                                    // With no instance for this EID, SERVICE_CONFIG
                                                    // counts as a failure case and
                                                    // SERVICE_CONFIG_OFFLINE does not. Any other check
                                                    // type keeps the isFailureCase value left from
                                                    // before.
                                                    if(mCheckServiceType == CheckServiceType.SERVICE_CONFIG) {
                                                        SubsLog.d("not found serviceInstance for this EID");
                                                        isFailureCase = true;
                                                    } else if (mCheckServiceType == CheckServiceType.SERVICE_CONFIG_OFFLINE) {
                                                        SubsLog.d("not found serviceInstance for this EID but not error case");
                                                        isFailureCase = false;
                                                    }
                                                }

                                                // mWebSheetInfo was built in phase 2, so it is
                                                // present here. If the pre-activation field is
                                                // missing, the request fails with 4001 instead of
                                                // posting message 13.
                                                if(mWebSheetInfo.hasWebSheetPreActivationField()) {
                                                    SubsLog.d("WebSheetPreActivationField is exist");
                                                    mFlowHandler.sendEmptyMessage(13);
                                                } else {
                                                    SubsLog.d("WebSheetPreActivationField is not exist");
                                                    sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                                                }
                                            }

                                            break;

                                        // Uses the same state rules as request 7, with different
                                        // success answers: 1005 for state 1 and 1007 for state 2,
                                        // sent without the list. Finding no instance is never a
                                        // failure case for this request.
                                        case 3:
                                            if(serviceInstanceList != null && !serviceInstanceList.isEmpty()) {
                                                int euiccState = getEuiccState(serviceInstanceList);
                                                SubsLog.d("euiccState : " + euiccState);

                                                switch (euiccState) {

                                                    case 0:
                                                    case 4:
                                                    case 5:
                                                        isFailureCase = true;
                                                        SubsLog.d("send manageService for showing error page");
                                                        break;
                                                    case 3:
                                                        isFailureCase = false;
                                                        SubsLog.d("new subscription");
                                                        break;
                                                    case 1:
                                                        SubsLog.d("profile is already activated");
                                                        sendResponse(OperationResult.SUCCESS, 1005, null, null, null, null);
                                                        return;
                                                    case 2:
                                                        SubsLog.d("profile is under activating");
                                                        sendResponse(OperationResult.SUCCESS, 1007, null, null, null, null);
                                                        return;
                                                    case -1:
                                                        SubsLog.d("default state");
                                                        isFailureCase = false;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } else {
                                                SubsLog.d("not found serviceInstance for this EID but not error case");
                                                isFailureCase = false;
                                            }

                                            if(mWebSheetInfo.hasWebSheetPreActivationField()) {
                                                SubsLog.d("WebSheetPreActivationField is exist");
                                                mFlowHandler.sendEmptyMessage(13);
                                            } else {
                                                SubsLog.d("WebSheetPreActivationField is not exist");
                                                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                                            }
                                            break;

                                        // Request 14 skips the state check. The management token
                                        // from this reply goes straight to the management web
                                        // sheet, and the request fails with 4001 if there is no
                                        // token.
                                        case 14:
                                            String managementToken = getMgmtToken(registeredDevicesResponse);
                                            if(managementToken != null) {
                                                sendWebViewDataToClient(managementToken);
                                            } else {
                                                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                                            }
                                            break;
                                    }
                                    // Phase-2 handling ends here for every request, so the phase-1
                                    // checks below never run in phase 2.
                                    return;
                                }

                                // Phase 1 folds every instance of this EID in the whole reply into
                                // one state, using the overload that does not touch
                                // mCheckServiceDataList.
                                int euiccState = FlowEricssonEE.this.getEuiccState(registeredDevicesResponse);
                                SubsLog.d("getEuiccState : " + euiccState);

                                // if euicc state == 0 or 4 -> wrong number case
                                if(euiccState == 0 || euiccState == 4) {
                                    // These two failures are sent for every request, before the
                                    // request switch is reached.
                                    sendResponse(OperationResult.FAIL, 4010, null, null, null, mEsErrorCode);
                                    return;
                                }

                                // if euicc state == 5 -> transfered case
                                if(euiccState == 5) {
                                    sendResponse(OperationResult.FAIL, 4020, null, null, null, mEsErrorCode);
                                    return;
                                }

                                // Only requests 3 and 7 continue. Any other request returns
                                // without a response.
                                switch (mUIMediatorRequest){

                                    case 3:

                                        // When the device lists no ICCIDs, getEuiccState cannot
                                        // match anything and returns -1, so the reply would fall
                                        // to the 4001 branch. This check comes first and answers
                                        // 6000 instead when this EID has a state-1 eUICC with an
                                        // ICCID.
                                        if(isFactoryResetCase(registeredDevicesResponse)) {
                                            SubsLog.d("Factory Reset case");
                                            sendResponse(OperationResult.FAIL, 6000, null, null, null, mEsErrorCode);
                                        } else if(euiccState == 3) {
                                            SubsLog.d("retry manageService for provisioning");
                                            mFlowHandler.sendEmptyMessage(13);
                                        } else if(euiccState == 1) {
                                            SubsLog.d("Already Activated");
                                            // mProvisioningRequired is cleared only for states 1
                                            // and 2. The state-3 branch and the failure branches
                                            // leave it as it was.
                                            mProvisioningRequired = false;
                                            sendResponse(OperationResult.SUCCESS, 1005, null, null, null, null);
                                        }else if(euiccState == 2){
                                            SubsLog.d("Already Activated");
                                            mProvisioningRequired = false;
                                            sendResponse(OperationResult.SUCCESS, 1007, null, null, null, null);
                                        } else {
                                            SubsLog.d("unexpected server response");
                                            sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                                        }

                                        break;

                                    // In phase 1 a one-number check answers straight from the
                                    // device list. Any other check type goes on by posting message
                                    // 13.
                                    case 7:
                                        if(mCheckServiceType == CheckServiceType.CHECK_ONE_NUMBER) {
                                            checkOneNumberResult(registeredDevicesResponse);
                                        } else {
                                            mFlowHandler.sendEmptyMessage(13);
                                        }
                                        break;
                                }
                                return;
                            } else if(registeredDevicesResponse.getResponseCode() == 1026 ||
                                    registeredDevicesResponse.getResponseCode() == 1001 ||
                                    registeredDevicesResponse.getResponseCode() == 1005 ||
                                    registeredDevicesResponse.getResponseCode() == 1003 ||
                                    registeredDevicesResponse.getResponseCode() == 1111){
                                errorHandle("registeredDevices", call, this, response, mEsErrorCode);
                                return;
                            }
                        }
                        // Cleared for the same reason as in the entitlement reply: no entry
                        // decided the outcome.
                        mEsErrorCode.setErrCode(null);
                        mEsErrorCode.setErrString("there is no message ID in the response");
                        sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        // Same as in serviceEntitlementStatus: a single 4001 response is sent with
                        // the message set.
                        return;
                    }else{
                        SubsLog.d("registeredDevices Request failed");
                        // The error code here is the HTTP status of the failed call.
                        sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        return;
                    }
                }catch (Exception e){
                    SubsLog.d("RegisteredDevices Response is not correct : " + e.getMessage());
                    mEsErrorCode.setErrString(e.getMessage());
                    sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                    return;
                }
            }



            @Override
            public void onFailure(Call<List<RegisteredDevicesResponse>> call, Throwable t) {
                SubsLog.d("The Ericsson server connection failed");
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("registeredDevices");
                mEsErrorCode.setErrString(t.getMessage());
                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                return;
            }
        };
        // Cleared before the request so that results from an earlier run do not mix in. In phase 2
        // the callback refills the list through getEuiccState or checkOneNumberResult2.
        try {
            mCheckServiceDataList.clear();

            // The secondary EID is wrapped in a one-element list. Its value is not checked before
            // sending.
            List<RequestBase> request = RegisteredDevicesRequest.make(
                    PreferenceHelper.getLastTokenType(),
                    getToken(PreferenceHelper.getLastTokenType()),
                    FlowManager.getsInfoManager().getPrimaryDeviceId(),
                    Arrays.asList(FlowManager.getsInfoManager().getSecondaryDeviceEid()));

            mRestService.asyncRegisteredDevices(request, callback);
        } catch (Exception e) {
            SubsLog.d("RegisteredDevicesRequest is not valid : " + e.getMessage());
            mEsErrorCode = new EsErrorCode();

            mEsErrorCode.setApiName("registeredDevices");
            mEsErrorCode.setErrString(e.getMessage());
            sendResponse(OperationResult.FAIL, 5000, null, null, null, mEsErrorCode);
        }
    }

    /**
     * Asks for the esim service (message 1233) for the secondary device, sending its EID, IMEI and
     * installed ICCIDs. The reply either opens a web sheet (phase 2) or gives a service state
     * (phase 1).
     */
    @Override
    protected void manageService() {
        Callback<List<ManageServiceResponse>> callback = new  Callback<List<ManageServiceResponse>>() {
            @Override
            public void onResponse(Call<List<ManageServiceResponse>> call, Response<List<ManageServiceResponse>> response) {
                // New error record per reply: the HTTP status first, then each entry's response
                // code.
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("manageService");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));
                try{
                    if(response.isSuccessful()){

                        SubsLog.d("ManageServiceResponse is successful");
                        List<ManageServiceResponse> manageServiceResponseList = response.body();
                        for(ManageServiceResponse manageServiceResponse : manageServiceResponseList) {
                            SubsLog.d("MessageID : " + manageServiceResponse.getMessageId() + " ResponseCode  : " + manageServiceResponse.getResponseCode());
                            mEsErrorCode.setErrCode(String.valueOf(manageServiceResponse.getResponseCode()));
                            // Only message 1233 is examined. Every path inside this branch
                            // returns, so the first 1233 entry always ends the callback.
                            if(manageServiceResponse.getMessageId() == 1233) {
                                if(isPhase2) {
                                    // Phase 2 treats 1000 and 1500 alike. Any other code falls
                                    // through to the shared code checks after the phase branches.
                                    if(manageServiceResponse.getResponseCode() == 1000 || manageServiceResponse.getResponseCode() == 1500){
                                        if (manageServiceResponse.hasWebSheetSessionToken()) {

                                            // For a service-config check (request 7, not a
                                            // one-number check) that is not a failure case, one
                                            // ACTIVATING entry (mode 3) is added for the first
                                            // ICCID. The list was cleared when this request was
                                            // built, so this entry is the only one. get(0) on an
                                            // empty list throws and ends in the 4001 catch path.
                                            if(mUIMediatorRequest == 7 && mCheckServiceType != CheckServiceType.CHECK_ONE_NUMBER && !isFailureCase) {
                                                int secondaryDeviceIccidNumber = 0;
                                                String secondaryDeviceIccid = FlowManager.getsInfoManager().getSecondaryDeviceIccids().get(secondaryDeviceIccidNumber);
                                                mCheckServiceDataList.add(setServiceData(3, secondaryDeviceIccid));
                                            }

                                            // The session token from this reply becomes the
                                            // web-sheet token, and the return skips the shared
                                            // code checks below.
                                            sendWebViewDataToClient(manageServiceResponse.getWebSheetSessionToken());
                                            return;
                                        } else {
                                            SubsLog.d("WebSheetSessionToken is not exist");
                                            sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                                            return;
                                        }
                                    }
                                } else {
                                    // In phase 1, code 1500 is a result only for request 7. Code
                                    // 1000 answers request 3 with 1005, or request 7 through
                                    // checkServiceConfigResult. Every other combination falls to
                                    // the code checks below.
                                    switch (manageServiceResponse.getResponseCode()){
                                        case 1500:
                                            if (mUIMediatorRequest == 7) {
                                                checkServiceConfigResult(manageServiceResponse);
                                                return;
                                            }
                                            break;
                                        case 1000:
                                            if(mUIMediatorRequest == 3){
                                                sendResponse(OperationResult.SUCCESS, 1005, null, null, null, null);
                                                return;
                                            }else if(mUIMediatorRequest == 7) {
                                                checkServiceConfigResult(manageServiceResponse);
                                                return;
                                            }
                                    }
                                }

                                // Reached in either phase when nothing above returned: 1055 fails
                                // as 4010, the listed codes go to errorHandle, and any other code
                                // fails as 4001. Example: phase 1, request 3, code 1500 ends in
                                // 4001.
                                if(manageServiceResponse.getResponseCode() == 1055) {
                                    sendResponse(OperationResult.FAIL, 4010, null, null, null, mEsErrorCode);
                                } else if(manageServiceResponse.getResponseCode() == 1026 ||
                                        manageServiceResponse.getResponseCode() == 1001 ||
                                        manageServiceResponse.getResponseCode() == 1005 ||
                                        manageServiceResponse.getResponseCode() == 1003 ||
                                        manageServiceResponse.getResponseCode() == 1111) {
                                    errorHandle("manageService", call, this, response, mEsErrorCode);
                                } else {
                                    sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                                }
                                return;
                            }
                        }
                        // A successful response that has no 1233 message is handled as a protocol
                        // error, answered with a single 4001 response with the message set.
                        mEsErrorCode.setErrCode(null);
                        mEsErrorCode.setErrString("there is no message ID in the response");
                        sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        return;

                    }else{
                        // The error code here is the HTTP status of the failed call.
                        SubsLog.d("ForWebSheet - ManageServiceRequest is failed");
                        sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        return;
                    }
                }catch (Exception e){
                    SubsLog.d("ForWebSheet - ManageService Response is not correct : " + e.getMessage());
                    mEsErrorCode.setErrString(e.getMessage());
                    sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                    return;
                }
            }

            @Override
            public void onFailure(Call<List<ManageServiceResponse>> call, Throwable t) {
                SubsLog.d("The Ericsson server connection failed");
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("manageService");
                mEsErrorCode.setErrString(t.getMessage());
                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                return;
            }
        };

        try {
            // The flag is logged and then set to false before each request is built.
            SubsLog.d("checkTCcase : " + mCheckTCcase);
            // The requested service item always names esim, with its boolean set to true.
            ServiceItem serviceItem = new ServiceItem("esim", true);
            // Cleared before the request so entries collected by registeredDevices do not get sent
            // again. The phase-2 success path adds its entry again in the callback. A one-number
            // check keeps its collected entries for the web sheet.
            if(!(mUIMediatorRequest == 7 && mCheckServiceType == CheckServiceType.CHECK_ONE_NUMBER)) {
                mCheckServiceDataList.clear();
            }

            mCheckTCcase = false;

            // 1233 is the message ID the callback looks for. The ICCIDs are first normalized (a
            // 20-character ICCID ending in F loses the F) and then passed through the parent's
            // filteredInstalledIccids.
            List<RequestBase> request = ManageServiceRequest.make(PreferenceHelper.getLastTokenType(),
                                                                    getToken(PreferenceHelper.getLastTokenType()),
                                                                     1233,
                                                                     FlowManager.getsInfoManager().getPrimaryDeviceId(),
                                                                     FlowManager.getsInfoManager().getSecondaryDeviceEid(),
                                                                     FlowManager.getsInfoManager().getSecondaryDeviceImei(),
                                                                     filteredInstalledIccids(normalizedIccids(FlowManager.getsInfoManager().getSecondaryDeviceIccids())),
                                                                     serviceItem);

            // As with the other requests, the answer arrives only through the callback above.
            mRestService.manageService(request, callback);

        } catch (Exception e) {
            SubsLog.d("ForWebSheet - ManageServiceRequest is not valid : " + e.getMessage());
            mEsErrorCode = new EsErrorCode();
            mEsErrorCode.setApiName("manageService");
            mEsErrorCode.setErrString(e.getMessage());
            sendResponse(OperationResult.FAIL, 5000, null, null, null, mEsErrorCode);
        }
    }


    /**
     * Turns a phase-1 manageService reply for request 7 into a check-service answer. States 0 and
     * 4 fail with 4010 and state 5 fails with 4020; otherwise a single entry for the first
     * secondary ICCID is sent with success 1000. It runs inside the callback's try, so any
     * exception here becomes 4001.
     */
    @Override
    protected void checkServiceConfigResult(ManageServiceResponse manageServiceResponse) {

        int euiccState = getEuiccState(manageServiceResponse);
        // if euicc state == 0 or 4 -> wrong number case
        if(euiccState == 0 || euiccState == 4) {
            sendResponse(OperationResult.FAIL, 4010, null, null, null, mEsErrorCode);

            return;
        }

        // if euicc state == 5 -> transfered case
        if(euiccState == 5) {
            sendResponse(OperationResult.FAIL, 4020, null, null, null, mEsErrorCode);
            return;
        }

        // for not one number case
        List<CheckServiceData> checkServiceDataList = new ArrayList<CheckServiceData>();
        int secondaryDeviceIccidNumber = 0;
        // Stays 0 for any code other than 1500 or 1000, and setServiceData then fills only the
        // ICCID and UNKNOWN support values. The callback above calls this only for 1500 and 1000.
        // Example: 1500 gives mode 3, meaning ALREADY_SUBSCRIBED and ACTIVATING.
        int checkServiceResponse = 0;
        // Only the first ICCID is reported, even when the device has several. An empty list throws
        // here.
        String secondaryDeviceIccid = FlowManager.getsInfoManager().getSecondaryDeviceIccids().get(secondaryDeviceIccidNumber);

        switch (manageServiceResponse.getResponseCode()){
            case 1500:
                checkServiceResponse = 3;
                break;
            case 1000:
                checkServiceResponse = 2;
                break;
        }

        checkServiceDataList.add(setServiceData(checkServiceResponse, secondaryDeviceIccid));
        sendResponse(OperationResult.SUCCESS, 1000, null, null, checkServiceDataList, null);

    }

    /**
     * True when some instance of the secondary EID has a state-1 eUICC with a non-empty ICCID
     * while the device's own ICCID list is null or empty. Example: server says state 1 with an
     * ICCID, device lists no ICCIDs, so this returns true. The check ignores which ICCID the
     * server reports.
     */
    private boolean isFactoryResetCase(RegisteredDevicesResponse registeredDevicesResponse) {

        List<DeviceInstance> deviceInstanceList = registeredDevicesResponse.getDeviceInfos();
        if(deviceInstanceList != null) {
            for (DeviceInstance deviceInstance : deviceInstanceList) {
                List<ServiceInstance> serviceInstanceList = deviceInstance.getServiceInstances();
                if(serviceInstanceList != null) {
                    for(ServiceInstance serviceInstance : serviceInstanceList) {
                        EsimDevice esimDevice = serviceInstance.getEsimDevice();
                        SubsLog.d("EsimDevice : " + esimDevice);
                        if(esimDevice != null) {
                            if(esimDevice.getEid().equals(FlowManager.getsInfoManager().getSecondaryDeviceEid())) {

                                Euicc euicc = esimDevice.getEuicc();
                                SubsLog.d("euicc state : " + euicc.getState());

                                // for factory reset case
                                if(euicc.getState() == 1
                                        && !TextUtils.isEmpty(euicc.getIccid())
                                        && (FlowManager.getsInfoManager().getSecondaryDeviceIccids() == null || FlowManager.getsInfoManager().getSecondaryDeviceIccids().isEmpty())) {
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
     * Collects every service instance whose eSIM device EID equals the secondary EID, across all
     * device entries. Instances with a null eSIM device are left out. The result is never null; it
     * is empty when nothing matches or when the device info is missing.
     */
    private List<ServiceInstance> getServiceInstanceList(RegisteredDevicesResponse registeredDevicesResponse) {

        List<DeviceInstance> deviceInstanceList = registeredDevicesResponse.getDeviceInfos();
        List<ServiceInstance> serviceInstanceList = new ArrayList<ServiceInstance>();

        if(deviceInstanceList != null) {
            for (DeviceInstance deviceInstance : deviceInstanceList) {
                List<ServiceInstance> serviceInstances = deviceInstance.getServiceInstances();
                if(serviceInstances != null) {
                    for(ServiceInstance serviceInstance : serviceInstances) {
                        EsimDevice esimDevice = serviceInstance.getEsimDevice();
                        if(esimDevice != null) {
                            if(esimDevice.getEid().equals(FlowManager.getsInfoManager().getSecondaryDeviceEid())) {
                                SubsLog.d("find serviceInstance for this EID");
                                serviceInstanceList.add(serviceInstance);
                            } else {
                                SubsLog.d("serviceInstance for different EID");
                            }
                        } else {
                            SubsLog.d("esimDevice is null");
                        }
                    }
                } else {
                    SubsLog.d("service-Instances is null");
                }
            }
        }else {
            SubsLog.d("no deviceInstances");
        }
        return serviceInstanceList;
    }

    /**
     * Folds matched instances into one state and records per-ICCID entries along the way. State 3
     * on any instance returns 3 at once; entries added before that point stay in the list.
     * Otherwise the state comes from instances whose ICCID equals a device ICCID, and the result
     * is -1 if none match.
     */
    private int getEuiccState(List<ServiceInstance> serviceInstanceList) {

        int euiccState = -1;
        for(ServiceInstance serviceInstance : serviceInstanceList) {
            // The instances come from getServiceInstanceList, which keeps only those with a
            // non-null eSIM device, so the device is not null-checked here.
            EsimDevice esimDevice = serviceInstance.getEsimDevice();
            SubsLog.d("EsimDevice : " + esimDevice);

            Euicc euicc = esimDevice.getEuicc();
            SubsLog.d("euicc state : " + euicc.getState());

            if(euicc.getState() == 3) {
                return 3;
            }

            String euiccIccid = euicc.getIccid();

            if (!TextUtils.isEmpty(euiccIccid) && FlowManager.getsInfoManager().getSecondaryDeviceIccids() != null) {
                for (String secondaryDeviceIccid : FlowManager.getsInfoManager().getSecondaryDeviceIccids()) {
                    // Only the device-side ICCID is normalized before the comparison; the server's
                    // ICCID is compared exactly as it arrives.
                    if(euiccIccid.equals(normalizedIccid(secondaryDeviceIccid))) {

                        SubsLog.d("matched euicc state : " + euicc.getState());
                        if(euicc.getState() == 1) {
                            // Every matching device ICCID adds one entry: state 1 adds mode 2 and
                            // state 2 adds mode 3. Other states add no entry but still update the
                            // result. Example: device ICCIDs [A, B], instance 1 in state 2 with
                            // ICCID B, then instance 2 in state 1 with ICCID A, gives entries (3,
                            // B) and (2, A) and a result of 1.
                            mCheckServiceDataList.add(setServiceData(2, secondaryDeviceIccid));
                        } else if (euicc.getState() == 2) {
                            mCheckServiceDataList.add(setServiceData(3, secondaryDeviceIccid));
                        }

                        // an activated state, once found, is kept
                        if(euiccState != 1) {
                            SubsLog.d("updated euicc state : " + euicc.getState());
                            euiccState = euicc.getState();
                        }
                    }
                }
            }
        }
        return euiccState;
    }

    /**
     * Phase-1 form over the whole reply. It filters by EID itself and skips null devices, follows
     * the same state rules as the list form, and adds nothing to mCheckServiceDataList. Example:
     * states 2 and then 1 on matching ICCIDs give 1; states 1 and then 2 also give 1.
     */
    private int getEuiccState(RegisteredDevicesResponse registeredDevicesResponse){
        List<DeviceInstance> deviceInstanceList = registeredDevicesResponse.getDeviceInfos();
        int euiccState = -1;
        if(deviceInstanceList != null) {
            for (DeviceInstance deviceInstance : deviceInstanceList) {
                List<ServiceInstance> serviceInstanceList = deviceInstance.getServiceInstances();
                if(serviceInstanceList != null) {
                    for(ServiceInstance serviceInstance : serviceInstanceList) {
                        EsimDevice esimDevice = serviceInstance.getEsimDevice();
                        SubsLog.d("EsimDevice : " + esimDevice);
                        if(esimDevice != null) {
                            if(esimDevice.getEid().equals(FlowManager.getsInfoManager().getSecondaryDeviceEid())) {

                                Euicc euicc = esimDevice.getEuicc();
                                SubsLog.d("euicc state : " + euicc.getState());

                                if(euicc.getState() == 3) {
                                    return 3;
                                }

                                String euiccIccid = euicc.getIccid();
                                if(!TextUtils.isEmpty(euiccIccid) && FlowManager.getsInfoManager().getSecondaryDeviceIccids() != null) {
                                    for (String secondaryDeviceIccid : FlowManager.getsInfoManager().getSecondaryDeviceIccids()) {
                                        if(euiccIccid.equals(normalizedIccid(secondaryDeviceIccid))) {

                                            // an activated state, once found, is kept
                                            if(euiccState != 1) {
                                                SubsLog.d("matched euicc state : " + euicc.getState());
                                                euiccState = euicc.getState();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return euiccState;
    }

    /**
     * Reads the single service instance of a manageService reply. The result is -1 when the device
     * is missing, belongs to another EID, or has an ICCID that matches none of the device's
     * ICCIDs.
     */
    private int getEuiccState(ManageServiceResponse manageServiceResponse) {
        EsimDevice esimDevice = manageServiceResponse.getServiceInstance().getEsimDevice();
        SubsLog.d("EsimDevice : " + esimDevice);

        int euiccState = -1;
        if(esimDevice != null) {
            if(esimDevice.getEid().equals(FlowManager.getsInfoManager().getSecondaryDeviceEid())) {

                Euicc euicc = esimDevice.getEuicc();
                SubsLog.d("euicc state : " + euicc.getState());

                if(euicc.getState() == 3) {
                    return 3;
                }

                String euiccIccid = euicc.getIccid();

                if(!TextUtils.isEmpty(euiccIccid) && FlowManager.getsInfoManager().getSecondaryDeviceIccids() != null) {
                    for (String secondaryDeviceIccid : FlowManager.getsInfoManager().getSecondaryDeviceIccids()) {
                        if(euiccIccid.equals(normalizedIccid(secondaryDeviceIccid))) {
                            // an activated state, once found, is kept
                            if(euiccState != 1) {
                                SubsLog.d("matched euicc state : " + euicc.getState());
                                euiccState = euicc.getState();
                            }
                        }
                    }
                }
            }
        }
        return euiccState;
    }


    /**
     * Phase-1 one-number answer. It builds a fresh list with one entry per device ICCID, in device
     * order, using the mode from checkOneNumberService, or 4 when the reply has no device info.
     * With no ICCID list at all it answers success 1013 and sends no list.
     */
    @Override
    protected void checkOneNumberResult(RegisteredDevicesResponse registeredDevicesResponse) {

        if(FlowManager.getsInfoManager().getSecondaryDeviceIccids() != null) {
            List<CheckServiceData> checkServiceDataList = new ArrayList<>();

            for (String secondaryDeviceIccidFromInfoManager : FlowManager.getsInfoManager().getSecondaryDeviceIccids()) {

                int checkServiceResponse = 4;
                // Mode 4 stands when the reply has no device entries, and setServiceData turns it
                // into NO_DATA and NOT_SUBSCRIBED.
                if(registeredDevicesResponse.getDeviceInfos() != null) {
                    checkServiceResponse = checkOneNumberService(registeredDevicesResponse.getDeviceInfos(), secondaryDeviceIccidFromInfoManager);
                    SubsLog.d("secondaryIccidFromInfoManager - " + secondaryDeviceIccidFromInfoManager + " mode: " + checkServiceResponse);
                }
                checkServiceDataList.add(setServiceData(checkServiceResponse, secondaryDeviceIccidFromInfoManager));
            }

            sendResponse(OperationResult.SUCCESS, 1000, null, null, checkServiceDataList, null);
        } else {
            sendResponse(OperationResult.SUCCESS, 1013, null, null, null, null);
        }
    }

    /**
     * Phase-2 one-number answer, built into the shared list. Each ICCID gets a mode from
     * checkOneNumberService2, or 5 when there are no instances. The final choice looks only at the
     * last ICCID's mode: success 1000 with the list if no failure was flagged and that mode is not
     * 6, otherwise message 13. Example: ICCIDs [A, B] with modes 2 and 6 give the list [(2, A),
     * (6, B)] and then message 13.
     */
    private void checkOneNumberResult2(List<ServiceInstance> serviceInstanceList) {

                 if(FlowManager.getsInfoManager().getSecondaryDeviceIccids() != null) {

                     int checkServiceResponse = -1;
                     for (String secondaryDeviceIccidFromInfoManager : FlowManager.getsInfoManager().getSecondaryDeviceIccids()) {

                         if(serviceInstanceList != null && !serviceInstanceList.isEmpty()) {
                             checkServiceResponse = checkOneNumberService2(serviceInstanceList, secondaryDeviceIccidFromInfoManager);
                         } else {
                             SubsLog.e("serviceInstanceList is null");
                             checkServiceResponse = 5;
                         }

                         // isFailureCase is only ever set to true here. A true value left over
                         // from earlier in the flow therefore also leads to message 13.
                         if(checkServiceResponse == 5) {
                             isFailureCase = true;
                         }

                         mCheckServiceDataList.add(setServiceData(checkServiceResponse, secondaryDeviceIccidFromInfoManager));
                     }

                     SubsLog.d("isFailureCase : " + isFailureCase + " mode : " + checkServiceResponse);
                     if(!isFailureCase && checkServiceResponse != 6) {
                         sendResponse(OperationResult.SUCCESS, 1000, null, null, mCheckServiceDataList, null);
                     } else {
                         mFlowHandler.sendEmptyMessage(13);
                     }

                 } else {
                    SubsLog.d("no installed profile");
                    sendResponse(OperationResult.SUCCESS, 1013, null, null, null, null);
                }
    }

    /**
     * Maps one device ICCID to a mode by scanning the instances of this EID, with 4 as the
     * default. State 3 anywhere returns 6. A state-5 instance with a different ICCID sets the
     * running mode to 6. A matching ICCID returns 0 or 1 (activation type 0, states 1 or 2), 2 or
     * 3 (type 1, states 1 or 2), or otherwise the running mode.
     */
    @Override
    protected int checkOneNumberService(List<DeviceInstance> deviceInstanceList, String secondaryDeviceIccid) {

        secondaryDeviceIccid = normalizedIccid(secondaryDeviceIccid);

        int mode = 4;

        for (DeviceInstance deviceInstance : deviceInstanceList) {
            if(deviceInstance.getServiceInstances() != null) {
                for (ServiceInstance serviceInstance : deviceInstance.getServiceInstances()) {
                    if(serviceInstance.getEsimDevice() != null) {
                        EsimDevice esimDeive = serviceInstance.getEsimDevice();
                        SubsLog.d("esimDevice - mode: " + esimDeive.getMode() + "- eid: " + esimDeive.getEid());
                        if(esimDeive.getEid().equals(FlowManager.getsInfoManager().getSecondaryDeviceEid())) {
                            if(esimDeive.getEuicc() != null) {
                                Euicc euicc = esimDeive.getEuicc();
                                int state = euicc.getState();
                                SubsLog.d("esimDeive - state: " + state);

                                String euiccIccid = euicc.getIccid();

                                // State 3 wins regardless of ICCID and ends the scan, even if a
                                // later instance would match.
                                if(state == 3) {
                                    return 6;
                                }

                                // Only changes the running value, so a later matching instance in
                                // state 1 or 2 still returns its own mode. Example: ICCID A; first
                                // instance state 5 with ICCID B sets 6; second instance type 1,
                                // state 2, ICCID A returns 3.
                                if(state == 5 && !secondaryDeviceIccid.equals(normalizedIccid(euiccIccid))) {
                                    SubsLog.d("transfer case");
                                    mode = 6;
                                }

                                if(secondaryDeviceIccid.equals(normalizedIccid(euiccIccid))) {

                                    Integer activationType = esimDeive.getMode();
                                    if(activationType.intValue() == 0) {
                                        if(state == 1) {
                                            return 0;
                                        } else if(state == 2)
                                            return 1;
                                    } else if (activationType.intValue() == 1) {
                                        if(state == 1) {
                                            return 2;
                                        } else if(state == 2)
                                            return 3;
                                    }
                                    return mode;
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
     * Phase-2 mapping for one ICCID. State 3 on any instance gives 6 at once. The first instance
     * whose ICCID matches gives 2 for state 1, 3 for state 2, 7 for state 5 and 5 for any other
     * state. With no match the result is 6.
     */
    private int checkOneNumberService2(List<ServiceInstance> serviceInstanceList, String secondaryDeviceIccid) {

        secondaryDeviceIccid = normalizedIccid(secondaryDeviceIccid);

        for(ServiceInstance serviceInstance : serviceInstanceList) {
            if(serviceInstance.getEsimDevice() != null) {
                EsimDevice esimDeive = serviceInstance.getEsimDevice();
                SubsLog.d("esimDevice - mode: " + esimDeive.getMode() + "- eid: " + esimDeive.getEid());
                if(esimDeive.getEid().equals(FlowManager.getsInfoManager().getSecondaryDeviceEid())) {
                    if(esimDeive.getEuicc() != null) {
                        Euicc euicc = esimDeive.getEuicc();
                        int state = euicc.getState();
                        SubsLog.d("esimDeive - state: " + state);

                        String euiccIccid = euicc.getIccid();

                        if(state == 3) {
                            return 6;
                        }

                        // Unlike the phase-1 mapping, a state-5 instance with a different ICCID is
                        // only logged and does not change the result.
                        if(state == 5 && !secondaryDeviceIccid.equals(normalizedIccid(euiccIccid))) {
                            SubsLog.d("transfer case");
                        }

                        if(secondaryDeviceIccid.equals(normalizedIccid(euiccIccid))) {
                            if(state == 1) {
                                return 2;
                            } else if(state == 2)
                                return 3;
                            else if(state == 5)
                                return 7;
                            else
                                return 5;
                        }
                    }
                }
            }
        }
        // No instance matched this ICCID, so the entry later comes out as NEED_TO_SUBSCRIBE, and
        // in checkOneNumberResult2 a final 6 leads to message 13.
        return 6;
    }


    /**
     * Builds one check-service entry from a mode. Mode 2 is ALREADY_SUBSCRIBED and ACTIVATED. Mode
     * 3 is ALREADY_SUBSCRIBED and ACTIVATING. Modes 4 and 5 are NO_DATA and NOT_SUBSCRIBED. Modes
     * 6 and 7 rebuild the entry as DEACTIVATED with NOT_SUPPORT and differ only in
     * NEED_TO_SUBSCRIBE versus NO_REUSE.
     */
    @Override
    protected CheckServiceData setServiceData(int response, String secondaryDeviceIccid) {

        // Base entry for modes that are not rebuilt. For modes with no branch, such as 0, 1 or -1,
        // it stays with only the ICCID and UNKNOWN support values, and subscription and service
        // status are never set.
        CheckServiceData data = CheckServiceData.builder()
                .callForkStatus(ServiceSupport.UNKNOWN)
                .logSyncStatus(ServiceSupport.UNKNOWN)
                .msgSyncStatus(ServiceSupport.UNKNOWN)
                .secondaryDeviceIccid(secondaryDeviceIccid)
                .build();

        if(response == 2) {
            data.setSubscriptionStatus(SubscriptionStatus.ALREADY_SUBSCRIBED);
            data.setServiceStatus(ServiceStatus.ACTIVATED);

            // Only mode 2 can report SUPPORT, and each feature is switched on separately when the
            // info manager's count for it is above 0. Example: call fork 1, message sync 0, log
            // sync 2 gives SUPPORT, UNKNOWN, SUPPORT.
            if(FlowManager.getsInfoManager().getCallForkSupport() > 0){
                data.setCallForkStatus(ServiceSupport.SUPPORT);
            }

            if(FlowManager.getsInfoManager().getMsgSyncSupport() > 0){
                data.setMsgSyncStatus(ServiceSupport.SUPPORT);
            }

            if(FlowManager.getsInfoManager().getLogSyncSupport() > 0){
                data.setLogSyncStatus(ServiceSupport.SUPPORT);
            }

        } else if (response == 3) {
            data.setSubscriptionStatus(SubscriptionStatus.ALREADY_SUBSCRIBED);
            data.setServiceStatus(ServiceStatus.ACTIVATING);

        } else if (response == 4 || response == 5) {
            data.setSubscriptionStatus(SubscriptionStatus.NO_DATA);
            data.setServiceStatus(ServiceStatus.NOT_SUBSCRIBED);

        } else if (response == 6) {
            data = CheckServiceData.builder()
                    .subscriptionStatus(SubscriptionStatus.NEED_TO_SUBSCRIBE)
                    .serviceStatus(ServiceStatus.DEACTIVATED)
                    .callForkStatus(ServiceSupport.NOT_SUPPORT)
                    .logSyncStatus(ServiceSupport.NOT_SUPPORT)
                    .msgSyncStatus(ServiceSupport.NOT_SUPPORT)
                    .secondaryDeviceIccid(secondaryDeviceIccid)
                    .build();
        } else if (response == 7) {
            data = CheckServiceData.builder()
                    .subscriptionStatus(SubscriptionStatus.NO_REUSE)
                    .serviceStatus(ServiceStatus.DEACTIVATED)
                    .callForkStatus(ServiceSupport.NOT_SUPPORT)
                    .logSyncStatus(ServiceSupport.NOT_SUPPORT)
                    .msgSyncStatus(ServiceSupport.NOT_SUPPORT)
                    .secondaryDeviceIccid(secondaryDeviceIccid)
                    .build();
        }

        return data;
    }


    /**
     * Removes a trailing padding F from 20-character ICCIDs, giving the first 19 characters. Null
     * or empty input gives null. Any other length, or a 20-character value without a final F, is
     * returned unchanged.
     */
    private String normalizedIccid(String secondaryIccid) {
        if(secondaryIccid == null || secondaryIccid.isEmpty()) {
            return null;
        }

        // Only exactly 20 characters are trimmed. A 19-character value ending in F is kept as it
        // is.
        if(secondaryIccid.length() != 20 ) {
            return secondaryIccid;
        }

        if(secondaryIccid.endsWith("F")) {
            SubsLog.d("remove last padding F");
            secondaryIccid = secondaryIccid.substring(0, 19);
        }
        return secondaryIccid;
    }


    /**
     * List form of the same trimming. It keeps order and size, returns null for a null list, and
     * keeps empty strings as they are instead of turning them into null.
     */
    private List<String> normalizedIccids (List<String> secondaryIccids) {
        if(secondaryIccids==null) {
            return null;
        }
        List<String> newSecondaryIccids = new ArrayList<String>();
        for(String secondaryIccid : secondaryIccids) {
            if(secondaryIccid.length() != 20 ) {
                newSecondaryIccids.add(secondaryIccid);
                continue;
            }
            if(secondaryIccid.endsWith("F")) {
                SubsLog.d("remove last padding F");
                secondaryIccid = secondaryIccid.substring(0, 19);
                newSecondaryIccids.add(secondaryIccid);
                continue;
            }
            newSecondaryIccids.add(secondaryIccid);
        }
        return newSecondaryIccids;
    }

    /**
     * Ends the web-sheet path. It builds a JSON POST from the token and the secondary device's
     * EID, IMEI, installed ICCIDs and nickname, and sends it under code 1003.
     */
    @Override
    protected void sendWebViewDataToClient(String managementToken) {
        HashMap<String, String> header = new HashMap<String, String>();
        // The request body is JSON and the web sheet is asked to answer in HTML.
        header.put("Content-type", "application/json");
        header.put("Accept", "text/html");

        // The ICCIDs here only pass through filteredInstalledIccids, without the F-padding
        // trimming applied in the manageService request.
        PreActivationWebSheetBody preActivationWebSheetBody = new PreActivationWebSheetBody(managementToken,
                FlowManager.getsInfoManager().getSecondaryDeviceEid(),
                FlowManager.getsInfoManager().getSecondaryDeviceImei(),
                filteredInstalledIccids(FlowManager.getsInfoManager().getSecondaryDeviceIccids()),
                FlowManager.getsInfoManager().getSecondaryDeviceNickName());

        // Gson turns the body object into the JSON string placed in the web view data.
        Gson gson = new Gson();
        String url = null;
        // Request 14 opens the management web sheet and every other request opens the
        // pre-activation web sheet. Both URLs come from mWebSheetInfo as stored by the entitlement
        // reply.
        if(mUIMediatorRequest == 14) {
            url = mWebSheetInfo.getManagementWebSheetUrl();
        } else {
            url = mWebSheetInfo.getWebSheetPreActivationUrl();
        }

        WebViewData webViewData = WebViewData.builder()
                .methodType(HttpMethod.POST)
                .headers(header)
                .url(url)
                .body(gson.toJson(preActivationWebSheetBody))
                .build();

        // Cleared on both result paths, before the answer is sent.
        mProvisioningRequired = false;

        // The same web view data is sent either way. isFailureCase switches the result to FAIL,
        // drops the check list and attaches the current error record; otherwise the collected list
        // goes with SUCCESS.
        sendResponse(isFailureCase ? OperationResult.FAIL : OperationResult.SUCCESS, 1003, webViewData, null, isFailureCase ? null : mCheckServiceDataList, isFailureCase ? mEsErrorCode : null);
    }
}
