/*
 * Answers a connection-state request broadcast with a response broadcast built from the device
 * registry. onReceive dispatches on the action, and the responder looks up the currently connected
 * Gear by Bluetooth id, falling back to the last launched device when none is connected.
 * setIntentFromUhmDB then copies the first registry row into the response extras. The response
 * keeps the disconnection action unless that row reports connected state 2, in which case it
 * becomes the connection-info action.
 */
package com.samsung.android.hostmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;

public class GearConnInfoReceiver extends BroadcastReceiver {
    private static final String TAG = GearConnInfoReceiver.class.getSimpleName();

    private static final String ACTION_REQUEST_GEAR_CONNECTION_STATE = "com.samsung.android.hostmanager.action.REQUEST_GEAR_CONNECTION_STATE";
    private static final String ACTION_RESPONSE_GEAR_CONNECTION_INFO = "com.samsung.android.hostmanager.action.RESPONSE_GEAR_CONNECTION_INFO";
    private static final String ACTION_RESPONSE_GEAR_DISCONNECTION_INFO = "com.samsung.android.hostmanager.action.RESPONSE_GEAR_DISCONNECTION_INFO";
    private static final String EXTRA_CONNECTED_WEARABLE_DEVICE_NAME = "connected_wearable_device_name";
    private static final String EXTRA_WEARABLE_DEVICE_NAME = "wearable_device_name";
    private static final String EXTRA_WEARABLE_PACKAGE_NAME = "wearable_package_name";
    private static final String EXTRA_WEARABLE_CONNECT_TYPE = "wearable_connect_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A switch on a String throws NullPointerException if the intent carries no action.
        switch (action) {
            case ACTION_REQUEST_GEAR_CONNECTION_STATE:
                responseForRequestGearConnectionState(context);
                // Logged after the response has already been sent.
                Log.d(TAG, "send broadcast for action : " + action);
                break;
        }
    }

    private void responseForRequestGearConnectionState(Context context) {
        RegistryDbManagerWithProvider rManager = new RegistryDbManagerWithProvider();
        String btId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        // Starts as the disconnection response with a default package name; setIntentFromUhmDB may
        // overwrite both the action and the package.
        Intent responseIntent = new Intent(ACTION_RESPONSE_GEAR_DISCONNECTION_INFO);
        responseIntent.putExtra(EXTRA_WEARABLE_PACKAGE_NAME, "com.samsung.android.gearrplugin");
        
        ArrayList<DeviceRegistryData> deviceRegistryDataList;
        // An empty or null id means no Gear is connected, so the most recently launched registered
        // device is reported instead.
        if (!TextUtils.isEmpty(btId)) {
            // The cast requires the query to return an ArrayList at runtime.
            deviceRegistryDataList = (ArrayList<DeviceRegistryData>) rManager.queryDevicebyDeviceIdRegistryData(btId, context);
        } else {
            deviceRegistryDataList = (ArrayList<DeviceRegistryData>) rManager.queryLastLaunchDeviceRegistryData(context);
        }

        // With no registry rows, the disconnection intent goes out carrying only the default
        // package name.
        if (!deviceRegistryDataList.isEmpty()) {
            setIntentFromUhmDB(responseIntent, deviceRegistryDataList);
        }
        BroadcastHelper.sendBroadcast(context, responseIntent);
    }

    private void setIntentFromUhmDB(Intent intent, ArrayList<DeviceRegistryData> deviceRegistryDataList) {
        // Stays -1 unless the row is in connected state 2, so a device with id X that is not
        // connected is reported as "X#-1".
        int gearConnectType = -1;

        // Only the first row is used; any further rows are ignored.
        DeviceRegistryData deviceRegistryData = deviceRegistryDataList.get(0);
        if(deviceRegistryData.isConnected == 2) {
            // an SCS connection is reported as 2, a BT connection as 1
            gearConnectType = SAPHolder.isSCSConnection(deviceRegistryData.deviceBtID) ? 2 : 1;
            intent.setAction(ACTION_RESPONSE_GEAR_CONNECTION_INFO);
        }

        // Packs the id and type into one string, e.g. id X connected over SCS gives "X#2" and over
        // Bluetooth "X#1".
        intent.putExtra(GearConnInfoReceiver.EXTRA_WEARABLE_CONNECT_TYPE,
                deviceRegistryData.deviceBtID + "#" + gearConnectType);
        intent.putExtra(GearConnInfoReceiver.EXTRA_WEARABLE_PACKAGE_NAME,
                deviceRegistryData.packagename);
        intent.putExtra(GearConnInfoReceiver.EXTRA_CONNECTED_WEARABLE_DEVICE_NAME,
                deviceRegistryData.deviceModelName);
        intent.putExtra(GearConnInfoReceiver.EXTRA_WEARABLE_DEVICE_NAME,
                deviceRegistryData.deviceName);
    }
}
