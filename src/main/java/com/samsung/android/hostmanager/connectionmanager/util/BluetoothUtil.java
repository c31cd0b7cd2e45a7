/*
 * Static helpers that inspect and drive the default Bluetooth adapter for the host's watch
 * connection logic. addSupportableServices first checks isSupportBLEDevice, then picks a service
 * array by matching the peer's Bluetooth name against fixed substrings in a set order.
 * isSupportedModel instead matches model-number substrings against the package name stored through
 * setPackageName, so setPackageName must run before it is meaningful. Adapter-level calls guard
 * against a null or disabled adapter and against API levels, and reach vendor-specific adapter
 * features through BluetoothAdapterFactory, turning missing methods into fallback results. The
 * only mutable shared state is the static package name.
 */
package com.samsung.android.hostmanager.connectionmanager.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothAdapterFactory;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.Set;

public class BluetoothUtil {

    private static final String TAG = "BluetoothUtil";

    public static final String TCR_PACKAGE_NAME = "com.samsung.watchmanager.cmautotest";

    private static final String GALAXY_WATCH_ACTIVE_PREFIX = "Galaxy Watch Active";
    private static final String GALAXY_WATCH_ACTIVE_OLD_PREFIX = "Galaxy Pulse (";
    private static final String GEARS4_PREFIX = "Gear S4 (";
    private static final String GEARS4_CHANGED_PREFIX = "Galaxy Watch (";
    private static final String GEARS3_PREFIX = "Gear S3 (";
    private static final String GEAR_FIT_SERIES_PREFIX = "Gear Fit";   //Gear Fit , Gear Fit2
    private static final String GEAR_SPORT_SERIES_PREFIX = "Gear Sport";
    private static final String GEAR_SERIES_S4 = "SM-R8";
    private static final String GEAR_SERIES_S3 = "SM-R7";
    private static final String GEAR_POP_SERIES = "SM-R6";
    private static final String FIT_SERIES = "SM-R36";
    private static final String GEAROPLUGIN = "gearoplugin";
    private static final String GEARGPLUGIN = "geargplugin";
    private static final String FIT2PLUGIN = "gearfit2plugin";
    /**
     * Placeholder until setPackageName is called; it contains none of the plugin substrings, so
     * isSupportedModel returns false while it is unset.
     */
    private static String mPackageName = "Need Initialize";
    private static final String GEARS2_PREFIX = "Gear S2 (";

    /**
     * Matched by isHFPAllowListPackage with exact, case-sensitive equals, so a caller whose name
     * only starts with one of these entries is not allowed.
     */
    static final String[] HFP_DISCONNECT_ALLOW_LIST = {
            "com.android.systemui", "com.android.settings",
            "com.samsung.android.oneconnect", "com.samsung.android.gearrplugin"
    };

    public static String getPackageName() {
        return mPackageName;
    }

    public static void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Returns the first matching service array. The checks run in a fixed order and each name test
     * is a substring match, so a name matching several prefixes gets the earlier branch. Hosts
     * that fail isSupportBLEDevice get DEFUALT_SERVICE_FOR_NONSAMSUNG before the name is read. An
     * unmatched name, or any exception such as one from a null device, yields DEFUALT_SERVICE.
     * Only the GALAXY_WATCH_ACTIVE and GEARS2 branches depend on isSupportHFP.
     */
    public static String[] addSupportableServices(BluetoothDevice device, boolean isSupportHFP) {
        try {
            if (!isSupportBLEDevice()) {
                DLog.d(TAG, "if isSupportBLEDevice has false, set DEFUALT_SERVICE.");
                return BluetoothConstants.DEFUALT_SERVICE_FOR_NONSAMSUNG;
            }

            if (isGalaxyWatchActiveSeries(device.getName())) {
                if (isSupportHFP) {
                    DLog.d(TAG, "GALAXYPULSE_HFP_SERVICE");
                    return BluetoothConstants.GALAXYPULSE_HFP_SERVICE;
                }

                DLog.d(TAG, "GALAXYPULSE_SERVICE");
                return BluetoothConstants.GALAXYPULSE_SERVICE;
            } else if (isGearS4(device.getName())) {
                DLog.d(TAG, "GEARS4_SERVICE");
                return BluetoothConstants.GEARS4_SERVICE;
            } else if (isGearS3(device.getName())) {
                DLog.d(TAG, "GEARS3_SERVICE");
                return BluetoothConstants.GEARS3_SERVICE;
            } else if (isGearFitSeries(device.getName())) {
                DLog.d(TAG, "GEARFIT_SERVICE");
                return BluetoothConstants.GEARFIT_SERVICE;
            } else if (isGearSportSeries(device.getName())) {
                DLog.d(TAG, "GEARSPORT_SERVICE");
                return BluetoothConstants.GEARSPORT_SERVICE;
            } else if (isGearS2(device.getName())) {
                if (isSupportHFP) {
                    DLog.d(TAG, "GEARS2_HFP_SERVICE");
                    return BluetoothConstants.GEARS2_HFP_SERVICE;
                } else {
                    DLog.d(TAG, "GEARS2_SERVICE");
                    return BluetoothConstants.GEARS2_SERVICE;
                }
            } else {
                DLog.d(TAG, "[SDP] there is no matched");
                return BluetoothConstants.DEFUALT_SERVICE;
            }

        } catch (Exception e) {
            DLog.w(TAG, "addSupportableServices() : " + e);
            return BluetoothConstants.DEFUALT_SERVICE;
        }
    }

    /**
     * True when the name contains either the current or the older prefix anywhere; a null name
     * gives false rather than throwing.
     */
    private static boolean isGalaxyWatchActiveSeries(String deviceName) {
        if (deviceName == null) {
            DLog.d(TAG, "isGalaxyWatchActiveSeries - device name is null : false");
            return false;
        }

        if (deviceName.contains(GALAXY_WATCH_ACTIVE_PREFIX)) {
            DLog.d(TAG, "isGalaxyWatchActiveSeries - true");
            return true;
        }

        // name left over from the old naming rule
        if (deviceName.contains(GALAXY_WATCH_ACTIVE_OLD_PREFIX)) {
            DLog.d(TAG, "isGalaxyWatchActiveSeries - OLD : true");
            return true;
        }


        DLog.d(TAG, "isGalaxyWatchActiveSeries - false");

        return false;
    }

    private static boolean isGearS4(String deviceName) {
        if (deviceName == null) {
            DLog.d(TAG, "isGearS4 - device name is null : false");
            return false;
        }

        // Gear S4 was renamed to Galaxy Watch, accept both prefixes
        if (deviceName.contains(GEARS4_PREFIX) || deviceName.contains(GEARS4_CHANGED_PREFIX)) {
            DLog.d(TAG, "isGearS4 - true");
            return true;
        }

        DLog.d(TAG, "isGearS4 - false");

        return false;
    }

    private static boolean isGearS3(String deviceName) {
        if (deviceName == null) {
            DLog.d(TAG, "isGearS3 - device name is null : false");
            return false;
        }

        if (deviceName.contains(GEARS3_PREFIX)) {
            DLog.d(TAG, "isGearS3 - true");
            return true;
        }

        DLog.d(TAG, "isGearS3 - false");

        return false;
    }

    private static boolean isGearS2(String deviceName) {
        if (deviceName == null) {
            DLog.d(TAG, "isGearS2 - device name is null : false");
            return false;
        }

        if (deviceName.contains(GEARS2_PREFIX)) {
            DLog.d(TAG, "isGearS2 - true");
            return true;
        }
        DLog.d(TAG, "isGearS2 - false");
        return false;
    }

    public static boolean isGearFitSeries(String deviceName) {
        if (deviceName == null) {
            DLog.d(TAG, "isGearFitSeries - device name is null : false");
            return false;
        }

        if (deviceName.contains(GEAR_FIT_SERIES_PREFIX)) {
            DLog.d(TAG, "isGearFitSeries - true");
            return true;
        }

        DLog.d(TAG, "isGearFitSeries - false");

        return false;
    }

    private static boolean isGearSportSeries(String deviceName) {
        if (deviceName == null) {
            DLog.d(TAG, "isGearFitSeries - device name is null : false");
            return false;
        }

        if (deviceName.contains(GEAR_SPORT_SERIES_PREFIX)) {
            DLog.d(TAG, "isGearSportSeries - true");
            return true;
        }

        DLog.d(TAG, "isGearSportSeries - false");

        return false;
    }

    /**
     * Supported when the stored package name contains one of the two plugin substrings and the
     * device name contains one of the three model prefixes, or when it contains FIT2PLUGIN and the
     * device name contains FIT_SERIES. A null device name throws inside the try, is caught, and
     * leaves the result false. Example: a package containing GEARGPLUGIN with a device name
     * containing GEAR_SERIES_S3 returns true.
     */
    public static boolean isSupportedModel(String strDeviceName) {
        boolean supportedModel = false;
        String pkgName = getPackageName();
        DLog.d(TAG, "current PackageName : " + pkgName + " current Device : " + strDeviceName);
        try {
            if (pkgName == null) {
                DLog.d(TAG, "pkgName == null");
                return false;
            }

            if ((pkgName.contains(GEAROPLUGIN) || pkgName.contains(GEARGPLUGIN))
                    && (strDeviceName.contains(GEAR_SERIES_S4)
                    || strDeviceName.contains(GEAR_SERIES_S3)
                    || strDeviceName.contains(GEAR_POP_SERIES))) {
                supportedModel = true;
            } else if (pkgName.contains(FIT2PLUGIN)&& strDeviceName.contains(FIT_SERIES)) {
                supportedModel = true;
            }
        } catch (NullPointerException ne) {
            DLog.d(TAG, "NullPointerException : " + ne.toString());
        }
        DLog.d(TAG, "isSupportedModel: " + supportedModel);
        return supportedModel;
    }

    /**
     * Returns true only when the manufacturer check in SharedCommonUtils passes and CommonUtils
     * does not report isMassModelWithBleSupport; either condition alone gives false.
     */
    public static boolean isSupportBLEDevice() {
        if (!SharedCommonUtils.isSamsungDevice()) {
            DLog.d(TAG, "isSupportBLEDevice  : false");
            return false;
        }
        if (CommonUtils.isMassModelWithBleSupport()) {
            DLog.d(TAG, "isSupportBLEDevice  : false");
            return false;
        }

        DLog.d(TAG, "isSupportBLEDevice  : true");
        return true;
    }

    public static boolean isBleScanFilterSupported() {
        // Inverts the not-supported flag, so models not listed by CommonUtils count as supporting
        // scan filters.
        boolean isSpportedScanFilter =  !CommonUtils.isNotSupportedScanFilterModel();
        DLog.d(TAG, "isBleScanFilterSupported : " + isSpportedScanFilter);
        return isSpportedScanFilter;
    }

    /**
     * Any device passing the manufacturer check on API level 29 or higher supports the slot.
     * Otherwise the answer falls back to isSupportBLEDevice, which for such devices on lower
     * levels also requires not being a mass model.
     */
    public static boolean isSupportHfpSlot() {
        if (SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT > 28) {
            DLog.d(TAG, "isSupportHfpSlot - All samsung devices above Q OS support HFP slot.");
            return true;
        }

        return isSupportBLEDevice();
    }

    /**
     * Results of isSupportBleAutoConnection()
     */
    public static final int CHECK_API_IGNORE = -1;
    public static final int CHECK_API_NO_METHOD = 0;
    public static final int CHECK_API_SUPPORT = 1;
    public static final int CHECK_API_NOT_SUPPORT = 2;

    /**
     * Returns one of the CHECK_API_ codes. From API level 30 the literal -1, equal to
     * CHECK_API_IGNORE, is returned without touching the adapter. A null adapter skips the query
     * and yields CHECK_API_NOT_SUPPORT. A NoSuchMethodException from the factory call yields
     * CHECK_API_NO_METHOD.
     */
    public static int isSupportBleAutoConnection() {
        if (Build.VERSION.SDK_INT > 29) {
            DLog.d(TAG, "isSupportBleAutoConnection() : API don't need to check from R OS");
            return -1;
        }

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean bleAutoConnectionSupport = false;

        if (btAdapter != null) {
            try {
                bleAutoConnectionSupport = BluetoothAdapterFactory.get().isBLEAutoconnectSupport(btAdapter);
            } catch (NoSuchMethodException e) {
                DLog.w(TAG, "isSupportBleAutoConnection() : CHECK_API_NO_METHOD");
                return CHECK_API_NO_METHOD;
            }
        }

        if (bleAutoConnectionSupport) {
            DLog.d(TAG, "isSupportBleAutoConnection() : CHECK_API_SUPPORT");
            return CHECK_API_SUPPORT;
        }

        DLog.d(TAG, "isSupportBleAutoConnection() : CHECK_API_NOT_SUPPORT");
        return CHECK_API_NOT_SUPPORT;
    }

    /**
     * True only when the adapter is on and the factory-reported connection state equals
     * STATE_DISCONNECTED. state starts at -1, so on API level 22 or lower, or after a
     * NoSuchMethodError, the result is false; a NoSuchMethodException returns false directly.
     */
    private static boolean isDisconnectedState() {
        int state = -1;

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null || !btAdapter.isEnabled()) {
            DLog.w(TAG, " isDisconnectedState: adapter is null or not enalbed");
            return false;
        }

        if (Build.VERSION.SDK_INT > 22) {
            try {
                state = BluetoothAdapterFactory.get().getConnectionState(btAdapter);
                DLog.v(TAG, "isDisconnectedState with " + state);
            } catch (NoSuchMethodError e) {
                DLog.w(TAG, "No Such method Error");
            } catch (NoSuchMethodException e) {
                DLog.w(TAG, "No Such method Exception");
                return false;
            }
        }

        return state == BluetoothAdapter.STATE_DISCONNECTED;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

        if (btAdapter != null) {
            return btAdapter.isEnabled();
        }
        return false;
    }

    public static void enableBluetooth() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

        if (btAdapter == null) {
            return;
        }

        try {
            btAdapter.enable();
        } catch(Exception e) {
            DLog.w(TAG, "enableBluetooth() : " + e);
        }
    }

    /**
     * Scans bonded devices for an exact, case-sensitive address match. A null adapter gives false,
     * but a disabled adapter gives true without looking at bonds. If getBondedDevices throws, the
     * set stays null and the result is false.
     */
    public static boolean isPaired(String deviceID) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        DLog.d(TAG, "BTAdapter = " + btAdapter);
        Set<BluetoothDevice> pairedDevices = null;
        boolean returnValue = false;

        if (btAdapter == null) {
            return false;
        }

        if (!btAdapter.isEnabled()) {
            return true;
        }

        DLog.d(TAG, "isPaired(), deviceID = " + deviceID);
        try {
            pairedDevices = btAdapter.getBondedDevices();
        } catch(Exception e) {
            DLog.w(TAG, "isPaired() = " + e);
        }

        if (pairedDevices != null && pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                DLog.d(TAG, "isPaired(), founded deviceID = " + device.getAddress());
                if (device.getAddress().equals(deviceID)) {
                    returnValue = true;
                    break;
                }
            }
        }

        return returnValue;
    }

    /**
     * Proceeds when the link is currently disconnected or the package named below is installed. It
     * then needs an enabled adapter and only calls the factory method on API levels 23 through 33,
     * so outside that range it returns silently. A missing factory method ends the call with only
     * a warning, and the boolean result is logged, not returned.
     */
    public static void configHciSnoopLogForExternal(boolean enable, Context context) {
        // condition I : device needs to be disconnectedState now
        // or condition II : MC should be installed
        if (!isDisconnectedState() && !SharedCommonUtils.isInstalledApplication(context, "com.samsung.mobilecare")) {
            DLog.w(TAG, " configHciSnoopLogForExternal: MC is not installed & not DISCONNECTED status");
            return;
        }

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null || !btAdapter.isEnabled()) {
            DLog.w(TAG, " configHciSnoopLogForExternal: adapter is null or not enalbed");
            return;
        }

        if (Build.VERSION.SDK_INT > 22 && Build.VERSION.SDK_INT < 34) {
            boolean result = false;

            try {
                result = BluetoothAdapterFactory.get().configHciSnoopLogForExternal(btAdapter, enable);
            } catch (NoSuchMethodError e) {
                DLog.w(TAG, "No Such method Error");
                return;
            } catch (NoSuchMethodException e) {
                DLog.w(TAG, "No Such method Exception");
                return;
            }

            DLog.v(TAG, "configHciSnoopLogForExternal with " + enable + " - result : " + result);
        }
    }

    /**
     * Returns null only when there is no adapter; otherwise getRemoteDevice decides, and the
     * platform throws IllegalArgumentException for an address it rejects.
     */
    public static BluetoothDevice getBluetoothDevice(String address) {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = null;

        if(mAdapter == null) {
            DLog.d(TAG, "getBluetoothDevice - Bluetooth adapter is null");
            return null;
        }

        device = mAdapter.getRemoteDevice(address);
        return device;
    }

    /**
     * Expects six colon-separated hex pairs; an address shorter than 17 characters or with non-hex
     * digits throws. The first byte has its top two bits forced on, and each remaining byte is
     * rotated left by one bit. Example: 00:11:22:33:44:55 becomes C0:22:44:66:88:AA, and a byte 81
     * becomes 03.
     */
    public static String convertBRtoLEaddr(String address) {
        DLog.d(TAG, "convertBRtoLEaddr - " + address);
        int i;

        StringBuilder result = new StringBuilder();
        byte[] davAddr = new byte[6];
        byte[] uelAddr = new byte[6];

        for (i = 0; i < 6; i++) {
            // Pair i starts at 3*i, written i + i*2, which steps over the colon before it; for
            // example i = 2 reads characters 6 and 7.
            davAddr[i] = (byte) Integer.parseInt(address.substring(i + i * 2, i + i * 2 + 2), 16);
        }

        uelAddr[0] = (byte) (davAddr[0] | 0xc0);

        for (i = 1; i < 6; i++) {
            // Bit 7 moves down to bit 0 and bits 0 to 6 move up one place; the cast keeps the low
            // eight bits.
            uelAddr[i] = (byte) (((davAddr[i] & 0x80) >> 7) | ((davAddr[i] & 0x7f) << 1));
        }

        // Values below 0x10 get a leading zero so every byte prints as two digits; toHexString
        // gives lowercase, which the later toUpperCase changes.
        if ((uelAddr[0] & 0xFF) / 0x10 == 0 || uelAddr[0] == 0) {
            result.append("0").append(Integer.toHexString(uelAddr[0] & 0xFF));
        } else {
            result.append(Integer.toHexString(uelAddr[0] & 0xFF));
        }
        result.append(":");
        for (i = 1; i < 6; i++) {
            if ((uelAddr[i] & 0xFF) / 0x10 == 0 || uelAddr[i] == 0) {
                result.append("0").append(Integer.toHexString(uelAddr[i] & 0xFF));
            } else {
                result.append(Integer.toHexString(uelAddr[i] & 0xFF));
            }
            // No colon after the sixth byte.
            if(i != 5) {
                result.append(":");
            }
        }

        String addr = result.toString().toUpperCase();
        DLog.d(TAG, "convert addr - " + addr);

        return addr;
    }

    /**
     * Reads scs_setting_value from the scs_pref_HM preferences as a string. If it is stored as a
     * boolean, getString throws ClassCastException. The second block then reads it as a boolean
     * and rewrites it as a string, so later calls take the first path. Boolean.valueOf ignores
     * case, so only text equal to true gives true. A null context, or a value of any other type,
     * gives false.
     */
    public static boolean isSCSOptionValue(Context context) {
        if (context == null) {
            DLog.d(TAG, "context is null.");
            return false;
        }

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences scsPrefHM = context.getSharedPreferences("scs_pref_HM", 0);

        try {
            return Boolean.valueOf(scsPrefHM.getString("scs_setting_value", "false"));
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        try {
            boolean isSetToOn = scsPrefHM.getBoolean("scs_setting_value", false);
            SharedPreferences.Editor ed = scsPrefHM.edit();
            ed.putString("scs_setting_value", String.valueOf(isSetToOn));
            ed.apply();

            return isSetToOn;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Exact matches against HFP_DISCONNECT_ALLOW_LIST always pass, while TCR_PACKAGE_NAME passes
     * only when isNotUserBuild is true. A null caller never matches, because equals with null
     * returns false.
     */
    public static boolean isHFPAllowListPackage(String callerPackageName, boolean isNotUserBuild) {
        for (String packageName : HFP_DISCONNECT_ALLOW_LIST) {
            if (packageName.equals(callerPackageName)) {
                return true;
            }
        }

        if (isNotUserBuild && TCR_PACKAGE_NAME.equals(callerPackageName)) {
            return true;
        }

        DLog.d(TAG, "isHFPAllowListPackage - it's not a expected. pkg : " + callerPackageName);
        return false;
    }
}
