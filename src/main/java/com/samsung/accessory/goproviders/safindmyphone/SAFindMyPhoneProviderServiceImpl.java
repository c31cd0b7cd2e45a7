/*
 * Acts as the phone side of a find-my-phone link over the accessory SDK. It accepts or discovers a
 * peer and exchanges JSON text with it on channel 103, answering start-alert, stop-alert,
 * found-device, phone-number, location and location-settings messages. Incoming text goes from the
 * socket's onReceive to onDataAvailableonChannel, which matches message ids by substring and
 * dispatches to a handler. While a start or stop is still being processed, it instead caches a
 * code in mMessageQ, and setState replays that cache once the state returns to idle or alerting.
 * Replies go to every connection in mConnectionsMap, and location results come back asynchronously
 * through mHandler on the main looper.
 */
package com.samsung.accessory.goproviders.safindmyphone;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.samsung.accessory.goproviders.utils.LocationCoordinateUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;

/**
 * Its state is reached from socket callbacks, main-looper handlers and broadcast receivers. The
 * queues and the connection map are concurrent collections, so polling and iterating them from
 * those paths does not throw on concurrent modification.
 */
public class SAFindMyPhoneProviderServiceImpl extends SAAgentV2 {
    private static final String TAG = SAFindMyPhoneProviderServiceImpl.class
            .getSimpleName();

    /**
     * Passed to the base agent so each connection it creates is of this socket type;
     * onServiceConnectionResponse relies on that when it casts the SASocket it receives.
     */
    private static final Class<FindMyPhoneProviderServiceConnectionHandler> SASOCKET_CLASS = FindMyPhoneProviderServiceConnectionHandler.class;

    // connection type
    private static final int CONNECT_TYPE_SCS = 2;
    /**
     * Every send and secureSend in this class uses this one channel id, so replies only reach a
     * peer listening on the same channel.
     */
    private static final int FMP_CHANNEL_ID = 103;
    /**
     * Set only when handleHostLocationReq switched the location mode on itself. The location
     * handler then switches it back off after replying, and a setting the user had enabled is left
     * alone.
     */
    private boolean manualLocationOn = false;
    /**
     * onServiceConnectionResponse registers the socket only for this result; any other value is
     * just logged.
     */
    private static final int SERVICE_CONNECTION_RESULT_OK = 0;

    private static final String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";

    /**
     * Device table that getConnectedType queries; the bt_id column of each row is passed to
     * ICHostManager to get that device's connection type.
     */
    private static final Uri DEVICE_CONTENT_URI = Uri
            .parse("content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Device");
    private static final String DEVICE_BT_ID = "bt_id";
    private final int SAP_CLOSE_CONNECT_DELAY = 1 * 1000;
    private final int SAP_CLOSE_CONNECT_DELAY_NEW = 0;
    /**
     * Cache codes stored in mMessageQ while a start or stop is in progress, and mapped back to
     * handlers by processCache. They never go through mHandler, so sharing the value 200 with
     * MSG_SEND_LOCATION_FAIL_RESPONSE causes no clash.
     */
    private static final int MSG_FOUND_DEVICE_RSP = 202;

    private static final int MSG_START_ALERT_REQ = 200;
    private static final int MSG_STOP_ALERT_REQ = 201;

    /**
     * sendMsg and secureSendMsg reassign this on each loop pass, so afterwards it refers to
     * whichever connection was iterated last.
     */
    private FindMyPhoneProviderServiceConnectionHandler mConnectionHandler = null;

    private Context mContext;
    /**
     * A start request is handled ALERT_DELAY ms after it arrives. The timeout fires ALERT_TIMEOUT
     * ms after arrival: 1000 + 180000 = 181000 ms, so an alert runs about 180 s before
     * handleStopAlertTimeOut ends it unasked.
     */
    private static int ALERT_DELAY = (1 * 1000);
    private static int ALERT_TIMEOUT = (ALERT_DELAY + 180000);
    private ScheduledThreadPoolExecutor mExecutor;

    /**
     * Open connections keyed by the id chosen in onServiceConnectionResponse. The map is created
     * lazily, so both null and empty mean no peer; entries are removed when a connection is lost.
     */
    private ConcurrentHashMap<Integer, FindMyPhoneProviderServiceConnectionHandler> mConnectionsMap = null;

    /**
     * Message codes handled by mHandler: a location result carried in a Bundle, or a request to
     * send a failure reply.
     */
    static final int MSG_LOCATION_UPDATE = 100;
    static final int MSG_SEND_LOCATION_FAIL_RESPONSE = 200;

    static final int STATE_IDLE = 100;
    private static final int STATE_PROCESS_START_ALERT = 101;
    static final int STATE_ALERTING = 102;
    private static final int STATE_PROCESS_STOP_ALERT = 103;

    /**
     * Drives onDataAvailableonChannel. In the two PROCESS states new alert messages are cached
     * instead of dispatched, and only a move to IDLE or ALERTING replays the cache.
     */
    private int mState = STATE_IDLE;
    private Handler mHandler; // receives location updates
    private String LOCATION_ON = "on";
    private String LOCATION_OFF = "off";

    /**
     * Holds only the kind of each cached message, not its text. processCache pairs each code with
     * dataInput, which is the latest raw message received and not necessarily the one that was
     * cached.
     */
    private Queue<Integer> mMessageQ = new ConcurrentLinkedQueue<Integer>();
    /**
     * Strings that sendMsg could not deliver because no connection existed.
     * onServiceConnectionResponse drains them in arrival order after the next successful
     * connection; secureSendMsg never adds to this queue.
     */
    private Queue<String> mPendingMsgQ = new ConcurrentLinkedQueue<String>();

    /**
     * Main-looper handler that holds the delayed start runnable and the 181 s timeout runnable.
     * sendFMPStopRsp and handleFoundDeviceRsp clear every callback on it, which cancels both.
     */
    private Handler mFMDTimeOutHandler;
    /**
     * Set by closeConnectionNewImpl on a found-device response; once it is true, releaseAgent
     * skips closeConnection.
     */
    private boolean isBoundService = false;
    private IntentFilter mFMDFilterCloseFromRAM = new IntentFilter();
    private boolean isStartAlertGotDuringCall = false;
    /**
     * Raw text of the latest message from the peer. It is overwritten on every receive and reused
     * by processCache for replayed requests.
     */
    private String dataInput;

    /**
     * Returned by onBind, so a client in the same process can reach this instance through
     * LocalBinder.getService.
     */
    private final IBinder mBinder = new LocalBinder();
    private ScheduledFuture closeHandle;
    private PowerManager.WakeLock wl = null;

    private TelephonyManager mTelephonyManager;
    /**
     * When the call state returns to idle and a start alert was flagged as arriving during a call,
     * this launches the alert activity. It then unregisters itself, so it fires at most once per
     * registration.
     */
    private PhoneStateListener callStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.i(TAG, "onCallStateChanged state:" + state);
            if (state == TelephonyManager.CALL_STATE_IDLE
                    && isStartAlertGotDuringCall) {
                isStartAlertGotDuringCall = false;
                Intent launchIntent = new Intent(getApplicationContext(),
                        SAFindMyPhoneProviderActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra("START_ALERT_FROM_SERVICE", true);
                getApplicationContext().startActivity(launchIntent);

                mTelephonyManager.listen(callStateListener,
                        PhoneStateListener.LISTEN_NONE);
            }
        }
    };
    /**
     * Non-null only while a location request is running. mHandler stops and clears it after a
     * result or a failure, and releaseAgent does the same.
     */
    private SAFMDLocationHelper mSALocationHelper;
    /**
     * Registered in onCreate and unregistered in releaseAgent. Its onReceive acts only on the
     * cleanram found-device action, so screen-off broadcasts are just logged.
     */
    private BroadcastReceiver mBroadcastReceiver = null;

    private final boolean HIGH_ACCURACY_LOCATION_MODE_NOT_SUPPORTED = true;

    /**
     * Walks the Device rows until a device reports type 2 or the rows run out. It returns 2 if any
     * device matches, otherwise the type of the last row read, and -1 when the query gives null or
     * no rows. For example, rows whose types are 1 then 2 stop at the second row and return 2,
     * while rows of 1 then 3 return 3.
     */
    public int getConnectedType() {
        int connectedType = -1;
        Cursor cr;

        cr = mContext.getContentResolver().query(DEVICE_CONTENT_URI, null, null,
                null, null);

        if (cr != null && cr.moveToFirst()) {
            do {
                String deviceId = cr.getString(cr
                        .getColumnIndex(DEVICE_BT_ID));
                connectedType = ICHostManager.getInstance().getConnectedType(
                        deviceId);
            } while (connectedType != CONNECT_TYPE_SCS && cr.moveToNext());
        }
        // Closed whether or not the loop found a match, including when the cursor had no rows.
        if (cr != null) {
            cr.close();
        }

        return connectedType;
    }

    /**
     * The accessory library is initialized before onCreate inside the same try. If initialization
     * throws, onCreate is skipped and the handlers and receivers are never created.
     */
    public SAFindMyPhoneProviderServiceImpl(Context context) {
        super(TAG, context, SASOCKET_CLASS);
        SA mAccessory = new SA();

        try {
            mContext = context;
            mAccessory.initialize(context);
            onCreate();
        } catch (SsdkUnsupportedException e) {
            if (processUnsupportedException(e) == true) {
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * mHandler is built on the main looper, so the helper's location results are handled on the
     * main thread. Both branches send a location reply and then undo any temporary location
     * switch-on.
     */
    private void createHandler(Context context) {
        mHandler = new Handler(context.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {

                int accuracyOff = 0;
                switch (msg.what) {

                case MSG_LOCATION_UPDATE:
                    Log.i(TAG, "MSG_LOCATION_UPDATE");

                    // A key missing from the Bundle reads as 0 for numbers and null for strings.
                    // The longitude key is read under the spelling 'logitude'.
                    Bundle data = msg.getData();
                    double lat = data.getDouble("latitude");
                    double lgt = data.getDouble("logitude");
                    String countryCode = data.getString("countryCode");
                    // When isCNCode accepts the country code, both coordinates are replaced by the
                    // pair convertWGSToGCJ returns, taking index 0 as latitude and index 1 as
                    // longitude. Other codes are sent unchanged.
                    if (LocationCoordinateUtils.isCNCode(countryCode)) {
                        double[] latlng = LocationCoordinateUtils
                                .convertWGSToGCJ(
                                        data.getDouble("latitude"),
                                        data.getDouble("logitude"));

                        lat = latlng[0];
                        lgt = latlng[1];
                    }
                    sendLocationResponseJson(data.getLong("time"),
                            data.getInt("msgResult"),
                            data.getInt("msgPhoneLocSetting"), lat,
                            lgt, data.getString("address"),
                            data.getString("city"), data.getString("country"));

                    // The helper is stopped and dropped after one result, so each host location
                    // request yields a single reply.
                    if (mSALocationHelper != null) {
                        mSALocationHelper.stopRequestLocation();
                        mSALocationHelper = null;
                    }

                    // Restores the mode only if handleHostLocationReq switched it on. The flag is
                    // cleared so a later result cannot turn off a setting the user enabled.
                    if (manualLocationOn) {
                        turnLocationOnOffForSamsungDevice(LOCATION_OFF);
                        manualLocationOn = false;
                    }

                    break;

                case MSG_SEND_LOCATION_FAIL_RESPONSE:

                    // Failure reply: result 1, coordinates -1 and -1, and no address, city or
                    // country. It still includes the phone's current location switch as 1 or 0.
                    int phnlocsetting = getPhoneLocSetting() ? 1 : 0;

                    accuracyOff = 1;
                    sendLocationResponseJson(System.currentTimeMillis(),
                            accuracyOff, phnlocsetting, -1, -1,
                            null, null, null);

                    if (mSALocationHelper != null) {
                        mSALocationHelper.stopRequestLocation();
                        mSALocationHelper = null;
                    }
                    if (manualLocationOn) {
                        turnLocationOnOffForSamsungDevice(LOCATION_OFF);
                        manualLocationOn = false;
                    }
                    break;

                default:
                    break;
                }

            }
        };
    }

    /**
     * Resets the state to idle and creates both main-looper handlers before registering receivers.
     * The constructor calls it, so it runs once per instance unless accessory initialization fails
     * first.
     */
    public void onCreate() {
        Log.i(TAG, "onCreate of FMP Provider Service");
        mState = STATE_IDLE;
        createHandler(mContext);
        mFMDTimeOutHandler = new Handler(mContext.getMainLooper());
        SA mAccessory = new SA();
        mTelephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        // If this initialization reports an unsupported SDK for any reason other than a
        // recommended update, onCreate returns before the receiver exists. mBroadcastReceiver then
        // stays null.
        try {
            mAccessory.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            // try to handle SsdkUnsupportedException
            if (processUnsupportedException(e) == true) {
                return;
            }
        } catch (Exception e1) {
            Log.e(TAG, "Cannot initialize SAccessory package.");
            e1.printStackTrace();

            closeConnection();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        // Stops an active alert when the cleanram found-device broadcast arrives. Only in ALERTING
        // does it move to PROCESS_STOP_ALERT and call handleStopAlertReq, which sends the stop
        // reply and returns to idle.
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive intent: ");
                if ("com.samsung.cleanram.founddeviceFMD".equals(intent
                        .getAction())) {
                    Log.i(TAG, "onReceive intent: " + intent.getAction()
                            + ", " + "State: " + getState());
                    if (getState() == STATE_ALERTING) {
                        Log.i(TAG, "STATE is ALERTING");
                        Log.i(TAG, "onReceive intent: " + intent.getAction());
                        setState(STATE_PROCESS_STOP_ALERT);
                        handleStopAlertReq(" ");
                    }

                }

            }

        };

        mFMDFilterCloseFromRAM.addAction("com.samsung.cleanram.founddeviceFMD");
        // The same receiver is registered for both filters. The single unregisterReceiver call in
        // releaseAgent removes both registrations.
        mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(
                Intent.ACTION_SCREEN_OFF));
        mContext.registerReceiver(mBroadcastReceiver, mFMDFilterCloseFromRAM);
    }

    /**
     * Returns true when the caller should stop: device or vendor unsupported, library missing,
     * update required, or any other type. It returns false only when an update is merely
     * recommended, and only the unsupported-device case also calls closeConnection.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            // Your application can not run in this device
            Log.e(TAG, "This device does not support SAccessory.");
            closeConnection();
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            Log.e(TAG,
                    "You need to install SAccessory package to use this application.");

        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            // You may need to update SAccessory package.
            Log.e(TAG,
                    "You need to update SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            // Your application should work in this device.
            // We recommend that you update SAccessory package.
            Log.e(TAG,
                    "We recommend that you update your Samsung Accessory software before using this application.");
            return false;
        }

        return true;
    }

    /**
     * Tears down what onCreate and later requests set up: the location request, the call-state
     * listener, the receiver and any held wake lock. It then releases the base agent.
     */
    @Override
    public void releaseAgent() {
        Log.i(TAG, "releaseAgent");
        if (!isBoundService)
            closeConnection();

        if (mSALocationHelper != null) {
            mSALocationHelper.stopRequestLocation();
            mSALocationHelper = null;
        }
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(callStateListener,
                    PhoneStateListener.LISTEN_NONE);
            mTelephonyManager = null;
        }
        // The receiver is null when onCreate returned before creating it; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }

        // Releasing a wake lock that is not held throws, hence the isHeld check. The catch lets
        // releaseAgent still reach super.releaseAgent.
        if (wl != null && wl.isHeld()) {
            try {
                wl.release();
                wl = null;
            } catch (Exception e) {
                Log.i(TAG, "Exception e" + e);
            }
        }

        super.releaseAgent();
        Log.i(TAG, "Service released");
    }

    boolean closeConnection() {
        Log.i(TAG, "closeConnection: request");
        if (mExecutor == null) {
            mExecutor = new ScheduledThreadPoolExecutor(1);
        }
        return true;
    }

    /**
     * Sets isBoundService, which releaseAgent reads to skip closeConnection, and ensures the
     * single-thread executor exists.
     */
    boolean closeConnectionNewImpl() {
        isBoundService = true;
        Log.i(TAG, "closeConnectionNewImpl: request");
        if (mExecutor == null) {
            mExecutor = new ScheduledThreadPoolExecutor(1);
        }

        return true;
    }

    /**
     * On success, registers the new socket under a fresh id and flushes the pending queue through
     * sendMsg. sendMsg now finds a non-empty map and sends each message to every connection.
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent,
            SASocket connection, int result) {
        Log.i(TAG,
                getClass().getSimpleName()
                        + " - onServiceConnectionResponse result = " + result);
        if (result == SERVICE_CONNECTION_RESULT_OK) {
            if (connection != null) {
                mConnectionHandler = (FindMyPhoneProviderServiceConnectionHandler) connection;

                if (mConnectionsMap == null) {
                    mConnectionsMap = new ConcurrentHashMap<Integer, FindMyPhoneProviderServiceConnectionHandler>();
                }

                // The id starts from the low 8 bits of the clock, 0 to 255, and counts up past any
                // key already taken. For example, with 200 and 201 in use and a clock value of
                // 200, the id becomes 202; it can go above 255.
                int connectionId = (int) (System.currentTimeMillis() & 255);
                while (mConnectionsMap.containsKey(connectionId)) {
                    connectionId++;
                }
                mConnectionHandler.mConnectionId = connectionId;
                Log.i(TAG, "onServiceConnection connectionID = "
                        + mConnectionHandler.mConnectionId);

                mConnectionsMap.put(mConnectionHandler.mConnectionId,
                        mConnectionHandler);

                String pending;
                // Drained in arrival order; each queued message goes to every open connection.
                while ((pending = mPendingMsgQ.poll()) != null) {
                    sendMsg(pending);
                }

            } else {
                Log.i(TAG, "SASocket object is null");
            }
        } else {
            Log.i(TAG, "onServiceConnectionResponse result error =" + result);
        }
    }

    /**
     * One instance per peer connection. It keeps the id assigned in onServiceConnectionResponse
     * and forwards received bytes to onDataAvailableonChannel.
     */
    private class FindMyPhoneProviderServiceConnectionHandler extends
            SASocket {
        private int mConnectionId;

        public FindMyPhoneProviderServiceConnectionHandler() {
            super(FindMyPhoneProviderServiceConnectionHandler.class.getName());
        }

        @Override
        public void onError(int channelId, String errorString, int error) {
            Log.e(TAG, "Connection is not alive ERROR: " + errorString + "  "
                    + error);
        }

        @Override
        public void onReceive(int channelId, byte[] data) {
            Log.i(TAG, "onReceive ENTER channel = " + channelId);
            // Decoded with the platform default charset, which is UTF-8 on Android. Sends use
            // getBytes the same way.
            final String strToUpdateUI = new String(data);
            onDataAvailableonChannel(strToUpdateUI);
        }

        @Override
        public void onServiceConnectionLost(int reason) {
            Log.e(TAG, "onServiceConectionLost  for mConnectionId = "
                    + mConnectionId + "error code =" + reason);
            // Reason 521 also broadcasts the found-device intent, as the stop paths do. After that
            // the connection is dropped from the map and the state returns to idle.
            if (reason == 521) {
                BroadcastHelper.sendBroadcast(getApplicationContext(),
                        new Intent("com.samsung.appcessory.founddevice"));
            }
            if (mConnectionsMap != null) {
                Log.i(TAG, "Removing key=" + mConnectionId);
                mConnectionsMap.remove(mConnectionId);
            }
            closeConnection();
            setState(STATE_IDLE);
        }
    }

    private class closeConnectionTask implements Runnable {

        @Override
        public void run() {
            Log.i(TAG, "closeConnectionTask");
            if (mConnectionsMap != null) {
                List<Integer> keys = new ArrayList<Integer>(
                        mConnectionsMap.keySet());
                for (Integer key : keys) {

                    Log.i(TAG, "SAP close Connection for key=" + key);
                    mConnectionsMap.get(key).close();
                    mConnectionsMap.remove(key);
                }
            } else {
                Log.i(TAG, "mConnectionsMap is null");
            }
            closeConnection();
        }
    }

    /**
     * Ends the alert locally by broadcasting found-device and cancelling every pending start and
     * timeout runnable. It sends nothing back to the peer; going idle may replay one cached
     * message.
     */
    private void handleFoundDeviceRsp(String dataRcvd) {
        Log.i(TAG, " handleFoundDeviceRsp string received is : " + dataRcvd);
        BroadcastHelper.sendBroadcast(getApplicationContext(), new Intent(
                "com.samsung.appcessory.founddevice"));
        mFMDTimeOutHandler.removeCallbacksAndMessages(null);
        setState(STATE_IDLE);
    }

    /**
     * Replies 0 and launches the alert activity when no call is active and either a device is
     * connected as type 2 or Bluetooth is enabled. It replies 1 with the call state as reason when
     * a call is ringing or off-hook, and 1 with -1 when there is no telephony service. A parse
     * failure is only logged, and the payload values are used only in logs.
     */
    private void handleStartAlertReq(String dataRcvd) {

        SAFindMyPhonejSonDataModel.EasyFMPAlertReqPayload payload = new SAFindMyPhonejSonDataModel.EasyFMPAlertReqPayload();

        try {
            payload.fromJSON(dataRcvd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int connectionType = -1;
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            int callState = telephonyManager.getCallState();
            // callState 0:CALL_STATE_IDLE 1:CALL_STATE_RINGING
            // 2:CALL_STATE_OFFHOOK
            Log.i(TAG, "Telephony callstate= " + callState + " Payload callstate= "
                    + payload.getCallState());
            if (callState == TelephonyManager.CALL_STATE_IDLE) {
                connectionType = getConnectedType();
                Log.i(TAG, "connectionType is : " + connectionType);
                if (connectionType == CONNECT_TYPE_SCS) {
                    Log.i(TAG,
                            "time set is : " + payload.getMessageAlertTime());
                    sendStartAlertRspJson(0, callState);
                    Intent launchIntent = new Intent(getApplicationContext(),
                            SAFindMyPhoneProviderActivity.class);
                    launchIntent.putExtra("START_ALERT_FROM_SERVICE", true);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(launchIntent);
                } else {
                    Log.i(TAG,
                            "time set is : " + payload.getMessageAlertTime());

                    BluetoothAdapter bleAdapter = BluetoothAdapter
                            .getDefaultAdapter();

                    if (bleAdapter != null) {
                        Log.i(TAG,
                                "Bluetooth State :" + bleAdapter.isEnabled());

                        if (bleAdapter.isEnabled() == true) {
                            sendStartAlertRspJson(0, callState);

                            Intent launchIntent = new Intent(
                                    getApplicationContext(),
                                    SAFindMyPhoneProviderActivity.class);
                            launchIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            launchIntent.putExtra("START_ALERT_FROM_SERVICE",
                                    true);
                            getApplicationContext().startActivity(launchIntent);
                        }
                    }
                }
            } else {
                // a call is active, so the alert is not started
                sendStartAlertRspJson(1, callState);
                // Going back to idle lets later alert requests be dispatched instead of cached,
                // and replays the next cached one if any.
                setState(STATE_IDLE);
            }
        } else {
            Log.e(TAG, "Could not get the telephony reference");
            sendStartAlertRspJson(1, -1);
        }
    }

    private void registerWithTelephony() {
        mTelephonyManager.listen(callStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Sends 'fmp-startalert-rsp' with a result, 0 when the alert was launched and 1 when refused,
     * and a reason that carries the call state or -1. It goes through sendMsg, so it is queued
     * when no connection exists.
     */
    public void sendStartAlertRspJson(int result, int reason) {
        SAFindMyPhonejSonDataModel.FMPStartAlertRspPayload payload = new SAFindMyPhonejSonDataModel.FMPStartAlertRspPayload();
        payload.setMessageId("fmp-startalert-rsp");
        payload.setMessageResult(result);
        payload.setMessageReason(reason);
        String jsonStr = "";
        try {
            jsonStr = payload.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg(jsonStr);
    }

    /**
     * Broadcasts found-device, then sends the stop reply, which also cancels the pending timeout,
     * then returns to idle.
     */
    private void handleStopAlertReq(String dataRcvd) {
        Log.i(TAG, "handleStopAlertReq string received is : " + dataRcvd);
        BroadcastHelper.sendBroadcast(getApplicationContext(), new Intent(
                "com.samsung.appcessory.founddevice"));
        sendFMPStopRsp();
        setState(STATE_IDLE);
    }

    /**
     * Runs 181 s after a start request unless something cleared the timeout handler first. It does
     * the same work as a stop request, so the peer still gets a stop reply.
     */
    private void handleStopAlertTimeOut() {
        Log.i(TAG, "handleStopAlertTimeOut");
        BroadcastHelper.sendBroadcast(getApplicationContext(), new Intent(
                "com.samsung.appcessory.founddevice"));
        sendFMPStopRsp();
        setState(STATE_IDLE);
    }

    /**
     * Sends to every open connection. With none, it queues the message and starts peer discovery,
     * and onServiceConnectionResponse sends the queue later. A send error on one connection is
     * logged and the loop goes on to the next.
     */
    private void sendMsg(String msg) {
        if (mConnectionsMap == null) {
            mConnectionsMap = new ConcurrentHashMap<Integer, FindMyPhoneProviderServiceConnectionHandler>();
        }
        if (mConnectionsMap.size() == 0) {

            Log.i(TAG, "Start to find available peers");
            // keep the message until the peer connection is established
            mPendingMsgQ.add(msg);
            findPeers();
            return;
        }

        List<Integer> keys = new ArrayList<Integer>(mConnectionsMap.keySet());
        for (Integer key : keys) {
            mConnectionHandler = mConnectionsMap.get(key);
            try {
                Log.i(TAG, "sendMsg:" + msg);
                if (mConnectionHandler != null) {
                    mConnectionHandler.send(FMP_CHANNEL_ID, msg.getBytes());
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Used for location and settings replies. Unlike sendMsg it neither queues nor searches for
     * peers, so with a null or empty map the reply is dropped.
     */
    private void secureSendMsg(String msg) {
        if (mConnectionsMap != null) {
            List<Integer> keys = new ArrayList<Integer>(mConnectionsMap.keySet());
            for (Integer key : keys) {
                mConnectionHandler = mConnectionsMap.get(key);
                try {
                    Log.i(TAG, "secureSendMsg:" + msg);
                    if (mConnectionHandler != null) {
                        mConnectionHandler.secureSend(FMP_CHANNEL_ID, msg.getBytes());
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.i(TAG, "no connection");
        }
    }

    /**
     * Builds a reply from an id string. An id containing 'founddevice' gives a request payload
     * with the part before any colon, 'id:mode' gives a mode reply carrying the part after the
     * colon, and anything else gives a success reply with reason '0'. Example: 'fmp-stopalert-rsp'
     * has no colon and gives a plain success reply with that id.
     */
    private String getJSON(String msgId) {
        String jsonStr = "";
        String[] temp;
        temp = msgId.split(":");
        if (msgId.contains("founddevice")) {

            SAFindMyPhonejSonDataModel.EasyFMPReqPayload payload = new SAFindMyPhonejSonDataModel.EasyFMPReqPayload();
            payload.setMessageId(temp[0]);
            try {
                jsonStr = payload.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (temp.length > 1) {
            if (temp[1] != null) {

                SAFindMyPhonejSonDataModel.EasyFMPGetModeRspPayload payload = new SAFindMyPhonejSonDataModel.EasyFMPGetModeRspPayload();
                payload.setMessageId(temp[0]);
                payload.setMessageResult("success");
                payload.setMessageReason("0");
                payload.setMessageDeviceMode(temp[1]);
                try {
                    jsonStr = payload.toJSON().toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {

            SAFindMyPhonejSonDataModel.EasyFMPRspPayload payload = new SAFindMyPhonejSonDataModel.EasyFMPRspPayload();
            payload.setMessageId(temp[0]);
            payload.setMessageResult("success");
            payload.setMessageReason("0");
            try {
                jsonStr = payload.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonStr;
    }

    private static final String KEY_IS_NOTI_NEEDED = "com.samsung.accessory.goproviders.safindmyphone.FIRST_TIME";

    /**
     * On API 23 and up it reads through the hostmanager Settings class with a default of 'true',
     * so the notice shows until it is saved as shown. Below 23 an unset system setting reads as
     * null, which is not 'true', so the method returns false.
     */
    public boolean isNeededNotification() {
        String isNotiNeed = null;
        if (Build.VERSION.SDK_INT >= 23) {
            isNotiNeed = Settings.System.getString(getApplicationContext(),
                    KEY_IS_NOTI_NEEDED, "true");
        } else {
            isNotiNeed = android.provider.Settings.System
                    .getString(getApplicationContext().getContentResolver(),
                            KEY_IS_NOTI_NEEDED);
        }
        Log.i(TAG, "should Show Notification: " + isNotiNeed);
        return "true".equals(isNotiNeed);
    }

    /**
     * Writes to the same store isNeededNotification reads at the running API level. It is called
     * with 'false' right after the notice is shown, so the notice appears once.
     */
    public static void saveIsNeededNotification(Context context,
            String isNotiNeede) {
        Log.i(TAG, "save is first time and should show noti anymore: "
                + isNotiNeede);
        if (Build.VERSION.SDK_INT >= 23) {
            Settings.System.putString(context, KEY_IS_NOTI_NEEDED,
                    isNotiNeede);
        } else {
            android.provider.Settings.System.putString(
                    context.getContentResolver(), KEY_IS_NOTI_NEEDED,
                    isNotiNeede);
        }
    }

    /**
     * Matches ids by substring on the text after the last '"msgId":' marker. For example,
     * '{"msgId":"fmp-startalert-req"}' splits into '{' and '"fmp-startalert-req"}', and only the
     * last part is searched. Text with no marker is searched whole.
     */
    private void onDataAvailableonChannel(final String data) {
        Log.i(TAG, "onDataAvailableonChannel:data=" + data);
        dataInput = data;
        String[] temp = data.split("\"msgId\":");

        // The legal notice is checked before the lock-task and state checks, so it can show even
        // when the alert itself is refused.
        if (temp[temp.length - 1] != null
                && temp[temp.length - 1].contains("fmp-showlegalagreement-req")
                && isNeededNotification()) {
            PermissionLegalNotification.getInstance().create().show();
            saveIsNeededNotification(getApplicationContext(), "false");
        }

        // In lock task mode the alert is refused: the cache is dropped, the state goes to idle,
        // and start or stop requests get a failure or stop reply. Every other id is ignored.
        if (isAppInLockTaskMode()) {
            Log.i(TAG,
                    " FMD alert does not work when screen is pinned + isAppInLockTaskMode "
                            + isAppInLockTaskMode());
            setState(STATE_IDLE);
            mMessageQ.clear();

            if (temp[temp.length - 1] != null
                    && temp[temp.length - 1].contains("fmp-startalert-req")) {
                sendStartAlertRspJson(1, -1);
            } else if (temp[temp.length - 1] != null
                    && temp[temp.length - 1].contains("fmp-stopalert-req")) {
                sendFMPStopRsp();
            }
            return;
        }

        int currState = getState();
        Log.i(TAG, "currState" + currState);
        // Dispatch happens only when no start or stop is in progress; otherwise the else branch
        // caches start, stop and found-device ids and drops the rest.
        if (currState != STATE_PROCESS_START_ALERT
                && currState != STATE_PROCESS_STOP_ALERT) {
            if (temp[temp.length - 1] != null
                    && temp[temp.length - 1].contains("fmp-startalert-req")) {

                // The start runs after 1 s. The timeout at 181 s stops the alert unless a stop
                // reply or found-device response clears the handler first.
                mFMDTimeOutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setState(STATE_PROCESS_START_ALERT);
                        handleStartAlertReq(data);
                    }
                }, ALERT_DELAY);

                mFMDTimeOutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleStopAlertTimeOut();
                    }
                }, ALERT_TIMEOUT);

            } else if (temp[temp.length - 1] != null
                    && temp[temp.length - 1].contains("fmp-stopalert-req")
                    && getState() == STATE_ALERTING) {
                // A stop request is acted on only while alerting; in IDLE none of the later checks
                // match it, so it is ignored.
                setState(STATE_PROCESS_STOP_ALERT);
                handleStopAlertReq(data);
            } else if (temp[temp.length - 1] != null
                    && temp[temp.length - 1].contains("fmp-founddevice-rsp")) {
                Log.i(TAG, "inside fmp-founddevice-rsp");
                // Sets isBoundService before the alert is ended locally.
                closeConnectionNewImpl();

                handleFoundDeviceRsp(data);

            } else if (temp[temp.length - 1] != null
                    && temp[temp.length - 1].contains("mgr_fmd_host_number_req")) {
                // Replies with the phone number.
                handleHostNoReq();

            } else if (temp[temp.length - 1] != null
                    && temp[temp.length - 1].contains("mgr_host_location_req")) {
                // Replies with the phone's location, possibly after switching location on.
                handleHostLocationReq();

            } else if (temp[temp.length - 1] != null
                    && temp[temp.length - 1]
                    .contains("mgr_location_share_setting_req")) {
                // Replies with the share setting stored under 'cmw_location_share_info'.
                handleLocationGetReq();

            } else if (temp[temp.length - 1] != null
                    && temp[temp.length - 1]
                    .contains("mgr_location_setting_get_req")) {
                // Reports the location, high-accuracy and remote-capability flags.
                handleGetLocationSettings();
            } else if (temp[temp.length - 1] != null
                    && temp[temp.length - 1]
                    .contains("mgr_location_setting_set_req")) {

                    // Wakes the screen if needed, dismisses the keyguard, starts the location
                    // settings screen and replies at once, without waiting for the user to change
                    // anything.
                    PowerManager mPowerManager = (PowerManager) mContext
                            .getSystemService(Context.POWER_SERVICE);
                    boolean flagIsOn;
                    // isInteractive exists from API 20; API 19 and below use isScreenOn.
                    if (Build.VERSION.SDK_INT > 19) {
                        flagIsOn = mPowerManager.isInteractive();
                    } else {
                        flagIsOn = mPowerManager.isScreenOn();
                    }
                    Log.i(TAG, "Request open location settings, flag=" + flagIsOn);

                    if (flagIsOn == true) {
                        CommonUtils.dismissKeyGuard();
                    } else {
                        Log.i(TAG, "screen is not on will acquire wakelock");
                        // ACQUIRE_CAUSES_WAKEUP turns the screen on. The 30 s timeout releases the
                        // lock without a separate release call.
                        mPowerManager
                                .newWakeLock(
                                        PowerManager.FULL_WAKE_LOCK
                                                | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                                        TAG)
                                .acquire(30 * 1000);
                        CommonUtils.dismissKeyGuard();
                    }

                    Intent intent = new Intent(
                            "android.settings.LOCATION_SOURCE_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    sendLocationSettingsResponseJson();

            }
        } else {
            // Only the three alert-related ids are cached; location and settings requests that
            // arrive now are not handled at all.
            Log.i(TAG,
                    "Previous received message is in process, so caching the received message");
            if (temp[temp.length - 1] != null
                    && temp[temp.length - 1].contains("fmp-startalert-req")) {
                mMessageQ.add(MSG_START_ALERT_REQ);
            } else if (temp[temp.length - 1] != null
                    && temp[temp.length - 1].contains("fmp-stopalert-req")) {
                mMessageQ.add(MSG_STOP_ALERT_REQ);
            } else if (temp[temp.length - 1] != null
                    && temp[temp.length - 1].contains("fmp-founddevice-rsp")) {
                mMessageQ.add(MSG_FOUND_DEVICE_RSP);
            }
        }
    }

    /**
     * API 23 and up read the lock task state, API 21 and 22 the older boolean, and anything
     * earlier reports false.
     */
    private boolean isAppInLockTaskMode() {
        Log.i(TAG, " isAppInLockTaskMode");
        ActivityManager mActivityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= 23) {
            return mActivityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
        } else if (Build.VERSION.SDK_INT >= 21) {
            return mActivityManager.isInLockTaskMode();
        } else {

            return false;
        }
    }

    /**
     * Sends 'mgr_location_setting_set_res' through secureSendMsg, so the reply is dropped if no
     * connection exists.
     */
    private void sendLocationSettingsResponseJson() {
        SAFindMyPhonejSonDataModel.LocationSettingSetResponse payload = new SAFindMyPhonejSonDataModel.LocationSettingSetResponse();
        payload.setMessageId("mgr_location_setting_set_res");
        String jsonStr = "";
        try {
            jsonStr = payload.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "response sent is " + jsonStr);
        secureSendMsg(jsonStr);

    }

    /**
     * Reports three flags as 1 or 0: location on, high-accuracy mode, and isSamsungDevice. The
     * last is sent as the remote mode, matching the only case where handleHostLocationReq switches
     * location on itself.
     */
    private void handleGetLocationSettings() {
        int locationMode = getPhoneLocSetting() ? 1 : 0;
        int highAccuracyON = isHighAccuracyLocationModeOn() ? 1 : 0;
        int samsungDevice = isSamsungDevice() ? 1 : 0;
        SAFindMyPhonejSonDataModel.FMDLocationSettingGetResponse payload = new SAFindMyPhonejSonDataModel.FMDLocationSettingGetResponse();
        payload.setLocationMode(locationMode);
        payload.setHighaccuracyMode(highAccuracyON);
        payload.setRemoteMode(samsungDevice);

        String jsonStr = "";
        try {
            jsonStr = payload.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG,"handleGetLocationSettings aman locationMode " + locationMode + " highaccuracy " + highAccuracyON
                + "remote supported" + samsungDevice);
        secureSendMsg(jsonStr);
    }

    /**
     * Below API 19 there is no mode setting, so it returns true. Otherwise a missing setting
     * defaults to high accuracy and also reads as true.
     */
    boolean isHighAccuracyLocationModeOn() {
        Log.i(TAG, "isHighAccuracyLocationModeOn()");
        if (Build.VERSION.SDK_INT < 19) {
            return true;
        } else {
            return android.provider.Settings.Secure.getInt(getApplicationContext()
                            .getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_MODE,
                    android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) ==
                    android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        }
    }

    /**
     * Exact, case-sensitive comparison of Build.MANUFACTURER.
     */
    private boolean isSamsungDevice() {
        Log.i(TAG, "isSamsungDevice");
        return android.os.Build.MANUFACTURER.equals("samsung");
    }

    /**
     * Replies with getLine1Number, or 'unknown_number' when that is null or empty. The reply goes
     * through sendMsg, so it is queued if no connection exists.
     */
    private void handleHostNoReq() {
        TelephonyManager tMgr = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String mPhoneNumber = tMgr.getLine1Number();
        Log.i(TAG, "mPhoneNumber= " + mPhoneNumber);

        if (null == mPhoneNumber || mPhoneNumber.length() == 0) {
            mPhoneNumber = "unknown_number";
        }
        SAFindMyPhonejSonDataModel.FMPHostNumberResponse payload = new SAFindMyPhonejSonDataModel.FMPHostNumberResponse();
        payload.setHostNumber(mPhoneNumber);
        Log.i("msgid:" + payload.msgId, "hostnumber:" + payload.hostNumber);
        String jsonStr = "";
        try {
            jsonStr = payload.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg(jsonStr);
    }

    /**
     * hmLocSetting is 0 or 1, as mapped by handleLocationGetReq.
     */
    private void sendHMLocationResponseJson(int hmLocSetting) {
        Log.i(TAG, "sendHMLocationResponseJson");
        SAFindMyPhonejSonDataModel.FMPLocationSettingResoponse payload = new SAFindMyPhonejSonDataModel.FMPLocationSettingResoponse();
        payload.setHMLocSetting(hmLocSetting);
        String jsonStr = "";
        try {
            jsonStr = payload.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        secureSendMsg(jsonStr);
    }

    /**
     * time, result and phnlocsetting are supplied by the caller. Failure callers pass -1
     * coordinates and null address fields.
     */
    private void sendLocationResponseJson(long time, int result,
            int phnlocsetting, double lat, double lgt, String add,
            String city, String country) {
        Log.i(TAG, "sendLocationResponseJson..");
        SAFindMyPhonejSonDataModel.FMPHostLocationResponse payload = new SAFindMyPhonejSonDataModel.FMPHostLocationResponse();
        payload.setTime(time);
        payload.setResult(result);
        payload.setHMLocSetting(1); // Phone always sends GPS on for host location req
        payload.setPhoneLocSetting(phnlocsetting);
        payload.setLatitude(lat);
        payload.setLongitude(lgt);
        payload.setAddress(add);
        payload.setCity(city);
        payload.setCountry(country);
        String jsonStr = "";
        try {
            jsonStr = payload.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        secureSendMsg(jsonStr);

    }

    /**
     * Fails at once when isSupportGetLocation is false, or when location is off and
     * isSamsungDevice is false. When location is on it starts an SAFMDLocationHelper request. On
     * such a device with location off, it switches location on and starts the request 800 ms
     * later; results reach mHandler, which replies and undoes the switch.
     */
    private void handleHostLocationReq() {
        Log.i(TAG, "handleHostLocationReq");

        final int phonelocsetting = getPhoneLocSetting() ? 1 : 0;
        if (isSupportGetLocation() == false) {
            int accuracyOff = 1;
            sendLocationResponseJson(System.currentTimeMillis(),
                    accuracyOff, phonelocsetting, -1, -1, null, null,
                    null);
            return;
        }

        if (phonelocsetting != 0) {
            mSALocationHelper = new SAFMDLocationHelper(
                    mContext, mHandler);
            mSALocationHelper.startRequestLocation();

        } else {
            // Location is turned on here only for Samsung products.
            if (isSamsungDevice()) {
                // Set before the switch, so mHandler turns the mode back off even if the result
                // arrives quickly.
                manualLocationOn = true;
                int status = turnLocationOnOffForSamsungDevice(LOCATION_ON);
                Log.i(TAG, "phonelocsetting" + status);

                if (status == 1) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mSALocationHelper = new SAFMDLocationHelper(
                                    mContext, mHandler);
                            mSALocationHelper.startRequestLocation();
                        }
                    }, 800); // request location shortly after turning location on

                }
            } else {
                int accuracyOff = 1;
                sendLocationResponseJson(System.currentTimeMillis(),
                        accuracyOff, phonelocsetting, -1, -1, null, null,
                        null);
            }
        }
    }

    /**
     * Compares the current time with a fixed cutoff parsed from a literal. After the cutoff it
     * returns false, and a parse failure also returns false.
     */
    private boolean isSupportGetLocation() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date d = sdf.parse("15/03/2021");
            Calendar c = Calendar.getInstance();
            Date dateobj = c.getTime();
            if (dateobj.after(d)) {
                Log.i(TAG, "isSupportGetLocation not support get Location from phone");
                return false;
            } else {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * On API 19 and up it writes LOCATION_MODE: high accuracy for 'on', 0 (off) for any other
     * string. Older versions toggle only the GPS provider. Either branch returns 1, and writing
     * secure settings without the system permission throws SecurityException.
     */
    private int turnLocationOnOffForSamsungDevice(String LOCATION_SETTING) {
        Log.i(TAG, "turnLocationOnOffForSamsungDevice with status " + LOCATION_SETTING);
        int mlocationMode = 0;

        if (Build.VERSION.SDK_INT >= 19) {
            Log.i(TAG, "APK level 19 or above");
            boolean mLocationState = LOCATION_SETTING.equals("on");
            if (mLocationState) {
                mlocationMode = android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
            }

            android.provider.Settings.Secure.putInt(getApplicationContext().getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_MODE, mlocationMode);

            return 1;
        } else if (Build.VERSION.SDK_INT < 19) {
            Log.i(TAG, "APK level below 19");
            boolean mLocationState = LOCATION_SETTING.equals("on");
            android.provider.Settings.Secure.setLocationProviderEnabled(
                    getApplicationContext().getContentResolver(),
                    LocationManager.GPS_PROVIDER, mLocationState);
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 'false' maps to 0 and any other stored value to 1. An unset value has already become 'false'
     * in getHMlocSetting.
     */
    private void handleLocationGetReq() {
        final String loc_setting = getHMlocSetting();
        final int locsetting = loc_setting.equals("false") ? 0 : 1;
        sendHMLocationResponseJson(locsetting);
    }

    /**
     * Split by API level. Below 19 location counts as on if the allowed-providers string names
     * network or gps. From 19 to 27 any LOCATION_MODE other than off counts as on, and a missing
     * setting as off; 28 and up ask LocationManager.isLocationEnabled.
     */
    private boolean getPhoneLocSetting() {
        Log.i(TAG, "Host android version:  " + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT < 19) {

            String providers = android.provider.Settings.Secure.getString(
                    mContext.getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            Log.i(TAG, "GPS providers=" + providers);
            if (TextUtils.isEmpty(providers)) {
                return false;
            }

            return ((providers.contains(LocationManager.NETWORK_PROVIDER)
                    || providers.contains(LocationManager.GPS_PROVIDER)));
        } else if (Build.VERSION.SDK_INT < 28) {

            int locationMode = 0;

            try {
                locationMode = android.provider.Settings.Secure.getInt(
                        mContext.getContentResolver(),
                        android.provider.Settings.Secure.LOCATION_MODE);
            } catch (android.provider.Settings.SettingNotFoundException e) {
                Log.e(TAG, "LOCATION_MODE preference settings not available");
                e.printStackTrace();
                return false;
            }
            Log.i(TAG, "GPS locationMode=" + locationMode);
            return (locationMode == android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                    || locationMode == android.provider.Settings.Secure.LOCATION_MODE_BATTERY_SAVING
                    || locationMode == android.provider.Settings.Secure.LOCATION_MODE_SENSORS_ONLY) ? true
                    : false;
        } else {

            LocationManager lm = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            return lm.isLocationEnabled();
        }
    }

    /**
     * A null or empty stored value is returned as 'false', so callers never see null.
     */
    private String getHMlocSetting() {
        String loc_setting = android.provider.Settings.System.getString(
                mContext.getContentResolver(),
                "cmw_location_share_info");
        Log.i(TAG, "Location share setting from HM is " + loc_setting);
        if (loc_setting == null || loc_setting.isEmpty()) {
            loc_setting = "false";
        }

        return loc_setting;
    }

    /**
     * getJSON turns 'fmp-stopalert-rsp' into a plain success reply. Clearing the timeout handler
     * before sending cancels both the delayed start and the 181 s timeout.
     */
    private void sendFMPStopRsp() {
        String jsonStr = getJSON("fmp-stopalert-rsp");
        Log.i(TAG, "sending stop alert rsp");
        mFMDTimeOutHandler.removeCallbacksAndMessages(null);
        sendMsg(jsonStr);
    }

    /**
     * Public, but it sends only while ALERTING, with foundDevice as the message result; calls in
     * any other state are dropped.
     */
    public void sendFoundDeviceReq(int foundDevice) {
        Log.i(TAG, "sending found device req at " + foundDevice + "getState() " + getState());
        if (getState() == STATE_ALERTING) {
            SAFindMyPhonejSonDataModel.FMPFoundDeviceRequest msg = new SAFindMyPhonejSonDataModel.FMPFoundDeviceRequest();
            msg.setMessageResult(foundDevice);
            String result = "";
            try {
                result = msg.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMsg(result);
        }
    }

    /**
     * Requests a connection to each peer found; success comes back through
     * onServiceConnectionResponse. Each other result only shows a toast.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents,
            int result) {
        if ((result == SAAgentV2.PEER_AGENT_FOUND) && (peerAgents != null)) {
            for (SAPeerAgent peerAgent : peerAgents) {
                requestServiceConnection(peerAgent);
                Log.i(TAG,
                        "onPeerAgentAvailable: Use this info when you want provider to initiate peer id = "
                                + peerAgent.getAccessory().getProductId());
                Log.i(TAG,
                        "onPeerAgentAvailable: Use this info when you want provider to initiate peer name= "
                                + peerAgent.getAccessory().getName());
            }
        } else if (result == SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED) {
            Toast.makeText(getApplicationContext(),
                    "FINDPEER_DEVICE_NOT_CONNECTED", Toast.LENGTH_LONG).show();
        } else if (result == SAAgentV2.FINDPEER_SERVICE_NOT_FOUND) {
            Toast.makeText(getApplicationContext(),
                    "FINDPEER_SERVICE_NOT_FOUND", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "No peers found",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any non-null peer is accepted without further checks.
     */
    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        if (peerAgent != null) {
            acceptServiceConnectionRequest(peerAgent);
        }
    }

    /**
     * getService hands out the outer instance, so bound clients call its public methods directly
     * on the same object.
     */
    class LocalBinder extends Binder {
        public SAFindMyPhoneProviderServiceImpl getService() {
            // Return this instance so clients can call public methods
            return SAFindMyPhoneProviderServiceImpl.this;
        }
    }

    /**
     * Moving to IDLE or ALERTING replays one cached message. That replay usually ends in
     * setState(IDLE), for example a cached stop goes PROCESS_STOP_ALERT then IDLE, so the queue
     * can drain one entry after another.
     */
    public void setState(int state) {
        Log.i(TAG, "oldState=" + mState + " newState=" + state);
        mState = state;

        if (state == STATE_IDLE || state == STATE_ALERTING) {
            if (mMessageQ.isEmpty() == false) {
                processCache();
            }
        }
    }

    /**
     * Polls one code and hands dataInput to the matching handler. A start or stop first sets the
     * matching PROCESS state, so messages arriving meanwhile are cached again.
     */
    private void processCache() {

        if (mMessageQ != null) {
            Integer msg = mMessageQ.poll();
            if (msg != null) {
                Log.i(TAG, "processCache:msg=" + msg);
                if (msg == MSG_START_ALERT_REQ) {
                    setState(STATE_PROCESS_START_ALERT);
                    handleStartAlertReq(dataInput);
                } else if (msg == MSG_STOP_ALERT_REQ) {
                    setState(STATE_PROCESS_STOP_ALERT);
                    handleStopAlertReq(dataInput);
                } else if (msg == MSG_FOUND_DEVICE_RSP) {
                    handleFoundDeviceRsp(dataInput);
                }
            }
        }
    }

    private int getState() {
        return mState;
    }

    /**
     * Public entry for peer discovery; results arrive in onFindPeerAgentsResponse.
     */
    public void findPeers() {
        findPeerAgents();
    }
}
