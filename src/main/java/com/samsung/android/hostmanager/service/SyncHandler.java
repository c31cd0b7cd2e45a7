/*
 * Turns two message codes into settings requests. Code 6001 sets the idle clock from the bundle's
 * packageName and DEVICEID, and code 6003 passes DEVICEID and smartrelay to the smart relay
 * update. Other codes are ignored.
 */
package com.samsung.android.hostmanager.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.hostmanager.jsoncontroller.ClockSettingsJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.SettingsJSONReceiver;
import com.samsung.android.hostmanager.log.Log;

public class SyncHandler extends Handler {
    private static final String TAG = SyncHandler.class.getSimpleName();

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so the handler
     * must be created on a thread that has one.
     */
    public SyncHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle rdata = null;

        switch (msg.what) {
            case 6001:		{
                Log.d(TAG, "SyncHandler :: GlobalConst.SYNC_IDLE_CLOCK");
                String packageName = null;
                String deviceID = null;
                // Bundle values are used as given. A missing key yields null, which is passed on
                // unchanged.
                rdata = msg.getData();
                packageName = rdata.getString("packageName");
                deviceID = rdata.getString("DEVICEID");
                Log.d(TAG, "IDLE_CLOCK = "+packageName);
                ClockSettingsJSONReceiver.getInstance().reqSetIdleClock(packageName, deviceID);
            }
            break;
            case 6003:		{
                Log.d(TAG, "SyncHandler :: GlobalConst.SYNC_SETTING_LIST");
                String smartRelay = null;
                String deviceID = null;
                rdata = msg.getData();
                deviceID = rdata.getString("DEVICEID");
                smartRelay = rdata.getString("smartrelay");
                Log.d(TAG, "SmartRelay = " + smartRelay);
                SettingsJSONReceiver.getInstance().updateSmartRelay(deviceID, smartRelay);
            }
            break;
        }
    }
}
