/*
 * Static helpers for the notification module: they list user profiles and unlocked profile ids,
 * build the NotificationInfo that decides whether and how an app's alerts go to a connected watch,
 * check whether the phone allows notifications for a package, copy and delete files, and compare
 * the watch OS version. makeNotificationInfo consults isThirdMmsApp, CscUtil and the host
 * manager's number-sync state, and then getCurrentWearStatus. isNotificationEnabledFromSettings
 * resolves the package name and passes it to semAreNotificationsEnabledForPackage, which uses
 * getUidForOtherWorkSpace for non-zero users. The only shared state is the TAG constant, so the
 * calls need no particular order.
 */
package com.samsung.android.hostmanager.notification.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.SparseArray;

import com.samsung.android.app.watchmanager.plugin.libfactory.notificationmanager.NotificationManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PackageManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.callforward.CallforwardingUtil;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.notification.apps.receiver.NotificationReceiver;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.notification.define.PredefineAppList;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class Utils {

    private static final String TAG = "Utils";

    public static boolean isSamsungDevice() {
        return SharedCommonUtils.isSamsungDevice();
    }

    /**
     * Falls back to the given context when the encryption helper returns null, so the result is
     * null only if ctx itself is.
     */
    public static Context getEncryptionContext(Context ctx) {
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(ctx);
        return encryptionContext != null ? encryptionContext : ctx;
    }

    /**
     * Collects the ids of the current user's profiles, leaving out id 0 and any profile that is
     * still locked. The list is empty when there is no UserManager or getUserProfiles returns
     * null.
     */
    public static ArrayList<Integer> getUserIds(Context context) {
        ArrayList<Integer> userIdList = new ArrayList<>();

        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (userManager == null) {
            return userIdList;
        }

        List<UserHandle> userProfiles = userManager.getUserProfiles();
        int currentUserId;

        if (userProfiles != null) {
            for (UserHandle userHandle : userProfiles) {
                currentUserId = UserHandleFactory.get().getIdentifier(userHandle);
                // Id 0 is skipped, so the list holds only the other profiles, such as a profile
                // with id 10.
                if (currentUserId == 0) {
                    continue;
                }

                if (!FileEncryptionUtils.isUserUnlocked(context, userHandle, false)) {
                    NSLog.i(TAG, "getUserIds", "this user(" + currentUserId + ") package will be added when receive ACTION_USER_UNLOCKED");
                    continue;
                }

                userIdList.add(currentUserId);
            }
        }
        return userIdList;
    }

    /**
     * Unlike getUserIds, keeps every profile returned, including user 0 and locked profiles. It
     * returns an empty list when the UserManager is missing.
     */
    public static ArrayList<UserHandle> getUserProfiles(Context context) {
        ArrayList<UserHandle> userProfiles = new ArrayList<UserHandle>();

        UserManager userManager = (UserManager)context.getSystemService(
                Context.USER_SERVICE);
        if(userManager != null) {
            userProfiles.addAll(userManager.getUserProfiles());
        }
        NSLog.d(TAG, "getUserProfiles", "size: " + userProfiles.size());
        return userProfiles;
    }

    public static int generateWatchAppID(NotificationApp app) {
        // The id depends only on the package name, so the same package always maps to the same int
        // across calls and restarts.
        String unique = "Tizen" + app.getPackageName();
        return unique.hashCode();
    }

    public static boolean isMassModelEmail() {
        boolean isMass = false;
        String massEmailPath = "/system/app/SecEmail_ESS";
        String newMassEmailPath = "/system/priv-app/SecEmailProvider-mass";

        // True when either of the two system paths exists; neither path is read.
        isMass = new File(massEmailPath).exists() || new File(newMassEmailPath).exists();
        return isMass;
    }

    /**
     * Reads the EXTRA_REPLACING flag that package broadcasts carry when a removal or install is
     * part of an update; an intent without extras gives false.
     */
    public static boolean isAppUpdating(Intent intent) {
        Bundle extras = intent.getExtras();
        boolean replacing = false;

        if (extras != null) {
            replacing = extras.getBoolean(Intent.EXTRA_REPLACING, false);
        }
        return replacing;
    }

    public static boolean isEngBin() {
        return android.os.Build.TYPE.equalsIgnoreCase("eng");
    }

    public static SharedPreferences getPrefSettingPreferences(Context context) {
        return getEncryptionContext(context).getSharedPreferences("PrefSettings",
                Context.MODE_PRIVATE);
    }

    public static boolean isNumberSyncRegistered(String deviceId) {
        return ICHostManager.getInstance().getNumberSyncRegister(deviceId);
    }

    public static boolean isNumberSyncOnOff(String deviceId) {
        return ICHostManager.getInstance().getNumberSyncOnOff(deviceId);
    }

    public static boolean isWatchAppIconSaved(Context context, String deviceId) {

        // Looks up the status string stored for this device under the key deviceId + "_status".
        String status = PrefUtils.getPreferenceWithFilename(context, deviceId, "pref_app_icon_msg",
                deviceId + "_status");

        // A missing value becomes "" through emptyIfNull and counts as not saved; "done" matches
        // in any case, so "DONE" also gives true.
        return emptyIfNull(status).equalsIgnoreCase("done");
    }

    public static void fileCopy(String sourcePathname, String destPathname, String logType) {
        File sourceFile = new File(sourcePathname);
        File destFile = new File(destPathname);

        // The destination is created before the copy, and logType is only handed through to the
        // copy.
        BackupRestoreUtils.createFile(destFile);
        BackupRestoreUtils.copyFileToDestination(sourceFile, destFile, logType);
    }

    //recursive folder delete
    static void deleteFolder(File file) {
        // Deletes depth-first: plain files first, subfolders by recursion, then the folder itself,
        // because File.delete fails on a non-empty directory. Each result is logged and a failure
        // does not stop the walk. When listFiles returns null, the children are skipped and the
        // final delete may fail.
        String fileName;
        boolean isDeleted;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File childFile : files) {
                        if (childFile.isDirectory()) {
                            deleteFolder(childFile);
                        } else {
                            fileName = childFile.getName();
                            isDeleted = childFile.delete();
                            NSLog.d(TAG, "deleteFolder", fileName + " - " + isDeleted);
                        }
                    }
                }
            }
            // Also runs when the argument is a plain file, so passing a file deletes just that
            // file.
            fileName = file.getName();
            isDeleted = file.delete();
            NSLog.d(TAG, "deleteFolder", fileName + " - " + isDeleted);
        }
    }

    public static void deleteFile(String filePath) {
        boolean isDeleted = false;
        File file = new File(filePath);
        if (file.exists()) {
            isDeleted = file.delete();
        }
        // "fail" is logged both when the file did not exist and when the delete returned false.
        NSLog.v(TAG, "deleteFile", filePath + " - " + (isDeleted?"success": "fail"));
    }

    /**
     * Returns the id of the first wearable in the host manager's list whose getNotification() is
     * non-null. It returns null when the service is missing, the list is empty or no entry
     * qualifies.
     */
    public static String getDeviceId() {
        String deviceId = null;

        ICHostManager hostManagerService = ICHostManager.getInstance();
        if (hostManagerService != null) {
            ArrayList<DeviceInfo> connectedDeviceInfo = hostManagerService.getAllWearableStatus();

            if (connectedDeviceInfo != null && connectedDeviceInfo.size() > 0) {
                for (DeviceInfo deviceInfo : connectedDeviceInfo) {
                    if (deviceInfo != null && deviceInfo.getNotification() != null) {
                        deviceId = deviceInfo.getDeviceID();
                        break;
                    }
                }
            }
        }
        return deviceId;
    }

    private static boolean getCurrentWearStatus(String deviceId) {
        SettingsSetup setups = ManagerUtils.getSetupMgr(deviceId).getSettingsSetup();
        int wearStatus = -1;
        boolean status = false;
        if (setups != null) {
            wearStatus = setups.getGearWearOnOff();
            // Only values 0 and 1 count as a known wear state; the default -1 (no settings setup)
            // and any other value give false.
            if ((wearStatus == 1) || (wearStatus == 0)) {
                status = true;
            }
        }
        NSLog.v(TAG, "getCurrentWearStatus", "wearStatus: " + status);
        return status;
    }

    /**
     * Returns null only on a non-Samsung phone, for a third-party message app, when isAttWatchCsc
     * holds and number sync is registered. In that case null follows when sync is switched off or
     * getGearModemOnOff returns true. In every other case a NotificationInfo is built.
     */
    public static NotificationInfo makeNotificationInfo(Context context, String deviceId, NotificationApp app,
                                             NotificationSettings settings, AlertSettings alertSettings) {
        ICHostManager instance = ICHostManager.getInstance();
        if (!isSamsungDevice()) {
            if (isThirdMmsApp(app) &&
                    CscUtil.isAttWatchCsc(context, deviceId)) {
                if (instance.getNumberSyncRegister(deviceId)) {
                    if (!instance.getNumberSyncOnOff(deviceId)) {
                        NSLog.d(TAG, "makeNotificationInfo", "NumberSync is Off");
                        return null;
                    } else {
                        if (instance.getGearModemOnOff(deviceId)) {
                            NSLog.d(TAG, "makeNotificationInfo", "Watch modem is Off");
                            return null;
                        }
                    }
                }
            }
        }

        // The show-while-using-phone flag is forced to false for the smart assistant package,
        // whatever its setting says.
        return new NotificationInfo(deviceId, app.getAppId(), app.getMaxByte(),
                !isSmartAssistantPackage(app.getPackageName()) && settings.getShowWhileUsingPhone(),
                getCurrentWearStatus(deviceId), alertSettings);
    }

    private static boolean isSmartAssistantPackage(String packageName) {
        return PackageName.Samsung.Application.SMART_ASSISTANT.equalsIgnoreCase(packageName);
    }

    /**
     * Matches the package name case-insensitively against the predefined third-party message list;
     * a null app gives false.
     */
    private static boolean isThirdMmsApp(NotificationApp app) {
        if (app != null) {
            List<String> thirdpartyMsgPkg = PredefineAppList.getThirdPartyMessagePackages();
            for (String packageName : thirdpartyMsgPkg) {
                if (packageName.equalsIgnoreCase(app.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSupportNumberSync(Context context, String deviceId) {
        // Both the phone CSC check and the device's number-sync feature must hold.
        return CscUtil.isAttMobilePhoneCsc() && CallforwardingUtil.hasNumberSyncFeature(context, deviceId);
    }

    public static boolean isSupportUserUnlocked() {
        // API 24 (N) is the first level with direct boot, where a user can be running but still
        // locked.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static void clearNotificationReceiver(SparseArray<NotificationReceiver> receivers) {
        if (receivers != null) {
            // Each receiver is unregistered before the array is cleared, so none stays registered
            // once its entry is gone.
            for (int i = 0; i < receivers.size(); i++) {
                receivers.get(receivers.keyAt(i)).unregisterReceiver();
            }
            receivers.clear();
        }
    }

    public static boolean isOverTizen5point5(String deviceId) {

        // The version string is split on "."; for example "5.4.1" gives major 5 and minor 4, and
        // so false.
        String gearOSVersion = CommonUtils.getGearOSVersion(deviceId);

        int major = -1;
        int minor = -1;

        try {
            StringTokenizer tokenizeString = new StringTokenizer(gearOSVersion,".");
            major = Integer.parseInt(tokenizeString.nextToken());
            minor = Integer.parseInt(tokenizeString.nextToken());
        } catch (Error | Exception e) {
            NSLog.e(TAG, "isOverTizen5point5", e.getMessage());
        }

        NSLog.i(TAG, "isOverTizen5point5: ", "major: " + major + " minor " + minor);

        // "5.5" and any higher major such as "6.0" give true; an unparsable version leaves -1 and
        // gives false, and a one-part version counts by its major alone.
        return major > 5 || (major == 5 && minor >= 5);
    }

    /**
     * Checks whether notifications are enabled in the phone settings for the package of the given app.
     * Watch apps are always treated as enabled.
     *
     * @param app indicate a notification package
     * @return true or false
     */
    public static boolean isNotificationEnabledFromSettings(Context context, NotificationApp app) {
        if (app.isWatchApp()) {
            return true;
        }

        String packageName;
        // A virtual app is checked under its real package, because notification settings exist
        // only for installed packages.
        if (app.isVirtualApp()) {
            packageName = app.getRealPackageName();
        } else {
            packageName = app.getPackageName();
        }

        return semAreNotificationsEnabledForPackage(context, app.getUserId(), packageName);
    }

    /**
     * Starts from true and queries the system only on Samsung devices above API 28; everywhere
     * else the package counts as enabled. Any exception also yields true, so a lookup failure
     * never blocks notifications.
     */
    private static boolean semAreNotificationsEnabledForPackage(Context context, int userId, String packageName) {
        boolean ret = true;
        // The name is mapped again through NotificationSharedUtil, and that result is used for
        // both the uid lookup and the query.
        String realPackageName = NotificationSharedUtil.getRealPackageName(packageName);
        NSLog.i(TAG, "semAreNotificationsEnabledForPackage", "packageName: " + packageName + " realPackage : " + realPackageName);

        try {
            int uid = 0;
            if (isSamsungDevice()) {
                if (Build.VERSION.SDK_INT > 28) {
                    // For a non-zero user, the uid comes from that user's launcher activity;
                    // otherwise getPackageUid gives the uid in the calling user.
                    if (userId > 0) {
                        uid = getUidForOtherWorkSpace(context, userId, realPackageName);
                    } else {
                        uid = context.getPackageManager().getPackageUid(realPackageName, 0);
                    }
                    ret = NotificationManagerFactory.get().semAreNotificationsEnabledForPackage(context, uid, realPackageName);
                }
            }
        } catch (Exception e) {
            NSLog.w(TAG, "semAreNotificationsEnabledForPackage", e.getMessage());
            e.printStackTrace();
            ret = true;
        }

        return ret;
    }

    /**
     * Takes the uid of the first launcher activity of the package that is visible to the given
     * user. It returns 0 on non-Samsung devices or when the package has no launcher activity
     * there.
     */
    private static int getUidForOtherWorkSpace(Context context, int user, String packageName) {
        if (isSamsungDevice()) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setPackage(packageName);
            List<ResolveInfo> infos = PackageManagerFactory.get().queryIntentActivitiesAsUser(context.getPackageManager(), mainIntent, 0, user);
            if (infos != null && infos.size() > 0) {
                return infos.get(0).activityInfo.applicationInfo.uid;
            }
        }
        return 0;
    }

    public static boolean hasUserId(ArrayList<Integer> userIdList, int userId) {
        if (userIdList != null && userIdList.size() > 0) {
            for (Integer userIdInList : userIdList) {
                // Comparing an Integer with an int unboxes it, so values are compared, not
                // references.
                if (userIdInList == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lets callers compare or call methods on a string that may be null without a separate null
     * check.
     */
    public static String emptyIfNull(String original) {
        String ret = "";
        if (original != null) {
            ret = original;
        }
        return ret;
    }
}
