/*
 * Sets up the connection manager's event plumbing: sub-handlers for intents, packages, smart lock
 * and BLE, plus a listener for accessory events. Broadcast receivers registered with the
 * connection manager wrap each received Intent in a Message and pass it to the matching
 * sub-handler, so the work happens there rather than in onReceive. The connection and discovery
 * receivers also take a common wake lock first. The discovery receiver is registered and
 * unregistered on demand, while terminate unregisters every receiver and clears the receiver
 * fields.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.bluetooth.BluetoothGattCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.connectionmanager.wakelock.WakeLockManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.sdk.accessorymanager.SamAccessoryManager;

public class EventHandler extends BaseEventHandler {

    private static String TAG = "EventHandler";

    private AutoLockEventHandler mAutoLockHandler;
    private IntentEventHandler mIntentEventHandler;
    private PackageEventHandler mPackageEventHandler;
    // event handler
    private BLEEventHandler mBleEventHandler;
    private SamAccessoryManager.AccessoryEventListener mAccessoryEventCallbackListener;

    private ConnectionManager mConnectionManager;
    /**
     * Null until registerDiscoveryReceiver runs, and null again after a successful unregister or
     * terminate.
     */
    private DiscoveryBroadcastReceiver mDiscoveryBroadcastReceiver = null;
    // [START] event notify
    private BroadcastReceiver mConnectionEventBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = null;
            if (intent != null) {
                action = intent.getAction();
                DLog.d(TAG, "onReceive, intent msg : " + action);
            } else {
                DLog.w(TAG, "onReceive, intent is null");
            }
            // A null intent gives a null action, which is not a screen action, so it still takes
            // the wake lock and is forwarded as a null message object.
            if (!isActionScreenIntent(action)) {
                // Screen on and off intents are forwarded without the common wake lock; every
                // other intent takes it for PROCESS_INTENT_TIMER first.
                mWakeLockManager.acquireWakeLock("COMMON", PROCESS_INTENT_TIMER);
            }

            Message message = Message.obtain();
            message.obj = intent;
            mIntentEventHandler.sendMessage(message);
        }
    };

    private WakeLockManager mWakeLockManager;

    private boolean isActionScreenIntent(String action) {
        return Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action);
    }

    /**
     * Duration passed with each common wake lock taken by the connection and discovery receivers.
     */
    private static final int PROCESS_INTENT_TIMER = 200;

    /**
     * Field initializers run before this body, so the receiver fields declared further down are
     * already built when registerReceiver uses them.
     */
    public EventHandler(ConnectionManager connectionManager, Looper looper) {

        mConnectionManager = connectionManager;
        // Event Handler : Bluetooth Gatt & Scan Callback
        mBleEventHandler = new BLEEventHandler();

        // Accessory events go to an SAPEventHandler built on the given looper and exposed through
        // getAccessoryEventCallback.
        mAccessoryEventCallbackListener = new SAPEventHandler(connectionManager, looper);

        // Bluetooth Broadcast
        mIntentEventHandler = new IntentEventHandler();

        // smart lock
        mAutoLockHandler = new AutoLockEventHandler();

        // package events
        mPackageEventHandler = new PackageEventHandler();

        registerReceiver();

        mWakeLockManager = WakeLockManager.getInstance(mConnectionManager.getApplicationContext());

        // configure snoop log.
        BluetoothUtil.configHciSnoopLogForExternal(false, mConnectionManager.getApplicationContext());
    }

    /**
     * terminate ( clear instance )
     */
    public void terminate() {

        // Afterwards every receiver field is null; registerDiscoveryReceiver can still register a
        // fresh discovery receiver.
        unregisterReceiver();
    }

    public SamAccessoryManager.AccessoryEventListener getAccessoryEventCallback() {

        return mAccessoryEventCallbackListener;
    }

    // [END] event notify

    private void registerReceiver() {

        // connection events
        IntentFilter filter = mIntentEventHandler.getIntentFilter();
        mConnectionManager.registerReceiver(mConnectionEventBroadcastReceiver, filter);

        // package events
        IntentFilter pkgFilter = mPackageEventHandler.getIntentFilter();
        mConnectionManager.registerReceiver(mSapInstalledCheckReceiver, pkgFilter);

        // Smart Lock
        if (BluetoothUtil.isSupportBLEDevice() && CommonUtils.isAdminUser(mConnectionManager.getApplicationContext())
                && !CommonUtils.isSmartLockSupport(mConnectionManager.getApplicationContext())) {
            // Reached only when BLE is supported, the user is an admin and the built-in smart lock
            // is not supported; otherwise the auto-unlock receiver is never registered.
            DLog.d(TAG, " kitkat or less Version OR china model. Enable auto lock feature !");
            IntentFilter autoLockFilter = mAutoLockHandler.getIntentFilter();
            // The broadcast permission limits senders to those holding it, and the null scheduler
            // runs onReceive on the main thread.
            mConnectionManager.registerReceiver(mAutoUnlockBroadcastReceiver, autoLockFilter, "com.sec.android.permission.SMART_UNLOCK", null);
        } else {
            DLog.d(TAG, "lollipop or more Version. Disable auto lock feature !");
        }
    }

    public void registerDiscoveryReceiver() {

        if (mIntentEventHandler == null || mConnectionManager == null) {
            DLog.w(TAG, "registerDiscoveryReceiver -  object was null!");
            return;
        }
        // Each call replaces the field with a new receiver, so pair every call with
        // unregisterDiscoveryReceiver before calling again.
        mDiscoveryBroadcastReceiver = new DiscoveryBroadcastReceiver();
        IntentFilter filter = mIntentEventHandler.getDiscoveryIntentFilter();
        mConnectionManager.registerReceiver(mDiscoveryBroadcastReceiver, filter);
    }

    public void unregisterDiscoveryReceiver() {

        if (mDiscoveryBroadcastReceiver == null) {
            DLog.w(TAG, "unregisterDiscoveryReceiver - mConnectionManager is null!");
            return;
        }
        // The field is cleared only when unregistering succeeds; after an IllegalArgumentException
        // it keeps the receiver.
        try {
            mConnectionManager.unregisterReceiver(mDiscoveryBroadcastReceiver);
            mDiscoveryBroadcastReceiver = null;
        } catch (IllegalArgumentException e) {
            DLog.w(TAG, "IllegalArgumentException : " + e);
        }
    }

    // [START] Method
    public BluetoothGattCallback getGattCallback() {

        if (mBleEventHandler == null) {
            DLog.w(TAG, "getGattCallback is null!");
            return null;
        }
        return mBleEventHandler.getGattCallback();
    }

    public GearScanCallback getScanCallback() {

        if (mBleEventHandler == null) {
            DLog.w(TAG, "ScanCallback is null!");
            return null;
        }
        return mBleEventHandler.getScanCallback();
    }

    /**
     * unregisterReceiver ( Unregister all broadcast intent )
     */
    private void unregisterReceiver() {

        if (mConnectionManager == null) {
            DLog.d(TAG, "mConnectionManager is null");
            return;
        }

        // Receivers are unregistered in order, and a failure for one does not skip the rest.
        try {
            unregisterReceiverSafely(mConnectionEventBroadcastReceiver);
            unregisterReceiverSafely(mAutoUnlockBroadcastReceiver);
            unregisterReceiverSafely(mDiscoveryBroadcastReceiver);
            unregisterReceiverSafely(mSapInstalledCheckReceiver);
        } catch (IllegalArgumentException e) {
            DLog.w(TAG, "IllegalArgumentException : " + e);
        } finally {
            // The finally clears all four fields whether or not unregistering threw.
            mConnectionEventBroadcastReceiver = null;
            mAutoUnlockBroadcastReceiver = null;
            mDiscoveryBroadcastReceiver = null;
            mSapInstalledCheckReceiver = null;
        }
    }

    /**
     * Logs and swallows an IllegalArgumentException from the connection manager instead of passing
     * it to the caller.
     */
    private void unregisterReceiverSafely(BroadcastReceiver receiver) {

        try {
            mConnectionManager.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            DLog.w(TAG, "IllegalArgumentException : " + e);
        }
    }

    private BroadcastReceiver mAutoUnlockBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Null intents are dropped here, unlike in the connection and discovery receivers,
            // which forward them.
            if (intent != null) {
                Message message = Message.obtain();
                message.obj = intent;
                mAutoLockHandler.sendMessage(message);
            }
        }
    };
    // [END] Method

    private class DiscoveryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();
                DLog.d(TAG, "onReceive, intent msg : " + action);
            } else {
                DLog.w(TAG, "onReceive, intent is null");
            }
            // Unlike the connection receiver, this takes the wake lock for every intent, including
            // screen on/off intents and null ones.
            mWakeLockManager.acquireWakeLock("COMMON", PROCESS_INTENT_TIMER);
            Message message = Message.obtain();
            message.obj = intent;
            mIntentEventHandler.sendMessage(message);
        }
    }

    private BroadcastReceiver mSapInstalledCheckReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Package intents are passed on without a wake lock, and null intents are dropped.
            if (intent == null) {
                return;
            }
            Message message = Message.obtain();
            message.obj = intent;
            mPackageEventHandler.sendMessage(message);
        }
    };

}
