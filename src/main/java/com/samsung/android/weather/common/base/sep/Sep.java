/*
 * Wraps platform-specific calls behind static nested classes, each guarded by isSemDevice, which
 * looks only at the platform's SEM_INT. On a SEP device a call goes to the SemCscFeature or
 * SemFloatingFeature singleton, to a sem* method of the given framework object, or to a
 * configuration field; otherwise it falls back to the standard method or returns the caller's
 * default. initialize keeps an application context, which the feature, input-method, package and
 * telephony helpers pass to isSemDevice. Null framework objects give false, 0 or a standard
 * constant instead of a call.
 */
package com.samsung.android.weather.common.base.sep;

import android.content.Context;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.desktopmode.SemDesktopModeState;
import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.weather.common.base.utils.SLog;

/**
 * The weather SDK's door to the device platform (SEP): CSC and floating features, system
 * properties, desktop mode and the sem* calls on framework classes. Off a SEP device (SEM_INT 0 or
 * absent) every call gives the plain Android answer or the caller's default.
 */
public class Sep {
    /**
     * Passed to isSemDevice by several helpers; as isSemDevice ignores its argument, those helpers
     * give the same answer before initialize as after.
     */
    private static Context sContext;

    public static void initialize(Context context) {
        // Keeps the application context rather than the one passed in, so no activity is held by
        // this static field; a null argument leaves it null.
        sContext = context != null ? context.getApplicationContext() : null;
    }

    public static boolean isSemDevice(Context context) {
        // The context is not consulted; any SEM_INT above 0 counts as a SEP device.
        return Build.getSemInt() > 0;
    }

    public static class Build {
        /**
         * The platform's SEM_INT; 0 when the platform has none.
         */
        public static int getSemInt() {
            // On a platform without the field, reading it throws at run time; the Throwable catch
            // turns that into 0, so isSemDevice gives false.
            try {
                return android.os.Build.VERSION.SEM_INT;
            } catch (Throwable e) {
                return 0;
            }
        }
    }

    public static class Activity {
        public static boolean isResumed(android.app.Activity activity) {
            if (activity == null) {
                return false;
            }
            // SEP devices are asked through semIsResumed, the rest through the standard isResumed.
            if (isSemDevice(activity)) {
                return activity.semIsResumed();
            }
            return activity.isResumed();
        }
    }

    public static class CscFeature {
        public static String getString(String tag) {
            // Off SEP this returns the empty string, since the getter takes no default.
            return isSemDevice(sContext) ? SemCscFeature.getInstance().getString(tag) : "";
        }

        public static boolean getBoolean(String tag, boolean defaultValue) {
            return isSemDevice(sContext) ? SemCscFeature.getInstance().getBoolean(tag, defaultValue) : defaultValue;
        }

        public static int getInt(String tag, int defaultValue) {
            return isSemDevice(sContext) ? SemCscFeature.getInstance().getInt(tag, defaultValue) : defaultValue;
        }
    }

    public static class FloatingFeature {
        public static boolean getBoolean(String tag, boolean defaultValue) {
            return isSemDevice(sContext) ? SemFloatingFeature.getInstance().getBoolean(tag, defaultValue) : defaultValue;
        }

        public static String getString(String tag, String defaultValue) {
            return isSemDevice(sContext) ? SemFloatingFeature.getInstance().getString(tag, defaultValue) : defaultValue;
        }
    }

    public static class SystemProperties {
        public static String get(String key) {
            // Passed straight through with no SEP check.
            return android.os.SystemProperties.get(key);
        }
    }

    public static class DesktopModeManager {
        public static boolean isDesktopMode(Context context) {
            if (context == null || !isSemDevice(context)) {
                return false;
            }
            // Desktop mode counts only when the configuration field equals exactly 1.
            return context.getResources().getConfiguration().semDesktopModeEnabled == 1;
        }

        public static boolean isDesktopModeEnabled(Context context) {
            if (context == null || !isSemDevice(context)) {
                return false;
            }
            try {
                // The service is looked up by name and cast; any failure, including a missing
                // class or a failed cast, is logged and gives false.
                SemDesktopModeManager manager = (SemDesktopModeManager) context.getSystemService("desktopmode");
                return manager != null && manager.getDesktopModeState().getEnabled() == SemDesktopModeState.ENABLED;
            } catch (Throwable e) {
                SLog.e("", "isDesktopModeEnabled " + e.getLocalizedMessage());
                return false;
            }
        }
    }

    public static class InputMethodManager {
        public static boolean isAccessoryKeyboard(android.view.inputmethod.InputMethodManager imm) {
            // The checks run left to right, so a null imm or a non-SEP device returns false before
            // semIsAccessoryKeyboard is called.
            return imm != null && isSemDevice(sContext) && imm.semIsAccessoryKeyboard();
        }
    }

    public static class PackageManager {
        public static int getSystemFeatureLevel(android.content.pm.PackageManager pm, String feature) {
            // 0 when pm is null or the device is not SEP.
            return pm != null && isSemDevice(sContext) ? pm.semGetSystemFeatureLevel(feature) : 0;
        }
    }

    public static class TelephonyManager {
        public static int getDataState(android.telephony.TelephonyManager tm, int subId) {
            if (tm == null) {
                // A null manager reads as disconnected.
                return android.telephony.TelephonyManager.DATA_DISCONNECTED;
            }
            // subId is used only on SEP; the standard getDataState takes no subscription.
            return isSemDevice(sContext) ? tm.semGetDataState(subId) : tm.getDataState();
        }

        public static int getSimState(android.telephony.TelephonyManager tm, int slotId) {
            if (tm == null) {
                return android.telephony.TelephonyManager.SIM_STATE_UNKNOWN;
            }
            // The slot form is called on every device, SEP or not.
            return tm.getSimState(slotId);
        }
    }
}
