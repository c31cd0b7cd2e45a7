/*
 * Reacts to two wearable broadcasts by storing the device address from the intent extra in
 * SAAccessoryConfig and then adjusting the default message guide state. A connection event queues
 * a background check that, once isUserUnlocked reports true and the watch counts as initialed,
 * clears both the default message guide dialog flag and the OOBE-finished flag. An OOBE-finished
 * event sets that flag to true at once and queues the default message guide activity when
 * DefaultMsgGuideUtil says it is needed. The stored device address and the OOBE flag are the
 * shared state that WatchServiceEnableReceiver later reads.
 */
package com.samsung.accessory.saproviders.samessage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.sync.SASapNotificationCheckManager;
import com.samsung.accessory.saproviders.samessage.thread.SAMessageThreadPool;
import com.samsung.accessory.saproviders.samessage.utils.DefaultMsgGuideUtil;
import com.samsung.accessory.saproviders.samessage.utils.SAAccessoryPreference;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

public class WatchConnectionReceiver extends BroadcastReceiver {
    public static final String TAG = "GM/WatchConnectionReceiver";
    private static final String ACTION_WEARABLE_DEVICE_CONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED";
    private static final String EXTRA_DEVICE_CONNECTED_DEVICE_ADDRESS = "device_address";

    private static final String ACTION_WEARABLE_OOBE_FINISHED = "com.samsung.android.wearable.action.ACTION_OOBE_FINISHED";
    private static final String EXTRA_OOBE_FINISH_DEVICE_ADDRESS = "oobe_finish_device_address";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null) {
            return;
        }
        Log.i(TAG, "received " + intent.getAction());

        // Each action carries the address under its own extra key; a missing extra yields null,
        // and on this path null is still stored as the current device.
        if(ACTION_WEARABLE_DEVICE_CONNECTED.equals(intent.getAction())) {
            String deviceId = intent.getStringExtra(EXTRA_DEVICE_CONNECTED_DEVICE_ADDRESS);
            SAAccessoryConfig.setCurrentConnectedDevice(deviceId);
            updateIfWatchInitialed(context);
        } else if (ACTION_WEARABLE_OOBE_FINISHED.equals(intent.getAction())) {
            String deviceId = intent.getStringExtra(EXTRA_OOBE_FINISH_DEVICE_ADDRESS);
            SAAccessoryConfig.setCurrentConnectedDevice(deviceId);
            SAAccessoryPreference.setOobeFinished(context, true);
            // The flag is written before the guide work is queued, so a profile-enabled broadcast
            // arriving meanwhile already sees OOBE as finished.
            startDefaultGuideIfNeed(context, deviceId);
        }
    }

    /**
     * Clearing OOBE-finished here means a later profile-enabled broadcast will not open the guide
     * until another OOBE finish sets the flag again.
     */
    private void updateIfWatchInitialed(Context context) {
        SAMessageThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task, so no preference is changed until isUserUnlocked allows
                // it.
                if(false == FileEncryptionUtils.isUserUnlocked(context)) {
                    return ;
                }
                if (SASapNotificationCheckManager.getInstance().isWatchInitialed()) {
                    Log.i(TAG, "watch is Initialed");
                    SAAccessoryPreference.setDefaultMsgGuideDialog(context, false);
                    SAAccessoryPreference.setOobeFinished(context, false);
                }
            }
        });
    }

    private void startDefaultGuideIfNeed(Context context, String deviceId) {
        // Rejects a null context and a null or empty address before queuing, so
        // isNeedDefaultGuideForTmo always receives a non-empty id.
        if(null == context || TextUtils.isEmpty(deviceId)) {
            Log.i(TAG, "invalid context or deviceId");
            return;
        }
        SAMessageThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if(DefaultMsgGuideUtil.isNeedDefaultGuideForTmo(context, deviceId)) {
                    DefaultMsgGuideUtil.startDefaultMsgGuideActivity(context);
                }
            }
        });
    }
}
