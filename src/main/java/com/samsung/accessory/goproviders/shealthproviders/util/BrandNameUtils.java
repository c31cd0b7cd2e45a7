/*
 * Picks which of two application-name string resources to show, depending on whether the device
 * counts as a Japanese one. getAppName makes that choice once through isJapaneseRequired and
 * caches the chosen resource id in a static field, so later calls skip the device and SIM checks.
 * isJapaneseRequired checks the manufacturer and sales code first and falls back to the SIM
 * country.
 */
package com.samsung.accessory.goproviders.shealthproviders.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.Arrays;
import java.util.List;

public class BrandNameUtils {
    /**
     * -1 means no choice has been made yet; once it is set, later calls reuse it, so a later SIM
     * change doesn't alter the name.
     */
    private static int sAppNameStringId = -1;

    private static final List<String> JAPANESE_SALES_CODES =
            Arrays.asList("DCM", "KDI", "SBM", "XJP");

    private BrandNameUtils() {
    }

    public static String getAppName() {
        boolean isJapaneseRequired = false;

        if (sAppNameStringId != -1) {
            return ShealthProvidersApplication.getAppContext().getString(sAppNameStringId);
        } else {
            isJapaneseRequired = isJapaneseRequired();
            if (isJapaneseRequired) {
                sAppNameStringId = R.string.actionbar_title_shealth;
            } else {
                sAppNameStringId = R.string.samsung_health_app_name;
            }
            return ShealthProvidersApplication.getAppContext().getString(sAppNameStringId);
        }
    }

    public static boolean isJapaneseRequired() {
        boolean isJapaneseRequired = false;

        // All three must hold: a matching manufacturer, a listed sales code (compared upper-cased)
        // and an SDK level above 23.
        if (isSamsungDevice() && JAPANESE_SALES_CODES.contains(CommonUtils.getSalesCode()
                .toUpperCase())
                && Build.VERSION.SDK_INT > 23) {
            return true;
        }

        // Otherwise fall back to the country of the inserted SIM card
        TelephonyManager telephonyManager = (TelephonyManager) ShealthProvidersApplication
                .getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The SIM country is read only when the SIM is ready; otherwise, or with no telephony
            // service, the result stays false. "JP" and "JPN" both match, in any letter case.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String simCountryIso = telephonyManager.getSimCountryIso();
                isJapaneseRequired = "JP".equalsIgnoreCase(simCountryIso)
                        || "JPN".equalsIgnoreCase(simCountryIso);
            }
        }
        return isJapaneseRequired;
    }

    public static boolean isSamsungDevice() {
        String manufacturer = Build.MANUFACTURER;
        // A null manufacturer counts as no match; otherwise the test is a case-insensitive
        // substring check.
        return manufacturer != null ? manufacturer.toLowerCase().contains("samsung") : false;
    }
}
