/*
 * Reads the ultra power saving state from the shared preference file bnr_hm_shared_preference,
 * using the application context held by HMApplication.
 */
package com.samsung.accessory.saweather.pref;

import android.content.SharedPreferences;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.weather.infrastructure.debug.SLog;

public class SAWeatherPreferences {

    private static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";

    public static boolean isUltraPowerSavingMode() {
        SharedPreferences shared = HMApplication.getAppContext()
                .getSharedPreferences(BNR_HM_SHARED_PREFERENCE, 0);
        String strCurrent = shared
                .getString("ups_mode_status_pref", "0");
        // parseInt throws NumberFormatException if the stored string is not an integer. A missing
        // key falls back to "0", which parses to 0.
        int mode_value = Integer.parseInt(strCurrent);
        SLog.d("", "UltraPowerSavingMode value : " + mode_value);
        // Only values above 1 count as enabled; e.g. a stored "1" gives false and "2" gives true.
        return mode_value > 1;
    }
}
