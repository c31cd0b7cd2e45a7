/*
 * Abstract base for the per-server subscription flows: subclasses implement the six request entry
 * points, while this class holds the per-request state they share and turns each outcome into a
 * typed response. Construction records the slot, then reads the primary device identifiers through
 * a telephony wrapper into the info manager. A flow remembers which UI mediator request it is
 * serving in mUIMediatorRequest. sendResponse uses that code to pick the response class, posts the
 * response to the FlowManager handler, and then resets the request code, download info, failure
 * flag and retry counter. Per-request state therefore lasts only until the next sendResponse.
 */
package com.samsung.android.esimmanager.subscription.flow;

import android.content.Context;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.TelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.AuthManager;
import com.samsung.android.esimmanager.subscription.flow.data.FlowManagerEvents;
import com.samsung.android.esimmanager.subscription.uimediator.message.ChangeSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.ChangeSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckDownloadInfoRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckDownloadInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckEligibleOnlyRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckEligibleOnlyResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.RefreshPushTokenRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.RefreshPushTokenResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.Response;
import com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ChangeSubscriptionType;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceData;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceType;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.DownloadInfo;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.StatefulHandler;

import java.util.List;

import retrofit2.Call;

/**
 * Base class for classes which implement the subscription flow for each
 * entitlement server/ operator
 *
 */

public abstract class FlowBase {

    /**
     * Cap for mFlowRetryCount; isRetryMaxCountReached reports true once the count reaches 10, not
     * only once it goes above it.
     */
    private static final int MAX_FLOW_RETRY_COUNT = 10;

    protected AuthManager mAuthManager;
    protected ITelephonyManagerWrapper mTelephonyManagerWrapper;
    protected FlowManager mFlowManager;
    protected StatefulHandler mFlowHandler;
    /**
     * Code of the UI mediator request in progress; sendResponse maps 3, 7, 14, 18, 22 and 9 to
     * response types, and 0 is the value left by cancel and after each response.
     */
    protected int mUIMediatorRequest;
    /**
     * Retries of the current flow; reset to 0 by clearFlowRetryCount, which sendResponse calls
     * after every response.
     */
    protected int mFlowRetryCount = 0;
    /**
     * Copied into start-subscription responses as provisioningRequired.
     */
    protected boolean mProvisioningRequired = false;
    protected int mSlotIndex;
    /**
     * Echoed as the type of change-subscription responses, so it has to be set before sendResponse
     * runs for code 14.
     */
    protected ChangeSubscriptionType mChangeSubscriptionType;
    /**
     * Reset to false after each response.
     */
    protected boolean isFailureCase;
    protected DownloadInfo mDownloadInfo;
    /**
     * Type echoed in check-service responses; CHECK_ONE_NUMBER also exempts those responses from
     * the failure code rewrite.
     */
    protected CheckServiceType mCheckServiceType;
    /**
     * Outstanding HTTP call, kept so cancel() can abort it; cancel does not clear this reference.
     */
    private Call<?> mRetrofitCall;
    protected EsErrorCode mEsErrorCode;

    public Call<?> getRetrofitCall() {
        return mRetrofitCall;
    }

    public void setRetrofitCall(Call<?> mRetrofitCall) {
        this.mRetrofitCall = mRetrofitCall;
    }

    /**
     * mSlotIndex must be assigned before baseInit, which builds the telephony wrapper for that
     * slot.
     */
    public FlowBase(Context context, int slotIndex, FlowManager flowManager) {
        mSlotIndex = slotIndex;
        mFlowManager = flowManager;
        baseInit(context);
    }

    public void baseInit(Context context) {
        SubsLog.d("FlowBase init");
        /*
         * Update primary device information using TelephonyManager and
         * references
         */
        mTelephonyManagerWrapper = new TelephonyManagerWrapper(context, mSlotIndex);

        // Each new flow overwrites the primary device id, ICCID, IMSI and subscription id held by
        // the info manager returned by the static FlowManager.getsInfoManager().
        FlowManager.getsInfoManager().setPrimaryDeviceId(mTelephonyManagerWrapper.getDeviceId());
        FlowManager.getsInfoManager().setPrimaryIccid(mTelephonyManagerWrapper.getIccid());
        FlowManager.getsInfoManager().setPrimaryImsi(mTelephonyManagerWrapper.getSubscriberId());
        FlowManager.getsInfoManager().setPrimarySubscriptionId(mTelephonyManagerWrapper.getSubscriptionId());
    }

    /*
     * Common
     */
    public StatefulHandler getFlowHandler() {
        return mFlowHandler;
    }

    /**
     * The same handler that sendResponse posts its responses to.
     */
    public StatefulHandler getFlowManagerHandler() {
        return mFlowManager.getHandler();
    }

    public AuthManager getAuthManager() {
        return mAuthManager;
    }

    /**
     * A REST failure that the error controller did not handle ends the current request.
     */
    public void sendErrorResponse(int resultCode, EsErrorCode esErrorCode) {
        // No web view, download info or service data go with the failure; the response type still
        // follows the pending request code.
        sendResponse(OperationResult.FAIL, resultCode, null, null, null, esErrorCode);
    }

    /*
     * Subscription
     */
    public abstract void startSubscription(StartSubscriptionRequest startSubscriptionRequest);

    public abstract void changeSubscription(ChangeSubscriptionRequest changeSubsciptionData);

    /*
     * Device info
     */
    public abstract void checkServiceStatus(CheckServiceStatusRequest checkServiceStatusRequest);

    public abstract void registerPushToken(RefreshPushTokenRequest refreshPushTokenRequest);

    public abstract void checkDownloadInfo(CheckDownloadInfoRequest checkDownloadInfoRequest);

    public abstract void checkEligibleOnly(CheckEligibleOnlyRequest checkEligibleOnlyRequest);

    /*
     * Internal
     */
    protected void clearFlowRetryCount() {
        mFlowRetryCount = 0;
    }

    protected boolean isRetryMaxCountReached() {
        boolean retVal = false;
        // With the cap of 10, counts 0 to 9 return false and counts of 10 or more return true.
        if (mFlowRetryCount >= MAX_FLOW_RETRY_COUNT) {
            SubsLog.d("Flow retry count exceeded");
            retVal = true;
        }
        return retVal;
    }

    /**
     * Drops the pending request code, so a later sendResponse builds no typed response, and aborts
     * the tracked HTTP call if one was set.
     */
    protected void cancel() {
        mUIMediatorRequest = 0;
        if (mRetrofitCall != null) {
            SubsLog.d("Retrofit call is canceled");
            mRetrofitCall.cancel();
        }
    }

    protected void sendResponse(OperationResult result, int resultCode, WebViewData webViewData, DownloadInfo downloadInfo,
            List<CheckServiceData> checkServiceDataList, EsErrorCode esErrorCode) {
        Response response = null;

        // The pending request code picks the response class; any other value, including 0, leaves
        // response null, and the null is posted as is.
        switch (mUIMediatorRequest) {
        // #1. Start sub
        case 3:
            response = StartSubscriptionResponse.builder()
                    .result(result)
                    .resultCode(resultCode)
                    .webViewData(webViewData)
                    .downloadInfo(downloadInfo)
                    .provisioningRequired(mProvisioningRequired)
                    .esErrorCode(esErrorCode)
                    .build();
            break;

        // #2. Check service
        case 7:
            // Failures are reported with result code 2003, except 4010 for the "EE" operator
            if (mCheckServiceType != CheckServiceType.CHECK_ONE_NUMBER) {
                // The rewrite applies only when the check type is not CHECK_ONE_NUMBER. A FAIL
                // with 4010 becomes 2003 for any operator other than "EE" but stays 4010 for "EE",
                // and a success keeps its code.
                if (result == OperationResult.FAIL &&
                        !(FlowManager.getsInfoManager().getOperatorName().equals("EE")
                                && resultCode == 4010)) {
                    resultCode = 2003;
                }
            }
            response = CheckServiceStatusResponse.builder()
                    .result(result)
                    .resultCode(resultCode)
                    .type(mCheckServiceType)
                    .webViewData(webViewData)
                    .checkServiceData(checkServiceDataList)
                    .esErrorCode(esErrorCode)
                    .build();
            break;

        // #3. Change subscription
        case 14:
            // mChangeSubscriptionType is read here, so the subclass must set it before responding.
            response = ChangeSubscriptionResponse.builder()
                    .result(result)
                    .resultCode(resultCode)
                    .type(mChangeSubscriptionType)
                    .webViewData(webViewData)
                    .esErrorCode(esErrorCode)
                    .build();
            break;

        // #4. Refresh push token
        case 18:
            response = RefreshPushTokenResponse.builder()
                    .result(result)
                    .resultCode(resultCode)
                    .esErrorCode(esErrorCode)
                    .build();
            break;

        // #5. Check Download Info
        case 22:
            response = CheckDownloadInfoResponse.builder()
                    .result(result)
                    .resultCode(resultCode)
                    .downloadInfo(downloadInfo)
                    .esErrorCode(esErrorCode)
                    .build();
            break;

        case 9:
            response = CheckEligibleOnlyResponse.builder()
                    .result(result)
                    .resultCode(resultCode)
                    .webViewData(webViewData)
                    .esErrorCode(esErrorCode)
                    .build();
            break;

        default:
            break;
        }

        // arg1 is derived from the request code, so this post has to come before the code is
        // cleared below.
        mFlowManager.getHandler()
                .obtainMessage(101, FlowManagerEvents.getResState(mUIMediatorRequest), 0, response)
                .sendToTarget();

        // Clear parameters
        mUIMediatorRequest = 0;
        // Resetting here means the next request starts with no download info, no failure flag and
        // a zero retry count.
        mDownloadInfo = null;
        isFailureCase = false;
        clearFlowRetryCount();
    }
}
