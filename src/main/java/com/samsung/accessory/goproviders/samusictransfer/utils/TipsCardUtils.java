/*
 * Decides whether the Music Transfer tip should be requested and pushes that flag to the host
 * manager. Enabling depends on two booleans in the music preferences, while disabling always sends
 * false. Both paths build a fresh HostManagerConnection with the same argument 2, set the flag,
 * then bind.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.accessory.goproviders.HostManagerConnection;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

/**
 * Tips card of Music Transfer.
 */
public class TipsCardUtils {
    private static final String TAG = TipsCardUtils.class.getSimpleName();
    public static final String KEY_IS_FROM_TIPS_CARD = "isFromTips";

    public static void checkTipsCardCondition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.samsung.accessory.goproviders_music_preferences", 0);

        boolean isSelectAutoSync = prefs.getBoolean("music_transfer_auto_sync", false);

        boolean isChanged = prefs.getBoolean(" music_transfer_changed", false);

        // Missing keys default to false, so a fresh install sends nothing. Example: auto sync true
        // sends nothing whatever the changed flag holds, while auto sync false with changed true
        // sends tip flag true.
        if (isSelectAutoSync == false && isChanged) {
            HostManagerConnection manager = new HostManagerConnection(context, 2);
            manager.setTipFlag(true);
            manager.bindHostManager();
        }
    }

    public static void setDisableTipsCard(Context context) {
        iLog.d(TAG, "setDisableTipsCard");
        HostManagerConnection manager = new HostManagerConnection(context, 2);
        manager.setTipFlag(false);
        manager.bindHostManager();
    }
}
