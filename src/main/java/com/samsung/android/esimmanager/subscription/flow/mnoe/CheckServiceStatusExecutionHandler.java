/*
 * Answers a request for the companion-service status of secondary devices tied to the terminal
 * SIM. createRequest builds a check-eligibility or acquire-configuration request from the terminal
 * and subscription ids and the secondary device's IMEI and model. handleMessage passes each
 * message to the superclass and then routes responses to onCheckEligibilityResponse and
 * onAcquireConfigurationResponse. Those handlers turn a response into a CheckServiceStatusResponse
 * posted to mFlowHandler as message 101 with arg1 8, and then send empty message 6 to this
 * handler. Once mExecutionState is CANCELED, late responses and every message except 6 are
 * dropped.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.esimmanager.EsimManagerHMConnection;
import com.samsung.android.esimmanager.subscription.TelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.AcquireConfigurationRequest;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.AcquireConfigurationResponse;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.CheckEligibilityRequest;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.CheckEligibilityResponse;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.ManageSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.Request;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.result.ActivationServiceStatus;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.result.CompanionAppEligibility;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.result.FeatureStatus;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.result.Result;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceData;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ServiceStatus;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ServiceSupport;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.SubscriptionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Runs on the given looper; results leave only through mFlowHandler, never as return values.
 */
public class CheckServiceStatusExecutionHandler extends ExecutionHandler {
    private static final String TAG = "CheckServiceStatus";
    /**
     * The caller's request, held for the whole execution: its IMEI, model and ICCID list feed the
     * requests, and its type is echoed in every response.
     */
    private CheckServiceStatusRequest mCheckServiceStatusRequest;

    protected CheckServiceStatusExecutionHandler(Context context, int simSlot, Looper looper,
            Handler flowHandler, CarrierConfig carrierConfig, CheckServiceStatusRequest request) {
        super(context, simSlot, looper, flowHandler, carrierConfig);
        mCheckServiceStatusRequest = request;
    }

    @Override
    protected Request createRequest(RequestType type) {
        // Identifiers are read from the terminal SIM slot before validation, so they are read even
        // when the request is then rejected.
        TelephonyManagerWrapper telephonyManagerWrapper =
                new TelephonyManagerWrapper(mContext, mTerminalSimSlotIndex);
        String terminalId = Util.getTerminalId(telephonyManagerWrapper);
        String sid = Util.getSubscriptionId(telephonyManagerWrapper);
        // The subscription id defaults to Util.getSubscriptionId and is replaced by the SIM serial
        // number when the carrier config names ICCID as its id type.
        if (mCarrierConfig.getSubscriptionIdType().equals(CarrierConfig.SubscriptionIdType.ICCID)) {
            sid = Util.getSimSerialNumber(telephonyManagerWrapper);
        }
        // Both request types need a valid IMEI and a non-empty ICCID list, although the list is
        // used only when matching acquire-configuration results; a rejected request posts FAIL
        // 5000 and returns null.
        if (!areValidParameters(mCheckServiceStatusRequest.getSecondaryDeviceImei())) {
            sendResult(OperationResult.FAIL, 5000,
                    new EsErrorCode("AcquireConfiguration", null, null));
            return null;
        }

        // A null list and an empty list are both rejected here.
        if (mCheckServiceStatusRequest.getSecondaryDeviceIccid() == null ||
                mCheckServiceStatusRequest.getSecondaryDeviceIccid().isEmpty()) {
            sendResult(OperationResult.FAIL, 5000,
                    new EsErrorCode("AcquireConfiguration", null, null));
            return null;
        }

        Request request = null;
        // Any other RequestType yields null without posting a result.
        switch (type) {
            case CHECK_ELIGIBILITY:
                request = new CheckEligibilityRequest(terminalId, sid, mTerminalSimSlotIndex,
                        mCheckServiceStatusRequest.getSecondaryDeviceImei(),
                        mCheckServiceStatusRequest.getSecondaryDeviceModel());
                break;
            case ACQUIRE_CONFIGURATION:
                request = new AcquireConfigurationRequest(terminalId, sid, mTerminalSimSlotIndex,
                        mCheckServiceStatusRequest.getSecondaryDeviceImei());
                break;
            default:
                break;
        }
        return request;
    }

    @Override
    protected void onCheckEligibilityResponse(CheckEligibilityResponse response) {
        // A response that arrives after cancellation is only logged; no result or message 6 is
        // sent, since the canceled execution is already being closed.
        if (this.mExecutionState == ExecutionState.CANCELED) {
            EsimManagerHMConnection.getInstance()
                    .eSIMlogging("error", TAG, "Response received after timeout. Ignore");
            return;
        }

        if (response == null) {
            EsimManagerHMConnection.getInstance()
                    .eSIMlogging("error", TAG, "Invalid response received");
            // FAIL 4001 with no server code, because there is no response to read one from.
            sendResult(OperationResult.FAIL, 4001,
                    new EsErrorCode("CheckEligibility", null, null));
            return;
        }

        int resultCode = response.getResult();
        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG,
                "Result: " + Result.get(resultCode));
        // A failed result is retried through retry(7) while shouldRetry allows; after that it
        // becomes FAIL 4001 carrying the raw code, so a result of 5 gives
        // EsErrorCode("CheckEligibility", "5", null).
        if (resultCode != Result.SUCCESS.getValue()) {
            if (shouldRetry()) {
                retry(7);
            } else {
                sendResult(OperationResult.FAIL, 4001, new EsErrorCode(
                        "CheckEligibility", String.valueOf(resultCode), null));
            }
            return;
        }

        // Success stops any retry still pending from an earlier failure, so the request is not
        // sent again.
        cancelRetry();

        int companionAppEligibility = response.getCompanionAppEligibility();
        EsimManagerHMConnection.getInstance()
                .eSIMlogging("info", TAG, "Companion app eligibility: "
                        + CompanionAppEligibility.get(companionAppEligibility));

        // An enabled device posts no result here; message 9 to this handler continues the flow.
        if (companionAppEligibility == CompanionAppEligibility.ENABLED.getValue()) {
            sendEmptyMessage(9);
        } else {
            // A device that is not enabled always fails with 3010; the only choice is whether web
            // view data can be attached.
            if (TextUtils.isEmpty(response.getNotEnabledUrl())) {
                sendResult(OperationResult.FAIL, 3010,
                        new EsErrorCode("CheckEligibility", null, null));
            } else {
                // This repeats sendResult by hand because sendResult has no way to pass
                // webViewData built from the not-enabled content type, URL and user data.
                mFlowHandler
                        .obtainMessage(101,
                                8,
                                0,
                                CheckServiceStatusResponse.builder()
                                        .result(OperationResult.FAIL)
                                        .resultCode(3010)
                                        .type(mCheckServiceStatusRequest.getType())
                                        .webViewData(buildWebViewData(response.getNotEnabledContentType(),
                                                response.getNotEnabledUrl(),
                                                response.getNotEnabledUserData()))
                                        .esErrorCode(new EsErrorCode("CheckEligibility",
                                                null, null))
                                        .build())
                        .sendToTarget();
                // Sent after the result is posted, as sendResult does.
                sendEmptyMessage(6);
            }
        }
    }

    @Override
    protected void onAcquireConfigurationResponse(AcquireConfigurationResponse response) {
        if (this.mExecutionState == ExecutionState.CANCELED) {
            EsimManagerHMConnection.getInstance()
                    .eSIMlogging("error", TAG, "Response received after timeout. Ignore");
            return;
        }

        if (response == null) {
            EsimManagerHMConnection.getInstance()
                    .eSIMlogging("error", TAG, "Invalid response received");
            sendResult(OperationResult.FAIL, 4001,
                    new EsErrorCode("AcquireConfiguration", null, null));
            return;
        }

        int resultCode = response.getResult();
        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG,
                "Result: " + Result.get(resultCode));
        // Unlike check-eligibility, a failed acquire-configuration result is not retried and goes
        // straight to FAIL 4001 with the raw code.
        if (resultCode != Result.SUCCESS.getValue()) {
            sendResult(OperationResult.FAIL, 4001, new EsErrorCode(
                    "AcquireConfiguration", String.valueOf(resultCode), null));
            return;
        }

        // Keys are the requested ICCIDs, so duplicates in the request yield one entry; HashMap
        // iteration order also means the output list need not follow the request order.
        HashMap<String, AcquireConfigurationResponse.CompanionConfiguration> companionConfigurations
                = getCompanionConfigurations(response);
        ArrayList<CheckServiceData> checkServiceDataList = new ArrayList<>();
        Iterator<String> it = companionConfigurations.keySet().iterator();
        while (it.hasNext()) {
            String iccid = it.next();
            AcquireConfigurationResponse.CompanionConfiguration companionConfiguration
                    = companionConfigurations.get(iccid);
            CheckServiceData checkServiceData = null;
            // One invalid configuration fails the whole answer with FAIL 4001 and drops every
            // entry already built for other ICCIDs.
            if (companionConfiguration != null) {
                checkServiceData = buildCheckServiceData(companionConfiguration);
                if (checkServiceData == null) {
                    sendResult(OperationResult.FAIL, 4001, new EsErrorCode(
                            "AcquireConfiguration", null, null));
                    return;
                }
            } else {
                // An ICCID the server did not return still gets an entry, as a NO_DATA
                // placeholder.
                checkServiceData = buildCheckServiceData(iccid);
            }

            checkServiceDataList.add(checkServiceData);
        }
        // Success uses code 1000 with no web view data; the list holds one entry per distinct
        // requested ICCID.
        mFlowHandler.obtainMessage(101,
                8,
                0,
                CheckServiceStatusResponse.builder()
                        .result(OperationResult.SUCCESS)
                        .resultCode(1000)
                        .checkServiceData(checkServiceDataList)
                        .type(mCheckServiceStatusRequest.getType())
                        .webViewData(null)
                        .esErrorCode(new EsErrorCode("AcquireConfiguration", null, null))
                        .build())
                .sendToTarget();
        sendEmptyMessage(6);
    }

    /**
     * Matches each requested ICCID against the returned configurations by equals, taking the first
     * match; unmatched ICCIDs map to null. With a request of [A, B] and configurations only for A,
     * the result is {A: configA, B: null}. A null configuration array leaves every ICCID
     * unmatched.
     */
    private HashMap<String, AcquireConfigurationResponse.CompanionConfiguration> getCompanionConfigurations(
            AcquireConfigurationResponse response) {
        HashMap<String, AcquireConfigurationResponse.CompanionConfiguration> configurationHashMap =
                new HashMap<>();
        List<String> companionIccidList = mCheckServiceStatusRequest.getSecondaryDeviceIccid();
        AcquireConfigurationResponse.CompanionConfiguration[] companionConfigurations =
                response.getCompanionConfigurations();
        for (String iccid : companionIccidList) {
            boolean isFound = false;
            if (companionConfigurations != null) {
                for (AcquireConfigurationResponse.CompanionConfiguration companionConfiguration :
                        companionConfigurations) {
                    // Calls equals on the requested ICCID, so entries in the request list must not
                    // be null.
                    if (iccid.equals(companionConfiguration.getIccid())) {
                        configurationHashMap.put(iccid, companionConfiguration);
                        isFound = true;
                        break;
                    }
                }
            }
            if (!isFound) {
                configurationHashMap.put(iccid, null);
            }
        }

        return configurationHashMap;
    }

    /**
     * Checks the service status and the call-fork, log-sync and msg-sync statuses in that order;
     * the first code that maps to UNKNOWN is logged and makes the method return null, which the
     * caller turns into FAIL 4001.
     */
    private CheckServiceData buildCheckServiceData(
            AcquireConfigurationResponse.CompanionConfiguration configuration) {
        int activationServiceStatus = configuration.getServiceStatus();
        if (ActivationServiceStatus.get(activationServiceStatus)
                == ActivationServiceStatus.UNKNOWN) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG,
                    "Invalid service status: " + activationServiceStatus);
            return null;
        }
        int callForkStatus = configuration.getCallForkStatus();
        if (FeatureStatus.get(callForkStatus) == FeatureStatus.UNKNOWN) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG,
                    "Invalid call-fork status: " + callForkStatus);
            return null;
        }
        int logSyncStatus = configuration.getLogSyncStatus();
        if (FeatureStatus.get(logSyncStatus) == FeatureStatus.UNKNOWN) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG,
                    "Invalid log-sync status: " + logSyncStatus);
            return null;
        }
        int msgSyncStatus = configuration.getMsgSyncStatus();
        if (FeatureStatus.get(msgSyncStatus) == FeatureStatus.UNKNOWN) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG,
                    "Invalid msg-sync status: " + msgSyncStatus);
            return null;
        }
        // A returned configuration is reported as ALREADY_SUBSCRIBED, and the ICCID comes from the
        // configuration, which matched the requested ICCID.
        return CheckServiceData.builder().secondaryDeviceIccid(configuration.getIccid())
                .subscriptionStatus(SubscriptionStatus.ALREADY_SUBSCRIBED)
                .serviceStatus(getServiceStatus(ActivationServiceStatus.get(activationServiceStatus)))
                .callForkStatus(getServiceSupport(FeatureStatus.get(callForkStatus)))
                .logSyncStatus(getServiceSupport(FeatureStatus.get(logSyncStatus)))
                .msgSyncStatus(getServiceSupport(FeatureStatus.get(msgSyncStatus))).build();
    }

    /**
     * Placeholder for an ICCID absent from the server answer: NOT_SUBSCRIBED, with all three
     * features UNKNOWN.
     */
    private CheckServiceData buildCheckServiceData(String iccid) {
        return CheckServiceData.builder().secondaryDeviceIccid(iccid)
                .subscriptionStatus(SubscriptionStatus.NO_DATA)
                .serviceStatus(ServiceStatus.NOT_SUBSCRIBED)
                .callForkStatus(ServiceSupport.UNKNOWN)
                .logSyncStatus(ServiceSupport.UNKNOWN)
                .msgSyncStatus(ServiceSupport.UNKNOWN)
                .build();
    }

    /**
     * ACTIVATED and ACTIVATING map across; any other known value becomes DEACTIVATED, since
     * UNKNOWN was already rejected by buildCheckServiceData.
     */
    private ServiceStatus getServiceStatus(ActivationServiceStatus activationServiceStatus) {
        ServiceStatus serviceStatus = ServiceStatus.DEACTIVATED;
        if (activationServiceStatus == ActivationServiceStatus.ACTIVATED) {
            serviceStatus = ServiceStatus.ACTIVATED;
        } else if (activationServiceStatus == ActivationServiceStatus.ACTIVATING) {
            serviceStatus = ServiceStatus.ACTIVATING;
        }

        return serviceStatus;
    }

    /**
     * Only SUPPORTED gives SUPPORT; any other known value gives NOT_SUPPORT.
     */
    private ServiceSupport getServiceSupport(FeatureStatus featureStatus) {
        return (featureStatus == FeatureStatus.SUPPORTED) ?
                ServiceSupport.SUPPORT : ServiceSupport.NOT_SUPPORT;
    }

    /**
     * createRequest here builds only eligibility and acquire-configuration requests, so a
     * manage-subscription response is treated as a programming error and throws.
     */
    @Override
    protected void onManageSubscriptionResponse(ManageSubscriptionResponse response) {
        throw new IllegalStateException("Response for ManageSubscription called from "
                + "CheckServiceStatus!!");
    }

    /**
     * Common exit for failures: posts message 101 with arg1 8 and the response to the flow
     * handler, then message 6 to this handler; no web view data is attached.
     */
    private void sendResult(OperationResult result, int resultCode, EsErrorCode esErrorCode) {
        mFlowHandler.obtainMessage(101,
                8,
                0,
                CheckServiceStatusResponse.builder()
                        .result(result)
                        .resultCode(resultCode)
                        .type(mCheckServiceStatusRequest.getType())
                        .esErrorCode(esErrorCode)
                        .build())
                .sendToTarget();
        sendEmptyMessage(6);
    }

    @Override
    public void handleMessage(Message message) {
        // Message 6 still goes through after cancellation so the closing step can run; anything
        // else is dropped before the superclass sees it.
        if (message.what != 6
                && this.mExecutionState == ExecutionState.CANCELED) {
            EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG,
                    "Not processing " + message.what + " as execution is canceled");
            return;
        }

        // The superclass handles every message first; the switch below then adds this flow's
        // handling for the same message.
        super.handleMessage(message);

        switch (message.what) {
            // Message 3 is answered by sending message 7 to this handler.
            case 3:
                sendEmptyMessage(7);
                return;
            case 8:
                // A null payload is answered here with FAIL 4001, so onCheckEligibilityResponse is
                // not called with null from this path.
                if (message.obj == null) {
                    sendResult(OperationResult.FAIL, 4001,
                            new EsErrorCode("CheckEligibility", null, null));
                    return;
                }
                onCheckEligibilityResponse((CheckEligibilityResponse) message.obj);
                return;
            case 10:
                // Same null guard for the acquire-configuration payload.
                if (message.obj == null) {
                    sendResult(OperationResult.FAIL, 4001,
                            new EsErrorCode("AcquireConfiguration", null, null));
                    return;
                }
                onAcquireConfigurationResponse((AcquireConfigurationResponse) message.obj);
                return;
            // Message 13 maps to FAIL 4002.
            case 13:
                sendResult(OperationResult.FAIL, 4002,
                        new EsErrorCode("AcquireConfiguration", null, null));
                return;
            // Message 14 maps to FAIL 5000, the same code used for rejected request parameters.
            case 14:
                sendResult(OperationResult.FAIL, 5000,
                        new EsErrorCode("AcquireConfiguration", null, null));
                return;
            // Messages 2, 4, 5 and 100 all end the flow with FAIL 4001.
            case 2:
            case 4:
            case 5:
            case 100:
                sendResult(OperationResult.FAIL, 4001,
                        new EsErrorCode("AcquireConfiguration", null, null));
                return;
            // Other messages, including 6, 7 and 9, are left to the superclass handling above.
            default:
                return;
        }
    }
}
