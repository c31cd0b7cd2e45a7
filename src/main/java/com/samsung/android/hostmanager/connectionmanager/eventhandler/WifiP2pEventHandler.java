/*
 * Receives the four Wi-Fi Direct broadcasts (state, peers, connection and this-device changes) and
 * replays each intent on a Handler tied to the looper given at construction, so all processing
 * runs on that looper's thread rather than in onReceive. State changes become numeric events for
 * the callback registered under "SERVICECONTROLLER". Peer and connection changes start
 * asynchronous peer-list and group-info queries, and their results go to the shared
 * WifiP2pHandler. The receiver registers itself through the ConnectionManager as soon as it is
 * built, and terminate must be called to unregister it.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.ControlCallback;
import com.samsung.android.hostmanager.connectionmanager.profile.WifiP2pHandler;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

import java.util.HashMap;

public class WifiP2pEventHandler extends BroadcastReceiver {

    private static String TAG = WifiP2pEventHandler.class.getSimpleName();
    private WifiP2pEventInnerHandler mHandler;
    private ConnectionManager mConnectionManager;
    private WifiP2pManager mWifiP2pManager;
    private WifiP2pManager.Channel mChannel;
    private WifiP2pHandler mWifiP2pHandler;
    /**
     * Callbacks keyed by control type. Registering a second listener for the same type replaces
     * the first, and only the "SERVICECONTROLLER" key is read in this class.
     */
    private HashMap<String, ControlCallback> mControlCallbackListeners;

    public WifiP2pEventHandler(ConnectionManager connectionManager, Looper looper, WifiP2pManager wifiP2pManager, WifiP2pManager.Channel channel, WifiP2pHandler wifiP2pHandler) {
        mConnectionManager = connectionManager;
        mWifiP2pManager = wifiP2pManager;
        mChannel = channel;
        mWifiP2pHandler = wifiP2pHandler;
        mControlCallbackListeners = new HashMap<String, ControlCallback>();
        mHandler = new WifiP2pEventInnerHandler(looper);
        // Registration comes after mHandler is created because onReceive posts to mHandler, and a
        // broadcast can be delivered as soon as the receiver is registered.
        registerReceiver();
    }
    public void registerCallback(ControlCallback listener, String controlType) {
        mControlCallbackListeners.put(controlType, listener);
    }
    private void registerReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        mConnectionManager.registerReceiver(this, filter);
    }

    private void unregisterReceiver() {
        mConnectionManager.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            DLog.w(TAG, "onReceive : intent is null");
            return;
        }
        DLog.v(TAG, "onReceive : Received intent");
        // Message.obtain reuses a pooled message. The intent travels as msg.obj and is dispatched
        // later by WifiP2pEventInnerHandler.handleMessage.
        Message msg = Message.obtain();
        msg.obj = intent;
        mHandler.sendMessage(msg);
    }

    public void WifiP2pStateChanged(final Intent intent) {

        // A missing extra yields -1, which is not WIFI_P2P_STATE_ENABLED and so falls into the
        // disabled branch below.
        int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);

        if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {

            DLog.d(TAG, "P2P state changed - Enabled");
            // Only the enabled state sends 576, and every other value, including -1, sends 577. If
            // no callback is registered for the type, nothing happens beyond a warning log.
            notifyEvent("SERVICECONTROLLER", 576, null, null);

        } else {

            DLog.d(TAG, "P2P state changed - Disabled");
            notifyEvent("SERVICECONTROLLER", 577, null, null);
        }
    }

    public void WifiP2pPeersChanged() {

        DLog.d(TAG, "P2P peers changed");
        // The peer list arrives later and asynchronously through mWifiP2pHandler, which is passed
        // here as the peer-list listener.
        mWifiP2pManager.requestPeers(mChannel, mWifiP2pHandler);
    }

    public void WifiP2pConnectionChanged(final Intent intent) {

        NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);

        if (networkInfo != null && networkInfo.isConnected()) {

            DLog.d(TAG, "P2P connection changed - connected with the other device");

        } else {

            DLog.d(TAG, "P2P connection changed - DISCONNECTED");
        }

        // Group info is requested in both branches, so the connected/disconnected check above only
        // affects logging.
        mWifiP2pManager.requestGroupInfo(mChannel, mWifiP2pHandler);
    }

    public void terminate(){
       unregisterReceiver();
    }

    private void notifyEvent(String controlType, int event, Bundle data, Intent intent) {
        ControlCallback callback = mControlCallbackListeners.get(controlType);

        if (callback != null) {
            callback.onReceivedEvent(event, data, intent);
        } else {
            DLog.w(TAG, "ControlCallback listener is null");
        }
    }
    private class WifiP2pEventInnerHandler extends Handler {

        WifiP2pEventInnerHandler(Looper eventLooper) {
            super(eventLooper);
        }

        @Override
        public void handleMessage(Message msg) {

            final Intent intent = (Intent) msg.obj;
            if(intent == null){
                DLog.w(TAG, "Intent is null");
                return;
            }
            String intentAction = intent.getAction();
            if(intentAction == null){
                DLog.w(TAG, "Intent action is null");
                return;
            }
            // Intents are dropped before dispatch when the manager is absent, since the peer and
            // connection paths both call it.
            if(mWifiP2pManager == null){
                DLog.w(TAG, "mWifiP2pManager is null");
                return;
            }
            DLog.v(TAG, "EventHandler : Received intent - "+intentAction);

            // Actions other than the four registered ones are ignored without a log, and
            // this-device changes are only logged.
            switch (intentAction) {

                case WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION: {

                    WifiP2pStateChanged(intent);
                    break;
                }

                case WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION: {

                    WifiP2pPeersChanged();
                    break;
                }

                case WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION: {

                    WifiP2pConnectionChanged(intent);
                    break;
                }

                case WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION: {
                    DLog.v(TAG, "this device changed.");
                    break;
                }
            }
        }
    }
}
