/*
 * Keeps four in-memory app lists for one connected device: alert (type 1), more (type 2), normal
 * (type 4) and watch (type 8). Each list is a map keyed by package name plus user id. initAppList
 * fills the maps by sending read messages to the notification handler. It then posts a runnable
 * that prunes the maps, adds apps found on the phone, applies grey-out, sends marked status and
 * finally flags the list as created. Later changes go to the maps first and are mirrored by
 * messages sent through MessageHandlerUtil, often with a backup runnable attached. Queries look
 * apps up by package and user or by app id, and most of them depend on setNotificationHandler
 * having been called first.
 */
package com.samsung.android.hostmanager.notification;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationApp.Key;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.aidl.ReceivedNotificationCountByPackage;
import com.samsung.android.hostmanager.callforward.CallforwardingUtil;
import com.samsung.android.hostmanager.notification.database.NotificationHistoryDbManager;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.define.PredefineAppList;
import com.samsung.android.hostmanager.notification.util.BackUpAndRestoreUtil;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.notification.util.CscUtil;
import com.samsung.android.hostmanager.notification.util.MessageHandlerUtil;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.NotificationAppListUtil;
import com.samsung.android.hostmanager.notification.util.PackageUtil;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NotificationAppListManager {

    private static final String TAG = "NotificationAppListManager";
    /**
     * Supplies the MCC from the first connection for the default-on list, and the
     * future-installed-apps setting that addToMap applies to apps added as already marked.
     */
    private NotificationAppListManagerInterface mManagerInterface;
    /**
     * Receives every read, save and delete message plus the posted runnables; set it with
     * setNotificationHandler before initAppList or any call that saves.
     */
    private NotificationHandler mNotificationHandler;

    private Context mContext = null;
    /**
     * Device id passed on to the grey-out, JSON, restore and backup helpers.
     */
    private String mDeviceId = "";
    /**
     * Rebuilt on each initAppList from the MCC and CSC; addToMap turns on and flags as
     * whitelist-managed any new app whose package is in it; null until initAppList runs.
     */
    private ArrayList<String> mDefaultOnList = null;
    /**
     * Copy of the watch app setup list; createWatchAppList logs and returns while it is still
     * null.
     */
    private ArrayList<MyAppsSetup> mMyAppsSetupWatchAppList = null;

    /**
     * Alert, normal, more and watch maps, keyed by Key(package, userId); getMapByType is the only
     * switch from a type number to one of these fields.
     */
    private HashMap<Key, NotificationApp> mAlertAppMap = new HashMap<>();
    private HashMap<Key, NotificationApp> mNormalAppMap = new HashMap<>();
    private HashMap<Key, NotificationApp> mMoreAppMap = new HashMap<>();
    private HashMap<Key, NotificationApp> mWatchAppMap = new HashMap<>();
    /**
     * Maps a permission name read from an app's metadata to the more-list app that declares it;
     * isInstalledWatchApp fills it and replacePermissionApp looks it up with a watch package name,
     * so a watch app whose package equals that permission can take the phone app off the more list
     * or put it back.
     */
    private HashMap<String, NotificationApp> mMetaDataMap = new HashMap<>();

    /**
     * Set at the end of createAppList; handlePrepareAppList flags the list as created only when
     * this is true.
     */
    private boolean mIsListInitialized = false;
    /**
     * Until this is true, isExistAndMarked returns null for every request; destroy clears it.
     */
    private boolean mIsListCreated = false;
    /**
     * SharedPreferences keeps registered listeners only through weak references, so this field
     * holds the strong reference that keeps the number-sync listener alive.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mNumberSyncPrefListener = null;
    /**
     * One shared instance attached to the save and update messages; when run it calls the backup
     * helper with true, while handlePrepareAppList calls it with false.
     */
    private BackupRunnableForSmartSwitch backupRunnableForSmartSwitch = new BackupRunnableForSmartSwitch();

    /**
     * Only stores its arguments; no list is built until initAppList is called.
     */
    NotificationAppListManager(Context context, String deviceId,
            NotificationAppListManagerInterface managerInterface) {
        mContext = context;
        mDeviceId = deviceId;
        mManagerInterface = managerInterface;
    }

    void setNotificationHandler(NotificationHandler notiHandler) {
        mNotificationHandler = notiHandler;
    }

    /**
     * Becomes true only after handlePrepareAppList has run on a fully built list.
     */
    boolean isListCreated() {
        return mIsListCreated;
    }

    /**
     * Clears each map named by NSConstants.NotificationTypes; getMapByType returns null for any
     * other type number, so such a type is skipped.
     */
    private void clearMap() {
        for (int type : NSConstants.NotificationTypes) {
            HashMap<Key, NotificationApp> appList = getMapByType(type);
            if (appList != null) {
                appList.clear();
            }
        }
    }

    /**
     * Empties memory first, then asks the handler to delete the database file, so lookups see no
     * apps even while the delete is still queued.
     */
    void removeDb() {
        clearMap();
        MessageHandlerUtil.sendMessageDeleteDbFile(mNotificationHandler);
    }

    /**
     * Drops normal entries that PackageUtil.isNormalApp no longer accepts; it changes memory only,
     * with no delete message as removeApp sends.
     */
    private void reorganizeNormalApp() {
        NSLog.d(TAG, "reorganizeNormalApp", ">>> Enter <<<");
        HashMap<Key, NotificationApp> appMap = getMapByType(4);
        if (appMap != null) {
            try {
                Iterator<NotificationApp> iterator = appMap.values().iterator();
                while (iterator.hasNext()) {
                    NotificationApp app = iterator.next();
                    String pkg = app.getPackageName();
                    boolean isExist = PackageUtil.isNormalApp(app.getPackageName());
                    if (!isExist) {
                        NSLog.w(TAG, "reorganizeNormalApp", "app is not exist: " + pkg);
                        // Removing through the iterator keeps the loop valid; appMap.remove here
                        // would throw ConcurrentModificationException on the next step.
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                NSLog.e(TAG, "reorganizeNormalApp", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted so the restore check runs on the handler thread rather than the caller's; the catch
     * logs under the initAppList label.
     */
    void checkRestoreDataFromSmartSwitch() {
        try {
            mNotificationHandler.post(new Runnable() {
                @Override
                public void run() {
                    NSLog.d(TAG, "checkRestoreDataFromSmartSwitch", "Start Restore runnable!");
                    BackUpAndRestoreUtil.checkRestoreDataFromSmartSwitch(mContext, mDeviceId);
                }
            });
        } catch (Exception e) {
            NSLog.e(TAG, "initAppList", e.getMessage());
        }
    }

    /**
     * The type argument goes only with the alert read; the other three reads take just their map.
     */
    void initAppList(int type) {
        mDefaultOnList = NotificationAppListUtil.getDefaultOnPackageList(mManagerInterface.getMccOnFirstConnection(),
                CscUtil.getGearCSC(mContext));

        // Runs before the maps are read; when the sales-code check fails it registers nothing.
        initNumberSyncOnlyATT();

        try {
            // Clearing first makes the reads start from empty maps, so an earlier connection
            // leaves no stale entries.
            clearMap();
            // Each read message carries the map object to fill, so the handler writes straight
            // into these fields.
            MessageHandlerUtil.sendMessageReadAppData(mNotificationHandler,
                    1, type, mAlertAppMap);
            MessageHandlerUtil.sendMessageReadAppData(mNotificationHandler,
                    4, mNormalAppMap);
            MessageHandlerUtil.sendMessageReadAppData(mNotificationHandler,
                    2, mMoreAppMap);
            MessageHandlerUtil.sendMessageReadAppData(mNotificationHandler,
                    8, mWatchAppMap);
            // Posted after the four read messages, so when it runs it expects the maps those reads
            // filled.
            mNotificationHandler.post(new Runnable() {
                @Override
                public void run() {
                    NSLog.d(TAG, "initAppList", "Start CreateAppList runnable!");
                    NSLog.d(TAG, "initAppList", "alert size: " + mAlertAppMap.size());
                    NSLog.d(TAG, "initAppList", "normal size: " + mNormalAppMap.size());
                    NSLog.d(TAG, "initAppList", "more size: " + mMoreAppMap.size());
                    NSLog.d(TAG, "initAppList", "watch size: " + mWatchAppMap.size());
                    // Order matters: pruning comes before createAppList so that checkNormalApp
                    // compares against valid stored entries, grey-out runs only once the packages
                    // it touches are in the maps, and the marked status is sent after grey-out has
                    // changed marks.
                    reorganizeNormalApp();
                    createAppList();
                    updateGreyOutApps();
                    sendAppMarkedStatusWithJsonAll();
                    // prepareAppList posts a further runnable, so the created flag is set only
                    // after work queued ahead of it has run.
                    prepareAppList();
                }
            });

        } catch (Exception e) {
            NSLog.e(TAG, "initAppList", e.getMessage());
        }
    }

    private void initNumberSyncOnlyATT() {
        // Registers the listener only when the sales-code system property equals the checked
        // value, ignoring case.
        if (SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code")
                .equalsIgnoreCase("ATT")) {

            SharedPreferences numberSyncPref = Utils.getEncryptionContext(mContext)
                    .getSharedPreferences("PrefSettings",
                            Context.MODE_PRIVATE);

            SharedPreferences.OnSharedPreferenceChangeListener numberSyncPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    NSLog.i(TAG, "onSharedPreferenceChanged key " + key);

                    // Only the number_sync_register key matters; a missing value is read as
                    // "false".
                    if (key.equals("number_sync_register")) {
                        String value = sharedPreferences.getString(key, "false");
                        NSLog.d(TAG, "OnSharedPreferenceChangeListener", "value: " + value);
                        // When registration is cleared, every number-sync app is un-greyed and its
                        // mark is left untouched (null mark).
                        if (value.equals("false")) {
                            workGreyOutApp(false, null);
                        }
                    }
                }
            };
            mNumberSyncPrefListener = numberSyncPrefListener;
            numberSyncPref.registerOnSharedPreferenceChangeListener(numberSyncPrefListener);
        }
    }

    private void createAppList() {
        NSLog.i(TAG, "createAppList", ">>> Enter <<<");
        // The metadata map is rebuilt by createMoreAppList below, so replacePermissionApp calls
        // made from createWatchAppList in this pass find no entry.
        mMetaDataMap.clear(); // for 1st connecting, metadata(key: permission,
                              // value: app) clear.
        if (Utils.isWatchAppIconSaved(mContext, mDeviceId)) {
            createWatchAppList();
        }
        createNormalAppList();
        // Runs after createNormalAppList because it removes the missedcall and voicemail entries
        // from the normal map.
        checkCallApps();
        updateVirtualAppName();
        createMoreAppList();
        // Set only when every step above has returned; handlePrepareAppList checks it.
        mIsListInitialized = true;
    }

    private void createWatchAppList() {
        if (mMyAppsSetupWatchAppList == null) {
            NSLog.e(TAG, "createWatchAppList", "mMyAppsSetupWatchAppList is null");
            return;
        }

        // Iterates over an array copy, so the loop does not walk the stored list directly.
        MyAppsSetup[] appSetupArray = new MyAppsSetup[mMyAppsSetupWatchAppList.size()];
        mMyAppsSetupWatchAppList.toArray(appSetupArray);

        // Adds each setup entry that has notification privilege and whose package is not yet in
        // the watch map under any user.
        for (MyAppsSetup myAppsSetup : appSetupArray) {
            if (myAppsSetup != null && myAppsSetup.getNotiPrivilege()
                    && NotificationAppListUtil.isExistApp(mWatchAppMap,
                    myAppsSetup.getPackageName()) == null) {
                NSLog.d(TAG, "createWatchAppList", "add " + myAppsSetup.getName());

                // Add to map with setting mark
                NotificationApp app = new NotificationApp(myAppsSetup.getPackageName(),
                        myAppsSetup.getName(), Integer.MAX_VALUE, myAppsSetup.getImageName());

                // check have meta data, and remove applist from more
                replacePermissionApp(app.getPackageName(), true);

                // Passing false leaves the mark as constructed unless the package is on the
                // default-on list.
                addToMap(8, app, false);
            }
        }
        NSLog.d(TAG, "WatchAppList size: " + mWatchAppMap.size());
    }

    /**
     * Records the app under its metadata permission even when it returns false, which later lets
     * replacePermissionApp find it. It returns true only when the watch map holds an entry whose
     * package equals that permission for the same user id.
     */
    private boolean isInstalledWatchApp(NotificationApp app) {

        // check permission.
        String metaName = PackageUtil.getPermissionFromMetaData(mContext, app.getPackageName());
        if (metaName != null) {
            mMetaDataMap.put(metaName, app);

            NotificationApp ret = NotificationAppListUtil.isExistApp(mWatchAppMap, metaName,
                    app.getUserId());
            if (ret != null) {
                NSLog.e(TAG, "isInstalledWatchApp", "have perm & wapp - do not add to more");
                return true;
            }

            NSLog.d(TAG, "isInstalledWatchApp", "have permission & but don't have wapp");
            return false;
        } else {
            return false;
        }
    }

    /**
     * Finds the more-list app registered under this watch package. If PackageUtil.isInstalledApp
     * accepts it, wappAdd true removes it from the more map and returns removeApp's result;
     * wappAdd false adds it back as already marked and returns true. It returns false when there
     * is no entry or the app is not installed.
     */
    private boolean replacePermissionApp(String wappName, boolean wappAdd) {
        if (mMetaDataMap != null && mMetaDataMap.get(wappName) != null) {
            NotificationApp moreApp = mMetaDataMap.get(wappName);
            if (PackageUtil.isInstalledApp(mContext, moreApp.getPackageName(), 0)) {
                if (wappAdd) {
                    // remove from more list
                    NSLog.w(TAG, "replacePermissionApp",
                            "remove from more app : " + moreApp.getPackageName());
                    return removeApp(moreApp, 2);
                } else {
                    // add to more list
                    NSLog.w(TAG, "replacePermissionApp",
                            "add to more app : " + moreApp.getPackageName());

                    // isAlreadyMarked true means the restored app takes the future-installed-apps
                    // setting as its mark.
                    addToMap(2, moreApp, true);
                    return true;
                }
            } else {
                NSLog.w(TAG, "replacePermissionApp",
                        "more app is not installed : " + moreApp.getPackageName());
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Create App List for Normal type
     */
    private void createNormalAppList() {
        // Runs only when Utils.isSamsungDevice() is true; otherwise the normal map keeps only what
        // the read message loaded.
        if (Utils.isSamsungDevice()) {
            // Get General Application
            List<PackageInfo> pInfoList = PackageUtil.getInstalledPackages(mContext);
            // A package that throws NameNotFoundException is skipped and the loop goes on.
            for (PackageInfo packageInfo : pInfoList) {

                try {
                    String packageName = packageInfo.packageName;
                    if (PackageUtil.isNormalApp(packageName)) {
                        NSLog.d(TAG, "createNormalAppList", "packageName: " + packageName);
                        ApplicationInfo applicationInfo = mContext.getPackageManager()
                                .getApplicationInfo(packageName, 0);
                        String label = (String) mContext.getPackageManager()
                                .getApplicationLabel(applicationInfo);
                        NotificationApp app = new NotificationApp(packageName, label, 25);

                        // checkNormalApp decides against the current normal map; only a non-null
                        // result is added, and addToMap skips keys already present, so stored
                        // entries keep their marks.
                        NotificationApp retApp = NotificationAppListUtil.checkNormalApp(mContext,
                                mNormalAppMap, app);
                        if (retApp != null) {
                            addToMap(4, retApp, false);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        NSLog.d(TAG, "createNormalAppList", "Complete size: " + mNormalAppMap.size());
    }

    private void createMoreAppList() {
        NSLog.i(TAG, "createMoreAppList", ">>> Enter <<<");
        // Each entry supplies its package and label from activityInfo, or from serviceInfo when
        // there is no activity.
        List<ResolveInfo> pkgAppsListForMoreNotification = PackageUtil
                .getListOfApplicableApps(mContext);

        if (pkgAppsListForMoreNotification != null) {
            Iterator<ResolveInfo> iterator = pkgAppsListForMoreNotification.iterator();
            while (iterator.hasNext()) {
                ResolveInfo r = iterator.next();
                String packageName = "";
                String label = "";
                if (r.activityInfo != null) {
                    packageName = r.activityInfo.applicationInfo.packageName;
                    label = r.activityInfo.applicationInfo.loadLabel(mContext.getPackageManager())
                            .toString();
                } else if (r.serviceInfo != null) {
                    packageName = r.serviceInfo.applicationInfo.packageName;
                    label = r.serviceInfo.applicationInfo.loadLabel(mContext.getPackageManager())
                            .toString();
                }
                // Excluded packages and packages PackageUtil.isVirtualApp accepts are skipped; the
                // log message calls the latter normal apps.
                if (!PackageUtil.isExcludeApp(packageName)) {
                    if (!PackageUtil.isVirtualApp(mContext, packageName)) {
                        NotificationApp app = new NotificationApp(packageName, label, 25);

                        // check have permission & installed wapp, do not add to
                        // more list.
                        boolean result = isInstalledWatchApp(app);
                        if (result) {
                            NSLog.w(TAG, "createMoreAppList",
                                    "have meta & installed wapp. so ignore to add!!");
                            continue;
                        }

                        // updateAppIfExists returns true when it refreshed an existing entry; only
                        // when it returns false is a new entry added.
                        if (!NotificationAppListUtil.updateAppIfExists(mContext, app, mMoreAppMap)) {
                            addToMap(2, app, false);
                        }
                    } else {
                        NSLog.w(TAG, "createMoreAppList", packageName + " is normal app.");
                    }
                } else {
                    NSLog.w(TAG, "createMoreAppList", packageName + " is exclude app.");
                }
            }
        }
        // Apps of other user profiles and the phone entry used on other devices are added after
        // the main-user apps.
        updateMoreAppListForKnox();
        updateMoreAppListForNonSamsung();
    }

    /**
     * Posting instead of calling directly puts the created flag behind all work already queued on
     * the handler.
     */
    private void prepareAppList() {
        if (mNotificationHandler != null) {
            mNotificationHandler.post(new PrepareAppListRunnable());
        } else {
            NSLog.e(TAG, "mNotificationHandler null");
        }
    }

    class PrepareAppListRunnable implements Runnable {
        @Override
        public void run() {
            handlePrepareAppList();
        }
    }

    /**
     * Does nothing if createAppList did not finish; otherwise it sets the created flag,
     * broadcasts, and starts a backup with false.
     */
    private void handlePrepareAppList() {

        NSLog.d(TAG, "handlePrepareAppList", "mIsListInitialized: " + mIsListInitialized);
        if (mIsListInitialized) {
            NSLog.d(TAG, "handlePrepareAppList", "Completed create app list");
            mIsListCreated = true;
            BroadcastUtil.notifyListCreated(mContext);
            BackUpAndRestoreUtil.appListBackupForSmartSwitch(mContext, mDeviceId, false);
        }
    }

    /**
     * Posts a watch-list rebuild that only adds entries not yet present, then broadcasts a list
     * update.
     */
    void prepareWatchAppList() {
        if (mNotificationHandler != null) {
            mNotificationHandler.post(new PrepareWatchAppListRunnable());
        } else {
            NSLog.e(TAG, "mNotificationHandler null");
        }
    }

    class PrepareWatchAppListRunnable implements Runnable {
        @Override
        public void run() {
            handlePrepareWatchAppList();
        }
    }

    private void handlePrepareWatchAppList() {
        NSLog.i(TAG, "handlePrepareWatchAppList", ">>> Enter <<<");
        createWatchAppList();
        BroadcastUtil.notifyListUpdated(mContext);
    }

    /**
     * Collects the marked apps of each map in NSConstants.NotificationTypes order into a new list.
     */
    ArrayList<NotificationApp> getMarkedAppList() {

        ArrayList<NotificationApp> markedAppList = new ArrayList<>();

        for (int type : NSConstants.NotificationTypes) {
            markedAppList.addAll(NotificationAppListUtil.getMarkedAppList(getMapByType(type)));
        }

        return markedAppList;
    }

    void setMyAppsSetupWatchAppList(ArrayList<MyAppsSetup> myAppsSetupWatchList) {
        // The ArrayList copy stops later changes to the caller's list from reaching this field.
        mMyAppsSetupWatchAppList = new ArrayList<>(myAppsSetupWatchList);
    }

    /**
     * Keys already present are left alone, so duplicates never replace an entry or its mark. A new
     * default-on app is marked and whitelist-managed. Otherwise isAlreadyMarked true sets the mark
     * from the future-installed-apps setting and false keeps the constructed mark. Type and app id
     * are set before the put, and an add message saves the app.
     */
    private void addToMap(int type, NotificationApp app, boolean isAlreadyMarked) {
        try {
            HashMap<Key, NotificationApp> appMap = getMapByType(type);
            if (appMap != null) {
                Key key = new Key(app.getPackageName(), app.getUserId());

                if (appMap.get(key) == null) {
                    if (NotificationAppListUtil.isDefaultOnApp(mDefaultOnList, app.getPackageName())) {
                        app.setMark(true);
                        app.setIsManagedInWhiteList(true);
                    } else {
                        if (isAlreadyMarked) {
                            app.setMark(mManagerInterface.getAppsInstalledInTheFutureSetting());
                        }
                        app.setIsManagedInWhiteList(false);
                    }
                    app.setAppType(type);
                    // getAppId scans the other maps for collisions, so the id is chosen before
                    // this app enters its own map.
                    app.setAppId(getAppId(app));
                    appMap.put(key, app);
                    MessageHandlerUtil.sendMessageAddAppData(mNotificationHandler, type, app);
                    NSLog.d(TAG, "addToMap", "added: [" + app.getPackageName() + "  /  "
                            + app.getUserId() + "] to: " + NSConstants.getTypeString(type));
                }
            }
        } catch (ConcurrentModificationException e) {
            NSLog.w(TAG, "addToMap", "fail: " + app.getPackageName() + ", Exception" + e.toString());
        }
    }

    /**
     * Watch apps get an id from Utils.generateWatchAppID. Other apps of user 0 first try a
     * predefined id, where -1 means none. Any app still at -1 gets a hashed id from generateAppID.
     */
    private int getAppId(NotificationApp app) {
        int appId = -1;
        if (app.getMaxByte() == Integer.MAX_VALUE) {
            appId = Utils.generateWatchAppID(app);
        } else {
            if (app.getUserId() == 0) {
                appId = Utils.getPredefinedAppId(app.getPackageName());
            }
            if (appId == -1) {
                appId = generateAppID(app);
            }
        }
        return appId;
    }

    /**
     * Hashes the package name, with the user id appended for non-zero users. Java's % keeps the
     * sign of the hash, so hash % 32517 lies in -32516..32516; adding 33017 gives 501..65533. For
     * example, hash 100000 gives 2449 and id 35466, and hash -5 gives 33012.
     */
    private int generateAppID(NotificationApp app) {
        int defaultAppId = 250;
        int appId = 0;
        if (app.getUserId() == 0) {
            appId = app.getPackageName().hashCode();
        } else {
            String packageName = app.getPackageName() + app.getUserId();
            appId = packageName.hashCode();
        }

        appId = (appId % 32517) + 32767 + defaultAppId;

        // Linear probing against the alert, normal and more maps, but not the watch map: a taken
        // id moves up by one, and an id at 65535 or above wraps to 250.
        while (NotificationAppListUtil.isExistAppId(mAlertAppMap, app, appId)
                || NotificationAppListUtil.isExistAppId(mNormalAppMap, app, appId)
                || NotificationAppListUtil.isExistAppId(mMoreAppMap, app, appId)) {
            if (appId < 65535) {
                appId += 1;
            } else {
                appId = defaultAppId;
            }
        }
        return appId;
    }

    /**
     * Runs only when Utils.isSamsungDevice() is true. When Utils.isCMCEnabled reports true and no
     * alert entry has package "call", it adds a virtual call app built for com.android.phone.
     */
    private void checkCallApps() {
        NSLog.i(TAG, "checkCallApps", ">>> Enter <<<");
        if (Utils.isSamsungDevice()) {
            if (Utils.isCMCEnabled(mContext)
                    && !PackageUtil.isContainsPackage(mAlertAppMap, "call")) {
                NSLog.w(TAG, "checkCallApps", "Call is not exist.");
                NotificationApp app = NotificationAppListUtil.createVirtualApp(mContext,
                        "com.android.phone", "call");
                addToMap(1, app, false);
            }
            combineMissedCallAndVoiceMailToCall();
        }
    }

    /**
     * Removes the missedcall and voicemail entries from the normal map; each is looked up with
     * user 0 through getNotificationApp before removal.
     */
    private void combineMissedCallAndVoiceMailToCall() {
        List<String> combinedPackage = Arrays.asList("missedcall",
                "voicemail");
        for (String packageName : combinedPackage) {
            if (PackageUtil.isContainsPackage(mNormalAppMap, packageName)) {
                NSLog.w(TAG, "combineMissedCallAndVoiceMailToCall", packageName
                        + " have to be removed");
                NotificationApp app = getNotificationApp(packageName, 0);
                removeApp(app, 4);
            }
        }
    }

    /**
     * Walks every user id except 0; for each applicable app not excluded by isKnoxExcludeApp it
     * refreshes the label of an existing more entry, or adds a new entry for that user.
     */
    private void updateMoreAppListForKnox() {
        if (Utils.isSamsungDevice()) {
            for (int userId : Utils.getUserIds(mContext)) {
                if (userId != 0) {
                    NSLog.d(TAG, "updateMoreAppListForKnox",
                            "Get applications for user : " + userId);
                    List<ResolveInfo> pkgAppsListForMoreNotification = PackageUtil
                            .getListOfApplicableApps(mContext, userId);

                    if (pkgAppsListForMoreNotification != null) {
                        Iterator<ResolveInfo> iterator = pkgAppsListForMoreNotification.iterator();
                        while (iterator.hasNext()) {
                            ResolveInfo r = iterator.next();
                            String packageName = r.activityInfo.applicationInfo.packageName;
                            if (!PackageUtil.isKnoxExcludeApp(packageName)) {
                                // Prefers the locale label of the virtual package name and falls
                                // back to the label from the package manager when that is empty.
                                String label = Utils.getLocaleApplicationLabel(mContext,
                                        PredefineAppUtil.convertToVirtualPackageName(mContext, packageName));
                                if (TextUtils.isEmpty(label)) {
                                    label = r.activityInfo.applicationInfo.loadLabel(
                                            mContext.getPackageManager()).toString();
                                }
                                NotificationApp app = NotificationAppListUtil.isExistApp(
                                        mMoreAppMap, packageName, userId);
                                if (app != null) {
                                    app.setLabel(label);
                                } else {
                                    app = new NotificationApp(userId, packageName, label, 25);
                                    NSLog.d(TAG, "updateMoreAppListForKnox",
                                            "packageName: " + packageName + ", label: " + label);
                                    addToMap(2, app, false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only when Utils.isSamsungDevice() is false, and adds one phone-type app to the more
     * list.
     */
    private void updateMoreAppListForNonSamsung() {
        if (!Utils.isSamsungDevice()) {
            NotificationApp app = null;
            PackageManager pm = mContext.getPackageManager();
            try {
                // This lookup comes first, so if com.android.phone is not found the
                // NameNotFoundException skips the whole step, including the mms branch.
                ApplicationInfo applicationInfo = pm.getApplicationInfo(
                        "com.android.phone", 0);
                String label;
                // When Build.MANUFACTURER matches the checked value, the mms service package is
                // added instead of the phone package.
                if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                    NSLog.d(TAG, "[vivo] detected - add mms service app to list");
                    applicationInfo = pm.getApplicationInfo("com.android.mms.service",
                            0);
                    label = pm.getApplicationLabel(applicationInfo).toString();
                    app = new NotificationApp("com.android.mms.service", label, 25);
                } else {
                    label = pm.getApplicationLabel(applicationInfo).toString();
                    app = new NotificationApp("com.android.phone", label, 25);
                }

                if (!NotificationAppListUtil.updateAppIfExists(mContext, app, mMoreAppMap)) {
                    addToMap(2, app, false);
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless the device has the number-sync feature. Registered and on: incoming-call
     * apps are greyed out and marked. Registered but off: every number-sync app is greyed with
     * mark false. Not registered: every app is un-greyed with mark null.
     */
    void updateGreyOutApps() {

        if (CallforwardingUtil.hasNumberSyncFeature(mContext, mDeviceId)) {
            boolean isNumberSyncRegister = Utils.isNumberSyncRegistered(mDeviceId);
            boolean isNumberSyncOnOff = Utils.isNumberSyncOnOff(mDeviceId);
            NSLog.i(TAG, "updateGreyOutApps", "NumberSyncRegister : " + isNumberSyncRegister
                    + ", NumberSyncOnOff : " + isNumberSyncOnOff);
            if (isNumberSyncRegister) {
                if (isNumberSyncOnOff) {
                    greyOutAndMarkOnlyIncomingCallApps();
                } else {
                    workGreyOutApp(true, false);
                }
            } else {
                workGreyOutApp(false, null);
            }
        }
    }

    /**
     * This should exactly contains Gear app list that has Incoming call feature
     */
    private void greyOutAndMarkOnlyIncomingCallApps() {
        // number sync is on, incoming call feature is working and normal and
        // third party app don't have incoming call feature
        for (String packageName : PredefineAppList.INCOMING_CALL_PACKAGES) {
            boolean res = NotificationAppListUtil.setGreyOutApp(mAlertAppMap, packageName, true,
                    true, mDeviceId);
            if (!res) {
                NotificationAppListUtil.setGreyOutApp(mMoreAppMap, packageName, true, true,
                        mDeviceId);
            }
        }

        // Normal and third-party message packages are un-greyed here with a null mark, so while
        // sync is on only incoming-call apps stay greyed.
        for (String packageName : PredefineAppList.NUMBER_SYNC_NORMAL_PACKAGE) {
            NotificationAppListUtil.setGreyOutApp(mNormalAppMap, packageName, false, null, mDeviceId);
        }

        for (String packageName : PredefineAppList.getThirdPartyMessagePackages()) {
            NotificationAppListUtil.setGreyOutApp(mMoreAppMap, packageName, false, null, mDeviceId);
        }
    }

    /**
     * Applies the same grey flag and mark to all three package groups; a null setMark is passed
     * through unchanged to setGreyOutApp.
     */
    private void workGreyOutApp(boolean isGreyOut, Boolean setMark) {

        for (String packageName : PredefineAppList.INCOMING_CALL_PACKAGES) {
            boolean res = NotificationAppListUtil.setGreyOutApp(mAlertAppMap, packageName,
                    isGreyOut, setMark, mDeviceId);
            if (!res) {
                NotificationAppListUtil.setGreyOutApp(mMoreAppMap, packageName, isGreyOut, setMark,
                        mDeviceId);
            }
        }
        for (String packageName : PredefineAppList.NUMBER_SYNC_NORMAL_PACKAGE) {
            NotificationAppListUtil.setGreyOutApp(mNormalAppMap, packageName, isGreyOut, setMark, mDeviceId);
        }
        for (String packageName : PredefineAppList.getThirdPartyMessagePackages()) {
            NotificationAppListUtil.setGreyOutApp(mMoreAppMap, packageName, isGreyOut, setMark, mDeviceId);
        }
    }

    /**
     * Sends JSON status only for alert and normal apps; more and watch apps are not sent.
     */
    private void sendAppMarkedStatusWithJsonAll() {
        ArrayList<NotificationApp> list = new ArrayList<>();
        list.addAll(mAlertAppMap.values());
        list.addAll(mNormalAppMap.values());

        for (NotificationApp app : list) {
            NotificationAppListUtil.checkAndSendJson(app, mDeviceId);
        }
    }

    /**
     * Returns null until the list is created, for an empty package, when notifications are off, or
     * when the package is blocked. Otherwise it searches by type bits in this order: normal, more,
     * alert, watch. Only the more lookup uses userId; the others use user 0. For type 6 (4|2) it
     * checks normal and then more. A match whose mark is off also returns null.
     */
    NotificationApp isExistAndMarked(boolean isNotificationOn, int userId, String packageName,
            int type) {
        NotificationApp retApp = null;
        if (!isListCreated()) {
            retApp = null;
        } else if (TextUtils.isEmpty(packageName)) {
            NSLog.e(TAG, "isExistAndMarked", "packageName is null");
        } else if (!isNotificationOn) {
            NSLog.w(TAG, "isExistAndMarked", "Notifications are disabled");
        } else if (NotificationAppListUtil.isCheckedBlockStatus(mContext, packageName)) {
            // After checking on the phone, notification will not be sent.
            retApp = null;
        } else {
            if ((type & 4) == 4) {
                retApp = NotificationAppListUtil.isExistApp(mNormalAppMap, packageName, 0);
            }

            if (retApp == null && (type & 2) == 2) {
                retApp = NotificationAppListUtil.isExistApp(mMoreAppMap, packageName, userId);
            }

            if (retApp == null && (type & 1) == 1) {
                retApp = NotificationAppListUtil.isExistApp(mAlertAppMap, packageName, 0);
            }

            if (retApp == null && (type & 8) == 8) {
                retApp = NotificationAppListUtil.isExistApp(mWatchAppMap, packageName, 0);
            }

            if (retApp != null && retApp.getMark() == false) {
                retApp = null;
            }
        }

        return retApp;
    }

    /**
     * Replaces the whole map for one type with the given list; an unknown type returns before
     * anything changes.
     */
    void setNotificationAppList(int type, ArrayList<NotificationApp> list) {
        NSLog.d(TAG, "setNotificationAppList " + NSConstants.getTypeString(type));
        HashMap<Key, NotificationApp> appList = getMapByType(type);
        if (appList == null) {
            return;
        }

        appList.clear();
        // The delete-list message carries no type; a save-all message for this type follows.
        MessageHandlerUtil.sendMessageDeleteAppList(mNotificationHandler);

        for (NotificationApp app : list) {
            // Keys are rebuilt from each app, so a later app with the same package and user
            // overwrites an earlier one.
            Key key = new Key(app.getPackageName(), app.getUserId());
            appList.put(key, app);
        }
        MessageHandlerUtil.sendMessageSaveAllAppList(mNotificationHandler,
                backupRunnableForSmartSwitch, type, appList);
    }

    /**
     * Updates only the first watch entry whose trimmed package equals the trimmed argument. The
     * broadcast sends the argument as given, and the method returns false when nothing matches.
     */
    boolean setWatchAppMarked(String packageName, boolean marked) {
        HashMap<Key, NotificationApp> watchAppList = getMapByType(8);
        if (watchAppList == null) {
            return false;
        }

        String markingPackageName = packageName.trim();
        for (NotificationApp watchApp : watchAppList.values()) {
            if (watchApp.getPackageName().trim().equals(markingPackageName)) {
                NSLog.i(TAG, "setWatchAppMarked", "app :" + watchApp.getLabel()
                        + "packageName: " + watchApp.getPackageName() + ", marked: "
                        + marked + ", old mark: " + watchApp.getMark());
                watchApp.setMark(marked);
                BroadcastUtil.notifyGearAppMarkStateUpdated(mContext, packageName, marked);
                MessageHandlerUtil.sendMessageUpdateAppMarked(mNotificationHandler,
                        backupRunnableForSmartSwitch, watchApp);
                return true;
            }
        }
        return false;
    }

    /**
     * Any type other than 1, 2, 4 or 8 yields null, so callers must check the result before using
     * it.
     */
    private HashMap<Key, NotificationApp> getMapByType(int type) {
        HashMap<Key, NotificationApp> appList = null;
        switch (type) {
            case 1:
                appList = mAlertAppMap;
                break;
            case 4:
                appList = mNormalAppMap;
                break;
            case 2:
                appList = mMoreAppMap;
                break;
            case 8:
                appList = mWatchAppMap;
                break;
        }
        return appList;
    }

    /**
     * Non-watch maps are marked through setMarkedAll, and empty ones are skipped. The watch map
     * always goes through its own helper. One update-all message then carries 1 or 0.
     */
    void setMarkedAll(boolean marked, String from) {

        NSLog.d(TAG, "setMarkedAll", ">>> Enter <<<");
        for (int type : NSConstants.NotificationTypes) {
            if (type != 8) {
                HashMap<Key, NotificationApp> appMap = getMapByType(type);
                if (appMap != null && appMap.size() > 0) {
                    NotificationAppListUtil.setMarkedAll(appMap, mDeviceId, marked, from);
                }
            }
        }
        NotificationAppListUtil.setMarkedAllWatchApps(mContext, mWatchAppMap, marked, from);
        MessageHandlerUtil.sendMessageUpdateMarkForAll(mNotificationHandler,
                backupRunnableForSmartSwitch, (marked ? 1 : 0), from);
    }

    void setAppMarked(int type, int appId, boolean isNotification, int from) {
        NSLog.d(TAG, "setAppMarked", "type: " + type + ", appId: " + appId + ", marked: "
                + isNotification + ", fromWhere: " + from);
        // Any id PackageUtil.isCallAppId accepts is treated as id 10, so every call-related id
        // changes the same entry.
        if (PackageUtil.isCallAppId(appId)) {
            NSLog.w(TAG, "setAppMarked", "change to Call appId");
            appId = 10;
        }
        // Type -1 applies the change to every type map.
        if (type == -1) {
            NSLog.d(TAG, "setAppMarked", "requested to block the notification from watch.");
            for (int notiType : NSConstants.NotificationTypes) {
                actionSetAppMarked(notiType, appId, isNotification, from);
            }
        } else {
            actionSetAppMarked(type, appId, isNotification, from);
        }
    }

    /**
     * Changes every app in the map that carries this id, not just the first. Each one gets a JSON
     * send, a broadcast and an update message.
     */
    private void actionSetAppMarked(int type, int appId, boolean isNotification, int from) {
        HashMap<Key, NotificationApp> appList = getMapByType(type);
        if (appList == null) {
            return;
        }
        for (NotificationApp app : appList.values()) {
            if (app.getAppId() == appId) {
                NSLog.d(TAG, "actionSetAppMarked", app.getLabel() + " / " + app.getPackageName()
                        + " / " + isNotification + " / " + from + " / oldMark: " + app.getMark());
                app.setMarkFromWhere(isNotification, from);
                NotificationAppListUtil.checkAndSendJson(app, mDeviceId);
                BroadcastUtil.notifyListItemUpdated(mContext, appId, isNotification, from);
                MessageHandlerUtil.sendMessageUpdateAppMarked(mNotificationHandler,
                        backupRunnableForSmartSwitch, app);
            }
        }
    }

    /**
     * Refreshes names only in the alert and normal maps, where the virtual apps live.
     */
    private void updateVirtualAppName() {
        NSLog.d(TAG, "updateVirtualAppName", ">>> Enter <<<");
        NotificationAppListUtil.updateAppName(mContext, getMapByType(1));
        NotificationAppListUtil.updateAppName(mContext, getMapByType(4));
    }

    /**
     * Watch names come from the stored setup list and the others from the phone. All maps are then
     * saved and a broadcast announces the change.
     */
    void updateAppName() {
        NSLog.d(TAG, "updateAppName", ">>> Enter <<<");
        for (int type : NSConstants.NotificationTypes) {
            if (type == 8) {
                NotificationAppListUtil.updateWatchAppName(getMapByType(type),
                        mMyAppsSetupWatchAppList);
            } else {
                NotificationAppListUtil.updateAppName(mContext, getMapByType(type));
            }
        }
        saveAllAppList();
        BroadcastUtil.notifyAppNameUpdated(mContext);
    }

    /**
     * Sends one save message per type, each carrying the backup runnable.
     */
    private void saveAllAppList() {
        for (int type : NSConstants.NotificationTypes) {
            MessageHandlerUtil.sendMessageSaveAllAppList(mNotificationHandler,
                    backupRunnableForSmartSwitch, type, getMapByType(type));
        }
    }

    class BackupRunnableForSmartSwitch implements Runnable {
        @Override
        public void run() {
            BackUpAndRestoreUtil.appListBackupForSmartSwitch(mContext, mDeviceId, true);
        }
    }

    /**
     * If checkNormalApp accepts the app, it moves into the normal map as already marked and leaves
     * the more map. Otherwise an app with a launcher intent that is not yet in the more map is
     * added there, unless its permission already has a watch app.
     */
    void checkAndAddApp(NotificationApp app, int result) {
        NSLog.d(TAG, "checkAndAddApp", "packageName: " + app.getPackageName() + ", userId: "
                + app.getUserId());
        NotificationApp retApp = NotificationAppListUtil.checkNormalApp(mContext, mNormalAppMap,
                app);
        if (retApp != null) {
            addToMap(4, retApp, true);
            removeApp(app, 2);
            BroadcastUtil.notifyListUpdated(mContext);
        } else {
            if (PackageUtil.hasLauncherIntent(mContext, app.getPackageName(), app.getUserId())) {
                NotificationApp more = NotificationAppListUtil.isExistApp(mMoreAppMap,
                        app.getPackageName(), app.getUserId());
                if (more == null) {
                    NSLog.d(TAG, "checkAndAddApp", "Added to more list");

                    // check have permission & installed wapp, do not add to
                    // more list.
                    boolean ret = false;
                    ret = isInstalledWatchApp(app);
                    if (ret) {
                        NSLog.w(TAG, "checkAndAddApp",
                                "have meta & installed wapp. so ignore to add!!");
                        return;
                    }

                    addToMap(2, app, true);
                    // Removing from the normal map keeps one package and user from sitting in both
                    // lists.
                    removeApp(app, 4);
                    BroadcastUtil.notifyListUpdated(mContext);
                    NSLog.d(TAG, "checkAndAddApp", "Added to more list");
                }
            }
        }
    }

    /**
     * Only a package absent from the watch map, under any user, is added. It is marked on from the
     * given source before addToMap, any more-list app tied to it is removed, the whole watch map
     * is saved, and a broadcast carries the icon file name.
     */
    void checkAndAddWatchApp(NotificationApp app, int result) {
        NSLog.d(TAG, "checkAndAddWatchApp", "packageName: " + app.getPackageName()
                + ", userId: " + app.getUserId());
        NotificationApp retApp = NotificationAppListUtil.isExistApp(mWatchAppMap,
                app.getPackageName());
        if (retApp == null) {
            app.setMarkFromWhere(true, result);
            addToMap(8, app, false);
            replacePermissionApp(app.getPackageName(), true); // check have meta
                                                              // data, and
                                                              // remove applist
                                                              // from more
            MessageHandlerUtil.sendMessageSaveAllAppList(mNotificationHandler,
                    backupRunnableForSmartSwitch, 8, mWatchAppMap);
            BroadcastUtil.notifyGearAppListUpdated(mContext, app.getPackageName(),
                    app.getGearIconImageFileName());
        }
    }

    void checkAndRemoveApp(NotificationApp app, int type) {
        NSLog.d(TAG, "checkAndRemoveApp", "type: " + NSConstants.getTypeString(type)
                + ", packageName: " + app.getPackageName()
                + ", userId: " + app.getUserId());
        boolean result = false;
        // Removing a watch app first puts back the more-list app tied to it, if that app is
        // installed.
        if (type == 8) {
            replacePermissionApp(app.getPackageName(), false);
        }

        // Removal is tried only when the type's map holds this package; the broadcast is sent only
        // when removal succeeded.
        if (PackageUtil.isContainsPackage(getMapByType(type), app.getPackageName())) {
            result = removeApp(app, type);
        }

        if (result) {
            BroadcastUtil.notifyListUpdated(mContext);
        }
        NSLog.d(TAG, "checkAndRemoveApp", "remove " + (result ? "success" : "fail"));
    }

    /**
     * The delete message is sent only when removeAppOnMap reported a removal, so storage is not
     * told to delete an app the map did not hold.
     */
    private boolean removeApp(NotificationApp app, int type) {
        NSLog.d(TAG, "removeApp", app.getLabel() + " , " + app.getPackageName());
        boolean result;
        if (NotificationAppListUtil.removeAppOnMap(getMapByType(type), app)) {
            MessageHandlerUtil.sendMessageDeleteApp(mNotificationHandler, app);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Type is a bit mask and maps are appended in this order: alert, normal, watch, more. Type 15
     * returns all four, and a type with none of these bits returns an empty list.
     */
    ArrayList<NotificationApp> getNotificationList(int type, boolean needSorting) {
        ArrayList<NotificationApp> appList = new ArrayList<>();

        if ((type & 1) == 1) {
            appList.addAll(mAlertAppMap.values());
        }
        if ((type & 4) == 4) {
            appList.addAll(mNormalAppMap.values());
        }
        if ((type & 8) == 8) {
            appList.addAll(mWatchAppMap.values());
        }
        if ((type & 2) == 2) {
            appList.addAll(mMoreAppMap.values());
        }

        if (needSorting) {
            appList = NotificationAppListUtil.sortingAppList(appList);
        }

        return appList;
    }

    NotificationApp getNotificationApp(String packageName, int userId) {
        // Two packages are answered without the maps: a fresh object with a predefined id for this
        // package and for the GeoLookout package.
        final String FOTA_PACKAGE_NAME = mContext.getPackageName();
        NotificationApp retApp = null;

        if (packageName.equals("com.sec.android.GeoLookout")) {
            retApp = new NotificationApp();
            retApp.setPackageName("com.sec.android.GeoLookout");
            retApp.setUserId(0);
            retApp.setAppId(Utils.getPredefinedAppId("com.sec.android.GeoLookout"));
        } else if (packageName.equals(FOTA_PACKAGE_NAME)) {
            retApp = new NotificationApp();
            retApp.setPackageName(FOTA_PACKAGE_NAME);
            retApp.setUserId(0);
            retApp.setAppId(Utils.getPredefinedAppId(FOTA_PACKAGE_NAME));
        } else {
            // getNotificationType returns -1 when no map holds the package, so only a positive
            // type is looked up.
            int type = getNotificationType(packageName, userId);
            if (type > 0) {
                retApp = NotificationAppListUtil.getNotificationApp(getMapByType(type),
                        packageName, userId);
            }

            // Calls reported by the telecom package are looked up as the phone app.
            if (retApp == null) {
                // For example, "com.android.server.telecom" is in no map, so type is -1 and retApp
                // is null; the name becomes com.android.phone and the type is found again for that
                // name.
                if ("com.android.server.telecom".equals(packageName)) {
                    packageName = "com.android.phone";
                    type = getNotificationType(packageName, userId);
                }
                if (type > 0) {
                    retApp = NotificationAppListUtil.getNotificationApp(getMapByType(type),
                            packageName, userId);
                }
            }
        }
        return retApp;
    }

    /**
     * The two predefined ids are checked first. Otherwise the first type map holding the id
     * supplies the package, and null is returned when none does.
     */
    String getPackageNameByAppId(int appId) {
        NSLog.d(TAG, "getPackageNameByAppId", "appId: " + appId);
        final String FOTA_PACKAGE_NAME = mContext.getPackageName();
        String packageName = null;

        if (appId == Utils.getPredefinedAppId("com.sec.android.GeoLookout")) {
            packageName = "com.sec.android.GeoLookout";
        } else if (appId == Utils.getPredefinedAppId(FOTA_PACKAGE_NAME)) {
            packageName = FOTA_PACKAGE_NAME;
        } else {
            for (int type : NSConstants.NotificationTypes) {
                HashMap<Key, NotificationApp> appList = getMapByType(type);
                NotificationApp retApp = NotificationAppListUtil.isExistApp(appList, appId);
                if (retApp != null) {
                    retApp = NotificationAppListUtil.getPackageNameByAppId(appList, appId);
                    if (retApp != null) {
                        packageName = retApp.getPackageName();
                        break;
                    }
                }
            }
        }
        return packageName;
    }

    NotificationApp getNotificationAppByAppId(int appId) {
        NSLog.d(TAG, "getNotificationAppByAppId", "appId: " + appId);
        final String FOTA_PACKAGE_NAME = mContext.getPackageName();
        NotificationApp retApp = null;

        // Call ids are remapped to 10, as in setAppMarked, so lookups find the same entry that
        // marking changes.
        if (PackageUtil.isCallAppId(appId)) {
            NSLog.w(TAG, "setAppMarked", "change to Call appId");
            appId = 10;
        }

        if (appId == Utils.getPredefinedAppId("com.sec.android.GeoLookout")) {
            retApp = new NotificationApp();
            retApp.setPackageName("com.sec.android.GeoLookout");
            retApp.setUserId(0);
            retApp.setAppId(appId);
        } else if (appId == Utils.getPredefinedAppId(FOTA_PACKAGE_NAME)) {
            retApp = new NotificationApp();
            retApp.setPackageName(FOTA_PACKAGE_NAME);
            retApp.setUserId(0);
            retApp.setAppId(appId);
        } else {
            // Returns the stored object from the first matching map, while the two predefined ids
            // get fresh objects.
            for (int type : NSConstants.NotificationTypes) {
                HashMap<Key, NotificationApp> appList = getMapByType(type);
                NotificationApp ret = NotificationAppListUtil.isExistApp(appList, appId);
                if (ret != null) {
                    retApp = NotificationAppListUtil.getPackageNameByAppId(appList, appId);
                    break;
                }
            }
        }
        return retApp;
    }

    /**
     * Returns the first type, in NSConstants.NotificationTypes order, whose map holds this package
     * and user, or -1 when there is none.
     */
    private int getNotificationType(String packageName, int userId) {
        int type = -1;
        for (int type_ : NSConstants.NotificationTypes) {
            HashMap<Key, NotificationApp> appList = getMapByType(type_);
            NotificationApp retApp = NotificationAppListUtil.isExistApp(appList, packageName,
                    userId);
            if (retApp != null) {
                type = type_;
                break;
            }
        }
        return type;
    }

    /**
     * Keeps only history rows whose package still resolves through getNotificationApp; the two
     * special packages always resolve because that method builds them.
     */
    ArrayList<NotificationHistory> getMostRecentAppList() {

        ArrayList<NotificationHistory> dataList = new ArrayList<>();
        ArrayList<NotificationHistory> datas = NotificationHistoryDbManager.getInstance(mContext)
                .getRecentNotificationAppList();
        if (datas != null && datas.size() > 0) {
            for (NotificationHistory data : datas) {
                if (getNotificationApp(data.getPackageName(), data.getUserId()) != null) {
                    dataList.add(data);
                }
            }
        }
        return dataList;
    }

    /**
     * Filters the per-package counts with the same getNotificationApp check as
     * getMostRecentAppList.
     */
    ArrayList<ReceivedNotificationCountByPackage> getMostFrequentAppList() {

        ArrayList<ReceivedNotificationCountByPackage> dataList = new ArrayList<>();
        ArrayList<ReceivedNotificationCountByPackage> datas = NotificationHistoryDbManager
                .getInstance(mContext).getReceivedNotificationCountByPackage();
        if (datas != null && datas.size() > 0) {
            for (ReceivedNotificationCountByPackage data : datas) {
                if (getNotificationApp(data.getPackageName(), data.getUserId()) != null) {
                    dataList.add(data);
                }
            }
        }
        return dataList;
    }

    ArrayList<NotificationHistory> getInstalledAppListForLast7Days() {

        ArrayList<NotificationHistory> dataList = new ArrayList<>();
        ArrayList<NotificationHistory> datas = NotificationHistoryDbManager.getInstance(mContext)
                .getInstalledAppAllData();
        // Read once, so every row is measured against the same moment.
        long currentMillis = System.currentTimeMillis();
        if (datas != null && datas.size() > 0) {
            for (NotificationHistory data : datas) {
                long diffTime = currentMillis - data.getTimestamp();
                // Keeps rows younger than 7 × 86,400,000 = 604,800,000 ms; a timestamp in the
                // future gives a negative difference and is kept.
                if (AlarmManager.INTERVAL_DAY * 7 > diffTime) {
                    dataList.add(data);
                }
            }
        }

        NSLog.d(TAG, "getInstalledAppListForLast7Days", "size: " + dataList.size());
        return dataList;
    }

    /**
     * Resets only the two flags; the maps and the preference listener stay in place.
     */
    public void destroy() {
        mIsListInitialized = false;
        mIsListCreated = false;
    }
}
