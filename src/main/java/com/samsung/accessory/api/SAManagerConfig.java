package com.samsung.accessory.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.samsung.android.sdk.SsdkUnsupportedException;

import java.util.List;

/**
 * Where the accessory framework runs, and whether the installed one serves the accessory manager
 * (ISAGenFrameworkManager).
 */
public final class SAManagerConfig {
    private static final String TAG = SAManagerConfig.class.getSimpleName();

    public static final String ACCESSORY_FRAMEWORK_PACKAGE = "com.samsung.accessory";

    /**
     * The installed framework's version code; 0 until a check has found the framework.
     */
    private static int sFrameworkVersion = 0;

    /**
     * Throws when the framework is not installed, or is installed without the manager service.
     */
    public SAManagerConfig(Context context) throws SsdkUnsupportedException {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(ACCESSORY_FRAMEWORK_PACKAGE, 0);
            sFrameworkVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Accessory Framework Not installed");
            throw new SsdkUnsupportedException("Accessory Framework Not installed",
                    SsdkUnsupportedException.LIBRARY_NOT_INSTALLED);
        }
        Intent intent = new Intent(ISAGenFrameworkManager.class.getName());
        intent.setPackage(ACCESSORY_FRAMEWORK_PACKAGE);
        List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            throw new SsdkUnsupportedException("Accessory Framework does not support the accessory manager",
                    SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED);
        }
    }

    public static int getFrameworkVersion() {
        return sFrameworkVersion;
    }

    /**
     * An address for the log, with all but its last four characters hidden.
     */
    public static String printForLog(String address) {
        if (address == null) {
            return "null";
        }
        int keep = Math.min(4, address.length());
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < address.length() - keep; i++) {
            masked.append('*');
        }
        return masked.append(address.substring(address.length() - keep)).toString();
    }
}
