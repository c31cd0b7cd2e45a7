/*
 * Base screen for a host-manager plugin: it keeps a shared app and device registry in step with
 * this package and the phone's Bluetooth pairing state, and it launches plugin screens for a
 * chosen device. onCreate sets up the window and layout, and registers a broadcast receiver that
 * needs a permission. updateDeviceDB reads mDeviceId, so it should run after setDeviceId; it
 * registers this app, drops rows for uninstalled plugins and unpaired devices, and then starts a
 * content observer that clears the cached device data on each registry change. Action-bar names
 * come from live Bluetooth names when Bluetooth is on, and from cached registry rows when it is
 * off. When the receiver finished the activity and another package is on top, onDestroy kills the
 * process.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.util.SALoggingHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider;
import com.samsung.android.uhm.framework.appregistry.RegistryAppsDBManager;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.AppRegistryData;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    private static final int KILL_PLUGIN_DELAY = 1500;

    private static String TAG = "BaseActivity";
    protected String mDeviceId = "";
    /**
     * Baseline count that the registry observer compares against the freshly counted paired
     * devices.
     */
    private int mNumOfPackage = -1;
    protected TabLayout mTabLayout;
    protected LinearLayout mContent;
    protected DrawerLayout mDrawerLayout;
    protected int mActionBarButtonSelectorId = 0;
    protected boolean isFinishedByUser = false;
    /**
     * Per-activity cache of registry query results; removeAllCachedData empties it so that later
     * reads go back to the provider.
     */
    private DataCacheManager mDataCacheManager = new DataCacheManager();
    /**
     * Volatile so that a value written on one thread is seen by onBackPressed on the main thread;
     * onResume sets it back to true.
     */
    private volatile boolean mIsBackPressEnabled = true;

    protected abstract void disconnect(Handler handler);

    protected abstract Drawable getSelectedAppIcon();

    protected abstract Drawable getNormalAppIcon();

    public abstract int getDeviceStatus();

    private static final int APPLY_TITLE_PADDING_DELAY = 100;
    /**
     * Set true by onSaveInstanceState and onPause, and false by onRestoreInstanceState, so it is
     * true while the activity is paused or its state has been saved.
     */
    protected boolean isSaveInstanceState = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() starts");
        // Passing null means the base class restores nothing from a saved state, even when
        // savedInstanceState holds one.
        super.onCreate(null);
        brandGlowEffect();
        setFullScreenActivity();
        setContentView(R.layout.blank_screen);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The content container is looked up inside the drawer layout, so blank_screen must
        // contain drawer_layout or this line throws.
        mContent = mDrawerLayout.findViewById(com.samsung.android.uhm.framework.R.id.content);
        LayoutInflater.from(this).inflate(R.layout.toolbar_layout, null);
        mTabLayout = findViewById(R.id.tabLayout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.uhm.action.STEALTH_FINISH");
        // Only senders that hold the named permission can deliver STEALTH_FINISH; onDestroy
        // unregisters this receiver.
        registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        SALogUtil.registerStatusPreference(this);
        SALoggingHelper.getInstance(getApplicationContext());
        Log.d(TAG, "onCreate ends");
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed()" );
        if(mIsBackPressEnabled) {
            try {
                // The framework can throw IllegalStateException here once state has been saved, so
                // the exception is logged and the back press is dropped.
                super.onBackPressed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG,"mIsBackPressEnabled :: false");
        }
    }

    /**
     * The order of the steps matters: the registry writes happen first, the observer is registered
     * only after them, and the caches are cleared last so that the next read reflects the updated
     * database.
     */
    protected void updateDeviceDB() {
        //1. add the plugin into uhmDB
        addAppRegistryData(mDeviceId);
        checkPlugins();

        //2. check last launch device and update DB
        RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
        dbManager.updateDeviceLastLaunchRegistryData(mDeviceId, this);

        //3. check unpaired device data in uhmDB
        checkDeviceList();

        //4. register db Observer
        Log.d(TAG,"after uhmDB update, register db Observer....");
        // The second argument is true, so changes to URIs below DEVICE_CONTENT_URI also trigger
        // dbObserver.
        getContentResolver().registerContentObserver(BaseContentProvider.DEVICE_CONTENT_URI, true, dbObserver);

        //5. clean all the cached data
        removeAllCachedData();

    }

    private void setFullScreenActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets the layout draw behind the status bar while keeping insets stable; devices
            // below Lollipop keep the default window.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Returns true only when deviceId is non-empty and the manager returns a non-null result for
     * the insert; an empty ID skips the database entirely.
     */
    private boolean addAppRegistryData(String deviceId) {
        Log.d(TAG, "addAppRegistryData starts for device [" + deviceId + "]");
        boolean res = false;
        if (!TextUtils.isEmpty(deviceId)) {
            String packageName = getPackageName();
            String appName = null;
            try {
                final PackageManager pm = getApplicationContext().getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                // If the label lookup fails, appName stays null and the row is still written with
                // a null name.
                appName = pm.getApplicationLabel(ai).toString();
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Application not found!!");
                e.printStackTrace();
            }
            AppRegistryData appRegistryData = new AppRegistryData(packageName, appName,
                    getVersionNameForPackage(this, packageName),
                    deviceId, getNormalAppIcon());

            RegistryAppsDBManager dbManager = new RegistryAppsDBManager();
            if (dbManager.addAppRegistryData(appRegistryData, this) != null) {
                res = true;
            }
        }
        Log.d(TAG, "addAppRegistryData ends, res = [" + res + "]");
        return res;
    }

    public void setDeviceId(String deviceId) {
        Log.d(TAG, "setDeviceId [" + deviceId + "]");
        mDeviceId = deviceId;
    }

    public ArrayList<DeviceRegistryData> getCachedAllDeviceData() {
        return mDataCacheManager.getCachedAllDeviceData(this);
    }

    /**
     * Counts every cached device whose Bluetooth state is not BT_UNPAIRED; a null list gives 0.
     * For example, three rows of which one is unpaired gives 2.
     */
    protected int getNumOfRegisteredDevices() {
        Log.d(TAG, "getNumOfRegisteredDevices starts");
        int count = 0;
        ArrayList<DeviceRegistryData> list = mDataCacheManager.getCachedAllDeviceData(this);
        if (list != null) {
            Log.d(TAG, "getNumOfRegisteredPackage, count of plugins " + list.size());
            for (DeviceRegistryData data : list) {
                Log.d(TAG, "getNumOfRegisteredDevices, plugin packageName[" + data.packagename
                        + "], deviceId [" + data.deviceBtID + "]");

                // Any state other than BT_UNPAIRED counts as paired here.
                boolean isUnPaired = SharedCommonUtils.isPaired(data.deviceBtID) == SharedCommonUtils.BT_UNPAIRED;
                if (!isUnPaired) {
                    ++count;
                }
            }
        }
        Log.d(TAG, "getNumOfPackage return " + count);
        return count;
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy starts");
        // Matches the registration in onCreate; the observer registered in updateDeviceDB is
        // removed next.
        unregisterReceiver(mReceiver);
        Log.d(TAG, "unregisterContentObserver");
        getContentResolver().unregisterContentObserver(dbObserver);
        super.onDestroy();

        // This runs after super.onDestroy, so the process is killed only once the framework has
        // finished tearing down the activity.
        if (canDestroyPlugin()) {
            Log.d(TAG, "BaseActivity fully destroy!!");
            System.gc();
            System.runFinalization();
            // Kills the whole process. The gc and finalization calls just before it run first.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        Log.d(TAG, "onDestroy ends");
    }

    /**
     * True only when the STEALTH_FINISH receiver set the flag and the top task belongs to another
     * package. Closing the activity by another route leaves the process alive.
     */
    protected boolean canDestroyPlugin() {
        return getFinishByUser() && !getPackageName().equals(getTopProcess(this));
    }

    protected boolean getFinishByUser() {
        return isFinishedByUser;
    }

    /**
     * Returns the package of the top activity in the most recent task, or null when no task is
     * reported.
     */
    private String getTopProcess(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        String pkName = null;
        // Get recent top activity task
        List<ActivityManager.RunningTaskInfo> appList = am.getRunningTasks(1);
        if (null != appList && appList.size() > 0) {
            ComponentName topActivityName = (appList.get(0)).topActivity;
            pkName = (topActivityName).getPackageName();
            Log.d(TAG, "CURRENT Activity [" + topActivityName.getClassName() + "]");
            Log.d(TAG, "CURRENT Process [" + pkName + "]");
        }
        Log.d(TAG, "Top Process [" + pkName + "]");
        return pkName;
    }

    /**
     * The Handler is built on the thread that creates the activity, so onChange callbacks are
     * posted there.
     */
    private final ContentObserver dbObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG, "dbObserver.onChange(), selfChange : " + selfChange);
            // The caches are emptied first so that the count below re-queries the provider instead
            // of reading stale rows.
            removeAllCachedData();

            // The count is only compared with mNumOfPackage and logged; nothing else is done with
            // it here.
            int count = getNumOfRegisteredDevices();
            if (mNumOfPackage != count) {
                Log.d(TAG, "dbObserver.onChange() device added or removed, update spinner list"
                        + selfChange);
            }
            super.onChange(selfChange);
        }
    };


    /**
     * Empties all three caches: by package name, by device ID, and the full device list.
     */
    private void removeAllCachedData() {
        Log.d(TAG, "removeAllCachedData starts");
        mDataCacheManager.resetCachedDeviceDataByPackageName();
        mDataCacheManager.resetCachedDeviceDataByDeviceId();
        mDataCacheManager.resetCachedAllDeviceData(this);
        Log.d(TAG, "removeAllCachedData ends");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up/home item is consumed and does nothing, so the base class never sees it.
        if (id == android.R.id.home) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends an explicit intent with no action to the package from getTuhmPackageName. It carries
     * the new device ID, the current mDeviceId as prev_deviceid, switching always true, and
     * is_auto_switch as the string "false".
     */
    public void handlePluginLaunch(final Context ctx, String packageName,
                                   String deviceId, boolean switching, String targetPage, int launchMode) {
        Log.d(TAG, "handlePluginLaunch() deviceId:" + deviceId);

        final Intent intent = new Intent();
        intent.setPackage(HostManagerApplication.getTuhmPackageName());
        intent.putExtra("isFromPlugin", true);
        intent.putExtra("deviceid", deviceId);
        intent.putExtra("bt_addr", deviceId);
        intent.putExtra("prev_deviceid", mDeviceId);
        intent.putExtra("switching", true);
        intent.putExtra("is_auto_switch", "false");
        // DEVICE_MODEL is added only when the cache holds a row for the device, and then it is the
        // first row's deviceName.
        List<DeviceRegistryData> data = mDataCacheManager.getCachedDeviceRegistryDataByDeviceId(ctx, deviceId);
        if (data != null && data.size() > 0) {
            Log.d(TAG, "handlePluginLaunch() deviceName:" + data.get(0).deviceName);
            intent.putExtra("DEVICE_MODEL", data.get(0).deviceName);
        }
        intent.putExtra("launch_mode", launchMode);
        // setFlags replaces any existing flags, so it must come before addFlags, or NEW_TASK would
        // be lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // NEW_TASK is needed because ctx may not be an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "handlePluginLaunch() ", e);
        }
    }


    /**
     * Registers the device in uhmDB if it is missing, then starts the plugin activity.
     *
     * @return true if the activity was started, false otherwise
     */
    public static boolean startPluginActivity(final Context context, String packageName,
                                              String deviceId, boolean bSwitching, final String targetPage, int launchMode) {

        Log.d(TAG, "startPluginActivity()::packageName = " + packageName
                + ", deviceId = " + deviceId
                + ", bSwitching  = " + bSwitching
                + ", targetPage = " + targetPage
                + ", launchMode = " + launchMode);

        //Check if given deviceId is already in uhmDB, otherwise register with deviceId.
        RegistryDbManagerWithProvider registryDb = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> dbData = registryDb.queryDevicebyDeviceIdRegistryData(deviceId, context);
        // An empty result adds a row built from the current pairing data: connected is 2 when the
        // host reports the device as connected and 1 otherwise, and autoSwitch is 1 only when the
        // wearable supports auto-connection.
        if (dbData.size() == 0) {
            SharedPreferences preferences = context.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
            // The model comes from the bnr_deviceinfo preferences and is an empty string when it
            // has never been stored.
            String model = preferences.getString("MODEL", "");
            int connected = HostManagerInterface.getInstance().isConnected(deviceId) ? 2 : 1;
            int autoSwitch = StatusUtils.isSupportFeatureWearable(deviceId,
                    "support.connection.autoconnection") ? 1 : 0;
            DeviceRegistryData data = new DeviceRegistryData(
                    context.getPackageName(),
                    SharedCommonUtils.getAliasName(deviceId),
                    SharedCommonUtils.getOriginalBTName(deviceId),
                    deviceId,
                    1,
                    connected,
                    model,
                    autoSwitch);
            Log.d(TAG, "startPluginActivity() add new DeviceRegistryData deviceId : "
                    + deviceId + " connected : " + connected + " autoSwitch : " + autoSwitch);
            registryDb.addDeviceRegistryData(data, context);
        } else {
            Log.d(TAG, "device [" + deviceId + "] already in DB");
        }

        Intent intent;
        // "SimpleFragmentActivity" in any letter case selects the SIMPLE_FRAGMENT action and
        // always starts a fresh task. Any other value selects STEALTH_MODE, which starts a fresh
        // task only when targetPage is non-null.
        if ("SimpleFragmentActivity".equalsIgnoreCase(targetPage)) {
            intent = new Intent("com.samsung.uhm.action.SIMPLE_FRAGMENT");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("targetActivity", targetPage);
        } else {
            intent = new Intent("com.samsung.uhm.action.STEALTH_MODE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            if (targetPage != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("targetPage", targetPage);
            }
        }
        // Restricting the intent to packageName makes it resolve only inside that plugin.
        intent.setPackage(packageName);
        // For example, launchMode 1001 with a null targetPage keeps only NO_ANIMATION, while
        // launchMode 1002 with the same input also gets NEW_TASK and CLEAR_TASK.
        if (launchMode != 1001 && launchMode != 1004) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        intent.putExtra("deviceid", deviceId);
        intent.putExtra("bt_addr", deviceId);
        intent.putExtra("switching", bSwitching);
        intent.putExtra("launch_mode", launchMode);

        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        Log.d(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(outState);
        isSaveInstanceState = false;
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume() starts");
        super.onResume();
        // A fresh resume always lets back presses through again.
        mIsBackPressEnabled = true;
    }

    /**
     * With Bluetooth on, this returns the original Bluetooth name; with it off, it returns the
     * cached row's fixed name. It returns null when there is no cached row.
     */
    public String getDeviceNameForActionbarLogo() {
        String fixedName = null;
        if (HostManagerUtils.isBluetoothEnable()) {
            fixedName = SharedCommonUtils.getOriginalBTName(mDeviceId);
        } else {
            List<DeviceRegistryData> list = mDataCacheManager.getCachedDeviceRegistryDataByDeviceId(this, mDeviceId);
            // This assumes the cache returns a non-null list for the device ID.
            if (!list.isEmpty()) {
                fixedName = list.get(0).deviceFixedName;
            }
        }
        return fixedName;
    }

    public String getDeviceNameForActionbarTitle() {
        String aliasName = null;
        String fixedName = null;
        if (HostManagerUtils.isBluetoothEnable()) {
            aliasName = SharedCommonUtils.getAliasName(mDeviceId);
            fixedName = SharedCommonUtils.getOriginalBTName(mDeviceId);
        } else {
            List<DeviceRegistryData> list = mDataCacheManager.getCachedDeviceRegistryDataByDeviceId(this, mDeviceId);
            if (!list.isEmpty()) {
                aliasName = list.get(0).deviceName;
                fixedName = list.get(0).deviceFixedName;
            }
        }

        HostManagerInterface.getInstance().HMlogging(TAG, "getDeviceNameForActionbarTitle(), " +
                "fixedName : " + fixedName + " AliasName : "
                + SharedCommonUtils.getMaskingText(aliasName, 1));
        // An alias that exactly matches a non-empty fixed name is replaced by getSimpleBTName; any
        // other alias, including null, is returned as is.
        if (!TextUtils.isEmpty(fixedName) && TextUtils.equals(fixedName, aliasName)) {
            aliasName = SharedCommonUtils.getSimpleBTName(aliasName);
        }

        return aliasName;
    }

    /**
     * Starts at true, so it stays true when either name is empty. For example, " Watch 1A2B " and
     * "WATCH 1A2B" both become "watch 1a2b" and give true.
     */
    public boolean isFixedName() {
        String aliasName = "";
        String fixedName = "";
        boolean res = true;
        if (HostManagerUtils.isBluetoothEnable()) {
            aliasName = SharedCommonUtils.getAliasName(mDeviceId);
            fixedName = SharedCommonUtils.getOriginalBTName(mDeviceId);
        } else {
            List<DeviceRegistryData> list = mDataCacheManager.getCachedDeviceRegistryDataByDeviceId(this, mDeviceId);
            if (!list.isEmpty()) {
                aliasName = list.get(0).deviceName;
                fixedName = list.get(0).deviceFixedName;
            }
        }

        if (!TextUtils.isEmpty(aliasName) && !TextUtils.isEmpty(fixedName)) {
            aliasName = aliasName.toLowerCase().trim();
            // Strips Unicode control, format and unassigned characters, such as invisible
            // direction marks, from the alias only; the fixed name is only lowercased and trimmed.
            aliasName = aliasName.replaceAll("\\p{C}", "");
            fixedName = fixedName.toLowerCase().trim();
            res = TextUtils.equals(aliasName, fixedName);
        } else {
            Log.d(TAG, "isFixedName() unexpected situation, AliasName & fixedName should not be null");
        }
        Log.d(TAG, "isFixedName() result : " + res);
        return res;
    }

    private void checkPlugins() {
        Log.d(TAG, "checkPlugins starts");
        RegistryAppsDBManager dbManager = new RegistryAppsDBManager();
        // The cast requires queryAllAppRegistryData to return an ArrayList, or it throws
        // ClassCastException.
        ArrayList<AppRegistryData> pluginsList = (ArrayList<AppRegistryData>) dbManager.queryAllAppRegistryData(this);
        boolean res = false;
        if (pluginsList != null) {
            Log.d(TAG, "checkPlugins, count of plugins " + pluginsList.size());
            for (AppRegistryData data : pluginsList) {
                Log.d(TAG, "checkPlugins, plugin packageName[" + data.packagename
                        + "], appName [" + data.appName
                        + "], deviceId [" + data.deviceId + "]");
            }

            if (pluginsList.size() > 0) {
                for (AppRegistryData data : pluginsList) {
                    // Removes the registry row of every plugin whose package is no longer
                    // installed; res only records whether any row was removed, for the log.
                    if (!SharedCommonUtils.isExistPackage(this, data.packagename)) {
                        dbManager.deleteAppRegistryData(data.packagename, this);
                        res = true;
                    }
                }
            }
        }
        Log.d(TAG, "checkPlugins, res = " + res);
        Log.d(TAG, "checkPlugins ends");
    }

    private void checkDeviceList() {
        Log.d(TAG, "checkDeviceList() starts");
        RegistryDbManagerWithProvider registryDb = new RegistryDbManagerWithProvider();
        ArrayList<DeviceRegistryData> allDeviceList = (ArrayList<DeviceRegistryData>)
                registryDb.queryAllDeviceRegistryData(this);
        // Unlike the plugin list, this list is iterated without a null check, so the query must
        // return a list.
        for (DeviceRegistryData data : allDeviceList) {
            if (data != null) {
                // 1. check if there is unpaired device in uhmDB and remove it
                boolean isUnPaired = SharedCommonUtils.isPaired(data.deviceBtID) == SharedCommonUtils.BT_UNPAIRED;
                if (isUnPaired) {
                    // Unpaired devices whose registry name contains "Gear Circle" or "Gear IconX"
                    // are kept; any other unpaired device is deleted.
                    if (data.deviceName != null &&
                            (data.deviceName.contains("Gear Circle") ||
                                    data.deviceName.contains("Gear IconX"))) {
                        Log.d(TAG, "checkDeviceList() there is unpaired device in uhmDB, but not to remove it");
                    } else {
                        Log.d(TAG, "checkDeviceList() there is unpaired device in uhmDB, starts to remove it");
                        registryDb.deleteDeviceRegistryDataDeviceID(data.deviceBtID, this);
                    }
                }

                // 2. compare aliasName with device name in uhmDB
                final String aliasNameForDeviceID = SharedCommonUtils.getAliasName(data.deviceBtID);
                if (!TextUtils.isEmpty(aliasNameForDeviceID)) {
                    // The stored name is overwritten only when a non-empty alias exists and
                    // differs from it; an empty alias leaves the row unchanged.
                    if (!TextUtils.equals(aliasNameForDeviceID, data.deviceName)) {
                        Log.d(TAG, "checkDeviceList() aliasName is different with uhmDB, starts to update it");
                        registryDb.updateDeviceNameRegistryData(data.deviceBtID, aliasNameForDeviceID, this);
                    }
                }
            }
        }
    }

    private static String getVersionNameForPackage(Context ctx, String packagename) {
        PackageManager pm = ctx.getPackageManager();

        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pinfo != null) {
            return pinfo.versionName;
        } else {
            return "NA";
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        isSaveInstanceState = true;
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        isSaveInstanceState = true;
    }

    /**
     * STEALTH_FINISH closes this activity only when the broadcast names another device (or none
     * while mDeviceId is set). A broadcast for this activity's own device is ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceId = intent.getStringExtra("device_id");
            Log.d(TAG, "BaseActivity STEALTH_FINISH received. deviceId : " + deviceId + " MyDeviceId : " + mDeviceId);
            if (!TextUtils.equals(deviceId, mDeviceId)) {
                // The flag is set before finish so that canDestroyPlugin sees it in onDestroy.
                isFinishedByUser = true;
                finish();
            }
        }
    };

    void brandGlowEffect() {
        // Only Kitkat and older have the overscroll glow and edge drawables tinted this way.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                /*set Default overscroll effect Image */
                int over_scroll_appearance_1 = this.getResources().getIdentifier(
                        "overscroll_glow", "drawable",
                        "android");
                // A missing resource name gives identifier 0, and getDrawable(0) then throws
                // Resources.NotFoundException, which the RuntimeException catch absorbs.
                getResources().getDrawable(over_scroll_appearance_1).setColorFilter(
                        getResources().getColor(R.color.boundry_effect_color), PorterDuff.Mode.SRC_IN);

                int over_scroll_appearance_2 = this.getResources().getIdentifier(
                        "overscroll_edge", "drawable",
                        "android");
                getResources().getDrawable(over_scroll_appearance_2).setColorFilter(
                        getResources().getColor(R.color.boundry_effect_color), PorterDuff.Mode.SRC_IN);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }
}
