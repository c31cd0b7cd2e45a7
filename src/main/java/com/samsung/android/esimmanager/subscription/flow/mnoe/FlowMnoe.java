/*
 * Entry point for the MNOE flow. Each supported request resolves the carrier from the primary MCC
 * and MNC, looks up its CarrierConfig and starts a matching execution handler on the flow
 * manager's Looper. Only one handler is tracked at a time: a new request cancels the current one
 * before replacing it, and cancel() drops it. An unsupported carrier gets an immediate FAIL with
 * code 5000. Change subscription, push-token registration and download-info requests have empty
 * bodies.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.esimmanager.EsimManagerHMConnection;
import com.samsung.android.esimmanager.subscription.flow.FlowBase;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.uimediator.message.ChangeSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckDownloadInfoRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckEligibleOnlyRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.RefreshPushTokenRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;

public class FlowMnoe extends FlowBase {
    public static final String TAG = "MNOE";
    public static final int API_VERSION = 1;
    /**
     * The single tracked execution; each new request replaces it and cancel() nulls it.
     */
    private IExecutionHandler mExecutionHandler;
    private Context mContext;
    private Handler mFlowManagerHandler;

    public FlowMnoe(Context context, int slotIndex, FlowManager flowManager) {
        super(context, slotIndex, flowManager);
        mContext = context;
        // The flow manager's handler supplies both the Looper that execution handlers run on and
        // the handler they are given for reporting.
        mFlowManagerHandler = flowManager.getHandler();
    }

    @Override
    public void startSubscription(StartSubscriptionRequest request) {
        // Stops a running previous run first: its pending messages are removed and its service
        // interface is cleaned up.
        if (mExecutionHandler != null) {
            mExecutionHandler.cancel();
        }

        // Set before the carrier check, which may reply immediately.
        mUIMediatorRequest = 3;
        String mcc = FlowManager.getsInfoManager().getPrimaryMcc();
        String mnc = FlowManager.getsInfoManager().getPrimaryMnc();
        EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Carrier mcc: " + mcc + ", mnc: " + mnc);
        // MCC and MNC are joined as strings; for example, "001" + "01" gives "00101".
        Carrier carrier = Carrier.getCarrierFromMccMnc(mcc + mnc);
        CarrierConfig carrierConfig = CarrierConfig.get(carrier);
        // No handler is created here. mExecutionHandler keeps the previous, already canceled
        // handler, and its cancel() is then a no-op.
        if (carrierConfig == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Unsupported carrier mcc: " + mcc + ", mnc: " + mnc);
            sendResponse(OperationResult.FAIL, 5000, null, null, null, null);
            return;
        }

        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Executing startSubscription... [Scenario: " + request.getScenarioType() + "]");
        // The new handler shares the flow manager's thread and receives the flow manager's handler
        // for reporting.
        mExecutionHandler = new StartSubscriptionExecutionHandler(mContext, mSlotIndex, mFlowManagerHandler.getLooper(),
                mFlowManagerHandler, carrierConfig, request);
        mExecutionHandler.execute();
    }

    /**
     * Empty in this flow, so the call returns without any response.
     */
    @Override
    public void changeSubscription(ChangeSubscriptionRequest request) {

    }

    @Override
    public void registerPushToken(RefreshPushTokenRequest request) {

    }

    @Override
    public void checkDownloadInfo(CheckDownloadInfoRequest request) {

    }

    /**
     * Same cancel, carrier lookup and start order as startSubscription, using a service-status
     * handler.
     */
    @Override
    public void checkServiceStatus(CheckServiceStatusRequest request) {
        if (mExecutionHandler != null) {
            mExecutionHandler.cancel();
        }

        mUIMediatorRequest = 7;
        String mcc = FlowManager.getsInfoManager().getPrimaryMcc();
        String mnc = FlowManager.getsInfoManager().getPrimaryMnc();
        Carrier carrier = Carrier.getCarrierFromMccMnc(mcc + mnc);
        CarrierConfig carrierConfig = CarrierConfig.get(carrier);
        if (carrierConfig == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Unsupported carrier mcc: " + mcc + ", mnc: " + mnc);
            sendResponse(OperationResult.FAIL, 5000, null, null, null, null);
            return;
        }

        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Executing checkServiceStatus...");
        mExecutionHandler = new CheckServiceStatusExecutionHandler(mContext, mSlotIndex, mFlowManagerHandler.getLooper(),
                mFlowManagerHandler, carrierConfig, request);
        mExecutionHandler.execute();
    }

    /**
     * Same cancel, carrier lookup and start order as startSubscription, using an eligibility-only
     * handler.
     */
    @Override
    public void checkEligibleOnly(CheckEligibleOnlyRequest request) {
        if (mExecutionHandler != null) {
            mExecutionHandler.cancel();
        }

        mUIMediatorRequest = 9;
        String mcc = FlowManager.getsInfoManager().getPrimaryMcc();
        String mnc = FlowManager.getsInfoManager().getPrimaryMnc();
        Carrier carrier = Carrier.getCarrierFromMccMnc(mcc + mnc);
        CarrierConfig carrierConfig = CarrierConfig.get(carrier);
        if (carrierConfig == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Unsupported carrier mcc: " + mcc + ", mnc: " + mnc);
            sendResponse(OperationResult.FAIL, 5000, null, null, null, null);
            return;
        }

        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Executing checkEligibleOnly...");
        mExecutionHandler = new CheckEligibleOnlyExecutionHandler(mContext, mSlotIndex, mFlowManagerHandler.getLooper(),
                mFlowManagerHandler, carrierConfig, request);
        mExecutionHandler.execute();
    }

    /**
     * Cancels the active run and forgets it, so the next request starts with no handler.
     */
    @Override
    protected void cancel() {
        if (mExecutionHandler != null) {
            mExecutionHandler.cancel();
            mExecutionHandler = null;
        }
    }
}
