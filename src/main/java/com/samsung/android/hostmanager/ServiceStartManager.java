package com.samsung.android.hostmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.log.Log;

/**
 * Registers and handles the user-unlocked event, UNLOCK is necessary to start
 * CM/HM service.
 *
 */
public class ServiceStartManager {
    private final static String TAG = "ServiceStartManager";

    public final static String SERVICE_TYPE_CM = "CM";
    public final static String SERVICE_TYPE_HM = "HM";

    private final static int MSG_SERVICE_INIT = 0;

    private Context mContext;
    private InnerHandler mInnerHandler;
    private String mServiceType;
    private ServiceStartListener mListener;

    public ServiceStartManager(Context context, Looper looper, String serviceType,
            ServiceStartListener listener) {
        mContext = context;
        mInnerHandler = new InnerHandler(looper);
        mServiceType = serviceType;
        mListener = listener;
    }

    /**
     * Receiving class for system-intent set : ACTION_USER_UNLOCKED
     */
    private final BroadcastReceiver mSystemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                Log.w(TAG, "SystemReceiver() : action is null");
            } else if (mInnerHandler == null || mListener == null) {
                Log.w(TAG, "SystemReceiver() : mInnerHandler or mListener is null");
            } else {
                // Event-case : When user is unlocked
                if (action.equals(Intent.ACTION_USER_UNLOCKED)) {
                    Log.d(TAG, "SystemReceiver() : received ACTION_USER_UNLOCKED. call " +
                            "startService for " + mServiceType);
                    // Cancels the pending 10 s fallback so the listener is not started twice when
                    // unlock arrives before the timer fires.
                    mInnerHandler.removeMessages(MSG_SERVICE_INIT);
                    mListener.onStartService();
                }
            }
        }
    };

    /**
     * Registers the ACTION_USER_UNLOCKED receiver on non-FBE devices running N or later.
     */
    public void registerReceiver() {
        // File Based Encryption device does not register the receiver
        if (FileEncryptionUtils.isFBEDevice(mContext)) {
            Log.d(TAG, "registerReceiver() : FBE device - IGNORE");
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Log.d(TAG, "registerReceiver() : OS under N - IGNORE");
        } else {
            // Register receiver here - Receiver object is in class definition
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_USER_UNLOCKED);
                Log.d(TAG, "registerReceiver() : register receiver - " + mServiceType);
                mContext.registerReceiver(mSystemReceiver, intentFilter);
            } catch (Exception e) {
                Log.w(TAG, "registerReceiver() : Exception = " + e.toString());
            }
        }
    }

    /**
     * Checks whether device is unlocked to init CM/HM.
     * @return true when the device is ready to init CM/HM.
     */
    public boolean isReadyToInit() {
        boolean isUserUnlockedState = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below N: always TRUE
            Log.d(TAG, "isReadyToInit() : TRUE - API level below N");
            isUserUnlockedState = true;
        } else if (FileEncryptionUtils.isUserUnlockedAllType(mContext)) {
            Log.d(TAG, "isReadyToInit() : TRUE - device is UNLOCKED state");
            isUserUnlockedState = true;
        } else {
            Log.d(TAG, "isReadyToInit() : FALSE - device not ready to init");
        }

        return isUserUnlockedState;
    }

    /**
     * Can use this function to handle the timeout event for checking USER Unlock status.
     * In this case, ServiceStartManager will use InnerHandler to execute start service.
     */
    public void startServiceTimer(){
        if (mInnerHandler == null) {
            Log.w(TAG, "startServiceTimer() : mInnerHandler is null");
        } else {
            Log.d(TAG, "startServiceTimer() : wait USER_UNLOCKED and set TIMER 10s");
            // 10 * 1000 ms = 10 seconds before starting the service even if no unlock broadcast
            // arrives.
            final long WAIT_UNTIL_UNLOCKED_TIME = 10 * 1000;
            // Removing first keeps at most one pending start; calling this twice restarts the 10 s
            // window instead of queuing two starts.
            mInnerHandler.removeMessages(MSG_SERVICE_INIT);
            mInnerHandler.sendEmptyMessageDelayed(MSG_SERVICE_INIT, WAIT_UNTIL_UNLOCKED_TIME);
        }
    }

    public void onDestroy() {
        try {
            if (mSystemReceiver != null) {
                mContext.unregisterReceiver(mSystemReceiver);
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        // Clearing the handler makes later startServiceTimer calls and unlock broadcasts log and
        // return instead of posting work; messages already queued on the looper are removed first
        // so they cannot start the service.
        if (mInnerHandler != null) {
            mInnerHandler.removeMessages(MSG_SERVICE_INIT);
        }
        mInnerHandler = null;
    }

    private class InnerHandler extends Handler {
        InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SERVICE_INIT) {
                Log.d(TAG, "call startService for " + mServiceType + " after USER_UNLOCKED");
                // mListener is not null-checked here, unlike in the receiver; a listener passed as
                // null makes the timer path throw.
                mListener.onStartService();
            }
        }
    }
}
