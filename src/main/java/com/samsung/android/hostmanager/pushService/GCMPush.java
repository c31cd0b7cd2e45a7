/*
 * Registers the app with the GCM push service by starting RegistrationIntentService, then listens
 * for its broadcasts to pass the token or incoming messages to the stored PushServiceCallbacks.
 * registerAtPushService or registerCallbacks installs one permission-protected receiver. When a
 * REGISTRATION_COMPLETE broadcast carries an empty token, a delayed re-registration is scheduled
 * on the main looper with doubling delays; once MAX_RETRIES is reached the callback gets an empty
 * string instead. mIsConnectingNow, mRetryCounter and the single Handler are shared between the
 * receiver and the public methods, and unregisterCallbacks resets all of them.
 */
package com.samsung.android.hostmanager.pushService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.pushHandler.RegistrationIntentService;

class GCMPush implements PushServiceInterface {
    private static final String TAG = "[PUSH]" + GCMPush.class.getSimpleName();
    private static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
    private static final String MESSAGE_RECEIVED = "MESSAGE_RECEIVED";
    private static final String TOKEN_EXTRA = "TOKEN_EXTRA";
    private static final String DATA_EXTRA = "DATA_EXTRA";
    private static final String FOTA_GCM_REGID_COMPLETE = "com.samsung.android.hostmanager.action.FOTA_GCM_REGID_COMPLETE";

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private PushServiceCallbacks mCallbacks;
    
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 
    
    /**
     * Copied from the doRetry argument of registerAtPushService; when false, an empty token ends
     * the attempt at once instead of scheduling a retry.
     */
    private boolean mConnectRetryAllowed = false;
    
    // Retry policy for connect push service.
    private static final int START_RETRY_INTERVAL   = 5 * 1000;
    private static final int MAX_RETRIES            = 5;
    private Handler mRetryHandler = null;
    /**
     * Exponent of the back-off: each failed attempt waits (1 << mRetryCounter) *
     * START_RETRY_INTERVAL ms, so counts 0 to 4 give 5, 10, 20, 40 and 80 seconds.
     */
    private int mRetryCounter   = 0;
    
    /**
     * Set while a registration is in flight, so a second registerAtPushService call schedules a
     * retry rather than starting the service again; it is cleared on success, on giving up and on
     * unregister.
     */
    private boolean mIsConnectingNow = false;
    
    /**
     * Static, so the queued runnable holds only the Context and not the GCMPush instance.
     */
    private static class RetryTask implements Runnable {
        private Context context;
        
        public RetryTask(Context c) {
            this.context = c;
        }
        @Override
        public void run() {
             //register again
            Intent intent = new Intent(this.context, RegistrationIntentService.class);
            ServiceHelper.startService(this.context, intent);
        }
        
    }
    
    /**
     * Clears every pending message on the handler before posting, so at most one RetryTask is
     * queued at a time and a new delay replaces any earlier one.
     */
    private void doRetry(long delay, Context context) {
        Log.d(TAG, "doRetry() time : " + delay);
        if(mRetryHandler == null) {
            mRetryHandler = new Handler(Looper.getMainLooper());
        }
        mRetryHandler.removeCallbacksAndMessages(null);
        mRetryHandler.postDelayed(new RetryTask(context), delay);
    }
    
    private class RegistrationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "RegistrationBroadcastReceiver.onReceive() Action " + action);
            switch(action) {
                case REGISTRATION_COMPLETE:
                    String token = intent.getStringExtra(TOKEN_EXTRA);
                    if(SharedCommonUtils.DEBUGGABLE()) {
                        HMLog.d(TAG, "RegistrationBroadcastReceiver.onReceive() token : " + token);
                    } else {
                        HMLog.d(TAG, "RegistrationBroadcastReceiver.onReceive() registration complete");
                    }
                    if(token == null || token.isEmpty()) {
                        HMLog.d(TAG, "RegistrationBroadcastReceiver.onReceive() fail to get");
                        // With retries allowed, counts 0 to 4 are each retried; the sixth empty
                        // token in a row falls through to the else branch, which resets the state
                        // and reports failure.
                        if (mConnectRetryAllowed && mRetryCounter < MAX_RETRIES) {
                            doRetry((1 << mRetryCounter) * START_RETRY_INTERVAL, context);
                            mRetryCounter++;
                        } else {
                            mConnectRetryAllowed = false;
                            mIsConnectingNow = false;
                            mRetryCounter = 0;
                            if(mCallbacks != null) mCallbacks.onRegisterationComplete(""); //send regid as empty string if fail to get push token
                        }
                        return;
                    }
                    
                    // On success any pending retry is cancelled and mRetryCounter is reset.
                    if(mRetryHandler != null) mRetryHandler.removeCallbacksAndMessages(null);
                    mRetryCounter = 0;
                    if(mCallbacks != null) mCallbacks.onRegisterationComplete(token);
                    mIsConnectingNow = false;
                    break;
                case MESSAGE_RECEIVED:
                    String message = intent.getStringExtra(DATA_EXTRA);
                    if(mCallbacks != null) mCallbacks.onMessage(message);
                    break;
                // Starts a fresh token fetch immediately, outside the retry policy and without
                // touching mIsConnectingNow.
                case "com.samsung.android.hostmanager.action.FORCE_REFRESH_PUSH_TOKEN":
                    context.startService(new Intent(context, RegistrationIntentService.class));
                    break;
            }
        }
    }
    
    @Override
    public boolean registerAtPushService(Context context, String deviceId, boolean pushAppInstallCheck, boolean doRetry) {
        HMLog.d(TAG, "registerAtPushService() mIsConnectingNow " + mIsConnectingNow);
        if(context != null) {
            if(!mIsConnectingNow) {
                // Makes sure the receiver exists before the service can broadcast its result.
                initBroadcastReceiver(context);
                mIsConnectingNow = true;
                mConnectRetryAllowed = doRetry;
                Intent intent = new Intent(context, RegistrationIntentService.class);
                ServiceHelper.startService(context, intent);
            } else {
                // Setting the counter to 1 means that if this retry also yields an empty token,
                // the next back-off starts at 10 seconds rather than 5.
                mRetryCounter = 1;
                doRetry(START_RETRY_INTERVAL, context); // if the connection is already going on, retry registration after 5 secs.
            }
        }
        return true;
    }

    @Override
    public boolean unregisterAtPushService(Context context) {
        mIsConnectingNow = false;
        // Requires registerCallbacks to have run first, since mCallbacks is used here without a
        // null check; the method returns false in every case.
        mCallbacks.onUnregisterationComplete(true);
        return false;
    }

    @Override
    public int getPushServiceType() {
        return PushService.GCM_PUSH_SERVICE;
    }

    @Override
    public void registerCallbacks(Context context, PushServiceCallbacks callbacks) {
        // Registers the receiver only on the first call; later calls just replace the callbacks.
        initBroadcastReceiver(context);

        mCallbacks = callbacks;
    }

    /**
     * Unregisters through the Context, matching how initBroadcastReceiver registers.
     */
    @Override
    public void unregisterCallbacks(Context context) {
        HMLog.d(TAG, "unregisterCallbacks()");
        if(mRegistrationBroadcastReceiver != null) context.unregisterReceiver(mRegistrationBroadcastReceiver);
        if(mRetryHandler != null) mRetryHandler.removeCallbacksAndMessages(null);
        // Nulling the receiver and handler lets the next initBroadcastReceiver or doRetry create
        // fresh ones.
        mRegistrationBroadcastReceiver = null;
        mIsConnectingNow = false;
        mCallbacks = null;
        mRetryHandler = null;
    }
    
    @Override
    public void invokeRegistrationCompleteCallback(String regId) {
        // Lets PushService deliver a cached registration id through the same callback used for a
        // freshly fetched token.
        if(mCallbacks != null) mCallbacks.onRegisterationComplete(regId);
    }
    
    private void initBroadcastReceiver(Context context) {
        if(mRegistrationBroadcastReceiver == null) {
            mRegistrationBroadcastReceiver = new RegistrationBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(REGISTRATION_COMPLETE);
            intentFilter.addAction(MESSAGE_RECEIVED);
            intentFilter.addAction("com.samsung.android.hostmanager.action.FORCE_REFRESH_PUSH_TOKEN");

            // Only senders holding this permission can deliver these actions, and the null
            // scheduler runs onReceive on the main thread.
            context.registerReceiver(mRegistrationBroadcastReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        }
    }

    @Override
    public String getAppKey() {
        return SENDER_ID;
    }

}
