package com.samsung.android.hostmanager.service;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.cmcsetting.CmcSettingManager;
import com.samsung.android.cmcsetting.listeners.CmcMessageActivationInfoChangedListener;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.ServiceStartManager;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.iface.ScmWearableDevice;
import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.provider.WingTipSettings;
import com.samsung.android.hostmanager.pushService.PushServicePrefUtil;
import com.samsung.android.hostmanager.searchable.util.Util;
import com.samsung.android.hostmanager.sharedlib.permission.SystemAlertListener;
import com.samsung.android.hostmanager.sharedlib.permission.SystemAlertPermission;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class HostManager extends Service {
    private static final String TAG;
    private Context mContext;
    private IUHostManager mIUHostManager;
    private IWConnectionManager mWearableConnectionManager;
    private final ICHostManager mICHostManager = ICHostManager.getInstance();
    private final NSHostManager mNSHostManager = NSHostManager.getInstance();
    private final IAppGearMediator mAppGearMediator = IAppGearMediator.getInstance();
    private ServiceStartManager mServiceManager = null;
    private RegistryDbManagerWithProvider provider = null;
    private CmcSettingManager mCmcSettingManager;

    CmcMessageActivationInfoChangedListener mMessageListener = new CmcMessageActivationInfoChangedListener() {

        @Override
        public void onChangedCmcMessageActivation() {
            Log.d(TAG, "onChangedCmcMessageActivation() called...");
        }
    };

    /**
     * initialize service
     */
    private void initHostManager() {
        registerConnectedWearableContentObserver(this.getApplicationContext());

        if (provider == null) {
            provider = new RegistryDbManagerWithProvider();
        }

        // Checks the stored connected wearable about one second after startup, probably so the
        // connection state has time to settle first; a device that really is connected is left as
        // it is.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                setInitialConnectedValue(mContext);
            }
        }, 1000);

        // The SPP request flag and the search database are only touched once the user is unlocked,
        // because credential-encrypted storage cannot be reached before that.
        if (FileEncryptionUtils.isUserUnlocked(mContext)) {
            PushServicePrefUtil.setPrefGenericValue(mContext, PushServicePrefUtil.KEY_REQUEST_INSTALL_SPP, "false");
            Util.initializeSearchDB(this.getApplicationContext());
        }

        // The primary device IMSI is set here only on devices without file-based encryption.
        if (!FileEncryptionUtils.isFBEDevice(mContext)) {
            EsimUtil.setImsiPrimaryDevice(mContext);
        }

        BroadcastRegister.registerReceivers(this.getApplicationContext());

        checkAddressDataMigration();

        initContentFeedManager();
        initCMCSettingListener();
        HMLog.subscribeDumpListener(mDumpListener);
    }

    private void initCMCSettingListener() {
        // If Samsung device, register CMCSetting listener
        if (SharedCommonUtils.isSamsungDevice()) {
            // The CMC listeners are only registered on R and later, and only when init succeeds;
            // on failure mCmcSettingManager stays set but has no listeners, and onDestroy still
            // unregisters and deinitialises it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mCmcSettingManager = new CmcSettingManager();
                boolean isInit = mCmcSettingManager.init(mContext);
                HMLog.d(TAG, "initCMCSettingListener() isInit : " + isInit);
                if (isInit) {
                    mCmcSettingManager.registerListener(mActivationListener);
                    mCmcSettingManager.registerListener(mMessageListener);
                    mCmcSettingManager.registerListener(mWatchListener);
                }
            } else {
                HMLog.d(TAG, "initCMCSettingListener() CMC SDK listener will be supported from ROS");
            }
        }
    }

    private AppOpsManager mAppOps = null;
    private void watchSystemAlertWindowPermission() {
        // API level 29 and above only. It watches the system alert window permission for the
        // plugin package and may post a notification asking for it.
        if (Build.VERSION.SDK_INT > 28) {
            SystemAlertListener listener = new SystemAlertListener(this.getApplicationContext(), "com.samsung.android.gearrplugin");
            mAppOps = (AppOpsManager) this.getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
            mAppOps.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, null, listener);
            SystemAlertPermission.checkAndRequestPermissionViaNoti(mContext);
        }
    }


    /**
     * Moves every entry directly under the files directory into a subdirectory named after the
     * stored device address. It only runs when the hmStatus marker exists and an address is stored
     * in bnr_deviceinfo, so nothing moves on devices without either.
     */
    private void checkAddressDataMigration() {
        Context context =  FileEncryptionUtils.getEncryptionContext(mContext);
        String model_name_path =  context.getFilesDir().getAbsolutePath() + File.separator + "hmStatus";
        File model_name = new File(model_name_path);
        if(model_name.exists()) {
            Log.d(TAG, "checkAddressDataMigration()::model name path is exist.");
            String device_address = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).getString("DEVICE_ADDRESS", null);
            Log.i(TAG, "checkAddressDataMigration()::device_address = " + device_address);

            if (device_address == null) {
                return;
            }

            String original_path = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath();
            String new_path = "";
            File original_files = new File(original_path);
            // The target subdirectory sits inside the directory being listed, so it shows up in
            // listFiles below and is also passed to renameTo. Moving a directory into itself
            // fails, so move logs false for that entry.
            File newName = new File(original_path + File.separator + device_address);
            if(!newName.exists())
                newName.mkdirs();

            File[] mfiles = original_files.listFiles();

            if (mfiles != null) {
                for (int i = 0; i < mfiles.length; i++) {
                    original_path = mfiles[i].getAbsolutePath();
                    String str = File.separator + device_address + File.separator;
                    // The path is rewritten by inserting the address after the "files" segment,
                    // for example .../files/hmStatus becomes .../files/<address>/hmStatus. replace
                    // changes every occurrence, so a path with a second "files/" segment would be
                    // rewritten there as well.
                    new_path = original_path.replace("files" + File.separator, "files" + str);

                    Log.i(TAG, "checkAddressDataMigration()::original_path = " + original_path);
                    Log.i(TAG, "checkAddressDataMigration()::::new_path = " + new_path);

                    // A failed move is only logged, and the shared preference migration below runs
                    // either way.
                    boolean move = mfiles[i].renameTo(new File(new_path));
                    Log.i(TAG, "checkAddressDataMigration()::::move = " + move);
                }
            }

            EsimUtil.checkSharedPreferenceDataMigration(device_address);
        }
    }

    /**
     * Recursively copies a file or directory tree; a directory target is created if missing, and a
     * file target's parent directories are created first. Failure to create a directory throws
     * IOException, but a read or write failure while copying one file is only logged, so the copy
     * carries on and the target file may be left partial.
     */
    public void copyDirectory(File sourceLocation, File targetLocation) throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
            }

            String[] children = sourceLocation.list();
            // list() returns null when the directory cannot be read, so this loop would throw
            // NullPointerException on an unreadable source directory.
            for (int i=0; i<children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {

            // make sure the parent directory of the target exists
            File directory = targetLocation.getParentFile();
            if (directory != null && !directory.exists() && !directory.mkdirs()) {
                throw new IOException("Cannot create dir " + directory.getAbsolutePath());
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(sourceLocation);
                out = new FileOutputStream(targetLocation);

                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                // Copies in chunks of up to 1024 bytes; a 2500-byte file is written as 1024, 1024
                // and 452 bytes. The loop stops when read returns -1 at end of stream.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getLocalizedMessage());
            } finally {
                // Both streams are closed even after a logged copy error; if closing the input
                // throws, the output is not closed.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * return binder for communicate with client.
     *
     * @param intent
     *            information about service.
     * @return binder for service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "G1G2switch:: onBind() action : " + action);
        // Returns a different binder for each of the four interface actions. Any other action, or
        // a null action, gets null, which means the client is not bound.
        if (action != null) {
            if (action
                    .equals("com.samsung.android.hostmanager.service.IUHostManager")) {
                return mIUHostManager.asBinder();
            } else if (action
                    .equals("com.samsung.android.hostmanager.service.ICHostManager")) {
                return mICHostManager.asBinder();
            } else if (action
                    .equals("com.samsung.android.hostmanager.service.NSHostManager")) {
                return mNSHostManager.asBinder();
            } else if (action
                    .equals("com.samsung.android.hostmanager.service.AppGearMediator")) {
                return mAppGearMediator.asBinder();
            }
        }
        return null;
    }

    /**
     * called when service destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HMLog.i(TAG, "G1G2switch:: HostManager is onDestroy()");
        CommonUtils.showToast("HM Destroyed");

        unregisterReceivers();
        unregisterContentObserver();

        Log.d(TAG, "CM::onDestroy()::mWearableConnectionManager.deleteController()");
        // mWearableConnectionManager is not null-checked here, so it must have been assigned
        // before the service is destroyed.
        mWearableConnectionManager.deleteController();

        if (mServiceManager != null) {
            mServiceManager.onDestroy();
            mServiceManager = null;
        }
        if (mCmcSettingManager != null) {
            mCmcSettingManager.unregisterListener();
            mCmcSettingManager.deInit();
            mCmcSettingManager = null;
        }

        // The connected wearable observer is unregistered through the encryption context's
        // resolver, the same kind of resolver that registered it.
        FileEncryptionUtils.getEncryptionContext(getApplicationContext()).getContentResolver().unregisterContentObserver(connectedWearableContentObserver);

        BroadcastRegister.unregisterReceivers(this.getApplicationContext());

        System.gc();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e(TAG, "onTrimMemory [" + level + "]");
    }

    private void setDeviceDBWithConnectedDevice(Context context, Intent intent) {
        RegistryDbManagerWithProvider connectedDeviceProvider =
                new RegistryDbManagerWithProvider();
        String deviceId = getConnectedDeviceId();
        // 2 means connected and 1 means registered but not connected. A registry row is added only
        // for the connected case; otherwise the method does nothing beyond logging.
        int connectedValue = 0;
        if (deviceId == null) {
            // deviceId is null, do nothing
            return;
        }

        SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).
                getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        int isAutoConnect = 0;
        // Auto-connect is stored as 1 or 0, depending on the wearable's feature flag.
        if (StatusUtils.isSupportFeatureWearable( deviceId, "support.connection.autoconnection")) {
            isAutoConnect = 1;
        }

        // An empty string is stored as the model when bnr_deviceinfo has none.
        String modelFromSharedPref = sharedPreferences.getString("MODEL", "");

        if(isConnected(deviceId)) {
            connectedValue = 2;
        } else {
            connectedValue = 1;
        }

        Log.i(TAG, "setDeviceDBWithConnectedDevice()::deviceId = " + deviceId + " connectedValue : " + connectedValue);
        if (connectedValue == 2) {
            connectedDeviceProvider.addDeviceRegistryData(new DeviceRegistryData(context.getPackageName(),
                            SharedCommonUtils.getAliasName(deviceId),
                            CommonUtils.getOriginalBTName(deviceId),
                            deviceId,
                            1, connectedValue,
                            modelFromSharedPref, isAutoConnect), context);
        }
    }

    /**
     * Clears the connected_wearable settings when the stored wearable is not actually connected.
     */
    public void setInitialConnectedValue(Context mContext) {
        String connected_wearable = null;
        String conneected_connected_wearableId = null;

        Log.d(TAG, "IU::setInitialConnectedValue()");

        try {
            // From M onward the values come from the app's own settings provider rather than
            // Settings.System.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connected_wearable = com.samsung.android.hostmanager.provider.Settings.System.getString(mContext, "connected_wearable");
            } else {
                connected_wearable = Settings.System.getString(mContext.getContentResolver(), "connected_wearable");
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        HMLog.d(TAG, "IU::setInitialConnectedValue(), connected_wearable = " + connected_wearable);

        if(connected_wearable == null || !connected_wearable.toLowerCase().contains("gear")) {
            return;
        }

        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                conneected_connected_wearableId = com.samsung.android.hostmanager.provider.Settings.System.getString(mContext, "connected_wearable_id");
            } else {
                conneected_connected_wearableId = Settings.System.getString(mContext.getContentResolver(), "connected_wearable_id");
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        HMLog.i(TAG, "connected_wearable : " + connected_wearable + " id : " + conneected_connected_wearableId);

        if ((conneected_connected_wearableId == null) || (conneected_connected_wearableId.isEmpty())) {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                com.samsung.android.hostmanager.provider.Settings.System.putString(mContext, "connected_wearable", "");
                // On Samsung devices the system setting is cleared as well, so both stores agree.
                if (SharedCommonUtils.isSamsungDevice()) {
                    try {
                        Settings.System.putString(mContext.getContentResolver(), "connected_wearable", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        HMLog.e(TAG, "CM::write setting exeption = " + e.toString());
                    }
                }
            } else {
                Settings.System.putString(mContext.getContentResolver(), "connected_wearable", "");
            }
        } else {
            if(false == isConnected(conneected_connected_wearableId)) {
                HMLog.d(TAG, "Initialize connected_wearable value");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    com.samsung.android.hostmanager.provider.Settings.System.putString(mContext, "connected_wearable", "");
                    com.samsung.android.hostmanager.provider.Settings.System.putString(mContext, "connected_wearable_id", "");
                    if (SharedCommonUtils.isSamsungDevice()) {
                        try {
                            Settings.System.putString(mContext.getContentResolver(), "connected_wearable", "");
                            Settings.System.putString(mContext.getContentResolver(), "connected_wearable_id", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            HMLog.e(TAG, "CM::write setting exeption = " + e.toString());
                        }
                    }
                } else {
                    Settings.System.putString(mContext.getContentResolver(), "connected_wearable", "");
                    Settings.System.putString(mContext.getContentResolver(), "connected_wearable_id", "");
                }

                CommonUtils.updateDeviceRegistryDisconnected(mContext, conneected_connected_wearableId);
            } else {
                HMLog.d(TAG, "It's actually connected.");
            }
        }
    }

    /**
     * Get Connected value from Database.
     *
     * @param deviceID
     * @return int
     */
    public int getConnectedByDeviceID(String deviceID) {
        // Returns the isConnected value of the first matching registry row, or 0 when there is no
        // row or the query returns null.
        int connectedStatus = 0;
        Log.d(TAG, "getConnectedByDeviceID: deviceID = " + deviceID);
        List<DeviceRegistryData> deviceList = provider.queryDevicebyDeviceIdRegistryData(deviceID, mContext);
        if (deviceList != null && deviceList.size() > 0) {
            connectedStatus = deviceList.get(0).isConnected;
            Log.i(TAG, "getConnectedByDeviceID: connectStatus = " + connectedStatus);
            return connectedStatus;
        }
        Log.i(TAG, "getConnectedByDeviceID: deviceList = " + deviceList);
        return connectedStatus;
    }

    @SuppressLint("InlinedApi")
    public String getDeviceNameByDeviceId(String deviceId) {
        DeviceRegistryData registryData = getDeviceRegistryDataByDeviceId(deviceId);

        if (registryData != null) {
            Log.i(TAG, "getDeviceNameByDeviceId(" + deviceId + ") return " + registryData.deviceName);
            return registryData.deviceName;
        } else {
            return null;
        }
    }

    @SuppressLint("InlinedApi")
    public DeviceRegistryData getDeviceRegistryDataByDeviceId(String deviceId) {
        Log.d(TAG, "getDeviceRegistryDataByDeviceId Id : " + deviceId);
        List<DeviceRegistryData> list = provider.queryDevicebyDeviceIdRegistryData(deviceId, this);
        // Unlike the other lookups, this one does not check for a null list.
        if (list.size() == 0) {
            Log.e(TAG,"getDeviceRegistryDataByDeviceId has 0 value");
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * get package name of connected wearable by the ID
     *
     * @return package name(String)
     */
    public String getPackageNameByDeviceID(String deviceID, Context mContext) {
        // A null id returns null without querying; so does an empty or null result. When several
        // rows match, the first one is used.
        if (deviceID == null) {
            Log.d(TAG, "getConnectedWearableDeviceID() deviceID = null");
            return null;
        }

        RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> device = provider.queryDevicebyDeviceIdRegistryData(deviceID, mContext);
        if (device != null && device.size() > 0) {
            String pkgName = (device.get(0)).packagename;
            return pkgName;
        } else {
            Log.d(TAG, "getConnectedWearableDeviceID() deviceID = "
                    + deviceID
                    + " device = "
                    + device
            );
            return null;
        }
    }

    private void registerConnectedWearableContentObserver(Context mContext) {
        Log.d(TAG, "registerConnectedWearableContentObserver");
        if(mContext == null) {
            return;
        }
        // Above API 30 the whole WingTip settings URI is observed, and a SecurityException is
        // swallowed, which leaves no observer registered. From M up to API 30, Samsung devices
        // observe the system setting and other devices observe the app's own provider.
        if (Build.VERSION.SDK_INT > 30) {
            try {
                FileEncryptionUtils.getEncryptionContext(mContext).getContentResolver().registerContentObserver(
                        WingTipSettings.CONTENT_URI, true,
                        connectedWearableContentObserver);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (SharedCommonUtils.isSamsungDevice()) {
                FileEncryptionUtils.getEncryptionContext(mContext).getContentResolver().registerContentObserver(
                        Settings.System.getUriFor("connected_wearable"), true,
                        connectedWearableContentObserver);
            } else {
                FileEncryptionUtils.getEncryptionContext(mContext).getContentResolver().registerContentObserver(
                        com.samsung.android.hostmanager.provider.Settings.System.getUriFor("connected_wearable"), true,
                        connectedWearableContentObserver);
            }
        } else {
            FileEncryptionUtils.getEncryptionContext(mContext).getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("connected_wearable"), true,
                    connectedWearableContentObserver);
        }
    }

    private void sendStartHostMAnagerServiceBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.service.START");
        Log.d(TAG, "sendBroadCastToInstalledReceiver()::com.samsung.android.hostmanager.service.START");

        BroadcastHelper.sendBroadcast(HostManager.this, intent);
    }
    private void sendStartESIMManagerBroadcast() {
        EsimLog.d(TAG, "sendEsimManagerConnected()");
        Intent intent = new Intent("com.samsung.android.gearoplugin.esim.START");
        intent.setPackage(this.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK has no effect on a broadcast. The intent is limited to this
        // package through setPackage.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BroadcastHelper.sendBroadcast(HostManager.this, intent);
    }

    /**
     * send request to Controller to start scan.
     */
    public void startScan(String deviceID) {
        mWearableConnectionManager.startScan();
    }

    public boolean startGetConnectdCMProxyState() {
        return mWearableConnectionManager.startGetConnectdCMProxyState();
    }

    public void playDisconnectSound() {
        TelephonyManager tele = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        Log.d(TAG, "AUI mAudioManager.getRingerMode() : " + (mAudioManager.getRingerMode()));
        // Vibrates for 100 ms only when the ringer is not silent and no call is active.
        // alertoncall_mode, which defaults to 1, is read and logged but does not change the
        // outcome.
        if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            int callStatus = tele.getCallState();
            int alertOnCall = Settings.System.getInt(mContext.getContentResolver(), "alertoncall_mode", 1);

            Log.d(TAG, "AUI callStatus : " + callStatus + "  alertOnCall : " + alertOnCall);

            if (callStatus == TelephonyManager.CALL_STATE_IDLE) {
                Vibrator vibrator =(Vibrator)mContext.getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            }
        }
    }

    /**
     * Returns info about the connected wearable devices.
     */
    public ArrayList<ConnectionManagerDeviceInfo> startGetConnectedWearableDevices() {
        ConnectionManagerDeviceInfo deviceInfo;
        ArrayList<ConnectionManagerDeviceInfo> infoList = new ArrayList<>();

        // Lists are fetched for two type values, 6 and 0, and merged, with the first type's
        // devices placed first. Every entry is marked connected with Wi-Fi off, and a null list is
        // skipped. A device returned by both lists would appear twice.
        ArrayList<ScmWearableDevice> btList = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> bleList = mWearableConnectionManager.getConnectedDeviceList(0);

        if (btList != null) {
            for (ScmWearableDevice device : btList) {
                String BTAddress = device.getBTAddress();
                String BTName = device.getBTName();
                String BTCOD = device.getBTCOD();
                boolean isconnected = true;
                boolean isWifiConnected = false;
                deviceInfo = new ConnectionManagerDeviceInfo();
                deviceInfo.setConnectionManagerDeviceInfo(BTAddress, BTName,BTCOD, isconnected, isWifiConnected);
                infoList.add(deviceInfo);
            }
        }

        if (bleList != null) {
            for (ScmWearableDevice device : bleList) {
                String BTAddress = device.getBTAddress();
                String BTName = device.getBTName();
                String BTCOD = device.getBTCOD();
                boolean isconnected = true;
                boolean isWifiConnected = false;
                deviceInfo = new ConnectionManagerDeviceInfo();
                deviceInfo.setConnectionManagerDeviceInfo(BTAddress, BTName,BTCOD, isconnected, isWifiConnected);
                infoList.add(deviceInfo);
            }
        }
        return infoList;
    }
}
