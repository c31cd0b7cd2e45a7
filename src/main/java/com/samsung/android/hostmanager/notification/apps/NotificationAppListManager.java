/*
 * Builds and keeps current an in-memory list of notification apps for one connected watch, held in
 * NotificationAppListRepository as maps keyed by an integer type. initAppList loads the stored
 * lists from the database, then posts work to the handler that merges in watch apps, virtual apps
 * and package-manager apps for every user, and then, in a later message, marks the list created,
 * registers user and package receivers and broadcasts that the list exists. After that, the
 * receiver callbacks add, hide or remove entries and broadcast updates. Type 8 holds watch apps
 * and type 2 package-manager apps; adding a package-manager app drops it from type 4, and adding a
 * virtual app drops it from type 2. destroy and removeDb tear down receivers and repository state.
 */
package com.samsung.android.hostmanager.notification.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.NotificationHandler;
import com.samsung.android.hostmanager.notification.apps.receiver.NotificationPackageReceiver;
import com.samsung.android.hostmanager.notification.apps.receiver.NotificationReceiver;
import com.samsung.android.hostmanager.notification.apps.receiver.NotificationUserReceiver;
import com.samsung.android.hostmanager.notification.apps.util.NotificationAppListUtil;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.notification.util.BackUpAndRestoreUtil;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.notification.util.MessageHandlerUtil;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.PackageUtil;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationAppListManager implements NotificationUserReceiverInterface, NotificationPackageReceiverInterface {
    private final static String TAG = "NotificationAppListManager";

    private Context context;
    private NotificationHandler handler;

    private NotificationAppListRepository repository;
    /**
     * Stays -1 until initAppList sets it. A value of 2 turns on the SCS exclusion checks in
     * addVirtualApp and createDefaultAppList, and the value is also passed to isCanAddMoreApp, so
     * it must be set before any list is built.
     */
    private int connectedType = -1;
    private String deviceId;
    /**
     * Set at the end of createAppList and checked by prepareAppList before the list is reported as
     * created; destroy resets it.
     */
    private boolean isListInitialized = false;
    /**
     * Becomes true only inside prepareAppList's posted task, after receivers are registered;
     * isListCreated exposes it to callers.
     */
    private boolean isListCreated = false;

    /**
     * Holds one receiver per user id, so each user is registered at most once. Id 0 is the owner
     * and is registered with a null UserHandle. The array is created lazily by the first
     * setUserReceiver call.
     */
    private SparseArray<NotificationReceiver> userReceiverSparseArray;
    private SparseArray<NotificationReceiver> packageReceiverSparseArray;

    /**
     * SharedPreferences holds its listeners only weakly, so this field is the strong reference
     * that keeps the listener alive and lets unregisterReceivers remove the same instance.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener numberSyncListener;

    /**
     * Only creates the repository, which shares this handler and device id. Nothing is loaded
     * until initAppList runs.
     */
    public NotificationAppListManager(Context context, NotificationHandler handler, String deviceId,
                                      NotificationAppListManagerInterface interfaceToRepository) {
        this.context = context;
        this.deviceId = deviceId;
        this.handler = handler;
        this.repository = new NotificationAppListRepository(context, handler, interfaceToRepository, deviceId);
    }

    public boolean isListCreated() {
        return isListCreated;
    }

    /**
     * connectedType is stored before anything is built because every add path reads it. The
     * database load runs on the caller's thread. The shared package-name map is emptied because
     * the create methods fill it again. If the load throws, the error is logged and the creation
     * task is never posted, so the list never becomes created.
     */
    public void initAppList(final int connectedType) {
        NSLog.d(TAG, "initAppList", "connectedType: " + connectedType);
        try {
            this.connectedType = connectedType;
            this.repository.loadAppListFromDb(connectedType);
            NotificationSharedUtil.clearPackageNameHashMap();

            // Creation runs on the handler's thread. prepareAppList posts again, so receiver
            // registration runs in a later message, after createAppList has finished.
            handler.post(() -> {
                NSLog.d(TAG, "initAppList", "Start CreateAppList runnable!");
                createAppList();
                prepareAppList();
            });
        } catch (Exception e) {
            NSLog.e(TAG, "initAppList", e.getMessage());
        }
    }

    /**
     * Order matters. Default (virtual) apps are added before package-manager apps, so an app that
     * qualifies for both is removed from type 4 when addMoreApp puts it in type 2.
     * repository.prepare runs once all maps are filled. isListInitialized is set even when
     * createWatchAppList has caught and logged an error.
     */
    private void createAppList() {
        NSLog.i(TAG, "createAppList", ">>> Enter <<<");
        if (Utils.isWatchAppIconSaved(context, deviceId)) {
            createWatchAppList();
        }
        createDefaultAppList();
        createMoreAppList();

        repository.prepare();

        isListInitialized = true;
    }

    /**
     * Reconciles type 8 with the watch's own app map. Stored watch apps that the watch no longer
     * reports are removed. Entries that are null or lack notification privilege are skipped, and
     * the rest go through addWatchApp with from 6, which ignores apps already present. Example:
     * type 8 holds A and B and the watch reports B and C, so A is removed, C is added and B is
     * left as is. If the watch map is empty, nothing is removed or added.
     */
    private void createWatchAppList() {
        NSLog.i(TAG, "createWatchAppList method is called");
        try {
            HashMap<String, MyAppsSetup> appList = NotificationAppListUtil.getWatchAppList(deviceId);
            if (!appList.isEmpty()) {
                ArrayList<NotificationApp> currentWatchAppList = repository.getAppList(8, false);
                ArrayList<String> deletedAppList = new ArrayList<>();

                for (NotificationApp app : currentWatchAppList) {
                    if (!appList.containsKey(app.getPackageName())) {
                        deletedAppList.add(app.getPackageName());
                        // The removed package names are still recorded in the shared package-name
                        // map.
                        NotificationSharedUtil.setPackageNameInHashMap(app.getPackageName());
                    }
                }

                if (!deletedAppList.isEmpty()) {
                    for (String packageName : deletedAppList) {
                        repository.removeApp(8, 0, packageName);
                    }
                }

                for (MyAppsSetup myAppsSetup : appList.values()) {
                    if (myAppsSetup == null) {
                        continue;
                    }
                    if (!myAppsSetup.getNotiPrivilege()) {
                        continue;
                    }
                    NotificationApp notificationApp = new NotificationApp(myAppsSetup);
                    addWatchApp(notificationApp, 6, false);
                }
            }
            NSLog.d(TAG, "createWatchAppList", "size: " + repository.getMapByType(8).size());
        } catch (Exception e) {
            NSLog.e(TAG, "createWatchAppList", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs the installed-package scan only on Samsung devices, and only for virtual apps of user
     * 0. A virtual app whose converted name is "call" (ignoring case) is skipped here and left to
     * checkCallApps. emptyIfNull keeps equalsIgnoreCase from being called on null.
     */
    private void createDefaultAppList() {
        NSLog.i(TAG, "createDefaultAppList method is called");

        if (Utils.isSamsungDevice()) {
            List<PackageInfo> packageInfoArrayList = PackageUtil.getInstalledPackages(context);
            for (PackageInfo packageInfo : packageInfoArrayList) {
                if (PackageUtil.isVirtualApp(context, 0, packageInfo.packageName)) {
                    NotificationSharedUtil.setPackageNameInHashMap(packageInfo.packageName);
                    String convertedPackageName = Utils.emptyIfNull(PredefineAppUtil.getVirtualPackageName(context, packageInfo.packageName));
                    if (convertedPackageName.equalsIgnoreCase("call")) {
                        continue;
                    }
                    addVirtualApp(packageInfo.packageName, 4, false);
                }
            }
        }
        // checkCallApps is skipped only when both conditions hold, that is, the connection type is
        // 2 and the SCS rules exclude "call".
        if (!(connectedType == 2 && PackageUtil.isSCSExcludeApp(context, deviceId, "call"))) {
            // if SCS call mode, remove call package from list
            repository.checkCallApps();
        }
        // Runs after all virtual apps have been added, so the names are refreshed for the whole
        // set.
        repository.updateVirtualAppName();
        NSLog.d(TAG, "createDefaultAppList", "normal size: " + repository.getMapByType(4).size());
        NSLog.d(TAG, "createDefaultAppList", "alert size: " + repository.getMapByType(1).size());
    }

    /**
     * Adds owner apps from the package manager that are not on the exclude list, using from 6. It
     * then adds apps of other users and, on non-Samsung devices, the default message app. The log
     * reports the size of type 2.
     */
    private void createMoreAppList() {
        NSLog.i(TAG, "createMoreAppList method is called");
        ArrayList<NotificationApp> notificationAppList = PackageUtil.getAppListFromPackageManager(context);
        for (NotificationApp app : notificationAppList) {
            if (!PackageUtil.isExcludeApp(app.getPackageName())) {
                addMoreApp(app, 6, false);
                NotificationSharedUtil.setPackageNameInHashMap(app.getPackageName());
            }
        }
        createMoreAppListForMultiUsers();
        createMoreAppListForNonSamsung();

        NSLog.d(TAG, "createMoreAppList", "size: " + repository.getMapByType(2).size());
    }

    /**
     * Samsung devices only. Each user id that Utils reports is scanned with addMoreAppByUserId.
     */
    private void createMoreAppListForMultiUsers() {
        if (Utils.isSamsungDevice()) {
            ArrayList<Integer> userIds = Utils.getUserIds(context);
            NSLog.d(TAG, "createMoreAppListForMultiUsers", "count: " + userIds.size());
            for (int userId : userIds) {
                addMoreAppByUserId(userId);
            }
        }
    }

    /**
     * Filters with the Knox exclude list, not isExcludeApp. Besides list creation, it is called
     * from setPackageReceiver and onUserUpdated, so a user's apps can be scanned many times.
     * addMoreApp turns repeat scans into name refreshes rather than duplicate entries.
     */
    private void addMoreAppByUserId(int userId) {
        NSLog.i(TAG, "addMoreAppByUserId method is called");
        ArrayList<NotificationApp> notificationAppList = PackageUtil.getAppListFromPackageManagerAsUser(context, userId);
        for (NotificationApp app : notificationAppList) {
            if (!PackageUtil.isKnoxExcludeApp(app.getPackageName())) {
                addMoreApp(app, 6, false);
                NotificationSharedUtil.setPackageNameInHashMap(app.getPackageName());
            }
        }
    }

    /**
     * The default message app is added with checkLauncherApp set to false, so isCanAddMoreApp
     * receives false for the launcher check.
     */
    private void createMoreAppListForNonSamsung() {
        if (!Utils.isSamsungDevice()) {
            NotificationApp defaultMessageApp = PackageUtil.getDefaultMessageApp(context);
            if (defaultMessageApp != null) {
                NSLog.d(TAG, "createMoreAppListForNonSamsung", "add default message app. appId: " +
                        defaultMessageApp.getAppId() + ", packageName: " + defaultMessageApp.getPackageName());
                addMoreApp(defaultMessageApp, 6, false, false);
            }
        }
    }

    /**
     * Dispatches by kind: watch apps go to addWatchApp, apps that are virtual for their own user
     * go to addVirtualApp, and all others go to addMoreApp. Each uses from 2 and asks for an
     * update broadcast. Install history is written only when an app was actually added, and
     * fromAction is compared only in that case. The device id is stored only for GEAR_APP_ADDED.
     */
    @Override
    public void onPackageAdded(NotificationApp app, String fromAction) {
        boolean isPackageAdded = false;
        if (app.isWatchApp()) {
            isPackageAdded = addWatchApp(app, 2, true);
        } else {
            if (PackageUtil.isVirtualApp(context, app.getUserId(), app.getPackageName())) {
                isPackageAdded = addVirtualApp(app.getPackageName(), 2, true);
            } else {
                isPackageAdded = addMoreApp(app, 2, true);
            }
        }
        NSLog.d(TAG, "onPackageAdded", app.getPackageName() + " from " + fromAction + ", result: " + isPackageAdded);
        if(isPackageAdded) {
            if(fromAction.equals("android.intent.action.GEAR_APP_ADDED")) {
                repository.insertInstalledAppHistoryData(app.getUserId(), app.getPackageName(), System.currentTimeMillis(), true, deviceId);
            } else {
                repository.insertInstalledAppHistoryData(app.getUserId(), app.getPackageName(), System.currentTimeMillis(), false, null);
            }
        }
    }

    /**
     * Records packageName in the shared map before any check, even when the label turns out to be
     * empty. The label is always looked up for user 0. Returns false without broadcasting when the
     * label is empty or the converted app is SCS-excluded under connection type 2. An "email" app
     * is handed to categorizeEmailAppType with the unconverted name. Any other app is added to the
     * type from getVirtualAppType only if it is absent and is then removed from type 2; if it is
     * already present, only its name is refreshed and the result stays false.
     */
    private boolean addVirtualApp(String packageName, int from, boolean notifyFlag) {
        NSLog.i(TAG, "addVirtualApp", "fromWhere: " + from);
        boolean result = false;

        NotificationSharedUtil.setPackageNameInHashMap(packageName);
        String label = PackageUtil.getPackageLabel(context, 0, packageName);
        if (!TextUtils.isEmpty(label)) {
            NotificationApp app = new NotificationApp(packageName, label);
            app = repository.convertVirtualApp(app);
            if (connectedType == 2
                    && PackageUtil.isSCSExcludeApp(context, deviceId, app.getPackageName())) {
                return false;
            }

            if (app.getPackageName().equalsIgnoreCase("email")) {
                result = repository.categorizeEmailAppType(packageName, from);
            } else {
                int type = PackageUtil.getVirtualAppType(app.getPackageName());
                if (!repository.isExistApp(type, 0, app.getPackageName())) {
                    result = repository.addToMap(type, app, from);

                    if (repository.isExistApp(2, app)) {
                        repository.removeApp(2, 0, packageName);
                    }
                } else {
                    NotificationAppListUtil.updateAppNameForNotificationApp(context, app);
                }
            }
            // The broadcast is posted whenever notifyFlag is set, even when nothing was added.
            if (notifyFlag) {
                handler.post(() -> {
                    BroadcastUtil.notifyListUpdated(context);
                });
            }
        } else {
            NSLog.e(TAG, "addVirtualApp", "Label is null");
        }
        return result;
    }

    /**
     * Defaults checkLauncherApp to true.
     */
    private boolean addMoreApp(NotificationApp app, int from, boolean notifyFlag) {
        return addMoreApp(app, from, notifyFlag, true);
    }

    /**
     * Does nothing and returns false unless isCanAddMoreApp accepts the app. An accepted app that
     * is absent from type 2 is added there and removed from type 4 for the same user, and the
     * method returns true. An app already present only has its stored entry's name refreshed,
     * looked up by user and package, and the method returns false. When notifyFlag is set, the
     * broadcast is posted in both cases.
     */
    private boolean addMoreApp(NotificationApp app, int from, boolean notifyFlag, boolean checkLauncherApp) {
        NSLog.i(TAG, "addMoreApp method is called");
        boolean result = false;

        if (repository.isCanAddMoreApp(context, app, checkLauncherApp, connectedType)) {
            if (!repository.isExistApp(2, app)) {
                NSLog.d(TAG, "addMoreApp", "packageName: " + app.getPackageName());
                repository.addToMap(2, app, from);
                NotificationSharedUtil.setPackageNameInHashMap(app.getPackageName());

                if (repository.isExistApp(4, app)) {
                    repository.removeApp(4, app.getUserId(), app.getPackageName());
                }
                result = true;
            } else {
                NotificationApp appToUpdate = getNotificationApp(app.getUserId(), app.getPackageName());
                NotificationAppListUtil.updateAppNameForNotificationApp(context, appToUpdate);
            }

            if (notifyFlag) {
                handler.post(() -> BroadcastUtil.notifyListUpdated(context));
            }
        }
        return result;
    }

    /**
     * Adds the app to type 8 only if user 0 has no entry with that package name, and returns
     * whether it did. Email-matched packages trigger checkEmailApp; other packages call
     * replacePermissionApp with true, which onPackageRemoved mirrors with false. The list-updated
     * broadcast is sent directly rather than posted. The marked-watch-app broadcast goes out for
     * every new app, even during creation when notifyFlag is false.
     */
    private boolean addWatchApp(NotificationApp app, int from, boolean notifyFlag) {
        NSLog.i(TAG, "addWatchApp method is called");
        if (!repository.isExistApp(8, 0, app.getPackageName())) {
            NSLog.d(TAG, "addWatchApp", "packageName: " + app.getPackageName());
            repository.addToMap(8, app, from);
            NotificationSharedUtil.setPackageNameInHashMap(app.getPackageName());
            if (NotificationSharedUtil.isMatchedPackage(app.getPackageName(), PackageName.Samsung.Watch.EMAIL)) {
                repository.checkEmailApp(app.getPackageName());
            } else {
                repository.replacePermissionApp(app.getPackageName(), true);
            }
            if (notifyFlag) {
                BroadcastUtil.notifyListUpdated(context);
            }
            BroadcastUtil.sendBroadcastMarkedWatchApp(context, app);
            return true;
        }
        return false;
    }

    /**
     * Posted after createAppList on the same handler. If initialization did not complete, nothing
     * happens and isListCreated stays false. Receivers are registered before the list-created
     * broadcast, so listeners see a list that is already being kept current. The backup helper
     * then runs with false.
     */
    private void prepareAppList() {
        handler.post(() -> {
            NSLog.d(TAG, "prepareAppList", "isListInitialized: " + isListInitialized);
            if (isListInitialized) {
                isListCreated = true;
                setReceivers();

                BroadcastUtil.notifyListCreated(context);
                BackUpAndRestoreUtil.appListBackupForSmartSwitch(context, deviceId, false);
            }
        });
    }

    /**
     * Drops existing receivers and the number-sync listener first. It then registers the owner's
     * receivers with id 0 and a null handle, then receivers for other profiles, and finally the
     * number-sync listener.
     */
    private void setReceivers() {
        unregisterReceivers();

        setUserReceiver(0, null);
        setPackageReceiver(0, null);
        setOtherWorkspaceReceivers();

        registerNumberSyncListener();
    }

    /**
     * Profiles with a null handle or a user id of 0 or below are skipped; the owner is handled by
     * setReceivers.
     */
    private void setOtherWorkspaceReceivers() {
        if (Utils.isSamsungDevice()) { // in case of other owner (knox workspace), need to register receiver
            ArrayList<UserHandle> userProfiles = Utils.getUserProfiles(context);
            for (UserHandle userHandle : userProfiles) {
                if (userHandle != null) {
                    int userId = UserHandleFactory.get().getIdentifier(userHandle);
                    if (userId > 0) {
                        setUserReceiver(userId, userHandle);
                        setPackageReceiver(userId, userHandle);
                    }
                }
            }
        }
    }

    /**
     * User 0 is always registered; other users are registered only when isSupportUserUnlocked is
     * true. A user that already has a receiver is logged and left alone.
     */
    private void setUserReceiver(int userId, UserHandle targetUserHandle) {
        if (Utils.isSupportUserUnlocked() || userId == 0) {
            if (userReceiverSparseArray == null) {
                userReceiverSparseArray = new SparseArray<>();
            }
            if (userReceiverSparseArray.get(userId) == null) {
                NotificationUserReceiver userReceiver = new NotificationUserReceiver(context, this);
                userReceiver.registerReceiver(targetUserHandle, userId);
                userReceiverSparseArray.append(userId, userReceiver);
            } else {
                NSLog.v(TAG, "setUserReceiver", userId + " is already registered");
            }
        }
    }

    /**
     * Has no support check, unlike setUserReceiver. Each call also scans the user's apps through
     * addMoreAppByUserId, even when the receiver was already registered.
     */
    private void setPackageReceiver(int userId, UserHandle targetUserHandle) {
        if (packageReceiverSparseArray == null) {
            packageReceiverSparseArray = new SparseArray<>();
        }
        if (packageReceiverSparseArray.get(userId) == null) {
            NotificationPackageReceiver packageReceiver = new NotificationPackageReceiver(context, this);
            packageReceiver.registerReceiver(targetUserHandle, userId);
            packageReceiverSparseArray.append(userId, packageReceiver);
        } else {
            NSLog.v(TAG, "setPackageReceiver", userId + " is already registered");
        }

        addMoreAppByUserId(userId);
    }

    /**
     * Registered only when number sync is supported for this device. A change to either key makes
     * the repository recheck the feature, passing true. The first key is matched exactly and the
     * second ignoring case.
     */
    private void registerNumberSyncListener() {
        if (Utils.isSupportNumberSync(context, deviceId)) {
            numberSyncListener = (prefs, key) -> {
                NSLog.i(TAG, "onSharedPreferenceChanged", "key: " + key);
                if (key.equals("number_sync_register") || key.equalsIgnoreCase("number_sync_state")) {
                    repository.checkNumberSyncFeature(true);
                }
            };
            SharedPreferences sharedPreferences = Utils.getPrefSettingPreferences(context);
            sharedPreferences.registerOnSharedPreferenceChangeListener(numberSyncListener);
        }
    }

    /**
     * The mark-state broadcast is sent only when the repository reports success.
     */
    public boolean setMarkedWatchApp(String packageName, boolean isMarked) {
        boolean result = repository.setMarkedWatchApp(packageName, isMarked);
        if (result) {
            BroadcastUtil.notifyWatchAppMarkStateUpdated(context, packageName, isMarked);
        }
        return result;
    }

    /**
     * No broadcast is sent here; any notification is up to the repository.
     */
    public void setMarkedAll(boolean isMarked) {
        NSLog.d(TAG, "setMarkedAll", "marked: " + isMarked);
        repository.setMarkedAllApps(isMarked);
    }

    /**
     * The appId goes through convertCallAppId before lookup, so call apps are marked under their
     * converted id.
     */
    public void setMarkedApp(int type, int appId, boolean isMarked, int from) {
        NSLog.d(TAG, "setMarkedApp", "type: " + type + ", appId: " + appId + ", marked: " + isMarked +
                ", fromWhere: " + from);
        repository.setMarkedApp(type, PackageUtil.convertCallAppId(appId), isMarked, from);
    }

    /**
     * Looks up the app's type. If the owner (user 0) has no match, it retries once with the
     * virtual package name, or an empty string when there is none. Example: user 5 and an unknown
     * package give type -1, no retry happens and nothing changes. An entry is removed only when it
     * exists. For type 8 the email or permission step from addWatchApp is repeated, with false.
     * The list-updated broadcast goes out only after a removal.
     */
    @Override
    public void onPackageRemoved(int userId, String packageName, String fromAction) {
        NSLog.i(TAG, "onPackageRemoved method is called");
        int type = repository.getType(userId, packageName);
        if (type == -1 && userId == 0) {
            packageName = Utils.emptyIfNull(PredefineAppUtil.getVirtualPackageName(context, packageName));
            type = repository.getType(userId, packageName);
        }
        NSLog.d(TAG, "onPackageRemoved", "type: " + type);

        if (type != -1 && repository.isExistApp(type, userId, packageName)) {
            repository.removeApp(type, userId, packageName);
            if (type == 8) {
                if (NotificationSharedUtil.isMatchedPackage(packageName, PackageName.Samsung.Watch.EMAIL)) {
                    repository.checkEmailApp(packageName);
                } else {
                    repository.replacePermissionApp(packageName, false);
                }
            }
            BroadcastUtil.notifyListUpdated(context);
        }
    }

    @Override
    public void onChangedDefaultDialerPackage(String newDefaultDialerPackage) {
        // Delegates with true as the second argument and sends no broadcast here.
        repository.updateDefaultCallPackage(newDefaultDialerPackage, true);
    }

    /**
     * The repository list is passed through PackageUtil.checkValidApp before being returned.
     */
    public ArrayList<NotificationApp> getNotificationList(int type, boolean needToSort) {
        return PackageUtil.checkValidApp(repository.getAppList(type, needToSort));
    }

    public NotificationApp getNotificationAppByAppId(int appId) {
        return repository.getNotificationAppByAppId(appId);
    }

    /**
     * Returns null when no app matches, after logging a warning.
     */
    public NotificationApp getNotificationApp(int userId, String packageName) {
        NotificationApp notificationApp = repository.getNotificationApp(userId, packageName);
        if (notificationApp == null) {
            NSLog.w(TAG, "getNotificationApp", "cannot found. userId: " + userId + ", packageName: " + packageName);
        }
        return notificationApp;
    }

    /**
     * Gathers marked apps from each type in NSConstants.AppListTypes and joins them in that
     * array's order.
     */
    public ArrayList<NotificationApp> getMarkedAppList() {
        ArrayList<NotificationApp> markedAppList = new ArrayList<>();
        for (int type : NSConstants.AppListTypes) {
            ArrayList<NotificationApp> appList = NotificationAppListUtil.getMarkedAppList(repository.getMapByType(type));
            markedAppList.addAll(appList);
        }
        return markedAppList;
    }

    /**
     * Uses getNotificationList, so only apps that pass checkValidApp are broadcast, each with its
     * current mark.
     */
    public void notifyAllWatchAppMarkedStatus() {
        NSLog.i(TAG, "notifyAllWatchAppMarkedStatus", ">>> Hit <<<");
        ArrayList<NotificationApp> watchAppList = getNotificationList(8, false);
        for (NotificationApp app : watchAppList) {
            BroadcastUtil.notifyWatchAppMarkStateUpdated(context, app.getPackageName(), app.getMark());
        }
    }

    public ArrayList<AlertSettings> getAllAlertSettings() {
        return repository.getAlertSettingsRepository().getAllAlertSettings();
    }

    /**
     * Keeps an entry if it supports notification style or is installed for more than one user.
     * Example: no style support and two users is kept, while no style support and one user is
     * dropped.
     */
    public ArrayList<AlertSettings> getAllAppsAlertSettingsForUi() {
        ArrayList<AlertSettings> alertSettingsArrayList = new ArrayList<>();
        ArrayList<AlertSettings> notificationAppList = getAllAlertSettings();
        for (AlertSettings appAlert : notificationAppList) {
            if (appAlert.isSupportNotificationStyle() || appAlert.getInstalledUserCount() > 1) {
                alertSettingsArrayList.add(appAlert);
            }
        }
        return alertSettingsArrayList;
    }

    /**
     * Returns null when the app is unknown instead of asking the alert repository.
     */
    public AlertSettings getAppAlertSettings(int userId, String packageName) {
        NotificationApp notificationApp = getNotificationApp(userId, packageName);
        if (notificationApp != null) {
            return repository.getAlertSettingsRepository().getAlertSettings(notificationApp);
        }
        return null;
    }

    public NotificationAlertSettingsRepository getAlertSettingsRepository() {
        return repository.getAlertSettingsRepository();
    }

    /**
     * Runs the same watch reconciliation as list creation, on the handler. Unlike createAppList,
     * it does not check isWatchAppIconSaved first.
     */
    @Override
    public void onWatchPackageIconReceived() {
        handler.post(() -> {
            NSLog.i(TAG, "onWatchPackageIconReceived", ">>> Start <<<");
            createWatchAppList();
            BroadcastUtil.notifyListUpdated(context);
        });
    }

    /**
     * Runs on the caller's thread. Type 8 names come from the watch setups for this device, and
     * other types are refreshed from the package manager. Any exception stops the remaining types
     * and skips both the save and the broadcast.
     */
    @Override
    public void onWatchPackageLocalUpdated() {
        NSLog.d(TAG, "onWatchPackageLocalUpdated", ">>> Enter <<<");
        try {
            for (int type : NSConstants.AppListTypes) {
                if (type == 8) {
                    List<MyAppsSetup> appsList = IUHostManager.getInstance().getMyAppsSetup(deviceId);
                    ArrayList<MyAppsSetup> watchAppList = new ArrayList<>(appsList);
                    NotificationAppListUtil.updateWatchAppName(repository.getMapByType(type), watchAppList);
                } else {
                    NotificationAppListUtil.updateAppName(context, repository.getMapByType(type));
                }
            }
            repository.saveAllAppList();
            BroadcastUtil.notifyAppNameUpdated(context);
        } catch (Exception e) {
            NSLog.e(TAG, "onWatchPackageLocalUpdated", e.getMessage());
        }
    }

    /**
     * Only user ids above 1 are rescanned and broadcast. Receivers for other profiles are ensured
     * on every call, and already-registered users are skipped.
     */
    @Override
    public void onUserUpdated(int userId) {
        NSLog.d(TAG, "onUserUpdated", "userId: " + userId);
        if (userId > 1) {
            addMoreAppByUserId(userId);
            BroadcastUtil.notifyListUpdated(context);
        }
        setOtherWorkspaceReceivers();
    }

    @Override
    public void onUserStopped(int userId) {
        NSLog.d(TAG, "onUserStopped", "userId: " + userId);
        // Hides the user's apps rather than removing them, so the entries remain.
        repository.hideAllAppsForUser(userId);
    }

    /**
     * An id of -1 is ignored. Otherwise all of the user's apps are removed and that user's
     * receivers are unregistered and dropped. This relies on setReceivers having already created
     * both receiver arrays.
     */
    @Override
    public void onUserRemoved(int userId) {
        NSLog.d(TAG, "onUserRemoved", "userId: " + userId);

        if (userId != -1) {
            repository.removeAllAppsOfUserId(userId);

            NotificationReceiver userReceiver = userReceiverSparseArray.get(userId);
            if (userReceiver != null) {
                userReceiver.unregisterReceiver();
                userReceiverSparseArray.remove(userId);
            }
            NotificationReceiver packageReceiver = packageReceiverSparseArray.get(userId);
            if (packageReceiver != null) {
                packageReceiver.unregisterReceiver();
                packageReceiverSparseArray.remove(userId);
            }
        }
    }

    /**
     * Clears the in-memory maps and watch history, then sends the handler a message to remove the
     * database file, so that removal runs on the handler's thread.
     */
    public void removeDb() {
        repository.clear();
        repository.removeWatchHistoryData();
        MessageHandlerUtil.sendMessageRemoveDbFile(handler);
    }

    /**
     * The flags are reset before teardown so the list reports as not created even if unregistering
     * throws. Exceptions are printed and do not propagate.
     */
    public void destroy() {
        isListInitialized = false;
        isListCreated = false;
        try {
            unregisterReceivers();
            repository.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is unregistered but the field is kept. Both receiver arrays are passed to
     * Utils.clearNotificationReceiver, which may receive null if setReceivers never ran.
     */
    private void unregisterReceivers() {
        if (numberSyncListener != null) {
            Utils.getPrefSettingPreferences(context).unregisterOnSharedPreferenceChangeListener(numberSyncListener);
        }
        Utils.clearNotificationReceiver(userReceiverSparseArray);
        Utils.clearNotificationReceiver(packageReceiverSparseArray);
    }
}
