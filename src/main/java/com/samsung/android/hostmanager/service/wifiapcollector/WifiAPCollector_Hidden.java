package com.samsung.android.hostmanager.service.wifiapcollector;

import android.content.Context;

/**
 * The Wi-Fi profile collector for Android 6 to 10: the configured networks are read through the
 * Wi-Fi manager with Wi-Fi on, as WifiAPCollector does.
 */
public class WifiAPCollector_Hidden {

    public static WifiAPCollectorBase getInstance(Context con) {
        return WifiAPCollector.getInstance(con, true);
    }
}
