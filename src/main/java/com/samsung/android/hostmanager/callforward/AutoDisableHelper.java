/*
 * Waits a while, reads the call-forwarding state for one device, and then asks to disable
 * forwarding, retrying once with a longer wait before reporting failure. start stores the context,
 * device id and listener, then posts doRead on a main-looper handler after 2 minutes on the first
 * try or 5 minutes on the retry. When the read succeeds, doDisable is scheduled 100 ms later and
 * sends the disable request with the disable listener. A disable error on the first try restarts
 * the cycle with first set to false. On the second try it broadcasts a failure intent and notifies
 * the external listener. stop clears the stored fields, and doRead and doDisable then return
 * early.
 */
package com.samsung.android.hostmanager.callforward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.utils.CommonUtils;

public class AutoDisableHelper {
    private static final String TAG = AutoDisableHelper.class.getSimpleName();

    /**
     * 2 * 1000 * 60 = 120000 ms, the wait before the first read.
     */
    private static final int TIMEOUT_FIRST = 2 * 1000 * 60;

    /**
     * 5 * 1000 * 60 = 300000 ms, the wait before the retry read.
     */
    private static final int TIMEOUT_SECOND = 5 * 1000 * 60;

    /**
     * Static, so at most one delayed read is pending at a time; resetHandler cancels it before a
     * new one is posted.
     */
    private static Handler handler = null;

    private Context mContext;

    private String deviceid;

    /**
     * Chooses the delay in start and decides whether a disable error triggers a retry or a failure
     * report.
     */
    private boolean firstTry = false;

    private ICallForwardListener mExternalListener;

    private static AutoDisableHelper instance = null;

    private static final String INTENT_CF_AUTO_DISABLE_FAILED_ACTION = "UHM.ACTION_CF_AUTO_DISABLE_FAILED";

    /**
     * Creates the shared instance on first use; later calls return the same object.
     */
    public static AutoDisableHelper getInstance() {
        if (instance == null) {
            instance = new AutoDisableHelper();
        }

        return instance;
    }

    public void start(Context context, String deviceId, ICallForwardListener listener) {
        start(context, deviceId, listener, true);
    }

    /**
     * The fields are assigned before the isStop check, so a null context or empty id leaves the
     * helper stopped with nothing scheduled.
     */
    private void start(Context context, String deviceId, ICallForwardListener listener, boolean first) {
        Log.d(TAG, "start() - first : " + first);

        firstTry = first;

        mContext = context;
        this.deviceid = deviceId;
        this.mExternalListener = listener;

        if (isStop()) {
            Log.e(TAG, "start, abnormal case");
            return;
        }

        // Drops any pending read, so calling start twice does not queue two reads.
        resetHandler();
        handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doRead();
            }
        }, firstTry == true ? TIMEOUT_FIRST : TIMEOUT_SECOND);
    }

    /**
     * Nulling the context and device id makes isStop true, which ends any in-flight cycle at its
     * next step.
     */
    public void stop() {
        Log.d(TAG, "stop()");

        mContext = null;
        deviceid = null;
        mExternalListener = null;

        resetHandler();
    }

    private void resetHandler() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void doRead() {
        Log.d(TAG, "doRead()");
        if (isStop()) {
            Log.d(TAG, "doRead, logic was stopped");
            return;
        }

        // If the device is not connected over type 1, auto forwarding is unsupported, or the user
        // has not checked it, the helper stops instead of reading.
        if (canProceed()) {
            MultiSimCallForwardManager manager = new MultiSimCallForwardManager(mContext, deviceid, mReadCallForwardListener);
            manager.startgetCallForwarding();
        } else {
            Log.d(TAG, "doRead device is not connected by BT");
            stop();
        }
    }

    private void doDisable() {
        Log.d(TAG, "doDisable()");
        if (isStop()) {
            Log.d(TAG, "doDisable, logic was stopped");
            return;
        }

        if (canProceed()) {
            MultiSimCallForwardManager.doDisableCallForwardingModemIsOff(mContext, deviceid, mDisableCallForwardListener);
        } else {
            Log.d(TAG, "doDisable device is not connected by BT");
            stop();
        }
    }

    /**
     * All three conditions must hold. For example, connectType 2 with the option checked and
     * supported still returns false.
     */
    private boolean canProceed() {
        final int connectType = ICHostManager.getInstance().getConnectedType(deviceid);
        Log.d(TAG, "canProceed() - connectType : " + connectType);
        boolean checked = CallforwardingUtil.isCheckedAutoCallForward(mContext, deviceid);
        // connection type 1: Bluetooth
        boolean result = connectType == 1
                && CallforwardingUtil.isSupportedAutoCallforward(mContext, deviceid)
                && checked;
        Log.d(TAG, "canProceed() - res : " + result);
        return result;
    }

    private boolean isStop() {
        // TextUtils.isEmpty treats both null and a zero-length id as stopped.
        return mContext == null || TextUtils.isEmpty(deviceid);
    }

    /**
     * Only a successful read moves on to disabling; read errors and set callbacks just log, so a
     * failed read ends the cycle without a retry.
     */
    private final ICallForwardListener mReadCallForwardListener = new ICallForwardListener() {

        @Override
        public void onSetCallForwardSuccess(String deviceid, String number,
                boolean check, int[] states) {

            CommonUtils.printPhoneNumber(TAG, "ReadCallForwardListener::onSetCallForwardSuccess()", number);
            Log.d(TAG, "ReadCallForwardListener::onSetCallForwardSuccess()"
                   + " - activate : " + check + ", states : " + printStates(states));

        }

        @Override
        public void onSetCallForwardError(String deviceid, boolean check,
                int error) {
            Log.d(TAG, "ReadCallForwardListener::onSetCallForwardError()"
                    + " - activate : " + check + ", reason : " + error);
        }

        @Override
        public void onGetCallForwardSuccess(String deviceid, String number,
        int[] states) {

            CommonUtils.printPhoneNumber(TAG, "ReadCallForwardListener::onGetCallForwardSuccess()", number);
            // This uses a new main-looper handler, not the static one, so resetHandler does not
            // cancel this 100 ms step; doDisable checks isStop itself.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    doDisable();
                }
            }, 100);
        }

        @Override
        public void onGetCallForwardError(String deviceid) {
            Log.d(TAG, "ReadCallForwardListener::onGetCallForwardError()");
        }

        @Override
        public void onProgress(String deviceid, boolean checked) {
            Log.d(TAG, "ReadCallForwardListener::onProgress() - activate : " + checked);
        }
    };

    private final ICallForwardListener mDisableCallForwardListener = new ICallForwardListener() {
        @Override
        public void onSetCallForwardSuccess(String deviceid, String number,
                boolean check, int[] states) {

            CommonUtils.printPhoneNumber(TAG, "DisableCallForwardListener::onSetCallForwardSuccess()", number);
            Log.d(TAG, "DisableCallForwardListener::onSetCallForwardSuccess()"
                    + " - activate :" + check + ", states : " + printStates(states));


            // Only the disable result is passed to the caller; the read result never reaches
            // mExternalListener.
            if (mExternalListener != null) {
                mExternalListener.onSetCallForwardSuccess(deviceid, number, check, states);
            }
        }

        @Override
        public void onSetCallForwardError(String deviceid, boolean check, int error) {
            Log.d(TAG, "DisableCallForwardListener::onSetCallForwardError()"
                    + " - activate : " + check + ", reason : " + error);

            // If the device can no longer proceed, the error is dropped with neither a retry nor a
            // failure broadcast.
            if (canProceed()) {
                if (firstTry == true) {
                    // Passing false makes the next read wait 5 minutes and sends a second error to
                    // the failure branch below.
                    getInstance().start(mContext, AutoDisableHelper.this.deviceid, mExternalListener, false);
                } else {
                    Log.d(TAG, "send " + INTENT_CF_AUTO_DISABLE_FAILED_ACTION);
                    Bundle bundle = new Bundle();
                    // deviceid here is the callback parameter, which shadows the field of the same
                    // name.
                    bundle.putString("deviceid", deviceid);
                    Intent intent = new Intent(INTENT_CF_AUTO_DISABLE_FAILED_ACTION);
                    intent.putExtras(bundle);
                    BroadcastHelper.sendBroadcast(mContext, intent);

                    if (mExternalListener != null) {
                        mExternalListener.onSetCallForwardError(deviceid, check, error);
                    }
                }
            }
        }

        @Override
        public void onGetCallForwardSuccess(String deviceid, String number, int[] states) {
            CommonUtils.printPhoneNumber(TAG, "DisableCallForwardListener::onGetCallForwardSuccess()", number);
        }

        @Override
        public void onGetCallForwardError(String deviceid) {
            Log.d(TAG, "DisableCallForwardListener::onGetCallForwardError()");
        }

        @Override
        public void onProgress(String deviceid, boolean checked) {
            Log.d(TAG, "DisableCallForwardListener::onProgress() - activate : " + checked);
        }
    };

    /**
     * Formats {0, 1} as "state [0]=0;state [1]=1;" for logging.
     */
    private String printStates(int[] states) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < states.length; i++) {
            stringBuilder.append("state [").append(i).append("]=").append(states[i]).append(";");
        }

        return stringBuilder.toString();
    }
}
