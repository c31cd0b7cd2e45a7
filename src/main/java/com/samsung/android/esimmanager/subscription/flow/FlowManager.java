/*
 * Receives numbered request events on its handler's looper, checks each request and whether
 * entitlement is supported in the shared static InfoManager, then either hands the work to a
 * FlowBase built by FlowFactory or builds a FAIL response. Every reply built in the handler goes
 * through event 101, which releases any mobile-data binding when mobile-data-only mode is set,
 * logs the response and forwards it to the UI mediator handler under the reply code carried in
 * arg1. Event 13 must succeed with entitlement supported before the events that call mFlowBase,
 * because only that path creates the flow. Event 24 stashes an event and request, optionally binds
 * mobile data through NetworkManager, and then replays or fails the stashed event from events 25,
 * 26 or 27. A push listener holds back the operator-info reply while push token status is 1 and
 * releases it when the token callback reports any other status.
 */
package com.samsung.android.esimmanager.subscription.flow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.esimmanager.subscription.InfoManager;
import com.samsung.android.esimmanager.subscription.TelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.NetworkManager;
import com.samsung.android.esimmanager.subscription.flow.data.FlowManagerEvents;
import com.samsung.android.esimmanager.subscription.push.OnPushEventListener;
import com.samsung.android.esimmanager.subscription.push.PushManager;
import com.samsung.android.esimmanager.subscription.sgc.SgcManager;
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
import com.samsung.android.esimmanager.subscription.uimediator.message.Request;
import com.samsung.android.esimmanager.subscription.uimediator.message.Response;
import com.samsung.android.esimmanager.subscription.uimediator.message.SetOperatorInfoRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.SetOperatorInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.StatefulHandler;

public class FlowManager {

    /**
     * Shared by every FlowManager instance. Because clearInfoManager swaps in a new object, a
     * reference taken earlier from getsInfoManager keeps pointing at the old state.
     */
    private static InfoManager sInfoManager = new InfoManager();
    private FlowManagerHandler mFlowManagerHandler;
    private Handler mUIMediatorHandler;

    private Context mContext;

    /**
     * Null until event 13 succeeds with entitlement supported, and replaced each time that
     * happens; cancel does nothing while it is null.
     */
    private FlowBase mFlowBase;
    private SgcManager mSgcManager;
    private NetworkManager mNetworkManager;
    private ConnectivityManager mConnectivityManager;

    // store message for handling NetworkCallback
    private int pendingEvent;
    /**
     * Together with pendingEvent, holds the event code and request stashed by event 24 so that 25
     * can replay them and 26 or 27 can fail them. A second 24 arriving before the first resolves
     * overwrites both.
     */
    private Request pendingReqMsg;
    private TelephonyManagerWrapper mTelephonyManagerWrapper;

    /**
     * Registered with PushManager by events 13 and 3; its callbacks touch the shared InfoManager
     * and post to the handlers.
     */
    private OnPushEventListener mOnPushEventListener = new OnPushEventListener() {
        @Override
        public void onPushTokenReady(int status) {
            SubsLog.d("OnPushTokenReady : " + status);
            sInfoManager.setPushTokenStatus(status);

            // A reply that event 13 parked while status was 1 goes straight to the UI mediator as
            // code 13, skipping event 101, so it is neither logged nor does it release mobile
            // data. It is then cleared, so it is sent only once. For example, 13 parks a reply at
            // status 1, onPushTokenReady(2) sends it, and a later onPushTokenReady(0) finds null
            // and sends nothing.
            if (status != 1 &&
                    sInfoManager.getOperatorInfoResponse() != null) {
                SubsLog.d("send SET_OPERATOR_INFO_RESPONSE");
                mUIMediatorHandler.obtainMessage(13,
                        sInfoManager.getOperatorInfoResponse()).sendToTarget();
                sInfoManager.setOperatorInfoResponse(null);
            }
        }

        @Override
        public void onPushTokenRefreshed() {
            SubsLog.d("onPushTokenRefreshed");
            // Turns the refresh into event 17, which re-registers through mFlowBase with a null
            // request.
            mFlowManagerHandler.sendEmptyMessage(17);
        }
    };

    /**
     * All events run one at a time on the given looper's thread, so the fields below are only
     * touched from that thread by the handler. PreferenceHelper is initialised here before any
     * event can use it.
     */
    public FlowManager(Context context, Looper looper, Handler uiMedHandler) {
        mContext = context;
        mFlowManagerHandler = new FlowManagerHandler(looper);
        mSgcManager = new SgcManager(this);
        mUIMediatorHandler = uiMedHandler;
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        PreferenceHelper.init(context);
    }

    /**
     * Drops all stored requests, operator info and push token status by replacing the shared
     * instance.
     */
    public static void clearInfoManager() {
        sInfoManager = new InfoManager();
    }

    public static InfoManager getsInfoManager() {
        return sInfoManager;
    }

    public void cancel() {
        if (mFlowBase != null) {
            mFlowBase.cancel();
        }
    }

    public FlowManagerHandler getHandler() {
        return mFlowManagerHandler;
    }

    /**
     * Dispatches on msg.what. Request events reply by posting 101 to itself with arg1 set to the
     * UI reply code.
     */
    public class FlowManagerHandler extends StatefulHandler {

        /**
         * Holds the last response built or received by any case; it is overwritten on each failing
         * or replying event.
         */
        Response mResponse;

        public FlowManagerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 12: {
                    SubsLog.d("EVENT : " + "SET_OPERATOR_INFO_REQUEST");
                    SetOperatorInfoRequest request = (SetOperatorInfoRequest) msg.obj;
                    // Runs before the validity check, so even an invalid request clears the
                    // operator info stored earlier.
                    sInfoManager.initOperatorInfo();

                    // A valid request gets no reply here; the reply arrives later as event 13.
                    if (request.isValidRequest()) {
                        // don't need to response right away.
                        mSgcManager.parseOperatorInfo(mContext, request);
                        sInfoManager.setOperatorInfoRequest(request);
                        PreferenceHelper.clearCookie();
                    } else {
                        mResponse = makeFailResponse(12, 5000);
                        this.obtainMessage(101, 13, 0,
                                mResponse).sendToTarget();
                    }
                }
                break;

                case 13: {
                    SubsLog.d("EVENT : " + "SET_OPERATOR_INFO_RESPONSE");
                    mResponse = (Response) msg.obj;

                    // A missing response or result is replaced by a FAIL of the operator-info type
                    // with code 5000. The early return skips flow creation and push setup.
                    if (mResponse == null || mResponse.getResult() == null) {
                        SubsLog.d("invalid setOperatorInfoResponse");
                        mResponse = makeFailResponse(12, 5000);
                        this.obtainMessage(101, 13, 0,
                                mResponse).sendToTarget();
                        return;
                    }

                    // If the result is not SUCCESS or entitlement is unsupported, no flow is
                    // built, mFlowBase keeps its previous value, and the reply is still forwarded
                    // below.
                    if (mResponse.getResult().equals(OperationResult.SUCCESS) &&
                            sInfoManager.isEntitlementSupported()) {

                        FlowFactory flowFactory = new FlowFactory();
                        mFlowBase = flowFactory.createFlow(mContext,
                                sInfoManager.getSlotIndex(), FlowManager.this);

                        // Push setup happens only when a sender id is known. It registers the
                        // listener before requesting a token so the callback is not missed.
                        if (sInfoManager.getEsSenderId() != null) {
                            PushManager.getInstance(mContext).setOnPushTokenReadyListener(
                                    mOnPushEventListener);
                            PushManager.getInstance(mContext).generateFcmToken(
                                    sInfoManager.getEsSenderId(), 0);
                            PushManager.getInstance(mContext).checkUnhandledPushMessage();
                        }
                    }

                    // Status is read after the token request above. While it is 1 the reply waits
                    // for onPushTokenReady; otherwise any parked reply is cleared and this one is
                    // sent now.
                    if (sInfoManager.getPushTokenStatus() == 1) {
                        SubsLog.d("wait until retrieving push token");
                        sInfoManager.setOperatorInfoResponse((SetOperatorInfoResponse) mResponse);
                    } else {
                        sInfoManager.setOperatorInfoResponse(null);
                        this.obtainMessage(101, 13, 0,
                                mResponse).sendToTarget();
                    }
                }
                break;

                case 3: {
                    SubsLog.d("EVENT : " + "START_SUBSCRIPTION_REQUEST");
                    StartSubscriptionRequest request = (StartSubscriptionRequest) msg.obj;

                    // A failure replies with code 4 through event 101 and stores nothing.
                    if (request.isValidReqeust() && sInfoManager.isEntitlementSupported()) {
                        sInfoManager.setStartSubscriptionRequest(request);

                        String senderId = sInfoManager.getEsSenderId();
                        if (senderId != null) {
                            // Leaves an existing listener in place and installs this one only when
                            // none is set.
                            if (PushManager.getInstance(mContext).getOnPushTokenReadyListener() == null) {
                                PushManager.getInstance(mContext).setOnPushTokenReadyListener(
                                        mOnPushEventListener);
                            }
                            // A new token is requested when status is 0 or the stored token does
                            // not verify for this sender id. Otherwise the current token is kept
                            // and the subscription starts right away.
                            if (sInfoManager.getPushTokenStatus() == 0 ||
                                    !PushManager.getInstance(mContext).verifyStoredEsFcmToken(senderId)) {
                                PushManager.getInstance(mContext).generateFcmToken(senderId, 0);
                            }
                        }

                        mFlowBase.startSubscription(request);
                    } else {
                        mResponse = makeFailResponse(3, 5000);
                        this.obtainMessage(101, 4, 0,
                                mResponse).sendToTarget();
                    }
                }
                break;

                case 7: {
                    SubsLog.d("EVENT : " + "CHECK_SERVICE_STATUS_REQUEST");
                    CheckServiceStatusRequest request = (CheckServiceStatusRequest) msg.obj;
                    // Stored before the entitlement check, so the request is kept even when the
                    // reply is a failure. Event 22 behaves differently and stores its request only
                    // when entitlement is supported.
                    sInfoManager.setCheckServiceStatusRequest(request);

                    if (sInfoManager.isEntitlementSupported()) {
                        mFlowBase.checkServiceStatus(request);
                    } else {
                        mResponse = makeFailResponse(7, 5000);
                        this.obtainMessage(101, 8, 0,
                                mResponse).sendToTarget();
                    }
                }
                break;

                case 9: {
                    SubsLog.d("EVENT : " + "CHECK_ELIGIBLE_ONLY_REQUEST");
                    CheckEligibleOnlyRequest request = (CheckEligibleOnlyRequest) msg.obj;

                    // Both an invalid request and unsupported entitlement fail with 5000 before
                    // anything is stored.
                    if (!request.isValidRequest() || !sInfoManager.isEntitlementSupported()) {
                        mResponse = makeFailResponse(9, 5000);
                        this.obtainMessage(101, 10, 0,
                                mResponse).sendToTarget();
                        return;
                    }
                    sInfoManager.setCheckEligibleOnlyRequest(request);
                    mFlowBase.checkEligibleOnly(request);
                }
                break;

                case 18: {
                    SubsLog.d("EVENT : " + "REFRESH_PUSH_TOKEN_REQUEST");
                    String primarySubsId = sInfoManager.getPrimaryImsi();
                    String secondarySubsId = PreferenceHelper.getPrevSubscriptionId();

                    // Refresh is allowed only when the stored previous subscription id equals the
                    // primary IMSI. For example, primary "A" with a stored null, or with a stored
                    // "B", replies FAIL 5000 as code 19.
                    if (secondarySubsId == null || !primarySubsId.equals(secondarySubsId)) {
                        SubsLog.d("prevSubscriptionId : " + secondarySubsId);
                        mResponse = makeFailResponse(18, 5000);
                        this.obtainMessage(101, 19,
                                0, mResponse).sendToTarget();
                        return;
                    }

                    RefreshPushTokenRequest request = (RefreshPushTokenRequest) msg.obj;
                    // A request also needs push token status 2 and entitlement support. Otherwise
                    // the three logs record why, and the reply is a failure.
                    if (request.isValidReqeust() &&
                            sInfoManager.getPushTokenStatus() == 2
                            && sInfoManager.isEntitlementSupported()) {
                        sInfoManager.setRefreshPushTokenRequest(request);
                        mFlowBase.registerPushToken(request);
                    } else {
                        SubsLog.d("pushTokenStatus : " + sInfoManager.getPushTokenStatus());
                        SubsLog.d("isEntitlementSupported : "
                                + sInfoManager.isEntitlementSupported());
                        SubsLog.d("not ready to refresh push token");
                        mResponse = makeFailResponse(18, 5000);
                        this.obtainMessage(101, 19, 0,
                                mResponse).sendToTarget();
                    }
                }
                break;

                case 14: {
                    SubsLog.d("EVENT : " + "CHANGE_SUBSCRIPTION_REQUEST");
                    ChangeSubscriptionRequest request = (ChangeSubscriptionRequest) msg.obj;
                    // Stored before validation, so makeFailResponse can read the change type from
                    // InfoManager when it builds the failure.
                    sInfoManager.setChangeSubscriptionRequest(request);

                    if (!request.isValidReqeust() || !sInfoManager.isEntitlementSupported()) {
                        mResponse = makeFailResponse(14, 5000);
                        this.obtainMessage(101, 15, 0,
                                mResponse).sendToTarget();
                        return;
                    }

                    mFlowBase.changeSubscription(request);
                }
                break;

                case 22: {
                    SubsLog.d("EVENT : " + "CHECK_DOWNLOAD_INFO_REQUEST");
                    CheckDownloadInfoRequest request = (CheckDownloadInfoRequest) msg.obj;

                    if (sInfoManager.isEntitlementSupported()) {
                        sInfoManager.setCheckDownloadInfoRequest(request);
                        mFlowBase.checkDownloadInfo(request);
                    } else {
                        mResponse = makeFailResponse(22, 5000);
                        this.obtainMessage(101, 23, 0,
                                mResponse).sendToTarget();
                    }
                }
                break;

                case 20: {
                    SubsLog.d("EVENT : " + "INITIALIZE_PUSH_MANAGER");
                    PushManager.initialize(mContext);
                }
                break;

                case 16: {
                    SubsLog.d("EVENT : " + "FORCE_REFRESH_PUSH_TOKEN");
                    // Uses mode 1, whereas events 13 and 3 request tokens with mode 0.
                    PushManager.getInstance(mContext).generateFcmToken(
                            sInfoManager.getEsSenderId(), 1);
                }
                break;

                case 17: {
                    SubsLog.d("EVENT : " + "FORCE_REGISTER_PUSH_TOKEN");
                    // A null request marks a forced registration rather than one asked for by the
                    // UI; no reply is posted from here.
                    mFlowBase.registerPushToken(null);
                }
                break;

                case 21: {
                    SubsLog.d("EVENT : " + "DELETE_TOKEN");
                    PreferenceHelper.clearAuthData();
                }
                break;

                case 24: {
                    SubsLog.d("EVENT : " + "CHECK_MOBILE_DATA_CONNECTION");
                    // arg1 carries the event to run later and obj carries its request. For
                    // example, 24 with arg1=3 and a StartSubscriptionRequest re-posts event 3 at
                    // once when mobile-data-only mode is off.
                    pendingEvent = msg.arg1;
                    pendingReqMsg = (Request) msg.obj;
                    if (sInfoManager.isMobileDataOnly()) {
                        SubsLog.d("need to check mobile data connection");
                        mTelephonyManagerWrapper = new TelephonyManagerWrapper(mContext,
                                sInfoManager.getSlotIndex());
                        // A new NetworkManager is built on each check and reports back to this
                        // handler with 25, 26 or 27. releaseMobileDataConnection acts only on the
                        // latest one.
                        mNetworkManager = new NetworkManager(mContext, mFlowManagerHandler,
                                mTelephonyManagerWrapper);
                        mNetworkManager.isMobileDataOnlyUsed(25, 26, 27);
                    } else {
                        this.obtainMessage(pendingEvent, pendingReqMsg).sendToTarget();
                    }
                }
                break;

                case 25: {
                    SubsLog.d("EVENT : " + "SUCCESS_BIND_MOBILE_DATA");
                    // Replays the stashed event as if it had arrived directly, now that mobile
                    // data is bound.
                    this.obtainMessage(pendingEvent, pendingReqMsg).sendToTarget();
                }
                break;

                case 26: {
                    SubsLog.d("EVENT : " + "FAIL_BIND_MOBILE_DATA");
                    // The failure uses the stashed request event to pick the response type, and
                    // FlowManagerEvents.getResState maps that event to the UI reply code. Event 27
                    // below builds the same failure.
                    mResponse = makeFailResponse(pendingEvent, 3002);
                    this.obtainMessage(101,
                            FlowManagerEvents.getResState(pendingEvent), 0, mResponse).sendToTarget();
                }
                break;

                case 27: {
                    SubsLog.d("EVENT : " + "NEED_MOBILE_DATA_ON");
                    mResponse = makeFailResponse(pendingEvent, 3002);
                    this.obtainMessage(101,
                            FlowManagerEvents.getResState(pendingEvent), 0, mResponse).sendToTarget();
                }
                break;

                case 101: {
                    SubsLog.d("EVENT : " + "SEND_RESPONSE : " + msg.arg1);
                    // Releases the binding before forwarding, so every reply in mobile-data-only
                    // mode drops it. This includes failures that were never bound, where a null
                    // NetworkManager just logs.
                    if (sInfoManager.isMobileDataOnly()) {
                        releaseMobileDataConnection();
                    }
                    Response response = (Response) msg.obj;
                    printResponse(response);
                    // arg1 is the reply code set by the sender of 101, not the original request
                    // event.
                    mUIMediatorHandler.obtainMessage(msg.arg1, response).sendToTarget();
                }
                break;
            }
        }
    }

    /**
     * Logs the result and result code, and the API name and error code when an EsErrorCode is
     * present.
     */
    private void printResponse(Response response) {
        if (response == null) {
            SubsLog.e("response is null");
            return;
        }
        SubsLog.d("response result : " + response.getResult() + " resultCode : " +
                response.getResultCode());
        if (response.getEsErrorCode() != null) {
            SubsLog.d("EsErrorCode api : " + response.getEsErrorCode().getApiName() +
                    " ErrCode : " + response.getEsErrorCode().getErrCode());
        }
    }

    /**
     * Logs and does nothing if no mobile-data check has run yet.
     */
    private void releaseMobileDataConnection() {
        if (mNetworkManager == null) {
            SubsLog.d("networkManager is null");
            return;
        }

        SubsLog.d("release mobile data connection");
        mNetworkManager.useAllNetworkConnection();
    }

    /**
     * event is the request code. Each known request builds its own response type with FAIL and the
     * given code. Any other event, such as 16 or 20 stashed through 24, returns null, which
     * printResponse reports and which is still forwarded.
     */
    private Response makeFailResponse(int event, int resultCode) {
        SubsLog.d("makeFailResponse - event : " + event);

        switch (event) {
            case 12:
                return SetOperatorInfoResponse.builder().result(OperationResult.FAIL)
                        .resultCode(resultCode).build();

            case 3:
                return StartSubscriptionResponse.builder().result(OperationResult.FAIL)
                        .resultCode(resultCode).build();

            case 7:
                return CheckServiceStatusResponse.builder().result(OperationResult.FAIL)
                        .resultCode(resultCode).type(getsInfoManager().getCheckServiceType()).build();

            case 9:
                return CheckEligibleOnlyResponse.builder().result(OperationResult.FAIL)
                        .resultCode(resultCode).build();

            case 14:
                return ChangeSubscriptionResponse.builder().result(OperationResult.FAIL)
                        .resultCode(resultCode).type(getsInfoManager().getChangeSubscriptionType())
                        .build();

            case 18:
                // This case builds a FAIL result, like the others, with the cause in resultCode.
                return RefreshPushTokenResponse.builder().result(OperationResult.FAIL)
                        .resultCode(resultCode).build();

            case 22:
                return CheckDownloadInfoResponse.builder().result(OperationResult.FAIL)
                        .resultCode(resultCode).build();
        }
        return null;
    }
}
