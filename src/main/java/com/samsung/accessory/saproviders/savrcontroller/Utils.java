/*
 * Static helpers: one turns a global system setting into a flag, one always reports test mode as
 * off, and two read and write integers in one private preference file, "savrcontroller", which
 * both of them open by name.
 */
package com.samsung.accessory.saproviders.savrcontroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class Utils {
    public static boolean isOculusInstalled(Context context) {
        boolean isInstalled = false;
        // Reads the global setting and falls back to 0 when it is absent, so any nonzero value,
        // such as 1, returns true.
        int setupWizardCompletedSettings = Settings.Global.getInt(context.getContentResolver(),
                "vr_setupwizard_completed", 0);
        Common.D("vr_setupwizard_completed : " + setupWizardCompletedSettings);
        if (setupWizardCompletedSettings != 0) {
            isInstalled = true;
        }
        return isInstalled;
    }

    public static boolean isTestEnabled() {
        return false;
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        SharedPreferences pref = context.getSharedPreferences("savrcontroller", 0);
        return pref != null ? pref.getInt(key, defaultValue) : defaultValue;
    }

    public static void setPrefInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("savrcontroller", 0).edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
