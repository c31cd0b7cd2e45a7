/*
 * Runs Samsung Account token and auth-code requests one at a time on a single background
 * HandlerThread. enqueueSARequest posts a message with the mode, service id, device id and a retry
 * count. The handler sends it through SAServiceBinder, binding the service first if needed, and
 * then pauses until a listener callback or the pause timer calls popRequest. While paused, new
 * requests are parked in a deque, and one with the same mode and service as a parked request is
 * skipped. popRequest resumes with the next parked request, or stops the thread and unbinds when
 * nothing is left; the next enqueue then rebuilds everything through init.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.fmm.FmmDataWatcher;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;

import java.util.Deque;
import java.util.LinkedList;

public class SARequestManager {
    public static final String TAG = "SA::" + SARequestManager.class.getSimpleName();

    /**
     * Lazily created singleton; getInstance is synchronized on the class, so concurrent first
     * calls still build only one instance.
     */
    private static volatile SARequestManager mInstance = null;
    public static synchronized SARequestManager getInstance() {
        if (mInstance == null) {
            mInstance = new SARequestManager();
        }
        return mInstance;
    }

    private volatile HandlerThread syncHandlerThread = null;
    private volatile RequestInfoHandler mReqInfoHandler = null;
    private String mDeviceId = null;

    /**
     * Creates and starts the thread only when none exists, since release nulls both fields.
     * getLooper blocks until the started thread has prepared its looper, so the handler never gets
     * a null looper. The Gear device id is read again on every call.
     */
    public void init() {
        if (syncHandlerThread == null) {
            syncHandlerThread = new HandlerThread("SA_REQUEST_MANAGER_THREAD", 5);
        }
        if (syncHandlerThread.getState() == Thread.State.NEW) {
            syncHandlerThread.start();
        }

        if (mReqInfoHandler == null) {
            mReqInfoHandler = new RequestInfoHandler(syncHandlerThread.getLooper());
        }
        mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
    }

    public synchronized void enqueueSARequest(SARequestAppInfo.REQUEST_MODE mode, SARequestAppInfo.SERVICE_ID serviceID) {
        HMLog.d(TAG, "enqueueSARequest() send message to handler .. mReqInfoHandler : " + mReqInfoHandler);
        // Rebuilds the thread and handler after release, which nulls the handler once the last
        // request has finished.
        if (mReqInfoHandler == null) {
            init();
        }
        Message msg = mReqInfoHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putSerializable("requestMode", mode);
        data.putSerializable("serviceId", serviceID);
        data.putString("deviceId", mDeviceId);
        // Starting retry budget; handleMessage decrements it each time the binder rejects the
        // request.
        data.putInt("retry", 2);
        msg.setData(data);
        msg.what = RequestInfoHandler.MESSAGE_ID;
        msg.sendToTarget();
     }

    public synchronized void release() {
        HMLog.i(TAG, "RequestInfoHandler.release() starts...");
        if (mReqInfoHandler != null) {
            // Drops queued messages and runnables, including a pending pause timer, before the
            // thread is stopped.
            mReqInfoHandler.removeCallbacksAndMessages(null);
            mReqInfoHandler = null;
        }
        if (syncHandlerThread != null && syncHandlerThread.isAlive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                syncHandlerThread.quitSafely();
            } else {
                syncHandlerThread.quit();
            }
            // Nulling the thread lets init create a new one, because a Java thread that has ended
            // cannot be started again.
            syncHandlerThread = null;
        }
        mSAServiceBinder.unbindService();
    }

    /**
     * Every callback ends with popRequest, which clears the pause and moves to the next request;
     * without it the handler would stay paused until the pause timer fires.
     */
    private SAServiceBinder.ISARequestListener mRequestListener = new SAServiceBinder.ISARequestListener() {
        @Override
        public void onServiceConnected() {
            if (mReqInfoHandler != null) {
                mReqInfoHandler.popRequest();
            }
        }

        @Override
        public void onTokenResponseReceived(int reqCode, boolean is_success, Bundle error) {
            // One request code carries both the service id and the mode, and each is decoded from
            // it separately.
            SARequestAppInfo.SERVICE_ID serviceId
                    = SARequestAppInfo.serviceIdFromCode(reqCode);
            SARequestAppInfo.REQUEST_MODE reqMode
                    = SARequestAppInfo.requestModeFromCode(reqCode);
            HMLog.i(TAG, "SACallback.onReceiveAccessToken() ServiceId : " + serviceId.toString()
                    + " requestMode : " + reqMode.toString() + ", isSuccess = " + is_success);

            boolean requestNextToken = false;
            if (is_success) {
                SamsungAccountController.getInstance().sendTestModeLog("** succeed in getting the token");
                requestNextToken = SAResponseManager.handleTokenSuccess(reqMode, serviceId, error);

                Intent intent = new Intent("com.samsung.android.hostmanager.action.ACTION_HM_TOKEN_RECEIVED");
                HMApplication.getAppContext().sendBroadcast(intent);
            } else {
                SAResponseManager.handleTokenFailure(reqMode, error);
            }
            HMLog.d(TAG, "SACallback.onReceiveAccessToken() requestNextToken : " + requestNextToken);

            // The WMS follow-up is enqueued before popRequest. If no other request is parked,
            // hasMessages then sees it and popRequest does not release the manager.
            if (requestNextToken) {
                enqueueSARequest(reqMode, SARequestAppInfo.SERVICE_ID.WMS);
            }
            if (mReqInfoHandler != null) {
                mReqInfoHandler.popRequest();
            }
        }

        @Override
        public void onAuthCodeResponseReceived(int reqCode, boolean is_success, Bundle error) {
            SARequestAppInfo.REQUEST_MODE reqMode
                    = SARequestAppInfo.requestModeFromCode(reqCode);
            HMLog.i(TAG, "SACallback.onReceiveAuthCode() requestMode : "
                    + reqMode.toString() + ", isSuccess = " + is_success);

            if (is_success) {
                // On success the bundle named error carries the result: the auth code and the two
                // server URLs.
                String accessToken = error.getString("authcode");
                HMLog.i(TAG, "SACallback.onReceiveAuthCode() authcode is empty? : " + TextUtils.isEmpty(accessToken));

                String u0 = null, u1 = null;
                String temp0 = error.getString("auth_server_url");
                String temp1 = error.getString("api_server_url");
                // When an auth code is present, the URLs decoded from it replace the ones in the
                // bundle: index 0 becomes the API URL and index 1 the auth URL. The equality
                // checks only skip assigning a value that is already the same.
                if (!TextUtils.isEmpty(accessToken)) {
                    u0 = SamsungAccountUtils.getServerUrlFromToken(0, accessToken);
                    u1 = SamsungAccountUtils.getServerUrlFromToken(1, accessToken);

                    if (!TextUtils.equals(temp1, u0)) {
                        temp1 = u0;
                    }
                    if (!TextUtils.equals(temp0, u1)) {
                        temp0 = u1;
                    }
                }
                HMLog.i(TAG, "SACallback.onReceiveAuthCode() api/auth url result from the server, auth_server_url : "
                        + temp0 + " api_server_url : " + temp1);
                String userId = SamsungAccountUtils.getSALoginID(HMApplication.getAppContext());
                SAResponseManager.authResponseProcess(reqMode, WearableDeviceFactory.getInstance()
                        .getConnectedDeviceIdByType("Gear"), accessToken, temp0, temp1, userId);
            } else {
                String reason = error.getString("error_code");
                HMLog.e(TAG, "onReceiveAuthCode() can't get the authcode, reason : " + reason);

                // Failure is reported with the device id captured in init, not the one carried in
                // the message, and flags whether the mode was GET_AUTH_FOR_RL_LOCK.
                FmmDataWatcher.getInstance(HMApplication.getAppContext()).onReactivationLockResponse(
                        mDeviceId, reqMode == SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_LOCK,
                        "failure", reason);
            }
            // Cleared after both success and failure, as the pause timer also does.
            SADeviceSecurityCodeMaker.clearDeviceSecurityCode();

            if (mReqInfoHandler != null) {
                mReqInfoHandler.popRequest();
            }
        }
    };

    private class RequestInfoHandler extends Handler {

        public static final int MESSAGE_ID = 0x00;

        /**
         * Copies of requests that wait while one is in flight; the head is sent next.
         */
        private volatile Deque<Message> pending = new LinkedList<>();
        /**
         * True from the moment a request is dispatched until popRequest runs.
         */
        private volatile boolean is_paused = false;

        public RequestInfoHandler(Looper looper) { super(looper); }

        /**
         * Called from the listener callbacks, the one-second retry runnable and the pause timer.
         * Cancelling the timer here stops a late timeout from popping a second request.
         */
        public synchronized void popRequest() {
            is_paused = false;
            removeCallbacks(mPauseTimer);

            boolean empty = pending.isEmpty();
            boolean msg = hasMessages(MESSAGE_ID);
            HMLog.d(TAG, "SCS::RequestInfoHandler.popRequest() isEmpty : " + empty + " hasMessage : " + msg);

            if (!empty) {
                // Sent at the front so the parked request runs before messages enqueued later
                // directly on the handler.
                sendMessageAtFrontOfQueue(pending.poll());
            } else {
                synchronized (SARequestManager.this) {
                    // Releases only if no message waits in the looper either. Locking on the
                    // manager matches enqueueSARequest, so no enqueue can post a message between
                    // this check and the release.
                    if (!hasMessages(MESSAGE_ID)) {
                        SARequestManager.this.release();
                    }
                }
            }
        }

        private synchronized void pushRequestToFirst(Message msg) {
            // Message.obtain copies the message because the looper recycles the original once
            // handleMessage returns.
            pending.addFirst(Message.obtain(msg));
        }

        @Override
        public void handleMessage(Message msg) {
            HMLog.i(TAG, "SCS::RequestInfoHandler.handleMessage() handle requestInfo requests... isPaused : "
                    + is_paused + " queue : " + pending.size());
            if (msg == null) {
                return;
            }

            SARequestAppInfo.REQUEST_MODE reqMode;
            SARequestAppInfo.SERVICE_ID serviceID;
            String deviceId;
            int retry;
            try {
                Bundle msgData = msg.getData();
                reqMode = (SARequestAppInfo.REQUEST_MODE) msgData.getSerializable("requestMode");
                serviceID = (SARequestAppInfo.SERVICE_ID) msgData.getSerializable("serviceId");
                deviceId = msgData.getString("deviceId");
                // getInt gives 0 when the key is missing, which leaves the request no retries.
                retry = msgData.getInt("retry");
            } catch (ClassCastException cce) {
                cce.printStackTrace();
                HMLog.e(TAG, "RequestInfoHandler.handleMessage() unexcpected error occured, " +
                        "reqMode or serviceId is something wrong");
                return;
            }

            // The duplicate check compares only mode and service id, not device id. It checks only
            // parked requests, not messages still in the looper queue.
            if (is_paused) {
            /* ***** Skip if the same message is already in the queue. ***** */
                synchronized (this) {
                    boolean duplicated = false;
                    for (Message m : pending) {
                        Bundle data = m.getData();
                        SARequestAppInfo.REQUEST_MODE mode
                                = (SARequestAppInfo.REQUEST_MODE) data.getSerializable("requestMode");
                        SARequestAppInfo.SERVICE_ID sid
                                = (SARequestAppInfo.SERVICE_ID) data.getSerializable("serviceId");
                        if (reqMode != null && reqMode.equals(mode) &&
                                serviceID != null && serviceID.equals(sid)) {
                            duplicated = true;
                            break;
                        }
                    }
                    if (!duplicated) {
                        HMLog.i(TAG, "RequestInfoHandler.handleMessage() add message to the queue");
                        pending.offer(Message.obtain(msg));
                    }
                }
            } else {
                is_paused = true;

                // Make sure service is bound at next handler iteration.
                if (!mSAServiceBinder.isServiceBound()) {
                    postDelayed(mPauseTimer, 10000L);
                    pushRequestToFirst(msg);
                    HMLog.w(TAG, "RequestInfoHandler.handleMessage() bindSAService first, "
                            + "queue size check : " + pending.size() + " should be one.");
                    mSAServiceBinder.bindSAService();
                    return;
                }

                boolean ret = mSAServiceBinder.handleRequestInfo(reqMode, serviceID, deviceId);
                // Worked case: retry 2 fails and becomes 1, and the request runs again after one
                // second; that fails and becomes 0, and it runs once more; a third failure reaches
                // retry <= 0, so only the 30-second timer follows. On success the same timer
                // limits the wait for the callback.
                if (ret || retry <= 0) {
                    postDelayed(mPauseTimer, 30000L);
                } else {
                    retry--;
                    HMLog.i(TAG, "RequestInfoHandler.handleMessage() ret is false, check retry : " + retry);

                    Bundle data = msg.getData();
                    data.putInt("retry", retry);
                    msg.setData(data);
                    // The retry is parked at the head, so it goes ahead of requests that arrive
                    // meanwhile. is_paused stays true, so those are parked behind it.
                    pushRequestToFirst(msg);

                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mReqInfoHandler != null) {
                                mReqInfoHandler.popRequest();
                            }
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Field initializers run in textual order, so mRequestListener is already set when the binder
     * is built; moving this line above it would pass null.
     */
    private SAServiceBinder mSAServiceBinder = new SAServiceBinder(mRequestListener);
    /**
     * Fires when binding (10 s) or a response (30 s) takes too long. It releases the binder
     * callback, clears the security code and moves on to the next request.
     */
    private Runnable mPauseTimer = new Runnable() {
        @Override
        public void run() {
            HMLog.e(TAG, "RequestInfoHandler.mPauseTimer.run() can't receive token or authcode request ...");
            mSAServiceBinder.releaseSACallback();
            SADeviceSecurityCodeMaker.clearDeviceSecurityCode();
            if (mReqInfoHandler != null) {
                mReqInfoHandler.popRequest();
            }
        }
    };


}
