/*
 * Asks the installed health service, through a content-provider call, which version it runs and
 * compares that with the SDK's own version code. requestVersionCode makes the call and returns the
 * raw string, getVersionCode parses it and falls back to a default when no answer comes, and the
 * two isValidVersion overloads compare the parsed value with either the SDK's code or a
 * caller-given one.
 */
package com.samsung.android.sdk.shealth.tracker;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.sdk.shealth.Shealth;

class VersionCheckUtil {

    /**
     * Used when the service gives no version string, so an unreachable or silent service still
     * yields a number to compare against.
     */
    private final static int DEFAULT_VERSION = 1001000;
    private final static int START_NUMBER = 0;
    private final static int END_NUMBER = 4;

    protected static boolean isValidVersion(Context context) {

        boolean isValidVersionCode = false;
        if (context == null) {
            return isValidVersionCode;
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return isValidVersionCode;
        }

        Shealth shealth = new Shealth();

        int targetVersion = shealth.getVersionCode();
        int serviceVersion;

        try {

            serviceVersion = getVersionCode(context);

            // Codes are logged divided by 1000, so 1001000 appears as 1001.
            Log.d("VersionCheckUtil", "SDK version code is " + targetVersion / 1000);
            Log.d("VersionCheckUtil", "SHealth version code is " + serviceVersion / 1000);

            // Valid only when the service is at least as new as the SDK; a non-numeric reply makes
            // parseInt throw, which is caught below and leaves false.
            isValidVersionCode = (serviceVersion >= targetVersion);

        } catch (Exception e) {

            Log.d("VersionCheckManager", "Exception for isValidVersion");
        }

        return isValidVersionCode;
    }

    protected static String getVersionName(Context context) {

        if (context == null) {
            return null;
        }

        return requestVersionCode(context);
    }

    protected static boolean isValidVersion(Context context, int versionCode) {

        boolean isValidVersion = false;

        if (context == null) {
            return isValidVersion;
        }

        // Unlike the single-argument overload, a NumberFormatException from a non-numeric reply is
        // not caught here and reaches the caller.
        int serviceVersion = getVersionCode(context);
        isValidVersion = (serviceVersion >= versionCode);

        return isValidVersion;
    }

    protected static int getVersionCode(Context context) {

        if (context == null) {
            return -1;
        }

        String valueOfCode = requestVersionCode(context);

        if (valueOfCode != null) {

            return Integer.parseInt(valueOfCode);

        } else {

            return DEFAULT_VERSION;
        }
    }

    private static String requestVersionCode(Context context) {

        String versionCode = null;

        if (context == null) {
            return versionCode;
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return versionCode;
        }

        Shealth shealth = new Shealth();

        int versCode = shealth.getVersionCode();

        Bundle bundleToSHealth = new Bundle();
        bundleToSHealth.putString("versionCode", String.valueOf(versCode));

        try {
            // Sends the SDK's version code under "versionCode" and expects the service's own code
            // back under the same key; any exception from the call is logged and yields null.
            Bundle bundleResult = resolver.call(TrackerContract.CONTENT_URI, "checkVersionCode", null,
                    bundleToSHealth);

            if (bundleResult != null) {

                versionCode = bundleResult.getString("versionCode", null);
                if (versionCode != null) {

                    Log.d("VersionCheckManager", "Service Shealth version code : " + versionCode);

                    return versionCode;
                }
            }
        } catch (Exception e) {

            Log.d("VersionCheckManager", "Exception for requestVersionCode");
        }

        return versionCode;
    }
}
