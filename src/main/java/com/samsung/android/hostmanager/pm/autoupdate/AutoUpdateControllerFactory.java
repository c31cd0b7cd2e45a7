/*
 * Picks the controller implementation: MockAutoUpdateController when the store availability check
 * for the app context and the given number passes, otherwise the real AutoUpdateController
 * singleton.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.content.Context;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class AutoUpdateControllerFactory {

    public static IAutoUpdateController getInstance() {
        Context context = HMApplication.getAppContext();
        if(SharedCommonUtils.isGalaxyStoreAvailable(context, 400000000)) {
            return MockAutoUpdateController.getInstance();
        }
        return AutoUpdateController.getInstance();
    }
}
