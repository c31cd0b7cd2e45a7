package com.samsung.android.hostmanager.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.TextAppearanceSpan;
import android.widget.Toast;

import com.samsung.accessory.fotaprovider.FotaProviderEventHandler;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.model.CompanionApplication;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Helpers shared by the host manager back end: connected watch, device registry, packages,
 * screen, files and formatting.
 */
public class CommonUtils {
    private static final String TAG = CommonUtils.class.getSimpleName();

    /** Results of compareGearOSVersion: the watch OS against the given version. */
    public static final int HIGHER = 1;
    public static final int SAME = 0;
    public static final int LOWER = -1;
    public static final int NONE = -2;

    private static final String DEVICE_TYPE_GEAR = "Gear";
    private static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";
    private static final String COMPANION_APP_LIST_PREF = "installed_companion_applist";
    private static final String COMPANION_APP_LIST_KEY = "InstalledPackageName";
    /** Meta-data with which an application declares the accessory services it offers a watch. */
    private static final String META_ACCESSORY_SERVICES = "AccessoryServicesLocation";
    /** Meta-data with which an application declares the watch application bundled in it. */
    private static final String META_GEAR_APP_TYPE = "GearAppType";
    private static final String META_GEAR_APP_VERSION = "GearAppVersion";
    private static final String RETAIL_MODE_PACKAGE_NAME = "com.samsung.android.retailmode";
    private static final String SAMSUNG_MEMBERS_PACKAGE_NAME = "com.samsung.android.voc";
    private static final String TEST_CONFIG_DIR = "/sdcard/";
    private static final String WEB_STORE_DEFAULT_DOMAIN = "hub-odc.samsungapps.com";

    public static String getConnectedGearID() {
        return WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(DEVICE_TYPE_GEAR);
    }

    public static boolean isGearConnected() {
        return !TextUtils.isEmpty(getConnectedGearID());
    }

    /**
     * Folder name of the current watch (its address) under the app's files, or "" when no watch
     * is known; with addSeparator a trailing separator is added.
     */
    public static String getAddressPath(Context context, boolean addSeparator) {
        String deviceId = getConnectedGearID();
        if (TextUtils.isEmpty(deviceId) && context != null) {
            List<DeviceRegistryData> lastLaunched =
                    new RegistryDbManagerWithProvider().queryLastLaunchDeviceRegistryData(context);
            if (lastLaunched != null && !lastLaunched.isEmpty()) {
                deviceId = lastLaunched.get(0).deviceBtID;
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        return addSeparator ? deviceId + File.separator : deviceId;
    }

    public static IPackageManager getPackageManager(String deviceId) {
        try {
            DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
            if (deviceManager == null) {
                Log.e(TAG, "getPackageManager() DeviceManager is null");
                return null;
            }
            return deviceManager.getPackageManager();
        } catch (DeviceNotSupportedException e) {
            Log.e(TAG, "getPackageManager() " + e.toString());
            return null;
        }
    }

    public static void showToast(final String message) {
        final Context context = HMApplication.getAppContext();
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Logs a phone number with all but its last four digits masked. */
    public static void printPhoneNumber(String tag, String msg, String number) {
        String masked = number;
        if (number != null && number.length() > 4) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < number.length() - 4; i++) {
                sb.append('*');
            }
            masked = sb.append(number.substring(number.length() - 4)).toString();
        }
        Log.d(tag, msg + " : " + masked);
    }

    public static String getGearModelName() {
        return getGearModelName(getConnectedGearID());
    }

    public static String getGearModelName(String deviceId) {
        return PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId,
                "bnr_wearableinfoforsamsungapps", "MODELNAME");
    }

    public static String getGearOSVersion(String deviceId) {
        return StatusUtils.getGearOSVersion(deviceId);
    }

    /**
     * Compares the OS version of the connected watch with compVer, field by field as integers.
     * Returns HIGHER, SAME or LOWER for the watch, or NONE when a version is unknown.
     */
    public static int compareGearOSVersion(String compVer) {
        String watchVer = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(),
                getConnectedGearID(), "bnr_deviceinfo", "ANDROID_VERSION");
        if (compVer == null || TextUtils.isEmpty(watchVer)) {
            return NONE;
        }
        String[] compList = compVer.split("\\.");
        String[] watchList = watchVer.split("\\.");
        int count = Math.min(compList.length, watchList.length);
        try {
            for (int i = 0; i < count; i++) {
                int comp = Integer.parseInt(compList[i]);
                int watch = Integer.parseInt(watchList[i]);
                if (watch > comp) {
                    return HIGHER;
                } else if (watch < comp) {
                    return LOWER;
                }
            }
        } catch (NumberFormatException e) {
            Log.d(TAG, "compareGearOSVersion() " + e.toString());
            return NONE;
        }
        if (watchList.length == compList.length) {
            return SAME;
        }
        return watchList.length < compList.length ? LOWER : HIGHER;
    }

    public static String getBTName(String deviceId) {
        return SharedCommonUtils.getBTName(deviceId);
    }

    public static String getOriginalBTName(String deviceId) {
        return SharedCommonUtils.getOriginalBTName(deviceId);
    }

    public static void wakeUpScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null || pm.isInteractive()) {
            return;
        }
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "HostManager:" + TAG);
        wakeLock.acquire(3000);
    }

    public static void dismissKeyGuard() {
        Context context = HMApplication.getAppContext();
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null && km.isKeyguardLocked() && !km.isKeyguardSecure()) {
            km.newKeyguardLock(TAG).disableKeyguard();
        }
    }

    public static void wakeUpScreenWithDismissKeyguard(Context context) {
        wakeUpScreen(context);
        dismissKeyGuard();
    }

    /** Ultra power saving mode as last reported by the watch. */
    public static boolean isUltraPowerSavingMode() {
        String status = HMApplication.getAppContext().getSharedPreferences(BNR_HM_SHARED_PREFERENCE, 0)
                .getString("ups_mode_status_pref", "0");
        try {
            return Integer.parseInt(status) > 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isTopActivity(Context context, String activityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.topActivity != null && task.topActivity.getClassName().contains(activityName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isActivityRunning(Context context, String activityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if ((task.topActivity != null && task.topActivity.getClassName().contains(activityName))
                        || (task.baseActivity != null && task.baseActivity.getClassName().contains(activityName))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (serviceClassName.equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when this process runs for the device owner (the system user). */
    public static boolean isProcessRunningInOwner(Context context) {
        return UserHandle.getUserId(Process.myUid()) == UserHandle.USER_SYSTEM;
    }

    public static boolean isAdminUser(Context context) {
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return um != null && um.isAdminUser();
    }

    /** Smart Lock is offered when a trust agent is installed on the phone. */
    public static boolean isSmartLockSupport(Context context) {
        Intent intent = new Intent("android.service.trust.TrustAgentService");
        List<ResolveInfo> agents = context.getPackageManager().queryIntentServices(intent, 0);
        return agents != null && !agents.isEmpty();
    }

    public static Bitmap decodeFile(int resId) {
        return BitmapFactory.decodeResource(HMApplication.getAppContext().getResources(), resId);
    }

    public static Bitmap decodeFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapFromBytearray(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the bitmap to filePath; format 2 is PNG, 3 is JPEG and 4 is WEBP (other values PNG).
     */
    public static boolean saveImageFile(Bitmap bitmap, String filePath, int format) {
        if (bitmap == null || filePath == null) {
            return false;
        }
        Bitmap.CompressFormat compressFormat;
        switch (format) {
            case 3:
                compressFormat = Bitmap.CompressFormat.JPEG;
                break;
            case 4:
                compressFormat = Bitmap.CompressFormat.WEBP;
                break;
            default:
                compressFormat = Bitmap.CompressFormat.PNG;
                break;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(compressFormat, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "saveImageFile() " + e.toString());
            return false;
        }
    }

    /** From M on the app's own settings provider holds the value, the platform's settings as well on Samsung devices. */
    public static void writeSystemSettingString(Context context, String key, String value) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            com.samsung.android.hostmanager.provider.Settings.System.putString(context, key, value);
            if (!SharedCommonUtils.isSamsungDevice()) {
                return;
            }
        }
        try {
            Settings.System.putString(context.getContentResolver(), key, value);
        } catch (Exception e) {
            Log.e(TAG, "writeSystemSettingString() " + key + " : " + e.toString());
        }
    }

    public static void writeSystemSettingInt(Context context, String key, int value) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            com.samsung.android.hostmanager.provider.Settings.System.putInt(context, key, value);
            if (!SharedCommonUtils.isSamsungDevice()) {
                return;
            }
        }
        try {
            Settings.System.putInt(context.getContentResolver(), key, value);
        } catch (Exception e) {
            Log.e(TAG, "writeSystemSettingInt() " + key + " : " + e.toString());
        }
    }

    /** The name cut to maxLength characters, with "..." where it was cut. */
    public static String getAppNameToShow(String name, int maxLength) {
        if (name == null || maxLength <= 0 || name.length() <= maxLength) {
            return name;
        }
        return name.substring(0, maxLength) + "...";
    }

    /** Messaging quick-response list of the new form, from Android Q on. */
    public static boolean isSupportNewQuickMessageList(Context context) {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    }

    public static boolean getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }
        int type = activeNetwork.getType();
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE
                || type == ConnectivityManager.TYPE_BLUETOOTH;
    }

    private static Bundle getMetaData(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** An application that carries a watch application (wgt or tpk) inside its package. */
    public static boolean isWgtInApkApp(Context context, String packageName) {
        Bundle metaData = getMetaData(context, packageName);
        if (metaData == null) {
            return false;
        }
        String type = metaData.getString(META_GEAR_APP_TYPE);
        return "wgt".equalsIgnoreCase(type) || "tpk".equalsIgnoreCase(type);
    }

    /** Version of the watch application carried in the package, or null. */
    public static String getWGTOnlyVersion(String packageName, Context context) {
        if (packageName == null || !isWgtInApkApp(context, packageName)) {
            return null;
        }
        Bundle metaData = getMetaData(context, packageName);
        Object version = metaData.get(META_GEAR_APP_VERSION);
        if (version != null) {
            return String.valueOf(version);
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** An installed phone application that offers accessory services to a watch application. */
    public static boolean isCompanionApp(Context context, String packageName) {
        Bundle metaData = getMetaData(context, packageName);
        return metaData != null && metaData.containsKey(META_ACCESSORY_SERVICES);
    }

    public static CompanionApplication getCompanionAppInfo(Context context, String packageName, String status) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            String name = String.valueOf(info.applicationInfo.loadLabel(pm));
            boolean preloaded = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            return new CompanionApplication(name, packageName, info.versionName, info.versionName,
                    status, preloaded);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getCompanionAppInfo() not installed : " + packageName);
            return null;
        }
    }

    public static ArrayList<CompanionApplication> getCompanionAppInitList(Context context, String status) {
        ArrayList<CompanionApplication> list = new ArrayList<>();
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo app : apps) {
            if (app.metaData != null && app.metaData.containsKey(META_ACCESSORY_SERVICES)) {
                CompanionApplication item = getCompanionAppInfo(context, app.packageName, status);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Whether the phone application hPackageName only serves the watch application bPackageName
     * as a provider (such as an IME, TTS or font provider): it is installed and has no launcher
     * entry of its own.
     */
    public static boolean isConsumerOfCompanion(Context context, String bPackageName, String hPackageName) {
        if (TextUtils.isEmpty(hPackageName) || !SharedCommonUtils.isInstalledApplication(context, hPackageName)) {
            return false;
        }
        boolean provider = context.getPackageManager().getLaunchIntentForPackage(hPackageName) == null;
        Log.d(TAG, "isConsumerOfCompanion(" + bPackageName + ", " + hPackageName + ") = " + provider);
        return provider;
    }

    public static boolean isAvailableSamsungAppsVersion(Context context, int minVersionCode) {
        return SharedCommonUtils.isGalaxyStoreAvailable(context, minVersionCode);
    }

    public static String getRetailPackageName() {
        return RETAIL_MODE_PACKAGE_NAME;
    }

    public static boolean isEngBuild() {
        return SharedCommonUtils.isEngBuild();
    }

    public static boolean isChinaModel() {
        return SharedCommonUtils.isChinaModel(HMApplication.getAppContext());
    }

    public static String getSalesCode() {
        return SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
    }

    /** Models sold without the full accessory feature set ("mass" models). */
    public static boolean isMassModel() {
        return "true".equalsIgnoreCase(SystemPropertyFactory.getAndroidSystemProperty().get("ro.product.mass"));
    }

    public static boolean isMassModelWithBleSupport() {
        return isMassModel() && !HMApplication.getAppContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isNotSupportedScanFilterModel() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !adapter.isOffloadedFilteringSupported();
    }

    /** A file size as text, e.g. "1.5 MB". */
    public static String getStringSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
    }

    public static String getProgressString(String done, String total) {
        return done + "/" + total;
    }

    public static String getHMVersion() {
        Context context = HMApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static long getPackageVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getTargetSDKVersion(String packageName) {
        try {
            return HMApplication.getAppContext().getPackageManager()
                    .getApplicationInfo(packageName, 0).targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isSamsungMembersInstalled(Context context) {
        return SharedCommonUtils.isInstalledApplication(context, SAMSUNG_MEMBERS_PACKAGE_NAME);
    }

    /** The device id of a connected neck-worn device (a device that keeps necklet auto connection), or null. */
    public static String checkNeckletConnected(Context context) {
        List<DeviceRegistryData> devices = new RegistryDbManagerWithProvider().queryAllDeviceRegistryData(context);
        if (devices != null) {
            for (DeviceRegistryData data : devices) {
                if (data.isConnected == 2 && !TextUtils.isEmpty(data.neckletAutoConnection)) {
                    return data.deviceBtID;
                }
            }
        }
        return null;
    }

    public static boolean isSupportFallDetectionFeature(String deviceId) {
        String value = getSupportFeatureByDeviceInfo(StatusUtils.getDeviceInfo(deviceId),
                "accelerometer.full_scale_range");
        String osVersion = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId,
                "bnr_deviceinfo", "ANDROID_VERSION");
        return value != null && osVersion != null && !osVersion.equals("4.0.0.6") && value.equals("32");
    }

    public static String getSupportFeatureByDeviceInfo(DeviceInfo deviceInfo, String feature) {
        if (deviceInfo == null || deviceInfo.getDeviceFeature() == null) {
            return null;
        }
        return deviceInfo.getDeviceFeature().get(feature);
    }

    /** Country code of the Samsung account on the phone, or "" when none is known. */
    public static String getCCFromSamsungAccount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(BNR_HM_SHARED_PREFERENCE, 0);
        return pref.getString("samsung_account_cc", "");
    }

    /** 1 when the Samsung Connect privacy notice was agreed on the phone, else 0. */
    public static int isSamsungConnectPPAgreed(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), "samsung_connect_pp_agreed", 0) == 1 ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean getGearConnectionNotiSetting() {
        return HMApplication.getAppContext().getSharedPreferences(BNR_HM_SHARED_PREFERENCE, 0)
                .getBoolean("gear_connection_noti_setting", true);
    }

    public static boolean hasTwoSim() {
        TelephonyManager tm = (TelephonyManager) HMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getActiveModemCount() > 1;
    }

    /** "1" when the second SIM is present and ready, else "0". */
    public static String get2SimValue() {
        TelephonyManager tm = (TelephonyManager) HMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getActiveModemCount() > 1 && tm.getSimState(1) == TelephonyManager.SIM_STATE_READY) {
            return "1";
        }
        return "0";
    }

    /** Quick messages are synced as a list when the connected watch supports it. */
    public static boolean isMessageSyncSupported() {
        String deviceId = getConnectedGearID();
        return !TextUtils.isEmpty(deviceId) && StatusUtils.isSupportFeatureWearable(deviceId, "messagesync");
    }

    /** Network preference handed to the accessory service for remote connection: 1 allows mobile data. */
    public static int getUsingModileNetworkStatus() {
        return SharedCommonUtils.isEnabledPhoneCMCMobileNetwork(HMApplication.getAppContext()) ? 1 : 0;
    }

    public static SpannableString getBatteryStyledString(Context context, int level, int valueStyle, int percentStyle) {
        String value = String.valueOf(level);
        SpannableString styled = new SpannableString(value + "%");
        styled.setSpan(new TextAppearanceSpan(context, valueStyle), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.setSpan(new TextAppearanceSpan(context, percentStyle), value.length(), styled.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    /** The registered watches as a JSON array of {deviceId, deviceName, modelName, connected}. */
    public static String getAllRegisteredDeviceList(Context context) {
        JSONArray array = new JSONArray();
        List<DeviceRegistryData> devices = new RegistryDbManagerWithProvider().queryAllDeviceRegistryData(context);
        if (devices != null) {
            for (DeviceRegistryData data : devices) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("deviceId", data.deviceBtID);
                    item.put("deviceName", data.deviceName);
                    item.put("modelName", data.deviceModelName);
                    item.put("connected", data.isConnected == 2);
                    array.put(item);
                } catch (JSONException e) {
                    Log.e(TAG, "getAllRegisteredDeviceList() " + e.toString());
                }
            }
        }
        return array.toString();
    }

    public static void updateDeviceRegistryDisconnected(Context context, String deviceId) {
        RegistryDbManagerWithProvider.updateDeviceRegistryDisconnected(context, deviceId);
    }

    public static void updateDeviceConnectionState(String deviceId, String deviceName, String deviceFixedName,
                                                   int connected, String modelName, int autoSwitch, Context context) {
        new RegistryDbManagerWithProvider().updateDeviceConnectionState(deviceId, deviceName, deviceFixedName,
                connected, modelName, autoSwitch, context);
    }

    public static List<Intent> convertImplicitToExplicitForBroadCast(Context context, Intent implicitIntent) {
        List<Intent> explicitIntents = new ArrayList<>();
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(implicitIntent, 0);
        if (receivers != null) {
            for (ResolveInfo info : receivers) {
                Intent explicitIntent = new Intent(implicitIntent);
                explicitIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                explicitIntents.add(explicitIntent);
            }
        }
        return explicitIntents;
    }

    public static boolean validateBTAddress(String address) {
        return address != null && BluetoothAdapter.checkBluetoothAddress(address.toUpperCase(Locale.ROOT));
    }

    public static String getCurrentDATEFORMAT(Context context) {
        String format = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        if (TextUtils.isEmpty(format)) {
            format = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMdd");
        }
        return format;
    }

    /** Adds count to the app rating counter of the device and records the date and the impact flag. */
    public static void increaseAppRatingCount(String deviceId, int count, boolean impactAction) {
        Context context = HMApplication.getAppContext();
        String saved = PrefUtils.getPreferenceWithFilename(context, deviceId, "app_rating_count_pref", "app_rating_count");
        int current = 0;
        if (!TextUtils.isEmpty(saved)) {
            try {
                current = Integer.parseInt(saved);
            } catch (NumberFormatException e) {
                current = 0;
            }
        }
        PrefUtils.setPreferenceWithFilename(context, deviceId, "app_rating_count_pref", "app_rating_count",
                String.valueOf(current + count));
        PrefUtils.setPreferenceWithFilename(context, deviceId, "app_rating_count_pref",
                "app_rating_last_counting_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        PrefUtils.setPreferenceWithFilename(context, deviceId, "app_rating_count_pref", "impact_action_value",
                String.valueOf(impactAction));
    }

    /** Hands a watch event (9091-9094) to the FOTA provider; connectStatus is used by 9092. */
    public static void activateFotaEventHandler(Context context, int messageType, int connectStatus) {
        switch (messageType) {
            case 9091:
                FotaProviderEventHandler.setupWizardCompleted(context);
                break;
            case 9092:
                FotaProviderEventHandler.deviceConnectionChanged(context, connectStatus == 2);
                break;
            case 9093:
                FotaProviderEventHandler.lastUpdate(context);
                break;
            case 9094:
                FotaProviderEventHandler.softwareUpdate(context);
                break;
            default:
                Log.d(TAG, "activateFotaEventHandler() unknown type " + messageType);
                break;
        }
    }

    /** Moves the file into targetDir, readable by the installer; true on success. */
    public static boolean changeMode(String filePath, String targetDir) {
        if (filePath == null || targetDir == null) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        File dir = new File(targetDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        dir.setExecutable(true, false);
        return file.setReadable(true, false);
    }

    /** Sets the POSIX permission bits of the file (e.g. 0775 = 509); 0 on success, -1 on failure. */
    public static int changeFilePermission(String filePath, int mode) {
        File file = new File(filePath);
        if (!file.exists()) {
            return -1;
        }
        boolean ok = file.setReadable((mode & 0444) != 0, (mode & 0044) == 0)
                & file.setWritable((mode & 0222) != 0, (mode & 0022) == 0)
                & file.setExecutable((mode & 0111) != 0, (mode & 0011) == 0);
        return ok ? 0 : -1;
    }

    /** MCC from the test configuration file, or null when there is none. */
    public static String getMCCFromTestconfig() {
        return readTestConfig("mcc.txt");
    }

    /** Domain of the web store; the test configuration file may name another. */
    public static String getDomainUrlForWebStore() {
        String domain = readTestConfig("webstore_domain.txt");
        return TextUtils.isEmpty(domain) ? WEB_STORE_DEFAULT_DOMAIN : domain;
    }

    private static String readTestConfig(String name) {
        File file = new File(TEST_CONFIG_DIR + name);
        if (!file.exists()) {
            return null;
        }
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
            String value = new String(bytes, java.nio.charset.StandardCharsets.UTF_8).trim();
            return value.isEmpty() ? null : value;
        } catch (IOException e) {
            return null;
        }
    }
}
