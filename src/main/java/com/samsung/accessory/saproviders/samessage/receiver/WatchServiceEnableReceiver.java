/*
 * Opens the default message guide when a profile-enabled broadcast arrives, but only if
 * SAPackageInfo.isAmPreloaded() is true. The work runs on the shared thread pool and needs the
 * user to be unlocked, the OOBE-finished preference to be true and DefaultMsgGuideUtil to report
 * the guide as needed for the current device. Both the device id and the OOBE flag come from the
 * state that WatchConnectionReceiver records.
 */
package com.samsung.accessory.saproviders.samessage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.thread.SAMessageThreadPool;
import com.samsung.accessory.saproviders.samessage.utils.DefaultMsgGuideUtil;
import com.samsung.accessory.saproviders.samessage.utils.SAAccessoryPreference;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

public class WatchServiceEnableReceiver extends BroadcastReceiver {
    public static final String TAG = "GM/WatchServiceEnableReceiver";
    private static final String ACTION_PROFILE_ENABLED = "com.samsung.android.hostmanager.eSimManager.PROFILE_ENABLED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // This check comes before the null-intent check and the log line, so when it fails nothing
        // is logged.
        if(false == SAPackageInfo.isAmPreloaded()) {
            return;
        }
        if(intent == null) {
            return;
        }
        Log.i(TAG, "action : " + intent.getAction());
        if(ACTION_PROFILE_ENABLED.equals(intent.getAction())) {
            SAMessageThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    if(false == FileEncryptionUtils.isUserUnlocked(context)) {
                        return ;
                    }
                    String deviceId = SAAccessoryConfig.getCurrentConnectedDevice();
                    // getOobeFinished is evaluated first, so isNeedDefaultGuideForTmo is never
                    // called while the flag is false, for example after a connection event has
                    // reset it.
                    if(SAAccessoryPreference.getOobeFinished(context) &&
                            DefaultMsgGuideUtil.isNeedDefaultGuideForTmo(context, deviceId)) {
                        DefaultMsgGuideUtil.startDefaultMsgGuideActivity(context);
                    }
                }
            });
        }
    }
}
