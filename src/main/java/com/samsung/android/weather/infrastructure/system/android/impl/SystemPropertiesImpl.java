/*
 * Reads system properties through a native getter and derives device facts from them: the sales
 * code, whether the device is Wi-Fi only or a tablet, and its first API level. Several queries are
 * fixed stubs that return null, false, 0 or "0" without reading anything. The sales code is cached
 * in a static field after its first successful lookup, so it is shared by all instances.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.weather.infrastructure.system.libinterface.ISystemProperties;

public class SystemPropertiesImpl implements ISystemProperties {
    /**
     * Keys longer than this many characters are rejected by get before they reach native code.
     */
    public static final int PROP_NAME_MAX = 35;
    private static String salesCode = null;

    private static native String native_get(String key);

    /**
     * Throws IllegalArgumentException for over-long keys; if the native method cannot be linked,
     * returns an empty string instead of failing.
     */
    String get(String key) {
        if (key.length() > PROP_NAME_MAX) {
            throw new IllegalArgumentException("key.length > " + PROP_NAME_MAX);
        } else {
            try {
                return native_get(key);
            } catch (UnsatisfiedLinkError e) {
                return "";
            }
        }
    }

    /**
     * Any non-null result, including the empty string returned when the native call is
     * unavailable, is cached and never re-read; only a null result leads to another lookup on the
     * next call.
     */
    public String getSalesCode() {
        try {
            if (salesCode == null) {
                salesCode = get("ro.csc.sales_code");
            }
        } catch (Exception e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return salesCode;
    }

    public String getMcc() {
        return null;
    }

    public String getMnc() {
        return null;
    }

    public boolean isForcedRestrictedOperator(Context context, String domain) {
        return false;
    }

    public boolean isRestrictedOperator(Context context, String domain) {
        return false;
    }

    public String getISOCountry() {
        return null;
    }

    /**
     * True only when ro.carrier is exactly "wifi-only"; any exception is logged and yields false.
     */
    public boolean isWifiOnly() {
        boolean wifiOnly = false;
        try {
            if ("wifi-only".equals(get("ro.carrier"))) {
                wifiOnly = true;
            }
        } catch (Exception e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return wifiOnly;
    }

    /**
     * A substring match, so any characteristics value containing "tablet" counts; exceptions are
     * swallowed silently and give false.
     */
    public boolean isTablet() {
        boolean tablet = false;
        try {
            String characteristics = get("ro.build.characteristics");
            if (!TextUtils.isEmpty(characteristics)) {
                tablet = characteristics.contains("tablet");
            }
        } catch (Exception e) {
        }
        return tablet;
    }

    public int getFirstAPILevel() {
        // Below API 24 the running SDK level is used directly. Otherwise the property is read, and
        // if it is empty or not numeric, for example "", parsing throws and the current SDK_INT is
        // returned instead.
        String property = Build.VERSION.SDK_INT < 24 ? Integer.toString(Build.VERSION.SDK_INT) : get("ro.product.first_api_level");
        try {
            return Integer.parseInt(property);
        } catch (NumberFormatException e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
            return Build.VERSION.SDK_INT;
        }
    }

    public int getOneUiVersion() {
        return 0;
    }

    public String getSecLogLevel() {
        return "0";
    }

    @Override
    public String getServiceName() {
        return "system_properties";
    }
}
