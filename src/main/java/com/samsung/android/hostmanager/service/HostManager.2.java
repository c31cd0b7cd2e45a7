package com.samsung.android.hostmanager.service;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.cmcsetting.CmcSettingManager;
import com.samsung.android.cmcsetting.listeners.CmcActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcMessageActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcWatchActivationInfoChangedListener;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.ServiceStartListener;
import com.samsung.android.hostmanager.ServiceStartManager;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.eSimManager.HMeSIMManager;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.autoupdate.InstallationQueue;
import com.samsung.android.hostmanager.pm.core.CompanionAppManager;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import com.samsung.android.hostmanager.provider.WingTipSettings;
import com.samsung.android.hostmanager.service.wifiapcollector.WifiAPCollectorFactory;
import com.samsung.android.hostmanager.setting.SettingObserver;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SendPostRequestForPermission;
import com.samsung.android.uhm.framework.appregistry.RegistryAppsDBManager;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import java.io.PrintWriter;
import java.util.ArrayList;

public class HostManager extends Service {

    private static final String TAG = HostManager.class.getSimpleName();
    private static final String PM_TAG = "GearPackageManager";
    private Context mContext;
    private IUHostManager mIUHostManager;
    private final ICHostManager mICHostManager = ICHostManager.getInstance();
    private final NSHostManager mNSHostManager = NSHostManager.getInstance();
    private LocationManager mLocationManager;
    private boolean isGPSEnabled = false;
    private boolean isWPSEnabled = false;
    private ServiceStartManager mServiceManager = null;
    /**
     * Created when the class loads, so it is bound to the looper of whichever thread first loads
     * HostManager, and it is shared by every instance of the service.
     */
    private static Handler mConnectingHandler = new Handler();
    private IWConnectionManager mWearableConnectionManager;
    private SettingObserver mSettingObserver;
    private HMSetupHandler mHMSetupHandler;
    private RegistryDbManagerWithProvider provider = null;

    private CmcSettingManager mCmcSettingManager;

    /**
     * ServiceStartManager calls this once the device is ready, after onCreate() deferred
     * initialization on a locked device.
     */
    private ServiceStartListener mServiceListener = new ServiceStartListener() {

        @Override
        public void onStartService() {
            initHostManager();
        }

    };

    private final android.content.BroadcastReceiver mReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HMLog.i(TAG, "action = " + intent.getAction());

            String action = intent.getAction();
            intent.getStringExtra("plugin");
            String connectedDeviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            if (action != null) {
                Log.d(TAG, "G1G2switch:: HostManager receive action = " + action);
                // Each connected device is handled with mode 2, the same call the content observer
                // uses to disconnect devices. An empty list only logs.
                if (action.equals("com.samsung.android.action.HOST_DATA_CLEARED")) {
                    ArrayList<ConnectionManagerDeviceInfo> list = startGetConnectedWearableDevices();
                    if (!list.isEmpty()) {
                        for (ConnectionManagerDeviceInfo info : list) {
                            String address = info.getDeviceAddress();
                            Log.i(TAG, "clear::onReceive() connectedDeviceID = " + address);
                            startManageConnectionInfo(address, 2);
                        }
                    } else {
                        Log.e(TAG, "clear::onReceive() list is empty");
                    }
                } else if (action.equals("com.samsung.android.gear2plugin.ACTION_PROVIDER_REINSTALL_START")) {
                } else if (action.equals("com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE")) {
                    boolean isDownload = intent.getBooleanExtra("isDownload", false);
                    Log.d(TAG, "broadcastreceiver isDownload:" + isDownload);
                    if (isDownload) {
                        String url = intent.getStringExtra("URL");
                        String fileLength = intent.getStringExtra("fileLength");
                        String appName = intent.getStringExtra("title");
                        String appID = intent.getStringExtra("appID");
                        Log.d(TAG, "URL is " + url);
                        InstallationQueue instance = InstallationQueue.getInstance(HMApplication.getAppContext());
                        IWearableApplication app = instance.getApplicationStubInstance();
                        // fileLength must be a decimal string. A missing or non-numeric value
                        // throws out of onReceive before the app is queued.
                        app.setSize(Long.valueOf(fileLength));
                        app.setDownloadURL(url);
                        app.setAppName(appName);
                        app.setappID(appID);
                        app.setFromWhere(1);
                        app.setWgtInApk(false);
                        instance.addApp(app);
                    } else {
                        String CID = intent.getStringExtra("CID");
                        String accessToken = intent.getStringExtra("code");
                        boolean loginRequired = intent.getBooleanExtra("loginRequired", false);
                        SendPostRequestForPermission mSendPostRequestForPermission = new SendPostRequestForPermission();
                        String sConnectedDeviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        String mCurrentGMReasonStatus = mSendPostRequestForPermission.checkGMStateAndReason(String.valueOf(0), sConnectedDeviceID);

                        // Because of the short-circuit, the status string is parsed only when an
                        // access token is present. A status of 0 takes the JSON request path and
                        // stores the token. Any other status, or a null token, takes the plain
                        // post request.
                        if (accessToken != null && Integer.valueOf(mCurrentGMReasonStatus) == 0) {
                            sendPermissionForJSONRequest(accessToken, CID, loginRequired);
                            mSendPostRequestForPermission.setCode(accessToken);
                        } else {
                            sendPostRequestForPermissin(CID, loginRequired, accessToken);
                        }
                    }
                } else if (action.equals("com.sec.android.fotaprovider.FOTA_BADGECOUNT_com.samsung.android.gearrplugin")) {
                    Log.d(TAG, "Update FOTA badge ");
                    int badgeCount = intent.getIntExtra("badge_count", 0);
                    updateFOTABadgecount(badgeCount);
                } else if (action.equals("com.sec.android.fotaprovider.UPDATE_IN_PROGRESS_com.samsung.android.gearrplugin")) {
                    // The flag is stored as the string "true" in the temporary common preference
                    // file, not as a boolean.
                    PrefUtils.setPreferenceWithFilename(mContext, "", "hm_common_temp_pref", "fota_install_now", "true");
                    Intent updateIntent = new Intent();
                    updateIntent.setAction("com.samsung.android.hostmanager.FOTA_UPDATE_IN_PROGRESS");
                    BroadcastHelper.sendBroadcast(mContext, updateIntent);
                    Log.d(TAG, "FOTA upgrade is on progressing, change the update cancel count to MAX value (critical update case)");
                    RegistryAppsDBManager registryAppsDBManager = new RegistryAppsDBManager();
                    // 32767 is Short.MAX_VALUE. Raising the cancel count to this ceiling treats
                    // the FOTA update as critical.
                    registryAppsDBManager.updateAppUpdateCancelCount("com.samsung.android.gearrplugin", 32767, HMApplication.getAppContext());
                } else if(action.equals("com.samsung.android.hostmanager.REQUEST_UPDATE_DB")) {
                    setDeviceDBWithConnectedDevice(context, intent);
                } else if (action.equals("com.samsung.android.gearOplugin.nomarketapp_exists_device_result")) {
                    Log.d(TAG, "intent : " + "com.samsung.android.gearOplugin.nomarketapp_exists_device_result");

                    IPackageManager pm = getPackageManager(connectedDeviceID);
                    String result_realpath = intent.getStringExtra("filePath");
                    String packageName = intent.getStringExtra("packageName");
                    String appName = intent.getStringExtra("appName");

                    // Without unknown-source permission, or without a file path, the staged APK
                    // for packageName is removed rather than left behind. The temp preference is
                    // written only after an install request is made.
                    if(pm != null) {
                         if (PMUtils.checkUnknownSourceInDevice(mContext)) {
                             if (result_realpath != null) {
                                 pm.getInstallRequestManager().installProviderApk(result_realpath);
                                 PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), connectedDeviceID, "tempFileForGearCompanionApp", packageName, appName);
                            } else {
                                Log.e(TAG, "Companion app result from gear: filePath is null.");
                                CompanionAppManager.getInstance().removeApkFile(mContext, packageName);
                            }
                        } else {
                            Log.e(TAG, "Companion app result from gear: user doesn't check unknownSource. still disable.");
                             CompanionAppManager.getInstance().removeApkFile(mContext, packageName);
                        }
                    } else {
                        Log.e(TAG, "Companion app result from gear: pm is null");
                    }
                } else if (action.equals("com.samsung.android.gearOplugin.APP_UPDATE_REQUEST")) {
                    InstallationQueue instance = InstallationQueue.getInstance(HMApplication.getAppContext());
                    IWearableApplication app = instance.getApplicationStubInstance();
                    String packageName = intent.getStringExtra("packageName");
                    String appName = null;
                    Log.d(TAG, "packageName - "+packageName);
                    IPackageManager pm = getPackageManager(connectedDeviceID);
                    if(pm != null) {
                        appName = pm.getAppNameFromPackageName(packageName);
                    }
                    // If the package manager is unavailable or has no name for the package, the
                    // package name is shown as the app name.
                    if (appName != null) {
                        app.setAppName(appName);
                    } else {
                        app.setAppName(packageName);
                    }
                    app.setPackageName(packageName);
                    // Origin code 6 marks an update requested from the device. Webstore downloads
                    // use origin 1.
                    app.setFromWhere(6);
                    app.setWgtInApk(false);
                    instance.addApp(app);
                } else if (action.equals("com.samsung.android.hostmanager.ALL_PUSH_TOKEN_REFRESH")) {
                    EsimLog.d(TAG, "broadcast OnReceive() ACTION_ALL_PUSH_TOKEN_REFRESH");

                    HMeSIMManager eSIM = HMeSIMManager.getInstance();
                    eSIM.requestPushTokenRefresh(connectedDeviceID);
                } else {
                    Log.d(TAG, "Unknown action: " + action);
                }
            } else
                Log.d(TAG, "Invalid action.");
        }
    };

    /**
     * A null Handler means onChange is delivered on a binder thread, not the main thread.
     */
    private final ContentObserver connectedWearableContentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "connectedWearableContentObserver :: onChange = " + selfChange);

            String connected_wingtip = null;
            try {
                // The setting is read from a different store depending on the platform level.
                // Above R it comes from WingTipSettings. From M through R, Samsung devices use
                // system Settings and other devices use the app's own provider. Below M it comes
                // from system Settings. A failure in any of these is caught, leaving the value
                // null and skipping the disconnect.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {

                    connected_wingtip = WingTipSettings.getString(getContentResolver(), "connected_wearable");

                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (SharedCommonUtils.isSamsungDevice()) {
                        connected_wingtip = Settings.System.getString(getContentResolver(), "connected_wearable");
                    } else {
                        connected_wingtip = com.samsung.android.hostmanager.provider.Settings.System
                                .getString(getApplicationContext(), "connected_wearable");
                    }
                } else {
                    connected_wingtip = Settings.System.getString(getContentResolver(), "connected_wearable");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("CrossConnection", "Connected wearable : " + connected_wingtip);

            // Only a non-empty name that contains neither "gear" nor "galaxy" (checked
            // case-insensitively) counts as another wearable taking over. In that case every
            // connected bonded device is released.
            if (connected_wingtip != null
                    && connected_wingtip.length() > 0
                    && !connected_wingtip.toLowerCase().contains("gear")
                    && !connected_wingtip.toLowerCase().contains("galaxy")) {

                // Disconnect every bonded device that is still connected
                ArrayList<ConnectionManagerDeviceInfo> deviceList = startGetAllBondedWearableDevices();
                if (deviceList != null) {
                    for (ConnectionManagerDeviceInfo deviceInfo : deviceList) {
                        if (isConnected(deviceInfo.getDeviceAddress())) {
                            Log.i(TAG, "Another device trying to connect. [" + deviceInfo.getDeviceAddress() + "] is disconnecting.");
                            // Mode 2 is the same value the HOST_DATA_CLEARED branch uses to drop
                            // each connected device.
                            startManageConnectionInfo(deviceInfo.getDeviceAddress(), 2);
                        }
                    }
                }

                //disconnect tizen(wingtip) device, if not yet disconnected.
                if ("Wingtip".equals(connected_wingtip)) {
                    mWearableConnectionManager.shutdown();
                }
            }

            super.onChange(selfChange);
        }
    };




    /**
     * manageSetupInfo(6) is issued before the list is read, so the returned list reflects that
     * request. The result is null when there is no setup manager for deviceID.
     */
    public static ArrayList<ClocksSetup> startGetClockSetup(String deviceID) {
        Log.i(TAG, "startGetClockSetup() - deviceID : " + deviceID);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        if (setupMgr != null) {
            setupMgr.manageSetupInfo(6);
        } else {
            Log.e(TAG, "setupMgr is null!!!");
        }

        return (setupMgr == null) ? null : setupMgr.getClockSetupList();
    }

    CmcActivationInfoChangedListener mActivationListener = new CmcActivationInfoChangedListener() {
        @Override
        public void onChangedCmcActivation() {
            boolean isEnabled = false;

            // Without a setting manager this is treated as disabled and nothing is sent. The watch
            // request is skipped when no Gear is connected, but the broadcast is still sent.
            if (mCmcSettingManager != null) {
                isEnabled = mCmcSettingManager.getCmcActivation();
            }

            HMLog.e(TAG, "onChangedCmcActivation() starts... isEnabled : " + isEnabled);

            if (isEnabled) {
                String connectedDeviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                if(!TextUtils.isEmpty(connectedDeviceID)) {
                    IUHostManager.getInstance().requestWatchCMCSetting(connectedDeviceID, 2, "on");
                }
                Intent intent = new Intent("com.samsung.android.hostmanager.PHONE_CMC_ACTIVATED");
                HostManager.this.mContext.sendBroadcast(intent);
            }
        }
    };
    CmcMessageActivationInfoChangedListener mMessageListener = new CmcMessageActivationInfoChangedListener() {
        @Override
        public void onChangedCmcMessageActivation() {
            Log.d(TAG, "onChangedCmcMessageActivation() called...");
        }
    };
    /**
     * This listener only reads and logs the watch registration state for the connected Gear. It
     * changes nothing.
     */
    CmcWatchActivationInfoChangedListener mWatchListener = new CmcWatchActivationInfoChangedListener() {
        @Override
        public void onChangedWatchActivation() {
            boolean isEnabled = false;
            if (mCmcSettingManager != null) {
                String connectedDeviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                if(!TextUtils.isEmpty(connectedDeviceID)) {
                    isEnabled = mCmcSettingManager.getWatchRegistered(connectedDeviceID);
                    HMLog.i(TAG, "onChangedWatchActivation() isEnabled : " + isEnabled);
                }
            }
        }
    };

    private LongLifeLogger.LongLifeLogListener mDumpListener = new LongLifeLogger.LongLifeLogListener() {
        @Override
        public void onDump(LongLifeLogger.Category category, LongLifeLogger.DumpType dumpType, PrintWriter writer) {
            // A dump without a writer is ignored.
            if (writer == null) {
                return;
            }
            // Any failure, including a missing notification manager for the connected device, ends
            // the dump at that point. Sections already written stay in the output.
            try {
                String connectedDeviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                writer.println("===============================");
                writer.println("[Device Information]");
                writer.println("FBE device : " + FileEncryptionUtils.isFBEDevice(mContext) + "\n");
                writer.println("[Watch Information]");
                IStatusManager statusManager = ManagerUtils.getStatusManager(connectedDeviceID);
                // When there is no status manager, the watch section is left empty rather than
                // reporting "not connected".
                if (statusManager != null) {
                    DeviceInfo deviceInfo = statusManager.getWearableStatus();
                    if (deviceInfo != null) {
                        writer.println("Model Name : " + deviceInfo.getModelNumber());
                        writer.println("SW version : " + deviceInfo.getSwVersion());
                        writer.println("Tizen OS version : " + deviceInfo.getDevicePlatformVersion());
                        writer.println("CSC : " + deviceInfo.getSalesCode());
                    } else {
                        writer.println("Watch is not connected.");
                    }
                }
                ManagerUtils.getNotificationManager(connectedDeviceID).dumpNotificationData(writer);
                WifiAPCollectorFactory.getWiFiCollectorInstance(mContext).dumpWifiAPHandler(writer);
                writer.println("==============  wifiP2p connection History ==============");
                LongLifeLogger.printBuff(LongLifeLogger.Category.WIFI_P2P, writer, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDump(LongLifeLogger.Category category, LongLifeLogger.DumpType dumpType) {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");

        if (intent != null) {
            if (intent.hasExtra("device_address_to_connect")) {
                String deviceAddressToConnect = intent.getStringExtra("device_address_to_connect");
                Log.i(TAG, "AutoSwitch::HostManager is started. mDeviceAddressToConnect = " + deviceAddressToConnect);

                // Mode 1 is used for the address passed in the start intent, as opposed to mode 2,
                // which the disconnect paths use.
                startManageConnectionInfo(deviceAddressToConnect, 1);
            }
        }

        // The service is not recreated after being killed. A redelivered null intent is still
        // guarded against above.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HMLog.d(TAG, "G1G2switch::IU:: HostManager is onCreate()");
        mContext = getApplicationContext();

        // proxyInit runs before any receiver is registered, because the receivers and the content
        // observer call into mWearableConnectionManager.
        mWearableConnectionManager = HMApplication.getWearableConnectionMgr();
        mWearableConnectionManager.proxyInit(null, -1);

        // The GPS and network provider states are sampled only once here, and only when the
        // application context exists.
        if (HMApplication.getAppContext() != null) {
            mLocationManager = (LocationManager) HMApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isWPSEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        // Every host manager singleton is handed this service before any receiver or observer is
        // registered below. Callbacks that fire early therefore already find the service.
        mIUHostManager = IUHostManager.getInstance();
        mIUHostManager.setHostManager(this);
        mICHostManager.setHostManager(this);
        mNSHostManager.setHostManager(this);
        mHMSetupHandler = HMSetupHandler.getInstance();
        mSettingObserver = new SettingObserver(this);

        registerQConnectReceiver();
        registerTimeDateLocaleChangeReceiver();
        registerGPSChangeReceiver();
        registerCalendarReceiver();
        registerAlarmReceiver();
        registerContentObserver();
        sendStartHostMAnagerServiceBroadcast();
        sendStartESIMManagerBroadcast();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI");
        filter.addAction("com.samsung.android.action.HOST_DATA_CLEARED");
        filter.addAction("com.samsung.android.gear2plugin.ACTION_PROVIDER_REINSTALL_START");
        filter.addAction("com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE");
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        filter.addAction("com.sec.android.fotaprovider.FOTA_BADGECOUNT_com.samsung.android.gearrplugin");
        filter.addAction("com.sec.android.fotaprovider.UPDATE_IN_PROGRESS_com.samsung.android.gearrplugin");
        filter.addAction("com.samsung.android.hostmanager.REQUEST_UPDATE_DB");
        filter.addAction("com.samsung.android.gearOplugin.nomarketapp_exists_device_result");
        filter.addAction("com.samsung.android.gearOplugin.APP_UPDATE_REQUEST");
        filter.addAction("com.samsung.android.hostmanager.ALL_PUSH_TOKEN_REFRESH");
        // Only senders that hold this permission can deliver these actions. Adding an action to
        // the filter without a matching branch in mReceiver only produces the "Unknown action"
        // log.
        mContext.registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        IntentFilter logFilter = new IntentFilter();
        logFilter.addAction("android.intent.action.ACTION_SHUTDOWN");
        logFilter.addAction("com.samsung.android.plugin.BACKUP_LOG");
        mContext.registerReceiver(mLogReceiver, logFilter);

        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        mContext.registerReceiver(mBluetoothReceiver, bluetoothFilter);

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(mNetworkEventReceiver, networkFilter);

        // On a file-based-encryption device the service initializes at once. On other devices
        // initialization waits until ServiceStartManager reports it is ready. That later path
        // reaches initHostManager() through mServiceListener, so both paths end in the same init
        // call.
        if (!FileEncryptionUtils.isFBEDevice(mContext)) {
            mServiceManager = new ServiceStartManager(mContext, getMainLooper(), "HM", mServiceListener);
            if (mServiceManager.isReadyToInit()) {
                initHostManager();
            } else {
                // Wait until the device is unlocked before initializing
                Log.d(TAG, "onCreate() : FDE device and LOCKED status");
                // The receiver has to be registered before the timer starts, so that an unlock
                // arriving right away is not missed. Either one ends in
                // mServiceListener.onStartService().
                mServiceManager.registerReceiver();
                mServiceManager.startServiceTimer();
            }
        } else {
            Log.d(TAG, "onCreate() : FBE device");
            initHostManager();
        }
    }

}
