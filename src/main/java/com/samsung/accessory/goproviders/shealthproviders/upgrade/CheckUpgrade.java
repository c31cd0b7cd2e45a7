/*
 * Logs a store's update-check response code. The three known codes pass through unchanged, and any
 * other string becomes RSP_INVALID.
 */
package com.samsung.accessory.goproviders.shealthproviders.upgrade;

import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

public class CheckUpgrade implements IUpgradeManager {
    private static final String TAG = "SHealth_Provider - " + "CheckUpgrade";

    @Override
    public String getResultUpdateCheck(String result) {

        switch (result) {
            case UpgradeManager.RSP_NO_ID:
                WLOG.i(TAG, "There is no application of the Application ID.");
                return UpgradeManager.RSP_NO_ID;
            case UpgradeManager.RSP_NOT_UPDATABLE:
                WLOG.i(TAG, "There is the application but it is not updatable.");
                return UpgradeManager.RSP_NOT_UPDATABLE;
            case UpgradeManager.RSP_UPDATABLE:
                WLOG.i(TAG, "There is updates of the application. You can update it!");
                return UpgradeManager.RSP_UPDATABLE;
            default:
                WLOG.i(TAG, "Undefined response value");
                return UpgradeManager.RSP_INVALID;
        }
    }
}
