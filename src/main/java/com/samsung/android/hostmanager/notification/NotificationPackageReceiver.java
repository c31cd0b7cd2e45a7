/*
 * Keeps each connected watch's notification app list in step with the apps installed on the phone.
 * One static receiver serves user 0, and extra receivers serve other profiles. They take package,
 * user/profile and watch-app broadcasts. onReceive handles user events directly. It routes every
 * other action once per wearable whose notification manager has its list created, storing that
 * manager in a field the private handlers then read. Package adds and removes also write
 * install-history rows, keyed by the predefined virtual package name when one exists. After a user
 * change, managers are rebuilt and every receiver is unregistered and registered again.
 */
package com.samsung.android.hostmanager.notification;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.context.ContextFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.manager.INotificationManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.notification.database.NotificationHistoryDbManager;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.PackageUtil;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.service.ICHostManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is bound to one user id. That id selects application info, manager entries and
 * history rows, so a profile's receiver only alters that profile's apps.
 */
public class NotificationPackageReceiver extends BroadcastReceiver {
    private static final String TAG = NotificationPackageReceiver.class.getSimpleName();

    /**
     * These two actions arrive only from senders holding the permission given when the receiver is
     * registered for them.
     */
    public static final String ACTION_GEAR_APP_ADDED = "android.intent.action.GEAR_APP_ADDED";
    public static final String ACTION_GEAR_APP_REMOVED = "android.intent.action.GEAR_APP_REMOVED";

    private static final String KNOX_SETUP_COMPLETE = "com.sec.knox.SETUP_COMPLETE";
    private static final String SECURE_FOLDER_SETUP_COMPLETE = "com.samsung.knox.securefolder.SETUP_COMPLETE";
    private static final String ACTION_USER_REMOVED = "android.intent.action.USER_REMOVED";
    private static final String ACTION_USER_ADDED = "android.intent.action.USER_ADDED";

    private static final String ACTION_DUMP_NOTI = "com.samsung.android.hostmanager.notification.ACTION_DUMP_NOTI";

    /**
     * Reassigned for each device inside onReceive and read by every private handler; it is null
     * until a package broadcast first reaches a device whose list is created.
     */
    private INotificationManager mNotificationManager;

    private int mUserId;

    private static final int NORMAL_USER = 0;

    /**
     * Created at class load for user 0 and registered with three filters, so one
     * unregisterReceiver call in unregisterReceivers removes all three registrations.
     */
    private static final NotificationPackageReceiver mPackageReceiver = new NotificationPackageReceiver(NORMAL_USER);

    /**
     * Filled by registerReceivers and emptied by unregisterReceivers; it holds only receivers
     * whose registerReceiverAsUser call did not throw.
     */
    private static ArrayList<NotificationPackageReceiver> mPackageReceiverForMultiUser = new ArrayList<>();

    public NotificationPackageReceiver(int userId) {
        mUserId = userId;
    }

    /**
     * Profile receivers are added only on Samsung devices at API 21 or later. User 0 is skipped in
     * the loop because the static receiver above already covers it. A profile whose registration
     * throws is logged and left out of the list, so unregisterReceivers never touches it.
     */
    @SuppressLint("NewApi")
    public static void registerReceivers(Context context) {
        IntentFilter packageIntentFilter = new IntentFilter();
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so the filter must name this scheme to match
        // them.
        packageIntentFilter.addDataScheme("package");

        context.registerReceiver(mPackageReceiver, packageIntentFilter);

        if (Utils.isSamsungDevice()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
                List<UserHandle> userHandles = um.getUserProfiles();
                if (userHandles != null) {
                    for (UserHandle curuh : userHandles) {
                        if (curuh != null) {
                            int curUserId = UserHandleFactory.get().getIdentifier(curuh);
                            if (curUserId == NORMAL_USER) {
                                NSLog.d(TAG, "registerReceivers", "NORMAL_USER(0) already registered");
                                continue;
                            }
                            NSLog.d(TAG, "registerReceivers", "registerReceivers for User : " + curuh + " / " + curUserId);

                            NotificationPackageReceiver multiUserPackageReceiver = new NotificationPackageReceiver(curUserId);
                            try {
                                ContextFactory.get().registerReceiverAsUser(context, multiUserPackageReceiver, curuh, packageIntentFilter, null, null);
                                NSLog.d(TAG, "registerReceivers", "Call registerReceiverAsUser");
                                mPackageReceiverForMultiUser.add(multiUserPackageReceiver);
                            } catch (Exception e) {
                                NSLog.e(TAG, "registerReceivers", e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        // Kept separate because these broadcasts carry no data URI and would not match a filter
        // that requires the package scheme.
        IntentFilter intentFilter = new IntentFilter();
        //receive active knox domain, secure folder
        intentFilter.addAction(KNOX_SETUP_COMPLETE);
        intentFilter.addAction(SECURE_FOLDER_SETUP_COMPLETE);
        intentFilter.addAction(ACTION_USER_REMOVED);
        intentFilter.addAction(ACTION_USER_ADDED);

        // The dump action is accepted only on eng builds.
        if (Build.TYPE.equals("eng")) {
            intentFilter.addAction(ACTION_DUMP_NOTI);
        }

        context.registerReceiver(mPackageReceiver, intentFilter);

        // Only this app sends the watch app actions, so senders must hold its signature permission.
        IntentFilter watchAppFilter = new IntentFilter();
        watchAppFilter.addAction(ACTION_GEAR_APP_ADDED);
        watchAppFilter.addAction(ACTION_GEAR_APP_REMOVED);
        context.registerReceiver(mPackageReceiver, watchAppFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    /**
     * Call only after registerReceivers on the same context, because unregistering a receiver that
     * is not registered throws IllegalArgumentException.
     */
    public static void unregisterReceivers(Context context) {
        context.unregisterReceiver(mPackageReceiver);

        for (BroadcastReceiver receiver : mPackageReceiverForMultiUser) {
            context.unregisterReceiver(receiver);
        }

        // Emptying the list lets the next registerReceivers start from the current profiles
        // without keeping receivers that are already unregistered.
        mPackageReceiverForMultiUser.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            NSLog.e(TAG, "onReceive", "Action is null");
            return;
        }

        NSLog.d(TAG, "onReceive", "action:" + action + " mUserId" + mUserId);

        // User and profile events skip the per-device loop, so they are handled even when no
        // wearable is connected.
        if (action.equals(KNOX_SETUP_COMPLETE) ||
                action.equals(SECURE_FOLDER_SETUP_COMPLETE) ||
                action.equals(ACTION_USER_REMOVED) ||
                action.equals(ACTION_USER_ADDED)) {
            onUserUpdate(context);
            return;

        }

        ArrayList<DeviceInfo> mDeviceInfo = null;
        if (ICHostManager.getInstance() != null) {
            mDeviceInfo = ICHostManager.getInstance().getAllWearableStatus();
        }

        // Package and watch-app events are dropped when no wearable status is known; nothing is
        // kept for later.
        if (mDeviceInfo == null || mDeviceInfo.size() == 0) {
            return;
        }

        // Handlers run once per qualifying device. With two watches whose lists are created, one
        // ACTION_PACKAGE_ADDED calls checkAndAddApp on each manager, and the history insert also
        // runs twice.
        for (DeviceInfo deviceInfo : mDeviceInfo) {
            if (deviceInfo.getNotification() == null) {
                NSLog.e(TAG, "onReceive", "getNotification is null");
                continue;
            }

            try {
                mNotificationManager = ManagerUtils.getNotificationManager(deviceInfo.getDeviceID());

                if (mNotificationManager == null) {
                    NSLog.e(TAG, "onReceive", "mNotificationManager is null.");
                    continue;
                } else if (!mNotificationManager.isListCreated()) {
                    NSLog.e(TAG, "onReceive", "List is not created yet.");
                    continue;
                }

                // The third argument to onPackageAdded is passed on as checkAndAddApp's source
                // code: 2 for a real add here, 3 from onPackageChanged. Unknown actions fall
                // through with no effect.
                switch (action) {
                    case Intent.ACTION_PACKAGE_ADDED:
                        onPackageAdded(context, intent, 2);
                        break;
                    case Intent.ACTION_PACKAGE_REMOVED:
                        onPackageRemoved(context, intent);
                        break;
                    case Intent.ACTION_PACKAGE_CHANGED:
                        onPackageChanged(context, intent);
                        break;
                    case ACTION_GEAR_APP_ADDED:
                        onGearPackageAdded(intent);
                        break;
                    case ACTION_GEAR_APP_REMOVED:
                        onGearPackageRemoved(intent);
                        break;
                    case ACTION_DUMP_NOTI:
                        onDumpNotification();
                        break;
                }
            } catch (DeviceNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the rebuild 500 ms later on the looper of the calling thread. For each connected device
     * it destroys any existing manager, then calls getNotificationManager again without using the
     * result. Re-registration sits outside the try, so it still happens if the rebuild throws, and
     * it picks up profiles that were added or removed.
     */
    private void onUserUpdate(final Context context) {
        NSLog.d(TAG, "onUserUpdate", ">>> Enter <<<");
        // Recreate the notification managers and receivers after a short delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> deviceIds = ICHostManager.getInstance().getConnectedWearableDeviceID();
                    if (deviceIds != null) {
                        for (String deviceId : deviceIds) {
                            // getNotificationManager is called once for the null check and again
                            // for destroy, so both calls must return the same instance for destroy
                            // to hit the checked manager.
                            if (ManagerUtils.getNotificationManager(deviceId) != null) {
                                ManagerUtils.getNotificationManager(deviceId).destroy();
                            }

                            ManagerUtils.getNotificationManager(deviceId);
                        }
                    }
                } catch (Exception e) {
                    NSLog.e(TAG, "onUserUpdate", e.getMessage());
                    e.printStackTrace();
                }
                NotificationPackageReceiver.unregisterReceivers(context);
                NotificationPackageReceiver.registerReceivers(context);
            }
        }, 500);
    }

    /**
     * An enabled package is handled as an add with source 3, and a disabled one as a removal.
     * Because the action is ACTION_PACKAGE_CHANGED, the action checks in those handlers skip the
     * history insert and delete.
     */
    private void onPackageChanged(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String packageName = data.getSchemeSpecificPart();
            NSLog.d(TAG, "onPackageChanged", "packageName: " + packageName);
            ApplicationInfo applicationInfo = PackageUtil.getApplicationInfo(context, packageName, mUserId);
            if (applicationInfo == null) {
                NSLog.e(TAG, "onPackageChanged", "AppInfo is null");
                return;
            }

            if (applicationInfo.enabled) {
                onPackageAdded(context, intent, 3);
            } else {
                onPackageRemoved(context, intent);
            }
        }
    }

    /**
     * Dumps the manager last assigned in the loop, so with several devices each one is dumped in
     * turn.
     */
    private void onDumpNotification() {
        mNotificationManager.dumpNotificationData(null);
    }

    /**
     * Reads the name from the "package" extra and builds an entry for user 0 whatever mUserId is,
     * then asks for removal with app type 8.
     */
    private void onGearPackageRemoved(Intent intent) {
        String packageName = intent.getStringExtra("package");
        NSLog.d(TAG, "onGearPackageRemoved", "packageName: " + packageName);

        // remove
        NotificationApp packageInfo = new NotificationApp();
        packageInfo.setPackageName(packageName);
        packageInfo.setUserId(0);

        mNotificationManager.checkAndRemoveApp(packageInfo, 8);
    }

    private void onGearPackageAdded(Intent intent) {
        // The watch app comes whole from the "notiapp" parcelable extra; when it is absent,
        // nothing is added.
        NotificationApp app = (NotificationApp) intent.getParcelableExtra("notiapp");
        if (app != null) {
            NSLog.d(TAG, "onGearPackageAdded", app.getLabel() + ", " + app.getPackageName() + ", " + app.getGearIconImageFileName());
            mNotificationManager.checkAndAddWatchApp(app, 2);
        } else {
            NSLog.d(TAG, "onGearPackageAdded", "gearApp is null");
        }
    }

    /**
     * Skipped when Utils.isAppUpdating reports an update. The entry is looked up by the real
     * package name first. If that fails on a Samsung device and a non-empty virtual name exists,
     * it is looked up by that name instead. Removal uses the entry's own app type. History is
     * deleted only for a true ACTION_PACKAGE_REMOVED, not for a disable that arrives through
     * onPackageChanged.
     */
    private void onPackageRemoved(Context context, Intent intent) {
        if (Utils.isAppUpdating(intent)) {
            NSLog.e(TAG, "onPackageRemoved", "App is updating, dont alter notiList");
            return;
        }

        Uri data = intent.getData();
        if (data != null) {
            String packageName = data.getSchemeSpecificPart();
            NSLog.d(TAG, "onPackageRemoved", "packageName: " + packageName);

            NotificationApp targetNotiApp = mNotificationManager.getNotificationApp(packageName, mUserId);
            if (targetNotiApp == null && Utils.isSamsungDevice()) {
                String virtualPackageName = PredefineAppUtil.convertToVirtualPackageName(context, packageName);
                if (!TextUtils.isEmpty(virtualPackageName)) {
                    targetNotiApp = mNotificationManager.getNotificationApp(virtualPackageName, mUserId);
                }
            }

            if (targetNotiApp != null) {
                mNotificationManager.checkAndRemoveApp(targetNotiApp, targetNotiApp.getAppType());

                // Uses the found entry's package name, which may be the virtual one, and
                // removeInstalledAppHistoryData maps it again before deleting.
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    removeInstalledAppHistoryData(context, mUserId, targetNotiApp.getPackageName());
                }
            }
        }
    }

    /**
     * Resolves the package for this receiver's user and takes its label from the package manager.
     * Excluded packages are skipped. A history row stamped with the current time is written only
     * for ACTION_PACKAGE_ADDED.
     */
    private void onPackageAdded(Context context, Intent intent, int from) {
        if (Utils.isAppUpdating(intent)) {
            NSLog.e(TAG, "onPackageAdded", "App is updating, dont alter notiList");
            return;
        }

        Uri data = intent.getData();
        if (data != null) {
            String packageName = data.getSchemeSpecificPart();

            // A null result, for example when the package no longer exists for this user, ends the
            // handler with only a log entry.
            ApplicationInfo appInfo = PackageUtil.getApplicationInfo(context, packageName, mUserId);
            if (appInfo != null) {
                String pkgName = appInfo.packageName;
                String appName = appInfo.loadLabel(context.getPackageManager()).toString();
                NSLog.d(TAG, "onPackageAdded", "packageName: " + pkgName + ", label: " + appName);

                if (!PackageUtil.isExcludeApp(pkgName)) {
                    // Every phone app added here gets the fixed fourth constructor value 25.
                    NotificationApp app = new NotificationApp(mUserId, pkgName, appName, 25);

                    mNotificationManager.checkAndAddApp(app, from);

                    if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                        insertInstalledAppHistoryData(context, mUserId, pkgName, System.currentTimeMillis());
                    }
                } else {
                    NSLog.w(TAG, "onPackageAdded", "This is exclude app");
                }
            } else {
                NSLog.e(TAG, "onPackageAdded", "AppInfo is null");
            }
        } else {
            NSLog.e(TAG, "onPackageAdded", "Intent is null");
        }
    }

    /**
     * Rows are keyed by the virtual name when PredefineAppUtil returns one, otherwise by the real
     * name. Only null falls back here, unlike the emptiness test in onPackageRemoved.
     */
    public static void insertInstalledAppHistoryData(Context context, int mUserId, String packageName, long timeStamp) {
        NotificationHistoryDbManager historyDbManager = NotificationHistoryDbManager.getInstance(context);
        String virtualPackageName = PredefineAppUtil.convertToVirtualPackageName(context, packageName);
        if (virtualPackageName == null) {
            virtualPackageName = packageName;
        }
        historyDbManager.insertInstalledAppHistoryData(new NotificationHistory(mUserId, virtualPackageName, false, "", timeStamp));
    }

    /**
     * Applies the same name mapping as insertInstalledAppHistoryData, so a delete finds the row
     * that the insert wrote for the same package and user.
     */
    public static void removeInstalledAppHistoryData(Context context, int mUserId, String packageName) {
        NotificationHistoryDbManager historyDbManager = NotificationHistoryDbManager.getInstance(context);
        String virtualPackageName = PredefineAppUtil.convertToVirtualPackageName(context, packageName);
        if (virtualPackageName == null) {
            virtualPackageName = packageName;
        }
        historyDbManager.removeInstalledAppHistoryData(mUserId, virtualPackageName);
    }
}
