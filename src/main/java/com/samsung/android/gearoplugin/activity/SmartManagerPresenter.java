/*
 * Shows a paired wearable's battery, storage and RAM figures on a SmartManager view. The
 * constructor checks a wearable feature flag and, unless the host manager is available and the
 * feature is missing, subscribes to connection and power-saving events, registers a battery level
 * receiver, and hands mSmartManagerSetupHandler to the host manager as the card info listener.
 * start either replays values stored earlier through the view or sends one card data request.
 * Replies arrive as messages on the handler, which parses them, turns raw sizes into display
 * values and unit labels through the static helpers, and posts view updates. The in-progress flag
 * and the static context are shared across these paths, and onDestroy undoes the registrations and
 * empties the handler queue.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableSmartManagerInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.log.Log;

import java.text.DecimalFormat;

public class SmartManagerPresenter implements SmartManager.Presenter {

    private static final String TAG = SmartManagerPresenter.class.getSimpleName();
    /**
     * Set once in the constructor from the wearable's feature flag; when it is false and the host
     * manager is available, the presenter registers nothing.
     */
    boolean isSupportBatteryUsage = false;
    public static final String SMART_MANAGER_PREF = "smart_manager_pref";
    private SmartManager.View mView;
    private BatteryLevelReceiver mBatteryLevelReceiver;
    private PowerButtonReceiver mPowerButtonReceiver;
    /**
     * Static, so every instance shares it and the last constructed presenter's context is the one
     * used; the unit helpers without a Context parameter read it, and if no presenter has been
     * built yet they throw inside their try and return null.
     */
    private static Context mContext;
    private String mBTAddress;
    /**
     * True while a card info request sent by getSmartManagerCardData awaits its 5052 reply; start
     * skips a new request while it is set. It is cleared on disconnect and on a 5052 reply whose
     * RAM and storage totals are both positive.
     */
    public boolean smartManagerCardDataRequestInProgress = false;
    public static final String ACTION_GET_WEARABLE_BATTERY_LEVEL = "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL";
    /**
     * Passed as the remain-time argument by BatteryLevelReceiver, whose broadcast carries no
     * remaining time.
     */
    public static final int BATTERY_REMAIN_TIME_UPDATE_NOT_NEEDED = -2;

    public SmartManagerPresenter(SmartManager.View smartManagerView, Context context) {
        Log.d(TAG, " inside SmartManagerPresenter constructor");
        this.mView = smartManagerView;
        this.mContext = context;
        mView.setPresenter(this);
        mBTAddress = HostManagerUtils.getCurrentDeviceID(context);
        android.util.Log.d(TAG, "mBTAddress : " + mBTAddress);
        // Looked up for the device id fetched at construction, so it reflects that device only.
        isSupportBatteryUsage = Utilities.isSupportFeatureWearable(mBTAddress, "support.battery.cardinfo");
        android.util.Log.d(TAG, "isSupportBatteryUsage : " + isSupportBatteryUsage);
        // Wiring happens unless both conditions hold; when the host manager is not available the
        // else branch still runs, whatever the feature flag says.
        if (HostManagerInterface.getInstance().IsAvailable() && !isSupportBatteryUsage) {
            Log.d(TAG, "not going to create Smart Manager Presenter");
        } else {
            ConnectionManager.getInstance().subscribe(mConnectionManager);
            ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
            mBatteryLevelReceiver = new BatteryLevelReceiver();
            // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching it; onDestroy
            // unregisters it through the same application context.
            mContext.getApplicationContext().registerReceiver(mBatteryLevelReceiver, new IntentFilter(ACTION_GET_WEARABLE_BATTERY_LEVEL), Context.RECEIVER_NOT_EXPORTED);
            // Hands the handler to the host manager as the card info listener; handleMessage below
            // decodes what it receives.
            HostManagerInterface.getInstance().setSmartManagerCardInfoListener(mSmartManagerSetupHandler);
            // When the check returns false, values stored earlier are shown instead of waiting for
            // the wearable; posting defers the view call until the handler's looper runs it, after
            // the constructor returns.
            if (!mView.checkFiveMinElapseSinceLastDataRecieved()) {
                mSmartManagerSetupHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.setSmartMangerCardValuesFromSP();
                    }
                });
            }
        }
    }

    @Override
    public void start() {
        Log.d(TAG, "start of Smart Manager Presenter");
        // Reset on each start and set by a 5052 reply.
        responseRecievedFromGear = false;
        // Same check as the constructor: false replays stored values, true requests fresh data
        // unless a request is already pending, so a pending request is not duplicated.
        if(!mView.checkFiveMinElapseSinceLastDataRecieved())
          {
            mSmartManagerSetupHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.setSmartMangerCardValuesFromSP();
                }
            });
        }else {
            if (!smartManagerCardDataRequestInProgress)
            getSmartManagerCardData();
            }
    }

    public void getSmartManagerCardData() {
        Log.d(TAG, "getSmartManagerCardData()");
        // The flag takes the host call's boolean result, so a request that was not sent leaves it
        // false and the next start can try again.
        smartManagerCardDataRequestInProgress = HostManagerInterface.getInstance().getWearableSmartManagerInfo();
    }

    public void registerPowerButton() {
        // Only screen-on is filtered; PowerButtonReceiver turns each one into a card data request
        // when the connected type is 2.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        mPowerButtonReceiver = new PowerButtonReceiver();
        // Registers on the application context of the static context. onDestroy unregisters it.
        this.mContext.getApplicationContext().registerReceiver(mPowerButtonReceiver, intentFilter);
    }

    @Override
    public boolean getIsSupportBatteryUsage() {
        android.util.Log.d(TAG, "inside getIsSupportBatteryUsage() " + isSupportBatteryUsage);
        return isSupportBatteryUsage;
    }

    @Override
    public int getConnectedType() {
        Log.d(TAG, "inside getConnectedType() mBTAddress: " + mBTAddress);
        // Returns a connection state code for the stored device id; handleMessage accepts 2 and 4,
        // PowerButtonReceiver only 2.
        int connectedState = HostManagerUtils.getConnectedByDeviceID(mContext, mBTAddress);
        return connectedState;
    }

    ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            mView.deviceConnected();
        }

        @Override
        public void onDisconnected() {
            mView.deviceDisconnected();
            // Clearing the flag here keeps start from being blocked by a request made before the
            // link dropped.
            smartManagerCardDataRequestInProgress = false;
        }

        @Override
        public void onReceived(final Intent data) {

        }
    };

    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean on) {
            Log.d(TAG, "ConnectionManager onStateCanged: " + on);
            // Each state change reported to this listener triggers a battery usage request; the
            // ultra power saving state also decides in case 5049 which remaining time is shown.
            HostManagerInterface.getInstance().getWearableBatteryUsageInfo();
        }
    };


    private boolean responseRecievedFromGear = false;
/**
 * Built with the no-argument Handler constructor during field initialisation, so it binds to the
 * looper of the thread that constructs the presenter; every message and posted Runnable below runs
 * on that thread.
 */
private Handler mSmartManagerSetupHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            android.util.Log.d(TAG, "mSmartManagerSetupHandler");
            int connectedType = 0;
            // connected types 2 and 4 are the BT connection states
            switch (msg.what) {
                case 5035: // storage status

                    connectedType = getConnectedType();
                    // Messages arriving while the connected type is neither 2 nor 4 are dropped
                    // without touching the view.
                    if (connectedType == 2 || connectedType == 4) {
                        Bundle b = new Bundle();
                        b = msg.getData();
                        WearableStatusInfo memoryInfo = b.getParcelable("WearableStorageInfo");

                        if (memoryInfo != null) {
                            try {

                                // Sizes arrive as strings; a null or non-numeric one throws
                                // NumberFormatException, caught below, and no storage update is
                                // posted.
                                long memoryTotal = Long.parseLong(memoryInfo.getMemoryTotal());
                                long memoryUsed = Long.parseLong(memoryInfo.getMemoryUsed());
                                long memoryRemain = Long.parseLong(memoryInfo.getMemoryRemain());
                                final String usedStorageValue = getStorageValue(memoryUsed);
                                final String totalStorageValue = getStorageValue(memoryTotal);
                                final String freeStorageValue = getStorageValue(memoryRemain);
                                final String usedStorageUnit = getStorageUnit(memoryUsed);
                                final String totalStorageUnit = getStorageUnit(memoryTotal);
                                final String freeStorageUnit = getStorageUnit(memoryRemain);
                                Log.d(TAG, "memoryTotal = " + memoryTotal);
                                Log.d(TAG, "memoryUsed = " + memoryUsed);
                                Log.d(TAG, "memoryRemain = " + memoryRemain);
                                // The guard keeps the percentage from dividing by a zero or
                                // negative total; the view is not updated in that case.
                                if (memoryTotal > 0) {
                                    // Float division truncated to int: used 3, total 8 gives 37.5,
                                    // shown as 37.
                                    final int percentUsedStorage = (int) ((memoryUsed / (float) memoryTotal) * 100f);
                                    Log.d(TAG, "percentUsedStorage: " + percentUsedStorage);
                                    // Posting rather than calling directly runs the view update
                                    // after this message finishes, on the same looper.
                                    mSmartManagerSetupHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.setStorageInformation(usedStorageValue, usedStorageUnit, totalStorageValue, totalStorageUnit, freeStorageValue, freeStorageUnit, memoryTotal, memoryUsed, percentUsedStorage, true);
                                        }
                                    });
                                } else {
                                    Log.d(TAG, "inside mSmartManagerSetupHandler StorageTotal value is less than or equal to zero");
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Returning here skips super.handleMessage, unlike the break at the
                            // end of the case.
                            return;
                        }
                    }
                    break;

                case 5051: // RAM status

                    connectedType = getConnectedType();
                    if (connectedType == 2 || connectedType == 4) {
                        Bundle ramInfo = new Bundle();
                        ramInfo = msg.getData();
                        WearableRamUsageInfo mRamInfo = ramInfo.getParcelable("WearableRamUsageInfo");

                        if (mRamInfo != null) {
                            // RAM figures arrive as ints, so nothing is parsed here; each is
                            // scaled by getRamValue and labelled by getRamUnit.
                            final int RamTotal = mRamInfo.getRamTotal();
                            final int RamUsed = mRamInfo.getRamUsed();
                            final int RamRemain = mRamInfo.getRamRemain();
                            Log.d(TAG, "RamTotal = " + RamTotal);
                            Log.d(TAG, "RamUsed = " + RamUsed);
                            Log.d(TAG, "RamRemain = " + RamRemain);
                            final String usedRamValue = getRamValue(RamUsed);
                            final String totalRamValue = getRamValue(RamTotal);
                            final String freeRamValue = getRamValue(RamRemain);
                            final String usedRamUnit = getRamUnit(RamUsed);
                            final String totalRamUnit = getRamUnit(RamTotal);
                            final String freeRamUnit = getRamUnit(RamRemain);
                            // Same guard as for storage: with RamTotal 0 the percentage is skipped
                            // and no RAM update is posted.
                            if (RamTotal > 0) {
                                final int percentUsedRam = (int) ((RamUsed / (float) RamTotal) * 100f);
                                Log.d(TAG, "mSmartManagerSetupHandler usedRamValue: " + usedRamValue + " usedRamUnit: " + usedRamUnit + " totalRamValue: " + totalRamValue + " totalRamUnit: " + totalRamUnit + " percentUsedRam: "+ percentUsedRam);
                                mSmartManagerSetupHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.setRAMInformation(usedRamValue, usedRamUnit, totalRamValue,totalRamUnit, freeRamValue, freeRamUnit, RamTotal, RamUsed, percentUsedRam, true);
                                    }
                                });
                            } else {
                                Log.d(TAG, "inside mSmartManagerSetupHandler RamTotal or StorageTotal value is less than or equal to zero");
                            }
                        } else {
                            return;
                        }

                    }
                    break;

                case 5049: // battery usage status
                    connectedType = getConnectedType();
                    if (connectedType == 2 || connectedType == 4) {
                        Log.d(TAG, "mBatteryUsageSetupHandler CONNECT_TYPE_BT");
                        Bundle b = new Bundle();
                        b = msg.getData();
                        WearableBatteryUsageInfo mBatteryInfo = b.getParcelable("WearableBatteryUsageInfo");
                        if (mBatteryInfo != null) {
                            final String BatteryLevel = mBatteryInfo.getBatteryLevel();
                            // Charging mode arrives as a string and is parsed here, before
                            // posting; the battery level string is parsed only inside the posted
                            // Runnable.
                            final int BatteryCharge = Integer.parseInt(mBatteryInfo.getChargingMode());
                            final int RemainTime;
                            // In ultra power saving mode for this device the power-saving
                            // remaining time is shown, otherwise the normal one.
                            if(Utilities.isUltraPowerSavingMode(mBTAddress)) {
                                RemainTime = mBatteryInfo.getPsmRemainTime();
                            } else {
                                RemainTime = mBatteryInfo.getRemainTime() ;
                            }
                            Log.d(TAG, "BatteryLevel = " + BatteryLevel);
                            Log.d(TAG, "ChargingMode = " + BatteryCharge);
                            Log.d(TAG, "RemainTime = " + RemainTime);

                            mSmartManagerSetupHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.setBatteryInformation(Integer.parseInt(BatteryLevel), BatteryCharge, RemainTime, true);
                                }
                            });
                        }else {
                            return;
                        }
                    }
                    break;

                case 5052: // smart manager card info response
                    responseRecievedFromGear =true;
                    // Drops every pending message and Runnable on this handler, including
                    // stored-value replays posted by start or the constructor, so an older queued
                    // update cannot overwrite the fresh reply; it runs before the connection
                    // check, so it happens even when the reply is then dropped.
                    mSmartManagerSetupHandler.removeCallbacksAndMessages(null);
                    connectedType = getConnectedType();
                    if (connectedType == 2 || connectedType == 4) {
                        Log.d(TAG, "mSmartManagerSetupHandler CONNECT_TYPE_BT");
                        Bundle b = new Bundle();
                        b = msg.getData();
                        WearableSmartManagerInfo mSmartManagerInfo = b.getParcelable("WearableSmartManagerInfo");
                        if (mSmartManagerInfo != null) {
                            // The battery and storage locals only feed the logs and are read again
                            // from mSmartManagerInfo below, while the RAM locals are used
                            // directly.
                            final String BatteryLevel = mSmartManagerInfo.getBatteryLevel();
                            final int BatteryCharge = mSmartManagerInfo.getChargingMode();
                            final int RemainTime = mSmartManagerInfo.getRemainTime();
                            final String StorageTotal = mSmartManagerInfo.getStorageTotal();
                            final String StorageUsed = mSmartManagerInfo.getStorageUsed();
                            final String StorageRemain = mSmartManagerInfo.getStorageRemain();
                            final int RamTotal = mSmartManagerInfo.getRamTotal();
                            final int RamUsed = mSmartManagerInfo.getRamUsed();
                            final int RamRemain = mSmartManagerInfo.getRamRemain();

                            Log.d(TAG, "BatteryLevel = " + BatteryLevel);
                            Log.d(TAG, "RemainTime = " + RemainTime);
                            Log.d(TAG, "BatteryCharge = " + BatteryCharge);
                            Log.d(TAG, "StorageTotal = " + StorageTotal);
                            Log.d(TAG, "StorageUsed = " + StorageUsed);
                            Log.d(TAG, "StorageRemain = " + StorageRemain);
                            Log.d(TAG, "RamTotal = " + RamTotal);
                            Log.d(TAG, "RamUsed = " + RamUsed);
                            Log.d(TAG, "RamRemain = " + RamRemain);

                            try {

                                // Any unparsable storage string throws before the guard, so
                                // neither battery, storage nor RAM is updated for this reply and
                                // the in-progress flag stays set.
                                final String usedStorageValue = getStorageValue(Long.parseLong(mSmartManagerInfo.getStorageUsed()));
                                final String totalStorageValue = getStorageValue(Long.parseLong(mSmartManagerInfo.getStorageTotal()));
                                final String freeStorageValue = getStorageValue(Long.parseLong(mSmartManagerInfo.getStorageRemain()));
                                final String usedStorageUnit = getStorageUnit(Long.parseLong(mSmartManagerInfo.getStorageUsed()));
                                final String totalStorageUnit = getStorageUnit(Long.parseLong(mSmartManagerInfo.getStorageTotal()));
                                final String freeStorageUnit = getStorageUnit(Long.parseLong(mSmartManagerInfo.getStorageRemain()));

                                // All three sections are posted together only when both the RAM
                                // and storage totals are positive; otherwise the reply updates
                                // nothing and leaves the in-progress flag as it was.
                                if (RamTotal > 0 && Long.parseLong(mSmartManagerInfo.getStorageTotal()) > 0) {
                                    final int percentUsedStorage = (int) ((Long.parseLong(mSmartManagerInfo.getStorageUsed()) / (float) Long.parseLong(mSmartManagerInfo.getStorageTotal())) * 100f);
                                    Log.d(TAG, "percentUsedStorage: " + percentUsedStorage);

                                    final String usedRamValue = getRamValue(RamUsed);
                                    final String totalRamValue = getRamValue(RamTotal);
                                    final String freeRamValue = getRamValue(RamRemain);
                                    final String usedRamUnit = getRamUnit(RamUsed);
                                    final String totalRamUnit = getRamUnit(RamTotal);
                                    final String freeRamUnit = getRamUnit(RamRemain);

                                    final int percentUsedRam = (int) ((RamUsed / (float) RamTotal) * 100f);

                                    Log.d(TAG, "mSmartManagerSetupHandler usedRamValue: " + usedRamValue + " usedRamUnit: " + usedRamUnit + " totalRamValue: " + totalRamValue + " totalRamUnit: " + totalRamUnit + " percentUsedRam: " + percentUsedRam);
                                    // Cleared before posting, so a start that comes after this
                                    // message can request again even before the view updates run.
                                    smartManagerCardDataRequestInProgress = false;
                                    mSmartManagerSetupHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The battery level string is parsed only when this
                                            // Runnable runs, not when the message is handled.
                                            mView.setBatteryInformation(Integer.parseInt(mSmartManagerInfo.getBatteryLevel()), mSmartManagerInfo.getChargingMode(), mSmartManagerInfo.getRemainTime(), true);
                                            mView.setStorageInformation(usedStorageValue,
                                                    usedStorageUnit,
                                                    totalStorageValue,
                                                    totalStorageUnit,
                                                    freeStorageValue, freeStorageUnit,
                                                    Long.parseLong(mSmartManagerInfo.getStorageTotal()),
                                                    Long.parseLong(mSmartManagerInfo.getStorageUsed()),
                                                    percentUsedStorage, true);
                                            mView.setRAMInformation(usedRamValue, usedRamUnit, totalRamValue, totalRamUnit, freeRamValue, freeRamUnit, mSmartManagerInfo.getRamTotal(), mSmartManagerInfo.getRamUsed(), percentUsedRam, true);
                                        }
                                    });
                                } else {
                                    Log.d(TAG, "inside mSmartManagerSetupHandler RamTotal or StorageTotal value is less than or equal to zero");
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }else {
                            return;
                        }
                    }else {
                        Log.d(TAG, "mSmartManagerSetupHandler NOT BT CONNECTED");
                    }
                    break;
                };
                // Reached after each break, including for codes this switch does not handle; the
                // null-payload returns above bypass it.
                super.handleMessage(msg);
            }
    };

    /**
     * Scales a byte count to the largest binary unit it reaches: GB values keep one decimal via
     * DecimalFormat "#.#" in the default locale, MB values are rounded to a whole number, and
     * smaller values are divided by 1024 and printed with Float.toString. Examples: 1610612736
     * gives "1.5", 2147483648 gives "2", 5242880 gives "5", 1536 gives "1.5" and 512 gives "0.5";
     * zero or negative input returns "0". getStorageUnit uses the same thresholds for the label.
     */
    public static String getStorageValue(long ram){
        float displayRamFree = 0;
        String roundRam = "0";
        DecimalFormat df = new DecimalFormat("#.#");
        try {
            if (ram > 0) {
                if ((ram / (1073741824)) > 0) {
                    displayRamFree = ram / (float) 1073741824;
                    roundRam = df.format(displayRamFree);
                    android.util.Log.d(TAG,"getStorageValue setstorageused: " + roundRam + "GB");
                }else if ((ram / (1048576)) > 0) {
                    displayRamFree = ram / (float)1048576;
                    roundRam = Integer.toString(Math.round(displayRamFree));
                    android.util.Log.d(TAG,"getStorageValue setstorageused: " + roundRam + "MB");
                }else {
                    displayRamFree = (ram / (float) 1024);
                    roundRam = Float.toString(displayRamFree);
                    android.util.Log.d(TAG,"getStorageValue setstorageused: " + roundRam + "KB");
                }
            } else {
                Log.d(TAG, "getStorageValue value is less than or equal to zero");
            }
            android.util.Log.d(TAG,"getStorageValue setstorageused: displayRamFree value= " + displayRamFree + " roundRam: " + roundRam);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Exception e = " + e);
        }
        return roundRam;
    }

    /**
     * Picks the label matching getStorageValue's tiers from the static mContext's resources;
     * returns null for zero or negative input, and also when mContext is unset, since the
     * exception is caught.
     */
    public static String getStorageUnit(long ramValue){
        String ram = null;
        try {
            if (ramValue > 0) {
                if ((ramValue / (1073741824)) > 0) {
                    ram = mContext.getResources().getString(R.string.common_body_gb);
                }else if ((ramValue / (1048576)) > 0) {
                    ram = mContext.getResources().getString(R.string.common_body_mb);
                }else {
                    ram = mContext.getResources().getString(R.string.common_body_kb);
                }
            }
            android.util.Log.d(TAG, "getStorageUnit display setstorageused unit: "+ram);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Exception e = " + e);
        }
        return ram;
    }

    /**
     * Same tiers as the overload above but reads the labels from the given context, so it works
     * before any presenter is constructed.
     */
    public static String getStorageUnit(Context context, long ramValue){
        String ram = null;
        try {
            if (ramValue > 0) {
                if ((ramValue / (1073741824)) > 0) {
                    ram = context.getResources().getString(R.string.common_body_gb);
                }else if ((ramValue / (1048576)) > 0) {
                    ram = context.getResources().getString(R.string.common_body_mb);
                }else {
                    ram = context.getResources().getString(R.string.common_body_kb);
                }
            }
            android.util.Log.d(TAG, "getStorageUnit display setstorageused unit: "+ram);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Exception e = " + e);
        }
        return ram;
    }
    /**
     * Same three tiers as getStorageValue one step lower: the input is divided by 1048576 for the
     * GB tier and by 1024 for MB, and below 1024 it is printed unscaled with Float.toString.
     * Examples: 1572864 gives "1.5", 2048 gives "2", 512 gives "512.0"; zero or negative returns
     * "0".
     */
    public static String getRamValue(int ram){
        float displayRamFree = 0;
        String roundRam = "0";
        DecimalFormat df = new DecimalFormat("#.#");
        try {
            if (ram > 0) {
                if ((ram / (1048576)) > 0) {
                    displayRamFree = ram / (float) 1048576;
                    roundRam = df.format(displayRamFree);
                    android.util.Log.d(TAG,"getRamValue setRamUsed: " + roundRam + "GB");
                }else if ((ram / (1024)) > 0) {
                    displayRamFree = ram / (float)1024;
                    roundRam = Integer.toString(Math.round(displayRamFree));
                    android.util.Log.d(TAG,"getRamValue setRamUsed: " + roundRam + "MB");
                }else {
                    displayRamFree = (float)ram;
                    roundRam = Float.toString(displayRamFree);
                    android.util.Log.d(TAG,"getRamValue setRamUsed: " + roundRam + "KB");
                }
            } else {
                Log.d(TAG, "getRamValue value is less than or equal to zero");
            }
            android.util.Log.d(TAG,"getRamValue setRamUsed: displayRamFree value = " + displayRamFree + " roundRam: " + roundRam);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Exception e = " + e);
        }
        return roundRam;
    }

    /**
     * Exposes the same flag that start checks before sending a request.
     */
    @Override
    public boolean isSmartManagerCardDataRequestInProgress() {
        Log.d(TAG,"smartManagerCardDataRequestInProgress:" + smartManagerCardDataRequestInProgress);
        return smartManagerCardDataRequestInProgress;
    }

    /**
     * Labels for getRamValue's tiers. For any input below 1048576 the modulo leaves it unchanged,
     * so the MB branch is taken exactly when the value is at least 1024: 3000 gives MB, 1000 gives
     * KB. Zero or negative input, or an unset mContext, yields null.
     */
    public static String getRamUnit(int ram){
        String roundRam = null;
        try {
            if (ram > 0) {
                if ((ram / (1048576)) > 0) {
                    roundRam = mContext.getResources().getString(R.string.common_body_gb);
                }else if (((ram % 1048576) / (1024)) > 0) {
                    roundRam = mContext.getResources().getString(R.string.common_body_mb);
                }else {
                    roundRam = mContext.getResources().getString(R.string.common_body_kb);
                }
            }
            android.util.Log.d(TAG, "display ram unit: "+roundRam);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Exception e = " + e);
        }
        return roundRam;
    }

    /**
     * Variant of getRamUnit that takes a Context, with the same thresholds.
     */
    public static String getRamUnit(Context context, int ram){
        String roundRam = null;
        try {
            if (ram > 0) {
                if ((ram / (1048576)) > 0) {
                    roundRam = context.getResources().getString(R.string.common_body_gb);
                }else if (((ram % 1048576) / (1024)) > 0) {
                    roundRam = context.getResources().getString(R.string.common_body_mb);
                }else {
                    roundRam = context.getResources().getString(R.string.common_body_kb);
                }
            }
            android.util.Log.d(TAG, "display ram unit: "+roundRam);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Exception e = " + e);
        }
        return roundRam;
    }


    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
        // The null checks cover receivers that were never registered, as when the constructor
        // skipped wiring or registerPowerButton was not called; nulling them makes a second
        // onDestroy skip the unregister calls.
        if (mBatteryLevelReceiver != null) {
            mContext.getApplicationContext().unregisterReceiver(mBatteryLevelReceiver);
            mBatteryLevelReceiver = null;
        }
        if (mPowerButtonReceiver != null) {
            mContext.getApplicationContext().unregisterReceiver(mPowerButtonReceiver);
            mPowerButtonReceiver = null;
        }
        if(mSmartManagerSetupHandler != null) {
            android.util.Log.d(TAG,"mSmartManagerSetupHandler is not null");
            // The listener is detached first, then the queue is emptied, dropping pending view
            // updates and stored-value replays.
            HostManagerInterface.getInstance().removeSmartManagerCardInfoListener(mSmartManagerSetupHandler);
            mSmartManagerSetupHandler.removeMessages(5052);
            mSmartManagerSetupHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reads level and charging mode from the broadcast extras; a missing extra or the literal
     * string "null" falls back to 0, and a non-numeric one throws from Integer.parseInt. The view
     * is called directly in onReceive, not posted through the handler.
     */
    public class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "BatteryLevelReceiver:" + action);
            if (ACTION_GET_WEARABLE_BATTERY_LEVEL.equals(intent.getAction())) {
                String currentBatteryLevelString = intent.getStringExtra("batterylevel");
                String isBatteryCharging = intent.getStringExtra("chargingmode");
                // The lock status is only logged.
                String isGearLocked = intent.getStringExtra("lockstatusgear");

                int currentBatteryLevel = 0;
                if (currentBatteryLevelString != null && !currentBatteryLevelString.equals("null")) {
                    currentBatteryLevel = Integer.parseInt(currentBatteryLevelString);
                }

                int isCharging = 0;
                if (isBatteryCharging != null && !isBatteryCharging.equals("null")) {
                    isCharging = Integer.parseInt(isBatteryCharging);
                }
                Log.d(TAG, "currentBatteryLevel "+currentBatteryLevel + " isCharging "+isCharging + " isGearLocked "+isGearLocked);
                mView.setBatteryInformation(currentBatteryLevel, isCharging, BATTERY_REMAIN_TIME_UPDATE_NOT_NEEDED, true);
            }
        }
    }

    /**
     * Requests card data on each screen-on, but only for connected type 2, whereas handleMessage
     * also accepts 4; the request is sent even while one is pending, since the in-progress flag is
     * not checked here.
     */
    class PowerButtonReceiver extends BroadcastReceiver {
        public PowerButtonReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                int connectedType = getConnectedType();
                android.util.Log.d(TAG, "ACTION_SCREEN_ON connectedType: " + connectedType);
                if (connectedType == 2) {
                    getSmartManagerCardData();
                }else {
                    android.util.Log.d(TAG, "connectedType is not TYPE BT");
                }
            }
        }
    }
}
