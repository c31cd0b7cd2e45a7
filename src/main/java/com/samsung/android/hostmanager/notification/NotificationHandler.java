/*
 * Runs notification-app and alert-settings database work for one device on the thread of the
 * looper it is given. Each message carries an opcode in what, a list type in arg1, an extra value
 * in arg2 and a payload in obj. The Room database is fetched lazily on the first message that
 * finds it missing. Read requests clear and refill a HashMap passed in obj, so the caller reads
 * the results from its own object. While filling it, the handler drops excluded, uninstalled or
 * unsupported apps, resolves real package names and decodes encrypted ones.
 */
package com.samsung.android.hostmanager.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.database.appData.AppDetailRoomDataBase;
import com.samsung.android.hostmanager.notification.database.util.NotificationDbUtil;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.notification.util.BackUpAndRestoreUtil;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.PackageUtil;
import com.samsung.android.hostmanager.notification.util.PathUtil;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NotificationHandler extends Handler {
    private static final String TAG = "NotificationHandler";
    private Context mContext;
    private String mDeviceId;
    private String mDeviceType;
    /**
     * Stays null until getDatabase returns an instance. It is retried on every message until then.
     */
    private AppDetailRoomDataBase roomDataBase;

    /**
     * The constructor does not open the database. That waits for the first handled message.
     */
    NotificationHandler(Looper looper, Context context, String deviceId, String deviceType) {
        super(looper);
        NSLog.d(TAG, "NotificationHandler", ">>> Create <<<");
        this.mContext = context;
        this.mDeviceId = deviceId;
        this.mDeviceType = deviceType;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Lazy acquisition means a failed lookup is retried on the next message instead of failing
        // for good.
        if (this.roomDataBase == null) {
            this.roomDataBase = getDatabase();
        }
        if (this.roomDataBase != null) {
            // arg1 is read for every message but is used only by cases 100 and 105, apart from
            // logging.
            int listType = msg.arg1;
            NSLog.d(TAG, "handleMessage", "what: " + msg.what + ", type: " + NSConstants.getTypeString(listType));
            try {
                switch (msg.what) {
                    case 100:
                        HashMap<NotificationApp.Key, NotificationApp> map = (HashMap<NotificationApp.Key, NotificationApp>) msg.obj;
                        // connectedType stays -1 unless the list type is 1, or the list type is 2
                        // on a non-Samsung device with arg2 == 2. For example, list type 2 on a
                        // non-Samsung device with arg2 1 gives -1, so the mode-2 exclusions below
                        // never apply.
                        int connectedType = -1;
                        if (listType == 1) {
                            connectedType = msg.arg2;
                        } else if (listType == 2 && !Utils.isSamsungDevice() && msg.arg2 == 2) {
                            connectedType = msg.arg2;
                        }
                        NSLog.d(TAG, "handleMessage", "list type: " + listType + ",  connectedType: " + connectedType);
                        readAppListFromDb(connectedType, listType, map);
                        break;
                    case 101:
                        this.roomDataBase.replaceAllAppList((HashMap<NotificationApp.Key, NotificationApp>) (HashMap) msg.obj);
                        break;
                    case 102:
                        this.roomDataBase.replaceApp((NotificationApp) msg.obj);
                        break;
                    case 103:
                        this.roomDataBase.updateAppMark((NotificationApp) msg.obj);
                        break;
                    case 104:
                        // String.valueOf turns a null obj into the text "null" instead of
                        // throwing.
                        this.roomDataBase.updateMarkForAll(msg.arg2, String.valueOf(msg.obj));
                        break;
                    case 105:
                        this.roomDataBase.deleteAppListByType(listType);
                        break;
                    case 106:
                        this.roomDataBase.deleteApp((NotificationApp) msg.obj);
                        break;
                    case 107:
                        removeCurrentAppListDb();
                        break;
                    case 108:
                        // The app-list database file is deleted only when the version check
                        // reports it invalid. Otherwise the message does nothing.
                        if (NotificationDbUtil.checkInvalidDatabaseVersion(PathUtil.getAppListDatabaseFilePath(this.mContext, this.mDeviceId))) {
                            removeCurrentAppListDb();
                            break;
                        }
                        break;
                    case 110:
                        this.roomDataBase.migrateXmlToDb();
                        break;
                    case 111:
                        this.roomDataBase.migrateNotificationSettings();
                        break;
                    case 112:
                        BackUpAndRestoreUtil.restoreDatabaseFile(this.mContext, this.mDeviceId);
                        break;
                    case 113:
                        BackUpAndRestoreUtil.restorePreferenceFile(this.mContext, this.mDeviceId);
                        break;
                    case 114:
                        BackUpAndRestoreUtil.removeBackUpOrOldFiles(this.mContext, this.mDeviceId, this.mDeviceType);
                        break;
                    case 120:
                        readAlertSettingsFromDb((HashMap) msg.obj);
                        break;
                    case 121:
                        this.roomDataBase.insertAlertSetting((AlertSettings) msg.obj);
                        break;
                    case 122:
                        this.roomDataBase.deleteAlertSetting((String) msg.obj);
                        break;
                }
            } catch (Exception e) {
                NSLog.e(TAG, "handleMessage", e.getMessage());
                e.printStackTrace();
            }
        } else {
            // With no database, the message is discarded, not requeued.
            NSLog.e(TAG, "handleMessage", "dBManager is null, operation: " + msg.what + " failed");
        }
    }

    private void removeCurrentAppListDb() {
        NSLog.d(TAG, "removeCurrentAppListDb", ">>> Hit <<<");
        // Deletes the file by name directly, for example device "ABC" gives "ABC_notiAppData.db",
        // without going through roomDataBase.
        this.mContext.deleteDatabase(this.mDeviceId + "_notiAppData.db");
    }

    private AppDetailRoomDataBase getDatabase() {
        return AppDetailRoomDataBase.getDatabase(this.mContext, this.mDeviceId, this.mDeviceType);
    }

    /**
     * The caller's map is cleared only when the query returns a list. A null result leaves the
     * earlier contents in place.
     */
    private void readAppListFromDb(int connectedType, int listType, HashMap<NotificationApp.Key, NotificationApp> map) {
        NSLog.i(TAG, "readAppListFromDb method is called.");
        ArrayList<NotificationApp> appList = this.roomDataBase.getAppListByType(listType);
        if (appList != null) {
            map.clear();
            Iterator it = appList.iterator();
            // The loop ends only through the return in the else branch once the iterator is
            // exhausted. Each continue skips just the current app.
            while (true) {
                if (it.hasNext()) {
                    NotificationApp app = (NotificationApp) it.next();
                    if (checkedExcludeApp(connectedType, listType, app)) {
                        NSLog.w(TAG, "readAppListFromDb", app.getPackageName() + " is exclude app (userId: " + app.getUserId() + ")");
                    } else {
                        checkRealPackageName(app);
                        // List type 8 and virtual apps skip the installed check. All other apps
                        // need an install, or a locked user profile, to stay in the list.
                        if (!(listType == 8 || app.isVirtualApp())) {
                            if (PackageUtil.isInstalledApp(this.mContext, app)) {
                                app.setLabel(PackageUtil.getPackageLabel(this.mContext, app.getUserId(), app.getPackageName()));
                            } else if (PackageUtil.isUserLocked(this.mContext, app.getUserId())) {
                                NSLog.d(TAG, "readAppListFromDb", app.getPackageName() + "(appId: " + app.getAppId() + ") is not locked.");
                                app.setLabel("");
                            } else {
                                NSLog.d(TAG, "readAppListFromDb", app.getPackageName() + "(appId: " + app.getAppId() + ") is not installed.");
                                continue;
                            }
                            // For list types 1 and 4, an installed app that is not virtual is
                            // dropped here. Those lists keep only virtual apps.
                            if ((listType == 1 || listType == 4) && !app.isVirtualApp()) {
                                NSLog.d(TAG, "readAppListFromDb", app.getPackageName() + "(appId: " + app.getAppId() + ") is not virtualApp.");
                                continue;
                            }
                        }
                        // Only a non-Samsung device in connected mode 2 on list type 2 drops the
                        // Google Calendar and Clock apps.
                        if (listType == 2 && !Utils.isSamsungDevice() && connectedType == 2 && (NotificationSharedUtil.isMatchedPackage(app.getPackageName(), PackageName.Google.CALENDAR) || NotificationSharedUtil.isMatchedPackage(app.getPackageName(), PackageName.Google.CLOCK))) {
                            NSLog.d(TAG, "Remote connection mode non-samsung, " + app.getPackageName() + " is SCSExcludedApp");
                            continue;
                        }
                        // For example, the label "Mail\nBox" becomes "Mail Box". Only \n is
                        // replaced, not \r.
                        removeLineSeparator(app);
                        NSLog.v(TAG, "readAppListFromDb", app.toPrivacyString());
                        // The key is built from the package name as read from the database, before
                        // the decoding below rewrites it. A later app with the same user and
                        // package replaces the earlier entry.
                        map.put(new NotificationApp.Key(app.getUserId(), app.getPackageName()), app);
                        NSLog.i(TAG, "readAppListFromDb", "<< Notification app info:: " + app.getPackageName() + ", " + app.getRealPackageName() + ", " + app.getMark());
                        if (!TextUtils.isEmpty(app.getPackageName())) {
                            // An encrypted name is replaced with its decoded form. A plain name is
                            // instead registered with NotificationSharedUtil.
                            if (NotificationSharedUtil.isEncrypted(app.getPackageName())) {
                                app.setPackageName(NotificationSharedUtil.getRealPackageName(app.getPackageName()));
                            } else {
                                NotificationSharedUtil.setPackageNameInHashMap(app.getPackageName());
                            }
                        }
                        if (!TextUtils.isEmpty(app.getRealPackageName())) {
                            if (NotificationSharedUtil.isEncrypted(app.getRealPackageName())) {
                                app.setRealPackageName(NotificationSharedUtil.getRealPackageName(app.getRealPackageName()));
                            } else {
                                NotificationSharedUtil.setPackageNameInHashMap(app.getRealPackageName());
                            }
                        }
                    }
                } else {
                    NSLog.d(TAG, "readAppListFromDb", "type: " + listType + ", size: " + map.size());
                    return;
                }
            }
        }
    }

    /**
     * On Samsung devices, a virtual package name is mapped to its default real package. Elsewhere
     * only "call" is mapped, ignoring case, to the default call app, with its label read for user
     * 0. An empty lookup leaves the app unchanged.
     */
    private void checkRealPackageName(NotificationApp app) {
        if (Utils.isSamsungDevice()) {
            if (PredefineAppUtil.isVirtualPackageName(app.getPackageName())) {
                String realPackageName = PredefineAppUtil.getDefaultPackageNameByVirtualApp(this.mContext, app.getPackageName());
                if (!TextUtils.isEmpty(realPackageName)) {
                    app.setRealPackageName(realPackageName);
                }
            }
        } else if (app.getPackageName().equalsIgnoreCase("call")) {
            String realPackageName2 = PackageUtil.getDefaultCallPackage(this.mContext);
            if (!TextUtils.isEmpty(realPackageName2)) {
                app.setRealPackageName(realPackageName2);
                app.setLabel(PackageUtil.getPackageLabel(this.mContext, 0, realPackageName2));
            }
        }
    }

    /**
     * Replaces newlines in the label so the name shows on one line.
     */
    private void removeLineSeparator(NotificationApp app) {
        if (!TextUtils.isEmpty(app.getLabel()) && app.getLabel().contains("\n")) {
            app.setLabel(app.getLabel().replace("\n", " "));
        }
    }

    /**
     * mode is the connectedType worked out in handleMessage. The checks run in order and the first
     * match excludes the app. List type 1 keeps only user 0. The global exclude list comes next,
     * then virtual non-email apps in list type 2, then messages or call on phones without that
     * support, then SCS-excluded apps in mode 2, and last "email" on mass models.
     */
    private boolean checkedExcludeApp(int mode, int type, NotificationApp appInfo) {
        int userId = appInfo.getUserId();
        if (type == 1 && userId != 0) {
            return true;
        }
        String pkg = appInfo.getPackageName();
        if (PackageUtil.isExcludeApp(pkg)) {
            return true;
        }
        if (type == 2 && !PredefineAppUtil.isEmailApp(this.mContext, pkg) && PackageUtil.isVirtualApp(this.mContext, userId, pkg)) {
            return true;
        }
        if (checkedExcludeMessage(pkg) || checkedExcludeCall(pkg)) {
            return true;
        }
        if (mode != 2 || !PackageUtil.isSCSExcludeApp(this.mContext, this.mDeviceId, pkg)) {
            // The "support.mass" feature of the wearable picks the mass-model test: the
            // email-specific check when the feature is present, otherwise the general one.
            boolean feature = StatusUtils.isSupportFeatureWearable(this.mDeviceId, "support.mass");
            if (pkg.equals("email") && (feature ? Utils.isMassModelEmail() : CommonUtils.isMassModel())) {
                NSLog.d(TAG, "checkedExcludeApp", "Email as panel noti for mass model");
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    private boolean checkedExcludeMessage(String pkg) {
        return !StatusUtils.supportMessaging(this.mContext) && pkg.equals("messages");
    }

    private boolean checkedExcludeCall(String pkg) {
        return !StatusUtils.supportTelephony(this.mContext) && pkg.equals("call");
    }

    /**
     * Unlike the app-list read, this does not clear the map first. Entries are keyed by package
     * name, so a duplicate overwrites the earlier one, and a null or empty result adds nothing.
     */
    private void readAlertSettingsFromDb(HashMap<String, AlertSettings> map) {
        ArrayList<AlertSettings> settingsList = this.roomDataBase.getAllAlertDetail();
        if (settingsList != null && settingsList.size() > 0) {
            for (AlertSettings item : settingsList) {
                if (PackageUtil.isExcludeApp(item.getPackageName())) {
                    NSLog.v(TAG, "readAlertSettingsFromDb", item.getPackageName() + " is exclude app");
                } else {
                    // The notification-style flag is only ever set to true here, for supported
                    // apps on wearables above Tizen 5.5. It is never cleared.
                    if (Utils.isOverTizen5point5(this.mDeviceId) && PredefineAppUtil.isSupportAlertSettingsApp(item.getPackageName())) {
                        item.setSupportNotificationStyle(true);
                    }
                    map.put(item.getPackageName(), item);
                    NSLog.v(TAG, "readAlertSettingsFromDb", item.toString());
                }
            }
            NSLog.d(TAG, "readAlertSettingsFromDb", "map size: " + map.size());
        }
    }
}
