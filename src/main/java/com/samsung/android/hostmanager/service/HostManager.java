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

public class HostManager extends Service {
    private static final String TAG;
    private static final String PM_TAG;
    private static Handler mConnectingHandler = null;
    private static final String QCONNECT_BROADCAST_ACTION_STRING = "com.samsung.android.wearable.launchactivity";
    /**
     * Permission string that callers of the unified host manager are expected to hold.
     */
    private static final String ACCESS_UNIFIED_HOST_MANAGER_PERM = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";
    private boolean isGPSEnabled;
    private boolean isWPSEnabled;
    private final ICHostManager mICHostManager = ICHostManager.getInstance();
    private final NSHostManager mNSHostManager = NSHostManager.getInstance();
    private final IAppGearMediator mAppGearMediator = IAppGearMediator.getInstance();
    private Context mContext;
    private IUHostManager mIUHostManager;
    private SettingObserver mSettingObserver;
    private HMSetupHandler mHMSetupHandler;
    private SACallRejectTemplateProvider mCallRejectTemplateProvider;
    private SATextTemplateProvider mSATextTemplateProvider;
    private CmcSettingManager mCmcSettingManager;
    private ContentFeedManager mContentFeedManager;
    private LocationManager mLocationManager;
    private Cursor templateCursor;

    private final BroadcastReceiver mHMQConnectBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The "dest" extras are forwarded unchanged under a new action. The device id is read
            // from the intent and set again, so it is present on the forwarded intent even if it
            // was not in the bundle.
            if (action != null && action.equals(QCONNECT_BROADCAST_ACTION_STRING)) {
                Bundle b = intent.getExtras();
                // Without extras there is nothing to forward, so the broadcast is dropped.
                if (b == null) {
                    Log.e(TAG, "mHMQConnectBroadcastReceiver bundle == null");
                    return;
                }
                String dest = b.getString("dest");

                String deviceId = intent.getStringExtra("deviceid");
                Log.i(TAG, "mHMQConnectBroadcastReceiver dest = " + dest + " deviceid = " + deviceId);

                Intent i = new Intent("com.samsung.android.plugin.launchactivity");
                i.putExtras(b);
                i.putExtra("deviceid", deviceId);
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), i);
            }
        }
    };

    private final BroadcastReceiver mCalendarBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is redirected to an explicit component in this package and then re-sent,
            // so that the calendar receiver is reached even though it is not registered for the
            // original implicit broadcast.
            intent.setComponent(new ComponentName(context.getPackageName(),
                    "com.samsung.accessory.saproviders.sacalendar.SACalendarEventsBroadcastReceiver"));
            sendBroadcast(intent);
            Log.i(TAG, "sent intent : " + intent.getAction());
        }
    };

    private final BroadcastReceiver mAlarmBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each implicit alarm intent is expanded into one explicit intent per matching
            // receiver, and each of them is sent separately.
            List<Intent> intents = CommonUtils.convertImplicitToExplicitForBroadCast(context, intent);
            for (Intent i : intents) {
                Log.i(TAG, "onReceive i.action = " + i.getAction());
                sendBroadcast(i);
            }
        }
    };

    private ServiceStartManager mServiceManager = null;
    private RegistryDbManagerWithProvider provider = null;

    private ServiceStartListener mServiceListener = new ServiceStartListener() {
        @Override
        public void onStartService() {
            // Initialization is deferred until the start manager reports that the service may
            // start.
            initHostManager();
        }
    };

    private IWConnectionManager mWearableConnectionManager;
    private final BroadcastReceiver mLogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                Log.w(TAG, "LogReceiver : action is null");
                return;
            }
            if (action.equals(Intent.ACTION_SHUTDOWN)
                    || action.equals("com.samsung.android.plugin.BACKUP_LOG")) {
                // A long-life log is written on device shutdown or on an explicit backup request,
                // so the logs survive a power cycle.
                generateLongLifeLog(null);
            }
        }
    };

    private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HMLog.d(TAG, "action = " + intent.getAction());
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                            BluetoothDevice.ERROR);
                    Log.d(TAG, "CM::BluetoothDevice.ACTION_BOND_STATE_CHANGED..."
                            + "bondState = " + bondState);
                    switch (bondState) {
                        case BluetoothDevice.BOND_BONDED: {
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

                            // Only a bond with the device whose address matches the AC-mode
                            // address opens the app. Any other newly bonded device is ignored
                            // here. If the connection manager is not set yet, ACModeAddress stays
                            // null and nothing is launched.
                            if (bondedAddress != null && bondedAddress.equals(ACModeAddress)) {
                                // The launch is skipped when one of these activities, or the
                                // plugin package, is already in front, so that a second task is
                                // not stacked on top.
                                boolean isPluginLaunched = CommonUtils.isTopActivity(HMApplication.getAppContext(), "HMLaunchActivity") ||
                                        CommonUtils.isTopActivity(HMApplication.getAppContext(), "MainInfoActivity") ||
                                        CommonUtils.isTopActivity(HMApplication.getAppContext(), "HMSecondFragmentActivity") ||
                                        CommonUtils.isTopActivity(HMApplication.getAppContext(), HMApplication.getTuhmPackageName());

                                if (!isPluginLaunched) {
                                    HMLog.d(TAG, "CM::launchActivity");
                                    Intent launchIntent = new Intent();
                                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    // The launch intent comes from the package manager for the
                                    // plugin package. The launchIntent built just above is not
                                    // used for this start. Any failure to start the activity is
                                    // caught and only printed, so a bond event never crashes the
                                    // receiver.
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
                            BluetoothDevice device = intent.getParcelableExtra(
                                    BluetoothDevice.EXTRA_DEVICE);
                            String unPairedDeviceAddress = device.getAddress();
                            // Registry rows keyed by the unpaired device's address are removed
                            // once the bond is gone. The delete runs only when the query returns
                            // at least one row.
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

            // The search DB version check runs after every broadcast this receiver gets, whatever
            // its action, including unknown or null actions.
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
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            HMLog.i(TAG, "Broadcast onReceive:" + action);
            ArrayList<DeviceInfo> allConnectedDeviceInfo = null;
            // The device list is fetched once, before the action is examined, and is shared by
            // every branch below. A null or empty list means nothing is sent to any device,
            // although the search DB may still be rebuilt on a locale change.
            allConnectedDeviceInfo = startGetAllWearableStatus();
            if (android.content.Intent.ACTION_DATE_CHANGED.equals(action)
                    || android.content.Intent.ACTION_TIME_CHANGED.equals(action)) {
                TelephonyManager telmgr =
                        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                // Date and time sync is held back while a call is ringing or off hook. In that
                // case the broadcast is dropped rather than retried, so the wearable stays
                // unsynced until the next date or time change.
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
                String timezone = intent.getStringExtra("time-zone");
                HMLog.d(TAG, "TIMEZONE_CHANGED timezone :" + timezone);
                if (allConnectedDeviceInfo != null) {
                    int allConnectedDeviceInfoSize = allConnectedDeviceInfo.size();
                    if (allConnectedDeviceInfoSize > 0) {
                        for (int i = 0; i < allConnectedDeviceInfoSize; i++) {
                            // Unlike the date and time branch, this loop does not check the entry
                            // or its id for null before using them.
                            String deviceID = allConnectedDeviceInfo.get(i).getDeviceID();
                            HMLog.i(TAG, "onReceive android.intent.action.TIMEZONE_CHANGED. " +
                                    "allConnectedDeviceInfo.size() = " + allConnectedDeviceInfoSize
                                    + ", deviceID = " + deviceID);
                            // If the broadcast carries a time zone, that zone is passed along
                            // explicitly. When it is missing or empty, the one-argument overloads
                            // are used instead.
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
                // The handler is created per LOCALE_CHANGED broadcast on the receiver's thread.
                // Every connected device gets its own delayed message carrying its id in a Bundle
                // under "DEVICEID", which handleMessage reads back.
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

                // The language-changing broadcast goes out before any per-device work is queued,
                // and it is sent even when no device is connected.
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
                                // The locale work runs one second later rather than inline. Each
                                // queued message rewrites both quick-message tables (types 1 and
                                // 2) and then sends the list, so with three connected devices the
                                // tables are rewritten three times.
                                mHandler.sendMessageDelayed(msg, 1000);
                                Log.d(TAG, "String of onGoing notification is chagned.");
                            }
                        }
                    }
                }

                Handler objHandler = new Handler();
                // The date format is sent in a separate pass one second later. It refreshes the
                // device list at that point, so a device that connected or dropped during the
                // delay is handled by its state then, not by the snapshot taken when the broadcast
                // arrived.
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

                if (Util.isSearchSupport()) {
                    Log.d(TAG, "Language changed recreating search db");
                    SearchProviderOperationHelper.getInstance(HMApplication.getAppContext())
                            .recreateSearchDB();
                }

            }
        }
    };

    private AppOpsManager mAppOps = null;

    private final BroadcastReceiver mGPSChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "Broadcast onReceive:" + action);
            ArrayList<DeviceInfo> allConnectedDeviceInfo = null;
            allConnectedDeviceInfo = startGetAllWearableStatus();
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                // Each provider state is cached in a field so a PROVIDERS_CHANGED broadcast only
                // produces a message when GPS itself flipped. Other provider changes leave
                // isGPSEnabled equal to the live value and send nothing. The field is updated
                // before the loop so every device receives the same new value.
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
                                    // Devices whose connected type is 2 are skipped, so only
                                    // devices with any other connected type receive the provider
                                    // change.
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
                // Network location is tracked separately from GPS, so one broadcast can send a GPS
                // message, a WPS message, both or neither, depending on which cached flag differs
                // from the live state.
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
                                // A network id of -1 means Wi-Fi is on but not associated with any
                                // configured network, so that state counts as not connected.
                                if (wifiInfo.getNetworkId() != -1) {
                                    isWifiConnected = true;
                                }
                            }

                            String is_requested = PrefUtils.getPreference(context,
                                    "is_wifi_monitoring");

                            Log.i(TAG, "mNetworkEventReceiver()::is_requested = " + is_requested +
                                    ", wifi = " + isWifiConnected);

                            // The preference holds a Boolean as text. Only "true" in any letter
                            // case parses as true, and a null or empty value skips the check
                            // entirely.
                            if (is_requested != null && !is_requested.isEmpty()) {
                                Boolean bIs_Requested = Boolean.valueOf(is_requested);
                                if (bIs_Requested && isWifiConnected) {
                                    // The monitoring request is one-shot: the flag is cleared
                                    // before the result is sent, so later connectivity changes
                                    // produce no further reply until it is set to "true" again.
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
}
