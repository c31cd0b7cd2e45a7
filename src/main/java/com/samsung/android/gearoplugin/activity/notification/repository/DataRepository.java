/*
 * Caches notification settings, power saving status and several app lists for one watch device id
 * as LiveData in a single shared instance, fetching them through NSHostManager and publishing with
 * postValue. createRepository binds the instance to a device, and when the id changes init sets up
 * a Handler, a reload runnable and an observer that rebuilds the new, most recent and most
 * frequent lists whenever the full app list changes. Getters load lazily when the value is empty
 * or a refresh is forced. Setters write through NSHostManager, then reload settings or schedule a
 * delayed reload of the full app list. onDestroyed unregisters the receiver, swaps in fresh
 * LiveData objects and clears the device binding.
 */
package com.samsung.android.gearoplugin.activity.notification.repository;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.gearoplugin.NSHostManager;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.gearoplugin.activity.notification.util.structure.App;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class DataRepository implements DataRepositoryInterface {
    private static final String TAG = "DataRepository";
    /**
     * Kept in a field so onDestroyed can remove this exact observer; observeForever is not tied to
     * a lifecycle, so the observer stays attached until it is removed.
     */
    private Observer<ArrayList<AppData>> allAppObserver;
    private Context context;
    /**
     * A null or empty id is what isCreated reports as not created.
     */
    private String deviceId;
    private NSHostManager nSHostManagerInterface;
    private DataRepositoryReceiver receiver;
    private MutableLiveData<String> notifyLiveData = new MutableLiveData<>();
    private MutableLiveData<NotificationSettings> settingsData = new MutableLiveData<>();
    private MutableLiveData<Boolean> powerSavingModeStatusData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AppData>> allAppsLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AppData>> mostRecentAppsLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AppData>> mostFrequentAppsLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AppData>> newAppsLiveData = new MutableLiveData<>();
    /**
     * Both this runnable and the handler are created only in init and are null before it runs.
     * Until then, sendMessageForLoadOriginalAllAppsData does nothing.
     */
    private RunnableLoadAllAppsData runnableLoadAllAppsData = null;
    private Handler runnableHandler = null;
    /**
     * Counts consecutive empty loads and is reset to 0 by any non-empty load. After three retries
     * it stays at 3, so later empty loads post at once until a non-empty load resets it.
     */
    private int loadAllAppsDataRetryCount = 0;

    /**
     * Holder idiom: INSTANCE is built when LazyHolder is first touched, and JVM class
     * initialization makes that construction happen once across threads.
     */
    public static DataRepository getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final DataRepository INSTANCE = new DataRepository();

        private LazyHolder() {
        }
    }

    public void createRepository(Context context, String deviceId) {
        NSLog.i(TAG, "createRepository", ">>> Enter <<<");
        // Only the application context is kept, so this long-lived instance does not hold on to
        // the caller's Context.
        this.context = context.getApplicationContext();
        this.nSHostManagerInterface = NSHostManager.getInstance();
        this.receiver = new DataRepositoryReceiver(context, this);
        // Compared ignoring case, so switching from "ABC" to "abc" keeps the existing observer and
        // loaded data, and init does not run again.
        if (!NotificationUtil.emptyIfNull(this.deviceId).equalsIgnoreCase(deviceId)) {
            this.deviceId = deviceId;
            init();
        }
    }

    /**
     * The result of the probe call is ignored; only an exception from it causes the cached manager
     * to be replaced by a fresh NSHostManager.getInstance().
     */
    private NSHostManager getNsHostManager() {
        if (this.nSHostManagerInterface == null) {
            this.nSHostManagerInterface = NSHostManager.getInstance();
        }
        try {
            this.nSHostManagerInterface.isExistNotificationManager(this.deviceId);
        } catch (Exception e) {
            NSLog.e(TAG, "getNsHostManager", e.getMessage());
            this.nSHostManagerInterface = NSHostManager.getInstance();
        }
        return this.nSHostManagerInterface;
    }

    public boolean isCreated() {
        return !TextUtils.isEmpty(this.deviceId);
    }

    private void init() {
        NSLog.i(TAG, "init", ">>> Enter <<<");
        // The no-argument Handler binds to the calling thread's Looper, so delayed reloads later
        // run on the thread that called init, and that thread must have a Looper.
        this.runnableHandler = new Handler();
        this.runnableLoadAllAppsData = new RunnableLoadAllAppsData();
        registerAllAppsObserver();
    }

    private void registerAllAppsObserver() {
        // Derived lists are rebuilt whenever the full app list changes
        this.allAppObserver = allAppList -> {
            NSLog.v(TAG, "allAppsObserver::onChanged", "size: " + allAppList.size());
            // An empty list, such as the one posted after retries run out, leaves the derived
            // lists holding their previous values.
            if (allAppList.size() > 0) {
                // These loaders read allAppsLiveData.getValue(); postValue sets the value on the
                // main thread before observers are notified, so they see the list that triggered
                // this call.
                loadNewAppsData();
                loadMostRecentAppsData();
                loadMostFrequentAppsData();
            }
        };
        // observeForever must be called on the main thread, so a createRepository call that runs
        // init has to come from there.
        this.allAppsLiveData.observeForever(this.allAppObserver);
        // If the host list is not ready yet, allAppsLiveData stays null until a getter or
        // onAppListUpdated loads it.
        if (getNsHostManager().isListCreated(this.deviceId)) {
            loadAllAppsData();
        }
    }

    public LiveData<String> getNotifyData() {
        return this.notifyLiveData;
    }

    /**
     * The load runs synchronously on the caller's thread, but its result arrives through
     * postValue, so the returned LiveData may still hold the old or null value right after this
     * returns.
     */
    public LiveData<NotificationSettings> getSettingsData(boolean forceRefresh) {
        if (getNsHostManager().isListCreated(this.deviceId) && (this.settingsData.getValue() == null || forceRefresh)) {
            loadSettingsData();
        }
        return this.settingsData;
    }

    public LiveData<Boolean> getPowerSavingModeStatusData(boolean forceRefresh) {
        // Unlike the other getters, there is no isListCreated check here, because the status comes
        // from Utilities rather than the host list.
        if (this.powerSavingModeStatusData.getValue() == null || forceRefresh) {
            loadPowerSavingModeStatusData();
        }
        return this.powerSavingModeStatusData;
    }

    public LiveData<ArrayList<AppData>> getAllAppsData(boolean forceRefresh) {
        if (getNsHostManager().isListCreated(this.deviceId) && (this.allAppsLiveData.getValue() == null || forceRefresh)) {
            loadAllAppsData();
        }
        return this.allAppsLiveData;
    }

    public LiveData<ArrayList<AppData>> getMostRecentAppsData(boolean forceRefresh) {
        if (getNsHostManager().isListCreated(this.deviceId) && (this.mostRecentAppsLiveData.getValue() == null || forceRefresh)) {
            // The derived lists are built from the current value of allAppsLiveData, so they
            // reflect the last full list that was posted.
            loadMostRecentAppsData();
        }
        return this.mostRecentAppsLiveData;
    }

    public LiveData<ArrayList<AppData>> getMostFrequentAppsData(boolean forceRefresh) {
        if (getNsHostManager().isListCreated(this.deviceId) && (this.mostFrequentAppsLiveData.getValue() == null || forceRefresh)) {
            loadMostFrequentAppsData();
        }
        return this.mostFrequentAppsLiveData;
    }

    public LiveData<ArrayList<AppData>> getNewAppsData(boolean forceRefresh) {
        if (getNsHostManager().isListCreated(this.deviceId) && (this.newAppsLiveData.getValue() == null || forceRefresh)) {
            loadNewAppsData();
        }
        return this.newAppsLiveData;
    }

    private void loadSettingsData() {
        NSLog.v(TAG, "loadSettingsData", ">>> Hit <<<");
        // When the host returns null, only an error is logged and settingsData keeps its previous
        // value.
        NotificationSettings settings = getNsHostManager().getNotificationSettings(this.deviceId);
        if (settings != null) {
            NSLog.v(TAG, "loadSettingsData", settings.toString());
            NotificationLoggingUtils.saveSALogForNotificationSettings(this.context, settings);
            this.settingsData.postValue(settings);
        } else {
            NSLog.e(TAG, "loadSettingsData", "settings is null");
        }
    }

    private void loadPowerSavingModeStatusData() {
        NSLog.v(TAG, "loadPowerSavingModeStatusData", ">>> Hit <<<");
        this.powerSavingModeStatusData.postValue(Boolean.valueOf(Utilities.isUltraPowerSavingMode(this.deviceId)));
    }

    private void loadAllAppsData() {
        NSLog.v(TAG, "loadAllAppsData", ">>> Hit <<<");
        ArrayList<AppData> allApp = new ArrayList<>();
        // Entries that NotificationUtil.hasPackageGroupData matches to an existing AppData are
        // merged into it. For example, with apps A, B and C where C matches A's entry, the list
        // ends with two NORMAL entries: one holding A and C, one holding B.
        ArrayList<NotificationApp> originalAllAppList = DataRepositoryUtil.loadOriginalAllAppsData(this.context, this.deviceId, getNsHostManager());
        if (originalAllAppList != null && originalAllAppList.size() > 0) {
            this.loadAllAppsDataRetryCount = 0;
            Iterator<NotificationApp> it = originalAllAppList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NotificationApp notiApp = it.next();
                AppData appData = NotificationUtil.hasPackageGroupData(allApp, notiApp);
                if (appData != null) {
                    appData.addApp(new App(notiApp));
                } else {
                    NotificationConstants.AppCategory appCategory = NotificationConstants.AppCategory.NORMAL;
                    App normalApp = new App(notiApp);
                    allApp.add(new AppData(appCategory, normalApp));
                }
            }
            // Alert settings are applied only after grouping, so every AppData they target already
            // exists in allApp.
            ArrayList<AlertSettings> alertSettingsList = getNsHostManager().getAllAppsAlertSettings(this.deviceId);
            DataRepositoryUtil.applyAlertSettings(allApp, alertSettingsList);
            NotificationLoggingUtils.saveSALogForAlertSettings(this.context, alertSettingsList);
        } else {
            // Retries run at once, by recursion, with no delay. Starting from 0, the attempts run
            // at counts 0, 1, 2 and 3, so there are four fetches before the empty list is posted.
            int i = this.loadAllAppsDataRetryCount;
            if (i < 3) {
                NSLog.d(TAG, "loadAllAppsData", "retryCount: " + this.loadAllAppsDataRetryCount);
                this.loadAllAppsDataRetryCount++;
                // The retry posts its own list, so this call returns without posting its empty one.
                loadAllAppsData();
                return;
            }
        }
        NSLog.d(TAG, "loadAllAppsData", "size: " + allApp.size());
        // postValue can be called from any thread; if several posts happen before the main thread
        // runs, only the last list is delivered.
        this.allAppsLiveData.postValue(allApp);
    }

    private void loadMostRecentAppsData() {
        ArrayList<AppData> allAppsList = this.allAppsLiveData.getValue();
        ArrayList<AppData> appDataList = DataRepositoryUtil.makeHistoryAppsData(this.context, allAppsList, getNsHostManager().getAllNotificationHistories(this.deviceId));
        NSLog.d(TAG, "loadMostRecentAppsData", "size: " + appDataList.size());
        this.mostRecentAppsLiveData.postValue(appDataList);
    }

    private void loadNewAppsData() {
        ArrayList<AppData> allAppsList = this.allAppsLiveData.getValue();
        ArrayList<AppData> appDataList = DataRepositoryUtil.makeHistoryAppsData(this.context, allAppsList, getNsHostManager().getRecentlyInstalledHistories(this.deviceId));
        NSLog.d(TAG, "loadNewAppsData", "size: " + appDataList.size());
        this.newAppsLiveData.postValue(appDataList);
    }

    private void loadMostFrequentAppsData() {
        ArrayList<AppData> allAppsList = this.allAppsLiveData.getValue();
        ArrayList<AppData> appDataList = DataRepositoryUtil.makeFrequentAppsData(allAppsList, getNsHostManager().getMostFrequentApps(this.deviceId));
        NSLog.d(TAG, "loadMostFrequentAppsData", "size: " + appDataList.size());
        this.mostFrequentAppsLiveData.postValue(appDataList);
    }

    /**
     * Unlike the other setters, this one writes and reloads without checking the current value,
     * even when settings were never loaded.
     */
    public void setSettingsIsOn(final boolean isOn) {
        getNsHostManager().setNotificationOnOff(this.deviceId, isOn);
        NotificationUtil.setFlagAndAppRating(this.context, isOn);
        loadSettingsData();
    }

    public void setShowOnlyWhileWearing(boolean isChecked) {
        // This setter does nothing when settings have not been loaded yet or already hold the
        // requested value, and the setters below follow the same pattern.
        if (getCurrentSettings() != null && getCurrentSettings().getShowOnlyWhileWearing() != isChecked) {
            getNsHostManager().setShowOnlyWhileWearing(this.deviceId, isChecked);
            // Turning this option off also turns muting of the connected phone off, so the reload
            // below reflects both host writes.
            if (!isChecked) {
                getNsHostManager().setMuteConnectedPhone(this.deviceId, false);
            }
            NotificationUtil.setFlagAndAppRating(this.context, isChecked);
            // The settings reload runs synchronously here, so the posted value reflects what the
            // host now stores.
            loadSettingsData();
        }
    }

    public void setShowWhileUsingPhone(boolean isChecked) {
        if (getCurrentSettings() != null && getCurrentSettings().getShowWhileUsingPhone() != isChecked) {
            getNsHostManager().setShowWhileUsingPhone(this.deviceId, isChecked);
            NotificationUtil.setFlagAndAppRating(this.context, isChecked);
            loadSettingsData();
        }
    }

    public void setTurnOnForNewApps(boolean isChecked) {
        if (getCurrentSettings() != null && getCurrentSettings().getTurnOnForNewApps() != isChecked) {
            getNsHostManager().setTurnOnForNewApps(this.deviceId, isChecked);
            NotificationUtil.setFlagAndAppRating(this.context, isChecked);
            loadSettingsData();
        }
    }

    public void setMuteConnectedPhone(boolean isChecked) {
        if (getCurrentSettings() != null && getCurrentSettings().getMuteConnectedPhone() != isChecked) {
            getNsHostManager().setMuteConnectedPhone(this.deviceId, isChecked);
            NotificationUtil.setFlagAndAppRating(this.context, isChecked);
            loadSettingsData();
        }
    }

    public void setShowWithDetails(boolean isChecked) {
        if (getCurrentSettings() != null && getCurrentSettings().getShowWithDetails() != isChecked) {
            getNsHostManager().setShowWithDetails(this.deviceId, isChecked);
            NotificationUtil.setFlagAndAppRating(this.context, isChecked);
            loadSettingsData();
        }
    }

    public void setNotificationIndicator(boolean isChecked) {
        if (getCurrentSettings() != null && getCurrentSettings().getNotificationIndicator() != isChecked) {
            getNsHostManager().setNotificationIndicator(this.deviceId, isChecked);
            NotificationUtil.setFlagAndAppRating(this.context, isChecked);
            loadSettingsData();
        }
    }

    public void setTurnOnScreen(boolean isChecked) {
        if (getCurrentSettings() != null && getCurrentSettings().getTurnOnScreen() != isChecked) {
            getNsHostManager().setTurnOnScreen(this.deviceId, isChecked);
            NotificationUtil.setFlagAndAppRating(this.context, isChecked);
            loadSettingsData();
        }
    }

    public void setAutoOpenAppsOnPhone(boolean isChecked) {
        if (getCurrentSettings() != null && getCurrentSettings().getAutoOpenAppsOnPhone() != isChecked) {
            getNsHostManager().setAutoOpenAppsOnPhone(this.deviceId, isChecked);
            NotificationUtil.setFlagAndAppRating(this.context, isChecked);
            loadSettingsData();
        }
    }

    public void setNotificationMarkAll(final boolean isMarkAll) {
        // AsyncTask.execute queues the work on AsyncTask's shared serial executor. Unlike
        // setMarkedApp, no reload is scheduled afterwards.
        AsyncTask.execute(() -> {
            getNsHostManager().setNotificationMarkAll(this.deviceId, isMarkAll);
            NotificationLoggingUtils.saveSALogForAllAppsStatus(this.context, isMarkAll);
            NotificationUtil.setFlagAndAppRating(this.context, isMarkAll);
        });
    }

    /**
     * shouldRefresh selects a reload with no delay instead of the usual 500 ms one.
     */
    public void setMarkedApp(final NotificationApp originalApp, final boolean isChecked, final boolean shouldRefresh) {
        AsyncTask.execute(() -> {
            getNsHostManager().setMarkedApp(this.deviceId, originalApp.getAppType(), originalApp.getAppId(), isChecked, 1);
            NotificationUtil.setFlagAndAppRating(this.context, isChecked);
            // Although this runs on a background thread, the reload is posted to runnableHandler
            // and therefore runs on init's Looper thread.
            sendMessageForLoadOriginalAllAppsData(shouldRefresh);
        });
    }

    /**
     * The delay doubles as a debounce. Three alert changes made within 500 ms cancel each other's
     * pending runnable, so only one reload runs, 500 ms after the last change. A delay of 0 still
     * posts the reload rather than running it inline.
     */
    private void sendMessageForLoadOriginalAllAppsData(boolean shouldRefresh) {
        if (this.runnableHandler != null) {
            this.runnableHandler.removeCallbacks(this.runnableLoadAllAppsData);
            this.runnableHandler.postDelayed(this.runnableLoadAllAppsData, shouldRefresh ? 0L : 500L);
        }
    }

    private NotificationSettings getCurrentSettings() {
        // settingsData is assigned at declaration and in onDestroyed, so in practice the result is
        // null only when no settings value has been posted.
        return (this.settingsData == null || this.settingsData.getValue() == null) ? null : this.settingsData.getValue();
    }

    /**
     * The host write happens synchronously on the caller's thread, and only the list reload is
     * deferred.
     */
    public void setNotificationStyleOnWatch(String pkgName, boolean value) {
        getNsHostManager().setNotificationStyleOnWatch(this.deviceId, pkgName, value);
        sendMessageForLoadOriginalAllAppsData(false);
    }

    public void setAppAlertStyle(String pkgName, int value) {
        getNsHostManager().setAppAlertStyle(this.deviceId, pkgName, value);
        sendMessageForLoadOriginalAllAppsData(false);
    }

    public void setAppAlertOnOff(String pkgName, boolean isChecked, boolean shouldRefresh) {
        getNsHostManager().setAppAlertOnOff(this.deviceId, pkgName, isChecked);
        sendMessageForLoadOriginalAllAppsData(shouldRefresh);
    }

    public void setAppAlertSound(String pkgName, int value) {
        getNsHostManager().setAppAlertSound(this.deviceId, pkgName, value);
        sendMessageForLoadOriginalAllAppsData(false);
    }

    public void setAppAlertVibration(String pkgName, int value) {
        getNsHostManager().setAppAlertVibration(this.deviceId, pkgName, value);
        sendMessageForLoadOriginalAllAppsData(false);
    }

    @Override
    public void onAppListUpdated() {
        // This loads on whatever thread invokes the callback, including the synchronous retries.
        loadAllAppsData();
    }

    @Override
    public void onHistoryUpdated() {
        // The new-apps list is not rebuilt here; it changes only through the allAppsLiveData
        // observer or its getter.
        loadMostRecentAppsData();
        loadMostFrequentAppsData();
    }

    @Override
    public void onSettingsUpdated() {
        loadSettingsData();
    }

    @Override
    public void onPowerSavingModeUpdated(boolean isEnabled) {
        // The value comes from the callback itself, with no query to Utilities.
        this.powerSavingModeStatusData.postValue(Boolean.valueOf(isEnabled));
    }

    @Override
    public void onNotified(String action) {
        this.notifyLiveData.postValue(action);
    }

    /**
     * For "5.5" this gives major 5, minor 5, true; for "6.0" a higher major passes whatever the
     * minor is.
     */
    public boolean isOverTizen5point5() {
        // If the version is "5", the second nextToken throws, minor stays -1 and the method
        // returns false. If it is "6", major is 6 and the method returns true. If the version is
        // null, the tokenizer throws and both stay -1.
        String version = HostManagerUtils.getGearOSVersion(this.deviceId);
        int minor = -1;
        int major = -1;
        // Version string is "major.minor"; unparsable parts stay -1
        try {
            StringTokenizer tokenizer = new StringTokenizer(version, ".");
            major = Integer.parseInt(tokenizer.nextToken());
            minor = Integer.parseInt(tokenizer.nextToken());
        } catch (Error | Exception e) {
            NSLog.e(TAG, "isOverTizen5point5", e.getMessage());
        }
        return major > 5 || (major == 5 && minor >= 5);
    }

    @Override
    public void onDestroyed() {
        NSLog.i(TAG, "onDestroyed", ">>> Enter <<<");
        // The observer has to be removed before allAppsLiveData is replaced below, because it is
        // attached to the old object.
        this.allAppsLiveData.removeObserver(this.allAppObserver);
        this.allAppObserver = null;
        if (this.receiver != null) {
            this.receiver.unregisterReceiver();
            this.receiver = null;
        }
        // Replacing the LiveData objects leaves the old ones with any observers still attached,
        // but nothing posts to them again. Callers must request the LiveData again after the next
        // createRepository.
        this.notifyLiveData = new MutableLiveData<>();
        this.settingsData = new MutableLiveData<>();
        this.powerSavingModeStatusData = new MutableLiveData<>();
        this.allAppsLiveData = new MutableLiveData<>();
        this.mostRecentAppsLiveData = new MutableLiveData<>();
        this.mostFrequentAppsLiveData = new MutableLiveData<>();
        this.newAppsLiveData = new MutableLiveData<>();
        this.context = null;
        this.deviceId = null;
        this.nSHostManagerInterface = null;
        // Pending reloads are cancelled before the handler is dropped, so none runs after context
        // and deviceId have been cleared.
        if (this.runnableHandler != null) {
            this.runnableHandler.removeCallbacks(this.runnableLoadAllAppsData);
        }
        this.runnableHandler = null;
    }

    /**
     * An inner class that calls getInstance instead of its enclosing instance; because the
     * instance is shared, both refer to the same object.
     */
    class RunnableLoadAllAppsData implements Runnable {
        RunnableLoadAllAppsData() {
        }

        @Override
        public void run() {
            DataRepository.getInstance().loadAllAppsData();
        }
    }
}
