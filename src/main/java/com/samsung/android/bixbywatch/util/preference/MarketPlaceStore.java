/*
 * Saves and reads the marketplace support flag as a boolean and a service id as a string in the
 * BixbyPreference store. An unset flag reads as false and an unset service id as an empty string.
 */
package com.samsung.android.bixbywatch.util.preference;

import android.content.Context;

public class MarketPlaceStore {
    public static final String TAG = MarketPlaceStore.class.getSimpleName();

    public static void saveMarketPlaceStatus(Context context, boolean value) {
        BixbyPreference.saveBooleanData(context, BixbyPreference.KEY_MARKETPLACE_SUPPORT, value);
    }

    public static boolean getMarketPlaceStatus(Context context) {
        return BixbyPreference.getBooleanData(context, BixbyPreference.KEY_MARKETPLACE_SUPPORT);
    }

    public static void saveServiceId(Context context, String value) {
        BixbyPreference.saveStringData(context, BixbyPreference.KEY_SERVICE_ID, value);
    }

    public static String getServiceId(Context context) {
        return BixbyPreference.getStringData(context, BixbyPreference.KEY_SERVICE_ID);
    }
}
