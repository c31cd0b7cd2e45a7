/*
 * Answers device questions for the weather code: device identity with developer-option overrides,
 * whether the device counts as a MODEL_SAMSUNG device and which feature flags it has, whether
 * given packages are installed, the process name, the ABI width, and two device identifiers. The
 * identity getters feed isSamsungDevice(), which the configurator factories combine with
 * isSepDevice and isSepLiteDevice. getPrimaryUniqueId hashes a telephony ID or build serial
 * through getHash; getSecondaryUniqueId prefers a stored OAID and otherwise uses
 * Settings.Secure.ANDROID_ID. Every member is static.
 */
package com.samsung.android.weather.infrastructure.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings.Secure;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXDevOpts;
import com.samsung.android.weather.infrastructure.system.ids.WXDeviceIdsBindListener;
import com.samsung.android.weather.infrastructure.system.ids.WXDeviceIdsManager;
import com.samsung.android.weather.infrastructure.system.ids.WXDeviceIdsPreferences;
import com.samsung.android.weather.infrastructure.system.lib.WXBuildInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXPropertiesInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXTelephonyInterface;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

public class WXSystemFeature {
    /**
     * Keys are package names checked by isLegacyDevice, which ignores the values; HashMap
     * iteration order is unspecified, so the order of those checks is not fixed.
     */
    public static final HashMap<String, String> LEGACY_PACKAGES = new HashMap<>();

    static {
        LEGACY_PACKAGES.put("com.sec.android.widgetapp.ap.hero.accuweather", "ACC");
        LEGACY_PACKAGES.put("com.sec.android.widgetapp.ap.hero.cmaweather", "CMA");
        LEGACY_PACKAGES.put("com.sec.android.widgetapp.ap.hero.kweather", "KOR");
        LEGACY_PACKAGES.put("com.sec.android.widgetapp.ap.hero.weathernewsjp", "JPN_V4");
    }

    /**
     * When developer options are on and an entity exists, the entity answers, and its own getter
     * falls back to Build.MANUFACTURER if none was set; otherwise Build.MANUFACTURER is used
     * directly. getModel and getBrand follow the same path.
     */
    public static String getManufacturer() {
        if (WXDevOpts.isEnabled() && null != WXDevOpts.getEntity()) {
            return WXDevOpts.getEntity().getManufacturer();
        }

        return Build.MANUFACTURER;
    }

    public static String getModel() {
        if (WXDevOpts.isEnabled() && null != WXDevOpts.getEntity()) {
            return WXDevOpts.getEntity().getModel();
        }

        return Build.MODEL;
    }

    public static String getBrand() {
        if (WXDevOpts.isEnabled() && null != WXDevOpts.getEntity()) {
            return WXDevOpts.getEntity().getBrand();
        }

        return Build.BRAND;
    }

    /**
     * Returns false at once for devices failing isSamsungDevice(); otherwise returns true at the
     * first key that resolves to an installed package. Each missing package throws
     * NameNotFoundException, which is logged before the loop moves on, so a device with none of
     * them logs one error per key and returns false.
     */
    public static boolean isLegacyDevice(Context context) {
        if (!WXSystemFeature.isSamsungDevice()) {
            return false;
        }

        for (String pkg : LEGACY_PACKAGES.keySet()) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(pkg,
                        PackageManager.GET_META_DATA);
                if (null != info) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        return false;
    }

    public static boolean isWeatherAppExist(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.samsung.android.weather", PackageManager.GET_META_DATA);
            if (null != info) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no weather app
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return false;
    }

    /**
     * Decides in order: a model matching isSamsungGEDModel is rejected whatever the other values;
     * then a manufacturer equal to MODEL_SAMSUNG counts unless the brand is MODEL_GOOGLE; failing
     * that, only a brand equal to MODEL_SAMSUNG counts. Example: brand MODEL_GOOGLE, manufacturer
     * MODEL_SAMSUNG and an ordinary model fail the second test and the third, giving false.
     * Comparisons ignore case, and a null brand or manufacturer simply fails to match.
     */
    public static boolean isSamsungDevice(String brand, String model, String manufacturer) {
        // SM-G900FG : ged device
        if (isSamsungGEDModel(model)) {
            return false;
        }

        if (!MODEL_GOOGLE.equalsIgnoreCase(brand) && MODEL_SAMSUNG.equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return MODEL_SAMSUNG.equalsIgnoreCase(brand);
    }

    public static boolean isSamsungDevice() {
        return isSamsungDevice(getBrand(), getModel(), getManufacturer());
    }

    public static boolean isSamsungGEDModel(String model) {
        return model != null && (model.contains("SM-G900FG") || model.contains("GT-I9505G"));
    }

    public static boolean isSepDevice(Context context) {
        //if context is not set, it is treated as a sep device.
        if (context == null) {
            return true;
        }
        return context.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile");
    }

    public static boolean isSepLiteDevice(Context context) {
        //if context is not set, it do not support sep lite feature.
        if (context == null) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite");
    }

    public static int getSepVersion() {
        return WXBuildInterface.get().getSemInt();
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns the name of the running process whose pid equals Process.myPid(), which for a
     * secondary process differs from the package name. A null list, no matching entry, or any
     * exception (logged) leads to the package name instead.
     */
    public static String getProcessName(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == Process.myPid()) {
                        return process.processName;
                    }
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return context.getPackageName();
    }

    public static String getAbiType() {

        // Build.SUPPORTED_64_BIT_ABIS and SUPPORTED_32_BIT_ABIS exist only from API 21, hence the
        // early "no"; 64-bit is tested first, so a device listing both reports "64".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return "no";
        }
        if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            return "64";
        }
        if (Build.SUPPORTED_32_BIT_ABIS.length > 0) {
            return "32";
        }
        return "ex";  // never happen
    }

    public final static String MODEL_GOOGLE = "google";
    public final static String MODEL_SAMSUNG = "samsung";

    /**
     * Returns the first non-empty source as a getHash digest: the telephony device ID, then on API
     * 26 and above Build.getSerial() unless it equals Build.UNKNOWN; below API 26 the serial step
     * yields "". A SecurityException from either call is logged and ends the search, so the result
     * is "" then or when no source yields a value.
     */
    public static String getPrimaryUniqueId(Context context) {

        try {
            // have Privilege
            String uniqueId = null;
            uniqueId = WXTelephonyInterface.get().getDeviceId(context);
            if (null != uniqueId && uniqueId.length() > 0) {
                return WXSystemFeature.getHash(uniqueId);
            }

            if (WXSystemFeature.getSDKVersion() >= Build.VERSION_CODES.O) {
                uniqueId = Build.getSerial();
            } else {
                uniqueId = "";
            }
            if (null != uniqueId && uniqueId.length() > 0 &&
                    !Build.UNKNOWN.equals(uniqueId)) {
                return WXSystemFeature.getHash(uniqueId);
            }
        } catch (SecurityException e) {
            // don't have Privilege
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return "";
    }

    /**
     * The OAID is tried only when isOAIDSupported() holds, that is for a "CN" ISO country in any
     * letter case; a null or empty OAID, or any other country, falls back to ANDROID_ID. Neither
     * value is hashed, unlike the primary ID.
     */
    public static String getSecondaryUniqueId(Context context) {
        String uniqueId = null;

        if (WXSystemFeature.isOAIDSupported()) {
            uniqueId = WXSystemFeature.getOAID(context);
            if (null != uniqueId && uniqueId.length() > 0) {
                return uniqueId;
            }
        }

        return Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
    }

    private static boolean isOAIDSupported() {
        return "CN".equalsIgnoreCase(WXPropertiesInterface.get().getISOCountry());
    }
    /**
     * Returns "" below API 29; otherwise starts the device-ID service binding and then reads
     * whatever is already stored under PREF_KEY_OAID, defaulting to "". The listener only logs, so
     * this method never writes the preference itself.
     */
    private static String getOAID(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return "";
        }

        WXDeviceIdsManager.getDeviceIDSManager(context, new WXDeviceIdsBindListener() {
            @Override
            public void onBindSuccess(WXDeviceIdsManager manager) {
                SLog.d("", "DeviceIdService bind success");
            }

            @Override
            public void onBindFail() {
                SLog.e("", "DeviceIdService bind fail");
            }
        });

        return WXDeviceIdsPreferences.getString(context, WXSystemFeature.PREF_KEY_OAID, "");

    }

    /**
     * Appends the fixed salt, digests the UTF-8 bytes with SHA-256 and renders the 32 result bytes
     * as 64 lowercase hex characters; either checked exception is logged and leaves the result as
     * "".
     */
    private static String getHash(String id) {
        String salt = "SALT_PLACEHOLDER";
        id += salt;
        String hash = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(id.getBytes("UTF-8"));
            StringBuilder hexString = new StringBuilder();

            for (byte aByte : bytes) {
                // Adding 0x100 forces three hex digits so substring(1) keeps a zero-padded pair:
                // byte 0x05 gives 0x105, "105", then "05"; byte -1 gives 0xff + 0x100 = 0x1ff,
                // "1ff", then "ff".
                String hex = Integer.toString((0xff & aByte) + 0x100, 16).substring(1);
                hexString.append(hex);
            }
            hash = hexString.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return hash;
    }

    private final static String PREF_KEY_OAID = "device_oaid";


}
