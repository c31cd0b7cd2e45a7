/*
 * Works as a process-wide singleton that turns app requests into messages for a FlowManager
 * running on a dedicated "ES Service" looper, then routes the replies back to the caller's
 * callback. Most request methods first pass a single busy flag. If another request is still in
 * flight, they answer at once with FAIL and result code 7000. Otherwise they store the callback
 * under the what code the reply will carry and post the request. Messages that reach
 * UIMediatorHandler, which the flow manager is given, clear the flag and invoke the matching
 * callback. Push events take a separate path: a debounced broadcast sent ten seconds later.
 */
package com.samsung.android.esimmanager.subscription.uimediator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.samsung.android.esimmanager.EsimManagerHMConnection;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.uimediator.message.CallbackResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.CancelSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CancelSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.ChangeSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.ChangeSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckDownloadInfoRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckDownloadInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckEligibleOnlyRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckEligibleOnlyResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.DeleteTokenRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.DeleteTokenResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.GetOperatorInfoRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.GetOperatorInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.PushEventNotification;
import com.samsung.android.esimmanager.subscription.uimediator.message.RefreshPushTokenRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.RefreshPushTokenResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.Response;
import com.samsung.android.esimmanager.subscription.uimediator.message.SetOperatorInfoRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.SetOperatorInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mediator between application and flow manager
 */
public class UIMediator {
    public static final String TAG = "UIMediator";

    /**
     * Created lazily by getInstance, and it keeps the Context from the first call for its whole
     * life.
     */
    private static UIMediator mUIMediator;
    /**
     * Maps the what code of an expected reply message to the callback waiting for it. Entries are
     * not removed after a reply; they are only overwritten, or cleared by setOperatorInfo and
     * cancelSubscription.
     */
    private HashMap<Integer, CallbackResponse> mCbMap = new HashMap<>();
    private HandlerThread mEsServiceThread;
    private Handler mUIMediatorHandler;
    /**
     * Busy flag. It is true from the moment isProcessing lets a request through until a registered
     * reply arrives or cancelSubscription resets it.
     */
    private AtomicBoolean mIsProcess;
    private Context mContext;
    private FlowManager mFlowManager;

    /**
     * Set while a delayed push broadcast is pending, so further push events in that window are
     * dropped.
     */
    private boolean mIsRunningPush = false;

    private UIMediator(Context context) {
        mContext = context;
        init();
    }

    /**
     * @param context application context
     * @return UIMediator : this class object
     */
    public static synchronized UIMediator getInstance(Context context) {
        // Synchronized so that two first callers cannot build two instances; a context passed on
        // any later call is ignored.
        if (mUIMediator == null) {
            mUIMediator = new UIMediator(context);
        }
        return mUIMediator;
    }

    private void init() {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "init");
        // The thread must be started before getLooper, which returns null for an unstarted thread.
        // The handler is built before FlowManager because FlowManager is handed it for replies and
        // shares the same looper.
        mEsServiceThread = new HandlerThread("ES Service", Process.THREAD_PRIORITY_DEFAULT);
        mEsServiceThread.start();
        mUIMediatorHandler = new UIMediatorHandler(mEsServiceThread.getLooper());
        mFlowManager = new FlowManager(mContext, mEsServiceThread.getLooper(), mUIMediatorHandler);
        mIsProcess = new AtomicBoolean(false);
    }

    public void getOperatorInfo(GetOperatorInfoRequest request,
                                CallbackResponse<GetOperatorInfoResponse> callback) {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "getOperatorInfo");
        // isProcessing both tests and claims the busy flag. When it returns false, this request
        // now holds the flag, and only a reply or a cancel releases it.
        if (isProcessing()) {
            callback.onResponse(
                    GetOperatorInfoResponse.builder()
                            .result(OperationResult.FAIL)
                            .resultCode(7000).build());
            return;
        }
        // The callback is registered before the request is posted, so the reply handled on the
        // ES Service looper finds it.
        mCbMap.put(2, callback);
        // Posted as what 1, while the callback waits under key 2, so the reply must come back as
        // what 2.
        mFlowManager.getHandler().obtainMessage(1, request).sendToTarget();
    }

    public void setOperatorInfo(SetOperatorInfoRequest request,
                                CallbackResponse<SetOperatorInfoResponse> callback) {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "setOperatorInfo");
        // This request is never refused. If the mediator is busy, pending callbacks are dropped
        // and the running flow is cancelled, while the busy flag stays set for this request. If it
        // is idle, isProcessing has just set the flag.
        if (isProcessing()) {
            mCbMap.clear();
            mFlowManager.cancel();
        }
        mCbMap.put(13, callback);
        mFlowManager.getHandler().obtainMessage(12, request).sendToTarget();
    }

    public void startSubscription(StartSubscriptionRequest request,
                                  CallbackResponse<StartSubscriptionResponse> callback) {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "startSubscription");
        if (isProcessing()) {
            callback.onResponse(
                    StartSubscriptionResponse.builder()
                            .result(OperationResult.FAIL)
                            .resultCode(7000).build());
            return;
        }
        mCbMap.put(4, callback);
        // Posted as what 24 with arg1 3. What 24 is shared with checkServiceStatus,
        // checkEligibleOnly, checkDownloadInfo and changeSubscription, so arg1 tells them apart.
        // In each of these arg1 is one less than the callback key, here 3 and 4.
        mFlowManager.getHandler().obtainMessage(24,
                3, 0, request).sendToTarget();
    }

    public void cancelSubscription(CancelSubscriptionRequest request,
                                   CallbackResponse<CancelSubscriptionResponse> callback) {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "cancelSubscription");
        SubsLog.d("CancelSubscriptionRequest");
        // Clearing the map first means a reply that still arrives finds no callback and changes
        // nothing. The flag is therefore reset here, and the response is delivered synchronously
        // on the calling thread.
        mCbMap.clear();
        mFlowManager.cancel();
        mIsProcess.compareAndSet(true, false);
        callback.onResponse(new CancelSubscriptionResponse());
    }

    /**
     * @param request
     * @param callback not used
     */
    public void deleteToken(DeleteTokenRequest request,
                            CallbackResponse<DeleteTokenResponse> callback) {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "deleteToken");
        // Sent as a bare what 21 without the busy check or a callback, so it neither waits for the
        // busy flag nor changes it.
        mFlowManager.getHandler().obtainMessage(21).sendToTarget();
    }

    public void checkServiceStatus(CheckServiceStatusRequest request,
                                   CallbackResponse<CheckServiceStatusResponse> callback) {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "checkServiceStatus");
        if (isProcessing()) {
            // The refusal echoes the request type, as changeSubscription's refusal does.
            callback.onResponse(
                    CheckServiceStatusResponse.builder()
                            .result(OperationResult.FAIL)
                            .resultCode(7000)
                            .type(request.getType())
                            .build());
            return;
        }
        mCbMap.put(8, callback);
        mFlowManager.getHandler().obtainMessage(24,
                7, 0, request).sendToTarget();
    }

    public void checkEligibleOnly(CheckEligibleOnlyRequest request,
                                  CallbackResponse<CheckEligibleOnlyResponse> callback) {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "checkEligibleOnly");
        if (isProcessing()) {
            callback.onResponse(
                    CheckEligibleOnlyResponse.builder()
                            .result(OperationResult.FAIL)
                            .resultCode(7000).build());
            return;
        }
        mCbMap.put(10, callback);
        mFlowManager.getHandler().obtainMessage(24,
                9, 0, request).sendToTarget();
    }

    public void checkDownloadInfo(CheckDownloadInfoRequest request,
                                  CallbackResponse<CheckDownloadInfoResponse> callback) {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "checkDownloadInfo");
        if (isProcessing()) {
            callback.onResponse(
                    CheckDownloadInfoResponse.builder()
                            .result(OperationResult.FAIL)
                            .resultCode(7000).build());
            return;
        }
        mCbMap.put(23, callback);
        mFlowManager.getHandler().obtainMessage(24,
                22, 0, request).sendToTarget();
    }

    public void changeSubscription(ChangeSubscriptionRequest request,
                                   CallbackResponse<ChangeSubscriptionResponse> callback) {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "changeSubscription");
        if (isProcessing()) {
            callback.onResponse(ChangeSubscriptionResponse.builder()
                    .result(OperationResult.FAIL)
                    .resultCode(7000)
                    .type(request.getType())
                    .build());
            return;
        }
        mCbMap.put(15, callback);
        mFlowManager.getHandler().obtainMessage(24,
                14, 0, request).sendToTarget();
    }

    /**
     * @param notification push event whose type is sent in a delayed broadcast
     */
    public void pushEventNotification(final PushEventNotification notification) {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "pushEventNotification() - mIsRunningPush : " + mIsRunningPush);

        final long mPushEventWaitTime = 10000;

        // Debounces pushes. An event at 0 s schedules the broadcast for 10 s, an event at 4 s is
        // dropped, and one at 12 s is accepted again.
        if (mIsRunningPush) return;

        mIsRunningPush = true;

        final Intent intent = new Intent("com.samsung.android.geargplugin.esim.push");
        intent.setPackage(mContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The push type travels as its enum constant name.
        intent.putExtra("pushType", notification.getType().name());

        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, and the delayed broadcast later runs on that same thread.
        Handler mPushEventDelayHandler = new Handler();

        mPushEventDelayHandler.postDelayed(new Runnable(){
            @Override
            public void run(){
                EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "run delayed push broadcast");

                // From API 26 on, implicit broadcasts do not reach most manifest receivers, so one
                // explicit copy is sent to each matching receiver outside this package. The implicit
                // intent, which targets this package, is still sent afterwards.
                if (Build.VERSION.SDK_INT >= 26) {
                    ArrayList<Intent> explicitIntents = convertImplicitToExplicitForBroadCast(mContext, intent);
                    if (explicitIntents != null) {
                        for (Intent explicitIntent : explicitIntents) {
                            // Copies aimed at this package are skipped because the implicit intent
                            // below, limited by setPackage, already reaches it.
                            if (!mContext.getPackageName().equals(explicitIntent.getComponent().getPackageName())) {
                                mContext.sendBroadcast(explicitIntent);
                            }
                        }
                    }
                }

                mContext.sendBroadcast(intent);

                // Cleared only after both kinds of broadcast have been sent, which reopens the
                // window for the next push event.
                mIsRunningPush = false;
            }
        }, mPushEventWaitTime);
    }

    public void refreshPushToken(RefreshPushTokenRequest request,
                                 CallbackResponse<RefreshPushTokenResponse> callback) {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "refreshPushToken");
        if (isProcessing()) {
            callback.onResponse(
                    RefreshPushTokenResponse.builder()
                            .result(OperationResult.FAIL)
                            .resultCode(7000).build());
            return;
        }
        mCbMap.put(19, callback);
        // Posted as what 18; the reply must arrive as what 19 to reach the callback and free the
        // busy flag.
        mFlowManager.getHandler().obtainMessage(18, request).sendToTarget();
    }

    /**
     * Initialize Push manager
     */
    public void initializePushManager() {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "initialPushManager");
        // Neither checks nor takes the busy flag and registers no callback; it only posts what 20
        // to the flow manager.
        mFlowManager.getHandler().obtainMessage(20).sendToTarget();
    }

    /**
     * Check and claim happen together under the instance lock, so two callers cannot both see
     * false. Returning false means the caller now holds the busy flag.
     */
    private synchronized boolean isProcessing() {
        if (mIsProcess.get()) {
            SubsLog.d("During processing event, The next event request come");
            return true;
        } else {
            mIsProcess.compareAndSet(false, true);
            return false;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "finalize");
        // quitSafely exists only from API 18, so on older releases the thread is not stopped here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mEsServiceThread.quitSafely();
        }
        super.finalize();
    }

    private class UIMediatorHandler extends Handler {
        public UIMediatorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "handleMessage");
            super.handleMessage(msg);
            // The callback is looked up by what, so only messages with a registered key release
            // the busy flag. msg.obj must be a Response or the cast throws.
            CallbackResponse callback = mCbMap.get(msg.what);
            if (callback != null) {
                mIsProcess.compareAndSet(true, false);
                callback.onResponse((Response) msg.obj);
            }
        }
    }

    /**
     * Returns one copy of the intent per matching broadcast receiver, each with its component set
     * so it is delivered explicitly. The Intent copy constructor carries over action, extras,
     * flags and package. The list is never null but may be empty.
     */
    public static ArrayList<Intent> convertImplicitToExplicitForBroadCast(Context context, Intent intent) {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "convertImplicitToExplicitForBroadCast() intent : " + intent);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> matches = pm.queryBroadcastReceivers(intent, 0);
        ArrayList<Intent> explicitIntents = new ArrayList<>();
        if (matches != null) {
            for (int x = 0; x < matches.size(); x++) {
                ResolveInfo resolveInfo = matches.get(x);
                String packageName = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;

                EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "convertImplicitToExplicitForBroadCast packageName : " + packageName + "/ className : " + className);

                ComponentName explicitName = new ComponentName(packageName, className);
                Intent explicitIntent = new Intent(intent);
                // Uses the receiver's package and class name taken from its activityInfo.
                explicitIntent.setComponent(explicitName);
                explicitIntents.add(explicitIntent);
            }
        }
        return explicitIntents;
    }
}
