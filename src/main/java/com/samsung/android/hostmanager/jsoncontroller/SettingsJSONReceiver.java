/*
 * Receives JSON setting messages from a connected wearable, keeps phone-side settings, the setup
 * model and the UI in step with them, and pushes phone state back to the watch. The inherited
 * mMessageMap lists the handled ids, and onDataAvailable compares each incoming id against them
 * and calls the matching handler. A handler reads fields with JSONUtil.fromJSON, writes shared
 * preferences or system settings, posts HMSetupHandler messages or broadcasts, and usually replies
 * through JSONSender. Safety traffic (SOS, fall detection, agreements, parameters) is wrapped in a
 * host message-delivery request, and static prev* strings stop an identical payload from being
 * resent unless ignoreCheck is set. The static name, num and sizeEmergencyContact are shared: the
 * contact lookup writes them and the SOS and fall-detection handlers read the count; onCreate
 * registers the receivers and content observers, and onDestroy unregisters them.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.callforward.CallforwardingUtil;
import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.firebaseanalytics.WearableDeviceCustomEventManager;
import com.samsung.android.hostmanager.jsoncontroller.JSONController.WorkType;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil.HMMessage;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.modules.PMMessage;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.setting.SettingManager;
import com.samsung.android.hostmanager.setting.SettingNotificationUtils;
import com.samsung.android.hostmanager.setting.SyncDNDManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * Singleton handler reached through getInstance. Its constructor does nothing, so the receivers,
 * observers and location callback exist only after onCreate has run.
 */
public class SettingsJSONReceiver extends JSONReceiver2 {
    public static final String EXTRA_TX_ENABLED = "enabled";

    public static final String ACTION_WIRELESS_POWER_SHARING_ENABLED = "com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_ENABLED";

    private static final String LANGUAGE_KOR = "ko";
    //GPS
    LocationHelper locationHelper;
    /**
     * Callback built in onCreate that stores each non-null location in mlocation, where the
     * delayed SOS text later reads it. A null location is ignored, so the previous one stays.
     */
    LocationHelper.LocationResult locationResult;
    //GPS
    private static final int VALUE_NULL = -99;
    private static final String TAG = SettingsJSONReceiver.class.getSimpleName();
    /**
     * System-setting keys. The name key holds the chosen emergency contact's display name.
     * sendPrimaryContactsToGear writes that contact's current number under the number key, and
     * jsonSendSafetyOnOff and syncSafetyParameterToWatchViaWMSMessageDelivery send it to the
     * watch.
     */
    private static final String PREF_EMERGENCY_CALL_NAME = "send_help_emergency_contact_name_pref";
    private static final String PREF_EMERGENCY_CALL_NUMBER = "send_help_emergency_contact_number_pref";
    /**
     * Declared as the base type, but getInstance only ever assigns a SettingsJSONReceiver to it,
     * which is why the cast there cannot fail.
     */
    private static JSONReceiver2 instance;
    //Network Monitoring
    public static int network_none = 0;
    /**
     * Codes produced by isConnected and sent in the data-network messages: 0 for no connection, 1
     * for mobile, 2 for Wi-Fi and 3 for any other connected type.
     */
    public static int network_mobile = 1;
    public static int network_other = 3;
    public static int network_wifi = 2;
    /**
     * Text of the last safety payloads sent to the watch. Each send method compares its new JSON
     * string with the matching field and skips the send when they are equal, unless it is called
     * with ignoreCheck.
     */
    static String prevFallDetectionOnOffJson = "";
    /**
     * Last contact-list JSON sent by sendPrimaryContactsToGear. jsonSendSafetyOnOff resets it to
     * empty, so the next contact list goes out even when it hasn't changed.
     */
    static String prevJson = "";

    static String prevSOSRequetOnOffJson = "";
    static String prevSendSafetyOnOffJson = "";
    static String prevSendSafetyParamDeliverJson = "";
    private static final String MOBILENETWORK_AUTO = "auto";
    private static final String MOBILENETWORK_ALWAYSON = "alwayson";
    private static final String MOBILENETWORK_ALWAYSOFF = "alwaysoff";
    // UPS Mode
    private static final String GEAR_PACKAGE_MANAGER_UPSMODE = "-401";
    private static final String GEAR_PACKAGE_MANAGER_NORMALMODE = "0";
    private LocationManager mLocationManager;
    private Location mGPSLocation;
    private Location mNetworkLocation;
    private boolean mIsActiveLocationListener;
    /**
     * Latest location delivered to locationResult since onCreate. While it is null, the emergency
     * text carries the "unable to find location" string instead of a map link.
     */
    private Location mlocation;
    /**
     * Non-null exactly while the connectivity receiver is registered. registerNetworkReceiver and
     * unregisterNetworkReceiver test it, so the receiver is never registered twice or unregistered
     * when absent.
     */
    private ConnectivityActionReceiver mConnectivityActionReceiver = null;
    /**
     * Set from HMApplication in onCreate and left null when onCreate returns early.
     * sendPrimaryContactsToGear passes it to the user-unlock check.
     */
    private Context context;
    /**
     * Whether the active network was Wi-Fi at the last check. The connectivity receiver sends an
     * indication only when this flips, so a move between mobile and no network sends nothing.
     */
    private boolean isDataNetwork;
    /**
     * Numbers rebuilt by query() and read by the delayed SOS runnable. It is cleared at the start
     * of each query, so it holds the SOS contacts as they were at the last safety message.
     */
    ArrayList<String> sContactNumber = new ArrayList<String>();
    /**
     * Time in milliseconds of the last show-on-device request. handleHostShowOnReq uses it to drop
     * repeats that arrive within 500 ms.
     */
    long nExeTime = 0;

    /**
     * Created in onCreate after the context check, so it stays null if the context was missing.
     * Both callers test it before use.
     */
    private WearableDeviceCustomEventManager mWearableDeviceCustomEventManager;
    /**
     * Receivers for the SMS sent and delivered results. Each emergency send unregisters the
     * previous pair before registering new ones, and onDestroy unregisters whatever is left.
     */
    private BroadcastReceiver mSmsSentReceiver = null;
    private BroadcastReceiver mSmsDeliveredReceiver = null;

    /**
     * Static outputs of getUpdatedDataFromContact. Each call that finds a row overwrites them with
     * that row's display name and number, and callers read them straight after a true result.
     */
    public static String name;
    public static String num;
    public static String numList;
    /**
     * Number of contacts (0 to 4) last sent to the watch. If the watch asks to switch SOS or fall
     * detection on while this is 0, the sync handlers save "off" and answer "failure". It starts
     * at 0 until a contact list has been sent.
     */
    static int sizeEmergencyContact;

    /**
     * Registered in onCreate for the locale change and the two dual-clock actions. A locale change
     * asks for the city name of the stored uniqueid. The response and the setting-info broadcast
     * both store the city name and uniqueid in the encrypted "bnr_dual_clock_city_pref" file, so a
     * later locale change can ask again for that id.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "action = " + intent.getAction());
            String action = intent.getAction();
            if (action != null) {
                HMLog.d(TAG, "G1G2switch:: HMSAPProviderService receive action = " + action);
                if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                    int uniqueId = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_dual_clock_city_pref", Context.MODE_PRIVATE).getInt("uniqueid", -1);
                    HMLog.d(TAG, "onReceive()  android.intent.action.LOCALE_CHANGED   uniqueid = " + uniqueId);
                    // -1 is the default when nothing has been stored, so no city request is sent
                    // until one of the other two actions has saved a uniqueid.
                    if (uniqueId != -1) {
                        Intent iCityReq = new Intent("watchdualclock.request.CITYINFO");
                        iCityReq.putExtra("uniqueid", uniqueId);
                        // From Android O on, implicit broadcasts don't reach most
                        // manifest-declared receivers, so on those versions the request names its
                        // target package.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                            iCityReq.setPackage("com.sec.android.app.clockpackage");
                        }
                        context.sendBroadcast(iCityReq);
                    }
                } else if (action.equals("watchdualclock.response.CITYINFO")) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // getInt returns 0 when the extra is missing. Such a response stores
                        // uniqueid 0, which the next locale change then treats as a valid id.
                        int uniqueId = bundle.getInt("uniqueid");
                        String cityName = bundle.getString("cityname");
                        HMLog.d(TAG, "onReceive()  watchdualclock.response.CITYINFO  cityname = " + cityName + ", uniqueid = " + uniqueId);
                        SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_dual_clock_city_pref", Context.MODE_PRIVATE).edit();
                        editor.putString("cityname", cityName);
                        editor.putInt("uniqueid", uniqueId);
                        editor.apply();
                    }
                } else if (action.equals("watchdualclock.WATCH_DUALCLOCK_SETTINGINFO")) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // The cast throws ClassCastException if the extra is present but not a
                        // String. A missing extra yields null, and putString with null removes the
                        // stored city name.
                        String cityName = (String) bundle.get("cityname");
                        int uniqueId = bundle.getInt("uniqueid");
                        HMLog.d(TAG, "onReceive watchdualclock.WATCH_DUALCLOCK_SETTINGINFO  cityname = " + cityName + ", uniqueid = " + uniqueId);
                        SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_dual_clock_city_pref", Context.MODE_PRIVATE).edit();
                        editor.putString("cityname", cityName);
                        editor.putInt("uniqueid", uniqueId);
                        editor.apply();
                    }
                } else {
                    // Any other action is only logged. A null action takes the final else branch
                    // instead.
                    HMLog.d(TAG, "onReceive() Unknown action: " + action);
                }
            } else
                HMLog.d(TAG, "onReceive() Invalid action.");
        }
    };

    private SettingsJSONReceiver() {
    }

    /**
     * Creates the instance on the first call, without locking. The field initializers build their
     * observers with new Handler(), which needs a Looper on the calling thread, so the first call
     * must come from such a thread.
     */
    public static SettingsJSONReceiver getInstance() {
        if (instance == null) {
            instance = new SettingsJSONReceiver();
        }
        return (SettingsJSONReceiver) instance;
    }

    /**
     * Sets up everything this receiver listens to. The location callback is built first, so it
     * exists even when the application context is null. In that case the method returns before
     * creating the event manager and locationHelper and before registering mReceiver or any
     * observer. Otherwise it registers the locale and dual-clock receiver and four content
     * observers: date format, emergency-message block, safety enable and automatic time.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        locationResult = new LocationHelper.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                if (location != null) {
                    mlocation = location;
                    double lat = location.getLatitude();
                    double lon = location.getLongitude();
                    Log.e(TAG, "lat: " + lat + ", long: " + lon + "location: " + location);
                }
            }
        };

        context = HMApplication.getAppContext();
        if (context == null) {
            Log.i(TAG, "onCreate() context is null");
            return;
        }

        //-------------------------------------FirebaseAnalytics------------------------------------------------------------------
        mWearableDeviceCustomEventManager = new WearableDeviceCustomEventManager(context);
        //-----------------------------------FirebaseAnalytics--------------------------------------------------------------------
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        iFilter.addAction("watchdualclock.response.CITYINFO");
        iFilter.addAction("watchdualclock.WATCH_DUALCLOCK_SETTINGINFO");
        context.registerReceiver(mReceiver, iFilter);

        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationHelper = new LocationHelper();
        mGPSLocation = null;
        mNetworkLocation = null;
        mIsActiveLocationListener = false;

        // The true argument makes the observer also report changes to URIs below the given one.
        context.getContentResolver().registerContentObserver(android.provider.Settings.System.getUriFor("date_format"), true, dateFormatContentObserver);
        context.getContentResolver().registerContentObserver(android.provider.Settings.System.getUriFor("block_emergency_message"), true, safetyDeclaredObserver);
        // From API M the safety_enable value is kept in the hostmanager provider's settings, so
        // the observer watches that URI; older versions watch the platform system table. The same
        // version split is used for every safety setting read and written below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getContentResolver().registerContentObserver(com.samsung.android.hostmanager.provider.Settings.System.getUriFor("safety_enable"), true, safetyEnableObserver);
        } else {
            context.getContentResolver().registerContentObserver(android.provider.Settings.System.getUriFor("safety_enable"), true, safetyEnableObserver);
        }
        Log.i(TAG, "onCreate() safetyEnableObserver registered");

        context.getContentResolver().registerContentObserver(android.provider.Settings.System.getUriFor("auto_time"), true, autoMaticDateTimeObserver);
    }

    /**
     * Sends the new date format to every connected wearable through TimeJSONReceiver. A missing
     * IUHostManager or a RemoteException leaves the list null, and the method then returns without
     * sending or calling super.onChange.
     */
    private ContentObserver dateFormatContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            String dateFormat = android.provider.Settings.System.getString(HMApplication.getAppContext().getContentResolver(), "date_format");
            ArrayList<ConnectionManagerDeviceInfo> connectedWearables = null;
            try {
                if ((null != IUHostManager.getInstance())) {
                    connectedWearables = IUHostManager.getInstance().getConnectedWearableDevices();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (connectedWearables == null) {
                Log.e(TAG, "dateFormatContentObserver  connectedWearables is Null");
                return;
            }
            Log.i(TAG, "dateFormatContentObserver... Date format changed. => " + dateFormat + " , connectedWearables.size() = " + connectedWearables.size());

            // One sendDateFormat call per connected device, keyed by that device's address.
            for (ConnectionManagerDeviceInfo connectedWearableDeviceInfo : connectedWearables) {
                String deviceID = connectedWearableDeviceInfo.getDeviceAddress();
                Log.i(TAG, "dateFormatContentObserver deviceID=" + deviceID);
                TimeJSONReceiver.getInstance().sendDateFormat(deviceID);
            }
            super.onChange(selfChange);
        }
    };
    /**
     * Re-sends the whole safety on/off message to the connected wearable when safety_enable
     * changes. The voice flag is inverted: send_vocrec 1 sends "0", and any other value, including
     * the default 0, sends "1". ignoreCheck is false, so an unchanged on/off payload is not sent
     * again; the parameter delivery is still compared separately.
     */
    private ContentObserver safetyEnableObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            int nSafety_voice;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                nSafety_voice = com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(), "send_vocrec", 0);
            } else {
                nSafety_voice = Settings.System.getInt(HMApplication.getAppContext().getContentResolver(), "send_vocrec", 0);
            }
            Log.i(TAG, "safetyEnableObserver onChange() deviceID = " + deviceID + ", nSafety_voice = " + nSafety_voice);

            jsonSendSafetyOnOff((nSafety_voice == 1) ? "0" : "1", deviceID, false);

            super.onChange(selfChange);
        }
    };
    /**
     * On a block_emergency_message change, asks the connected wearable for its safety-declared
     * status. The value read here only goes to the log (-1 if reading throws), and the request
     * always carries 0.
     */
    private ContentObserver safetyDeclaredObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int nSafteyDeclaredvalue = -1;
            try {
                nSafteyDeclaredvalue = Settings.System.getInt(HMApplication.getAppContext().getApplicationContext().getContentResolver(), "block_emergency_message", 0);
                Log.i(TAG, "safetyDeclaredObserver Observed SafetyDeclared status : " + nSafteyDeclaredvalue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "safetyDeclaredObserver contentSafetyDeclaredObserver :: " + " " + nSafteyDeclaredvalue);
            String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            Log.i(TAG, "safetyDeclaredObserver deviceID=" + deviceID);
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SAFETY_DECLARED_STATUS_REQ, deviceID, 0);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
            super.onChange(selfChange);
        }
    };

    /**
     * Forwards the automatic-time setting to the connected wearable as MGR_AUTOTIMESYNC_IND; the
     * value is 0 by default and -1 if reading throws. Over an SCS connection it returns early and
     * skips both the send and super.onChange.
     */
    private ContentObserver autoMaticDateTimeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int autosync = -1;
            try {
                autosync = Settings.System
                        .getInt(HMApplication.getAppContext().getApplicationContext().getContentResolver(), "auto_time", 0);
                Log.i(TAG, "autoMaticDateTimeObserver Observed autotimesync status : " + autosync);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "autoMaticDateTimeObserver  :: " + " " + autosync);
            String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            Log.i(TAG, "autoMaticDateTimeObserver deviceID=" + deviceID);

            if (ICHostManager.getInstance().isSCSConnection(deviceID)) {
                Log.i(TAG, "SCS::MGR_AUTOTIMESYNC_IND()::SAP:: TransportType is TRANSPORT_SCS");
                return;
            }

            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_AUTOTIMESYNC_IND, deviceID, autosync);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
            super.onChange(selfChange);
        }
    };

    /**
     * Fills the inherited mMessageMap with the message ids that onDataAvailable tests for, all
     * mapped to WorkType.CURRENT_THREAD, and returns the map. When adding a message, keep this
     * list and the checks in onDataAvailable in step.
     */
    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        mMessageMap.put(HMMessage.MGR_SYNC_INIT_SETTING_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SYNC_INIT_SETTING_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_WEARABLE_NUMBER_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_NOTI_ONOFF_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SMARTRELAY_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_NOTI_INDICATION_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_TTS_SETTING_SHOW_ON_DEVICE_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SHOW_ON_DEVICE_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SETTINGS_SAFETY_MESSAGE_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SETTING_VOICE_CONTROL_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_WEARABLE_AUTO_PAIRING_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_WEARABLE_AUTO_PAIRING_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SETTING_PALM_MOTION_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_UPS_MODE_IND.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_UPS_MODE_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_APP_USER_AGREEMENT_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_DIAGNOSTIC_LOG_SYNC_IND.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_DATANETWORK_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_DATANETWORK_MONITOR_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_STARTACTIVITY_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_GEAR_WEAR_ONOFF_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_NS_PRIMARY_CONTACTLIST_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SETTINGS_SAFETY_ONOFF_RES.getMsgId(), WorkType.CURRENT_THREAD);
        // These three mirroring-sync ids are raw strings rather than HMMessage values, and
        // onDataAvailable compares the same literals.
        mMessageMap.put("gear_setting_mirroring_sync_req", WorkType.CURRENT_THREAD);
        mMessageMap.put("tts_setting_mirroring_sync_req", WorkType.CURRENT_THREAD);
        mMessageMap.put("input_settings_mirroring_sync_req", WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_WIFI_NETWORK_MONITOR_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_HOST_BATTERY_LEVEL_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SETUPWIZARD_EULA_FINISHED_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_WATCH_CMC_REGISTER_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_WATCH_CMC_VALUE_CHANGED.getMsgId(), WorkType.CURRENT_THREAD);

        mMessageMap.put(HMMessage.MGR_SETTINGS_INITIALIZE_SOS_FROM_WATCH_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SETTINGS_SOS_REQUEST_SYNC_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SETTINGS_INITIALIZE_FALL_DETECTION_FROM_WATCH_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SETTINGS_FALL_DETECTION_SYNC_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SETTINGS_GET_SAFETY_SETTING_DELIVERY_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_FEATURE_CHANGE_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_LINKING_INFO_SYNC_IND.getMsgId(), WorkType.CURRENT_THREAD);
        // Install and uninstall results come from PMMessage rather than HMMessage. Both trigger a
        // full sync of advanced features.
        mMessageMap.put(PMMessage.MGR_WAPPS_INSTALL_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_WAPPS_UNINSTALL_RES.getMsgId(), WorkType.CURRENT_THREAD);

        return mMessageMap;
    }

    /**
     * Routes one incoming message by comparing msgId with each handled id in turn. The tests are
     * separate if statements rather than one chain, so every block is evaluated, and an id that
     * matches none of them is ignored. msgId must not be null, since equals is called on it.
     */
    @Override
    public void onDataAvailable(String deviceID, String msgId, String msgFrom, JSONObject jsonObject) {
        // Initial sync: the settings are applied first, then the contact list is offered with
        // ignoreCheck false, so it is sent only if its JSON differs from prevJson.
        if (msgId.equals(HMMessage.MGR_SYNC_INIT_SETTING_RES.getMsgId())) {
            {
                Log.i(TAG, "onDataAvailable() MGR_SYNC_INIT_SETTING_RES" + "::needToGetAppInfo = " + ConnectionExchangeJSONReceiver.getInstance().getIsNeedToGetAppInfo());
                handleInitSyncSettingvalue(jsonObject, deviceID);
                sendPrimaryContactsToGear(deviceID, false);
            }
        } else if (msgId.equals(HMMessage.MGR_WEARABLE_NUMBER_RES.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_WEARABLE_NUMBER_RES");
            handleWearableNumberRes(jsonObject, deviceID);
        } else if (msgId.equals(HMMessage.MGR_FEATURE_CHANGE_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_FEATURE_CHANGE_REQ");
            handleFeatureChangeReq(jsonObject, deviceID);
        }
        // Starts a second if chain, independent of the one above.
        if (msgId.equals(HMMessage.MGR_NOTI_ONOFF_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_NOTI_ONOFF_REQ");
            handleNotiOnOffSetting(jsonObject, deviceID);
        } else if (msgId.equals(HMMessage.MGR_SMARTRELAY_RES.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_SMARTRELAY_RES");
            HandleSmartRelayMessage(jsonObject, deviceID);
        } else if (msgId.equals(HMMessage.MGR_NOTI_INDICATION_REQ.getMsgId())) {
            android.util.Log.i(TAG, "onDataAvailable() MGR_NOTI_INDICATION_REQ");
            HandleIndicatorResMessage(jsonObject, deviceID);
        }
        if (msgId.equals(HMMessage.MGR_TTS_SETTING_SHOW_ON_DEVICE_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_TTS_SETTING_SHOW_ON_DEVICE_REQ");
            handleHostTTSSettingsReq(deviceID);
        }
        if (msgId.equals(HMMessage.MGR_SHOW_ON_DEVICE_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_SHOW_ON_DEVICE_REQ");
            handleHostShowOnReq(jsonObject, deviceID);
        }
        if (msgId.equals(HMMessage.MGR_SETTINGS_SAFETY_MESSAGE_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_SETTINGS_SAFETY_MESSAGE_REQ");
            HandleSafetyMessage(deviceID);
        }
        if (msgId.equals(HMMessage.MGR_SETTING_VOICE_CONTROL_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_SETTING_VOICE_CONTROL_REQ");
            handleSettingIncomingCallResponse(jsonObject, deviceID);
        }
        if (msgId.equals(HMMessage.MGR_WEARABLE_AUTO_PAIRING_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_WEARABLE_AUTO_PAIRING_REQ");
            handleAutoPairingRequest(jsonObject, deviceID);
        }
        if (msgId.equals(HMMessage.MGR_WEARABLE_AUTO_PAIRING_RES.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_WEARABLE_AUTO_PAIRING_RES");
            handleAutoPairingResponse(jsonObject, deviceID);
        }
        if (msgId.equals(HMMessage.MGR_SETTING_PALM_MOTION_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_SETTING_PALM_MOTION_REQ");
            handlePalmMotionCallResponse(jsonObject, deviceID);
        }
        // An indication passes -1, so handleUPSModeStatusRequest takes the value from the
        // message's own status field.
        if (msgId.equals(HMMessage.MGR_UPS_MODE_IND.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_UPS_MODE_IND");
            handleUPSModeStatusRequest(jsonObject, deviceID, -1);
        }
        if (msgId.equals(HMMessage.MGR_UPS_MODE_RES.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_UPS_MODE_RES");
            handleUPSModeStatusResponse(jsonObject);
        }
        if (msgId.equals(HMMessage.MGR_APP_USER_AGREEMENT_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_APP_USER_AGREEMENT_REQ");
            handleUserAgreementRequest(jsonObject, deviceID);
        }
        if (msgId.equals(HMMessage.MGR_DIAGNOSTIC_LOG_SYNC_IND.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_DIAGNOSTIC_LOG_SYNC_IND");
            handleDiagnosticSync(jsonObject, deviceID);
        }

        if (msgId.equals(HMMessage.MGR_LINKING_INFO_SYNC_IND.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_LINKING_INFO_SYNC_IND");
            handleInfoLinkingSync(jsonObject, deviceID);
        }

        if (msgId.equals(HMMessage.MGR_DATANETWORK_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_DATANETWORK_REQ");
            handleDataNetworkStateRequest(deviceID);
        }
        if (msgId.equals(HMMessage.MGR_DATANETWORK_MONITOR_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_DATANETWORK_MONITOR_REQ");
            handleDataNetworkMonitorRequest(jsonObject, deviceID);
        }
        if (msgId.equals(HMMessage.MGR_STARTACTIVITY_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_STARTACTIVITY_REQ");
            handleStartActivityRequest(jsonObject, deviceID);
        }

        if (msgId.equals(HMMessage.MGR_GEAR_WEAR_ONOFF_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_GEAR_WEAR_ONOFF_REQ");
            handleGearWearOnOffRequest(jsonObject, deviceID);
        }
        if (msgId.equals(HMMessage.MGR_NS_PRIMARY_CONTACTLIST_RES.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_NS_PRIMARY_CONTACTLIST_RES");
            // Only devices with support.safety.response get a reply. ignoreCheck true resends the
            // contact list even when nothing has changed.
            if (StatusUtils.isSupportFeatureWearable(deviceID, "support.safety.response")) {
                sendPrimaryContactsToGear(deviceID, true);
            }
        }
        if (msgId.equals(HMMessage.MGR_SETTINGS_SAFETY_ONOFF_RES.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_SETTINGS_SAFETY_ONOFF_RES");
            if (StatusUtils.isSupportFeatureWearable(deviceID, "support.safety.response")) {
                // Re-sends the safety settings with voice flag "0" and ignoreCheck true, so the
                // watch receives them even if they match the last send.
                jsonSendSafetyOnOff("0", deviceID, true);
            }
        }
        // All three mirroring requests go to SettingManager.update with the same argument 1.
        if (msgId.equals("gear_setting_mirroring_sync_req") || msgId.equals("tts_setting_mirroring_sync_req") || msgId.equals("input_settings_mirroring_sync_req")) {
            Log.i(TAG, "onDataAvailable() GEAR_SETTING_MIRRORING_SYNC_REQ" + " - TTS_SETTING_MIRRORING_SYNC_REQ" + " - INPUT_SETTINGS_MIRRORING_SYNC_REQ");
            SettingManager.getInstance().update(HMApplication.getAppContext(), jsonObject, 1);
        }
        if (msgId.equals(HMMessage.MGR_WIFI_NETWORK_MONITOR_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_WIFI_NETWORK_MONITOR_REQ");
            handleWifiMonitoringRequest(jsonObject, deviceID);
        }
        if (msgId.equals(HMMessage.MGR_HOST_BATTERY_LEVEL_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_HOST_BATTERY_LEVEL_REQ");
            handleHostBatteryLevelReq(jsonObject, deviceID);
        }

        if (msgId.equals(HMMessage.MGR_SETUPWIZARD_EULA_FINISHED_RES.getMsgId())) {
            // After the setup wizard's EULA step, records a custom event for the device and then
            // asks SettingManager for a full sync of "all".
            Log.i(TAG, "onDataAvailable() MGR_SETUPWIZARD_EULA_FINISHED_RES");

            //-------------------------------------FirebaseAnalytics------------------------------------------------------------------
            if (null != mWearableDeviceCustomEventManager) {
                mWearableDeviceCustomEventManager.performWearableDeviceCustomEventOperation(deviceID);
            }
            //-----------------------------------FirebaseAnalytics--------------------------------------------------------------------

            SettingManager.getInstance().sendToWMS("all", "fullsync", null, null, null, null);
        }

        if (msgId.equals(HMMessage.MGR_WATCH_CMC_REGISTER_RES.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_WATCH_CMC_REGISTER_RES");
            handleWatchCMCRegisterRes(jsonObject, deviceID);
        }
        if (msgId.equals(HMMessage.MGR_WATCH_CMC_VALUE_CHANGED.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_WATCH_CMC_VALUE_CHANGED");
            handleWatchCMCValueChanged(jsonObject, deviceID);
        }

        if (msgId.equals(HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId())) {
            Log.i(TAG,
                    "onDataAvailable() MGR_WEARABLE_READY_FOR_RESTORE_RES" + "::needToGetAppInfo = " + ConnectionExchangeJSONReceiver.getInstance().getIsNeedToGetAppInfo());

            //-------------------------------------FirebaseAnalytics------------------------------------------------------------------
            if (null != mWearableDeviceCustomEventManager) {
                mWearableDeviceCustomEventManager.performWearableDeviceCustomEventOperation(deviceID);
            }
            //-----------------------------------FirebaseAnalytics--------------------------------------------------------------------

            if (!SAPHolder.isGearInitialed(deviceID)) {
                // Runs only for a device that is not yet initialised. In the background it
                // requests the setting resources and a background full sync of advanced features;
                // with the app in the foreground it requests a full sync instead. An already
                // initialised device gets only the event.
                if (!PMUtils.isGMForegroundApp(HMApplication.getAppContext())) {
                    SettingManager.getInstance().requestSettingResource();
                    SettingManager.getInstance().sendToWMS("advancedfeatures", "fullsync_background", null, null, null, null);
                } else
                    SettingManager.getInstance().requestFullSync();
            }
        }
        // The SOS requests need safety-assistance version 2 or higher. isInit distinguishes the
        // initialise request from the plain sync.
        if (msgId.equals(HMMessage.MGR_SETTINGS_INITIALIZE_SOS_FROM_WATCH_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_SETTINGS_INITIALIZE_SOS_FROM_WATCH_REQ");
            if (SOSUtil.getSupportSafetyAssistanceVersion(deviceID) >= 2) {
                handleWatchSOSRequestValueChanged(jsonObject, msgFrom, deviceID, true);
            }
        }
        if (msgId.equals(HMMessage.MGR_SETTINGS_SOS_REQUEST_SYNC_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_SETTINGS_SOS_FROM_WATCH_REQ");
            if (SOSUtil.getSupportSafetyAssistanceVersion(deviceID) >= 2) {
                handleWatchSOSRequestValueChanged(jsonObject, msgFrom, deviceID, false);
            }
        }
        // Fall-detection requests also need the fall-detection feature.
        if (msgId.equals(HMMessage.MGR_SETTINGS_INITIALIZE_FALL_DETECTION_FROM_WATCH_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_SETTINGS_INITIALIZE_FALL_DETECTION_FROM_WATCH_REQ");
            if (CommonUtils.isSupportFallDetectionFeature(deviceID) && SOSUtil.getSupportSafetyAssistanceVersion(deviceID) >= 2) {
                handleWatchFallDetectionValueChanged(jsonObject, msgFrom, deviceID, true);
            }
        }
        if (msgId.equals(HMMessage.MGR_SETTINGS_FALL_DETECTION_SYNC_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_SETTINGS_FALL_DETECTION_FROM_WATCH_REQ");
            if (CommonUtils.isSupportFallDetectionFeature(deviceID) && SOSUtil.getSupportSafetyAssistanceVersion(deviceID) >= 2) {
                handleWatchFallDetectionValueChanged(jsonObject, msgFrom, deviceID, false);
            }
        }
        // The settings delivery response also requires fall-detection support, even though it
        // carries the SOS value too. Without that support both values are ignored.
        if (msgId.equals(HMMessage.MGR_SETTINGS_GET_SAFETY_SETTING_DELIVERY_RES.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_SETTINGS_GET_SAFETY_SETTING_DELIVERY_RES");
            if (CommonUtils.isSupportFallDetectionFeature(deviceID) && SOSUtil.getSupportSafetyAssistanceVersion(deviceID) >= 2) {
                handleGetSOSSettingFromWatch(deviceID, jsonObject);
            }
        }
        if(msgId.equals(PMMessage.MGR_WAPPS_INSTALL_RES.getMsgId()) ||msgId.equals(PMMessage.MGR_WAPPS_UNINSTALL_RES.getMsgId())){
            Log.i(TAG, "onDataAvailable() MGR_WAPPS_INSTALL_RES, MGR_WAPPS_UNINSTALL_RES");

            SettingManager.getInstance().sendToWMS("advancedfeatures", "fullsync", null, null, null, null);
        }

    }

    /**
     * On connection, sends the emergency contact list with no comparison against the last send.
     */
    @Override
    public void onWearableConnected(String deviceId) {
        HMLog.d(TAG, "onWearableConnected");
        sendPrimaryContactsWithoutCheck(deviceId);

    }

    /**
     * Stops network monitoring, clears the TTS preferences, saves DND last-modified value 1 and
     * cancels the setting notification.
     */
    @Override
    public void onWearableDisconnected(String deviceId, int type) {
        Log.i(TAG, "onWearableDisconnected");
        unregisterNetworkReceiver();
        SettingManager.getInstance().clearTTSPref(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()));
        SyncDNDManager.getInstance().saveLastModified(HMApplication.getAppContext(), 1);
        SettingNotificationUtils.cancel(HMApplication.getAppContext());
    }

    /**
     * Undoes onCreate's registrations. The observers are set to null after unregistering, so a
     * repeat call skips them. mReceiver, however, is unregistered unconditionally, and
     * unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered.
     * This method must therefore follow a completed onCreate and run only once.
     */
    @Override
    public void onDestroy() {
        HMApplication.getAppContext().unregisterReceiver(mReceiver);
        if (mSmsSentReceiver != null) {
            HMApplication.getAppContext().unregisterReceiver(mSmsSentReceiver);
            mSmsSentReceiver = null;
        }
        if (mSmsDeliveredReceiver != null) {
            HMApplication.getAppContext().unregisterReceiver(mSmsDeliveredReceiver);
            mSmsDeliveredReceiver = null;
        }
        if (dateFormatContentObserver != null) {
            HMApplication.getAppContext().getContentResolver().unregisterContentObserver(dateFormatContentObserver);
            dateFormatContentObserver = null;
        }
        if (safetyDeclaredObserver != null) {
            HMApplication.getAppContext().getContentResolver().unregisterContentObserver(safetyDeclaredObserver);
            safetyDeclaredObserver = null;
        }
        if (safetyEnableObserver != null) {
            HMApplication.getAppContext().getContentResolver().unregisterContentObserver(safetyEnableObserver);
            safetyEnableObserver = null;
        }
        if (autoMaticDateTimeObserver != null) {
            HMApplication.getAppContext().getContentResolver().unregisterContentObserver(autoMaticDateTimeObserver);
            autoMaticDateTimeObserver = null;
        }
    }

    /**
     * Applies the SOS and fall-detection values the watch reports in a settings delivery response.
     * Each value present is saved and then passed to sendSafetyRequestToWatchViaWMSMessageDelivery
     * with value "true". That records the payload as last sent without sending it, so a later
     * unchanged sync is suppressed. If the main or second activity is running, the UI is told with
     * request id "-1". That id is also stored, so sendSafetyResponseToWatchViaWMSMessageDelivery
     * skips its reply for that setting.
     */
    private void handleGetSOSSettingFromWatch(String deviceid, JSONObject jSonObject) {
        Log.i(TAG, "handleGetSOSSettingFromWatch :");
        // Checks whether either activity is running at all, unlike the watch-change handlers,
        // which check for it being on top.
        boolean isRunning = CommonUtils.isActivityRunning(HMApplication.getAppContext(), "MainInfoActivity");
        boolean isRunning2 = CommonUtils.isActivityRunning(HMApplication.getAppContext(), "HMSecondFragmentActivity");
        boolean packageRunning = isRunning || isRunning2;

        // [1] check sosrequest
        Object sendsosrequests = JSONUtil.fromJSON(jSonObject, "sendsosrequests");
        // A missing key skips the block. A non-Boolean value throws ClassCastException out of the
        // method.
        if (sendsosrequests != null) {
            boolean sosrequest = (Boolean) sendsosrequests;
            Log.i(TAG, "handleGetSOSSettingFromWatch sendsosrequests = " + sosrequest);
            SOSUtil.setSOSOnOff(HMApplication.getAppNormalContext(), sosrequest);
            sendSafetyRequestToWatchViaWMSMessageDelivery(deviceid, 0, true, String.valueOf(true));
            if (packageRunning) {
                String requestid = "-1";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    com.samsung.android.hostmanager.provider.Settings.System.putString(HMApplication.getAppContext(),
                            "requestId_SOSRequest", requestid);
                } else {
                    Settings.System.putString(HMApplication.getAppContext().getContentResolver(),
                            "requestId_SOSRequest", requestid);
                }
                IUHostManager.getInstance().onSOSRquestUpdated(requestid, false, sosrequest);
            }
        }

        // [2] check falldetection
        Object falldetection = JSONUtil.fromJSON(jSonObject, "falldetection");
        // Same steps as the SOS block, using the fall-detection key and type 1.
        if (falldetection != null) {
            boolean fallDetection = (Boolean) falldetection;
            SOSUtil.setFallDetectOnOff(HMApplication.getAppNormalContext(), fallDetection);
            sendSafetyRequestToWatchViaWMSMessageDelivery(deviceid, 1, true, String.valueOf(true));
            if (packageRunning) {
                String requestid = "-1";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    com.samsung.android.hostmanager.provider.Settings.System.putString(HMApplication.getAppContext(),
                            "requestId_FallDetection", requestid);
                } else {
                    Settings.System.putString(HMApplication.getAppContext().getContentResolver(),
                            "requestId_FallDetection", requestid);
                }
                IUHostManager.getInstance().onFallDetectionUpdated(requestid, false, fallDetection);
            }
        }
    }

    /**
     * Handles an SOS on/off request from the watch. It stores msgFrom and the request id (empty
     * when absent) so the later response can carry them. With isInit it records the id under the
     * init key, then either wakes the screen and tells the top activity, or broadcasts a request
     * to open the SOS screen. Otherwise the top activity decides; if neither activity is on top,
     * the value is applied here and answered with response type 1.
     */
    private void handleWatchSOSRequestValueChanged(JSONObject jsonObject, String msgFrom, String deviceID, boolean isInit) {
        Log.i(TAG, "inside handleWatchSOSRequestValueChanged() isInit :" + isInit);
        // get the requestId & msgFrom
        Object requestid = JSONUtil.fromJSON(jsonObject, "requestid");
        // msgFrom is stored before anything else, so it stays saved even if a later step fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.samsung.android.hostmanager.provider.Settings
                    .System.putString(HMApplication.getAppContext(), "msgFrom_SOSRequest", msgFrom);
        } else {
            Settings.System.putString(HMApplication.getAppContext().getContentResolver(),
                    "msgFrom_SOSRequest", msgFrom);
        }
        String strRequestId = "";
        if (requestid != null) {
            strRequestId = (String) requestid;
            Log.i(TAG, "requestId = " + strRequestId);
        }
        // isTopActivity means the UI takes over only when one of the two activities is in front,
        // not merely running.
        boolean isRunning = CommonUtils.isTopActivity(HMApplication.getAppContext(), "MainInfoActivity");
        boolean isRunning2 = CommonUtils.isTopActivity(HMApplication.getAppContext(), "HMSecondFragmentActivity");
        boolean packageRunning = isRunning || isRunning2;
        Log.i(TAG, "MainInfoActivity and SecondActivity run on Top :: " + packageRunning);

        if (isInit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                com.samsung.android.hostmanager.provider.Settings
                        .System.putString(HMApplication.getAppContext(), "requestId_InitSOSRequest", strRequestId);
            } else {
                Settings.System.putString(HMApplication.getAppContext().getContentResolver(),
                        "requestId_InitSOSRequest", strRequestId);
            }
            if (packageRunning) {
                CommonUtils.wakeUpScreenWithDismissKeyguard(HMApplication.getAppContext());
                IUHostManager.getInstance().onSOSRquestUpdated(strRequestId, true, true);
            } else {
                handleShowonPhoneSOSFeature(0);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                com.samsung.android.hostmanager.provider.Settings
                        .System.putString(HMApplication.getAppContext(), "requestId_SOSRequest", strRequestId);
            } else {
                Settings.System.putString(HMApplication.getAppContext().getContentResolver(),
                        "requestId_SOSRequest", strRequestId);
            }
            // A missing sendsosrequests counts as false, i.e. a request to switch off.
            Object sendsosrequests = JSONUtil.fromJSON(jsonObject, "sendsosrequests");
            boolean SOSValue = false;
            if (sendsosrequests != null) {
                SOSValue = (Boolean) sendsosrequests;
                Log.i(TAG, "SOSValue = " + SOSValue);
            }
            // With no UI on top, a request for on saves "on" with "success" when
            // sizeEmergencyContact is 2, but saves "off" with "failure" when it is 0. A request
            // for off always succeeds.
            if (packageRunning) {
                IUHostManager.getInstance().onSOSRquestUpdated(strRequestId, false, SOSValue);
            } else {
                // With the phone UI not on top, turning SOS on without any emergency contact is
                // reported as failure, and SOS is saved as off.
                if (SOSValue && sizeEmergencyContact <= 0) {
                    SOSUtil.setSOSOnOff(HMApplication.getAppNormalContext(), false);
                    sendSafetyResponseToWatchViaWMSMessageDelivery(1, "failure");
                } else {
                    SOSUtil.setSOSOnOff(HMApplication.getAppNormalContext(), SOSValue);
                    sendSafetyResponseToWatchViaWMSMessageDelivery(1, "success");
                }
            }
        }
    }

    /**
     * Fall-detection counterpart of handleWatchSOSRequestValueChanged, with its own msgFrom and
     * request-id keys, launch type 1 and response type 3. The same emergency-contact rule applies
     * when no UI is on top.
     */
    private void handleWatchFallDetectionValueChanged(JSONObject jsonObject, String msgFrom, String deviceID, boolean isInit) {
        Log.i(TAG, "inside handleWatchFallDetectionValueChanged() isInit :" + isInit);
        // get the requestId & msgFrom
        Object requestid = JSONUtil.fromJSON(jsonObject, "requestid");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.samsung.android.hostmanager.provider.Settings
                    .System.putString(HMApplication.getAppContext(), "msgFrom_FallDetection", msgFrom);
        } else {
            Settings.System.putString(HMApplication.getAppContext().getContentResolver(),
                    "msgFrom_FallDetection", msgFrom);
        }

        boolean isRunning = CommonUtils.isTopActivity(HMApplication.getAppContext(), "MainInfoActivity");
        boolean isRunning2 = CommonUtils.isTopActivity(HMApplication.getAppContext(), "HMSecondFragmentActivity");
        boolean packageRunning = isRunning || isRunning2;
        Log.i(TAG, "MainInfoActivity and SecondActivity run on Top: " + packageRunning);

        String strRequestId = "";
        if (requestid != null) {
            strRequestId = (String) requestid;
            Log.i(TAG, "requestId = " + strRequestId);
        }

        if (isInit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                com.samsung.android.hostmanager.provider.Settings
                        .System.putString(HMApplication.getAppContext(), "requestId_InitFallDetection", strRequestId);
            } else {
                Settings.System.putString(HMApplication.getAppContext().getContentResolver(),
                        "requestId_InitFallDetection", strRequestId);
            }
            if (packageRunning) {
                CommonUtils.wakeUpScreenWithDismissKeyguard(HMApplication.getAppContext());
                IUHostManager.getInstance().onFallDetectionUpdated(strRequestId, true, true);
            } else {
                handleShowonPhoneSOSFeature(1);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                com.samsung.android.hostmanager.provider.Settings
                        .System.putString(HMApplication.getAppContext(), "requestId_FallDetection", strRequestId);
            } else {
                Settings.System.putString(HMApplication.getAppContext().getContentResolver(),
                        "requestId_FallDetection", strRequestId);
            }
            Object fallDetection = JSONUtil.fromJSON(jsonObject, "falldetection");
            boolean FallDetectionValue = false;
            if (fallDetection != null) {
                FallDetectionValue = (Boolean) fallDetection;
                Log.i(TAG, "FallDetectionValue = " + FallDetectionValue);
            }
            // A missing falldetection field counts as off, which always saves off and answers
            // "success" when no UI is on top.
            if (packageRunning) {
                IUHostManager.getInstance().onFallDetectionUpdated(strRequestId, false, FallDetectionValue);
            } else {
                // turning it on without an emergency contact fails
                if (FallDetectionValue && sizeEmergencyContact <= 0) {
                    SOSUtil.setFallDetectOnOff(HMApplication.getAppNormalContext(), false);
                    sendSafetyResponseToWatchViaWMSMessageDelivery(3, "failure");
                } else {
                    SOSUtil.setFallDetectOnOff(HMApplication.getAppNormalContext(), FallDetectionValue);
                    sendSafetyResponseToWatchViaWMSMessageDelivery(3, "success");
                }
            }
        }
    }

    /**
     * Wakes the screen and broadcasts a launch request. Type 0 puts 1 in the extra, and any other
     * type puts 2.
     */
    private void handleShowonPhoneSOSFeature(int type) {
        Log.i(TAG, "handleShowonPhoneSOSFeature type: " + type);
        Context context = HMApplication.getAppContext();
        CommonUtils.wakeUpScreen(context);

        Intent intent = new Intent("android.intent.action.GEAR_APP_ACTION_LAUNCH_SOS");
        if (type == 0) {
            intent.putExtra("pref_initialize_sos_from_watch", 1);
        } else {
            intent.putExtra("pref_initialize_sos_from_watch", 2);
        }
        BroadcastHelper.sendBroadcast(context, intent);
    }

    /**
     * Stores the watch's CMC value under the device id followed by "cmcStatus"; for example,
     * device "dev1" uses key "dev1cmcStatus". If reading the value throws, the editor is still
     * applied with nothing written.
     */
    private void handleWatchCMCValueChanged(JSONObject jsonObject, String deviceID) {
        HMLog.d(TAG, "handleWatchCMCValueChanged()");
        SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE).edit();

        try {
            String value = (String) JSONUtil.fromJSON(jsonObject, "setting_value");
            //store the watch CMC recv value
            editor.putString(deviceID + "cmcStatus", value);
            // in debug CMC related problem
            HMLog.d(TAG, "handleWatchCMCValueChanged() compare for debug [from Watch : " + value + "] [from phone : " + SharedCommonUtils.isEnabledWatchCMCService(HMApplication.getAppContext(), deviceID) + "]");

        } catch (Exception e) {
            e.printStackTrace();
        }

        editor.apply();
    }

    /**
     * Turns the watch's CMC registration result into a stored on/off status per device and a
     * finish broadcast. error_code is unboxed from the message, so a missing code throws
     * NullPointerException before anything is stored or broadcast.
     */
    private void handleWatchCMCRegisterRes(JSONObject jsonObject, String deviceID) {
        HMLog.d(TAG, "handleWatchCMCRegisterRes() starts...");
        String result = (String) JSONUtil.fromJSON(jsonObject, "result");
        int error_code = (Integer) JSONUtil.fromJSON(jsonObject, "error_code");
        String error_description = (String) JSONUtil.fromJSON(jsonObject, "error_description");

        // The intent is filled before the already-added override below, so listeners get the
        // watch's original result while the stored status uses the overridden one.
        Intent cmcFinishIntent = new Intent("com.samsung.android.hostmanager.CMC_REGISTER_FINISH");
        cmcFinishIntent.putExtra("result", result);
        cmcFinishIntent.putExtra("error_code", error_code);
        cmcFinishIntent.putExtra("error_description", error_description);

        // an already registered device is treated as success
        if (!TextUtils.isEmpty(error_description) && error_description.contains("MDEC_ERROR_DEVICE_ALREADY_ADDED")) {
            result = "success";
        }

        SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE).edit();

        try {
            //store the watch CMC status: on if registration succeeded, off otherwise
            if ("success".equalsIgnoreCase(result)) {
                editor.putString(deviceID + "cmcStatus", "on");
            } else {
                editor.putString(deviceID + "cmcStatus", "off");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // apply updates the in-memory preferences at once and writes to disk in the background,
        // before the finish broadcast goes out.
        editor.apply();

        // notify that CMC registration is finished
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), cmcFinishIntent);
    }

    /**
     * Replies with the phone's battery level as a percentage from BatteryManager. Below Lollipop
     * no reply is sent.
     */
    private void handleHostBatteryLevelReq(JSONObject jsonObject, String deviceID) {
        HMLog.d(TAG, "handleHostBatteryLevelReq()");
        BatteryManager mBatteryManager = (BatteryManager) HMApplication.getAppContext().getSystemService(Context.BATTERY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int batteryLevel = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            JSONObject json = JSONUtil.toJSON(HMMessage.MGR_HOST_BATTERY_LEVEL_RES, deviceID, batteryLevel);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        }
    }

    /**
     * Only records the watch's request as the per-device "is_wifi_monitoring" preference, "true"
     * or "false"; nothing is registered and no reply is sent. A missing is_request throws
     * NullPointerException on unboxing.
     */
    private void handleWifiMonitoringRequest(JSONObject jsonObject, String deviceID) {
        Log.i(TAG, "inside handleWifiMonitoringRequest()");
        HMMessage msgId = HMMessage.MGR_WIFI_NETWORK_MONITOR_REQ;
        boolean isRequest = (Boolean) JSONUtil.fromJSON(jsonObject, "is_request");
        PrefUtils.updatePreference(HMApplication.getAppContext(), deviceID, "is_wifi_monitoring", isRequest ? "true" : "false");
    }

    /**
     * Stores the watch's own phone number for this device in the gear_number_pref preference file.
     */
    private void handleWearableNumberRes(JSONObject jsonObject, String deviceID) {
        Log.i(TAG, "HandleWearableNumber Response!!");
        String phoneNumber = (String) JSONUtil.fromJSON(jsonObject, "wearableNumber");
        CommonUtils.printPhoneNumber(TAG, "handleWearableNumberRes()::wearableNumber", phoneNumber);
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "gear_number_pref", "wearable_phoneNumber_pref", phoneNumber);
    }

    /**
     * Applies a single feature flag change. A missing or mistyped field throws inside the try and
     * leaves the feature unchanged.
     */
    public void handleFeatureChangeReq(JSONObject jsonObject, String deviceId) {
        HMLog.i(TAG, "handleFeatureChangeReq()");
        try {
            String feature = (String) JSONUtil.fromJSON(jsonObject, "feature");
            boolean value = (Boolean) JSONUtil.fromJSON(jsonObject, "value");
            StatusUtils.changeWearableDeviceFeature(deviceId, feature, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the initial settings snapshot the watch sends after connecting. The steps run in
     * order: UPS status, a lock-state request, feature-dependent fields, the setup model, the idle
     * clock, a batch of preferences, and finally the wear on/off state. -99 marks an integer the
     * message didn't provide. Fields read inside try blocks fall back to their defaults when
     * missing. The voicecall fields, however, are read outside a try, so on a voicecall device a
     * missing one ends the method there.
     */
    public void handleInitSyncSettingvalue(JSONObject jsonObject, String deviceID) {
        HMLog.i(TAG, "handleInitSyncSetting()");
        int mUPSModeStatus = -99;
        Object uPSModeStatus = JSONUtil.fromJSON(jsonObject, "ups_status");
        int nNotification = -99;
        int getSmart = -99;
        if (uPSModeStatus != null) {
            mUPSModeStatus = (Integer) uPSModeStatus;
        }
        // An absent ups_status passes -99. handleUPSModeStatusRequest then stores that value as
        // given and treats it as a non-zero status.
        handleUPSModeStatusRequest(jsonObject, deviceID, mUPSModeStatus);

        // Asks the watch for its lock state, using the literal "state" as the argument.
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_LOCK_DEVICE_REQ, deviceID, "state");
        JSONSender.getInstance().sendNotSecureMessage(json.toString());

        boolean isReportDiagnostic = false;
        try {
            // A missing or non-boolean ErrorLog is caught and leaves the flag false, which is
            // stored as "false" below.
            isReportDiagnostic = (Boolean) JSONUtil.fromJSON(jsonObject, "ErrorLog");
        } catch (Exception e) {
            HMLog.e(TAG, "Exception - " + e.toString());
        }
        HMLog.d(TAG, "report diagnostic : " + isReportDiagnostic);

        String mErrorLogValue = isReportDiagnostic ? "true" : "false";
        String mIdle_clock = (String) JSONUtil.fromJSON(jsonObject, "idle_clock");
        String mOderType = (String) JSONUtil.fromJSON(jsonObject, "orderType");

        // Smart relay and notification values are read only before the device is initialised, and
        // in this order. For example, if noti_indicator is missing, smart keeps its value but
        // noti_onoff stays -99.
        if (!ICHostManager.getInstance().isGearInitialed(deviceID)) {
            try {
                getSmart = (Integer) JSONUtil.fromJSON(jsonObject, "smart");
                HMLog.d(TAG, "is SmartRelay : " + getSmart);
                boolean isNotiIndicator = (Boolean) JSONUtil.fromJSON(jsonObject, "noti_indicator");
                HMLog.d(TAG, "is NotiIndicator : " + isNotiIndicator);
                nNotification = (Integer) JSONUtil.fromJSON(jsonObject, "noti_onoff");
                HMLog.d(TAG, "is Notification : " + nNotification);
            } catch (Exception e) {
                HMLog.e(TAG, "Exception - " + e.toString());
            }
        }

        // Only devices with support.sortbyrecents store this flag. A missing field is caught and
        // the stored value is kept.
        if (StatusUtils.isSupportFeatureWearable(deviceID, "support.sortbyrecents")) {
            HMLog.d(TAG, "Setting isSortByRecentsEnabled value during initial sync");
            try {
                boolean data = (Boolean) JSONUtil.fromJSON(jsonObject, "isSortByRecentsEnabled");
                PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "isRecentsOptionSelected", "isRecentsOptionSelected_key", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean isSimAttached = false;
        String mIncomingCall = null;
        String mUsingCamera = null;
        int mMobileNetworkSetting;
        // These four reads sit outside a try. On a voicecall device a missing field throws out of
        // the method before the setup model, preferences and wear state are updated.
        if (StatusUtils.isSupportFeatureWearable(deviceID, "voicecall")) {
            isSimAttached = (Boolean) JSONUtil.fromJSON(jsonObject, "sim_attached");
            mIncomingCall = (String) JSONUtil.fromJSON(jsonObject, "incomingcall");
            mUsingCamera = (String) JSONUtil.fromJSON(jsonObject, "usingcamera");
            mMobileNetworkSetting = (Integer) JSONUtil.fromJSON(jsonObject, "mobile_network");
            HMLog.d(TAG, "Gear3 handleInitSyncSetting() : mSimAttached = " + isSimAttached + ", mIncomingCall = " + mIncomingCall
                    + ", mUsingCamera = " + mUsingCamera);
            try {
                // Each number-sync flag is stored as "true" or "false" in the device's
                // PrefSettings file and then passed on to IUHostManager. A missing field skips the
                // rest of this block, including modem_state.
                boolean numberSyncFeature = (Boolean) JSONUtil.fromJSON(jsonObject, "numbersync_feature");
                boolean numberSyncOnOff = (Boolean) JSONUtil.fromJSON(jsonObject, "numbersync_onoff");
                boolean numberSyncRegistered = (Boolean) JSONUtil.fromJSON(jsonObject, "numbersync_registered");
                PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "PrefSettings", "support.callforward.numbersync", String.valueOf(numberSyncFeature));
                PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "PrefSettings", "number_sync_state", String.valueOf(numberSyncOnOff));
                PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "PrefSettings", "number_sync_register", String.valueOf(numberSyncRegistered));
                // The register call is given the registered flag and the on/off call is given the
                // on/off flag. Each argument is taken as it stands.
                IUHostManager.getInstance().sendNumberSyncRegister(deviceID, numberSyncRegistered);
                IUHostManager.getInstance().sendNumberSyncOnOff(deviceID, numberSyncOnOff);

                boolean modemState = (Boolean) JSONUtil.fromJSON(jsonObject, "modem_state");
                HMLog.d(TAG, "is GearModemState : " + modemState);
                PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "PrefSettings", "gear_modem_state", String.valueOf(modemState));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mShakeGesture = null, mPalmOver = null, mSwipeCapture = null;
        //For palm gesture case
        if (StatusUtils.isSupportFeatureWearable(deviceID, "support.gesture.palmmotion")) {
            // The palm values stay null on devices without support.gesture.palmmotion. They are
            // written to preferences only for devices that have it.
            mShakeGesture = (String) JSONUtil.fromJSON(jsonObject, "shakeGesture");
            mPalmOver = (String) JSONUtil.fromJSON(jsonObject, "palmOver");
            mSwipeCapture = (String) JSONUtil.fromJSON(jsonObject, "swipeCapture");
            HMLog.d(TAG, "Gear3 handleInitSyncSetting() : mShakeGesture = " + mShakeGesture + ", mPalmOver = " + mPalmOver
                    + ", mSwipeCapture = " + mSwipeCapture);
        }

        HMLog.d(TAG, "handleInitSyncSetting() notiOnoff: " + nNotification + ", getSmart: " + getSmart
                + ", favoriteOrderType = " + mOderType);
        try {
            // handleUPSModeStatusRequest has already stored this same value in
            // ups_mode_status_pref, so the strings normally match and message 4025 is not posted a
            // second time.
            Object nUPSObject = JSONUtil.fromJSON(jsonObject, "ups_status");
            if (nUPSObject != null) {
                mUPSModeStatus = (Integer) nUPSObject;
            }
            SharedPreferences shPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
            String savedValue = shPref.getString("ups_mode_status_pref", "");
            if (!savedValue.equalsIgnoreCase(String.valueOf(mUPSModeStatus))) {
                SharedPreferences.Editor edit = shPref.edit();
                edit.putString("ups_mode_status_pref", String.valueOf(mUPSModeStatus));
                edit.apply();

                Bundle data = new Bundle();
                data.putInt("state", mUPSModeStatus);
                Message msg = HMSetupHandler.getInstance().obtainMessage(4025);
                msg.setData(data);
                HMSetupHandler.getInstance().sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Creates the settings model when it is missing or when
        // files/<deviceID>/<deviceType>/settings_result.xml doesn't exist in the encrypted files
        // dir. It passes smart as a string (for example "-99" when it wasn't read) and then
        // re-fetches the model.
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        SettingsSetup settingsSetup = setupMgr.getSettingsSetup();
        String deviceType = StatusUtils.getDeviceType(deviceID);
        File file = new File(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator + deviceID + File.separator + deviceType + File.separator + "settings_result.xml");
        if (settingsSetup == null || !file.exists()) {
            HMLog.d(TAG, "handleInitSyncSetting()::settingsSetup = null");
            setupMgr.createInitialSyncSettings(String.valueOf(getSmart));
            setupMgr.manageSetupInfo(4);
            settingsSetup = setupMgr.getSettingsSetup();
        }
        if (settingsSetup != null) {
            // Only an explicit 1 enables smart relay; -99 and 0 both disable it.
            if (getSmart == 1) {
                settingsSetup.setSmart(true);
            } else {
                settingsSetup.setSmart(false);
            }
        }
        // Each failure while changing the idle clock is logged, and the remaining steps still run.
        try {
            changeIdleClockBySyncAll(mIdle_clock, deviceID);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        // All these preference writes are committed together by the apply below. putString with
        // null removes the key, so a missing idle_clock or orderType clears the stored value.
        SharedPreferences shPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shPref.edit();
        edit.putString("favoritesOrderType", mOderType);
        edit.putString("idle_clock", mIdle_clock);
        edit.putString("ErrorLog", mErrorLogValue);

        //to get support_cmc_phase2
        try {
            // Updates the device's phase-2 CMC feature flag. A missing field is caught and the
            // flag keeps its previous value, which the next check then uses.
            boolean isSupportCmcPhase2 = (Boolean) JSONUtil.fromJSON(jsonObject, "support_cmc_phase2");
            StatusUtils.changeWearableDeviceFeature(deviceID, "support.gear.cmc.phase2", isSupportCmcPhase2);
        } catch (Exception e) {
            HMLog.e(TAG, "Exception - " + e.toString());
        }

        //to save cmc status
        if (StatusUtils.isSupportFeatureWearable(deviceID, "support.gear.cmc.phase2")) {
            try {
                // 1 stores "on" and 0 stores "off"; any other value leaves the stored status
                // untouched.
                int cmcStatus = (Integer) JSONUtil.fromJSON(jsonObject, "cmcStatus");
                if (cmcStatus == 1) {
                    edit.putString(deviceID + "cmcStatus", "on");
                } else if (cmcStatus == 0) {
                    edit.putString(deviceID + "cmcStatus", "off");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Written only when the same feature check above has read the value, so devices without
        // voicecall keep their stored setting.
        if (StatusUtils.isSupportFeatureWearable(deviceID, "voicecall")) {
            edit.putString("INCOMING_CALL_PREF", mIncomingCall);
        }
        if (StatusUtils.isSupportFeatureWearable(deviceID, "support.gesture.palmmotion")) {
            edit.putString("palm_over_pref", mPalmOver);
            edit.putString("palm_swipe_capture_pref", mSwipeCapture);
        }
        edit.apply();

        try {
            // -1 is mapped to 0. A missing wear_onoff throws on unboxing, and the catch then
            // broadcasts 0 without storing anything.
            int wear_onoff = (Integer) JSONUtil.fromJSON(jsonObject, "wear_onoff");
            HMLog.d(TAG, "handleInitSyncSetting() - wear_onoff : " + wear_onoff);
            if (wear_onoff == -1) {
                HMLog.d(TAG, "wear_onoff : -1 => treat as 0 (unknown)");
                wear_onoff = 0;
            }

            if (null != settingsSetup) {
                settingsSetup.setGearWearOnOff(wear_onoff);
            } else {
                HMLog.e(TAG, "settingsSetup is null!");
            }

            // The preference and broadcast are updated even when the settings model is null.
            PrefUtils.updateGearWearOnOffPref(HMApplication.getAppContext(), "value", wear_onoff);
            BroadcastUtil.notifyGearWearOnOffChanged(HMApplication.getAppContext(), wear_onoff);
            HMLog.d(TAG, "handleInitSyncSetting send broadcast() " + wear_onoff);

            ICHostManager.getInstance().isSCSConnection(deviceID);

        } catch (Exception e) {
            HMLog.e(TAG, "handleInitSyncSetting() - wear_onoff is not existed");
            BroadcastUtil.notifyGearWearOnOffChanged(HMApplication.getAppContext(), 0);
        }
    }

    /**
     * Applies the watch's idle clock through the setup manager, updates setup info with step 6,
     * and posts message 1005 with the device id. Parser and transformer exceptions propagate to
     * the caller, so on failure message 1005 is not posted.
     */
    private void changeIdleClockBySyncAll(String idleClockPackageName, String deviceID) throws ParserConfigurationException, SAXException, IOException, TransformerFactoryConfigurationError, TransformerException {
        Log.i(TAG, "changeIdleClockBySyncAll() - idleClockPackageName : " + idleClockPackageName);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        setupMgr.changeIdleClock(idleClockPackageName, false);

        setupMgr.manageSetupInfo(6);

        Message msg = HMSetupHandler.getInstance().obtainMessage(1005);
        Bundle data = new Bundle();
        data.putString("deviceId", deviceID);
        msg.setData(data);
        HMSetupHandler.getInstance().sendMessage(msg);
    }

    /**
     * Switches notifications on only for a positive value: 1 turns them on, while 0 or a missing
     * value (-99) turns them off.
     */
    private void handleNotiOnOffSetting(JSONObject jsonObject, String deviceId) {
        Object value = JSONUtil.fromJSON(jsonObject, "value");
        int nVal = -99;
        if (value != null) {
            nVal = (Integer) value;
        }
        try {
            ManagerUtils.getNotificationManager(deviceId).getSettingsManager().setNotificationOnOff(nVal > 0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the watch's smart relay answer: reason 1 means on, and any other or missing value
     * means off. The result is saved in the setup, the settings model and the notification
     * settings, and message 4001 reports the raw reason. When the answer is on and the master
     * motion setting isn't 1, this also turns on master motion and the motion engine, broadcasts
     * the motion change and sets wmanager_smart_relay to 1. If any of that throws,
     * wmanager_smart_relay is set to 0 instead.
     */
    private void HandleSmartRelayMessage(JSONObject jsonObject, String deviceId) {
        Object returnCode = JSONUtil.fromJSON(jsonObject, "reason");
        int nReturnCode = -99;
        if (returnCode != null) {
            nReturnCode = (Integer) returnCode;
        }

        String forSave;
        if (nReturnCode == 1) {
            forSave = "true";
        } else {
            forSave = "false";
        }
        Log.i(TAG, "forSave = " + forSave + " returnCode = " + nReturnCode);

        SettingsSetup settingsSetup;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);
        setupMgr.saveSetting("smartrelay", forSave);
        settingsSetup = setupMgr.getSettingsSetup();
        if (settingsSetup != null) {
            settingsSetup.setSmart(Boolean.valueOf(forSave));
        } else {
            Log.e(TAG, "settingsSetup is null!");
        }

        try {
            ManagerUtils.getNotificationManager(deviceId).getSettingsManager().setAutoOpenAppsOnPhone(Boolean.valueOf(forSave), true);

            Bundle data = new Bundle();
            data.putInt("smartrelayvalue", nReturnCode);
            Log.i(TAG, " returnCode = " + nReturnCode);
            // Message 4001 carries the raw reason and the device id, and sendToTarget delivers it
            // to HMSetupHandler.
            Message msg = HMSetupHandler.getInstance().obtainMessage(4001);
            data.putString("deviceId", deviceId);
            msg.setData(data);
            msg.sendToTarget();

            // getMotionValue returns -1 when the setting doesn't exist, so a missing setting is
            // treated like off and gets switched on.
            if (getMotionValue() != 1 && nReturnCode == 1) {
                // Motion control setting to mobile switch enable
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    com.samsung.android.hostmanager.provider.Settings.System.putInt(HMApplication.getAppContext(),
                            SystemSettingsFactory.get().MASTER_MOTION(), 1);
                } else {
                    Settings.System.putInt(HMApplication.getAppContext().getContentResolver(),
                            SystemSettingsFactory.get().MASTER_MOTION(), 1);
                }

                // Motion engine setting
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        com.samsung.android.hostmanager.provider.Settings.System.putInt(HMApplication.getAppContext(),
                                SystemSettingsFactory.get().MOTION_ENGINE(), 1);
                    } else {
                        Settings.System.putInt(HMApplication.getAppContext().getContentResolver(),
                                SystemSettingsFactory.get().MOTION_ENGINE(), 1);
                    }

                    Intent intent = new Intent("com.sec.motions.MOTIONS_SETTINGS_CHANGED");
                    intent.putExtra("isEnable", true);
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);

                    // smart relay progress setting
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        com.samsung.android.hostmanager.provider.Settings.System.putInt(HMApplication.getAppContext(), "wmanager_smart_relay", 1);
                    } else
                        Settings.System.putInt(HMApplication.getAppContext().getContentResolver(), "wmanager_smart_relay", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "onCheckedChanged :: err - " + e);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        com.samsung.android.hostmanager.provider.Settings.System.putInt(HMApplication.getAppContext(), "wmanager_smart_relay", 0);
                    } else
                        Settings.System.putInt(HMApplication.getAppContext().getContentResolver(), "wmanager_smart_relay", 0);
                }
                // Motion control setting to mobile switch enable end
            } else {
                // When the motion switch isn't needed, wmanager_smart_relay simply mirrors the
                // reason: 1 for reason 1, 0 otherwise.
                if (nReturnCode == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        com.samsung.android.hostmanager.provider.Settings.System.putInt(HMApplication.getAppContext(), "wmanager_smart_relay", 1);
                    } else
                        Settings.System.putInt(HMApplication.getAppContext().getContentResolver(), "wmanager_smart_relay", 1);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        com.samsung.android.hostmanager.provider.Settings.System.putInt(HMApplication.getAppContext(), "wmanager_smart_relay", 0);
                    } else
                        Settings.System.putInt(HMApplication.getAppContext().getContentResolver(), "wmanager_smart_relay", 0);
                }
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "Exception while setSmartRelay on HandleSmartRelayMessage");
            e.printStackTrace();
        }
    }

    /**
     * Applies the watch's notification indicator flag, posts message 4045 with 1 or 0, and replies
     * "success". The flag is read outside the try, so a missing state throws before anything
     * changes. A failure inside the try sends no reply.
     */
    private void HandleIndicatorResMessage(JSONObject jsonObject, String deviceId) {
        boolean result = (Boolean) JSONUtil.fromJSON(jsonObject, "state");
        Log.i(TAG, "HandleIndicatorResMessage, result [" + result + "]");

        try {
            ManagerUtils.getNotificationManager(deviceId).getSettingsManager().setNotificationIndicator(result, true);
            Bundle data = new Bundle();
            data.putInt("state", result ? 1 : 0);
            Message msg = HMSetupHandler.getInstance().obtainMessage(4045);
            data.putString("deviceId", deviceId);
            msg.setData(data);
            msg.sendToTarget();
            JSONObject json = JSONUtil.toJSON(HMMessage.MGR_NOTI_INDICATION_RES, deviceId, "success");
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } catch (Exception e) {
            Log.e(TAG, "Exception while setNotificationIndication");
            e.printStackTrace();
        }
    }

    /**
     * Reads the master motion setting, whose key comes from SystemSettingsFactory. It returns -1
     * when the setting has never been written, because getInt without a default throws
     * SettingNotFoundException.
     */
    private int getMotionValue() {
        int res = -1;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                res = com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(),
                        SystemSettingsFactory.get().MASTER_MOTION());
            } else {
                res = Settings.System.getInt(HMApplication.getAppContext().getContentResolver(),
                        SystemSettingsFactory.get().MASTER_MOTION());
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Broadcasts the TTS launch with the device id and replies "success" without waiting for the
     * screen to open.
     */
    private void handleHostTTSSettingsReq(String deviceID) {
        Log.i(TAG, "handleHostTTSSettingsReq Request!!");
        // To launch the TTS activity
        Bundle data = new Bundle();
        data.putString("deviceid", deviceID);
        Intent intent = new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_TTS");
        intent.putExtras(data);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        sendJsonResponseShowTTSSettings(deviceID, "success");
    }

    /**
     * Opens the phone screen the watch asks for, chosen by the "data" string. Repeats within 500
     * ms and UPS mode are answered "success" without opening anything. Known values pick a launch
     * with the TTS action and a "dest" extra; any other value is passed as the host class name to
     * the settings sub-menu. The reply always reports "success" with reason 0, and a null data
     * throws NullPointerException at the switch.
     */
    private void handleHostShowOnReq(JSONObject jsonObject, String deviceID) {
        Log.i(TAG, "handleHostShowOnReq Request!!");
        // To launch the device settings activity

        HMMessage msgId = HMMessage.MGR_SHOW_ON_DEVICE_REQ;
        String data = (String) JSONUtil.fromJSON(jsonObject, "data");

        // nExeTime is updated even for a blocked request, so steady repeats keep being blocked.
        // For requests at 0, 400 and 800 ms only the first runs, because each later gap is 400 ms.
        if (System.currentTimeMillis() - nExeTime < 500) {
            Log.i(TAG, "handleHostShowOnReq blocked doulbe execution:" + data);
            Log.i(TAG, "System.currentTimeMillis() - nExeTime = " + (System.currentTimeMillis() - nExeTime));
            nExeTime = System.currentTimeMillis();
            sendJsonResponseShowOnDevice(deviceID, data, "success", 0);
            return;
        }
        nExeTime = System.currentTimeMillis();

        if (CommonUtils.isUltraPowerSavingMode()) {
            Log.i(TAG, "handleHostShowOnReq UPS mode.");
            sendJsonResponseShowOnDevice(deviceID, data, "success", 0);
            return;
        }

        Intent intent;
        PowerManager pm;
        Bundle bundle = new Bundle();
        switch (data) {
            case "BACKUP_DATA_MENU_PAGE":
                Log.i(TAG, "handleHostShowOnReq() - BACKUP_DATA_MENU_PAGE");
                intent = new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_BNR_MENU");
                intent.putExtra("deviceid", deviceID);
                intent.putExtra("menuItem", "BACKUP_DATA_MENU_PAGE");
                pm = (PowerManager) HMApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
                // With the screen off, a full wake lock with ACQUIRE_CAUSES_WAKEUP turns it on.
                // acquire(5000) releases the lock by itself after 5 seconds, so no release call is
                // needed.
                if (pm.isScreenOn()) {
                    CommonUtils.dismissKeyGuard();
                } else {
                    Log.i(TAG, "screen is not on will acquire wakelock");
                    PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);

                    wakeLock.acquire(5000);
                    CommonUtils.dismissKeyGuard();
                }
                break;
            // This case and the next four all use the same launch action; only the "dest" extra,
            // absent here, tells them apart.
            case "tts_setting":
                Log.i(TAG, "handleHostTTSSettingsReq Request!!");
                intent = new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_TTS");
                bundle.putString("deviceid", deviceID);
                intent.putExtras(bundle);
                break;
            case "esim2activation_settings":
                Log.i(TAG, "esim2_activation start");
                intent = new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_TTS");
                bundle.putString("deviceid", deviceID);
                bundle.putString("dest", "esim2_activation");
                // The eSIM page also gets whether the phone has a SIM for this device, and the
                // eSIM profile count.
                bundle.putBoolean("insertedSIM", CallforwardingUtil.hasPhoneSIM(HMApplication.getAppContext(), deviceID));
                bundle.putInt("profileCount", EsimUtil.getESIMProfileCount());
                intent.putExtras(bundle);
                break;
            case "texttemplate_setting":
                Log.i(TAG, "handleHostSettingsReq text template Request!!");
                intent = new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_TTS");
                bundle.putString("deviceid", deviceID);
                bundle.putString("dest", "texttempate");
                intent.putExtras(bundle);
                break;
            case "callrejection_setting":
                Log.i(TAG, "handleHostSettingsReq  call rejection Request!!");
                intent = new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_TTS");
                bundle.putString("deviceid", deviceID);
                bundle.putString("dest", "callrejection");
                intent.putExtras(bundle);
                break;
            case "updategm_setting":
                Log.i(TAG, "handleHostSettingsReq update gear manager Request!!");
                intent = new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_TTS");
                bundle.putString("deviceid", deviceID);
                bundle.putString("dest", "updategm");
                intent.putExtras(bundle);
                break;
            // Any other value is treated as a class name inside the host's settings screens.
            default:
                Log.i(TAG, "handleHostShowOnReq() general request start...");
                intent = new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_SETTINGS_SUB_MENU");
                intent.putExtra("host_class_name", data);
                pm = (PowerManager) HMApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
                if (pm.isScreenOn()) {
                    CommonUtils.dismissKeyGuard();
                } else {
                    Log.i(TAG, "screen is not on will acquire wakelock");
                    PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);

                    wakeLock.acquire(5000);
                    CommonUtils.dismissKeyGuard();
                }
                break;
        }
        // Every case and the default assign intent, so it is never null here.
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        sendJsonResponseShowOnDevice(deviceID, data, "success", 0);
    }

    private void sendJsonResponseShowTTSSettings(String deviceID, String result) {
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_TTS_SETTING_SHOW_ON_DEVICE_RES, deviceID, result);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    private void sendJsonResponseShowOnDevice(String deviceID, String msgId, String result, int reason) {
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_SHOW_ON_DEVICE_RES, deviceID, msgId, result, reason);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    /**
     * Formats a time as " (HH:mm:ss)" with a leading space; for example, 13:05:09 gives "
     * (13:05:09)". With setLocale false the US locale keeps ASCII digits. The only caller passes
     * false.
     */
    private String getCurrentTime(long now, boolean setLocale) {
        SimpleDateFormat dateFormat;
        if (setLocale)
            dateFormat = new SimpleDateFormat(" (HH:mm:ss)");
        else
            dateFormat = new SimpleDateFormat(" (HH:mm:ss)", Locale.US);
        return dateFormat.format(now);
    }

    /**
     * Returns true when the ro.csc.sales_code system property equals one of the listed codes. The
     * literals call equals, so a null property gives false.
     */
    public static boolean isJapanModel() {
        String salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
        android.util.Log.i(TAG, "Sales code = " + salesCode);
        return "DCM".equals(salesCode) || "KDI".equals(salesCode) || "XJP".equals(salesCode) || "SBM".equals(salesCode)
                || "PNG".equals(salesCode) || "VFJ".equals(salesCode);
    }

    /**
     * Same check as isJapanModel, with a different list of sales codes.
     */
    public static boolean isUSModel() {
        String salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
        Log.i(TAG, "isUSModel Sales code = " + salesCode);
        return "ACG".equals(salesCode) || "AIO".equals(salesCode) || "ATT".equals(salesCode) || "CRI".equals(salesCode)
                || "LRA".equals(salesCode) || "SPR".equals(salesCode) || "TFN".equals(salesCode) || "TMB".equals(salesCode)
                || "USC".equals(salesCode) || "VMU".equals(salesCode) || "VZW".equals(salesCode) || "XAR".equals(salesCode)
                || "XAS".equals(salesCode);
    }

    /**
     * Builds the location link for the emergency text. An MCC of "460" selects the second
     * template, and any other value selects the first. Locale.ENGLISH keeps a dot as the decimal
     * separator, and %.6f gives six decimals; for example, latitude 1.5 and longitude -2.25 become
     * 1.500000 and -2.250000.
     */
    private String getURL(Location location) {
        String subURl;
        if (!SharedCommonUtils.getMCC(HMApplication.getAppContext()).equals("460"))
            subURl = "http://maps.google.com/maps?f=q&q=(%.6f,%.6f)";
        else
            subURl = "http://mo.amap.com/?q=%.6f,%.6f&name=Emergency_declared&dev=1";

        String message = String.format(Locale.ENGLISH, subURl, location.getLatitude(), location.getLongitude());
        HMLog.d(TAG, "sendingEmergencyMessage  getURL - " + message);
        return message;
    }

    /**
     * Sends the SOS text message to each number in sContactNumber. It first asks LocationHelper
     * for a location, then waits 25 seconds on the main looper so the result can arrive in
     * mlocation. The runnable re-registers the sent and delivered receivers, then sends one
     * message per contact. Each message holds the location link when a location exists, or the
     * "unable to find location" string otherwise, followed by the time.
     */
    private void sendingEmergencyMessage() {
        locationHelper.getLocation(HMApplication.getAppContext(), locationResult);

        // Send after giving the location request time
        Handler hEmergency = new Handler(Looper.getMainLooper());
        hEmergency.postDelayed(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Uses a US-locale time, so the suffix looks the same whatever the phone's
                // language.
                String time = getCurrentTime(now, false);

                String SENT = "SMS_SENT";
                String DELIVERED = "SMS_DELIVERED";

                // Both PendingIntents use request code 0, and each run replaces the two receivers
                // registered by the previous run.
                PendingIntent sentPI = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, new Intent(SENT), 0);

                PendingIntent deliveredPI = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, new Intent(DELIVERED), 0);

                //---when the SMS has been sent---
                if (mSmsSentReceiver != null) {
                    // Unregisters the previous run's receiver, so repeated emergency sends don't
                    // pile up receivers.
                    HMApplication.getAppContext().unregisterReceiver(mSmsSentReceiver);
                }
                mSmsSentReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The result codes are only logged; nothing is retried.
                        switch (getResultCode()) {
                            case Activity.RESULT_OK:
                                Log.i(TAG, "SMS sent");
                                break;
                            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                                Log.i(TAG, "Generic failure");
                                break;
                            case SmsManager.RESULT_ERROR_NO_SERVICE:
                                Log.i(TAG, "No service");
                                break;
                            case SmsManager.RESULT_ERROR_NULL_PDU:
                                Log.i(TAG, "Null PD");
                                break;
                            case SmsManager.RESULT_ERROR_RADIO_OFF:
                                Log.i(TAG, "Radio off\"");
                                break;
                        }
                    }
                };
                HMApplication.getAppContext().registerReceiver(mSmsSentReceiver, new IntentFilter(SENT));

                //---when the SMS has been delivered---
                if (mSmsDeliveredReceiver != null) {
                    HMApplication.getAppContext().unregisterReceiver(mSmsDeliveredReceiver);
                }
                mSmsDeliveredReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        switch (getResultCode()) {
                            case Activity.RESULT_OK:
                                Log.i(TAG, "SMS delivered");
                                break;
                            case Activity.RESULT_CANCELED:
                                Log.i(TAG, "SMS not delivered");
                                break;
                        }
                    }
                };
                HMApplication.getAppContext().registerReceiver(mSmsDeliveredReceiver, new IntentFilter(DELIVERED));
                SmsManager smsManager = SmsManager.getDefault();
                Log.i(TAG, "sendingEmergencyMessage in handler");
                Log.i(TAG, "mlocation: " + mlocation);
                // mlocation is only ever overwritten by a new location and never cleared here. A
                // location received for an earlier request is therefore used when no new one
                // arrives within the 25 seconds.
                if (mlocation == null) {
                    // One message per number, all sharing the same two PendingIntents.
                    for (int i = 0; i < sContactNumber.size(); i++) {
                        String number = "" + sContactNumber.get(i);
                        smsManager.sendTextMessage(number, null, "SOS!\n" + HMApplication.getAppContext().getString(R.string.unable_to_find_location) + time, sentPI, deliveredPI);
                        Log.i(TAG, "sendingEmergencyMessage  without location!!");
                    }
                } else {
                    for (int i = 0; i < sContactNumber.size(); i++) {
                        String number = "" + sContactNumber.get(i);
                        smsManager.sendTextMessage(number, null, "SOS!\n" + getURL(mlocation) + time, sentPI, deliveredPI);
                        Log.i(TAG, "sendingEmergencyMessage  with location!!");
                    }
                }
            }
        }, (25 * 1000));
    }

    //GPS Operation

    private Location getMyLocation() {
        // Polls the GPS and network location fields, preferring GPS, and returns the first
        // non-null one or null. The loop checks 61 times (nRetry 0 to 60) with no pause between
        // checks, so it ends almost at once unless a field is already set.
        Location retLoc = null;
        Location gpsLoc = null;
        Location netLoc = null;

        int nRetry = 0;
        while (true) {
            gpsLoc = mGPSLocation;
            netLoc = mNetworkLocation;
            // GPS wins when both locations are set.
            if (gpsLoc != null) {
                Log.i("", "GPS location is used : " + nRetry);
                retLoc = gpsLoc;
            } else if (netLoc != null) {
                Log.i("", "Network location is used : " + nRetry);
                retLoc = netLoc;
            }

            // Check current location
            if (retLoc != null) {
                break;
            }
            if (nRetry >= 60) {
                Log.i("", "getMyLocation retry timeout");
                break;
            }
            nRetry++;
            Log.i("", "getMyLocation retry [" + nRetry + "]");
        }
        if (retLoc != null) {
            Log.i("I got my location", "");
            return retLoc;
        } else {
            Log.i("I couldn't get my location", "");
            return null;
        }
    }

    /**
     * Rebuilds sContactNumber from the stored SOS contact ids, skipping ids whose data row no
     * longer exists. It reads the static num set by getUpdatedDataFromContact, so the lookup and
     * the add must stay in this order.
     */
    public void query() {
        Log.i(TAG, "query()");
        sContactNumber.clear();
        Context context = HMApplication.getAppNormalContext();
        ArrayList<String> cids = new ArrayList<>(SOSUtil.getSOSContact_Ids(context));
        for (String _id : cids) {
            if (getUpdatedDataFromContact(_id))
                sContactNumber.add(num);
        }
    }

    /**
     * Refreshes the contact numbers, then sends the SMS from the phone only when the wearable
     * lacks support.safety.solis. For devices that have it, the phone does nothing further here.
     */
    private void HandleSafetyMessage(String device_id) {

        query();

        if (!StatusUtils.isSupportFeatureWearable(device_id, "support.safety.solis")) {
            Log.i(TAG, "StatusUtils.isSupportFeatureWearable(deviceId, GlobalConst.DEVICE_FEATURE_WEARABLE_SAFETY_SOLIS) :: false");
            sendingEmergencyMessage();
            locationHelper.stopGettingLocationUpdates();
        } else {
            Log.i(TAG, "StatusUtils.isSupportFeatureWearable(deviceId, GlobalConst.DEVICE_FEATURE_WEARABLE_SAFETY_SOLIS) :: true");
        }
    }

    /**
     * Places a call to the number with the platform CALL action, aimed at the phone app up to
     * KitKat and at the telecom service afterwards. FLAG_ACTIVITY_NEW_TASK is required because the
     * app context is not an activity. A missing target activity is only logged.
     */
    private void makeSafetyCall(String number) {
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
        intent.setPackage((Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) ? "com.android.phone"
                : "com.android.server.telecom");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("origin", "us_cdma_call_fowarding_setting");
        intent.putExtra("extra_by_pass", true);
        try {
            HMApplication.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "can not find activity, intent[" + intent + "]");
        }
    }

    // Looks up the media store content uri of an emergency audio file in external storage
    private String GetEmergencyAudioContentUriByFileUri(String strFileAndExtension) {
        Log.i(TAG, "GetEmergencyAudioContentUriByFileUri()  fileName = " + strFileAndExtension);
        // The path is fixed to the Emergency folder of the primary external storage, so only a
        // bare file name with its extension should be passed.
        String strFilePathAndFileName = "/storage/emulated/0/Emergency/" + strFileAndExtension;
        ContentResolver contenetResolver = HMApplication.getAppContext().getContentResolver();

        String strUri = null;
        String strId = null;
        String strMimeType = null;

        Log.i(TAG, "GetEmergencyAudioContentUriByFileUri()  filePath = " + strFilePathAndFileName);

        if (strFilePathAndFileName != null) {

            File target = new File(strFilePathAndFileName);
            Log.i(TAG, "GetEmergencyAudioContentUriByFileUri()  target = " + target + ", target.exists() = " + target.exists() + ", target.isFile() = " + target.isFile());
            Log.i(TAG, "GetEmergencyAudioContentUriByFileUri()  target = " + target + ", target.exists() = " + target.exists() + ", target.isFile() = " + target.isFile());
            // The MediaStore is queried only for an existing regular file, and the row is matched
            // by its full path in the _data column.
            if (target.exists() && target.isFile()) {
                Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {MediaStore.Audio.Media._ID, "mime_type"};

                String selection = "_data = ?";
                String[] selectionArgs = {strFilePathAndFileName};

                Log.i(TAG, "GetEmergencyAudioContentUriByFileUri()  before query");
                Cursor cursor = contenetResolver.query(base, projection, selection, selectionArgs, null);
                Log.i(TAG, "GetEmergencyAudioContentUriByFileUri()  after query. cursor = " + cursor);
                if (cursor != null) {
                    Log.i(TAG, "GetEmergencyAudioContentUriByFileUri()  after query. cursor.getCount() = " + cursor.getCount());
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            // Only the first matching row is used; its _ID becomes the id in the
                            // returned URI.
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                            Log.i(TAG, "GetEmergencyAudioContentUriByFileUri()  id = " + id);
                            if (id != -1) {
                                strId = "" + id;
                                strMimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                                Log.i(TAG, "GetEmergencyAudioContentUriByFileUri()  strId = " + strId + ", strMimeType = " + strMimeType);
                            }
                        }
                    }
                    cursor.close();
                }
            }
        }

        if (strId == null) {
            Log.w(TAG, "getSaftyVoiceUriString() : this file is not updated to db");
            return null;
        }

        // Only AMR audio is accepted; a row with any other MIME type returns null.
        if (!("audio/amr".equals(strMimeType))) {
            Log.w(TAG, "getSaftyVoiceUriString() : this file is not valid mime type to send safty voice camera : ");
            return null;
        }

        strUri = "content://media" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.getPath() + "/" + strId;

        Log.i(TAG, "GetEmergencyAudioContentUriByFileUri()  UriString = " + strUri);

        return strUri;
    }

    /**
     * Stores the watch's incoming-call voice setting in INCOMING_CALL_PREF and acknowledges the
     * request. usingCamera is only logged.
     */
    private void handleSettingIncomingCallResponse(JSONObject jsonObject, String deviceID) {
        Log.i(TAG, "handleSettingIncomingCallResponse()");
        HMMessage msgId = HMMessage.MGR_SETTING_VOICE_CONTROL_REQ;
        String mIncomingCall = (String) JSONUtil.fromJSON(jsonObject, "incomingCall");
        String mUsingCamera = (String) JSONUtil.fromJSON(jsonObject, "usingCamera");
        Log.i(TAG, "handleSettingIncomingCallResponse() Response from WMS : " + "mIncomingCall = " + mIncomingCall + ", mUsingCamera = " + mUsingCamera);
        SharedPreferences shPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shPref.edit();
        edit.putString("INCOMING_CALL_PREF", mIncomingCall);
        edit.apply();
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_SETTING_VOICE_CONTROL_RES, deviceID);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    /**
     * Answers "true" or "false" depending on whether the given Bluetooth address is in the phone's
     * bonded list. The name is only logged.
     */
    private void handleAutoPairingRequest(JSONObject jsonObject, String deviceId) {
        String address = (String) JSONUtil.fromJSON(jsonObject, "deviceAddress");
        String name = (String) JSONUtil.fromJSON(jsonObject, "name");
        HMLog.d(TAG, "handleAutoPairingRequest()::address = " + address + ", name = " + name);
        boolean bondedState = HMApplication.getWearableConnectionMgr().checkBondedList(address);
        sendAutoPairingResponse(bondedState ? "true" : "false", deviceId);
    }

    /**
     * Outgoing side of auto pairing. The watch's answer arrives as MGR_WEARABLE_AUTO_PAIRING_RES
     * and is handled by handleAutoPairingResponse.
     */
    public void sendAutoPairingRequest(String bluetoothDeviceAddress, String name, String deviceId) {
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_WEARABLE_AUTO_PAIRING_REQ, deviceId, bluetoothDeviceAddress, name);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
        HMLog.d(TAG, "sendAutoPairingRequest start");
    }

    private void sendAutoPairingResponse(String bondedState, String deviceId) {
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_WEARABLE_AUTO_PAIRING_RES, deviceId, bondedState);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
        HMLog.d(TAG, "sendAutoPairingResponse start");
    }

    /**
     * "true" broadcasts that the device is connected. Any other value, including null, shows the
     * auto-connection popup, but only when a necklet is connected, after marking
     * needToShowAutoConnectionPopup for the device.
     */
    private void handleAutoPairingResponse(JSONObject jsonObject, String deviceId) {
        String bondedState = (String) JSONUtil.fromJSON(jsonObject, "result");
        HMLog.d(TAG, "handleAutoPairingResponse()::bondedState = " + bondedState);
        if ("true".equals(bondedState)) {
            sendGearConnectedBroadcast();
        } else {
            // ask to show the auto connection popup if a necklet is connected
            String circleAddress = CommonUtils.checkNeckletConnected(HMApplication.getAppContext());
            if (circleAddress != null) {
                IUHostManager.getInstance().updatePreference(deviceId, "needToShowAutoConnectionPopup", "true");
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP");
                HMLog.d(TAG, "sendCircleAutoConnectionPopupBR()::com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
            }
        }
    }

    /**
     * Sends the necklet address to the connected wearable as an auto-connection request.
     */
    private void sendCircleAutoConnectionRequest(String circleAddress) {
        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_CIRCLE_AUTOCONNECTION_REQ, deviceID, circleAddress);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
        Log.i(TAG, "sendCircleAutoConnectionRequest start");
    }

    private void sendGearConnectedBroadcast() {
        final Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.action.GEAR_DEVICE_CONNECTED");
        HMLog.d(TAG, "sendGearConnectedBroadcast()::com.samsung.android.hostmanager.action.GEAR_DEVICE_CONNECTED");
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }

    /**
     * Stores the palm-over and swipe-capture values, then posts message 4021 with palmOver and
     * message 4022 with palmSwipe, each with the device id, and acknowledges the request.
     */
    private void handlePalmMotionCallResponse(JSONObject jsonObject, String deviceID) {
        Log.i(TAG, "handlePalmMotionCallResponse()");
        HMMessage msgId = HMMessage.MGR_SETTING_PALM_MOTION_REQ;
        String mPalmOver = (String) JSONUtil.fromJSON(jsonObject, "palmOver");
        String mSwipeCapture = (String) JSONUtil.fromJSON(jsonObject, "swipeCapture");
        Log.i(TAG, "gw::handlePalmMotionCallResponse() Response from WMS : " + "mPalmOver = " + mPalmOver + ", mSwipeCapture = " + mSwipeCapture);
        SharedPreferences shPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shPref.edit();
        edit.putString("palm_over_pref", mPalmOver);
        edit.putString("palm_swipe_capture_pref", mSwipeCapture);
        edit.apply();

        Bundle bundle = new Bundle();
        bundle.putString("palmOver", mPalmOver);
        Message msg = HMSetupHandler.getInstance().obtainMessage(4021);
        bundle.putString("deviceId", deviceID);
        msg.setData(bundle);
        msg.sendToTarget();

        Bundle swipeBundle = new Bundle();
        swipeBundle.putString("palmSwipe", mSwipeCapture);
        Message swipeMsg = HMSetupHandler.getInstance().obtainMessage(4022);
        // The device id is put into the second bundle, so the 4022 message carries it with palmSwipe.
        swipeBundle.putString("deviceId", deviceID);
        swipeMsg.setData(swipeBundle);
        swipeMsg.sendToTarget();
        Log.i(TAG, "gw::init saved motion value mPalmOver = " + mPalmOver + ", mSwipeCapture = " + mSwipeCapture);

        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_SETTING_PALM_MOTION_RES, deviceID);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    /**
     * Forwards the watch's UPS result and reason strings to HMSetupHandler as message 4049. No
     * device id is attached.
     */
    private void handleUPSModeStatusResponse(JSONObject jsonObject) {
        Log.i(TAG, "handleUPSModeStatusResponse()");
        HMMessage msgId = HMMessage.MGR_UPS_MODE_RES;
        String mResult = (String) JSONUtil.fromJSON(jsonObject, "result");
        String mReason = (String) JSONUtil.fromJSON(jsonObject, "reason");

        Bundle data = new Bundle();
        data.putString("result", mResult);
        Message upsModeMsg = HMSetupHandler.getInstance().obtainMessage(4049);
        data.putString("reason", mReason);
        upsModeMsg.setData(data);
        upsModeMsg.sendToTarget();
    }

    /**
     * Publishes the watch's UPS state. When the message's status field is absent it reads as -99.
     * The value is stored in the ups_status setting, and a GMState broadcast and an upsmode or
     * upsmode_off broadcast are sent. Message 4025 is posted only when the value differs from
     * ups_mode_status_pref; for example, status 1 with a saved "0" stores "1", broadcasts the UPS
     * state and posts 4025.
     */
    private void handleUPSModeStatusRequest(JSONObject jsonObject, String deviceID, int nUPS) {
        Log.i(TAG, "handleUPSModeStatusRequest()");
        int mUPSModeStatus = -99;
        Object upsModeStatus = JSONUtil.fromJSON(jsonObject, "status");
        if (upsModeStatus != null) {
            mUPSModeStatus = (Integer) upsModeStatus;
        }

        // -1 means: take the status from the message
        if(nUPS == -1)
            nUPS = mUPSModeStatus;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.samsung.android.hostmanager.provider.Settings.System.putString(HMApplication.getAppContext(), "ups_status", Integer.toString(nUPS));
        } else {
            Settings.System.putString(HMApplication.getAppContext().getContentResolver(), "ups_status", Integer.toString(nUPS));
        }

        Log.i(TAG, "handleUPSModeStatusRequest :: " + (nUPS > 0 ? "UPS MODE-ON" : "UPS MODE-OFF"));
        // Only 0 counts as off; any other value, including -99, takes the UPS branch.
        if (nUPS == 0) {
            // Send the broadcast to check HM status is Normal mode
            Intent geiwearable = new Intent("com.samsung.android.gearOPlugin.webviewuicontrol.GET_GM_STATE");
            geiwearable.putExtra("GMState", GEAR_PACKAGE_MANAGER_NORMALMODE);
            // Sent with a receiver permission, so only apps holding that permission receive the
            // state.
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), geiwearable, "com.samsung.android.gearplugin.permission.ACCESS_GEAR_PLUGIN");
            Intent sendMode = new Intent("com.samsung.android.gearoplugin.wearable." + "upsmode_off");
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), sendMode);
            Log.i(TAG, "handleUPSModeStatusRequest broadcast upsmode off");
        } else {
            // Send the broadcast to check HM status is UPS mode
            Intent geiwearable = new Intent("com.samsung.android.gearOPlugin.webviewuicontrol.GET_GM_STATE");
            geiwearable.putExtra("GMState", GEAR_PACKAGE_MANAGER_UPSMODE);
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), geiwearable, "com.samsung.android.gearplugin.permission.ACCESS_GEAR_PLUGIN");
            Intent sendMode = new Intent("com.samsung.android.gearoplugin.wearable." + "upsmode");
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), sendMode);
            Log.i(TAG, "handleUPSModeStatusRequest broadcast upsmode on");
        }

        SharedPreferences shPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        String savedValue = shPref.getString("ups_mode_status_pref", "");
        Log.i(TAG, "savedValue : " + savedValue);
        Log.i(TAG, "mUPSModeStatus : " + nUPS);
        // The values are compared as strings, so "1" against a saved "1" posts nothing.
        if (!savedValue.equalsIgnoreCase(String.valueOf(nUPS))) {
            SharedPreferences.Editor edit = shPref.edit();
            edit.putString("ups_mode_status_pref", String.valueOf(nUPS));
            edit.apply();

            Bundle data = new Bundle();
            data.putInt("state", nUPS);
            Message msg = HMSetupHandler.getInstance().obtainMessage(4025);
            msg.setData(data);
            HMSetupHandler.getInstance().sendMessage(msg);
        }
    }

    /**
     * Sends a request to turn UPS mode off on the given device.
     */
    public void handleUPSModeOffRequest(String data, String deviceID) {
        Log.i(TAG, "handleUPSModeOffRequest()");
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_UPS_MODE_REQ, deviceID, "off");
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    /**
     * Looks up one phone data row by its _ID and the phone MIME type. For each row found it
     * overwrites the static name and num, so with several rows the last one wins, and it returns
     * true if any row was found. A false result leaves name and num from the previous call
     * untouched, so callers must read them only after a true return. An IllegalArgumentException
     * from the query is caught and counts as not found.
     */
    public static boolean getUpdatedDataFromContact(String id) {
        Log.i(TAG, "id " + id);
        boolean isContactExist = false;
        Context context = HMApplication.getAppContext();
        Cursor phoneDetailCursor = null;
        try {
            // The SOS ids are data-row ids rather than contact ids, so _ID is matched in the Data
            // table together with the phone item type.
            phoneDetailCursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone._ID + " = ? AND " + ContactsContract.Data.MIMETYPE + "=?",
                    new String[]{id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);
            if (phoneDetailCursor != null) {
                Log.i(TAG, "RAW_CONTACT_ID - getCount() " + phoneDetailCursor.getCount());
                while (phoneDetailCursor.moveToNext()) {
                    Log.i(TAG, "cursor.moveToNext()");
                    name = phoneDetailCursor.getString(phoneDetailCursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    num = phoneDetailCursor.getString(phoneDetailCursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    isContactExist = true;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (phoneDetailCursor != null) {
                phoneDetailCursor.close();
            }
        }
        if (!isContactExist) {
            Log.i(TAG, "contact does not exist");
        }
        return isContactExist;
    }

    /**
     * Sends the stored SOS contacts, at most 4, to the wearable and to the safety service package;
     * without both contact permissions it does nothing. Each contact found adds its number and
     * name (an empty string for a null name). When its name matches the saved emergency contact
     * name, the stored emergency number is refreshed. The message is sent only if ignoreCheck is
     * set or its JSON differs from prevJson, but sizeEmergencyContact is updated either way. Any
     * exception is logged and ends the method.
     */
    public void sendPrimaryContactsToGear(String deviceID, boolean ignoreCheck) {
        Log.i(TAG, "sendPrimaryContactsToGear()");
        ArrayList<String> phoneNumberList = new ArrayList<String>();
        ArrayList<String> phoneNameList = new ArrayList<String>();

        int resREAD_CONTACTS = HMApplication.getAppContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS);
        int resWRITE_CONTACTS = HMApplication.getAppContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS);
        Log.i(TAG, "resREAD_CONTACTS: " + resREAD_CONTACTS + " resWRITE_CONTACTS: " + resWRITE_CONTACTS);
        if (resREAD_CONTACTS == PackageManager.PERMISSION_GRANTED && resWRITE_CONTACTS == PackageManager.PERMISSION_GRANTED) {
            try {
                Context context = HMApplication.getAppNormalContext();
                ArrayList<String> cids = new ArrayList<>(SOSUtil.getSOSContact_Ids(context));

                for (String _id : cids) {
                    Log.i(TAG, " _id " + _id);
                    if (getUpdatedDataFromContact(_id)) {
                        phoneNumberList.add(num);
                        phoneNameList.add(name != null ? name : "");
                        String savedNumber = "";
                        // Reads the saved emergency contact name; the comparison below ignores
                        // case.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            savedNumber = com.samsung.android.hostmanager.provider.Settings.System
                                    .getString(HMApplication.getAppContext(), PREF_EMERGENCY_CALL_NAME, null);
                        } else {
                            savedNumber = Settings.System.getString(HMApplication.getAppContext()
                                    .getContentResolver(), PREF_EMERGENCY_CALL_NAME);
                        }
                        if (savedNumber != null && savedNumber.equalsIgnoreCase(name)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                com.samsung.android.hostmanager.provider.Settings.System.putString(HMApplication.getAppContext(), PREF_EMERGENCY_CALL_NUMBER, num);
                            } else
                                Settings.System.putString(HMApplication.getAppContext().getContentResolver(), PREF_EMERGENCY_CALL_NUMBER, num);
                        }
                    }
                }
                // Only the first four contacts are sent; for example, six SOS contacts send the
                // first four and set sizeEmergencyContact to 4.
                int arraySize = phoneNumberList.size();
                if (arraySize > 4)
                    arraySize = 4;
                // When the user is still locked and no contact could be read, this returns before
                // sizeEmergencyContact or prevJson change, so the last known count keeps gating
                // SOS requests.
                if (!FileEncryptionUtils.isUserUnlocked(this.context) && arraySize == 0) {
                    Log.i(TAG, "user locked, so can not get data, ignore this case ");
                    return;
                }
                Log.i(TAG, "Sending " + arraySize + " contacts to gear ");

                sizeEmergencyContact = arraySize;

                // change the string array ->json array
                String values[] = new String[arraySize];
                String keys[] = new String[arraySize];
                // Numbers go into the values array and names into the keys array, kept at matching
                // indexes.
                for (int i = 0; i < arraySize; i++) {
                    //adding each value to  json array
                    values[i] = phoneNumberList.get(i).toString();
                    keys[i] = phoneNameList.get(i).toString();
                }

                JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NS_PRIMARY_CONTACTLIST_REQ, deviceID, JSONUtil.getJSONArray(values),
                        JSONUtil.getJSONArray(keys));
                if (json != null) {
                    if (ignoreCheck || (!json.toString().equals(prevJson))) {
                        // The contact list goes out as a secure message, unlike the other messages
                        // in this class.
                        JSONSender.getInstance().sendSecureMessage(json.toString());
                        Log.i(TAG, "dPrimarysenContactsNS; mgr_ns_primary_contactlist_req");
                        // The same JSON is also broadcast to the safety service package.
                        Intent intent = new Intent("com.android.samsung.gearmanager.safety.sendto");
                        intent.setPackage("kr.co.s1.safeservice.gear");
                        intent.putExtra("contactlist", json.toString());
                        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                        // Updated only after sending, so if the send throws, the old value stays
                        // and the next call tries again.
                        prevJson = json.toString();
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "Exception happened while sendPrimaryContactsToGear: ");
                e.printStackTrace();
            }
        }
    }

    /**
     * Variant used on connection. It always sends when at least one contact is found, and neither
     * compares against nor updates prevJson. It skips contacts whose name or number is null and
     * does not refresh the stored emergency number.
     */
    public void sendPrimaryContactsWithoutCheck(String deviceID) {

        Log.i(TAG, "sendPrimaryContactsWithoutCheck()");
        ArrayList<String> phoneNumberList = new ArrayList<String>();
        ArrayList<String> phoneNameList = new ArrayList<String>();

        int resREAD_CONTACTS = HMApplication.getAppContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS);
        int resWRITE_CONTACTS = HMApplication.getAppContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS);
        Log.i(TAG, "resREAD_CONTACTS: " + resREAD_CONTACTS + " resWRITE_CONTACTS: " + resWRITE_CONTACTS);
        if (resREAD_CONTACTS == PackageManager.PERMISSION_GRANTED && resWRITE_CONTACTS == PackageManager.PERMISSION_GRANTED) {
            Context context = HMApplication.getAppNormalContext();
            ArrayList<String> cids = new ArrayList<>(SOSUtil.getSOSContact_Ids(context));

            for (String _id : cids) {
                Log.i(TAG, "_id " + _id);
                if (getUpdatedDataFromContact(_id)) {
                    if (num != null && name != null) {
                        phoneNumberList.add(num);
                        phoneNameList.add(name);
                    }
                }
            }
            int arraySize = phoneNumberList.size();
            if (arraySize > 4)
                arraySize = 4;
            // With no contacts nothing is sent, and sizeEmergencyContact keeps its previous value.
            if (arraySize == 0)
                return;
            try {
                if (!FileEncryptionUtils.isUserUnlocked(HMApplication.getAppContext().getApplicationContext()) && arraySize == 0) {
                    Log.i(TAG, "user locked, so can not get data, ignore this case ");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "Sending " + arraySize + " contacts to gear ");
            sizeEmergencyContact = arraySize;

            // change the string array ->json array
            String values[] = new String[arraySize];
            String keys[] = new String[arraySize];
            for (int i = 0; i < arraySize; i++) {
                //adding each value to json array
                values[i] = phoneNumberList.get(i).toString();
                keys[i] = phoneNameList.get(i).toString();
            }
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NS_PRIMARY_CONTACTLIST_REQ, deviceID, JSONUtil.getJSONArray(values),
                    JSONUtil.getJSONArray(keys));
            if (json != null) {
                JSONSender.getInstance().sendSecureMessage(json.toString());
                Log.i(TAG, "dPrimarysenContactsNS; mgr_ns_primary_contactlist_req");
                Intent intent = new Intent("com.android.samsung.gearmanager.safety.sendto");
                intent.setPackage("kr.co.s1.safeservice.gear");
                intent.putExtra("contactlist", json.toString());
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
            }
        }
    }

    /**
     * Sends the incoming-call and camera voice-control values to the watch as given.
     */
    public void sendJsonSettingVoiceControl(String mIncomingCall, String mUsingCamera, String deviceID) {
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_SETTING_VOICE_CONTROL_REQ, deviceID, mIncomingCall, mUsingCamera);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    /**
     * Sends the smart reply value to the watch as given.
     */
    public void sendJsonSettingSmartReply(String deviceID, String value) {
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_SETTING_SMARTREPLY_REQ, deviceID, value);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    /**
     * Sends the stored palm-over and swipe-capture values, each "false" if it was never stored.
     */
    public void sendJsonSettingPalmMotionReqMessage(String data, String deviceID) {
        SharedPreferences shPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        String palmOver = shPref.getString("palm_over_pref", "false");
        String swipecapture = shPref.getString("palm_swipe_capture_pref", "false");
        Log.i(TAG, "PalmMotionReqMessage shrpref_onoff - palmOver : " + palmOver + "- swipeCaptureValue : " + swipecapture);
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_SETTING_PALM_MOTION_REQ, deviceID,
                palmOver, swipecapture);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    /**
     * Builds and sends the full safety on/off message from the phone's settings, then delivers the
     * safety parameters; nSafety_voice is sent as given. The on/off message goes out only when
     * ignoreCheck is set or its JSON differs from the last one sent. Sending it also clears
     * prevJson, so the next contact list is resent. The parameter delivery is always attempted and
     * applies its own comparison.
     */
    public void jsonSendSafetyOnOff(String nSafety_voice, String deviceID, boolean ignoreCheck) {
        String safety_str;
        String safety_cam_str;
        String safety_location;
        String safety_silentcall = "0";
        String safety_silent_call_number = "none";
        String safety_appId;
        String safety_auto_start = "0";
        String fall_detection_str;
        int safety_cam_support = 0;

        Boolean supportSafetyCam = StatusUtils.isSupportFeatureWearable(deviceID, "camera");
        boolean SOSOnOffMode = SOSUtil.isSOSTurnOn(HMApplication.getAppNormalContext());
        safety_str = SOSOnOffMode ? "true" : "false";
        // 0 when the wearable has a camera and 1 when it doesn't. This is also the default for
        // safety_cam_disable, so camera devices send the stored value (0 if unset) and others
        // always send "1".
        safety_cam_support = supportSafetyCam ? 0 : 1;
        int nSafety_cam;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nSafety_cam = supportSafetyCam ? com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(),
                    "safety_cam_disable", safety_cam_support) : safety_cam_support;
        } else
            nSafety_cam = supportSafetyCam ? Settings.System.getInt(HMApplication.getAppContext().getContentResolver(),
                    "safety_cam_disable", safety_cam_support) : safety_cam_support;
        safety_cam_str = Integer.toString(nSafety_cam);
        SharedPreferences shPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        // Location and app id come from the encrypted preference file, with defaults "0" and "".
        safety_location = shPref.getString("send_help_location_pref", "0");

        safety_appId = shPref.getString("pref_emergency_app_id", "");

        // From API M a missing silent-call setting reads as "none"; before M, getString returns
        // null for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            safety_silentcall = com.samsung.android.hostmanager.provider.Settings.System.getString(HMApplication.getAppContext(),
                    "send_help_silent_call_pref", "none");
        } else
            safety_silentcall = Settings.System.getString(HMApplication.getAppContext().getContentResolver(),
                    "send_help_silent_call_pref");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            safety_silent_call_number = com.samsung.android.hostmanager.provider.Settings.System.getString(HMApplication.getAppContext(),
                    PREF_EMERGENCY_CALL_NUMBER, "none");
        } else
            safety_silent_call_number = Settings.System.getString(HMApplication.getAppContext().getContentResolver(),
                    PREF_EMERGENCY_CALL_NUMBER);
        // The delay timer is sent as a string, "0" when unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            safety_auto_start = String.valueOf(com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(),
                    "send_help_delay_timer_pref", 0));
        } else
            safety_auto_start = String.valueOf(Settings.System.getInt(HMApplication.getAppContext().getContentResolver(),
                    "send_help_delay_timer_pref", 0));

        boolean isFallDetectionOn = SOSUtil.isFallDetectTurnOn(HMApplication.getAppNormalContext());
        fall_detection_str = isFallDetectionOn ? "true" : "false";

        Log.i(TAG, "jsonSendSafetyOnOff safety_str : " + safety_str);
        Log.i(TAG, "jsonSendSafetyOnOff safety_cam_str : " + safety_cam_str);
        Log.i(TAG, "jsonSendSafetyOnOff nSafety_voice : " + nSafety_voice);
        Log.i(TAG, "jsonSendSafetyOnOff safety_location : " + safety_location);
        Log.i(TAG, "jsonSendSafetyOnOff safety_silentcall : " + safety_silentcall);
        Log.i(TAG, "jsonSendSafetyOnOff safety_silent_call_number : " + safety_silent_call_number);
        Log.i(TAG, "jsonSendSafetyOnOff safety_silent_call_appid : " + safety_appId);
        Log.i(TAG, "jsonSendSafetyOnOff safety_auto_start : " + safety_auto_start);
        Log.i(TAG, "jsonSendSafetyOnOff fall_detection_str : " + fall_detection_str);

        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_SETTINGS_SAFETY_ONOFF_REQ, deviceID,
                safety_str, safety_cam_str, nSafety_voice, safety_location, safety_silentcall, safety_silent_call_number, safety_appId, safety_auto_start, fall_detection_str);
        if (json != null) {
            if (ignoreCheck || (!json.toString().equals(prevSendSafetyOnOffJson))) {
                Log.i(TAG, "send MGR_SETTINGS_SAFETY_ONOFF_REQ msg again : " + ignoreCheck);
                prevSendSafetyOnOffJson = json.toString();
                prevJson = "";

                JSONSender.getInstance().sendNotSecureMessage(json.toString());
            }
        }

        // The countdown is on for any delay other than "0"; for example, "5" gives true.
        boolean isHelpSu = (!"0".equalsIgnoreCase(safety_auto_start));
        // Silent call counts as on unless it is "0" or "none", ignoring case. A null value also
        // counts as on, since equalsIgnoreCase(null) is false.
        boolean isSilentCallOn = (!"0".equalsIgnoreCase(safety_silentcall) && !"none".equalsIgnoreCase(safety_silentcall));
        sendSafetyParameterToWatchViaWMSMessageDelivery(deviceID, isSilentCallOn, safety_silent_call_number, safety_appId, isHelpSu, ignoreCheck);
    }

    // Send safety parameters (silent call, sos call number and app id, countdown, fall detection silent call and sensitivity)
    public void sendSafetyParameterToWatchViaWMSMessageDelivery(String deviceid, boolean sosrequests_sos_call, String sos_call_number, String sos_call_appid, boolean show_countdown, boolean ignoreCheck) {
        // Delivers the safety parameters to devices with safety-assistance version 2 or higher.
        // The inner JSON carries its own msgId and is wrapped by toJSONForMirroring in a host
        // message-delivery request addressed to the emergency-message companion id. It is sent
        // only when ignoreCheck is set or the inner text differs from
        // prevSendSafetyParamDeliverJson.
        int version = SOSUtil.getSupportSafetyAssistanceVersion(deviceid);
        Log.i(TAG, "sendSaftyParameterViaWMSMessageDelivery() SAFETY_ASSISTANCE_SUPPORT_VERSION : " + version);
        if (version < 2) {
            return;
        }

        JSONObject removeObj = new JSONObject();

        // Fall-detection silent call is true only when the setting equals "silent", ignoring case.
        // Sensitivity is true only for exactly 1.
        boolean falldetection_silent_call = "silent".equalsIgnoreCase((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? com.samsung.android.hostmanager.provider.Settings.System.getString(HMApplication.getAppContext(), "pref_fall_detection_silent_call", "none") : Settings.System.getString(HMApplication.getAppContext().getContentResolver(), "pref_fall_detection_silent_call"));
        boolean fall_detection_sensitivity = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(), "fall_detection_sensitivity", 0) : Settings.System.getInt(HMApplication.getAppContext().getContentResolver(), "fall_detection_sensitivity", 0)) == 1;

        try {
            removeObj.put("msgId", HMMessage.MGR_SETTINGS_SAFETY_PARAM_DELIVERY_REQ.getMsgId());
            removeObj.put("deviceid", deviceid);
            removeObj.put("sosrequests_sos_call", sosrequests_sos_call);
            removeObj.put("sos_call_number", sos_call_number);
            removeObj.put("sos_call_appid", sos_call_appid);
            removeObj.put("show_countdown", show_countdown);
            removeObj.put("falldetection_sos_call", falldetection_silent_call);
            removeObj.put("fall_detection_sensitivity", fall_detection_sensitivity);

            Log.i(TAG, "sendSaftyParameterViaWMSMessageDelivery :" + removeObj.toString());

            // The comparison uses the inner object's text. Android's JSONObject keeps insertion
            // order, so the same values always produce the same string.
            if (ignoreCheck || (!removeObj.toString().equals(prevSendSafetyParamDeliverJson))) {
                prevSendSafetyParamDeliverJson = removeObj.toString();
                JSONObject json = JSONUtil.toJSONForMirroring(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                        "com.samsung.emergency-message.companion", removeObj.toString());
                Log.i(TAG, "sendJSONDataFromApp()::MGR_HOST_MESSAGE_DELIVERY_REQ with mgsId json : " + json.toString());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, "sendSaftyParameterViaWMSMessageDelivery() JSONEXception occured, it is unexpected situation");
        }
    }

    // Sync the safety parameters from the phone to the watch
    public void syncSafetyParameterToWatchViaWMSMessageDelivery(String deviceid) {
        // Recomputes the same parameter flags that jsonSendSafetyOnOff derives: silent call is on
        // unless it is "0" or "none", and the countdown is on unless the delay is "0". It delivers
        // them with ignoreCheck true, so they go out even when unchanged.
        Log.i(TAG, "syncSafetyParameterToWatchViaWMSMessageDelivery()");

        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        String appId = pref.getString("pref_emergency_app_id", "");

        // [1] check silent call type
        String silent_call_type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            silent_call_type = com.samsung.android.hostmanager.provider.Settings.System.getString(HMApplication.getAppContext(),
                    "send_help_silent_call_pref", "none");
        } else
            silent_call_type = Settings.System.getString(HMApplication.getAppContext().getContentResolver(),
                    "send_help_silent_call_pref");
        // [2] check contact number
        String contact_number;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contact_number = com.samsung.android.hostmanager.provider.Settings.System.getString(HMApplication.getAppContext(),
                    PREF_EMERGENCY_CALL_NUMBER, "none");
        } else
            contact_number = Settings.System.getString(HMApplication.getAppContext().getContentResolver(),
                    PREF_EMERGENCY_CALL_NUMBER);

        // [3] check countdown mode
        boolean is_sos_countdowm_mode_on = (!"0".equalsIgnoreCase((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? String.valueOf(com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(),
                "send_help_delay_timer_pref", 0)) : String.valueOf(Settings.System.getInt(HMApplication.getAppContext().getContentResolver(),
                "send_help_delay_timer_pref", 0))));

        sendSafetyParameterToWatchViaWMSMessageDelivery(deviceid, (!"0".equalsIgnoreCase(silent_call_type) && !"none".equalsIgnoreCase(silent_call_type)), contact_number, appId, is_sos_countdowm_mode_on, true);
    }

    // Sync current status of SendSOS and FallDetection
    public void syncSafetyStatusToWatchViaWMSMessageDelivery(String deviceid) {
        // Passes value "false" and ignoreCheck true, so both status messages are actually sent
        // even when unchanged; the value "true" would only record them.
        Log.i(TAG, "syncSafetyStatusToWatchViaWMSMessageDelivery()");

        // Sync SendSOS ON/OFF status
        sendSafetyRequestToWatchViaWMSMessageDelivery(deviceid, 0, true, String.valueOf(false));
        // Sync FallDetection ON/OFF status
        sendSafetyRequestToWatchViaWMSMessageDelivery(deviceid, 1, true, String.valueOf(false));
    }

    // type: 0 = SOS init, 1 = SOS request, 2 = fall detection init, 3 = fall detection
    public void sendSafetyResponseToWatchViaWMSMessageDelivery(int type, String result) {
        // Reads the stored request id for the type and replies with the result. Types 1 and 3 send
        // nothing when the id is "-1", which handleGetSOSSettingFromWatch stores when the phone UI
        // applied the change. Types 0 and 2 always send, and any other type sends nothing.
        Log.i(TAG, "sendSaftyResponseToWatchViaWMSMessageDelivery TYPE = " + type);
        String requestid = "-1";
        JSONObject removeObj = new JSONObject();
        switch (type) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestid = com.samsung.android.hostmanager.provider.Settings.System.getString(HMApplication.getAppContext(),
                            "requestId_InitSOSRequest", "");
                } else
                    requestid = Settings.System.getString(HMApplication.getAppContext().getContentResolver(),
                            "requestId_InitSOSRequest");
                try {
                    removeObj.put("msgId", HMMessage.MGR_SETTINGS_INITIALIZE_SOS_FROM_WATCH_RES.getMsgId());
                    removeObj.put("requestid", requestid);
                    removeObj.put("result", result);
                    JSONObject json = JSONUtil.toJSONForMirroring(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                            "com.samsung.emergency-message.companion", removeObj.toString());
                    Log.i(TAG, "sendSaftyResponseToWatchViaWMSMessageDelivery()::MGR_HOST_MESSAGE_DELIVERY_REQ with mgsId json : " + json.toString());
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i(TAG, "sendSaftyResponseToWatchViaWMSMessageDelivery() JSONEXception occured, it is unexpected situation");
                }
                break;
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestid = com.samsung.android.hostmanager.provider.Settings.System.getString(HMApplication.getAppContext(),
                            "requestId_SOSRequest", "");
                } else
                    requestid = Settings.System.getString(HMApplication.getAppContext().getContentResolver(),
                            "requestId_SOSRequest");
                // Before API M getString can return null, which skips this check, so the reply is
                // sent.
                if (requestid != null && requestid.equalsIgnoreCase("-1")) {
                    return;
                }
                try {
                    removeObj.put("msgId", HMMessage.MGR_SETTINGS_SOS_REQUEST_SYNC_RES.getMsgId());
                    removeObj.put("requestid", requestid);
                    removeObj.put("result", result);
                    JSONObject json = JSONUtil.toJSONForMirroring(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                            "com.samsung.emergency-message.companion", removeObj.toString());
                    Log.i(TAG, "sendSaftyResponseToWatchViaWMSMessageDelivery()::MGR_HOST_MESSAGE_DELIVERY_REQ with mgsId json : " + json.toString());
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i(TAG, "sendSaftyResponseToWatchViaWMSMessageDelivery() JSONEXception occured, it is unexpected situation");
                }
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestid = com.samsung.android.hostmanager.provider.Settings.System.getString(HMApplication.getAppContext(),
                            "requestId_InitFallDetection", "");
                } else
                    requestid = Settings.System.getString(HMApplication.getAppContext().getContentResolver(),
                            "requestId_InitFallDetection");
                try {
                    removeObj.put("msgId", HMMessage.MGR_SETTINGS_INITIALIZE_FALL_DETECTION_FROM_WATCH_RES.getMsgId());
                    removeObj.put("requestid", requestid);
                    removeObj.put("result", result);
                    JSONObject json = JSONUtil.toJSONForMirroring(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                            "com.samsung.emergency-message.companion", removeObj.toString());
                    Log.i(TAG, "sendSaftyResponseToWatchViaWMSMessageDelivery()::MGR_HOST_MESSAGE_DELIVERY_REQ with mgsId json : " + json.toString());
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i(TAG, "sendSaftyResponseToWatchViaWMSMessageDelivery JSONEXception occured, it is unexpected situation");
                }
                break;
            case 3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestid = com.samsung.android.hostmanager.provider.Settings.System.getString(HMApplication.getAppContext(),
                            "requestId_FallDetection", "");
                } else
                    requestid = Settings.System.getString(HMApplication.getAppContext().getContentResolver(),
                            "requestId_FallDetection");
                if (requestid != null && requestid.equalsIgnoreCase("-1")) {
                    return;
                }
                try {
                    removeObj.put("msgId", HMMessage.MGR_SETTINGS_FALL_DETECTION_SYNC_RES.getMsgId());
                    removeObj.put("requestid", requestid);
                    removeObj.put("result", result);
                    JSONObject json = JSONUtil.toJSONForMirroring(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                            "com.samsung.emergency-message.companion", removeObj.toString());
                    Log.i(TAG, "sendSaftyResponseToWatchViaWMSMessageDelivery()::MGR_HOST_MESSAGE_DELIVERY_REQ with mgsId json : " + json.toString());
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i(TAG, "sendSaftyResponseToWatchViaWMSMessageDelivery() JSONEXception occured, it is unexpected situation");
                }
                break;
        }

    }

    // type: 0 = SendSOS, 1 = fall detection
    public void sendSafetyRequestToWatchViaWMSMessageDelivery(String deviceid, int type, boolean ignoreCheck, String value) {
        // Sends the phone's SOS (type 0) or fall-detection (type 1) on/off state to devices with
        // safety-assistance version 2 or higher. Each type is compared with its own last payload
        // unless ignoreCheck is set.
        int version = SOSUtil.getSupportSafetyAssistanceVersion(deviceid);
        Log.i(TAG, "sendSafetyRequestToWatchViaWMSMessageDelivery() SAFETY_ASSISTANCE_SUPPORT_VERSION : " + version);
        if (version < 2) {
            return;
        }
        // A value of "true", in any case, records the payload as last sent without sending it.
        // handleGetSOSSettingFromWatch passes "true" after the watch has reported the value
        // itself.
        boolean silent_call = "true".equalsIgnoreCase(value);

        // SendSOS
        if (type == 0) {
            String requestid = "5071";
            boolean sosrequest_str = SOSUtil.isSOSTurnOn(HMApplication.getAppNormalContext());
            JSONObject removeObj = new JSONObject();
            try {
                removeObj.put("msgId", HMMessage.MGR_SETTINGS_SOS_REQUEST_SYNC_REQ.getMsgId());
                removeObj.put("requestid", requestid);
                removeObj.put("deviceid", deviceid);
                removeObj.put("sendsosrequests", sosrequest_str);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i(TAG, "sendSafetyRequestToWatch() JSONEXception occured, it is unexpected situation");
            }
            // The last-sent field is updated even when silent_call suppresses the send, so a later
            // identical call with ignoreCheck false sends nothing.
            if ((ignoreCheck) || (!removeObj.toString().equals(prevSOSRequetOnOffJson))) {
                Log.i(TAG, "sendSafetyRequestToWatch : again=" + ignoreCheck + " json=" + removeObj.toString());
                prevSOSRequetOnOffJson = removeObj.toString();

                if (!silent_call) {
                    JSONObject json = JSONUtil.toJSONForMirroring(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                            "com.samsung.emergency-message.companion", removeObj.toString());
                    Log.i(TAG, "sendSafetyRequestToWatch()::MGR_HOST_MESSAGE_DELIVERY_REQ with mgsId json : " + json.toString());
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        }
        // Fall detection
        else if (type == 1) {
            String requestid = "5073";
            boolean fall_detection_str = SOSUtil.isFallDetectTurnOn(HMApplication.getAppNormalContext());
            JSONObject removeObj = new JSONObject();
            try {
                removeObj.put("msgId", HMMessage.MGR_SETTINGS_FALL_DETECTION_SYNC_REQ.getMsgId());
                removeObj.put("requestid", requestid);
                removeObj.put("deviceid", deviceid);
                removeObj.put("falldetection", fall_detection_str);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i(TAG, "Fall detection sendSafetyRequestToWatch() JSONEXception occured, it is unexpected situation");
            }
            if ((ignoreCheck) || (!removeObj.toString().equals(prevFallDetectionOnOffJson))) {
                Log.i(TAG, "sendSafetyRequestToWatch : again=" + ignoreCheck + " json=" + removeObj.toString());
                prevFallDetectionOnOffJson = removeObj.toString();

                if (!silent_call) {
                    JSONObject json = JSONUtil.toJSONForMirroring(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                            "com.samsung.emergency-message.companion", removeObj.toString());
                    Log.i(TAG, "sendSafetyRequestToWatch()::MGR_HOST_MESSAGE_DELIVERY_REQ with mgsId json : " + json.toString());
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        }
    }

    /**
     * Tells the watch whether the SOS agreement was accepted; agree is true when
     * PrefSafetyAgreementsDoNotAgain is 1. Unlike the status sync, there is no duplicate check, so
     * every call sends.
     */
    public void sendAgreementSendSOSRequestViaWMSMessageDelivery(String deviceid) {
        int version = SOSUtil.getSupportSafetyAssistanceVersion(deviceid);
        Log.i(TAG, "sendAgreementSendSOSRequestViaWMSMessageDelivery() SAFETY_ASSISTANCE_SUPPORT_VERSION : " + version);
        if (version < 2) {
            return;
        }

        String requestid = "5079";
        boolean agreement_str = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(), "PrefSafetyAgreementsDoNotAgain", 0) == 1
                : (Settings.System.getInt(HMApplication.getAppContext().getContentResolver(), "PrefSafetyAgreementsDoNotAgain", 0) == 1);
        JSONObject removeObj = new JSONObject();
        try {
            removeObj.put("msgId", HMMessage.MGR_SETTINGS_AGREEMENT_SOS_REQUEST_DELIVERY_REQ.getMsgId());
            removeObj.put("requestid", requestid);
            removeObj.put("deviceid", deviceid);
            removeObj.put("agree", agreement_str);

            JSONObject json = JSONUtil.toJSONForMirroring(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                    "com.samsung.emergency-message.companion", removeObj.toString());
            Log.i(TAG, "sendAgreementSendSOSRequestViaWMSMessageDelivery()::MGR_HOST_MESSAGE_DELIVERY_REQ with mgsId json : " + json.toString());
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, "sendAgreementSendSOSRequestViaWMSMessageDelivery() JSONEXception occured, it is unexpected situation");
        }
    }

    public void sendAgreementFallDetectionViaWMSMessageDelivery(String deviceid) {
        int version = SOSUtil.getSupportSafetyAssistanceVersion(deviceid);
        Log.i(TAG, "sendAgreementFallDetectionViaWMSMessageDelivery() SAFETY_ASSISTANCE_SUPPORT_VERSION : " + version);
        if (version < 2) {
            return;
        }

        String requestid = "5080";
        // The fall-detection agreement counts as given when the first-access popup setting is 0.
        // Its default of 1 means not yet agreed.
        boolean agreement_str = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(), "pref_show_firt_access_fall_detection_dialog_popup", 1) == 0
                : (Settings.System.getInt(HMApplication.getAppContext().getContentResolver(), "pref_show_firt_access_fall_detection_dialog_popup", 1) == 0);
        JSONObject removeObj = new JSONObject();
        try {
            removeObj.put("msgId", HMMessage.MGR_SETTINGS_AGREEMENT_FALL_DETECTION_DELIVERY_REQ.getMsgId());
            removeObj.put("requestid", requestid);
            removeObj.put("deviceid", deviceid);
            removeObj.put("agree", agreement_str);

            JSONObject json = JSONUtil.toJSONForMirroring(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                    "com.samsung.emergency-message.companion", removeObj.toString());
            Log.i(TAG, "sendAgreementFallDetectionViaWMSMessageDelivery()::MGR_HOST_MESSAGE_DELIVERY_REQ with mgsId json : " + json.toString());
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, "sendAgreementFallDetectionViaWMSMessageDelivery() JSONEXception occured, it is unexpected situation");
        }
    }

    /**
     * Asks the watch to launch or not launch its SOS app, for safety-assistance version 2 or
     * higher. The request id is the current time in milliseconds modulo 10000, as a string; for
     * example, 98765 gives "8765" and 10005 gives "5". Ids therefore repeat every 10 seconds.
     */
    public void sendLaunchingSOSAppViaWMSMessageDelivery(String deviceid, String value) {
        int version = SOSUtil.getSupportSafetyAssistanceVersion(deviceid);
        Log.i(TAG, "sendLaunchingSOSAppViaWMSMessageDelivery() SAFETY_ASSISTANCE_SUPPORT_VERSION : " + version);
        if (version < 2) {
            return;
        }

        long tm = System.currentTimeMillis();
        String requestid = Long.toString(tm % 10000);
        boolean launch_str = "true".equalsIgnoreCase(value);

        JSONObject removeObj = new JSONObject();
        try {
            removeObj.put("msgId", HMMessage.MGR_SETTINGS_LAUNCH_SOS_APP_DELIVERY_REQ.getMsgId());
            removeObj.put("requestid", requestid);
            removeObj.put("deviceid", deviceid);
            removeObj.put("launch", launch_str);

            JSONObject json = JSONUtil.toJSONForMirroring(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                    "com.samsung.emergency-message.companion", removeObj.toString());
            Log.i(TAG, "sendLaunchingSOSAppViaWMSMessageDelivery()::MGR_HOST_MESSAGE_DELIVERY_REQ with mgsId json : " + json.toString());
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, "sendLaunchingSOSAppViaWMSMessageDelivery() JSONEXception occured, it is unexpected situation");
        }
    }

    /**
     * Sends each agreement only when it has been given: the SOS setting is 1, or the fall popup
     * setting is 0. An agreement not yet given sends nothing, so the watch's state is left as it
     * is.
     */
    public void syncAgreementSOSStatus(String deviceid) {
        int agreement_send_sos = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(), "PrefSafetyAgreementsDoNotAgain", 0)
                : (Settings.System.getInt(HMApplication.getAppContext().getContentResolver(), "PrefSafetyAgreementsDoNotAgain", 0));
        int fall_polup = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(), "pref_show_firt_access_fall_detection_dialog_popup", 1)
                : (Settings.System.getInt(HMApplication.getAppContext().getContentResolver(), "pref_show_firt_access_fall_detection_dialog_popup", 1));
        if (agreement_send_sos == 1)
            sendAgreementSendSOSRequestViaWMSMessageDelivery(deviceid);
        if (fall_polup == 0)
            sendAgreementFallDetectionViaWMSMessageDelivery(deviceid);
    }

    /**
     * Asks the watch for its safety settings. onDataAvailable dispatches the matching delivery
     * response id to handleGetSOSSettingFromWatch.
     */
    public void sendGetSoSSettingRequestViaWMSMessageDelivery(String deviceid) {
        int version = SOSUtil.getSupportSafetyAssistanceVersion(deviceid);
        Log.i(TAG, "sendGetSoSSettingRequestViaWMSMessageDelivery() SAFETY_ASSISTANCE_SUPPORT_VERSION : " + version);
        if (version < 2) {
            return;
        }

        JSONObject removeObj = new JSONObject();
        try {
            removeObj.put("msgId", HMMessage.MGR_SETTINGS_GET_SAFETY_SETTING_DELIVERY_REQ.getMsgId());
            removeObj.put("deviceid", deviceid);

            JSONObject json = JSONUtil.toJSONForMirroring(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                    "com.samsung.emergency-message.companion", removeObj.toString());
            Log.i(TAG, "sendGetSoSSettingRequestViaWMSMessageDelivery()::MGR_HOST_MESSAGE_DELIVERY_REQ with mgsId json : " + json.toString());
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, "sendGetSoSSettingRequestViaWMSMessageDelivery() JSONEXception occured, it is unexpected situation");
        }
    }

    /**
     * Sends "on" for "true" in any case and "off" for anything else, including null. It always
     * returns true, whatever happens to the send.
     */
    public boolean updateSmartRelay(String deviceId, String status) {
        Log.i(TAG, "updateSmartRelay()");
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_SMARTRELAY_REQ,
                "true".equalsIgnoreCase(status) ? "on" : "off", deviceId);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
        return true;
    }

    /**
     * Stores the watch's "FMD&FMG" agreement per device, "false" when missing, and acknowledges
     * the request.
     */
    private void handleUserAgreementRequest(JSONObject jsonObject, String deviceID) {
        HMLog.d(TAG, "inside handleUserAgreementRequest()");
        HMMessage msgId = HMMessage.MGR_APP_USER_AGREEMENT_REQ;
        Object isAgree = JSONUtil.fromJSON(jsonObject, "FMD&FMG");
        boolean isAgreedPolicyFMD_FMG = false;
        if (isAgree != null) {
            isAgreedPolicyFMD_FMG = (Boolean) isAgree;
        }

        PrefUtils.updatePreference(HMApplication.getAppContext(), deviceID, "FMD&FMG", isAgreedPolicyFMD_FMG ? "true" : "false");
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_APP_USER_AGREEMENT_RES, deviceID);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    /**
     * Stores the watch's diagnostic-report flag per device, treating a missing value as false.
     * Turning it off also sets InfoLinking to "false", and IUHostManager is notified of the value.
     */
    private void handleDiagnosticSync(JSONObject jsonObject, String deviceID) {
        Log.i(TAG, "inside handleDiagnosticSync()");

        Object diagnostic = JSONUtil.fromJSON(jsonObject, "value");
        boolean jsonDiagnosticValue = false;
        if (diagnostic != null) {
            jsonDiagnosticValue = (Boolean) diagnostic;
            Log.i(TAG, "jsonDiagnosticValue = " + jsonDiagnosticValue);
        }

        PrefUtils.updatePreference(HMApplication.getAppContext(), deviceID, "ErrorLog", jsonDiagnosticValue ? "true" : "false");
        if (!jsonDiagnosticValue) {
            PrefUtils.updatePreference(HMApplication.getAppContext(), deviceID, "InfoLinking", "false");
        }
        IUHostManager.getInstance().onReportDiagnosticInfo(jsonDiagnosticValue);
    }

    /**
     * Stores the info-linking flag per device, "false" when missing. No reply is sent.
     */
    private void handleInfoLinkingSync(JSONObject jsonObject, String deviceID) {
        Object infolinking = JSONUtil.fromJSON(jsonObject, "value");
        boolean jsonInfolinkingValue = false;
        if (infolinking != null) {
            jsonInfolinkingValue = (Boolean) infolinking;
            Log.i(TAG, "jsonDiagnosticValue = " + jsonInfolinkingValue);
        }
        PrefUtils.updatePreference(HMApplication.getAppContext(), deviceID, "InfoLinking", jsonInfolinkingValue ? "true" : "false");
    }

    /**
     * Registered only while the watch asks for network monitoring. On each connectivity broadcast
     * it compares Wi-Fi-or-not with isDataNetwork and, on a change, sends the full network code.
     * For example, Wi-Fi to mobile sends 1, while mobile to no network changes nothing here and
     * sends nothing.
     */
    class ConnectivityActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "inside ConnectivityActionReceiver onReceive()");
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.i(TAG, "inside if Action :: " + intent.getAction());
                boolean isDataNetworkAvail = (getInternetAvailability(HMApplication.getAppContext()) == network_wifi) ? true : false;
                if (isDataNetworkAvail != isDataNetwork) {
                    isDataNetwork = isDataNetworkAvail;
                    String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    // The code is read again here, so it reflects the state at send time, which
                    // may differ from the one just compared.
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_DATANETWORK_IND, deviceID,
                            getInternetAvailability(context));
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }

        }
    }

    /**
     * Replies with the current network code, 0 to 3.
     */
    private void handleDataNetworkStateRequest(String deviceID) {
        Log.i(TAG, "inside handleDataNetworkStateRequest()");
        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_DATANETWORK_RES, deviceID,
                getInternetAvailability(HMApplication.getAppContext()));
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    /**
     * data 1 starts monitoring, and any other or missing value stops it. The reply always says
     * "true" with reason 0.
     */
    private void handleDataNetworkMonitorRequest(JSONObject jsonObject, String deviceID) {
        Log.i(TAG, "inside handleDataNetworkMonitorRequest()");
        Object isData = JSONUtil.fromJSON(jsonObject, "data");
        int data = VALUE_NULL;
        if (isData != null) {
            data = (Integer) isData;
        }
        if (data == 1) {
            // isDataNetwork is seeded before registering, so the receiver reports only changes
            // from the state at this moment.
            isDataNetwork = (getInternetAvailability(HMApplication.getAppContext()) == network_wifi) ? true : false;
            registerNetworkReceiver();
        } else {
            unregisterNetworkReceiver();
        }
        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_DATANETWORK_MONITOR_RES, deviceID, "true", 0);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    /**
     * Launches an app activity the watch names, but only an exported launcher activity whose
     * package and class match exactly. If the activity doesn't qualify or the start fails, it
     * replies "fail" with reason 1; on success it replies "success" with 0.
     */
    private void handleStartActivityRequest(JSONObject jsonObject, String deviceID) {
        HMLog.d(TAG, "inside handleStartActivityRequest()");
        String packageName = (String) JSONUtil.fromJSON(jsonObject, "package");
        String className = (String) JSONUtil.fromJSON(jsonObject, "class");
        String keyExtra = (String) JSONUtil.fromJSON(jsonObject, "extra");
        String valExtra = (String) JSONUtil.fromJSON(jsonObject, "value");
        if (!isLauncherActivity(packageName, className)) {
            HMLog.d(TAG, "handleStartActivityRequest() not a launcher activity: " + packageName + "/" + className);
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_STARTACTIVITY_RES, deviceID, "fail",
                    1);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK is required when starting from a non-activity context. CLEAR_TOP brings an
        // existing instance to the front by clearing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, className));
        // The extra is added only when both key and value are non-empty.
        if (!TextUtils.isEmpty(keyExtra) && !TextUtils.isEmpty(valExtra)) {
            intent.putExtra(keyExtra, valExtra);
        }
        try {
            HMApplication.getAppContext().startActivity(intent);
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_STARTACTIVITY_RES, deviceID, "success",
                    0);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_STARTACTIVITY_RES, deviceID, "fail",
                    1);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        }
    }

    /**
     * Looks up the MAIN/LAUNCHER activities in the package and accepts only an exported one whose
     * package and fully qualified name equal the arguments; for example, "pkg.MainActivity"
     * matches but ".MainActivity" does not. An empty or null name returns false before any query.
     */
    private boolean isLauncherActivity(String packageName, String className) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return false;
        }
        Intent query = new Intent(Intent.ACTION_MAIN);
        query.addCategory(Intent.CATEGORY_LAUNCHER);
        query.setPackage(packageName);
        List<ResolveInfo> infos = HMApplication.getAppContext().getPackageManager().queryIntentActivities(query, 0);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                if (info.activityInfo != null && info.activityInfo.exported
                        && packageName.equals(info.activityInfo.packageName)
                        && className.equals(info.activityInfo.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies the watch's worn/not-worn state: -1 becomes 0, while a missing value stays -99 and
     * is stored and broadcast as such. The settings model is updated when present, and the
     * preference and broadcast happen either way. Any exception is logged.
     */
    private void handleGearWearOnOffRequest(JSONObject jsonObject, String deviceID) {
        HMLog.d(TAG, "inside handleGearWearOnOffRequest()");
        HMMessage msgId = HMMessage.MGR_GEAR_WEAR_ONOFF_REQ;
        Object isGearWearOnOff = JSONUtil.fromJSON(jsonObject, "value");
        int mGearWear = -99;
        if (isGearWearOnOff != null) {
            mGearWear = (Integer) isGearWearOnOff;
        }
        HMLog.v(TAG, "mGearWear : " + mGearWear);
        if (mGearWear == -1) {
            HMLog.v(TAG, "mGearWear : -1 => treat as 0 (unknown)");
            mGearWear = 0;
        }

        try {
            SettingsSetup settingsSetup;

            SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
            settingsSetup = setupMgr.getSettingsSetup();

            if (null != settingsSetup) {
                settingsSetup.setGearWearOnOff(mGearWear);
                HMLog.d(TAG, "handleGearWearOnOffRequest getGearWearOnOff() " + settingsSetup.getGearWearOnOff());
            } else
                HMLog.e(TAG, "settingsSetup is null!");

            PrefUtils.updateGearWearOnOffPref(HMApplication.getAppContext(), "value", mGearWear);
            BroadcastUtil.notifyGearWearOnOffChanged(HMApplication.getAppContext(), mGearWear);
            HMLog.d(TAG, "handleGearWearOnOffRequest send broadcast() " + mGearWear);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the user-agreement data to the watch; unparseable JSON returns without sending. When
     * compareGearOSVersion("3.0") returns CommonUtils.SAME or a higher value, the whole object
     * goes in the new request. Otherwise three booleans are read in order into the legacy request.
     */
    public void sendJsonUserAgreementRequestToGear(String dataString, String deviceId) {
        JSONObject jsonData = null;

        try {
            jsonData = new JSONObject(dataString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonData == null) {
            HMLog.d(TAG, "sendJsonUserAgreementRequestToGear() delivered data has problem, should be parsed to JSONArray");
            return;
        }

        if (CommonUtils.SAME <= CommonUtils.compareGearOSVersion("3.0")) {
            HMLog.d(TAG, "sendJsonUserAgreementRequestToGear() tizenOSVersion is higher than 3.0, send new agreement req including HERE content");
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APP_NEW_USER_AGREEMENT_REQ, deviceId,
                    jsonData);

            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            HMLog.d(TAG, "sendJsonUserAgreementRequestToGear() it is legacy code for the devices below Tizen ver 3.0");
            boolean S_Voice = false;
            boolean isAgreedPolicyFMD_FMG = false;
            boolean isReportDiagnosticInfo = false;

            // getBoolean throws at the first missing key, so the flags after it stay false. For
            // example, if the second key is missing, only the first is read.
            try {
                S_Voice = jsonData.getBoolean("S-Voice");
                isAgreedPolicyFMD_FMG = jsonData.getBoolean("FMD&FMG");
                isReportDiagnosticInfo = jsonData.getBoolean("ErrorLog");
            } catch (JSONException e) {
                HMLog.d(TAG, "sendJsonUserAgreementRequestToGear() data is corrupted, can't get boolean from JSONArray");
                e.printStackTrace();
            }

            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APP_USER_AGREEMENT_REQ, deviceId,
                    S_Voice, isAgreedPolicyFMD_FMG, isReportDiagnosticInfo);

            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        }
    }

    /**
     * The agreement is true only when the first character is '1', and an empty string throws
     * StringIndexOutOfBoundsException. This always uses the new request, whatever the watch's OS
     * version.
     */
    public void sendJsonUserAgreementFMDFMGRequestToGear(String dataString, String deviceId) {
        boolean isAgreedPolicyFMD_FMG = dataString.charAt(0) == '1';
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("FMD&FMG", isAgreedPolicyFMD_FMG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APP_NEW_USER_AGREEMENT_REQ, deviceId,
                jsonData);

        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    /**
     * Registers at most one receiver; a repeat call while one is registered does nothing.
     */
    public void registerNetworkReceiver() {
        if (mConnectivityActionReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mConnectivityActionReceiver = new ConnectivityActionReceiver();
            HMApplication.getAppContext().registerReceiver(mConnectivityActionReceiver, filter);
        }
    }

    /**
     * A call when nothing is registered does nothing; onWearableDisconnected calls this on every
     * disconnect regardless of state.
     */
    public void unregisterNetworkReceiver() {
        if (mConnectivityActionReceiver != null) {
            HMApplication.getAppContext().unregisterReceiver(mConnectivityActionReceiver);
            mConnectivityActionReceiver = null;
        }
    }

    /**
     * Returns one of the network codes. A SecurityException from a missing ACCESS_NETWORK_STATE
     * permission yields network_none.
     */
    public static int getInternetAvailability(Context ctx) {
        try {
            return isConnected(getNetworkInfo(ctx));
        } catch (SecurityException e) {
            Log.e(TAG, "Permission ACCESS_NETWORK_STATE to read network state is denied.");
            return network_none;
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, and isConnected maps
     * that to network_none.
     */
    private static NetworkInfo getNetworkInfo(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connManager.getActiveNetworkInfo();
    }

    /**
     * Maps a connected network to a code: Wi-Fi gives 2, mobile 1 and any other type 3. A null or
     * disconnected network gives 0.
     */
    private static int isConnected(NetworkInfo networkInfo) {
        if (networkInfo != null && networkInfo.isConnected()) {
            Log.i(TAG, "networkInfo.getType() :: " + networkInfo.getType());
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return network_wifi;
                case ConnectivityManager.TYPE_MOBILE:
                    return network_mobile;
                default:
                    return network_other;
            }
        }
        // Not connected
        return network_none;
    }
}
