/*
 * On any broadcast, checks whether the connected Gear-type device reports "solis" as its
 * release.version. If it does, the stored SOS data is migrated into the regular context and the
 * primary contacts are resent to that device without the usual check. The intent's action and
 * extras are never read.
 */
package com.samsung.android.hostmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.jsoncontroller.SettingsJSONReceiver;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;

public class SOSContactSyncFotaReceiver extends BroadcastReceiver {
    private static final String TAG = SOSContactSyncFotaReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String connectedDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        Log.d(TAG," onReceive SOSContactSyncFotaReceiver");

        String solisBuildVersion = StatusUtils.getReleasFeatureWearable(connectedDeviceId, "release.version");
        if("solis".equalsIgnoreCase(solisBuildVersion)){
            Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
            migrateSOSData(encryptionContext, context);
            SettingsJSONReceiver.getInstance().sendPrimaryContactsWithoutCheck(connectedDeviceId);
        }
    }

    /**
     * The send help setting is copied only when SOSUtil reports that device-protected data needs
     * migrating. The general migrationData call runs every time.
     */
    private static void migrateSOSData(Context encryptionContext, Context context){
        if(SOSUtil.needMigrationDataFromDeviceProtected(encryptionContext)){
            int sendHelpValue = 0;
            String saveFororderData = PrefUtils.getPreference(encryptionContext
                    , WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"), "send_help_pref");
            // An empty stored value keeps the default 0, which turns send help off, and so does
            // any number other than 1. A non-numeric value makes Integer.valueOf throw.
            if(!"".equals(saveFororderData)){
                sendHelpValue = Integer.valueOf(saveFororderData);
            }
            Log.d(TAG,"sendHelpValue " + sendHelpValue);
            SOSUtil.setSendHelpOnOff(context, sendHelpValue == 1);
        }
        SOSUtil.migrationData(encryptionContext, context);
    }
}
