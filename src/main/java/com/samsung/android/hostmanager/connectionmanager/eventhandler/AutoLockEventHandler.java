/*
 * Turns RSSI range-alert broadcasts into events for the "SERVICECONTROLLER" control type. The
 * owner registers a receiver with the filter from getIntentFilter, wraps each received intent in a
 * Message as obj and passes it to sendMessage. The private handler then reads the action and the
 * device extra, converts the device to an item bundle and calls notifyEvent with the original
 * intent attached. It sends event 551 for the in-range alert and 550 for the out-of-range alert.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public class AutoLockEventHandler extends BaseEventHandler {

    private static String TAG = "AutoLockEventHandler";

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs this object, and that thread must have a looper.
     */
    private final Handler mAutoUnlockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            if (intent == null) {
                DLog.w(TAG, "handleMessage, intent is null!!");
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                DLog.w(TAG, "handleMessage, intent action is null!");
                return;
            }
            Bundle data = null;
            // Action strings are fetched from BluetoothDeviceFactory on each message, the same
            // source getIntentFilter uses, so the filter and these comparisons stay in step; an
            // action matching neither branch is ignored without a log.
            if (action.equals(BluetoothDeviceFactory.get().getRssiInRangeAlert())) {
                DLog.d(TAG, "action : Strong");
                data = new Bundle();
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A missing device extra drops the alert, and no event is sent.
                if (device == null) {
                    DLog.w(TAG, "handleMessage: BluetoothDevice is null");
                    return;
                }
                data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
                notifyEvent("SERVICECONTROLLER", 551, data, intent);
            } else if (action.equals(BluetoothDeviceFactory.get().getRssiOutOfRangeAlert())) {
                DLog.d(TAG, "action : Weak");
                data = new Bundle();
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    DLog.w(TAG, "handleMessage: BluetoothDevice is null");
                    return;
                }
                data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
                notifyEvent("SERVICECONTROLLER", 550, data, intent);
            }
        }
    };

    /**
     * sendMessage ( send message to AutoUnlock Event Handler )
     */
    public void sendMessage(Message msg) {
        if (mAutoUnlockHandler == null) {
            DLog.w(TAG, "sendMessage - mAutoUnlockHandler is null!!");
            return;
        }
        mAutoUnlockHandler.sendMessage(msg);
    }

    /**
     * Only these two actions are registered, so messages that come from that receiver carry no
     * other action into handleMessage.
     */
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothDeviceFactory.get().getRssiOutOfRangeAlert());
        filter.addAction(BluetoothDeviceFactory.get().getRssiInRangeAlert());
        return filter;
    }

}
