/*
 * Reads the subscriber IMSI and the device identifier from TelephonyManager, each only on API 23
 * and above and only when the app holds carrier privileges. Both methods start from an empty
 * string, catch any exception raised while reading, and return that empty string when the read is
 * skipped or fails. The IMSI method also logs build details along the way.
 */
package com.att.cso.numbersync.MKapp.halo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SystemUtil {

    /**
     * Get the IMSI from the device
     *
     * @param context Context of application
     * @return IMSI, or an empty string when it cannot be read
     */
    public static String getDeviceImsi(Context context) {
        String imsi = "";
        // Built only for the log line below; it plays no part in the result.
        String deviceDetails = Build.MODEL + ", " + Build.DEVICE + ", " + Build.MANUFACTURER + ", " + Build.PRODUCT;
        LogUtil.log("try to read IMSI, the current API Level is: " + Build.VERSION.SDK_INT);
        LogUtil.log("try to read IMSI, the current device details are, device Model: " + Build.MODEL + ", all other details: " + deviceDetails);

        try {
            TelephonyManager manager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                // Without carrier privileges the read is not attempted, so imsi stays empty.
                if (manager.hasCarrierPrivileges()) {
                    @SuppressLint("MissingPermission") String simId = manager.getSubscriberId();
                    imsi = simId;
                } else {
                    LogUtil.log("No Carrier Privilege, when getting imsi value");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("Here is the exception when try to read IMSI " + e.getMessage());
        }
        // Both null and empty count as unreadable for logging, but a null from getSubscriberId is
        // still returned as null.
        if ((imsi == null) || ("".equals(imsi))) {
            LogUtil.log("IMSI is null, API can not read IMSI, current API Level is:" + Build.VERSION.SDK_INT);
        }

        LogUtil.log("Fetch IMSI Value : " + imsi);

        return imsi;

    }

    /**
     * Get the Device Id from the device
     *
     * @param context Context of application
     * @return device id, or an empty string when it cannot be read
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = null;
        String deviceId = "";

        try {
            // Below API 23 this block is skipped entirely and the empty starting value is
            // returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.hasCarrierPrivileges()) {
                    deviceId = telephonyManager.getDeviceId();
                } else {
                    LogUtil.log("No Carrier Privilege, when getting deviceId");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.log("Fetch deviceId Value : " + deviceId);

        return deviceId;
    }
}
