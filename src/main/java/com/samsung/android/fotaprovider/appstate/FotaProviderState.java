package com.samsung.android.fotaprovider.appstate;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.fotaprovider.FotaProviderInitializer;

/**
 * State of the provider: whether the accessory is registered with the update server, and which
 * FUMO states let the update screen be shown on the phone.
 */
public final class FotaProviderState {
    private static final String PREFERENCE_NAME = "fota_provider_state";
    private static final String KEY_DEVICE_REGISTERED = "device_registered";

    /* FUMO states (OMA DM FUMO) */
    private static final int FUMO_STATE_DOWNLOAD_COMPLETE = 40;
    private static final int FUMO_STATE_READY_TO_UPDATE = 50;

    private FotaProviderState() {
    }

    private static SharedPreferences getPreferences() {
        Context context = FotaProviderInitializer.getContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDeviceRegisteredDB() {
        SharedPreferences preferences = getPreferences();
        return preferences != null && preferences.getBoolean(KEY_DEVICE_REGISTERED, false);
    }

    public static void setDeviceRegisteredDB(boolean registered) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putBoolean(KEY_DEVICE_REGISTERED, registered).apply();
        }
    }

    /**
     * The update screen is shown only once a package is downloaded and waits to be installed.
     */
    public static boolean isAvailableShowOnPhone(int fumoStatus) {
        return fumoStatus == FUMO_STATE_DOWNLOAD_COMPLETE || fumoStatus == FUMO_STATE_READY_TO_UPDATE;
    }
}
