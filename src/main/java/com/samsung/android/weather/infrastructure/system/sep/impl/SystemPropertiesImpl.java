/*
 * Reads device system properties through SemSystemProperties and turns them into typed answers:
 * sales code, carrier and form-factor flags, first API level, log level, operator MCC, MNC and
 * country, and One UI version. Most readers catch exceptions and fall back to false, an empty
 * string or a default number. Two checks instead test whether a CSC code is listed in a
 * string-array resource.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.content.Context;
import android.os.Build;
import android.os.SemSystemProperties;
import android.util.Log;

import com.samsung.android.weather.infrastructure.system.libinterface.ISystemProperties;
import com.samsung.android.weather.infrastructure.system.sep.R;

import java.util.Arrays;
import java.util.List;

public class SystemPropertiesImpl implements ISystemProperties {
    /**
     * This static cache is shared by all instances, and once a value is read it is never re-read.
     */
    private static String roSalesCode = null;

    String get(String prop) {
        return SemSystemProperties.get(prop);
    }

    int getInt(String prop, int def) {
        return SemSystemProperties.getInt(prop, def);
    }

    @Override
    public String getSalesCode() {
        try {
            // If get throws, the cache stays null, null is returned, and the next call tries
            // again.
            if (roSalesCode == null) {
                roSalesCode = get("ro.csc.sales_code");
            }
        } catch (Exception e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return roSalesCode;
    }

    @Override
    public boolean isWifiOnly() {
        try {
            if ("wifi-only".equals(get("ro.carrier"))) {
                return true;
            }
        } catch (Exception e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean isTablet() {
        boolean result = false;
        try {
            String characteristics = get("ro.build.characteristics");
            // A substring test, so for example "tablet,nosdcard" gives true, while an empty
            // property leaves false.
            if (!characteristics.isEmpty()) {
                result = characteristics.contains("tablet");
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public int getFirstAPILevel() {
        String prop = "";
        // Before Nougat, the current SDK level is used as the first API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            prop = Integer.toString(Build.VERSION.SDK_INT);
        } else {
            prop = get("ro.product.first_api_level");
        }
        try {
            // An empty or non-numeric property lands in the catch, and the current SDK level is
            // returned instead.
            return Integer.parseInt(prop);
        } catch (NumberFormatException e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return Build.VERSION.SDK_INT;
    }

    @Override
    public boolean isRestrictedOperator(Context context, String csc) {
        List<String> restrictedCSCList = Arrays.asList(context.getResources().getStringArray(R.array.restricted_csc_list));
        // The match is exact and case-sensitive, so a null csc or an empty array gives false.
        return restrictedCSCList.stream().filter(cscList -> cscList.equals(csc)).findFirst().isPresent();
    }

    @Override
    public boolean isForcedRestrictedOperator(Context context, String csc) {
        List<String> forcedRestrictedCSCList = Arrays.asList(context.getResources().getStringArray(R.array.forced_restricted_csc_list));
        return forcedRestrictedCSCList.stream().filter(cscList -> cscList.equals(csc)).findFirst().isPresent();
    }

    @Override
    public String getSecLogLevel() {
        try {
            return get("persist.log.seclevel");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getMcc() {
        String simOperator = get("gsm.operator.numeric");
        try {
            // The first three characters are the MCC: "45005" gives "450", and a string shorter
            // than three characters throws and yields "".
            return simOperator.substring(0, 3);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getMnc() {
        String simOperator = get("gsm.operator.numeric");
        try {
            // Everything after the third character is the MNC: "45005" gives "05", and a string
            // shorter than three characters yields "".
            return simOperator.substring(3);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getISOCountry() {
        try {
            return get("gsm.operator.iso-country");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getOneUiVersion() {
        // Returns 0 when the property is absent or not numeric.
        return getInt("ro.build.version.oneui", 0);
    }

    @Override
    public String getServiceName() {
        return "system_properties";
    }
}
