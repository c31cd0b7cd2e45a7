/*
 * Reads the carrier sales code of the phone from a system property and of the watch from a
 * per-device stored preference, and checks them against fixed codes.
 */
package com.samsung.android.hostmanager.notification.util;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.util.Arrays;
import java.util.List;

public class CscUtil {
    private static final List<String> SAMSUNG_SKT_CSC = Arrays.asList("SKT", "SKC", "SKO");

    /**
     * Reads the "ro.csc.sales_code" property through the plugin's system property accessor.
     */
    private static String getMobilePhoneCscCode() {
        return SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
    }

    static boolean isAttMobilePhoneCsc() {
        String mobileCscCode = CscUtil.getMobilePhoneCscCode();
        // A null phone code gives false instead of throwing.
        return mobileCscCode != null ? mobileCscCode.equalsIgnoreCase("ATT") : false;
    }

    public static String getWatchCscCode(Context context, String uhmUid) {
        // Looks up key "CSC" in the "bnr_wearableinfoforsamsungapps" preference file for this
        // uhmUid, and turns a null result into an empty string.
        return Utils.emptyIfNull(PrefUtils.getPreferenceWithFilename(context, uhmUid,
                "bnr_wearableinfoforsamsungapps", "CSC"));
    }

    public static boolean isAttWatchCsc(Context context, String uhmUid) {
        return "ATT".equalsIgnoreCase(CscUtil.getWatchCscCode(context, uhmUid));
    }

    /**
     * Case-insensitive membership test against SAMSUNG_SKT_CSC; "skc" gives true and "ATT" false.
     * A null otherCsc throws NullPointerException on the first comparison.
     */
    public static boolean isSkt(String otherCsc) {
        for (String sktCsc : SAMSUNG_SKT_CSC) {
            if (otherCsc.equalsIgnoreCase(sktCsc)) {
                return true;
            }
        }
        return false;
    }
}
