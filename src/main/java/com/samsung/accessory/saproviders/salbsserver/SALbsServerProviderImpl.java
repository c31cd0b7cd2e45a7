/*
 * Serves location, GPS-assist download, map image download, NTP time, exercise and PDC requests
 * that arrive as JSON text over SASocket connections, and sends JSON answers back to the connected
 * peer, plus files for downloads. onDataAvailableonChannel matches incoming text by tag, turns it
 * into a Message and posts it to ProvideHandler, which runs on a dedicated looper thread built by
 * msgRunnable; the helper services can post their own messages to the same handler. Downloads and
 * NTP queries run on the AsyncTask pool under a shared wake lock, and each races a timeout
 * Runnable, with an int flag deciding whether the result or the timeout answers. JSON responses go
 * only to the connection whose id is held in the static connectedPeerId. Losing a connection
 * schedules a what 70 message that releases the agent after 60 seconds unless onStartCommand or a
 * new connection cancels it.
 */
package com.samsung.accessory.saproviders.salbsserver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.accessory.saproviders.salbsserver.service.SALbsServerExerciseInfoService;
import com.samsung.accessory.saproviders.salbsserver.service.SALbsServerFileTransferService;
import com.samsung.accessory.saproviders.salbsserver.service.SALbsServerGpsPlusDownloadService;
import com.samsung.accessory.saproviders.salbsserver.service.SALbsServerHereMapDownloadService;
import com.samsung.accessory.saproviders.salbsserver.service.SALbsServerLocationInfoService;
import com.samsung.accessory.saproviders.salbsserver.service.SALbsServerNtpTimeService;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;

public class SALbsServerProviderImpl extends SAAgentV2 {
    /**
     * Not final: it is passed to the SAAgentV2 constructor as the agent name and also tags every
     * log line. The nested connection class declares its own TAG, which shadows this one inside
     * that class.
     */
    private static String TAG = "SALbsServerProviderImpl";
    private static final String LOG_NAME = "SALbsProvider";
    private static final String WAKELOCK_KEY = "SALbsServerProviderImpl";
    private static final String SAVE_LOG_FOLDER = "/log/GearLog/";
    private static final String updateDate = "190418";

    /**
     * Returned by onBind so that an in-process caller can reach this instance through
     * LocalBinder.getService.
     */
    private final IBinder mBinder = new LocalBinder();

    /**
     * Thread that owns mLooper and ProvideHandler. It stays non-null while running so
     * initLbsServerHandlerThread does not start a second one, and onDestroy nulls it so a later
     * request can start a fresh thread.
     */
    private Thread msgThread = null;
    /**
     * Looper of msgThread, kept so that onDestroy can quit it and end the Looper.loop call in
     * msgRunnable.
     */
    private Looper mLooper = null;
    private SALbsServerLocationInfoService mLocationInfoService;
    private SALbsServerFileTransferService mFileTransferService;
    private SALbsServerGpsPlusDownloadService mGpsPlusDownloadService;
    private SALbsServerExerciseInfoService mExerciseInfoService;
    private SALbsServerHereMapDownloadService mHereMapDownloadService;
    private SALbsServerNtpTimeService mNtpTimeService;
    /**
     * Single handler for all request and result messages. It is created on msgThread, so every
     * handleMessage call runs there in queue order. It is null until that thread has started and
     * again after onDestroy, and several paths test it before posting.
     */
    private ProvideHandler mProvideHandler = null;
    /**
     * Peer of the most recently accepted connection. The GPS-plus and map file transfers are
     * addressed to it directly rather than looked up through connectedPeerId.
     */
    private SAPeerAgent mPeerAgent;
    /**
     * 1 while a GPS-plus timeout Runnable is pending and no result has been taken yet, else 0.
     * Whichever of the download result or the timeout reaches case 4 first clears the flag, and
     * the other then finds 0 and is dropped. The pool thread also reads it to decide whether to
     * post its result at all.
     */
    private int mGpsPlusTimeoutTask_flag = 0;
    /**
     * Follows the same protocol as the GPS-plus flag, for map image downloads handled in case 12.
     */
    private int mHereMapTimeoutTask_flag = 0;
    /**
     * Follows the same protocol for NTP requests, checked in case 14; unlike the other two flags,
     * the pool thread does not read it.
     */
    private int mNtpTimeoutTask_flag = 0;
    /**
     * Milliseconds spent inside requestTime for the last successful NTP query, sent alongside the
     * time in case 14. For example, a start of 1000 and an end of 1250 gives 250.
     */
    private int mUncertainty = 0;
    /**
     * Value from isNetworkAvailable during the latest NTP attempt. Any value other than 1 makes
     * case 14 replace a failure code with 3.
     */
    private int mNetworkAvaliable = 0;
    /**
     * Set when case 13 accepts an NTP request and cleared at the end of case 14, so a second
     * request arriving in between is logged and ignored.
     */
    private boolean isNtpTaskRunning = false;
    /**
     * Set from the latest accepted PDC request. While it is true, PdcRefreshTask keeps
     * rescheduling itself every 150 seconds.
     */
    private boolean isPdcEnabled = false;
    /**
     * Limits SALbsServerLog output for exercise results: only the first what 8 message after a
     * reset is logged, and a what 7 message with arg1 2 resets it.
     */
    private boolean isFirstData = false;
    /**
     * Static string form of the map key of the connection that receives JSON responses. Every
     * accepted connection overwrites it, and any connection's error or loss callback sets it to
     * null.
     */
    private static String connectedPeerId;

    /**
     * Channel on which sendMessageToConsumer writes every response.
     */
    public static final int LBSSERVER_CHANNEL_ID = 169;
    /**
     * Static, reference-counted partial wake lock created in onCreate. Each download or NTP
     * request acquires it once on the handler thread, and the matching pool task releases it at
     * most once, so overlapping requests keep the CPU awake until the last one finishes.
     */
    private static PowerManager.WakeLock mWakeLock;
    private Context mContext;

    /**
     * Static map from connection id to socket, created on the first accepted connection. Entries
     * are removed by the socket's own error and loss callbacks.
     */
    static HashMap<Integer, LbsServerProviderConnection> mConnectionsMap = null;

    /**
     * Socket type handed to the SAAgentV2 constructor; onServiceConnectionResponse casts each
     * accepted socket to it. It forwards received bytes to onDataAvailableonChannel and stops
     * running work when the link fails.
     */
    public class LbsServerProviderConnection extends SASocket {
        private String TAG = "LbsServerProviderConnection";
        /**
         * Key of this socket in mConnectionsMap, assigned in onServiceConnectionResponse; it stays
         * 0 until then.
         */
        private int mConnectionId;

        public LbsServerProviderConnection() {
            super(LbsServerProviderConnection.class.getName());
        }

        /**
         * Stops location and exercise work through removeCurrentService and forgets this
         * connection. Unlike onServiceConnectionLost, it schedules no delayed release of the
         * agent.
         */
        @Override
        public void onError(int channelId, String errorString, int error) {
            Log.e(TAG, "Connection is not alive ERROR: " + errorString + "  " + error);
            toastMsg("Connection is not alive ERROR: " + errorString + "  " + error);
            removeCurrentService("onError");

            // Clears connectedPeerId whichever connection it names, so after an error no JSON
            // responses are sent until another connection is accepted.
            if (mConnectionsMap != null) {
                mConnectionsMap.remove(mConnectionId);
                connectedPeerId = null;
            }
        }

        @Override
        public void onReceive(int channelId, byte[] data) {
            Log.d(TAG, "onReceive");
            toastMsg("onReceive");
            // The bytes are decoded with the platform default charset and passed on as a whole;
            // routing depends only on which request tag the text contains.
            final String message = new String(data);
            onDataAvailableonChannel(message);
        }

        @Override
        protected void onServiceConnectionLost(int reason) {
            Log.e(TAG, "onServiceConnectionLost  for peer = " + mConnectionId
                    + ", error code =" + reason);
            toastMsg("onServiceConnectionLost  for peer = " + mConnectionId
                    + ", error code =" + reason);

            // While the user is locked (direct boot), nothing is torn down and no stop is
            // scheduled; the socket also stays in the map.
            if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                Log.i(TAG, "onServiceConnectionLost - directboot : just return. do nothing");
                toastMsg("onServiceConnectionLost - directboot : just return. do nothing");
                return;
            }

            removeCurrentService("onServiceConnectionLost");

            // Posts what 70 with a 60000 ms delay. If neither onStartCommand nor a new connection
            // removes it within 60 seconds, case 70 calls releaseAgent and the agent shuts down.
            if (mProvideHandler != null) {
                toastMsg("[CMD INTERNAL Request ServiceStopSelf Timer]");
                try {
                    Message MsgExit = new Message();
                    MsgExit.what = 70;
                    mProvideHandler.sendMessageDelayed(MsgExit, 60000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mConnectionsMap != null) {
                mConnectionsMap.remove(mConnectionId);
                connectedPeerId = null;
            }
        }
    }

    /**
     * mContext is first set to the passed context and then replaced by the application context
     * inside onCreate. Any exception from onCreate is printed and construction still completes.
     */
    public SALbsServerProviderImpl(Context context) {
        super(TAG, context, LbsServerProviderConnection.class);
        try {
            mContext = context;
            onCreate();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops this agent's own work in onDestroy before the SDK releases the agent; case 70 reaches
     * here from the handler thread.
     */
    @Override
    public void releaseAgent() {
        Log.i(TAG,"releaseAgent()");
        toastMsg("releaseAgent()");
        onDestroy();
        super.releaseAgent();
    }

    /**
     * Asks the location service to check the gps and network providers. It is skipped when the
     * handler thread has not yet created the service and handler, which can happen right after
     * initLbsServerHandlerThread starts the thread.
     */
    private void initLbsServerProvider() {
        try {
            if (mLocationInfoService != null && mProvideHandler != null) {
                mLocationInfoService.checkPreCondition("gps");
                mLocationInfoService.checkPreCondition("network");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts msgThread only when none exists. The handler and services appear only once that
     * thread runs, so callers may still see mProvideHandler as null right after this returns.
     */
    private void initLbsServerHandlerThread() {
        Log.i(TAG, "initLbsServerHandlerThread of LbsServerProvider");
        toastMsg("initLbsServerHandlerThread of LbsServerProvider");
        try {
            if (msgThread == null) {
                Log.d(TAG, "new Thread for LbsServerHandler");
                toastMsg("new Thread for LbsServerHandler");
                msgThread = new Thread(msgRunnable, "THR:SALbsServerProvider");
                msgThread.start();
            }
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Body of msgThread: prepares a looper, builds the handler and the six helper services on this
     * thread, then blocks in Looper.loop until onDestroy quits it. Services that already exist are
     * kept.
     */
    private final Runnable msgRunnable = new Runnable() {
        public void run() {
            Log.i(TAG, "Start msgRunnable of LbsServerProvider");
            toastMsg("Start msgRunnable of LbsServerProvider");
            Looper.prepare();

            mLooper = Looper.myLooper();

            // Created after Looper.prepare, so the no-argument Handler binds to this thread's
            // looper and every message is handled here.
            if (mProvideHandler==null)
                mProvideHandler = new ProvideHandler();
            // The location and exercise services receive the handler, so they can post messages to
            // it; the other services take only the context.
            if (mLocationInfoService == null) {
                mLocationInfoService = new SALbsServerLocationInfoService(mContext, mProvideHandler);
            }

            if (mFileTransferService == null) {
                mFileTransferService = new SALbsServerFileTransferService(mContext);
            }

            if (mGpsPlusDownloadService == null) {
                mGpsPlusDownloadService = new SALbsServerGpsPlusDownloadService(mContext);
            }

            if (mExerciseInfoService == null) {
                mExerciseInfoService = new SALbsServerExerciseInfoService(mContext, mProvideHandler);
            }

            if (mHereMapDownloadService == null) {
                mHereMapDownloadService = new SALbsServerHereMapDownloadService(mContext);
            }

            if (mNtpTimeService == null) {
                mNtpTimeService = new SALbsServerNtpTimeService(mContext);
            }

            // Blocks here until mLooper.quit in onDestroy. The thread then ends, and msgThread has
            // already been set to null.
            Looper.loop();
        }
    };

    /**
     * Cancels a pending self-stop (what 70) scheduled by onServiceConnectionLost and makes sure
     * the handler thread exists.
     */
    public void onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand of LbsServerProvider");
        toastMsg("onStartCommand of LbsServerProvider");

        if (mProvideHandler != null) {
            try {
                if (mProvideHandler.hasMessages(70)) {
                    toastMsg("[CMD INTERNAL Removed ServiceStopSelf Timer]");
                    mProvideHandler.removeMessages(70);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initLbsServerHandlerThread();
    }

    /**
     * Replaces mContext with the application context and builds the wake lock. Because mWakeLock
     * is static, each call replaces the lock seen by every instance.
     */
    public void onCreate() {
        mContext = this.getApplicationContext();
        Log.i(TAG, "On Create of LbsServerProvider");
        toastMsg("On Create of LbsServerProvider");

        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_KEY);
        // With reference counting, each acquire needs its own release, which matches the
        // one-acquire, one-release pattern in the download and NTP tasks.
        mWakeLock.setReferenceCounted(true);
    }

    /**
     * Stops running work with the onDestroy variant of removeCurrentService. It then quits the
     * looper and drops the handler, thread and services, so the next request or connection
     * rebuilds them from scratch.
     */
    public void onDestroy() {
        Log.i(TAG, "Service Stopped.");
        toastMsg("Service Stopped.");

        // removeCurrentService returns 0 on every path, so this block always runs.
        if (removeCurrentService("onDestroy") == 0) {
            try {
                if (mLooper != null) {
                    mLooper.quit();
                }
                // Messages still queued, including a pending what 70, are not handled once the
                // looper quits. The NTP pool task tests mNtpTimeService for null both before and
                // after its request, since these fields may be cleared while it runs.
                mProvideHandler = null;
                msgThread = null;
                mLocationInfoService = null;
                mFileTransferService = null;
                mGpsPlusDownloadService = null;
                mExerciseInfoService = null;
                mHereMapDownloadService = null;
                mNtpTimeService = null;
                // Releases one hold only. With reference counting, any other outstanding acquires
                // keep the lock held.
                if (mWakeLock != null && mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Local binder that gives in-process clients the agent instance itself.
     */
    public class LocalBinder extends Binder {
        public SALbsServerProviderImpl getService() {
            return SALbsServerProviderImpl.this;
        }
    }

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Dispatches every request and result by what code on msgThread. Odd codes 1 to 15 are peer
     * requests parsed in onDataAvailableonChannel and start work. Even codes 2 to 16 carry results
     * and become JSON responses through sendMessageToConsumer. Code 70 releases the agent.
     */
    public final class ProvideHandler extends Handler {
        /**
         * The three timeout tasks and the PDC refresh task are single reusable instances, so
         * removeCallbacks with the same object cancels whatever is pending.
         */
        public GpsPlusTimeoutTask mGpsPlusTimeoutTask = new GpsPlusTimeoutTask();
        public HereMapTimeoutTask mHereMapTimeoutTask = new HereMapTimeoutTask();
        public NtpTimeoutTask mNtpTimeoutTask = new NtpTimeoutTask();
        public PdcRefreshTask mPdcRefreshTask = new PdcRefreshTask();

        @Override
        public void handleMessage(Message inMsg) {
            Log.i(TAG, "ProvideHandler msg : " + inMsg.what);
            toastMsg("ProvideHandler msg : " + inMsg.what);

            // exercise info responses are logged only for the first one until the exercise stops
            if (inMsg.what == 8) {
                if (!isFirstData) {
                    isFirstData = true;
                    SALbsServerLog.m(TAG, "msg : " + inMsg.what + ", " + inMsg.arg1 + ", " + inMsg.arg2);
                }
            } else {
                SALbsServerLog.m(TAG, "msg : " + inMsg.what + ", " + inMsg.arg1 + ", " + inMsg.arg2);
                // A what 7 message with arg1 2 is the exercise stop command handled in
                // handleRequestExerciseInfo, so the next exercise result after a stop is logged
                // again.
                if (inMsg.what == 7 && inMsg.arg1 == 2) {
                    isFirstData = false;
                }
            }

            switch (inMsg.what) {
                case 1 :
                {
                    Log.i(TAG, "arg1 : " + inMsg.arg1 + ", arg2 : " + inMsg.arg2);
                    toastMsg("arg1 : " + inMsg.arg1 + ", arg2 : " + inMsg.arg2);

                    toastMsg("[CMD RequestLocation]");
                    handleRequestLocation(inMsg);
                }
                break;
                case 2 :
                {
                    Log.i(TAG, "arg1 : " + inMsg.arg1 + ", arg2 : " + inMsg.arg2);
                    toastMsg("arg1 : " + inMsg.arg1 + ", arg2 : " + inMsg.arg2);

                    int resultMethod = inMsg.arg1;
                    int resultCode = inMsg.arg2;
                    SALbsServerjSonDataModel.LocRsp locRsp;

                    // Methods other than 3 answer with one Location taken from obj. Result code 0
                    // gives status 1 with the location fields; any other code gives status 2 with
                    // zeros. The trailing -1.0 is passed in both cases.
                    if(resultMethod != 3) {
                        if (resultCode == 0) {
                            Location tmpLocation = (Location) inMsg.obj;
                            locRsp = new SALbsServerjSonDataModel.LocRsp(1,
                                    inMsg.arg2, inMsg.arg1, tmpLocation.getTime(), tmpLocation.getLatitude(), tmpLocation.getLongitude(),
                                    tmpLocation.getAltitude(), tmpLocation.getSpeed(), tmpLocation.getBearing(), tmpLocation.getAccuracy(), -1.0);
                        } else {
                            locRsp = new SALbsServerjSonDataModel.LocRsp(2,
                                    resultCode, resultMethod, 0L, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, -1.0);
                        }

                        try {
                            sendMessageToConsumer(locRsp.toJSON().toString());
                            toastMsg("[CMD ResponseLocation] method: " + resultMethod);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Method 3 answers with a LocationInfoArray through batchingToJSON. On
                        // failure obj may be null; the empty array created here is then sent, so
                        // the response still carries an array.
                        SALbsServerjSonDataModel.LocationInfoArray locInfoArray = new SALbsServerjSonDataModel.LocationInfoArray();
                        if (resultCode == 0) {
                            locInfoArray = (SALbsServerjSonDataModel.LocationInfoArray) inMsg.obj;
                            locRsp = new SALbsServerjSonDataModel.LocRsp(1,
                                    resultCode, resultMethod, locInfoArray.jsonLocationInfoArr);
                        } else {
                            if (inMsg.obj != null)
                                locInfoArray = (SALbsServerjSonDataModel.LocationInfoArray) inMsg.obj;
                            locRsp = new SALbsServerjSonDataModel.LocRsp(2,
                                    resultCode, resultMethod, locInfoArray.jsonLocationInfoArr);
                        }

                        try {
                            sendMessageToConsumer(locRsp.batchingToJSON().toString());
                            toastMsg("[CMD ResponseLocation] method: " + resultMethod +
                                    " , arrLen: " + locInfoArray.getArrLength());
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                case 3 :
                {
                    Log.i(TAG, "arg1 : " + inMsg.arg1 + ", arg2 : " + inMsg.arg2);
                    toastMsg("arg1 : " + inMsg.arg1 + ", arg2 : " + inMsg.arg2);

                    toastMsg("[CMD RequestGpsPlus] chipType:" + inMsg.arg1);

                    // The chipset type is stored in the shared timeout task before posting, so a
                    // timeout reports the same chip. arg2 is the peer's timeout in seconds; for
                    // example, 30 gives a 30000 ms delay.
                    mGpsPlusTimeoutTask.chipsetType = inMsg.arg1;
                    postDelayed(mGpsPlusTimeoutTask, inMsg.arg2 * 1000);
                    // The flag is set before the download starts because the pool thread reads it
                    // when the download finishes; a download that finished while the flag was
                    // still 0 would be discarded.
                    mGpsPlusTimeoutTask_flag = 1;
                    handleDownloadGpsPlusData(inMsg.arg1);
                }
                break;
                case 4 :
                {
                    Log.i(TAG, "arg1 : " + inMsg.arg1 + ", arg2 : " + inMsg.arg2);
                    toastMsg("arg1 : " + inMsg.arg1 + ", arg2 : " + inMsg.arg2);

                    // As in the map case, the break in the else branch drops a download result
                    // arriving after the timeout, so no second response is sent.
                    if (mGpsPlusTimeoutTask_flag == 1) {
                        // Taking the result cancels the pending timeout. When the timeout task
                        // itself produced this message, it has already run and the removal does
                        // nothing.
                        mProvideHandler.removeCallbacks(mProvideHandler.mGpsPlusTimeoutTask);
                        mGpsPlusTimeoutTask_flag = 0;
                        Log.i(TAG, "handleDownloadGpsPlusData removedCallbacks");
                        toastMsg("handleDownloadGpsPlusData removedCallbacks");
                    } else {
                        Log.i(TAG, "handleDownloadGpsPlusData Callbacks Removed Already");
                        toastMsg("handleDownloadGpsPlusData Callbacks Removed Already");
                        break;
                    }
                    SALbsServerjSonDataModel.GpsPlusRsp gpsPlusRsp;

                    // arg1 is the result code: 0 from a successful download, 1 from the timeout
                    // task, 3 when the download service returned -1, or any other value it
                    // returns. arg2 is the chipset type.
                    int resultCode = inMsg.arg1;
                    int resultChip = inMsg.arg2;

                    // On success, the JSON response goes out first, and then the downloaded file
                    // is sent to mPeerAgent through the file transfer service; the transfer id is
                    // only logged.
                    if (resultCode == 0) {
                        gpsPlusRsp = new SALbsServerjSonDataModel.GpsPlusRsp(1, resultCode, resultChip);

                        Log.i(TAG, "Sending GpsPlus Data to LbsServer Consumer");
                        toastMsg("Sending GpsPlus Data to LbsServer Consumer");
                        try {
                            sendMessageToConsumer(gpsPlusRsp.toJSON().toString());
                            toastMsg("[CMD ResponseGpsPlus] chipType : " + resultChip);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String mGpsPlusFile = mContext.getFilesDir().getAbsolutePath() + "/gpsPlus.dat";
                        int transId = mFileTransferService.sendFile(SALbsServerProviderImpl.this, mPeerAgent, mGpsPlusFile, true);
                        Log.d(TAG,"Start Sending,  transId : " + transId);
                        toastMsg("Start Sending,  transId : " + transId);
                        toastMsg("Start Sending,  fileName : " + mGpsPlusFile);
                    } else if (resultCode > 0) {
                        // Positive codes, including the timeout's 1, get a status 2 response, and
                        // the downloaded data is cleared. Negative codes reach the last branch and
                        // are only logged.
                        gpsPlusRsp = new SALbsServerjSonDataModel.GpsPlusRsp(2, resultCode, resultChip);
                        try {
                            sendMessageToConsumer(gpsPlusRsp.toJSON().toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "GpsPlusRsp ErrorCode : " + resultCode);
                        toastMsg("GpsPlusRsp ErrorCode : " + resultCode);

                        mGpsPlusDownloadService.clearGpsPlusData();
                    } else {
                        Log.i(TAG, "Failed to Send GpsPlusData to LbsServer Consumer");
                        toastMsg("Failed to Send GpsPlusData to LbsServer Consumer");
                    }
                }
                break;
                case 5 :
                {
                    toastMsg("[CMD RequestLocationSettings]");
                    handleLocationSettingInfo();
                }
                break;
                case 6 :
                {
                    Log.i(TAG, "arg1 : " + inMsg.arg1 + ", arg2 : " + inMsg.arg2);
                    toastMsg("arg1 : " + inMsg.arg1 + ", arg2 : " + inMsg.arg2);

                    int resultMethod = inMsg.arg1;
                    int resultCode = inMsg.arg2;
                    // arg1 and arg2 carry the two provider states built by
                    // handleLocationSettingInfo: 2 for on, 1 for off.
                    SALbsServerjSonDataModel.LocSettingRsp locSettingRsp = new SALbsServerjSonDataModel.LocSettingRsp(resultMethod, resultCode);

                    try {
                        sendMessageToConsumer(locSettingRsp.toJSON().toString());
                        toastMsg("[CMD ResponseLocationSettings]");
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 7 :
                {
                    toastMsg("[CMD RequestExerciseInfo]");
                    Log.i(TAG, "arg1 : " + inMsg.arg1 + ", arg2 : " + inMsg.arg2);
                    handleRequestExerciseInfo(inMsg);
                }
                break;
                case 8 :
                {
                    Log.i(TAG, "arg1 : " + inMsg.arg1 + ", arg2 : " + inMsg.arg2);
                    toastMsg("arg1 : " + inMsg.arg1 + ", arg2 : " + inMsg.arg2);

                    int resultCmd = inMsg.arg1;
                    int resultCode = inMsg.arg2;
                    // A non-zero result code replaces the payload with one zero-filled record, so
                    // the failure response still carries a one-element array. arg1 is echoed back
                    // as the command.
                    SALbsServerjSonDataModel.ExerciseInfoArray exerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                    if (resultCode == 0) {
                        exerciseInfoArray = (SALbsServerjSonDataModel.ExerciseInfoArray) inMsg.obj;
                    } else {
                        exerciseInfoArray.addExerciseInfo(0L, 0.0, 0.0, 0.0F, 0.0F, 0.0F,
                                0.0F, 0L, 0L, 0L, 0.0F, 0.0F,
                                0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                                0.0F, 0.0F, 0, -1.0F, 0, 0.0F,
                                0.0F, 0.0F, 0, 0.0F, 0.0F, 0.0F);
                    }

                    try {
                        SALbsServerjSonDataModel.ExerciseInfoRsp exerciseInfoRsp =
                                new SALbsServerjSonDataModel.ExerciseInfoRsp(resultCmd, resultCode, exerciseInfoArray.jsonExerciseInfoArr);
                        sendMessageToConsumer(exerciseInfoRsp.toJSON().toString());
                        Log.d(TAG,"ExerciseInfo Processed");
                        toastMsg("[CMD ResponseExerciseInfo]");
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 9 :
                {
                    toastMsg("[CMD RequestSwitchLocationSetting]");
                    Log.i(TAG, "arg1 : " + inMsg.arg1);
                    toastMsg("arg1 : " + inMsg.arg1);
                    handleSwitchLocationSetting(inMsg.arg1);
                }
                break;
                case 10 :
                {
                    Log.i(TAG, "arg1 : " + inMsg.arg1);
                    toastMsg("arg1 : " + inMsg.arg1);

                    int resultCode = inMsg.arg1;
                    // Answers the switch request with the code returned by switchLocationSetting.
                    SALbsServerjSonDataModel.SwitchLocSettingRsp SwitchLocSettingRsp = new SALbsServerjSonDataModel.SwitchLocSettingRsp(resultCode);

                    try {
                        sendMessageToConsumer(SwitchLocSettingRsp.toJSON().toString());
                        toastMsg("[CMD ResponseSwitchLocationSetting]");
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 11 :
                {
                    SALbsServerjSonDataModel.HereMapReq hereMapReq =
                            (SALbsServerjSonDataModel.HereMapReq) inMsg.obj;
                    // The map request's timeout is in seconds and is multiplied by 1000 for the
                    // delay. The flag is set before the download starts, for the same reason as in
                    // the GPS-plus case.
                    postDelayed(mHereMapTimeoutTask, hereMapReq.getTimeout() * 1000);
                    mHereMapTimeoutTask_flag = 1;
                    handleDownloadHereMapImage(hereMapReq);
                }
                break;
                case 12 :
                {
                    Log.i(TAG, "arg1 : " + inMsg.arg1);
                    toastMsg("arg1 : " + inMsg.arg1);

                    // arg1 is 0 on success, 1 from HereMapTimeoutTask, 3 when the download
                    // returned -1, or another value from the download service.
                    if (mHereMapTimeoutTask_flag == 1) {
                        mProvideHandler.removeCallbacks(mProvideHandler.mHereMapTimeoutTask);
                        mHereMapTimeoutTask_flag = 0;
                        Log.d(TAG, "handleDownloadHereMapImage removedCallbacks");
                        toastMsg("handleDownloadHereMapImage removedCallbacks");
                    } else {
                        Log.d(TAG, "handleDownloadHereMapImage Callbacks Removed Already");
                        toastMsg("handleDownloadHereMapImage Callbacks Removed Already");
                        break;
                    }
                    SALbsServerjSonDataModel.HereMapRsp hereMapRsp;

                    int resultCode = inMsg.arg1;

                    if (resultCode == 0) {
                        // After the JSON success response, the map file is sent from the app files
                        // directory to mPeerAgent.
                        hereMapRsp = new SALbsServerjSonDataModel.HereMapRsp(1, resultCode);

                        Log.d(TAG, "Sending Here Map Image to LbsServer Consumer");
                        toastMsg("Sending Here Map Image to LbsServer Consumer");
                        try {
                            sendMessageToConsumer(hereMapRsp.toJSON().toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String mHereMapFile = mContext.getFilesDir().getAbsolutePath() + "/map.jpg";
                        int transId = mFileTransferService.sendFile(SALbsServerProviderImpl.this, mPeerAgent, mHereMapFile, true);
                        Log.d(TAG,"Start Sending,  transId : " + transId);
                        toastMsg("Start Sending,  transId : " + transId);
                        toastMsg("Start Sending,  fileName : " + mHereMapFile);
                    } else if (resultCode > 0) {
                        hereMapRsp = new SALbsServerjSonDataModel.HereMapRsp(2, resultCode);

                        // Code 1, which the timeout task sends, also stops the download still in
                        // progress before the image is cleared.
                        if (resultCode == 1)
                            mHereMapDownloadService.stopDownloadHereMap();

                        try {
                            sendMessageToConsumer(hereMapRsp.toJSON().toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "Here Map ErrorCode : " + resultCode);
                        toastMsg("Here Map ErrorCode : " + resultCode);

                        mHereMapDownloadService.clearHereMapImage();
                    } else {
                        Log.i(TAG, "Failed to Send Here Map Image to LbsServer Consumer");
                        toastMsg("Failed to Send Here Map Image to LbsServer Consumer");
                    }
                }
                break;
                case 13 :
                {
                    // Only one NTP request may be outstanding at a time; case 14 clears the flag.
                    if (!isNtpTaskRunning)
                        isNtpTaskRunning = true;
                    else {
                        Log.i(TAG, "NtpTask is already Running");
                        toastMsg("NtpTask is already Running");
                        break;
                    }

                    SALbsServerjSonDataModel.NtpReq ntpReq =
                            (SALbsServerjSonDataModel.NtpReq) inMsg.obj;
                    handleNtpTime(ntpReq);

                    // With no NTP service, the pool task returns without a result and no timeout
                    // is posted.
                    if (mNtpTimeService == null)
                        break;
                    // getTimeout is passed unscaled here, so it counts in milliseconds; the pool
                    // task also hands the same value to requestTime.
                    postDelayed(mNtpTimeoutTask, ntpReq.getTimeout());
                    mNtpTimeoutTask_flag = 1;
                }
                break;
                case 14 :
                {
                    Log.i(TAG, "arg1 : " + inMsg.arg1);
                    // arg1 is 1 for a successful query from the pool task, or 2 from
                    // NtpTimeoutTask.
                    if (mNtpTimeoutTask_flag == 1) {
                        mProvideHandler.removeCallbacks(mProvideHandler.mNtpTimeoutTask);
                        mNtpTimeoutTask_flag = 0;
                        Log.d(TAG, "handleNtp removedCallbacks");
                        toastMsg("handleNtp removedCallbacks");
                    } else {
                        Log.i(TAG, "handleNtp Callbacks Removed Already");
                        toastMsg("handleNtp Callbacks Removed Already");
                        break;
                    }
                    SALbsServerjSonDataModel.NtpRsp ntpRsp;

                    int resultCode = inMsg.arg1;

                    // Success sends the NTP time from obj (a boxed Long), arg2 as the method, and
                    // mUncertainty as the elapsed request time in milliseconds.
                    if (resultCode == 1) {
                        ntpRsp = new SALbsServerjSonDataModel.NtpRsp(1, resultCode,
                                inMsg.arg2, (Long) inMsg.obj, mUncertainty);

                        Log.d(TAG, "Sending Ntp Time to LbsServer Consumer");
                        toastMsg("Sending Ntp Time to LbsServer Consumer");
                        try {
                            sendMessageToConsumer(ntpRsp.toJSON().toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "Sending Ntp Time to LbsServer Consumer Completed");
                        toastMsg("Sending Ntp Time to LbsServer Consumer Completed");
                    } else if (resultCode > 1) {
                        // When the network was not reported available, the failure code becomes 3;
                        // for example, a timeout's 2 turns into 3. Time and uncertainty are sent
                        // as -1.
                        if(mNetworkAvaliable != 1) {
                            resultCode = 3;
                        }
                        ntpRsp = new SALbsServerjSonDataModel.NtpRsp(2, resultCode,
                                inMsg.arg2, -1L, -1);

                        Log.d(TAG, "Sending Ntp Time to LbsServer Consumer");
                        toastMsg("Sending Ntp Time to LbsServer Consumer");
                        try {
                            sendMessageToConsumer(ntpRsp.toJSON().toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "Sending Ntp Time to LbsServer Consumer Failed");
                        toastMsg("Sending Ntp Time to LbsServer Consumer Failed");
                    }
                    // Reached for any code that passed the flag check, so a new NTP request can be
                    // accepted afterwards.
                    isNtpTaskRunning = false;
                }
                break;
                case 15 :
                    // handleRequestPdc either sets the PDC state or posts a failure. Any pending
                    // refresh is then cancelled and, while PDC is enabled, restarted 150000 ms
                    // (2.5 minutes) later.
                    handleRequestPdc(inMsg);

                    mProvideHandler.removeCallbacks(mPdcRefreshTask);
                    if (isPdcEnabled) {
                        mProvideHandler.postDelayed(mPdcRefreshTask, 150000L);
                    }
                break;
                case 16 :
                    float[] pdcResult = null;
                    SALbsServerjSonDataModel.PdcRsp pdcRsp = new SALbsServerjSonDataModel.PdcRsp();

                    // arg1 1 carries a float array in obj. Any other arg1, such as the 2 posted by
                    // handleRequestPdc when the exercise status is wrong, sends a null result.
                    if(inMsg.arg1 == 1) {
                        pdcResult = (float[]) inMsg.obj;
                        pdcRsp.setPdcRsp(inMsg.arg1, inMsg.arg2, pdcResult);
                    } else {
                        pdcRsp.setPdcRsp(inMsg.arg1, inMsg.arg2, null);
                    }

                    try {
                        sendMessageToConsumer(pdcRsp.toJSON().toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "Sending PDC info completed");
                    toastMsg("Sending PDC info completed");
                break;
                // Scheduled by onServiceConnectionLost. releaseAgent runs onDestroy, which quits
                // this looper, so nothing queued after this message is handled.
                case 70 :
                    toastMsg("[CMD INTERNAL RequestServiceStopSelf]");
                    releaseAgent();
                break;
                default :
                {
                    Log.i(TAG, "unexpectedCommand");
                    toastMsg("unexpectedCommand");
                }
                break;
            }
        }

        /**
         * Runs on the handler thread when the GPS-plus download takes too long. It posts a what 4
         * result with code 1 and the stored chipset type, so case 4 answers with an error and
         * clears the flag before the real result arrives.
         */
        private class GpsPlusTimeoutTask implements Runnable {
            public int chipsetType = -1;

            @Override
            public void run() {
                Log.d(TAG, "called GpsPlusTimeoutTask run()");
                toastMsg("called GpsPlusTimeoutTask run()");
                Message timeoutMsg = new Message();
                timeoutMsg.what = 4;
                timeoutMsg.arg1 = 1;
                timeoutMsg.arg2 = chipsetType;
                mProvideHandler.sendMessage(timeoutMsg);

                // Only logs which chipset timed out: types 1 and 2 have named messages, and any
                // other type is logged as unexpected.
                switch(chipsetType) {
                    case 1 :
                        toastMsg("timeout GPSPLUS_QCOM");
                        break;
                    case 2 :
                        toastMsg("timeout GPSPLUS_BCOM");
                        break;
                    default :
                        Log.i(TAG, "unexpectedChipType");
                        toastMsg("unexpectedChipType");
                        break;
                }

                Log.d(TAG, "exit GpsPlusTimeoutTask run()");
                toastMsg("exit GpsPlusTimeoutTask run()");
            }
        }

        /**
         * Posts what 12 with code 1, which case 12 turns into an error response that also stops
         * the running map download.
         */
        private class HereMapTimeoutTask implements Runnable {
            @Override
            public void run() {
                Log.d(TAG, "called HereMapTimeoutTask run()");
                toastMsg("called HereMapTimeoutTask run()");
                Message timeoutMsg = new Message();
                timeoutMsg.what = 12;
                timeoutMsg.arg1 = 1;
                mProvideHandler.sendMessage(timeoutMsg);

                Log.d(TAG, "exit HereMapTimeoutTask run()");
                toastMsg("exit HereMapTimeoutTask run()");
            }
        }

        /**
         * Posts what 14 with code 2, which case 14 reports as a failure, or as 3 when the network
         * was not available.
         */
        private class NtpTimeoutTask implements Runnable {
            @Override
            public void run() {
                Log.d(TAG, "called NtpTimeoutTask run()");
                toastMsg("called NtpTimeoutTask run()");
                Message timeoutMsg = new Message();
                timeoutMsg.what = 14;
                timeoutMsg.arg1 = 2;
                mProvideHandler.sendMessage(timeoutMsg);

                Log.d(TAG, "exit NtpTimeoutTask run()");
                toastMsg("exit NtpTimeoutTask run()");
            }
        }

        /**
         * Repeats every 150000 ms while isPdcEnabled stays true, asking the exercise service to
         * flush scale factor status. Once PDC is disabled it stops rescheduling, which ends the
         * cycle.
         */
        private class PdcRefreshTask implements Runnable {
            @Override
            public void run() {
                if(isPdcEnabled) {
                    mExerciseInfoService.flushScaleFactorInfoStatus();
                    mProvideHandler.postDelayed(this, 150000L);
                    Log.d(TAG, "Pdc info refresh requested");
                    toastMsg("Pdc info refresh requested");
                }
            }
        }
    }

    /**
     * Applies a location command, with arg1 as the method and arg2 as the command. Command 1
     * starts updates with the request's interval and batching interval, 2 stops them, 3 changes
     * the interval of a running method, and 4 changes the batching interval. Any other command is
     * ignored.
     */
    private void handleRequestLocation(Message inMsg) {
        int method = inMsg.arg1;
        int command = inMsg.arg2;
        int runningStatus = 0;

        if (command == 1) {
            SALbsServerjSonDataModel.LocReq locReq =
                    (SALbsServerjSonDataModel.LocReq) inMsg.obj;

            int reqInterval = locReq.getInterval();
            int reqBatchingInterval = locReq.getBatchingInterval();

            Log.d(TAG,"reqInterval : " + reqInterval
                    + ", reqBatchingInterval : " + reqBatchingInterval);
            toastMsg("reqInterval : " + reqInterval
                    + ", reqBatchingInterval : " + reqBatchingInterval);

            // A start returns 0 when running or a positive code on failure. Both outcomes are only
            // logged, and this method sends no response itself.
            runningStatus = mLocationInfoService.updateLocation(method, reqInterval, reqBatchingInterval);
            if (runningStatus == 0) {
                toastMsg("[location start] Method : " + method + ", Interval : "
                        + reqInterval + ", BatchingInterval : " + reqBatchingInterval);
            } else if (runningStatus > 0) {
                Log.i(TAG, "[Location start Failed] resultCode : " + runningStatus);
                toastMsg("[Location start Failed] resultCode : " + runningStatus);
            } else {
                Log.i(TAG, "Unexpected result for LocationRequestStart");
                toastMsg("Unexpected result for LocationRequestStart");
            }

        } else if (command == 2) {
            toastMsg("[location stop] method : " + method);
            mLocationInfoService.removeLocation(method);

        } else if (command == 3) {
            // An interval change is a stop followed by a restart with the new interval. It keeps
            // the current batching interval if batching is on and uses 0 otherwise; a method that
            // is not running is left alone.
            if (mLocationInfoService.getRunningStatus(method)) {
                SALbsServerjSonDataModel.LocReq locReq =
                        (SALbsServerjSonDataModel.LocReq) inMsg.obj;

                int reqInterval = locReq.getInterval();
                int reqBatchingInterval = 0;

                if(mLocationInfoService.getBatchingStatus(method)) {
                    reqBatchingInterval = mLocationInfoService.getBatchingInterval(method);
                }

                mLocationInfoService.removeLocation(method);

                Log.d(TAG,"reqInterval : " + reqInterval);
                toastMsg("reqInterval : " + reqInterval);

                runningStatus = mLocationInfoService.updateLocation(method, reqInterval, reqBatchingInterval);
                if (runningStatus == 0) {
                    toastMsg("[location interval changed] method: " + method + " Interval: " + reqInterval);
                } else {
                    Log.i(TAG, "Failed to change interval value");
                    toastMsg("Failed to change interval value");
                }

            } else {
                Log.i(TAG, "Method :" + method + ", is not running now");
                toastMsg("Method :" + method + ", is not running now");
            }

        } else if (command == 4) {
            // Checks methods 1 and 2 rather than the requested method, so the change is passed on
            // whenever either one is running.
            if(mLocationInfoService.getRunningStatus(1)
                    || mLocationInfoService.getRunningStatus(2)) {

                SALbsServerjSonDataModel.LocReq locReq =
                        (SALbsServerjSonDataModel.LocReq) inMsg.obj;

                int reqBatchingInterval = locReq.getBatchingInterval();
                mLocationInfoService.changeBatchingInterval(method, reqBatchingInterval);

                Log.d(TAG,"[location Batching Interval changed] Interval: " + reqBatchingInterval);
                toastMsg("[location Batching Interval changed] Interval: " + reqBatchingInterval);
            } else {
                Log.i(TAG, "LocationTracking is not running now");
                toastMsg("LocationTracking is not running now");
            }
        }

        return;
    }

    /**
     * Acquires the wake lock on the handler thread and runs the download on the shared AsyncTask
     * pool. The lock is released in finally even if the download throws, and the result is posted
     * as what 4 only while the timeout flag is still 1.
     */
    private void handleDownloadGpsPlusData(final int chipsetType) {
        mWakeLock.acquire();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                Thread.currentThread().setName("TPE:SAL:handleDownloadGpsPlusData");
                try {
                    int resultCode;
                    try {
                        resultCode = mGpsPlusDownloadService.downloadGpsPlusData(mContext, chipsetType);
                    } finally {
                        if (mWakeLock != null && mWakeLock.isHeld())
                            mWakeLock.release();
                    }

                    Message downloadRspMsg = new Message();
                    downloadRspMsg.what = 4;

                    // -1 from the download service is reported as 3, so case 4 sends an error
                    // response instead of only logging it.
                    downloadRspMsg.arg1 = resultCode;
                    if (resultCode == -1)
                        downloadRspMsg.arg1 = 3;

                    downloadRspMsg.arg2 = chipsetType;

                    // If the timeout has already answered the peer, the flag is 0 and the late
                    // data is cleared instead of being sent.
                    if (mGpsPlusTimeoutTask_flag == 1) {
                        Log.d(TAG, "handleDownloadGpsPlusData hasCallbacks : True");
                        toastMsg("handleDownloadGpsPlusData hasCallbacks : True");
                        mProvideHandler.sendMessage(downloadRspMsg);
                    } else {
                        Log.i(TAG, "handleDownloadGpsPlusData hasCallbacks : False");
                        toastMsg("handleDownloadGpsPlusData hasCallbacks : False");
                        mGpsPlusDownloadService.clearGpsPlusData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Restores a neutral thread name, since pool threads are reused by other tasks.
                Thread.currentThread().setName("TPE:SAL");
            }
        });
    }

    /**
     * Reads the state of providers 1 and 2 and posts it as what 6, which becomes the settings
     * response. It runs on the handler thread, so the message is queued behind the current one.
     */
    private void handleLocationSettingInfo() {
        Message locSettingMsg = new Message();
        locSettingMsg.what = 6;
        // 2 : provider on, 1 : provider off
        if (mLocationInfoService.getProviderStatus(1))
            locSettingMsg.arg1 = 2;
        else
            locSettingMsg.arg1 = 1;

        if (mLocationInfoService.getProviderStatus(2))
            locSettingMsg.arg2 = 2;
        else
            locSettingMsg.arg2 = 1;

        mProvideHandler.sendMessage(locSettingMsg);
    }

    /**
     * Applies the exercise command in arg1 for the exercise type in arg2. Start and restart need
     * status 2 or 6, pause and the change commands need 1, 3 or 5, and resume needs 4. Stop,
     * pending stop (32) and the GPS flush (10) are not checked. A rejected command posts what 8
     * with arg1 2 and arg2 1, which case 8 answers as a failure.
     */
    private void handleRequestExerciseInfo(Message inMsg) {
        int exerciseCommand = inMsg.arg1;
        int exerciseType = inMsg.arg2;

        if (exerciseCommand == 1) {
            SALbsServerjSonDataModel.ExerciseInfoReq exerciseInfoReq =
                    (SALbsServerjSonDataModel.ExerciseInfoReq) inMsg.obj;

            if (mExerciseInfoService.getExerciseStatus() != 2
                    && mExerciseInfoService.getExerciseStatus() != 6) {
                toastMsg("[Exercise start Failed - Invalid Command for abnormal state]"
                        + " ExerciseType : " + exerciseType + ", ExerciseStatus : " + mExerciseInfoService.getExerciseStatus());

                Message exerciseMsg = new Message();
                exerciseMsg.what = 8;
                exerciseMsg.arg1 = 2;
                exerciseMsg.arg2 = 1;
                mProvideHandler.sendMessage(exerciseMsg);
            } else {
                // In status 6, every queued what 7 message is dropped before the new start, so
                // none of them is handled afterwards.
                if (mExerciseInfoService.getExerciseStatus() == 6) {
                    mProvideHandler.removeMessages(7);
                    toastMsg("ExerciseTimeoutMessage : removed");
                }

                int runningStatus = mExerciseInfoService.startExerciseInfo(exerciseType, exerciseInfoReq.getHeight(), exerciseInfoReq.getWeight(),
                                                                           exerciseInfoReq.getPserviceType(), exerciseInfoReq.getBasePressure(), exerciseInfoReq.getInterval(),
                                                                           exerciseInfoReq.getCoachingDistance(), exerciseInfoReq.getCoachingCalorie(),
                                                                           exerciseInfoReq.getCoachingSpeed(), exerciseInfoReq.getCoachingDurationTime(),
                                                                           exerciseInfoReq.getAutoPauseEnabled(), exerciseInfoReq.getUserGender(), exerciseInfoReq.getUserAge());

                if (runningStatus == 0) {
                    toastMsg("[Exercise start] ExerciseType : " + exerciseType);
                } else if (runningStatus > 0) {
                    Log.i(TAG, "[Exercise start Failed] resultCode : " + runningStatus);
                    toastMsg("[Exercise start Failed] resultCode : " + runningStatus);
                } else {
                    Log.i(TAG, "Unexpected result for ExerciseRequestStart");
                    toastMsg("Unexpected result for ExerciseRequestStart");
                }
            }

        } else if (exerciseCommand == 2) {
            if (mExerciseInfoService.getExerciseStatus() == 6) {
                mProvideHandler.removeMessages(7);
                toastMsg("ExerciseTimeoutMessage : removed");
            }

            toastMsg("[Exercise stop] ExerciseType : " + exerciseType);
            mExerciseInfoService.stopExerciseInfo();

        } else if (exerciseCommand == 32) {
            // Pending stop is also what removeCurrentService queues when a connection ends while
            // the exercise status is neither 2 nor 6.
            toastMsg("[Exercise pendingStop] ExerciseType : " + exerciseType);
            mExerciseInfoService.pendingstopExerciseInfo();

        } else if (exerciseCommand == 3) {
            SALbsServerjSonDataModel.ExerciseInfoReq exerciseInfoReq =
                    (SALbsServerjSonDataModel.ExerciseInfoReq) inMsg.obj;

            if (mExerciseInfoService.getExerciseStatus() != 2
                    && mExerciseInfoService.getExerciseStatus() != 6) {
                toastMsg("[Exercise restart Failed Invalid Command for abnormal state] ExerciseType : " + exerciseType);

                Message exerciseMsg = new Message();
                exerciseMsg.what = 8;
                exerciseMsg.arg1 = 2;
                exerciseMsg.arg2 = 1;
                mProvideHandler.sendMessage(exerciseMsg);
            } else {
                if (mExerciseInfoService.getExerciseStatus() == 6) {
                    mProvideHandler.removeMessages(7);
                    toastMsg("ExerciseTimeoutMessage : removed");
                }
                int runningStatus = mExerciseInfoService.restartExerciseInfo(exerciseType, exerciseInfoReq.getHeight(), exerciseInfoReq.getWeight(),
                                                                             exerciseInfoReq.getPserviceType(), exerciseInfoReq.getBasePressure(), exerciseInfoReq.getInterval(),
                                                                             exerciseInfoReq.getCoachingDistance(), exerciseInfoReq.getCoachingCalorie(),
                                                                             exerciseInfoReq.getCoachingSpeed(), exerciseInfoReq.getCoachingDurationTime(),
                                                                             exerciseInfoReq.getAutoPauseEnabled(), exerciseInfoReq.getUserGender(), exerciseInfoReq.getUserAge());

                if (runningStatus == 0) {
                    toastMsg("[Exercise restart] ExerciseType : " + exerciseType);
                } else if (runningStatus > 0) {
                    Log.i(TAG, "[Exercise restart Failed] resultCode : " + runningStatus);
                    toastMsg("[Exercise restart Failed] resultCode : " + runningStatus);
                } else {
                    Log.i(TAG, "Unexpected result for ExerciseRequestRestart");
                    toastMsg("Unexpected result for ExerciseRequestRestart");
                }
            }

        } else if (exerciseCommand == 4) {
            if (mExerciseInfoService.getExerciseStatus() != 1
                    && mExerciseInfoService.getExerciseStatus() != 3
                    && mExerciseInfoService.getExerciseStatus() != 5) {
                toastMsg("[Exercise pause Failed - Invalid Command for abnormal state] ExerciseType : " + exerciseType);

                Message exerciseMsg = new Message();
                exerciseMsg.what = 8;
                exerciseMsg.arg1 = 2;
                exerciseMsg.arg2 = 1;
                mProvideHandler.sendMessage(exerciseMsg);
            } else {
                toastMsg("[Exercise pause] ExerciseType : " + exerciseType);
                mExerciseInfoService.pauseExerciseInfo();
            }

        } else if (exerciseCommand == 5) {
            // Resume is accepted only from status 4, a status that none of the pause-type commands
            // accept.
            if (mExerciseInfoService.getExerciseStatus() == 4) {
                toastMsg("[Exercise resume] ExerciseType : " + exerciseType);
                mExerciseInfoService.resumeExerciseInfo();
            } else {
                toastMsg("[Exercise resume Failed - Invalid Command for abnormal state] ExerciseType : " + exerciseType);

                Message exerciseMsg = new Message();
                exerciseMsg.what = 8;
                exerciseMsg.arg1 = 2;
                exerciseMsg.arg2 = 1;
                mProvideHandler.sendMessage(exerciseMsg);
            }
        } else if (exerciseCommand == 6) {
            SALbsServerjSonDataModel.ExerciseInfoReq exerciseInfoReq =
                    (SALbsServerjSonDataModel.ExerciseInfoReq) inMsg.obj;

            if (mExerciseInfoService.getExerciseStatus() != 1
                    && mExerciseInfoService.getExerciseStatus() != 3
                    && mExerciseInfoService.getExerciseStatus() != 5) {
                toastMsg("[Exercise change interval Failed - Invalid Command for abnormal state] ExerciseType : " + exerciseType);

                Message exerciseMsg = new Message();
                exerciseMsg.what = 8;
                exerciseMsg.arg1 = 2;
                exerciseMsg.arg2 = 1;
                mProvideHandler.sendMessage(exerciseMsg);
            } else {
                toastMsg("[Exercise change interval] ExerciseType : " + exerciseType);
                mExerciseInfoService.changeintervalExerciseInfo(exerciseInfoReq.getInterval());
            }

        } else if (exerciseCommand == 7) {
            SALbsServerjSonDataModel.ExerciseInfoReq exerciseInfoReq =
                    (SALbsServerjSonDataModel.ExerciseInfoReq) inMsg.obj;

            if (mExerciseInfoService.getExerciseStatus() != 1
                    && mExerciseInfoService.getExerciseStatus() != 3
                    && mExerciseInfoService.getExerciseStatus() != 5) {
                toastMsg("[Exercise change Coaching Setting Failed - Invalid Command for abnormal state] ExerciseType : " + exerciseType);

                Message exerciseMsg = new Message();
                exerciseMsg.what = 8;
                exerciseMsg.arg1 = 2;
                exerciseMsg.arg2 = 1;
                mProvideHandler.sendMessage(exerciseMsg);
            } else {
                toastMsg("[Exercise change Coaching Setting] ExerciseType : " + exerciseType);
                mExerciseInfoService.changeCoachingSet(exerciseInfoReq.getCoachingDistance(), exerciseInfoReq.getCoachingCalorie(),
                        exerciseInfoReq.getCoachingSpeed(), exerciseInfoReq.getCoachingDurationTime());
            }

        } else if (exerciseCommand == 8) {
            SALbsServerjSonDataModel.ExerciseInfoReq exerciseInfoReq =
                    (SALbsServerjSonDataModel.ExerciseInfoReq) inMsg.obj;

            if (mExerciseInfoService.getExerciseStatus() != 1
                    && mExerciseInfoService.getExerciseStatus() != 3
                    && mExerciseInfoService.getExerciseStatus() != 5) {
                toastMsg("[Exercise set AutoPause Enabled Failed - Invalid Command for abnormal state] ExerciseType : " + exerciseType);

                Message exerciseMsg = new Message();
                exerciseMsg.what = 8;
                exerciseMsg.arg1 = 2;
                exerciseMsg.arg2 = 1;
                mProvideHandler.sendMessage(exerciseMsg);
            } else {
                toastMsg("[Exercise change AutoPause Enabled] ExerciseType : " + exerciseType);
                mExerciseInfoService.setAutoPauseEnabled(exerciseInfoReq.getAutoPauseEnabled());
            }
        } else if (exerciseCommand == 9) {
            SALbsServerjSonDataModel.ExerciseInfoReq exerciseInfoReq =
                    (SALbsServerjSonDataModel.ExerciseInfoReq) inMsg.obj;

            if (mExerciseInfoService.getExerciseStatus() != 1
                    && mExerciseInfoService.getExerciseStatus() != 3
                    && mExerciseInfoService.getExerciseStatus() != 5) {
                toastMsg("[Exercise set AutoPause Parameter Failed - Invalid Command for abnormal state] ExerciseType : " + exerciseType);

                Message exerciseMsg = new Message();
                exerciseMsg.what = 8;
                exerciseMsg.arg1 = 2;
                exerciseMsg.arg2 = 1;
                mProvideHandler.sendMessage(exerciseMsg);
            } else {
                toastMsg("[Exercise change AutoPause Parameter] ExerciseType : " + exerciseType);
                mExerciseInfoService.setAutoPauseParameter(exerciseInfoReq.getAutoPauseSpeedThreshold(), exerciseInfoReq.getPauseWindow(), exerciseInfoReq.getResumeWindow());
            }
        } else if (exerciseCommand == 10) {
            toastMsg("[Exercise flush Gps status]");
            mExerciseInfoService.flushGpsStatus();
        }

        return;
    }

    /**
     * Switches the given provider through the location service and posts its return code as what
     * 10 for the response.
     */
    private void handleSwitchLocationSetting(int provider) {
        Message processMsg = new Message();
        processMsg.what = 10;
        processMsg.arg1 = mLocationInfoService.switchLocationSetting(provider);

        mProvideHandler.sendMessage(processMsg);
    }

    /**
     * Same shape as the GPS-plus download: the wake lock is acquired here and released in finally
     * on the pool thread. The result is posted as what 12 only while the map timeout flag is 1,
     * and the image is cleared otherwise.
     */
    private void handleDownloadHereMapImage(final SALbsServerjSonDataModel.HereMapReq hereMapReq) {
        mWakeLock.acquire();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                Thread.currentThread().setName("TPE:SAL:handleDownloadHereMapImage");
                try {
                    int resultCode;
                    try {
                        resultCode = mHereMapDownloadService.downloadHereMapImage(mContext, hereMapReq.getAppId(),
                                hereMapReq.getAppCode(), hereMapReq.getMapWidth(), hereMapReq.getMapHeight(),
                                hereMapReq.getCenterLatitude(), hereMapReq.getCenterLongitude(), hereMapReq.getZoomLevel());
                    } finally {
                        if (mWakeLock != null && mWakeLock.isHeld())
                            mWakeLock.release();
                    }

                    Message downloadRspMsg = new Message();
                    downloadRspMsg.what = 12;

                    downloadRspMsg.arg1 = resultCode;
                    // -1 becomes 3 so that case 12 sends an error response; other negative codes
                    // are only logged there.
                    if (resultCode == -1)
                        downloadRspMsg.arg1 = 3;

                    if (mHereMapTimeoutTask_flag == 1) {
                        Log.d(TAG, "handleDownloadHereMapImage hasCallbacks : True");
                        mProvideHandler.sendMessage(downloadRspMsg);
                    } else {
                        Log.i(TAG, "handleDownloadHereMapImage hasCallbacks : False");
                        mHereMapDownloadService.clearHereMapImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Thread.currentThread().setName("TPE:SAL");
            }
        });
    }

    /**
     * Queries NTP on the pool thread. Only method 1 performs a query; any other method only
     * refreshes the network state and releases the lock. A failed query posts nothing either, so
     * in both cases the peer hears back only when NtpTimeoutTask fires.
     */
    private void handleNtpTime(final SALbsServerjSonDataModel.NtpReq ntpReq) {
        mWakeLock.acquire();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                Thread.currentThread().setName("TPE:SAL:handleNtpTime");
                // The service is null when onDestroy ran before this task started; the lock
                // acquired by the caller is released before returning.
                if(mNtpTimeService == null) {
                    if (mWakeLock != null && mWakeLock.isHeld())
                        mWakeLock.release();
                    return;
                }

                // Refreshed on every request, before the method check, so case 14 uses the latest
                // network state.
                mNetworkAvaliable = mNtpTimeService.isNetworkAvailable();
                String server = "2.android.pool.ntp.org";
                Log.d(TAG, "mIsNetworkAvaliable :" + mNetworkAvaliable);
                toastMsg("mIsNetworkAvaliable :" +  mNetworkAvaliable);

                if(ntpReq.getMethod() == 1) {
                    // Start and end times bracket requestTime, so mUncertainty becomes its
                    // duration in milliseconds.
                    long currentStartTime = System.currentTimeMillis();

                    if(mNtpTimeService.requestTime(server, ntpReq.getTimeout())) {
                        // Checked again because onDestroy may clear the service while requestTime
                        // is blocking.
                        if(mNtpTimeService == null) {
                            Log.e(TAG, "mNtpTimeService is null exit");
                            toastMsg("mNtpTimeService is null exit");
                            if(mWakeLock != null && mWakeLock.isHeld()) {
                                try { mWakeLock.release(); } catch (Throwable th) {}
                            }
                            return;
                        }

                        long ntpTime = mNtpTimeService.getNtpTime();
                        long currentEndTime = System.currentTimeMillis();

                        mUncertainty = (int) (currentEndTime - currentStartTime);

                        Message downloadRspMsg = new Message();
                        downloadRspMsg.what = 14;
                        downloadRspMsg.arg1 = 1;
                        downloadRspMsg.arg2 = ntpReq.getMethod();
                        // The time is boxed into a Long in obj, which case 14 unboxes.
                        downloadRspMsg.obj = ntpTime;
                        mProvideHandler.sendMessage(downloadRspMsg);

                        Log.d(TAG, "handleNtpTime hasCallbacks : True");
                        toastMsg("handleNtpTime hasCallbacks : True");
                    } else {
                        Log.i(TAG, "handleNtpTime hasCallbacks : False");
                        toastMsg("handleNtpTime hasCallbacks : False");
                    }
                }
                // Release errors are swallowed so that the thread name is still restored.
                if (mWakeLock != null && mWakeLock.isHeld()) {
                    try {
                        mWakeLock.release();
                    } catch (Throwable th) {
                    }
                }
                Thread.currentThread().setName("TPE:SAL");
            }
        });
    }

    /**
     * PDC commands are accepted only in exercise status 1, 3 or 5. Otherwise a what 16 failure
     * with arg1 2 and arg2 2 is posted, and isPdcEnabled keeps its value. Method 1 enables scale
     * factor updates; any other method disables them.
     */
    private void handleRequestPdc(Message inMsg) {
        if (mExerciseInfoService.getExerciseStatus() != 1
                && mExerciseInfoService.getExerciseStatus() != 3
                && mExerciseInfoService.getExerciseStatus() != 5) {
            toastMsg("[PDC Command Failed - PDC disabled]");

            Message pdcFailedMsg = new Message();
            pdcFailedMsg.what = 16;
            pdcFailedMsg.arg1 = 2;
            pdcFailedMsg.arg2 = 2;

            mProvideHandler.sendMessage(pdcFailedMsg);
        } else {
            SALbsServerjSonDataModel.PdcReq pdcReq =
                    (SALbsServerjSonDataModel.PdcReq) inMsg.obj;

            isPdcEnabled = (pdcReq.getMethod() == 1) ? true : false;
            mExerciseInfoService.setScaleFactorUpdateEnabled(isPdcEnabled);
        }
    }

    /**
     * Sends JSON text to the connection named by connectedPeerId over LBSSERVER_CHANNEL_ID. With
     * no connected id or no matching socket, it logs and returns without an error, and the
     * response is not delivered.
     */
    private void sendMessageToConsumer(String rspMsg) throws IOException {
        if (connectedPeerId == null) {
            Log.e(TAG, "Error, can not get connectedPeerId");
            toastMsg("Error, can not get connectedPeerId");
            return;
        }

        // The id is stored as a string and parsed back into the integer map key.
        LbsServerProviderConnection conn =
                mConnectionsMap.get (Integer.parseInt(String.valueOf(connectedPeerId)));

        if (conn == null) {
            Log.e(TAG, "Error, can not get LbsServerProviderConnection handler");
            toastMsg("Error, can not get LbsServerProviderConnection handler");
            return;
        }

        // getBytes uses the platform default charset, matching the decoding in onReceive.
        conn.send(LBSSERVER_CHANNEL_ID, rspMsg.getBytes());
    }

    /**
     * Routes one received text to the handler by the first request tag it contains, checked in a
     * fixed order; text with none of the tags is ignored. JSON parse errors are only logged, and
     * the request is still posted with whatever fields were read.
     */
    public void onDataAvailableonChannel(String msg) {
        Log.d(TAG, "onDataAvailableonChannel is called");
        toastMsg( "onDataAvailableonChannel is called");

        if(msg == null) {
            Log.e(TAG, "data is null");
            toastMsg("data is null");
            return;
        }

        // Restarts the handler thread if onDestroy or a failed start left no handler. The new
        // handler is created on that thread, so this message is dropped if the check below still
        // finds null.
        if(mProvideHandler == null) {
            Log.e(TAG, "mProvideHandler is null. Retry to init Handler onDataAvailableonChannel");
            toastMsg("mProvideHandler is null. Retry to init Handler onDataAvailableonChannel");
            initLbsServerHandlerThread();
        }

        // Exercise requests are not echoed to the debug log.
        if (!msg.contains("lbs-exercise-info-req")) {
            toastMsg("onDataAvailableonChannel : " + msg);
        }

        if (mProvideHandler != null) {
            Message inReqMsg = new Message();

            if (msg.contains("lbs-tracking-location-req")) {
                inReqMsg.what = 1;

                SALbsServerjSonDataModel.LocReq tLocReq =
                        new SALbsServerjSonDataModel.LocReq();

                try {
                    tLocReq.fromJSON(msg);
                } catch(JSONException e) {
                    Log.e(TAG, "tLocReq.fromJSON(data)");
                    toastMsg("tLocReq.fromJSON(data)");
                    e.printStackTrace();
                }

                inReqMsg.obj = tLocReq;
                inReqMsg.arg1 = tLocReq.getMethod();
                inReqMsg.arg2 = tLocReq.getCmd();

                mProvideHandler.sendMessage(inReqMsg);
            } else if (msg.contains("lbs-gps-plus-req")) {
                // For GPS-plus, arg1 holds the method used as the chipset type and arg2 the
                // timeout in seconds; no object is attached.
                inReqMsg.what = 3;

                SALbsServerjSonDataModel.GpsPlusReq tLocReq =
                        new SALbsServerjSonDataModel.GpsPlusReq();

                try {
                    tLocReq.fromJSON(msg);
                } catch(JSONException e) {
                    Log.e(TAG, "exception tLocReq.fromJSON(data)");
                    toastMsg("exception tLocReq.fromJSON(data)");
                    e.printStackTrace();
                }

                inReqMsg.arg1 = tLocReq.getMethod();
                inReqMsg.arg2 = tLocReq.getTimeout();
                mProvideHandler.sendMessage(inReqMsg);
            } else if (msg.contains("lbs-location-setting-check-req")) {
                // The parsed settings request is not attached, since case 5 needs no fields from
                // it.
                inReqMsg.what = 5;

                SALbsServerjSonDataModel.LocSettingReq tLocSettingReq =
                        new SALbsServerjSonDataModel.LocSettingReq();

                try {
                    tLocSettingReq.fromJSON(msg);
                } catch(JSONException e) {
                    Log.e(TAG, "tLocSettingReq.fromJSON(data)");
                    toastMsg("tLocSettingReq.fromJSON(data)");
                    e.printStackTrace();
                }

                mProvideHandler.sendMessage(inReqMsg);
            } else if (msg.contains("lbs-exercise-info-req")) {
                inReqMsg.what =  7;

                SALbsServerjSonDataModel.ExerciseInfoReq tExerciseReq =
                        new SALbsServerjSonDataModel.ExerciseInfoReq();

                try {
                    tExerciseReq.fromJSON(msg);
                } catch(JSONException e) {
                    Log.e(TAG, "tExerciseReq.fromJSON(data)");
                    toastMsg("tExerciseReq.fromJSON(data)");
                    e.printStackTrace();
                }

                inReqMsg.obj = tExerciseReq;
                inReqMsg.arg1 = tExerciseReq.getCmd();
                inReqMsg.arg2 = tExerciseReq.getExerciseType();
                mProvideHandler.sendMessage(inReqMsg);
            } else if (msg.contains("lbs-switch-location-setting-req")) {
                inReqMsg.what = 9;

                SALbsServerjSonDataModel.SwitchLocSettingReq tSwitchLocSettingReq =
                        new SALbsServerjSonDataModel.SwitchLocSettingReq();
                try {
                    tSwitchLocSettingReq.fromJSON(msg);
                } catch (JSONException e) {
                    Log.e(TAG, "tExerciseReq.fromJSON(data)");
                    toastMsg("tExerciseReq.fromJSON(data)");
                    e.printStackTrace();
                }

                inReqMsg.obj = tSwitchLocSettingReq;
                inReqMsg.arg1 = tSwitchLocSettingReq.getMethod();
                mProvideHandler.sendMessage(inReqMsg);
            } else if (msg.contains("lbs-here-map-req")) {
                inReqMsg.what =  11;

                SALbsServerjSonDataModel.HereMapReq tHereMapREq =
                        new SALbsServerjSonDataModel.HereMapReq();

                try {
                    tHereMapREq.fromJSON(msg);
                } catch (JSONException e) {
                    Log.e(TAG, "tHereMapREq.fromJSON(data)");
                    toastMsg("tHereMapREq.fromJSON(data)");
                    e.printStackTrace();
                }

                inReqMsg.obj = tHereMapREq;
                mProvideHandler.sendMessage(inReqMsg);
            } else if (msg.contains("lbs-ntp-time-req")) {
                inReqMsg.what =  13;

                SALbsServerjSonDataModel.NtpReq tNtpReq =
                        new SALbsServerjSonDataModel.NtpReq();

                try {
                    tNtpReq.fromJSON(msg);
                } catch (JSONException e) {
                    Log.e(TAG, "tNtpReq.fromJSON(data)");
                    toastMsg("tNtpReq.fromJSON(data)");
                    e.printStackTrace();
                }

                inReqMsg.obj = tNtpReq;
                mProvideHandler.sendMessage(inReqMsg);
            } else if (msg.contains("lbs-pdc-info-req")) {
                inReqMsg.what =  15;

                SALbsServerjSonDataModel.PdcReq tPdcReq =
                        new SALbsServerjSonDataModel.PdcReq();

                try {
                    tPdcReq.fromJSON(msg);
                } catch (JSONException e) {
                    Log.e(TAG, "tPdcReq.fromJSON(data)");
                    toastMsg("tPdcReq.fromJSON(data)");
                    e.printStackTrace();
                }

                inReqMsg.obj = tPdcReq;
                mProvideHandler.sendMessage(inReqMsg);
            }
        }
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        // Every connection request is accepted, with no checks on the peer.
        acceptServiceConnectionRequest(peerAgent);

        Log.i(TAG, "getMaxAllowedDataSize =" + peerAgent.getMaxAllowedDataSize());
        toastMsg("getMaxAllowedDataSize =" + peerAgent.getMaxAllowedDataSize());
    }

    @Override
    protected void onServiceConnectionResponse (SAPeerAgent peerAgent, SASocket socket, int result) {
        Log.i(TAG, this.getClass().getSimpleName() + " - onServiceConnectionResponse"+
                " result = " + result);

        // While the user is locked, an accepted socket is not registered, so no responses can be
        // sent on it.
        if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
            Log.i(TAG, "onServiceConnectionResponse - directboot : just return. do nothing");
            return;
        }

        if (result == 0) {
            if (socket != null) {
                LbsServerProviderConnection connection = (LbsServerProviderConnection) socket;
                // File transfers use this peer from now on, replacing any earlier one.
                mPeerAgent = socket.getConnectedPeerAgent();

                if(mConnectionsMap == null) {
                    mConnectionsMap = new HashMap<Integer, LbsServerProviderConnection>();
                }
                // The connection id starts from the low 8 bits of the current time in milliseconds
                // and skips ids already in the map.
                connection.mConnectionId = (int) (System.currentTimeMillis() & 255);
                while (mConnectionsMap.containsKey(connection.mConnectionId)) {
                    connection.mConnectionId++;
                }
                // The newest connection becomes the only receiver of JSON responses.
                connectedPeerId = Integer.toString(connection.mConnectionId);

                Log.d(TAG, "onServiceConnection"+" connectionID = "+ connection.mConnectionId);
                toastMsg("onServiceConnection"+" connectionID = "+ connection.mConnectionId);

                Log.i(TAG, "connectedPeerId = " + connectedPeerId);
                toastMsg("connectedPeerId = " + connectedPeerId);
                mConnectionsMap.put(connection.mConnectionId, connection);

                toastMsg( "Connection established for LbsServer");
                // A new connection rebuilds the handler thread if the agent was destroyed.
                // initLbsServerProvider below then finds the services only if that thread has
                // already created them.
                if (mProvideHandler == null) {
                    Log.e(TAG, "mProvideHandler is null. Retry to init Handler onServiceConnectionResponse");
                    toastMsg("mProvideHandler is null. Retry to init Handler onServiceConnectionResponse");
                    initLbsServerHandlerThread();
                }
                initLbsServerProvider();

                // Cancels a self-stop scheduled by an earlier lost connection.
                if (mProvideHandler != null) {
                    try {
                        if (mProvideHandler.hasMessages(70)) {
                            toastMsg("[Connection Response! Removed ServiceStopSelf Timer]");
                            Log.d(TAG, "Cancle SelfStop");
                            mProvideHandler.removeMessages(70);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.e(TAG, "SASocket object is null");
                toastMsg("SASocket object is null");
            }
        } else if (result == 1029) {
            // A result of 1029 is logged under the name shown in the text; any other non-zero
            // result is logged as an error.
            Log.e(TAG, "onServiceConnectionResponse, CONNECTION_ALREADY_EXIST");
            toastMsg("onServiceConnectionResponse, CONNECTION_ALREADY_EXIST");
        } else {
            Log.e(TAG, "onServiceConnectionResponse result error =" + result);
            toastMsg("onServiceConnectionResponse result error =" + result);
        }
    }

    /**
     * Appends one timestamped line to a temp log file on external storage, creating the folder if
     * needed. Once the file exceeds 1024 KB, it is renamed with a time stamp so the next call
     * starts a new temp file.
     */
    private static void logWrite(String tag,String message) {
        long nowTime = System.currentTimeMillis();
        Date date = new Date(nowTime);
        SimpleDateFormat simpleDateFormat_LogWriteTime = new SimpleDateFormat("yyyy/MM/dd HH:mm s z");
        String LogWriteTime = simpleDateFormat_LogWriteTime.format(date);

        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm s z");
        sdfNow.setTimeZone(TimeZone.getTimeZone("GMT"));

        String path = Environment.getExternalStorageDirectory() + SAVE_LOG_FOLDER;
        String filenameTemp = path + LOG_NAME + "_LogTemp.txt";

        File dir = new File(path);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e(TAG, "failed to delete saved_image_file");
            }
        }

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(filenameTemp, true);
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.e(TAG,"FileOutputStream fail");
            return;
        }

        String result=null;
        result = LogWriteTime + "  " + tag + "  " + message;

        try{
            fos.write(result.getBytes("UTF-8"));
            fos.write(System.getProperty("line.separator").getBytes("UTF-8"));
        }
        catch (Exception e){
            Log.e(TAG,"write fail");
            e.printStackTrace();
        }

        try{
            fos.close();
        }
        catch (IOException e){
            e.printStackTrace();
        }

        File file = new File(filenameTemp);
        // Size in whole kilobytes. For example, 1,049,600 bytes gives 1025 and triggers the
        // rename, while exactly 1,048,576 bytes gives 1024 and does not.
        long fileSize = file.length()/1024;

        if (fileSize > 1024){
            SimpleDateFormat simpleDateFormat_rename = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String renameTime = simpleDateFormat_rename.format(date);

            File file_old = new File(filenameTemp);
            File file_new = new File(path + LOG_NAME + "_" + renameTime + ".txt");

            if (!file_old.renameTo(file_new)) {
                Log.e(TAG,"rename fail");
            }
        }
    }

    /**
     * Debug tracing only: with SALbsServerModel.DEBUG off it does nothing; otherwise it logs the
     * text and appends it to the file through logWrite.
     */
    public void toastMsg(String msg) {
        if(SALbsServerModel.DEBUG) {
            Log.d(TAG, "consoleDEBUG : " + msg);
            logWrite(TAG, msg);
        }
    }

    /**
     * Stops work tied to a connection: both location methods, then the exercise session, then the
     * GPS-plus timeout. For onDestroy the exercise service is destroyed at once; otherwise a
     * pending stop is queued unless the status is already 6 or 2. Clearing the GPS-plus flag makes
     * an unfinished download discard its data instead of posting it.
     */
    protected int removeCurrentService(String cmd) {
        toastMsg("removeCurrentService : " + cmd);

        if (mLocationInfoService != null) {
            toastMsg("Stopped mLocationInfoService");
            mLocationInfoService.removeLocation(1);
            mLocationInfoService.removeLocation(2);
        }

        if (mExerciseInfoService != null) {
            if (cmd.equals("onDestroy")) {
                mExerciseInfoService.exerciseInfoDestroy();
            } else if(mExerciseInfoService.getExerciseStatus() == 6) {
                toastMsg("ExerciseService has pendingStop State already");
            } else if(mExerciseInfoService.getExerciseStatus() == 2) {
                toastMsg("ExerciseService has Stop State already");
            } else {
                // Queued rather than called directly, so the pending stop (command 32) runs on the
                // handler thread like a peer command.
                Message exerciseMsg = new Message();
                exerciseMsg.what = 7;
                exerciseMsg.arg1 = 32;
                mProvideHandler.sendMessage(exerciseMsg);
            }
        }

        // Only the GPS-plus timeout is cancelled here; map and NTP timeouts stay pending.
        if (mProvideHandler != null) {
            toastMsg("Stopped mProvideHandler Task");
            mProvideHandler.removeCallbacks(mProvideHandler.mGpsPlusTimeoutTask);
            mGpsPlusTimeoutTask_flag = 0;
        }
        return 0;
    }
}
