/*
 * Entry points that start the FOTA provider with a SapController as its accessory controller, and
 * shut it down again.
 */
package com.samsung.android.fotaprovider;

import android.app.Application;

import com.samsung.accessory.fotaprovider.controller.sap.SapController;

public class FotaProviderApplication {
    public static void init(Application application) {
        FotaProviderInitializer.initializeFotaProviderWithAccessoryController(application,
                new SapController());
    }

    public static void terminate(Application application) {
        FotaProviderInitializer.terminateFotaProvider(application);
    }
}
