/*
 * Answers keyboard questions for input handling. isAccessoryKeyboard decodes a bit mask from the
 * InputMethodManager, and hasDeviceKeyboard combines that answer with a scan of running services
 * and a system setting. minimizeSoftInput does nothing and returns false.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.weather.infrastructure.system.libinterface.IInputMethodManager;

import java.util.Iterator;

public class InputMethodManagerImpl implements IInputMethodManager {

    public InputMethodManagerImpl() {
        super();
    }

    public boolean minimizeSoftInput(InputMethodManager imm, IBinder token, int height) {
        return false;
    }

    public boolean isAccessoryKeyboard(InputMethodManager imm) {
        // Bits 1, 2 and 4 each mark a kind of keyboard, and any one of them set gives true; for
        // example, state 6 is true and state 8 is false.
        int inputMethodShownExState = imm.isAccessoryKeyboardState();
        boolean hasKeyboard = (inputMethodShownExState & 1) == 1;
        boolean hasSideKeyboard = (inputMethodShownExState & 2) == 2;
        boolean hasHMTKeyboard = (inputMethodShownExState & 4) == 4;
        return hasKeyboard || hasSideKeyboard || hasHMTKeyboard;
    }

    public boolean hasDeviceKeyboard(InputMethodManager imm, Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            boolean isSharingKMS = false;
            // Integer.MAX_VALUE asks for every running service, and the loop flags a match for
            // either of two fixed service class names.
            for (Iterator<ActivityManager.RunningServiceInfo> iterator = manager.getRunningServices(Integer.MAX_VALUE).iterator();
                 iterator.hasNext(); ) {
                ActivityManager.RunningServiceInfo rsi = iterator.next();
                if (rsi.service.getClassName().equals("com.sec.android.sidesync.kms.sink.service.SideSyncServerService")
                        || rsi.service.getClassName().equals("com.sec.android.sidesync.kms.source.service.SideSyncService")) {
                    isSharingKMS = true;
                }
            }
            // A missing setting reads as 0, and only the value 1 counts as shared.
            int isSharingPSS = Settings.System.getInt(context.getContentResolver(), "sidesync_source_connect", 0);

            Log.d("[WEATHER]", "isSharingKMS = " + isSharingKMS + ", isSharingPSS = " + isSharingPSS
            );

            if (isAccessoryKeyboard(imm) || isSharingKMS || isSharingPSS == 1) {
                return true;
            }
        } catch (NullPointerException e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return false;
    }

    public String getServiceName() {
        return "input_method_manager";
    }
}
