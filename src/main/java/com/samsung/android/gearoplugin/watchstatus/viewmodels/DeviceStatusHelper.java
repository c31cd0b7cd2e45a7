/*
 * Fetches a watch's battery level, charging mode and remaining time from the host manager and
 * hands them to one listener, refreshing every five minutes. prepare runs a one-time check for the
 * "support.smartmanager" feature and registers a main-looper Handler as the reply listener; if the
 * backend is not yet available, this setup is deferred. getBatteryUsageData then schedules
 * mBatteryFetchRunnable on the sec thread, which sends a request and reschedules itself. Each
 * reply Handler saves the values to the "WearableInfo" preferences, reads them back and reports
 * them. The instance is a process-wide singleton: its device id, context, UPS mode and listener
 * are set before prepare and cleared by destroy.
 */
package com.samsung.android.gearoplugin.watchstatus.viewmodels;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.home.DeviceStatusUtil;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableSmartManagerInfo;

import org.json.JSONObject;

public class DeviceStatusHelper {
    private static final String TAG = "DeviceStatusHelper";
    public static final String IS_CHARGING = "battery_charging_mode";
    /**
     * Holds whichever battery reply Handler was built first, by addBatteryUsageHandler or
     * addSmartManagerBatteryHandler. The two share this field, so the second method reuses the
     * existing Handler instead of building its own.
     */
    private Handler mBatteryUsageSetupListener;
    private Handler mSmartManagerSetupHandler;
    private String mDeviceId;
    private Context mContext;
    private boolean isSupportSmartManager;
    private volatile boolean fetchedBatteryInUpsMode;
    private boolean mUPSMode;
    /**
     * Set once the feature check has run. destroy does not reset it, so later prepare calls reuse
     * the first result.
     */
    private boolean isSupportSmartManagerInitDone;
    private OnDeviceStatusHelperListener listener;
    /**
     * Delivers results from setSmartMangerCardValuesFromSP to the listener on the main thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * True from scheduling a fetch until a reply Handler receives a message; while it is set,
     * getBatteryUsageData schedules nothing. It is written from the caller's thread and from the
     * main-looper Handlers.
     */
    private volatile boolean batteryDataReqInProgress;
    /**
     * Records a fetch request that arrived too early. initSupportSmartManagerAndFetchBatteryUsage
     * replays it once and clears it.
     */
    private boolean usageRequired;
    HostManagerInterface hostManagerInterface;
    private static DeviceStatusHelper INSTANCE;

    private DeviceStatusHelper() {
    }

    /**
     * Lazily creates the single shared instance under a class lock, so every view model gets the
     * same helper and the same state.
     */
    public static DeviceStatusHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (DeviceStatusHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceStatusHelper();
                }
            }
        }
        return INSTANCE;
    }

    public interface OnDeviceStatusHelperListener {
        void onGetBatteryUsageData(String batteryValue);

        void onGetBatteryUsageDataInt(int battery);
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public boolean getUPSMode() {
        return mUPSMode;
    }

    public void setUPSMode(boolean state) {
        mUPSMode = state;
    }


    public void setListener(OnDeviceStatusHelperListener onDeviceStatusHelperListener) {
        listener = onDeviceStatusHelperListener;
    }

    /**
     * setContext, setDeviceId and setListener should be called first, since the feature check and
     * the replies use them. If the backend is unavailable, setup is queued through
     * addConnCallbackToQ instead of running now.
     */
    public void prepare() {
        Log.i(TAG, "prepare()");
        if (CardUtils.isBackendAvailable()) {
            Log.i(TAG, "prepare: backend avail!");
            initSupportSmartManagerAndFetchBatteryUsage();
        } else {
            Log.i(TAG, "prepare: backend not avail!");
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> {
                Log.i(TAG, "prepare: after backend avail runnable!");
                initSupportSmartManagerAndFetchBatteryUsage();
            }, 0);
        }
    }

    /**
     * Starts the periodic fetch loop. If the feature check has not run, or the SAP service for
     * mDeviceId is not connected, it marks usageRequired and returns. Only
     * initSupportSmartManagerAndFetchBatteryUsage consumes that flag, so a deferred request is
     * retried on the next prepare run.
     */
    public void getBatteryUsageData() {
        Log.i(TAG, "getBatteryUsageData()");
        if (!isSupportSmartManagerInitDone) {
            Log.i(TAG, "getBatteryUsageData: isSupportSmartManagerInit not done!");
            usageRequired = true;
            return;
        }
        if (!HostManagerInterface.getInstance().isSAPServiceConnected(mDeviceId)) {
            Log.i(TAG, "getBatteryUsageData: sap service not connected yet!");
            usageRequired = true;
            return;
        }
        // Only one fetch is scheduled at a time.
        if (!batteryDataReqInProgress) {
            batteryDataReqInProgress = true;
            HostManagerApplication.runOnSecThread(mBatteryFetchRunnable);
        } else {
            Log.i(TAG, "getBatteryUsageData: batteryDataReqInProgress true");
        }
    }

    /**
     * Detaches from HostManagerInterface and cancels the pending fetch, so no further refresh
     * reaches the old listener. Nulling the Handler fields makes the next prepare build fresh
     * ones. It also makes a reply still queued to a smart manager Handler return early at its null
     * check.
     */
    public void destroy() {
        HostManagerInterface.getInstance().setBatteryUsageSetupListener(null);
        HostManagerInterface.getInstance().setSmartManagerCardInfoListener(null);
        batteryDataReqInProgress = false;
        mBatteryUsageSetupListener = null;
        mSmartManagerSetupHandler = null;
        HostManagerApplication.removeFromSecHandler(mBatteryFetchRunnable);
        listener = null;
    }

    /**
     * Runs the feature check once, then registers the matching reply Handler: the smart manager
     * card listener when the feature is supported, otherwise the battery usage listener. A fetch
     * deferred by getBatteryUsageData is replayed only after that listener is in place.
     */
    private void initSupportSmartManagerAndFetchBatteryUsage() {
        if (!isSupportSmartManagerInitDone) {
            Log.i(TAG, "initSupportSmartManagerAndFetchBatteryUsage: initing isSupportSmartManager");
            isSupportSmartManager = Utilities.isSupportFeatureWearable(mDeviceId, "support.smartmanager");
            isSupportSmartManagerInitDone = true;
        }
        hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null) {
            if (isSupportSmartManager) {
                addSmartManagerSetupHandler();
            } else {
                addBatteryUsageHandler();
            }
        }
        if (usageRequired) {
            usageRequired = false;
            getBatteryUsageData();
        }
    }

    /**
     * Runs on the sec thread. Each run reads the UPS mode afresh, so setUPSMode takes effect on
     * the next cycle. It then schedules its own next run, so it repeats every five minutes until
     * destroy removes it.
     */
    private Runnable mBatteryFetchRunnable = () -> {
        if (getUPSMode()) {
            // fetch Ups value
            Log.i(TAG, "mBatteryFetchRunnable: ups on");
            fetchUPSModeBatteryValues();
        } else {
            Log.i(TAG, "mBatteryFetchRunnable: ups off");
            fetchBatteryValues();
        }
        refreshBatteryWithDelay();
    };

    /**
     * In UPS mode the battery usage request is sent even when smart manager is supported; in that
     * case the smart manager battery Handler is registered first.
     */
    private void fetchUPSModeBatteryValues() {
        Log.i(TAG, "fetchUPSModeBatteryValues: ");
        if (isSupportSmartManager) {
            Log.i(TAG, "fetchUPSModeBatteryValues: isSupportSmartManager");
            addSmartManagerBatteryHandler();
        }
        HostManagerInterface.getInstance().getWearableBatteryUsageInfo();
    }

    /**
     * Outside UPS mode the request matches the Handler chosen in
     * initSupportSmartManagerAndFetchBatteryUsage: smart manager info when supported, battery
     * usage info otherwise.
     */
    private void fetchBatteryValues() {
        Log.i(TAG, "fetchBatteryValues: five minutes elapsed!");
        if (isSupportSmartManager) {
            Log.i(TAG, "fetchBatteryValues: five minutes elapsed isSupportSmartManager");
            HostManagerInterface.getInstance().getWearableSmartManagerInfo();
        } else {
            Log.i(TAG, "fetchBatteryValues: five minutes elapsed not supportSmartManager");
            HostManagerInterface.getInstance().getWearableBatteryUsageInfo();
        }
    }

    /**
     * Builds display text from the JSON saved under "smcdata", whose battery, charging and remtime
     * fields are numeric strings. For {"battery":"80","charging":"1","remtime":"120"} it passes
     * 80, 1 and 120 to createBatteryInfoToDisplay. A parse failure, a missing key or a null string
     * is caught and only logged.
     */
    private void setSmartMangerCardValuesFromSP() {
        Log.i(TAG, "setSmartMangerCardValuesFromSP: ");
        String cardInfo = HostManagerInterface.getInstance().getSmartManagerCardInfoFromSP("smcdata");

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(cardInfo);
            int batteryLevel = Integer.parseInt(jsonObject.getString("battery"));
            int chargingMode = Integer.parseInt(jsonObject.getString("charging"));
            int remainingTime = Integer.parseInt(jsonObject.getString("remtime"));
            Log.i(TAG, "setSmartMangerCardValuesFromSP: batteryLevel = " + batteryLevel);
            Log.i(TAG, "setSmartMangerCardValuesFromSP: chargingMode = " + chargingMode);
            Log.i(TAG, "setSmartMangerCardValuesFromSP: remainingTime = " + remainingTime);
            String batteryInfoToDisplay = DeviceStatusUtil.createBatteryInfoToDisplay(batteryLevel, chargingMode, remainingTime);
            // A level of -1 is not reported. The listener is checked again when the posted task
            // runs, since destroy may have cleared it by then.
            if (batteryLevel != -1) {
                uiHandler.post(() -> {
                    Log.i(TAG, "setSmartMangerCardValuesFromSP: setting battery text: " + batteryInfoToDisplay);
                    if (listener != null)
                        listener.onGetBatteryUsageData(batteryInfoToDisplay);
                });
            } else {
                Log.i(TAG, "setSmartMangerCardValuesFromSP: battery -1, so no setting!");
            }
        } catch (Exception e) {
            Log.i(TAG, "setSmartMangerCardValuesFromSP: error: ", e);
        }
    }

    private void addSmartManagerBatteryHandler() {
        // Built once and reused on later UPS fetches. It is re-registered on each call because the
        // reply case below unregisters it.
        if (mBatteryUsageSetupListener == null) {
            mBatteryUsageSetupListener = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.i(TAG, "addSmartManagerBatteryHandler");
                    batteryDataReqInProgress = false;
                    switch (msg.what) {
                        case 5049:
                            // Unregisters after the first reply, so each UPS fetch must register
                            // the Handler again; fetchUPSModeBatteryValues does this.
                            HostManagerInterface.getInstance().setSmartManagerBatteryListener(null);
                            // Null here means destroy ran after this message was queued, so the
                            // reply is dropped without saving.
                            if (null == mBatteryUsageSetupListener) {
                                Log.i(TAG, "mBatteryUsageSetupListener is null");
                                return;
                            }
                            mBatteryUsageSetupListener.removeCallbacksAndMessages(null);
                            saveBatteryUsageInfo(msg);

                            // apply updates the in-memory preferences at once, so the values saved
                            // just above are what is read back. If saveBatteryUsageInfo returned
                            // early on a missing parcel, the previously saved values are reported
                            // instead.
                            SharedPreferences deviceStatePreference = HostManagerApplication.getAppContext().getSharedPreferences("WearableInfo", Context.MODE_PRIVATE);
                            String batteryLevel = deviceStatePreference.getString("battery_level", "");
                            int chargeMode = deviceStatePreference.getInt(IS_CHARGING, 0);
                            int remainTime = deviceStatePreference.getInt("battery_remain_time", 0);
                            if (listener != null && !batteryLevel.isEmpty()) {
                                // The level is read back from preferences; if nothing was ever
                                // saved it is "", and nothing is reported.
                                listener.onGetBatteryUsageData(DeviceStatusUtil.createBatteryInfoToDisplay(Integer.parseInt(batteryLevel), chargeMode, remainTime));
                                listener.onGetBatteryUsageDataInt(Integer.valueOf(batteryLevel));
                            }
                            break;
                    }

                }
            };
        }
        HostManagerInterface.getInstance().setSmartManagerBatteryListener(mBatteryUsageSetupListener);
    }

    /**
     * Unlike the UPS battery Handler, this one stays registered across replies, so every smart
     * manager info reply reaches it until destroy clears the listener.
     */
    private void addSmartManagerSetupHandler() {
        Log.i(TAG, "addSmartManagerSetupHandler()");
        if (mSmartManagerSetupHandler == null) {
            mSmartManagerSetupHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.i(TAG, "mSmartManagerSetupHandler: handleMessage");
                    // Any message, whatever its code, clears the in-progress flag.
                    batteryDataReqInProgress = false;
                    switch (msg.what) {
                        case 5052:
                            Log.i(TAG, "mSmartManagerSetupHandler - GlobalConst.JSON_MESSAGE_SETTING_GEAR_SMART_MANAGER_RESPONSE");
                            if (null == mSmartManagerSetupHandler) {
                                Log.i(TAG, "mSmartManagerSetupHandler is null");
                                return;
                            }
                            mSmartManagerSetupHandler.removeCallbacksAndMessages(null);
                            saveSmartManagerInfo(msg);
                            SharedPreferences deviceStatePreference = HostManagerApplication.getAppContext().getSharedPreferences("WearableInfo", Context.MODE_PRIVATE);
                            String batteryLevel = deviceStatePreference.getString("battery_level", "");
                            int chargeMode = deviceStatePreference.getInt(IS_CHARGING, 0);
                            int remainTime = deviceStatePreference.getInt("battery_remain_time", 0);
                            if (listener != null && !batteryLevel.isEmpty()) {
                                listener.onGetBatteryUsageData(DeviceStatusUtil.createBatteryInfoToDisplay(Integer.parseInt(batteryLevel), chargeMode, remainTime));
                                listener.onGetBatteryUsageDataInt(Integer.valueOf(batteryLevel));
                            }
                            break;
                    }

                }
            };
        }
        HostManagerInterface.getInstance().setSmartManagerCardInfoListener(mSmartManagerSetupHandler);
    }

    /**
     * Battery usage reply Handler, used when smart manager is unsupported; it stays registered
     * until destroy. A reply queued before destroy is still saved, but listener is null by then,
     * so nothing is reported.
     */
    private void addBatteryUsageHandler() {
        Log.i(TAG, "addBatteryUsageHandler()");
        if (mBatteryUsageSetupListener == null) {
            mBatteryUsageSetupListener = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.i(TAG, "mBatteryUsageSetupListener");
                    batteryDataReqInProgress = false;
                    switch (msg.what) {
                        case 5049:
                            Log.i(TAG, "mBatteryUsageSetupListener - GlobalConst.JSON_MESSAGE_SETTING_GEAR_BATTERY_USAGE_RESPONSE");
                            saveBatteryUsageInfo(msg);
                            SharedPreferences deviceStatePreference = HostManagerApplication.getAppContext().getSharedPreferences("WearableInfo", Context.MODE_PRIVATE);
                            String batteryLevel = deviceStatePreference.getString("battery_level", "");
                            int chargeMode = deviceStatePreference.getInt(IS_CHARGING, 0);
                            int remainTime = deviceStatePreference.getInt("battery_remain_time", 0);
                            if (listener != null && !batteryLevel.isEmpty()) {
                                listener.onGetBatteryUsageData(DeviceStatusUtil.createBatteryInfoToDisplay(Integer.parseInt(batteryLevel), chargeMode, remainTime));
                                listener.onGetBatteryUsageDataInt(Integer.valueOf(batteryLevel));
                            }
                            break;
                    }

                }
            };
        }
        HostManagerInterface.getInstance().setBatteryUsageSetupListener(mBatteryUsageSetupListener);
    }

    /**
     * Writes under the same preference keys as saveBatteryUsageInfo, so every Handler reads either
     * source the same way. A missing parcel leaves the stored values unchanged.
     */
    private void saveSmartManagerInfo(Message msg) {
        Log.i(TAG, "saveWearableSmartManagerInfo()");
        Bundle bundle = msg.getData();
        WearableSmartManagerInfo smartManagerInfo = (WearableSmartManagerInfo) bundle.getParcelable("WearableSmartManagerInfo");
        if (null == smartManagerInfo) {
            Log.i(TAG, "saveWearableSmartManagerInfo(): null == info");
            return;
        }

        String batteryLevel = smartManagerInfo.getBatteryLevel();
        int ChargingMode = smartManagerInfo.getChargingMode();
        int remainTime = smartManagerInfo.getRemainTime();
        SharedPreferences sharedPreferences = HostManagerApplication.getAppContext().getSharedPreferences("WearableInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("battery_level", batteryLevel);
        editor.putInt(IS_CHARGING, ChargingMode);
        editor.putInt("battery_remain_time", remainTime);
        editor.apply();
        Log.i(TAG, "saveWearableSmartManagerInfo(): batteryLevel = " + batteryLevel);
        Log.i(TAG, "saveWearableSmartManagerInfo(): ChargingMode = " + ChargingMode);
        Log.i(TAG, "saveWearableSmartManagerInfo(): RemainTime = " + remainTime);
    }

    /**
     * Charging mode arrives as a string and is parsed to an int before storing. Remaining time
     * comes from getPsmRemainTime in UPS mode and from getRemainTime otherwise, following the mode
     * at reply time.
     */
    private void saveBatteryUsageInfo(Message msg) {
        Log.i(TAG, "saveBatteryUsageInfo()");
        Bundle bundle = msg.getData();
        WearableBatteryUsageInfo info = (WearableBatteryUsageInfo) bundle.getParcelable("WearableBatteryUsageInfo");
        if (null == info) {
            Log.i(TAG, "saveBatteryUsageInfo(): null == info");
            return;
        }
        String batteryLevel = info.getBatteryLevel();
        int ChargingMode = Integer.parseInt(info.getChargingMode());
        int remainTime = 0;
        if (getUPSMode()) {
            remainTime = info.getPsmRemainTime();
        } else {
            remainTime = info.getRemainTime();
        }
        SharedPreferences sharedPreferences = HostManagerApplication.getAppContext().getSharedPreferences("WearableInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("battery_level", batteryLevel);
        editor.putInt(IS_CHARGING, ChargingMode);
        editor.putInt("battery_remain_time", remainTime);
        editor.apply();
        Log.i(TAG, "saveBatteryUsageInfo: batteryLevel = " + batteryLevel);
        Log.i(TAG, "saveBatteryUsageInfo: ChargingMode = " + ChargingMode);
        Log.i(TAG, "saveBatteryUsageInfo: remainTime = " + remainTime);
    }

    /**
     * Removing first keeps at most one pending copy of the runnable. The delay is 5 × 60 × 1000 =
     * 300000 ms, which is five minutes.
     */
    private void refreshBatteryWithDelay() {
        Log.i(TAG, "refreshBatteryWithDelay()");
        HostManagerApplication.removeFromSecHandler(mBatteryFetchRunnable);
        HostManagerApplication.runOnSecThread(mBatteryFetchRunnable, 5 * 60 * 1000);
    }
}
