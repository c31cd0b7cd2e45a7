/*
 * Keeps the phone-side records of apps installed on a connected wearable and supports the install,
 * update, backup and restore flows around them. Most records live in SharedPreferences opened
 * through the encryption context, and getPrefFile prefixes their file names with the id of the
 * currently connected device, so results depend on which device is connected at call time.
 * getAppType, gethPackageName and getPMSharedPreference check the same five category preference
 * files in the same order. Restore parses backed-up preference XML with parseSharedPrefXML, writes
 * it back with saveSharedPreference, and clears pending state when the newest backup directory
 * belongs to a different model. Other helpers compare widget versions, record pending installs by
 * request id, compress an app with its signature, and send refresh or sync requests to setup,
 * host-manager and JSON-sender singletons.
 */
package com.samsung.android.hostmanager.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.constant.PMConstant;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.core.FileManager;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PMUtils {
    private static final String TAG = "GPM::" + PMUtils.class.getSimpleName();

    /* backup-and-restore prefs of installed packages, stored per connected device */
    private static String[] PM_BNR_PREFS
            = new String[]{
            "bnr_installed_wgt_only_app",
            "bnr_installed_wgt_sign_data",
            "bnr_installed_clock_app",
            "bnr_installed_wapp_app",
            "bnr_installed_font_app",
            "bnr_installed_tts_app",
            "bnr_installed_ime_app",};

    /* prefs of pending package manager operations */
    private static String[] PM_PREFS = new String[]{"preapkinstall",
            "prepared_install_from_samsungapps",
            "update_fail_count",
            "dummy_apk_installed",
            "uninstall_from_where",
            "bside_uninstall_finish_checker",};

    /**
     * Maps install JSON to a numeric package type. When appcategory is present it decides the
     * result; otherwise an explicit packageType is used; otherwise only the isclock flag counts.
     * The numbers match those used by getAppType and manageSetup.
     */
    public static int getPackageType(final JSONObject json) {
        // The isclock value is cast and unboxed before anything else is checked, so whatever
        // JSONUtil.fromJSON yields for it must be a Boolean.
        boolean isWatchClockApp = (Boolean) (JSONUtil.fromJSON(json, "isclock"));
        String appcategory = (String) JSONUtil.fromJSON(json, "appcategory");

        // With appcategory present: IME gives 5, FONT gives 3, TTS gives 4, WATCH_APP falls
        // through to the final 2, and any other value gives 1 or 0 from the clock flag. For
        // example, {"appcategory":"WATCH_CLOCK","isclock":false} returns 1, and
        // {"appcategory":"OTHER","isclock":false} returns 0.
        if (json.has("appcategory")) {
            if ("IME".equals(appcategory)) {
                return 5;
            } else if ("FONT".equals(appcategory)) {
                return 3;
            } else if ("TTS".equals(appcategory)) {
                return 4;
            } else if (!"WATCH_APP".equals(appcategory)) {
                if ("WATCH_CLOCK".equals(appcategory)) {
                    // WATCH_CLOCK forces the clock result even when isclock is false in the JSON.
                    isWatchClockApp = true;
                }
                return isWatchClockApp ? 1 : 0;
            }
        } else {
            // Without appcategory, an explicit packageType is returned unchanged and takes
            // precedence over isclock.
            if (json.has("packageType")) {
                return (Integer) JSONUtil.fromJSON(json, "packageType");
            }
            if (isWatchClockApp) {
                return 1;
            }
        }

        // Reached for WATCH_APP, or when neither appcategory nor packageType is present and
        // isclock is false.
        return 2;
    }

    /**
     * Resolves the package manager of one device through the wearable device factory. Returns null
     * when the factory has no device manager for the id or throws, so every caller must check for
     * null, as removeWgtData, saveGearOSVersion and synchronizeWithSetupManagerFile do.
     */
    public static IPackageManager getPMInstance(final String deviceId) {
        IPackageManager packageMgr = null;

        try {
            DeviceManager deviceMgr = WearableDeviceFactory.getInstance()
                    .getDeviceManager(deviceId);

            if (deviceMgr != null) {
                packageMgr = deviceMgr.getPackageManager();
            }

        } catch (DeviceNotSupportedException deviceNotSupportedException) {
            deviceNotSupportedException.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageMgr;
    }

    /**
     * Deletes a directory tree depth first, then resets the connected device's widget sign-data
     * preference and removes the temporary widget file under the address path. All exceptions are
     * printed and swallowed, so a failure partway through leaves the later steps undone.
     */
    public static void deleteBackupFile(final String path) {
        try {
            File file = new File(path);
            // listFiles returns null for a plain file or an unreadable path; the loop is then
            // skipped and only the path itself is deleted below.
            File[] files = file.listFiles();
            if (null != files) {
                for (File f : files) {
                    if (f != null) {
                        if (f.isDirectory()) {
                            // Subdirectories are emptied recursively first, because File.delete
                            // removes a directory only when it is empty.
                            deleteBackupFile(f.getAbsolutePath());
                        } else {
                            f.delete();
                        }
                    }
                }
            }

            if (file.exists()) {
                // After the loop the directory should be empty, so this delete removes the
                // top-level path too. It is reached for a plain file as well.
                file.delete();
            }

            /* reset the wgt sign data pref */
            final SharedPreferences wgtOnlyPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_sign_data"),0);
            wgtOnlyPrefs.edit().clear().apply();

            /* Delete temp wgt file */
            File temp = new File(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator
                    + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) +
                    "temp`_file_to_install.wgt");
            if (temp.exists()) {
                temp.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether modelName matches the newest model directory under hmBackup. Each
     * subdirectory name is taken as a model name, and the one with the largest lastModified time
     * wins. The comparison ignores case. For example, with directories A at time 100 and B at time
     * 200, the argument "b" returns true and "A" returns false.
     */
    public static boolean isPreviousGearConsecutiveConnection(String modelName) {
        Log.d(TAG, "isPreviousGearConsecutiveConnection(" + modelName + ")");

        String path = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getPath() + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + "hmBackup";
        File backupDir = new File(path);
        File[] files = backupDir.listFiles();

        // Stays empty when the backup directory is missing or has no subdirectories, so a null
        // modelName then returns false.
        String previousConnectedDeviceModelName = "";
        if (files != null) {
            // Starting at 0 means a directory reporting lastModified 0, which File returns on
            // error, is never chosen.
            long backupTime = 0;
            for (File file : files) {
                if (file.isDirectory()) {
                    String dirName = file.getName();
                    long lastModifiedTime = file.lastModified();
                    Log.d(TAG, "isPreviousGearConsecutiveConnection(), For model name = " + dirName
                            + ", Modified time (in milli seconds) = " + lastModifiedTime);
                    // The comparison is strict, so on equal times the first directory listed wins.
                    // listFiles gives no ordering guarantee.
                    if (lastModifiedTime > backupTime) {
                        previousConnectedDeviceModelName = dirName;
                        backupTime = lastModifiedTime;
                    }
                }
            }
        }

        /* the most recently modified backup directory belongs to the previously connected model */
        if (previousConnectedDeviceModelName.equalsIgnoreCase(modelName)) {
            return true;
        } else {
            return false;
        }


    }

    /**
     * reset backup-and-restore SharedPreferences of installed packages
     *
     */
    public static void clearBnRPref() {
        // Every name passes through getPrefFile, so only the currently connected device's prefixed
        // files are cleared.
        for (int i = 0; i < PM_BNR_PREFS.length; i++) {
            FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile(PM_BNR_PREFS[i]),0).edit().clear().apply();
        }
    }

    /**
     * reset SharedPreferences of pending package manager operations
     *
     */
    public static void clearPMPref() {
        // Unlike clearBnRPref, these names are not prefixed by device id, so the files are shared
        // by all devices.
        for (int i = 0; i < PM_PREFS.length; i++) {
            FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PM_PREFS[i],
                    Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    /**
     * Returns the category type of packageName. The package name is a key in the category
     * preferences, and the first file that holds it decides the type, in this order: clock 1, app
     * 2, font 3, TTS 4, IME 5. If none holds it, the stored int packageName_packageType from the
     * widget-only preferences is used, defaulting to 0. For example, a package present only in the
     * font file returns 3.
     */
    public static int getAppType(final String packageName) {
        final SharedPreferences watchclkPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"),0);
        final SharedPreferences wappsPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"),0);
        final SharedPreferences fontsPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_font_app"),0);
        final SharedPreferences ttsPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"),0);
        final SharedPreferences imePrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_ime_app"),0);

        // The default "empty" marks a missing key, so a key actually stored with the value "empty"
        // is treated as absent too.
        final String clock_pkg_name = watchclkPrefs.getString(packageName, "empty");
        final String wapp_pkg_name = wappsPrefs.getString(packageName, "empty");
        final String fonts_pkg_name = fontsPrefs.getString(packageName, "empty");
        final String tts_pkg_name = ttsPrefs.getString(packageName, "empty");
        final String ime_pkg_name = imePrefs.getString(packageName, "empty");

        // Remains 0 only when none of the five category files holds the package.
        int type = 0;

        if (!clock_pkg_name.equals("empty")) {
            type = 1;
        } else if (!wapp_pkg_name.equals("empty")) {
            type = 2;
        } else if (!fonts_pkg_name.equals("empty")) {
            type = 3;
        } else if (!tts_pkg_name.equals("empty")) {
            type = 4;
        } else if (!ime_pkg_name.equals("empty")) {
            type = 5;
        }

        Log.d(TAG, "getAppType() :" + type);
        if (type == 0) {
            final SharedPreferences wgtOnlyPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(
                    PMUtils.getPrefFile("bnr_installed_wgt_only_app"),0);
            // The key is built as packageName + "_packageType", for example "a.b_packageType".
            type = wgtOnlyPrefs.getInt(packageName + "_" + "packageType", 0);
        }
        return type;
    }

    /**
     * Probes the same five files in the same order as getAppType, but returns the string stored
     * under packageName in the first file that has it. When none has it, the result is the
     * sentinel "empty", not null, so callers must compare against that literal.
     */
    public static String gethPackageName(final String packageName) {

        final SharedPreferences watchclkPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"),0);
        final SharedPreferences wappsPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"),0);
        final SharedPreferences fontsPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_font_app"),0);
        final SharedPreferences ttsPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"),0);
        final SharedPreferences imePrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_ime_app"),0);

        final String clock_pkg_name = watchclkPrefs.getString(packageName, "empty");
        final String wapp_pkg_name = wappsPrefs.getString(packageName, "empty");
        final String fonts_pkg_name = fontsPrefs.getString(packageName, "empty");
        final String tts_pkg_name = ttsPrefs.getString(packageName, "empty");
        final String ime_pkg_name = imePrefs.getString(packageName, "empty");

        String hpackageName = "empty";

        // The if/else chain stops at the first hit, so a package listed in several files reports
        // the clock entry before the app, font, TTS or IME entries.
        if (!clock_pkg_name.equals("empty")) {
            hpackageName = clock_pkg_name;
        } else if (!wapp_pkg_name.equals("empty")) {
            hpackageName = wapp_pkg_name;
        } else if (!fonts_pkg_name.equals("empty")) {
            hpackageName = fonts_pkg_name;
        } else if (!tts_pkg_name.equals("empty")) {
            hpackageName = tts_pkg_name;
        } else if (!ime_pkg_name.equals("empty")) {
            hpackageName = ime_pkg_name;
        }

        return hpackageName;
    }

    /**
     * Returns the installed-app preference that contains the package, or null if none does.
     *
     * @param packageName
     * @return
     */
    public static SharedPreferences getPMSharedPreference(final String packageName) {
        SharedPreferences watchclkPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"),0);
        SharedPreferences wappsPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"),0);
        SharedPreferences fontsPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_font_app"),0);
        final SharedPreferences ttsPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"),0);
        final SharedPreferences imePrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_ime_app"),0);

        final String clock_pkg_name = watchclkPrefs.getString(packageName, "empty");
        final String wapp_pkg_name = wappsPrefs.getString(packageName, "empty");
        final String fonts_pkg_name = fontsPrefs.getString(packageName, "empty");
        final String tts_pkg_name = ttsPrefs.getString(packageName, "empty");
        final String ime_pkg_name = imePrefs.getString(packageName, "empty");

        SharedPreferences sharedPref = null;

        // The same order as getAppType, so the preference file returned agrees with the type that
        // method reports. Null means no category file holds the package.
        if (!clock_pkg_name.equals("empty")) {
            sharedPref = watchclkPrefs;
        } else if (!wapp_pkg_name.equals("empty")) {
            sharedPref = wappsPrefs;
        } else if (!fonts_pkg_name.equals("empty")) {
            sharedPref = fontsPrefs;
        } else if (!tts_pkg_name.equals("empty")) {
            sharedPref = ttsPrefs;
        } else if (!ime_pkg_name.equals("empty")) {
            sharedPref = imePrefs;
        }

        return sharedPref;
    }

    /**
     * Triggers a wearable status sync for deviceId, then asks the setup manager to refresh the
     * setup info that matches the package type. The setup code is not always the package type:
     * 1→1, 2→2, 3→8, 4→9, 5→10, 6→6. Type 0 and any other value only log.
     */
    public static void manageSetup(int packageType, String deviceId) {
        Log.d(TAG, "manageSetup(" + packageType + ", " + deviceId + ")");
        final SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);
        final String deviceType = StatusUtils.getDeviceType(deviceId);

        // The sync request is sent before the null checks, so it still goes out when no setup
        // manager or device type is available.
        ConnectionExchangeJSONReceiver.getInstance().requestGetWearableStatus("sync", deviceId);

        if (setupMgr != null && deviceType != null) {
            // Cases 1 to 5 use the numbering from getPackageType and getAppType. Type 6 is not
            // produced by those methods and has to come from other callers.
            switch (packageType) {
                case 1:
                    Log.d(TAG, "Refreshing Clocks...");
                    setupMgr.manageSetupInfo(1);
                    break;
                case 2:
                    Log.d(TAG, "Refreshing MyApps...");
                    setupMgr.manageSetupInfo(2);
                    break;
                case 3:
                    Log.d(TAG, "Refreshing Fonts...");
                    setupMgr.manageSetupInfo(8);
                    break;
                case 4:
                    Log.d(TAG, "Refreshing TTS...");
                    setupMgr.manageSetupInfo(9);
                    break;
                case 5:
                    Log.d(TAG, "Refreshing IME...");
                    setupMgr.manageSetupInfo(10);
                    break;
                case 6:
                    Log.d(TAG, "Refreshing Clocks without idle clock sync...");
                    setupMgr.manageSetupInfo(6);
                    break;
                default:
                    Log.d(TAG, "No need to sync data and refresh apps...");
                    break;
            }
        } else {
            Log.e(TAG, "SetupManager instance is null or, deviceType is invalid.");
        }
    }

    /**
     * The flag selects which record is removed: the widget entry when isWgtOnly is true, otherwise
     * the signature entry. Nothing happens when no package manager exists for the device.
     */
    public static void removeWgtData(String deviceId, String fileName, boolean isWgtOnly) {
        Log.d(TAG, "removeWgtData(" + fileName + ", " + isWgtOnly + ")");
        final IPackageManager pm = PMUtils.getPMInstance(deviceId);
        if (pm != null) {
            if (isWgtOnly) {
                pm.removeWgtFromTizenData(fileName);
            } else {
                pm.removeSignFromTizenData(fileName);
            }
        }
    }


    /**
     * Builds "permission||groupLabel||permissionLabel" from the platform PackageManager. For
     * example, a permission P in group G labelled L yields "P||G||L". Any lookup failure,
     * including an unknown name, a failed group lookup or even an Error, returns just the
     * permission string.
     */
    public static String getPermissionInfo(String permission) {

        StringBuilder result = new StringBuilder();
        Context context = HMApplication.getAppContext();

        try {
            PermissionInfo permissionInfo = context.getPackageManager().getPermissionInfo(permission, 0);
            result.append(permission);

            if (permissionInfo != null) {

                String permissionLabel = permissionInfo.loadLabel(context.getPackageManager()).toString();
                String permissionGrp = permissionInfo.group;
                // The group lookup uses the permission's group field directly. Any exception it
                // raises is caught below, so the result falls back to the bare permission name.
                String permissionGrpLabelDesc = context.getPackageManager().getPermissionGroupInfo(permissionGrp, 0).loadLabel(context.getPackageManager()).toString();

                // The group and label parts are appended together or not at all, so the result
                // always has either zero or two "||" separators.
                if (permissionLabel != null && permissionGrpLabelDesc != null) {
                    result.append("||");
                    result.append(permissionGrpLabelDesc);
                    result.append("||");
                    result.append(permissionLabel);
                }
                Log.d(TAG, "handleGearStorePrivilegeReq : Premission Return : " + result.toString());
                return result.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {

            Log.d(TAG, "handleGearStorePrivilegeReq :" + permission + " : NameNotfound :  " + e);
            return permission;

        } catch (Exception e) {
            Log.d(TAG, "handleGearStorePrivilegeReq :" + permission + ": exception :  " + e);
            e.printStackTrace();
            return permission;

        } catch (Error e) {
            Log.d(TAG, "handleGearStorePrivilegeReq :" + permission + ": error :  " + e);
            e.printStackTrace();
            return permission;
        }
        // Reached only when permissionInfo is null, and returns just the permission name already
        // in the builder.
        Log.d(TAG, "handleGearStorePrivilegeReq :  Premission Return : :  " + result.toString());
        return result.toString();
    }

    /**
     * This method will return the complete permission name
     *
     * @param permission - Permission name
     * @return - complete permission name
     */
    public static String getPermissionName(String permission) {
        // Treats any name that contains a dot as fully qualified, which already covers the first
        // contains check. For example, "CAMERA" becomes "android.permission.CAMERA" and "x.y.Z" is
        // unchanged. permission must not be null.
        Log.d(TAG, "handleGearStorePrivilegeReq : Permission name :  " + permission);
        StringBuilder result = new StringBuilder();
        result.delete(0, result.length());
        if (permission.contains("android.permission") || permission.contains(".")) {
            result.append(permission);
        } else {
            result.append("android.permission." + permission);
        }
        return result.toString();

    }

    /**
     * Returns true only when a running process named "<own package>:plugin" has foreground
     * importance. A null context returns false.
     */
    public static boolean isGMForegroundApp(Context context) {

        if(null != context) {
            ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo pid : manager.getRunningAppProcesses()) {
                if (pid.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && (context.getPackageName()+":plugin").equals(pid.processName)) {
                    Log.d(TAG, "gm is foreground.");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads a file in the SharedPreferences XML layout (a map element holding string, int and
     * boolean entries keyed by a name attribute) into the caller's three maps. The keys
     * last_backup_time and backup_was_done are dropped. Long, float and set entries are ignored.
     * The maps are not cleared first, so callers must clear them between files, as
     * restoreSharedPrefForPM does. Entries added before a parse error remain in the maps.
     */
    public static void parseSharedPrefXML(File file, Map<String, String> stringMap, Map<String, Integer> intMap, Map<String, Boolean> boolMap) {
        Log.d(TAG, "parseSharedPrefXML(" + file + ")");

        if (file == null || !file.exists()) {
            Log.d(TAG, "parseSharedPrefXML(), " + (file == null ? "file is null" : file.getAbsolutePath() + " is invalid input source."));
            return;
        }

        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            org.w3c.dom.Document document = db.parse(is);
            // Only the first map element is read, so the file must contain one.
            Element element = (Element) document.getElementsByTagName("map").item(0);
            // getElementsByTagName searches all descendants of the element, not only its direct
            // children.
            NodeList stringList = element.getElementsByTagName("string");
            NodeList intList = element.getElementsByTagName("int");
            NodeList boolList = element.getElementsByTagName("boolean");

            int stringLength = stringList.getLength();
            int intLength = intList.getLength();
            int boolLength = boolList.getLength();
            for (int i = 0; i < stringLength; i++) {
                Element stringElement = (Element) stringList.item(i);
                String stringKey = stringElement.getAttribute("name");
                // String values come from the element's text, while int and boolean values come
                // from its value attribute, as in the SharedPreferences file layout.
                String value = stringElement.getTextContent();
                Log.d(TAG, "parseSharedPrefXML(), appname: " + stringKey + ", StringName: " + value);
                if (!stringKey.equals("last_backup_time") && !stringKey.equals("backup_was_done")) {
                    stringMap.put(stringKey, value);
                }
            }

            for (int i = 0; i < intLength; i++) {
                Element intElement = (Element) intList.item(i);
                String intKey = intElement.getAttribute("name");
                try {
                    // A malformed int value skips only that entry, through the inner catch, and
                    // the loop goes on.
                    int intValue = Integer.parseInt(intElement.getAttribute("value"));

                    Log.d(TAG, "parseSharedPrefXML(), appname: " + intKey + ", value: " + intValue);
                    if (!intKey.equals("last_backup_time") && !intKey.equals("backup_was_done")) {
                        intMap.put(intKey, intValue);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < boolLength; i++) {
                Element boolElement = (Element) boolList.item(i);
                String boolKey = boolElement.getAttribute("name");
                // parseBoolean yields true only for "true", ignoring case, so a malformed value
                // becomes false rather than an error.
                boolean boolValue = Boolean.parseBoolean(boolElement.getAttribute("value"));
                Log.d(TAG, "parseSharedPrefXML(), appname: " + boolKey + ", value: " + boolValue);
                if (!boolKey.equals("last_backup_time") && !boolKey.equals("backup_was_done")) {
                    boolMap.put(boolKey, boolValue);
                }

            }
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "parseSharedPrefXML(), " + e.getMessage());
        } catch (DOMException e) {
            Log.e(TAG, "parseSharedPrefXML(), " + e.getMessage());
        } catch (SAXException e) {
            Log.e(TAG, "parseSharedPrefXML(), " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "parseSharedPrefXML(), " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "parseSharedPrefXML(), " + e.getMessage());
        } finally {
            // Closing in finally releases the file handle after both success and parse failure.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "parseSharedPrefXML(), " + e.getMessage());
                }
            }
        }

    }

    /**
     * Writes all three maps into the named preference file through one editor and one apply. Keys
     * already in the file but absent from the maps are kept, because the editor is never cleared.
     * For example, restoring "X_bnr_installed_clock_app.xml" writes into the preference file
     * "X_bnr_installed_clock_app".
     */
    public static void saveSharedPreference(String prefFile, Map<String, String> stringMap, Map<String, Integer> intMap, Map<String, Boolean> boolMap) {
        Log.d(TAG, "saveSharedPreference(" + prefFile + ")");
        SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(prefFile,0).edit();

        for (Map.Entry<String, String> e : stringMap.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }

        for (Map.Entry<String, Integer> e : intMap.entrySet()) {
            editor.putInt(e.getKey(), e.getValue());
        }

        for (Map.Entry<String, Boolean> e : boolMap.entrySet()) {
            editor.putBoolean(e.getKey(), e.getValue());
        }

        // apply updates memory at once and writes to disk in the background, so readers in this
        // process see the values right away.
        editor.apply();
    }

    /**
     * Compares the stored app version with the current versionName and, on any difference or on
     * first run, stores the current one and returns true. Because it records the new version, only
     * the first call after a change returns true, and later calls return false. If the app's own
     * package info cannot be read, the current version is taken as "" and stored as such.
     */
    public static boolean isGearManagerUpdated() {
        final SharedPreferences versionPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_gearManager_versionInfo", 0);
        final String versionName_previous = versionPref.getString("version", "empty");
        String versionName_current = "";
        boolean updated;

        try {
            PackageInfo gmPackageInfo = HMApplication.getAppContext().getPackageManager().getPackageInfo(HMApplication.getAppContext().getPackageName(), 0);
            versionName_current = gmPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // For example, stored "1.0" and current "1.1" returns true and stores "1.1". The next call
        // then sees "1.1" twice and returns false.
        if (versionName_previous.equals("empty") || !versionName_previous.equals(versionName_current)) {
            updated = true;
            SharedPreferences.Editor versionEditor = versionPref.edit();
            versionEditor.putString("version", versionName_current);
            versionEditor.apply();
        } else {
            updated = false;
        }

        return updated;
    }

    /**
     * Compares the software version saved in PrefUtils with the one in
     * bnr_wearableinfoforsamsungapps. When none is saved yet, it saves the new one and returns
     * false. After that it returns true whenever the two differ. This method never updates the
     * saved value once it is set.
     */
    public static boolean isWearableUpgradedByFOTA(final String deviceId) {
        Log.d(TAG, "isWearableUpgradedByFOTA(" + deviceId + ")");

        boolean upgraded = false;

        String newSWVersion;
        String oldSWVersion = PrefUtils.getPreference(HMApplication.getAppContext(), "SWVERSION");

        final SharedPreferences wearableVersionPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_wearableinfoforsamsungapps", 0);
        newSWVersion = wearableVersionPref.getString("SWVERSION", "");

        // For example, saved "" and new "A" stores "A" and returns false. A later saved "A" with
        // new "B" returns true.
        if (TextUtils.isEmpty(oldSWVersion)) {
            PrefUtils.updatePreference(HMApplication.getAppContext(), deviceId, "SWVERSION", newSWVersion);
        } else if (!oldSWVersion.equals(newSWVersion)) {
            upgraded = true;
        }

        return upgraded;

    }

    /**
     * Copies one file to another in 1 KB chunks and overwrites the destination. There is no return
     * value, and errors are only printed, so callers check that the destination exists, as
     * saveCompressedConsumerApp does. An I/O error midway can leave a partial copy.
     */
    public static void copyFile(String filepath, String changedfilepath) {
        InputStream in = null;
        OutputStream ot = null;
        try {
            File fi = new File(filepath);
            File fo = new File(changedfilepath);
            in = new FileInputStream(fi);
            ot = new FileOutputStream(fo);
            int bytesRead = -1;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream. Stopping on 0 as well makes no difference here,
            // because a stream returns 0 only for a zero-length buffer.
            while ((bytesRead = in.read(buffer)) > 0) {
                ot.write(buffer, 0, bytesRead);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (ot != null) {
                    ot.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Removes entries from the pending-update list updateAppList_tempfile. A package is removed
     * when the widget-only preferences no longer hold packageName_appId, or when its update
     * version is not newer than the installed version. Each removal lowers the string counter
     * app_update_tip_app_count_show by one, never below 0. Afterwards messages 9001 and 9002 are
     * posted to the setup handler in every case.
     */
    public static void refreshUpdateAppList() {
        Log.d(TAG, "refreshUpdateAppList");
        WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (HMApplication.getAppContext() != null) {
            final SharedPreferences updateAppList = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("updateAppList_tempfile", 0);
            final SharedPreferences.Editor updateAppListEdit = updateAppList.edit();
            final SharedPreferences hmPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", 0);
            final SharedPreferences.Editor hmPrefEdit = hmPref.edit();
            final SharedPreferences wgtOnlyPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), 0);
            Map<String, String> updateAppMap = (Map<String, String>) updateAppList.getAll();
            Iterator<String> iterator = updateAppMap.keySet().iterator();
            Log.d(TAG, "refreshUpdateAppList , update list file app size : " + updateAppMap.size());
            while (iterator.hasNext()) {
                String packageName = iterator.next();
                // Only packages still recorded as installed are version-checked. The else branch
                // drops the others outright.
                if (wgtOnlyPrefs.contains(packageName + "_appId")) {
                    String versionInInstalledPref = wgtOnlyPrefs.getString(packageName + "_appVersion", null);
                    String versionInUpdateList = updateAppList.getString(packageName, null);

                    // Entries with a null or empty version are left in the list unchanged.
                    if (!TextUtils.isEmpty(versionInUpdateList)) {
                        try {
                            versionInUpdateList = changeWGTVersionFormat(versionInUpdateList);
                            // The update-list version is normalized, for example "38.3.2" to
                            // "03800300002", which is 3800300002. The installed value is parsed as
                            // stored, so it must already be a plain number. A null or dotted
                            // installed value throws here, and the catch leaves the entry in
                            // place.
                            long versionCodeInUpdateList = Long.parseLong(versionInUpdateList);
                            long versionCodeInWgtOnlyPref = Long.parseLong(versionInInstalledPref);
                            Log.d(TAG, "refreshUpdateAppList,packageName : " + packageName
                                    + " // versionCodeInUpdateList : " + versionCodeInUpdateList
                                    + "  //  versionCodeInWgtOnlyPref : " + versionCodeInWgtOnlyPref);
                            // An equal version also counts as up to date. For example, 3800300002
                            // against 3800300002 removes the entry.
                            if (versionCodeInUpdateList <= versionCodeInWgtOnlyPref) {
                                updateAppListEdit.remove(packageName);
                                updateAppListEdit.apply();

                                String count = hmPref.getString("app_update_tip_app_count_show", "0");
                                if(count != null) {
                                    int appCnt = Integer.parseInt(count);
                                    // The counter only goes down while it is positive, so repeated
                                    // removals stop at 0.
                                    if(appCnt > 0) {
                                        appCnt--;
                                        hmPrefEdit.putString("app_update_tip_app_count_show",String.valueOf(appCnt));
                                        hmPrefEdit.apply();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    updateAppListEdit.remove(packageName);
                    updateAppListEdit.apply();

                    String count = hmPref.getString("app_update_tip_app_count_show", "0");
                    if(count != null) {
                        int appCnt = Integer.parseInt(count);
                        if(appCnt > 0) {
                            appCnt--;
                            hmPrefEdit.putString("app_update_tip_app_count_show",String.valueOf(appCnt));
                            hmPrefEdit.apply();
                        }

                    }
                }

            }
        }

        // These messages are posted even when the app context is null and the loop was skipped.
        // Both carry isInstalled "false".
        Message msg = HMSetupHandler.getInstance().obtainMessage(9001);
        Bundle bundle = new Bundle();
        bundle.putString("isInstalled", "false");
        msg.setData(bundle);
        msg.sendToTarget();

        msg = HMSetupHandler.getInstance().obtainMessage(9002);
        Bundle launchAppBundle = new Bundle();
        launchAppBundle.putString("isInstalled", "false");
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Returns true when the installed Android package consumerappPackageName holds, at the top
     * level of its assets, a file with a wgt or tpk extension, ignoring case. An unknown package
     * or unreadable assets gives false. The device id is replaced by getConnectedMACAddress when
     * the given address is null, blank, or contains the literal checked here.
     */
    public static boolean isGearAppExisted(String connectedMACaddress, String consumerappPackageName) {
        String deviceID = connectedMACaddress;
        Log.d(TAG, "isGearApp Existed= " + consumerappPackageName);
        if (connectedMACaddress == null || connectedMACaddress.trim().isEmpty() || connectedMACaddress.contains("00:00:00:00:00:00")) {
            deviceID = getConnectedMACAddress();
        }


        Resources resources = null;
        try {
            resources = HMApplication.getAppContext() != null ? HMApplication.getAppContext().getPackageManager().getResourcesForApplication(consumerappPackageName) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AssetManager assetManager = resources != null ? resources.getAssets() : null;

        if (assetManager != null) {
            String[] assets = null;
            try {
                // list("") lists only the asset root, so files in asset subdirectories are not
                // examined.
                assets = assetManager.list("");
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                ManagerUtils.getStatusManager(deviceID);
            } catch (DeviceNotSupportedException e) {
                e.printStackTrace();
            }
            if (assets != null) {
                for (int i = 0; i < assets.length; i++) {
                    // The lookahead splits at the last dot only: "app.v1.wgt" gives ["app.v1",
                    // "wgt"]. A name without a dot stays one element and matches only if it is
                    // itself "wgt" or "tpk".
                    String[] tempArr = assets[i].split("\\.(?=[^\\.]+$)");      //split by final dot
                    String ex = tempArr[tempArr.length - 1];
                    if (ex != null && (ex.equalsIgnoreCase("wgt") || ex.equalsIgnoreCase("tpk"))) {
                        Log.d(TAG, "consumer app available.");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the connected device id only when the host manager reports connection type 1 and
     * isConnected is true. Type 2, any other type, no connected device, a null manager or a
     * RemoteException all give null.
     */
    public static String getConnectedMACAddress() {
        Log.d(TAG, "getConnectedMACAddress()");
        String deviceId = null;

        final String connectedDeviceType = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        if (connectedDeviceType != null) {
            try {
                IUHostManager uManager = IUHostManager.getInstance();
                if (uManager != null) {
                    int connectedType = uManager.getConnectedType(connectedDeviceType);
                    if (connectedType == 2) {
                        deviceId = null;
                        Log.d(TAG, "getConnectedMACAddress(), Devices connected via SCS, returning deviceId = " + deviceId);
                    } else {
                        if (connectedType == 1
                                && uManager.isConnected(connectedDeviceType)) {
                            deviceId = connectedDeviceType;
                            Log.d(TAG, "Devices connected via BT, deviceID=  " + deviceId);
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return deviceId;
    }

    /**
     * Change a dotted version (only the first 3 items are used) to a zero-padded number string for comparison
     *
     * @param wgtVersion
     * @return
     */
    public static String changeWGTVersionFormat(final String wgtVersion) {

        if (wgtVersion != null) {
            StringBuilder newWGTVerInStr = new StringBuilder();
            // Splitting drops trailing empty parts, so "." gives no parts and reaches the default
            // case, which returns null. A null result makes Long.parseLong throw in
            // refreshUpdateAppList, where the exception is caught.
            String[] versionArr = wgtVersion.split("\\.");
            int itemCount = versionArr.length;
            if (itemCount > 3) itemCount = 3;

            // The results are numerically comparable only between versions with the same number of
            // parts. For example, "38" gives 38, while "38.3" gives 38003.
            switch (itemCount) {
                case 1:
                    newWGTVerInStr.append(prependZero(versionArr[0].trim(), 3));            //  38 => 038
                    break;

                case 2:
                    newWGTVerInStr.append(prependZero(versionArr[0].trim(), 3));            //  38.3 => 038003
                    newWGTVerInStr.append(prependZero(versionArr[1].trim(), 3));
                    break;

                case 3:
                    newWGTVerInStr.append(prependZero(versionArr[0].trim(), 3));            //  38.3.2 => 03800300002
                    newWGTVerInStr.append(prependZero(versionArr[1].trim(), 3));
                    newWGTVerInStr.append(prependZero(versionArr[2].trim(), 5));
                    break;
                default:
                    return null;
            }
            return newWGTVerInStr.toString();
        }

        return null;
    }

    /**
     * Pads value with leading zeros up to expectedTotalLen. A longer value is returned unchanged,
     * so prependZero("1234", 3) gives "1234", and the digits of the parts that follow shift
     * position. Null is passed through.
     */
    private static String prependZero(final String value, final int expectedTotalLen) {
        if (value != null) {
            StringBuilder result = new StringBuilder();
            int appendLen = expectedTotalLen - value.length();
            while (appendLen > 0) {
                result.append('0');
                appendLen--;
            }
            result.append(value);

            return result.toString();
        }

        return value;
    }

    /**
     * Reads the package name from an APK archive on disk without installing it. Returns null for a
     * null path, a missing file, a missing app context, or an archive the platform cannot parse.
     */
    public static String getAndroidPackageName(String apkPath) {
        String androidPackageName = null;
        if (apkPath != null) {
            File file = new File(apkPath);
            if (file.exists()) {
                PackageInfo packageInfo = HMApplication.getAppContext() != null ? HMApplication.getAppContext().getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0) : null;

                if (packageInfo != null) {
                    androidPackageName = packageInfo.packageName;
                }
            }
        }

        return androidPackageName;
    }

    /**
     * Builds a per-device preference file name. For example, device id "AA" and
     * "bnr_installed_clock_app" give "AA_bnr_installed_clock_app". If the lookup yields null,
     * string concatenation turns it into the text "null", so every unconnected call shares one set
     * of files.
     */
    public static String getPrefFile(String prefFile){
        String appendString = "_"+prefFile;
        return WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear")
                + appendString;
    }

    /**
     * Reads the meta-data of the installed package hPackageName and passes the master app name,
     * master app package name and one deeplink to saveDummyInstallPreferences. Values that are
     * missing stay "empty". An unknown package leaves the bundle null, so all three stay "empty".
     */
    public static void saveAppMetaData(String deviceId, String hPackageName, String appFilePath,
                                       String pkgName, String sigFilePath, int from, String requestId, String backupPath) {
        Log.d(TAG, TAG + ": saveAppMetadata(" + deviceId + ", " + hPackageName + ", " + appFilePath + ", "
                + pkgName + ", " + sigFilePath + ", " + from + ", " + requestId + ")");

        ApplicationInfo appInfo = null;
        Bundle bundle = null;
        try {
            appInfo = HMApplication.getAppContext() != null ? HMApplication.getAppContext().getPackageManager().
                    getApplicationInfo(hPackageName, PackageManager.GET_META_DATA) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        bundle = appInfo != null ? appInfo.metaData : null;

        String tempName = "empty";
        String tempPackageName = "empty";
        String tempDeeplink = "empty";
        // The package name is copied only when the name key is present. It can still become null
        // if the bundle has a name but no package name.
        if (bundle != null && bundle.getString("master_app_name") != null) {
            tempName = bundle.getString("master_app_name");
            tempPackageName = bundle.getString("master_app_packagename");
        }


        // The deeplink is the first present key in a region-dependent order. When isChinaModel is
        // true, the third-party URL key comes before the store key. Otherwise the store key comes
        // first, then the Play Store key, then the third-party URL key.
        if (CommonUtils.isChinaModel()){

            if (bundle != null && bundle.getString("master_app_3rd_url_deeplink") != null) {
                tempDeeplink = bundle.getString("master_app_3rd_url_deeplink");
            } else if (bundle != null && bundle.getString("master_app_samsungapps_deeplink") != null) {
                tempDeeplink = bundle.getString("master_app_samsungapps_deeplink");
            }
        }else{
            if (bundle != null && bundle.getString("master_app_samsungapps_deeplink") != null) {
                tempDeeplink = bundle.getString("master_app_samsungapps_deeplink");
            } else if (bundle != null && bundle.getString("master_app_playstore_deeplink") != null) {
                tempDeeplink = bundle.getString("master_app_playstore_deeplink");
            } else if (bundle != null && bundle.getString("master_app_3rd_url_deeplink") != null) {
                tempDeeplink = bundle.getString("master_app_3rd_url_deeplink");
            }
        }

        saveDummyInstallPreferences(requestId, hPackageName, appFilePath, pkgName,
                tempName, tempPackageName, tempDeeplink, sigFilePath, from, backupPath);
    }

    /**
     * Records a pending install in dummy_apk_installed, a file that is not prefixed by device id.
     * The record holds the request id in a set, mappings both ways between requestId and
     * hPackageName, and requestId-prefixed fields for source, file path, new-install flag, master
     * app data, signature path and backup path. Nothing is written when the app context is null.
     */
    public static void saveDummyInstallPreferences(String requestId, String hPackageName, String appFilePath,
                                                   String pkgName, String tempName, String tempPackageName, String tempDeeplink, String sigFilePath, int from, String backupPath) {
        if (HMApplication.getAppContext() != null) {
            SharedPreferences appPref = getPMSharedPreference(hPackageName);

            boolean isInstalled = true;
            boolean isAppExists = false;
            final String emptyString = "empty";
            // getPMSharedPreference returns a file only when it holds a value other than "empty",
            // so isAppExists is true exactly when appPref is non-null.
            final String key = appPref != null ? appPref.getString(hPackageName, "empty") : null;

            isAppExists = (appPref == null || emptyString.equals(key)) ? false : true;
            // _isNew is stored true only for packages that no category preference file holds yet.
            isInstalled = !isAppExists;

            final SharedPreferences dummyPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("dummy_apk_installed",0);
            // The stored set is copied into a new HashSet before adding, because changes made to
            // the instance returned by getStringSet are not reliably written back.
            Set<String> reqIdSet = dummyPrefs.getStringSet("requestId", new HashSet<String>());

            Set<String> newReqIDSet = new HashSet<String>();
            for (String reqId : reqIdSet) {
                newReqIDSet.add(reqId);
            }

            SharedPreferences.Editor dummyPrefsEdit = dummyPrefs.edit();
            newReqIDSet.add(requestId);
            dummyPrefsEdit.putStringSet("requestId", newReqIDSet);
            dummyPrefsEdit.putString(requestId, hPackageName);
            // A second request for the same package overwrites this reverse mapping with the newer
            // id, while both ids stay in the set.
            dummyPrefsEdit.putString(hPackageName, requestId);
            dummyPrefsEdit.putInt(requestId + "_from", from);
            dummyPrefsEdit.putString(requestId + "_filepath", appFilePath);
            dummyPrefsEdit.putBoolean(requestId + "_isNew", isInstalled);

            dummyPrefsEdit.putString(requestId + "_master_app_name", tempName);
            dummyPrefsEdit.putString(requestId + "_master_app_packagename", tempPackageName);
            dummyPrefsEdit.putString(requestId + "_master_app_deeplink", tempDeeplink);

            if (sigFilePath != null) {
                dummyPrefsEdit.putString(requestId + "_signature_filepath", sigFilePath);
            }

            if (backupPath != null) {
                dummyPrefsEdit.putString(requestId + "_backup_filepath", backupPath);
            } else {
                // Without a backup path, the app file path is recorded as the backup location.
                dummyPrefsEdit.putString(requestId + "_backup_filepath", appFilePath);
            }

            dummyPrefsEdit.apply();
        }
    }

    /**
     * Returns four strings built from the current time in milliseconds. Index 0 is a base name
     * joined to the timestamp, index 1 is a URL built on that name, index 2 is the fixed version
     * "0.0.0", and index 3 is "requestId_" plus the timestamp. Two calls within the same
     * millisecond return identical values.
     */
    public static String[] createRequestIdInfo() {
        Log.d(TAG, "createRequestIdInfo");
        String[] info = null;
        info = new String[4];
        String modifiedStr = null;
        String baseStr = "tizenapp";
        String timeStamp = String.valueOf(System.currentTimeMillis());
        modifiedStr = baseStr + "_" + timeStamp;
        info[0] = modifiedStr;
        info[1] = "http://yourdomain/" + modifiedStr;
        info[2] = "0.0.0";
        info[3] = "requestId" + "_" + timeStamp;
        return info;
    }

    /**
     * Copies the signature to PM_temp/signature.zip, then uses FileManager to compress the app and
     * that copy into an archive named after the app file without its extension, in the app's own
     * directory. On success it deletes the original app and the signature copy. Returns the
     * compressed file path, or null when an input is null, a file is missing or compression fails.
     */
    public static String saveCompressedConsumerApp(Context context, String appPath, String signFile, int installFrom) {
        String compressFilePath = null;
        boolean isValidFiles = appPath != null && signFile != null;
        if (isValidFiles) {
            File originalFile = new File(appPath);
            File signatureFile = new File(signFile);
            String signPath = createTempFilePathForWGTinApk(context);
            PMUtils.copyFile(signFile, signPath);
            File copiedSignatureFile = new File(signPath);
            // The check uses the copied signature, so a failed copyFile stops the whole operation
            // and returns null.
            if (originalFile.exists() && copiedSignatureFile.exists()) {
                String fileName = originalFile.getName();

                // For example, "/d/app.apk" becomes "/d/app". A name whose only dot is at index 0,
                // such as ".x", is kept whole because dotPos must be greater than 0.
                int dotPos = fileName.lastIndexOf(".");
                if ((dotPos > 0) && (dotPos < fileName.length())) {
                    fileName = fileName.substring(0, dotPos);
                }
                fileName = originalFile.getParent() + File.separator + fileName;

                List<String> files = new ArrayList<>();
                files.add(appPath);
                files.add(signPath);
                FileManager pm = new FileManager(files, fileName);
                boolean result = pm.compress();

                if (result) {
                    compressFilePath = pm.getCompressedFilePath();

                    // The original app is deleted only after a successful compression, so on
                    // failure both input files remain.
                    if (originalFile.exists()) {
                        originalFile.delete();
                    }
                    File copiedSignFile = new File(signPath);
                    if (copiedSignFile.exists()) {
                        boolean isDeleted = copiedSignFile.delete();
                        /* if the copied signature can't be deleted, delete the original signature file for these install sources */
                        if (!isDeleted) {
                            if ((installFrom == 4) || (installFrom == 7) || (installFrom == 3)) {
                                if (signatureFile.exists()) {
                                    signatureFile.delete();
                                }
                            }
                        }
                    }
                }
                // clearMemory runs whether or not compression succeeded.
                pm.clearMemory();
            }
        }
        Log.d(TAG, "compressFilePath 2: " + compressFilePath);
        return compressFilePath;
    }

    /**
     * Creates the directory PM_temp under the encryption context's files directory if it is
     * missing, and returns PM_temp/signature.zip, or null when the directory cannot be created.
     * Every call returns the same path, so only one signature copy can be in use at a time.
     */
    private static String createTempFilePathForWGTinApk(Context context) {
        String dirPath = null;
        dirPath = FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator + "PM_temp";

        if (dirPath != null) {
            File dir = new File(dirPath);
            boolean isCreated = dir.exists();
            if (!isCreated)
                isCreated = dir.mkdirs();

            if (isCreated) {
                dir.setReadable(true);
                return dirPath + File.separator + "signature.zip";
            }
        }

        return null;
    }

    /**
     * Returns true when SharedCommonUtils.isInstalledApplication reports hpackageName as
     * installed. Otherwise it returns true when the widget-only preferences hold packageName_appId
     * and packageName_preload is one of 0, 2, 3, 4, 5 or 6. A missing preload value (-1) or 1
     * gives false. A ClassCastException from a key stored with another type is caught, and the
     * result stays false.
     */
    public static boolean isEligibleForRestore(String hpackageName, String packageName) {
        boolean isAlreadyInstalled = false;
        if (HMApplication.getAppContext() != null) {
            final SharedPreferences wgtOnlyPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), 0);

            try {
                boolean isInstalledInGear = false;
                if (hpackageName != null) {
                    isInstalledInGear = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), hpackageName);
                }
                if (!isInstalledInGear) {
                    // The default "empty" marks an absent entry, so a stored value of "empty" is
                    // also treated as absent.
                    String pkgAlreadInstalledInPref = wgtOnlyPrefs.getString(packageName + "_appId", "empty");
                    if (!"empty".equals(pkgAlreadInstalledInPref)) {  // pkg exists in app list pref. but same app is not installed in gear
                        int preloadApp =  wgtOnlyPrefs.getInt(packageName + "_preload", -1);
                        if(preloadApp == 2
                                || preloadApp == 5
                                || preloadApp == 3
                                || preloadApp == 0
                                || preloadApp == 4
                                || preloadApp == 6){
                            isAlreadyInstalled = true;
                        }
                    } else {                  //pkg not exists in app list pref. // empty
                        isAlreadyInstalled = false;
                    }
                } else {         // same app is installed in gear
                    isAlreadyInstalled = true;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return isAlreadyInstalled;
    }

    /**
     * Restores the seven installed-app preference files for the connected device from
     * hmBackup/<category>/shared_prefs. Each file is parsed with parseSharedPrefXML and written
     * back with saveSharedPreference. Then, unless the newest backup directory belongs to the
     * model named by category, it clears the pending package-manager preferences and the
     * widget-in-APK signature preference. When the directory is missing, listFiles gives null and
     * only that second step runs.
     */
    public static void restoreSharedPrefForPM(String category){

        String path = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getPath() + File.separator
                + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + "hmBackup" + File.separator + category + File.separator
                + "shared_prefs" + File.separator;

        File prefDir = new File(path);
        File[] prefFiles = prefDir.listFiles();

        String prefFileName;
        Map<String, String> prefStringMap = new HashMap<>();
        Map<String, Integer> prefIntMap   = new HashMap<>();
        Map<String, Boolean> prefBoolMap  = new HashMap<>();

        if(prefFiles != null) {
            for(File curFile : prefFiles){
                prefFileName = curFile.getName();
                // A file is restored only if its name equals getPrefFile(name) + ".xml", so
                // backups saved under a different device id prefix are skipped.
                if((PMUtils.getPrefFile("bnr_installed_wgt_only_app") + ".xml").equals(prefFileName)
                        || (PMUtils.getPrefFile("bnr_installed_wgt_sign_data") + ".xml").equals(prefFileName)
                        || (PMUtils.getPrefFile("bnr_installed_clock_app") + ".xml").equals(prefFileName)
                        || (PMUtils.getPrefFile("bnr_installed_wapp_app") + ".xml").equals(prefFileName)
                        || (PMUtils.getPrefFile("bnr_installed_font_app") + ".xml").equals(prefFileName)
                        || (PMUtils.getPrefFile("bnr_installed_tts_app") + ".xml").equals(prefFileName)
                        || (PMUtils.getPrefFile("bnr_installed_ime_app") + ".xml").equals(prefFileName)){
                    Log.d(TAG, "restoreSharedPrefForPM(), restoring shared pref: " + prefFileName);

                    /* clear values parsed from the previous file */
                    prefStringMap.clear();
                    prefIntMap.clear();
                    prefBoolMap.clear();

                    // The maps were cleared just above, so each file's values are written only to
                    // the preference file they came from.
                    PMUtils.parseSharedPrefXML(curFile, prefStringMap, prefIntMap, prefBoolMap);
                    // The backup file name without ".xml" is used as the preference name, so the
                    // data returns to the same per-device file.
                    PMUtils.saveSharedPreference(curFile.getName().replace(".xml", ""), prefStringMap, prefIntMap, prefBoolMap);
                }
            }
        }
        // category is passed as the model name, so it must match a backup directory name for the
        // pending state to be kept.
        if (PMUtils.isPreviousGearConsecutiveConnection(category)) {
            Log.d(TAG, "Same device model was connected previously; carry pending list and additional data.");
        } else {
            PMUtils.clearPMPref();

            final SharedPreferences wgtinApkPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_gearstore_wgtinapk_signature_path"),0);
            wgtinApkPrefs.edit().clear().apply();
        }
    }

    /**
     * Caches the device platform version under gearOSVersion in bnr_wearableinfoforsamsungapps.
     * Once a value is stored, the device is never queried again. A version is read only when a
     * package manager exists for the address and the host manager returns a non-null status.
     */
    public static void saveGearOSVersion(String connectedMACaddress) {
        final String GEAR_OS_VERSION_KEY = "gearOSVersion";
        final SharedPreferences samsungAppswearableInfoPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);

        String gearOSVersion;
        gearOSVersion = samsungAppswearableInfoPref.getString(GEAR_OS_VERSION_KEY, null);
        if (gearOSVersion == null) {

            IPackageManager pmInstance = getPMInstance(connectedMACaddress);
            if (pmInstance != null) {
                DeviceInfo deviceInfo = ICHostManager.getInstance().getWearableStatus(connectedMACaddress);
                if(deviceInfo != null) {
                    gearOSVersion = deviceInfo.getDevicePlatformVersion();
                    Log.d(TAG, "saveGearOSVersion gearOSVersion:" + gearOSVersion);
                    SharedPreferences.Editor AppswearableInfoPerfEditor = samsungAppswearableInfoPref.edit();
                    AppswearableInfoPerfEditor.putString(GEAR_OS_VERSION_KEY, gearOSVersion);
                    AppswearableInfoPerfEditor.apply();
                }
            }
        }
    }

    /**
     * When isGearManagerUpdated reports a version change and an access token is stored, sets
     * login_condition to true. isGearManagerUpdated records the new version, so only the first
     * caller after an app update sees the change. Calling it earlier elsewhere would stop this
     * flag from being set.
     */
    public static void checkGearManagerUpdated(String deviceId) {
        if (isGearManagerUpdated()) {
            String accessToken = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "scs_pref_HM", "access_token");
            if (accessToken != null) {
                PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "scs_pref_HM", "login_condition", true);
            }
        }
    }

    /**
     * On API 26 and later, returns whether this app may request package installs. On older
     * versions, reads the secure setting INSTALL_NON_MARKET_APPS and returns true only for 1, or
     * false if the setting is missing. A null context is replaced by the application context.
     */
    public static boolean checkUnknownSourceInDevice(Context context) {
        if (context == null) {
            context = HMApplication.getAppContext();
        }

        if (android.os.Build.VERSION.SDK_INT >= 26) {
            return context.getPackageManager().canRequestPackageInstalls();
        } else {
            try {
                return Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.INSTALL_NON_MARKET_APPS) == 1;

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Asks the device's installed-widget parser to sync with the setup manager file for the given
     * backup type. When no package manager exists for the device, it only logs.
     */
    public static void synchronizeWithSetupManagerFile(String deviceId, PMConstant.TYPE bnr_type) {
        Log.d(TAG, "synchronizeWithSetupManagerFile");

        final IPackageManager pm = getPMInstance(deviceId);

        if (pm != null) {
            pm.getInstalledWGTParser().synchronizeWithSetupManagerFile(bnr_type);
        } else {
            Log.d(TAG, "synchronizeWithSetupManagerFile , pm is null.");
        }
    }

    /**
     * type is used as a string resource id for the toast text. Nothing is shown when the context
     * is null.
     */
    public static void showToast(final Context mContext, final int type,final int duration) {
        if(null != mContext){
            Toast.makeText(mContext, mContext.getString(type), duration).show();
        }
    }

    /**
     * Sends a mirroring sync message with msgId, status, the versionName of the agent package
     * named below, and this app's package name as plugin. When that package is not installed,
     * versionName is "0". The send is in finally, so a message goes out even after a
     * JSONException, carrying only the fields set before it.
     */
    public static void syncBixbyClientAppInfo(final Context context, final String status) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            JSONObject json = null;

            if (packageManager != null) {
                json = new JSONObject();
                PackageInfo packageInfo = null;
                try {
                    json.put("msgId", "gear_bixby_voice_mirroring_sync_req");
                    json.put("status", status);

                    packageInfo = packageManager.getPackageInfo("com.samsung.android.bixby.agent", PackageManager.GET_META_DATA);
                    // getPackageInfo throws rather than returning null for an unknown package, so
                    // the missing-package case is handled in the NameNotFoundException branch.
                    if (packageInfo != null) {
                        json.put("versionName", packageInfo.versionName);
                        json.put("plugin", context.getPackageName());
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    try {
                        json.put("versionName", "0");
                        json.put("plugin", context.getPackageName());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The JSON built so far is wrapped as a host message delivery request for the
                    // named service and sent through JSONSender.
                    JSONObject sevicesSendJsonFmt = JSONUtil.toJSONForMirroring(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, "com.samsung.tizen.bixby-voice.service", json.toString());
                    JSONSender.getInstance().sendNotSecureMessage(sevicesSendJsonFmt.toString());
                }
            }
        }
    }
}
