/*
 * Forwards device policy queries to sem-prefixed methods of the platform DevicePolicyManager and
 * supplies a fixed password quality value. A null manager yields a default only in the Bluetooth
 * and text messaging queries.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.devicepolicy;

import android.content.ComponentName;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.devicepolicy.DevicePolicyManagerInterface;

public class DevicePolicyManager implements DevicePolicyManagerInterface {
    @Override
    public boolean getRequireStorageCardEncryption(android.app.admin.DevicePolicyManager dpm, ComponentName who) {
        return dpm.semGetRequireStorageCardEncryption(who);
    }

    @Override
    public int getAllowBluetoothMode(android.app.admin.DevicePolicyManager dpm) {
        // When dpm is null, -1 is returned without calling the platform at all.
        int btMode = -1;

        if (dpm != null) {
            btMode = dpm.semGetAllowBluetoothMode(null);
            Log.i("semDevicePolicyManager", "btMode : " + btMode);
        }
        return btMode;
    }

    @Override
    public boolean getAllowTextMessaging(android.app.admin.DevicePolicyManager dpm, ComponentName admin) {
        // When the manager is null, text messaging is reported as allowed.
        return (dpm == null)? true : dpm.semGetAllowTextMessaging(admin);
    }

    @Override
    public int PASSWORD_QUALITY_SMARTUNLOCK() {
        return 589824;
    }


}
