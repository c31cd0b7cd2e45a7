/*
 * Static helpers that answer capability and identity questions about a paired wearable and the
 * host phone, and that store small per-device values. Wearable queries turn a device ID into its
 * status manager through ManagerUtils or WearableDeviceFactory, read the DeviceInfo snapshot it
 * holds, and look up entries in its feature map or app list; most of them return false or null
 * when a link is missing or the device is unsupported. Host checks instead ask the Android
 * PackageManager, SensorManager, TelephonyManager, Build fields or the file system. Stored values
 * go either to encrypted-context SharedPreferences keyed by device type or to per-device PrefUtils
 * files keyed by device ID, and several getters read back exactly the keys that matching setters
 * write.
 */
package com.samsung.android.hostmanager.status;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PMFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.CallForwardSetup;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.callforward.CallForwardParser;
import com.samsung.android.hostmanager.callforward.MultiSimCallForwardManager;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Final, with only static members and a log tag, so callers use it without creating instances; the
 * methods keep no state of their own and read device managers, preferences or the system on each
 * call.
 */
public final class StatusUtils {
    private static final String TAG = StatusUtils.class.getSimpleName();

    /**
     * Follows device manager, then status manager, then wearable DeviceInfo, and stops with null
     * at the first missing link; an unsupported device ID is caught and also gives null. The
     * preference helpers below build their keys from this result, so a null here makes them log
     * and skip their read or write.
     */
    public static String getDeviceType(String deviceID) {
        String deviceType = null;
        try {
            DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceID);
            IStatusManager statusManager = null;
            DeviceInfo deviceInfo = null;

            if (deviceManager != null) {
                statusManager = deviceManager.getStatusManager();

                if (statusManager != null) {
                    deviceInfo = statusManager.getWearableStatus();
                }
            }

            if (deviceInfo != null) {
                deviceType = deviceInfo.getDeviceType();
            } else {
                Log.e(TAG, "ST::StatusUtils::getDeviceType::deviceInfo is null");
            }
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "ST::StatusUtils::getDeviceType::deviceType = " + deviceType);
        return deviceType;
    }

    /**
     * Runs the same chain as getDeviceType but does not check each step for null; the only
     * exception it turns into a null result is DeviceNotSupportedException. Callers get the whole
     * wearable snapshot rather than a single field.
     */
    public static DeviceInfo getDeviceInfo(String deviceID) {
        Log.i(TAG, "ST::StatusUtils::getDeviceInfo()::deviceID = " + deviceID);
        DeviceInfo deviceInfo = null;

        try {
            deviceInfo = WearableDeviceFactory.getInstance().getDeviceManager(deviceID).getStatusManager().getWearableStatus();
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "ST::StatusUtils::getDeviceInfo::deviceType = " + deviceInfo);
        return deviceInfo;
    }

    /**
     * True when any app in the wearable's reported app list has a package name equal to
     * packageName, ignoring case; for example "Com.Example.App" matches "com.example.app". Null
     * entries and null names are skipped. An unsupported device, a missing snapshot or a missing
     * list all give false, and a null packageName never matches because equalsIgnoreCase returns
     * false for null.
     */
    public static boolean isSupportAppPackageWearable(String deviceID, String packageName) {
        boolean ret = false;
        Log.d(TAG, "ST::StatusUtils::isSupportAppPackageWearable()::deviceID = " + deviceID + " packageName = " + packageName);

        IStatusManager statusManager = null;
        try {
            statusManager = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (statusManager != null) {
            DeviceInfo deviceInfo = statusManager.getWearableStatus();

            if (deviceInfo != null) {
                ArrayList<AppInfo> appInfoList = deviceInfo.getAppInfoList();

                if (appInfoList != null) {
                    for (AppInfo appInfo : appInfoList) {
                        if (appInfo != null) {
                            String tmpPackageName = appInfo.getPackageName();
                            // The break stops at the first match, so duplicate entries for one
                            // package make no difference to the result.
                            if (tmpPackageName != null && tmpPackageName.equalsIgnoreCase(packageName)) {
                                ret = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                Log.e(TAG, "ST::StatusUtils::isSupportAppPackageWearable::deviceInfo = null");
            }
        }

        Log.d(TAG, "ST::StatusUtils::isSupportAppPackageWearable::ret = " + ret);

        return ret;
    }

    /**
     * Reads the wearable's feature map and returns true only for a value equal to "true" ignoring
     * case. An absent key, any other string, a missing snapshot or an unsupported device all give
     * false; for example a stored "TRUE" gives true, while "1" or "yes" gives false.
     */
    public static boolean isSupportFeatureWearable(String deviceID, String feature) {
        boolean ret = false;
        IStatusManager statusManager = null;

        try {
            statusManager = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (statusManager != null) {
            DeviceInfo deviceInfo = statusManager.getWearableStatus();
            String value = null;

            if (deviceInfo != null) {
                HashMap<String, String> deviceFeature = deviceInfo.getDeviceFeature();

                if (deviceFeature != null) {
                    Log.d(TAG, "ST::StatusUtils::isSupportFeatureWearable() the value is ..." + deviceFeature.get(feature));
                    value = deviceFeature.get(feature);
                    // Querying the widgets feature has a side effect: when its value is true, the
                    // host manager is told to update the widgets menu, so this method is not a
                    // pure read for that key. The argument passed is always true here, because the
                    // condition already required it.
                    if (("support.widgets".equalsIgnoreCase(feature)) && (!TextUtils.isEmpty(value)) && value.equalsIgnoreCase("true")) {
                        IUHostManager.getInstance().sendUpdateForWidgetsMenu(value.equalsIgnoreCase("true"));
                    }
                }
            } else {
                Log.e(TAG, "ST::StatusUtils::isSupportFeatureWearable::feature=[" + feature + "] deviceInfo is null");
            }

            if (value != null) {
                ret = value.equalsIgnoreCase("true");
            }
        }
        return ret;
    }

    /**
     * Compares with the current value through isSupportFeatureWearable first, so a request that
     * matches the stored state returns without contacting the status manager. That check treats a
     * missing feature as false, so a request to set an absent feature to false is also skipped.
     */
    public static void changeWearableDeviceFeature(String deviceId, String feature, boolean value) {
        boolean currentFeatureValue = isSupportFeatureWearable(deviceId, feature);

        if (currentFeatureValue == value) {
            Log.e(TAG, "ST::changeWearableDeviceFeature()::feature is already set(" + feature + "), value(" + value + ")");
            return;
        }

        // This null check runs after the comparison. A null feature reads as false there
        // (HashMap.get(null) finds nothing), so only a request for true reaches this branch.
        if (feature == null) {
            Log.e(TAG, "ST::changeWearableDeviceFeature()::feature is null");
        } else {
            try {
                ManagerUtils.getStatusManager(deviceId).changeWearableDeviceFeature(feature, value);
            } catch (DeviceNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the raw string stored for feature in the wearable's device feature map, the same map
     * that isSupportFeatureWearable reads, or null when the key, snapshot or manager is missing.
     * Unlike the boolean variant it does not interpret the value and has no widgets side effect.
     */
    public static String getReleasFeatureWearable(String deviceID, String feature) {
        Log.i(TAG, "ST::StatusUtils::getReleasFeatureWearable()::deviceID=[" + deviceID + "] feature=[" + feature + "]");
        String ret = null;
        IStatusManager statusManager = null;

        try {
            statusManager = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (statusManager != null) {
            DeviceInfo deviceInfo = statusManager.getWearableStatus();

            if (deviceInfo != null) {
                HashMap<String, String> releaseFeature = deviceInfo.getDeviceFeature();
                if (releaseFeature != null) {
                    ret = releaseFeature.get(feature);
                }
            } else {
                Log.e(TAG, "ST::StatusUtils::getReleasFeatureWearable::deviceInfo is null");
            }
        }

        Log.d(TAG, "ST::StatusUtils::getReleasFeatureWearable::feature=[" + feature + "] value=[" + ret + "]");

        return ret;
    }

    /**
     * Scans each app's features map. Each key starting with requiredPackage or RequiredPackage
     * names an inner map, and the entry in that inner map under the same key holds a package name.
     * Returns true at the first exact, case-sensitive match with packageName. hasWearableStatus is
     * checked before getWearableStatus, so a manager without a snapshot goes straight to false.
     */
    public static boolean isRequiredPacakgeWearable(String deviceID, String packageName) {
        Log.i(TAG, "ST::StatusUtils::isRequiredPacakgeWearable()::deviceID=[" + deviceID + "] packageName=[" + packageName + "]");
        IStatusManager statusManager = null;

        try {
            statusManager = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (statusManager != null && statusManager.hasWearableStatus()) {
            // A null deviceID gives false even when a manager and a snapshot exist.
            if (deviceID == null) {
                Log.e(TAG, "ST::StatusUtils::isRequiredPacakgeWearable:: deviceID is null");
            } else {
                DeviceInfo deviceInfo = statusManager.getWearableStatus();

                Log.i(TAG, "ST::StatusUtils::isRequiredPacakgeWearable:: Start to check RequiredPackage");
                if (deviceInfo == null) {
                    Log.e(TAG, "ST::StatusUtils::isRequiredPacakgeWearable:: deviceInfo is null");
                } else {
                    // Example: an app with features {requiredPackage1 -> {requiredPackage1 ->
                    // "a.b"}} and packageName "a.b" returns true; a key such as feature1 is
                    // ignored by this scan. The app list and the features maps are read through
                    // their getters with no null checks.
                    int appInfoSize = deviceInfo.getAppInfoList().size();
                    for (int appInfoIndex = 0; appInfoIndex < appInfoSize; appInfoIndex++) {
                        Set<String> keys = deviceInfo.getAppInfoList().get(appInfoIndex).getFeatures().keySet();
                        for (String key : keys) {
                            if (key.startsWith("requiredPackage")
                                    || key.startsWith("RequiredPackage")) {
                                String values = deviceInfo.getAppInfoList().get(appInfoIndex).getFeatures().get(key).get(key);
                                Log.i(TAG, "ST::StatusUtils::isRequiredPacakgeWearable:: Checking list of RequiredPackage=[" + values + "]");

                                if (packageName != null && packageName.equals(values)) {
                                    Log.d(TAG, "ST::StatusUtils::isRequiredPacakgeWearable:: packageName=[" + packageName + "] ret=true");
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        Log.d(TAG, "ST::StatusUtils::isRequiredPacakgeWearable::packageName=[" + packageName + "] ret=false");
        return false;
    }

    /**
     * True when an app in the wearable list has exactly packageName (case-sensitive equals) and
     * its preloaded text equals "true" ignoring case. When the name matches but the flag has
     * another value the scan continues, so a later duplicate entry marked preloaded still gives
     * true. A missing manager, a missing snapshot or a null deviceID give false.
     */
    public static boolean isPreloadedPackageWearable(String deviceID, String packageName) {
        Log.i(TAG, "ST::StatusUtils::isPreloadedPackageWearable()::deviceID=[" + deviceID + "] packageName=[" + packageName + "]");
        IStatusManager statusManager = null;

        try {
            statusManager = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (statusManager != null && statusManager.hasWearableStatus()) {
            if (deviceID == null) {
                Log.e(TAG, "ST::StatusUtils::isPreloadedPackageWearable:: deviceID is null");
            } else {
                DeviceInfo deviceInfo = statusManager.getWearableStatus();

                Log.i(TAG, "ST::StatusUtils::isPreloadedPackageWearable:: Start to check PreloadedPackage");
                if (deviceInfo == null) {
                    Log.e(TAG, "ST::StatusUtils::isPreloadedPackageWearable:: deviceInfo is null");
                } else {
                    int appInfoSize = deviceInfo.getAppInfoList().size();
                    for (int appInfoIndex = 0; appInfoIndex < appInfoSize; appInfoIndex++) {
                        if (deviceInfo.getAppInfoList().get(appInfoIndex).getPackageName().equals(packageName)) {
                            Log.d(TAG, "ST::StatusUtils::isPreloadedPackageWearable:: package detected");
                            if (deviceInfo.getAppInfoList().get(appInfoIndex).getPreloaded().equalsIgnoreCase("true")) {
                                Log.d(TAG, "ST::StatusUtils::isPreloadedPackageWearable::packageName=[" + packageName + "] ret=true");
                                return true;
                            }
                        }
                    }
                }
            }
        }

        Log.d(TAG, "ST::StatusUtils::isPreloadedPacakgeWearable::packageName=[" + packageName + "] ret=false");
        return false;
    }

    /**
     * Same lookup as isSupportFeatureWearable, but against the host-side DeviceInfo that the
     * status manager keeps for this device, and with no widgets side effect. Only a value equal to
     * "true" ignoring case returns true; a missing key logs an error and gives false.
     */
    public static boolean isSupportFeatureHost(String deviceID, String feature) {
        Log.i(TAG, "ST::StatusUtils::isSupportFeatureHost()::deviceID=[" + deviceID + "] feature=[" + feature + "]");
        String value = null;
        IStatusManager statusManager = null;

        try {
            statusManager = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (statusManager != null) {
            DeviceInfo deviceInfo = statusManager.getHostStatus();

            if (deviceInfo != null) {
                HashMap<String, String> deviceFeature = deviceInfo.getDeviceFeature();

                if (deviceFeature != null) {
                    value = deviceFeature.get(feature);
                }
            } else {
                Log.e(TAG, "ST::StatusUtils::isSupportFeatureHost::deviceInfo is null");
            }
        }

        Log.d(TAG, "ST::StatusUtils::isSupportFeatureHost::feature=[" + feature + "] value=[" + value + "]");

        if (value != null) {
            return value.equalsIgnoreCase("true");
        } else {
            Log.e(TAG, "ST::StatusUtils::isSupportFeatureHost value is null");
            return false;
        }
    }

    /**
     * Returns the wearable's phonenumber feature only when its voicecall feature is "true"
     * ignoring case. Otherwise, or when any lookup fails, it returns null. The result is logged
     * through CommonUtils.printPhoneNumber rather than through Log directly.
     */
    public static String gearWearableNumberFromXML(String deviceID) {
        String ret = null;
        IStatusManager statusManager = null;

        try {
            statusManager = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (statusManager != null) {
            DeviceInfo deviceInfo = statusManager.getWearableStatus();

            if (deviceInfo != null) {
                HashMap<String, String> deviceFeature = deviceInfo.getDeviceFeature();

                if (deviceFeature != null && "true".equalsIgnoreCase(deviceFeature.get("voicecall"))) {
                    ret = deviceFeature.get("phonenumber");
                }
            }
        }
        CommonUtils.printPhoneNumber(TAG, "gearWearableNumberFromXML()", ret);
        return ret;
    }

    /**
     * Searches app feature entries whose keys start with feature. Each such inner map holds an id
     * entry and a value stored under the outer key itself, and the first entry whose id equals
     * appFeatureID ignoring case supplies the result. Example: {feature2 -> {id -> "x", feature2
     * -> "on"}} with appFeatureID "X" gives "on"; when nothing matches the result is null.
     */
    public static String getAppFeatureWearable(String deviceId, String appFeatureID) {
        Log.i(TAG, "ST::StatusUtils::getAppFeatureWearable()::deviceID=[" + deviceId + "] feature=[" + appFeatureID + "]");
        IStatusManager statusManager = null;
        String ret = null;

        try {
            statusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (statusManager != null) {
            DeviceInfo deviceInfo = statusManager.getWearableStatus();
            if (deviceInfo != null) {
                ArrayList<AppInfo> appInfoList = deviceInfo.getAppInfoList();

                if (appInfoList != null) {
                    int appInfoSize = appInfoList.size();
                    for (int appInfoIndex = 0; appInfoIndex < appInfoSize; appInfoIndex++) {
                        Set<String> featureKeys = appInfoList.get(appInfoIndex).getFeatures().keySet();
                        for (String key : featureKeys) {
                            if (key.startsWith("feature")) {
                                Log.i(TAG, "ST::StatusUtils::getAppFeatureWearable::id=" + appInfoList.get(appInfoIndex).getFeatures().get(key).get("id") + " found");
                                // The id entry is dereferenced directly, so every inner map under
                                // a feature-prefixed key must carry an id.
                                if ((appInfoList.get(appInfoIndex).getFeatures().get(key).get("id")).equalsIgnoreCase(appFeatureID)) {
                                    ret = appInfoList.get(appInfoIndex).getFeatures().get(key).get(key);
                                    Log.i(TAG, "ST::StatusUtils::getAppFeatureWearable::ret=" + ret);
                                    // Leaves only the key loop; the ret check below then ends the
                                    // app loop too.
                                    break;
                                }
                            }
                        }
                        // Without this check the outer loop would go on, and a later app's
                        // matching feature could overwrite ret. A matched entry whose stored value
                        // is null leaves ret null, so the search carries on into later apps.
                        if (ret != null) {
                            break;
                        }
                    }
                }
            } else {
                Log.e(TAG, "ST::StatusUtils::getAppFeatureWearable::deviceInfo is null");
            }
        }
        Log.d(TAG, "ST::StatusUtils::getAppFeatureWearable::appFeatureID=[" + appFeatureID + "] value=[" + ret + "]");
        return ret;
    }

    /**
     * Returns the platform version string from the wearable snapshot. The fallback when the
     * manager or snapshot is unavailable is an empty string rather than null.
     */
    public static String getGearOSVersion(String deviceID) {
        Log.d(TAG, "getGearOSVersion()");

        IStatusManager statusManager = null;

        try {
            statusManager = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (statusManager != null) {
            DeviceInfo deviceInfo = statusManager.getWearableStatus();

            if (deviceInfo != null) {
                return deviceInfo.getDevicePlatformVersion();
            } else {
                Log.e(TAG, "getGearOSVersion::deviceInfo is null");
            }
        }
        return "";

    }

    /**
     * Builds a composite model string from the host model name and the wearable model. The result
     * is host + "_" + wearable model, or the host alone when the wearable model is null or empty,
     * or empty when the host model is empty. One specific wearable model, on a platform matched
     * ignoring case, gets a fixed suffix instead of its own name. Example: host "H1" and wearable
     * "W2" give "H1_W2".
     */
    public static String getGearFakeModel(String platform, String modelFromSystemProperty) {
        Log.d(TAG, "getGearFakeModel()2");
        String model = "";
        String devicePlatform = platform;
        String gearModel = modelFromSystemProperty;

        String HostModel = SharedCommonUtils.getModelName();
        Log.d(TAG, "Host model name: " + HostModel);
        if (!HostModel.isEmpty()) {
            if ("SM-V700".equals(gearModel) && "tizen".equalsIgnoreCase(devicePlatform)) {
                model = HostModel + "_SM-V700T";
            } else if (gearModel == null || gearModel.isEmpty()) {
                Log.d(TAG, "getGearFakeModel::gearModel is null or empty");
                model = HostModel;
            } else {
                model = HostModel + "_" + gearModel;
            }
        }
        Log.d(TAG, "getGearFakeModel()-->FakeModel: " + model);
        return model;
    }

    /**
     * Same composition as the two-argument overload. Here the platform comes from the wearable
     * snapshot, and stays empty when the snapshot is unavailable. The wearable model comes from
     * the MODELNAME entry of this device's bnr_wearableinfoforsamsungapps preference file.
     */
    public static String getGearFakeModel(String deviceID) {
        Log.d(TAG, "getGearFakeModel()");
        String model = "";
        IStatusManager statusManager = null;
        String devicePlatform = "";
        try {
            statusManager = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (statusManager != null) {
            DeviceInfo deviceInfo = statusManager.getWearableStatus();

            if (deviceInfo != null) {
                devicePlatform = deviceInfo.getDevicePlatform();
            } else {
                Log.e(TAG, "getGearFakeModel::deviceInfo is null");
            }
        }
        String gearModel = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "bnr_wearableinfoforsamsungapps", "MODELNAME");
        String HostModel = SharedCommonUtils.getModelName();
        Log.d(TAG, "Host model name: " + HostModel);
        if (!HostModel.isEmpty()) {
            if ("SM-V700".equals(gearModel) && "tizen".equalsIgnoreCase(devicePlatform)) {
                model = HostModel + "_SM-V700T";
            } else if (gearModel == null || gearModel.isEmpty()) {
                Log.d(TAG, "getGearFakeModel::gearModel is null or empty");
                model = HostModel;
            } else {
                model = HostModel + "_" + gearModel;
            }
        }
        Log.d(TAG, "getGearFakeModel()-->FakeModel: " + model);
        return model;
    }

    /**
     * Stores the timestamp in the hmStatus_timestamp preferences under "<deviceType>_timestamp".
     * The key uses the type rather than the ID, so devices of the same type share one entry.
     * Nothing is written when the type cannot be resolved, and apply() updates memory at once and
     * writes to disk in the background.
     */
    public static void putTimeStampFromPref(String deviceID, String timestamp) {
        Log.d(TAG, "ST::putTimeStampFromPref TIMESTAMP PUT!!::" + timestamp);
        String deviceType = getDeviceType(deviceID);
        SharedPreferences preferences = null;
        SharedPreferences.Editor editor = null;
        if (deviceType != null) {
            preferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("hmStatus_timestamp", Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(deviceType + "_timestamp", timestamp);
            editor.apply();
        } else {
            Log.e(TAG, "ST::deviceType is null");
        }
    }

    /**
     * Writes to hmStatus_property under "<deviceType>_gmVer", the key that getGMVerPref reads
     * back; a null type skips the write.
     */
    public static void putGMVerPref(String deviceID, String GMVer) {
        Log.d(TAG, "ST::putGMVerPref::" + GMVer);
        String deviceType = getDeviceType(deviceID);
        SharedPreferences preferences = null;
        SharedPreferences.Editor editor = null;
        if (deviceType != null) {
            preferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("hmStatus_property", Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(deviceType + "_gmVer", GMVer);
            editor.apply();
        } else {
            Log.e(TAG, "ST::deviceType is null");
        }
    }

    /**
     * Gives three kinds of result: the stored text; an empty string when the type resolves but
     * nothing was stored; and null when the device type cannot be resolved. Callers must therefore
     * handle both empty and null.
     */
    public static String getGMVerPref(String deviceID) {
        String gmVer = null;
        SharedPreferences preferences = null;
        String deviceType = getDeviceType(deviceID);
        if (deviceType != null) {
            preferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("hmStatus_property", Context.MODE_PRIVATE);
            gmVer = preferences.getString(deviceType + "_gmVer", "");
        } else {
            Log.e(TAG, "ST::deviceType is null");
        }
        return gmVer;
    }

    /**
     * Combines two host signals: whether the FEATURE_TELEPHONY system feature exists, and voice
     * capability. Voice capability comes from the system-property helper on devices passing
     * isSamsungDevice and from the TelephonyManager phone type elsewhere. Phones need both
     * signals. Tablets passing isSamsungDevice need only voice capability, and other tablets need
     * both; for example such a tablet without FEATURE_TELEPHONY but voice capable returns true.
     */
    public static boolean supportTelephony(Context context) {
        boolean returnType = false;
        boolean supportVoiceCall = true;
        boolean supportFeatureTelephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        if (SharedCommonUtils.isSamsungDevice()) {
            supportVoiceCall = SystemPropertyFactory.getAndroidSystemProperty().isVoiceCapable(context);
        }else {
            // Any phone type other than PHONE_TYPE_NONE, such as GSM or CDMA, counts as voice
            // capable.
            int phoneType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
            supportVoiceCall = phoneType != TelephonyManager.PHONE_TYPE_NONE;
            Log.i(TAG, "ST::StatusUtils::supportTelephony::supportVoiceCall others " + supportVoiceCall);
        }
        if (SharedCommonUtils.isTablet()) {
            if (SharedCommonUtils.isSamsungDevice()) {
                returnType = supportVoiceCall;
            } else {
                returnType = supportFeatureTelephony && supportVoiceCall;
            }
        } else {
            if (supportFeatureTelephony && supportVoiceCall) {
                returnType = true;
            }
        }
        Log.i(TAG, "ST::StatusUtils::supportTelephony::hasSystemFeatureTelephony " + supportFeatureTelephony + " supportVoiceCall " + supportVoiceCall);
        return returnType;
    }

    /**
     * Starts from whether FEATURE_TELEPHONY exists. On tablets passing isSamsungDevice it reports
     * instead whether the messaging package named by getMessagePackageName is installed. The
     * install check runs on every call, including when its result is not used.
     */
    public static boolean supportMessaging(Context context) {
        boolean returnBoolean = false;

        boolean supportFeatureTelephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        boolean isExistMessagePackage = SharedCommonUtils.isInstalledApplication(context, getMessagePackageName(context));
        returnBoolean = supportFeatureTelephony;

        if (SharedCommonUtils.isTablet()) { //check message pkg existence for tablet
            if (SharedCommonUtils.isSamsungDevice()) {
                returnBoolean = isExistMessagePackage;
            }
        }

        Log.i(TAG, "ST::StatusUtils::supportMessaging " + returnBoolean);

        return returnBoolean;
    }

    /**
     * Starts from com.android.mms and, only on devices passing isSamsungDevice, asks the
     * floating-feature config for a package name. The configured name is kept only if the
     * PackageManager finds it installed. A missing package, or any exception while reading the
     * config, falls back to com.android.mms.
     */
    public static String getMessagePackageName(Context context) {
        String strMsgPkgName = "com.android.mms";
        if (SharedCommonUtils.isSamsungDevice()) {
            try {
                Log.d(TAG, "getMessagePackageName");
                strMsgPkgName = FloatingFeatureFactory.get().getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME", "com.android.mms");
                // A configured value equal to the default needs no install check, so the method
                // returns early.
                if ("com.android.mms".equals(strMsgPkgName)) { // !!M OS
                    Log.d(TAG, "getMessagePackageName M OS ");
                    return "com.android.mms";
                }

                try {
                    Log.d(TAG, "getMessagePackageName N OS ");
                    // Called only for the NameNotFoundException it may throw; the returned
                    // PackageInfo is discarded.
                    context.getPackageManager().getPackageInfo(strMsgPkgName, 0); // !!N OS
                } catch (PackageManager.NameNotFoundException e) {
                    strMsgPkgName = "com.android.mms"; // !!M OS
                }
            } catch (Exception e) {
                strMsgPkgName = "com.android.mms";  //default 'com.android.mms' on any exception
                e.printStackTrace();

            }
        }
        return strMsgPkgName;
    }

    /**
     * False unless the device passes isSamsungDevice and has accelerometer, gyroscope and
     * proximity sensors. It is then also false when the accelerometer name contains either of the
     * two listed sensor model strings, on tablets, or when both the folder-type and dual-LCD
     * package features are present. Otherwise it returns true.
     */
    public static boolean supportSmartRelay(Context context) {
        String TMP_DEVICE_MODEL_1 = "MPU-6050";
        String TMP_DEVICE_MODEL_2 = "LSM330";
        if (!SharedCommonUtils.isSamsungDevice()) {
            return false;
        }
        SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            Log.i(TAG, "ST::StatusUtils::supportSmartRelay::ACCELEROMETER sensor is null");
            return false;
        } else if (mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) == null) {
            Log.i(TAG, "ST::StatusUtils::supportSmartRelay::GYROSCOPE sensor is null");
            return false;
        } else if (mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) == null) {
            Log.i(TAG, "ST::StatusUtils::supportSmartRelay::PROXIMITY sensor is null");
            return false;
        } else {
            Sensor mAccelerometer = null;
            String sensorName = null;
            boolean containSensor1 = false, containSensor2 = false;

            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometer != null) {
                sensorName = mAccelerometer.getName();
            } else {
                Log.i(TAG, "ST::StatusUtils::supportSmartRelay::accelerometerSensor is null");
            }
            // The second model string is checked only when the first is absent; a match on either
            // one alone turns the feature off.
            if (sensorName != null) {
                containSensor1 = sensorName.contains(TMP_DEVICE_MODEL_1);
                if (containSensor1 == false) {
                    containSensor2 = sensorName.contains(TMP_DEVICE_MODEL_2);
                }
            }
            Log.d(TAG, "ST::StatusUtils::supportSmartRelay::accelerometerSensor.getName() = " + sensorName);

            if (containSensor1 || containSensor2) {
                Log.d(TAG, "ST::StatusUtils::supportSmartRelay::accelerometerSensor name contained true so will return false");
                return false;
            } else {
                if (SharedCommonUtils.isTablet()) {
                    Log.d(TAG, "ST::StatusUtils::supportSmartRelay::this is tablet model, so will return false");
                    return false;
                } else if (!SharedCommonUtils.isSamsungDevice()) {
                    Log.d(TAG, "ST::StatusUtils::supportSmartRelay::this is not samsung device , so will return false");
                    return false;
                } else if (Boolean.valueOf(context.getPackageManager().hasSystemFeature(PMFeatureFactory.get().FEATURE_FOLDER_TYPE()) &&
                        context.getPackageManager().hasSystemFeature(PMFeatureFactory.get().FEATURE_DUAL_LCD()))) {
                    Log.d(TAG, "ST::StatusUtils::supportSmartRelay::this is folder type device , so will return false");
                    return false;
                } else {
                    return true;
                }
            }
        }
    }


    /**
     * Finds a shared data root by cutting this app's encrypted files path just before the first
     * occurrence of the app's package name. It then checks whether a directory belonging to
     * another package exists under that root. Example: /data/user/0/<pkg>/files becomes
     * /data/user/0/, and the literal package-and-directory suffix is appended to it.
     */
    public static boolean supportSwiftKey(Context context) {
        File mSipServiceDir = null;
        String encSipApkPath = FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath();
        // The package name must appear in the path: if indexOf returns -1, substring throws
        // StringIndexOutOfBoundsException.
        String mFilesDir = encSipApkPath.substring(0, encSipApkPath.indexOf(HMApplication.getAppContext().getPackageName()));
        mSipServiceDir = new File(mFilesDir + "com.sec.android.inputmethod/app_SwiftKey");

        if (mSipServiceDir.exists()) {
            Log.d(TAG, "ST::StatusUtils::supportSwiftKey::WordsTransfer: sipDir exists");
            return true;
        } else {
            Log.d(TAG, "ST::StatusUtils::isSupportSwiftKey::WordsTransfer: sipDir NOT exists, sipDir=" + mSipServiceDir);
            return false;
        }
    }

    /**
     * True only when all of these hold: the wearable does not report support.safety.solis as true;
     * the build manufacturer matches the literal ignoring case; at least one of three receiver
     * probes finds a receiver guarded by the expected permission; and the package named in the
     * call is enabled. The probes are joined with short-circuit OR, so a later probe runs only
     * when the earlier ones fail.
     */
    public static boolean usingSafetyAssistance(Context context, String deviceID) {
        if (!isSupportFeatureWearable(deviceID, "support.safety.solis")) {
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                if ((isSafetyAssistanceReceiverRegisteredGrant(context) ||
                        isSafetyAssistanceReceiverRegistered(context) ||
                        isSafetyAssistanceReceiverRegisteredGrantNOS(context))
                        && isPackageEnabled(context, "com.sec.android.app.safetyassurance")) {
                    Log.d(TAG, "ST::StatusUtils::usingSafetyAssistance true");
                    return true;
                } else {
                    Log.d(TAG, "ST::StatusUtils::usingSafetyAssistance false for for samsung");
                }
            } else {
                Log.d(TAG, "ST::StatusUtils::usingSafetyAssistance false for non-samsung");
            }
        }
        return false;
    }

    /**
     * Returns the literal release name when the wearable's release.version feature equals it
     * ignoring case, and "unknown" otherwise, including when the feature is missing.
     */
    public static String checkGearReleaseVersion(Context context, String deviceID) {
        Log.d(TAG, "ST::StatusUtils::checkGearReleaseVersion");
        String value = "unknown";

        // The first read guards the second against null; each read repeats the full status-manager
        // lookup.
        if (getReleasFeatureWearable(deviceID, "release.version") != null && getReleasFeatureWearable(deviceID, "release.version").equalsIgnoreCase("solis")) {
            return "solis";
        }

        return value;
    }

    /**
     * Queries broadcast receivers for the package-scoped granted trigger action with the granted
     * MIME type. Returns true if any resolved receiver declares exactly the PRIVATE_GRANTED
     * permission. The only difference from isSafetyAssistanceReceiverRegisteredGrant is the action
     * prefix.
     */
    private static boolean isSafetyAssistanceReceiverRegisteredGrantNOS(Context context) {
        boolean ret = false;
        Intent intent = new Intent();

        intent.setAction("com.sec.android.app.safetyassurance.action.SAFETY_MESSAGE_TRIGGER_WITH_MEDIA_GRANTED");
        intent.setType("emergencymessage/granted/URI");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
        if (receivers != null) {
            if (receivers.size() > 0) {
                for (ResolveInfo info : receivers) {
                    ActivityInfo activity = info.activityInfo;
                    if (activity != null) {
                        String permission = "com.sec.android.app.safetyassurance.permission.PRIVATE_GRANTED";
                        // A receiver with no permission is handled because equals returns false
                        // for null. The loop goes on after a match, but ret never goes back to
                        // false.
                        if (permission.equals(activity.permission)) {
                            ret = true;
                        }
                    }
                }
            }
        }
        Log.i(TAG, "ST::StatusUtils::isSafetyAssistanceReceiverRegisteredGrantNOS " + ret);
        return ret;
    }

    /**
     * Same probe, using the android.intent.action form of the granted trigger action; it also
     * requires the PRIVATE_GRANTED permission.
     */
    private static boolean isSafetyAssistanceReceiverRegisteredGrant(Context context) {
        boolean ret = false;
        Intent intent = new Intent();

        intent.setAction("android.intent.action.SAFETY_MESSAGE_TRIGGER_WITH_MEDIA_GRANTED");
        intent.setType("emergencymessage/granted/URI");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
        if (receivers != null) {
            if (receivers.size() > 0) {
                for (ResolveInfo info : receivers) {
                    ActivityInfo activity = info.activityInfo;
                    if (activity != null) {
                        String permission = "com.sec.android.app.safetyassurance.permission.PRIVATE_GRANTED";
                        if (permission.equals(activity.permission)) {
                            ret = true;
                        }
                    }
                }
            }
        }
        Log.i(TAG, "ST::StatusUtils::isSafetyAssistanceReceiverRegisteredGrant " + ret);
        return ret;
    }

    /**
     * Probes the non-granted trigger action with the emergencymessage/URI type and looks for the
     * plain PRIVATE permission rather than the granted one.
     */
    private static boolean isSafetyAssistanceReceiverRegistered(Context context) {
        boolean ret = false;
        Intent intent = new Intent();

        intent.setAction("android.intent.action.SAFETY_MESSAGE_TRIGGER_WITH_MEDIA");
        intent.setType("emergencymessage/URI");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
        if (receivers != null) {
            if (receivers.size() > 0) {
                for (ResolveInfo info : receivers) {
                    ActivityInfo activity = info.activityInfo;
                    if (activity != null) {
                        String permission = "com.sec.android.app.safetyassurance.permission.PRIVATE";
                        if (permission.equals(activity.permission)) {
                            ret = true;
                        }
                    }
                }
            }
        }
        Log.i(TAG, "ST::StatusUtils::isSafetyAssistanceReceiverRegistered " + ret);
        return ret;
    }

    /**
     * Treats every enabled-setting value other than the two disabled states as enabled. That
     * includes COMPONENT_ENABLED_STATE_DEFAULT and DISABLED_UNTIL_USED, so a package left at its
     * manifest default counts as enabled. The PackageManager throws IllegalArgumentException for
     * an unknown package, and that maps to false.
     */
    public static boolean isPackageEnabled(Context context, String packageName) {
        try {
            int settingEnabled = context.getPackageManager().getApplicationEnabledSetting(packageName);
            if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED != settingEnabled && PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER != settingEnabled) {
                Log.v(TAG, "StatusUtils::isPackageEnabled::" + packageName + " is enabled");
                return true;
            } else {
                Log.v(TAG, "StatusUtils::isPackageEnabled::" + packageName + " is diabled");
                return false;
            }
        } catch (IllegalArgumentException e) {
            Log.v(TAG, "StatusUtils::isPackageEnabled::" + packageName + " is not installed");
            return false;
        }
    }

    /**
     * True when the app carries FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP, so an updated system app
     * still counts as preloaded. A package that is not installed gives false through the caught
     * NameNotFoundException.
     */
    public static boolean isPreloadedApplication(Context context, String packageName) {
        boolean ret = false;

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            if ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                ret = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return ret;
    }

    /**
     * Reads the line-1 number only when READ_PHONE_STATE is granted and a TelephonyManager exists.
     * A null or empty result is then turned into "unknown" by checkCorrectPhoneNumer, so the value
     * returned is never null.
     */
    public static String getPhoneNumber(Context context) {
        final String TAG_METHOD = "getPhoneNumber";
        Log.i(TAG, "StatusUtils::getPhoneNumber()");

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String strPhoneNumber = null;

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && tm != null) {
            strPhoneNumber = tm.getLine1Number();
        } else {
            Log.e(TAG, "telephonyManager is null");
        }
        CommonUtils.printPhoneNumber(TAG, TAG_METHOD + " before checking", strPhoneNumber);
        strPhoneNumber = checkCorrectPhoneNumer(strPhoneNumber);
        CommonUtils.printPhoneNumber(TAG, TAG_METHOD + " after checking", strPhoneNumber);

        boolean hasTwoSim = CommonUtils.hasTwoSim();
        Log.d(TAG, TAG_METHOD + "() - hasTwoSim : " + hasTwoSim);
        if (hasTwoSim) {
            if (CommonUtils.get2SimValue().equals("1")) {
                {
                    CommonUtils.printPhoneNumber(TAG, "SIM2 - " + TAG_METHOD + " before checking", strPhoneNumber);
                    String sim2PhoneNumber = checkCorrectPhoneNumer(null);
                    CommonUtils.printPhoneNumber(TAG, "SIM2 - " + TAG_METHOD + " after checking", strPhoneNumber);
                    strPhoneNumber = sim2PhoneNumber;
                }
            }
        }
        CommonUtils.printPhoneNumber(TAG, TAG_METHOD + " return", strPhoneNumber);
        return strPhoneNumber;
    }

    /**
     * Makes sure callers never see null or empty: TextUtils.isEmpty covers both, and those become
     * "unknown". Any other string, including whitespace only, passes through unchanged.
     */
    private static String checkCorrectPhoneNumer(String number) {
        String result = number;

        if (TextUtils.isEmpty(result)) {
            result = "unknown";
        }

        return result;
    }

    /**
     * The slot-1 and slot-2 type and number helpers all write to one per-device file,
     * gear_number_pref, under distinct keys, so the values for each SIM slot and each device stay
     * separate.
     */
    public static void updatePhoneTypeSim1Pref(String deviceID, String type) {
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "gear_number_pref", "phone_type_slot1", type);
        EsimLog.d(TAG, "updatePhoneTypeSim1Pref() - phoneType : " + type);
    }

    public static void updatePhoneTypeSim2Pref(String deviceID, String type) {
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "gear_number_pref", "phone_type_slot2", type);
        EsimLog.d(TAG, "updatePhoneTypeSim2Pref() - phoneType : " + type);
    }

    public static void updatePhoneNumberSim1Pref(String deviceID, String number) {
        final String TAG_METHOD = "updatePhoneNumberSim1Pref ends";
        Log.d(TAG, "updatePhoneNumberSim1Pref starts");
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "gear_number_pref", "phone_number_slot1", number);
        CommonUtils.printPhoneNumber(TAG, TAG_METHOD, number);
    }

    /**
     * Returns whatever PrefUtils gives for phone_number_slot1, as written by
     * updatePhoneNumberSim1Pref, without normalizing it.
     */
    public static String getPhoneNumberSim1Pref(String deviceID) {
        final String TAG_METHOD = "getPhoneNumberSim1Pref ends";
        String returnNumber = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "gear_number_pref", "phone_number_slot1");
        CommonUtils.printPhoneNumber(TAG, TAG_METHOD, returnNumber);
        return returnNumber;
    }

    public static void updatePhoneNumberSim2Pref(String deviceID, String number) {
        final String TAG_METHOD = "updatePhoneNumberSim2Pref ends";
        Log.d(TAG, "updatePhoneNumberSim2Pref starts");
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "gear_number_pref", "phone_number_slot2", number);
        CommonUtils.printPhoneNumber(TAG, TAG_METHOD, number);
    }

    /**
     * Slot-2 counterpart; it reads phone_number_slot2, the key that updatePhoneNumberSim2Pref
     * writes.
     */
    public static String getPhoneNumberSim2Pref(String deviceID) {
        final String TAG_METHOD = "getPhoneNumberSim2Pref ends";
        String returnNumber = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "gear_number_pref", "phone_number_slot2");
        CommonUtils.printPhoneNumber(TAG, TAG_METHOD, returnNumber);
        return returnNumber;
    }

    /**
     * Stores the int as its decimal string, because the file holds strings;
     * getCallForwardingStateSim1 parses it back.
     */
    public static void updateCallForwardingStateSim1(String deviceID, int value) {
        Log.d(TAG, "updateCallForwardingStateSim1() - state : " + value);
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "gear_number_pref", "cfwd_requested_pref", String.valueOf(value));
    }

    public static void updateCallForwardingStateSim2(String deviceID, int value) {
        Log.d(TAG, "updateCallForwardingStateSim2() - state : " + value);
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "gear_number_pref", "cfwd_requested_pref_sim2", String.valueOf(value));
    }

    /**
     * Returns -1 when nothing is stored (null or empty); otherwise parses the text, so "2" gives
     * 2. The stored text must be a decimal integer, as updateCallForwardingStateSim1 writes it, or
     * Integer.valueOf throws NumberFormatException.
     */
    public static int getCallForwardingStateSim1(Context context, String deviceID) {
        String value = PrefUtils.getPreferenceWithFilename(context, deviceID, "gear_number_pref", "cfwd_requested_pref");
        int returnValue = -1;
        returnValue = TextUtils.isEmpty(value) ? -1 : Integer.valueOf(value);

        return returnValue;
    }

    /**
     * Slot-2 counterpart; it reads cfwd_requested_pref_sim2 with the same -1 default and the same
     * parsing rule.
     */
    public static int getCallForwardingStateSim2(Context context, String deviceID) {
        String value = PrefUtils.getPreferenceWithFilename(context, deviceID, "gear_number_pref", "cfwd_requested_pref_sim2");
        int returnValue = -1;
        returnValue = TextUtils.isEmpty(value) ? -1 : Integer.valueOf(value);

        return returnValue;
    }

    /**
     * True only when the stored multisim_select_pref text equals "true" ignoring case; a missing
     * or empty value gives false.
     */
    public static boolean isMultiSimChecked(Context context, String deviceID) {
        Log.d(TAG, "isMultiSimChecked, deviceID [" + deviceID + "]");
        String value = PrefUtils.getPreferenceWithFilename(context, deviceID, "gear_number_pref", "multisim_select_pref");
        boolean returnValue = false;

        returnValue = TextUtils.isEmpty(value) ? false : value.equalsIgnoreCase("true");
        return returnValue;
    }

    /**
     * Stores the flag as the given text, so only a value reading "true" in any case counts as
     * checked later in isMultiSimChecked.
     */
    public static void setMultiSimChecked(Context context, String deviceID, String isMultiSim) {
        Log.d(TAG, "isMultiSimChecked, isMultiSim [" + isMultiSim + "]");
        PrefUtils.setPreferenceWithFilename(context, deviceID, "gear_number_pref", "multisim_select_pref", isMultiSim);
    }

    /**
     * Answers with the strings "true" or "false" rather than a boolean. Devices failing
     * isSamsungDevice get "false". Otherwise MCC 460 gives "false", and the SIM-1 call-forward
     * type decides, with SS or USSD (ignoring case) giving "true". Example: a non-dual host with
     * MCC 310 and type USSD returns "true".
     */
    public static String getSupportAutoCallforward(Context context) {
        Log.d(TAG, "getSupportAutoCallforward()");
        boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();

        if (!isSamsungDevice) {
            Log.d(TAG, "Phone is not Samsung device.");
            return "false";
        }

        CallForwardSetup callForwardSetup = CallForwardParser.getInstance().getCallForwardSetupSim1();
        // With no SIM-1 setup from the parser the type stays SS, so support is reported unless the
        // other checks rule it out.
        String cfType = "SS";
        if (callForwardSetup != null) {
            cfType = callForwardSetup.getCfType();
        }
        boolean isDualModel = MultiSimCallForwardManager.isDualModel();
        // Dual models never report auto call forwarding support
        boolean supportMultiSim = false;
        if (!isDualModel) {
            String MCC = SharedCommonUtils.getMCC(context);
            if ("460".equalsIgnoreCase(MCC)) {
                Log.d(TAG, "China model does not support auto call forwarding");
            } else if ("SS".equalsIgnoreCase(cfType) || "USSD".equalsIgnoreCase(cfType)) {
                supportMultiSim = true;
            }
        }
        return supportMultiSim ? "true" : "false";
    }

    /**
     * True only when the SIM-1 call-forward setup exists and its carrier string equals the literal
     * ignoring case; a missing setup logs and gives false.
     */
    public static boolean isSKTCarrier() {
        Log.d(TAG, "isSKTCarrier()");
        CallForwardSetup callForwardSetup = CallForwardParser.getInstance().getCallForwardSetupSim1();

        if (callForwardSetup != null) {
            if ("SKT".equalsIgnoreCase(callForwardSetup.getCarrier())) {
                return true;
            }
        } else {
            Log.d(TAG, "callForwardSetup is null. default set");
        }
        return false;
    }

    /**
     * Builds an absolute path of the form <encrypted files dir>/<address
     * path><deviceType>/<sourceFile>. Example: files dir "/f", address path "a/", type "T" and
     * source "x.xml" give "/f/a/T/x.xml". Returns null when the device type cannot be resolved, so
     * callers must check before opening the file.
     */
    public static String getDataFileDirAsType(Context context, String sourceFile, String deviceID) {
        String dataFileDir = null, deviceType = null;

        deviceType = getDeviceType(deviceID);
        if (deviceType == null) {
            Log.e(TAG, "getDataFileDir() deviceType is null... cannot get data file path!!");
            return null;
        } else {
            // No separator is added between the address path and the device type, so the value
            // from getAddressPath must end with its own separator.
            dataFileDir = FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator + CommonUtils.getAddressPath(context, true) + deviceType + File.separator + sourceFile;
        }

        Log.i(TAG, "getDataFileDirAsType() : " + dataFileDir);
        return dataFileDir;
    }

    /**
     * Reads DEFAULT_PD_CLASSNAME from the encrypted bnr_deviceinfo preferences and returns an
     * empty string when it is absent.
     */
    public static String getDefaultPDPressingClassName(Context context) {
        SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        return sharedPreferences.getString("DEFAULT_PD_CLASSNAME", "");
    }

    /**
     * True when either of two fixed system app paths exists on the host; both are checked on every
     * call.
     */
    public static boolean isMassModelEmail() {
        boolean isESS = false, isESS2 = false;

        File check1 = new File("/system/app/SecEmail_ESS");
        File check2 = new File("/system/priv-app/SecEmailProvider-mass");
        if (check1.exists()) {
            isESS = true;
        }

        if (check2.exists()) {
            isESS2 = true;
        }

        if (isESS || isESS2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hosts failing isSamsungDevice always get false. Otherwise, when the wearable reports
     * support.mass, sync is allowed unless isMassModelEmail finds its system paths; when it does
     * not report it, CommonUtils.isMassModel decides instead.
     */
    public static boolean supportEMailSync(String deviceID) {
        if (isSupportFeatureWearable(deviceID, "support.mass")) {
            if (SharedCommonUtils.isSamsungDevice()) {
                return (!isMassModelEmail());
            } else {
                return false;
            }
        } else {
            if (SharedCommonUtils.isSamsungDevice()) {
                return (!CommonUtils.isMassModel());
            } else {
                return false;
            }
        }
    }

    /**
     * True only when the wearable does not report support.mass and isSamsungATTMass matches the
     * host model.
     */
    public static boolean isNeedtoHandleATTMass(String deviceID) {
        boolean isNeed = false;
        if (!isSupportFeatureWearable(deviceID, "support.mass") && isSamsungATTMass()) {
            isNeed = true;
        } else {
            isNeed = false;
        }

        return isNeed;
    }

    /**
     * Removes the first occurrence of a fixed prefix from Build.MODEL, then checks whether the
     * rest contains any of three listed model strings. The check uses contains, so longer model
     * names that include one of them also match.
     */
    public static boolean isSamsungATTMass() {
        String modelName = android.os.Build.MODEL.replaceFirst("SAMSUNG-", "");
        if (modelName == null) {
            return false;
        }
        if (modelName.contains("SM-J320A") || modelName.contains("SM-J321AZ") || modelName.contains("SM-J320AZ")) {
            Log.d(TAG, "isSamsungATTMass : " + modelName);
            return true;
        }
        return false;
    }

    /**
     * Reports support for any context without consulting the system.
     */
    public static boolean supportSafetyAssistance(Context context) {
        return true;
    }
}
