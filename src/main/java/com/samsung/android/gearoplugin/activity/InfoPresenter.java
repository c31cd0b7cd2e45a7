/*
 * Presenter for the device info tab. It listens to ConnectionManager connection and UPS events and
 * to a permission-guarded broadcast receiver, and turns each into a view call that shows
 * connected, disconnected, UPS or full-sync state. prepare() sets these listeners up and cleanup()
 * removes them, so the two must be paired; start() only pulls the current connection state once to
 * seed the view. After the host manager connection is up, initAfterHMConnected() runs per-device
 * jobs in a fixed order: Wi-Fi sync logging, a throttled app-update check, a one-time settings
 * full sync, a periodic status log and initSmp.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.pm.appupdatecheck.GetUpdateAppListForNonSamsung;
import com.samsung.android.gearoplugin.activity.pm.appupdatecheck.GetUpdateAppListForSamsung;
import com.samsung.android.gearoplugin.activity.pm.peppermint.PepperMintManager;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class InfoPresenter implements InfoTab.Presenter {
    private final String mDeviceId;
    /**
     * Makes requestGearSettingFullSync send at most once per presenter instance; nothing in this
     * class resets it to false.
     */
    private boolean isSendMessage;
    private static final String TAG = InfoPresenter.class.getSimpleName();
    private final InfoTab.View mView;
    private boolean isHMServiceConnected = false;
    private boolean isStartCalled = false;
    /**
     * Registered in prepare() for four actions, but only the full-sync action leads to a view
     * call. The reset-needed action falls into an empty branch, and the other two actions are
     * received and ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(intent.getAction())) {
                // Reset requests are not handled here.
            } else if ("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED".equals(intent.getAction())) {
                HostManagerInterface.getInstance().HMlogging(TAG, "CM::Receive ACTION_FULL_SYNC_NEEDED.");
                mView.showFullSyncStatus();
            }
        }
    };
    /**
     * Passes connection changes straight to the view; onReceived does nothing. It only receives
     * events between prepare() and cleanup().
     */
    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {

        @Override
        public void onReceived(Intent intent) {
        }

        @Override
        public void onConnected() {
            mView.showConnectedStatus();
        }

        @Override
        public void onDisconnected() {
            mView.showDisconnectedStatus();
        }
    };

    /**
     * Any UPS state change, true or false, leads to the same view call; the boolean is only
     * logged.
     */
    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean state) {
            Log.i(TAG, "ConnectionManager onStateCanged: " + state);
            mView.showConnectedUPSStatus();
        }
    };

    /**
     * A null view is logged but not rejected; it is still stored, and only the setPresenter call
     * is skipped for it.
     */
    public InfoPresenter(InfoTab.View infoView, String deviceId) {
        if (infoView == null) {
            Log.e(TAG, "view could not be null");
        }
        mView = infoView;
        mDeviceId = deviceId;
        if (mView != null) {
            mView.setPresenter(this);
        }
        isSendMessage = false;

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, " inside onDestroy()");
    }

    @Override
    public void start() {
        Log.i(TAG, "start");
        updateConnectionStatus();
    }

    /**
     * Asks HostManagerInterface whether mDeviceId is connected right now and shows the matching
     * state. start() calls this so the view is correct before any connection event arrives.
     */
    @Override
    public void updateConnectionStatus() {
        Log.i(TAG, "updateConnectionStatus() starts...");
        if (HostManagerInterface.getInstance().isConnected(mDeviceId)) {
            mView.showConnectedStatus();
        } else {
            mView.showDisconnectedStatus();
        }
    }

    /**
     * The jobs run one after another on the calling thread. Only the update check may move its
     * network fetch to a background executor.
     */
    @Override
    public void initAfterHMConnected(Context context) {
        Log.i(TAG, "initAfterHMConnected() starts... context : " + context);
        logWiFiAPSyncState(context);
        checkUpdateApp(context);
        requestGearSettingFullSync();
        checkGSIMLogging();
        initSmp();
    }

    /**
     * Must be paired with cleanup(). The receiver is registered with a permission string, so only
     * senders that hold that permission can deliver these actions.
     */
    @Override
    public void prepare() {
        Log.i(TAG, "prepare");
        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
        filter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        filter.addAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");

        mView.getViewContext().registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public void cleanup() {
        Log.i(TAG, "cleanup");
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example if cleanup() runs without prepare() or runs twice. The catch swallows that,
        // so repeated cleanup calls do not throw.
        try {
            if (mReceiver != null) {
                mView.getViewContext().unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            /* Nothing to do here. */
        }
    }

    /**
     * The preference is a string, and a missing or empty value counts as true. Otherwise
     * Boolean.valueOf gives true only for "true" in any letter case. So "TRUE" logs off_to_on,
     * while "false" or "yes" log on_to_off.
     */
    public void logWiFiAPSyncState(Context context) {
        String property = HostManagerInterface.getInstance().getPreference(mDeviceId, "sync_wifi_profiles_available");
        boolean currentState = true;
        if (property != null && !property.isEmpty()) {
            currentState = Boolean.valueOf(property).booleanValue();
        }
        if (currentState) {
            LoggerUtil.insertLog(context, "G011", "off_to_on");
        } else {
            LoggerUtil.insertLog(context, "G011", "on_to_off");
        }
    }

    //check the update app list by checking server.
    private void checkUpdateApp(Context context) {
        // Does nothing unless the context is non-null, the network is reachable and the connected
        // type is 1. That type is looked up for the current device ID read from the context, not
        // for mDeviceId. A device change first clears the stored update state. The check is
        // throttled: canCheck and sign-in must both hold. The next check time is stored before the
        // fetch starts, so a failed fetch still waits out the interval. When the check is skipped,
        // only the remaining wait is logged.
        Log.i(TAG, "checkUpdateApp() starts...");
        if (context != null) {
            if (InlineCueUtils.isDeviceChanged(context, mDeviceId)) {
                InlineCueUtils.clearAppUpdatePref(context);
                InlineCueUtils.setDeviceId(context, mDeviceId);
            }
            if (HostManagerUtils.getConnectivityStatus(context)) {
                if (HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(context))
                        == 1) {
                    //For updating app list regularly
                    if (InlineCueUtils.canCheck(context, mDeviceId, "pmsharedprefernece") && InlineCueUtils.isSignedIn(context)) {
                        InlineCueUtils.setNextCheckingTime(context, mDeviceId, false, "pmsharedprefernece", 1);
                        // Chooses the fetcher from isGalaxyStoreAvailable for this context and
                        // version code. The first fetcher is only constructed and no reference is
                        // kept. The second is an AsyncTask run on the shared thread pool, so its
                        // work does not run on the calling thread.
                        if (SharedCommonUtils.isGalaxyStoreAvailable(context, 420315000)) {
                            new GetUpdateAppListForSamsung(context, mDeviceId);
                        } else {
                            GetUpdateAppListForNonSamsung mFotaAppListForResult = new GetUpdateAppListForNonSamsung(context);
                            mFotaAppListForResult.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        Log.i(TAG, "RemainUpdateCheckingTime : " + InlineCueUtils.getRemainTime(context, mDeviceId, "pmsharedprefernece"));
                    }
                }
            }
        }
    }

    /**
     * Logs the device status only when enough whole days have passed since the timestamp stored in
     * the hm_common_temp_pref file.
     */
    public void checkGSIMLogging() {
        final String PREF_LAST_UPDATE_TIME_GSIM = "last_update_gsim_logging_time";

        String lastUpdateTimeString = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "hm_common_temp_pref", PREF_LAST_UPDATE_TIME_GSIM);

        long lastUpdateTime;
        long currentTime = System.currentTimeMillis();

        // No stored timestamp yet: the current time is saved and the status is logged at once, so
        // the first call always logs.
        if (lastUpdateTimeString == null || "".equals(lastUpdateTimeString)) {
            Log.i(TAG, "checkGSIMLogging()::This is first time to log.");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "hm_common_temp_pref", PREF_LAST_UPDATE_TIME_GSIM, String.valueOf(currentTime));
            HostManagerInterface.getInstance().doGSIMStatusLog(mDeviceId);
        } else {
            // parseLong throws NumberFormatException if the stored value is not a number. The gap
            // is cut down to whole days: 8 days 1 hour gives 8 and logs, while 7 days 23 hours
            // gives 7 and does not. So at least 8 full days must pass. A clock set backwards gives
            // a negative gap, and nothing is logged.
            lastUpdateTime = Long.parseLong(lastUpdateTimeString);
            long diff = currentTime - lastUpdateTime;
            diff = diff / 1000;
            long diffInMinutes = diff / 60;
            long diffInHours = diffInMinutes / 60;
            long diffInDays = diffInHours / 24;

            Log.i(TAG, "checkGSIMLogging()::Time Gap is(day) = " + diffInDays);
            if (diffInDays > 7) {
                HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "hm_common_temp_pref", PREF_LAST_UPDATE_TIME_GSIM, String.valueOf(currentTime));
                HostManagerInterface.getInstance().doGSIMStatusLog(mDeviceId);
            }
        }
    }


    /**
     * Call this method only after connection with the gear
     */
    public void initSmp(){
        HostManagerInterface.getInstance().initSmp(PepperMintManager.getInstance().getMarketingAgree(HostManagerApplication.getAppContext()));
    }

    /**
     * Sends the full-sync settings request once; later calls only log. The flag is set after
     * settingSync returns, so if that call throws, the flag stays false and a later call tries
     * again.
     */
    public void requestGearSettingFullSync() {
        if(!isSendMessage) {
            Log.i(TAG, "requestGearSettingFullSync()");
            HostManagerInterface.getInstance().settingSync(310, null, null, "fullsync");
            isSendMessage = true;
        } else {
            Log.i(TAG, "requestGearSettingFullSync() - already send message " + isSendMessage);
        }
    }
}
