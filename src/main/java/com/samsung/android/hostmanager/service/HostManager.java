/*
 * Runs as the Android Service that sits between phone-side clients and connected wearables. It
 * routes bind requests to one of four binder facades and turns system events (bonding, time,
 * locale, location providers, connectivity, settings changes) into JSON messages or connection
 * actions for each connected device. onCreate sets mContext and mWearableConnectionManager and
 * registers receivers and observers, then runs initHostManager either at once or, on a device
 * without file-based encryption that is still locked, once ServiceStartManager reports readiness.
 * Most public methods are thin facades: they resolve a per-device manager through ManagerUtils or
 * WearableDeviceFactory and delegate, or they build a message with JSONUtil or MsgUtil and hand it
 * to JSONSender. Shared state includes mContext, the registry provider that initHostManager
 * creates, and templateCursor, which every quick-message method closes and then replaces.
 */
package com.samsung.android.hostmanager.service;

import android.app.AppOpsManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.samsung.android.cmcsetting.CmcSettingManager;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.ServiceStartListener;
import com.samsung.android.hostmanager.ServiceStartManager;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.contentfeed.ContentFeedManager;
import com.samsung.android.hostmanager.jsoncontroller.TimeJSONReceiver;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.searchable.db.SearchProviderOperationHelper;
import com.samsung.android.hostmanager.searchable.util.Util;
import com.samsung.android.hostmanager.setting.SettingObserver;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.provider.Settings;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.cmcsetting.listeners.CmcActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcMessageActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcWatchActivationInfoChangedListener;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.eSimManager.HMeSIMManager;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.autoupdate.InstallationQueue;
import com.samsung.android.hostmanager.pm.core.CompanionAppManager;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import com.samsung.android.hostmanager.provider.WingTipSettings;
import com.samsung.android.hostmanager.service.wifiapcollector.WifiAPCollectorFactory;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.SendPostRequestForPermission;
import com.samsung.android.uhm.framework.appregistry.RegistryAppsDBManager;
import java.io.PrintWriter;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Vibrator;
import com.samsung.android.hostmanager.connectionmanager.iface.ScmWearableDevice;
import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.pushService.PushServicePrefUtil;
import com.samsung.android.hostmanager.sharedlib.permission.SystemAlertListener;
import com.samsung.android.hostmanager.sharedlib.permission.SystemAlertPermission;
import com.samsung.android.hostmanager.status.StatusUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import android.net.Uri;
import android.os.RemoteException;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.SupportedApp;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.jsoncontroller.AppsDataJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.HomeScreenJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.SettingsJSONReceiver;
import com.samsung.android.hostmanager.runestone.datamodel.RunestoneProvider;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import com.samsung.android.hostmanager.bugreport.BugReportManager;
import com.samsung.android.hostmanager.eSimManager.ESimJSONSender;
import com.samsung.android.hostmanager.jsoncontroller.CFJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.FirstNetNumberSyncJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.IMEJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.PushJSONReceiver;
import com.samsung.android.hostmanager.pm.autoupdate.AutoUpdateControllerFactory;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.setting.SettingManager;
import org.json.JSONException;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import com.samsung.android.hostmanager.aidl.ConditionalComplication;
import com.samsung.android.hostmanager.jsoncontroller.SendLogConnectionSetting;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.service.samsungaccount.RemoteConnSettingManager;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountDataDeliverer;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.service.samsungaccount.SAResponseManager;
import com.samsung.android.hostmanager.textinput.datamodel.SACallRejectJSonTableModel;
import com.samsung.android.hostmanager.textinput.datamodel.SACallRejectJSonTableModelPOP;
import com.samsung.android.hostmanager.textinput.datamodel.SATextTemplateJSonTableModel;
import com.samsung.android.hostmanager.textinput.datamodel.SATextTemplateJSonTableModelPOP;
import java.io.FileDescriptor;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableRamCleanedInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableSmartManagerInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.numbersync.common.NSLog;
import org.json.JSONArray;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.log.GSIMLogger;
import com.samsung.android.hostmanager.pm.applicationtip.GearFotaUpdateTipSettings;
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider;
import java.util.Map;
import android.content.ContentResolver;
import android.widget.Toast;
import com.samsung.android.hostmanager.aidl.Accessibility;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsSetting;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingItem;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.TTSSettings;
import com.samsung.android.hostmanager.aidl.UninstallApp;
import com.samsung.android.hostmanager.aidl.WatchfaceSetting;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.jsoncontroller.IConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.SAJSONReceiver;
import com.samsung.android.hostmanager.pm.core.UninstallQueue;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData;
import java.util.Random;

/**
 * Lifecycle contract: every receiver registered in onCreate and its register* helpers is released
 * again in unregisterReceivers during onDestroy, and the connected-wearable observer registered in
 * initHostManager is released separately in onDestroy. Code that adds a receiver must extend both
 * places.
 */
public class HostManager extends Service {

    private static final String TAG = HostManager.class.getSimpleName();
    private static final String PM_TAG = "GearPackageManager";
    private static Handler mConnectingHandler = new Handler();
    /**
     * Action that mHMQConnectBroadcastReceiver filters on and re-broadcasts under the plugin
     * launch action.
     */
    private static final String QCONNECT_BROADCAST_ACTION_STRING = "com.samsung.android.wearable.launchactivity";
    private static final String ACCESS_UNIFIED_HOST_MANAGER_PERM = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";
    /**
     * Last observed states of the GPS and network location providers. onCreate seeds them, and
     * mGPSChangedBroadcastReceiver compares against them, so a message goes to the watch only when
     * a provider actually flips.
     */
    private boolean isGPSEnabled = false;
    private boolean isWPSEnabled = false;
    /**
     * Process-wide binder facades. onBind returns their binders by intent action, and onCreate
     * hands this service to two of them (plus mIUHostManager) through setHostManager, so they can
     * call back into it.
     */
    private final ICHostManager mICHostManager = ICHostManager.getInstance();
    private final NSHostManager mNSHostManager = NSHostManager.getInstance();
    private final IAppGearMediator mAppGearMediator = IAppGearMediator.getInstance();
    /**
     * Application context, assigned first in onCreate. Almost every helper below reads it, so no
     * method may run before onCreate has started.
     */
    private Context mContext = null;
    private IUHostManager mIUHostManager;
    /**
     * Observer for the DND-related settings. onCreate creates it with this service, and
     * registerContentObserver builds one from mContext only if it is still null.
     */
    private SettingObserver mSettingObserver;
    private HMSetupHandler mHMSetupHandler;
    /**
     * Template providers are rebuilt on every quick-message call and left in these fields, so
     * updateQuickMessagesDbNewLocale can use the instance that matches the cursor it just opened.
     */
    private SACallRejectTemplateProvider mCallRejectTemplateProvider;
    private SATextTemplateProvider mSATextTemplateProvider;
    /**
     * Set only when initCMCSettingListener succeeds (a device for which
     * SharedCommonUtils.isSamsungDevice() is true, on R or later). The CMC listeners and onDestroy
     * check it for null.
     */
    private CmcSettingManager mCmcSettingManager;
    /**
     * Created lazily by getContentFeedManager from the encryption-aware context.
     */
    private ContentFeedManager mContentFeedManager;
    /**
     * Obtained in onCreate only when HMApplication.getAppContext() is non-null.
     * mGPSChangedBroadcastReceiver reads it without a further check.
     */
    private LocationManager mLocationManager;
    /**
     * Cursor shared by all text-template methods. Each of them calls closeTemplateCursor before
     * issuing a new query, so at most one stays open, and the last one lives until the next
     * template call.
     */
    private Cursor templateCursor;

    private final BroadcastReceiver mHMQConnectBroadcastReceiver = new BroadcastReceiver() {
        // Receives the QConnect launch broadcast and forwards it to the plugin. All original
        // extras are copied and "deviceid" is written again explicitly, then the intent goes out
        // through BroadcastHelper on the application context.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(QCONNECT_BROADCAST_ACTION_STRING)) {
                Bundle extras = intent.getExtras();
                // A launch intent without extras cannot name a destination, so it is logged and
                // dropped rather than forwarded empty.
                if (extras == null) {
                    Log.e(TAG, "mHMQConnectBroadcastReceiver bundle == null");
                    return;
                }
                String dest = extras.getString("dest");

                String deviceId = intent.getStringExtra("deviceid");
                Log.i(TAG, "mHMQConnectBroadcastReceiver dest = " + dest + " deviceid = " + deviceId);

                Intent i = new Intent("com.samsung.android.plugin.launchactivity");
                i.putExtras(extras);
                i.putExtra("deviceid", deviceId);
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), i);
            }
        }
    };

    private final BroadcastReceiver mCalendarBroadcastReceiver = new BroadcastReceiver() {
        // Every calendar-related broadcast matched by registerCalendarReceiver is pinned to the
        // calendar events receiver class in this package and sent again. The explicit component
        // lets it reach a manifest receiver, which Android O and later no longer hands implicit
        // broadcasts to. The same Intent object is mutated and re-sent.
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.setComponent(new ComponentName(context.getPackageName(),
                    "com.samsung.accessory.saproviders.sacalendar.SACalendarEventsBroadcastReceiver"));
            sendBroadcast(intent);
            Log.i(TAG, "sent intent : " + intent.getAction());
        }
    };

    private final BroadcastReceiver mAlarmBroadcastReceiver = new BroadcastReceiver() {
        // Alarm start and stop broadcasts are expanded by CommonUtils into one explicit intent per
        // target, and each target gets its own sendBroadcast. An empty conversion list sends
        // nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            List<Intent> intents = CommonUtils.convertImplicitToExplicitForBroadCast(context, intent);
            for (Intent i : intents) {
                Log.i(TAG, "onReceive i.action = " + i.getAction());
                sendBroadcast(i);
            }
        }
    };

    /**
     * Exists only on devices without file-based encryption. It defers initHostManager until the
     * device is ready, and onDestroy tears it down and clears it.
     */
    private ServiceStartManager mServiceManager = null;
    /**
     * Registry provider created in initHostManager. getConnectedByDeviceID and
     * getDeviceRegistryDataByDeviceId use it directly, so they need initHostManager to have run.
     */
    private RegistryDbManagerWithProvider provider = null;

    private ServiceStartListener mServiceListener = new ServiceStartListener() {
        // Callback that ServiceStartManager invokes once the device becomes ready, completing the
        // deferred initialization that onCreate skipped while locked.
        @Override
        public void onStartService() {
            initHostManager();
        }
    };

    /**
     * Connection manager from HMApplication, assigned and proxy-initialized in onCreate. Most
     * connection queries below go through it.
     */
    private IWConnectionManager mWearableConnectionManager = null;
    private final BroadcastReceiver mLogReceiver = new BroadcastReceiver() {
        // Writes the long-life log on device shutdown or an explicit backup-log request. Passing a
        // null writer lets LongLifeLogger choose its own output, unlike dump(), which passes the
        // dump writer.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                Log.w(TAG, "LogReceiver : action is null");
                return;
            }
            if (action.equals(Intent.ACTION_SHUTDOWN)
                    || action.equals("com.samsung.android.plugin.BACKUP_LOG")) {
                generateLongLifeLog(null);
            }
        }
    };

    private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        // Handles Bluetooth bond changes. BONDED may relaunch the UI for the device in AC mode,
        // and BOND_NONE purges the device's registry rows. After any broadcast, including unknown
        // or null actions, it also checks whether the search database must be rebuilt.
        @Override
        public void onReceive(Context context, Intent intent) {
            HMLog.d(TAG, "action = " + intent.getAction());
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                    // BluetoothDevice.ERROR as the default sends an intent without a bond state to
                    // the default branch, which does nothing.
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                            BluetoothDevice.ERROR);
                    Log.d(TAG, "CM::BluetoothDevice.ACTION_BOND_STATE_CHANGED..."
                            + "bondState = " + bondState);
                    switch (bondState) {
                        case BluetoothDevice.BOND_BONDED: {
                            // Launch happens only when the newly bonded device is the one the
                            // connection manager reports for AC mode. With no connection manager
                            // that address stays null, so the equals check below fails and nothing
                            // launches.
                            BluetoothDevice device = intent.getParcelableExtra
                                    (BluetoothDevice.EXTRA_DEVICE);
                            String bondedAddress = device.getAddress();
                            String bondedName = device.getName();
                            String ACModeAddress = null;
                            if (mWearableConnectionManager != null) {
                                ACModeAddress = mWearableConnectionManager
                                        .getACModeDeviceAddress();
                            }
                            HMLog.i(TAG, "CM::bondedAddress = " + bondedAddress + ", "
                                    + "bondedName = " + bondedName + ", "
                                    + "ACModeAddress = " + ACModeAddress
                            );

                            if (bondedAddress != null && bondedAddress.equals(ACModeAddress)) {
                                // Four foreground checks count as "already shown": three known
                                // activity names and the plugin's own package. If any one matches,
                                // the UI is not started a second time.
                                boolean isPluginLaunched = CommonUtils.isTopActivity(HMApplication.getAppContext(), "HMLaunchActivity") ||
                                        CommonUtils.isTopActivity(HMApplication.getAppContext(), "MainInfoActivity") ||
                                        CommonUtils.isTopActivity(HMApplication.getAppContext(), "HMSecondFragmentActivity") ||
                                        CommonUtils.isTopActivity(HMApplication.getAppContext(), HMApplication.getTuhmPackageName());

                                if (!isPluginLaunched) {
                                    HMLog.d(TAG, "CM::launchActivity");
                                    Intent launchIntent = new Intent();
                                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    // Only the package's launch intent is started. The try also
                                    // absorbs the failure when getLaunchIntentForPackage returns
                                    // null or the activity cannot start, so a failed launch only
                                    // prints a stack trace.
                                    Intent intentLaunch = HMApplication.getAppContext().getPackageManager()
                                            .getLaunchIntentForPackage(HMApplication.getTuhmPackageName());
                                    try {
                                        HMApplication.getAppContext().startActivity(intentLaunch);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    HMLog.d(TAG, "CM::plugin is launched already...");
                                }
                            }
                            break;
                        }// end of case BOND_BONDED
                        case BluetoothDevice.BOND_NONE: {
                            // On unpairing, registry rows keyed by the device's address are
                            // deleted, but only if a query finds at least one, which avoids a
                            // pointless delete. Example: unpairing an address with one stored row
                            // logs noOfRows 1.
                            BluetoothDevice device = intent.getParcelableExtra(
                                    BluetoothDevice.EXTRA_DEVICE);
                            String unPairedDeviceAddress = device.getAddress();
                            RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();
                            List<DeviceRegistryData> registryDataList = provider.queryDevicebyDeviceIdRegistryData(unPairedDeviceAddress,context);
                            if (registryDataList != null && registryDataList.size() > 0) {
                                int noOfRows = provider.deleteDeviceRegistryDataDeviceID(unPairedDeviceAddress, mContext);
                                HMLog.i(TAG, "deleteDeviceRegistryDataDeviceID unPairedDeviceAddress:" + unPairedDeviceAddress + " noOfRows :" + noOfRows);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    Log.d(TAG, "Unknown action: " + action);
                }
            } else {
                Log.d(TAG, "Invalid action.");
            }

            // Runs for every broadcast this receiver gets, whatever its action. When the search
            // XML version no longer matches, the search DB is recreated, otherwise it is left as
            // is.
            if (Util.isSearchSupport()) {
                boolean isRecreate = Util.isSearchXmlVersionMismatched(HMApplication
                        .getAppContext());
                if (isRecreate) {
                    Log.i(TAG, "Search DB is not updated, xml version changed recreating search db");
                    SearchProviderOperationHelper.getInstance(HMApplication.getAppContext())
                            .recreateSearchDB();
                } else {
                    Log.d(TAG, "Search DB is updated no need to recreate");

                }
            }


        }
    };

    private final BroadcastReceiver mTimeDateLocaleBroadcastReceiver = new BroadcastReceiver() {
        // Pushes phone time, time zone and locale changes to every connected wearable. The
        // connected-device list is fetched once per broadcast, before the action is examined.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            HMLog.i(TAG, "Broadcast onReceive:" + action);
            ArrayList<DeviceInfo> allConnectedDeviceInfo = null;
            allConnectedDeviceInfo = startGetAllWearableStatus();
            if (android.content.Intent.ACTION_DATE_CHANGED.equals(action)
                    || android.content.Intent.ACTION_TIME_CHANGED.equals(action)) {
                // Date and time sync is skipped entirely while a call is off-hook or ringing, so
                // the watch is only updated when the phone is idle. Any other call state also
                // falls through to the sync.
                TelephonyManager telmgr =
                        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                int state = telmgr.getCallState();
                if (state == TelephonyManager.CALL_STATE_IDLE) {
                    Log.i(TAG, "Call state is CALL_STATE_IDLE, sync with B (NO CALL ACTIVITY)");
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    Log.i(TAG, "Call state is CALL_STATE_OFFHOOK, no sync with B (IN CALL)");
                    return;
                } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                    Log.i(TAG, "Call state is CALL_STATE_RINGING, no sync with B (INCOMMING CALL)");
                    return;
                }
                // For each connected device with a non-null entry and ID, three messages go out in
                // order: date-time, the 12/24-hour format, and a request for the clock's date
                // string. Null entries or IDs are logged and skipped.
                if (allConnectedDeviceInfo != null) {
                    int allConnectedDeviceInfoSize = allConnectedDeviceInfo.size();
                    if (allConnectedDeviceInfoSize > 0) {
                        for (int i = 0; i < allConnectedDeviceInfoSize; i++) {
                            DeviceInfo currentDeviceInfo = allConnectedDeviceInfo.get(i);
                            if (currentDeviceInfo != null) {
                                String deviceID = currentDeviceInfo.getDeviceID();
                                if (deviceID != null) {
                                    Log.i(TAG, "onReceive DATE_CHANGED or TIME_SET. " +
                                            "allConnectedDeviceInfo.size() = "
                                            + allConnectedDeviceInfoSize + ", deviceID = " +
                                            deviceID);
                                    TimeJSONReceiver.getInstance().onlySendDateTime(
                                            allConnectedDeviceInfo.get(i).getDeviceID());
                                    TimeJSONReceiver.getInstance().sendTime1224(
                                            allConnectedDeviceInfo.get(i).getDeviceID());
                                    getClockDateString(deviceID);
                                } else {
                                    Log.e(TAG, "mTimeDateLocaleBroadcastReceiver deviceID is null");
                                }
                            } else {
                                Log.e(TAG, "mTimeDateLocaleBroadcastReceiver info is null");
                            }
                        }
                    }
                }
                Log.d(TAG, "sened Date,time data to B");
            } else if (android.content.Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                // The new zone comes from the "time-zone" extra. When it is present, it is sent
                // explicitly with both the zone and date-time messages; when it is empty, the
                // one-argument overloads are used instead.
                String timezone = intent.getStringExtra("time-zone");
                HMLog.d(TAG, "TIMEZONE_CHANGED timezone :" + timezone);
                if (allConnectedDeviceInfo != null) {
                    int allConnectedDeviceInfoSize = allConnectedDeviceInfo.size();
                    if (allConnectedDeviceInfoSize > 0) {
                        for (int i = 0; i < allConnectedDeviceInfoSize; i++) {
                            String deviceID = allConnectedDeviceInfo.get(i).getDeviceID();
                            HMLog.i(TAG, "onReceive android.intent.action.TIMEZONE_CHANGED. " +
                                    "allConnectedDeviceInfo.size() = " + allConnectedDeviceInfoSize
                                    + ", deviceID = " + deviceID);
                            if (!TextUtils.isEmpty(timezone)) {
                                TimeJSONReceiver.getInstance().sendTimeZone(
                                        allConnectedDeviceInfo.get(i).getDeviceID(), timezone);
                                TimeJSONReceiver.getInstance().onlySendDateTime(
                                        allConnectedDeviceInfo.get(i).getDeviceID(), timezone);
                            } else {
                                TimeJSONReceiver.getInstance().sendTimeZone(
                                        allConnectedDeviceInfo.get(i).getDeviceID());
                                TimeJSONReceiver.getInstance().onlySendDateTime(
                                        allConnectedDeviceInfo.get(i).getDeviceID());
                            }
                            getClockDateString(deviceID);
                        }
                    }
                }
            } else if (android.content.Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                // The handler binds to the receiving thread's looper, the main thread for a
                // receiver registered without a scheduler. For each device it sends the locale,
                // re-localizes both template databases (choice 1 and choice 2), then sends the
                // updated lists.
                Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        String deviceID = ((Bundle) msg.obj).getString("DEVICEID");
                        Log.i(TAG, "android.intent.action.LOCALE_CHANGED deviceID = " + deviceID);
                        TimeJSONReceiver.getInstance().onlySendLocale(deviceID);
                        updateQuickMessagesDbNewLocale(1);
                        updateQuickMessagesDbNewLocale(2);
                        Log.d(TAG, "Sending translated messages to Gear since locale has been " +
                                "changed");
                        sendMessageListToWMS(deviceID);
                    }
                };

                // Clients are told a language change is under way before any per-device work
                // starts.
                Intent intentLanguage = new Intent("android.intent.watchmanager.action.LANGUAGE_CHANGING");
                BroadcastHelper.sendBroadcast(mContext, intentLanguage);

                if (allConnectedDeviceInfo != null) {
                    int allConnectedDeviceInfoSize = allConnectedDeviceInfo.size();
                    if (allConnectedDeviceInfoSize > 0) {
                        for (int i = 0; i < allConnectedDeviceInfoSize; i++) {
                            String deviceID = allConnectedDeviceInfo.get(i).getDeviceID();
                            if (deviceID != null) {
                                Log.i(TAG, "onReceive android.intent.action.LOCALE_CHANGED. " +
                                        "allConnectedDeviceInfo.size() = " +
                                        allConnectedDeviceInfoSize + ", deviceID = " + deviceID);
                                Bundle objBundle = new Bundle();
                                objBundle.putString("DEVICEID", deviceID);

                                Message msg = new Message();
                                msg.obj = objBundle;
                                // The per-device work is posted 1000 ms later. When several
                                // devices are connected, each message re-localizes the template
                                // databases again before sending that device's list.
                                mHandler.sendMessageDelayed(msg, 1000);
                                Log.d(TAG, "String of onGoing notification is chagned.");
                            }
                        }
                    }
                }

                Handler objHandler = new Handler();
                // A separate runnable, also delayed 1000 ms, fetches the device list again and
                // sends the date format. A device that disconnected in the meantime is therefore
                // not addressed.
                objHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.d(TAG, "update date format after chnaging locale");
                        ArrayList<DeviceInfo> allConnectedDeviceInfo = null;
                        allConnectedDeviceInfo = startGetAllWearableStatus();

                        if (allConnectedDeviceInfo != null) {
                            int allConnectedDeviceInfoSize = allConnectedDeviceInfo.size();
                            if (allConnectedDeviceInfoSize > 0) {
                                for (int i = 0; i < allConnectedDeviceInfoSize; i++) {
                                    String deviceID = allConnectedDeviceInfo.get(i).getDeviceID();
                                    Log.i(TAG, "onReceive android.intent.action.LOCALE_CHANGED. " +
                                            "allConnectedDeviceInfo.size() = " +
                                            allConnectedDeviceInfoSize + ", deviceID = " + deviceID);
                                    TimeJSONReceiver.getInstance().sendDateFormat(
                                            allConnectedDeviceInfo.get(i).getDeviceID());
                                }
                            }
                        }
                    }
                }, 1000);

                // The search database holds localized text, so a locale change always rebuilds it
                // when search is supported.
                if (Util.isSearchSupport()) {
                    Log.d(TAG, "Language changed recreating search db");
                    SearchProviderOperationHelper.getInstance(HMApplication.getAppContext())
                            .recreateSearchDB();
                }

            }
        }
    };

    /**
     * AppOpsManager kept by watchSystemAlertWindowPermission for its mode watcher.
     */
    private AppOpsManager mAppOps = null;

    private final BroadcastReceiver mGPSChangedBroadcastReceiver = new BroadcastReceiver() {
        // Informs the watches when the GPS or network location provider is switched on or off.
        // Each provider is handled independently against its cached flag. Example: cached GPS
        // false and now enabled, so isGPSEnabled becomes true and MGR_GPS_CHANGED_REQ(true) goes
        // to each device; a second broadcast with GPS unchanged sends nothing for GPS.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "Broadcast onReceive:" + action);
            ArrayList<DeviceInfo> allConnectedDeviceInfo = null;
            allConnectedDeviceInfo = startGetAllWearableStatus();
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                if (isGPSEnabled != mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (allConnectedDeviceInfo != null) {
                        int allConnectedDeviceInfoSize = allConnectedDeviceInfo.size();
                        if (allConnectedDeviceInfoSize > 0) {
                            for (int i = 0; i < allConnectedDeviceInfoSize; i++) {
                                String deviceID = allConnectedDeviceInfo.get(i).getDeviceID();
                                Log.i(TAG, "onReceive android.intent.action.PROVIDERS_CHANGED. " +
                                        "allConnectedDeviceInfo.size() = "
                                        + allConnectedDeviceInfoSize + ", deviceID = " +
                                        deviceID);
                                if (ICHostManager.getInstance() != null) {
                                    // Devices whose ICHostManager connection type is 2 are
                                    // skipped, so provider changes reach only devices on other
                                    // connection types.
                                    if (ICHostManager.getInstance().getConnectedType(
                                            deviceID) != 2) {
                                        JSONObject json = JSONUtil.toJSON(
                                                JSONUtil.HMMessage.MGR_GPS_CHANGED_REQ,
                                                deviceID, isGPSEnabled);
                                        JSONSender.getInstance().sendNotSecureMessage(json.toString());
                                    }
                                }
                            }
                        }
                    }
                }
                // Same pattern for the network provider, which sends MGR_WPS_CHANGED_REQ with the
                // new isWPSEnabled value.
                if (isWPSEnabled != mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    isWPSEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (allConnectedDeviceInfo != null) {
                        int allConnectedDeviceInfoSize = allConnectedDeviceInfo.size();
                        if (allConnectedDeviceInfoSize > 0) {
                            for (int i = 0; i < allConnectedDeviceInfoSize; i++) {
                                String deviceID = allConnectedDeviceInfo.get(i).getDeviceID();
                                Log.i(TAG, "onReceive android.intent.action.PROVIDERS_CHANGED. " +
                                        "allConnectedDeviceInfo.size() = "
                                        + allConnectedDeviceInfoSize + ", deviceID = " +
                                        deviceID);
                                if (ICHostManager.getInstance() != null) {
                                    if (ICHostManager.getInstance().getConnectedType(
                                            deviceID) != 2) {
                                        JSONObject json = JSONUtil.toJSON(
                                                JSONUtil.HMMessage.MGR_WPS_CHANGED_REQ,
                                                deviceID, isWPSEnabled);
                                        JSONSender.getInstance().sendNotSecureMessage(json.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    private String tempAddress = null;
    private final BroadcastReceiver mNetworkEventReceiver = new BroadcastReceiver() {
        // Answers a pending Wi-Fi monitoring request from the watch. When the "is_wifi_monitoring"
        // preference reads "true" and the phone is on a Wi-Fi network, the preference is reset to
        // "false" and MGR_WIFI_NETWORK_MONITOR_RES(true) is sent. This makes the response one-shot
        // per request.
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            HMLog.d(TAG, "mNetworkEventReceiver()::action = " + action);
            if (action != null) {
                if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {


                    // Only act while a device is connected.

                    if(isConnected(getConnectedDeviceId())){

                        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);
                        boolean isWifiConnected = false;

                        if (wifiManager != null) {
                            if (wifiManager.isWifiEnabled()) {
                                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                                // WifiInfo reports network ID -1 when no configured network is
                                // associated, so only a real association counts as connected. A
                                // disabled Wi-Fi radio leaves isWifiConnected false.
                                if (wifiInfo.getNetworkId() != -1) {
                                    isWifiConnected = true;
                                }
                            }

                            String is_requested = PrefUtils.getPreference(context,
                                    "is_wifi_monitoring");

                            Log.i(TAG, "mNetworkEventReceiver()::is_requested = " + is_requested +
                                    ", wifi = " + isWifiConnected);

                            // Boolean.valueOf is true only for "true" ignoring case, so any other
                            // stored text leaves the request pending without sending.
                            if (is_requested != null && !is_requested.isEmpty()) {
                                Boolean bIs_Requested = Boolean.valueOf(is_requested);
                                if (bIs_Requested && isWifiConnected) {
                                    PrefUtils.updatePreference(HMApplication.getAppContext(),
                                            getConnectedDeviceId(),
                                            "is_wifi_monitoring", "false");
                                    JSONObject json = JSONUtil.toJSON(
                                            JSONUtil.HMMessage.MGR_WIFI_NETWORK_MONITOR_RES,
                                            getConnectedDeviceId(), isWifiConnected);
                                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                                }
                            }

                        }
                    }else{
                        Log.e(TAG, "mNetworkEventReceiver()::device is not connected.");
                    }
                }
            } else {
                Log.e(TAG, "Invalid action.");
            }
        }
    };

    private final android.content.BroadcastReceiver mReceiver = new android.content.BroadcastReceiver() {
        // Main command receiver, registered in onCreate with the unified host manager permission
        // so only holders can trigger it. It dispatches on action; the connected ID of type "Gear"
        // is looked up once and shared by the branches that need it.
        @Override
        public void onReceive(Context context, Intent intent) {
            HMLog.i(TAG, "action = " + intent.getAction());

            String action = intent.getAction();
            intent.getStringExtra("plugin");
            String connectedDeviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            if (action != null) {
                Log.d(TAG, "G1G2switch:: HostManager receive action = " + action);
                if (action.equals("com.samsung.android.action.HOST_DATA_CLEARED")) {
                    // Clearing host data disconnects (connection type 2) every device the
                    // connection manager reports as connected, one call per address.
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
                    // Download case: a stub app is built from the extras and queued with source 1,
                    // with no widget inside an APK. fileLength must be a decimal string, because
                    // Long.valueOf parses it.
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
                        app.setSize(Long.valueOf(fileLength));
                        app.setDownloadURL(url);
                        app.setAppName(appName);
                        app.setappID(appID);
                        app.setFromWhere(1);
                        app.setWgtInApk(false);
                        instance.addApp(app);
                    } else {
                        // Permission case: the state string from checkGMStateAndReason decides the
                        // path. With an access token and state "0", the permission goes to the
                        // package manager as JSON and the code is stored; otherwise the request is
                        // posted to the server through sendPostRequestForPermissin.
                        String CID = intent.getStringExtra("CID");
                        String accessToken = intent.getStringExtra("code");
                        boolean loginRequired = intent.getBooleanExtra("loginRequired", false);
                        SendPostRequestForPermission mSendPostRequestForPermission = new SendPostRequestForPermission();
                        String sConnectedDeviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        String mCurrentGMReasonStatus = mSendPostRequestForPermission.checkGMStateAndReason(String.valueOf(0), sConnectedDeviceID);

                        if (accessToken != null && Integer.valueOf(mCurrentGMReasonStatus) == 0) {
                            sendPermissionForJSONRequest(accessToken, CID, loginRequired);
                            mSendPostRequestForPermission.setCode(accessToken);
                        } else {
                            sendPostRequestForPermissin(CID, loginRequired, accessToken);
                        }
                    }
                } else if (action.equals("com.sec.android.fotaprovider.FOTA_BADGECOUNT_com.samsung.android.gearrplugin")) {
                    // Badge counts above zero make the FOTA tip visible, and the count is passed
                    // on to clients.
                    Log.d(TAG, "Update FOTA badge ");
                    int badgeCount = intent.getIntExtra("badge_count", 0);
                    updateFOTABadgecount(badgeCount);
                } else if (action.equals("com.sec.android.fotaprovider.UPDATE_IN_PROGRESS_com.samsung.android.gearrplugin")) {
                    // An in-progress update is recorded in a temp preference and announced. The
                    // plugin's update-cancel count is then set to 32767, the largest value a short
                    // can hold.
                    PrefUtils.setPreferenceWithFilename(mContext, "", "hm_common_temp_pref", "fota_install_now", "true");
                    Intent updateIntent = new Intent();
                    updateIntent.setAction("com.samsung.android.hostmanager.FOTA_UPDATE_IN_PROGRESS");
                    BroadcastHelper.sendBroadcast(mContext, updateIntent);
                    Log.d(TAG, "FOTA upgrade is on progressing, change the update cancel count to MAX value (critical update case)");
                    RegistryAppsDBManager registryAppsDBManager = new RegistryAppsDBManager();
                    registryAppsDBManager.updateAppUpdateCancelCount("com.samsung.android.gearrplugin", 32767, HMApplication.getAppContext());
                } else if(action.equals("com.samsung.android.hostmanager.REQUEST_UPDATE_DB")) {
                    setDeviceDBWithConnectedDevice(context, intent);
                } else if (action.equals("com.samsung.android.gearOplugin.nomarketapp_exists_device_result")) {
                    Log.d(TAG, "intent : " + "com.samsung.android.gearOplugin.nomarketapp_exists_device_result");

                    IPackageManager pm = getPackageManager(connectedDeviceID);
                    String result_realpath = intent.getStringExtra("filePath");
                    String packageName = intent.getStringExtra("packageName");
                    String appName = intent.getStringExtra("appName");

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
                    // Queues an update stub for the named package with source 6. The display name
                    // comes from the package manager when available and falls back to the package
                    // name itself.
                    InstallationQueue instance = InstallationQueue.getInstance(HMApplication.getAppContext());
                    IWearableApplication app = instance.getApplicationStubInstance();
                    String packageName = intent.getStringExtra("packageName");
                    String appName = null;
                    Log.d(TAG, "packageName - "+packageName);
                    IPackageManager pm = getPackageManager(connectedDeviceID);
                    if(pm != null) {
                        appName = pm.getAppNameFromPackageName(packageName);
                    }
                    if (appName != null) {
                        app.setAppName(appName);
                    } else {
                        app.setAppName(packageName);
                    }
                    app.setPackageName(packageName);
                    app.setFromWhere(6);
                    app.setWgtInApk(false);
                    instance.addApp(app);
                } else if (action.equals("com.samsung.android.hostmanager.ALL_PUSH_TOKEN_REFRESH")) {
                    // Push token refresh is delegated to the eSIM manager for the currently
                    // connected device.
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

    private final ContentObserver connectedWearableContentObserver = new ContentObserver(null) {
        // Reacts to another wearable claiming the shared "connected_wearable" setting. The setting
        // is read from the store matching the SDK level. Any non-empty value that contains neither
        // "gear" nor "galaxy" (case-insensitive) disconnects every connected bonded device.
        // Example: "Wingtip" disconnects them and shuts down the connection manager; "Gear2"
        // changes nothing.
        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "connectedWearableContentObserver :: onChange = " + selfChange);

            String connected_wingtip = null;
            try {
                // Store choice: above R the WingTip settings provider, from M to R the system
                // settings on Samsung-identified devices and the app's own provider elsewhere,
                // below M the system settings. A failed read leaves the value null, which disables
                // the reaction.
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
     * Refreshes setup category 6 before reading, so callers get the clock list as reloaded by the
     * setup manager. Returns null when no setup manager exists for the device.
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
        // Only the transition to enabled is acted on: the connected watch, if any, is asked to
        // turn its CMC setting "on" (type 2), and PHONE_CMC_ACTIVATED is broadcast. A disable
        // notification does nothing beyond the log.
        @Override
        public void onChangedCmcActivation() {
            boolean isEnabled = false;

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
        // Message-activation changes are only logged.
        @Override
        public void onChangedCmcMessageActivation() {
            Log.d(TAG, "onChangedCmcMessageActivation() called...");
        }
    };
    CmcWatchActivationInfoChangedListener mWatchListener = new CmcWatchActivationInfoChangedListener() {
        // Reads whether the connected watch is registered for CMC but only logs the result; with
        // no CMC manager or no connected device, nothing is read.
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
        // Contributes a device and watch section to long-life log dumps: encryption type, model
        // and software details from the status manager, notification data, Wi-Fi AP data and the
        // Wi-Fi P2P history. Any exception ends the section early, so the dump may be partial.
        @Override
        public void onDump(LongLifeLogger.Category category, LongLifeLogger.DumpType dumpType, PrintWriter writer) {
            if (writer == null) {
                return;
            }
            try {
                String connectedDeviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                writer.println("===============================");
                writer.println("[Device Information]");
                writer.println("FBE device : " + FileEncryptionUtils.isFBEDevice(mContext) + "\n");
                writer.println("[Watch Information]");
                IStatusManager statusManager = ManagerUtils.getStatusManager(connectedDeviceID);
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

        // The overload without a writer contributes nothing.
        @Override
        public void onDump(LongLifeLogger.Category category, LongLifeLogger.DumpType dumpType) {
        }
    };

    /**
     * A start intent may ask to connect a given address (connection type 1). START_NOT_STICKY
     * means the system does not recreate the service with a null intent after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");

        if (intent != null) {
            if (intent.hasExtra("device_address_to_connect")) {
                String deviceAddressToConnect = intent.getStringExtra("device_address_to_connect");
                Log.i(TAG, "AutoSwitch::HostManager is started. mDeviceAddressToConnect = " + deviceAddressToConnect);

                startManageConnectionInfo(deviceAddressToConnect, 1);
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * Set-up order matters: mContext and the connection manager come first because the receivers
     * and helpers below use them, and the facades get this service before any receiver can route
     * work to it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        HMLog.d(TAG, "G1G2switch::IU:: HostManager is onCreate()");
        mContext = getApplicationContext();

        mWearableConnectionManager = HMApplication.getWearableConnectionMgr();
        // The connection manager's proxy is initialized before any receiver can query connected
        // devices through it.
        mWearableConnectionManager.proxyInit(null, -1);

        // Seeds the location-provider flags so the first PROVIDERS_CHANGED broadcast is compared
        // against the real starting state, not against false.
        if (HMApplication.getAppContext() != null) {
            mLocationManager = (LocationManager) HMApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isWPSEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        // Facades must know this service before clients bind, because their calls are forwarded
        // here.
        mIUHostManager = IUHostManager.getInstance();
        mIUHostManager.setHostManager(this);
        mICHostManager.setHostManager(this);
        mNSHostManager.setHostManager(this);
        mHMSetupHandler = HMSetupHandler.getInstance();
        mSettingObserver = new SettingObserver(this);

        // These helpers register on the service context, and unregisterReceivers releases them
        // through the service as well.
        registerQConnectReceiver();
        registerTimeDateLocaleChangeReceiver();
        registerGPSChangeReceiver();
        registerCalendarReceiver();
        registerAlarmReceiver();
        registerContentObserver();
        sendStartHostMAnagerServiceBroadcast();
        sendStartESIMManagerBroadcast();

        IntentFilter filter = new IntentFilter();
        // The filter also lists the plugin-change and SAP-connect actions; mReceiver has no branch
        // for them and logs them as unknown.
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
        // Registering with the permission means only senders that hold it can deliver these
        // commands.
        mContext.registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        // Log, Bluetooth and network receivers are registered on mContext without a permission,
        // and unregisterReceivers removes them through mContext as well.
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

        // Without file-based encryption, credential storage may still be locked at start;
        // ServiceStartManager then waits for unlock (with a timer) and calls mServiceListener.
        // File-based-encryption devices initialize at once.
        if (!FileEncryptionUtils.isFBEDevice(mContext)) {
            mServiceManager = new ServiceStartManager(mContext, getMainLooper(), "HM", mServiceListener);
            if (mServiceManager.isReadyToInit()) {
                initHostManager();
            } else {
                // Wait until the device is unlocked before initializing
                Log.d(TAG, "onCreate() : FDE device and LOCKED status");
                mServiceManager.registerReceiver();
                mServiceManager.startServiceTimer();
            }
        } else {
            Log.d(TAG, "onCreate() : FBE device");
            initHostManager();
        }
    }

    /**
     * initialize service
     */
    private void initHostManager() {
        // Second-stage set-up, reached directly from onCreate or later through mServiceListener.
        // The observer is registered first so changes to the connected-wearable setting are seen
        // before the delayed consistency check below.
        registerConnectedWearableContentObserver(this.getApplicationContext());

        // Created only once, even if this method runs again.
        if (provider == null) {
            provider = new RegistryDbManagerWithProvider();
        }

        // Delays the connected-value consistency check by 1000 ms. The Handler binds to the
        // calling thread's looper, which is the main thread when called from onCreate.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                setInitialConnectedValue(mContext);
            }
        }, 1000);

        // Steps that need credential-protected storage run only when the user is unlocked: the SPP
        // install request flag is reset to "false" and the search DB is initialized.
        if (FileEncryptionUtils.isUserUnlocked(mContext)) {
            PushServicePrefUtil.setPrefGenericValue(mContext, PushServicePrefUtil.KEY_REQUEST_INSTALL_SPP, "false");
            Util.initializeSearchDB(this.getApplicationContext());
        }

        if (!FileEncryptionUtils.isFBEDevice(mContext)) {
            EsimUtil.setImsiPrimaryDevice(mContext);
        }

        BroadcastRegister.registerReceivers(this.getApplicationContext());

        // Migration runs before the content feed and CMC listeners start, so later readers see
        // per-address file paths.
        checkAddressDataMigration();

        initContentFeedManager();
        initCMCSettingListener();
        // Subscribes the dump listener last, after the managers it reports on are set up.
        HMLog.subscribeDumpListener(mDumpListener);
    }

    /**
     * Registers the three CMC listeners only on a device for which
     * SharedCommonUtils.isSamsungDevice() is true, running R or later, and only if the manager's
     * init succeeds. Otherwise mCmcSettingManager stays null and the listeners never fire.
     */
    private void initCMCSettingListener() {
        // If Samsung device, register CMCSetting listener
        if (SharedCommonUtils.isSamsungDevice()) {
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
    /**
     * From API 29 on, watches the overlay (system alert window) app-op for the plugin package and
     * asks for the permission through a notification. mAppOps keeps the manager whose watcher was
     * started.
     */
    private void watchSystemAlertWindowPermission() {
        if (Build.VERSION.SDK_INT > 28) {
            SystemAlertListener listener = new SystemAlertListener(this.getApplicationContext(), "com.samsung.android.gearrplugin");
            mAppOps = (AppOpsManager) this.getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
            mAppOps.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, null, listener);
            SystemAlertPermission.checkAndRequestPermissionViaNoti(mContext);
        }
    }


    /**
     * Moves legacy files into a per-device folder. It acts only when an "hmStatus" file exists in
     * the encrypted files directory and a DEVICE_ADDRESS was saved. Because "hmStatus" itself is
     * moved, later starts find nothing to migrate.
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
            // The target folder is named after the address and sits inside the same files
            // directory, so it appears in the listing below too.
            File newName = new File(original_path + File.separator + device_address);
            if(!newName.exists())
                newName.mkdirs();

            File[] mfiles = original_files.listFiles();

            if (mfiles != null) {
                for (int i = 0; i < mfiles.length; i++) {
                    original_path = mfiles[i].getAbsolutePath();
                    String addressSegment = File.separator + device_address + File.separator;
                    // The new path inserts the address after "files/". Example: address AA:BB
                    // turns ".../files/hmStatus" into ".../files/AA:BB/hmStatus". For the address
                    // folder itself the computed target lies inside itself, so renameTo returns
                    // false and the folder stays put.
                    new_path = original_path.replace("files" + File.separator, "files" + addressSegment);

                    Log.i(TAG, "checkAddressDataMigration()::original_path = " + original_path);
                    Log.i(TAG, "checkAddressDataMigration()::::new_path = " + new_path);

                    boolean move = mfiles[i].renameTo(new File(new_path));
                    Log.i(TAG, "checkAddressDataMigration()::::move = " + move);
                }
            }

            // Shared preferences belonging to the eSIM module are migrated for the same address.
            EsimUtil.checkSharedPreferenceDataMigration(device_address);
        }
    }

    /**
     * Recursively copies a file or directory tree; a directory target is created if missing, and a
     * file target's parent directories are created first. Failure to create a directory throws
     * IOException, and so does a read or write failure while copying one file, after it is
     * logged.
     */
    public void copyDirectory(File sourceLocation, File targetLocation) throws IOException {

        // Recursion walks directories depth-first and mirrors each child name under the target.
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
            }

            String[] children = sourceLocation.list();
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
                // Copies in chunks of at most 1024 bytes until read returns -1 at end of stream.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getLocalizedMessage());
                throw e;
            } finally {
                // Both streams are closed even after a copy error; the output is closed even if
                // closing the input throws.
                try {
                    if (in != null) {
                        in.close();
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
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
        // A null action or any action other than the four recognized ones returns null, so the
        // bind yields no interface. Each binder comes from a process-wide singleton, so every
        // client of one action shares the same object.
        String action = intent.getAction();
        Log.i(TAG, "G1G2switch:: onBind() action : " + action);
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
        // Tear-down roughly mirrors set-up: receivers and observers first, then the connection
        // controller, the deferred-start manager, the CMC manager, the connected-wearable observer
        // and the broadcast registrations.
        super.onDestroy();
        HMLog.i(TAG, "G1G2switch:: HostManager is onDestroy()");
        CommonUtils.showToast("HM Destroyed");

        unregisterReceivers();
        unregisterContentObserver();

        Log.d(TAG, "CM::onDestroy()::mWearableConnectionManager.deleteController()");
        // The connection controller is deleted after the receivers are gone, so no receiver can
        // use it afterwards.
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

        // Unregistered on the encryption context's resolver because
        // registerConnectedWearableContentObserver registered it there.
        FileEncryptionUtils.getEncryptionContext(getApplicationContext()).getContentResolver().unregisterContentObserver(connectedWearableContentObserver);

        BroadcastRegister.unregisterReceivers(this.getApplicationContext());

        // Only asks the VM to collect; the runtime may ignore it.
        System.gc();
    }

    /**
     * Memory pressure is logged only; nothing is released.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e(TAG, "onTrimMemory [" + level + "]");
    }

    /**
     * Adds a registry row for the currently connected device on REQUEST_UPDATE_DB, and only when
     * it is really connected. Example: for a connected device with the autoconnection feature, the
     * row gets connected 2, auto-connect 1 and the model from "bnr_deviceinfo"; an unconnected
     * device computes 1 but writes nothing.
     */
    private void setDeviceDBWithConnectedDevice(Context context, Intent intent) {
        RegistryDbManagerWithProvider connectedDeviceProvider =
                new RegistryDbManagerWithProvider();
        String deviceId = getConnectedDeviceId();
        int connectedValue = 0;
        if (deviceId == null) {
            // deviceId is null, do nothing
            return;
        }

        SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).
                getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        int isAutoConnect = 0;
        if (StatusUtils.isSupportFeatureWearable( deviceId, "support.connection.autoconnection")) {
            isAutoConnect = 1;
        }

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
        // Runs 1000 ms after initialization. It acts only when the stored connected wearable
        // contains "gear". An empty stored ID clears just the name; a stored ID that isConnected
        // rejects clears both name and ID and marks the registry row disconnected. On devices for
        // which SharedCommonUtils.isSamsungDevice() is true, the system settings copy is cleared
        // too.
        String connected_wearable = null;
        String conneected_connected_wearableId = null;

        Log.d(TAG, "IU::setInitialConnectedValue()");

        try {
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
            // isConnected consults both the connection manager and the SAP socket, so a stale ID
            // left from an earlier session is cleared here.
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
        // Returns the connected column of the first registry row for the ID, or 0 when there are
        // no rows. It uses the provider created in initHostManager.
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
        // Returns the registry device name for the ID, or null when no row exists.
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
        // Queries with this service as context and returns the first matching row, or null when
        // the query returns an empty list.
        Log.d(TAG, "getDeviceRegistryDataByDeviceId Id : " + deviceId);
        List<DeviceRegistryData> list = provider.queryDevicebyDeviceIdRegistryData(deviceId, this);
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
        // Looks up the package name from the first registry row for the device, using a fresh
        // provider and the context passed in, which shadows the field. Null ID or no rows gives
        // null.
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

    /**
     * Chooses the same store as connectedWearableContentObserver reads: above API 30 the WingTip
     * URI, from M through 30 the system or app settings depending on
     * SharedCommonUtils.isSamsungDevice(), below M the system settings. Descendant changes are
     * included, and only the WingTip registration catches SecurityException.
     */
    private void registerConnectedWearableContentObserver(Context mContext) {
        Log.d(TAG, "registerConnectedWearableContentObserver");
        if(mContext == null) {
            return;
        }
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

    /**
     * Announces that the host manager service has started.
     */
    private void sendStartHostMAnagerServiceBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.service.START");
        Log.d(TAG, "sendBroadCastToInstalledReceiver()::com.samsung.android.hostmanager.service.START");

        BroadcastHelper.sendBroadcast(HostManager.this, intent);
    }
    /**
     * Starts the eSIM manager through a broadcast limited to this package.
     */
    private void sendStartESIMManagerBroadcast() {
        EsimLog.d(TAG, "sendEsimManagerConnected()");
        Intent intent = new Intent("com.samsung.android.gearoplugin.esim.START");
        intent.setPackage(this.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BroadcastHelper.sendBroadcast(HostManager.this, intent);
    }

    /**
     * send request to Controller to start scan.
     */
    public void startScan(String deviceID) {
        // Scanning is global; deviceID is not used.
        mWearableConnectionManager.startScan();
    }

    public boolean startGetConnectdCMProxyState() {
        return mWearableConnectionManager.startGetConnectdCMProxyState();
    }

    /**
     * Vibrates for 100 ms when the ringer is not silent and no call is active. The alert-on-call
     * setting is read and logged, but the decision uses only the call state.
     */
    public void playDisconnectSound() {
        TelephonyManager tele = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        Log.d(TAG, "AUI mAudioManager.getRingerMode() : " + (mAudioManager.getRingerMode()));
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
        // Merges the connection manager's list 6 and list 0 into one list, list 6 first. Each
        // entry is marked connected with the second flag false. An address present in both lists
        // yields two entries.
        ConnectionManagerDeviceInfo deviceInfo;
        ArrayList<ConnectionManagerDeviceInfo> infoList = new ArrayList<>();

        ArrayList<ScmWearableDevice> btList = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> bleList = mWearableConnectionManager.getConnectedDeviceList(0);

        if (btList != null) {
            for (ScmWearableDevice device : btList) {
                String BTAddress = device.getBTAddress();
                String BTName = device.getBTName();
                int BTCOD = device.getBTCOD();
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
                int BTCOD = device.getBTCOD();
                boolean isconnected = true;
                boolean isWifiConnected = false;
                deviceInfo = new ConnectionManagerDeviceInfo();
                deviceInfo.setConnectionManagerDeviceInfo(BTAddress, BTName,BTCOD, isconnected, isWifiConnected);
                infoList.add(deviceInfo);
            }
        }
        return infoList;
    }

    /**
     * Get bonded wearable devices together with their connection state
     * @return ArrayList of ConnectionManagerDeviceInfo for the bonded devices
     */
    public ArrayList<ConnectionManagerDeviceInfo> startGetAllBondedWearableDevices() {
        // Builds one entry per bonded device. The connection result comes from a match in list 6,
        // or failing that list 0, and goes in the fifth argument, while the fourth is always true.
        // A null or empty bonded list gives an empty result.
        ArrayList<ConnectionManagerDeviceInfo> deviceInfoList = new ArrayList<ConnectionManagerDeviceInfo>();
        boolean isConnected;
        Log.d(TAG, "CM::startGetAllBondedWearableDevices() - mProxy is not null");
        ArrayList<ScmWearableDevice> sbcBondedWearableDeviceList = mWearableConnectionManager.getBondedDeviceList();
        ArrayList<ScmWearableDevice> sbcConnectedDeviceList = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> scsConnectedDeviceList = mWearableConnectionManager.getConnectedDeviceList(0);
        if (sbcBondedWearableDeviceList == null) {
            return deviceInfoList;
        }
        Log.d(TAG, "startGetAllBondedWearableDevices() - sbcBondedWearableDeviceList is not null");
        int sbcCount = sbcBondedWearableDeviceList.size();
        if (sbcCount == 0) {
            Log.d(TAG, "startGetAllBondedWearableDevices() - No Bonded Device");
            return deviceInfoList;
        }
        Log.i(TAG, "startGetAllBondedWearableDevices() - sbcBondedWearableDeviceList = " + sbcCount);
        int sbcConnectedCount = sbcConnectedDeviceList.size();
        int scsConnectedCount = scsConnectedDeviceList.size();
        for (ScmWearableDevice sbcDevice : sbcBondedWearableDeviceList) {
            ConnectionManagerDeviceInfo deviceInfo = new ConnectionManagerDeviceInfo();
            isConnected = false;
            if (sbcConnectedCount != 0) {
                for (ScmWearableDevice connectedDevice : sbcConnectedDeviceList) {
                    if (!connectedDevice.getBTAddress().equals(sbcDevice.getBTAddress())) continue;
                    isConnected = true;
                    Log.i(TAG, "CM::startGetAllBondedWearableDevices() - ConnectedDevice = "
                            + connectedDevice.getBTAddress());
                    break;
                }
            }
            if (!isConnected && scsConnectedCount != 0) {
                for (ScmWearableDevice connectedDevice : scsConnectedDeviceList) {
                    if (!connectedDevice.getBTAddress().equals(sbcDevice.getBTAddress())) continue;
                    isConnected = true;
                    Log.i(TAG, "CM::startGetAllBondedWearableDevices() - SCS ConnectedDevice = "
                            + connectedDevice.getBTAddress());
                    break;
                }
            }
            deviceInfo.setConnectionManagerDeviceInfo(sbcDevice.getBTAddress(), sbcDevice.getBTName(),
                    sbcDevice.getBTCOD(), true, isConnected);
            deviceInfoList.add(deviceInfo);
        }

        return deviceInfoList;
    }

    /**
     * Get the connected wearable type from the connection manager.
     * @param BTAddress
     * @return - 1 for bt sbc, 2 for bt scs and -1 if not connected
     */
    public int startGetConnectedWearableType(String BTAddress) {
        // Example: an address in list 6 gives 1 even if it also appears in list 0, an address only
        // in list 0 gives 2, and an empty address or missing manager gives -1.
        int type = -1;
        if (mWearableConnectionManager == null || TextUtils.isEmpty(BTAddress)) {
            return type;
        }
        ArrayList<ScmWearableDevice> sbcConnectedDeviceList = mWearableConnectionManager
                .getConnectedDeviceList(6);
        if (sbcConnectedDeviceList != null && !sbcConnectedDeviceList.isEmpty()) {
            for (ScmWearableDevice sbcDevice : sbcConnectedDeviceList) {
                if (BTAddress.equals(sbcDevice.getBTAddress())) {
                    type = 1;
                    return type;
                }
            }
        }

        ArrayList<ScmWearableDevice> scsConnectedDeviceList = mWearableConnectionManager
                .getConnectedDeviceList(0);
        if (scsConnectedDeviceList != null && scsConnectedDeviceList.size() != 0) {
            for (ScmWearableDevice scsDevice : scsConnectedDeviceList) {
                if (BTAddress.equals(scsDevice.getBTAddress())) {
                    type = 2;
                    return type;
                }
            }
        }
        return type;
    }

    /**
     *
     * @return currently connected device id
     */
    public String getConnectedDeviceId() {
        // Each call re-reads the factory, so the result follows the current connection rather than
        // a cached ID.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        return deviceId;
    }

    /**
     *
     * @param deviceId
     * @param key
     * @return Various info depending on key
     */
    public String getConnectedDeviceInfo(String deviceId, String key) {

        // Answers from the first registry row, or null when none exists. Example: key
        // "wearable_connect_type" for address AA present only in list 0 returns "AA#2", and for a
        // disconnected AA returns "AA#-1". Unknown keys return null.
        List<DeviceRegistryData> resultData = new RegistryDbManagerWithProvider().
                queryDevicebyDeviceIdRegistryData(deviceId, mContext);

        if (resultData.isEmpty()) {
            String value = null;
            return value;
        } else {
            switch (key) {
                case "wearable_device_name":
                    return resultData.get(0).deviceName;
                case "connected_wearable_device_name":
                    return resultData.get(0).deviceModelName;
                case "wearable_package_name":
                    return resultData.get(0).packagename;
                case "wearable_connect_type":
                    return deviceId +"#"+startGetConnectedWearableType(deviceId);
                default:
                    return null;
            }
        }
    }

    /**
     * Sync the wearable status of the given device
     *
     * @return - Result of the sync, false if no status manager is available.
     */
    public boolean startSyncWearableStatus(String deviceID)  {
        // An unsupported device or a missing device manager leaves statusManager null, which makes
        // the result false. Otherwise the status manager's sync result is returned.
        IStatusManager statusManager = null;
        try {
            DeviceManager deviceMgr = WearableDeviceFactory.getInstance().getDeviceManager(deviceID);
            if (deviceMgr != null) {
                statusManager = deviceMgr.getStatusManager();
            } else {

                Log.e(TAG, "ST::startSyncWearableStatus()::deviceManager is null");
            }
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (statusManager != null) {
            return statusManager.syncWearableStatus();
        }
        Log.e(TAG, "ST::startSyncWearableStatus()::statusManager is null");
        return false;
    }


    /**
     * Delegates to the backup/restore manager, which getBnRManager also wires to mHMSetupHandler.
     */
    public List<HistoryInfo> requestDBQuery(String deviceId, int dbType) {
        return getBnRManager(deviceId).requestDBQuery(deviceId, dbType);
    }

    /**
     * A list of back up information available for restore.
     * @return List<BackupInfo>
     */
    public List<BackupInfo> getBackupList(String deviceId) throws RemoteException {
        // Backup list for the device, as reported by its backup/restore manager.
        return getBnRManager(deviceId).getBackupList(deviceId);
    }

    /**
     * Runs an application data back up when appID is empty or "SCloud", otherwise backs up the given app
     */
    public boolean startBackupWearable(String deviceId, String appID, int backupMode) {
        // An empty app ID or "SCloud" triggers a full application data backup and reports true at
        // once, without waiting for its outcome. Any other ID backs up that app and returns the
        // manager's result.
        if (appID.length() == 0 || appID.equals("SCloud")) {
            getBnRManager(deviceId).appDataBackup(deviceId, backupMode);
            return true;
        }
        return getBnRManager(deviceId).backupWearable(deviceId, appID, backupMode);
    }

    /**
     *
     * @param backUpInfo - BackupInfo
     * @param deviceId - deviceId
     * @param appId - not used, "1" is passed on instead
     * @param appVersion - app version
     * @return boolean, restore process started or failed
     */
    public boolean startRestoreWearable(BackupInfo backUpInfo, String deviceId, String appId, String appVersion) {
        // The restore always receives "1" as app ID, as the doc notes, together with the caller's
        // version.
        return getBnRManager(deviceId).restoreWearable(backUpInfo, deviceId, "1", appVersion);

    }

    /**
     * Removes backed up data
     *
     * @param deviceId
     * @param backUpInfo backup instance
     * @return true or false based on delete result
     */
    public boolean startRemoveBackupData(String deviceId, final BackupInfo backUpInfo) {

        // Result of the manager's delete, unchanged.
        boolean result = getBnRManager(deviceId).removeBackupData(deviceId, backUpInfo);

        return result;

    }

    /**
     * Whether back is available for the wearable information specified
     *
     * @return True or False
     */
    public boolean isBackupAvailable(String deviceId) {

        // Backup counts as available when the device-type backup subfolder path exists on disk,
        // whether it is a file or a directory.
        String path = BackupRestoreUtils.getInternalPathForDeviceTypeBackupSubFolder(mContext,
                getBnRManager(deviceId));
        File file = new File(path);

        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Install through the device's package manager; the source code in from is passed on
     * unchanged. False when no package manager exists.
     */
    public boolean startInstallApp(String deviceID, String appPath, int from) {
        Log.d(PM_TAG, TAG + ": startInstallApp()" + deviceID + " ,apppath:" + appPath);

        IPackageManager mPackageManager = getPackageManager(deviceID);
        if (mPackageManager != null)
            return mPackageManager.getInstallRequestManager().installApp(deviceID, appPath, null, from);
        else
            return false;
    }

    /**
     * Watch-face removal goes through the watch-face linker, not the package manager.
     */
    public boolean startUninstallWatchFace(String deviceID, String packageName, String clockType) {
        Log.d(PM_TAG, TAG + ": startUninstallWatchFace()" + deviceID + " ,packageName:" + packageName + " ,clockType:" + clockType);
        return  WatchFaceModelHostLinker.getInstance().uninstallWatchFace(deviceID,packageName,clockType);
    }

    /**
     * Regular uninstall with force disabled; false when the device has no package manager.
     */
    public boolean startUninstallApp(String deviceID, String packageName, int from) {
        Log.d(PM_TAG, TAG + ": startUninstallApp()" + deviceID + " ,packageName:" + packageName);
        boolean forceUninstall=false;

        IPackageManager mPackageManager = getPackageManager(deviceID);


        if (mPackageManager != null)

            return mPackageManager.uninstallApp(deviceID, packageName, from,forceUninstall);
        else
            return false;
    }

    /**
     * Logs only and reports false for every input.
     */
    public boolean startUpdateApp(int appID, int appVersion) {
        Log.d(PM_TAG, TAG + ": startUpdateApp()" + appID + " ,appVersion:" + appVersion);

        return false;

    }

    /**
     * The four startInstallTizenApp overloads target the connected device of type "Gear" and fill
     * different slots of installWGT: caller package first, then a path or a URI, with the other
     * slots null. Without a package manager nothing happens.
     */
    public void startInstallTizenApp(String appPath, int from) {
        Log.d(PM_TAG, TAG + ": startInstallTizenApp()" + appPath + " ,from:" + from);

        IPackageManager mPackageManager = null;

        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        mPackageManager = getPackageManager(deviceID);
        if (mPackageManager != null)
            mPackageManager.getInstallRequestManager().installWGT(null, null, appPath, null, from);


    }

    /**
     * URI variant without a caller package.
     */
    public void startInstallTizenApp(Uri appUri, int from) {
        Log.d(PM_TAG, TAG + ": startInstallTizenApp()" + appUri.toString() + " ,from:" + from);

        IPackageManager mPackageManager = null;

        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        mPackageManager = getPackageManager(deviceID);
        if (mPackageManager != null)
            mPackageManager.getInstallRequestManager().installWGT(null, null, null, appUri, from);


    }

    /**
     * Path variant that passes the caller package.
     */
    public void startInstallTizenApp(String callerPackage, String appPath, int from) {
        Log.d(PM_TAG, TAG + ": startInstallTizenApp()" + appPath + " ,from:" + from + " actionId " + callerPackage);

        IPackageManager mPackageManager = null;

        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        mPackageManager = getPackageManager(deviceID);
        if (mPackageManager != null)
            mPackageManager.getInstallRequestManager().installWGT(callerPackage, null, appPath, null, from);


    }

    /**
     * URI variant that passes the caller package.
     */
    public void startInstallTizenApp(String callerPackage, Uri appUri, int from) {
        Log.i(PM_TAG, TAG + ": startInstallTizenApp()" + appUri + " ,from:" + from + " actionId " + callerPackage);

        IPackageManager mPackageManager = null;

        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        mPackageManager = getPackageManager(deviceID);
        if (mPackageManager != null)
            mPackageManager.getInstallRequestManager().installWGT(callerPackage, null, null, appUri, from);


    }


    /**
     * Logs the name for connection types 1 to 4 (CONNECT, DISCONNECT, CHANGECONNECTION,
     * CONNECT_BY_DEVICE_PICKER). Other values, such as 6, log nothing.
     */
    private void printConntype(int conntype) {
        switch (conntype) {

            case 1:
                Log.d(TAG, "CM::startManageConnectionInfo() conntype is CONNECT");
                break;
            case 2:
                Log.d(TAG, "CM::startManageConnectionInfo() conntype is DISCONNECT");
                break;
            case 3:
                Log.d(TAG, "CM::startManageConnectionInfo() conntype is CHANGECONNECTION");
                break;
            case 4:
                Log.d(TAG, "CM::startManageConnectionInfo() conntype is CONNECT_BY_DEVICE_PICKER");
                break;


        }
    }

    /**
     * Resets the connection type held by SAPHolder to -1, the same value startManageConnectionInfo
     * reports when nothing was done.
     */
    public void initConnType() {
        Log.d(TAG, "initConnType()");
        SAPHolder.setHostManagerConnectionType(-1);
    }

    /**
     * Returns -1 when there is no connection manager, otherwise the manager's result.
     */
    public int turnOffACMode(final String deviceId, boolean turnOff) {
        int connResult = -1;
        if (mWearableConnectionManager != null) {
            connResult = mWearableConnectionManager.turnOffACMode(deviceId, turnOff);
        }
        HMLog.i(TAG, "CM::startManageConnectionInfo() connResult = " + connResult);
        return connResult;
    }

    /**
     * Connects, disconnects or switches the connection of the given device
     *
     * @param connType - Based on connType connect disconnect or switch connection is called
     * @return connResult = 0 is Success else fail
     */
    public int startManageConnectionInfo(String deviceId, int connType) {
        // For connection types 1, 4 and 6, a stored connected wearable without "gear" is first
        // overwritten with "Gear2" and then with "" (the ID is cleared too where supported).
        // Example: "Wingtip" becomes "Gear2", then "". Both writes are ignored by this service's
        // own observer, since "Gear2" contains "gear" and "" is empty.
        printConntype(connType);
        if (connType == 1 || connType == 4 ||
                connType == 6) { // rewrite the connected wearable setting when connecting
            String conName = null;
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    conName = com.samsung.android.hostmanager.provider.Settings.System.getString(getApplicationContext(),
                            "connected_wearable");
                } else {
                    conName = Settings.System.getString(getContentResolver(),
                            "connected_wearable");
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // A missing setting (null) writes nothing, so only another wearable's claim is
            // replaced.
            if (conName != null && !conName.toLowerCase().contains("gear")) {
                Log.d("CrossConnection", "StartManageConnectionInfo, Write Gear");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    WingTipSettings.putString(getApplicationContext(),
                            "connected_wearable", "Gear2");
                    WingTipSettings.putString(getApplicationContext(),
                            "connected_wearable", "");
                } else if (Build.VERSION.SDK_INT >= 23) {
                    com.samsung.android.hostmanager.provider.Settings.System.putString(getApplicationContext(),
                            "connected_wearable", "Gear2");
                    com.samsung.android.hostmanager.provider.Settings.System.putString(getApplicationContext(),
                            "connected_wearable", "");
                    com.samsung.android.hostmanager.provider.Settings.System.putString(getApplicationContext(),
                            "connected_wearable_id", "");

                    if (SharedCommonUtils.isSamsungDevice()) {
                        try {
                            Settings.System.putString(getContentResolver(), "connected_wearable", "Gear2");
                            Settings.System.putString(getContentResolver(), "connected_wearable", "");
                            Settings.System.putString(getContentResolver(), "connected_wearable_id", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            HMLog.e(TAG, "CM::write setting exeption = " + e.toString());
                        }
                    }
                } else {
                    Settings.System.putString(getContentResolver(),
                            "connected_wearable", "Gear2");
                    Settings.System.putString(getContentResolver(),
                            "connected_wearable", "");
                    Settings.System.putString(getContentResolver(),
                            "connected_wearable_id", "");
                }
            }
        }
        int connResult = -1;
        if (mWearableConnectionManager != null) {
            try {
                connResult = mWearableConnectionManager.manageConnectionInfo(deviceId, connType);
                // SAPHolder records the type only when the manager returns 0, so it always holds
                // the last successful operation. An invalid address leaves the result at -1.
                if (connResult == 0) { // update only on success
                    SAPHolder.setHostManagerConnectionType(connType);
                }
            } catch (InvalidBTAddressException e) {
                e.printStackTrace();
            }
        }
        HMLog.i(TAG, "CM::startManageConnectionInfo() connResult = " + connResult);
        return connResult;
    }
    /**
     * Turn on/off the operation of auto switch off/on.
     *
     * @param isOn true to turn on, false to turn off.
     */
    public void setAutoSwitchOffOn(final String deviceId, boolean isOn) {
        // No-op when the connection manager is absent.
        if (mWearableConnectionManager != null) {
            mWearableConnectionManager.setAutoSwitchOffOn(deviceId, isOn);
        }
    }

    /**
     * The condition reduces to a non-null, non-empty ID; then the setup manager refreshes the
     * given category. The method returns false in every case, so callers cannot learn the outcome
     * from it.
     */
    public boolean startManageSetupInfo(int setupCategory, String deviceId) {
        Log.d(TAG, "startManageSetupInfo() deviceID = " + deviceId);
        SetupManager wearableSetupMgr;
        if (null != deviceId && (null == deviceId || deviceId.length() >= 1)) {
            wearableSetupMgr = ManagerUtils.getSetupMgr(deviceId);
            Log.i(TAG, "startManageSetupInfo() setupmgr = " + wearableSetupMgr + ", deviceID = " + deviceId);
            wearableSetupMgr.manageSetupInfo(setupCategory);
        }
        return false;
    }

    /**
     * Returns an ArrayList of DeviceInfo objects, containing information about the status of all wearable devices.
     * This method retrieves the wearable status from the ICHostManager.
     *
     * @return ArrayList of DeviceInfo objects for all wearable devices
     */
    public ArrayList<DeviceInfo> startGetAllWearableStatus() {
        // Every connected device is listed as its DeviceInfo; receivers above iterate this list
        // and guard against a null return.
        Log.i(TAG, "ST::startGetAllWearableStatus()");
        ArrayList<DeviceInfo> wearableStatus = null;
        if (mICHostManager != null)
            wearableStatus = mICHostManager.getAllWearableStatus();
        else
            Log.e(TAG, "ST::startGetAllWearableStatus()::mICHostManager is null");

        return wearableStatus;
    }
    /**
     * Retrieves the status of the specified wearable device.
     *
     * @param deviceId The ID of the wearable device to get the status for.
     *
     * @return DeviceInfo object containing the status of the specified device.
     */
    public DeviceInfo startGetWearableStatus(String deviceId) {
        // Single-device status taken from the same facade.
        Log.i(TAG, "ST::startGetWearableStatus()::deviceId=" + deviceId);
        DeviceInfo wearableStatus = null;
        if (mICHostManager != null)
            wearableStatus = mICHostManager.getWearableStatus(deviceId);
        else
            Log.e(TAG, "ST::startGetWearableStatus()::mICHostManager is null");

        return wearableStatus;
    }


    /**
     * Returns the status of the host device.
     *
     * @return DeviceInfo object containing the status of the host device
     */
    public DeviceInfo startGetHostStatus() {
        // Phone-side status, from the same facade.
        Log.i(TAG, "ST::startGetHostStatus()");
        DeviceInfo hostStatus = null;
        if (mICHostManager != null)
            hostStatus = mICHostManager.getHostStatus();
        else
            Log.e(TAG, "ST::startGetHostStatus()::mICHostManager is null");

        return hostStatus;
    }

    /**
     * Get information about settings setup for a given device
     *
     * @param deviceID - Unique ID to identify device
     * @return - SettingsSetup object representing the settings setup for the device
     */
    public SettingsSetup startGetSettingsSetup(String deviceID) {
        // When no device setup is loaded, categories 2 through 14 are requested before reading
        // (the loop starts at 1 but skips it), 13 calls in all. Then the settings setup is
        // returned.
        SetupManager wearableSetupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.d(TAG, "startGetSettingsSetup() setupmgr = " + wearableSetupMgr + ", deviceID = " + deviceID);

        if (wearableSetupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetSettingsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");

            // request every setup category except the first one
            for (int mgrType = 1; mgrType < 15; mgrType++) {
                if (mgrType != 1) {
                    wearableSetupMgr.manageSetupInfo(mgrType);
                }
            }

            Log.e(TAG, "startGetSettingsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + wearableSetupMgr.getDeviceSetup());
        }

        return wearableSetupMgr.getSettingsSetup();
    }

    /**
     * cancel File Transfer on going
     *
     * @param transferId
     * @param hostAppPkgName - name of host app package
     */
    public void cancelFileonSending(int transferId, String hostAppPkgName) {
        // Cancellation goes straight to the ICHostManager facade.
        mICHostManager.cancelFileonSending(transferId, hostAppPkgName);
    }

    /**
     * Get information about clock order setup for a given device.
     *
     * @param deviceID - Unique ID to identify device.
     *
     * @return - ArrayList of ClocksOrderSetup.
     */
    public ArrayList<ClocksOrderSetup> startGetClockOrderSetup(String deviceID) {
        // Refreshes category 11 before reading, so the returned order reflects the latest setup
        // data; null without a setup manager.
        Log.i(TAG, "startGetClockOrderSetup() - deviceID : " + deviceID);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        if (setupMgr != null) {
            setupMgr.manageSetupInfo(11);
        } else {
            Log.e(TAG, "setupMgr is null!!!");
        }

        return (setupMgr != null) ? setupMgr.getClockOrderSetupList() : null;
    }

    /**
     * Returns an ArrayList of ClocksOrderSetup objects for hidden clock orders,
     * retrieved from the SetupManager.
     *
     * @param deviceID The ID of the device for which the hidden clock orders are needed.
     *
     * @return ArrayList of ClocksOrderSetup objects for the hidden clock orders,
     *         or null if the SetupManager is not available.
     */
    public ArrayList<ClocksOrderSetup> startGetHiddenClockOrderSetup(String deviceID) {
        // Uses the same category 11 refresh as the visible order, then returns the hidden part.
        Log.i(TAG, "startGetHiddenClockOrderSetup() - deviceID : " + deviceID);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        if (setupMgr != null) {
            setupMgr.manageSetupInfo(11);
        } else {
            Log.e(TAG, "setupMgr is null!!!");
        }

        return (setupMgr != null) ? setupMgr.getHiddenClockOrderSetupList() : null;
    }

    /**
     * Recovers the Clocks setup list of the given device from file, or requests it from the device.
     *
     * @param deviceID the device ID of the wearable device to recover Clocks setup list for
     */
    public void startRecoveryClocksSetupList(String deviceID) {
        // Prefers the local clocklist.xml; the data path must end with a separator because the
        // name is appended directly. A missing file, or an empty one (which is deleted first),
        // makes the method ask the watch for its clock list instead of loading.
        Log.d(TAG, "startRecoveryClocksSetupList() - deviceID : " + deviceID);
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        if (setupMgr != null) {
            String fullPath = setupMgr.getDataFullPath();
            String fileName = "clocklist.xml";
            String filePath = fullPath + fileName;
            File f = new File(filePath);
            if (!f.exists() || f.length() == 0) {
                if (!f.exists()) {
                    Log.e(TAG, "clocklist.xml does not exist!!!");
                } else if (f.length() == 0) {
                    Log.e(TAG, "clocklist.xml length is 0!!!");
                    f.delete();
                }

                Log.e(TAG, "send mgr_clockslist_req!!!");
                JSONObject command = MsgUtil.toJSON(Watchfaces.MGR_CLOCKSLIST_REQ, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(command.toString());
            } else {
                setupMgr.getDeviceSetup().setSetupDataFromFile(fileName);
            }
        }
    }

    /**
     * Stores the change in the setup manager, then lets requestChangeSettings forward it. The
     * smart relay flag read afterwards is only logged.
     */
    public void startSetSettingsSetup(String deviceID, String tag, String value) {
        boolean smartRelayValue = false;
        Log.d(TAG, "deviceID : " + deviceID + " , tag : " + tag + " , value : " + value);
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startSetSettingsSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        if (setupMgr != null) {
            setupMgr.setChangedSettingsSetup(tag, value);
            requestChangeSettings(deviceID, tag, value);
            Log.d(TAG, "mSetupManager is not null");
            SettingsSetup mSettingSetup = setupMgr.getSettingsSetup();
            if(mSettingSetup != null) {
                Log.d(TAG, "settingSetup is not null");
                smartRelayValue = mSettingSetup.getSmart();
            }
         }
        Log.d(TAG, "smart relay value = " + smartRelayValue);
    }

    /**
     * Returns an empty list without a setup manager. With no device setup it refills categories 2
     * to 14; with a setup but no widgets it refreshes category 12. The list returned is read after
     * the refill; myWidgetslist holds only the earlier snapshot, used in the logs.
     */
    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceID) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        ArrayList<MyWidgetsSetup> myWidgetslist;
        Log.d(TAG, "getMyWidgetsSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        if(setupMgr == null) {
            return new ArrayList<MyWidgetsSetup>();
        }
        myWidgetslist = setupMgr.getMyWidgetsSetupList();
        if(setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for(int nCategory=1; nCategory < 15; nCategory++) {
                if (nCategory != 1) {
                    setupMgr.manageSetupInfo(nCategory);
                }
            }
            Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
            } else if (myWidgetslist == null || (myWidgetslist != null && myWidgetslist.size() < 1)) {
                Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill. myappslist = " + myWidgetslist);
                setupMgr.manageSetupInfo(12);
                Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. myappslist = " + myWidgetslist +
                        (myWidgetslist != null ? "mywidgetslist size is " + myWidgetslist.size() : "myappslist is Null !!"));           
        }
        return setupMgr.getMyWidgetsSetupList();
    }

    /**
     * Refreshes category 13 through startManageSetupInfo, then reads the widget order.
     */
    public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceID) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.d(TAG, "getMyWidgetOrder() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        startManageSetupInfo(13, deviceID);
        return setupMgr.getWidgetOrderList();
    }

    /**
     * Reads all supported apps from the Runestone provider; may return null, which is logged.
     */
    public ArrayList<SupportedApp> getRunestoneSupportedAppList(String deviceID) {
        Log.d(TAG, "getRunestoneSupportedAppList() deviceID = " + deviceID);
        RunestoneProvider r = new RunestoneProvider();
        ArrayList<SupportedApp> ra = r.queryAllSupportedApps();
        if(ra != null)
            Log.d(TAG, "getRunestoneSupportedAppList: " + ra.size());
        else
            Log.d(TAG, "getRunestoneSupportedAppList: List is null");

        return ra;
    }

    /**
     * Flag read from "runestone_pref" in the encryption-aware context; mode 0 is MODE_PRIVATE, and
     * the default is false. setRunestoneValueChangeFromGM writes the same key.
     */
    public boolean getRunestoneStatus() {
        Context fileEncryptionContext = FileEncryptionUtils.getEncryptionContext(mContext);
        SharedPreferences pref = fileEncryptionContext.getSharedPreferences("runestone_pref", 0);
        return pref.getBoolean("Log_on_off", false);
    }

    /**
     * Menu flag from the same preference file, default false.
     */
    public boolean getMenuStatus() {
        Context fileEncryptionContext = FileEncryptionUtils.getEncryptionContext(mContext);
        SharedPreferences pref = fileEncryptionContext.getSharedPreferences("runestone_pref", 0);
        return pref.getBoolean("menu_status", false);
    }

    /**
     * Same refill rule as the widget list: no setup manager gives an empty list, no device setup
     * refills categories 2 to 14, and an empty app list refreshes category 2. The list is read
     * fresh at the end.
     */
    public ArrayList<MyAppsSetup> startGetMyAppsSetup(String deviceID) {
        ArrayList<MyAppsSetup> myapplist;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.d(TAG, "startGetMyAppsSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        if(setupMgr == null) {
            return new ArrayList<MyAppsSetup>();
        }
        myapplist = setupMgr.getMyAppsSetupList();
        if(setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for(int nCategory=1; nCategory < 15; nCategory++) {
                if (nCategory != 1) {
                    setupMgr.manageSetupInfo(nCategory);
                }
            }
            Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        } else if (myapplist == null || (myapplist != null && myapplist.size() < 1)) {
            Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill. myappslist = " + myapplist);
            setupMgr.manageSetupInfo(2);
            Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. myappslist = " + myapplist +
                    (myapplist != null ? "myappslist size is " + myapplist.size() : "myappslist is Null !!"));
        }
        return setupMgr.getMyAppsSetupList();
    }

    /**
     * Fonts, TTS and IME readers refill categories 2 to 14 only when no device setup is loaded,
     * then read their list directly.
     */
    public ArrayList<FontsSetup> startGetFontsSetup(String deviceID) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startGetFontsSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        if(setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetFontsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for(int nCategory=1; nCategory < 15; nCategory++) {
                if (nCategory != 1) {
                    setupMgr.manageSetupInfo(nCategory);
                }
            }
            Log.e(TAG, "startGetFontsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        }
        return setupMgr.getFontsSetupList();
    }

    /**
     * TTS list, same refill rule as the fonts reader.
     */
    public ArrayList<TTSSetup> startGetTTSSetup(String deviceID) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startGetTTSSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        if(setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetTTSSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for(int nCategory=1; nCategory < 15; nCategory++) {
                if (nCategory != 1) {
                    setupMgr.manageSetupInfo(nCategory);
                }
            }
            Log.e(TAG, "startGetTTSSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        }
        return setupMgr.getTTSSetupList();
    }

    /**
     * IME list, same refill rule as the fonts reader.
     */
    public ArrayList<IMESetup> startGetIMESetup(String deviceID) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startGetIMESetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        if(setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetIMESetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for(int nCategory=1; nCategory < 15; nCategory++) {
                if (nCategory != 1) {
                    setupMgr.manageSetupInfo(nCategory);
                }
            }
            Log.e(TAG, "startGetIMESetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        }
        return setupMgr.getIMESetupList();
    }

    /**
     * Refreshes category 7 through startManageSetupInfo before reading the app order.
     */
    public ArrayList<AppsOrderSetup> startGetAppsOrderSetup(String deviceID) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.d(TAG, "startGetAppsOrderSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        startManageSetupInfo(7, deviceID);
        return setupMgr.getAppsOrderSetupList();
    }

    /**
     * Stores the new clock list in memory and then writes it to clocklist.xml under the setup data
     * path. XML failures are only printed, so memory and file can differ afterwards. A null list
     * is logged but still passed on.
     */
    public void startSetClocksSetup(String deviceID, ArrayList<ClocksSetup> clocksSetupList, String idleClockPkgName) {
        Log.i(TAG, "startSetClocksSetup() - deviceID : " + deviceID + " / idleClockPkgName : " + idleClockPkgName);
        if (clocksSetupList != null) {
            Log.d(TAG, "startSetClocksSetup clocksSetupList(n=" + clocksSetupList.size() + ") : " + clocksSetupList);
        } else {
            Log.e(TAG, "startSetClocksSetup() - clocksSetupList is null");
        }
        SetupManager mSetupManager = ManagerUtils.getSetupMgr(deviceID);

        if (mSetupManager != null) {

            mSetupManager.setChangedClockSetup(clocksSetupList);

            try {
                String fullPath = mSetupManager.getDataFullPath();
                String filePath = fullPath + "clocklist.xml";
                ClockUtils.writeClocksListXML(filePath, clocksSetupList);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "setupMgr is null!!!");
        }
    }

    /**
     * Stores the order and saves the clocks order XML with flag false; any save failure is printed
     * and swallowed.
     */
    public void startSetClocksOrderSetup(String deviceID, ArrayList<ClocksOrderSetup> clocksOrderList) {
        Log.i(TAG, "startSetClocksOrderSetup() - deviceID : " + deviceID);

        SetupManager mSetupManager = ManagerUtils.getSetupMgr(deviceID);

        if (mSetupManager != null) {

            mSetupManager.setChangedClocksOrderSetup(clocksOrderList);
            try {
                mSetupManager.saveClocksOrderXML(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WFLog.e(TAG,"setupMgr is null!!!");
        }
    }

    /**
     * Same as the two-argument form, but the hidden order is stored before the shared save.
     */
    public void startSetClocksOrderSetup(String deviceID, ArrayList<ClocksOrderSetup> clocksOrderList, ArrayList<ClocksOrderSetup> hiddenclocksOrderList) {
        Log.i(TAG, "startSetClocksOrderSetup2() - deviceID : " + deviceID);

        SetupManager mSetupManager = ManagerUtils.getSetupMgr(deviceID);

        if (mSetupManager != null) {

            mSetupManager.setChangedClocksOrderSetup(clocksOrderList);
            mSetupManager.setChangedhiddenClocksOrderSetup(hiddenclocksOrderList);
            try {
                mSetupManager.saveClocksOrderXML(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WFLog.e(TAG,"setupMgr is null!!!");
        }
    }

    /**
     * Asks the watch, through the linker, for its clock date string; the time receivers call this
     * after every time change.
     */
    public void getClockDateString(String deviceID) {
        Log.d(TAG, "HostManager Side getClockDateString(From App)");
        WatchFaceModelHostLinker.getInstance().sendClockDateStringReq(deviceID);
    }

    /**
     * A null ID, or a null or empty list, ends the call without changes. Otherwise the list is
     * stored and wapplist.xml is written, and failures are printed only.
     */
    public void startSetMyAppsSetup(String deviceID,
            ArrayList<MyAppsSetup> myAppsList) {
        Log.d(TAG, "startSetMyAppsSetup() HostManager Side myAppsList(From App) deviceID = " + deviceID);
        if (deviceID == null || myAppsList == null || myAppsList != null && myAppsList.size() < 1) {
            Log.e(TAG, "startSetMyAppsSetup() didn't run. returned!!");
            return;
        }
        Log.d(TAG, "startSetMyAppsSetup() HostManager Side myAppsList(From App) size = " + myAppsList.size() + ", deviceID = " + deviceID);
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startSetMyAppsSetup() setupmgr = " + setupManager + ", deviceID = " + deviceID);
        try {
            setupManager.setChangedMyAppSetup(myAppsList);
            boolean ret = setupManager.saveMyAppsXML();
            Log.d(TAG, "wapplist.xml is generated : " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard and flow as startSetMyAppsSetup, written to apps_order.xml.
     */
    public void startSetAppsOrderSetup(String deviceID,
            ArrayList<AppsOrderSetup> myAppsOrderList) {
        Log.d(TAG, "startSetAppsOrderSetup() HostManager Side myAppsOrderList(From App) deviceID = " + deviceID);
        if (deviceID == null || myAppsOrderList == null || myAppsOrderList != null && myAppsOrderList.size() < 1) {
            Log.e(TAG, "startSetAppsOrderSetup() didn't run. returned!!");
            return;
        }
        Log.d(TAG, "startSetAppsOrderSetup() HostManager Side myAppsOrderList(From App) size = " + myAppsOrderList.size() + ", deviceID = " + deviceID);
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startSetAppsOrderSetup() setupmgr = " + setupManager + ", deviceID = " + deviceID);
        try {
            setupManager.setChangedAppsOrderSetup(myAppsOrderList);
            boolean ret = setupManager.saveAppsOrderXML();
            Log.d(TAG, "apps_order.xml is generated : " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reordering, optionally by recent use, is done by AppsDataJSONReceiver; exceptions are
     * printed only.
     */
    public void startOrderMyAppsSetupData(String deviceID, boolean isSortByRecentsEnabled) {
        Log.d(TAG, "startOrderMyAppsSetupData() HostManager Side (From App) deviceID = " + deviceID);
        try {
            AppsDataJSONReceiver.getInstance().orderMyAppsSetupData(deviceID, isSortByRecentsEnabled);
            Log.d(TAG, "changed the order in wapplist.xml : ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the app lists, an empty widget order is accepted and saved; only null ID or null list
     * is refused.
     */
    public void startSetWidgetsOrderSetup(String deviceID, ArrayList<WidgetOrderList> myWidgetOrderList) {
        Log.d(TAG, "startSetWidgetsOrderSetup() HostManager Side startSetWidgetsOrderSetup(From App) deviceID = " + deviceID);
        if (deviceID == null || myWidgetOrderList == null) {
            Log.e(TAG, "startSetWidgetsOrderSetup() didn't run. returned!!");
            return;
        }
        Log.d(TAG, "startSetWidgetsOrderSetup() HostManager Side myWidgetOrderList(From App) size = " + myWidgetOrderList.size() + ", deviceID = " + deviceID);
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startSetAppsOrderSetup() setupmgr = " + setupManager + ", deviceID = " + deviceID);
        try {
            setupManager.setChangedWidgetsOrderSetup(myWidgetOrderList);
            boolean ret = setupManager.saveWidgetsOrderXML();
            Log.d(TAG, "apps_order.xml is generated : " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the mark of the named package is stored, as 1 or 0; supportedAppList is not read.
     */
    public void startSetRunestoneSupportedAppsSetup(String deviceID, ArrayList<SupportedApp> supportedAppList, String packagename, boolean mark){
        if (deviceID == null || packagename == null) {
            Log.e(TAG, "startSetRunestoneSupportedApps didn't run. returned!!");
            return;
        }

        Log.d(TAG, "startSetRunestoneSupportedAppsSetup() packageName = " + packagename + " mark = " + mark + ", deviceID = " + deviceID);
        RunestoneProvider t = new RunestoneProvider();
        t.updateMark(packagename, mark ? 1:0);
    }

    /**
     * After a successful save, the first non-null font whose shown state is true is taken as the
     * idle font and sent to the watch. When no font is shown, nothing is sent.
     */
    public void startSetFontsSetup(String deviceID,
            ArrayList<FontsSetup> fontsList) {
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceID);
        String idleFontName = null;
        Log.d(TAG, "startSetFontsSetup() setupmgr = " + setupManager + ", deviceID = " + deviceID);
        try {
            setupManager.setChangedFontSetup(fontsList);
            boolean ret = setupManager.saveFontXML();
            Log.d(TAG, "startSetFontsSetup() fontlist.xml is generated : " + ret);
            if( ret ){
                ArrayList<FontsSetup> fontsSetupList = setupManager.getFontsSetupList();
                for (FontsSetup font : fontsSetupList) {
                    if( font != null ) {
                        if( font.getShownState() ){
                            idleFontName = font.getFamilyName();
                            break;
                        }
                    }
                }
                Log.d(TAG, "startSetFontsSetup() idleFontFamilyname is "+idleFontName);
                if(idleFontName != null){
                    HomeScreenJSONReceiver.getInstance().sendFontSet(idleFontName, deviceID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the TTS list and writes its XML; failures are printed only.
     */
    public void startSetTTSSetup(String deviceID, ArrayList<TTSSetup> ttsList) {
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startSetTTSSetup() setupmgr = " + setupManager + ", deviceID = " + deviceID);
        try {
            setupManager.setChangedTTSSetup(ttsList);
            boolean ret = setupManager.saveTTSXML();
            Log.d(TAG, "startSetTTSSetup() ttslist.xml is generated : " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the IME list and writes imelist.xml; failures are printed only.
     */
    public void startSetIMESetup(String deviceID, ArrayList<IMESetup> imeList) {
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startSetTTSSetup() setupmgr = " + setupManager + ", deviceID = " + deviceID);
        try {
            setupManager.setChangedIMESetup(imeList);
            boolean ret = setupManager.saveIMEXML();
            Log.d(TAG, "startSetIMESetup() imelist.xml is generated : " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the "smartrelay" tag (any case) is forwarded to the watch; every other tag is stored
     * locally by the caller only.
     */
    public void requestChangeSettings(String deviceId, String tag, String value) {
        Log.d(TAG, "requestChangeSettings()");
        if ("smartrelay".equalsIgnoreCase(tag)) {
            SettingsJSONReceiver.getInstance().updateSmartRelay(deviceId, value);
        }
    }

    /**
     * System backup request passed to the device's backup/restore manager.
     */
    public void onSystemBackupRequest(String deviceID,int mode){
        getBnRManager(deviceID).onSystemBackupRequest(mode);
    }

    /**
     * Dispatches an app request by message ID. Most IDs build a JSON message or call a feature
     * receiver; some send data unchanged. A null device ID shows a toast and sends nothing, and an
     * unknown ID is ignored.
     */
    public void sendJSONDataFromApp(String deviceID, int messageID, String data) {
        HMLog.i(TAG, "(HM)HostManager.java::sendJSONDataFromApp() deviceID = " + deviceID + " messageID = " + messageID + " data = " + data);

        if (deviceID == null) {
            Log.d(TAG, "(HM)HostManager.java::sendJSONDataFromApp() DeviceId is null!!!!!");
            CommonUtils.showToast("sendJSONDataFrom" + "mgr_force_appinfo_list App deviceID is null!!");
            return;
        }

        switch (messageID) {
            //@  WF MSG
            case 1011:
                // Indicator request is only logged.
                Log.d("[WF]_" + TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_NOTIFICATION_INDICATOR_REQUEST");
                break;

            case 1004:
                // The caller's data is already a complete message and is sent as is.
                Log.d("[WF]_" + TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_UPDATE_ICON_FROM_WEARABLE");
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            case 1307:
                WFLog.dw(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_REORDER_TYPE_REQ_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().reqClocksOrderTypeInfo(deviceID);
                break;

            case 1305:
                WFLog.dw(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_UPDATE_REORDER_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().sendClockOrderXml(deviceID);
                break;

            case 1306:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_REORDER_INFO_REQ_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().reqClocksOrderInfo(deviceID);
                break;

            case 1301:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_DATESTR_REQ_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().sendClockDateStringReq(deviceID);
                break;

            case 1302:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_SET_IDLE_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().reqSetIdleClock(data, deviceID);
                break;

            case 5038:
                WFLog.dw(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SEND_REQUEST_WATCHFACE_RESOURCE_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().sendRequestWatchFaceResource(deviceID, true);
                break;

            case 1308:
                // Requests the clock list and the clock order together; the order request goes out
                // on the secure path, the list request does not.
                WFLog.dw(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_GET_CLOCKLIST_MISMATCH_REQ_FROM_WEARABLE");
                JSONObject json = MsgUtil.toJSON(Watchfaces.MGR_CLOCKSLIST_REQ, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());

                json = MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_ORDER_REQ, deviceID);
                JSONSender.getInstance().sendSecureMessage(json.toString());
                break;

            //@  FMNG MSG
            case 4032:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_FMG_LOCK_GEAR_STATE_REQUEST");
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            case 4050:
                // Wraps the caller's payload in a host message delivery request before sending.
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_FMG_LOCK_GEAR_RAND_REQUEST");
                /** makes FMM message request */
                json = JSONUtil.toJSON(
                        JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                        data);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 4033:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_FMG_LOCK_GEAR_REQUEST");
                // When the OS version comparison gives SAME or greater, the payload is wrapped in
                // a host message delivery request; otherwise it goes out as given.
                if( CommonUtils.SAME <= CommonUtils.compareGearOSVersion("4.0") ) {
                    Log.d(TAG, "tizenOSVersion is higher than 4.0, Sending using WMS provider message delivery api ");
                    data = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, data).toString();
                }
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            case 4048:
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            //@  SETTINGS MSG
            case 5012:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_SETTING_VOICE_CONTROL_FROM_APPSIDE");
                if (data != null) {
                    // The data carries two values split on the file separator. Example: "on/true"
                    // gives tokens "on" and "true"; input with fewer than two tokens sends
                    // nothing.
                    String[] tokens = data.split(File.separator);
                    if (tokens == null || tokens.length <= 1) break;
                    SettingsJSONReceiver.getInstance().sendJsonSettingVoiceControl(tokens[0], tokens[1], deviceID);
                }
                break;

            case 5007:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_FIND_MY_WEARABLE_DEVICE_FROM_APPSIDE");
                String findMyWatchInfo = data;
                // Starts the find-my-watch alert with a "180" parameter; the call-state flag is
                // "true" only if the data contains the exact text "callState : true".
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_FIND_MY_WATCH_START_ALERT_REQ,
                        "180",
                        findMyWatchInfo.contains("callState : true") ? "true" : "false",
                        deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 5008:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_FIND_MY_WEARABLE_DEVICE_FROM_APPSIDE");
                /** makes FMM message request */
                Intent stopIntent = new Intent();
                // Local widgets are told to stop first, then the watch gets a stop request with
                // "0".
                stopIntent.setAction("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), stopIntent);
                Log.d(TAG, "Send FindMyWatchAlertStop intent!!! ");

                json = JSONUtil.toJSON(
                        JSONUtil.HMMessage.MGR_FIND_MY_WATCH_STOP_ALERT_REQ,
                        "0",
                        deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;


            case 5015:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_EULA_SCREEN_LAUNCHED_FROM_APPSIDE");
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_EULA_SCREEN_LAUNCHED_REQ, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 5013:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_SEND_HELP_MSG_VOICE_RECORDING_FROM_APPSIDE");
                // Voice-recording help message is only logged.
                break;

            case 5016:
                HMLog.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_WEARABLE_RESET_FROM_APPSIDE");
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_RESET_DEVICE_REQ, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 5029:
                HMLog.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_HANDLE_RESET_GEAR_FROM_APPSIDE");
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_HANDLE_FACTORY_RESET_REQ, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 5018:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_WEARABLE_LOCATION_FROM_APPSIDE");
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_LOCATION_REQ, deviceID, data);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 5019:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_APPSIDE");
                SettingsJSONReceiver.getInstance().sendJsonSettingPalmMotionReqMessage(data, deviceID);
                break;

            case 5023:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PAUSE_FROM_APPSIDE");
                SettingsJSONReceiver.getInstance().sendJsonSettingPalmMotionReqMessage(data, deviceID);
                break;

            case 5004:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_SETTING_SMART_RELAY_FROM_APPSIDE");
                SettingsJSONReceiver.getInstance().updateSmartRelay(deviceID, data);
                break;

            case 5010:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_SETTING_SAFETY_ASSISTANCE_FROM_APPSIDE");
                SettingsJSONReceiver.getInstance().jsonSendSafetyOnOff(data, deviceID, false);
                break;

            case 5011:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_SETTING_SAFETY_ASSISTANCE_FROM_APPSIDE_UNCONDITIONALLY");
                SettingsJSONReceiver.getInstance().jsonSendSafetyOnOff(data, deviceID, true);
                break;

            case 5043:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SETTING_SMART_REPLY_FROM_APPSIDE");
                SettingsJSONReceiver.getInstance().sendJsonSettingSmartReply(deviceID, data);
                break;

            case 5020:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_FONT_FROM_APPSIDE");
                HomeScreenJSONReceiver.getInstance().sendFontSet(data, deviceID);
                break;

            case 5024:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_IME_FROM_APPSIDE");
                IMEJSONReceiver.getInstance().sendIMESet(data, deviceID);
                break;

            case 5049:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_PSM_OFF_ON");
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_UPS_MODE_REQ, deviceID, data);

                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            //@  HOMESCREEN MSG
            case 5042:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_MYAPSS_REORDER_FROM_APPSIDE");
                AppsDataJSONReceiver.getInstance().myAppsReorderSaveAndSend(deviceID);
                break;

            case 7054:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_WIDGETS_REORDER_FROM_APPSIDE");
                AppsDataJSONReceiver.getInstance().sendWidgetsOrderFile(deviceID);
                break;

            case 5055:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_HIDE_APSS_FROM_APPSIDE" + data);
                json = JSONUtil.toJSON(
                        JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                        data);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 5047:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_LOGIN_STATE_TO_TSHARE");
                CFJSONReceiver.getInstance().sendLoginStateToGear(-1);
                break;

            case 5039:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SYNC_WIFI_AP_DATA_FROM_APPSIDE " + data);

                if (SharedCommonUtils.isSupportWifiSync()) {
                    WifiAPCollectorFactory.getWiFiCollectorInstance(HMApplication.getAppContext())
                            .wifiAPShareSettingEnabled(deviceID);
                }
                break;

            case 7052:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_APP_INFO_FROM_APPSIDE");
                ConnectionExchangeJSONReceiver.getInstance().sendForceGetInitialDataRequest(deviceID);
                break;

            case 7053:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_TEXT_TEMPLATE_IN_EDIT_MODE_REQ");

                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_IN_EDIT_MODE_REQ_TO_GEAR, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());

                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_IN_EDIT_MODE, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                Log.d(TAG, "sendJSONDataFromApp()::MGR_TEXT_TEMPLATE_IN_EDIT_MODE");
                break;

            case 5061:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCH_CMC_REGISTER_REQ, id = " + messageID);
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            // The data text becomes a boolean through Boolean.valueOf, so anything but "true" (any
            // case) sends false.
            case 6013:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SHOW_WHILE_WEARING_GEAR_REQ");
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NOTIFICATION_SHOW_WHILE_WEARING_GEAR_REQ, deviceID, Boolean.valueOf(data));
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 6028:
                // Example: {"diagnostic_agreed":true,"info_link_agreed":false} sends both
                // indications. If the second key is missing, diagnostic stays true and linking
                // becomes false; if the first is missing, both stay false and only the diagnostic
                // indication (false) goes out.
                boolean diagnosticAgreed = false;
                boolean infoLinkAgreed;
                try {
                    JSONObject agreement = new JSONObject(data);
                    diagnosticAgreed = agreement.getBoolean("diagnostic_agreed");
                    infoLinkAgreed = agreement.getBoolean("info_link_agreed");
                } catch (JSONException e) {
                    e.printStackTrace();
                    infoLinkAgreed = false;
                }
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_DIAGNOSTIC_LOG_SYNC_IND, diagnosticAgreed);
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_DIAGNOSTIC_LOG_SYNC_IND json : " + json.toString());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                // Linking info is only synced when diagnostic logging was agreed to
                if (diagnosticAgreed) {
                    json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LINKING_INFO_SYNC_IND, infoLinkAgreed);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
                break;

            case 9990:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SEND_NUMBERSYNC_SETUP_REUEST_FROM_APPSIDE");
                FirstNetNumberSyncJSONReceiver.getInstance().sendNumberSyncSetupReqToGear(deviceID, data);
                break;

            case 9995:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SEND_WEARABLE_NUMBER_REQUEST_FROM_APPSIDE");
                FirstNetNumberSyncJSONReceiver.getInstance().sendWearableNumberRequestFromApp(deviceID);
                break;

            case 9101:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_GET_APP_ICON");
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            case 9102:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_GET_WIDGET_ICON");
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            case 9103:
                HMLog.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQ_OPEN_APP");
                // Both names must be non-empty after JSON parsing; they are trimmed before
                // sending. A parse failure leaves them empty, so only the error is logged.
                String packageName = "";
                String className = "";
                try {
                    JSONObject openRequest = new JSONObject(data);
                    packageName = openRequest.getString("packageName");
                    className = openRequest.getString("className");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                    json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APP_OPEN_REQ, packageName.trim(), className.trim());
                    Log.d(TAG, "MGR_APP_OPEN_REQ jsonObject: " + json);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                    break;
                }
                Log.e(TAG, "package_name or class_name is null");
                break;

            case 5044:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_MGR_NS_PRIMARY_CONTACTLIST_REQ");
                SettingsJSONReceiver.getInstance().sendPrimaryContactsToGear(deviceID, false);
                break;
            // FMM Auto-update
            case 5045:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SETTING_AUTO_UPDATE");
                AutoUpdateControllerFactory.getInstance().notifyAutoUpdateSettingChanged();
                break;

            case 5046:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SETTING_AUTO_UPDATE_NOTIFICATION_SETTING");
                AutoUpdateControllerFactory.getInstance().notifyAutoUpdateNotificationSettingChanged();
                break;

            case 5036:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_EMAIL_LOGGING_SETTING");
                BugReportManager.sendReport(HMApplication.getAppContext());
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_EMAIL_LOGGING_SETTING ends");
                break;

            case 6110 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM2_PROFILE_DOWNLOAD_REQ");
                HMeSIMManager.getInstance().requestDownloadProfile(deviceID, data);
                break;
            case 6153 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_MGR_ESIM2_PROFILE_NICKNAME_SET_REQ");
                HMeSIMManager.getInstance().requestProfileNicknameSet(deviceID, data);
                break;
            case 6114 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM_ONENUMBER_INFO_SET_REQ");
                HMeSIMManager.getInstance().requestOneNumberStatus(deviceID, data);
                break;
            case 6116 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM2_FINISH_NETWORK_SETUP_REQ");
                HMeSIMManager.getInstance().requestFinishNetworkSetup(deviceID, data);
                break;
            case 6123 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM2_PROFILE_ACTIVATE_REQ");
                HMeSIMManager.getInstance().requestProfileActivate(deviceID, data);
                break;
            case 6152 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_MGR_ESIM2_PROFILE_INSTALL_PROGRESS_REQ");
                ESimJSONSender.getInstance().sendProfileInstallProgressRequestMessage();
                break;
            case 7804 :
                Log.d(TAG, "sendJSONDataFromApp()::MSG_POLLING_DOWNLOAD_INFO");
                HMeSIMManager.getInstance().runPollingDownloadInfo(deviceID);
                break;
            case 6135 :
                Log.d(TAG, "sendJSONDataFromApp()::MESSAGE_UPDATE_ELIGIBILITY_DONE");
                EsimUtil.updateEligibilityDone(mContext);
                break;
            case 7803 :
                Log.d(TAG, "sendJSONDataFromApp()::MESSAGE_DELETE_TOKEN");
                HMeSIMManager.getInstance().requestDeleteToken();
                break;
            case 6130 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_MGR_WATCH_BATTERY_REQ");
                ESimJSONSender.getInstance().sendWatchBatteryRequestMessage(deviceID);
                break;
            case 6137 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_MGR_ESIM2_BACKGROUND_REQ");
                HMeSIMManager.getInstance().requestESIMBackground(deviceID);
                break;
            case 6119 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM2_PROFILE_INFO_ALLOW_RES");
                HMeSIMManager.getInstance().agreeDownloadProfile(deviceID, data);
                break;
            case 6120:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM2_SHOW_NOTIFICATION");
                HMeSIMManager.getInstance().showNotification(deviceID,data);
                break;
            case 6112 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM2_MODIFY_PROFILE_REQ");
                HMeSIMManager.getInstance().requestModifyProfile(deviceID, data);
                break;

            case 7004:
                SettingsJSONReceiver.getInstance().sendJsonUserAgreementRequestToGear(data, deviceID);
                break;

            case 7005:
                SettingsJSONReceiver.getInstance().sendJsonUserAgreementFMDFMGRequestToGear(data, deviceID);
                break;

            case 7011:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SHOW_ON_GEAR_REQ");
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SHOW_ON_GEAR_REQ, deviceID, data);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 7008:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_PUSH_APPS_LIST_DISABLED_REQ");
                PushJSONReceiver.getInstance().sendPushAppsDisabledRequestJSON(deviceID, data);
                break;

            // Home backup messages
            case 8001:
            // Both home backup IDs wrap the payload in the same host delivery request.
            case 8003:
                Log.d(TAG, "sendJSONDataFromApp()::" + messageID);
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, data);
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_BACKUP_ITEMS_FROM_GEAR json : " + json.toString());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;
            case 8005:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_RESPONSE_STATUS_TO_GEAR");
                // The response is addressed to the fixed cloud backup server app ID.
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APP_MESSAGE_DELIVERY_RES, "usr.bin.samsung.cloud.backup.server", data);
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_RESPONSE_STATUS_TO_GEAR json : " + json.toString());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;
            case 5048:
                Log.d(TAG, "GS::sendJSONDataFromApp()::JSON_MESSAGE_ACCOUNT_INFO_RES");
                // The data must be an integer result; a non-numeric value ends the case without
                // sending. Example: "0" sends status "success" with result 0, "3" sends "failure"
                // with 3.
                int result = 1;
                try {
                    result = Integer.parseInt(data);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    break;
                }
                String status = "failure";
                if (result == 0) {
                    status = "success";
                }
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ACCOUNT_INFO_RES, status, result, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;
            case 9910:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                // Full watch-info sync goes through SettingManager with only the two names set.
                SettingManager.getInstance().sendToWMS("watchInfo", "fullsync", null, null, null, null);
                break;
            case 5063:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_RUNESTONE_SETTING_FROM_APPSIDE");
                json = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, JSONUtil.HMMessage.MGR_RUNSTONE_ONOFF_REQ, null, data, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;
            case 8700:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_ACCOUNT_LINKING_RES");
                SamsungAccountController.getInstance().sendAccountLinkingResponse(data);
                break;
            // SOS and fall detection
            case 5071:
                // The four safety request IDs differ only in the two flags: 5071 (0,false), 5073
                // (1,false), 5074 (0,true), 5075 (1,true).
                Log.d(TAG, "sendJSONDataFromApp()::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyRequestToWatchViaWMSMessageDelivery(
                        deviceID,
                        0,
                        false,
                        data);
                break;
            case 5073:
                Log.d(TAG, "sendJSONDataFromApp()::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyRequestToWatchViaWMSMessageDelivery(
                        deviceID,
                        1,
                        false,
                        data);
                break;
            case 5074:
                Log.d(TAG, "sendJSONDataFromApp()::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyRequestToWatchViaWMSMessageDelivery(
                        deviceID,
                        0,
                        true,
                        data);
                break;
            case 5075:
                Log.d(TAG, "sendJSONDataFromApp()::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyRequestToWatchViaWMSMessageDelivery(
                        deviceID,
                        1,
                        true,
                        data);
                break;
            case 5070:
                // The four safety responses pass codes 0, 1, 2 and 3 for IDs 5070, 5076, 5072 and
                // 5077.
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyResponseToWatchViaWMSMessageDelivery(
                        0,
                        data);
                break;
            case 5076:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyResponseToWatchViaWMSMessageDelivery(
                        1,
                        data);
                break;
            case 5072:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyResponseToWatchViaWMSMessageDelivery(
                        2,
                        data);
                break;
            case 5077:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyResponseToWatchViaWMSMessageDelivery(
                        3,
                        data);
                break;
            case 5078:
                Log.d(TAG, "sendJSONDataFromApp()::" + messageID);
                SettingsJSONReceiver.getInstance().sendGetSoSSettingRequestViaWMSMessageDelivery(deviceID);
                break;
            case 5079:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                SettingsJSONReceiver.getInstance().sendAgreementSendSOSRequestViaWMSMessageDelivery(deviceID);
                break;
            case 5080:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                SettingsJSONReceiver.getInstance().sendAgreementFallDetectionViaWMSMessageDelivery(deviceID);
                break;
            case 5081:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                SettingsJSONReceiver.getInstance().sendLaunchingSOSAppViaWMSMessageDelivery(deviceID, data);
                break;
            default:
                break;
        }
    }

    
    /**
     * Only message type 1303 forwards the install result to the watch-face linker; any other type,
     * or a null device ID, does nothing beyond logging.
     */
    public void sendSettingResultJSONDataFromAppForInstall(String deviceId, int message_type, String type, String pkgname,
                                                           String label, String filename) {
        Log.d(TAG, "(HM)HostManager.java::sendSettingResultJSONDataFromAppForInstall() deviceID = " + deviceId + " messageID = " + message_type + " clockType = " + type + " packageName = " + pkgname + " label = " + label + " fileName = " + filename);
        if (deviceId == null) {
            Log.d(TAG, "(HM)HostManager.java::sendSettingResultJSONDataFromAppForInstall() DeviceId is null!!!!!");
            CommonUtils.showToast("sendSettingResultJSONDataFromAppForInstall deviceID is null!!");
            return;
        }
        switch (message_type) {
            case 1303:
                Log.d(TAG, "sendSettingResultJSONDataFromAppForInstall()::JSON_MESSAGE_WATCHFACE_SEND_SETTING_RESULT_DATA_FOR_INSTALL_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().sendSettingResultXML_Install(type, pkgname, label, filename, deviceId);
                break;
            default:
                break;
        }
    }

    /**
     * Type 1304 sends the modify result and type 1310 a preview update; others are ignored.
     */
    public void sendSettingResultJSONDataFromAppForModify(String deviceId, int message_type, String type,
                                                          String pkgname, String label, String filename) {
        Log.d(TAG, "(HM)HostManager.java::sendSettingResultJSONDataFromAppForModify() deviceID = " + deviceId + " messageID = " + message_type + " clockType = " + type + " packageName = " + pkgname + " label = " + label + " fileName = " + filename);
        if (deviceId == null) {
            Log.e(TAG, "(HM)HostManager.java::sendSettingResultJSONDataFromAppForModify() DeviceId is null!!!!!");
            CommonUtils.showToast("sendSettingResultJSONDataFromAppForModify deviceID is null!!");
            return;
        }
        switch (message_type) {
            case 1304:
                Log.d(TAG, "sendSettingResultJSONDataFromAppForModify()::JSON_MESSAGE_WATCHFACE_SEND_SETTING_RESULT_DATA_FOR_MODIFY_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().sendSettingResultXML_Modify(type, pkgname, label, filename, deviceId);
                break;
            case 1310:
                Log.d(TAG, "sendSettingResultJSONDataFromAppForModify()::JSON_MESSAGE_WATCHFACE_SEND_SETTING_RESULT_DATA_EXCHANGE_PREVIEW_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().sendSettingResultData_UpdatePreview(type, pkgname, label, filename, deviceId);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the style and sub-item indices unchanged to the linker, with watchfaceID as the
     * target.
     */
    public void sendStyleizeJSONDataFromAppForModify(String watchfaceID, String type, String pkgname, int styleIndex, int styleSubItemIndex) {
        WFLog.d(TAG, "(HM)HostManager.java::sendStyleizeJSONDataFromAppForModify" + " packageName=" + pkgname + " selectionIndex=" + styleIndex + " candidateIndex=" + styleSubItemIndex);
        WatchFaceModelHostLinker.getInstance().sendSettingResultData_Stylieze(type, pkgname, styleIndex, styleSubItemIndex, watchfaceID);
    }

    /**
     * Ends stylizing for the package, saving when isSave is true.
     */
    public void sendStyleizeEndJSONDataFromAppForModify(String pkgName, boolean isSave) {
        WFLog.d(TAG, "(HM)HostManager.java::sendStyleizeEndJSONDataFromAppForModify");
        WatchFaceModelHostLinker.getInstance().sendSettingResultData_StyliezeEnd(pkgName, isSave);
    }

    /**
     * Asks the account controller for an auth code in the watch-login mode; there is no connection
     * check here.
     */
    public void startRequestAuthCode(String peerAgent) {
        HMLog.d(TAG, "SA::RL::SCS::startRequestAuthCode()::deviceID=" +
                peerAgent);
        SamsungAccountController sac = SamsungAccountController.getInstance();
        sac.requestAuthCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_GEAR_SA_LOGIN, peerAgent, null);
    }

    /**
     * The integer code is converted to a request mode before the auth code request.
     */
    public void startRequestAuthCodeWithReqCode(int reqCode, String peerAgent, String packageName) {
        HMLog.d(TAG, "SA::RL::SCS::startRequestAuthCodeWithReqId()::deviceID=" +
                peerAgent + " packageName : " + packageName);
        SARequestAppInfo.REQUEST_MODE mode = SARequestAppInfo.requestModeFromCode(reqCode);
        SamsungAccountController.getInstance().requestAuthCode(mode, peerAgent, packageName);
    }

    /**
     * Does nothing unless isConnected confirms the device. GET_WMS_TOKEN is rewritten to
     * GET_TOKEN_ALL_FOR_SCS and falls through, so both wearable token paths call
     * requestWearableToken with 2, but with different modes.
     */
    public void startRequestToken(int reqCode, String peerAgent) {
        if(!isConnected(peerAgent)) {
            HMLog.d(TAG, "CM::SCS::startRequestToken() the device is not connected.");
            return ;
        }

        SARequestAppInfo.REQUEST_MODE mode = SARequestAppInfo.requestModeFromCode(reqCode);
        HMLog.d(TAG, "SCS::GS::startRequestToken() requestMode : " + mode.toString());

        SamsungAccountController sac = SamsungAccountController.getInstance();

        switch (mode) {
            case GET_TOKEN_ALL:
            case GET_TOKEN_ALL_FOR_SCS:
                sac.requestTokenFromUI(mode, SARequestAppInfo.SERVICE_ID.HM);
                break;
            case GET_WMS_TOKEN:
                mode = SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS;
                // falls through
            case GET_WMS_TOKEN_FOR_GEAR_STORE:
                sac.requestWearableToken(mode, 2);
                break;
            case GET_JUST_SEND_WMS_TOKEN:
                SamsungAccountDataDeliverer.send3GConnectionSettingToWMS();
                break;
            default:
                Log.d(TAG, "startRequestToken() unknown request mode");
                break;
        }
    }

    /**
     * Read straight from the watch-face linker.
     */
    public ConditionalComplication getConditionalComplication() {
        Log.d(TAG, "getConditionalComplication");
        return WatchFaceModelHostLinker.getInstance().getConditionalComplication();
    }

    /**
     * Stylize begin request for the package, via the linker.
     */
    public void requestsendStylizeBeginReqToGear(String peerAgent, String pkgname) {
        Log.d(TAG, "requestsendStylizeBeginReqToGear() packageName=" + pkgname);
        WatchFaceModelHostLinker.getInstance().sendStylizeBeginReq(peerAgent, pkgname);
    }

    /**
     * Screenshot preparation request for the package, via the linker.
     */
    public void requestScreenshotPrepareToGear(String peerAgent, String packageName) {
        WFLog.d(TAG, "requestScreenshotPrepareToGear()");
        WatchFaceModelHostLinker.getInstance().sendScreenshotPrepareReq(peerAgent, packageName);
    }

    /**
     * In test mode the setting is stored and, 3000 ms later on the main looper, a response
     * broadcast is built from preferences; "testmode_gt_errorcode" must hold an integer string for
     * parseInt. Outside test mode an enable or disable request goes to the watch over the secure
     * path.
     */
    public void startRequestGearAsThingSettings(final boolean settingValue) {
        final boolean isTestmode = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "test_mode");
        Log.d(TAG, "startRequestTrackerSettings() mode : " + isTestmode);

        if (isTestmode) {
            PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "gear_as_thing_setting", settingValue);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    String result = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "testmode_gt_result");
                    String error = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "testmode_gt_errorcode");

                    Intent intent = new Intent("com.samsung.android.hostmanager.action.ACTION_GEAR_AS_THING_SETTING_RES");
                    intent.putExtra("result", result);
                    intent.putExtra("errorcode", Integer.parseInt(error));

                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                }
            }, 3000);

        } else {
            HMLog.d(TAG, "SCS::startRequest3GConnectionSettings()::settingValue = " + settingValue);
            JSONObject mReqJson = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                    JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_GEAR_AS_THING_REQ, "com.samsung.iot-resource-service",
                    settingValue ? "enable" : "disable");
            JSONSender.getInstance().sendSecureMessage(mReqJson.toString());
        }
    }

    /**
     * Tracker counterpart of the method above, using the tracker preference keys and the tracker
     * activation request.
     */
    public void startRequestTrackerSettings(final boolean settingValue) {
        final boolean isTestmode = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "test_mode");
        Log.d(TAG, "startRequestTrackerSettings() mode : " + isTestmode);

        if (isTestmode) {
            PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "gear_as_thing_tracker_setting", settingValue);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    String result = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "testmode_trk_result");
                    String error = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "testmode_trk_errorcode");

                    Intent intent = new Intent("com.samsung.android.hostmanager.action.ACTION_TRACKER_SETTING_RES");
                    intent.putExtra("result", result);
                    intent.putExtra("errorcode", Integer.parseInt(error));

                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                }
            }, 3000);

        } else {
            HMLog.d(TAG, "SCS::startRequest3GConnectionSettings()::settingValue = " + settingValue);
            JSONObject mReqJson = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                    JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_TRACKER_ACTIVATE_REQ, "com.samsung.geofinder",
                    settingValue ? "enable" : "disable");
            JSONSender.getInstance().sendSecureMessage(mReqJson.toString());
        }
    }

    /**
     * Delegated to RemoteConnSettingManager.
     */
    public void startRequest3GConnectionSettings(boolean is3GConnectionSettingEnable) {
        HMLog.d(TAG, "SCS::startRequest3GConnectionSettings()::settingValue = " +
                is3GConnectionSettingEnable);
        RemoteConnSettingManager.request3GConnectionSettings(is3GConnectionSettingEnable);
    }

    /**
     * The value comes from RemoteConnSettingManager; peerAgent is only logged.
     */
    public boolean startGetThreeGSettingValue(String peerAgent) {
        HMLog.d(TAG , "SCS::startGetThreeGSettingValue(), deviceID=" + peerAgent);
        boolean is3GConnectionEnable = RemoteConnSettingManager.getThreeGSettingValue();
        return is3GConnectionEnable;
    }

    /**
     * Registered on the service, so unregisterReceivers removes it through the service.
     */
    private void registerQConnectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.wearable.launchactivity");
        registerReceiver(mHMQConnectBroadcastReceiver, intentFilter);
    }

    /**
     * One receiver handles all four time, zone and locale actions.
     */
    private void registerTimeDateLocaleChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mTimeDateLocaleBroadcastReceiver, intentFilter);
    }

    /**
     * Delivers location provider toggles to mGPSChangedBroadcastReceiver.
     */
    private void registerGPSChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.location.PROVIDERS_CHANGED");
        registerReceiver(mGPSChangedBroadcastReceiver, intentFilter);
    }

    /**
     * Below Android O the filter stays empty, so the calendar receiver is registered but never
     * receives anything.
     */
    private void registerCalendarReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intentFilter.addAction("com.android.calendar.SEND_ALERTINFO_ACTION");
            intentFilter.addAction("com.android.calendar.NEED_UPDATE_ACTION");
            intentFilter.addAction("com.sec.android.intent.CHANGE_SHARE");
            intentFilter.addAction("android.intent.action.PROVIDER_CHANGED");
        }
        registerReceiver(mCalendarBroadcastReceiver, intentFilter);
    }

    /**
     * Same version rule as the calendar filter: below O no alarm actions are matched.
     */
    private void registerAlarmReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intentFilter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT");
            intentFilter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT");
        }
        registerReceiver(mAlarmBroadcastReceiver, intentFilter);
    }

    private void unregisterReceivers() {

        // All unregistrations share one try block, so the first receiver that was never registered
        // aborts the rest. Receivers registered on mContext are unregistered through it.
        try {
            unregisterReceiver(mHMQConnectBroadcastReceiver);
            unregisterReceiver(mTimeDateLocaleBroadcastReceiver);
            unregisterReceiver(mGPSChangedBroadcastReceiver);
            unregisterReceiver(mCalendarBroadcastReceiver);
            unregisterReceiver(mAlarmBroadcastReceiver);
            mContext.unregisterReceiver(mLogReceiver);
            mContext.unregisterReceiver(mReceiver);
            mContext.unregisterReceiver(mBluetoothReceiver);
            mContext.unregisterReceiver(mNetworkEventReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After the receivers, the per-device network and backup receivers are released for the
        // connected device of type "Gear"; with no such device the managers may be null and are
        // skipped.
        String peerAgent = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        // unregister NetworkReceiver Listener in FeatureAppManager
        IPackageManager packageManager = getPackageManager(peerAgent);
        if (packageManager != null) {
            packageManager.getFeaturedAppManager(peerAgent).unregisterNetworkReceiver();
        } else {
            Log.d(TAG, "PM instance null");
        }

        // unregister backup receiver
        IBackupRestoreManager brManager = getBnRManager(peerAgent);
        if (brManager != null) {
            brManager.unregisterReceiver();
        } else {
            Log.e(TAG, "unregisterReceiver BnR Manager NULL !!!!");
        }
    }

    /**
     * Hands the restore mode to the device's backup/restore manager; only logs when none exists.
     */
    void startSystemRestore(String peerAgent, int RestoreMode) {
        Log.d(TAG, "startSystemRestore deviceID: [[ " + peerAgent + " ]]");
        IBackupRestoreManager brManager = getBnRManager(peerAgent);
        if (brManager != null) {
            brManager.onReadyRestore(RestoreMode);
        } else {
            Log.e(TAG, "startSystemRestore BnR Manager NULL !!!!");
        }
    }

    /**
     * Log collection for the device is set up by SendLogConnectionSetting.
     */
    public void registerGearLogs(String peerAgent) {
        Log.d(TAG, "registerGearLogs deviceID: [[ " + peerAgent + " ]]");
        SendLogConnectionSetting.getInstance().registerReceiver(peerAgent);
    }

    /**
     * Install-event logging for the package is set up by the same helper.
     */
    public void registerITEventForTpkInstallation(String packageName) {
        Log.d(TAG, "registerITEventForTpkInstallation deviceID: [[ " + packageName + " ]]");
        SendLogConnectionSetting.getInstance().registerTpkInstallReceiver(packageName);
    }


    /**
     * Value comes from ConnectionExchangeJSONReceiver and is logged.
     */
    public boolean getIsEulaPassed() {
        boolean isEulaPassed = ConnectionExchangeJSONReceiver.getInstance().getIsEulaPassed();
        HMLog.e(TAG, "uu::getIsEulaPassed()= " + isEulaPassed);
        return isEulaPassed;
    }
    public void sendEULAFinishMessage(final String deviceId) {
        Log.i(TAG, "sendEULAFinishMessage() with deviceId");
        // Order: EULA finish is reported with this phone's Bluetooth address, settings are reset,
        // then user data is sent. Any exception, including one from reading the adapter address,
        // skips the remaining steps.
        try {
            String myBTAddress = BluetoothAdapter.getDefaultAdapter().getAddress();
            ConnectionExchangeJSONReceiver.getInstance().setupWizardEULAFinish(myBTAddress, deviceId);

            SettingManager mSettingManager = SettingManager.getInstance();
            mSettingManager.reset();

            SamsungAccountController samsungAccountController = SamsungAccountController.getInstance();
            samsungAccountController.sendUserData(deviceId);

        } catch (Exception e) {
            Log.e(TAG, "Exception in bluetooth permission");
            e.printStackTrace();
        }
    }

    /**
     * Always passes true as the third argument.
     */
    public void sendTShareCFDResMessage(final String deviceId, final String switchStatus) {
        CFJSONReceiver.getInstance().sendSetPrimaryResMessage(deviceId, switchStatus, true);
    }

    /**
     * Reset goes through the device's backup/restore manager.
     */
    public void startReset(String deviceID) {
        IBackupRestoreManager brmanager = getBnRManager(deviceID);
        brmanager.startReset();
    }

    public boolean getIsRestoreEulaPassNeededDevice(String peerAgent) {
        // True only when the receiver says a restore EULA pass is needed and the backup subfolder
        // for the device type exists.
        Log.e(TAG, "getIsRestoreEulaPassNeededDevice deviceID:" + peerAgent);
        IBackupRestoreManager brManager = getBnRManager(peerAgent);
        String PathTempbackupfile = BackupRestoreUtils.getInternalPathForDeviceTypeBackupSubFolder(mContext, brManager);
        HMLog.e(TAG, "getIsRestoreEulaPassNeededDevice Path:" + PathTempbackupfile);

        // the temporary backup file must also exist
        File file = new File(PathTempbackupfile);
        boolean isEulaPass = ConnectionExchangeJSONReceiver.getInstance().getIsRestoreEulaPassNeededDevice(peerAgent);
        return isEulaPass && file.exists();
    }
    public String getWappListPackageName(String peerAgent, String className) throws IOException {
        String packageName;

        // When the setup manager finds no package for the class, the stored "DEFAULT_PD_CLASSNAME"
        // value from "bnr_deviceinfo" is returned instead, or "" when unset.
        SetupManager setupMgr = ManagerUtils.getSetupMgr(peerAgent);
        Log.d(TAG, "getWappListPackageName() setupmgr = " + setupMgr + ", deviceID = " + peerAgent);

        packageName = setupMgr.getWappListPackageName(className);

        if(null == packageName) {
            SharedPreferences defaultPD = FileEncryptionUtils.getEncryptionContext(this).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
            packageName = defaultPD.getString("DEFAULT_PD_CLASSNAME", "");
        }

        return packageName;

    }

    /**
     * Same preference as the fallback above, but null when unset.
     */
    public String getDefaultPDClassName() {
        String ClassName;
        SharedPreferences defaultPD = FileEncryptionUtils.getEncryptionContext(this).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        ClassName = defaultPD.getString("DEFAULT_PD_CLASSNAME", null);
        return ClassName;

    }

    /**
     * peerAgent is not used; the default clock package is shared, null when unset.
     */
    public String getDefaultClockPkgName(String peerAgent){
        SharedPreferences defaultClock = FileEncryptionUtils.getEncryptionContext(this).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        return defaultClock.getString("DEFAULT_CLOCK_PKGNAME", null);
    }
    /**
     * Bytes of the named image file, read through the device's setup manager.
     */
    public byte[] startGetImageByteArray(String peerAgent, String fileName) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(peerAgent);
        Log.d(TAG, "getWappListPackageName() setupmgr = " + setupMgr + ", deviceID = " + peerAgent);
        return setupMgr.getImageByteArray(fileName);
    }

    public boolean isConnectedWithCM(String address) {
        // The socket's link type picks the list: 2 reads list 6, 16 reads list 0. An unknown type
        // (-1) probes list 6, sets type 2, and switches to 16 only if list 6 is empty and list 0
        // is not. Any other type leaves the list empty, giving false.
        boolean isConnected = false;

        if (null != mWearableConnectionManager) {
            int link_workType = mWearableConnectionManager.getSASocket(address).getConnectType();
            ArrayList<ScmWearableDevice> connectedDevices = new ArrayList<>();

            if (link_workType == 2) {
                connectedDevices = mWearableConnectionManager.getConnectedDeviceList(6);
            } else if (link_workType == 16) {
                connectedDevices = mWearableConnectionManager.getConnectedDeviceList(0);
            } else if (link_workType == -1) {
                // Link type not known yet: try list 6 first, then list 0, and remember which one holds the device.
                connectedDevices = mWearableConnectionManager.getConnectedDeviceList(6);

                mWearableConnectionManager.getSASocket(address).setConnectType(2);
                if (null !=connectedDevices && connectedDevices.isEmpty()) {
                    connectedDevices = mWearableConnectionManager.getConnectedDeviceList(0);

                    if (null != connectedDevices && !connectedDevices.isEmpty()) {
                        mWearableConnectionManager.getSASocket(address).setConnectType(16);
                    }
                }
            }

            if (null != connectedDevices && !connectedDevices.isEmpty()) {
                for (ScmWearableDevice connectedDevice : connectedDevices) {
                    if (address.equals(connectedDevice.getBTAddress())) {
                        isConnected = true;
                    }
                }
            }
        } else {
            Log.e(TAG, "isConnectedWithCM() mWearableConnectionManager is null");
        }

        return isConnected;
    }
	public boolean isConnected(String BTAddress) {
		// Empty address gives false. With a proxy the connection manager must list the device;
		// without one the proxy is re-initialized and only the SAP socket is checked. The final
		// answer is always the socket's own state, false when no socket exists.
		if(TextUtils.isEmpty(BTAddress)){
			Log.e(TAG,"isConnected() BTAddress is empty, return false" );
			return false;
		}
		
		HMSAPSASocket s = SAPHolder.getSocketByDeviceId(BTAddress);
		if ( mWearableConnectionManager.hasProxy()) {
			boolean isCMConnected = isConnectedWithCM(BTAddress);
			if (!isCMConnected) {
				return false;
			}
		} else {
			mWearableConnectionManager.proxyInit(null, -1);
		}

		if ( s != null)
			return s.isConnected();
		else
			return false;
	}


	/**
	 * Checks only the SAP socket, ignoring the connection manager.
	 */
	public boolean isSAPServiceConnected(String BTAddress){
		HMSAPSASocket s = SAPHolder.getSocketByDeviceId(BTAddress);
		if ( s != null)
			return s.isConnected();
		else{
			Log.e(TAG, "CM::isSAPServiceConnected() return false because there is no Socket");
			return false;
		}

	}

	/**
	 * Setting string for the file, from the device's setup manager.
	 */
	public String startGetAppSettingString(final String deviceID, final String settingFileName) {
		SetupManager mgr = ManagerUtils.getSetupMgr(deviceID);
		Log.d(TAG, "startGetAppSettingString() setupmgr = " + mgr + ", deviceID = " + deviceID );

		return mgr.getAppSettingString(settingFileName);
	}

	/**
	 * Stores the result for the setting file through the device's setup manager.
	 */
	public void startPushResultFileToHM(final String settingFileName, final String result, final String deviceID) {
		SetupManager mgr = ManagerUtils.getSetupMgr(deviceID);
		Log.d(TAG, "startPushResultFileToHM() setupmgr = " + mgr + ", deviceID = " + deviceID );
		mgr.pushResultFileToHM(settingFileName, result);
	}


	/**
	 * Apps data array, from the device's setup manager.
	 */
	public String[] startGetAppsData(final String deviceID) {
		SetupManager mgr = ManagerUtils.getSetupMgr(deviceID);
		Log.d(TAG, "startGetAppsData() setupmgr = " + mgr + ", deviceID = " + deviceID );
		return mgr.getAppsData();
	}


	/**
	 * Closes the shared cursor if it is open and always clears the field, so a second call is
	 * harmless.
	 */
	private void closeTemplateCursor()
	{
		if (templateCursor != null && !templateCursor.isClosed()) {
			templateCursor.close();
		}
		templateCursor = null;
	}

	public ArrayList<String> getTextinputNames(String deviceId,int choice)
	{
		// Choice 2 reads the call-reject templates, any other value the text templates, newest
		// first ("_id DESC"). Column 2 holds a stored index into the localized default list, and
		// column 1 the body. Under the new default lists the index is offset by 5 (call reject) or
		// 12 (text).
		closeTemplateCursor();
		ArrayList<String> textInputList = new ArrayList<String>();
		String [] list = null;
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );
		}

		else{
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
		}


		String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		Log.v(TAG, "createTextTemplateTable"+" : mDeviceId"+ mDeviceId );

		// Selects the default list by the connected device's feature and, for text, by
		// CommonUtils.isSupportNewQuickMessageList; the result decides the offsets below.
		final boolean newUX=StatusUtils.isSupportFeatureWearable(mDeviceId, "support.texttemplate.default.vp1");
		if(!newUX){
			if(choice==2)
			{
				list = getResources().getStringArray(R.array.templates_wc);
			}
			else{
				list = getResources().getStringArray(R.array.templates_b3);
			}

		}else{
			if(choice==2)
			{

				list = getResources().getStringArray(R.array.templates_wc_new);
			}else{
				if(CommonUtils.isSupportNewQuickMessageList(mContext))

					list = getResources().getStringArray(R.array.templates_b3_new);
				else
					list = getResources().getStringArray(R.array.templates_b3_old_for_s3);
			}
		}

		if(templateCursor != null){
			templateCursor.moveToFirst();
			int totalNumber = templateCursor.getCount();
			Log.d(TAG, "templateCursor.getCount() " + templateCursor.getCount());
			for(int i = 0; i < totalNumber; i++){
				// Example (new lists, text): stored 14 minus 12 gives 2, so list[2] is used;
				// stored 3 gives -9, so the stored body is used. On older lists no offset applies,
				// and stored 3 gives list[3].
				int tempGetIntVal = templateCursor.getInt(2);
				Log.d(TAG, "id " + templateCursor.getInt(0) + " body " + templateCursor.getInt(1) + "tempGetIntVal " + tempGetIntVal);
				if(newUX){
					// stored positions are offset from the new default lists
					if ( choice == 2 )
					{
						tempGetIntVal = tempGetIntVal - 5;
					}
					else
					{
						tempGetIntVal = tempGetIntVal - 12;
					}

				}
				Log.d(TAG, "tempGetIntVal " + tempGetIntVal);
				if ( tempGetIntVal >= 0 && tempGetIntVal < list.length) {
					// A stored value of 12 (text) or 5 (call reject) maps to default entry 0 under
					// the new lists; a value below the offset becomes negative and falls to the
					// stored-body branch. As in the locale update, a value past list.length falls
					// there as well.
					if ("emoticon_smile".equals(list[tempGetIntVal])) {
						textInputList.add(getEmijoByUnicode());
					} else {
						textInputList.add(list[tempGetIntVal]);
					}
				} else {
					// user-defined template: use the stored body
					textInputList.add(templateCursor.getString(1));
				}

				templateCursor.moveToNext();
			}



		}


		return textInputList;
	}

	public String getEmijoByUnicode(){
		// 128515 lies above 0xFFFF, so Character.toChars returns a surrogate pair and the string
		// has length 2. Templates stored as "emoticon_smile" are replaced by this character.
		int uniCode=128515;
		return new String(Character.toChars(uniCode));
	}
	/**
	 * Inserts templateText as a new template when the provider query returned a cursor; always returns
	 * null.
	 */
	public String getTextinputString(String deviceId,String templateText,int choice)
	{
		// For text templates, "emoticon_smile" is converted to the emoji before insertion;
		// call-reject text is inserted unchanged. The query serves only as a check that the
		// provider answers.
		closeTemplateCursor();
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );
			if ( templateCursor != null )
			{
				mCallRejectTemplateProvider.createTemplate(templateText);
			}
		}

		else{
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");

			if(templateCursor != null){
				if("emoticon_smile".equals(templateText)){
					templateText = getEmijoByUnicode();
				}
				mSATextTemplateProvider.createTemplate(templateText);
			}

		}
		return null ;
	}



	public String getTextinputStringCheckedValue(String deviceId,String templateText,int choice,int position)
	{
		// Like getTextinputString, but the checked position is stored with the new template;
		// returns null.
		closeTemplateCursor();
		if(choice == 2)
		{
			Log.d(TAG, "getTextinputString GlobalConst.QUICK_CALLREJECT"+" "+"str: "+templateText+" checked value: "+String.valueOf(position));
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );
			if ( templateCursor != null )
			{
				mCallRejectTemplateProvider.createTemplate(templateText, position);
			}
		}

		else{
			Log.d(TAG, "getTextinputString GlobalConst.QUICK_TEXTTEMPLATE"+" "+"str: "+templateText+"  checkedvalue: "+String.valueOf(position));
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");

			if(templateCursor != null){
				if("emoticon_smile".equals(templateText)){
					templateText = getEmijoByUnicode();
				}
				mSATextTemplateProvider.createTemplate(templateText,position);
			}

		}
		return null ;
	}



	public int getTextupdateCount(String deviceId,int choice)
	{
		// Count of rows in the chosen template table; 0 when the query returns no cursor.
		closeTemplateCursor();
		int totalNumber = 0;
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );

		}

		else{
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
		}

		if(templateCursor != null)
			totalNumber = templateCursor.getCount();

		return totalNumber;
	}

	public int getTextinputCheckedIndex(String deviceId,int index,int choice)
	{
		// Returns column 2 of the row at index; index must lie between 0 and count-1, since
		// moveToPosition is not checked. No cursor gives 0.
		closeTemplateCursor();
		int i = 0;

		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );

		}

		else{
			mSATextTemplateProvider= new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
		}

		if ( templateCursor != null )
		{
			templateCursor.moveToPosition(index);
			i = templateCursor.getInt(2);
		}
		return i;


	}


	public String getTextinputBody(String deviceId,int index,int choice)
	{
		// Returns the body (column 1) of the row at index, under the same index rule; null when no
		// cursor exists.
		closeTemplateCursor();
		String templateBody = null;
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );

		}

		else{
			mSATextTemplateProvider= new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
		}

		if ( templateCursor != null )
		{
			templateCursor.moveToPosition(index);
			templateBody =templateCursor.getString(1);
		}
		return templateBody;


	}
	public void getTextinputDelete(String deviceId,int index,int choice)
	{
		// The provider deletes the row at index using the freshly opened cursor.
		closeTemplateCursor();
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );
			if ( templateCursor != null )
			{
				mCallRejectTemplateProvider.deleteTemplate(templateCursor, index);
			}

		}

		else{

			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
			if(templateCursor != null){
				mSATextTemplateProvider.deleteTemplate(templateCursor, index);
			}
		}

	}


	public void getTextinputUpdate(String deviceId,int position,String valueToInsert,int choice)
	{
		// Updates the row at position with the new text; the final true is passed through to the
		// provider.
		closeTemplateCursor();
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );
			if ( templateCursor != null )
			{
				mCallRejectTemplateProvider.updateTemplate(templateCursor, position, valueToInsert,true);
			}

		}

		else{

			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
			if(templateCursor != null){
				mSATextTemplateProvider.updateTemplate(templateCursor, position, valueToInsert,true);
			}
		}

	}

	public void updateQuickMessagesDbNewLocale(int choice)
	{
		// Re-writes every template row for the current locale. Rows whose offset index falls in
		// the default list get the localized text (or the emoji); others are written back with
		// their own body. The original column-2 value is passed along so the stored index is kept.
		closeTemplateCursor();
		Log.d(TAG, "updateQuickMessagesDbNewLocale() since locale has been changed,");
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );

		}

		else{
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
		}

		final String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		Log.v(TAG, "createTextTemplateTable"+" : mDeviceId"+ mDeviceId );

		final boolean newUX=StatusUtils.isSupportFeatureWearable(mDeviceId, "support.texttemplate.default.vp1");
		String [] list = null;
		if(!newUX){
			if(choice==2)
			{
				list = mContext.getResources().getStringArray(R.array.templates_wc);
			}
			else{
				list = mContext.getResources().getStringArray(R.array.templates_b3);
			}

		}else{
			if(choice==2)
			{
				list = mContext.getResources().getStringArray(R.array.templates_wc_new);
			}else{
				if(CommonUtils.isSupportNewQuickMessageList(mContext))
				{
					list = mContext.getResources().getStringArray(R.array.templates_b3_new);
				}else{
					list = mContext.getResources().getStringArray(R.array.templates_b3_old_for_s3);
				}
			}
		}

		if(list != null)
		{
			for(int i = 0; i < list.length; i++)
			{
				Log.d(TAG, "array according to Locale : "+list[i]);
			}
		}

		if(templateCursor != null){
			Log.d(TAG, "templateCursor.getCount() " + templateCursor.getCount());
			// Starting from position -1, moveToNext visits every row once, newest first.
			while ( templateCursor.moveToNext() )
			{
				int tempGetIntVal = templateCursor.getInt(2);
				if(newUX){
					// stored positions are offset from the new default lists
					if ( choice == 2 )
					{
						tempGetIntVal = tempGetIntVal - 5;
					}
					else
					{
						tempGetIntVal = tempGetIntVal - 12;
					}

				}
				Log.d(TAG, "tempGetIntVal " + tempGetIntVal);
				if ( list != null && tempGetIntVal >= 0 && tempGetIntVal < list.length) {
					if ("emoticon_smile".equals(list[tempGetIntVal])) {
						if(choice == 2)
							mCallRejectTemplateProvider.updateTemplateLocaleChanged(templateCursor, templateCursor.getPosition(), getEmijoByUnicode(), templateCursor.getInt(2));
						else
							mSATextTemplateProvider.updateTemplateLocaleChanged(templateCursor, templateCursor.getPosition(), getEmijoByUnicode(), templateCursor.getInt(2));
					} else {
						if(choice == 2)
							mCallRejectTemplateProvider.updateTemplateLocaleChanged(templateCursor, templateCursor.getPosition(), list[tempGetIntVal], templateCursor.getInt(2));
						else
							mSATextTemplateProvider.updateTemplateLocaleChanged(templateCursor, templateCursor.getPosition(), list[tempGetIntVal], templateCursor.getInt(2));
					}
				} else {
					// user-defined template: keep the stored body
					String templateBody =templateCursor.getString(1);
					if(choice == 2)
						mCallRejectTemplateProvider.updateTemplateLocaleChanged(templateCursor, templateCursor.getPosition(), templateBody, templateCursor.getInt(2));
					else
						mSATextTemplateProvider.updateTemplateLocaleChanged(templateCursor, templateCursor.getPosition(), templateBody, templateCursor.getInt(2));
				}
			}



		}

	}

	public void sendMessageListToWMS(String deviceId)
	{
		Log.d(TAG, "sendMessageListToWMS()");
		JSONObject msg = null;

		Cursor callRejectCursor =null;
		Cursor smsCursor =null;

		mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
		callRejectCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );
		mSATextTemplateProvider = new SATextTemplateProvider(this);
		smsCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
		if(callRejectCursor != null && smsCursor != null)
		{
			try {
				SACallRejectJSonTableModel callRejectJSonTableModel = null;
				SATextTemplateJSonTableModel smsJSonTableModel = null;
				if(!CommonUtils.isMessageSyncSupported())
				{
					Log.d(TAG, "sendMessageListToWMS() old impl");
					callRejectJSonTableModel = new SACallRejectJSonTableModel(smsCursor);
					smsJSonTableModel = new SATextTemplateJSonTableModel(callRejectCursor);
					msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_DB_SYNC_TABLE_REQ,  deviceId, callRejectJSonTableModel.getJSONArray(), smsJSonTableModel.getJSONArray());
				}
				else{
					Log.d(TAG, "sendMessageListToWMS() pop");
					SATextTemplateJSonTableModelPOP smsJSonListModel = new SATextTemplateJSonTableModelPOP(smsCursor,mContext);
					SACallRejectJSonTableModelPOP callRejectJSonListModel = new SACallRejectJSonTableModelPOP(callRejectCursor);
					msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_UPDATE_REQ_TO_GEAR,  deviceId, smsJSonListModel.getJSONArray(), callRejectJSonListModel.getJSONArray());
				}
				JSONSender.getInstance().sendNotSecureMessage(msg.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				if(smsCursor != null){
					smsCursor.close();
				}
				if(callRejectCursor != null){
					callRejectCursor.close();
				}
			}
		}else{

			Log.d(TAG, "Cursor is null, returning.");
		}
	}

	public  void procHandleGearAuthCode(int requestId, String deviceId){
		// Replies only when the auth code, both server URLs and login ID are all stored in
		// "scs_pref_WMS"; any empty value logs and sends nothing.
		HMLog.d(TAG, "sendGearAuthCodeMessage() starts .. it supports Gear SA Client, requestId : "+requestId);

		Context encryptContext = FileEncryptionUtils.getEncryptionContext(this);
		SharedPreferences sharedPreferences=encryptContext.getSharedPreferences("scs_pref_WMS",MODE_PRIVATE);
		String authCode=sharedPreferences.getString("auth_code","");
		String authUrl=sharedPreferences.getString("auth_server_url","");
		String apiUrl=sharedPreferences.getString("api_server_url","");
		String userId = sharedPreferences.getString("login_id","");

		if(!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(authUrl) && !TextUtils.isEmpty(apiUrl) && !TextUtils.isEmpty(userId)){
			SAResponseManager.authResponseProcess(SARequestAppInfo.requestModeFromCode(requestId), deviceId, authCode, authUrl, apiUrl, userId);
		} else{
			HMLog.d(TAG, "sendGearAuthCodeMessage() data is empty, can't send request meessage");
		}
	}
	
	public void procHandleReactivationLock(int requestId, String deviceId){
		// An empty ID falls back to the connected device of type "Gear". The auth request is made
		// only when SharedCommonUtils.isSamsungDevice() is true; other devices only log.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		}
		HMLog.d(TAG, "RL::CM::SCS::procHandleReactivationLock() deviceID = "+deviceId+", requestCode = "+requestId);
		if ( SharedCommonUtils.isSamsungDevice() ) {
			SARequestAppInfo.REQUEST_MODE requestMode = SARequestAppInfo.requestModeFromCode(requestId);
			SamsungAccountController.getInstance().requestAuthCode(requestMode, deviceId, null);
		} else {
			HMLog.d(TAG, "RL::CM::SCS::procHandleReactivationLock() non samsung device should call procHandleGearAuthCode() method");
		}
	}
	
	/**
	 * The standard service dump comes first, then the long-life log is written to the same writer.
	 */
	@Override
	protected void dump(FileDescriptor fd, final PrintWriter writer, String[] args) {
		super.dump(fd, writer, args);
		generateLongLifeLog(writer);
	}

	/**
	 * Uses the SYSTEM dump type; a null writer is passed through unchanged from the log receiver.
	 */
	private void generateLongLifeLog(final PrintWriter writer) {
		LongLifeLogger.generateLongLifeLog(mContext, LongLifeLogger.DumpType.SYSTEM, writer);
	}
	
	public boolean getSOSInfo(String deviceId, String phoneMessage){
		// Returns false when ICHostManager is missing or the device's connection type is 2;
		// otherwise sends the partner-app install request with the phone message and returns true.
		Log.d(TAG, "Call getSOSInfo::hostManager");
		
		if(ICHostManager.getInstance() == null || ICHostManager.getInstance().getConnectedType(deviceId) == 2) {
			Log.d(TAG, "SCS connected. Don't send getWearableInfo to Gear.");
			return false;
		}
		
		JSONObject msg = null;
		msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SETTINGS_SAFETY_PARTNER_APP_INSTALL_REQ, deviceId, phoneMessage);
		JSONSender.getInstance().sendNotSecureMessage(msg.toString());
		return true;
	}

    public boolean getWearableInfo(String address) {
        // True means a request was sent, not that status was received; the answer arrives later
        // through onWearableStatusInfo.
        String device_id = address;
        // Connection type 2 is SCS; requests are only sent over other connections
        if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(device_id) != 2) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_DEVICE_STATUS_REQ,
                    device_id);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "SCS connected. Don't send getWearableInfo to Gear.");
            return false;
        }
        return true;
    }
    public boolean getWearableInfo() {
        // BT-connected devices (6) take precedence over SCS-connected devices (0)
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.i(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_DEVICE_STATUS_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.i(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_DEVICE_STATUS_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }

        return true;
    }
    /**
     * Battery usage request for one device, with the same connection-type 2 rule as
     * getWearableInfo(address).
     */
    public boolean getWearableBatteryUsageInfo(String address) {
        String device_id = address;
        if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(device_id) != 2) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_BATTERY_USAGE_REQ,
                    device_id);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "SCS connected. Don't send getWearableBatteryUsageInfo to Gear.");
            return false;
        }
        return true;
    }

    /**
     * Unlike the device requests, no connection type is checked; only the facade's presence
     * matters.
     */
    public boolean getWearableAppPackageSize(String packageName) {
        String package_name = packageName;
        if (ICHostManager.getInstance() != null) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_PACKAGE_SIZE_REQ,
                    package_name);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "ICHostManager == null. Don't send getWearableAppPackageSize to Gear.");
            return false;
        }
        return true;
    }

    /**
     * Battery usage request for every device of the preferred list, by the same list rule as
     * getWearableInfo().
     */
    public boolean getWearableBatteryUsageInfo() {
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableBatteryUsageInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_BATTERY_USAGE_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableBatteryUsageInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_BATTERY_USAGE_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Install state is forwarded unchanged to the IU facade.
     */
    public void getSOSSolutionInstallstate(String appName, String appID, int install, int available) {
        mIUHostManager.getSOSSolutionInstallstate(appName, appID, install, available);
    }

    /**
     * Battery card results from the watch are passed to the IU facade for clients.
     */
    public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation wearableBatteryStatusInfo) {
        Log.d(TAG, "onBatteryCardBatteryUsageInfo");
        mIUHostManager.onBatteryCardBatteryUsageInfo(wearableBatteryStatusInfo);
    }

    /**
     * Status replies to getWearableInfo reach clients through here.
     */
    public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) {
        mIUHostManager.onWearableStatusInfo(wearableStatusInfo);
    }

    /**
     * Battery usage replies reach clients through here.
     */
    public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryStatusInfo) {
        Log.d(TAG, "onWearableBatteryUsageInfo");
        mIUHostManager.onWearableBatteryUsageInfo(wearableBatteryStatusInfo);
    }

    /**
     * address is not used; every device in the preferred list gets the card battery request.
     */
    public boolean getBatteryInfoForCard(String address) {
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getBatteryInfoForCard to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_CARD_BATTERY_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getBatteryInfoForCard to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_CARD_BATTERY_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * RAM usage request for every device of the preferred list.
     */
    public boolean getWearableRamUsageInfo() {
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableRamUsageInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_RAM_USAGE_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableRamUsageInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_RAM_USAGE_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * RAM usage replies are forwarded to the IU facade.
     */
    public void onWearableRamUsageInfo(WearableRamUsageInfo wearableRamStatusInfo) {
        Log.d(TAG, "onWearableRamUsageInfo");
        mIUHostManager.onWearableRamUsageInfo(wearableRamStatusInfo);
    }

    /**
     * RAM clean results are forwarded to the IU facade.
     */
    public void onWearableRamCleanedInfo(WearableRamCleanedInfo wearableRamCleanedInfo) {
        Log.d(TAG, "onWearableRamCleanedInfo");
        mIUHostManager.onWearableRamCleanedInfo(wearableRamCleanedInfo);
    }

    /**
     * Single-device RAM usage request, skipped for connection type 2.
     */
    public boolean getWearableRamUsageInfo(String address) {
        String device_id = address;
        if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(device_id) != 2) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_RAM_USAGE_REQ,
                    device_id);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "SCS connected. Don't send getWearableRamUsageInfo to Gear.");
            return false;
        }
        return true;
    }

    /**
     * Single-device smart manager request, skipped for connection type 2.
     */
    public boolean getWearableSmartManagerInfo(String address) {
        String device_id = address;
        if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(device_id) != 2) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_SMART_MANAGER_REQ,
                    device_id);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "SCS connected. Don't send getWearableRamUsageInfo to Gear.");
            return false;
        }
        return true;
    }

    /**
     * Smart manager request for every device of the preferred list.
     */
    public boolean getWearableSmartManagerInfo() {
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableSmartManagerInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_SMART_MANAGER_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableSmartManagerInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_SMART_MANAGER_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Smart manager replies are forwarded to the IU facade.
     */
    public void onWearableSmartManagerInfo(WearableSmartManagerInfo wearableSmartManagerInfo) {
        Log.d(TAG, "onWearableSmartManagerInfo");
        mIUHostManager.onWearableSmartManagerInfo(wearableSmartManagerInfo);
    }

    /**
     * Number-sync setup results are forwarded to the IU facade.
     */
    public void onNumberReceiveSyncSetupRes(String result) {
        NSLog.d(TAG,"onNumberSyncSetupRes", ">> Enter");
        mIUHostManager.onNumberReceiveSyncSetupRes(result);
    }

    /**
     * Storage clean request for one device, skipped for connection type 2.
     */
    public boolean sendWearableStorageCleanNow(String deviceId) {
        String device_id = deviceId;
        if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(device_id) != 2) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_STORAGE_CAEAN_NOW_REQ, device_id);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "SCS connected. Don't send sendWearableStorageCleanNow to Gear.");
            return false;
        }
        return true;
    }

    /**
     * Storage clean request for every device of the preferred list.
     */
    public boolean sendWearableStorageCleanNow() {
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send sendWearableStorageCleanNow to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_STORAGE_CAEAN_NOW_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send sendWearableStorageCleanNow to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_STORAGE_CAEAN_NOW_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The package names go out as a JSON array. Example: ["a","b"] asks the device to clean those
     * two packages.
     */
    public boolean sendWearableRamCleanNow(String deviceId, List<String> packageName) {
        String device_id = deviceId;
        if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(device_id) != 2) {
            List<String> data = packageName;
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_RAM_CAEAN_NOW_REQ, device_id, new JSONArray(data));
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "SCS connected. Don't send sendWearableStorageCleanNow to Gear.");
            return false;
        }
        return true;
    }

    /**
     * Same array payload as the single-device form, sent to every device of the preferred list.
     */
    public boolean sendWearableRamCleanNow(List<String> packageName) {
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send sendWearableStorageCleanNow to Gear.");
                    return false;
                } else {
                    List<String> data = packageName;
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_RAM_CAEAN_NOW_REQ, device_id, new JSONArray(data));
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send sendWearableStorageCleanNow to Gear.");
                    return false;
                } else {
                    List<String> data = packageName;
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_RAM_CAEAN_NOW_REQ, device_id, new JSONArray(data));
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The setup handler is attached as listener on every lookup. An unsupported device gives null,
     * so callers must check before use.
     */
    private IBackupRestoreManager getBnRManager(String device_id) {
        IBackupRestoreManager mBnR = null;
        try {
            mBnR = ManagerUtils.getBackupRestoreManager(device_id);
            if (mBnR != null) {
                mBnR.setListener(mHMSetupHandler);
            }
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        return mBnR;
    }

    /**
     * Same pattern for the package manager: listener set on every lookup, null for unsupported
     * devices.
     */
    private IPackageManager getPackageManager(String deviceId) {
        IPackageManager pm = null;
        try {
            pm = ManagerUtils.getPackageManager(deviceId);
            if (pm != null) {
                pm.setListener(mHMSetupHandler);
            }

        }catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        return pm;
    }


    /**
     * Uses mContext as the context for the private overload.
     */
    public List<WearableConnectInfo> getListOfRegisteredDevices(){
        Log.d(TAG,"getListOfRegisteredDevices:");
        return getListOfRegisteredDevices(mContext);
    }

    /**
     * One entry per registry row whose device has a status manager with non-null status. The
     * wearable-status support flag is read from the preference
     * "<deviceType>_SupportWearableStatus". An IllegalArgumentException returns whatever was
     * collected so far.
     */
    private  List<WearableConnectInfo> getListOfRegisteredDevices(Context context){
        Log.d(TAG,"getListOfRegisteredDevices:");
        List<WearableConnectInfo> listOfDevice = new ArrayList<WearableConnectInfo>();

        try{
            Cursor c = FileEncryptionUtils.getEncryptionContext(context).getContentResolver().query(BaseContentProvider.DEVICE_CONTENT_URI, null, null, null, null);

            if(c != null && c.moveToFirst())	{
                do {
                    String app_name = c.getString(c.getColumnIndex("package_name"));
                    int connectState = c.getInt(c.getColumnIndex("connected"));
                    String bt_id = c.getString(c.getColumnIndex("bt_id"));
                    String dn = c.getString(c.getColumnIndex("device_name"));
                    IStatusManager sm = null;
                    try {
                        sm = ManagerUtils.getStatusManager(bt_id);
                    }catch (DeviceNotSupportedException e) {
                        e.printStackTrace();
                    }
                    if (sm != null) {
                        DeviceInfo di = sm.getWearableStatus();
                        if (di != null) {
                            boolean supportWmManager = PrefUtils.getPreferenceBoolean(context,
                                        di.getDeviceType() + "_SupportWearableStatus");
                            listOfDevice.add(new WearableConnectInfo(app_name, connectState, bt_id, dn, supportWmManager));
                        } else {
                            Log.e(TAG, "getListOfRegisteredDevices() deviceinfo is null");
                        }
                    }
                } while (c.moveToNext());
            }

            if(c!=null)	{
                c.close();
            }

        }catch(IllegalArgumentException e)
        {
            Log.e(TAG, "IllegalArgumentException while getListOfRegisteredDevices");
            e.printStackTrace();
        }

        Log.i(TAG, "DB::listOfDevice return "+listOfDevice.size());
        return listOfDevice;
    }


    /**
     * Logs only.
     */
    public void syncGearAppsForYouInfo(){
        Log.d(TAG,"syncGearAppsForYouInfo");
    }


    /**
     * Logs only.
     */
    public void syncAppInstallInfo()
    {
        Log.d(TAG,"syncAppInstallInfo");

    }

    /**
     * Reports app sync as completed (true) to the IU facade.
     */
    public void syncAppsyncCompleted() {
        Log.d(TAG,"syncAppsyncCompleted");

        IUHostManager.getInstance().onAppSyncInfo(true);
    }


    /**
     * Forwards the permission for the connected device of type "Gear"; skipped with a log when no
     * package manager exists.
     */
    public void sendPermissionForJSONRequest(String permission, String CID, boolean isLoginRequired) {
        Log.d(TAG, "inside sendPermissionForJSONRequest() String:: " + permission);
        String deviceId= WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = getPackageManager(deviceId);
        if(pm != null) {
            pm.sendPermissionForJSONRequest(deviceId,permission, CID, isLoginRequired);
        } else {
            Log.d(TAG, "pm instance is null in sendPermissionForJSONRequest()");
        }
    }

    /**
     * Parsed promotion list from the featured-app manager, null without a package manager.
     */
    public ArrayList<AppInfoPromotion> getParseInfo(String jsonObject){
        Log.d(TAG, "inside getParseInfo() String:: " + jsonObject);
        ArrayList<AppInfoPromotion>  parseInfo= null;
        String deviceId= WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = getPackageManager(deviceId);
        if(pm != null) {
            parseInfo = pm.getFeaturedAppManager(deviceId).getParseInfo(jsonObject);
        }else{
            Log.d(TAG, "pm instance is null in getParseInfo()");
        }
        return parseInfo;
    }

    /**
     * False when no package manager exists.
     */
    public boolean isappInstalled(String name) {
        Log.d(TAG, "isappInstalled");
        String deviceId= WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = getPackageManager(deviceId);
        if(pm != null) {
            return pm.getFeaturedAppManager(deviceId).isappInstalled(name);
        }
        Log.d(TAG, "pm is null onPostExecute()");
        return false;
    }

    /**
     * Watch-face promotion list, null without a package manager.
     */
    public ArrayList<WatchFacePromotion> getWatchFaceParseInfo(String data){
        Log.d(TAG, "inside getWatchFaceParseInfo() String:: " + data);
        ArrayList<WatchFacePromotion> clocksAppInfoList = null;
        String deviceId= WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = getPackageManager(deviceId);
        if (pm != null) {
            clocksAppInfoList = pm.getFeaturedAppManager(deviceId).getWatchFaceParseInfo(data);
        } else {
            Log.d(TAG, "pm instance is null in getWatchFaceParseInfo()");
        }

        return clocksAppInfoList;
    }


    /**
     * Flag in "wf_test_feature", default false; the setter below writes the same key.
     */
    public boolean getWatchfaceTestModeUpdate() {
        boolean watchfaceTestModeUpdate = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("wf_test_feature", Context.MODE_PRIVATE).getBoolean("wf_key_test_feature", false);
        WFLog.d(TAG, "watchfaceTestModeUpdate : " + watchfaceTestModeUpdate);
        return watchfaceTestModeUpdate;
    }

    /**
     * commit() writes synchronously, so a following getWatchfaceTestModeUpdate sees the new value.
     */
    public void setWatchfaceTestModeUpdate(boolean value) {
        WFLog.d(TAG, "watchfaceTestModeUpdate : " + value);
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("wf_test_feature", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("wf_key_test_feature", value);
        editor.commit();
    }

    /**
     * Passing true forces a new watch-face fetch.
     */
    public void fetchWatchFaceFromVolleyForcefully() {
        WFLog.d(TAG, "fetchWatchFaceFromVolleyForcefully");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = getPackageManager(deviceId);
        if(pm != null) {
            pm.getFeaturedAppManager(deviceId).startWatchFacesForYou(true);
        }else{
            WFLog.d(TAG, "pm is null onPostExecute()");
        }
    }

    /**
     * Passing true forces a new apps fetch.
     */
    public void fetchAppsForYouFromVolleyForcefully() {
        Log.d(TAG, "fetchAppsForYouFromVolleyForcefully");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = getPackageManager(deviceId);
        if(pm != null) {
            pm.getFeaturedAppManager(deviceId).startAppsForYou(true);
        }else{
            Log.d(TAG, "pm is null onPostExecute()");
        }
    }

    public void sendPostRequestForPermissin(String CID, boolean isLoginRequired,String code){
        // Status is "0" when a device of type "Gear" is connected, otherwise "-1001". The ACL URL
        // and access token are read only when "login_condition" is true, else both stay null.
        // Example: with no device the reason "-1001" is logged before the request is sent.
        String status=null;
        String deviceid= WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceid != null){
            status= Integer.toString(0);/*Connected*/
        }else{
            status= Integer.toString(-1001);/*Disconnected*/
        }
        SendPostRequestForPermission obj=new SendPostRequestForPermission();
        obj.setGearAppsUrl(CID);
        obj.setConnect(status,deviceid);
        obj.setPermissionGroupLebel(null);
        obj.setPermissionLabel(null);
        obj.setLoginRequired(isLoginRequired);
        obj.setCode(code);
        String acl=null;
        String accesstoken=null;
        boolean preferenceValueLogin= FileEncryptionUtils.getEncryptionContext((mContext)).getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE).getBoolean("login_condition", false);
        if(preferenceValueLogin){
            acl= PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceid,"scs_pref_HM","api_server_url");
            accesstoken=PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceid,"scs_pref_HM","access_token");
        }
        android.util.Log.d(TAG, "preference value from acl :: "+acl);
        // the token itself is never written to the log
        android.util.Log.d(TAG, "preference value from accessTokenValue :: "+(accesstoken != null ? "****" : null));
        obj.setAcl(acl);
        obj.setAccessToken(accesstoken);
        if(!status.equals(Integer.toString(-400)) && !status.equals(Integer.toString(0))){
            Log.d(TAG, "reason code :"+status);
        }
        obj.sendSetPermissionToServer(HMApplication.getAppContext(), deviceid);
    }

    /**
     * Builds the intent response from the given fields and sends it unchanged.
     */
    public void sendIntentRes(String deviceId,String remoteAppId,String result,String payload,int errorcode){
        JSONObject Msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ANDROID_INTENT_RES, deviceId, remoteAppId, result, payload, errorcode);
        JSONSender.getInstance().sendNotSecureMessage(Msg.toString());
    }

    /**
     * Tells the watch that watch-face detail settings were entered.
     */
    public void notifyWatchFaceSetting(String deviceId) {
        Log.i(TAG, "notifyWatchFaceSetting()");
        JSONObject payload = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ, deviceId);
        JSONSender.getInstance().sendNotSecureMessage(payload.toString());
    }

    public void startGSIMStatusLogging(String deviceID, boolean next){
        // Falls back to the application context when called before onCreate has set mContext.
        if(mContext == null) {
            mContext = this.getApplicationContext();
        }
        GSIMLogger logger = new GSIMLogger(mContext, deviceID, next);
        logger.startStatusGSIMLogger();
    }


    public void updateFOTABadgecount(int count) {
        // A positive count shows the FOTA tip and zero hides it; the count also goes to clients.
        Log.d(TAG, "updateFOTABadgecount");

        GearFotaUpdateTipSettings.setShow(HMApplication.getAppContext(), (count > 0)? true: false);

        mIUHostManager.onUpdateFOTABadgeCount(count);
    }

    /**
     * The extra named "appName" carries the errorCode argument.
     */
    public void shownUnknownSourcePopupForApk(String apkPath, String installedPackage, String errorCode) {
        Log.d(TAG, "intent : com.samsung.android.gearOplugin.nomarketapp_exists_device");
        Intent intent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists_device");
        intent.putExtra("filePath", apkPath);
        intent.putExtra("packageName", installedPackage);
        intent.putExtra("appName", errorCode);
        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    /*Clock Manager*/

    public void setNextWatchface(String nextWatchfacePkg, String deviceId) {
        // Works only when the package is the current idle clock and ClockUtils.isWC1 is false.
        // With recents ordering the next entry in the order list becomes idle, otherwise the
        // previous one. Example: order [A,B,C] with B idle gives C with recents and A otherwise; A
        // idle without recents changes nothing.
        SetupManager sm = ManagerUtils.getSetupMgr(deviceId);
        if (sm != null) {
            String clocksListFilePath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(),
                    "clocklist.xml", deviceId);
            try {
                ArrayList<ClocksSetup> clocksSetupList = WatchFaceModelHostLinker.getInstance().readClockListXML(clocksListFilePath, deviceId);
                if (clocksSetupList == null) {
                    Log.e(TAG, "clocksSetupList is null!!!");
                    return;
                }
                for (ClocksSetup setup : clocksSetupList) {
                    if (setup.getPackageName().equals(nextWatchfacePkg)) {
                        boolean prevIdle = setup.getShownState();
                        if (!ClockUtils.isWC1(deviceId) && prevIdle) {
                            Log.d(TAG, "setNextWatchface() - Idle clock is removing!!!");
                            ArrayList<ClocksOrderSetup> clocksOrderSetupList = sm.getClockOrderSetupList();
                            if (clocksOrderSetupList == null) {
                                Log.e(TAG, "clocksOrderSetupList is null!!!");
                                return;
                            }

                            int orderListSize = clocksOrderSetupList.size();
                            // When the package is not in the order list, the position stays 0.
                            int idleClockPos = 0;
                            for (int i = 0; i < orderListSize; i++) {
                                if (clocksOrderSetupList.get(i).getPackageName().equals(nextWatchfacePkg)) {
                                    idleClockPos = i;
                                    Log.d(TAG, "setNextWatchface() - Idle clock index : " + idleClockPos);
                                    break;
                                }
                            }

                            String idleClockPkgName = null;
                            String clockPrefsFileName = ClockUtils.getWatchfacePrefFileName(deviceId);
                            boolean isRecentReorder = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(), deviceId,
                                    clockPrefsFileName, "isWatchSortByRecentsEnabled");

                            Log.i(TAG, "addClocksOrderSetup() - isRecentReorder : " + isRecentReorder);
                            if (isRecentReorder) { // Case : Recents ordering
                                idleClockPkgName = clocksOrderSetupList.get(idleClockPos + 1).getPackageName();
                                Log.d(TAG, "setNextWatchface() - newIdleClockPkgName : " + idleClockPkgName);
                                for (ClocksSetup clockSetup : clocksSetupList) {
                                    if (clockSetup.getPackageName().equals(idleClockPkgName)) {
                                        clockSetup.setShownState(true);
                                        Log.d(TAG, "setNextWatchface() - Set new idle clock to [" + idleClockPkgName + "]");
                                        break;
                                    }
                                }

                                sm.changeIdleClock(idleClockPkgName, true);
                            } else {
                                if (idleClockPos != 0) {
                                    idleClockPkgName = clocksOrderSetupList.get(idleClockPos - 1).getPackageName();
                                    Log.d(TAG, "setNextWatchface() - newIdleClockPkgName : " + idleClockPkgName);
                                    for (ClocksSetup clockSetup : clocksSetupList) {
                                        if (clockSetup.getPackageName().equals(idleClockPkgName)) {
                                            clockSetup.setShownState(true);
                                            Log.d(TAG, "setNextWatchface() - Set new idle clock to [" + idleClockPkgName + "]");
                                            break;
                                        }
                                    }

                                    sm.changeIdleClock(idleClockPkgName, true);
                                }
                            }
                        }

                        return;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "setupManager is null!!!");
        }
    }

    public void setNextIdleWatchface(ArrayList<String> checkedList, String deviceId) {
        // Finds the current idle clock and picks its successor in the linker's order list,
        // wrapping with modulo and skipping every package in checkedList. Example: order
        // [A,B,C,D], B idle, checked [C] gives D. Order lists with fewer than two entries end the
        // call, and only the first idle clock is handled.
        Log.d(TAG,"setNextIdleWatchface:"+deviceId);
        String clocksListFilePath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(),
                "clocklist.xml", deviceId);
        try {
            ArrayList<ClocksSetup> clocksSetupList = WatchFaceModelHostLinker.getInstance().readClockListXML(clocksListFilePath, deviceId);
            if (clocksSetupList == null) {
                Log.e(TAG, "clocksSetupList is null!!!");
                return;
            }
            for (ClocksSetup setup : clocksSetupList) {
                boolean prevIdle = setup.getShownState();
                if(prevIdle) {
                    Log.d(TAG, "setNextIdleWatchface() - Idle clock is removing!!!");
                    String nextWatchfacePkg = setup.getPackageName();
                    ArrayList<ClocksOrderSetup> clocksOrderSetupList = WatchFaceModelHostLinker.getInstance().getWatchFaceOrderList();
                    if (clocksOrderSetupList == null || clocksOrderSetupList.size() <=1) {
                        Log.e(TAG, "clocksOrderSetupList is null!!!");
                        return;
                    }

                    int orderListSize = clocksOrderSetupList.size();
                    int idleClockPos = 0;
                    for (int i = 0; i < orderListSize; i++) {
                        if (clocksOrderSetupList.get(i).getPackageName().equals(nextWatchfacePkg)) {
                            idleClockPos = i;
                            Log.d(TAG, "setNextIdleWatchface() - Idle clock index : " + idleClockPos);
                            break;
                        }
                    }

                    String idleClockPkgName = clocksOrderSetupList.get((idleClockPos + 1) % orderListSize).getPackageName();
                    int k = idleClockPos + 1;
                    while(checkedList.contains(idleClockPkgName)){
                        k++;
                        idleClockPkgName = clocksOrderSetupList.get(k % orderListSize).getPackageName();

                    }
                    Log.d(TAG, "setNextIdleWatchface() - newIdleClockPkgName : " + idleClockPkgName);
                    for (ClocksSetup clockSetup : clocksSetupList) {
                        if (clockSetup.getPackageName().equals(idleClockPkgName)) {
                            clockSetup.setShownState(true);
                            Log.d(TAG, "setNextIdleWatchface() - Set new idle clock to [" + idleClockPkgName + "]");
                            break;
                        }
                    }
                    WatchFaceModelHostLinker.getInstance().reqSetIdleClock(idleClockPkgName, deviceId);
                    break;
                }
            }

        } catch (Exception e) {
            WFLog.e(TAG, "setNexIdleWatchface exception:"+e.toString());
            e.printStackTrace();
        }
    }
    /*Gear Manager*/

    public String checkInstalledGearAppVersion(String name) {
        // The package manager's version is used when one exists. Otherwise the saved
        // "<name>_appUpdateVersion" wins over "<name>appVersion" from the encrypted preference
        // file; null when neither is stored.
        String installedversionWGT = null;
        IPackageManager pm = getPackageManager(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
        if(pm != null) {
            installedversionWGT = pm.getWGTOnlyVersion(name);
        } else {
            String prefName = PMUtils.getPrefFile("bnr_installed_wgt_only_app");
            SharedPreferences updateSettings = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(prefName, Context.MODE_PRIVATE);
            String appUpdateVersion = updateSettings.getString(name + "_appUpdateVersion", null);
            String appVersion = updateSettings.getString(name + "appVersion", null);
            Log.d(TAG, "checkInstalledGearAppVersion(" + name + ") : updateVersion -" + appUpdateVersion + " // appVersion -" + appVersion);
            installedversionWGT = appUpdateVersion != null ? appUpdateVersion : appVersion;
        }
        return installedversionWGT;
    }

    /**
     * apply() updates memory at once and writes to disk later, so the size logged right after is
     * normally 0.
     */
    public void clearPreference(String filePrefName) {
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(filePrefName, Context.MODE_PRIVATE);
        if(prefs != null) {
            prefs.edit().clear().apply();

            //Just to check
            Map<String, ?> updateMap = prefs.getAll();
            Log.d(TAG, "clearPreference , update list file app size : " + updateMap.size());
        } else {
            Log.d(TAG, "clearPreference :" + filePrefName + "is null");
        }
    }

    /**
     * Same as clearPreference but uses mContext's own preferences rather than the context from
     * FileEncryptionUtils.getEncryptionContext.
     */
    public void clearPreferenceFromCe(String filePrefName) {
        SharedPreferences prefs = mContext.getSharedPreferences(filePrefName, Context.MODE_PRIVATE);
        if(prefs != null) {
            prefs.edit().clear().apply();

            /*Just to check*/
            Map<String, ?> updateMap = prefs.getAll();
            Log.d(TAG, "clearPreferenceFromCe , update list file app size : " + updateMap.size());
        } else {
            Log.d(TAG, "clearPreferenceFromCe :" + filePrefName + "is null");
        }
    }

    /**
     * False when no package manager exists for the connected device.
     */
    public boolean isRemovable(String packageName) {
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        IPackageManager pm = getPackageManager(deviceId);
        if(pm != null) {
            return pm.isRemovable(deviceId, packageName);
        }

        return false;
    }


    /**
     * No operation.
     */
    public void stopRestore() {
    }
    /**
     * Stops restore through the device's backup/restore manager when it exists.
     */
    void stopSystemRestore(String deviceID) {
        Log.d(TAG, "stopSystemRestore deviceID: [[ " + deviceID+ " ]]");
        IBackupRestoreManager bnrMgr = getBnRManager(deviceID);
        if(bnrMgr != null) {
            bnrMgr.stopSystemRestore();
        } else {
            Log.e(TAG,"stopSystemRestore BnR Manager NULL !!!!");
        }
    }

    /**
     * Reports false for every device and package.
     */
    public boolean checkClockPackageExistInSetup(String deviceId, String packageName) {
        return false;
    }

    public void executeApp(String pkg) {
        // Toasts are shown through a main-looper handler so this method can run on any thread.
        // Message -1 says to connect via Bluetooth, message 1 to check the watch.
        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        IPackageManager mng = getPackageManager(deviceID);
        Handler handler = new Handler(Looper.getMainLooper()){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what)
                {
                    case -1:
                        Toast.makeText(HMApplication.getAppContext(),getString(R.string.connect_via_bluetooth),Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Toast.makeText(HMApplication.getAppContext(),getString(R.string.check_your_gear),Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;

                }
            }
        };



            // connect type 2 is the connected state
            if(2!=SAPHolder.getCMConnectType(deviceID)){
                Log.d(TAG, "executeApp called ,but It is not Connected.");
                handler.sendEmptyMessage(-1);
                return;
            }else {
                handler.sendEmptyMessage(1);
                if (mng != null)
                    mng.executeApp(pkg);
            }

    }
    /**
     * Logs only.
     */
    public void settingFullSync(String deviceId) {
        Log.d(TAG,"settingFullSync()");
    }
    /**
     * Updates the setting XML with no attribute name and a trailing 0.
     */
    public boolean settingSync(int msgid, String tagName, String attrName, String oldValue) {
        Log.d(TAG,"settingSync()");
        return SettingManager.getInstance().updateXML(mContext, msgid, tagName, attrName, null, oldValue, 0);
    }
    /**
     * Same update with an explicit attribute name.
     */
    public boolean settingSyncWithAttribute(int msgid, String tagName, String attrName, String atriName, String oldValue) {
        Log.d(TAG,"settingSyncWithAttribute()");
        return SettingManager.getInstance().updateXML(mContext, msgid, tagName, attrName, atriName, oldValue, 0);

    }
    /**
     * List form of the update, delegated without a context.
     */
    public boolean settingSync(int msgid, String tagName, String attrName, ArrayList<String> newValue) {
        Log.d(TAG,"settingSync()");
        return SettingManager.getInstance().updateXML(msgid, tagName, attrName, newValue);
    }
    /**
     * These getters return SettingManager's current setting objects unchanged.
     */
    public SoundSetting getSoundSetting() {
        Log.d(TAG,"getSoundSetting()");
        return SettingManager.getInstance().getSoundSetting();
    }
    public DisplaySetting getDisplaySetting() {
        Log.d(TAG,"getDisplaySetting()");
        return SettingManager.getInstance().getDisplaySetting();
    }
    public List<QuickSettingItem> getQuickSetting() {
        return SettingManager.getInstance().getQuickSetting();
    }
    public AdvancedFeatures getAdvancedFeatures() {
        Log.d(TAG,"getAdvancedFeatures()");
        return SettingManager.getInstance().getAdvancedFeatures();
    }
    public Accessibility getAccessibility(){
        return SettingManager.getInstance().getAccessibility();
    }

    public SamsungKeyboard getSamsungKeyboard() {
        return SettingManager.getInstance().getSamsungKeyboard();
    }
    public TTSSettings getTTSSettings(){
        return SettingManager.getInstance().getTTSSettings();
    }
    public boolean isSupport2X3Type() {
        return SettingManager.getInstance().isSupport2X3Type();
    }

    public AppsSetting getAppsSetting() {
        return SettingManager.getInstance().getAppsSetting();
    }
    public WatchfaceSetting getWatchfaceSetting() {
        return SettingManager.getInstance().getWatchfaceSetting();
    }

    public String getXmlVersion(String xmlName) {
        return SettingManager.getInstance().getXmlVersion(xmlName);
    }

    /**
     * A null ID, or a null or empty list, returns early. Both XML updates run inside the log
     * calls' arguments, so they are executed even if logging is off: wapplist first, then
     * apps_order.
     */
    public void startSetHideAppsInMyAppSetup(String deviceId, ArrayList<HideAppsSetup> myHideAppsSetup) {
        Log.d(TAG,"startSetHideAppsSetup() HostManager Side myHideApps (From App) deviceID = "+ deviceId);
        if(deviceId == null || myHideAppsSetup == null || myHideAppsSetup.size() < 1) {
            Log.e(TAG,"startSetHideAppsSetup() didn't run. returned!!");
            return ;
        }

        Log.d(TAG,"startSetHideAppsSetup() HostManager Side myAppsOrderList(From App) size = " + myHideAppsSetup.size() + ", deviceID = " + deviceId);
        SetupManager setup = ManagerUtils.getSetupMgr(deviceId);
        Log.d(TAG,"startSetHideAppsSetup() setupmgr = " + setup + ", deviceID = "+deviceId);
        try {
            Log.d(TAG, "wapplist.xml is updated : " + setup.setHideAppsInMyAppSetupAndXML(myHideAppsSetup));
            Log.d(TAG, "apps_order.xml is updated : " + setup.setHideAppsInMyAppOrderSetupAndXML());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests icons marked as coming from the plugin; an empty ID only logs.
     */
    public void startRequestAppsIcon(String deviceId) {
        final String METHOD_NAME = "SCS::startRequestAppsIcon() ";
        HMLog.d(TAG, METHOD_NAME + "starts...");
        if(!TextUtils.isEmpty(deviceId)) {
            ConnectionExchangeJSONReceiver.getInstance().requestAppsIconRequest(deviceId, IConnectionExchangeJSONReceiver.AppsIconReqType.REQUEST_FROM_PLUGIN);
        } else {
            HMLog.d(TAG, METHOD_NAME + "deviceId is empty, can't requeset icons to gear");
        }
    }

    /**
     * Empty body.
     */
    public void cloudBackup(String path, int type, String deviceID, String appPackage) throws RemoteException {
    }

    /**
     * Empty body.
     */
    public void cloudRestore(String path, int type, String deviceID, String appID, String appVersion) throws RemoteException {
    }

    public void startCmdSATokenTestMode(String devID, int mode) {
        // Mode 2 only clears the test flag. Every other mode sets it first, then 0 stores an
        // invalid token and forces a resend, 1 simulates a token error, 3 clears token prefs, 4
        // kills the process, 5 requests tokens, 6 simulates a link request. Other values only set
        // the flag.
        Log.d(TAG, "startCmdSATokenTestMode() starts... cmd : " + mode);
        if (mode == 2) {
            SamsungAccountController.getInstance().setTestModeFlag(false);
            return;
        }
        SamsungAccountController.getInstance().setTestModeFlag(true);
        switch (mode) {
            case 0: {
                Random random = new Random();
                // One coin flip picks a digit (48 to 57) with chance 1/2; otherwise a second flip
                // picks lowercase (97 to 122) or uppercase (65 to 90) with 1/4 each.
                char invalidChar = (char) (random.nextInt(2) == 0 ? (48 + random.nextInt(10)) : ( random.nextInt(2) == 0 ? (97 + random.nextInt(26)) : (65 + random.nextInt(26))));
                String invalidToken = "000000000000000000000000";
                invalidToken += invalidChar;
                SamsungAccountController.getInstance().sendTestModeLog("set invalid token : " + invalidToken);
                SamsungAccountData.updateDataToPreference(HMApplication.getAppContext(),SARequestAppInfo.SERVICE_ID.HM,SamsungAccountData.PrefKeyList.ACCESS_TOKEN, invalidToken);
                final String SCS_PREF_NAME = "scs_pref_HM";
                SharedPreferences.Editor prefEdt = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(SCS_PREF_NAME, Context.MODE_PRIVATE).edit();
                final String PREF_KEY_SERVER_FAIL = "scs_account_fail";
                prefEdt.putBoolean(PREF_KEY_SERVER_FAIL, true);
                prefEdt.apply();

                SamsungAccountDataDeliverer.forceSendTokenToSAPnWMSnCM(true, false, false);
                break;
            }
            case 1: {
                SamsungAccountController.getInstance().sendTestModeLog("call SAP TOKEN ERR handling routine...");
                ((WearableConnectionManager)HMApplication.getWearableConnectionMgr()).handleSATokenInvalidFromSAP(devID);
                break;
            }
            case 3: {
                SamsungAccountController.getInstance().sendTestModeLog("clear token preference...");
                SamsungAccountController.getInstance().clearSCSPref();
                break;
            }
            case 4: {
                SamsungAccountController.getInstance().sendTestModeLog("try to kill prcess...");
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            }
            case 5: {
                SamsungAccountController.getInstance().sendTestModeLog("start to getting token...");
                // Goes through startRequestToken, so nothing happens unless the device is
                // connected.
                startRequestToken(SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS), devID);
                break;
            }
            case 6: {
                SAJSONReceiver.getInstance().onDataAvailable(devID, "mgr_samsung_account_link_req", "", null);
                break;
            }
        }
    }
    public void registerContentObserver() {
        // Only on N or later and when SharedCommonUtils.isSamsungDevice() is true. Both URIs feed
        // the same observer, without descendant notifications.
        if(mContext == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !SharedCommonUtils.isSamsungDevice()) {
            return;
        }
        //Start::Register ContentObserver to listen zen_mode_config_etag in global settings.
        ContentResolver resolver = mContext.getContentResolver();
        final Uri KEY_HANDET_NOTIFICATION_BLACKLIST = Settings.Global.getUriFor("zen_mode_config_etag");
        final Uri KEY_DND_SETTING_UPDATE = Settings.Secure.getUriFor("zen_duration");

        if(mSettingObserver == null) {
            mSettingObserver = new SettingObserver(mContext);
        }

        resolver.registerContentObserver(KEY_HANDET_NOTIFICATION_BLACKLIST, false, mSettingObserver);
        resolver.registerContentObserver(KEY_DND_SETTING_UPDATE, false, mSettingObserver);
        //End::Register ContentObserver to listen zen_mode_config_etag in global settings.
    }

    public void unregisterContentObserver() {
        // Uses the same guard as registration, so it never unregisters an observer that was never
        // registered.
        if(mContext == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !SharedCommonUtils.isSamsungDevice()) {
            return;
        }
        //un-registering the content observer
        ContentResolver resolver = mContext.getContentResolver();
        if(mSettingObserver != null) {
            resolver.unregisterContentObserver(mSettingObserver);
        }
    }

    //Start::For Smart Manager
    public String getSmartManagerCardInfoFromSP(String info){
        // "smcdata" returns a JSON snapshot of every stored field, using defaults such as -1, "0"
        // for charging and "-2" for storagetotal. "time" returns only the time. Any other key, or
        // a JSON error, gives null.
        SharedPreferences sharedPref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(
                "smart_manager_pref", Context.MODE_PRIVATE);
        if(info.equals("smcdata")){
            JSONObject mObject = new JSONObject();
            try{
                mObject.put("battery",sharedPref.getString("battery","-1"));
                mObject.put("charging",sharedPref.getString("charging","0"));
                mObject.put("remtime",sharedPref.getInt("remtime",-1));
                mObject.put("ramused",sharedPref.getInt("ramused",-1));
                mObject.put("ramfree",sharedPref.getInt("ramfree",-1));
                mObject.put("ramtotal",sharedPref.getInt("ramtotal",-1));
                mObject.put("storageused",sharedPref.getString("storageused","-1"));
                mObject.put("storagefree",sharedPref.getString("storagefree","-1"));
                mObject.put("storagetotal",sharedPref.getString("storagetotal","-2"));
                mObject.put("time",sharedPref.getLong("time",-1));
                return mObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }else if(info.equals("time")){
            JSONObject mObject = new JSONObject();
            try{
                mObject.put("time",sharedPref.getLong("time",-1));
                return mObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * Queues a stub app with the given name, package and source, with no widget inside an APK.
     */
    public void installStubApp(String pkgName, String appname, int from){
        InstallationQueue mInstallationQueue = InstallationQueue.getInstance(HMApplication.getAppContext());
        IWearableApplication mWearableApp = mInstallationQueue.getApplicationStubInstance();
        mWearableApp.setAppName(appname);
        mWearableApp.setPackageName(pkgName);
        mWearableApp.setFromWhere(from);
        mWearableApp.setWgtInApk(false);
        mInstallationQueue.addApp(mWearableApp);
    }

    /**
     * Current download queue of the installation queue.
     */
    public ArrayList<String> getInstallStubAppList(){
        return InstallationQueue.getInstance(HMApplication.getAppContext()).getDownLoadQueueList();
    }

    public void uninstallApps(String deviceID , List<UninstallApp> listpackage) {
        // The queue and device must be set before the uninstall starts.
        Log.d(TAG, "uninstallApps");
        UninstallQueue uninstallQueue = UninstallQueue.getInstance(HMApplication.getAppContext());
        uninstallQueue.setQueue(listpackage);
        uninstallQueue.setDeviceId(deviceID);
        uninstallQueue.startUninstallApps();


    }

    /**
     * False when no connection manager exists.
     */
    public boolean getAutoConnectionMode(String deviceId) {
        return mWearableConnectionManager != null ?
                mWearableConnectionManager.getAutoConnectionMode(deviceId) : false;
    }

    /**
     * Package size replies are forwarded to the IU facade.
     */
    public void onWearablePackageSizeApp(String packageName, String packageSize) {
        Log.d(TAG, "onWearablePackageSizeApp");
        mIUHostManager.onWearablePackageSizeApp(packageName,packageSize);
    }

    /**
     * Initializes the lazily created manager from initHostManager.
     */
    private void initContentFeedManager() {
        ContentFeedManager feedManager = getContentFeedManager();
        feedManager.init();
    }

    /**
     * Created once from the encryption-aware context and reused afterwards.
     */
    private ContentFeedManager getContentFeedManager() {
        if(mContentFeedManager == null) {
            mContentFeedManager =ContentFeedManager.getInstance(FileEncryptionUtils.getEncryptionContext(mContext));
        }
        return mContentFeedManager;
    }

    /**
     * Writes "Log_on_off", the key that getRunestoneStatus reads.
     */
    public void setRunestoneValueChangeFromGM(boolean value){
        Log.d(TAG, "setRunestoneValueChangeFromGM: " + value);
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("runestone_pref", Context.MODE_PRIVATE);
        if(sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("Log_on_off", value);
            editor.apply();
        }
    }

    /**
     * true is stored as 1 and false as 0.
     */
    public void setDataManagementValue(boolean value) {
        Log.d(TAG, "setDataManagementValue: " + value);
        RunestoneProvider runestoneProvider = new RunestoneProvider();
        if(value) {
            runestoneProvider.setDataManagementValue(1);
        } else {
            runestoneProvider.setDataManagementValue(0);
        }
    }

    /**
     * Value read from the Runestone provider and logged.
     */
    public int getDataManagementValue() {
        RunestoneProvider runestoneProvider = new RunestoneProvider();
        int dataManagementValue = runestoneProvider.getDataManagementValue();
        Log.d(TAG, "getDataManagementValue "+ dataManagementValue);
        return dataManagementValue;
    }

    /**
     * Label read from the Runestone provider and logged.
     */
    public String getDataManagementLabel() {
        RunestoneProvider runestoneProvider = new RunestoneProvider();
        String dataManagementLable = runestoneProvider.getDataManagementLabel();
        Log.d(TAG, "getDataManagementLable "+ dataManagementLable);
        return dataManagementLable;
    }

    /**
     * Screen 1 sends an app mark change, any other screen a data-management mark change. Example:
     * ("pkg", true, 1) sends [{"pkg":"1"}] as the app-mark payload.
     */
    public void sendMarkedValueToGear(String packageName, boolean isMarked , int screen_no) {
        Log.d(TAG, "sendMarkedValueToGear: "+ packageName + " mark "+ isMarked + " type "+ screen_no);
        if(screen_no == 1) {
            JSONObject appinfo = new JSONObject();
            String markedValue = isMarked ? "1" : "0";
            try {
                appinfo.put(packageName, markedValue);
            } catch (JSONException e) {
                Log.d(TAG, "sendMarkedValueToGear: exception while creating json");
                e.printStackTrace();
            }
            JSONArray jsarray = null;
            JSONObject[] jsObject = new JSONObject[1];
            jsObject[0] = appinfo;
            jsarray = getJSONArray(jsObject);
            JSONObject msg_req = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, JSONUtil.HMMessage.MGR_RUNESTONE_APP_MARK_CHANGED_REQ, null, jsarray);
            JSONSender.getInstance().sendNotSecureMessage(msg_req.toString());
        }else{
            JSONObject appinfo = new JSONObject();
            String markedValue = isMarked ? "1" : "0";
            try {
                appinfo.put(packageName, markedValue);
            } catch (JSONException e) {
                Log.d(TAG, "sendMarkedValueToGear: exception while creating json");
                e.printStackTrace();
            }
            JSONArray jsarray = null;
            JSONObject[] jsObject = new JSONObject[1];
            jsObject[0] = appinfo;
            jsarray = getJSONArray(jsObject);
            JSONObject msg_req = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, JSONUtil.HMMessage.MGR_RUNESTONE_DM_MARK_CHANGED_REQ, null, jsarray);
            JSONSender.getInstance().sendNotSecureMessage(msg_req.toString());
        }
    }

    /**
     * Wraps the objects, in order, in one JSON array.
     */
    private static JSONArray getJSONArray(JSONObject[] appList) {
        JSONArray retArray = new JSONArray();
        for(JSONObject ele : appList){
            retArray.put(ele);
        }
        return retArray;
    }
}
