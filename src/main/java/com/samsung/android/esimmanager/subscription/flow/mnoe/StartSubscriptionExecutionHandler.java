/*
 * Drives the start-subscription flow for a secondary device through up to three provisioning
 * requests: eligibility check, configuration acquisition and subscription management.
 * handleMessage is the single entry point. It drops events once execution is canceled, passes each
 * message to the base handler, and then turns binding and request failures into failure results.
 * Each response handler validates the reply and either posts the next step's message or builds a
 * StartSubscriptionResponse. sendResult and the hand-built responses deliver that response to the
 * flow handler as message 101, then post message 6 to this handler.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.esimmanager.EsimManagerHMConnection;
import com.samsung.android.esimmanager.subscription.TelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.AcquireConfigurationRequest;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.AcquireConfigurationResponse;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.CheckEligibilityRequest;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.CheckEligibilityResponse;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.ManageSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.ManageSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.Request;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.result.ActivationServiceStatus;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.result.CompanionAppEligibility;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.result.OperationType;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.result.Result;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.result.SubscriptionResult;
import com.samsung.android.esimmanager.subscription.rest.sgc.model.SgcGetOperatorInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.DownloadInfo;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StartSubscriptionExecutionHandler extends ExecutionHandler {
    private static final String TAG = "StartSubscription";

    /**
     * Supplies the secondary device IMEI, model, EID and iccid list for every request built here.
     */
    private StartSubscriptionRequest mStartSubscriptionRequest;

    protected StartSubscriptionExecutionHandler(Context context, int simSlotIndex, Looper looper, Handler flowHandler, CarrierConfig carrierConfig, StartSubscriptionRequest request) {
        super(context, simSlotIndex, looper, flowHandler, carrierConfig);
        mStartSubscriptionRequest = request;
    }

    @Override
    protected Request createRequest(RequestType requestType) {
        TelephonyManagerWrapper tmw = new TelephonyManagerWrapper(mContext, mTerminalSimSlotIndex);
        String terminalId = Util.getTerminalId(tmw);
        String subscriptionId = Util.getSubscriptionId(tmw);

        // For ICCID carriers, the SIM serial number replaces the subscription id for all three
        // request types.
        if (mCarrierConfig.getSubscriptionIdType().equals(CarrierConfig.SubscriptionIdType.ICCID)) {
            subscriptionId = Util.getSimSerialNumber(tmw);

        }

        // Validation runs before the switch, so an invalid IMEI, model or EID fails any request
        // type. This method posts result 5000 itself and returns null.
        if (!areValidParameters(mStartSubscriptionRequest.getSecondaryDeviceImei(),
                                mStartSubscriptionRequest.getSecondaryDeviceModel(), mStartSubscriptionRequest.getSecondaryDeviceEID())) {
            sendResult(OperationResult.FAIL, 5000, new EsErrorCode("CheckEligibility", null, null));
            return null;
        }

        switch (requestType) {
            case CHECK_ELIGIBILITY:
                return new CheckEligibilityRequest(terminalId, subscriptionId, mTerminalSimSlotIndex,
                        mStartSubscriptionRequest.getSecondaryDeviceImei(), mStartSubscriptionRequest.getSecondaryDeviceModel());

            case ACQUIRE_CONFIGURATION:
                return new AcquireConfigurationRequest(terminalId, subscriptionId, mTerminalSimSlotIndex,
                        mStartSubscriptionRequest.getSecondaryDeviceImei());

            case MANAGE_SUBSCRIPTION:
                // Copies the request's list so the filtering below leaves
                // mStartSubscriptionRequest unchanged; a null list becomes an empty one.
                List<String> iccidList = (mStartSubscriptionRequest.getIccidList() != null)
                        ? new ArrayList<String>(mStartSubscriptionRequest.getIccidList()) : new ArrayList<String>();
                SgcGetOperatorInfoResponse operatorInfo = FlowManager.getsInfoManager().getOperatorInfo();

                String[] issuerIdentifierNumbers = null;

                if ((operatorInfo != null) && (operatorInfo.getIssuerIdentifierNumbers() != null)) {
                    issuerIdentifierNumbers = operatorInfo.getIssuerIdentifierNumbers().toArray(new String[0]);
                }

                // Remove non-MNO iccid from the list if issuerIdentifierNumbers exists and iccid exists in iccidList
                if ((!iccidList.isEmpty()) && (issuerIdentifierNumbers != null && issuerIdentifierNumbers.length > 0)) {
                    // Remove iccids not belonging to MNO
                    for (Iterator<String> iterator = iccidList.iterator(); iterator.hasNext();) {
                        String iccid = iterator.next();
                        // Example: with issuer numbers {"8901"} and iccids ["8901…", "8944…"],
                        // only the first is kept. When no issuer numbers are known, the list is
                        // sent unfiltered.
                        if (!StringUtils.startsWithAny(iccid, issuerIdentifierNumbers)) {
                            iterator.remove();
                        }
                    }
                }

                // The filtered array may be empty; SUBSCRIBE sets the operation type of the
                // request.
                return new ManageSubscriptionRequest(OperationType.SUBSCRIBE.getValue(), terminalId, subscriptionId,
                        mTerminalSimSlotIndex, mStartSubscriptionRequest.getSecondaryDeviceImei(),
                        mStartSubscriptionRequest.getSecondaryDeviceModel(), iccidList.toArray(new String[0]),
                        mStartSubscriptionRequest.getSecondaryDeviceEID());
            default:
                return null;
        }
    }

    /**
     * On a non-success result, it retries with message 7 while shouldRetry allows; otherwise it
     * fails with 4001 and carries the result code as a string. On success, cancelRetry is called
     * before branching on eligibility.
     */
    @Override
    protected void onCheckEligibilityResponse(CheckEligibilityResponse response) {
        // A late reply after cancellation is dropped, so a second result never reaches the flow
        // handler.
        if (mExecutionState == ExecutionState.CANCELED) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Response received after timeout. Ignore");
            return;
        }

        if (response == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Invalid response received");
            sendResult(OperationResult.FAIL, 4001, new EsErrorCode("CheckEligibility", null, null));
            return;
        }

        int result = response.getResult();
        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Result: " + Result.get(result));
        if (result != Result.SUCCESS.getValue()) {
            if (shouldRetry()) {
                retry(7);
            } else {
                sendResult(OperationResult.FAIL, 4001,
                        new EsErrorCode("CheckEligibility", String.valueOf(result), null));
            }
            return;
        }

        cancelRetry();

        int enabled = response.getCompanionAppEligibility();
        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Companion app eligibility: " + CompanionAppEligibility.get(enabled));
        if (enabled == CompanionAppEligibility.ENABLED.getValue()) {
            // Eligible: message 9 moves on to the next step.
            sendEmptyMessage(9);
        } else {
            // Not eligible: without a URL, the plain 3010 failure is sent. With a URL, the failure
            // also carries web view data built from the content type, URL and user data.
            String url = response.getNotEnabledUrl();
            if (TextUtils.isEmpty(url)) {
                sendResult(OperationResult.FAIL, 3010, new EsErrorCode("CheckEligibility", null, null));
            } else {
                StartSubscriptionResponse ssResp = StartSubscriptionResponse.builder()
                        .result(OperationResult.FAIL)
                        .resultCode(3010)
                        .webViewData(buildWebViewData(response.getNotEnabledContentType(), response.getNotEnabledUrl(), response.getNotEnabledUserData()))
                        .provisioningRequired(false)
                        .esErrorCode(new EsErrorCode("CheckEligibility", null, null))
                        .build();
                // Posted directly instead of through sendResult because the response carries web
                // view data; message 6 follows in the same order.
                mFlowHandler.obtainMessage(101, 4, 0, ssResp).sendToTarget();
                sendEmptyMessage(6);
            }
        }
    }

    @Override
    protected void onAcquireConfigurationResponse(AcquireConfigurationResponse response) {
        if (mExecutionState == ExecutionState.CANCELED) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Response received after timeout. Ignore");
            return;
        }

        if (response == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Invalid response received");
            sendResult(OperationResult.FAIL, 4001, new EsErrorCode("AcquireConfiguration", null, null));
            return;
        }

        int result = response.getResult();
        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Result: " + Result.get(result));
        // Unlike the eligibility step, a non-success result here fails at once with no retry.
        if (result != Result.SUCCESS.getValue()) {
            sendResult(OperationResult.FAIL, 4001,
                    new EsErrorCode("AcquireConfiguration", String.valueOf(result), null));
            return;
        }

        List<String> iccidList = mStartSubscriptionRequest.getIccidList();
        String iccid = "";

        AcquireConfigurationResponse.CompanionConfiguration[] configurationList = response.getCompanionConfigurations();
        AcquireConfigurationResponse.CompanionConfiguration configuration = null;

        if ((iccidList != null) && (configurationList != null)) {
            if (iccidList.size() != 0) {
                EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Gear iccid present. Find matching companion configuration");

                // Walks the request iccids in order and stops at the first one found among the
                // configurations, so the earliest request iccid wins even if later ones also
                // match. For example, a request list [X, Y] with configurations for Y and X picks
                // X.
                for (String tempIccid : iccidList) {
                    for (AcquireConfigurationResponse.CompanionConfiguration tempConfiguration : configurationList) {
                        if (tempIccid.equals(tempConfiguration.getIccid())) {
                            EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG,
                                    "Matching companion configuration found. Send corresponding service status");

                            iccid = tempIccid;
                            configuration = tempConfiguration;
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(iccid)) {
                        break;
                    }
                }

                if (configuration == null) {
                    EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "No matching companion configurations found");
                }
            } else {
                EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Gear iccid empty");
            }
        } else {
            EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Gear iccid empty and no companion configurations received");
        }

        // An empty iccid covers no match, an empty list, and a null list or configuration array;
        // all of these continue with message 11.
        if (TextUtils.isEmpty(iccid)) {
            sendEmptyMessage(11);
        } else {
            // configuration is set together with iccid in the loop, so it is non-null on this
            // branch.
            ActivationServiceStatus status = ActivationServiceStatus.get(configuration.getServiceStatus());

            // ACTIVATED ends with success 1005 and DEACTIVATED with success 1002, both without
            // managing the subscription.
            switch (status) {
                case ACTIVATED:
                    sendResult(OperationResult.SUCCESS, 1005, new EsErrorCode("AcquireConfiguration", null, null));
                    break;
                case DEACTIVATED:
                    sendResult(OperationResult.SUCCESS, 1002, new EsErrorCode("AcquireConfiguration", null, null));
                    break;
                case ACTIVATING:
                case DEACTIVATED_NO_REUSE:
                    // Service status other than ACTIVATED or DEACTIVATED moves on to Manage Subscription
                    sendEmptyMessage(11);
                    break;
                default:
                    EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Invalid service status: " + status.name() + "(" + configuration.getServiceStatus() + ")");
                    sendResult(OperationResult.FAIL, 4001, new EsErrorCode("AcquireConfiguration", null, null));
            }
        }
    }

    @Override
    protected void onManageSubscriptionResponse(ManageSubscriptionResponse response) {
        // A reply after cancellation is ignored here as in the other two steps, so only one result
        // is ever posted.
        if (mExecutionState == ExecutionState.CANCELED) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Response received after timeout. Ignore");
            return;

        }

        if (response == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Invalid response received");
            sendResult(OperationResult.FAIL, 4001, new EsErrorCode("ManageSubscription", null, null));
            return;
        }

        int result = response.getResult();
        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Result: " + Result.get(result));
        // A non-success result fails at once with 4001 and carries the numeric result as a string.
        if (result != Result.SUCCESS.getValue()) {
            sendResult(OperationResult.FAIL, 4001, new EsErrorCode("ManageSubscription", String.valueOf(result), null));
            return;
        }

        SubscriptionResult subscriptionResult = SubscriptionResult.get(response.getSubscriptionResult());

        // USER_TO_SUBSCRIBE returns success 1003 with the operator's web view data and marks
        // provisioning as required.
        if (subscriptionResult == SubscriptionResult.USER_TO_SUBSCRIBE) {
            StartSubscriptionResponse ssResponse = StartSubscriptionResponse.builder()
                    .result(OperationResult.SUCCESS)
                    .resultCode(1003)
                    .webViewData(buildWebViewData(response.getSubscriptionServiceContentType(), response.getSubscriptionServiceUrl(), response.getSubscriptionServiceUserData()))
                    .provisioningRequired(true)
                    .esErrorCode(new EsErrorCode("ManageSubscription", null, null))
                    .build();

            mFlowHandler.obtainMessage(101, 4, 0, ssResponse).sendToTarget();
            sendEmptyMessage(6);
        } else if (subscriptionResult == SubscriptionResult.DOWNLOAD_PROFILE) {
            // DOWNLOAD_PROFILE copies the SM-DP+ address, activation code and iccid into
            // DownloadInfo and returns success 1004 without provisioning.
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setProfileSmdpAddress(response.getDownloadInfo().getProfileSmdpAddress());
            downloadInfo.setActivationCode(response.getDownloadInfo().getProfileActivationCode());
            downloadInfo.setProfileIccid(response.getDownloadInfo().getProfileIccid());

            StartSubscriptionResponse ssResponse = StartSubscriptionResponse.builder()
                    .result(OperationResult.SUCCESS)
                    .resultCode(1004)
                    .downloadInfo(downloadInfo)
                    .provisioningRequired(false)
                    .esErrorCode(new EsErrorCode("ManageSubscription", null, null))
                    .build();

            mFlowHandler.obtainMessage(101, 4, 0, ssResponse).sendToTarget();
            sendEmptyMessage(6);
        } else {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Invalid subscription result");
            sendResult(OperationResult.FAIL, 4001, new EsErrorCode("ManageSubscription", null, null));
        }
    }

    /**
     * Every ordinary outcome ends the same way: message 101 with arg1 4 carries the response to
     * the flow handler, then message 6 goes to this handler. handleMessage lets 6 through even
     * after cancellation.
     */
    private void sendResult(OperationResult result, int resultCode, EsErrorCode esErrorCode) {
        StartSubscriptionResponse response = StartSubscriptionResponse.builder()
                .result(result)
                .resultCode(resultCode)
                .esErrorCode(esErrorCode)
                .build();

        mFlowHandler.obtainMessage(101, 4, 0, response).sendToTarget();
        sendEmptyMessage(6);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the task-completed event (6) is still processed after cancellation
        if (msg.what != 6) {
            if (mExecutionState == ExecutionState.CANCELED) {
                EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Not processing as execution is canceled");
                return;
            }
        }

        // The base handler sees every message that passes the cancellation check before this
        // switch maps it to an outcome.
        super.handleMessage(msg);

        switch (msg.what) {
            case 3:
                // Bound to the EPS service
                sendEmptyMessage(7);
                break;
            // Message 2 (bind failure or non-system package), 4 (disconnect), 5 (request failure)
            // and 100 all end as failure 4001.
            case 2:
            case 4:
            case 5:
            case 100:
                sendResult(OperationResult.FAIL, 4001, new EsErrorCode("CheckEligibility", null, null));
                break;
            case 13:
                // EPS package or service missing
                sendResult(OperationResult.FAIL, 4002, new EsErrorCode("CheckEligibility", null, null));
                break;
            case 14:
                // Invalid carrier config
                sendResult(OperationResult.FAIL, 5000, new EsErrorCode("CheckEligibility", null, null));
                break;
            // Messages 8, 10 and 12 carry the response in obj; a null obj fails with 4001 under
            // the matching step name.
            case 8:
                if (msg.obj == null)
                    sendResult(OperationResult.FAIL, 4001, new EsErrorCode("CheckEligibility", null, null));
                else
                    onCheckEligibilityResponse((CheckEligibilityResponse) msg.obj);
                break;
            case 10:
                if (msg.obj == null)
                    sendResult(OperationResult.FAIL, 4001, new EsErrorCode("AcquireConfiguration", null, null));
                else
                    onAcquireConfigurationResponse((AcquireConfigurationResponse) msg.obj);
                break;
            case 12:
                if (msg.obj == null)
                    sendResult(OperationResult.FAIL, 4001, new EsErrorCode("ManageSubscription", null, null));
                else
                    onManageSubscriptionResponse((ManageSubscriptionResponse) msg.obj);
                break;
            default:
                break;
        }
    }
}
