/*
 * Saves and reads the sales code string in the "config" preferences file in private mode. The
 * nested source-only annotations only hold the file and key names.
 */
package com.samsung.android.weather.gear.provider.content.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WXGSharedPreferences {

    public static void setSalesCode(Context context, String sales) {
        SharedPreferences.Editor edit = context.getSharedPreferences(Pref.CONFIG, 0).edit();
        edit.putString(Key.SALES_CODE, sales);
        // apply() commits the edit asynchronously, so a read right afterwards gets it from the
        // in-memory copy.
        edit.apply();
    }

    public static String getSalesCode(Context context) {
        // Returns an empty string when nothing has been stored.
        return context.getSharedPreferences(Pref.CONFIG, 0).getString(Key.SALES_CODE, "");
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Pref {
        String CONFIG = "config";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
        String SALES_CODE = "sales_code";
    }
}
