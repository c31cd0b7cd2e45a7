/*
 * Base activity for the main-info screens that can close itself and its process for a device
 * plugin. On creation it registers a receiver for a finish broadcast and sets up logging helpers;
 * the receiver marks the activity as finished by the user and closes it. On destruction it
 * unregisters its receiver and content observer, and kills its own process when the user finished
 * it and another package is on top. It also counts paired registered devices and picks the device
 * name for the action bar, reading both through a DataCacheManager that the observer clears on
 * database changes.
 */
package com.samsung.android.gearoplugin.maininfo;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.BaseActivity;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.util.SALoggingHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.DataCacheManager;

import java.util.List;

public class MainInfoBaseActivity extends BaseActivity {
    private static String TAG = "MainInfoBaseActivity";
    /**
     * Device-registry cache read by getNumOfRegisteredDevices and getDeviceNameForActionbarTitle
     * and reset by removeAllCachedData.
     */
    private DataCacheManager mDataCacheManager = new DataCacheManager();
    /**
     * Device this activity belongs to; it starts empty and is compared with the device_id of the
     * finish broadcast.
     */
    protected String mDeviceId = "";
    /**
     * Set when the finish broadcast closes the activity; canDestroyPlugin requires it before the
     * process is killed.
     */
    protected boolean isFinishedByUser = false;
    protected boolean isSaveInstanceState = false;
    /**
     * Starts at -1 so that any real count of zero or more differs from it in dbObserver.
     */
    private int mNumOfPackage = -1;
    /**
     * Handles the STEALTH_FINISH broadcast that onCreate registers.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String deviceID = intent.getStringExtra("device_id");
            Log.d(MainInfoBaseActivity.TAG, "BaseActivity STEALTH_FINISH received. deviceId : " + deviceID + " MyDeviceId : " + MainInfoBaseActivity.this.mDeviceId);
            // Finishes only when the broadcast's device_id differs from mDeviceId;
            // TextUtils.equals treats two nulls as equal, so a null id matches only a null
            // mDeviceId.
            if (!TextUtils.equals(deviceID, MainInfoBaseActivity.this.mDeviceId)) {
                // The flag is set before finish() so that onDestroy sees it through
                // canDestroyPlugin.
                MainInfoBaseActivity.this.isFinishedByUser = true;
                MainInfoBaseActivity.this.finish();
            }
        }
    };
    /**
     * The Handler is bound to the looper of the thread that constructs the activity, so onChange
     * runs on that thread.
     */
    private final ContentObserver dbObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {
            Log.d(MainInfoBaseActivity.TAG, "dbObserver.onChange(), selfChange : " + selfChange);
            // The caches are dropped first so the count below is not served from stale cached
            // rows.
            MainInfoBaseActivity.this.removeAllCachedData();
            int packageSize = MainInfoBaseActivity.this.getNumOfRegisteredDevices();
            // A changed count is only logged here; this method makes no other update.
            if (MainInfoBaseActivity.this.mNumOfPackage != packageSize) {
                Log.d(MainInfoBaseActivity.TAG, "dbObserver.onChange() device added or removed, update spinner list" + selfChange);
            }
            super.onChange(selfChange);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() starts");
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.uhm.action.STEALTH_FINISH");
        // Only senders holding this permission can deliver the broadcast, and the null handler
        // makes onReceive run on the main thread.
        registerReceiver(this.mReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", (Handler) null);
        SALogUtil.registerStatusPreference(this);
        SALoggingHelper.getInstance(getApplicationContext());
        Log.d(TAG, "onCreate ends");
    }

    protected void onDestroy() {
        Log.d(TAG, "onDestroy starts");
        unregisterReceiver(this.mReceiver);
        Log.d(TAG, "unregisterContentObserver");
        getContentResolver().unregisterContentObserver(this.dbObserver);
        super.onDestroy();
        // The process is killed only after super.onDestroy has run, so the framework teardown
        // completes first.
        if (canDestroyPlugin()) {
            Log.d(TAG, "BaseActivity fully destroy!!");
            System.gc();
            System.runFinalization();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        Log.d(TAG, "onDestroy ends");
    }

    /**
     * True only when the user finished the activity and the top task belongs to another package.
     * When getTopProcess returns null it cannot equal the package name, so the result then depends
     * on the flag alone.
     */
    protected boolean canDestroyPlugin() {
        return getFinishByUser() && !getPackageName().equals(getTopProcess(this));
    }

    protected boolean getFinishByUser() {
        return this.isFinishedByUser;
    }

    /**
     * Counts registry entries whose Bluetooth pair state is anything other than BT_UNPAIRED, and a
     * null list gives 0. Example: three entries, one of them unpaired, give 2.
     */
    protected int getNumOfRegisteredDevices() {
        Log.d(TAG, "getNumOfRegisteredDevices starts");
        int count = 0;
        List<DeviceRegistryData> ArrPackageIds = this.mDataCacheManager.getCachedAllDeviceData(this);
        if (ArrPackageIds != null) {
            Log.d(TAG, "getNumOfRegisteredPackage, count of plugins " + ArrPackageIds.size());
            for (DeviceRegistryData deviceData : ArrPackageIds) {
                Log.d(TAG, "getNumOfRegisteredDevices, plugin packageName[" + deviceData.packagename + "], deviceId [" + deviceData.deviceBtID + "]");
                if (SharedCommonUtils.isPaired(deviceData.deviceBtID) != SharedCommonUtils.BT_UNPAIRED) {
                    count++;
                }
            }
        }
        Log.d(TAG, "getNumOfPackage return " + count);
        return count;
    }

    /**
     * Returns the alias when the fixed name is empty or differs from the alias, otherwise the
     * simplified form of the alias. While Bluetooth is on, both names come from the Bluetooth
     * layer; otherwise they come from the first cached registry row for mDeviceId. Example: a null
     * fixed name with alias "Watch" gives "Watch", and no registry row gives null.
     */
    protected String getDeviceNameForActionbarTitle() {
        String origBtName;
        String btDeviceName;
        Log.d(TAG, "getDeviceNameForActionbarTitle() : mDeviceId = " + this.mDeviceId);
        if (HostManagerUtils.isBluetoothEnable()) {
            btDeviceName = SharedCommonUtils.getAliasName(this.mDeviceId);
            origBtName = SharedCommonUtils.getOriginalBTName(this.mDeviceId);
        } else {
            List<DeviceRegistryData> registeredDevices = this.mDataCacheManager.getCachedDeviceRegistryDataByDeviceId(this, this.mDeviceId);
            if (!registeredDevices.isEmpty()) {
                btDeviceName = registeredDevices.get(0).deviceName;
                origBtName = registeredDevices.get(0).deviceFixedName;
            } else {
                btDeviceName = null;
                origBtName = null;
            }
        }
        // The alias passes through getMaskingText before logging, while the fixed name is logged
        // as it is.
        HostManagerInterface.getInstance().HMlogging(TAG, "getDeviceNameForActionbarTitle(), fixedName : " + origBtName + " AliasName : " + SharedCommonUtils.getMaskingText(btDeviceName, 1));
        return (TextUtils.isEmpty(origBtName) || !TextUtils.equals(origBtName, btDeviceName)) ? btDeviceName : SharedCommonUtils.getSimpleBTName(btDeviceName);
    }

    /**
     * Returns the package of the top activity in the most recent running task, or null when no
     * task is reported.
     */
    private String getTopProcess(Context context) {
        String pkg;
        ComponentName cn;
        // getRunningTasks(1) asks for at most one task, the most recent one.
        List<ActivityManager.RunningTaskInfo> procList = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        if (procList != null && procList.size() > 0) {
            ActivityManager.RunningTaskInfo ar = procList.get(0);
            cn = ar.topActivity;
            pkg = cn.getPackageName();
            Log.d(TAG, "CURRENT Activity [" + cn.getClassName() + "]");
            Log.d(TAG, "CURRENT Process [" + pkg + "]");
        } else {
            pkg = null;
        }
        Log.d(TAG, "Top Process [" + pkg + "]");
        return pkg;
    }

    /**
     * Clears all three caches: the one keyed by package name, the one keyed by device id, and the
     * full device list.
     */
    private void removeAllCachedData() {
        Log.d(TAG, "removeAllCachedData starts");
        this.mDataCacheManager.resetCachedDeviceDataByPackageName();
        this.mDataCacheManager.resetCachedDeviceDataByDeviceId();
        this.mDataCacheManager.resetCachedAllDeviceData(this);
        Log.d(TAG, "removeAllCachedData ends");
    }
}
