/*
 * Runs one eligibility check for a secondary device and reports the outcome to the flow handler.
 * createRequest builds a CheckEligibilityRequest from the terminal ID, a SIM identifier and the
 * secondary device's IMEI and model. The reply reaches handleMessage as message 8 and is evaluated
 * in onCheckEligibilityResponse. Every outcome posts message 101, with arg1 10 and a
 * CheckEligibleOnlyResponse, to mFlowHandler, and then posts message 6 to this handler. After
 * cancellation, every message except 6 is dropped.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.esimmanager.EsimManagerHMConnection;
import com.samsung.android.esimmanager.subscription.TelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.AcquireConfigurationResponse;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.CheckEligibilityRequest;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.CheckEligibilityResponse;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.ManageSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.Request;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.result.CompanionAppEligibility;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.result.Result;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckEligibleOnlyRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckEligibleOnlyResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;

public class CheckEligibleOnlyExecutionHandler extends ExecutionHandler {
    private static final String TAG = "CheckEligibleOnly";

    /**
     * Source of the secondary device IMEI and model, read each time a request is built.
     */
    private CheckEligibleOnlyRequest mCheckEligibleOnlyRequest;

    protected CheckEligibleOnlyExecutionHandler(Context context, int slotIndex, Looper looper,
                                                Handler flowHandler, CarrierConfig carrierConfig,
                                                CheckEligibleOnlyRequest checkEligibleOnlyRequest) {
        super(context, slotIndex, looper, flowHandler, carrierConfig);
        mCheckEligibleOnlyRequest = checkEligibleOnlyRequest;
    }

    @Override
    protected Request createRequest(RequestType requestType) {
        TelephonyManagerWrapper tm = new TelephonyManagerWrapper(mContext, mTerminalSimSlotIndex);
        String terminalIdentifier = Util.getTerminalId(tm);
        String subscriptionId = Util.getSubscriptionId(tm);
        // Under an ICCID config the SIM serial number replaces the subscription ID. The terminal
        // ID and subscription ID are still read either way.
        String subscriptionIdToBeUsedInRequest = mCarrierConfig.getSubscriptionIdType().
                equals(CarrierConfig.SubscriptionIdType.ICCID) ?
                Util.getSimSerialNumber(tm) : subscriptionId;

        // Validation runs before the request type is checked. Invalid IMEI or model data therefore
        // fails with 5000 for any type, and the method returns null only after the failure has
        // been posted.
        if (!areValidParameters(mCheckEligibleOnlyRequest.getSecondaryDeviceImei(),
                mCheckEligibleOnlyRequest.getSecondaryDeviceModel())) {
            sendResult(OperationResult.FAIL, 5000,
                    new EsErrorCode("CheckEligibility", null, null));
            return null;
        }

        switch (requestType) {
            case CHECK_ELIGIBILITY:
                return new CheckEligibilityRequest(terminalIdentifier, subscriptionIdToBeUsedInRequest,
                        mTerminalSimSlotIndex, mCheckEligibleOnlyRequest.getSecondaryDeviceImei(),
                        mCheckEligibleOnlyRequest.getSecondaryDeviceModel());
            // Other request types yield null without posting any result.
            default:
                return null;
        }
    }

    @Override
    protected void onCheckEligibilityResponse(CheckEligibilityResponse checkEligibilityResponse) {
        // Ignore responses arriving after the execution was canceled.
        if (mExecutionState == ExecutionState.CANCELED) {
            // A late response posts nothing, not even message 6.
            EsimManagerHMConnection.getInstance().eSIMlogging("error", "CheckEligibleOnly",
                    "Response received after timeout. Ignore");
            return;
        }

        if (checkEligibilityResponse == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", "CheckEligibleOnly",
                    "Invalid response received");

            // A null response is reported as 4001, the same code used when message 8 arrives
            // without an object.
            sendResult(OperationResult.FAIL, 4001,
                    new EsErrorCode("CheckEligibility", null, null));
            return;
        }

        final int result = checkEligibilityResponse.getResult();
        EsimManagerHMConnection.getInstance().eSIMlogging("info", "CheckEligibleOnly",
                "Result: " + Result.get(result));
        // A non-success result is retried while shouldRetry allows it. Once retries are exhausted,
        // the raw result value travels in the error code. For example, a result of 5 is reported
        // as 4001 with detail "5".
        if (result != Result.SUCCESS.getValue()) {
            if (shouldRetry()) {
                retry(7);
            } else {
                sendResult(OperationResult.FAIL, 4001,
                        new EsErrorCode("CheckEligibility", String.valueOf(result), null));
            }
            return;
        }

        // Runs only on the success path, after earlier non-success replies may have scheduled
        // retries.
        cancelRetry();

        final int companionAppEligibility = checkEligibilityResponse.getCompanionAppEligibility();
        EsimManagerHMConnection.getInstance().eSIMlogging("info", "CheckEligibleOnly",
                "Companion app eligibility: " + CompanionAppEligibility.get(companionAppEligibility));
        // There are three outcomes. ENABLED reports SUCCESS 3011. Not enabled with a non-empty URL
        // reports FAIL 3010 plus web view data. Not enabled without a URL reports a bare FAIL
        // 3010.
        if (companionAppEligibility == CompanionAppEligibility.ENABLED.getValue()) {
            sendResult(OperationResult.SUCCESS, 3011,
                    new EsErrorCode("CheckEligibility", null, null));
        } else if (TextUtils.isEmpty(checkEligibilityResponse.getNotEnabledUrl()) == false) {
            // Built here rather than through sendResult, because sendResult cannot attach web view
            // data. It still follows the same 101-then-6 posting order.
            final CheckEligibleOnlyResponse response = CheckEligibleOnlyResponse.builder()
                    .result(OperationResult.FAIL)
                    .resultCode(3010)
                    .webViewData(buildWebViewData(
                            checkEligibilityResponse.getNotEnabledContentType(),
                            checkEligibilityResponse.getNotEnabledUrl(),
                            checkEligibilityResponse.getNotEnabledUserData()))
                    .esErrorCode(new EsErrorCode("CheckEligibility", null, null))
                    .build();
            mFlowHandler.obtainMessage(101, 10, 0, response).sendToTarget();
            sendEmptyMessage(6);
        } else {
            sendResult(OperationResult.FAIL, 3010,
                    new EsErrorCode("CheckEligibility", null, null));
        }
    }

    @Override
    protected void onAcquireConfigurationResponse(AcquireConfigurationResponse
                                              acquireConfigurationResponse) {
        // This handler only ever builds CHECK_ELIGIBILITY requests, so reaching either of the
        // other response callbacks is treated as a programming error.
        throw new IllegalStateException("Response for AcquireConfiguration called from CheckEligibleOnly!!");
    }

    @Override
    protected void onManageSubscriptionResponse(ManageSubscriptionResponse manageSubscriptionResponse) {
        throw new IllegalStateException("Response for ManageSubscription called from CheckEligibleOnly!!");
    }

    /**
     * Single exit for outcomes. The response goes to the flow handler first, and message 6 then
     * follows on this handler's own queue.
     */
    private void sendResult(OperationResult operationResult, int esResultCode, EsErrorCode esErrorCode) {
        final CheckEligibleOnlyResponse response = CheckEligibleOnlyResponse.builder()
                .result(operationResult)
                .resultCode(esResultCode)
                .esErrorCode(esErrorCode)
                .build();
        mFlowHandler.obtainMessage(101, 10, 0, response).sendToTarget();
        sendEmptyMessage(6);
    }

    @Override
    public void handleMessage(Message msg) {
        /* Block all messages if execution is canceled, except the completion message (6),
         * which can be received after cancel. */
        if (msg.what != 6 && mExecutionState == ExecutionState.CANCELED) {
            EsimManagerHMConnection.getInstance().eSIMlogging("info", "CheckEligibleOnly",
                    "Not processing as execution is canceled");
            return;
        }

        // The base class handles every message first, and this switch only adds the outcomes
        // specific to this flow.
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                sendEmptyMessage(7);
                break;
            case 8:
                // Guards the cast below. A missing payload is reported as 4001 instead of reaching
                // onCheckEligibilityResponse.
                if (msg.obj == null) {
                    sendResult(OperationResult.FAIL, 4001,
                            new EsErrorCode("CheckEligibility", null, null));
                } else {
                    onCheckEligibilityResponse((CheckEligibilityResponse) msg.obj);
                }
                break;
            // Failure mapping: 13 gives 4002, 14 gives 5000, and 2, 4, 5 and 100 give 4001. Any
            // other message is left to the base class alone.
            case 13:
                sendResult(OperationResult.FAIL, 4002, new EsErrorCode("CheckEligibility", null, null));
                break;
            case 14:
                sendResult(OperationResult.FAIL, 5000, new EsErrorCode("CheckEligibility", null, null));
                break;
            case 2:
            case 4:
            case 5:
            case 100:
                sendResult(OperationResult.FAIL, 4001, new EsErrorCode("CheckEligibility", null, null));
                break;
            default:
                break;
        }
    }
}
