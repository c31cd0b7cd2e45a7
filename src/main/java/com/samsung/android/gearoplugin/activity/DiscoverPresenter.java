/*
 * Passes connection events to a DiscoverTab.View. prepare subscribes to ConnectionManager's
 * connection and UPS events and registers a broadcast receiver; cleanup undoes all three, so the
 * two calls belong together in pairs. Connected, disconnected, UPS-state and full-sync signals
 * each map to one view method, and the other lifecycle calls only log.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.util.Log;

public class DiscoverPresenter implements  DiscoverTab.Presenter {
    private static final String TAG = DiscoverPresenter.class.getSimpleName();

    private final DiscoverTab.View mView;
    private final String mDeviceId;

    /**
     * Only senders holding the permission given in prepare reach this receiver. Of the four
     * registered actions, only full sync updates the view; WEARABLE_RESET_NEEDED is matched but
     * does nothing.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(intent.getAction())) {
            } else if ("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED".equals(intent.getAction())) {
                mView.showFullSyncStatus();
            }
        }
    };

    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            mView.showConnectedStatus();
        }

        @Override
        public void onDisconnected() {
            mView.showDisconnectedStatus();
        }

        @Override
        public void onReceived(Intent intent) {
        }
    };

    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean connected) {
            Log.i(TAG, "ConnectionManager onStateCanged: " + connected);
            mView.showConnectedUPSStatus();
        }
    };

    /**
     * A null view is logged but not rejected; only the setPresenter call is skipped for it.
     */
    public DiscoverPresenter(DiscoverTab.View view, String deviceId) {

        if ( view == null ) {
            Log.e(TAG, "view could not be null");
        }

        mView = view;
        mDeviceId = deviceId;

        if ( view != null ) {
            view.setPresenter(this);
        }
    }

    @Override
    public void result(int requestCode, int resultCode) {
        Log.i(TAG, "result, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, " inside onDestroy()");
    }

    @Override
    public void start() {
        Log.i(TAG, "start");
    }

    @Override
    public void prepare() {
        Log.i(TAG, "prepare");

        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
        IntentFilter intent = new IntentFilter();
        intent.addAction("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
        intent.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        intent.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        intent.addAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");

        mView.getViewContext().registerReceiver(mReceiver, intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

    }

    @Override
    public void cleanup() {
        Log.i(TAG, "cleanup");
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
        try {
            if (mReceiver != null) {
                // unregisterReceiver throws if the receiver was never registered; the empty catch
                // lets cleanup run even when prepare did not.
                mView.getViewContext().unregisterReceiver(mReceiver);
            }
        } catch (Exception e) { }
    }
}
