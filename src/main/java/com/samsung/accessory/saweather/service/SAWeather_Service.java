/*
 * Runs the phone-side accessory agent. It connects to a paired wearable peer, receives the peer's
 * weather requests as JSON, and turns each request into a broadcast or an activity launch aimed at
 * the weather app or the provider. findPeers stores the connection mode in static fields and
 * starts discovery, and onFindPeerAgentsResponse then requests a connection to each peer found.
 * onServiceConnectionResponse stores the socket in SAWeather_ConnectionManager, retries failed
 * attempts and keeps the shared running flag in SAWeather_Util current. Incoming bytes pass from
 * SAWeather_SASocket to its listener, which acknowledges requests and runs one action per request
 * one second later on the main looper. A lost connection arms a ten-minute timer that stops the
 * back service and releases the agent.
 */
package com.samsung.accessory.saweather.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.accessory.saweather.SAWeather_BroadcastReceiver;
import com.samsung.accessory.saweather.common.BroadcastIntentUtil;
import com.samsung.accessory.saweather.common.SAWeather_Constants;
import com.samsung.accessory.saweather.common.SAWeather_Util;
import com.samsung.accessory.saweather.common.Utils;
import com.samsung.accessory.saweather.service.protocol.SAWeather_JsonUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.resource.broadcast.IntentUtil;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weather Application's background SA agent
 */
public class SAWeather_Service extends SAAgentV2 {

    /**
     * Delay before the agent stops itself after a lost connection: 10 * 60 * 1000 = 600,000 ms, or
     * ten minutes.
     */
    private static final int SELF_STOP_TIMER =  10 * 60 * 1000;

    /**
     * Flag to represent that whether currently connected to device which separated or not.<br>
     * TRUE if connected, otherwise FALSE
     */
    private static boolean isConnectedByGear = true;
    /**
     * Set by findPeers and read after a connection succeeds. When it is true, sendErrorToConsumer
     * runs in place of the normal request flow, and the running flag is cleared.
     */
    private static boolean isError = false;
    /**
     * Daemon type passed to findPeers; it is only written to the log in
     * onServiceConnectionResponse.
     */
    private static String sDaemonType = null;

    /**
     * Retry count for connection failed use this
     */
    private static int mRetryCount = 0;

    /**
     * Created up front so that cancelSelfStopTimer can call cancel before any timer has been
     * armed. A cancelled java.util.Timer cannot schedule again, so setTimer builds a fresh one
     * each time.
     */
    private Timer mSelfStopTimer = new Timer("T:SAWeather4");

    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();

    /**
     * Constructor
     *
     * @param context Context
     */
    public SAWeather_Service(Context context) {
        // Registers under the given agent name with SAWeather_SASocket as the socket class, so the
        // SDK builds each connection's socket as that inner class.
        super("WeatherProviderService", context, SAWeather_SASocket.class);

        // onCreate is called here directly. Any exception it throws is only logged, so the
        // constructor always completes.
        try {
            onCreate();
        } catch (Exception e) {
            SLog.d("", e.toString());
        }
    }

    @Override
    public void releaseAgent() {
        // Logs, then leaves the actual release to SAAgentV2; stopService ends its teardown with
        // this call.
        Log.d("", "releaseAgent()");
        super.releaseAgent();
    }

    /**
     * Initializes app state and the accessory SDK. An unsupported SDK is only logged and the agent
     * keeps running. Any other initialization failure stops the back service and releases the
     * agent through stopService.
     */
    public void onCreate() {
        SLog.d("", "create service");
        SAWeatherApp.init(getApplicationContext());
        SA sAccessory = new SA();

        try {
            sAccessory.initialize(getApplicationContext());
        } catch (SsdkUnsupportedException e) {
            // try to handle Sdk Unsupported Exception
            Log.e("", "SsdkUnsupportedException");
        } catch (Exception e1) {
            Log.e("", "Cannot initialize SAccessory package.");
            e1.printStackTrace();
            stopService();
        }
    }

    /**
     * Replaces the self-stop timer with a new one that calls stopService once SELF_STOP_TIMER has
     * elapsed. The old timer is cancelled first, so at most one stop is ever pending. The
     * listener's onConnectionLost calls this, and the next incoming message cancels it.
     */
    private void setTimer() {
        cancelSelfStopTimer();
        mSelfStopTimer = new Timer("T:SAWeather3");
        mSelfStopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                stopService();
            }
        }, SELF_STOP_TIMER);
    }

    private void cancelSelfStopTimer() {
        SLog.d("", "cancel timer");
        mSelfStopTimer.cancel();
    }

    /**
     * Teardown order: clear the shared running flag, stop the back service through the context and
     * through its static helper, then release this agent.
     */
    private void stopService() {
        SLog.d("", "Stop Self!!!");

        SAWeather_Util.setIsRunningSAP(false);
        getApplicationContext().stopService(new Intent(getApplicationContext(), SAWeather_BackService.class));
        SAWeather_BackService.stopBackendService();
        releaseAgent();
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        // Each peer returned gets its own connection request, and the results arrive later in
        // onServiceConnectionResponse. A null array means no peer was found, so only the running
        // flag is cleared.
        if (peerAgents != null) {
            for (SAPeerAgent peerAgent : peerAgents) {
                SLog.d("", "onFindPeerAgentResponse] FindPeerAgentResponse : " + result);

                requestServiceConnection(peerAgent);
            }
        } else {
            SAWeather_Util.setIsRunningSAP(false);
            SLog.d("", "onFindPeerAgentResponse] !!! SAPeerAgent null and rlt :!!!" + result);
        }
    }

    /**
     * find available peer agents
     */
    public void findPeers(boolean isConnectedByGear, boolean isError, String daemonType) {

        // Closes any open connection before discovery so that the new socket replaces it. The
        // three arguments go into static fields because onServiceConnectionResponse, which the SDK
        // calls later, reads them from there.
        SAWeather_ConnectionManager.closeConnection();
        SAWeather_Service.isConnectedByGear = isConnectedByGear;
        SAWeather_Service.isError = isError;
        sDaemonType = daemonType;
        SLog.d("", "findPeers] find avialable peers");
        findPeerAgents();
    }

    /**
     * Called when service connection response is received
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {

        try {
            SLog.d("", this.getClass().getSimpleName() + " - onServiceConnectionResponse");
            // While the user is still locked (direct boot) the response is ignored. The finally
            // block below still runs, because this return leaves the try.
            if (!FileEncryptionUtils.isUserUnlocked(getApplicationContext())) {
                SLog.d("", "onServiceConnectionResponse - directboot : just return. do nothing");
                return;
            }

            SLog.d("",
                    "onServiceConnectionResponse] socket = " + socket + " result = " + result + " peer = " + peerAgent);
            // The CP type is read only for logging here.
            String cpType = DeviceUtil.getCPType();
            SLog.d("", "onServiceConnectionResponse] cpType : " + cpType + " Daemon Type : " + sDaemonType);

            // A success resets the retry count and clears isConnectedByGear. The test that follows
            // therefore passes for every successful result, so the flag only decides which failure
            // path runs.
            if (result == SAAgentV2.CONNECTION_SUCCESS) {
                SAWeather_InitCPTypeUtil.initCpType(getApplicationContext());
                mRetryCount = 0;
                isConnectedByGear = false;
            }

            SAWeather_Util.printResultLog(result);
            if (result == SAAgentV2.CONNECTION_SUCCESS && !isConnectedByGear) {
                if (socket != null) {
                    // Set back to true once a socket is registered. If a successful result arrives
                    // with a null socket, the flag stays false, and the next failure goes to the
                    // retry path.
                    isConnectedByGear = true;
                    SAWeather_SASocket myConnection = (SAWeather_SASocket) socket;
                    // Any earlier connection is closed before the new socket is registered, so the
                    // manager holds one active connection from this path.
                    SAWeather_ConnectionManager.closePreviousConnection();

                    // The connection id is the low 8 bits of the current time, a value from 0 to
                    // 255. For example, a time ending in hex 1A3 gives 0xA3 = 163.
                    int connectionId = (int) (System.currentTimeMillis() & 0xFF);
                    SLog.d("", "onServiceConnectionResponse] connectionID = " + connectionId);
                    SAWeather_ConnectionManager.addConnectionMap(connectionId, myConnection);

                    // check error and force socket close
                    if (!isError) {
                        SLog.d("",
                                "onServiceConnectionResponse] SAWeather_Util.getIsRunningSAP() = " + SAWeather_Util
                                        .getIsRunningSAP());
                        // If a session is already marked running, a broadcast tagged
                        // onServiceConnectionResponse goes to the provider. Otherwise this
                        // response only marks the session as running.
                        if (SAWeather_Util.getIsRunningSAP()) {
                            BroadcastIntentUtil
                                    .sendBroadCastToProvider(getApplicationContext(), "onServiceConnectionResponse");
                        } else {
                            SAWeather_Util.setIsRunningSAP(true);
                        }
                    } else {
                        // in case of error, send error message to the consumer
                        sendErrorToConsumer();
                        SAWeather_Util.setIsRunningSAP(false);
                    }
                }
            } else {
                // Failed phone-initiated connections are retried at most 4 times, each 1 second
                // later on the main looper. mRetryCount is static and rises only when a retry
                // actually runs. It goes back to 0 after the attempts are used up or on a
                // successful result.
                if (!isConnectedByGear) {
                    SLog.d("", "onServiceConnectionResponse] retry cnt : " + mRetryCount);
                    // Trace: the first failure, with the count at 0, posts a retry that raises the
                    // count to 1. Once the fourth retry has run and failed, the count is 4, so
                    // this test fails and the else branch ends the cycle.
                    if (mRetryCount < 4) {
                        /**
                         * Let's do it again 1 second later when connection is failed.
                         */
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SLog.d("", "onServiceConnectionResponse] Retry connection delay");
                                mRetryCount = mRetryCount + 1;
                                requestServiceConnection(peerAgent);
                            }
                        }, 1000);
                    } else {
                        mRetryCount = 0;
                        SAWeather_Util.setIsRunningSAP(false);
                    }
                } else {
                    // When the connection was started from the peer side, no retry is made. The
                    // socket goes into the separate by-gear map, keyed by an id built the same
                    // way, from 0 to 255.
                    SAWeather_SASocket myConnection = (SAWeather_SASocket) socket;

                    int mConnectionId_By_Gear = (int) (System.currentTimeMillis() & 0xFF);
                    SLog.d("", "onServiceConnectionResponse] connectionID_By_Gear = " + mConnectionId_By_Gear);
                    SAWeather_ConnectionManager.addConnectionMap_By_Gear(mConnectionId_By_Gear, myConnection);
                }

                SLog.d("", "onServiceConnectionResponse] Service connection failed or Connection by Gear"
                        + "- isConnectedByGear : " + isConnectedByGear + " - result : " + result);
            }

        } catch (Exception e) {
            // Any exception, for example from the socket cast or from the connection manager,
            // clears the running flag. The response is otherwise dropped.
            SLog.e("", "onServiceConnectionResponse] All exception : " + e.getMessage());
            e.printStackTrace();
            SAWeather_Util.setIsRunningSAP(false);
        } finally {
            // For a non-success result the finally block mostly logs. Only its first branch also
            // clears the running flag.
            if (result != SAAgentV2.CONNECTION_SUCCESS) {
                if (!isConnectedByGear && mRetryCount >= 4) {
                    SLog.e("", "onServiceConnectionResponse] connection fail");
                    SAWeather_Util.setIsRunningSAP(false);
                } else {
                    SLog.e("", "onServiceConnectionResponse] connection try");
                    if (!SAWeather_Util.getIsRunningSAP()) {
                        SLog.e("", "onServiceConnectionResponse] connection try SAP FALSE");
                    }
                }
            }
        }
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        // Logs, then passes the error on to the SDK's default handling.
        SLog.d("", "onError] Not use this");
        super.onError(peerAgent, errorMessage, errorCode);
    }

    /**
     * Sends the JSON built by SAWeather_JsonUtil.toJSON to the connected peer. If building or
     * sending throws, the connection is closed and the exception is logged.
     */
    private void sendErrorToConsumer() {

        SLog.d("", "sendErrorToConsumer] sendErrorToConsumer error state");
        try {
                SAWeather_ConnectionManager.sendToConsumer(new SAWeather_JsonUtil().toJSON(getApplicationContext()));

        } catch (Exception e) {
            SAWeather_ConnectionManager.closeConnection();
            SLog.e("", "sendErrorToConsumer] Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Binder for Background Service
     */
    public class LocalBinder extends Binder {
        /**
         * Get {@link SAWeather_Service}
         *
         * @return {@link SAWeather_Service}
         */
        public SAWeather_Service getService() {
            return SAWeather_Service.this;
        }
    }

    /**
     * Socket class the SDK creates for each connection. It passes received data and loss events to
     * its own SOCKET_LISTENER, which is built together with the socket.
     */
    class SAWeather_SASocket extends SASocket {

        public SAWeather_SASocket() {
            super(SAWeather_SASocket.class.getName());
        }

        @Override
        public void onReceive(int ChannelId, byte[] data) {
            // The bytes are decoded with the platform default charset before being handed on as a
            // string.
            final String strToUpdateUI = new String(data);
            SLog.d("", "onReceive] This is response received" + strToUpdateUI);
            if (SOCKET_LISTENER != null) {
                SOCKET_LISTENER.onReceive(ChannelId, strToUpdateUI);
            } else {
                // Without a listener the received data is only logged and then dropped.
                SLog.d("", "onReceive] ConnectionEventListener not registered. : " + "socket : " + this
                        + " , listener : " + SOCKET_LISTENER);
            }
        }

        @Override
        public void onError(int ChannelId, String ErrorString, int Error) {
            // Channel errors are only logged. Connection cleanup happens in
            // onServiceConnectionLost.
            SLog.e("", "onError] Connection is not alive ERROR: " + ErrorString + "  " + Error);
        }

        @Override
        public void onServiceConnectionLost(int ErrorCode) {
            SLog.d("", "onServiceConnectionLost] disconected service, errorCode = " + ErrorCode);
            // The listener is told first, which arms the self-stop timer. The error code then
            // decides whether the connection is also torn down.
            if (SOCKET_LISTENER != null) {
                SOCKET_LISTENER.onConnectionLost();
            } else {
                SLog.d("", "onServiceConnectionLost] mSocketListener is null");
            }

            // check error code
            switch (ErrorCode) {
                case 512:
                    if (SOCKET_LISTENER != null) {
                    }
                    break;

                // Logged as a peer disconnect: the running flag is cleared, the manager's timer is
                // cancelled and the connection is closed. Other codes leave the connection state
                // as it is.
                case 513:
                    SLog.d("", "onServiceConnectionLost] CONNECTION_LOST_PEER_DISCONNECTED");
                    SAWeather_Util.setIsRunningSAP(false);
                    SAWeather_ConnectionManager.cancelTimer();
                    SAWeather_ConnectionManager.closeConnection();
                    break;

                default:
                    break;
            }
        }

        /**
         * Handles the parsed messages of one socket. Its handler posts every action to the main
         * looper, mFp requests the current location, and mCp reads and writes the stored settings.
         */
        class SOCKET_LISTENER_IMPL implements SASocketListener {

            final Handler mHandler = new Handler(Looper.getMainLooper());
            final InternalNetworkRetriever mFp = InternalNetworkRetriever
                    .getInstance(SAWeather_Service.this.getApplicationContext());
            final DBRetriever mCp=DBRetriever.getInstance(getApplicationContext());

            /**
             * Callback for location requests made through mFp. getFilter limits it to the
             * CURRENTLOC and PERMISSION response types.
             */
            IWeatherCallback mFpCallback = new IWeatherCallback.Stub() {
                @Override
                public void onResponse(Bundle result) throws RemoteException {
                    try {
                        RetrieverData data = new RetrieverData(result);
                        int type = data.getType();
                        // A PERMISSION response sets the location popup flag to 1 if it was 0 and
                        // asks for the current location again. The callback stays registered so
                        // that it also receives the second answer.
                        if (type == WeatherDataServiceConstant.TYPE.PERMISSION.ordinal()) {
                            SettingInfo sInfo = mCp.getSettingInfo();
                            if (sInfo != null) {
                                if (sInfo.getShowUseLocationPopup() == 0) {
                                    sInfo.setShowUseLocationPopup(1);
                                    mCp.setSettingInfo(sInfo);
                                }
                            }
                            mFp.getCurrentLocation(true);
                        } else {
                            // Any other response ends the request. The callback is removed, the
                            // widget-update and provider broadcasts are sent, and the returned
                            // location key, if present, becomes the last selected location.
                            unRegisterCallback();
                            getApplicationContext()
                                    .sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
                            BroadcastIntentUtil
                                    .sendBroadCastToProvider(getApplicationContext(),
                                            "data_manager");
                            WeatherInfo weatherInfo
                                    = (WeatherInfo) data.unpackData(WeatherInfo.class);
                            if (weatherInfo != null) {
                                String lastSelectedLocation = weatherInfo.getKey();
                                mCp.setLastSelectedLocation(lastSelectedLocation);
                                SLog.d("", "setLastSelectedLocation " + lastSelectedLocation);
                            }
                        }
                    } catch (Exception e) {
                        SLog.e("", e.getMessage());
                    }
                }

                @Override
                public void onError(String tag, Bundle error) throws RemoteException {
                    // On an error the callback is removed, and the provider receives an error
                    // broadcast.
                    unRegisterCallback();
                    BroadcastIntentUtil
                            .sendBroadCastErrorToProvider(getApplicationContext());
                }

                @Override
                public WeatherCallbackFilter getFilter() throws RemoteException {
                    WeatherCallbackFilter filter = new WeatherCallbackFilter();
                    filter.addType(WeatherDataServiceConstant.TYPE.CURRENTLOC);
                    filter.addType(WeatherDataServiceConstant.TYPE.PERMISSION);
                    return filter;
                }
            };

            @Override
            public void onReceive(final int channelId, String data) {

                SLog.d("", "receive data from clock");
                // Null data returns before the self-stop timer is touched, so it does not count as
                // activity.
                if (data == null) {
                    SLog.e("", "!! Data is null !!");
                    return;
                }

                // Every non-null message, acks included, cancels the pending self-stop, so a peer
                // that keeps talking keeps the agent alive.
                if (mSelfStopTimer != null) {
                    SLog.d("", "reset stopSelf Timer");
                    cancelSelfStopTimer();
                } else {
                    SLog.d("", "stopSelfHandler is null");
                }

                // Only the first flag that is true is acted on, checked in the order below. A
                // request with FETCH_REQ 1 and SHOW_ON_PHONE 1 only triggers the fetch.
                boolean bRqSettings = false;
                boolean bFecthFromFlag = false;
                boolean bUpdateByGearFlag = false;
                boolean isGetCurrentLocation = false;
                boolean isShowOnPhone = false;
                boolean isRemoveNotification = false;

                // 0. data received
                JSONObject root;
                try {
                    root = new JSONObject(data.toString());

                    // A message holding WEATHER_REQUEST comes from the peer. Each flag is true
                    // only when its key is present with the value 1; the has check stops getInt
                    // from throwing on a missing key.
                    if (root.has("WEATHER_REQUEST")) { // clock => phone
                        SLog.d("", "request received");
                        JSONObject msg = root.getJSONObject("WEATHER_REQUEST");
                        bRqSettings = msg.has("SHOW_SETTING_ON_DEVICE") && msg
                                .getInt("SHOW_SETTING_ON_DEVICE") == 1;
                        bFecthFromFlag =
                                msg.has("FETCH_REQ") && msg.getInt("FETCH_REQ")
                                        == 1;
                        bUpdateByGearFlag = msg.has("UPDATED_BY_GEAR") && msg
                                .getInt("UPDATED_BY_GEAR") == 1;
                        isGetCurrentLocation = msg.has("ADD_CURRENT_CITY") && msg
                                .getInt("ADD_CURRENT_CITY") == 1;
                        isShowOnPhone = msg.has("SHOW_ON_PHONE") && msg
                                .getInt("SHOW_ON_PHONE") == 1;
                        isRemoveNotification = msg.has("REMOVE_NOTIFICATION_ON_DEVICE") && msg
                                .getInt("REMOVE_NOTIFICATION_ON_DEVICE") == 1;

                        // acknowledge the request
                        SAWeather_ConnectionManager.sendToConsumer(
                                new SAWeather_JsonUtil().ackToJson(root.getLong("WEATHER_ACK_SEQ")), false);

                    } else { // phone => clock
                        // Any other message is treated as an ack. The connection closes only when
                        // its WEATHER_ACK_SEQ equals the last timestamp from SAWeather_JsonUtil,
                        // and every ack returns without running an action.
                        SLog.d("", "ack received : lastTimeStamp = " + SAWeather_JsonUtil.getTimeStamp(false));

                        if (root.getLong("WEATHER_ACK_SEQ") == SAWeather_JsonUtil.getTimeStamp(false)) {
                            SLog.d("", "closeConnection");
                            SAWeather_Util.setIsRunningSAP(false);
                            SAWeather_ConnectionManager.cancelTimer();
                            SAWeather_ConnectionManager.closeConnection();
                        }
                        return;
                    }

                } catch (JSONException e) {
                    // A parse error or a missing key lands here. If a request lacks
                    // WEATHER_ACK_SEQ, its flags are already set, so the action still runs but no
                    // ack is sent. An unparseable message, or an ack without WEATHER_ACK_SEQ,
                    // leaves every flag false and ends as an unknown request.
                    SLog.e("", "json obj Exception");
                    e.printStackTrace();
                }

                // Settings request. When DeviceUtil.isGearFit is true, BroadcastIntentUtil starts
                // the search. Otherwise the app search screen opens if the widget gear mode is at
                // least 1 and checkOOSInternal is false; if not, an update popup is requested.
                if (bRqSettings) {
                    if(DeviceUtil.isGearFit(getApplicationContext())){
                        BroadcastIntentUtil.launchSearch(getApplicationContext());
                    } else{
                        if (SAWeatherApp.getWeatherWidgetGearMode(getApplicationContext()) >= 1
                                && !SAWeatherApp.checkOOSInternal(getApplicationContext())) {
                            SLog.e("", "launch weather setting : start activity - deep link to weather detail page");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SLog.d("", "request Show on the phone");

                                    Intent intentForGearFromWeather
                                            = IntentUtil.makeAppSearchIntent(getApplicationContext());
                                    intentForGearFromWeather
                                            .putExtra(SAWeather_Constants.EXTERNAL_FROM,
                                                    SAWeather_Constants.EXTERNAL_EXTRA_GEAR);
                                    intentForGearFromWeather
                                            .putExtra(SAWeather_Constants.EXTRA_FROM_90,
                                                    SAWeather_Constants.EXTRA_GEAR_90);
                                    intentForGearFromWeather
                                            .putExtra(SAWeather_Constants.EXTERNAL_PACKAGE,
                                                    getApplicationContext().getPackageName());
                                    // NEW_TASK is needed to start an activity from a non-activity
                                    // context. SINGLE_TOP with CLEAR_TOP reuses an open instance
                                    // of the screen instead of stacking another one.
                                    intentForGearFromWeather
                                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Targets the first weather package when checkWeatherAppExist
                                    // reports it installed, and the fallback package otherwise. If
                                    // the first package was targeted and no activity matches, the
                                    // launch is tried once more with the fallback. Other failures
                                    // are only logged.
                                    try {
                                        if (SAWeatherApp
                                                .checkWeatherAppExist(getApplicationContext())) {
                                            intentForGearFromWeather.setPackage("com.samsung.android.weather");
                                        } else {
                                            intentForGearFromWeather.setPackage(
                                                    "com.sec.android.daemonapp");
                                        }
                                        getApplicationContext().startActivity(intentForGearFromWeather);
                                    } catch (ActivityNotFoundException e) {
                                        if (intentForGearFromWeather.getPackage() != null
                                                && intentForGearFromWeather.getPackage()
                                                .equals("com.samsung.android.weather")) {
                                            try {
                                                intentForGearFromWeather.setPackage("com.sec.android.daemonapp");
                                                getApplicationContext().startActivity(intentForGearFromWeather);
                                            } catch (Exception ee) {
                                                SLog.d("", ee.toString());
                                            }
                                        }
                                    } catch (Exception e1) {
                                        SLog.d("", e1.toString());
                                    }
                                }
                            }, 1000);
                        } else {
                            SLog.e("", "launch weather setting : sendBroadcast ACTION_SHOW_WEATHER_UPDATE_POPUP");
                            Intent showUpdatePopup
                                    = new Intent("com.samsung.accessory.saweather.SHOW_WEATHER_UPDATE_POPUP");
                            // Limited to this package, so only this app's own receiver gets the
                            // popup request.
                            showUpdatePopup.setPackage(getApplicationContext().getPackageName());
                            getApplicationContext().sendBroadcast(showUpdatePopup);
                        }
                    }

                } else if (bFecthFromFlag) {
                    SLog.d("", "fetch req");
                    // Like every action here, the fetch broadcast runs one second later on the
                    // main looper, not inside the socket callback.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SLog.d("", "send Broadcast time" + System.currentTimeMillis());
                            BroadcastIntentUtil
                                    .sendBroadCastToProvider(getApplicationContext(), "onReceive");
                        }
                    }, 1000);
                } else if (bUpdateByGearFlag) {
                    SLog.d("", "Gear Manual Refresh");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SLog.d("", "request manual refresh");
                            Intent intentForGear;
                            // In gear widget mode the refresh request goes to a weather package as
                            // a broadcast. Otherwise an explicit broadcast reaches this app's
                            // SAWeather_BroadcastReceiver, and FLAG_INCLUDE_STOPPED_PACKAGES lets
                            // it reach a package in the stopped state.
                            if(SAWeatherApp.getWeatherWidgetGearMode(getApplicationContext()) >= 1
                                    && !SAWeatherApp.checkOOSInternal(getApplicationContext())){
                                // update refresh
                                SLog.d("", "Remove Notification");
                                intentForGear = new Intent("com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA_REFRESH");
                                intentForGear
                                        .putExtra(SAWeather_Constants.EXTERNAL_FROM,
                                                SAWeather_Constants.EXTERNAL_EXTRA_GEAR);
                                intentForGear
                                        .putExtra(SAWeather_Constants.EXTRA_FROM_90,
                                                SAWeather_Constants.EXTRA_GEAR_90);
                                intentForGear
                                        .putExtra(SAWeather_Constants.EXTERNAL_PACKAGE,
                                                getApplicationContext().getPackageName());

                                try {
                                    if (SAWeatherApp
                                            .checkWeatherAppExist(getApplicationContext())) {
                                        intentForGear.setPackage("com.samsung.android.weather");
                                    } else {
                                        intentForGear.setPackage(
                                                "com.sec.android.daemonapp");
                                    }
                                    getApplicationContext().sendBroadcast(intentForGear);
                                } catch (ActivityNotFoundException e) {
                                    if (intentForGear.getPackage() != null
                                            && intentForGear.getPackage()
                                                .equals("com.samsung.android.weather")) {
                                        try {
                                            intentForGear.setPackage("com.sec.android.daemonapp");
                                            getApplicationContext().sendBroadcast(intentForGear);
                                        } catch (Exception ee) {
                                            SLog.d("", ee.toString());
                                        }
                                    }
                                } catch (Exception e1) {
                                    SLog.d("", e1.toString());
                                }
                            } else {
                                intentForGear = new Intent(getApplicationContext(), SAWeather_BroadcastReceiver.class);
                                intentForGear.setAction("com.samsung.accessory.saweather.UPDATE_BY_GEAR");
                                intentForGear.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                getApplicationContext().sendBroadcast(intentForGear);
                            }
                        }
                    }, 1000);
                } else if (isGetCurrentLocation) {
                    SLog.d("", "Get Current Location");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SLog.d("", "request Get Current Location");

                            // Before a location is requested, the stored popup flag is set to 1 if
                            // it was 0. The request then goes either to the weather app or to the
                            // location provider, depending on the gear mode.
                            if (mCp != null) {
                                SettingInfo sInfo = mCp.getSettingInfo();
                                if (sInfo != null) {
                                    SLog.d("", "settingInfo start : " + sInfo.getShowUseLocationPopup());
                                    if (sInfo.getShowUseLocationPopup() == 0) {
                                        sInfo.setShowUseLocationPopup(1);
                                        mCp.setSettingInfo(sInfo);
                                    }
                                }

                                if (SAWeatherApp.getWeatherWidgetGearMode(getApplicationContext()) >= 1
                                        && !SAWeatherApp.checkOOSInternal(getApplicationContext())) {
                                    // Current location
                                    SLog.d("", "request Get Current Location to Weather App");
                                    // Asks a weather package for location weather data. The extras
                                    // carry the source constants and this app's package name.
                                    Intent intentForGear = new Intent("com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA");
                                    intentForGear
                                            .putExtra(SAWeather_Constants.EXTERNAL_FROM,
                                                    SAWeather_Constants.EXTERNAL_EXTRA_GEAR);
                                    intentForGear
                                            .putExtra(SAWeather_Constants.EXTRA_FROM_90,
                                                    SAWeather_Constants.EXTRA_GEAR_90);
                                    intentForGear
                                            .putExtra(SAWeather_Constants.EXTERNAL_PACKAGE,
                                                    getApplicationContext().getPackageName());

                                    try {
                                        if (SAWeatherApp
                                                .checkWeatherAppExist(getApplicationContext())) {
                                            intentForGear.setPackage("com.samsung.android.weather");
                                        } else {
                                            intentForGear.setPackage(
                                                    "com.sec.android.daemonapp");
                                        }
                                        // When Utils.isOverQOS is true, the same intent is started
                                        // as a new-task activity instead of being sent as a
                                        // broadcast.
                                        if (Utils.isOverQOS()) {
                                            intentForGear.setFlags(
                                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getApplicationContext().startActivity(intentForGear);
                                        } else {
                                            getApplicationContext().sendBroadcast(intentForGear);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        if (intentForGear.getPackage() != null && intentForGear.getPackage()
                                                .equals("com.samsung.android.weather")) {
                                            try {
                                                intentForGear.setPackage(
                                                        "com.sec.android.daemonapp");
                                                getApplicationContext().sendBroadcast(intentForGear);
                                            } catch (Exception e1) {
                                                SLog.d("", e1.toString());
                                            }
                                        }
                                    } catch (Exception e) {
                                        SLog.d("", e.toString());
                                    }

                                } else {
                                    // Use location
                                    SLog.d("", "request Get Current Location to Weather Provider");
                                    // The callback is registered before the request so that
                                    // mFpCallback handles the answer. It unregisters itself when
                                    // the final response or an error arrives.
                                    mFp.registerCallback(mFpCallback);
                                    mFp.getCurrentLocation(true);
                                }
                            }


                        }
                    }, 1000);
                } else if (isShowOnPhone) {
                    SLog.d("", "Show on the phone");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SLog.d("", "request Show on the phone");

                            // Opens the detail screen for the current location. NEW_TASK lets it
                            // start from this non-activity context, and the same fallback-package
                            // rule applies when no activity matches.
                            Intent intentForGear
                                    = IntentUtil.makeAppDetailIntent("cityId:current");
                            intentForGear
                                    .putExtra(SAWeather_Constants.EXTERNAL_FROM,
                                            SAWeather_Constants.EXTERNAL_EXTRA_GEAR);
                            intentForGear
                                    .putExtra(SAWeather_Constants.EXTRA_FROM_90,
                                            SAWeather_Constants.EXTRA_GEAR_90);
                            intentForGear
                                    .putExtra(SAWeather_Constants.EXTERNAL_PACKAGE,
                                            getApplicationContext().getPackageName());
                            intentForGear
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                if (SAWeatherApp
                                        .checkWeatherAppExist(getApplicationContext())) {
                                    intentForGear.setPackage("com.samsung.android.weather");
                                } else {
                                    intentForGear.setPackage(
                                            "com.sec.android.daemonapp");
                                }
                                getApplicationContext().startActivity(intentForGear);
                            } catch (ActivityNotFoundException e) {
                                if (intentForGear.getPackage() != null
                                        && intentForGear.getPackage()
                                        .equals("com.samsung.android.weather")) {
                                    try {
                                        intentForGear.setPackage(
                                                "com.sec.android.daemonapp");
                                        getApplicationContext()
                                                .startActivity(intentForGear);
                                    } catch (Exception e1) {
                                        SLog.d("", e1.toString());
                                    }
                                }
                            } catch (Exception e1) {
                                SLog.d("", e1.toString());
                            }
                        }
                    }, 1000);
                } else if (isRemoveNotification) {
                    SLog.d("", "Remove Notification");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Forwarded only in gear widget mode. In any other mode nothing more
                            // happens after the ack already sent.
                            if (SAWeatherApp.getWeatherWidgetGearMode(getApplicationContext()) >= 1) {
                                SLog.d("", "Remove Notification");
                                Intent intentForGear;
                                intentForGear = new Intent("com.samsung.android.weather.intent.action.REMOVED_NOTIFICATION_FROM_GEAR");
                                intentForGear
                                        .putExtra(SAWeather_Constants.EXTERNAL_FROM,
                                                SAWeather_Constants.EXTERNAL_EXTRA_GEAR);
                                intentForGear
                                        .putExtra(SAWeather_Constants.EXTRA_FROM_90,
                                                SAWeather_Constants.EXTRA_GEAR_90);
                                intentForGear
                                        .putExtra(SAWeather_Constants.EXTERNAL_PACKAGE,
                                                getApplicationContext().getPackageName());

                                try {
                                    if (SAWeatherApp
                                            .checkWeatherAppExist(getApplicationContext())) {
                                        intentForGear.setPackage("com.samsung.android.weather");
                                    } else {
                                        intentForGear.setPackage(
                                                "com.sec.android.daemonapp");
                                    }
                                    getApplicationContext().sendBroadcast(intentForGear);
                                } catch (ActivityNotFoundException e) {
                                    if (intentForGear.getPackage() != null
                                            && intentForGear.getPackage()
                                            .equals("com.samsung.android.weather")) {
                                        try {
                                            intentForGear.setPackage(
                                                    "com.sec.android.daemonapp");
                                            getApplicationContext().sendBroadcast(intentForGear);
                                        } catch (Exception e1) {
                                            SLog.d("", e1.toString());
                                        }
                                    }
                                } catch (Exception e1) {
                                    SLog.d("", e1.toString());
                                }
                            }
                        }
                    }, 1000);
                } else {
                    // Reached when no flag is true, including after a JSON error.
                    SLog.d("", "onReceive] Unknown rq");
                }
            }

            @Override
            public void onConnectionLost() {
                SLog.d("", "setting timer");
                // Arms the ten-minute self-stop; the next message received cancels it.
                setTimer();
            }

            /**
             * Removes mFpCallback from mFp. Any exception from the removal is only logged.
             */
            private void unRegisterCallback() {
                if (mFp != null) {
                    SLog.d("", "unregister callback");
                    try {
                        mFp.unregisterCallback(mFpCallback);
                    } catch (Exception e) {
                        SLog.e("", "Exception : " + e.toString());
                    }
                }
            }
        }

        /**
         * Built together with each socket, so every connection gets its own listener and
         * main-looper handler.
         */
        private SOCKET_LISTENER_IMPL SOCKET_LISTENER = new SOCKET_LISTENER_IMPL();
    }

    /**
     * Link between SAWeather_SASocket and the code that handles its events; SOCKET_LISTENER_IMPL
     * implements it.
     */
    interface SASocketListener {
        /**
         * Invoked when socket is disconnected.
         */
        void onConnectionLost();

        /**
         * Invoked when receive data from connected socket.
         *
         * @param channelId Indicate which socket receive data.
         * @param data Message received from agent
         */
        void onReceive(int channelId, String data);

    }
}
