/*
 * Runs a Bluetooth LE scan for one device, matched by address or by name, with scan settings
 * chosen from a fast or slow mode, the duty-mode flag and whether the screen is on. setFilters
 * builds the filters and settings, and startLEScan then starts the scan. When custom settings were
 * accepted and the call is marked first, a message is queued on the handler's looper for
 * SCAN_DELAY_TIME later. That message stops the scan, rebuilds the settings as slow and restarts
 * without re-queuing, so fast scanning lasts at most one delay period per first start. stopLEScan
 * cancels any pending message.
 */
package com.samsung.android.hostmanager.connectionmanager.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.ScanSettingsBuilderFactory;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

import java.util.ArrayList;
import java.util.List;

public class AutoConnectScanManager {
    private static final String TAG = "AutoConnectScanManager";
    private Context mContext = null;
    private ScanCallback mScanCallback = null;

    private ScanTimerHandler mScanTimerHandler = null;

    private final int SCAN_MODE_CUSTOM = 100;
    private final int FAST_SCAN_INTERVAL = 60;
    private final int FAST_SCAN_WINDOW = 30;
    private final int SLOW_SCAN_INTERVAL = 1280;
    private final int SLOW_SCAN_WINDOW = 80;

    private final int SLOW_SCAN_SOS_LCD_ON_INTERVAL = 4000;
    private final int SLOW_SCAN_SOS_LCD_ON_WINDOW = 800;

    /**
     * Message code for the handler, not a delay; SCAN_DELAY_TIME is in milliseconds for
     * sendEmptyMessageDelayed, so 1000 * 60 queues the switch one minute after the first start.
     */
    private final int CHANGE_TO_SLOW_SCAN = 1000;
    private final int SCAN_DELAY_TIME = 1000 * 60;

    /**
     * Milliseconds the handler thread sleeps between rebuilding settings and restarting the scan.
     */
    private final int SCAN_SETTING_CHANGE_DELAY = 50;

    //-75dBm -> -70dBm -> -65dBm
    private final int[] RSSI_FILTERS = {-75, -70, -65};

    private List<ScanFilter> mScanFilters = null;
    private ScanSettings mScanSettings = null;
    private BluetoothLeScanner mLeScanner = null;
    private boolean mIsRunning = false;
    /**
     * True only when the last setScanSettings call ran its factory calls without an exception;
     * startLEScan queues the slow-down only while this is true.
     */
    private boolean mIsSupportCustomSettings = false;
    private boolean mIsUseSDKDuty = false;
    private boolean mIsFastScanning = true;
    /**
     * mRSSIStep indexes RSSI_FILTERS for the next fast build, and mRSSISlowStep keeps the index
     * the last fast build used so slow builds reuse that threshold.
     */
    private int mRSSIStep = 0;        //default value is fixed -75dBm
    private int mRSSISlowStep = 0;

    public AutoConnectScanManager(Context context, ScanCallback callback, Looper looper) {
        mContext = context;
        mScanCallback = callback;

        mScanFilters = new ArrayList<ScanFilter>();
        mScanTimerHandler = new ScanTimerHandler(looper);
    }

    /**
     * Resets only the fast index; mRSSISlowStep keeps its value until the next fast build copies
     * it.
     */
    public void clearRSSIStep() {
        mRSSIStep = 0;
    }

    private boolean isUseSdkDuty() {
        return mIsUseSDKDuty;
    }

    public void setIsUseSdkDuty(boolean enable) {
        mIsUseSDKDuty = enable;
    }

    public boolean isFastScanning() {
        return mIsFastScanning;
    }

    /**
     * Replaces any earlier filters with two: one matching the address and one matching the name.
     * startLEScan returns early until this or setScanSettings has built mScanSettings.
     */
    public void setFilters (String target_address, String mDeviceName, boolean scanMode) {
        DLog.d(TAG, "setFilters");
        if (mScanFilters == null) {
            DLog.w(TAG, "setFilters : mScanFilters is NULL");
            return;
        }
        mScanFilters.clear();
        ScanFilter.Builder scanFilterB1 = new ScanFilter.Builder();
        scanFilterB1.setDeviceAddress(target_address);
        ScanFilter.Builder scanFilterB2 = new ScanFilter.Builder();
        scanFilterB2.setDeviceName(mDeviceName);

        mScanFilters.add(scanFilterB1.build());
        mScanFilters.add(scanFilterB2.build());

        setScanSettings(scanMode);
    }

    /**
     * In duty mode, a slow build on API levels above R with the screen on uses the wider custom
     * interval/window pair, and every other duty case uses a standard scan mode with the custom
     * match mode. Outside duty mode, the fast or slow custom interval/window pair is applied. Any
     * exception falls back to LOW_POWER and clears mIsSupportCustomSettings, which stops the
     * slow-down timer from being queued.
     */
    public void setScanSettings(boolean fastScan) {
        ScanSettings.Builder scanSettingsB = new ScanSettings.Builder();

        mIsFastScanning = fastScan;
        boolean lcd_on = isScreenOn();
        DLog.d(TAG, "setScanSettings : fast[" + isFastScanning() + "], duty[" + isUseSdkDuty() + "], lcd[" + lcd_on + "]");

        try {

            if (isUseSdkDuty()) {
                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
                        && (!fastScan)
                        && (lcd_on)) {
                    ScanSettingsBuilderFactory.get()
                            .setCustomScanParams(scanSettingsB,
                                    SLOW_SCAN_SOS_LCD_ON_INTERVAL,
                                    SLOW_SCAN_SOS_LCD_ON_WINDOW);
                } else {
                    scanSettingsB.setScanMode(fastScan ?
                                    ScanSettings.SCAN_MODE_LOW_LATENCY :
                                    ScanSettings.SCAN_MODE_LOW_POWER)
                            .setMatchMode(ScanSettingsBuilderFactory.get()
                                    .getMatchModeCustom());
                }
            } else {
                if (fastScan){
                    ScanSettingsBuilderFactory.get()
                            .setCustomScanParams(scanSettingsB,
                                    FAST_SCAN_INTERVAL,
                                    FAST_SCAN_WINDOW);
                } else {
                    ScanSettingsBuilderFactory.get()
                            .setCustomScanParams(scanSettingsB,
                                    SLOW_SCAN_INTERVAL,
                                    SLOW_SCAN_WINDOW);
                }
            }
            mIsSupportCustomSettings = true;
        } catch (Exception e) {
            DLog.w(TAG,"SCAN_MODE_CUSTOM is not supported : set again SCAN_MODE_LOW_POWER");
            scanSettingsB.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
            mIsSupportCustomSettings = false;
        }
        // The RSSI threshold applies only in duty mode, including after the fallback. Trace with
        // steps at 0: fast uses -75 and moves to 1, the next fast uses -70 and moves to 2, and the
        // next uses -65 and stays at 2. A slow build after that also uses -65.
        if (isUseSdkDuty()) {
            scanSettingsB = setDeviceRSSI(scanSettingsB, RSSI_FILTERS[fastScan ? mRSSIStep : mRSSISlowStep]);

            if (fastScan) {
                mRSSISlowStep = mRSSIStep;
                if (mRSSIStep < (RSSI_FILTERS.length - 1)) {
                    mRSSIStep = mRSSIStep + 1;
                }
            }
        }
        mScanSettings = scanSettingsB.build();
    }

    /**
     * Returns the builder given by the factory, or the one passed in when the factory returns null
     * or throws, so callers always get a usable builder.
     */
    public ScanSettings.Builder setDeviceRSSI(ScanSettings.Builder builder, int rssiVal) {
        DLog.d(TAG, "setDeviceRSSI : " + rssiVal);
        ScanSettings.Builder returnB = null;
        try {
            returnB  = ScanSettingsBuilderFactory.get().setScanFilterRssiThreshold(builder, rssiVal);
        } catch (Exception e) {
            DLog.w(TAG,"setDeviceRSSI FAIL :  RSSI - " + returnB);
        }
        if (returnB == null) {
            return builder;
        } else {
            return returnB;
        }
    }

    /**
     * Reports the interactive state from PowerManager, and false when the service is missing or
     * the call throws.
     */
    private boolean isScreenOn() {
        try {
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                return powerManager.isInteractive();
            }
        } catch (Exception e) {
            DLog.w(TAG, "isScreenOn() : " + e.toString());
        }
        return false;
    }

    /**
     * Fetches the scanner again on each call and returns without scanning if filters, settings,
     * callback or scanner is null. is_first controls only whether the slow-down timer is queued.
     */
    public synchronized void startLEScan(boolean is_first) {
        DLog.d(TAG, "startLEScan");
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        mLeScanner = mAdapter.getBluetoothLeScanner();

        if (mScanFilters == null) {
            DLog.w(TAG, "startLEScan : mScanFilters is NULL");
            return;
        }
        if (mScanSettings == null) {
            DLog.w(TAG, "startLEScan : mScanSettings is NULL");
            return;
        }
        if (mScanCallback == null) {
            DLog.w(TAG, "startLEScan : mScanCallback is NULL");
            return;
        }
        if (mLeScanner == null) {
            DLog.w(TAG, "startLEScan : mLeScanner is NULL");
            return;
        }

        // The running flag is set before startScan. If startScan throws, the flag is cleared
        // again and no timer is armed.
        setLEScanRunning(true);
        try {
            mLeScanner.startScan(mScanFilters, mScanSettings, mScanCallback);
        } catch (Exception e) {
            DLog.w(TAG, "startLEScan() : " + e);
            setLEScanRunning(false);
            return;
        }

        // The handler restarts with false, so the switch to slow scanning does not queue itself
        // again.
        if (mIsSupportCustomSettings && is_first) {
            startChangeScanIntervalTimer();
        }
    }

    private void startChangeScanIntervalTimer() {
        DLog.d(TAG, "startChangeScanIntervalTimer");
        // Removes any pending switch first, so at most one is queued and the delay counts from
        // this start.
        stopChangeScanIntervalTimer();
        if (mScanTimerHandler != null) {
            mScanTimerHandler.sendEmptyMessageDelayed(CHANGE_TO_SLOW_SCAN, SCAN_DELAY_TIME);
        }
    }

    private void stopChangeScanIntervalTimer() {
        if (mScanTimerHandler != null) {
            mScanTimerHandler.removeMessages(CHANGE_TO_SLOW_SCAN);
        }
    }

    /**
     * Cancels the pending switch even if no scanner was ever obtained. The running flag is cleared
     * only when a scanner exists, and before stopScan, so it reads false even if stopScan throws.
     */
    public synchronized void stopLEScan() {
        DLog.d(TAG, "stopLEScan");
        stopChangeScanIntervalTimer();
        try {
            if (mLeScanner != null) {
                setLEScanRunning(false);
                mLeScanner.stopScan(mScanCallback);
                DLog.d(TAG, "stopLEScan was called");
            }
        } catch (Exception e) {
            DLog.w(TAG, "stopLEScan() : " + e);
        }
    }


    public boolean isLEScanRunning() {
        return mIsRunning;
    }

    private void setLEScanRunning(boolean running) {
        mIsRunning = running;
    }


    /**
     * Runs on the looper given to the constructor; the restart sequence, including the sleep,
     * blocks that looper's thread.
     */
    private class ScanTimerHandler extends Handler {

        ScanTimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_TO_SLOW_SCAN) {
                DLog.d(TAG, "CHANGE_TO_SLOW_SCAN : stop & start again with changed settings");
                    stopLEScan();
                    // Builds slow settings with the filters unchanged; in duty mode this picks the
                    // threshold saved in mRSSISlowStep.
                    setScanSettings(false);
                    try {
                        Thread.sleep(SCAN_SETTING_CHANGE_DELAY);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    startLEScan(false);
            }
            super.handleMessage(msg);
        }
    }
}
