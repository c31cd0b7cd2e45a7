/*
 * Decides when to auto-update apps on a connected Gear watch, runs the update check, and
 * reschedules itself. A lazily created singleton gathers the watch's package manager and the app
 * context. checkUpdateApps gates a run on connection, user settings and network type, then fills
 * store and device collections with GearAppFilter and hands both to an asynchronous
 * UpdateCheckTask. The task's listener queues any returned apps for install and routes to the
 * success or failure handler; each handler clears inProgress, passes a flag to
 * AutoUpdateSettings.changeAutoUpdateTime, rearms AutoUpdateTimer and releases the partial wake
 * lock taken at start. Setting-change notifications either re-run the check or stop everything.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.content.Context;
import android.os.PowerManager;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.core.GearAppFilter;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import com.samsung.android.hostmanager.pm.model.IWearableAppsCollection;
import com.samsung.android.hostmanager.pm.model.WearableAppsCollection;
import com.samsung.android.hostmanager.utils.CommonUtils;

public class AutoUpdateController implements IAutoUpdateController {
    private static final String TAG = "GPM::" + "AutoUpdateController";
    private AutoUpdateTimer mTimer = new AutoUpdateTimer();
    private UpdateCheckTask mUpdateCheckTask;
    private IPackageManager mPackageManager;
    private Context mContext;
    /**
     * Blocks re-entry: set true just before the task is launched and cleared by the success,
     * failure and stop paths.
     */
    private boolean inProgress = false;
    /**
     * True only when both the package manager and the context were found; while false, getInstance
     * reruns init on each call.
     */
    private boolean initialized = false;
    /**
     * Failures are counted in a row; the seventh pushes mFailedCount past this limit. Then
     * changeAutoUpdateTime gets true, as on success, and the count restarts at zero.
     */
    private static final int MAX_FAILED_COUNT = 6;
    private int mFailedCount = 0;
    /**
     * Outcome codes returned by canDoUpdate and printed by convertTypetoStr.
     */
    private static final byte DO_AUTO_UPDATE = 0;
    private static final byte DO_NOTHING = 1;

    private PowerManager.WakeLock wakeLock;

    /**
     * The JVM creates the instance when Holder is first touched, which happens inside getInstance.
     */
    static class Holder {
        private static AutoUpdateController mSingleton = new AutoUpdateController();
    }

    private AutoUpdateController() {}

    public static IAutoUpdateController getInstance() {
        if (Holder.mSingleton.initialized == false) {
            Holder.mSingleton.init();
        }
        return Holder.mSingleton;
    }

    /**
     * Defaults for both settings are written on every init attempt, whether or not initialization
     * succeeded.
     */
    private void init() {
        Log.d(TAG,  "init start");
        String connectedDeviceID = WearableDeviceFactory.getInstance()
                .getConnectedDeviceIdByType("Gear");
        Log.d(TAG, "deviceID [" + connectedDeviceID + "]");

        IPackageManager packageManager = CommonUtils.getPackageManager(connectedDeviceID);
        Context context = HMApplication.getAppContext();
        this.mPackageManager = packageManager;
        this.mContext = context;

        Log.d(TAG, "mPackageManager [" + this.mPackageManager + "]");
        Log.d(TAG, "mContext [" + this.mContext + "]");

        if (mPackageManager == null || mContext == null) {
            Log.e(TAG, "Auto-update logic could not operate normally due to PackageManager OR Context");
            this.initialized = false;
        } else {
            this.initialized = true;
        }

        AutoUpdateSettings.setDefaultAutoUpdateConnectionSetting(this.mContext);
        AutoUpdateSettings.setDefaultAutoUpdateNotificationSetting(this.mContext);
    }

    /**
     * There are three outcomes. With no watch connected it returns DO_NOTHING and leaves the timer
     * and the fail count alone. When canStartAutoUpdate refuses, it only rearms the timer. When
     * the settings allow a start but the network does not fit, it records a failure.
     */
    private byte canDoUpdate() {//total check condition
        Log.d(TAG, "canDoUpdate");
        if(Utils.isGearConnected() == false){ //check whether gear is connected or not
            Log.d(TAG, "Gear is not connected");
            return DO_NOTHING;
        }
        byte type = DO_NOTHING; //check auto update settings
        if(AutoUpdateSettings.canStartAutoUpdate(this.mContext)) {
            type = DO_AUTO_UPDATE;
            int networkSettings = AutoUpdateSettings.getAutoUpdateConnectionSetting(this.mContext);
            int updateBadgeSettings = AutoUpdateSettings.getAutoUpdateNotificationSetting(this.mContext);
            Log.d(TAG, "canDoUpdate, networkSettings [" + networkSettings + "], updateBadgeSettings [" + updateBadgeSettings + "]");
            // Connection setting codes, as the logs name them: 2 allows any connection, 1 Wi-Fi
            // only, 0 disabled; any other value is treated as disabled.
            switch (networkSettings) {
                case 2:{
                    Log.d(TAG, "AUTO_UPDATE_ALWAYS");
                    //check network condition
                    if (!(Utils.isMobileConnected(this.mContext) || Utils.isWiFiConnected(this.mContext))) {
                        type = DO_NOTHING;
                    }
                }
                    break;
                case 1: {
                    Log.d(TAG, "AUTO_UPDATE_WIFI_ONLY");
                    //check network condition
                    if (!Utils.isWiFiConnected(this.mContext)) {
                        type = DO_NOTHING;
                    }
                    break;
                }
                case 0: {
                    Log.d(TAG, "AUTO_UPDATE_DISABLED");
                    type = DO_NOTHING;
                    break;
                }
                default:
                    type = DO_NOTHING;
                    break;
            }
            // A refusal here counts toward MAX_FAILED_COUNT. For example, setting 1 while on
            // mobile data only gives DO_NOTHING and raises mFailedCount by one.
            if(type == DO_NOTHING){
                onAutoUpdateFailed();
            }
        } else {
            setTimer();
        }
        return type;
    }


    /**
     * Returns false only when a run is already going or init failed. It returns true otherwise,
     * even if canDoUpdate said DO_NOTHING.
     */
    @Override
    public boolean checkUpdateApps() {
        Log.d(TAG,  "checkUpdateApps");
        if(inProgress) {
            Log.d(TAG, "AutoUpdate logic already in progress and could not be started again");
            return false;
        }
        if(!initialized){
            Log.d(TAG,  "AutoUpdate logic not initialised");
            return false;
        }
        byte type = canDoUpdate();
        Log.d(TAG,  "checkUpdateApps, type [" + convertTypetoStr(type) + "]");
        if(type == DO_AUTO_UPDATE){
            CommonUtils.showToast("AutoUpdate started");
            // inProgress and the wake lock are set before the filter runs, so the CPU stays awake
            // through the filter and the asynchronous task.
            inProgress = true;
            requestPowerLock();
            WearableAppsCollection storeApps = new WearableAppsCollection();
            WearableAppsCollection deviceApps = new WearableAppsCollection();
            // The filter fills both empty collections; the task receives them in the order store,
            // then device.
            new GearAppFilter(mPackageManager).filter(storeApps, deviceApps);

            //start update task
            Log.d(TAG,  "making UpdateCheckTask instance");
            mUpdateCheckTask = new UpdateCheckTask();
            mUpdateCheckTask.setListener(mUpdateCheckListener);
            // Runs asynchronously; the result comes back through mUpdateCheckListener.
            mUpdateCheckTask.execute(new IWearableAppsCollection[]{storeApps, deviceApps});
        } else {
            Log.d(TAG,  "auto update time is not done yet");
        }

        return true;
    }

    /**
     * Cancels the pending timer, so nothing is rescheduled until a later check or setting change
     * calls setTimer again.
     */
    @Override
    public void stopAutoUpdate() { //cancelling the request
        Log.d(TAG, "stopAutoUpdate [" + inProgress + "]");
        CommonUtils.showToast("AutoUpdate stopped");
        cancelTimer();
        if(mUpdateCheckTask != null){
            mUpdateCheckTask.cancel(true);
            // Detaching the listener keeps a late result from the cancelled task from reaching the
            // success or failure handlers.
            mUpdateCheckTask.setListener(null);
            mUpdateCheckTask = null;
        } else {
            Log.d(TAG, "Update task already null");
        }
        inProgress = false;
        resetCount();
        releasePowerLock();
    }

    private void onAutoUpdateFailed(){
        Log.d(TAG, "onAutoUpdateFailed [" + mFailedCount + "]");
        CommonUtils.showToast("AutoUpdate failed");
        inProgress = false;
        boolean success = false;
        mFailedCount += 1;
        if(mFailedCount > MAX_FAILED_COUNT){
            success = true;
            resetCount();
        }
        // The flag is false for the first six failures in a row and true on the seventh.
        AutoUpdateSettings.changeAutoUpdateTime(this.mContext, success);
        setTimer();
        releasePowerLock();
    }

    private void resetCount(){
        mFailedCount = 0;
    }

    private void onAutoUpdateSuccess() {
        Log.d(TAG, "onAutoUpdateSuccess");
        CommonUtils.showToast("AutoUpdate success");
        inProgress = false;
        resetCount();
        AutoUpdateSettings.changeAutoUpdateTime(this.mContext, true);
        setTimer();
        releasePowerLock();
    }

    /**
     * Any pending timer is cancelled before a new one is armed.
     */
    private void setTimer(){
        Log.d(TAG, "setTimer");
        cancelTimer();
        mTimer.setTimer(this.mContext);
    }

    private void cancelTimer(){
        Log.d(TAG, "cancelTimer");
        mTimer.cancelTimer(this.mContext);
    }




    @Override
    public void notifyAutoUpdateSettingChanged(){
        Log.d(TAG, "notifyAutoUpdateSettingChanged");
        settingUpdated();
        Log.d(TAG, "notifyAutoUpdateSettingChanged ends");
    }

    @Override
    public void notifyAutoUpdateNotificationSettingChanged(){
        Log.d(TAG, "notifyAutoUpdateNotificationSettingChanged");
        settingUpdated();
        Log.d(TAG, "notifyAutoUpdateNotificationSettingChanged ends");
    }

    /**
     * Only connection setting 0 combined with notification setting 1 stops auto-update. With
     * connection 0 and notification 0, checkUpdateApps still runs; if canStartAutoUpdate allows,
     * canDoUpdate reaches case 0 and records a failure.
     */
    private void settingUpdated() {
        boolean doUpdate = true;
        int networkSettings = AutoUpdateSettings.getAutoUpdateConnectionSetting(this.mContext);
        int updateBadgeSettings = AutoUpdateSettings.getAutoUpdateNotificationSetting(this.mContext);
        Log.d(TAG, "settingUpdated, networkSettings [" + networkSettings + "], notificationSettings [" + updateBadgeSettings + "]");
        // auto update disabled and update badge disabled
        if (networkSettings == 0) {
            if (updateBadgeSettings == 1) {
                Log.d(TAG, "Auto update is disabled at all");
                doUpdate = false;
            }
        }
        if (doUpdate) {
            //do update
            checkUpdateApps();
        } else {
            stopAutoUpdate();
        }
    }


    /**
     * A partial wake lock keeps the CPU running while the screen is off.
     */
    private void requestPowerLock() {
        Log.d(TAG, "requestPowerLock");
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // Releasing first means a repeated request never leaves an earlier lock acquired.
        releasePowerLock();
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AutoUpdateWakelockTag");
        wakeLock.acquire();
    }
    /**
     * The null check lets the stop path call this when no lock was taken, logging instead of
     * throwing.
     */
    private void releasePowerLock() {
        Log.d(TAG, "releasePowerLock");
        if (wakeLock != null) {
            wakeLock.release();
        } else {
            Log.e(TAG, "releasePowerLock, null");
        }
        wakeLock = null;
    }

    private UpdateCheckTask.CheckUpdateListener mUpdateCheckListener = new UpdateCheckTask.CheckUpdateListener(){
        @Override
        public void onUpdateChecked(boolean success, IWearableAppsCollection resultCollection) {
            Log.d(TAG, "onUpdateChecked [" + success + "], resultCollection [" + resultCollection + "]");
            if(mUpdateCheckTask != null){
                mUpdateCheckTask.setListener(null);
                mUpdateCheckTask = null;
            }
            if(success) {
                // -1 appears only in the log, and only when the result collection is null.
                int apps = -1;
                if(resultCollection != null){
                    apps = resultCollection.size();
                }
                Log.d(TAG, "onUpdateChecked for preLoad [" + apps + "] apps");
                if(resultCollection != null) {
                    for( IWearableApplication app : resultCollection){
                       Log.d(TAG, "" + app);
                    }
                    // The watch may disconnect while the task runs, so the connection is checked
                    // again before queuing installs. Losing it counts as a failure.
                    boolean isGearConnected = Utils.isGearConnected();
                    if(isGearConnected) {
                        for( IWearableApplication app : resultCollection){
                            // mark as installed by auto update
                            app.setFromWhere(6);
                        }
                        mPackageManager.addApplicationsToInstallQueue(resultCollection);
                        onAutoUpdateSuccess();
                    } else {
                        Log.e(TAG, "not in idle state, so can not proceed with installation");
                        onAutoUpdateFailed();
                    }
                } else {
                    // A successful check that returns a null collection has nothing to install and
                    // still counts as success.
                    onAutoUpdateSuccess();
                }
            } else {
                onAutoUpdateFailed();
            }

        }
    };

    /**
     * Used only for logging; any byte other than the two outcome codes gives "unknown".
     */
    private String convertTypetoStr(byte type) {
        String typeName;
        switch (type){
            case DO_AUTO_UPDATE:{
                typeName = "DO_AUTO_UPDATE";
            }
                break;
            case DO_NOTHING:{
                typeName = "DO_NOTHING";
            }
                break;
            default:{
                typeName = "unknown";
            }
        }
        return typeName;
    }
}
