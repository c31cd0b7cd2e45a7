/*
 * Turns two connection broadcasts into a single disconnect callback for the screen that registers
 * it. A direct disconnect action always fires the callback. A connection update with status
 * DISCONNECTED fires it only when the device provider shows no Bluetooth-connected device whose
 * fixed name is on the supported model list. Broadcasts that arrive before a listener is set are
 * logged and dropped.
 */
package com.samsung.accessory.goproviders.sagallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SAGalleryConnectionReceiver extends BroadcastReceiver {
    private static final String TAG = SAGalleryConnectionReceiver.class.getSimpleName();

    /**
     * The content provider uri for connected devices information.
     */
    private static final Uri DEVICE_CONTENT_URI = Uri.parse("content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Device");
    /**
     * The key for the changed connection status in the extras of the {@link #ACTION_CONNECTION_UPDATED} intent.
     */
    private static final String KEY_EXTRA_CONNECTION = "conntected";
    public static final String ACTION_DISCONNECT_ACTION = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";
    public static final String ACTION_CONNECTION_UPDATED = "com.samsung.android.uhm.db.CONNECTION_UPDATED";

    /**
     * The connection status is changed to connected.
     */
    private static final int CONNECTED = 0;
    /**
     * The connection status is changed to disconnected.
     */
    private static final int DISCONNECTED = 1;
    /**
     * The bluetooth status is connected.
     */
    private static final int BT_CONNECTED = 2;

    /**
     * The key for connected status.
     */
    private static final String DEVICE_CONNECTED = "connected";
    /**
     * The key for device name.
     */
    private static final String DEVICE_FIXED_NAME = "device_fixed_name";

    /**
     * The supported Gear model names.
     */
    private static final List<String> SUPPORT_GEAR_MODEL;

    /**
     * The GEAR disconnected listener
     */
    private OnDeviceDisconnectListener mOnDeviceDisconnectListener;

    static {
        // Filled once when the class loads and only read after that.
        SUPPORT_GEAR_MODEL = new ArrayList<>();
        SUPPORT_GEAR_MODEL.add(DeviceModelName.GEAR_A);
        SUPPORT_GEAR_MODEL.add(DeviceModelName.GEAR_3);

        SUPPORT_GEAR_MODEL.add(DeviceModelName.GEAR_S);
        SUPPORT_GEAR_MODEL.add(DeviceModelName.GEAR_S2);
        SUPPORT_GEAR_MODEL.add(DeviceModelName.GEAR_S3);
        SUPPORT_GEAR_MODEL.add(DeviceModelName.GEAR_C);
        SUPPORT_GEAR_MODEL.add(DeviceModelName.GEAR_FIT2);
        SUPPORT_GEAR_MODEL.add(DeviceModelName.GEAR_FIT2_PRO);
    }

    /**
     * Names compared exactly, case included, against the device_fixed_name column.
     */
    private static class DeviceModelName {

        private static final String GEAR_A = "Gear A";

        private static final String GEAR_3 = "Gear 3";

        private static final String GEAR_S = "Gear S";

        private static final String GEAR_S2 = "Gear S2";

        private static final String GEAR_S3 = "Gear S3";

        private static final String GEAR_C = "Gear C";

        private static final String GEAR_FIT2 = "Gear Fit2";

        private static final String GEAR_FIT2_PRO = "Gear Fit2 Pro";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, both actions are ignored.
        if (mOnDeviceDisconnectListener == null) {
            Log.i(TAG, "mOnDeviceDisconnectListener -  mOnDeviceDisconnectListener is null");
            return;
        }
        if (ACTION_CONNECTION_UPDATED.equals(intent.getAction())) {
            // The default 0 equals CONNECTED, so an update without the extra never counts as a
            // disconnect.
            int connected = intent.getIntExtra(KEY_EXTRA_CONNECTION, 0);
            Log.i(TAG, "onReceive -  connected : " + connected);
            // One device dropping is not enough: the callback fires only when the query finds no
            // supported connected device.
            if (connected == DISCONNECTED) {
                String currentModelName = getConnectedDeviceName(context);
                Log.i(TAG, "onReceive - modelName : " + currentModelName);
                // null means no qualifying device was found.
                if (currentModelName == null || currentModelName.equals("")) {
                    mOnDeviceDisconnectListener.onDisconnected();
                }

            }
        } else if (ACTION_DISCONNECT_ACTION.equals(intent.getAction())) {
            Log.i(TAG, "onReceive : com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
            mOnDeviceDisconnectListener.onDisconnected();
        }
    }

    /**
     * @return Returns the connected Gear device name or null if not exists.
     */
    private String getConnectedDeviceName(Context context) {
        // Walks the rows in order and returns the first one with connected == 2 and a supported
        // name. For example, rows (1, any name) then (2, a listed name) return the second row's
        // name.
        String deviceName = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DEVICE_CONTENT_URI,
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int connected = cursor.getInt(cursor.getColumnIndex(DEVICE_CONNECTED));
                        if (connected == BT_CONNECTED) {
                            // deviceName keeps the last Bluetooth-connected name, even an
                            // unsupported one, and is used only for the log line below.
                            deviceName = cursor.getString(cursor.getColumnIndex(DEVICE_FIXED_NAME));
                            if (isSupportedDevice(deviceName)) {
                                Log.i(TAG, "getConnectedDeviceName - find gear name : " + deviceName);
                                return deviceName;
                            }
                        }
                        Log.i(TAG, "getConnectedDeviceName - device name : " + deviceName + ", connected: " + connected);
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            // Runs on the early return inside the loop as well.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @return Returns true if the name is register in the {@link #SUPPORT_GEAR_MODEL}
     */
    private static boolean isSupportedDevice(String name) {
        // A null name, for example from a null column value, is never supported.
        if (name == null) return false;
        for (String supportedModel : SUPPORT_GEAR_MODEL) {
            if (supportedModel.equals(name)) return true;
        }
        return false;
    }

    /**
     * Replaces any earlier listener; passing null turns callbacks off.
     */
    public void setOnDeviceDisconnectListener(OnDeviceDisconnectListener listener) {
        mOnDeviceDisconnectListener = listener;
    }

    public interface OnDeviceDisconnectListener {
        void onDisconnected();
    }
}
