/*
 * Stores string settings in the private "weather_config" preference file and reads one
 * power-saving status from the "bnr_hm_shared_preference" file. Each setter writes its key with
 * apply, and each getter reads it back. A getter returns null while nothing has been stored, so
 * callers must treat null as not yet set. SAWeather_Util.isMatchedCSC uses the stored CSC as its
 * fallback sales code. isUltraPowerSavingMode takes no context and uses
 * HMApplication.getAppContext instead.
 */
package com.samsung.accessory.saweather.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.weather.common.base.utils.SLog;

public class SAWeatherSharedPreferences {
    /**
     * This preference file is read only in isUltraPowerSavingMode, through the HMApplication
     * context; every other method uses PREF_NAME_CONFIG.
     */
    private static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";
    private static final String PREF_KEY_CP_TYPE = "weather_cp_type";
    private static final String PREF_KEY_CONSUMER_VERSION = "consumer_version";
    private static final String PREF_KEY_CONSUMER_UPDATE_VERSION = "consumer_update_version";
    /**
     * This one file holds the cp type, consumer version, consumer update version and consumer CSC
     * keys.
     */
    private static final String PREF_NAME_CONFIG = "weather_config";
    private static final String PREF_KEY_CONSUMER_CSC = "consumer_csc";

    /**
     * save cpType name
     *
     * @param context
     * @param cp
     */
    public static void setInitCpType(Context context, String cp) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_KEY_CP_TYPE, cp);
        // apply makes the value visible at once to later reads in this process and writes it to
        // disk asynchronously, without reporting a write failure to the caller.
        edit.apply();
        SLog.d("", "setInitCpType] " + cp);
    }

    /**
     * get cpType name
     *
     * @param context
     *
     * @return cp
     */
    public static String getInitCpType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        // Returns null, not an empty string, when no cp type has ever been saved.
        String prefCptype = prefs.getString(PREF_KEY_CP_TYPE, null);
        SLog.d("", "getInitCpType] " + prefCptype);
        return prefCptype;
    }

    /**
     * save consumer version
     *
     * @param context
     * @param version
     */
    public static void setConsumerVersion(Context context, String version) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_KEY_CONSUMER_VERSION, version);
        // Same apply behaviour as setInitCpType; a later getConsumerVersion in this process sees
        // the new value at once.
        edit.apply();
        SLog.d("", "setConsumerVersion] " + version);
    }

    /**
     * get consumer version
     *
     * @param context
     *
     * @return version
     */
    public static String getConsumerVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        String prefConsumerVersion = prefs.getString(PREF_KEY_CONSUMER_VERSION, null);
        SLog.d("", "getConsumerVersion] " + prefConsumerVersion);
        return prefConsumerVersion;
    }

    /**
     * save consumer update version
     *
     * @param context
     * @param version
     */
    public static void setConsumerUpdateVersion(Context context, String version) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_KEY_CONSUMER_UPDATE_VERSION, version);
        edit.apply();
        SLog.d("", "setConsumerUpdateVersion] " + version);
    }

    /**
     * get consumer update version
     *
     * @param context
     *
     * @return version
     */
    public static String getConsumerUpdateVersionf(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        // Returns null until setConsumerUpdateVersion has stored a value.
        String prefConsumerUpdateVersion = prefs.getString(PREF_KEY_CONSUMER_UPDATE_VERSION, null);
        SLog.d("", "getConsumerUpdateVersionf] " + prefConsumerUpdateVersion);
        return prefConsumerUpdateVersion;
    }

    public static boolean isUltraPowerSavingMode() {
        // A missing preference yields "0", which the check below treats as off.
        String tmpString = HMApplication.getAppContext().getSharedPreferences(BNR_HM_SHARED_PREFERENCE, Context.MODE_PRIVATE).getString
                ("ups_mode_status_pref", "0");
        // A stored value that is not a decimal integer makes parseInt throw NumberFormatException
        // out of this method.
        int intUpsModestatus = Integer.parseInt(tmpString);
        SLog.d("","UltraPowerSavingMode value : " + intUpsModestatus);

        // Only values above 1 count as on: "0" and "1" return false, and "2" returns true.
        if(intUpsModestatus > 1)
            return true;
        else
            return false;
    }

    /**
     * Stores the CSC that isMatchedCSC passes as the default to its sales-code property lookup.
     */
    public static void setInitConsumerCsc(Context context, String csc) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_KEY_CONSUMER_CSC, csc);
        edit.apply();
        SLog.d("", "setInitConsumerCsc] " + csc);
    }

    public static String getInitConsumerCsc(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        // Returns null when no CSC has been saved; isMatchedCSC then uses "ETC" as its default
        // instead.
        String prefCptype = prefs.getString(PREF_KEY_CONSUMER_CSC, null);
        SLog.d("", "getInitConsumerCsc] " + prefCptype);
        return prefCptype;
    }

}
