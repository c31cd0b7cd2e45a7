/*
 * Keeps a device status tab's battery text, watch face icon and mode indicators in step with the
 * connected wearable. prepare registers the battery reply handler (smart manager or plain battery
 * usage, depending on a feature check) once the backend is available, and registers the watch face
 * change handler. start shows the cached watch face icon and registers the setting handler.
 * getBatteryUsageData starts one self-rescheduling fetch loop on the secondary thread. Replies
 * arrive on main-looper handlers that clear batteryDataReqInProgress and show text only while
 * connected. destroy unregisters the listeners and cancels the fetch and watch face runnables.
 */
package com.samsung.android.gearoplugin.cards.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.CommonConnectionStatus;
import com.samsung.android.gearoplugin.activity.HMConnectionStatusTab;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.watchface.linker.WatchfaceControlLinker;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class DeviceStatusHelperOld {
    private static final String TAG = DeviceStatusHelperOld.class.getSimpleName();
    /**
     * Shared by addBatteryUsageHandler and addSmartManagerBatteryHandler: whichever of them
     * creates it first fixes its message logic, and the other one registers that same instance.
     */
    private Handler mBatteryUsageSetupListener;
    /**
     * Posts view updates to the main thread, because battery and watch face work runs on the
     * secondary thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private Handler mWatchfaceChangedHandler;
    /**
     * Nullable so that null means not yet queried; isDNDEnabled fills this and mIsSyncDNDOn once
     * and reuses them afterwards.
     */
    private Boolean mIsSupportSyncDND;
    private Boolean mIsSyncDNDOn;
    private String mDeviceId;
    /**
     * Set by connectionEvent; the reply handlers and setBatteryText show battery text only while
     * it is true.
     */
    private boolean isConnected;
    private Handler mSettingHandler;
    private HMConnectionStatusTab mView;
    /**
     * Kept as a single instance so destroy can remove it from the secondary handler. It passes
     * true because it already runs off the main thread, so the bitmap can be saved in line.
     */
    private final Runnable getCurrentWatchfaceNowRunnable = () ->
            getCurrentWatchfaceNow(true);
    private Handler mSmartManagerSetupHandler;
    private boolean isSupportSmartManager;
    private boolean usageRequired;
    /**
     * Volatile because the secondary thread and the main-looper handlers both read and write it.
     * While true, getBatteryUsageData starts no second loop. Replies, a disconnect, UPS turning
     * on, a fetch that is skipped and destroy all clear it.
     */
    private volatile boolean batteryDataReqInProgress;
    /**
     * True for five minutes after a UPS-mode battery reply, until
     * upsBatteryValueFetchResetRunnable or upsEvent(false) clears it.
     */
    private volatile boolean fetchedBatteryInUpsMode;
    /**
     * Until the feature lookup has run, getBatteryUsageData only records the request in
     * usageRequired.
     */
    private boolean isSupportSmartManagerInitDone;
    private boolean mUPSMode;
    /**
     * Each run ends in refreshBatteryWithDelay, so one started loop repeats every five minutes. It
     * ends when the view is closed, in which case it also clears the in-progress flag so a later
     * request can restart it, or when destroy removes it.
     */
    private final Runnable mBatteryFetchRunnable = () -> {
        if (DeviceStatusUtil.isViewClosed(mView)) {
            Log.i(TAG, "mBatteryFetchRunnable: view already closed!");
            batteryDataReqInProgress = false;
            return;
        }

        if (getUPSMode()) {
            Log.i(TAG, "mBatteryFetchRunnable: ups on");
            fetchUPSModeBatteryValues();
        } else {
            Log.i(TAG, "mBatteryFetchRunnable: ups off");
            fetchBatteryValues();
        }
        // Rescheduled even when the fetch itself skipped the request, so the loop keeps its
        // five-minute rhythm.
        refreshBatteryWithDelay();
    };
    private final Runnable upsBatteryValueFetchResetRunnable = () ->
            fetchedBatteryInUpsMode = false;
    private AdvancedFeatures advancedFeatures;

    /**
     * The view is cast to HMConnectionStatusTab, so passing any other View implementation throws
     * ClassCastException.
     */
    public DeviceStatusHelperOld(String deviceId, CommonConnectionStatus.View view) {
        mDeviceId = deviceId;
        mView = (HMConnectionStatusTab) view;
    }

    public void setmView(HMConnectionStatusTab view) {
        mView = view;
    }

    public void setmDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * When the backend is not available yet, the init is queued as a connection callback and runs
     * later. The watch face handler is registered right away in both cases.
     */
    public void prepare() {
        if (CardUtils.isBackendAvailable()) {
            Log.i(TAG, "prepare: backend avail!");
            initSupportSmartManagerAndFetchBatteryUsage();
        } else {
            Log.i(TAG, "prepare: backend not avail!");
            // Work queued here also replays any battery request that was deferred before the
            // backend came up.
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> {
                Log.i(TAG, "prepare: after backend avail runnable!");
                initSupportSmartManagerAndFetchBatteryUsage();
            }, 0);
        }
        addWatchfaceChangedHandler();
    }

    /**
     * Shows the watch face icon first, then listens for setting changes. Because cleanup nulls
     * mSettingHandler, a start after cleanup builds and registers a new setting handler.
     */
    public void start() {
        Log.i(TAG, "start: ");
        setCurrentWatchface();
        addSettingHandler();
    }

    /**
     * After mView is null, the runnables and handlers that check isViewClosed stop touching the
     * view.
     */
    public void cleanup() {
        Log.i(TAG, "cleanup: ");
        if (mSettingHandler != null) {
            mSettingHandler = null;
        }
        mView = null;
    }

    /**
     * Clears the in-progress flag so a new loop can start if getBatteryUsageData is called again
     * on this instance.
     */
    public void destroy() {
        HostManagerInterface.getInstance().setBatteryUsageSetupListener(null);
        HostManagerInterface.getInstance().setSmartManagerBatteryListener(null);
        HostManagerInterface.getInstance().setSmartManagerCardInfoListener(null);
        HostManagerInterface.getInstance().setWatchFaceChangedHandler(null);
        batteryDataReqInProgress = false;
        mSmartManagerSetupHandler = null;
        mBatteryUsageSetupListener = null;
        mWatchfaceChangedHandler = null;
        HostManagerApplication.removeFromSecHandler(mBatteryFetchRunnable);
        HostManagerApplication.removeFromSecHandler(getCurrentWatchfaceNowRunnable);
    }

    public void setmUPSMode(boolean mUPSMode) {
        this.mUPSMode = mUPSMode;
    }

    /**
     * Three gates in order. If the feature lookup is not done or the SAP service is not connected,
     * the request is recorded in usageRequired. It is replayed only when
     * initSupportSmartManagerAndFetchBatteryUsage next runs. Otherwise one fetch loop starts on
     * the secondary thread, unless one is already running.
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
        if (!batteryDataReqInProgress) {
            batteryDataReqInProgress = true;
            HostManagerApplication.runOnSecThread(mBatteryFetchRunnable);
        } else {
            Log.i(TAG, "getBatteryUsageData: batteryDataReqInProgress true");
        }
    }

    /**
     * Turning UPS on clears the in-progress flag so the next request can start a fresh loop at
     * once, and tells the view that "ups_mode" changed. Turning it off cancels the pending
     * five-minute reset and clears the UPS-fetched mark, so the next UPS period fetches again.
     */
    public void upsEvent(boolean flag) {
        Log.i(TAG, "upsEvent: status: " + flag);
        mUPSMode = flag;
        if (flag) {
            batteryDataReqInProgress = false;
            mView.settingValueChanged("ups_mode");
        } else {
            HostManagerApplication.removeFromSecHandler(upsBatteryValueFetchResetRunnable);
            fetchedBatteryInUpsMode = false;
        }
    }

    public void connectionEvent(boolean flag) {
        isConnected = flag;
        // A disconnect clears the in-progress flag so the request after reconnecting is not
        // ignored.
        if (!isConnected) {
            batteryDataReqInProgress = false;
        }
    }

    private boolean getUPSMode() {
        return mUPSMode;
    }

    /**
     * The pending copy is removed first so at most one delayed run stays queued. 300000 ms is five
     * minutes.
     */
    private void refreshBatteryWithDelay() {
        Log.i(TAG, "refreshBatteryWithDelay()");
        HostManagerApplication.removeFromSecHandler(mBatteryFetchRunnable);
        HostManagerApplication.runOnSecThread(mBatteryFetchRunnable, 300000L);
    }

    /**
     * The feature lookup runs once per instance; the handler registration and the replay of a
     * deferred request run on every call.
     */
    private void initSupportSmartManagerAndFetchBatteryUsage() {
        if (!isSupportSmartManagerInitDone) {
            Log.i(TAG, "initSupportSmartManagerAndFetchBatteryUsage: initing isSupportSmartManager");
            isSupportSmartManager = Utilities.isSupportFeatureWearable(mDeviceId, "support.smartmanager");
            isSupportSmartManagerInitDone = true;
        }
        addAppropriateHandlerForBatteryUsage();
        // usageRequired is cleared before the call so that a request deferred again inside
        // getBatteryUsageData can set it anew.
        if (usageRequired) {
            usageRequired = false;
            getBatteryUsageData();
        }
    }

    /**
     * Re-reads the smart manager feature on each call and overwrites isSupportSmartManager, then
     * registers the setup handler if the feature is supported, or the plain battery usage handler
     * if not.
     */
    private void addAppropriateHandlerForBatteryUsage() {
        isSupportSmartManager = Utilities.isSupportFeatureWearable(mDeviceId, "support.smartmanager");
        if (HostManagerInterface.getInstance() != null) {
            if (isSupportSmartManager) {
                addSmartManagerSetupHandler();
            } else {
                addBatteryUsageHandler();
            }
        }
    }

    /**
     * timer is the delay in milliseconds: 0 from setCurrentWatchface, 2000 after a watch face
     * change message.
     */
    private void getCurrentWatchface(int timer) {
        HostManagerApplication.runOnSecThread(getCurrentWatchfaceNowRunnable, timer);
    }

    /**
     * If a cached icon file exists, it is shown at once on the main thread and a fresh icon is
     * then fetched on the secondary thread. Otherwise the fresh icon is fetched on the calling
     * thread and its copy is saved asynchronously.
     */
    private void setCurrentWatchface() {
        final String currentWFBitmapFilePath = DeviceStatusUtil.getCurrentWFBitmapFilePath(mView);
        if (DeviceStatusUtil.bitmapFileExists(currentWFBitmapFilePath)) {
            Log.i(TAG, "setCurrentWatchface: bitmap file exists!");
            uiHandler.post(() ->
                    loadBitmapFile(currentWFBitmapFilePath));
            getCurrentWatchface(0);
        } else {
            Log.i(TAG, "setCurrentWatchface: bitmap file does not exists!");
            getCurrentWatchfaceNow(false);
        }
    }

    /**
     * Runs on the main thread and needs an attached view with a context. A bitmap that fails to
     * decode reaches setDeviceStatusIcon as it is, and a missing file is only logged.
     */
    private void loadBitmapFile(String filePath) {
        Log.i(TAG, "loadBitmapFile: ");
        if (mView == null || mView.getViewContext() == null || !mView.isAdded()) {
            Log.i(TAG, "loadBitmapFile: no view!");
            return;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            mView.setDeviceStatusIcon(bitmap);
        } catch (FileNotFoundException e) {
            Log.i(TAG, "loadBitmapFile: Error: " + e);
        } finally {
            // The nested finally logs completion whether or not closing the stream threw.
            try {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.i(TAG, "loadBitmapFile: Error: " + e);
                    }
                }
            } finally {
                Log.i(TAG, "loadBitmapFile: Done!");
            }
        }
    }

    /**
     * The image path comes from the watch face linker. When it is null,
     * setIdleWatchfaceAndSaveLocalCopy does nothing.
     */
    private void getCurrentWatchfaceNow(boolean saveSynchronously) {
        if (DeviceStatusUtil.isViewClosed(mView)) {
            Log.i(TAG, "getCurrentWatchfaceNow: view already closed!");
            return;
        }
        Log.i(TAG, "getCurrentWatchfaceNow: ");
        setIdleWatchfaceAndSaveLocalCopy(saveSynchronously, WatchfaceControlLinker.getCurrentWatchfaceImagePath(mView.getContext()));
    }

    /**
     * key is the path of the current watch face image. It is decoded at icon size, cropped to a
     * circle and posted to the view. The result is also saved as the local copy that
     * setCurrentWatchface loads on the next start.
     */
    private void setIdleWatchfaceAndSaveLocalCopy(final boolean saveSynchronously, final String key) {
        Log.i(TAG, "setIdleWatchfaceAndSaveLocalCopy: ");
        if (key != null) {
            Log.i(TAG, "setIdleWatchfaceAndSaveLocalCopy: found watch face setup. Key: " + key + " mView Value: " + mView);
            if (DeviceStatusUtil.isViewClosed(mView)) {
                Log.i(TAG, "setIdleWatchfaceAndSaveLocalCopy view already closed!");
                return;
            }
            // The height equals the width, so the decoded icon is square at the
            // deviceStatusIconSize dimension.
            int iconWidth = (int) mView.getViewContext().getResources().getDimension(R.dimen.deviceStatusIconSize);
            int iconHeight = iconWidth;
            final Bitmap bitmap = ClockUtils.decodeSampledBitmapFromFile(key, iconWidth, iconHeight);
            if (bitmap == null) {
                Log.i(TAG, "setIdleWatchfaceAndSaveLocalCopy: bitmap null!");
                return;
            }
            // The crop result may be null. The posted update checks for that, but the save still
            // receives it.
            final Bitmap circularCroppedBitmap = ClockUtils.getCircularCroppedBitmap(bitmap);
            // The view is checked again when the post runs, because it may have been closed after
            // decoding.
            uiHandler.post(() -> {
                if (!DeviceStatusUtil.isViewClosed(mView)) {
                    if (mView != null && circularCroppedBitmap != null) {
                        mView.setDeviceStatusIcon(circularCroppedBitmap);
                    } else {
                        Log.e(TAG, "setIdleWatchfaceAndSaveLocalCopy: circular bitmap null!  mView : " + mView);
                    }
                } else {
                    Log.e(TAG, "setIdleWatchfaceAndSaveLocalCopy: view closed!");
                }
            });

            // True when already on the secondary thread, through getCurrentWatchfaceNowRunnable.
            // False when called from start, so the file write moves to the secondary thread.
            if (saveSynchronously) {
                DeviceStatusUtil.saveCurrentWatchfaceBitmap(mView, circularCroppedBitmap);
            } else {
                HostManagerApplication.runOnSecThread(() ->
                        DeviceStatusUtil.saveCurrentWatchfaceBitmap(mView, circularCroppedBitmap));
            }
        }
    }

    /**
     * If a UPS reply came in within the last five minutes, the in-progress flag is cleared, but
     * the request below is still sent. With smart manager support, the battery listener is
     * registered again first, because it unregisters itself after each reply.
     */
    private void fetchUPSModeBatteryValues() {
        Log.i(TAG, "fetchUPSModeBatteryValues: ");
        if (fetchedBatteryInUpsMode) {
            Log.i(TAG, "fetchUPSModeBatteryValues: fetchedBatteryInUpsMode");
            batteryDataReqInProgress = false;
        }
        if (isSupportSmartManager) {
            Log.i(TAG, "fetchUPSModeBatteryValues: isSupportSmartManager");
            addSmartManagerBatteryHandler();
        }
        HostManagerInterface.getInstance().getWearableBatteryUsageInfo();
    }

    /**
     * Asks the wearable again only when at least five minutes have passed since the last data: a
     * smart manager request if the feature is supported, a battery usage request if not. Otherwise
     * it clears the in-progress flag, since no reply will come. In both cases the stored card
     * values are shown at once.
     */
    private void fetchBatteryValues() {
        if (DeviceStatusUtil.checkFiveMinElapseSinceLastDataRecieved(mView)) {
            Log.i(TAG, "fetchBatteryValues: five minutes elapsed!");
            if (isSupportSmartManager) {
                Log.i(TAG, "fetchBatteryValues: five minutes elapsed isSupportSmartManager");
                HostManagerInterface.getInstance().getWearableSmartManagerInfo();
            } else {
                Log.i(TAG, "fetchBatteryValues: five minutes elapsed not supportSmartManager");
                HostManagerInterface.getInstance().getWearableBatteryUsageInfo();
            }
        } else {
            Log.i(TAG, "fetchBatteryValues: fetched within last 5 minutes!");
            batteryDataReqInProgress = false;
        }
        setSmartMangerCardValuesFromSP();
    }

    /**
     * Reads the "smcdata" JSON, whose fields battery, charging and remtime are strings parsed as
     * ints. For example, {"battery":"80","charging":"0","remtime":"120"} gives battery 80 and
     * posts text. A battery of -1 posts nothing. A null string, a missing key or a non-numeric
     * value throws, and the exception is caught and logged.
     */
    private void setSmartMangerCardValuesFromSP() {
        Log.i(TAG, "setSmartMangerCardValuesFromSP: ");
        if (DeviceStatusUtil.isViewClosed(mView)) {
            Log.i(TAG, "setSmartMangerCardValuesFromSP: view closed!");
            return;
        }
        String scroData = HostManagerInterface.getInstance().getSmartManagerCardInfoFromSP("smcdata");
        try {
            JSONObject batteryUsageObject = new JSONObject(scroData);
            final int battery = Integer.parseInt(batteryUsageObject.getString("battery"));
            int charging = Integer.parseInt(batteryUsageObject.getString("charging"));
            int remTime = Integer.parseInt(batteryUsageObject.getString("remtime"));
            final String batteryText = DeviceStatusUtil.createBatteryInfoToDisplay(mView,
                    battery, charging, remTime);
            if (battery != -1) {
                uiHandler.post(() -> {
                    if (!DeviceStatusUtil.isViewClosed(mView)) {
                        Log.i(TAG, "setSmartMangerCardValuesFromSP: setting battery text: " + batteryText);
                        setBatteryText(batteryText);
                    }
                });
            } else {
                Log.i(TAG, "setSmartMangerCardValuesFromSP: battery -1, so no setting!");
            }
        } catch (Exception e) {
            Log.i(TAG, "setSmartMangerCardValuesFromSP: error: ", e);
        }
    }

    /**
     * Both settingSync results are cached after the first call, so later calls reuse them and do
     * not query the backend again.
     */
    public boolean isDNDEnabled(AdvancedFeatures advancedFeatures) {
        if (mIsSupportSyncDND == null) {
            mIsSupportSyncDND = HostManagerInterface.getInstance().settingSync(301, null, null, "check");
        }
        if (mIsSyncDNDOn == null) {
            mIsSyncDNDOn = HostManagerInterface.getInstance().settingSync(300, null, null, "check");
        }
        return DeviceStatusUtil.isDNDEnabled(advancedFeatures, mIsSupportSyncDND, mIsSyncDNDOn);
    }

    /**
     * Compares the current modes with the values the view holds and reports only the first
     * mismatch, checked in the order DND, theater, good night. For example, if DND and good night
     * both changed, only "dnd_mode" is sent on this call.
     */
    private void refreshModesIfRequired() {
        boolean isDndEnabled, isTheaterModeEnabled, isGoodNightModeEnabled;
        if (DeviceStatusUtil.isViewClosed(mView)) {
            Log.i(TAG, "refreshModesIfRequired: view closed!");
            return;
        }
        if (!CardUtils.isBackendAvailable()) {
            Log.i(TAG, "refreshModesIfRequired: backend no t avail!");
            return;
        }
        advancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (advancedFeatures == null) {
            Log.i(TAG, "refreshModesIfRequired: advancedFeatures null!");
            return;
        }
        isDndEnabled = isDNDEnabled(advancedFeatures);
        // Theater mode counts as on only if the flag parses as "true" and an end time is present.
        isTheaterModeEnabled = Boolean.parseBoolean(advancedFeatures.getIsTheaterMode()) &&
                !TextUtils.isEmpty(advancedFeatures.getTheaterModeEndTime());
        isGoodNightModeEnabled = Boolean.parseBoolean(advancedFeatures.getIsGoodNightMode());
        String value = null;

        HMConnectionStatusTab.ModesValues modesValues = mView.getModesValues();
        if (isDndEnabled != modesValues.isDndMode()) {
            value = "dnd_mode";
        } else if (isTheaterModeEnabled != modesValues.isTheaterMode()) {
            value = "theater_mode";
        } else if (isGoodNightModeEnabled != modesValues.isGnMode()) {
            value = "gn_mode";
        }

        if (value != null) {
            final String key = value;
            // mView is read when the post runs, not captured earlier, because cleanup may have set
            // it to null in the meantime.
            uiHandler.post(() -> {
                HMConnectionStatusTab view = mView;
                if (null != view) {
                    view.settingValueChanged(key);
                }
            });
        } else {
            Log.i(TAG, "refreshModesIfRequired: no change");
        }
    }

    /**
     * Handles message code 5049. It clears the in-progress flag even when the view is closed, and
     * builds text only while connected. The existing instance is registered again on each call.
     */
    private void addBatteryUsageHandler() {
        if (mBatteryUsageSetupListener == null) {
            mBatteryUsageSetupListener = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.i(TAG, "mBatteryUsageSetupListener");
                    if (msg.what == 5049) {
                        batteryDataReqInProgress = false;
                        if (DeviceStatusUtil.isViewClosed(mView)) {
                            Log.i(TAG, "mBatteryUsageSetupListener view closed!");
                            return;
                        }

                        if (isConnected) {
                            Log.i(TAG, "mBatteryUsageSetupHandler CONNECT_TYPE_BT");
                            createBatteryInfoAndSetForWearableBatteryUsage(msg);
                        }
                    }
                }
            };
        }
        HostManagerInterface.getInstance().setBatteryUsageSetupListener(mBatteryUsageSetupListener);
    }

    /**
     * In UPS mode, marks the values as fetched and re-arms the five-minute reset. Each further UPS
     * reply pushes that reset back by another five minutes.
     */
    private void createBatteryInfoAndSetForWearableBatteryUsage(Message msg) {
        Log.i(TAG, "createBatteryInfoAndSetForWearableBatteryUsage: ");
        String batteryText = DeviceStatusUtil.createBatteryTextForWearableBatteryUsageInfo(mView, msg, getUPSMode());
        if (getUPSMode()) {
            fetchedBatteryInUpsMode = true;
            HostManagerApplication.removeFromSecHandler(upsBatteryValueFetchResetRunnable);
            HostManagerApplication.runOnSecThread(upsBatteryValueFetchResetRunnable, 300000L);
        }
        setBatteryText(batteryText);
    }

    /**
     * One-shot per request. On a 5049 reply it unregisters itself as the smart manager battery
     * listener and drops its queued messages, then shows the text if connected.
     * fetchUPSModeBatteryValues registers it again before each request.
     */
    private void addSmartManagerBatteryHandler() {
        if (mBatteryUsageSetupListener == null) {
            mBatteryUsageSetupListener = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.i(TAG, "addSmartManagerBatteryHandler");
                    if (msg.what == 5049) {
                        batteryDataReqInProgress = false;

                        HostManagerInterface.getInstance().setSmartManagerBatteryListener(null);

                        if (mBatteryUsageSetupListener == null ||
                                DeviceStatusUtil.isViewClosed(mView)) {
                            return;
                        }
                        mBatteryUsageSetupListener.removeCallbacksAndMessages(null);
                        if (isConnected) {
                            Log.i(TAG, "addSmartManagerBatteryHandler CONNECT_TYPE_BT");
                            createBatteryInfoAndSetForWearableBatteryUsage(msg);
                        }
                    }
                }
            };
        }
        HostManagerInterface.getInstance().setSmartManagerBatteryListener(mBatteryUsageSetupListener);
    }

    /**
     * Any message clears the in-progress flag, but only code 5052 updates anything. Its queued
     * messages are dropped before handling so older replies do not follow.
     */
    private void addSmartManagerSetupHandler() {
        if (mSmartManagerSetupHandler == null) {
            mSmartManagerSetupHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.i(TAG, "mSmartManagerSetupHandler: handleMessage");
                    batteryDataReqInProgress = false;
                    if (msg.what == 5052) {
                        if (mSmartManagerSetupHandler == null ||
                                DeviceStatusUtil.isViewClosed(mView)) {
                            return;
                        }
                        mSmartManagerSetupHandler.removeCallbacksAndMessages(null);
                        if (isConnected) {
                            Log.i(TAG, "mSmartManagerSetupHandler CONNECT_TYPE_BT");
                            createBatteryInfoAndSetForSetupHandler(msg);
                        }
                    }
                }
            };
        }
        HostManagerInterface.getInstance().setSmartManagerCardInfoListener(mSmartManagerSetupHandler);
    }

    /**
     * In UPS mode, the smart manager card reply is not shown. A battery usage fetch is requested
     * instead, which is subject to getBatteryUsageData's gates.
     */
    private void createBatteryInfoAndSetForSetupHandler(Message msg) {
        Log.i(TAG, "createBatteryInfoAndSetForSetupHandler: ");
        if (getUPSMode()) {
            Log.i(TAG, "createBatteryInfoAndSetForSetupHandler CONNECT_TYPE_BT_UPS");
            getBatteryUsageData();
        } else {
            String batteryText = DeviceStatusUtil.createBatteryTextForWearableSmartManagerInfo(mView, msg);
            setBatteryText(batteryText);
        }
    }

    /**
     * Codes 1003, 1007, 1008 and 1009 are ignored. Any other message schedules a watch face
     * refresh 2000 ms later, and each such message posts another run.
     */
    private void addWatchfaceChangedHandler() {
        if (mWatchfaceChangedHandler == null) {
            mWatchfaceChangedHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    WFLog.d(TAG, "mWatchfaceChangedHandler: handleMessage: " + msg.what);
                    switch (msg.what) {
                        case 1003:
                        case 1007:
                        case 1008:
                        case 1009:
                            break;
                        default:
                            getCurrentWatchface(2000);
                            break;
                    }
                }
            };
        }
        HostManagerInterface.getInstance().setWatchFaceChangedHandler(mWatchfaceChangedHandler);
    }

    /**
     * Refreshes the mode indicators only for code 9900 and only while connected.
     */
    private void addSettingHandler() {
        if (mSettingHandler == null) {
            mSettingHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 9900 && isConnected) {
                        Log.i(TAG, "mSettingHandler: handleMessage: settingValueChanged");
                        refreshModesIfRequired();
                    }
                }
            };
        }
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    /**
     * Called on the main thread. Empty or null text, or a disconnected state, leaves the view's
     * battery data unchanged.
     */
    private void setBatteryText(String batteryText) {
        Log.i(TAG, "setBatteryText: " + batteryText + ", conn: " + isConnected);
        if (isConnected && !TextUtils.isEmpty(batteryText)) {
            Log.i(TAG, "setBatteryText: conn");
            mView.setBatteryData(batteryText);
        }
    }
}
