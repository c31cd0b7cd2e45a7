/*
 * Stores the recorder's values in one private SharedPreferences file, fetched from the application
 * context on every call; the overloads differ only by value type.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.accessory.goproviders.GoProviderApplication;

/**
 * The voice recorder's stored settings (auto transfer mode, speech-to-text policy and network).
 */
public class SAVoiceRecorderSettings {
    private static final String PREFERENCE_NAME = "voicerecorder_settings";

    private SAVoiceRecorderSettings() {
    }

    private static SharedPreferences getPreferences() {
        return GoProviderApplication.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static int getSettings(String key, int defValue) {
        // Reading a key with a different type than it was written with throws ClassCastException,
        // so each key must keep a single type.
        return getPreferences().getInt(key, defValue);
    }

    public static String getSettings(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static boolean getSettings(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void setSettings(String key, int value) {
        // apply updates memory at once and writes the file in the background, so a following get
        // already sees the new value.
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void setSettings(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void setSettings(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
