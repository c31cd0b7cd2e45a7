/*
 * Static helpers that read device, locale, SIM and network operator, package, power and
 * notification-permission state, mostly from Android system services. Each method queries the
 * system afresh on every call and keeps no state. Many fall back to a default instead of throwing:
 * phone screen type, null operator codes, an empty app version, -1 for target SDK, true for screen
 * on, and false for power saving. getDeviceID builds an identifier of at most 60 characters from
 * the model name, ANDROID_ID and, before Android O, the build serial.
 */
package com.samsung.android.sdk.smp.common;

import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.storage.PrefManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getSimpleName();
    public static final int SCREEN_TYPE_PHONE = 1;
    public static final int SCREEN_TYPE_TABLET = 2;
    private static final int MCC_LENGTH = 3;

    /**
     * Returns tablet only for the XLARGE size bucket, or for LARGE with densityDpi equal to
     * DENSITY_TV. All other cases are phone, including a null context or a missing WindowManager.
     */
    public static int getScreenType(Context context) {
        if (context != null) {
            // The mask keeps only the size bits of screenLayout so they can be compared with the
            // SCREENLAYOUT_SIZE constants.
            int screenLayout = context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(d);
                if (screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE
					|| (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE
                            && d.densityDpi == DisplayMetrics.DENSITY_TV)) {
                    return SCREEN_TYPE_TABLET;
                }
            }
        }

        return SCREEN_TYPE_PHONE;
    }

    public static boolean isArabicStyleLanguage() {
        Locale locale = Locale.getDefault();
        if (locale != null) {
            // Only the first character of the default locale's display name decides the result.
            // For example, a name starting with an Arabic letter has RIGHT_TO_LEFT_ARABIC
            // directionality and returns true.
            final char ch = locale.getDisplayName().charAt(0);
            final int directionality = Character.getDirectionality(ch);
            return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
        }

        return false;
    }

    public static String getLocale(){
        String deviceLocale = "";
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage().trim();
        String country = locale.getCountry().trim();
        // Language "en" and country "US" give "en_US"; a locale with no country gives "en_".
        deviceLocale = lang + "_" + country;
        return deviceLocale;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage().trim();
    }
    
    public static String getSimMcc(Context context) {
        String sim_mcc = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A SIM operator code is the three-digit MCC followed by the MNC. For example, "45005"
        // gives MCC "450" here and MNC "05" in getSimMnc. Null is returned unless the SIM is ready
        // and the code is longer than three characters.
        if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String networkCode = tm.getSimOperator();
            if (!TextUtils.isEmpty(networkCode) && networkCode.length() > MCC_LENGTH) {
                 sim_mcc = networkCode.substring(0, MCC_LENGTH);
            }
        }
        return sim_mcc;
    }

    public static String getSimMnc(Context context) {
        String sim_mnc = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String networkCode = tm.getSimOperator();
            if (!TextUtils.isEmpty(networkCode) && networkCode.length() > MCC_LENGTH) {
                 sim_mnc = networkCode.substring(MCC_LENGTH);
            }
        }
        return sim_mnc;
    }

    public static String getNetMcc(Context context) {
        String net_mcc = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike the SIM variants, this reads the registered network's operator and does not check
        // SIM state.
        if (tm != null) {
            String networkCode = tm.getNetworkOperator();
            if (!TextUtils.isEmpty(networkCode) && networkCode.length() > MCC_LENGTH) {
                net_mcc = networkCode.substring(0, MCC_LENGTH);
            }
        }
        return net_mcc;
    }

    public static String getNetMnc(Context context) {
        String net_mnc = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String networkCode = tm.getNetworkOperator();
            if (!TextUtils.isEmpty(networkCode) && networkCode.length() > MCC_LENGTH) {
                net_mnc = networkCode.substring(MCC_LENGTH);
            }
        }
        return net_mnc;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getPlatform() {
        return "Android";
    }

    public static int getPlatformVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSdkVersion() {
        return Constants.SDK_VERSION;
    }

    public static String getAppVersion(Context context) {
        String appVersion = "";
        try {
            // Returns "" when the package lookup fails. On success the result is whatever
            // versionName holds.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersion;
    }

    public static int getTargetSdkVersion(Context context) {
        try {
            // Returns -1 when context is null or when the package lookup throws.
            if(context != null) {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
            }
        } catch (Exception e) {
            SmpLog.e(TAG, e.getMessage());
        }
        // reached only on error
        return -1;
    }

    public static boolean isScreenOn(Context context) {
        if (context != null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // Uses isInteractive from API 20 on and isScreenOn before that. When context or
                // PowerManager is missing it assumes true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    return powerManager.isInteractive();
                } else {
                    return powerManager.isScreenOn();
                }
            }
        }
        return true;
    }

    public static String getCountryIsoCode() {
        try {
            // Uses reflection on android.os.SystemProperties.get to read the
            // "ro.csc.countryiso_code" property. Since get is static, the receiver passed to
            // invoke is ignored. The value is trimmed, and any reflection failure returns null.
            Class<?> systemPropertyClass = Class.forName("android.os.SystemProperties");
            Method get = systemPropertyClass.getMethod("get", new Class[]{String.class});
            String iso =  (String) get.invoke(systemPropertyClass, "ro.csc.countryiso_code");
            if(iso != null) {
                return iso.trim();
            }
            return iso;
        } catch (Exception e) {
            SmpLog.w(TAG, "get country iso code fail");
        }
        return null;
    }

    public static boolean isPowerSaveMode(Context context) {
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // Always false below Lollipop or when no PowerManager is available.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && pm != null && pm.isPowerSaveMode();
    }

    public static boolean isNotiSettingOptionDisabled(Context context, int channelType)
            throws InternalException.IllegalPushChannelException {
        // On O and later, a blocked app-level importance means disabled. Otherwise the check uses
        // the channel id stored in PrefManager for channelType. No stored id gives false, a stored
        // id with no created channel throws IllegalPushChannelException, and otherwise the result
        // depends on that channel's importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                if (nm.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return true;
                }
                else {
                    String channelId = new PrefManager(context).getNotiChannelId(channelType);
                    if (!TextUtils.isEmpty(channelId)) {
                        NotificationChannel channel = nm.getNotificationChannel(channelId);
                        if (channel == null) {
                            SmpLog.e(TAG, "channel not created : " + channelId);
                            throw new InternalException.IllegalPushChannelException();
                        }
                        return channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
                    }
                }
            }
            return false;
        }
        // From KitKat up to N, checkOp is called through reflection with op code 11 for the app's
        // uid. Any mode other than MODE_ALLOWED counts as disabled. Exceptions are swallowed and
        // fall through to false, which is also the answer below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Object appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE);
                Method checkOpMethod = Class.forName("android.app.AppOpsManager").getMethod(
                        "checkOp",
                        int.class, int.class, String.class);
                int result = (Integer) checkOpMethod.invoke(appOpsManager, 11
                        , context.getApplicationInfo().uid
                        , context.getPackageName());
                return result != AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * checks whether the SYSTEM_ALERT_WINDOW app op is allowed for this app
     */
    public static boolean isWindowOverlayOpAllowed(Context context) {
        AppOpsManager authAppOpsManager = (AppOpsManager)context.getSystemService(
                Context.APP_OPS_SERVICE);

        // Returns false when no AppOpsManager is available. The NoThrow call returns a mode
        // instead of throwing, so only MODE_ALLOWED yields true.
        return authAppOpsManager != null &&
                authAppOpsManager.unsafeCheckOpNoThrow(
                        AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        Process.myUid(),
                        context.getPackageName())
                        == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Holds a device type tag together with the identifier string that getDeviceID produced for
     * it.
     */
    public static class DeviceID {
        public String deviceType;
        public String deviceId;

        DeviceID(String deviceType, String deviceId) {
            this.deviceType = deviceType;
            this.deviceId = deviceId;
        }
    }

    public static DeviceID getDeviceID(Context context) {
        String phoneSN = ""; // serial number is not used from O onwards
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        
        String deviceType = "";
        String deviceID = "";

        // From O on, type "a" is built from the model and ANDROID_ID, with phoneSN adding an empty
        // string. Before O, type "b" appends Build.SERIAL instead. A null ANDROID_ID becomes the
        // text "null" in the concatenation.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)){
            deviceID = (DeviceInfo.getModelName() + android_id + phoneSN);
            deviceType = "a";
        } else { // old version < O
            deviceID = (DeviceInfo.getModelName() + android_id + Build.SERIAL);
            deviceType = "b";
        }

        // Keeps only the first 60 characters, so a 75-character concatenation is cut to its
        // leading 60.
        if(deviceID.length() > 60) {
            deviceID = deviceID.substring(0,60);
        }

        return new DeviceID(deviceType, deviceID);
    }
}
