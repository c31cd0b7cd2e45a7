/*
 * Writes notification UI log lines under one tag, each formatted as className.methodName-msg. On
 * every build type except eng, Bluetooth-style addresses in the message are masked first. Any
 * exception from formatting or from Log is caught and printed, so a logging call never passes a
 * failure back to its caller.
 */
package com.samsung.android.gearoplugin.activity.notification.util.logging;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class NSLog {
    /**
     * Removing Gear from GearR leaves R, so the tag is Notification4R_UI.
     */
    private static final String TAG = "Notification4"
            + "GearR".replace("Gear", "") + "_UI";
    /**
     * Matches four hex octets, each followed by a colon or hyphen, so only the first four octets
     * of an address are hidden.
     */
    private static final Pattern BT_ADDRESS_PATTERN = Pattern
            .compile("([0-9A-Fa-f]{2}[:-]){4}");

    private static boolean isUserBinary() {
        return !Build.TYPE.equals("eng");
    }

    private static String getPrivacyString(String data) {
        if (isUserBinary() && !TextUtils.isEmpty(data)) {
            // For AA:BB:CC:DD:EE:FF this yields ##:##:##:##:EE:FF; empty or null messages are
            // returned as given.
            return BT_ADDRESS_PATTERN.matcher(data).replaceAll("##:##:##:##:");
        }
        return data;
    }

    public static void i(String className, String methodName, String msg) {
        try {
            Log.i(TAG, className + "." + methodName + "-" + getPrivacyString(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void d(String className, String methodName, String msg) {
        try {
            Log.d(TAG, className + "." + methodName + "-" + getPrivacyString(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void v(String className, String methodName, String msg) {
        try {
            Log.w(TAG, className + "." + methodName + "-" + getPrivacyString(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void w(String className, String methodName, String msg) {
        try {
            Log.w(TAG, className + "." + methodName + "-" + getPrivacyString(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void e(String className, String methodName, String msg) {
        try {
            Log.e(TAG, className + "." + methodName + "-" + getPrivacyString(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
