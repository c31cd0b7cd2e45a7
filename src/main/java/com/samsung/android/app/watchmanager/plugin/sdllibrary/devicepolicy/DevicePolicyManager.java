/*
 * Forwards device policy queries to a platform DevicePolicyManager that the caller passes in. Two
 * of the queries return a fallback when that manager is null.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.devicepolicy;

import android.content.ComponentName;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.devicepolicy.DevicePolicyManagerInterface;

public class DevicePolicyManager implements DevicePolicyManagerInterface {

    public DevicePolicyManager() {
    }

    @Override
    public boolean getRequireStorageCardEncryption(android.app.admin.DevicePolicyManager mDevicePolicymanager,
            ComponentName mAdminComponent) {
        return mDevicePolicymanager.getRequireStorageCardEncryption(mAdminComponent);
    }

    @Override
    public int getAllowBluetoothMode(android.app.admin.DevicePolicyManager mDevicePolicymanager) {
        // A null manager yields -1 instead of a mode. Otherwise the mode is read with a null admin
        // component and logged before it is returned.
        if (mDevicePolicymanager != null) {
            int btMode = mDevicePolicymanager.getAllowBluetoothMode(null);
            Log.i("sdlDevicePolicyManager", "btMode : " + btMode);
            return btMode;
        }
        return -1;
    }

    @Override
    public boolean getAllowTextMessaging(android.app.admin.DevicePolicyManager mDevicePolicymanager,
            ComponentName mAdminComponent) {
        // A null manager is treated as texting allowed, so true is returned.
        if (mDevicePolicymanager != null) {
            return mDevicePolicymanager.getAllowTextMessaging(mAdminComponent);
        }
        return true;
    }

    /**
     * Returns a fixed int constant that is not derived from any input.
     */
    @Override
    public int PASSWORD_QUALITY_SMARTUNLOCK() {
        return 589824;
    }
}
