/*
 * Keeps one device's notification app list in memory as four maps keyed by user id and package
 * name, one per list type selected by a bit value, so a mask such as 15 covers all four lists.
 * Every add, remove, mark change and full save is also posted as a message to the
 * NotificationHandler, together with one shared backup Runnable, while
 * NotificationAlertSettingsRepository is kept in step on adds, removes and mark changes. Other
 * flows built on these maps move email apps between the more and normal lists, merge call packages
 * into one virtual "call" entry, and set grey-out state for call and message packages.
 * loadAppListFromDb clears and reloads state and is expected before prepare, which pushes the
 * loaded marks and alert settings out.
 */
package com.samsung.android.hostmanager.notification.apps;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationApp.Key;
import com.samsung.android.hostmanager.notification.NotificationHandler;
import com.samsung.android.hostmanager.notification.apps.util.CloneUtil;
import com.samsung.android.hostmanager.notification.apps.util.NotificationAppListUtil;
import com.samsung.android.hostmanager.notification.database.history.HistoryRoomDataBase;
import com.samsung.android.hostmanager.notification.database.history.recentlyInstalled.RecentlyInstalledHistory;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.notification.define.PredefineAppList;
import com.samsung.android.hostmanager.notification.util.BackUpAndRestoreUtil;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.notification.util.CscUtil;
import com.samsung.android.hostmanager.notification.util.MessageHandlerUtil;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.PackageUtil;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

class NotificationAppListRepository {
    private static final String TAG = "NotificationAppListRepository";

    private Context context;
    private NotificationHandler handler;
    private NotificationAppListManagerInterface managerInterface;
    private NotificationAlertSettingsRepository alertSettingsRepository;
    /**
     * One instance is handed to every persistence message; when run it backs up the app list for
     * Smart Switch for this repository's deviceId.
     */
    private BackupSmartSwitchRunnable backupRunnable = new BackupSmartSwitchRunnable();

    /**
     * Computed once in the constructor from the MCC at first connection and the watch CSC code;
     * addToMap marks a new app on when its package is in this list.
     */
    private ArrayList<String> defaultOnList;
    /**
     * Each of these four maps holds one list type, the trailing number being the bit getMapByType
     * returns it for; since the key is user id plus package name, one package can have one entry
     * per user in each map.
     */
    private HashMap<NotificationApp.Key, NotificationApp> alertAppMap = new HashMap<>(); // 1
    private HashMap<NotificationApp.Key, NotificationApp> normalAppMap = new HashMap<>(); // 4
    private HashMap<NotificationApp.Key, NotificationApp> moreAppMap = new HashMap<>(); // 2
    private HashMap<NotificationApp.Key, NotificationApp> watchAppMap = new HashMap<>(); // 8
    /**
     * Maps a watch package name, read from a phone app's meta data, to the phone app that declared
     * it; only the first declaring app is kept, and checkEmailApp and replacePermissionApp look
     * apps up here.
     */
    private HashMap<String, NotificationApp> metaDataAppMap = new HashMap<>();
    private String deviceId;

    NotificationAppListRepository(Context context, NotificationHandler handler,
                                  NotificationAppListManagerInterface managerInterface, String deviceId) {
        this.context = context;
        this.handler = handler;
        this.managerInterface = managerInterface;
        this.deviceId = deviceId;
        this.alertSettingsRepository = new NotificationAlertSettingsRepository(context, handler, deviceId);
        // Because this is read only here, a later change of MCC or CSC code does not change which
        // new apps start marked on.
        this.defaultOnList = NotificationAppListUtil.getDefaultOnPackageList(
                context, managerInterface.getMccOnFirstConnection(),
                CscUtil.getWatchCscCode(context, deviceId));
    }

    NotificationAlertSettingsRepository getAlertSettingsRepository() {
        return alertSettingsRepository;
    }

    /**
     * Clears all in-memory state first so entries from an earlier load cannot survive, then queues
     * the database version check ahead of one read message per list type; each read message is
     * given the live map object, so it is that object which gets filled.
     */
    void loadAppListFromDb(int connectedType) {
        NSLog.d(TAG, "loadAppListFromDb", "connectedType: " + connectedType);

        clear();

        // need to check validation of db
        MessageHandlerUtil.sendCheckDbVersion(handler);

        for (int type : NSConstants.AppListTypes) {
            MessageHandlerUtil.sendMessageReadAppData(handler, type, connectedType, getMapByType(type));
        }

        alertSettingsRepository.loadDataFromDb();
        // The list is built inside the posted lambda, so the maps are read when the handler runs
        // this task, not now, when clear() has just emptied them.
        handler.post(() -> alertSettingsRepository.checkAllAlertSettingsApps(getAppList(15, false)));
    }

    void prepare() {
        // Grey-out state is settled first (this call also runs the number sync check) so the
        // marked status sent next is built on it.
        checkCmcServiceFeature();
        sendAllAppMarkedStatusAndAllAlertSettings();
    }

    /**
     * On a remote (SCS) connection, incoming-call apps are greyed out only when CMC is enabled on
     * both watch and phone and explicitly not greyed otherwise; on other connections their
     * grey-out is restored. The non-short-circuit & always evaluates both CMC checks. Package
     * lookups that find no entry are skipped in the remote branch.
     */
    void checkCmcServiceFeature() {
        NSLog.i(TAG, "checkCmcServiceFeature: ");
        boolean isRemoteConnection = SAPHolder.isSCSConnection(deviceId);
        boolean isCmcServiceEnabled = SharedCommonUtils.isEnabledWatchCMCService(context, deviceId) &
                SharedCommonUtils.isEnabledPhoneCMCService(context);

        NSLog.i(TAG, "checkCmcServiceFeature: isRemoteConnection " + isRemoteConnection);
        NSLog.i(TAG, "checkCmcServiceFeature: isCmcServideEnabled " + isCmcServiceEnabled);
        if (isRemoteConnection) {
            for (String packageName : PredefineAppList.INCOMING_CALL_PACKAGES) {
                final NotificationApp app = getNotificationApp(0, packageName);
                if (isCmcServiceEnabled && app != null) {
                    NotificationAppListUtil.setGreyOut(app, true, deviceId);
                } else if (!isCmcServiceEnabled && app != null) {
                    NotificationAppListUtil.setGreyOut(app, false, deviceId);
                }
            }
        } else {
            for (String packageName : PredefineAppList.INCOMING_CALL_PACKAGES) {
                final NotificationApp app = getNotificationApp(0, packageName);
                NotificationAppListUtil.restoreGreyOut(app, deviceId);
            }
        }
        // Passing false means no list-updated broadcast; the number sync result runs after the CMC
        // step and can overwrite the grey-out of the same incoming-call apps.
        checkNumberSyncFeature(false);
    }

    /**
     * Does nothing unless number sync is supported. Registered and switched on greys out call apps
     * and restores message apps; registered but off sets grey-out false for both groups; not
     * registered restores both. isWorkUi only controls whether a list-updated broadcast follows.
     */
    void checkNumberSyncFeature(boolean isWorkUi) {
        if (Utils.isSupportNumberSync(context, deviceId)) {
            final boolean isRegisterNumberSync = Utils.isNumberSyncRegistered(deviceId);
            final boolean isCheckedNumberSync = Utils.isNumberSyncOnOff(deviceId);

            NSLog.i(TAG, "checkNumberSyncFeature", "NumberSyncRegister : " + isRegisterNumberSync
                    + ", NumberSyncOnOff : " + isCheckedNumberSync);
            if (isRegisterNumberSync) {
                if (isCheckedNumberSync) {
                    setGreyOutForTurnOnNumberSync();
                } else {
                    workGreyOutApp(true, isWorkUi);
                }
            } else {
                workGreyOutApp(false, isWorkUi);
            }
        }
    }

    /**
     * On Samsung devices the JSON status of every alert and normal app is sent; otherwise only the
     * app found by id 10 is sent, if it exists. Watch apps are announced by broadcast instead, and
     * all alert settings are sent last.
     */
    private void sendAllAppMarkedStatusAndAllAlertSettings() {
        ArrayList<NotificationApp> markedList = new ArrayList<>();
        if (Utils.isSamsungDevice()) {
            markedList.addAll(alertAppMap.values());
            markedList.addAll(normalAppMap.values());
        } else {
            final NotificationApp app = getNotificationAppByAppId(10);
            if (app != null) {
                markedList.add(app);
            }
        }
        if (markedList.size() > 0) {
            for (NotificationApp app : markedList) {
                NotificationAppListUtil.checkAndSendJson(app, deviceId);
            }
        }
        // Iterates a snapshot of the values, so a change to watchAppMap during the broadcasts
        // cannot break the loop.
        for (NotificationApp app : new ArrayList<>(watchAppMap.values())) {
            BroadcastUtil.sendBroadcastMarkedWatchApp(context, app);
        }

        alertSettingsRepository.sendAllAppAlertSettings();
    }

    // common method
    HashMap<NotificationApp.Key, NotificationApp> getMapByType(int type) {
        // Only the single bits 1, 2, 4 and 8 select a map; a combined mask such as 15 or -1
        // returns null, so callers that may pass such values check for null.
        switch (type) {
            case 1:
                return alertAppMap;
            case 2:
                return moreAppMap;
            case 4:
                return normalAppMap;
            case 8:
                return watchAppMap;
            default:
                return null;
        }
    }

    /**
     * Treats type as a bit mask and appends in the fixed order alert, normal, more, watch; for
     * example 5 yields alert then normal apps and 15 yields all four. The list is new but holds
     * the same NotificationApp objects, so changing an item changes the map entry too.
     */
    ArrayList<NotificationApp> getAppList(int type, boolean isNeedSort) {
        ArrayList<NotificationApp> list = new ArrayList<>();

        if ((type & 1) == 1) {
            list.addAll(alertAppMap.values());
        }
        if ((type & 4) == 4) {
            list.addAll(normalAppMap.values());
        }
        if ((type & 2) == 2) {
            list.addAll(moreAppMap.values());
        }
        if ((type & 8) == 8) {
            list.addAll(watchAppMap.values());
        }
        return isNeedSort ? NotificationAppListUtil.sortingAppList(list) : list;
    }

    /**
     * Returns the first list type, in NSConstants.AppListTypes order, whose map has the (userId,
     * packageName) key, or -1 when no map has it.
     */
    public int getType(int userId, String packageName) {
        for (int type : NSConstants.AppListTypes) {
            if (isExistApp(type, userId, packageName)) {
                return type;
            }
        }
        return -1;
    }

    /**
     * Linear scan over every map comparing app ids; returns -1 when no app has the id.
     */
    public int getType(int appId) {
        for (int type : NSConstants.AppListTypes) {
            for (NotificationApp app : getMapByType(type).values()) {
                if (appId == app.getAppId()) {
                    return type;
                }
            }
        }
        return -1;
    }

    /**
     * Tries an exact key lookup first. Only for user 0, a miss falls back to the package's virtual
     * name: if PredefineAppUtil maps package P to a non-empty name V, the lookup is retried with
     * key (0, V); otherwise P is retried unchanged. Returns null when both lookups miss.
     */
    NotificationApp getNotificationApp(int userId, String packageName) {
        int type = getType(userId, packageName);
        if (type != -1) {
            return getNotificationApp(type, userId, packageName);
        }

        if (userId == 0) {
            final String virtualPackageName = PredefineAppUtil.getVirtualPackageName(context, packageName);
            if (!TextUtils.isEmpty(virtualPackageName)) {
                packageName = virtualPackageName;
            }
            final int virtualType = getType(userId, packageName);
            if (virtualType != -1) {
                return getNotificationApp(virtualType, userId, packageName);
            }
        }
        return null;
    }


    /**
     * Yields null both for a type without a map and for a missing key.
     */
    private NotificationApp getNotificationApp(int type, int userId, String packageName) {
        HashMap<NotificationApp.Key, NotificationApp> map = getMapByType(type);
        return (map != null)
                ? map.get(new NotificationApp.Key(userId, packageName)) : null;
    }

    boolean isExistApp(int appType, int userId, String packageName) {
        final HashMap<Key, NotificationApp> map = getMapByType(appType);
        // An unknown type counts as not existing instead of throwing.
        return (map != null) ? map.containsKey(new Key(userId, packageName)) : false;
    }

    boolean isExistApp(int appType, NotificationApp item) {
        return isExistApp(appType, item.getUserId(), item.getPackageName());
    }

    private boolean isExistApp(int type, NotificationApp.Key key) {
        final HashMap<Key, NotificationApp> map = getMapByType(type);
        return (map != null) ? map.containsKey(key) : false;
    }

    // add
    boolean isCanAddMoreApp(Context context, NotificationApp app,
                            boolean checkLauncherApp, int connectedType) {
        NSLog.i(TAG, "isCanAddMoreApp method is called");
        if (app == null) {
            NSLog.e(TAG, "isCanAddMoreApp", "app is null");
            return false;
        }

        if (PackageUtil.isCallPackage(context, app.getPackageName())) {
            NSLog.w(TAG, "isCanAddMoreApp", app.getPackageName() + " is call app");
            return false;
        }

        if (PackageUtil.isVirtualApp(context, app.getUserId(), app.getPackageName())) {
            NSLog.d(TAG, "isCanAddMoreApp", app.getPackageName() + " is virtual app");
            return false;
        }

        if (!Utils.isSamsungDevice() && connectedType == 2 &&
                (NotificationSharedUtil.isMatchedPackage(app.getPackageName(), PackageName.Google.CALENDAR) ||
                        NotificationSharedUtil.isMatchedPackage(app.getPackageName(), PackageName.Google.CLOCK))) {
            NSLog.d(TAG, "isCanAddMoreApp", "Remote connection mode non-samsung, " + app.getPackageName() + " is SCSExcludedApp");
            return false;
        }

        if (PackageUtil.isCmasApp(context, app.getPackageName())) {
            NSLog.d(TAG, "isCanAddMoreApp", app.getPackageName() + " is cmas app");
            return true;
        }

        if (checkLauncherApp && !PackageUtil.hasLauncherIntent(context, app.getUserId(), app.getPackageName())) {
            NSLog.w(TAG, "isCanAddMoreApp", app.getPackageName() + " is not launcher app");
            return false;
        }

        if (isInstalledWatchAppWithPermission(app)) {
            return false;
        }
        return true;
    }

    /**
     * Takes a watch package name, finds the phone app whose meta data named it, and re-categorizes
     * that phone app with fromData 7; unknown watch packages are only logged.
     */
    void checkEmailApp(String watchPackageName) {
        if (metaDataAppMap.containsKey(watchPackageName)) {
            final NotificationApp app = metaDataAppMap.get(watchPackageName);
            if (app != null) {
                categorizeEmailAppType(app.getPackageName(), 7);
            }
        } else {
            NSLog.w(TAG, "checkEmailApp", "not contain meta data");
        }
    }

    /**
     * Places a user 0 email app in the normal list when its meta data names an installed watch
     * app, otherwise in the more list. An existing entry is moved between lists, an absent one is
     * added, and one already in the right list is left alone; the normal entry is looked up under
     * the key "email" and the more entry under the real package name. Returns true only when a map
     * changed.
     */
    boolean categorizeEmailAppType(String packageName, int fromData) {
        NSLog.d(TAG, "categorizeEmailAppType", "packageName: " + packageName + ", fromWhere: " + fromData);
        boolean result = false;

        NotificationApp.Key moreKey = new Key(0, packageName);
        NotificationApp.Key normalKey = new Key(0, "email");
        // A missing label becomes an empty string so the new NotificationApp never gets a null
        // label.
        final String label = Utils.emptyIfNull(PackageUtil.getPackageLabel(context, 0, packageName));
        NotificationApp app = new NotificationApp(0, packageName, label);

        if (isInstalledWatchAppWithPermission(app)) {
            if (isExistApp(2, moreKey)) {
                result = updateDataForEmailTypeChange(2, 4, moreKey, fromData);
            } else if (!isExistApp(4, normalKey)) {
                // The normal list stores the converted app carrying its virtual package name,
                // while the more branch below stores the plain app.
                result = addToMap(4, convertVirtualApp(app), fromData);
            } else {
                NSLog.v(TAG, "categorizeEmailAppType", "already existed on normal");
            }
        } else {
            if (isExistApp(4, normalKey)) {
                result = updateDataForEmailTypeChange(4, 2, normalKey, fromData);
            } else if (!isExistApp(2, moreKey)) {
                result = addToMap(2, app, fromData);
            } else {
                NSLog.v(TAG, "categorizeEmailAppType", "already existed on more");
            }
        }

        NSLog.d(TAG, "categorizeEmailAppType", "result: " + result);
        return result;
    }

    /**
     * Returns false and changes nothing when the key is not in the source map. Otherwise the app
     * is removed, retyped, given a new id and stored in the target map under a key rebuilt after
     * the virtual name change, with a removal and an add message sent around the change.
     */
    private boolean updateDataForEmailTypeChange(int fromType, int toType, NotificationApp.Key key, int fromData) {
        NSLog.d(TAG, "updateDataForEmailTypeChange",
                "fromType: " + fromType + ", toType: " + toType + ", " + key.toString() + ", fromWhere: " + fromData);
        final HashMap<Key, NotificationApp> fromTypeMap = getMapByType(fromType);
        final NotificationApp app = fromTypeMap.remove(key);

        boolean result = false;
        if (app != null) {
            // A clone is sent so the queued removal carries the app as it is now, not as changed
            // by the lines below.
            MessageHandlerUtil.sendMessageRemoveApp(handler, CloneUtil.clone(app), backupRunnable);
            if (toType == 2) {
                app.removeVirtualPackageName();
            } else if (toType == 4) {
                app.setVirtualPackageName("email");
            }

            app.setAppType(toType);
            // The id is recomputed after the type and virtual name are set, because getAppId looks
            // up predefined ids by package name and checks for collisions against the current
            // maps.
            app.setAppId(getAppId(app));
            app.setLastUpdateTime(fromData);

            final Key newKey = new Key(app.getUserId(), app.getPackageName());
            getMapByType(toType).put(newKey, app);
            MessageHandlerUtil.sendMessageAddAppData(handler, CloneUtil.clone(app), backupRunnable);

            result = true;
            NSLog.v(TAG, "updateDataForEmailTypeChange", "result: " + app.toPrivacyString());
        } else {
            NSLog.e(TAG, "updateDataForEmailTypeChange", "cannot found.");
        }
        return result;
    }

    /**
     * Only user 0 apps qualify. Reads the watch package name declared in the app's manifest meta
     * data, remembers the first app seen for that watch package, and returns true only when that
     * watch package is in the watch map for the same user.
     */
    private boolean isInstalledWatchAppWithPermission(NotificationApp app) {
        if (app.getUserId() != 0) {
            return false;
        }

        final String watchPackageName = PackageUtil.getPermissionFromMetaData(context, app.getPackageName());
        if (watchPackageName != null) {
            NSLog.d(TAG, "isInstalledWatchAppWithPermission",
                    "packageName: " + app.getPackageName() + ", watchPackageName: " + watchPackageName);
            if (!metaDataAppMap.containsKey(watchPackageName)) {
                metaDataAppMap.put(watchPackageName, app);
            }

            if (isExistApp(8, app.getUserId(), watchPackageName)) {
                NSLog.e(TAG, "isInstalledWatchAppWithPermission", "do not add to more");
                return true;
            }
        }
        return false;
    }

    NotificationApp getNotificationAppByAppId(int appId) {
        NSLog.d(TAG, "getNotificationAppByAppId", "appId: " + appId);

        // The id is normalized first, so both lookups below use the converted value.
        appId = PackageUtil.convertCallAppId(appId);

        // A match from the exception-case lookup is returned as is and the maps are not searched;
        // otherwise the maps are searched in type order and null is returned when none has the id.
        NotificationApp call = NotificationAppListUtil.findExceptionCasePackage(context, appId);

        if (call == null) {
            for (int type : NSConstants.AppListTypes) {
                NotificationApp app = NotificationAppListUtil.getNotificationAppByAppId(getMapByType(type), appId);
                if (app != null) {
                    return app;
                }
            }
        }
        return call;
    }

    /**
     * Only on Samsung devices, and only the alert and normal maps are refreshed.
     */
    void updateVirtualAppName() {
        if (Utils.isSamsungDevice()) {
            NSLog.d(TAG, "updateVirtualAppName", ">>> Enter <<<");
            NotificationAppListUtil.updateAppName(context, alertAppMap);
            NotificationAppListUtil.updateAppName(context, normalAppMap);
        }
    }

    /**
     * Watch apps get a generated watch id. A user 0 phone app with a predefined id keeps it; any
     * other phone app gets an id generated against a merged copy of the alert, normal and more
     * maps, so the watch map is not consulted and the real maps stay unchanged.
     */
    private int getAppId(NotificationApp app) {
        if (app.isWatchApp()) {
            return Utils.generateWatchAppID(app);
        } else {
            int id = -1;
            if (app.getUserId() == 0) {
                id = NotificationAppListUtil.getPredefinedAppId(app.getPackageName());
            }

            if (id != -1) {
                return id;
            }

            final HashMap<Key, NotificationApp> map = new HashMap<>(alertAppMap);
            map.putAll(normalAppMap);
            map.putAll(moreAppMap);

            return NotificationAppListUtil.generateAppID(app, map);
        }
    }

    /**
     * Adds only when the key is absent, returning false for an unknown type, a duplicate key or
     * any exception, which is caught and logged. The default-on list takes precedence over the
     * turn-on-for-new-apps setting, so, for example, a listed package starts marked even when that
     * setting is off. Watch apps get no alert settings check.
     */
    boolean addToMap(int type, NotificationApp app, int fromData) {
        try {
            HashMap<NotificationApp.Key, NotificationApp> appHashMap = getMapByType(type);
            if (appHashMap != null) {
                final NotificationApp.Key key = new NotificationApp.Key(app.getUserId(), app.getPackageName());

                if (appHashMap.get(key) == null) {
                    if (NotificationAppListUtil.isDefaultOnApp(defaultOnList, app.getPackageName())) {
                        NSLog.d(TAG, "addToMap", app.getPackageName() + " is default on app.");
                        app.setMark(true, fromData);
                    } else {
                        app.setMark(managerInterface.getTurnOnForNewApps(), fromData);
                    }
                    if (type != 8) {
                        alertSettingsRepository.checkAlertSettings(app);
                    }
                    // The type is set before getAppId because the id generation branches on
                    // whether the app is a watch app.
                    app.setAppType(type);
                    app.setAppId(getAppId(app));

                    appHashMap.put(key, app);
                    // Unlike the type change above, the stored object itself is sent, so later
                    // changes to it may show in the message.
                    MessageHandlerUtil.sendMessageAddAppData(handler, app, backupRunnable);
                    NSLog.d(TAG, "addToMap", "[" + app.getAppId() + " / " + app.getUserId() + " / "
                            + app.getPackageName() + "] to " + NSConstants.getTypeString(type));
                    return true;
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "addToMap", "fail: " + app.getPackageName() + ", " + e.toString());
        }
        return false;
    }

    // remove
    void removeApp(int appType, int userId, String packageName) {
        final HashMap<Key, NotificationApp> map = getMapByType(appType);
        NotificationApp removedItem = null;
        if (map != null) {
            removedItem = map.remove(new Key(userId, packageName));
        }

        if (removedItem != null) {
            NSLog.d(TAG, "removeApp", "appId: " + removedItem.getAppId()
                    + ", userId: " + userId + ", packageName: " + packageName);
            MessageHandlerUtil.sendMessageRemoveApp(handler, removedItem, backupRunnable);
            removeAlertSettings(removedItem);
            removeInstalledAppHistoryData(userId, packageName);
        } else {
            NSLog.w(TAG, "removeApp", "Remove fail, packageName: " + packageName);
        }
    }

    /**
     * Drops this user from the app's alert settings. When no installed user remains the settings
     * are deleted; when exactly one remains its alert is switched back on. For example, a package
     * installed for users 0 and 10 loses user 10, leaving a count of 1, so its alert on/off
     * becomes true. Apps without settings are ignored.
     */
    private void removeAlertSettings(NotificationApp app) {
        int userId = app.getUserId();
        AlertSettings alertSettings = alertSettingsRepository.getAlertSettings(app);
        if (alertSettings != null) {

            if (Utils.hasUserId(alertSettings.getInstalledUserList(), userId)) {
                alertSettingsRepository.removeUserId(app);
                final AlertSettings updatedSettings = alertSettingsRepository.getAlertSettings(app);
                // Settings are fetched again because removeUserId changed the installed user
                // count.
                if (updatedSettings.getInstalledUserCount() == 0) {
                    alertSettingsRepository.removeAlertSettings(app);
                } else if (updatedSettings.getInstalledUserCount() == 1) {
                    alertSettingsRepository.setAppIsOnOff(updatedSettings.getPackageName(), true);
                    NSLog.d(TAG, "removeAlertSettings", "update AlertOnOff to true about " + app.getAppId());
                }
            } else {
                NSLog.w(TAG, "removeAlertSettings", "cannot found userId(" + userId + ")");
            }
        }
    }

    /**
     * Works on a snapshot from getAppList, so removing entries from the maps inside the loop is
     * allowed. Every list type is tried for each matching app, and types that lack it just log a
     * warning; one list-updated broadcast follows all removals.
     */
    void removeAllAppsOfUserId(int userId) {
        NSLog.d(TAG, "removeAllAppsOfUserId", "userId: " + userId);
        ArrayList<NotificationApp> apps = getAppList(15, false);
        for (NotificationApp app : apps) {
            if (app.getUserId() == userId) {
                for (int type : NSConstants.AppListTypes) {
                    removeApp(type, userId, app.getPackageName());
                }
            }
        }
        BroadcastUtil.notifyListUpdated(context);
    }

    /**
     * Only user ids above 1 are affected, and only in the more list; entries stay in the map with
     * an empty label instead of being removed.
     */
    void hideAllAppsForUser(int userId) {
        if (userId > 1) {
            for (NotificationApp app : getMapByType(2).values()) {
                if (app.getUserId() == userId) {
                    app.setLabel("");
                }
            }
            BroadcastUtil.notifyListUpdated(context);
        }
    }

    // convert item
    NotificationApp convertVirtualApp(NotificationApp app) {
        NotificationApp notificationApp = new NotificationApp(app.getPackageName(), app.getLabel());
        final String virtualPackageName = PredefineAppUtil.getVirtualPackageName(
                context, notificationApp.getPackageName());

        if (!TextUtils.isEmpty(virtualPackageName)) {
            NSLog.i(TAG, "convertVirtualApp", "set virtual package name: " + virtualPackageName);
            notificationApp.setVirtualPackageName(virtualPackageName);
        }

        final int maxByte = PackageUtil.hasNotificationMaxByteInManifest(context, notificationApp.getPackageName());
        if (maxByte >= 0) {
            notificationApp.setMaxByte(maxByte);
        }
        return notificationApp;
    }

    // for all status
    void setMarkedAllApps(boolean isChecked) {
        ArrayList<NotificationApp> list = getAppList(15, false);
        for (NotificationApp app : list) {
            String packageName = app.getPackageName();

            if (IsInstalledMultiApps(list, packageName)) {
                alertSettingsRepository.setAppIsOnOff(app, isChecked);
            } else {
                if (Utils.isNotificationEnabledFromSettings(context, app) &&
                        !PredefineAppUtil.isInvisibleApp(packageName)) {
                    if (app.getMark() != isChecked) {
                        app.setMark(isChecked, 1);
                        if (!app.isWatchApp()) {
                            NotificationAppListUtil.checkAndSendJson(app, deviceId);
                        } else {
                            BroadcastUtil.sendBroadcastMarkedWatchApp(context, app);
                        }
                    }
                    alertSettingsRepository.setAppIsOnOff(app, isChecked);
                }
                MessageHandlerUtil.sendMessageUpdateMarked(handler, app, backupRunnable);
            }
        }
    }

    /**
     * Counts case-insensitive package matches and stops at the second, so the result is true
     * exactly when two or more entries share the name.
     */
    private boolean IsInstalledMultiApps(ArrayList<NotificationApp> appList, String packageName) {
        int count = 0;
        for (NotificationApp app : appList) {
            if (app.getPackageName().equalsIgnoreCase(packageName)) {
                count += 1;
                if (count > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A type of -1 is resolved by searching all maps for the id; if that fails, nothing happens.
     * Only the first app with the id is updated. For non-watch apps the alert on/off follows the
     * mark only when the settings list exactly one installed user. Only fromData 0 triggers a
     * list-updated broadcast.
     */
    void setMarkedApp(int type, int appId, boolean marked, int fromData) {
        if (type == -1) {
            type = getType(appId);
        }

        if (type != -1) {
            HashMap<NotificationApp.Key, NotificationApp> appList = getMapByType(type);

            for (NotificationApp app : appList.values()) {
                if (appId == app.getAppId()) {
                    NSLog.d(TAG, "setMarkedApp",
                            "appId: " + appId + ", " + app.getMark() + " -> " + marked + ", fromWhere: " + fromData);
                    app.setMark(marked, fromData);
                    if (type != 8) {
                        AlertSettings settings = alertSettingsRepository.getAlertSettings(app);
                        if (settings != null && settings.getInstalledUserCount() == 1) {
                            alertSettingsRepository.setAppIsOnOff(settings.getPackageName(), marked);
                        }
                        NotificationAppListUtil.checkAndSendJson(app, deviceId);
                    } else {
                        BroadcastUtil.sendBroadcastMarkedWatchApp(context, app);
                    }
                    if (fromData == 0) {
                        BroadcastUtil.notifyListUpdated(context);
                    }
                    MessageHandlerUtil.sendMessageUpdateMarked(handler, app, backupRunnable);
                    break;
                }
            }
        }
    }

    /**
     * packageName must not be null, since it is trimmed first. Names are compared after trimming
     * both sides, and only the first match is updated, with fromData 0 and an immediate
     * list-updated broadcast; returns false when no watch app matches.
     */
    boolean setMarkedWatchApp(String packageName, boolean isChecked) {
        packageName = packageName.trim();
        for (NotificationApp app : watchAppMap.values()) {
            if (app.getPackageName().trim().equals(packageName)) {
                NSLog.d(TAG, "setMarkedWatchApp",
                        "appId: " + app.getAppId() + ", " + app.getMark() + " -> " + isChecked);
                app.setMark(isChecked, 0);
                BroadcastUtil.notifyListUpdated(context);
                MessageHandlerUtil.sendMessageUpdateMarked(handler, app, backupRunnable);
                return true;
            }
        }
        return false;
    }

    /**
     * Replace the app that declares the given watch app in its meta data in the more map.
     *
     * @param fromWatchAppAdded true if watch app is added, otherwise watch app is removed
     */
    void replacePermissionApp(String watchAppName, boolean fromWatchAppAdded) {
        // Does nothing unless the watch app name is known from meta data and the declaring phone
        // app is still installed. The re-add uses fromData 5 and is skipped by addToMap when the
        // entry already exists.
        NSLog.d(TAG, "replacePermissionApp",
                "watchAppName: " + watchAppName + ", fromWatchAppAdded: " + fromWatchAppAdded);
        final NotificationApp app = metaDataAppMap.get(watchAppName);
        if (app != null) {
            if (PackageUtil.isInstalledApp(context, app)) {
                if (fromWatchAppAdded) {
                    removeApp(2, app.getUserId(), app.getPackageName());
                } else {
                    addToMap(2, app, 5);
                }
            } else {
                NSLog.w(TAG, "replacePermissionApp", "App that contains meta data is not installed.");
            }
        }
    }

    // For call
    void checkCallApps() {
        final int appType = Utils.isSamsungDevice() ? 1 : 2;
        final String defaultCallPackage = PackageUtil.getDefaultCallPackage(context);
        if (!isExistApp(appType, 0, "call")) {
            NSLog.w(TAG, "checkCallApps", "Call is not exist.");
            addCallApp(appType, defaultCallPackage);
        } else {
            updateDefaultCallPackage(defaultCallPackage, false);
        }
        removeCallAppsForCombineToVirtualCall();

        if (Utils.isSamsungDevice()) {
            removeMissedCallAndVoiceMailForCombineToCall();
        }
    }

    /**
     * On non-Samsung phones the new entry's mark is taken from the existing call package entries;
     * this must happen before checkCallApps removes those entries, or they could no longer be
     * read.
     */
    private void addCallApp(int appType, String defaultCallPackage) {
        final NotificationApp virtualCallApp = NotificationAppListUtil.createVirtualApp(
                context, defaultCallPackage, "call");
        addToMap(appType, virtualCallApp, 4);
        if (!Utils.isSamsungDevice()) {
            setMarkedApp(virtualCallApp.getAppType(), virtualCallApp.getAppId(), getMarkedStatusForCallApps(), 4);
        }
    }

    /**
     * Acts only when the real package differs, ignoring case. Alert settings are renamed first
     * because they are keyed by the old real package name, read just before it is overwritten; the
     * label is refreshed too. A list-updated broadcast is posted only when isWorkUi is true.
     */
    void updateDefaultCallPackage(String packageName, boolean isWorkUi) {
        final int type = Utils.isSamsungDevice() ? 1 : 2;
        NotificationApp call = getNotificationApp(type, 0, "call");
        if (call != null) {
            if (!call.getRealPackageName().equalsIgnoreCase(packageName)) {
                alertSettingsRepository.changePackageName(call.getRealPackageName(), packageName);

                final String packageLabel = PackageUtil.getPackageLabel(context, 0, packageName);
                NSLog.d(TAG, "updateDefaultCallPackage", "DefaultCallPackage is changed. " + call.getRealPackageName() + " to " + packageName + "(" + SharedCommonUtils.getPrivacyName(packageLabel) + ")");

                call.setRealPackageName(packageName);
                call.setLabel(packageLabel);

                if (isWorkUi) {
                    handler.post(() -> BroadcastUtil.notifyListUpdated(context));
                }
            }
        } else {
            NSLog.e(TAG, "updateDefaultCallPackage", "Call is not exist.");
        }
    }

    /**
     * Returns true if any listed call package entry is marked, false if at least one exists and
     * none is marked, and true when none exist. For example, two entries both unmarked give false;
     * no entries give true.
     */
    private boolean getMarkedStatusForCallApps() {
        boolean isNotValid = true;
        for (String callPackage : PackageUtil.getCallPackageList(context)) {
            NotificationApp app = getNotificationApp(0, callPackage);
            if (app != null) {
                if (app.getMark()) {
                    NSLog.d(TAG, "getMarkedStatusForCallApps", callPackage + " is true");
                    return true;
                }
                isNotValid = false;
            }
        }
        return isNotValid;
    }

    /**
     * Only the more list is cleaned here, leaving the virtual "call" entry as the single call item
     * there.
     */
    private void removeCallAppsForCombineToVirtualCall() {
        for (String callPackage : PackageUtil.getCallPackageList(context)) {
            if (isExistApp(2, 0, callPackage)) {
                removeApp(2, 0, callPackage);
            }
        }
    }

    private void removeMissedCallAndVoiceMailForCombineToCall() {
        for (String packageName : PredefineAppList.NEED_COMBINE_WITH_CALL_PACKAGES) {
            if (isExistApp(4, 0, packageName)) {
                NSLog.w(TAG, "removeMissedCallAndVoiceMailForCombineToCall",
                        packageName + " have to be removed");
                removeApp(4, 0, packageName);
            }
        }
    }

    // Thread task
    class BackupSmartSwitchRunnable implements Runnable {
        @Override
        public void run() {
            BackUpAndRestoreUtil.appListBackupForSmartSwitch(context, deviceId, true);
        }
    }

    /**
     * Queues one save message per list type, each given the live map for that type.
     */
    void saveAllAppList() {
        for (int type : NSConstants.AppListTypes) {
            MessageHandlerUtil.sendMessageSaveAllAppList(handler, type, getMapByType(type), backupRunnable);
        }
    }

    /**
     * The history row uses the watchDeviceId argument, not this repository's deviceId, with null
     * stored as an empty string.
     */
    void insertInstalledAppHistoryData(int userId, String packageName,
                                       long receivedTime, boolean isFromWatch, String watchDeviceId) {
        HistoryRoomDataBase historyDatabase = HistoryRoomDataBase.getDatabase(context);

        historyDatabase.insertRecentlyInstalledHistory(context, new RecentlyInstalledHistory(userId, packageName,
                receivedTime, isFromWatch, Utils.emptyIfNull(watchDeviceId)));
    }

    /**
     * Removes the recently installed and received notification history of the app.
     */
    private void removeInstalledAppHistoryData(int userId, String packageName) {
        HistoryRoomDataBase historyDatabase = HistoryRoomDataBase.getDatabase(context);

        // Both deletions are limited to this repository's deviceId and the given user and package.
        historyDatabase.removeRecentlyInstalledHistory(context, deviceId, userId, packageName);
        historyDatabase.removeReceivedNotificationHistory(context, deviceId, userId, packageName);
    }

    /**
     * Deletes all watch history rows stored for this repository's deviceId.
     */
    void removeWatchHistoryData() {
        HistoryRoomDataBase.getDatabase(context).removeWatchHistory(deviceId);
    }

    /**
     * With number sync on, incoming-call apps are greyed out while the number sync and third-party
     * message apps have their grey-out restored; packages without an entry are still passed on as
     * null.
     */
    private void setGreyOutForTurnOnNumberSync() {
        //Phone
        for (String packageName : PredefineAppList.INCOMING_CALL_PACKAGES) {
            final NotificationApp app = getNotificationApp(0, packageName);
            NotificationAppListUtil.setGreyOut(app, true, deviceId);
        }

        //Message
        ArrayList<String> messageAppList = new ArrayList<>(PredefineAppList.NUMBER_SYNC_NORMAL_PACKAGE);
        messageAppList.addAll(PredefineAppList.getThirdPartyMessagePackages());

        for (String packageName : messageAppList) {
            final NotificationApp app = getNotificationApp(0, packageName);
            NotificationAppListUtil.restoreGreyOut(app, deviceId);
        }
    }

    /**
     * Builds a fresh combined list of call and message packages so the shared constant lists stay
     * unchanged. With isCheckedService true every app gets grey-out explicitly false; otherwise
     * each app's grey-out is restored. Only isWorkUi triggers a list-updated broadcast.
     */
    private void workGreyOutApp(boolean isCheckedService, boolean isWorkUi) {
        ArrayList<String> list = new ArrayList<>(PredefineAppList.INCOMING_CALL_PACKAGES);
        list.addAll(PredefineAppList.NUMBER_SYNC_NORMAL_PACKAGE);
        list.addAll(PredefineAppList.getThirdPartyMessagePackages());

        for (String packageName : list) {
            final NotificationApp app = getNotificationApp(0, packageName);
            if (isCheckedService) {
                NotificationAppListUtil.setGreyOut(app, false, deviceId);
            } else {
                NotificationAppListUtil.restoreGreyOut(app, deviceId);
            }
        }

        if (isWorkUi) {
            BroadcastUtil.notifyListUpdated(context);
        }
    }

    /**
     * Empties all four maps, the alert settings and the meta data map; defaultOnList and the
     * backup runnable are kept, so the repository can be reloaded without being rebuilt.
     */
    void clear() {
        for (int type : NSConstants.AppListTypes) {
            if (getMapByType(type) != null) {
                getMapByType(type).clear();
            }
        }
        alertSettingsRepository.clear();
        metaDataAppMap.clear();
    }
}
