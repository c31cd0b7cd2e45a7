/*
 * Fetches the auto-backup schedule from the cloud backup server on a private HandlerThread, using
 * a small message state machine. getAutoBackupSchedule stores the context, makes sure the worker
 * thread and its handler exist, and queues message 1. Message 1 gets account auth data, either
 * from stored preferences or by waiting for a token broadcast that LocalBroadcastReceiver turns
 * into message 2. Message 2 issues a GET to "/backup/v2.2/schedule" with the auth parameters, and
 * SCloudAPICallback turns the reply into an error-status broadcast plus message 24. The steps
 * share mHandler, mWorkerThread, mAuthData and mBroadcastReceiver, and message 24 or 1000002 nulls
 * the handler and quits the thread, ending the run.
 */
package com.samsung.android.hostmanager.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.hostmanager.br.log.LifetimeLog;
import com.samsung.android.hostmanager.br.networkutil.AuthParams;
import com.samsung.android.hostmanager.br.networkutil.HTTPRequest;
import com.samsung.android.hostmanager.br.networkutil.TaskSAAuth;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoBackupScloudService {
    private static String TAG = "AutoBackupScloudService";
    private Context mContext;

    /**
     * Values carried in Message.arg1: NO_ERROR lets step 2 call the server, while ERROR marks a
     * failed step on its way to exit 24.
     */
    static final int NO_ERROR = 0;
    static final int ERROR = 1;
    /**
     * Compared against the "rcode" field of a server reply when the HTTP code is 403.
     */
    static final int GDPR_ERROR = 101902;

    private HandlerThread mWorkerThread = null;
    private Handler mHandler = null;
    private LocalBroadcastReceiver mBroadcastReceiver = null;
    /**
     * Auth data for the current run: set in step 1 from preferences or by the receiver from a
     * token bundle, and read in step 2 to build the request's URL parameters.
     */
    private AuthParams mAuthData = null;

    /**
     * Counts one-second retries of step 1 on the non-isSamsungDevice path. It is reset on every
     * start, on success and on giving up.
     */
    private int mSAAccessCodeRequestCounter = 0;

    /**
     * Reports a server error code by broadcasting it under the error_code extra, with a fixed
     * gdpr_error_status marker extra, through BroadcastHelper.
     */
    private void sendGDPRErrorStatus(int errorCode) {
        Log.i(TAG, "sendGDPRErrorStatus > errorCode: " + errorCode);
        Intent intent = new Intent("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        intent.putExtra("gdpr_error_status", "gdpr_error_status");
        intent.putExtra("error_code", errorCode);
        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    /**
     * Handles the JSON reply of the schedule request. Whatever the HTTP code, it broadcasts the
     * parsed rcode and queues exit 24 with arg1 ERROR, so the run ends after one reply.
     */
    private class SCloudAPICallback implements HTTPRequest.JsonResultCallback {
        private int actionCode;

        public SCloudAPICallback(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void onResult(int code, String result) {
            HMLog.i(TAG, "onResult() " + code + " " + result);
            // Both parsers fall back to -1 and null when the body is not JSON or lacks the field,
            // so a non-JSON body broadcasts error code -1.
            int errorCode = getErrorCode(result);
            String errorMessage = getErrorMessage(result);
            Log.i(TAG, "errorCode = " + errorCode +
                    ", errorMessage = " + errorMessage);
            if (code == 403) {
                if (errorCode == GDPR_ERROR) {
                    sendGDPRErrorStatus(errorCode);
                } else {
                    sendGDPRErrorStatus(errorCode);
                }
            } else {
                sendGDPRErrorStatus(errorCode);
            }
            // The message is re-tagged as 24 before sending, so the handler treats it as an exit
            // with arg2 -1.
            Message message = mHandler.obtainMessage(actionCode);
            // 24: exit with status
            message.what = 24;
            message.arg1 = ERROR;
            message.arg2 = -1;
            mHandler.sendMessage(message);
        }

        /**
         * Reads the integer "rcode". A JSONException from bad JSON or a missing or non-numeric
         * field leaves -1.
         */
        private int getErrorCode(String result) {
            int errorCode = -1;
            try {
                JSONObject jsonobject = new JSONObject(result);
                errorCode = jsonobject.getInt("rcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return errorCode;
        }

        /**
         * Same pattern for "rmsg", yielding null on any JSONException.
         */
        private String getErrorMessage(String result) {
            String errorMessage = null;
            try {
                JSONObject jsonobject = new JSONObject(result);
                errorMessage = jsonobject.getString("rmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return errorMessage;
        }
    }

    /**
     * Entry point. Every step and the receiver read mContext, so it must be set here first.
     * Calling this again while a run is alive reuses the same thread and handler and queues
     * another step 1.
     */
    public void getAutoBackupSchedule(Context context) {
        LifetimeLog.i(TAG, "getAutoBackupSchedule API");
        mContext = context;
        intitWorkerThread();
        // 1: get Samsung account auth data
        Message m = mHandler.obtainMessage(1, 0, 0);
        mHandler.sendMessage(m);
    }

    /**
     * Resets the retry counter on every call, but builds a new thread and Handler only when none
     * is alive. Message 24 nulls mWorkerThread, so the next start after an exit builds a fresh
     * one.
     */
    private void intitWorkerThread() {
        mSAAccessCodeRequestCounter = 0;
        if (mWorkerThread == null || !mWorkerThread.isAlive()) {
            Log.i(TAG, "intitWorkerThread");
            mWorkerThread = new HandlerThread("SCLOUDGEARM");
            mWorkerThread.start();
            Looper looper = mWorkerThread.getLooper();
            mHandler = new Handler(looper, new MessagesHandler());
        }
    }

    private class MessagesHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message m) {
            // A fresh pooled message for each step. It is sent only on branches that queue a next
            // step.
            Message msg = mHandler.obtainMessage();

            switch (m.what) {
                case 1: // GET_SAMSUNG_ACCOUNT_AUTH_DATA
                    Log.i(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA");

                    // A bad device serial ends the run at once with exit 24, before any account
                    // lookup.
                    if (!AuthParams.isDeviceSerialValid(mContext)) {
                        Log.e(TAG, "Invalid device serial number");

                        msg.what = 24;
                        msg.arg1 = ERROR;
                        msg.arg2 = -1;
                        msg.obj = "Invalid device serial number";
                        mHandler.sendMessage(msg);
                        return true;
                    }

                    // This path uses a stored access token while it is still valid for the
                    // connected watch's id. Otherwise it asks TaskSAAuth for new params and waits
                    // for a token broadcast.
                    if(SharedCommonUtils.isSamsungDevice()) {
                        mAuthData = TaskSAAuth.getAuthParamsFromSharedPreferences(mContext);
                        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

                        if (mAuthData == null || !TaskSAAuth.isValidAccessToken(mContext, deviceId)) {
                            // When no account exists, exit 24 is queued and the step returns
                            // before the receiver below is registered. Otherwise the receiver
                            // stays registered until message 2 runs.
                            if (!TaskSAAuth.getInstance().getAuthParams(mContext)) {
                                Log.e(TAG, "There is no Samsung account");
                                msg.what = 24;
                                msg.arg1 = ERROR;
                                msg.arg2 = -1;
                                msg.obj = "There is no Samsung account";
                                mHandler.sendMessage(msg);
                                return true;
                            }

                            // Listens for both outcomes of the token request;
                            // LocalBroadcastReceiver turns either one into message 2.
                            mBroadcastReceiver = new LocalBroadcastReceiver();
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("com.samsung.android.hostmanager.SA_TOKEN_FAILURE");
                            filter.addAction("com.samsung.android.hostmanager.SA_TOKEN_RECEIVED");
                            LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, filter);
                        } else {
                            Log.i(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA " + mAuthData.toString());
                            msg.arg1 = NO_ERROR;
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        // Other devices read stored params keyed by the connected watch's id.
                        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        mAuthData = TaskSAAuth.getAuthParamsFromSharedPreferencesNonSamsung(mContext, deviceId);
                        if (mAuthData != null) {
                            Log.i(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA NON SAMSUNG" + mAuthData.toString());
                            mSAAccessCodeRequestCounter = 0;
                            msg.arg1 = NO_ERROR;
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        } else if (mSAAccessCodeRequestCounter < 3) {
                            // Retry after a second, at most three times
                            TaskSAAuth.clearAuthParamsFromSharedPreferences(mContext);
                            msg.what = 1;
                            msg.arg1 = 0;
                            mSAAccessCodeRequestCounter++;
                            mHandler.sendMessageDelayed(msg, 1 * 1000);
                        } else {
                            msg.what = 24;
                            msg.arg1 = ERROR;
                            msg.arg2 = -1;
                            msg.obj = "There is no Samsung account";
                            mSAAccessCodeRequestCounter = 0;
                            mHandler.sendMessage(msg);
                        }
                    }
                    break;

                case 2: // SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED
                    HMLog.i(TAG, "SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED :: m.arg1 - " + m.arg1);
                    // The request is issued only after a successful auth with a network. The reply
                    // comes back through SCloudAPICallback, and msg keeps what 0, which the
                    // default case ignores.
                    if (m.arg1 == NO_ERROR && isNetworkConnected(mContext)) {
                        Log.i(TAG, "BACKUP_V2_2_SCHEDULE");
                        new HTTPRequest("/backup/v2.2/schedule",
                                "GET")
                                .addURLParams(mAuthData.params())
                                .setJsonCallback(new SCloudAPICallback(1000002))
                                .execute();
                    } else {
                        msg.what = 24;
                        msg.arg1 = ERROR;

                        // arg2 0 means no specific token error, such as an unrecognised code from
                        // the receiver, so it becomes -1. Mapped codes such as 203 pass through.
                        if (m.arg2 == 0) {
                            msg.arg2 = -1;
                        } else {
                            msg.arg2 = m.arg2;
                        }

                        msg.obj = "Samsung account auth error";
                    }

                    // The receiver is unregistered here in both outcomes, so token broadcasts
                    // after this step no longer reach the handler.
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;

                    // A missing network overrides any earlier outcome with arg2 = 2, and in that
                    // case the request above is not issued.
                    if (!isNetworkConnected(mContext)) {
                        msg.what = 24;
                        msg.arg1 = ERROR;
                        msg.arg2 = 2;
                    }

                    mHandler.sendMessage(msg);
                    break;

                // Exit: both cases null mHandler and quit the worker looper. The receiver's null
                // check then drops later broadcasts, and the next start builds a new thread.
                case 24: // EXIT_WITH_STATUS
                case 1000002: // STOP_SCLOUD_BACKUP_MANAGER
                    if (m.what == 1000002) {
                        msg.what = 24;
                        msg.arg1 = ERROR;
                        msg.arg2 = -1;
                        mHandler.sendMessage(msg);
                    }

                    LifetimeLog.i(TAG, "STOP_SCLOUD_BACKUP_MANAGER ");
                    mHandler = null;
                    mWorkerThread.quit();
                    mWorkerThread = null;
                    mSAAccessCodeRequestCounter = 0;
                    break;
                default:
                    break;
            }

            return true;
        }

    }

    /**
     * Reports a network only when Wi-Fi or mobile data is connected or still connecting. Other
     * transports are not checked, so they alone yield false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        boolean isWifi = false;
        boolean isMobile = false;

        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
            isWifi = true;
        }
        NetworkInfo mobileNetwork = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) {
            isMobile = true;
        }

        result = isWifi || isMobile;
        Log.i(TAG, "isNetworkConnected " + result);

        return result;
    }

    /**
     * Runs on the thread that delivers local broadcasts, not on the worker, and only forwards the
     * token result to the worker as message 2.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LifetimeLog.i(TAG, "LocalBroadcastReceiver " + intent.getAction());
            if (mHandler == null) {
                Log.e(TAG, "LocalBroadcastReceiver mHandler is NULL");
                return;
            }
            Message msg = mHandler.obtainMessage();

            String action = intent.getAction();
            switch (action) {
                case "com.samsung.android.hostmanager.SA_TOKEN_RECEIVED":
                    // arg1 starts as ERROR and becomes NO_ERROR only when a bundle is present and
                    // AuthParams accepts it. An IllegalArgumentException from the constructor
                    // leaves ERROR and leaves mAuthData unchanged.
                    Bundle tokenData = intent.getBundleExtra("bundle");

                    msg.what = 2;
                    msg.arg1 = ERROR;

                    try {
                        if (tokenData != null) {
                            mAuthData = new AuthParams(tokenData, mContext);
                            msg.arg1 = NO_ERROR;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    mHandler.sendMessage(msg);
                    break;

                case "com.samsung.android.hostmanager.SA_TOKEN_FAILURE":
                    tokenData = intent.getBundleExtra("bundle");

                    // Maps a recognised code string to its number, so "SAC_0203" gives 203. A
                    // missing bundle, an empty string or any other code leaves 0, which step 2
                    // reports as arg2 -1.
                    int errorCode = 0;
                    if (tokenData != null) {
                        String errorCodeString = tokenData.getString("error_code");
                        if (errorCodeString != null && !errorCodeString.isEmpty()) {
                            if ("SAC_0102".equals(errorCodeString)) {
                                errorCode = 102;
                            }
                            if ("SAC_0203".equals(errorCodeString)) {
                                errorCode = 203;
                            }
                            if ("SAC_0204".equals(errorCodeString)) {
                                errorCode = 204;
                            }
                            if ("SAC_0205".equals(errorCodeString)) {
                                errorCode = 205;
                            }
                            if ("SAC_0301".equals(errorCodeString)) {
                                errorCode = 301;
                            }
                            if ("SAC_0302".equals(errorCodeString)) {
                                errorCode = 302;
                            }
                            if ("SAC_0401".equals(errorCodeString)) {
                                errorCode = 401;
                            }
                            if ("SAC_0402".equals(errorCodeString)) {
                                errorCode = 402;
                            }
                            if ("SAC_0501".equals(errorCodeString)) {
                                errorCode = 501;
                            }
                        }
                    }

                    msg.what = 2;
                    msg.arg1 = ERROR;
                    msg.arg2 = errorCode;
                    mHandler.sendMessage(msg);

                    break;
            }

        }
    }
}
