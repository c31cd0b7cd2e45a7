/*
 * Static helpers for a provider process that bridges a connected wearable and the health
 * application installed under package "com.sec.android.app.shealth". Most checks combine two
 * inputs: the wearable type code from GearTypeFinder and the installed health package's version
 * code from getSHealthVersionCode, which is -1 when the package or the application context is
 * missing. The two inputs are mapped to sync status, protocol version, device name and feature
 * flags, first through the Constants tables and then through hard-coded type cases. The remaining
 * helpers send in-process or package-targeted broadcasts, write debug files on a worker thread,
 * log timing gaps, wake the screen and mask strings for logging.
 */
package com.samsung.accessory.goproviders.shealthproviders.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.shealthproviders.constants.Constants;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityLaunch;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FunctionUtil {
    /*************** Constant ***************/
    private static final String CSC_COUNTRY_CODE_ON_OMC_DEVICE = "OX";
    private static final String OMC_COUNTRY_CODE_BEFORE_REGISTER = "SE";
    private static final String SP_COUNTRY_CODE = "health_provider_country_code";
    public static final String TAG = "SHealth_Provider - FunctionUtil";

    private static final List<String> KOR_LIST = new ArrayList<String>() {
        {
            add("KO");
            add("KR");
            add("WW");
        }
    };

    private static final Object sLockObject = new Object();

    private static String sCountryCode = null;

    private static String mCurrentPluginName;

    /**
     * Action and extra keys for the log broadcast built by sendWearableMessageLogToSamsungHealth;
     * the receiver reads the extras under these key strings.
     */
    private static class WearableManagerLog {
        private static final String ACTION = "com.samsung.mobile.app.shealth.intent.action.WEARABLE_MANAGER_LOG";

        private static class Extra {
            private static final String Key = "extra";
        }

        private static class LogName {
            private static final String Key = "log_name";

            private static class Value {
                private static final String WEARABLE_MESSAGE_SEND = "WEARABLE_MESSAGE_SEND";
                private static final String WEARABLE_MESSAGE_RECEIVE = "WEARABLE_MESSAGE_RECEIVE";
            }
        }
    }

    /**
     * Dotted numeric version that compares part by part as integers, so "1.10" is greater than
     * "1.9" and "1.2" equals "1.2.0".
     */
    public static class Version implements Comparable<Version> {

        private String version;

        public final String get() {
            return this.version;
        }

        /**
         * The regex admits only digits separated by single dots, so "1..2", "1." and "" are
         * rejected; this lets compareTo and hashCode call parseInt on each part. A part beyond int
         * range still throws NumberFormatException there.
         */
        public Version(String version) {
            if (version == null) throw new IllegalArgumentException("Version can not be null");
            if (!version.matches("[0-9]+(\\.[0-9]+)*")) throw new IllegalArgumentException("Invalid version format");
            this.version = version;
        }

        /**
         * A missing trailing part counts as 0: comparing "1.2" with "1.2.1" pads the first to
         * 1.2.0 and returns -1 at the third part. A null argument sorts below every version, so
         * the result is 1.
         */
        @Override
        public int compareTo(Version that) {
            if (that == null) return 1;
            String[] thisParts = this.get().split("\\.");
            String[] thatParts = that.get().split("\\.");
            int length = Math.max(thisParts.length, thatParts.length);
            for (int i = 0; i < length; i++) {
                int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
                int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;
                if (thisPart < thatPart) return -1;
                if (thisPart > thatPart) return 1;
            }
            return 0;
        }

        /**
         * Equality is defined through compareTo, so "2.0" and "2" are equal. Only another Version
         * of the same runtime class can be equal.
         */
        @Override
        public boolean equals(Object that) {
            if (this == that) return true;
            if (that == null) return false;
            if (this.getClass() != that.getClass()) return false;
            return this.compareTo((Version) that) == 0;
        }

        /**
         * Trailing zero parts are dropped before hashing so that versions equal under compareTo
         * hash alike: "1.2.0" and "1.2" both give 31*1+2 = 33, and "0.0" gives 0.
         */
        @Override
        public int hashCode() {
            String[] parts = this.get().split("\\.");
            int end = parts.length;
            while (end > 0 && Integer.parseInt(parts[end - 1]) == 0) end--;
            int hash = 0;
            for (int i = 0; i < end; i++) hash = 31 * hash + Integer.parseInt(parts[i]);
            return hash;
        }
    }

    /**
     * Result of getShealthPackageStatus, based only on whether the package manager knows the
     * health package.
     */
    public enum ShealthPackageStatus {
        INSTALLED, UNINSTALLED,
    }

    /**
     * Worker thread that writes mStoreData to <external storage>/goprovider/<fileName>.txt. The
     * caller starts it; saveStatus holds the outcome once run finishes.
     */
    public static class SaveFile extends Thread {
        static final String NAME_BINARY    = "dataCompressed";
        static final String TYPE_BINARY    = "binary";
        static final String TYPE_STRING    = "string";
        /**
         * Set by saveFileinSdCard; stays false until a write completes without an IOException.
         */
        boolean saveStatus = false;
        Object mStoreData;
        String mFileName;
        String mContentType = TYPE_STRING;
        /**
         * Resolved when the object is constructed, not when the thread runs.
         */
        String root = Environment.getExternalStorageDirectory().getPath();

        public SaveFile(final String fileName, final Object storeData) {
            super("THR:SHL:SaveFile");
            mFileName = fileName;
            mStoreData = storeData;
        }

        public SaveFile(final String fileName, final Object storeData, final String contentType) {
            super("THR:SHL:SaveFile");
            mFileName = fileName;
            mStoreData = storeData;
            mContentType = contentType;
        }

        /**
         * The boolean result is dropped here and stays readable only through saveStatus.
         */
        @Override
        public void run() {

            saveFileinSdCard(mFileName);
        }

        /**
         * Replaces any existing file of the same name. With TYPE_BINARY, mStoreData must be a
         * byte[]; the cast sits outside the IOException handler, so another type ends the thread
         * with a ClassCastException. A content type that matches neither constant leaves an empty
         * file and still reports success.
         */
        public boolean saveFileinSdCard(final String fileName) {
            File file = null;
            FileOutputStream out = null;
            ByteArrayInputStream in = null;
            int len = 0;
            int size = 128;
            byte[] buf = new byte[size];
            File path = null;

            try {
                path = new File(root + "/goprovider/");
                // mkdir creates only the last directory level and its result is ignored; a failure
                // surfaces as an IOException from createNewFile.
                path.mkdir();
                file = new File(path, fileName + ".txt");
                if (file.exists()){
                    file.delete();
                }
                file.createNewFile();
                out = new FileOutputStream(file);
                // Copies in 128-byte chunks; read returns -1 at the end, which ends the loop.
                if (TYPE_BINARY.equals(mContentType)) {
                    in = new ByteArrayInputStream((byte[]) mStoreData);
                    while ((len = in.read(buf, 0, buf.length)) > 0) {
                        out.write(buf, 0, len);
                    }
                } else if (TYPE_STRING.equals(mContentType)) {
                    // Uses the platform default charset for the string bytes.
                    out.write(mStoreData.toString().getBytes());

                }
                saveStatus = true;


            } catch (IOException e) {
                saveStatus = false;
                WLOG.e(TAG, e.getMessage());
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    WLOG.e(TAG, e.getMessage());

                }
            }
            return saveStatus;
        }
    }

    /**
     * Logs the time since the previous call, using the shared previousTime field, and advances the
     * shared syncIndex. The first call measures from whatever value previousTime holds at that
     * point.
     */
    public static void showTimeGap() {
        long currentTime = System.currentTimeMillis();
        long gapTime = currentTime - ShealthProvidersSettingVariables.previousTime;

        ShealthProvidersSettingVariables.previousTime = currentTime;


        // The elapsed milliseconds are formatted as if they were a UTC instant so that they read
        // as a duration: 83450 ms prints "01:23.450". A gap of an hour or more loses its hour
        // part.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss.SSS");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = sdf.format(gapTime);


        WLOG.i("Performance", ShealthProvidersSettingVariables.syncIndex + " index Time : " + currentTime);
        WLOG.i("Performance", ShealthProvidersSettingVariables.syncIndex - 1 + " ~ " + ShealthProvidersSettingVariables.syncIndex + " time gap : " + time);


        // syncIndex cycles from 2 to 17: a call at 17 logs "16 ~ 17" and resets to 2, so the next
        // call logs "1 ~ 2".
        if (ShealthProvidersSettingVariables.syncIndex == 17) {
            ShealthProvidersSettingVariables.syncIndex = 2;

        } else {
            ShealthProvidersSettingVariables.syncIndex += 1;
        }
    }

    /**
     * Builds an intent with only an action and sends it through LocalBroadcastManager, so only
     * receivers registered in this process get it. Nothing is sent if the application context is
     * not yet available.
     */
    public static void sendDataToInternal(final String action) {

        WLOG.i(TAG, "sendDataToInternal(String) : Action = " + action);

        Context context = ShealthProvidersApplication.getAppContext();
        if (context == null) {
            WLOG.e(TAG, "sendDataToInternal() : AppContext is Null");
            return;
        }

        Intent intent = new Intent(action);
        // The same flag is added in both overloads on SDK 12 and later.
        if (Build.VERSION.SDK_INT >= 12) {
            intent.addFlags(0x00000020);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Rejects a null intent or one with an empty action before sending. The flag is added to the
     * caller's own intent object.
     */
    public static void sendDataToInternal(final Intent intent) {
        if (intent == null) {
            WLOG.e(TAG, "sendDataToInternal() : Intent is Null");
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            WLOG.e(TAG, "sendDataToInternal() : Action is Null");
            return;
        }
        WLOG.i(TAG, "sendDataToInternal(Intent) : Action = " + action);

        Context context = ShealthProvidersApplication.getAppContext();
        if (context == null) {
            WLOG.e(TAG, "sendDataToInternal() : AppContext is Null");
            return;
        }

        if (Build.VERSION.SDK_INT >= 12) {
            intent.addFlags(0x00000020);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Passes every argument unchanged to HealthConnectivityLaunch; whatever it throws reaches the
     * caller.
     */
    public static void launchShealth(final Context context, final String kind, final String type,
                                      final String mode, final String activity, final String platform, final String term) throws Exception {
        WLOG.i(TAG, "launchShealth()");
        HealthConnectivityLaunch.launchSamsungHealth(context, kind, type, mode, activity, platform, term);
    }

    @Deprecated
    public static boolean isSupportDirectShare(final Context context) {
        return false;
    }

    /**
     * Returns false for types 0, 1000, 1001, 1002 and 1004, and true for every other code,
     * including codes that appear in no table.
     */
    public static boolean isSupportSecureSend() {
        int type = GearTypeFinder.getInstance().getWearableType();

        if (type == 0 || type == 1004) {
            return false;
        }

        switch (type) {
            case 1000:
            case 1001:
            case 1002:
                return false;
            default:
                return true;
        }
    }

    /**
     * True only when the file "support_omc" exists under the system root directory's etc folder.
     */
    public static boolean isOMCDevice() {
        File cscIdentiFile = new File(Environment.getRootDirectory().getPath() + "/etc/", "support_omc");
        return cscIdentiFile.exists();
    }

    /**
     * True when the installed health version is strictly below the given base, for example 2900000
     * against a base of 3000000. A missing package (-1) gives false rather than true.
     */
    public static boolean isSHealthSyncVersion(final int baseOfShealthVersion) {
        int shealthVersion = getSHealthVersionCode();
        if (shealthVersion == -1) {
            return false;
        }
        return shealthVersion < baseOfShealthVersion;
    }

    /**
     * Only type 1000 can yield 2 or 3; the other hard-coded types yield 1 or keep the default 4.
     * Example: type 1003 with version 3540000 gives 1, with 3550000 gives 4. When the health
     * package is missing, the version -1 is below every hard-coded threshold, so each of those
     * cases gives 1.
     */
    public static int isShealthSyncStatusForGear() {
        int shealthVersion = getSHealthVersionCode();
        int wearableType = GearTypeFinder.getInstance().getWearableType();
        // 1 = INACTIVE, 2 = NO_ORDERING, 3 = ORDERING, 4 = ACTIVE
        int shealthSyncStatus = 4;
        Constants.DeviceInformation[] informations = Constants.DeviceInformation.values();
        boolean isBreak = false;

        switch (wearableType) {

            case 1000:
                WLOG.i(TAG, "isShealthSyncStatusForGear() : Gear 1");
            {
                if (shealthVersion < 25000) // Samsung Health 2.5
                {
                    shealthSyncStatus = 1;
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth < 2.5. INACTIVE");
                } else if ((shealthVersion >= 25000)
                        && (shealthVersion < 3000000)) // Samsung Health 3.0
                {
                    shealthSyncStatus = 2;
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth >= 2.5 && Shealth < 3.0. NO_ORDERING");
                } else if (shealthVersion >= 3000000) {
                    shealthSyncStatus = 3;
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth >= 3.0. ORDERING");
                } else {
                    shealthSyncStatus = 1;
                }
            }
            break;
            case 1004:
                WLOG.i(TAG, "isShealthSyncStatusForGear() : Gear 2 Lite");
            {
                if (shealthVersion < 4600035) // Samsung Health 4.6.0.35
                {
                    shealthSyncStatus = 1;
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth not support Lite. INACTIVE");
                } else {
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth support Lite. ACTIVE");
                }
            }
            break;

            case 1001:
                WLOG.i(TAG, "isShealthSyncStatusForGear() : Gear 2");
            {
                if (shealthVersion < 3000000) // Samsung Health 3.0
                {
                    shealthSyncStatus = 1;
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth < 3.0. INACTIVE");
                } else {
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth >= 3.0. ACTIVE");
                }
            }
            break;
            case 1002:
                WLOG.i(TAG, "isShealthSyncStatusForGear() : Gear S");
            {
                if (shealthVersion < 3500000) // Samsung Health 3.5
                {
                    shealthSyncStatus = 1;
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth < 3.5. INACTIVE");
                } else {
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth >= 3.5. ACTIVE");
                }
            }
            break;
            case 1003:
                WLOG.i(TAG, "isShealthSyncStatusForGear() : Gear S2");
            {
                if (shealthVersion < 3550000) // Samsung Health 3.5.5
                {
                    shealthSyncStatus = 1;
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth < 3.5.5. INACTIVE");
                } else {
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth >= 3.5.5. ACTIVE");
                }
            }
            break;
            case 1006:
                WLOG.i(TAG, "isShealthSyncStatusForGear() : Gear S3");
            {
                if (shealthVersion < 4800000) // Samsung Health 4.8
                {
                    shealthSyncStatus = 1;
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth < 4.8. INACTIVE");
                } else {
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth >= 4.8. ACTIVE");
                }
            }
            break;

            case 1005:
                WLOG.i(TAG, "isShealthSyncStatusForGear() : Gear Fit2");
                if (shealthVersion < 4500000) // Samsung Health 4.5
                {
                    shealthSyncStatus = 1;
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth < 4.5. INACTIVE");
                } else {
                    WLOG.i(TAG, "isShealthSyncStatusForGear() : SHealth >= 4.5. ACTIVE");
                }
                break;
            default:
                // Types outside the hard-coded cases are looked up in DeviceInformation. The first
                // entry with a matching manager device type decides: 1 when the installed version
                // is below that entry's minimum, otherwise 4.
                for (Constants.DeviceInformation information : informations) {
                    if (wearableType == information.getManagerDeviceType()) {
                        WLOG.i(TAG, "isShealthSyncStatusForGear() ModelName : " + information.getModelName());
                        if (shealthVersion < information.getMinimumSupportedSamsungHealthVersion()) {
                            shealthSyncStatus = 1;
                        }
                        isBreak = true;
                    }
                    if (isBreak) {
                        break;
                    }
                }
                // An unknown type is treated as inactive, which makes getProtocolVersion return
                // 0.0 for it.
                if (!isBreak) // Invalid manager device type check.
                {
                    WLOG.e(TAG, "isShealthSyncStatusForGear() invalid manager device type : " + wearableType);
                    shealthSyncStatus = 1;
                }
                break;
        }
        WLOG.i(TAG, "isShealthSyncStatusForGear() : Status = " + shealthSyncStatus);
        return shealthSyncStatus;
    }

    /**
     * Same thresholds as the type 1000 branch above, applied without reading the wearable type.
     * The three ranges cover every int, so the initial 4 is always replaced.
     */
    public static int isShealthSyncStatusForGear1() {
        int shealthVersion = getSHealthVersionCode();

        int shealthSyncStatus = 4;

        if (shealthVersion < 25000) {
            shealthSyncStatus = 1;
            WLOG.i(TAG, "isShealthSyncStatusForGear1() : SHealth < 2.5. INACTIVE");
        } else if ((shealthVersion >= 25000)
                && (shealthVersion < 3000000)) {
            shealthSyncStatus = 2;
            WLOG.i(TAG, "isShealthSyncStatusForGear1() : SHealth >= 2.5 && Shealth < 3.0. NO_ORDERING");
        } else if (shealthVersion >= 3000000) {
            shealthSyncStatus = 3;
            WLOG.i(TAG, "isShealthSyncStatusForGear1() : SHealth >= 3.0. ORDERING");
        }
        return shealthSyncStatus;
    }

    /**
     * True only for wearable type 1002 with a health version below 3400000; a missing package (-1)
     * also counts as below.
     */
    public static boolean isShealthUpdateRequired() {
        int shealthVersion = getSHealthVersionCode();
        int wearableType = GearTypeFinder.getInstance().getWearableType();
        if (wearableType == 1002 && shealthVersion < 3400000) {
            return true;
        }
        return false;
    }

    /**
     * Reads the mode from the "bnr_hm_shared_preference" file, which stores it as a string, and
     * defaults to "0" when the key is absent. A null application context throws
     * NullPointerException.
     */
    public static boolean isGearUltraPowerSavingMode() throws NullPointerException {
        String key = "ups_mode_status_pref";
        int isPowerSavingMode = 0;
        boolean retBool = false;
        final Context context = ShealthProvidersApplication.getAppContext();
        Objects.requireNonNull(context, "Context is Null");

        SharedPreferences mPrefs = context.getSharedPreferences("bnr_hm_shared_preference", 0);
        String value = mPrefs.getString(key, "0");
        // A stored value that is not an integer throws NumberFormatException to the caller.
        isPowerSavingMode = Integer.parseInt(value);
        WLOG.i(TAG, "isGearUltraPowerSavingMode() : value = " + isPowerSavingMode);

        // Only the value 2 means the mode is on; every other value gives false.
        if (isPowerSavingMode == 2) {
            retBool = true;
        }
        return retBool;
    }

    /**
     * Throws NullPointerException for a null context; otherwise asks the package manager for the
     * health package's application info.
     */
    public static ShealthPackageStatus getShealthPackageStatus(final Context context) throws NullPointerException {
        WLOG.i(TAG, "getShealthPackageStatus()");
        Objects.requireNonNull(context, "Context is Null");
        PackageManager manager = context.getPackageManager();
        try {
            // Only the lookup's success matters; the returned info is discarded.
            manager.getApplicationInfo("com.sec.android.app.shealth", PackageManager.GET_META_DATA);
            return ShealthPackageStatus.INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ShealthPackageStatus.UNINSTALLED;
        }
    }

    /**
     * The DeviceInformation table takes precedence, and a match there returns without logging.
     * Only types missing from the table fall back to the hard-coded names, where 1001 and 1004
     * share one name and any other code gives "Unknown".
     */
    public static String getConnectedDeviceName() {
        int wearableType = GearTypeFinder.getInstance().getWearableType();
        Constants.DeviceInformation[] informations = Constants.DeviceInformation.values();
        String deviceName = "Unknown";
        for (Constants.DeviceInformation information : informations) {
            if (wearableType == information.getManagerDeviceType()) {
                return information.getModelName();
            }
        }
        switch (wearableType) {
            case 1000:
                deviceName = "GALAXY Gear";
                break;

            case 1001:
            case 1004:
                deviceName = "Gear 2";
                break;

            case 1002:
                deviceName = "Gear S";
                break;

            case 1003:
                deviceName = "Gear S2";
                break;
            case 1005:
                deviceName = "Gear Fit2";
                break;
            case 1006:
                deviceName = "Gear S3";
                break;
            default:
                deviceName = "Unknown";
                break;
        }
        WLOG.i(TAG, "getConnectedDeviceName() : DeviceName = " + deviceName);
        return deviceName;
    }

    /**
     * Strips a parenthesised suffix: "Watch (A1B2)" and "Watch(A1B2)" both give "Watch". The " ("
     * form is tried first so the space before the bracket is dropped too. Null or empty input is
     * returned as given, and a name without "(" is returned whole.
     */
    public static String getModelName(final String bluetoothName) {
        WLOG.i(TAG, "getModelName() : bluetoothName = " + bluetoothName);

        if (TextUtils.isEmpty(bluetoothName)) {
            return bluetoothName;
        }

        int idx = bluetoothName.indexOf(" (");
        if (idx != -1) {
            return bluetoothName.substring(0, idx);
        } else {
            idx = bluetoothName.indexOf("(");
            if (idx != -1) {
                return bluetoothName.substring(0, idx);
            }
        }

        return bluetoothName;
    }

    /**
     * The threshold is 5760000, lowered to 5750000 when the SDK is above N, and the version must
     * be strictly greater. Example: version 5755000 gives true on SDK 26 and false on SDK 24. A
     * missing package (-1) gives false.
     */
    public static boolean isSupportHealthConnectivity() {
        int shealthVersion = getSHealthVersionCode();
        int oVerifyCode = 5760000;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            WLOG.e(TAG, "isSupportHealthConnectivity() : Version is over O");
            oVerifyCode = 5750000;
        }
        return shealthVersion > oVerifyCode ? true : false;
    }


    /**
     * Strictly greater than 5790000; a missing package (-1) gives false.
     */
    public static boolean isSupportRegisterAndSuspendedState() {
        return getSHealthVersionCode() > 5790000 ? true : false;
    }

    /**
     * Returns -1 when the application context is not yet set, which matches the private overload's
     * result for a missing package.
     */
    public static int getSHealthVersionCode() {
        Context context = ShealthProvidersApplication.getAppContext();
        if (context == null) {
            WLOG.e(TAG, "getSHealthVersionCode() : AppContext is Null");
            return -1;
        }
        return getSHealthVersionCode(context);
    }

    /**
     * Returns the health package's versionCode, or -1 when the context is null or the package is
     * not installed. Since -1 is below every threshold used in this class, a missing package reads
     * as the oldest version.
     */
    private static int getSHealthVersionCode(final Context context) {
        int version = -1;
        if (context == null) {
            WLOG.e(TAG, "getSHealthVersionCode() : Context is Null");
            return version;
        }
        PackageManager pkgManager = context.getPackageManager();
        try {
            PackageInfo pInfo = pkgManager.getPackageInfo("com.sec.android.app.shealth", 0);
            WLOG.i(TAG, "getSHealthVersionCode() : Version Code = " + String.valueOf(pInfo.versionCode));
            WLOG.i(TAG, "getSHealthVersionCode() : Version Name = " + pInfo.versionName);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            WLOG.e(TAG, "getSHealthVersionCode() : NameNotFoundException = " + e.getMessage());
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The inactive check uses the wearable type reported by GearTypeFinder, while the lookups
     * below use the wearableType argument, so a caller passing a different type is still gated by
     * the current device. An inactive status gives 0.0.
     */
    public static double getProtocolVersion(final int wearableType) {
        double protocolVersion = 0.0;
        if (1 == isShealthSyncStatusForGear()) {
            WLOG.e(TAG, "getProtocolVersion() : INACTIVE");
            return protocolVersion;
        }
        int shealthVersion = getSHealthVersionCode();
        Constants.DeviceInformation[] informations = Constants.DeviceInformation.values();

        // A DeviceInformation entry for the type returns its protocol version directly, without
        // the version-based cases below.
        for (Constants.DeviceInformation information : informations) {
            if (wearableType == information.getManagerDeviceType()) {
                return information.getSupportedProtocolVersion();
            }
        }
        // Types not handled below, and type 1003 with a version under 3550000, keep 0.0. Example:
        // type 1005 with version 4800000 gives 4.51, and with 4700000 gives 4.01.
        switch (wearableType) {

            case 1002:

                protocolVersion = 3.01;
                break;

            case 1003:

                if (shealthVersion >= 3550000
                        && shealthVersion < 4000000) {
                    protocolVersion = 3.01;
                } else if (shealthVersion >= 4000000) {
                    protocolVersion = 4.01;
                }
                break;

            case 1005:
                if (shealthVersion >= 4800000) {
                    protocolVersion = 4.51;
                } else {
                    protocolVersion = 4.01;
                }
                break;
            case 1006:
                protocolVersion = 4.51;
                break;
            default:
                break;
        }
        WLOG.i(TAG, "getProtocolVersion() : ProtocolVersion = " + protocolVersion);
        return protocolVersion;
    }

    /**
     * Logs the version code and name of this provider's own package
     * "com.samsung.accessory.goproviders"; nothing is returned.
     */
    public static void printProviderVersion() {
        Context context = ShealthProvidersApplication.getAppContext();
        if (context == null) {
            WLOG.e(TAG, "printProviderVersion() : AppContext is Null");
            return;
        }

        PackageManager pkgManager = context.getPackageManager();
        try {
            PackageInfo pInfo = pkgManager.getPackageInfo("com.samsung.accessory.goproviders", 0);
            WLOG.i(TAG, "getSHealthVersionCode() : Version Code = " + String.valueOf(pInfo.versionCode));
            WLOG.i(TAG, "getSHealthVersionCode() : Version Name = " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            WLOG.i(TAG, "NameNotFoundException!");
            e.printStackTrace();
        }
    }

    /**
     * Maps inputs 0 to 6 onto 80 to 86, which is the input plus 80, so 3 gives 83. Any other
     * input, such as 7 or -1, gives 1.
     */
    public static int convertErrorCode(final int error) {
        int returnError = 1;

        switch (error) {
            case 0:
                returnError = 80;
                break;

            case 1:
                returnError = 81;
                break;

            case 2:
                returnError = 82;
                break;

            case 3:
                returnError = 83;
                break;

            case 4:
                returnError = 84;
                break;

            case 5:
                returnError = 85;
                break;
            case 6:
                returnError = 86;
                break;
            default: {
                returnError = 1;
                break;
            }
        }

        WLOG.i(TAG, "convertErrorCode() : Logging = " + error + ", Error = " + returnError);
        return returnError;
    }

    /**
     * Wakes the device through a wake lock created with ACQUIRE_CAUSES_WAKEUP. The lock is
     * acquired and released within the same call, so no lock outlives it. A null context or power
     * manager only logs and returns.
     */
    public static void screenOn(final Context context) {
        if (context == null) {
            WLOG.e(TAG, "Context is null");
            return;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            WLOG.e(TAG, "pm is null");
            return;
        }

        // A new lock is created on each call, so isHeld below reports only this lock.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        if (wakeLock == null) {
            WLOG.e(TAG, "wakeLock is null");
            return;
        }

        WLOG.i(TAG, "screenOn()");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Looks up the fixed plugin package from getCurrentPluginPackageName in
     * ApplicationInformation. The first matching entry supplies the name, and "Gear O Plugin" is
     * used when no entry matches.
     */
    public static String getCurrentApplicationName() {
        String packageName = getCurrentPluginPackageName();
        Constants.ApplicationInformation[] informations = Constants.ApplicationInformation.values();

        for (Constants.ApplicationInformation information : informations) {
            if (packageName.equals(information.getPackageName())) {
                return information.getApplicationName();
            }
        }

        return "Gear O Plugin";
    }

    /**
     * Same lookup as getCurrentApplicationName, returning the entry's health application type, or
     * 50004 when no entry matches.
     */
    public static int getCurrentApplicationType() {
        int type = 50004;

        String packageName = getCurrentPluginPackageName();
        Constants.ApplicationInformation[] informations = Constants.ApplicationInformation.values();

        for (Constants.ApplicationInformation information : informations) {
            if (packageName.equals(information.getPackageName())) {
                type = information.getHealthApplicationType();
                break;
            }
        }

        return type;
    }

    /**
     * Both application lookups above depend on this constant.
     */
    public static String getCurrentPluginPackageName() {
        return "com.samsung.android.gearrplugin";
    }

    /**
     * Input that is not JSON is logged at info level and otherwise ignored. The catch also covers
     * anything that escapes the JSONObject overload.
     */
    public static void sendWearableMessageLogToSamsungHealth(String msg, boolean isSend) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            sendWearableMessageLogToSamsungHealth(jsonObject, isSend);
        } catch (Exception e) {
            WLOG.i(TAG, "This is not wearable message. " + e.getMessage());
        }
    }

    /**
     * Only objects carrying "sequence_num" produce a broadcast. isSend selects the send or receive
     * log name. A null object, a missing "message" or a non-integer sequence ends in the catch and
     * sends nothing.
     */
    public static void sendWearableMessageLogToSamsungHealth(JSONObject jsonObject, boolean isSend) {
        try {
            if (jsonObject.has("sequence_num")) {
                Intent intent = new Intent(FunctionUtil.WearableManagerLog.ACTION);
                final String logName = isSend ? FunctionUtil.WearableManagerLog.LogName.Value.WEARABLE_MESSAGE_SEND : FunctionUtil.WearableManagerLog.LogName.Value.WEARABLE_MESSAGE_RECEIVE;
                // The extra joins the message and the sequence number: message "sync" with
                // sequence_num 5 gives "sync_5".
                final String extra = jsonObject.getString("message") + "_" + jsonObject.getInt("sequence_num");
                intent.putExtra(FunctionUtil.WearableManagerLog.Extra.Key, extra);
                intent.putExtra(FunctionUtil.WearableManagerLog.LogName.Key, logName);
                // setPackage limits delivery to the health package. Unlike sendDataToInternal,
                // this uses the context's sendBroadcast rather than LocalBroadcastManager, so the
                // intent leaves this process.
                intent.setPackage("com.sec.android.app.shealth");
                ShealthProvidersApplication.getAppContext().sendBroadcast(intent);
                WLOG.i(TAG, "sendWearableMessageLogToSamsungHealth() logName : " + logName + ", extraString : " + extra);
            }
        } catch (Exception e) {
            WLOG.i(TAG, "sendWearableMessageLogToSamsungHealth() Json exception : " + e.getMessage());
        }
    }

    /**
     * Keeps the first half of the string, rounded down, and replaces the rest with '*' while
     * keeping the length. "abcde" gives "ab***", and a single character becomes "*". Null or empty
     * input gives "".
     */
    public static String getUnidentifiableString(final String data) {
        if (data == null || data.length() == 0) {
            WLOG.i(TAG, "getUnidentifiableString() data is null or size 0");
            return "";
        }

        final int halfLength = (data.length() / 2);
        final String prefixNode = data.substring(0, halfLength);

        StringBuilder builder = new StringBuilder();
        builder.append(prefixNode);

        // Appends length minus halfLength stars, which is the longer half when the length is odd.
        for (int i = 0; i < (data.length() - halfLength); i++) {
            builder.append('*');
        }

        return builder.toString();
    }

}
