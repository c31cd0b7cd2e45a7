/*
 * Forwards each message posted to this single main-thread handler to the host manager as a
 * wearable request, with msg.what as the request type.
 */
package com.samsung.android.hostmanager.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.log.Log;

public class HMSettingHandler extends Handler {
    private static final String TAG = HMSettingHandler.class.getSimpleName();
    private static HMSettingHandler instance;

    private HMSettingHandler() {
        super(Looper.getMainLooper());
    }

    public static HMSettingHandler getInstance() {
        if (instance == null) {
            instance = new HMSettingHandler();
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i(TAG, "handleMessage() - msg : " + msg);

        // Both values come from the message's data bundle under the keys "deviceId" and "result";
        // a missing key yields null.
        String deviceId = msg.getData().getString("deviceId");
        String jsonData = msg.getData().getString("result");
        IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, jsonData);
    }
}
