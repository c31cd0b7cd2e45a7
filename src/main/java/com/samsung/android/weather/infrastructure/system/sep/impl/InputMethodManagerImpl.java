/*
 * Wraps InputMethodManager's accessory-keyboard and soft-input minimizing calls, and decides
 * whether a device keyboard path is in use. hasDeviceKeyboard combines three signals: the
 * accessory keyboard flag, a scan of running services for two named service classes, and an
 * integer system setting.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.weather.infrastructure.system.libinterface.IInputMethodManager;

import java.util.List;

public class InputMethodManagerImpl implements IInputMethodManager {
    @Override
    public boolean isAccessoryKeyboard(InputMethodManager inputMethodManager) {
        return inputMethodManager.semIsAccessoryKeyboard();
    }

    @Override
    public boolean minimizeSoftInput(InputMethodManager inputMethodManager, IBinder windowToken, int inputStatus) {
        return inputMethodManager.semMinimizeSoftInput(windowToken, inputStatus);
    }

    @Override
    public boolean hasDeviceKeyboard(InputMethodManager inputMethodManager, Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            boolean isSharingKMS = false;
            // Integer.MAX_VALUE asks for all running services. The loop never breaks, so a match
            // anywhere sets isSharingKMS.
            List<RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (RunningServiceInfo curr : services) {
                if (curr.service.getClassName().equals("com.sec.android.sidesync.kms.sink.service.SideSyncServerService") ||
                        curr.service.getClassName().equals("com.sec.android.sidesync.kms.source.service.SideSyncService")) {
                    isSharingKMS = true;
                }
            }
            // The setting reads as 0 when absent, and only the exact value 1 counts.
            int isSharingPSS = Settings.System.getInt(context.getContentResolver(), "sidesync_source_connect", 0);
            Log.d("[WEATHER]", "isSharingKMS = " + isSharingKMS + ", isSharingPSS = " + isSharingPSS);
            // Any one signal is enough. For example, with no accessory keyboard and no matching
            // service, a setting of 1 still gives true.
            return isAccessoryKeyboard(inputMethodManager) || isSharingKMS || isSharingPSS == 1;
        } catch (NullPointerException e) {
            // A NullPointerException anywhere in the check is logged, and the method then returns
            // false.
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public String getServiceName() {
        return "input_method_manager";
    }
}
