package com.samsung.android.fotaprovider;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.accessory.fotaprovider.AccessoryController;
import com.samsung.android.fotaprovider.appstate.GearManagerState;
import com.samsung.android.fotaprovider.definition.PluginPackageInfo;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.fotaprovider.util.FotaProviderFileEncryptionUtil;
import com.samsung.android.fotaprovider.util.FotaProviderUtil;
import com.samsung.android.fotaprovider.util.GeneralUtil;

/**
 * Holds the application context and the accessory controller of the provider, and starts and
 * stops the provider with the application.
 */
public final class FotaProviderInitializer {

    /**
     * Replaced once the plugin package info is set up, so logs before then use the FOTAPROVIDER
     * tag.
     */
    public static String TAG_NAME = PluginPackageInfo.FOTAPROVIDER.getLogTag();

    public static final String TEST_SINGLE_FOTA_PROVIDER_TAG_NAME = "FOTA_PROVIDER_TEST";

    private static Context mContext = null;

    private FotaProviderInitializer() {
    }

    public static void initializeFotaProviderWithAccessoryController(Application application,
                                                                     AccessoryController accessoryController) {
        mContext = application;

        // Must run before the tag is read from PluginPackageInfo.get() below.
        PluginPackageInfo.initializePluginPackageInfo(mContext);

        if (FotaProviderUtil.isTestSingleFotaProvider(mContext)) {
            TAG_NAME = TEST_SINGLE_FOTA_PROVIDER_TAG_NAME;
        } else {
            TAG_NAME = PluginPackageInfo.get().getLogTag();
        }

        printPackageInfo();

        AccessoryController.setInstance(accessoryController);

        // The settings and the accessory agent need the unlocked user's storage.
        if (FotaProviderFileEncryptionUtil.isUserUnlocked(mContext)) {
            GearManagerState.setDefaultSettings(mContext);
            accessoryController.getConnectionController().makeConnection();
        } else {
            Log.I("user is locked, the accessory connection is made on the next request");
        }
    }

    public static void terminateFotaProvider(Application application) {
        AccessoryController accessoryController = AccessoryController.getInstance();
        if (accessoryController != null) {
            accessoryController.getConnectionController().releaseConnection();
        }
    }

    private static void printPackageInfo() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            Log.D("packageName: " + packageInfo.packageName);
            Log.D("versionName: " + packageInfo.versionName);
            Log.D("firstInstallTime: " + GeneralUtil.convertMillisToDateTime(packageInfo.firstInstallTime));
            Log.D("lastUpdateTime: " + GeneralUtil.convertMillisToDateTime(packageInfo.lastUpdateTime));
        } catch (PackageManager.NameNotFoundException e) {
            Log.W(e.toString());
        }
    }

    public static Context getContext() {
        return mContext;
    }
}
