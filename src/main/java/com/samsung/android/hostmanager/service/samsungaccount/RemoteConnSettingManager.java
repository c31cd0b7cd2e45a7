/*
 * Stores and spreads the remote connection (3G) setting. The value is kept as a string in
 * encrypted shared preferences and mirrored into system settings. It is also pushed to the
 * connected Gear's database row when that Gear supports voice calls. request3GConnectionSettings
 * runs the full flow: store the value, notify HMSetupHandler and FmmDataWatcher, then force a
 * token resend. Turning the setting off also clears the remote-control preference.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.fmm.FmmDataWatcher;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.uhm.framework.appregistry.GmContentProviderContract;

public class RemoteConnSettingManager {

    public static final String TAG = "SA::" + "RemoteConnSettingManager";

    /**
     * Writes in this order: the encrypted preference, then system settings (whose failure is only
     * logged), then the Gear row.
     */
    public static void change3GConnectionSettingPrefValue(boolean toValue) {
        HMLog.d(TAG, "change3GConnectionSettingPrefValue() toValue = " + toValue);
        Context ctx = HMApplication.getAppContext();
        Context encryptedContext = FileEncryptionUtils.getEncryptionContext(ctx);
        SharedPreferences setting = encryptedContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        // Stored as "true" or "false" text, which getThreeGSettingValue parses back with
        // Boolean.valueOf.
        String stringValue = String.valueOf(toValue);
        editor.putString("scs_setting_value", stringValue);
        editor.apply();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.putString(ctx, "scs_setting_value", stringValue);
            } else {
                android.provider.Settings.System.putString(ctx.getContentResolver(), "scs_setting_value", stringValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sync with Gear
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        // The Gears row gets ENABLE 1 or 0 only when the Gear reports the voicecall feature;
        // otherwise the watch-side value is left alone.
        if (StatusUtils.isSupportFeatureWearable(deviceId, "voicecall")) {
            ContentValues gear = new ContentValues();
            gear.put("ENABLE", toValue ? 1 : 0);
            GmContentProviderContract.Gears.update(ctx, deviceId, gear);
        }
    }

    /**
     * Returns false when nothing is stored, through the "false" default.
     */
    public static boolean getThreeGSettingValue() {
        Boolean threeGSettingValue = false;
        Context ctx = HMApplication.getAppContext();
        Context encryptedContext = FileEncryptionUtils.getEncryptionContext(ctx);
        SharedPreferences setting = encryptedContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        try {
            String strValue = setting.getString("scs_setting_value", "false");
            threeGSettingValue = Boolean.valueOf(strValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
            //Fail Safe
            try {
                threeGSettingValue = setting.getBoolean("scs_setting_value", false);
                SharedPreferences.Editor editor = setting.edit();
                editor.putString("scs_setting_value", String.valueOf(threeGSettingValue));
                editor.apply();
            } catch (ClassCastException e2) {
                e2.printStackTrace();
            }
        }
        HMLog.d(TAG, "getThreeGSettingValue() threeGSettingValue = " + threeGSettingValue);
        return threeGSettingValue.booleanValue();
    }

    /**
     * The preference is updated before the UI message is sent, so a handler reading
     * getThreeGSettingValue for that message sees the new value.
     */
    public static void request3GConnectionSettings(boolean toValue) {
        HMLog.d(TAG, "request3GConnectionSettings() ==== Start ==== toValue : " + toValue);

        change3GConnectionSettingPrefValue(toValue);

        // Passes true for end_progress and no error code.
        onUpdateUI(toValue, true, null);
        SamsungAccountDataDeliverer.forceSendTokenToSAPnWMSnCM(true, true, true);
    }

    /**
     * Sends message 4014 to HMSetupHandler with the value, the progress flag and the error code as
     * strings, and hands the same bundle to FmmDataWatcher. The error_code entry is null when no
     * error is given.
     */
    public static void onUpdateUI(boolean settingValue, boolean enProgrs, String error) {
        Message msg = HMSetupHandler.getInstance().obtainMessage(4014);
        Bundle bundle = new Bundle();
        bundle.putString("setting_value", String.valueOf(settingValue));
        bundle.putString("end_progress", String.valueOf(enProgrs));
        bundle.putString("error_code", error);
        msg.setData(bundle);
        // Only a false setting writes the control-remotely preference, forcing it off; true leaves
        // that preference unchanged.
        if(!settingValue) {
            updatePreferenceForControlRemotely(false);
        }
        HMSetupHandler.getInstance().sendMessage(msg);
        FmmDataWatcher.getInstance(HMApplication.getAppContext()).onRemoteConnectionSettingChange(null, bundle);
    }

    /**
     * The preference file and its key share the same name.
     */
    private static void updatePreferenceForControlRemotely(boolean value) {
        Context ctx = HMApplication.getAppContext();
        Context encryptedContext = FileEncryptionUtils.getEncryptionContext(ctx);
        SharedPreferences setting = encryptedContext.getSharedPreferences("findMyDeviceControlRemotelyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("findMyDeviceControlRemotelyPref", value);
        editor.apply();
    }
}
