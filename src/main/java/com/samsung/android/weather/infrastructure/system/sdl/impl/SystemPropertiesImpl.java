/*
 * Answers device questions by reading Android system properties: sales code, Wi-Fi-only build,
 * tablet build, and operator MCC, MNC and ISO country. Every lookup goes through the
 * package-private get helper. Only the sales code is cached, in a static field shared by all
 * instances. The restricted-operator checks, One UI version and log level return fixed values.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import com.samsung.android.weather.infrastructure.system.libinterface.ISystemProperties;

public class SystemPropertiesImpl implements ISystemProperties {

    /**
     * Once a non-null code has been read, every instance reuses it for the life of the process;
     * while it is still null, each call reads the property again.
     */
    private static String salesCode;

    @Override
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

    @Override
    public boolean isWifiOnly() {
        try {
            String carrierStr = get("ro.carrier");
            return "wifi-only".equals(carrierStr);
        } catch (Exception e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean isForcedRestrictedOperator(Context context, String operator) {
        return false;
    }

    @Override
    public boolean isRestrictedOperator(Context context, String operator) {
        return false;
    }

    @Override
    public boolean isTablet() {
        boolean isTablet = false;
        try {
            String ro = get("ro.build.characteristics");
            // A null result makes isEmpty throw, and the empty catch turns that into false; a
            // value such as "nosdcard,tablet" counts because contains matches anywhere in the
            // string.
            if (!ro.isEmpty()) {
                isTablet = ro.contains("tablet");
            }
        } catch (Exception e) {
        }
        return isTablet;
    }

    @Override
    public int getFirstAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public int getOneUiVersion() {
        return 0;
    }

    @Override
    public String getMcc() {
        String mccMnc = get("gsm.operator.numeric");

        try {
            // The first three characters are the MCC, so "45005" gives "450"; a value shorter than
            // three characters throws and yields "".
            String mcc = mccMnc.substring(0, 3);
            return mcc;
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public String getMnc() {
        String mccMnc = get("gsm.operator.numeric");

        try {
            // Takes everything after the third character, so "45005" gives "05", and a
            // three-character value gives "".
            String mnc = mccMnc.substring(3);
            return mnc;
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public String getISOCountry() {
        try {
            return get("gsm.operator.iso-country");
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public String getSecLogLevel() {
        return "0";
    }

    @Override
    public String getServiceName() {
        return "system_properties";
    }

    String get(String key) {
        return SystemProperties.get(key);
    }
}
