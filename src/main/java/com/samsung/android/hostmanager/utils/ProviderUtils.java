/*
 * Reads and writes integer and string settings by key, choosing the store by OS level. From API 23
 * onward every call goes through the app's own provider Settings.System class with the context.
 * Below that it uses the platform android.provider.Settings.System through the context's content
 * resolver.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.os.Build;

import com.samsung.android.hostmanager.provider.Settings;

public class ProviderUtils {

    private static final String TAG = "ProviderUtils";

    public static void putDBInt(Context mContext,String DB_key, int DB_value) {
        if(Build.VERSION.SDK_INT >= 23) {
            Settings.System.putInt(mContext,DB_key, DB_value);
        } else {
            android.provider.Settings.System.putInt(mContext.getContentResolver(), DB_key, DB_value);
        }
    }

    public static int getDBInt(Context mContext,String DB_key, int default_value) {
        if(Build.VERSION.SDK_INT >= 23 ) {
            return Settings.System.getInt(mContext,DB_key, default_value);
        } else {
            return android.provider.Settings.System.getInt(mContext.getContentResolver(), DB_key, default_value);
        }
    }

    public static void putDBString(Context mContext,String DB_key, String DB_value) {
        if(Build.VERSION.SDK_INT >= 23) {
            Settings.System.putString(mContext,DB_key, DB_value);
        } else {
            android.provider.Settings.System.putString(mContext.getContentResolver(), DB_key, DB_value);
        }
    }

    /**
     * On the platform path getString returns null for a missing key, so the default is substituted
     * here; a missing key with default "0" yields "0". On the API 23+ path, handling the default
     * is left to the provider class.
     */
    public static String getDBString(Context mContext,String DB_key, String default_value) {
        if(Build.VERSION.SDK_INT >= 23) {
            return Settings.System.getString(mContext,DB_key, default_value);
        } else {
            String value = android.provider.Settings.System.getString(mContext.getContentResolver(), DB_key);
            return value != null ? value : default_value;
        }
    }

}
