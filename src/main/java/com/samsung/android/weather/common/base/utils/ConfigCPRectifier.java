package com.samsung.android.weather.common.base.utils;

import android.content.Context;

/**
 * Gives the SDK a content provider when neither the debug setting nor the CSC feature names one:
 * the global provider, TWC.
 */
public class ConfigCPRectifier {

    public static void amendConfigDefaultCpType(Context context) {
        if (!DeviceUtil.isAvailableCP(DeviceUtil.getCPType())) {
            SLog.d("", "amendConfigDefaultCpType : " + DeviceUtil.CPTYPE_TWC);
            DeviceUtil.setFakeCPType(DeviceUtil.CPTYPE_TWC);
        }
    }
}
