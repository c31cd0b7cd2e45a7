/*
 * Turns package broadcasts for one user into callbacks on NotificationPackageReceiverInterface. It
 * handles phone package install, change and removal, apps added to or removed from the watch,
 * watch icon and locale updates, and default-dialer changes. registerReceiver stores the userId
 * that every handler later uses for lookups and callbacks, so it must run before broadcasts
 * arrive. onReceive dispatches by action, and packageChanged reroutes to packageAdded or
 * packageRemoved depending on whether the app is enabled. Phone additions are resolved through
 * PackageManager and filtered with PackageUtil.isExcludeApp, while watch additions arrive as a
 * ready-built NotificationApp extra.
 */
package com.samsung.android.hostmanager.notification.apps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.context.ContextFactory;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.apps.NotificationPackageReceiverInterface;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.PackageUtil;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class NotificationPackageReceiver extends BroadcastReceiver implements NotificationReceiver {

    private static final String TAG = "NotificationPackageReceiver";

    private Context context;

    private NotificationPackageReceiverInterface packageReceiverInterface;

    /**
     * Set by registerReceiver. 0 selects plain context registration; any other value registers as
     * that user through ContextFactory. Every callback is tagged with it.
     */
    private int userId;

    public NotificationPackageReceiver(Context context,
            NotificationPackageReceiverInterface packageReceiverInterface) {
        super();
        this.context = context;
        this.packageReceiverInterface = packageReceiverInterface;
    }

    @Override
    public void registerReceiver(UserHandle user, int userId) {
        NSLog.d(TAG, "registerReceiver", "userId: " + userId);
        // Stored before any registration, because a broadcast could otherwise reach a handler that
        // still reads the default 0.
        this.userId = userId;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:<name>" data URI, and a filter with no data scheme
        // would not match intents that carry data.
        filter.addDataScheme("package");
        registerReceiver(user, userId, filter, null);

        // Only the user-0 instance listens for the watch actions, so a second registration for
        // another user does not report each watch event twice.
        if (userId == 0) {
            IntentFilter watchFilter = new IntentFilter();
            watchFilter.addAction("android.intent.action.GEAR_APP_ADDED");
            watchFilter.addAction("android.intent.action.GEAR_APP_REMOVED");
            watchFilter.addAction("MGR_APPS_ICON_RES");
            watchFilter.addAction("android.intent.watchmanager.wapplist_locale_update_finished");
            // Only this app sends the watch actions, so senders must hold its signature permission.
            registerReceiver(null, userId, watchFilter,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }

        // TelecomManager.ACTION_DEFAULT_DIALER_CHANGED exists only from API 23.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            IntentFilter defaultPackageFilter = new IntentFilter();
            defaultPackageFilter.addAction(TelecomManager.ACTION_DEFAULT_DIALER_CHANGED);
            registerReceiver(null, userId, defaultPackageFilter, null);
        }
    }

    /**
     * For userId 0 this uses context.registerReceiver with a null scheduler, so onReceive runs on
     * the main thread, and the handle is ignored. Other users go through
     * ContextFactory.registerReceiverAsUser. On either path a failure is only logged, and that
     * filter stays unregistered.
     */
    private void registerReceiver(UserHandle userHandle, int userId, IntentFilter filter, String permission) {
        NSLog.d(TAG, "registerReceiver",
                "userHandle: " + userHandle + "userId: " + userId + "filter: " + filter);
        if (userId == 0) {
            try {
                context.registerReceiver(this, filter, permission, null);
            } catch (Exception e) {
                NSLog.e(TAG, "registerReceiver", e.getMessage());
                e.printStackTrace();
            }
        } else {
            try {
                ContextFactory.get().registerReceiverAsUser(
                        context, this, userHandle, filter, permission, null);
            } catch (NoSuchMethodException e) {
                NSLog.e(TAG, "registerReceiver", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // A null action is ignored, and actions outside the switch fall through silently.
        if (action != null) {
            NSLog.i(TAG, "onReceive", "action: " + action);

            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                    packageAdded(intent);
                    break;
                case Intent.ACTION_PACKAGE_CHANGED:
                    packageChanged(intent);
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    packageRemoved(intent);
                    break;
                case TelecomManager.ACTION_DEFAULT_DIALER_CHANGED:
                    defaultDialerChanged(intent);
                    break;
                case "android.intent.action.GEAR_APP_ADDED":
                    watchPackageAdded(intent);
                    break;
                case "android.intent.action.GEAR_APP_REMOVED":
                    watchPackageRemoved(intent);
                    break;
                case "MGR_APPS_ICON_RES":
                    packageReceiverInterface.onWatchPackageIconReceived();
                    break;
                case "android.intent.watchmanager.wapplist_locale_update_finished":
                    packageReceiverInterface.onWatchPackageLocalUpdated();
                    break;
            }
        }
    }

    /**
     * The scheme-specific part of "package:com.example.app" is "com.example.app". ApplicationInfo
     * is looked up for the stored userId, and a null result only logs.
     */
    private void packageAdded(Intent intent) {
        Uri uri = intent.getData();

        if (uri != null) {
            String packageName = uri.getSchemeSpecificPart();
            ApplicationInfo applicationInfo = PackageUtil.getApplicationInfo(
                    context, packageName, userId);

            if (applicationInfo != null) {
                packageName = applicationInfo.packageName;
                String label = applicationInfo.loadLabel(context.getPackageManager()).toString();
                NSLog.d(TAG, "packageAdded", "packageName: "
                        + packageName + ", label: " + SharedCommonUtils.getPrivacyName(label));

                // Recorded before the exclusion check, so excluded packages still enter the shared
                // map.
                NotificationSharedUtil.setPackageNameInHashMap(packageName);

                if (!PackageUtil.isExcludeApp(packageName)) {
                    NotificationApp app = new NotificationApp(userId, packageName, label);
                    // The original action is forwarded. When packageChanged routes an enabled app
                    // here, the listener receives ACTION_PACKAGE_CHANGED, not
                    // ACTION_PACKAGE_ADDED.
                    packageReceiverInterface.onPackageAdded(app, intent.getAction());
                }

            } else {
                NSLog.e(TAG, "packageAdded", "AppInfo is null");
            }
        } else {
            NSLog.e(TAG, "packageAdded", "Intent is null");
        }
    }

    private void watchPackageAdded(Intent intent) {
        // The watch sender supplies a complete NotificationApp under "notiapp". Unlike phone
        // packages, it is neither looked up nor checked against isExcludeApp.
        NotificationApp watchApp = intent.getParcelableExtra("notiapp");

        if (watchApp != null) {
            NSLog.d(TAG, "watchPackageAdded",
                    SharedCommonUtils.getPrivacyName(watchApp.getLabel())
                            + ", " + watchApp.getPackageName()
                            + ", " + watchApp.getWatchAppIconFileName());
            NotificationSharedUtil.setPackageNameInHashMap(watchApp.getPackageName());
            packageReceiverInterface.onPackageAdded(watchApp, intent.getAction());
        } else {
            NSLog.d(TAG, "watchPackageAdded", "watchApp is null");
        }
    }

    /**
     * An enabled app is treated as added and a disabled one as removed. Both keep
     * ACTION_PACKAGE_CHANGED as the action. packageAdded repeats the ApplicationInfo lookup.
     */
    private void packageChanged(Intent intent) {
        Uri uri = intent.getData();

        if (uri != null) {
            String packageName = uri.getSchemeSpecificPart();
            NSLog.d(TAG, "packageChanged", "packageName: " + packageName);

            ApplicationInfo applicationInfo = PackageUtil.getApplicationInfo(
                    context, packageName, userId);

            if (applicationInfo != null) {
                if (applicationInfo.enabled) {
                    packageAdded(intent);
                } else {
                    packageRemoved(intent);
                }

            } else {
                NSLog.e(TAG, "packageChanged", "AppInfo is null");
            }
        }
    }

    private void packageRemoved(Intent intent) {
        // When Utils.isAppUpdating reports true, this returns without notifying, so the listener
        // keeps the app across the update. This check also covers disabled apps rerouted from
        // packageChanged.
        if (Utils.isAppUpdating(intent)) {
            NSLog.e(TAG, "packageRemoved", "App is updating, dont alter notiList");
            return;
        }

        Uri uri = intent.getData();

        if (uri != null) {
            String packageName = uri.getSchemeSpecificPart();
            NSLog.d(TAG, "packageRemoved", "userId: " + userId + ", packageName: " + packageName);
            packageReceiverInterface.onPackageRemoved(userId, packageName, intent.getAction());
        }
    }

    private void defaultDialerChanged(Intent intent) {
        // This check repeats the registration-time SDK check; the extra it reads is also API 23
        // and later.
        if (Build.VERSION.SDK_INT >= 23) {
            if (intent != null) {
                String packageName = intent.getStringExtra(
                        TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME);
                // isEmpty rejects both a missing extra and an empty name.
                if (!TextUtils.isEmpty(packageName)) {
                    packageReceiverInterface.onChangedDefaultDialerPackage(packageName);
                } else {
                    NSLog.e(TAG, "defaultDialerChanged", "packageName is null.");
                }
            } else {
                NSLog.e(TAG, "defaultDialerChanged", "intent is null.");
            }
        }
    }

    private void watchPackageRemoved(Intent intent) {
        // The name comes from the "package" string extra, not from a data URI. It is forwarded
        // as-is with the stored userId.
        String packageName = intent.getStringExtra("package");
        NSLog.d(TAG, "watchPackageRemoved", "packageName: " + packageName);
        packageReceiverInterface.onPackageRemoved(userId, packageName, intent.getAction());
    }

    @Override
    public void unregisterReceiver() {
         NSLog.d(TAG, "unregisterReceiver", "userId: " + userId);
         // Removes this instance from context for every filter registered on it there. Android
         // throws IllegalArgumentException if the instance was never registered on that context.
         context.unregisterReceiver(this);
    }
}
