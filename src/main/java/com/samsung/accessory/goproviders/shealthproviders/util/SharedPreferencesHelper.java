/*
 * Lazily creates one instance bound to the application context's private preference file and
 * offers typed getters and setters over it. Each setter writes with apply, so later getters see
 * the value at once while the disk write runs in the background. getSharedHelper is another name
 * for getInstance. When a key was never written, the getters return defaults from TypeConstants.
 */
package com.samsung.accessory.goproviders.shealthproviders.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.accessory.goproviders.shealthproviders.constants.TypeConstants;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;

/**
 * The health providers' stored settings: the pedometer clock's text colour and date switch, the
 * auto sync period and the mobile Samsung Health capability of each device.
 */
public class SharedPreferencesHelper {
    private static final String PREFERENCE_NAME = "shealth_providers_preference";
    private static final String KEY_AUTO_PERIOD = "auto_period";
    private static final String KEY_G3_AUTO_TRANSFER_CHECK = "g3_auto_transfer_check";
    private static final String KEY_TEXT_COLOUR = "text_colour";
    private static final String KEY_SHOW_DATE = "show_date";
    /**
     * Only a prefix: the device id is appended, so each device has its own key. For example, id
     * "abc" gives the key "mobile_shealth_capability_abc".
     */
    private static final String KEY_MOBILE_SHEALTH_CAPABILITY = "mobile_shealth_capability_";

    private static SharedPreferencesHelper sInstance;

    private final SharedPreferences mPreferences;

    private SharedPreferencesHelper(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first callers cannot build two instances. The application context
     * must already be available, because the constructor reads preferences through it.
     */
    public static synchronized SharedPreferencesHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreferencesHelper(ShealthProvidersApplication.getAppContext());
        }
        return sInstance;
    }

    public static SharedPreferencesHelper getSharedHelper() {
        return getInstance();
    }

    public int getAutoPeriod() {
        // An unset period returns the TypeConstants default, not a value stored by the settings
        // screen.
        return mPreferences.getInt(KEY_AUTO_PERIOD, TypeConstants.Period.HOURS_0_);
    }

    public void SetAutoPeriod(int period) {
        mPreferences.edit().putInt(KEY_AUTO_PERIOD, period).apply();
    }

    public boolean getG3AutoTransferCheck() {
        return mPreferences.getBoolean(KEY_G3_AUTO_TRANSFER_CHECK, false);
    }

    public int getTextColour() {
        return mPreferences.getInt(KEY_TEXT_COLOUR, TypeConstants.Text_Colour.White);
    }

    public void SetTextColour(int colour) {
        mPreferences.edit().putInt(KEY_TEXT_COLOUR, colour).apply();
    }

    public boolean getShowDate() {
        return mPreferences.getBoolean(KEY_SHOW_DATE, TypeConstants.Show_Date.CHECK);
    }

    public void SetShowDate(boolean showDate) {
        mPreferences.edit().putBoolean(KEY_SHOW_DATE, showDate).apply();
    }

    /**
     * The capability JSON stored for the device id; "" when none is stored.
     */
    public String getMobileSamsungHealthCapability(String id) {
        return mPreferences.getString(KEY_MOBILE_SHEALTH_CAPABILITY + id, "");
    }

    public void setMobileSamsungHealthCapability(String id, String capability) {
        mPreferences.edit().putString(KEY_MOBILE_SHEALTH_CAPABILITY + id, capability).apply();
    }
}
