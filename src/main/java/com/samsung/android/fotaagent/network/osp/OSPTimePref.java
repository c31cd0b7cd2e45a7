package com.samsung.android.fotaagent.network.osp;

import android.content.Context;

/**
 * The offset between the server's clock and the phone's, kept for signing requests.
 */
public enum OSPTimePref {
    instance;

    private static final String PREFERENCE_NAME = "fota_osp_time";
    private static final String KEY_SERVER_TIME_GAP = "server_time_gap";

    public void resetServerTime(Context context) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().remove(KEY_SERVER_TIME_GAP).apply();
    }
}
