/*
 * Drives the device-status area of a connection-status tab: it shows the current watch face as a
 * circular icon, battery text and changes to the do-not-disturb, theater and good-night modes.
 * prepare sets up smart-manager support, replays any battery request that was deferred and
 * registers the watch-face handler, waiting for the backend if needed; start shows the watch face
 * and registers the setting handler. cleanup drops the view and destroy unregisters the battery
 * and watch-face listeners and cancels queued runnables. Battery fetches run on the secondary
 * thread through a self-rescheduling runnable, and replies arrive on main-looper handlers that
 * clear the in-progress flag and write the text to the view.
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

/**
 * Holds no lock, so the flags shared between the secondary thread and the main-looper handlers
 * rely on their volatile marking or on being touched from one thread.
 */
public class DeviceStatusHelper {
    private static final String TAG = DeviceStatusHelper.class.getSimpleName();
    private String mDeviceId;
    private HMConnectionStatusTab mView;
    private Handler mSettingHandler;
    private AdvancedFeatures advancedFeatures;

    private boolean isConnected;
    private boolean isSupportSmartManager;
    /**
     * Set only by getBatteryUsageData just before queuing the fetch, and cleared by reply
     * handlers, by fetch paths that send no request, on disconnect, on entering UPS mode and in
     * destroy; while set, further getBatteryUsageData calls queue nothing.
     */
    private volatile boolean batteryDataReqInProgress;
    private boolean mUPSMode;
    /**
     * Both Booleans stay null until isDNDEnabled first queries them, and are then reused without
     * asking again.
     */
    private Boolean mIsSupportSyncDND;
    private Boolean mIsSyncDNDOn;

    private Handler mSmartManagerSetupHandler;
    private Handler mBatteryUsageSetupListener;
    private Handler mWatchfaceChangedHandler;

    /**
     * Records a battery request that arrived before smart-manager init or before the SAP service
     * connected; initSupportSmartManagerAndFetchBatteryUsage replays it once and clears it.
     */
    private boolean usageRequired;
    private boolean isSupportSmartManagerInitDone;

    /**
     * Every view update is posted here so it runs on the main thread, even when the work that
     * built it ran on the secondary thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * True after a battery result arrives in UPS mode; while true, UPS fetches send no request,
     * until upsBatteryValueFetchResetRunnable clears it 300000 ms later or UPS mode ends.
     */
    private volatile boolean fetchedBatteryInUpsMode;


    /**
     * The view is cast at once, so passing any other CommonConnectionStatus.View implementation
     * throws ClassCastException here.
     */
    public DeviceStatusHelper(String deviceId, CommonConnectionStatus.View view) {
        mDeviceId = deviceId;
        mView = (HMConnectionStatusTab) view;
    }

    public void setmView(HMConnectionStatusTab mView) {
        this.mView = mView;
    }

    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    /**
     * Without the backend, init is queued as a connection callback and runs when the backend
     * becomes available; the watch-face handler is registered in both cases, before init has run.
     */
    public void prepare() {
        if (CardUtils.isBackendAvailable()) {
            Log.d(TAG, "prepare: backend avail!");
            initSupportSmartManagerAndFetchBatteryUsage();
        } else {
            Log.d(TAG, "prepare: backend not avail!");
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> {
                Log.d(TAG, "prepare: after backend avail runnable!");
                initSupportSmartManagerAndFetchBatteryUsage();
            }, 0);
        }
        addWatchfaceChangedHandler();
    }

    public void start() {
        Log.d(TAG, "start: ");
        setCurrentWatchface();
        addSettingHandler();
    }

    /**
     * Only the view and the setting-handler field are dropped; registered listeners and queued
     * runnables stay until destroy, which is why they check whether the view is closed before
     * touching it.
     */
    public void cleanup() {
        Log.d(TAG, "cleanup: ");
        mSettingHandler = null;
        mView = null;
    }

    /**
     * Clearing the in-progress flag and the handler fields lets a later
     * prepare/getBatteryUsageData build fresh handlers and queue a new fetch.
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
     * Three gates in order: smart-manager init, SAP connection, then the in-progress flag; the
     * first two defer the request through usageRequired, the third drops it because a fetch is
     * already pending.
     */
    public void getBatteryUsageData() {
        Log.d(TAG, "getBatteryUsageData()");
        if (!isSupportSmartManagerInitDone) {
            Log.d(TAG, "getBatteryUsageData: isSupportSmartManagerInit not done!");
            usageRequired = true;
            return;
        }
        if (!HostManagerInterface.getInstance().isSAPServiceConnected(mDeviceId)) {
            Log.d(TAG, "getBatteryUsageData: sap service not connected yet!");
            usageRequired = true;
            return;
        }
        if (!batteryDataReqInProgress) {
            batteryDataReqInProgress = true;
            // The flag is set before queuing so a second call racing in before the runnable runs
            // sees it and does not queue a duplicate.
            HostManagerApplication.runOnSecThread(mBatteryFetchRunnable);
        } else {
            Log.d(TAG, "getBatteryUsageData: batteryDataReqInProgress true");
        }
    }

    /**
     * Entering UPS mode clears the in-progress flag so the next request can queue immediately, and
     * tells the view to redraw for "ups_mode"; leaving it cancels the pending reset and clears
     * fetchedBatteryInUpsMode so the next UPS period fetches again.
     */
    public void upsEvent(boolean status) {
        Log.d(TAG, "upsEvent: status: " + status);
        setmUPSMode(status);
        if (status) {
            batteryDataReqInProgress = false;
            mView.settingValueChanged("ups_mode");
        } else {
            HostManagerApplication.removeFromSecHandler(upsBatteryValueFetchResetRunnable);
            fetchedBatteryInUpsMode = false;
        }
    }

    /**
     * A disconnect clears the in-progress flag because the reply that would have cleared it may
     * never come.
     */
    public void connectionEvent(boolean connected) {
        isConnected = connected;
        if (!connected)
            batteryDataReqInProgress = false;
    }

    private boolean getUPSMode() {
        return mUPSMode;
    }

    /**
     * Runs on the secondary thread, so it asks for the bitmap copy to be saved inline.
     */
    private Runnable getCurrentWatchfaceNowRunnable = () -> {
        getCurrentWatchfaceNow(true);
    };

    private void getCurrentWatchface(int delay) {
        HostManagerApplication.runOnSecThread(getCurrentWatchfaceNowRunnable, delay);
    }


    /**
     * With a cached bitmap file, the icon is shown from it on the main thread at once and then
     * refreshed from the watch face on the secondary thread; without one, the watch face is
     * decoded right away on the calling thread and only the save is moved off it.
     */
    private void setCurrentWatchface() {
        final String curActWfBitmapFilePath = DeviceStatusUtil.getCurrentWFBitmapFilePath(mView);
        if (DeviceStatusUtil.bitmapFileExists(curActWfBitmapFilePath)) {
            Log.d(TAG, "setCurrentWatchface: bitmap file exists!");
            uiHandler.post(() -> {
                loadBitmapFile(curActWfBitmapFilePath);
            });
            getCurrentWatchface(0);
        } else {
            Log.d(TAG, "setCurrentWatchface: bitmap file does not exists!");
            getCurrentWatchfaceNow(false);
        }
    }

    /**
     * Runs on the main thread; the decoded bitmap, null if the file cannot be decoded, goes
     * straight to the view, and the stream is closed in the finally block whether decoding worked
     * or not.
     */
    private void loadBitmapFile(String filepath) {
        Log.d(TAG, "loadBitmapFile: ");
        if (null != mView && null != mView.getViewContext() && mView.isAdded()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(filepath);
                mView.setDeviceStatusIcon(BitmapFactory.decodeStream(fis));
            } catch (FileNotFoundException e) {
                Log.d(TAG, "loadBitmapFile: Error: " + e);
            } finally {
                try {
                    if (null != fis) {
                        fis.close();
                    }
                } catch (IOException e) {
                    Log.d(TAG, "loadBitmapFile: Error: " + e);
                } finally {
                    Log.d(TAG, "loadBitmapFile: Done!");
                }
            }
        } else {
            Log.d(TAG, "loadBitmapFile: no view!");
        }
    }

    /**
     * A null path from the linker means no watch face is set up, and the next method then does
     * nothing.
     */
    private void getCurrentWatchfaceNow(boolean saveNow) {
        if (DeviceStatusUtil.isViewClosed(mView)) {
            Log.d(TAG, "getCurrentWatchfaceNow: view already closed!");
            return;
        }
        Log.d(TAG, "getCurrentWatchfaceNow: ");
        String key = WatchfaceControlLinker.getCurrentWatchfaceImagePath(mView.getContext());
        setIdleWatchfaceAndSaveLocalCopy(saveNow, key);
    }

    private void setIdleWatchfaceAndSaveLocalCopy(final boolean saveNow, final String key) {
        Log.d(TAG, "setIdleWatchfaceAndSaveLocalCopy: ");
        if (null != key) {
            Log.i(TAG, "setIdleWatchfaceAndSaveLocalCopy: found watch face setup. Key: " + key + " mView Value: " + mView);
            // Checked again because this can run on the secondary thread after the view closed.
            if (DeviceStatusUtil.isViewClosed(mView)) {
                Log.i(TAG, "setIdleWatchfaceAndSaveLocalCopy view already closed!");
                return;
            }
            // The same dimension is used for width and height, giving a square sample that the
            // circular crop then fits.
            final int size = (int) mView.getViewContext().getResources().getDimension(R.dimen.deviceStatusIconSize);
            final Bitmap bitmap = ClockUtils.decodeSampledBitmapFromFile(key, size, size);
            if (null == bitmap) {
                Log.d(TAG, "setIdleWatchfaceAndSaveLocalCopy: bitmap null!");
                return;
            }
            final Bitmap circularBitmap = ClockUtils.getCircularCroppedBitmap(bitmap);
            uiHandler.post(() -> {
                if (!DeviceStatusUtil.isViewClosed(mView)) {
                    HMConnectionStatusTab view = mView;
                    if (null != view && null != circularBitmap) {
                        view.setDeviceStatusIcon(circularBitmap);
                    } else {
                        Log.e(TAG, "setIdleWatchfaceAndSaveLocalCopy: circular bitmap null!  mView : " + mView);
                    }
                } else {
                    Log.e(TAG, "setIdleWatchfaceAndSaveLocalCopy: view closed!");
                }
            });
            // Inline save when already on the secondary thread (the delayed runnable), otherwise
            // moved there so the start path does not write the file on its own thread.
            if (saveNow) {
                DeviceStatusUtil.saveCurrentWatchfaceBitmap(mView, circularBitmap);
            } else {
                HostManagerApplication.runOnSecThread(() -> {
                    DeviceStatusUtil.saveCurrentWatchfaceBitmap(mView, circularBitmap);
                });
            }
        }
    }


    /**
     * Chooses the UPS or normal fetch and then always reschedules itself, so once started it
     * repeats every five minutes until destroy removes it. When a request is sent the in-progress
     * flag stays set until the reply handler clears it.
     */
    private Runnable mBatteryFetchRunnable = () -> {
        if (DeviceStatusUtil.isViewClosed(mView)) {
            Log.d(TAG, "mBatteryFetchRunnable: view already closed!");
            batteryDataReqInProgress = false;
            return;
        }

        if (getUPSMode()) {
            Log.d(TAG, "mBatteryFetchRunnable: ups on");
            fetchUPSModeBatteryValues();
        } else {
            Log.d(TAG, "mBatteryFetchRunnable: ups off");
            fetchBatteryValues();
        }
        refreshBatteryWithDelay();
    };

    /**
     * Ends the five-minute window in which UPS fetches send no request.
     */
    private Runnable upsBatteryValueFetchResetRunnable = () -> fetchedBatteryInUpsMode = false;

    /**
     * Removing first keeps a single pending instance; 5 * 60 * 1000 = 300000 ms, matching the UPS
     * reset window.
     */
    private void refreshBatteryWithDelay() {
        Log.d(TAG, "refreshBatteryWithDelay()");
        HostManagerApplication.removeFromSecHandler(mBatteryFetchRunnable);
        long delay = 5 * 60 * 1000;
        HostManagerApplication.runOnSecThread(mBatteryFetchRunnable, delay);
    }

    /**
     * The support check and its done flag are set once, but handler registration runs on every
     * call, so repeated calls re-register the same handler objects.
     */
    private void initSupportSmartManagerAndFetchBatteryUsage() {
        if (!isSupportSmartManagerInitDone) {
            Log.d(TAG, "initSupportSmartManagerAndFetchBatteryUsage: initing isSupportSmartManager");
            isSupportSmartManager = Utilities.isSupportFeatureWearable(mDeviceId, "support.smartmanager");
            isSupportSmartManagerInitDone = true;
        }
        addAppropriateHandlerForBatteryUsage();
        if (usageRequired) {
            usageRequired = false;
            getBatteryUsageData();
        }
    }

    private void addAppropriateHandlerForBatteryUsage() {
        // Queries the feature again each time, overwriting the value cached by init.
        isSupportSmartManager = Utilities.isSupportFeatureWearable(mDeviceId, "support.smartmanager");
        if (null != HostManagerInterface.getInstance()) {
            if (isSupportSmartManager) {
                addSmartManagerSetupHandler();
            } else {
                addBatteryUsageHandler();
            }
        }
    }

    /**
     * Sends the battery-usage request even on smart-manager devices; for those, the smart-manager
     * battery listener is registered first so the reply has a receiver.
     */
    private void fetchUPSModeBatteryValues() {
        Log.d(TAG, "fetchUPSModeBatteryValues: ");
        if (fetchedBatteryInUpsMode) {
            Log.d(TAG, "fetchUPSModeBatteryValues: fetchedBatteryInUpsMode");
            batteryDataReqInProgress = false;
        } else {
            if (isSupportSmartManager) {
                Log.d(TAG, "fetchUPSModeBatteryValues: isSupportSmartManager");
                addSmartManagerBatteryHandler();
            }
            HostManagerInterface.getInstance().getWearableBatteryUsageInfo();
        }
    }

    /**
     * Requests new data only when DeviceStatusUtil reports five minutes since the last data, else
     * clears the flag because no reply will come; stored values are shown in both cases.
     */
    private void fetchBatteryValues() {
        if (DeviceStatusUtil.checkFiveMinElapseSinceLastDataRecieved(mView)) {
            Log.d(TAG, "fetchBatteryValues: five minutes elapsed!");
            if (isSupportSmartManager) {
                Log.d(TAG, "fetchBatteryValues: five minutes elapsed isSupportSmartManager");
                HostManagerInterface.getInstance().getWearableSmartManagerInfo();
            } else {
                Log.d(TAG, "fetchBatteryValues: five minutes elapsed not supportSmartManager");
                HostManagerInterface.getInstance().getWearableBatteryUsageInfo();
            }
        } else {
            Log.d(TAG, "fetchBatteryValues: fetched within last 5 minutes!");
            batteryDataReqInProgress = false;
        }
        setSmartMangerCardValuesFromSP();
    }

    /**
     * Reads the "smcdata" JSON with string fields battery, charging and remtime; a missing value,
     * missing field or non-numeric text throws and is only logged, leaving the text unchanged.
     */
    private void setSmartMangerCardValuesFromSP() {
        Log.d(TAG, "setSmartMangerCardValuesFromSP: ");
        if (DeviceStatusUtil.isViewClosed(mView)) {
            Log.d(TAG, "setSmartMangerCardValuesFromSP: view closed!");
            return;
        }
        String value = HostManagerInterface.getInstance().getSmartManagerCardInfoFromSP("smcdata");
        try {
            JSONObject object = new JSONObject(value);
            final int batteryPercentage = Integer.parseInt(object.getString("battery")),
                    charging = Integer.parseInt(object.getString("charging")),
                    remaining = Integer.parseInt(object.getString("remtime"));


            final String mDeviceStatusText = DeviceStatusUtil.createBatteryInfoToDisplay(
                    mView, batteryPercentage, charging, remaining);
            // A battery value of -1 marks stored data with no reading, so nothing is shown; e.g.
            // {"battery":"-1",...} builds the text but never posts it.
            if (batteryPercentage != -1) {
                uiHandler.post(() -> {
                    if (!DeviceStatusUtil.isViewClosed(mView)) {
                        Log.d(TAG, "setSmartMangerCardValuesFromSP: setting battery text: " + mDeviceStatusText);
                        setBatteryText(mDeviceStatusText);
                    }
                });
            } else {
                Log.d(TAG, "setSmartMangerCardValuesFromSP: battery -1, so no setting!");
            }
        } catch (Exception e) {
            Log.d(TAG, "setSmartMangerCardValuesFromSP: error: ", e);
        }

    }


    /**
     * The results of settingSync codes 301 and 300 are each asked once and cached; if a call
     * returns null it is asked again next time.
     */
    public boolean isDNDEnabled(AdvancedFeatures advFeat) {
        if (null == mIsSupportSyncDND) {
            mIsSupportSyncDND = HostManagerInterface.getInstance().settingSync(301, null, null, "check");
        }
        if (null == mIsSyncDNDOn) {
            mIsSyncDNDOn = HostManagerInterface.getInstance().settingSync(300, null, null, "check");
        }

        return DeviceStatusUtil.isDNDEnabled(advFeat, mIsSupportSyncDND, mIsSyncDNDOn);
    }


    /**
     * Compares the freshly read modes with what the view shows, checking DND, then theater, then
     * good night, and reports only the first that differs; e.g. theater and good night both
     * changed with DND unchanged sends only "theater_mode".
     */
    private void refreshModesIfRequired() {
        if (DeviceStatusUtil.isViewClosed(mView)) {
            Log.d(TAG, "refreshModesIfRequired: view closed!");
            return;
        }
        if (!CardUtils.isBackendAvailable()) {
            Log.d(TAG, "refreshModesIfRequired: backend no t avail!");
            return;
        }
        advancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (null == advancedFeatures) {
            Log.d(TAG, "refreshModesIfRequired: advancedFeatures null!");
            return;
        }
        boolean dndMode = isDNDEnabled(advancedFeatures);
        // Theater mode counts as on only when its flag parses as "true" and an end time is
        // present.
        boolean theaterMode = Boolean.parseBoolean(advancedFeatures.getIsTheaterMode()) && !TextUtils.isEmpty(advancedFeatures.getTheaterModeEndTime());
        boolean gnMode = Boolean.parseBoolean(advancedFeatures.getIsGoodNightMode());
        String key = null;

        HMConnectionStatusTab.ModesValues modesValues = mView.getModesValues();
        if (dndMode != modesValues.isDndMode()) {
            key = "dnd_mode";
        } else if (theaterMode != modesValues.isTheaterMode()) {
            key = "theater_mode";
        } else if (gnMode != modesValues.isGnMode()) {
            key = "gn_mode";
        }

        if (null != key) {
            String finalKey = key;
            uiHandler.post(() -> {
                HMConnectionStatusTab view = mView;
                if (null != view) {
                    view.settingValueChanged(finalKey);
                }
            });
        } else {
            Log.d(TAG, "refreshModesIfRequired: no change");
        }
    }


    /**
     * The handler is built once and reused, but registered on every call; reply code 5049 clears
     * the in-progress flag even if the view has closed.
     */
    private void addBatteryUsageHandler() {
        if (mBatteryUsageSetupListener == null) {
            mBatteryUsageSetupListener = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(final Message msg) {
                    Log.d(TAG, "mBatteryUsageSetupListener");
                    if (msg.what == 5049) {
                        batteryDataReqInProgress = false;

                        if (DeviceStatusUtil.isViewClosed(mView)) {
                            Log.d(TAG, "mBatteryUsageSetupListener view closed!");
                            return;
                        }

                        // When disconnected the reply is dropped, since setBatteryText would
                        // ignore it anyway.
                        if (isConnected) {
                            Log.d(TAG, "mBatteryUsageSetupHandler CONNECT_TYPE_BT");
                            createBatteryInfoAndSetForWearableBatteryUsage(msg);
                        }
                    }
                }
            };
        }
        HostManagerInterface.getInstance().setBatteryUsageSetupListener(mBatteryUsageSetupListener);
    }

    /**
     * In UPS mode, a result starts a fresh five-minute window: removing the pending reset before
     * scheduling another makes the window restart from this reply.
     */
    private void createBatteryInfoAndSetForWearableBatteryUsage(Message msg) {
        Log.d(TAG, "createBatteryInfoAndSetForWearableBatteryUsage: ");
        final String batteryString = DeviceStatusUtil.createBatteryTextForWearableBatteryUsageInfo(mView, msg, getUPSMode());
        if (getUPSMode()) {
            fetchedBatteryInUpsMode = true;
            HostManagerApplication.removeFromSecHandler(upsBatteryValueFetchResetRunnable);
            HostManagerApplication.runOnSecThread(upsBatteryValueFetchResetRunnable, 300000L);
        }
        setBatteryText(batteryString);
    }


    /**
     * Shares the mBatteryUsageSetupListener field with addBatteryUsageHandler, so whichever method
     * creates it first decides which handler object both register.
     */
    private void addSmartManagerBatteryHandler() {
        if (mBatteryUsageSetupListener == null) {
            mBatteryUsageSetupListener = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(final Message msg) {
                    Log.d(TAG, "addSmartManagerBatteryHandler");
                    if (msg.what == 5049) {
                        batteryDataReqInProgress = false;
                        // Unregisters itself on the first reply; fetchUPSModeBatteryValues
                        // registers it again before each UPS request.
                        HostManagerInterface.getInstance().setSmartManagerBatteryListener(null);
                        if (mBatteryUsageSetupListener != null) {
                            if (DeviceStatusUtil.isViewClosed(mView)) {
                                return;
                            }
                            // Drops any other queued messages so a burst of replies produces one
                            // text update.
                            mBatteryUsageSetupListener.removeCallbacksAndMessages(null);
                            if (isConnected) {
                                Log.d(TAG, "addSmartManagerBatteryHandler CONNECT_TYPE_BT");
                                createBatteryInfoAndSetForWearableBatteryUsage(msg);
                            }
                        }
                    }
                }
            };
        }
        HostManagerInterface.getInstance().setSmartManagerBatteryListener(mBatteryUsageSetupListener);
    }

    /**
     * Handles reply code 5052 with the same pattern: clear the flag, stop if the view closed, drop
     * queued messages, then show data only when connected.
     */
    private void addSmartManagerSetupHandler() {
        if (mSmartManagerSetupHandler == null) {
            mSmartManagerSetupHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(final Message msg) {
                    Log.d(TAG, "mSmartManagerSetupHandler: handleMessage");
                    if (msg.what == 5052) {
                        batteryDataReqInProgress = false;
                        if (mSmartManagerSetupHandler != null) {
                            if (DeviceStatusUtil.isViewClosed(mView)) return;
                            mSmartManagerSetupHandler.removeCallbacksAndMessages(null);
                            if (isConnected) {
                                Log.d(TAG, "mSmartManagerSetupHandler CONNECT_TYPE_BT");
                                createBatteryInfoAndSetForSetupHandler(msg);
                            }
                        }
                    }
                }
            };
        }
        HostManagerInterface.getInstance().setSmartManagerCardInfoListener(mSmartManagerSetupHandler);
    }

    /**
     * In UPS mode the smart-manager card data is not shown; a new battery request is made instead
     * and is served by the UPS fetch path.
     */
    private void createBatteryInfoAndSetForSetupHandler(Message msg) {
        Log.d(TAG, "createBatteryInfoAndSetForSetupHandler: ");
        if (getUPSMode()) {
            Log.d(TAG, "createBatteryInfoAndSetForSetupHandler CONNECT_TYPE_BT_UPS");
            getBatteryUsageData();
        } else {
            final String statusText = DeviceStatusUtil.createBatteryTextForWearableSmartManagerInfo(mView, msg);
            setBatteryText(statusText);
        }
    }


    /**
     * Codes 1003, 1007, 1008 and 1009 are ignored; any other code reloads the watch-face icon on
     * the secondary thread after 2000 ms.
     */
    private void addWatchfaceChangedHandler() {
        if (mWatchfaceChangedHandler == null) {
            mWatchfaceChangedHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    WFLog.d(TAG, "mWatchfaceChangedHandler: handleMessage: " + msg.what);
                    // These messages do not trigger a reload of the current watch face image
                    switch (msg.what) {
                        case 1003:
                        case 1007:
                        case 1008:
                        case 1009:
                            break;
                        default:
                            int delay = 2000;
                            getCurrentWatchface(delay);
                            break;
                    }
                }
            };
        }
        HostManagerInterface.getInstance().setWatchFaceChangedHandler(mWatchfaceChangedHandler);
    }

    /**
     * Reacts only to code 9900 and only while connected, refreshing the mode indicators.
     */
    private void addSettingHandler() {
        if (mSettingHandler == null) {
            mSettingHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 9900 && isConnected) {
                        Log.d(TAG, "mSettingHandler: handleMessage: settingValueChanged");
                        refreshModesIfRequired();
                    }
                }
            };
        }
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    /**
     * Skips the update when disconnected or when the text is null or empty; callers check that the
     * view is open before reaching here.
     */
    private void setBatteryText(String text) {
        Log.d(TAG, "setBatteryText: " + text + ", conn: " + isConnected);
        if (isConnected && !TextUtils.isEmpty(text)) {
            Log.d(TAG, "setBatteryText: conn");
            mView.setBatteryData(text);
        }
    }
}
