package com.samsung.android.fotaprovider.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.fotaprovider.FotaProviderInitializer;

/**
 * The phone that provides the update: its id as given to the accessory and its maker.
 */
public class ProviderInfo {
    private static final String DEVICE_ID_PREFIX = "TWID:";

    /**
     * The phone's id: the Android id of this user, with the prefix of an id that is no IMEI.
     */
    public String getDeviceId() {
        Context context = FotaProviderInitializer.getContext();
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return DEVICE_ID_PREFIX + (TextUtils.isEmpty(androidId) ? "" : androidId);
    }

    public boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
