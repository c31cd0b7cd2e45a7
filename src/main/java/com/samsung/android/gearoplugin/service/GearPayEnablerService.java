/*
 * Runs a bound service that answers Messenger requests from other apps about a paired wearable,
 * after checking the caller's signature in onBind. Requests cover device info, a server-backed
 * enabler check, installing a package on the wearable, install progress, power-saving mode and a
 * remote-connection setting. onCreate binds two host-manager services, and their connection
 * callbacks fill the static vender and devicePlatformVersion fields and the shared gear_info
 * record that later replies read. A request whose host-manager connection is not up binds a
 * dedicated ServiceConnection and sends its reply from that connection's onServiceConnected. The
 * enabler check runs on a worker thread (CheckRunn) that looks up a server address, POSTs device
 * data to it and sends the resulting Bundle back.
 */
package com.samsung.android.gearoplugin.service;

import static com.samsung.android.gearoplugin.service.GearPayPluginService.gear_info;
import static com.samsung.android.gearoplugin.service.GearPayPluginService.getCountryISO;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.accessory.fotaprovider.FotaProviderEventHandler;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.service.GearPayPluginService.GEAR_INFO;
import com.samsung.android.gearoplugin.service.GearPayPluginService.OS;
import com.samsung.android.gearoplugin.service.GearPayPluginService.ServerNetworkManager;
import com.samsung.android.gearoplugin.service.Util.GearInfoProvider;
import com.samsung.android.gearoplugin.service.mobilepay.EnablerUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GearPayEnablerService extends Service {

    public static final String ACTION_INSTALL_CHECK = "samsungpay";
    public static final String INTENT_ACTION_DEVICEINFO_CONNECTED = "com.samsung.android.hostmanager.DEVICEINFO_CONNECTED";
    /**
     * 600000 ms. On several failure paths it is added to the current time and stored in
     * mStartTime, which places that value ten minutes ahead.
     */
    static final long TIMEOUT = 1000 * 60 * 10; // 10min
    private static final String TAG = "SA" + "SamsungPay" + '-' + "GearPayEnablerService";
    private static final boolean DBG_LOGGING = GearPayPluginService.DBG_LOGGING;
    /**
     * Static, so it outlives a single request: CONN_REQ_INSTALL_WGT stores the path here before
     * binding, and installTizenApp reads it later, possibly from onServiceConnected. It must
     * therefore be set before the bind.
     */
    static String wgtPath = "";
    private static long mStartTime = 0;
    private static final String URI_PREFIX = "content://";
    /**
     * Set true only when CONN_REQ_INSTALL_WGT has to bind first. It is cleared when that bind
     * fails, or by isInstalling once eight minutes have passed since installStamp.
     */
    public static boolean installing = false;
    public static long installStamp = 0;
    /**
     * Filled from getManufacturer when mICHMServiceConn connects, and stays empty until then.
     * CONN_REQ_INFO replies with it, and CheckRunn receives it as mManufacturer.
     */
    public static String vender = "";
    public static String devicePlatformVersion = "";
    /**
     * Request codes switched on in PhoneHandler.handleMessage. Every reply reuses the request's
     * code as its what, so clients can match a reply to its request.
     */
    private static final int CONN_REQ_CHECK_INSTALL = 3005;
    private static final int CONN_REQ_REMOVE_UPDATE_NOTIFICATION = 3006;
    private static final int CONN_REQ_GET_GEAR_PAY_APP_VERSION = 3007;
    private static final int CONN_REQ_GET_GEAR_POWER_SAVING_MODE = 3008;
    private static final int CONN_REQ_SET_STAY_CONNECTED_USING_HIPRI = 3009;
    private static final int CONN_REQ_REMOTE_CONNECTION_SETTING = 3010;
    public static final int CONN_ENABLER = 3001;
    private static final int CONN_REQ_FOTA = 3002;
    private static final int CONN_REQ_INFO = 3003;
    private static final int CONN_REQ_INSTALL_WGT = 3004;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it is live for exactly the
     * service's lifetime.
     */
    HostManagerEventReceiver mHostManagerEventReceiver;
    int startId = -1;
    /**
     * Long-lived connection made by bindAllGMServices. On connect it stores the interface, then
     * loads vendor and platform version, then resolves the device address and fills serial number,
     * country code and OS into the shared gear_info. It stays bound until unBindHostManager is
     * called with "IC".
     */
    private final ServiceConnection mICHMServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(final ComponentName name) {
            Log.d(TAG, "mICHMServiceConn :: onServiceDisconnected()");
            gICHMInterface = null;
        }

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            Log.d(TAG, "mICHMServiceConn :: onServiceConnected()");
            isICHostManagerBinder = true;
            gICHMInterface = ICHostManagerInterface.Stub.asInterface(service);
            // getManufacturer reads gICHMInterface, so it must come after the assignment above.
            final HashMap<String, String> manufacturerMap = getManufacturer();
            if (manufacturerMap.containsKey("manu")) {
                vender = manufacturerMap.get("manu");
            }
            if (manufacturerMap.containsKey("devicePlatformVersion")) {
                devicePlatformVersion = manufacturerMap.get("devicePlatformVersion");
            }
            String gearaddress = "";
            // The current device id comes first. When it is null or empty, the stored
            // DEVICE_ADDRESS preference is read instead, queried with that same empty address. A
            // RemoteException leaves the address empty and the lookups below still run with it.
            gearaddress = HostManagerUtils.getCurrentDeviceID(getApplicationContext());
            if (gearaddress == null || TextUtils.isEmpty(gearaddress)) {
                try {
                    gearaddress = gICHMInterface.getPreferenceWithFilename(gearaddress, "bnr_deviceinfo", "DEVICE_ADDRESS");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Each getter receives both the address and the interface. The results overwrite the
            // fields of the shared gear_info in place, so they apply to every later reply.
            gear_info.SERIAL_NUMBER = GearPayPluginService.getSerialNumberForGear(gearaddress, gICHMInterface);
            gear_info.COUNTRY_CODE = GearPayPluginService.getContryCodeForGear(gearaddress, gICHMInterface);
            gear_info.GEAR_OS = HostManagerUtils.getGearOSVersion(getApplicationContext(), gearaddress);
            // Only presence (true or false) of serial number and OS is logged, not their values.
            Log.i(TAG, "SERIAL_NUMBER : " + !android.text.TextUtils.isEmpty(gear_info.SERIAL_NUMBER));
            Log.i(TAG, "GEAR_OS : " + !android.text.TextUtils.isEmpty(gear_info.GEAR_OS));
            Log.i(TAG, "iso : " + gear_info.COUNTRY_CODE);
        }
    };
    /**
     * Shared by mICHMServiceConn and ICHMServiceConnCheckUPS: whichever connected most recently
     * set it, and either one's disconnect nulls it. Readers must check for null.
     */
    public ICHostManagerInterface gICHMInterface = null;
    public boolean isICHostManagerBinder = false;
    /**
     * Written by each of the four connections that bind the IUHostManager action and nulled by
     * their disconnects and by several unBindHostManager targets, so its value depends on which
     * binding happened last.
     */
    public IUHostManagerInterface gIUHMInterface = null;
    /**
     * One-shot connection. It reads five bnr_deviceinfo preferences into a new GEAR_INFO, swaps
     * that record in through replaceGearInfo, and then unbinds itself.
     */
    private final ServiceConnection mIUHMServiceConn = new ServiceConnection() {
        // Set and cleared by this connection's own callbacks; nothing else reads it.
        boolean mIsConnected = false;

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            Log.d(TAG, "mIUHMServiceConn :: onServiceDisconnected()");
            mIsConnected = false;
            gIUHMInterface = null;
        }

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            Log.d(TAG, "mIUHMServiceConn :: onServiceConnected()");
            mIsConnected = true;
            gIUHMInterface = IUHostManagerInterface.Stub.asInterface(service);
            String gearaddress = "";
            gearaddress = HostManagerUtils.getCurrentDeviceID(getApplicationContext());
            if (gearaddress == null || TextUtils.isEmpty(gearaddress)) {
                try {
                    gearaddress = gIUHMInterface.getPreferenceWithFilename(gearaddress, "bnr_deviceinfo", "DEVICE_ADDRESS");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // A fresh record is filled so that replaceGearInfo swaps in a whole set of values. If
            // a RemoteException stops the reads partway, the later fields keep their GEAR_INFO
            // defaults and the partial record is still installed.
            final GEAR_INFO info = new GEAR_INFO();
            try {
                info.MODEL = gIUHMInterface.getPreferenceWithFilename(gearaddress, "bnr_deviceinfo", "MODEL");
                info.SALES_CODE = gIUHMInterface.getPreferenceWithFilename(gearaddress, "bnr_deviceinfo", "SALES_CODE");
                info.MODEL_NAME = gIUHMInterface.getPreferenceWithFilename(gearaddress, "bnr_deviceinfo", "MODEL_NAME");
                info.SOFTWARE_VERSION = gIUHMInterface.getPreferenceWithFilename(gearaddress, "bnr_deviceinfo", "SOFTWARE_VERSION");
                info.COUNTRY_CODE = gIUHMInterface.getPreferenceWithFilename(gearaddress, "bnr_deviceinfo", "SPAY_COUNTRY_CODE");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            GearPayPluginService.replaceGearInfo(info);
            // Unbinding "IU" also nulls gIUHMInterface and clears isIUInstallBinder. Code that
            // needs the IU interface after this point must bind again.
            unBindHostManager(GearPayEnablerService.this, "IU");
        }
    };
    /**
     * Set true in the onServiceConnected of the matching connections and reset in
     * unBindHostManager.
     */
    public boolean isIUInstallBinder = false, isIUCheckRCBinder = false, isICCheckUPSBinder = false;
    /**
     * One instance of each connection is reused for every request. The callback field of the check
     * connections is overwritten by the latest request before each bind.
     */
    private final IUHMServiceConnInstall mIUHMServiceConnInstall = new IUHMServiceConnInstall();
    private final IUHMServiceConnCheck mIUHMServiceConnCheck = new IUHMServiceConnCheck();
    private final IUHMServiceConnCheckRC mIUHMServiceConnCheckRC = new IUHMServiceConnCheckRC();
    private final ICHMServiceConnCheckUPS mICHMServiceConnCheckUPS = new ICHMServiceConnCheckUPS();
    /**
     * Created in onCreate with the application context. Handler's no-argument constructor ties it
     * to the looper of the thread that builds it, which for onCreate is the main thread, so every
     * request is handled there.
     */
    private PhoneHandler mPhoneHandler;
    /**
     * The binder of this Messenger is what onBind hands to clients. It is set to null in
     * onDestroy.
     */
    private Messenger mMessenger;

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null) {
            final String type = intent.getAction();
            this.startId = startId;
        } else {
            Log.w(TAG, "Intent is null");
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        if (mPhoneHandler == null) {
            mPhoneHandler = new PhoneHandler(getApplicationContext());
        }
        this.mMessenger = new Messenger(mPhoneHandler);
        bindAllGMServices();
        mHostManagerEventReceiver = new HostManagerEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_ACTION_DEVICEINFO_CONNECTED);
        registerReceiver(mHostManagerEventReceiver, filter,
                "com.samsung.accessory.permission.ACCESSORY_FRAMEWORK", null);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        unbindAllGMServices();
        if (mPhoneHandler != null) {
            mPhoneHandler.release();
        }
        this.mMessenger = null;
        unregisterReceiver(mHostManagerEventReceiver);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        Log.d(TAG, "onBind");
        if (!EnablerUtil.validateCallerSignature(this)) {
            Log.e(TAG, "Access denied");
            stopSelf();
            return null;
        }

        return this.mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Only the first entry of getAllWearableStatus is inspected. The result is "NA" when
     * gICHMInterface is null, the list is empty, its app list is null, or any exception is thrown.
     * It is "" when the app list exists but lacks the package compared below, and that app's
     * version string otherwise.
     */
    private String getGearPayAppVersionName() {
        if (gICHMInterface == null) {
            return "NA";
        }

        try {
            List<DeviceInfo> deviceInfoList = gICHMInterface.getAllWearableStatus();

            if (deviceInfoList.size() == 0) {
                return "NA";
            }

            List<AppInfo> appInfoList = deviceInfoList.get(0).getAppInfoList();

            if (appInfoList != null) {
                Iterator<AppInfo> iter = appInfoList.iterator();

                while (iter.hasNext()) {
                    AppInfo appInfo = iter.next();
                    // TextUtils.equals accepts null package names without throwing, so entries
                    // with no package are simply skipped.
                    if (TextUtils.equals(appInfo.getPackageName(), "com.samsung.samsung-pay-app")) {
                        Log.d(TAG, "getGearPayAppVersionName() - version: " + appInfo.getVersion());
                        return appInfo.getVersion();
                    }
                }

                return "";
            } else {
                Log.e(TAG, "appInfoList!=null");
            }
        } catch (RemoteException remoteExp) {
            remoteExp.printStackTrace();
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        Log.e(TAG, "getGearPayAppVersionName() - Could not get version of Gear Pay app");
        return "NA";
    }

    /**
     * Clears a stale flag lazily on read. The limit is 1000*60*8 = 480000 ms: with installStamp =
     * T, a call at T+480001 resets installing to false and returns false, while a call at T+480000
     * still returns true.
     */
    private boolean isInstalling() {
        if (installing && System.currentTimeMillis() - installStamp > 1000 * 60 * 8) {
            Log.d(TAG, "timeout");
            installing = false;
        }
        Log.d(TAG, "installing = " + installing);
        return installing;
    }

    /**
     * Runs on the main looper. Each case that replies sends to message.replyTo with the request's
     * what and, when a send throws RemoteException, tries the same send once more before giving
     * up.
     */
    public class PhoneHandler extends Handler {

        private Context mContext;

        public PhoneHandler(final Context context) {
            mContext = context;
        }

        @Override
        public void handleMessage(final Message message) {
            Log.d(TAG, "handleMessage what : " + message.what);
            switch (message.what) {
                // Gathers request fields, the stored user_id and a hash of the serial number, then
                // hands them to CheckRunn on a new thread so the network calls don't block the
                // main looper. The worker thread sends the reply itself.
                case CONN_ENABLER: {
                    Log.d(TAG, "CONN_COMMAND");
                    Bundle val = message.getData();
                    String chain1 = val.getString("chain1"), chain2 = val.getString("chain2"), cc = val.getString("cc");
                    String level = val.getString("level"), debugOption = val.getString("debugOption");
                    // These four keys default to "" when missing. chain1, chain2, cc and level may
                    // stay null.
                    String did = val.getString("did", ""), dmid = val.getString("dmid", "");
                    String mnc = val.getString("mnc", ""), mcc = val.getString("mcc", "");
                    final SharedPreferences prefs = mContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
                    String guid = prefs.getString("user_id", "");
                    String stub = "";
                    // If the hash cannot be computed, the stub stays "" and the request still goes
                    // ahead.
                    try {
                        stub = RSA.getParamHash(gear_info.SERIAL_NUMBER);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    // Normalises a missing option to "N". CheckRunn then sends "pd" as "1" only
                    // for exactly "Y", and as "0" for anything else.
                    if (debugOption == null || debugOption.equals("")) {
                        debugOption = "N";
                    }
                    CheckRunn runn = new CheckRunn(mContext, message.replyTo, chain1, chain2, cc, level, debugOption, vender, devicePlatformVersion, did, dmid, mcc, mnc, guid, stub);
                    (new Thread(runn, "GP::CheckRunn")).start();
                }
                break;
                case CONN_REQ_FOTA:
                    Log.d(TAG, "CONN_REQ_FOTA");
                    // The activity is started before the update call. If startActivity throws, the
                    // exception is swallowed and softwareUpdate is not reached. No reply is sent
                    // for this request.
                    try {
                        Intent i = new Intent("com.samsung.uhm.action.STEALTH_MODE");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(i);
                        FotaProviderEventHandler.softwareUpdate(mContext);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                case CONN_REQ_INFO:
                    Log.d(TAG, "CONN_REQ_INFO");
                    // Copies whatever the connections have stored so far. Before they complete,
                    // these fields may be null or empty, and vender and devicePlatformVersion may
                    // be "".
                    Bundle b = new Bundle();
                    b.putString("csc", gear_info.SALES_CODE);
                    b.putString("model", gear_info.MODEL);
                    b.putString("modelName", gear_info.MODEL_NAME);
                    b.putString("serialNumber", gear_info.SERIAL_NUMBER);
                    b.putString("countryCode", gear_info.COUNTRY_CODE);
                    b.putString("softwareVersion", gear_info.SOFTWARE_VERSION);
                    b.putString("vender", vender);
                    b.putString("currentGearPlatformVersion", devicePlatformVersion);
                    final SharedPreferences prefs = mContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
                    b.putString("guid", prefs.getString("user_id", ""));
                    final Message msg = Message.obtain();
                    msg.what = CONN_REQ_INFO;
                    msg.setData(b);
                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        try {
                            message.replyTo.send(msg);
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                    break;
                case CONN_REQ_INSTALL_WGT:
                    // Reply arg1 is 1 when the install was started or a bind was requested, and 3
                    // when the bind could not be started. The path is stored first because
                    // installTizenApp reads wgtPath.
                    Log.d(TAG, "CONN_REQ_INSTALL_WGT");
                    final Message msg1 = Message.obtain();
                    msg1.what = CONN_REQ_INSTALL_WGT;
                    wgtPath = message.getData().getString("path");
                    mStartTime = System.currentTimeMillis();
                    // Already connected: install now and don't touch the installing flag.
                    // Otherwise IUHMServiceConnInstall.onServiceConnected runs the install after
                    // binding.
                    if (mIUHMServiceConnInstall.mIsConnected) {
                        mIUHMServiceConnInstall.installTizenApp();
                        msg1.arg1 = 1;
                    } else {
                        if (bindHostManagerToInstall(mContext)) {
                            Log.d(TAG, "binding success");
                            msg1.arg1 = 1;
                            installing = true;
                            installStamp = System.currentTimeMillis();
                        } else {
                            Log.d(TAG, "binding fail");
                            installing = false;
                            msg1.arg1 = 3;
                        }
                    }
                    try {
                        message.replyTo.send(msg1);
                    } catch (RemoteException e1) {
                        try {
                            message.replyTo.send(msg1);
                        } catch (RemoteException e2) {
                            mStartTime = System.currentTimeMillis() + TIMEOUT;
                            e2.printStackTrace();
                        }
                        e1.printStackTrace();
                    }
                    break;
                case CONN_REQ_CHECK_INSTALL:
                    // Reply arg1 is 1 when the install timestamp is older than the threshold and 2
                    // otherwise.
                    Log.d(TAG, "CONN_REQ_CHECK_INSTALL");
                    if (mIUHMServiceConnCheck.mIsConnected) {
                        long stamp = mIUHMServiceConnCheck.getInstallingTizenTimeStamp();
                        Log.d(TAG, "1. stamp = " + String.valueOf(stamp));
                        final Message msg2 = Message.obtain();
                        msg2.what = CONN_REQ_CHECK_INSTALL;
                        // Request arg1 supplies the threshold in ms, and zero or a negative value
                        // falls back to 300000. A timestamp of 0 (no install found, or a
                        // RemoteException) is always older, so the reply is 1.
                        int thresh = message.arg1;
                        if (thresh <= 0) {
                            thresh = 1000 * 60 * 5; // 5min
                        }
                        if (System.currentTimeMillis() - stamp > thresh) {
                            msg2.arg1 = 1;
                            Log.d(TAG, "over");
                        } else {
                            msg2.arg1 = 2;
                        }
                        try {
                            message.replyTo.send(msg2);
                        } catch (RemoteException e1) {
                            try {
                                message.replyTo.send(msg2);
                            } catch (RemoteException e2) {
                                e2.printStackTrace();
                            }
                            e1.printStackTrace();
                        }
                    } else {
                        // replyTo is copied into a local because the callback runs after this
                        // handleMessage returns, and the Looper recycles the Message once it has
                        // been handled.
                        Messenger repl = message.replyTo;
                        Log.d(TAG, "repl is null ? " + String.valueOf(repl == null));
                        if (bindHostManagerToCheck(mContext, new CheckCallback() {
                            @Override
                            public void onCheck(long stamp) {
                                Log.d(TAG, "2. stamp = " + String.valueOf(stamp));
                                final Message msg2 = Message.obtain();
                                msg2.what = CONN_REQ_CHECK_INSTALL;
                                // This path always uses the fixed 300000 ms limit and ignores the
                                // arg1 threshold of the request.
                                if (System.currentTimeMillis() - stamp > 1000 * 60 * 5) { // 5min
                                    msg2.arg1 = 1;
                                    Log.d(TAG, "over");
                                } else {
                                    msg2.arg1 = 2;
                                }
                                try {
                                    repl.send(msg2);
                                } catch (RemoteException e1) {
                                    try {
                                        repl.send(msg2);
                                    } catch (RemoteException e2) {
                                        e2.printStackTrace();
                                    }
                                    e1.printStackTrace();
                                }
                            }
                        }) == false) {
                            // When the bind cannot start, the reply is 2, the same as an install
                            // still in progress.
                            final Message msg2 = Message.obtain();
                            msg2.what = CONN_REQ_CHECK_INSTALL;
                            msg2.arg1 = 2;
                            try {
                                message.replyTo.send(msg2);
                            } catch (RemoteException e1) {
                                try {
                                    message.replyTo.send(msg2);
                                } catch (RemoteException e2) {
                                    mStartTime = System.currentTimeMillis() + TIMEOUT;
                                    e2.printStackTrace();
                                }
                                e1.printStackTrace();
                            }
                        }
                    }
                    break;
                case CONN_REQ_REMOVE_UPDATE_NOTIFICATION:
                    Log.d(TAG, "MODE_REQ_REMOVE_UPDATE_NOTIFICATION request");
                    GearPayUpdateUtils.cancelAppUpdateNotification(mContext);
                    break;
                case CONN_REQ_GET_GEAR_POWER_SAVING_MODE:
                    // Reply arg1 is 1 in ultra power saving mode and 0 otherwise. The direct path
                    // needs both a non-null interface and a connected UPS connection; otherwise
                    // the UPS connection is bound and replies from its callback. A failed bind
                    // replies 0.
                    Log.d(TAG, "CONN_REQ_GET_GEAR_POWER_SAVING_MODE request");
                    boolean isUltraPowerSaving = false;
                    if (gICHMInterface != null && mICHMServiceConnCheckUPS.mIsConnected) {
                        final Message msg2 = Message.obtain();
                        msg2.what = CONN_REQ_GET_GEAR_POWER_SAVING_MODE;
                        isUltraPowerSaving = isUltraPowerSavingMode();
                        msg2.arg1 = isUltraPowerSaving ? 1 : 0;
                        try {
                            message.replyTo.send(msg2);
                        } catch (RemoteException e1) {
                            try {
                                message.replyTo.send(msg2);
                            } catch (RemoteException e2) {
                                e2.printStackTrace();
                            }
                            e1.printStackTrace();
                        }
                    } else {
                        Messenger repl = message.replyTo;
                        if (bindHostManagerToCheckUPS(mContext, new CheckUPSCallback() {
                            @Override
                            public void onCheck(boolean newMode) {
                                final Message msg2 = Message.obtain();
                                msg2.what = CONN_REQ_GET_GEAR_POWER_SAVING_MODE;
                                msg2.arg1 = newMode ? 1 : 0;
                                try {
                                    repl.send(msg2);
                                } catch (RemoteException e1) {
                                    try {
                                        repl.send(msg2);
                                    } catch (RemoteException e2) {
                                        e2.printStackTrace();
                                    }
                                    e1.printStackTrace();
                                }
                            }
                        }) == false) {
                            final Message msg2 = Message.obtain();
                            msg2.what = CONN_REQ_GET_GEAR_POWER_SAVING_MODE;
                            msg2.arg1 = 0;
                            try {
                                repl.send(msg2);
                            } catch (RemoteException e1) {
                                try {
                                    repl.send(msg2);
                                } catch (RemoteException e2) {
                                    e2.printStackTrace();
                                }
                                e1.printStackTrace();
                            }
                        }
                    }
                    break;
                case CONN_REQ_SET_STAY_CONNECTED_USING_HIPRI: {
                    // The request data is not used. The reply always carries result = true.
                    Log.d(TAG, "CONN_REQ_SET_STAY_CONNECTED_USING_HIPRI request");
                    message.getData();
                    Bundle resultData = new Bundle();
                    resultData.putBoolean("result", true);
                    final Message msg2 = Message.obtain();
                    msg2.what = CONN_REQ_SET_STAY_CONNECTED_USING_HIPRI;
                    msg2.setData(resultData);
                    try {
                        message.replyTo.send(msg2);
                    } catch (RemoteException e1) {
                        try {
                            message.replyTo.send(msg2);
                        } catch (RemoteException e2) {
                            e2.printStackTrace();
                        }
                        e1.printStackTrace();
                    }
                }
                break;
                case CONN_REQ_REMOTE_CONNECTION_SETTING:
                    // The request arg1 selects the action. 1 queries the setting: the reply has
                    // arg1 1, and arg2 1 for on or 2 for off, while arg1 2 marks a failure. 2
                    // opens the account-and-backup settings screen and replies arg1 1. Any other
                    // value replies arg1 0.
                    Log.d(TAG, "CONN_REQ_REMOTE_CONNECTION_SETTING request");
                    switch (message.arg1) {
                        case 1:
                            final Messenger repl = message.replyTo;
                            if (mIUHMServiceConnCheckRC.mIsConnected) {
                                Log.d(TAG, "CONN_REQ_REMOTE_CONNECTION_SETTING HostManagerUtils mIUHMServiceConnCheckRC.mIsConnected");
                                final Message msg2 = Message.obtain();
                                msg2.what = CONN_REQ_REMOTE_CONNECTION_SETTING;
                                msg2.arg1 = 1;
                                try {
                                    String gearuuid = "";
                                    gearuuid = HostManagerUtils.getCurrentDeviceID(getApplicationContext());
                                    // The address is resolved the same way as in the connection
                                    // callbacks: current device id first, then the stored
                                    // DEVICE_ADDRESS preference.
                                    if (gearuuid == null || TextUtils.isEmpty(gearuuid)) {
                                        gearuuid = gIUHMInterface.getPreferenceWithFilename(gearuuid, "bnr_deviceinfo", "DEVICE_ADDRESS");
                                    }
                                    msg2.arg2 = gIUHMInterface.getThreeGSettingValue(gearuuid) ? 1 : 2;
                                    repl.send(msg2);
                                } catch (RemoteException e1) {
                                    // The same message is sent again with arg1 changed to 2, so a
                                    // client that does receive it sees a failure instead of a
                                    // value.
                                    msg2.arg1 = 2;
                                    try {
                                        repl.send(msg2);
                                    } catch (RemoteException e2) {
                                        Log.w(TAG, e2.getMessage());
                                    }
                                    Log.w(TAG, e1.getMessage());
                                }
                            } else {
                                // The query runs in IUHMServiceConnCheckRC.onServiceConnected,
                                // which calls back with false if the remote read throws.
                                boolean result = bindHostManagerToRequestRemoteConnectionSetting(mContext, new CheckRCCallback() {
                                    @Override
                                    public void onCheck(boolean value) {
                                        Log.d(TAG, "onCheck : " + value);
                                        final Message msg2 = Message.obtain();
                                        msg2.what = CONN_REQ_REMOTE_CONNECTION_SETTING;
                                        msg2.arg1 = 1;
                                        msg2.arg2 = value ? 1 : 2;
                                        try {
                                            repl.send(msg2);
                                        } catch (RemoteException e1) {
                                            msg2.arg1 = 2;
                                            try {
                                                repl.send(msg2);
                                            } catch (RemoteException e2) {
                                                Log.w(TAG, e2.getMessage());
                                            }
                                            Log.w(TAG, e1.getMessage());
                                        }
                                    }
                                });
                                // If the bind could not be started, the reply is arg1 2 (failure)
                                // and has no arg2.
                                if (!result) {
                                    final Message msg2 = Message.obtain();
                                    msg2.what = CONN_REQ_REMOTE_CONNECTION_SETTING;
                                    msg2.arg1 = 2;
                                    try {
                                        repl.send(msg2);
                                    } catch (RemoteException e1) {
                                        try {
                                            repl.send(msg2);
                                        } catch (RemoteException e2) {
                                            e2.printStackTrace();
                                        }
                                        e1.printStackTrace();
                                    }
                                }
                            }
                            break;
                        case 2: {
                            Log.d(TAG, "CONN_REQ_REMOTE_CONNECTION_SETTING Open");
                            Navigator.startSecondLvlFragmentFromOutside(mContext, HMAccountAndBackupFragment.class);
                            final Message msg2 = Message.obtain();
                            msg2.what = CONN_REQ_REMOTE_CONNECTION_SETTING;
                            msg2.arg1 = 1;
                            try {
                                message.replyTo.send(msg2);
                            } catch (RemoteException e1) {
                                try {
                                    message.replyTo.send(msg2);
                                } catch (RemoteException e2) {
                                    e2.printStackTrace();
                                }
                                e1.printStackTrace();
                            }
                        }
                        break;
                        default: {
                            final Message msg2 = Message.obtain();
                            msg2.what = CONN_REQ_REMOTE_CONNECTION_SETTING;
                            msg2.arg1 = 0;
                            try {
                                message.replyTo.send(msg2);
                            } catch (RemoteException e1) {
                                try {
                                    message.replyTo.send(msg2);
                                } catch (RemoteException e2) {
                                    e2.printStackTrace();
                                }
                                e1.printStackTrace();
                            }
                        }
                        break;
                    }
                    break;
                default:
            }
            // Handler's own handleMessage does nothing, so every case above is the complete
            // handling.
            super.handleMessage(message);
        }

        public void release() {
            Log.d(TAG, "release");
        }
    }

    /**
     * Keys are added only for non-empty values, so callers test containsKey. Any exception,
     * including one for an empty wearable list at get(0), stops the rest. Example: vendor "x"
     * found but no wearables gives {manu=x} with no platform version entry.
     */
    HashMap<String, String> getManufacturer() {
        final HashMap<String, String> map = new HashMap<String, String>();
        try {
            final String vendor = gICHMInterface.getHostStatus().getDeviceFeature().get("vendor");
            if (vendor != null && !"".equals(vendor)) {
                map.put("manu", vendor);
            }
            final DeviceInfo deviceInfo = gICHMInterface.getAllWearableStatus().get(0);
            final String devicePlatformVersion = deviceInfo.getDevicePlatformVersion();
            if (devicePlatformVersion != null && !"".equals(devicePlatformVersion)) {
                map.put("devicePlatformVersion", devicePlatformVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Queried with an empty address. A RemoteException gives false, the same as the mode being
     * off.
     */
    boolean isUltraPowerSavingMode() {
        boolean result = false;
        try {
            final String gearaddress = "";
            result = gICHMInterface.isUltraPowerSavingMode(gearaddress);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * "IC" and "IU" select the action and the long-lived connection, and any other string returns
     * false. The intent is limited to this app's package. The return value says whether binding
     * started, not whether it has connected, which happens later in onServiceConnected.
     */
    public boolean bindHostManager(final Context context, final String target) {
        Log.d(TAG, "bindHostManager : " + target);
        if ("IC".equals(target)) {
            final Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
            serviceIntent.putExtra("binderName", "com.samsung.android.hostmanager.service.ICHostManager");
            serviceIntent.setPackage(context.getPackageName());
            return context.bindService(serviceIntent, mICHMServiceConn, Context.BIND_WAIVE_PRIORITY | Context.BIND_AUTO_CREATE);
        }
        if ("IU".equals(target)) {
            final Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
            serviceIntent.putExtra("binderName", "com.samsung.android.hostmanager.service.IUHostManager");
            serviceIntent.setPackage(context.getPackageName());
            return context.bindService(serviceIntent, mIUHMServiceConn, Context.BIND_WAIVE_PRIORITY | Context.BIND_AUTO_CREATE);
        }
        return false;
    }

    /**
     * Binds with the install connection, whose onServiceConnected starts the install using
     * wgtPath.
     */
    boolean bindHostManagerToInstall(Context c) {
        Log.d(TAG, "bindHostManagerToInstall");
        final Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        serviceIntent.putExtra("binderName", "com.samsung.android.hostmanager.service.IUHostManager");
        serviceIntent.setPackage(c.getPackageName());
        return c.bindService(serviceIntent, mIUHMServiceConnInstall, Context.BIND_WAIVE_PRIORITY | Context.BIND_AUTO_CREATE);
    }

    /**
     * The callback is stored before bindService so that onServiceConnected finds it. A later
     * request replaces it.
     */
    boolean bindHostManagerToCheck(Context c, CheckCallback callback) {
        Log.d(TAG, "bindHostManagerToCheck");
        final Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        serviceIntent.putExtra("binderName", "com.samsung.android.hostmanager.service.IUHostManager");
        serviceIntent.setPackage(c.getPackageName());
        mIUHMServiceConnCheck.mCallback = callback;
        return c.bindService(serviceIntent, mIUHMServiceConnCheck, Context.BIND_WAIVE_PRIORITY | Context.BIND_AUTO_CREATE);
    }

    /**
     * Same pattern against the ICHostManager action: the callback is set first and receives the
     * power-saving result on connect.
     */
    boolean bindHostManagerToCheckUPS(Context c, CheckUPSCallback callback) {
        Log.d(TAG, "bindHostManagerToCheckUPS");
        final Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
        serviceIntent.putExtra("binderName", "com.samsung.android.hostmanager.service.ICHostManager");
        serviceIntent.setPackage(c.getPackageName());
        mICHMServiceConnCheckUPS.mCallback = callback;
        return c.bindService(serviceIntent, mICHMServiceConnCheckUPS, Context.BIND_WAIVE_PRIORITY | Context.BIND_AUTO_CREATE);
    }

    /**
     * The callback is stored first and receives the remote-connection setting once the connection
     * is up.
     */
    boolean bindHostManagerToRequestRemoteConnectionSetting(Context c, CheckRCCallback callback) {
        Log.d(TAG, "bindHostManagerToRequestRemoteConnectionSetting");
        final Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        serviceIntent.putExtra("binderName", "com.samsung.android.hostmanager.service.IUHostManager");
        serviceIntent.setPackage(c.getPackageName());
        mIUHMServiceConnCheckRC.mCallback = callback;
        return c.bindService(serviceIntent, mIUHMServiceConnCheckRC, Context.BIND_WAIVE_PRIORITY | Context.BIND_AUTO_CREATE);
    }

    /**
     * Each target string names one connection, and each unbinds only when its own state shows it
     * as connected. Exceptions thrown by unbindService are logged and swallowed, so one failed
     * target does not stop callers such as unbindAllGMServices from continuing.
     */
    public void unBindHostManager(final Context context, final String target) {
        try {
            if ("IC".equals(target)) {
                if (isICHostManagerBinder) {
                    Log.d(TAG, "unBindHostManager : IC");
                    context.unbindService(mICHMServiceConn);
                    // isICHostManagerBinder is set only in mICHMServiceConn.onServiceConnected, so
                    // this branch unbinds only after a connection has been made.
                    isICHostManagerBinder = false;
                }
            } else if ("IU".equals(target)) {
                if (gIUHMInterface != null) {
                    Log.d(TAG, "unBindHostManager : IU");
                    context.unbindService(mIUHMServiceConn);
                    isIUInstallBinder = false;
                    gIUHMInterface = null;
                }
            } else if ("IUC".equals(target)) {
                if (mIUHMServiceConnCheck.mIsConnected) {
                    context.unbindService(mIUHMServiceConnCheck);
                    mIUHMServiceConnCheck.mIsConnected = false;
                }
            } else if ("IUI".equals(target)) {
                if (mIUHMServiceConnInstall.mIsConnected) {
                    Log.d(TAG, "unBindHostManager : IUI");
                    context.unbindService(mIUHMServiceConnInstall);
                    isIUInstallBinder = false;
                    gIUHMInterface = null;
                }
            } else if ("ICCUPS".equals(target)) {
                if (mICHMServiceConnCheckUPS.mIsConnected) {
                    context.unbindService(mICHMServiceConnCheckUPS);
                    mICHMServiceConnCheckUPS.mIsConnected = false;
                    isICCheckUPSBinder = false;
                }
            } else if ("IURC".equals(target)) {
                if (mIUHMServiceConnCheckRC.mIsConnected) {
                    Log.d(TAG, "unBindHostManager : IURC");
                    context.unbindService(mIUHMServiceConnCheckRC);
                    mIUHMServiceConnCheckRC.mIsConnected = false;
                    isIUCheckRCBinder = false;
                    gIUHMInterface = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAllGMServices() {
        Log.d(TAG, "bindAllGMServices is called");
        bindHostManager(GearPayEnablerService.this, "IC");
        bindHostManager(GearPayEnablerService.this, "IU");
    }

    /**
     * Tries every one of the six targets, since any mix of them may be bound, then clears the
     * stored gear info so nothing from the old device is served.
     */
    private void unbindAllGMServices() {
        Log.d(TAG, "unbindAllGMServices is called");
        unBindHostManager(GearPayEnablerService.this, "IC");
        unBindHostManager(GearPayEnablerService.this, "IU");
        unBindHostManager(GearPayEnablerService.this, "IUC");
        unBindHostManager(GearPayEnablerService.this, "IUI");
        unBindHostManager(GearPayEnablerService.this, "ICCUPS");
        unBindHostManager(GearPayEnablerService.this, "IURC");
        GearInfoProvider.clearGearInfo();
    }

    /**
     * getSimOperator gives the numeric operator string, and the first three characters are
     * returned as MCC. Example: "12345" gives "123". Strings of three characters or fewer, or
     * null, give "".
     */
    static String getMCC(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getSimOperator();

        if (networkOperator != null && networkOperator.length() > 3) {
            return networkOperator.substring(0, 3);
        }

        return "";
    }

    /**
     * Same source as getMCC, returning everything after the first three characters. Example:
     * "12345" gives "45", and "123" gives "".
     */
    static String getMNC(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getSimOperator();

        if (networkOperator != null && networkOperator.length() > 3) {
            return networkOperator.substring(3);
        }

        return "";
    }

    /**
     * Locale may report the legacy ISO 639 codes iw, in and ji; these are sent as HE, ID and YI.
     * Every other language code is returned unchanged, in Locale's lowercase.
     */
    static String getLanguageCode() {
        final String language = Locale.getDefault().getLanguage();
        if (language.equalsIgnoreCase("IW")) {
            return "HE";
        }

        if (language.equalsIgnoreCase("IN")) {
            return "ID";
        }

        if (language.equalsIgnoreCase("JI")) {
            return "YI";
        }

        return language;
    }

    /**
     * Holds one enabler request. The constructor also builds values, the parameter Bundle passed
     * to getGalaxyAppsCode, while the fields feed the wallet server POST.
     */
    private static class CheckRunn implements Runnable {
        final Bundle values;
        String mChain1, mChain2;
        String mISO;
        String mLevel;
        String mDebugOption;
        Messenger mReply;
        Context mContext;
        String mManufacturer, mDevicePlatformVersion, mDid, mDmid, mMcc, mMnc, mGuid, mStub;

        CheckRunn(Context context, Messenger reply, String chain1, String chain2, String iso, String level, String debugoption, String manufacturer, String devicePlatformVersion, String did, String dmid, String mcc, String mnc, String guid, String stub) {
            values = new Bundle();
            mReply = reply;
            mContext = context;
            mChain1 = chain1;
            mChain2 = chain2;
            mISO = iso;
            mLevel = level;
            mDebugOption = debugoption;
            mManufacturer = manufacturer;
            mDevicePlatformVersion = devicePlatformVersion;
            mDid = did;
            mDmid = dmid;
            mMcc = mcc;
            mMnc = mnc;
            mGuid = guid;
            mStub = stub;
            // Empty or null MNC and MCC from the request fall back to the SIM operator values
            // before they are stored in values.
            if (mMnc == null || "".equals(mMnc)) {
                mMnc = GearPayEnablerService.getMNC(context);
            }
            values.putString("mnc", mMnc);
            if (mMcc == null || "".equals(mMcc)) {
                mMcc = GearPayEnablerService.getMCC(context);
            }
            values.putString("mcc", mMcc);
            // "pd" is added only when an option exists. PhoneHandler always passes a non-empty
            // one.
            if (mDebugOption != null && !"".equals(mDebugOption)) {
                values.putString("pd", mDebugOption.equals("Y") ? "1" : "0");
            }
        }

        @Override
        public void run() {
            Bundle result = getWalletServerCode();
            result.putString("currentGearPlatformVersion", mDevicePlatformVersion);
            result.putString("modelName", gear_info.MODEL_NAME);
            Log.v(TAG, "WalletServe result = " + result);
            String supportCode = result.getString("supportCode");
            if (ServerNetworkManager.WALLETSERVER_SUPPORT_CODE_ENABLE.equals(supportCode) && false == "KR".equalsIgnoreCase(getCountryISO(mContext))) {
                HashMap<String, String> response = ServerNetworkManager.getGalaxyAppsCode(
                        mContext, gear_info, OS.Android, values);
                Log.v(TAG, "store result = " + response);
                String resultCode = response.get("resultCode");
                if (TextUtils.equals(resultCode, ServerNetworkManager.APPSTORE_CODE_NOT_EXIST)) {
                    result.putString("supportCode", ServerNetworkManager.WALLETSERVER_SUPPORT_CA_NOT_EXSIST);
                } else if (TextUtils.equals(resultCode, ServerNetworkManager.APPSTORE_CODE_UPDATE_NOT_NEED)) {
                } else if (TextUtils.equals(resultCode, ServerNetworkManager.APPSTORE_CODE_UPDATE_NEED)) {
                }
            }

            Message msg = Message.obtain();
            msg.what = CONN_ENABLER;
            msg.setData(result);
            try {
                mReply.send(msg);
            } catch (RemoteException e) {
                try {
                    mReply.send(msg);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }

        /**
         * The server lookup is tried with type 2 first and falls back to type 3 when that returns
         * null or an empty primary url; only the primary entry is used. With no server, an empty
         * Bundle is returned. Otherwise device data goes as a POST, and the JSON answer is copied
         * into the result along with device fields.
         */
        private Bundle getWalletServerCode() {
            Log.d(TAG, "getWalletServerCode");
            Bundle result = new Bundle();
            int portGld = -1;
            String urlGld = "";
            ServerSet serverSGld = getServerURL(2, mISO, mLevel);
            if (serverSGld == null || "".equals(serverSGld.pri.url)) {
                serverSGld = getServerURL(3, mISO, mLevel);
            } else {
                urlGld = serverSGld.pri.url;
                portGld = serverSGld.pri.port;
            }
            if (serverSGld == null) {
                return result;
            }
            urlGld = serverSGld.pri.url;
            portGld = serverSGld.pri.port;
            ArrayList<String> list = new ArrayList<String>();

            final String modelName = gear_info.MODEL;
            String salesCode = gear_info.SALES_CODE;
            // Keeps only the first three characters. Example: "ABCD" becomes "ABC", while "AB" or
            // null stay as they are.
            salesCode = salesCode != null && salesCode.length() >= 3 ? salesCode.substring(0, 3) : salesCode;
            // "Y" only when both chain values are non-empty, and only then are chain1 and chain2
            // added to the body.
            final String isBank = (!android.text.TextUtils.isEmpty(mChain1) && !android.text.TextUtils.isEmpty(mChain2)) ? "Y" : "N";
            final String countryCode = mISO;
            final String osVersion = Build.VERSION.RELEASE;
            // A manufacturer matching the checked literal, ignoring case, is sent in that literal
            // form. Anything else is replaced by the phone's Build.MANUFACTURER in lower case.
            final String manufacturer = !"samsungged".equalsIgnoreCase(mManufacturer) ? Build.MANUFACTURER.toLowerCase() : "samsungged";
            final String testStatus = mDebugOption;

            final ArrayList<Pair<String, String>> body = new ArrayList<Pair<String, String>>();
            final ArrayList<Pair<String, String>> headers = new ArrayList<Pair<String, String>>();
            body.add(new Pair<String, String>("modelName", modelName));
            headers.add(new Pair<String, String>("x-smps-model-id", modelName));
            headers.add(new Pair<String, String>("x-smps-guid", mGuid));
            headers.add(new Pair<String, String>("x-smps-stub", mStub));
            body.add(new Pair<String, String>("csc", salesCode));
            headers.add(new Pair<String, String>("x-smps-sales-cd", salesCode));
            body.add(new Pair<String, String>("isBank", isBank));
            body.add(new Pair<String, String>("countryCode", countryCode));
            headers.add(new Pair<String, String>("x-smps-cc2", countryCode));
            body.add(new Pair<String, String>("osVersion", osVersion));
            body.add(new Pair<String, String>("manufacturer", manufacturer));
            body.add(new Pair<String, String>("testStatus", testStatus));
            // Re-applies the SIM fallback in case the values are still empty. String.valueOf turns
            // a null into the text "null" in the header.
            mMcc = TextUtils.isEmpty(mMcc) ? getMCC(mContext) : mMcc;
            headers.add(new Pair<String, String>("x-smps-mcc", String.valueOf(mMcc)));
            mMnc = TextUtils.isEmpty(mMnc) ? getMNC(mContext) : mMnc;
            headers.add(new Pair<String, String>("x-smps-mnc", String.valueOf(mMnc)));
            headers.add(new Pair<String, String>("x-smps-dt", "02"));
            headers.add(new Pair<String, String>("x-smps-lang", getLanguageCode()));
            headers.add(new Pair<String, String>("x-smps-did", mDid));
            headers.add(new Pair<String, String>("x-smps-dmid", mDmid));

            if ("Y".equalsIgnoreCase(isBank)) {
                body.add(new Pair<String, String>("chain1", mChain1));
                body.add(new Pair<String, String>("chain2", mChain2));
            }
            if (DBG_LOGGING) {
                for (Pair<String, String> p : headers) {
                    Log.v(TAG, p.first + " : " + p.second);
                }
                for (Pair<String, String> p : body) {
                    Log.v(TAG, p.first + " : " + p.second);
                }
            }

            HttpURLConnection con = null;
            // Defaults that are returned when the request fails or the body can't be parsed:
            // supportCode "00" and empty strings for the rest. resultMessage stays null until the
            // response sets it.
            String gearPlatformVersion = "", supportCode = "00", resultCode = "", resultMessage = null;
            InputStream is = null;
            try {
                // Always requested over HTTPS. getResponseCode is what actually sends the request
                // and waits for the answer.
                con = requestPost(urlGld, portGld, true, "/payment/v1.0/app/gearEnabler", headers, body);
                int resCode = con.getResponseCode();
                resultMessage = con.getResponseMessage();
                Log.v(TAG, con.getURL() + " code = " + resCode + " msg = " + resultMessage);
                // For any status other than 200, the body is not read and resultMessage keeps the
                // HTTP reason phrase.
                if (resCode == HttpURLConnection.HTTP_OK) {
                    is = con.getInputStream();
                    String res = null;
                    try {
                        res = getString(is);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (is != null) {
                            is.close();
                        }
                        is = null;
                        res = "";
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                        is = null;
                    }
                    // the HTTP status message is dropped until the body's own message is read
                    resultMessage = "";
                    try {
                        // Fields are read in order. A JSONException stops at the first missing key
                        // and keeps the earlier ones. Example: a body with resultCode, supportCode
                        // and resultMessage but no supportedBankList fills those three and leaves
                        // the bank list and gearPlatformVersion empty.
                        JSONObject rootJson = new JSONObject(res);
                        resultCode = rootJson.getString("resultCode");
                        supportCode = rootJson.getString("supportCode");
                        resultMessage = rootJson.getString("resultMessage");
                        JSONArray banks = rootJson.getJSONArray("supportedBankList");
                        int totinsts = banks.length();
                        for (int i = 0; i < totinsts; i++) {
                            JSONObject curinst = banks.getJSONObject(i);
                            // A bad entry is skipped without ending the loop, and empty names are
                            // left out.
                            try {
                                String name = curinst.getString("name");
                                if (!TextUtils.isEmpty(name)) {
                                    list.add(name);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        gearPlatformVersion = rootJson.getString("gearPlatformVersion");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                resultMessage = "";
            }
            // These four come from the server. The rest describe the device, so the client can
            // show them even when the request failed.
            result.putString("resultCode", resultCode);
            result.putString("supportCode", supportCode);
            result.putString("resultMessage", resultMessage);
            result.putString("gearPlatformVersion", gearPlatformVersion);

            result.putString("model", gear_info.MODEL);
            result.putString("modelName", gear_info.MODEL_NAME);
            result.putString("softwareVersion", gear_info.SOFTWARE_VERSION);
            result.putString("csc", salesCode);
            result.putString("testStatus", mDebugOption);
            result.putStringArrayList("bankList", list);
            return result;
        }

        /**
         * Reads with the platform default charset and joins lines without separators, so line
         * breaks in the body are dropped.
         */
        private String getString(InputStream is) throws IOException {
            BufferedReader r = null;
            InputStreamReader ir = null;
            StringBuilder buf = new StringBuilder();
            ir = new InputStreamReader(is);
            r = new BufferedReader(ir);

            String line = "";
            while ((line = r.readLine()) != null) {
                buf.append(line);
            }
            r.close();
            ir.close();
            return buf.toString();
        }

        /**
         * Type 2 and type 3 select different HTTPS hosts on port 443, and any other type uses a
         * plain HTTP default host on port 8090. The answer is URL-decoded, cut before
         * "&resultcode=", stripped of "serverUrl=", and parsed as JSON at [cardBrand]["Pay"]. The
         * values of "pri" and "sec" give url and port strings.
         */
        private ServerSet getServerURL(final int type, final String iso, final String cardBrand) {
            String serverUrl = "gld-legacy.push.example";
            int serverPort = 8090;
            boolean isDebug = true;
            switch (type) {
                case 2:
                    serverUrl = "gld.push.example";
                    serverPort = 443;
                    isDebug = false;
                    break;
                case 3:
                    serverUrl = "apchina-gld.push.example";
                    serverPort = 443;
                    isDebug = false;
                    break;
                default:
                    break;
            }

            final ArrayList<Pair<String, String>> nvps = new ArrayList<Pair<String, String>>();
            nvps.add(new Pair<String, String>("iso", iso));
            ServerSet ss = null;
            InputStream is = null;
            try {
                // sslFlag is !isDebug, so types 2 and 3 use https and the default uses http.
                final HttpURLConnection con = requestGet(serverUrl, serverPort, !isDebug, "/gld/sPay", null, nvps);
                int resCode = con.getResponseCode();
                String resultMessage = con.getResponseMessage();
                Log.d(TAG, con.getURL() + " code = " + resCode + " msg = " + resultMessage);
                // A non-200 status returns null, which makes getWalletServerCode try the other
                // type or give up.
                if (resCode != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                is = con.getInputStream();
                String serverStr = getResponse(is);
                serverStr = URLDecoder.decode(serverStr, "UTF-8");
                final int idx = serverStr.indexOf("&resultcode=");
                serverStr = serverStr.substring(0, idx);
                serverStr = serverStr.replace("serverUrl=", "");
                is.close();
                is = null;
                JSONObject rootJson;
                try {
                    rootJson = new JSONObject(serverStr);
                    final JSONObject ruleJson = rootJson.getJSONObject(cardBrand).getJSONObject("Pay");
                    final JSONObject priJson = ruleJson.getJSONObject("pri");
                    // The ServerSet is created only after "pri" has been found. If "sec" is then
                    // missing, the JSONException is caught and the set is still returned with pri
                    // filled and sec.url null.
                    ss = new ServerSet();
                    ss.pri.url = priJson.getString("url");
                    ss.pri.port = Integer.parseInt(priJson.getString("port"));
                    final JSONObject secJson = ruleJson.getJSONObject("sec");
                    ss.sec.url = secJson.getString("url");
                    ss.sec.port = Integer.parseInt(secJson.getString("port"));
                    return ss;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return ss;
        }

        /**
         * Builds scheme, host, port, path and then "?" followed by name=value pairs joined by "&",
         * with values not URL-encoded. "?" is added even with no pairs. The port is appended only
         * when positive and when serverUrl has no colon after its first eight characters. It only
         * opens the connection and sets headers; the caller's getResponseCode sends the GET.
         */
        private HttpURLConnection requestGet(final String serverUrl, final int serverPort, boolean sslFlag, final String urls, final List<Pair<String, String>> headers, final List<Pair<String, String>> bodys) throws IOException {
            HttpURLConnection httpCon = null;
            Log.d(TAG, "********************************************************************************");
            final StringBuilder buf = new StringBuilder();
            if (serverUrl.toLowerCase().startsWith("http")) {
                buf.append(serverUrl);
            } else {
                if (sslFlag) {
                    buf.append("https://");
                } else {
                    buf.append("http://");
                }
                buf.append(serverUrl);
            }
            if (serverPort > 0 && !serverUrl.substring(8).contains(":")) {
                buf.append(":");
                buf.append(serverPort);
            }
            buf.append(urls);
            final StringBuilder body = new StringBuilder();
            if (bodys != null) {
                for (final Pair<String, String> p : bodys) {
                    if (body.length() > 0) {
                        body.append("&");
                    }
                    body.append(p.first);
                    body.append("=");
                    body.append(p.second);
                }
            }
            buf.append("?").append(body.toString());

            final URL url = new URL(buf.toString());
            httpCon = (HttpURLConnection) url.openConnection();
            if (DBG_LOGGING) {
                Log.d(TAG, "request URL : " + httpCon.getURL().toString());
            } else {
                Log.d(TAG, "request URL : " + url.toString());
            }

            if (headers != null) {
                for (Pair<String, String> p : headers) {
                    httpCon.setRequestProperty(p.first, p.second);
                }
            }
            return httpCon;
        }

        /**
         * Builds the URL the same way as requestGet but with no query. Pairs go into the body
         * instead, as name=value joined by "&" with URL-encoded values. Example: ("csc","A B")
         * becomes csc=A+B, and a null value becomes "null". The body is written here; the caller
         * reads the response.
         */
        private HttpURLConnection requestPost(final String serverUrl, final int serverPort, boolean sslFlag, final String urls, final List<Pair<String, String>> headers, final List<Pair<String, String>> bodys) throws IOException {
            HttpURLConnection httpCon = null;
            Log.d(TAG, "********************************************************************************");
            final StringBuilder buf = new StringBuilder();
            if (serverUrl.toLowerCase().startsWith("http")) {
                buf.append(serverUrl);
            } else {
                if (sslFlag) {
                    buf.append("https://");
                } else {
                    buf.append("http://");
                }
                buf.append(serverUrl);
            }
            if (serverPort > 0 && !serverUrl.substring(8).contains(":")) {
                buf.append(":");
                buf.append(serverPort);
            }
            buf.append(urls);
            final StringBuilder body = new StringBuilder();
            if (bodys != null) {
                for (final Pair<String, String> p : bodys) {
                    if (body.length() > 0) {
                        body.append("&");
                    }
                    body.append(p.first);
                    body.append("=");
                    body.append(URLEncoder.encode(String.valueOf(p.second), "UTF-8"));
                }
            }

            final URL url = new URL(buf.toString());
            httpCon = (HttpURLConnection) url.openConnection();

            if (headers != null) {
                for (Pair<String, String> p : headers) {
                    httpCon.setRequestProperty(p.first, p.second);
                }
            }

            // The method and output flag must be set before getOutputStream is first called.
            httpCon.setRequestMethod("POST");
            httpCon.setDoInput(true);
            httpCon.setDoOutput(true);
            // The body uses the name=value&... form with URL-encoded values, declared as UTF-8 form data.
            httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try {
                // The same output stream is returned on each call, so flush and close act on what
                // was written. Exceptions while writing are swallowed, and the failure then shows
                // up in the caller's response code.
                httpCon.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
                httpCon.getOutputStream().flush();
                httpCon.getOutputStream().close();
            } catch (Exception e) {
            }

            Log.d(TAG, "request URL : " + httpCon.getURL().toString());
            if (DBG_LOGGING) {
                if (headers != null) {
                    for (Pair<String, String> p : headers) {
                        Log.d(TAG, "request header param : " + p.first + "=" + p.second);
                    }
                }
                Log.d(TAG, "request body param : " + body.toString());
            }
            return httpCon;
        }

        /**
         * Decodes as UTF-8 and joins lines without separators. An IOException partway returns
         * whatever was read so far, and both readers are closed either way.
         */
        private String getResponse(final InputStream is) {
            final StringBuilder responseSB = new StringBuilder();
            InputStreamReader ir = null;
            BufferedReader r = null;
            try {
                ir = new InputStreamReader(is, StandardCharsets.UTF_8);
                r = new BufferedReader(ir);
                String line;
                try {
                    while ((line = r.readLine()) != null) {
                        responseSB.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } finally {
                if (r != null) {
                    try {
                        r.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (ir != null) {
                    try {
                        ir.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return responseSB.toString();
        }
    }

    private interface CheckCallback {
        void onCheck(final long stamp);
    }

    /**
     * Connection for CONN_REQ_CHECK_INSTALL. Each time it connects it stores the shared IU
     * interface and, when a callback is set, passes it the install timestamp. The callback is not
     * cleared, so a reconnection calls it again.
     */
    private class IUHMServiceConnCheck implements ServiceConnection {
        boolean mIsConnected = false;
        CheckCallback mCallback;

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "IUHMServiceConnCheck :: onServiceDisconnected()");
            gIUHMInterface = null;
            mIsConnected = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "IUHMServiceConnCheck :: onServiceConnected()");
            isIUInstallBinder = true;
            gIUHMInterface = IUHostManagerInterface.Stub.asInterface(service);
            mIsConnected = true;
            if (mCallback != null) {
                mCallback.onCheck(getInstallingTizenTimeStamp());
            }
        }

        /**
         * Returns 0 on RemoteException, which callers treat as a timestamp far in the past.
         */
        long getInstallingTizenTimeStamp() {
            long stamp = 0L;
            try {
                stamp = gIUHMInterface.getInstallingTizenTimeStamp("samsungpay");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return stamp;
        }
    }

    private interface CheckUPSCallback {
        void onCheck(final boolean newMode);
    }

    /**
     * Connection for CONN_REQ_GET_GEAR_POWER_SAVING_MODE. On connect it replaces the shared
     * gICHMInterface and then passes isUltraPowerSavingMode, which reads that field, to the
     * callback.
     */
    private class ICHMServiceConnCheckUPS implements ServiceConnection {
        boolean mIsConnected = false;
        CheckUPSCallback mCallback;

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "ICHMServiceConnCheckUPS :: onServiceDisconnected()");
            gICHMInterface = null;
            mIsConnected = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "ICHMServiceConnCheckUPS :: onServiceConnected()");
            isICCheckUPSBinder = true;
            gICHMInterface = ICHostManagerInterface.Stub.asInterface(service);
            mIsConnected = true;
            if (mCallback != null) {
                mCallback.onCheck(isUltraPowerSavingMode());
            }
        }
    }

    private interface CheckRCCallback {
        void onCheck(final boolean value);
    }

    /**
     * Connection for the remote-connection query. On connect it resolves the device address
     * (current id first, stored DEVICE_ADDRESS second) and passes the setting to the callback, or
     * false if the read throws.
     */
    private class IUHMServiceConnCheckRC implements ServiceConnection {

        boolean mIsConnected = false;
        CheckRCCallback mCallback;

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "IUHMServiceConnCheckRC :: onServiceDisconnected()");
            gIUHMInterface = null;
            mIsConnected = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "IUHMServiceConnCheckRC :: onServiceConnected()");
            isIUInstallBinder = true;
            gIUHMInterface = IUHostManagerInterface.Stub.asInterface(service);
            mIsConnected = true;
            String gearaddress = "";
            gearaddress = HostManagerUtils.getCurrentDeviceID(getApplicationContext());
            if (gearaddress == null || TextUtils.isEmpty(gearaddress)) {
                try {
                    gearaddress = gIUHMInterface.getPreferenceWithFilename(gearaddress, "bnr_deviceinfo", "DEVICE_ADDRESS");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (mCallback != null) {
                try {
                    mCallback.onCheck(gIUHMInterface.getThreeGSettingValue(gearaddress));
                } catch (RemoteException e) {
                    Log.w(TAG, e.getMessage());
                    mCallback.onCheck(false);
                }
            }
        }
    }

    /**
     * Connection for CONN_REQ_INSTALL_WGT. Every connect event starts an install with the current
     * wgtPath.
     */
    private class IUHMServiceConnInstall implements ServiceConnection {
        boolean mIsConnected = false;

        IUHMServiceConnInstall() {
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            Log.d(TAG, "IUHMServiceConnInstall :: onServiceDisconnected()");
            gIUHMInterface = null;
            mIsConnected = false;
        }

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            Log.d(TAG, "IUHMServiceConnInstall :: onServiceConnected()");
            isIUInstallBinder = true;
            gIUHMInterface = IUHostManagerInterface.Stub.asInterface(service);
            mIsConnected = true;
            installTizenApp();
        }

        void installTizenApp() {
            try {
                Log.i(TAG, "installTizenApp() - wgtPath: " + wgtPath);

                if (!TextUtils.isEmpty(wgtPath) && wgtPath.startsWith(URI_PREFIX)) {
                    gIUHMInterface.installTizenAppFromExternalApp("samsungpay", Uri.parse(wgtPath), 1);
                } else {
                    gIUHMInterface.installTizenAppWithId("samsungpay", wgtPath, 1);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                mStartTime = System.currentTimeMillis() + TIMEOUT;
            }
        }

        /**
         * Same lookup as in IUHMServiceConnCheck, returning 0 on RemoteException.
         */
        long getInstallingTizenTimeStamp() {
            long stamp = 0L;
            try {
                stamp = gIUHMInterface.getInstallingTizenTimeStamp("samsungpay");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return stamp;
        }
    }

    private static class Server {
        String url;
        int port;
    }

    /**
     * Both entries are created in the constructor, so getServerURL can assign url and port
     * directly.
     */
    private static class ServerSet {
        Server pri, sec;

        ServerSet() {
            pri = new Server();
            sec = new Server();
        }
    }

    /**
     * Within this class this nested Log takes the place of android.util.Log, so every Log call
     * here goes through it. Only v is gated by DBG_LOGGING; d, e, w and i always write.
     */
    static class Log {
        public static void d(final String TAG, final String msg) {
            android.util.Log.d(TAG, msg);
        }

        public static void e(final String TAG, final String msg) {
            android.util.Log.e(TAG, msg);
        }

        public static void w(final String TAG, final String msg) {
            android.util.Log.w(TAG, msg);
        }

        public static void i(final String TAG, final String msg) {
            android.util.Log.i(TAG, msg);
        }

        public static void v(final String TAG, final String msg) {
            if (DBG_LOGGING) {
                android.util.Log.v(TAG, msg);
            }
        }
    }

    private class HostManagerEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "HostManagerEventReceiver ACTION :" + action);
            switch (action) {
                case INTENT_ACTION_DEVICEINFO_CONNECTED:
                    unbindAllGMServices();
                    bindAllGMServices();
                    break;
                default:
                    break;
            }
        }
    }
}
