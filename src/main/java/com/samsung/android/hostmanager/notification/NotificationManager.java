/*
 * Holds the notification state for one watch, identified by device id and type. It decides whether
 * a package's notifications are enabled and builds the NotificationInfo for them. Construction
 * runs init, which reads the connection type, starts a dedicated handler thread shared by a
 * settings manager and an app-list manager, and registers a broadcast receiver. It then wipes and
 * restores user data or checks for XML-to-database migration, and finally loads settings and the
 * app list. Backup, restore and migration work is queued on that handler so it runs in order with
 * the managers' own messages, and restore ends by tearing everything down and running init again.
 */
package com.samsung.android.hostmanager.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.manager.INotificationManager;
import com.samsung.android.hostmanager.notification.apps.NotificationAppListManager;
import com.samsung.android.hostmanager.notification.apps.NotificationAppListManagerInterface;
import com.samsung.android.hostmanager.notification.apps.util.NotificationAppListUtil;
import com.samsung.android.hostmanager.notification.database.DbToXmlConverter;
import com.samsung.android.hostmanager.notification.database.appData.AppDetailRoomDataBase;
import com.samsung.android.hostmanager.notification.database.history.HistoryRoomDataBase;
import com.samsung.android.hostmanager.notification.database.history.receivedNotification.ReceivedNotificationHistory;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.settings.NotificationSettingsManager;
import com.samsung.android.hostmanager.notification.util.BackUpAndRestoreUtil;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.notification.util.DebugUtil;
import com.samsung.android.hostmanager.notification.util.DumpUtils;
import com.samsung.android.hostmanager.notification.util.MessageHandlerUtil;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.PackageUtil;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.SAPHolder;

import java.io.PrintWriter;

public class NotificationManager implements INotificationManager, NotificationAppListManagerInterface {
    private static final String TAG = "NotificationManager";

    private BroadcastReceiver broadcastReceiver;
    private String deviceId;
    private String deviceType;
    private HandlerThread handlerThread;
    private NotificationHandler handler;
    private NotificationSettingsManager settingsManager;
    private NotificationAppListManager appListManager;
    private Context context;
    /**
     * Stays -1 until init reads it. If getConnectedType throws, it keeps -1 on first construction
     * or the previous value on a re-init, and that value is still passed to both managers' init
     * calls.
     */
    private int connectedType = -1;
    /**
     * Set when the app list is initialized while user storage is still locked. The boot-completed
     * branch of the receiver uses it to run initAppList once more and then clears it.
     */
    private boolean isInitAppListOnLocked = false;

    /**
     * Null id or type become empty strings, so later calls never see null. An empty type skips the
     * migration check in init.
     */
    public NotificationManager(String deviceId, String deviceType) {
        this.context = HMApplication.getAppContext();
        this.deviceId = Utils.emptyIfNull(deviceId);
        this.deviceType = Utils.emptyIfNull(deviceType);

        init(false);
    }

    /**
     * Order matters: the handler must exist before both managers, which take it in their
     * constructors. The receiver is registered after them because it reads appListManager.
     * initData runs last, after any synchronous wipe.
     */
    private void init(boolean afterRestore) {
        try {
            // A failure is only printed and construction continues.
            this.connectedType = IUHostManager.getInstance().getConnectedType(this.deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        handlerThread = new HandlerThread("NMHandlerThread");
        handlerThread.start();

        handler = new NotificationHandler(handlerThread.getLooper(), context, deviceId, deviceType);
        settingsManager = new NotificationSettingsManager(context, handler, deviceId);
        appListManager = new NotificationAppListManager(context, handler, deviceId, this);

        registerReceiver();

        // afterRestore is true only from restore(), whose queued messages already restored or
        // migrated the data. Otherwise an initialized gear has its stored preferences and app
        // database removed and a Smart Switch restore check queued. A gear that is not initialized
        // but has a non-empty device type gets the migration check.
        if (afterRestore) {
            //do nothing.
        } else if (SAPHolder.isGearInitialed(this.deviceId)) {
            removeNotificationUserData();
            checkRestoreDataFromSmartSwitch();
        } else if (!TextUtils.isEmpty(this.deviceType)) {
            checkForNeedToMigrationFromXmlToDb();
        }

        initData();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        intentFilter.addAction("com.samsung.android.hostmanager.notification.ACTION_INSERT_RECEIVED_NOTIFICATION_HISTORY");
        // Power-connected is watched only on eng builds in NS logging mode, where it triggers a
        // dump of the notification list to the gear log.
        if (Utils.isEngBin() && DebugUtil.isLoggingMode4NS()) {
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        }

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    NSLog.i(TAG, "BroadcastReceiver", "action: " + action);
                    switch (action) {
                        case Intent.ACTION_BOOT_COMPLETED:
                            // Boot-completed is ignored unless an earlier initAppList ran while
                            // the user was locked.
                            if (isInitAppListOnLocked) {
                                initAppList();
                                isInitAppListOnLocked = false;
                            }
                            break;

                        case Intent.ACTION_POWER_CONNECTED:
                            if (appListManager != null && appListManager.isListCreated()) {
                                dumpNotificationFile2GearLog();
                            }
                            break;

                        case "com.samsung.android.hostmanager.notification.ACTION_INSERT_RECEIVED_NOTIFICATION_HISTORY":
                            // Missing extras default to userId 0, postTime 0 and empty strings. An
                            // empty reason is passed along with a true flag, and a non-empty
                            // deviceId with a true flag; for example, reason "" and deviceId ""
                            // give true and false.
                            int userId = intent.getIntExtra("userId", 0);
                            String packageName = Utils.emptyIfNull(intent.getStringExtra("packageName"));
                            long postTime = intent.getLongExtra("postTime", 0);
                            String reason = Utils.emptyIfNull(intent.getStringExtra("reason"));
                            String deviceId = Utils.emptyIfNull(intent.getStringExtra("deviceId"));

                            // The local deviceId shadows the field, so the history row carries the
                            // broadcast's device id, not this manager's.
                            getHistoryDataBase().insertReceivedNotificationHistory(context,
                                    new ReceivedNotificationHistory(userId, packageName, reason.isEmpty(), reason,
                                            postTime, !TextUtils.isEmpty(deviceId), deviceId));
                            break;

                        default:
                            // do nothing
                            break;
                    }
                }
            }
        };
        // From Android 13 an explicit export flag is required. RECEIVER_NOT_EXPORTED limits
        // delivery of the history action to broadcasts from this app; before it, the signature
        // permission that this app's senders hold does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, intentFilter,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        }
    }

    /**
     * Runs synchronously on the caller's thread, before any queued restore work.
     */
    private void removeNotificationUserData() {
        NSLog.d(TAG, "removeNotificationUserData", ">>> Hit <<<");

        settingsManager.removeSettingsPreference();
        appListManager.removeDb();
    }

    private void checkRestoreDataFromSmartSwitch() {
        try {
            // The catch only covers posting; an exception thrown inside the runnable on the
            // handler thread is not caught here.
            handler.post(() -> {
                NSLog.d(TAG, "checkRestoreDataFromSmartSwitch", "Start Restore runnable!");
                BackUpAndRestoreUtil.checkRestoreDataFromSmartSwitch(context, deviceId);
            });
        } catch (Exception e) {
            NSLog.e(TAG, "checkRestoreDataFromSmartSwitch", e.getMessage());
        }
    }

    private void checkForNeedToMigrationFromXmlToDb() {
        NSLog.d(TAG, "checkForNeedToMigrationFromXmlToDb", ">>> Enter <<<");

        AppDetailRoomDataBase database = getDetailDataBase();
        // A null database or one needing no migration leads to removal of backup or old files.
        // When migration is needed, the finished broadcast is posted after both migration messages
        // on the same handler.
        if (database != null && database.isNeedMigration()) {
            MessageHandlerUtil.sendMessageMigrateSettingsData(handler);
            MessageHandlerUtil.sendMessageMigrateAppListData(handler);

            notifyRestoreFinished();
        } else {
            BackUpAndRestoreUtil.removeBackUpOrOldFiles(context, deviceId, deviceType);
        }
    }

    private void initData() {
        NSLog.d(TAG, "initData", ">>> Enter <<<");

        initSettings();
        initAppList();
    }

    private void initSettings() {
        settingsManager.initSettings(connectedType);
    }

    private void initAppList() {
        // A locked user only sets the flag; the app list is still initialized now and again at
        // boot completed.
        if (!FileEncryptionUtils.isUserUnlocked(context)) {
            isInitAppListOnLocked = true;
        }
        appListManager.initAppList(connectedType);
    }

    @Override
    public NotificationAppListManager getAppListManager() {
        return appListManager;
    }

    @Override
    public boolean isNotificationEnabled(int userID, String packageName) {
        // Checks run in this order, and the first that decides wins. Always-allowed packages
        // return true even with the master switch off. Next come the master switch, the block
        // status, and the per-app alert switch, which is skipped when the app has no alert
        // settings. Last is the app entry: for example, greyOut true with markOnGreyOut false
        // gives false, while greyOut true with markOnGreyOut true returns the mark.
        if (NotificationAppListUtil.isAlwaysAllowedApp(packageName)) {
            return true;
        }

        if (!getSettingsValue().isOn()) {
            NSLog.w(TAG, "isNotificationEnabled", "Notifications are disabled");
            return false;
        }

        if (NotificationAppListUtil.isCheckedBlockStatus(context, packageName)) {
            return false;
        }

        AlertSettings alertSettings = appListManager.getAppAlertSettings(userID, packageName);
        if (alertSettings != null && !alertSettings.isAppIsOnOff()) {
            NSLog.w(TAG, "isNotificationEnabled",
                    "packageName: " + packageName + ", Alert settings is false");
            return false;
        }

        NotificationApp app = getApp(userID, packageName);
        if (app != null) {
            if (app.getGreyOut() && !app.getMarkOnGreyOut()) {
                return false;
            } else {
                return app.getMark();
            }
        } else {
            NSLog.e(TAG, "isNotificationEnabled",
                    "cannot found. userId: " + userID + ", packageName: " + packageName);
        }

        // Reached only when no app entry is found for the converted package name.
        return false;
    }

    @Override
    public NotificationInfo getNotificationInfo(int userId, String packageName) {
        // Stays null for disabled packages, so callers must handle a null result.
        NotificationInfo notificationInfo = null;
        if (isNotificationEnabled(userId, packageName)) {
            NotificationApp app = getApp(userId, packageName);
            NotificationSettings settings = getSettingsValue();
            AlertSettings alertSettings = appListManager.getAppAlertSettings(userId, packageName);
            notificationInfo = Utils.makeNotificationInfo(context, deviceId, app, settings, alertSettings);
        }

        return notificationInfo;
    }

    @Override
    public NotificationApp getApp(int userId, String packageName) {
        // The lookup key is the package name after PackageUtil.convertCallPackageName, not the raw
        // argument.
        return appListManager.getNotificationApp(userId, PackageUtil.convertCallPackageName(context, packageName));
    }

    @Override
    public NotificationSettingsManager getSettingsManager() {
        return settingsManager;
    }

    @Override
    public NotificationSettings getSettingsValue() {
        return settingsManager.getSettingsValue();
    }

    @Override
    public HistoryRoomDataBase getHistoryDataBase() {
        return HistoryRoomDataBase.getDatabase(context);
    }

    @Override
    public AppDetailRoomDataBase getDetailDataBase() {
        // The database is obtained per call, keyed by context, device id and device type.
        return AppDetailRoomDataBase.getDatabase(context, deviceId, deviceType);
    }

    @Override
    public boolean getTurnOnForNewApps() {
        return getSettingsValue().getTurnOnForNewApps();
    }

    @Override
    public String getMccOnFirstConnection() {
        return settingsManager.getMccOnFirstConnection();
    }

    @Override
    public void prepareForBackup() {
        NSLog.d(TAG, "prepareForBackup", ">>> Enter <<<");

        // Runs asynchronously, so the method returns before any file is written. The checkpoint
        // runs first, then settings and each type in NSConstants.AppListTypes are written to XML,
        // then the preference and database files are copied. Any exception stops the remaining
        // steps and is only logged.
        handler.post(() -> {
            try {
                getDetailDataBase().checkPoint();

                DbToXmlConverter converter = new DbToXmlConverter(context, deviceId, deviceType);

                converter.saveSettingsToXML(getSettingsValue());
                for (int type : NSConstants.AppListTypes) {
                    converter.saveAppListToXml(type, appListManager.getNotificationList(type, false));
                }

                BackUpAndRestoreUtil.backUpPreferenceFile(context, deviceId);
                BackUpAndRestoreUtil.backUpDatabaseFile(context, deviceId);

            } catch (Exception e) {
                NSLog.e(TAG, "prepareForBackup", e.getMessage());
                e.printStackTrace();
            }
        });
    }

    @Override
    public void restore() {
        NSLog.i(TAG, "restore", ">>> Enter <<<");

        // check backup Pref, prefs. If not exist backup files, migrate from xml file
        if (BackUpAndRestoreUtil.isExistBackUpPreferenceFile(context)) {
            MessageHandlerUtil.sendMessageRestorePreferenceFile(handler);
        } else {
            MessageHandlerUtil.sendMessageMigrateSettingsData(handler);
        }

        if (BackUpAndRestoreUtil.isExistBackUpDatabaseFile(context)) {
            MessageHandlerUtil.sendMessageRestoreDatabaseFile(handler);
        } else {
            MessageHandlerUtil.sendMessageMigrateAppListData(handler);
        }

        MessageHandlerUtil.sendMessageRemoveBackupFiles(handler);

        // destroy() quits the handler thread, so it is queued on that thread after the restore
        // messages above. They finish before the databases and managers are torn down, and
        // init(true) then builds a fresh thread and handler for everything after.
        handler.post(() -> {
            // A destroy() that ran in the meantime (the watch went away) has dropped the handler;
            // the manager then stays destroyed.
            if (handler == null) {
                return;
            }
            destroy();

            init(true);
        });
    }

    private void notifyRestoreFinished() {
        // Posted rather than sent directly, so it runs after messages already queued on the
        // handler.
        handler.post(() -> BroadcastUtil.notifyRestoreFinished(context));
    }

    @Override
    public void notifyUserDataToWatch() {
        NSLog.i(TAG, "notifyUserDataToWatch", ">>> Hit <<<");

        // Sends all settings first, then the marked status of every watch app.
        settingsManager.sendAllSettingsMessage();
        appListManager.notifyAllWatchAppMarkedStatus();
    }

    @Override
    public void dumpNotificationData(PrintWriter printWriter) {
        try {
            // Exceptions are written into the dump output instead of propagating to the dump
            // caller.
            DumpUtils.dumpNotificationData(context, printWriter, appListManager.getNotificationList(15, true),
                    appListManager.getAllAlertSettings(), getSettingsValue());
        } catch (Exception e) {
            printWriter.println("dumpNotificationData-" + e.getMessage());
        }
    }

    private void dumpNotificationFile2GearLog() {
        // Called only from the power-connected branch, after the app list reports it is created.
        DumpUtils.dumpNotificationFile2GearLog(appListManager.getNotificationList(15, true));
    }

    @Override
    public void destroy() {
        NSLog.i(TAG, "destroy", ">>> Enter <<<");

        try {
            // Databases are closed first, then the managers. An exception at any step skips the
            // rest, including quitting the thread and unregistering the receiver.
            HistoryRoomDataBase.destroy();
            AppDetailRoomDataBase.destroy();
            appListManager.destroy();
            settingsManager.destroy();

            if (handlerThread != null) {
                // quitSafely lets messages that are already due finish. When called from the
                // restore runnable, that runnable completes before init(true) starts a new thread.
                handlerThread.quitSafely();
                handlerThread = null;
            }
            if(handler != null) {
                // Clearing the handler is what the restore runnable checks to detect an earlier
                // destroy.
                handler = null;
            }

            unregisterReceiver();

            BroadcastUtil.notifyNotificationManagerDestroyed(context);
        } catch (Exception e) {
            NSLog.e(TAG, "destroy", e.getMessage());
        }
    }

    private void unregisterReceiver() {
        try {
            // Android throws if the receiver is not registered, for example on a second destroy;
            // the exception is printed and ignored.
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
