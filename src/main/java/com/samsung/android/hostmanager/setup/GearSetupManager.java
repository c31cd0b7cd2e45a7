/*
 * Setup manager for one device address; it adds nothing to SetupManager except an info log of the
 * address at construction.
 */
package com.samsung.android.hostmanager.setup;

import com.samsung.android.hostmanager.log.Log;

public class GearSetupManager extends SetupManager {
    private static final String TAG = "GearSetupManager";

    public GearSetupManager(String address) {
        super(address);
        Log.i(TAG, "GearSetupManager(" + address + ")  No.1 *****************");
    }
}
