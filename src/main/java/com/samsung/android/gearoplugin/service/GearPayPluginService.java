/*
 * Handles requests to check, enable, update and launch a companion payment app for the paired
 * watch, on the worker thread of an IntentService or when called directly by a job service.
 * onHandleIntent first copies the watch's model and sales code from host-manager preferences into
 * the shared static gear_info. It then resets the static override fields, refills them from a
 * debug parameter file, saves the results to the PrefSamsungPay preferences and starts an
 * asynchronous host-manager bind that refreshes serial number, country and OS. After that it
 * dispatches on the intent action. The check methods call ServerNetworkManager from background
 * threads: a server lookup, then a wallet POST, then a store stub query. They write an enable flag
 * keyed by getWatchdeviceId and announce it with ACTION_GEARPAY_CHANGED_ENABLE, and most paths
 * also send a local ACTION_JOB_FINISHED broadcast.
 */
package com.samsung.android.gearoplugin.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.SamsungPayTransparentDialogActivity;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.receiver.GearPayPluginReceiver;
import com.samsung.android.gearoplugin.service.Util.ApkUtils;
import com.samsung.android.gearoplugin.service.galaxyapps.DownloadAndInstallServiceHelper;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Also serves as an IntentHandler, so a job service can attach a context and feed intents straight
 * into onHandleIntent without the usual service start.
 */
@SuppressWarnings("WeakerAccess")
public class GearPayPluginService extends IntentService implements IntentHandler {
    public static final String TAG = "SASamsungPay-" + GearPayPluginService.class.getSimpleName();
    /**
     * Decides whether refreshInitIfTest and getJson read the debug parameter file at all, and
     * whether full request headers and parameters reach the verbose log.
     */
    public static final boolean DBG_LOGGING = SharedCommonUtils.DEBUGGABLE();

    /**
     * Override fields shared by every static getter below, where an empty string means "no
     * override, use the computed value". onHandleIntent clears the first eight on each run and
     * refreshInitIfTest may refill them. CALLERID and ISAUTOUPDATE are not part of that reset.
     */
    static String SERVERLEVEL = "";
    static String CSC = "";
    static String COUNTRYCODE = "";
    static String MNC = "";
    static String MCC = "";
    static String ISO = "";
    static String PD = "";
    static String TESTSTATUS = "";
    static String CALLERID = "";
    static String ISAUTOUPDATE = "";

    /**
     * Process-wide snapshot of the paired watch. replaceGearInfo fills model, sales code, name,
     * version and country. SERIAL_NUMBER, COUNTRY_CODE and GEAR_OS are also written in
     * onServiceConnected, and getContryCodeForGear may overwrite SALES_CODE. Background threads
     * read it with no locking.
     */
    public static GEAR_INFO gear_info = new GEAR_INFO();
    /**
     * Written by getSerialNumberForGear and getContryCodeForGear with the device id they resolved.
     * The local MAC in onHandleIntent hides this field and does not update it.
     */
    static String MAC = "";
    /**
     * Set to the host's "vendor" feature when the host manager connects. getWalletServerCode
     * compares it case-insensitively to pick the manufacturer parameter.
     */
    public static String vender = "";

    public static final String FEATURE_LOGGER = "SP00";

    /**
     * Name of the shared preferences file behind every PREF_ key below. The enable flag itself is
     * stored under the watch device id from getWatchdeviceId, not under a fixed key.
     */
    public static final String PREF_SAMSUNGPAY = "PrefSamsungPay";

    public static final String PREF_SOFTWARE_VERSION = "software_version";
    public static final String PREF_MODEL = "model";
    public static final String PREF_MODEL_NAME = "model_name";
    public static final String PREF_SALES_CODE = "sales_code";
    public static final String PREF_VERSION_NAME = "versionName";
    public static final String PREF_VERSION_CODE = "versionCode";
    public static final String PREF_COUNTRY_ISO = "countryISO";
    public static final String PREF_ERRORMSG = "errorMsg";
    public static final String PREF_AUTH_APPID = "authAppId";
    public static final String PREF_AUTH_TOKEN = "authToken";
    public static final String PREF_AUTH_URL = "authUrl";
    public static final String PREF_FORCE_UPDATE_VERSION = "forceUpdateVersion";
    public static final String PREF_TIME_CHECKING_FORCE = "timeCheckingForce";
    public static final String PREF_TIME_LAST_UPDATE_NOTI = "timeLastUpdateNoti";
    public static final String PREF_COMPLETE_INITIAL_DOWNLOAD_AND_INSTALL = "complete_initial_download_and_install";
    public static final String PREF_BLOCKED_BY_WRONG_VERSION = "blockedByWrongVersion";
    public static final String PREF_FORCE_UPDATE_FOR_QOS = "forceUpdateForQos";
    public static final String PREF_FORCE_UPDATE_FOR_QOS_VERSION = "forceUpdateForQosVersion";
    public static final String PREF_TIME_CHECKING_FORCE_FOR_QOS = "timeCheckingForceForQos";

    public static final String PREF_SHOW_CARD = "showCard";
    public static final String PREF_IS_FIRST_ENABLE = "isFirstEnable";
    public static final String PREF_FORCE_MENU_VISIBLE = "forceMenuVisible";
    public static final String PREF_IS_SAMSUNGPAY_USER = "isSamsungPayUser";

    public static final String PREF_SIGNATURE = "signature";
    public static final String PREF_MANDATORY_APP_VERSION = "minimumRequiredVersion";

    public static final String PREF_DOWNLOAD_URI = "downloadURI";
    public static final String PREF_GEAR_OS = "gear_os";
    public static final String PREF_CC = "cc";
    public static final String PREF_PRODUCT_NAME = "productName";

    /**
     * Sent as a global broadcast after any check rewrites the enable flag, so listeners re-read it
     * from PrefSamsungPay.
     */
    public static final String ACTION_GEARPAY_CHANGED_ENABLE = "com.samsung.android.gearplugin.GEARPAY_CHANGED_ENABLE";
    /**
     * The intent actions that onHandleIntent switches on. An unknown action falls through and does
     * nothing.
     */
    public static final String ACTION_GEARPAY_CLICK = "ACTION_GEARPAY_CLICK";
    public static final String ACTION_SAMSUNGPAY_APP_CHECK = "ACTION_SAMSUNGPAY_APP_CHECK";
    public static final String ACTION_SAMSUNGPAY_ENABLE_CHECK = "ACTION_SAMSUNGPAY_ENABLE_CHECK";
    public static final String ACTION_SAMSUNGPAY_ENABLE_CHECK_KR = "ACTION_SAMSUNGPAY_ENABLE_CHECK_KR";

    //Key declared
    public static final String KEY_DOWNLOADURI = "downloadURI";
    /**
     * Keys for intent extras and for the Bundle passed to the store queries. KEY_MCC and KEY_MNC
     * double as keys in the debug parameter JSON.
     */
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_VERSIONNAME = "versionName";
    public static final String KEY_NEED_DOWNLOAD = "needDownload";
    public static final String KEY_FROM = "from";
    public static final String KEY_EXTRA_DATA = "extra_data";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MSG = "msg";
    public static final String KEY_SHOW = "show";
    public static final String KEY_MCC = "mcc";
    public static final String KEY_MNC = "mnc";

    /**
     * Marker file names searched for, case-insensitively, in the app's external files directory by
     * hasAndromeda and isTestMode4CBT.
     */
    private static final String TEST_FILE_NAME_FOR_UPDATE = "go_to_andromeda.test.gearpay";
    private static final String TEST_FILE_NAME_FOR_CBT = "go_to_andromeda.test.gearpaycbt";
    /**
     * The two companion packages differ by watch OS (the first for Tizen, the second for Android).
     * The other two are host-side apps checked in the KR flow.
     */
    public static final String PACKAGE_NAME_GEAR_PAY = "com.samsung.samsung-pay-app";
    public static final String PACKAGE_NAME_GEAR_PAY_COMPANION = "com.samsung.android.samsungpay.gear";
    public static final String PACKAGE_NAME_SAMSUNG_PAY = "com.samsung.android.spay";
    public static final String PACKAGE_NAME_SAMSUNG_PAY_MINI = "com.samsung.android.spaylite";

    public static final String GEAR1PLUGIN = "gear1plugin";
    public static final String GEAR2PLUGIN = "gear2plugin";
    public static final String GEARPPLUGIN = "gearpplugin";
    public static final String GEAROPLUGIN = "gearoplugin";
    public static final String GEARFIT2PLUGIN = "gearfit2plugin";
    public static final String GEARGPLUGIN = "geargplugin";
    public static final String FOTAPROVIDER = "fotaprovider";
    public static final String PACKAGE_NAME_GEAR_G_PLUGIN = "com.samsung.android.geargplugin";

    /**
     * Values that getUsingMobileNetworkStatus returns as bare literals: 2, 1 and 0 echo the
     * provider's status segment, -1 covers any other outcome, and -2 means the provider threw
     * IllegalArgumentException.
     */
    public static final int STAY_CONNECTED_HIPRI_STATUS_NEED_UPDATE = -1;
    public static final int STAY_CONNECTED_HIPRI_STATUS_NOT_SIGNED = 0;
    public static final int STAY_CONNECTED_HIPRI_STATUS_NOT_ENABLED = 1;
    public static final int STAY_CONNECTED_HIPRI_STATUS_ENABLED = 2;
    public static final int STAY_CONNECTED_HIPRI_STATUS_NOT_EXIST = -2;


    /**
     * Chooses the appId sent to the store and whether the watch model is appended to the deviceId
     * parameter.
     */
    public enum OS {
        Android, Tizen
    }

    /**
     * Mutable value holder for watch details, used both as the shared gear_info and as a temporary
     * snapshot handed to replaceGearInfo.
     */
    public static class GEAR_INFO {
        public String SOFTWARE_VERSION = "";
        public String MODEL = "";
        public String MODEL_NAME = "";
        public String SALES_CODE = "";
        public String SERIAL_NUMBER = "'";
        public String GEAR_OS = "";
        public String COUNTRY_CODE = "";
    }

    /**
     * Static blocking HTTP helpers. Every caller in this class runs them on a thread that is not
     * the main thread. Failures are logged and turned into null, empty or default result maps
     * rather than thrown.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public static class ServerNetworkManager {
        /**
         * One endpoint from the lookup response, with host and port kept separately.
         */
        private static class Server {
            int port;
            String url;
        }

        /**
         * Primary and secondary endpoints for the "Pay" entry. Only pri is used by
         * getWalletServerCode.
         */
        private static class ServerSet {
            Server pri = new Server();
            Server sec = new Server();
        }

        /**
         * Resolves the wallet server by sending a GET with the iso query to one of three lookup
         * hosts, picked by type_server: 2 and 3 are HTTPS on 443, anything else is plain HTTP on
         * 8090. Returns null on a non-200 status or an IOException. On a JSONException it returns
         * whatever ServerSet had been built, so a missing "sec" leaves pri filled and sec empty.
         */
        public static ServerSet getServerURL(int type_server, String iso, String serverlevel) {
            String urlVal;
            int portVal = 443;
            boolean isHTTPS;
            String uri = "/gld/sPay";
            if (type_server == 2) {
                urlVal = "gld.push.samsungosp.com";
                isHTTPS = true;
            } else if (type_server == 3) {
                urlVal = "apchina-gld.push.samsungosp.com";
                isHTTPS = true;
            } else {
                urlVal = "gld-test.example";
                portVal = 8090;
                isHTTPS = false;
            }

            List<Pair<String, String>> params = new ArrayList<>();
            params.add(new Pair<>("iso", iso));

            String sResponse = "";
            ServerSet svr = null;
            try {
                HttpURLConnection conn = requestGet(urlVal, portVal, isHTTPS, uri, null, params);

                int resCode = conn.getResponseCode();
                String resMessage = conn.getResponseMessage();

                Log.v(TAG, conn.getURL() + " code = " + resCode + " msg = " + resMessage);
                if (resCode != HttpURLConnection.HTTP_OK) {
                    return null;
                }

                InputStream is = conn.getInputStream();
                sResponse = getResponse(is);
                // The body arrives as form-encoded text whose serverUrl value holds JSON. After
                // decoding, everything from "&resultcode=" on is cut and the "serverUrl=" prefix
                // removed. For example "serverUrl={...}&resultcode=0" becomes "{...}".
                sResponse = URLDecoder.decode(sResponse, "UTF-8");
                sResponse = sResponse.substring(0, sResponse.indexOf("&resultcode="));

                sResponse = sResponse.replace("serverUrl=", "");

                is.close();

                try {
                    // Expected shape: {serverlevel: {"Pay": {"pri": {url, port}, "sec": {url,
                    // port}}}}, where serverlevel comes from getServerLevel ("PRD" unless
                    // overridden) and port is a numeric string parsed with Integer.parseInt.
                    JSONObject jChina = new JSONObject(sResponse);
                    JSONObject jChina_level = jChina.getJSONObject(serverlevel);
                    JSONObject jChina_level_Pay = jChina_level.getJSONObject("Pay");

                    JSONObject jChina_level_Pay_Pri = jChina_level_Pay.getJSONObject("pri");
                    svr = new ServerSet();
                    svr.pri.url = jChina_level_Pay_Pri.getString("url");
                    svr.pri.port = Integer.parseInt(jChina_level_Pay_Pri.getString("port"));

                    JSONObject jChina_level_Pay_Sec = jChina_level_Pay.getJSONObject("sec");
                    svr.sec.url = jChina_level_Pay_Sec.getString("url");
                    svr.sec.port = Integer.parseInt(jChina_level_Pay_Sec.getString("port"));

                    return svr;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return svr;
        }

        /**
         * Store resultCode values. Callers treat both "2" and "1" as "the app is available", and
         * getGalaxyAppsCode itself reports "4" when no resultCode was read.
         */
        static String APPSTORE_CODE_NOT_EXIST = "0";
        static String APPSTORE_CODE_UPDATE_NOT_NEED = "1";
        static String APPSTORE_CODE_UPDATE_NEED = "2";

        /**
         * Values of the wallet server's supportCode. Only "01" (enable) and "02" (disable) drive
         * decisions here, and any other value leaves the enable flag alone or false.
         */
        static String WALLETSERVER_SUPPORT_CODE_ENABLE = "01";
        static String WALLETSERVER_SUPPORT_CODE_DISABLE = "02";
        static String WALLETSERVER_CODE_NO_DATA = "03";
        static String WALLETSERVER_SUPPORT_PA_NOT_EXSIST = "06";
        static String WALLETSERVER_SUPPORT_CA_NOT_EXSIST = "05";

        public static String APPSTORE_DOWNLOAD_CODE_SA_TOKEN_EXPIRED = "3015";
        public static String APPSTORE_DOWNLOAD_CODE_AVAILABLE = "1";
        public static String APPSTORE_DOWNLOAD_CODE_A = "0";
        public static String APPSTORE_DOWNLOAD_CODE_B = "2";

        /**
         * Asks the wallet server whether the watch can use the service. Returns an empty map when
         * ISO is empty or neither lookup host answers, and callers treat that as a server error.
         * Otherwise the map always holds resultCode, supportCode, resultMessage and
         * minimumRequiredVersion, with supportCode "00" when the POST failed. Note that
         * minimumRequiredVersion carries the response's gearPlatformVersion.
         */
        private static HashMap<String, String> getWalletServerCode(Context context, GEAR_INFO serviceManager3Info) {
            Log.i(TAG, "getWalletServerCode");

            HashMap<String, String> result = new HashMap<>();

            String serverlevel = getServerLevel();

            if (ISO != null && !ISO.equals("")) {
                String url = "";
                int port = -1;

                // Tries lookup type 2 first and falls back to type 3 when it returns null or an
                // empty primary URL. Only a null from the fallback ends the method early.
                ServerSet svr = getServerURL(2, ISO, serverlevel);

                if (svr == null || "".equals(svr.pri.url)) {
                    svr = getServerURL(3, ISO, serverlevel);
                    if (svr != null) {
                        url = svr.pri.url;
                        port = svr.pri.port;
                    }
                } else {
                    url = svr.pri.url;
                    port = svr.pri.port;
                }

                if (svr == null) {
                    return result;
                }

                // Waits one second between the lookup and the POST. An interrupt is swallowed,
                // which also clears the thread's interrupt status.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }


                String uri = "/payment/v1.0/app/gearEnabler";

                String modelName = serviceManager3Info.MODEL;

                String csc;
                csc = getCSC();
                // Keeps only the first three characters of the sales code, so "ABCDE" becomes
                // "ABC". Shorter codes are sent unchanged.
                if (csc != null && csc.length() >= 3) {
                    csc = csc.substring(0, 3);
                }

                String isBank = "N";
                String prefix = "scs_";
                // Builds the preferences file name "scs_pref_HM" and sends its user_id as the guid
                // header, or an empty string when none is stored.
                String fileName = prefix + "pref_" + "HM";
                SharedPreferences settings = context.getSharedPreferences(fileName, 0);
                String userId = settings.getString("user_id", "");

                // The stub header carries RSA.getParamHash of the watch serial number. It stays
                // empty if the hash algorithm is unavailable.
                String smsBody = serviceManager3Info.SERIAL_NUMBER;
                String paramHash = "";
                try {
                    paramHash = RSA.getParamHash(smsBody);
                } catch (NoSuchAlgorithmException e2) {
                    e2.printStackTrace();
                }

                String countryCode = getCountryCode(context);
                String osVersion = Build.VERSION.RELEASE;

                // Uses the fixed manufacturer string when vender carries that same value;
                // otherwise it uses Build.MANUFACTURER in lower case.
                String manufacturer;
                if ("samsungged".equalsIgnoreCase(vender)) {
                    manufacturer = "samsungged";
                } else {
                    manufacturer = Build.MANUFACTURER.toLowerCase();
                }
                String testStatus = getTestStatus();

                // params become the URL-encoded POST body and headers become request properties.
                // Model, sales code and country code travel both ways.
                List<Pair<String, String>> params = new ArrayList<>();
                List<Pair<String, String>> headers = new ArrayList<>();

                params.add(new Pair<>("modelName", modelName));
                headers.add(new Pair<>("x-smps-model-id", modelName));

                headers.add(new Pair<>("x-smps-guid", userId));
                headers.add(new Pair<>("x-smps-stub", paramHash));

                params.add(new Pair<>("csc", csc));
                headers.add(new Pair<>("x-smps-sales-cd", csc));

                params.add(new Pair<>("isBank", isBank));
                params.add(new Pair<>("countryCode", countryCode));
                headers.add(new Pair<>("x-smps-cc2", countryCode));

                params.add(new Pair<>("osVersion", osVersion));
                params.add(new Pair<>("manufacturer", manufacturer));
                params.add(new Pair<>("testStatus", testStatus));

                headers.add(new Pair<>("x-smps-mcc", getMCC(context)));
                headers.add(new Pair<>("x-smps-mnc", getMNC(context)));
                headers.add(new Pair<>("x-smps-dt", "02")); // Device Type;
                headers.add(new Pair<>("x-smps-lang", getLanguageCode()));

                if (DBG_LOGGING) {
                    for (Pair<String, String> kv : headers) {
                        Log.v(TAG, kv.first + " : " + kv.second);
                    }
                    for (Pair<String, String> kv : params) {
                        Log.v(TAG, kv.first + " : " + kv.second);
                    }
                }


                String resultCode = "";
                String wallerServerCode = "00";
                String resultMessage = "";
                String gearPlatformVersion = "";
                try {
                    HttpURLConnection conn = requestPost(url, port, true, uri, headers, params);

                    int resCode = conn.getResponseCode();
                    String resMessage = conn.getResponseMessage();

                    Log.i(TAG, "gearEnabler code = " + resCode + " msg = " + resMessage);
                    // A non-200 status records only the HTTP reason phrase. supportCode stays
                    // "00", so no caller's enable branch matches.
                    if (resCode != HttpURLConnection.HTTP_OK) {
                        resultMessage = resMessage;
                    } else {
                        InputStream is = conn.getInputStream();

                        String json;
                        try {
                            json = getString(is);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            json = "";
                        } finally {
                            if (is != null) {
                                is.close();
                            }
                        }

                        try {
                            // The four fields are read in order and each is mandatory. If
                            // resultMessage is missing, resultCode and supportCode are already
                            // set, but resultMessage and gearPlatformVersion keep their empty
                            // defaults.
                            JSONObject jsonObject = new JSONObject(json);
                            resultCode = jsonObject.getString("resultCode");
                            wallerServerCode = jsonObject.getString("supportCode");
                            resultMessage = jsonObject.getString("resultMessage");
                            gearPlatformVersion = jsonObject.getString("gearPlatformVersion");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                result.put("resultCode", resultCode);
                result.put("supportCode", wallerServerCode);
                result.put("resultMessage", resultMessage);
                result.put("minimumRequiredVersion", gearPlatformVersion);
            }

            return result;
        }

        /**
         * Asks the store stub whether the app identified by os is available, sending a GET with
         * unencoded query parameters built from device, network and watch data. The result always
         * has resultCode, resultMsg, versionCode, versionName and contentSize. With no usable
         * response resultCode stays "4", and versionCode echoes the installed version sent in the
         * request.
         */
        public static HashMap<String, String> getGalaxyAppsCode(Context context, GEAR_INFO serviceManager3Info, OS os, Bundle extra) {

            Log.i(TAG, "getGalaxyAppsCode os : " + os);

            HashMap<String, String> result = new HashMap<>();

            String errorMsg = "";

            String url;
            int port;
            boolean isHTTPS;
            String uri;

            url = "vas.samsungapps.com";
            port = 0;
            isHTTPS = true;

            uri = "/stub/stubUpdateCheck.as";

            List<Pair<String, String>> params = new ArrayList<>();

            String appId = "";
            appId = "com.samsung.android.samsungpay.gear";

            if (os.equals(OS.Android)) {
                params.add(new Pair<>("appId", "com.samsung.android.samsungpay.gear"));
            } else if (os.equals(OS.Tizen)) {
                params.add(new Pair<>("appId", "com.samsung.samsung-pay-app"));
            }


            // The installed version is always looked up for the Android companion package, even
            // for OS.Tizen. "000000" stands in when it is not installed.
            String appInfo = Utilities.getpackageVersionCode(context, appId);
            if ("".equals(appInfo)) {
                appInfo = "000000";
            }

            String versionCode = appInfo;
            params.add(new Pair<>("versionCode", versionCode));

            // deviceName
            String deviceName = getDeviceId(context);
            if (os.equals(OS.Android)) {
                params.add(new Pair<>("deviceId", deviceName));
            } else if (os.equals(OS.Tizen)) {
                params.add(new Pair<>("deviceId", deviceName + "_" + serviceManager3Info.MODEL));
            }

            // Android requests use the host's sales-code property (default "ETC") and Tizen
            // requests use the watch's. substring(0, 3) keeps the first three characters.
            String salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code", "ETC");

            if (os.equals(OS.Tizen)) {
                salesCode = serviceManager3Info.SALES_CODE;
            }

            salesCode = salesCode.substring(0, 3);

            // An empty or missing mcc or mnc in extra falls back to getMCC or getMNC, so a caller
            // can pass "" to mean "compute it".
            String mcc = extra.getString("mcc");
            if (TextUtils.isEmpty(mcc)) {
                mcc = getMCC(context);
            }
            params.add(new Pair<>("mcc", mcc));

            String mnc = extra.getString("mnc");
            if (TextUtils.isEmpty(mnc)) {
                mnc = getMNC(context);
            }
            params.add(new Pair<>("mnc", mnc));

            params.add(new Pair<>("csc", salesCode));


            String sdkVer = String.valueOf(Build.VERSION.SDK_INT);
            params.add(new Pair<>("sdkVer", sdkVer));

            if (os.equals(OS.Tizen)) {
                params.add(new Pair<>("gOSVersion", serviceManager3Info.GEAR_OS));
            }

            params.add(new Pair<>("callerId", getCallerId(context)));
            params.add(new Pair<>("isAutoUpdate", getIsAutoUpdate()));

            // Approximates boot time in epoch milliseconds: wall clock minus uptime. With a clock
            // of 1,000,000 and uptime of 400,000 it sends 600,000.
            String time = String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
            params.add(new Pair<>("systemId", time));


            String dualIMEI = GearPayUpdateUtils.getSecondaryUniqueId(context);
            params.add(new Pair<>("extuk", dualIMEI));

            String abiType = GearPayUpdateUtils.getAbiType();
            params.add(new Pair<>("abiType", abiType));

            String pd;
            // Unlike mcc and mnc, pd and cc are taken from extra whenever the key exists, even if
            // its value is empty or null.
            if (extra.containsKey("pd")) {
                pd = extra.getString("pd");
            } else {
                pd = getPD(context);
            }

            params.add(new Pair<>("pd", pd));

            String cc;
            if (extra.containsKey("cc")) {
                cc = extra.getString("cc");
            } else {
                cc = getCC();
            }

            params.add(new Pair<>("cc", cc));

            if (DBG_LOGGING) {
                for (Pair<String, String> kv : params) {
                    Log.v(TAG, kv.first + " : " + kv.second);
                }
            }

            String resultCode = "4";
            String contentSize = "";
            String versionName = "";

            try {
                HttpURLConnection conn = requestGet(url, port, isHTTPS, uri, null, params);

                int resCode = conn.getResponseCode();
                String resMessage = conn.getResponseMessage();

                Log.i(TAG, "stubUpdateCheck code = " + resCode + " msg = " + resMessage);
                if (resCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();

                    String text = "";

                    XmlPullParserFactory parserCreator = null;
                    try {
                        parserCreator = XmlPullParserFactory.newInstance();
                        XmlPullParser parser = parserCreator.newPullParser();
                        parser.setInput(is, "UTF-8");

                        String nodeName = null;

                        int eventType = parser.getEventType();

                        // Pull-parses a flat XML reply by remembering the last start-tag name.
                        // END_TAG clears it, so whitespace text between elements does not
                        // overwrite a field; only text directly inside a known tag is kept. Tag
                        // names are matched ignoring case.
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            switch (eventType) {
                                case XmlPullParser.START_DOCUMENT:
                                    break;
                                case XmlPullParser.START_TAG:
                                    nodeName = parser.getName();
                                    break;
                                case XmlPullParser.END_TAG:
                                    nodeName = "";
                                    break;
                                case XmlPullParser.TEXT:
                                    text = parser.getText();

                                    if ("resultCode".equalsIgnoreCase(nodeName)) {
                                        resultCode = text;
                                    } else if ("resultMsg".equalsIgnoreCase(nodeName)) {
                                        errorMsg = text;
                                    } else if ("versionCode".equalsIgnoreCase(nodeName)) {
                                        versionCode = text;
                                    } else if ("versionName".equalsIgnoreCase(nodeName)) {
                                        versionName = text;
                                    } else if ("contentSize".equalsIgnoreCase(nodeName)) {
                                        contentSize = text;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            eventType = parser.next();
                        }

                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


            result.put("resultCode", resultCode);
            result.put("resultMsg", errorMsg);
            result.put("versionCode", versionCode);
            result.put("versionName", versionName);
            result.put("contentSize", contentSize);
            return result;
        }

        /**
         * Asks the store stub for a download link. The query is built from a HashMap, so parameter
         * order is unspecified, and values are not URL-encoded. appId, mcc, mnc and csc can be
         * overridden through extra. The returned map always has nine keys, all empty when the
         * request or parse fails.
         */
        public static HashMap<String, String> getDownloadURI(Context context, GEAR_INFO serviceManager, OS os, Bundle extra) {

            HashMap<String, String> result = new HashMap<>();

            String url = "vas.samsungapps.com";
            String uri = "/stub/stubDownload.as";

            HashMap<String, String> params = new HashMap<>();

            if (os.equals(OS.Android)) {
                params.put("appId", "com.samsung.android.samsungpay.gear");
            } else if (os.equals(OS.Tizen)) {
                params.put("appId", "com.samsung.samsung-pay-app");
            }

            if (extra.containsKey("appId")) {
                params.put("appId", extra.getString("appId"));
            }

            String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            params.put("encImei", GearPayUpdateUtils.getPrimaryUniqueId(context));
            String dualIMEI = GearPayUpdateUtils.getSecondaryUniqueId(context);
            params.put("extuk", dualIMEI);

            String abiType = GearPayUpdateUtils.getAbiType();
            params.put("abiType", abiType);

            String systemId = GearPayUpdateUtils.getSystemId();

            params.put("systemId", systemId);

            String deviceName = getDeviceId(context);

            if (os.equals(OS.Android)) {
                params.put("deviceId", deviceName);
            } else if (os.equals(OS.Tizen)) {
                params.put("deviceId", deviceName + "_" + serviceManager.MODEL);
            }

            String mcc;
            if (extra.containsKey("mcc")) {
                mcc = extra.getString("mcc");
            } else {
                mcc = getMCC(context);
            }
            params.put("mcc", mcc);
            String mnc;
            if (extra.containsKey("mnc")) {
                mnc = extra.getString("mnc");
            } else {
                mnc = getMNC(context);
            }
            params.put("mnc", mnc);
            params.put("csc", serviceManager.SALES_CODE);

            if (extra.containsKey("csc")) {
                params.put("csc", extra.getString("csc"));
            }

            // sdkVer is the platform API level for Android but the watch OS string for Tizen,
            // which is also sent separately as gOSVersion.
            if (os.equals(OS.Android)) {
                params.put("sdkVer", String.valueOf(Build.VERSION.SDK_INT));
            } else if (os.equals(OS.Tizen)) {
                params.put("sdkVer", serviceManager.GEAR_OS);
            }

            if (os.equals(OS.Tizen)) {
                params.put("gOSVersion", serviceManager.GEAR_OS);
            }

            params.put("callerId", getCallerId(context));
            params.put("isAutoUpdate", getIsAutoUpdate());

            String pd;
            if (extra.containsKey("pd")) {
                pd = extra.getString("pd");
            } else {
                pd = getPD(context);
            }
            params.put("pd", pd);

            Log.i(TAG, "getDownloadURI() - csc: " + params.get("csc") + ", mcc: " + mcc + ", mnc: " + mnc + ", pd: " + pd);

            String cc;
            if (extra.containsKey("cc")) {
                cc = extra.getString("cc");
            } else {
                cc = getCC();
            }
            params.put("cc", cc);

            // Joins entries as "?k1=v1&k2=v2". A map of {a=1, b=2} may come out as either
            // "?a=1&b=2" or "?b=2&a=1".
            StringBuilder paramBuf = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (paramBuf.length() == 0) {
                    paramBuf.append("?");
                } else {
                    paramBuf.append("&");
                }
                paramBuf.append(entry.getKey()).append("=").append(entry.getValue());
            }

            URL stubDownloadUrl;
            try {
                stubDownloadUrl = new URL("https://" + url + uri + paramBuf.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return result;
            }

            String responseBody;
            try {
                HttpURLConnection con = (HttpURLConnection) stubDownloadUrl.openConnection();
                // pd "1" marks the QA store. Only then are the app id, token and URL saved in
                // PrefSamsungPay under authAppId, authToken and authUrl sent as x-vas-auth
                // headers.
                boolean isQaStore = TextUtils.equals("1", pd);
                if (isQaStore) {
                    SharedPreferences settings = context.getSharedPreferences("PrefSamsungPay", 4);
                    String appId = settings.getString("authAppId", "");
                    String token = settings.getString("authToken", "");
                    String authUrl = settings.getString("authUrl", "");
                    Log.v(TAG, "getDownloadURI() - adding properties for QA store, appId: " + appId + ", authUrl: " + authUrl);
                    con.setRequestProperty("x-vas-auth-appId", appId);
                    con.setRequestProperty("x-vas-auth-token", token);
                    con.setRequestProperty("x-vas-auth-url", authUrl);
                }
                Log.v(TAG, "getDownloadURI() - request URL : " + con.getURL().toString());

                int resCode = con.getResponseCode();
                String resMessage = con.getResponseMessage();

                Log.i(TAG, "getDownloadURI() - stubDownload status = " + resCode + ", msg = " + resMessage);

                // HttpURLConnection throws from getInputStream for error statuses, so a failed
                // request lands in the IOException branch with responseBody null and skips
                // parsing.
                InputStream is = con.getInputStream();
                try {
                    responseBody = getString(is);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseBody = "";
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                responseBody = null;
            }

            String resultCode = "";
            String downloadURI = "";
            String signature = "";
            String resultMsg = "";
            String contentSize = "";
            String versionCode = "";
            String versionName = "";
            String productName = "";
            String productId = "";

            // Same tag-tracking parse as in getGalaxyAppsCode, applied to the buffered body.
            // Unknown tags are ignored and missing ones stay empty.
            if (responseBody != null) {
                XmlPullParser parser;
                try {
                    String inXml = responseBody;
                    ByteArrayInputStream bis = new ByteArrayInputStream(inXml.getBytes(Charset.forName("UTF-8")));

                    parser = XmlPullParserFactory.newInstance().newPullParser();
                    parser.setInput(bis, Charset.forName("UTF-8").displayName());


                    String nodeName = null;

                    int eventType = parser.getEventType();

                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                nodeName = parser.getName();
                                break;
                            case XmlPullParser.END_TAG:
                                nodeName = "";
                                break;
                            case XmlPullParser.TEXT:
                                String text = parser.getText();

                                if ("resultCode".equalsIgnoreCase(nodeName)) {
                                    resultCode = text;
                                } else if ("downloadURI".equalsIgnoreCase(nodeName)) {
                                    downloadURI = text;
                                } else if ("signature".equalsIgnoreCase(nodeName)) {
                                    signature = text;
                                } else if ("resultMsg".equalsIgnoreCase(nodeName)) {
                                    resultMsg = text;
                                } else if ("contentSize".equalsIgnoreCase(nodeName)) {
                                    contentSize = text;
                                } else if ("versionCode".equalsIgnoreCase(nodeName)) {
                                    versionCode = text;
                                } else if ("versionName".equalsIgnoreCase(nodeName)) {
                                    versionName = text;
                                } else if ("productName".equalsIgnoreCase(nodeName)) {
                                    productName = text;
                                } else if ("productId".equalsIgnoreCase(nodeName)) {
                                    productId = text;
                                }
                                break;
                            default:
                                break;
                        }
                        eventType = parser.next();
                    }


                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            result.put("resultCode", resultCode);
            result.put("downloadURI", downloadURI);
            result.put("signature", signature);
            result.put("resultMsg", resultMsg);
            result.put("contentSize", contentSize);

            result.put("versionCode", versionCode);
            result.put("versionName", versionName);

            result.put("productName", productName);
            result.put("productId", productId);
            return result;
        }

        /**
         * Reads the stream in the platform default charset and joins lines without separators, so
         * "a\nb" becomes "ab". Closing the reader also closes the stream, and the callers' own
         * close afterwards is harmless.
         */
        private static String getString(InputStream is) throws IOException {
            InputStreamReader reader = new InputStreamReader(is);
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(reader);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            reader.close();

            return sb.toString();
        }

        /**
         * UTF-8 twin of getString that swallows read errors, returning whatever text was read
         * before the failure.
         */
        private static String getResponse(InputStream is) {
            InputStreamReader isr = null;
            BufferedReader br = null;
            StringBuilder sb = new StringBuilder();
            try {
                isr = new InputStreamReader(is, StandardCharsets.UTF_8);
                br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return sb.toString();
        }

        /**
         * Builds a GET URL and opens the connection without sending it; the caller's
         * getResponseCode performs the request. A host already starting with "http" is used as is,
         * otherwise the scheme comes from isHTTPS. A positive port is appended unless the host
         * text past its first eight characters contains a colon. "?" is always added, even with no
         * params.
         */
        private static HttpURLConnection requestGet(String host, int port, boolean isHTTPS, String uri,
                                                    List<Pair<String, String>> headerParams,
                                                    List<Pair<String, String>> params) throws IOException {
            Log.d(TAG, "********************************************************************************");

            StringBuilder url = new StringBuilder();
            if (host.toLowerCase().startsWith("http")) {
                url.append(host);
            } else {
                if (isHTTPS) {
                    url.append("https://");
                } else {
                    url.append("http://");
                }
                url.append(host);
            }

            if (port > 0) {
                String portFreeHost = host.substring("https://".length());
                if (!portFreeHost.contains(":")) {
                    url.append(":").append(port);
                }
            }

            url.append(uri);

            StringBuilder bodyParam = new StringBuilder();
            if (params != null) {
                // Values are appended raw, so [("iso","KR"), ("x","1")] gives "?iso=KR&x=1", and a
                // null value becomes the text "null".
                for (Pair<String, String> param : params) {
                    if (bodyParam.length() > 0) {
                        bodyParam.append("&");
                    }
                    bodyParam.append(param.first).append("=").append(param.second);
                }
            }

            url.append("?").append(bodyParam.toString());
            URL serverUrl = new URL(url.toString());

            HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();

            if (headerParams != null) {
                for (Pair<String, String> param : headerParams) {
                    conn.setRequestProperty(param.first, param.second);
                }
            }

            Log.v(TAG, "request URL : " + conn.getURL().toString());
            return conn;
        }

        /**
         * Same URL rules as requestGet but with no query string. Parameters go in a form-encoded
         * UTF-8 body whose values, though not keys, pass through URLEncoder. For example ("csc","A
         * B") becomes "csc=A+B". The body is written before returning, so the caller only reads
         * the reply.
         */
        private static HttpURLConnection requestPost(String host, int port, boolean isHTTPS, String uri,
                                                     List<Pair<String, String>> headerParams,
                                                     List<Pair<String, String>> params) throws IOException {
            Log.d(TAG, "********************************************************************************");

            StringBuilder url = new StringBuilder();
            if (host.toLowerCase().startsWith("http")) {
                url.append(host);
            } else {
                if (isHTTPS) {
                    url.append("https://");
                } else {
                    url.append("http://");
                }
                url.append(host);
            }

            if (port > 0) {
                String portFreeHost = host.substring("https://".length());
                if (!portFreeHost.contains(":")) {
                    url.append(":").append(port);
                }
            }

            url.append(uri);

            StringBuilder bodyParam = new StringBuilder();
            if (params != null) {
                for (Pair<String, String> param : params) {
                    if (bodyParam.length() > 0) {
                        bodyParam.append("&");
                    }
                    bodyParam.append(param.first).append("=").append(URLEncoder.encode(String.valueOf(param.second), "UTF-8"));
                }
            }

            URL serverUrl = new URL(url.toString());

            HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();

            if (headerParams != null) {
                for (Pair<String, String> param : headerParams) {
                    conn.setRequestProperty(param.first, param.second);
                }
            }
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);  //POST 메소드를 이용하기 위함
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // A failure while writing the body is dropped here. It surfaces when the caller calls
            // getResponseCode.
            try {
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(bodyParam.toString().getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
            } catch (Exception e) {
                // ignore
            }
            Log.v(TAG, "request URL : " + conn.getURL().toString());

            if (DBG_LOGGING) {
                if (headerParams != null) {
                    for (Pair<String, String> param : headerParams) {
                        Log.v(TAG, "request header param : " + param.first + "=" + param.second);
                    }
                }
                Log.v(TAG, "request body param : " + bodyParam.toString());
            }
            return conn;
        }

    }

    /**
     * Sets this class as the explicit target and hands the intent to SmartService.startService
     * instead of calling Context.startService itself.
     */
    public static void startService(Context context, Intent intent) {
        intent.setClass(context, GearPayPluginService.class);
        SmartService.startService(context, intent);
    }

    /**
     * Lets a job service run this class as a plain object. attachBaseContext throws
     * IllegalStateException when a base context is already set, and that is only logged.
     */
    @Override
    public void attachContext(Context context){
        try {
            this.attachBaseContext(context);
        } catch(Exception e){
            Log.e(TAG, "attachContext - error : " + e);
        }
    }

    /**
     * Runs the same handling as the IntentService path, but on the caller's thread.
     */
    @Override
    public void handleIntentFromJobService(Intent intent) {
        onHandleIntent(intent);
    }

    public GearPayPluginService() {
        super(TAG);
    }

    int startId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Does nothing useful unless the persisted device info has both model and sales code. In that
     * case it resets and reloads overrides, saves watch details and the country ISO, starts the
     * host-manager bind, clears a stale temporary APK and dispatches the action. Otherwise it only
     * handles KEY_NEED_DOWNLOAD and reports the job finished.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent still sends ACTION_JOB_FINISHED, so a waiting job service is not left
        // hanging.
        if (intent == null) {
            Log.w(TAG, "Intent is null");
            LocalBroadcastManager.getInstance(GearPayPluginService.this).sendBroadcast(new Intent("ACTION_JOB_FINISHED"));
            stopSelf(startId);
            return;
        }

        this.startId = startId;

        HostManagerInterface hostMgr = HostManagerInterface.getInstance();

        if (gear_info == null) {
            gear_info = new GEAR_INFO();
        }

        // Prefers the current device id and falls back to the DEVICE_ADDRESS stored in
        // bnr_deviceinfo. The lookup key is the same empty or null id.
        String MAC = HostManagerUtils.getCurrentDeviceID(this);
        if (MAC == null || TextUtils.isEmpty(MAC)) {
            MAC = hostMgr.getPreferenceWithFilename(MAC, "bnr_deviceinfo", "DEVICE_ADDRESS");
        }

        // Snapshot of the stored watch details. replaceGearInfo copies it into gear_info only when
        // both model and sales code are present, so an incomplete snapshot keeps the previous
        // values.
        GEAR_INFO serviceManagerInfo = new GEAR_INFO();
        serviceManagerInfo.MODEL = hostMgr.getPreferenceWithFilename(MAC, "bnr_deviceinfo", "MODEL");
        serviceManagerInfo.SALES_CODE = hostMgr.getPreferenceWithFilename(MAC, "bnr_deviceinfo", "SALES_CODE");
        serviceManagerInfo.MODEL_NAME = hostMgr.getPreferenceWithFilename(MAC, "bnr_deviceinfo", "MODEL_NAME");
        serviceManagerInfo.SOFTWARE_VERSION = hostMgr.getPreferenceWithFilename(MAC, "bnr_deviceinfo", "SOFTWARE_VERSION");
        serviceManagerInfo.COUNTRY_CODE = hostMgr.getPreferenceWithFilename(MAC, "bnr_deviceinfo", "SPAY_COUNTRY_CODE");

        if (replaceGearInfo(serviceManagerInfo)) {
            Log.i(TAG, "replace success");
        }
        if (gear_info.MODEL != null && !gear_info.MODEL.equals("")
                && gear_info.SALES_CODE != null && !gear_info.SALES_CODE.equals("")) {
            SharedPreferences settings = getSharedPreferences(PREF_SAMSUNGPAY, 4);
            settings.getString(PREF_MODEL, "");
            settings.getString(PREF_SALES_CODE, "");

            // Clears the overrides before refreshInitIfTest, so values from an earlier parameter
            // file do not linger when the file is gone or the build is not debuggable. ISO is then
            // recomputed, and every later getCountryISO call returns it directly.
            SERVERLEVEL = "";
            CSC = "";
            COUNTRYCODE = "";
            MNC = "";
            MCC = "";
            ISO = "";
            PD = "";
            TESTSTATUS = "";

            // for test
            refreshInitIfTest(this);

            ISO = getCountryISO(this);

            Editor editor = settings.edit();
            editor.putString(PREF_MODEL, gear_info.MODEL);
            editor.putString(PREF_SALES_CODE, gear_info.SALES_CODE);
            editor.putString(PREF_MODEL_NAME, gear_info.MODEL_NAME);
            editor.putString(PREF_SOFTWARE_VERSION, gear_info.SOFTWARE_VERSION);

            editor.putString(PREF_COUNTRY_ISO, ISO);
            // The menu is forced visible whenever either marker file is present in external files.
            editor.putBoolean(PREF_FORCE_MENU_VISIBLE, isTestMode4CBT(getApplicationContext()) || hasAndromeda(getApplicationContext()));
            editor.apply();

            // The bind completes asynchronously. The action below can therefore run before
            // onServiceConnected refreshes serial number, country and OS, using only the values
            // gathered above.
            bindHostManager(this);

            // A leftover companion APK is deleted only when no download or install is running, so
            // an active update keeps its file.
            if (!DownloadAndInstallServiceHelper.isUpdating(this)) {
                File apkTempFile = GearPayUpdateUtils.getFileCAAPK(this);
                if (apkTempFile.exists()) {
                    apkTempFile.delete();
                }
            }
            String action = intent.getAction();
            Log.d(TAG, "onStartCommand : action : " + action);

            // With no action, returns without any broadcast or stop request.
            if (action == null) {
                return;
            }

            switch (action) {
                case ACTION_GEARPAY_CLICK:
                    launchCompanionApp();
                    break;
                case ACTION_SAMSUNGPAY_ENABLE_CHECK:
                    checkGearPayAppToServer(intent.getBooleanExtra(KEY_NEED_DOWNLOAD, false), intent.getStringExtra(KEY_FROM));
                    break;
                case ACTION_SAMSUNGPAY_ENABLE_CHECK_KR:
                    checkGearServiceEnablingKr();
                    break;
                case ACTION_SAMSUNGPAY_APP_CHECK:
                    checkAppInstalledState();
                    break;
            }

            return;

        }

        // Reached only when the watch model or sales code is unknown: optionally starts the update
        // dialog, then sends the job-finished broadcast from a separate thread.
        if (intent.getBooleanExtra(KEY_NEED_DOWNLOAD, false)) {
            GearPayUpdateUtils.startUpdateDialog(this, true);
        }

        Log.i(TAG, "call Job finish");
        new Thread() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("ACTION_JOB_FINISHED"));
                super.run();
            }
        }.start();
    }

    /**
     * Shared by buildCscIsoMap and buildIsoMCCMap, keyed by whatever string each was asked for.
     * Entries, including lookups that matched no row, are kept for the life of the process.
     */
    private static HashMap<String, CountryInfo> sCountryCache = new HashMap<>();

    /**
     * Copies model, sales code, model name, software version and country code into gear_info. It
     * returns false and changes nothing when model or sales code is null or empty. SERIAL_NUMBER
     * and GEAR_OS are never touched here.
     */
    public static boolean replaceGearInfo(GEAR_INFO src) {
        Log.i(TAG, "replaceGearInfo : " + src.SALES_CODE + src.MODEL + " MODEL : " + src.MODEL_NAME
                + " SOFTWARE_VERSION : " + !TextUtils.isEmpty(src.SOFTWARE_VERSION)
                + " GEAR_OS : " + !TextUtils.isEmpty(src.GEAR_OS)
                + " COUNTRY_CODE: " + src.COUNTRY_CODE);
        if (src == null || src.MODEL == null || src.MODEL.equals("") || src.SALES_CODE == null || src.SALES_CODE.equals("")) {
            return false;
        }

        gear_info.MODEL = src.MODEL;
        gear_info.SALES_CODE = src.SALES_CODE;
        gear_info.MODEL_NAME = src.MODEL_NAME;
        gear_info.SOFTWARE_VERSION = src.SOFTWARE_VERSION;
        gear_info.COUNTRY_CODE = src.COUNTRY_CODE;
        return true;
    }

    /**
     * Fills the eight override fields from the debug parameter file, on debuggable builds only.
     * Each missing key sets its field to "", which means "no override", so the file only needs the
     * keys a test wants to force.
     */
    public static void refreshInitIfTest(Context context) {
        if (DBG_LOGGING) {
            Log.i(TAG, "This is Eng Binary");
            JSONObject json = getJson(context);
            if (json != null) {
                Log.i(TAG, "gear_pay_params file is exist : " + json.toString());
                try {
                    SERVERLEVEL = json.getString("serverLevel");
                } catch (JSONException err) {
                    SERVERLEVEL = "";
                }

                try {
                    CSC = json.getString("csc");
                } catch (JSONException err) {
                    CSC = "";
                }

                try {
                    COUNTRYCODE = json.getString("countryCode");
                } catch (JSONException err) {
                    COUNTRYCODE = "";
                }

                try {
                    MCC = json.getString(KEY_MCC);
                } catch (JSONException err) {
                    MCC = "";
                }
                try {
                    MNC = json.getString(KEY_MNC);
                } catch (JSONException err) {
                    MNC = "";
                }
                try {
                    ISO = json.getString("countryISO");
                } catch (JSONException err) {
                    ISO = "";
                }
                try {
                    PD = json.getString("pd");
                } catch (JSONException err) {
                    PD = "";
                }
                try {
                    TESTSTATUS = json.getString("testStatus");
                } catch (JSONException err) {
                    TESTSTATUS = "";
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Asks the transparent dialog to close, in case a progress popup started by a check is
        // still showing.
        showProgress(false);
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; requests arrive only as intents or through
        // handleIntentFromJobService.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        showProgress(false);
        return super.onUnbind(intent);
    }


    /**
     * Acts only when the Android companion is installed and no QoS force update is pending. It
     * asks the companion's provider whether its data was reset. If so, a background thread reruns
     * the wallet and store checks and rewrites the enable flag. The job-finished broadcast and
     * stopSelf at the end run right away, without waiting for that thread.
     */
    void checkAppInstalledState() {
        if (!"".equals(Utilities.getpackageVersionCode(this, PACKAGE_NAME_GEAR_PAY_COMPANION))) {

            boolean isAppCleared = false;

            SharedPreferences settings = this.getSharedPreferences(PREF_SAMSUNGPAY,
                    Context.MODE_MULTI_PROCESS);
            boolean mForceUpdateForQos = settings.getBoolean(PREF_FORCE_UPDATE_FOR_QOS, false);
            if (mForceUpdateForQos) {
                return;
            }


            String uri = ContentResolver.SCHEME_CONTENT
                    + "://com.samsung.android.samsungpay.gear.ExternalProvider"
                    + "/DATA_RESET_STATUS_GET";

            Uri callUri = Uri.parse(uri);

            ContentResolver mResolver = getContentResolver();
            try {
                // The provider answers through the returned Uri. Path segment 0 is a service type
                // and segment 1 a numeric status, so ".../x/0" counts as cleared and ".../x/-1"
                // does not.
                Uri response = mResolver.insert(callUri, new ContentValues());
                if (response != null) {
                    List<String> segments = response.getPathSegments();

                    String serviceType = segments.get(0);
                    String data_reset_status = segments.get(1);

                    Log.d(TAG, "serviceType = " + serviceType);
                    Log.i(TAG, "data_reset_status = " + data_reset_status);

                    isAppCleared = Integer.parseInt(data_reset_status) > -1;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            if (isAppCleared) {
                Log.i(TAG, "isAppCleared = " + isAppCleared);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> resultWalletServer = ServerNetworkManager.getWalletServerCode(GearPayPluginService.this, gear_info);
                        if (resultWalletServer.isEmpty()) {
                            LocalBroadcastManager.getInstance(GearPayPluginService.this).sendBroadcast(new Intent("ACTION_JOB_FINISHED"));
                            stopSelf(startId);
                        } else {
                            Log.i(TAG, "checkAppInstalledState() - wallet result = " + resultWalletServer);

                            SharedPreferences settings = GearPayPluginService.this.getSharedPreferences(PREF_SAMSUNGPAY, 4);
                            Editor editor = settings.edit();
                            editor.putString(PREF_ERRORMSG, "");

                            boolean enable = false;
                            // Wallet "01" enables the app when the test status is "Y", or when the
                            // store reports "1" or "2". Wallet "02" only stores an error message.
                            // Every other outcome leaves enable false.
                            if (ServerNetworkManager.WALLETSERVER_SUPPORT_CODE_ENABLE.equalsIgnoreCase(resultWalletServer.get("supportCode"))) {
                                if (!"Y".equals(getTestStatus())) {
                                    Bundle args = new Bundle();
                                    args.putString(KEY_MNC, getMNC(GearPayPluginService.this));
                                    args.putString(KEY_MCC, getMCC(GearPayPluginService.this));

                                    HashMap<String, String> resultGalaxyApps = ServerNetworkManager.getGalaxyAppsCode(GearPayPluginService.this, gear_info, OS.Android, args);
                                    Log.i(TAG, "checkAppInstalledState() - store result = " + resultGalaxyApps);
                                    if (ServerNetworkManager.APPSTORE_CODE_UPDATE_NEED.equalsIgnoreCase(resultGalaxyApps.get("resultCode"))
                                            || ServerNetworkManager.APPSTORE_CODE_UPDATE_NOT_NEED.equalsIgnoreCase(resultGalaxyApps.get("resultCode"))) {
                                        enable = true;
                                    }
                                } else {
                                    enable = true;
                                }
                            } else if (ServerNetworkManager.WALLETSERVER_SUPPORT_CODE_DISABLE.equalsIgnoreCase(resultWalletServer.get("supportCode"))) {
                                editor.putString(PREF_ERRORMSG, "Wallet Server Error : " + resultWalletServer.get("supportCode"));
                            }
                            // The flag is keyed per watch by getWatchdeviceId, so several paired
                            // watches keep separate results in the same file.
                            editor.putBoolean(getWatchdeviceId(GearPayPluginService.this, gear_info.SERIAL_NUMBER), enable);
                            editor.apply();

                            Log.i(TAG, "checkAppInstalledState() - Send BroadCast : " + ACTION_GEARPAY_CHANGED_ENABLE);
                            sendBroadcast(new Intent(ACTION_GEARPAY_CHANGED_ENABLE));
                            Log.d(TAG, "stopSelf(startId)");
                            LocalBroadcastManager.getInstance(GearPayPluginService.this).sendBroadcast(new Intent("ACTION_JOB_FINISHED"));
                            stopSelf(startId);
                        }
                    }
                }, "GP::checkAppInstalledState").start();
            }

        }

        LocalBroadcastManager.getInstance(GearPayPluginService.this).sendBroadcast(new Intent("ACTION_JOB_FINISHED"));
        stopSelf();
    }


    /**
     * KR variant of the enable check, run on its own thread. It stores the minimum required
     * version, then sets the enable flag from the wallet and store results. An empty wallet result
     * or an unknown supportCode leaves the stored flag as it was. It finishes with
     * ACTION_GEARPAY_CHANGED_ENABLE only.
     */
    private void checkGearServiceEnablingKr() {
        Log.d(TAG, "checkGearServiceEnablingKr");

        new Thread(new Runnable() {

            @Override
            public void run() {
                SharedPreferences settings = GearPayPluginService.this.getSharedPreferences(PREF_SAMSUNGPAY, 4);
                Editor editor = settings.edit();
                editor.putString(PREF_ERRORMSG, "");

                HashMap<String, String> result = ServerNetworkManager.getWalletServerCode(GearPayPluginService.this, gear_info);
                if (result == null) {
                    result = new HashMap<>();
                }

                Log.d(TAG, "wallet result = " + result);
                String minimumRequiredVersion = result.get("minimumRequiredVersion");
                editor.putString(PREF_MANDATORY_APP_VERSION, minimumRequiredVersion != null ? minimumRequiredVersion : "");

                if (result.isEmpty()) {
                    //server error
                } else {
                    Bundle args = new Bundle();
                    args.putString(KEY_MNC, getMNC(GearPayPluginService.this));
                    args.putString(KEY_MCC, getMCC(GearPayPluginService.this));

                    // Wallet "01" then depends on the store answering "1" or "2", and the country
                    // ISO is refreshed in preferences. Wallet "02" turns the flag off with no
                    // store query.
                    if (ServerNetworkManager.WALLETSERVER_SUPPORT_CODE_ENABLE.equalsIgnoreCase(result.get("supportCode"))) {
                        HashMap<String, String> resultGalaxyApps = ServerNetworkManager.getGalaxyAppsCode(GearPayPluginService.this, gear_info, OS.Android, args);
                        Log.i(TAG, "checkGearServiceEnablingKr() - store result = " + resultGalaxyApps);

                        String countryIso = getCountryISO(GearPayPluginService.this);
                        editor.putString(PREF_COUNTRY_ISO, countryIso);

                        boolean enable = false;
                        if (ServerNetworkManager.APPSTORE_CODE_UPDATE_NEED.equalsIgnoreCase(resultGalaxyApps.get("resultCode"))
                                || ServerNetworkManager.APPSTORE_CODE_UPDATE_NOT_NEED.equalsIgnoreCase(resultGalaxyApps.get("resultCode"))) {
                            enable = true;
                        }
                        editor.putBoolean(getWatchdeviceId(GearPayPluginService.this, gear_info.SERIAL_NUMBER), enable);

                    } else if (ServerNetworkManager.WALLETSERVER_SUPPORT_CODE_DISABLE.equalsIgnoreCase(result.get("supportCode"))) {
                        editor.putBoolean(getWatchdeviceId(GearPayPluginService.this, gear_info.SERIAL_NUMBER), false);
                    }
                }

                editor.apply();
                Log.i(TAG, "checkGearServiceEnablingKr() - Send BroadCast : " + ACTION_GEARPAY_CHANGED_ENABLE + " enable : " + settings.getBoolean(getWatchdeviceId(GearPayPluginService.this, gear_info.SERIAL_NUMBER), false));
                sendBroadcast(new Intent(ACTION_GEARPAY_CHANGED_ENABLE));

            }
        }, "GP::checkGearServiceEnablingKr").start();


    }

    /**
     * Full enable and update check. After an optional token step it runs on a new thread: wallet
     * and store queries when needed, force-update checks when the companion is installed, a KR
     * host-app check, then the enable flag, the broadcast and possibly the install dialog. Each
     * exit path of the thread sends ACTION_JOB_FINISHED and calls stopSelf.
     */
    private void checkGearPayAppToServer(final boolean needDownload, final String from) {
        Log.i(TAG, "checkGearPayAppToServer() called ----->");

        boolean checkResult4SamsungDevice = false;
        SharedPreferences prefs = getSharedPreferences(PREF_SAMSUNGPAY, 4);

        // A token is needed first when pd is "1", or on isSamsungDevice() hosts with no cached
        // country code. Calls whose from equals ACTION_FROM_SA_AUTH skip this step and go straight
        // to the checks.
        if (TextUtils.equals("1", getPD(this))
                || (SharedCommonUtils.isSamsungDevice() && TextUtils.isEmpty(prefs.getString(PREF_CC, "")))) {
            checkResult4SamsungDevice = true;
        }

        if (needDownload && checkResult4SamsungDevice && !TextUtils.equals(from, GearPayPluginReceiver.ACTION_FROM_SA_AUTH)) {
            getSAToken(this);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Context applicationContext = getApplicationContext();
                // Only this local copy is cleared for setup-wizard calls on hosts where
                // isSamsungDevice() is false. The server checks still use needDownload;
                // lNeedDownload matters only for the final early exit.
                boolean lNeedDownload = needDownload;
                boolean isOobe = false;
                boolean isLunchApp = false;
                if (GearPayPluginReceiver.ACTION_WSETUPWIZARD_COMPLETE.equals(from)) {
                    isOobe = true;
                    if (!SharedCommonUtils.isSamsungDevice()) {
                        lNeedDownload = false;
                    }
                } else if (GearPayPluginReceiver.ACTION_FROM_CLICK.equals(from)) {
                    isLunchApp = true;
                }

                HashMap<String, String> result = new HashMap<>();
                HashMap<String, String> resultGalaxyApps = new HashMap<>();

                SharedPreferences settings = GearPayPluginService.this.getSharedPreferences(PREF_SAMSUNGPAY, 4);
                Editor editor = settings.edit();
                editor.putString(PREF_ERRORMSG, "");
                String versionName = Utilities.getpackageVersionCode(GearPayPluginService.this, PACKAGE_NAME_GEAR_PAY_COMPANION);

                // With either marker file present the enabler check is skipped. Otherwise it runs
                // when the companion is missing or the stored enable flag for this watch is false.
                boolean checkEnabler = false;
                if (!(isTestMode4CBT(GearPayPluginService.this.getApplicationContext()) || hasAndromeda(GearPayPluginService.this.getApplicationContext()))) {
                    checkEnabler = "".equals(versionName)
                            || !settings.getBoolean(getWatchdeviceId(applicationContext, gear_info.SERIAL_NUMBER), false);
                }

                String countryIso = getCountryISO(GearPayPluginService.this);

                // Outside "cn" an Android store must be available; without one the flag is turned
                // off and the thread ends before any network call.
                if (!"cn".equalsIgnoreCase(countryIso) && !GearPayUpdateUtils.isAndroidStoreAvailable(GearPayPluginService.this)) {
                    Log.e(TAG, "checkGearPayAppToServer() - android store not available");
                    editor.putBoolean(getWatchdeviceId(GearPayPluginService.this, gear_info.SERIAL_NUMBER), false);
                    editor.apply();
                    LocalBroadcastManager.getInstance(GearPayPluginService.this).sendBroadcast(new Intent("ACTION_JOB_FINISHED"));
                    stopSelf();
                    return;
                }

                boolean gearpayMobileEnable = false;
                boolean checkForceUpdate = false;
                boolean mustForceUpdate = false;
                // Server queries run when an enabler check is due, a download was asked for, or a
                // click arrived with the companion installed.
                if (checkEnabler || needDownload || (isLunchApp && !TextUtils.isEmpty(versionName))) {
                    Log.i(TAG, "checkGearPayAppToServer() - This came From WIZARD or " + " doCheckEnablber = " + checkEnabler + " needDownload = " + needDownload);

                    if (needDownload) {
                        if (!isOobe) {
                            showProgress(true);
                        } else {
                            Log.i(TAG, "checkGearPayAppToServer() - needDownload but oobe so not showing progress");
                        }
                    }

                    result = ServerNetworkManager.getWalletServerCode(applicationContext, gear_info);
                    if (result == null) {
                        result = new HashMap<>();
                    }

                    Log.i(TAG, "checkGearPayAppToServer() - wallet result = " + result);
                    String minimumRequiredVersion = result.get("mandatoryAppVersion");
                    editor.putString(PREF_MANDATORY_APP_VERSION, minimumRequiredVersion != null ? minimumRequiredVersion : "");

                    if (result.isEmpty()) {
                        //server error
                        editor.putBoolean(getWatchdeviceId(GearPayPluginService.this, gear_info.SERIAL_NUMBER), false);

                    } else {
                        Bundle args = new Bundle();
                        args.putString(KEY_MNC, getMNC(applicationContext));
                        args.putString(KEY_MCC, getMCC(applicationContext));

                        // The update marker file bypasses the wallet's supportCode and goes
                        // straight to the store query.
                        if (hasAndromeda(GearPayPluginService.this.getApplicationContext()) ||
                                ServerNetworkManager.WALLETSERVER_SUPPORT_CODE_ENABLE.equalsIgnoreCase(result.get("supportCode"))) {
                            resultGalaxyApps = ServerNetworkManager.getGalaxyAppsCode(applicationContext, gear_info, OS.Android, args);
                            Log.i(TAG, "checkGearPayAppToServer() - store result = " + resultGalaxyApps);

                            editor.putString(PREF_COUNTRY_ISO, getCountryISO(applicationContext));
                            // A store code of "1" or "2" stores the offered version name and code
                            // and the force-update version derived from that code. It also enables
                            // the flag and allows the later install dialog.
                            if (ServerNetworkManager.APPSTORE_CODE_UPDATE_NEED.equalsIgnoreCase(resultGalaxyApps.get("resultCode"))
                                    || ServerNetworkManager.APPSTORE_CODE_UPDATE_NOT_NEED.equalsIgnoreCase(resultGalaxyApps.get("resultCode"))) {
                                editor.putString(PREF_VERSION_NAME, resultGalaxyApps.get("versionName"));

                                String versionCode = resultGalaxyApps.get("versionCode");
                                editor.putString(PREF_VERSION_CODE, versionCode);
                                editor.putInt(PREF_FORCE_UPDATE_VERSION, GearPayUpdateUtils.getForceUpdateVersion(versionCode));

                                editor.putBoolean(getWatchdeviceId(GearPayPluginService.this, gear_info.SERIAL_NUMBER), true);
                                gearpayMobileEnable = true;
                                checkForceUpdate = true;
                            } else {
                                editor.putString(PREF_VERSION_NAME, "");
                                editor.putBoolean(getWatchdeviceId(GearPayPluginService.this, gear_info.SERIAL_NUMBER), false);
                            }

                            // Test status "Y" forces the flag on even if the store refused, but
                            // leaves checkForceUpdate unchanged.
                            if ("Y".equals(getTestStatus())) {
                                editor.putBoolean(getWatchdeviceId(GearPayPluginService.this, gear_info.SERIAL_NUMBER), true);
                                gearpayMobileEnable = true;
                            }

                        } else {
                            //blocked
                            if (ServerNetworkManager.WALLETSERVER_SUPPORT_CODE_DISABLE.equalsIgnoreCase(result.get("supportCode"))) {
                                editor.putString(PREF_ERRORMSG, "Wallet Server Error : " + result.get("resultMessage"));
                                editor.putBoolean(getWatchdeviceId(GearPayPluginService.this, gear_info.SERIAL_NUMBER), false);
                            }
                        }
                    }

                    showProgress(false);
                }

                // update companion app
                boolean blockedByGolf = false;
                boolean blockedByqos = false;
                // With the companion installed, three force-update checks run in order and the
                // first that blocks wins: checkForceUpdateNewCSC sets blockedByGolf,
                // checkForceUpdateForQos sets blockedByqos and mustForceUpdate, and otherwise
                // checkForceUpdate decides both flags.
                if (!"".equals(versionName)) {
                    if (needDownload) {
                        if (!isOobe) {
                            showProgress(true);
                        } else {
                            Log.i(TAG, "checkGearPayAppToServer() - ca present but oobe so not showing progress");
                        }
                    }

                    boolean blockedByForceGolf = GearPayUpdateUtils.checkForceUpdateNewCSC(applicationContext, false);
                    Log.i(TAG, "checkGearPayAppToServer() - blockedByForceGolf: " + blockedByForceGolf);
                    if (!blockedByForceGolf) {
                        boolean blockedByForceQos = GearPayUpdateUtils.checkForceUpdateForQos(applicationContext, false);
                        Log.i(TAG, "checkGearPayAppToServer() - blockedByForceQos: " + blockedByForceQos);
                        if (blockedByForceQos) {
                            blockedByqos = true;
                            mustForceUpdate = true;
                            checkForceUpdate = true; //Force Update
                        } else {
                            checkForceUpdate = GearPayUpdateUtils.checkForceUpdate(applicationContext, true);
                            mustForceUpdate = checkForceUpdate;
                        }
                    } else {
                        blockedByGolf = true;
                    }

                    // The install is treated as the wrong version when the stored force-update
                    // version differs from the one derived from the installed name, and the stored
                    // target code sorts after the installed name. The comparison is a plain
                    // String.compareTo, so "2.1" sorts after "2.0" but "10.0" sorts before "9.0".
                    // Either force-update block also sets the state.
                    int forceUpdateVersion = settings.getInt(PREF_FORCE_UPDATE_VERSION, GearPayUpdateUtils.getForceUpdateVersion(versionName));
                    String targetVersion = settings.getString(PREF_VERSION_CODE, versionName);

                    boolean updateFlow = (forceUpdateVersion != GearPayUpdateUtils.getForceUpdateVersion(versionName)
                            && targetVersion.compareTo(versionName) > 0) || blockedByqos || blockedByGolf;
                    setBlockedByWrongVersion(applicationContext, updateFlow);
                    Log.i(TAG, "checkGearPayAppToServer() - blockedByWrongVersion : " + getBlockedByWrongVersion(applicationContext) + " canUpdate : " + checkForceUpdate);
                    showProgress(false);
                }

                boolean _HasHostDeviceKRSim = false;

                // In KR, enabling also needs a usable host app. On isSamsungDevice() hosts, having
                // the mini app, or a non-stub main app, is enough. If neither is present, the
                // store is asked about PACKAGE_NAME_SAMSUNG_PAY and a KR SIM is the fallback.
                // Other hosts rely on the SIM check alone.
                if (gearpayMobileEnable) {
                    if ("KR".equalsIgnoreCase(countryIso)) {
                        if (SharedCommonUtils.isSamsungDevice()) {
                            if (needDownload) {
                                if (!isOobe) {
                                    showProgress(true);
                                } else {
                                    Log.i(TAG, "enable for KR but oobe so not showing progress");
                                }
                            }

                            String samsungpay_versionName = Utilities.getpackageVersionCode(GearPayPluginService.this, PACKAGE_NAME_SAMSUNG_PAY);
                            String samsungpay_mini_versionName = Utilities.getpackageVersionCode(GearPayPluginService.this, PACKAGE_NAME_SAMSUNG_PAY_MINI);
                            if ("".equals(samsungpay_mini_versionName) && ("".equals(samsungpay_versionName) || isInstalledSPayStub(GearPayPluginService.this))) {
                                Bundle args = new Bundle();

                                args.putString("appId", PACKAGE_NAME_SAMSUNG_PAY);
                                // Empty mcc and mnc make getGalaxyAppsCode fall back to the
                                // computed values, while the device sales code and pd "0" are used
                                // as given.
                                args.putString(KEY_MCC, "");
                                args.putString(KEY_MNC, "");
                                args.putString("csc", SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code", "ETC"));
                                args.putString("pd", "0");

                                resultGalaxyApps = ServerNetworkManager.getGalaxyAppsCode(applicationContext, gear_info, OS.Android, args);
                                Log.i(TAG, "store result = " + resultGalaxyApps);

                                if (ServerNetworkManager.APPSTORE_CODE_UPDATE_NEED.equalsIgnoreCase(resultGalaxyApps.get("resultCode"))
                                        || ServerNetworkManager.APPSTORE_CODE_UPDATE_NOT_NEED.equalsIgnoreCase(resultGalaxyApps.get("resultCode"))) {
                                    _HasHostDeviceKRSim = true;
                                } else {
                                    _HasHostDeviceKRSim = hasHostDeviceKRSim(GearPayPluginService.this);
                                }
                            } else {
                                _HasHostDeviceKRSim = true;
                            }

                            showProgress(false);
                        } else {
                            _HasHostDeviceKRSim = hasHostDeviceKRSim(GearPayPluginService.this);
                        }

                        gearpayMobileEnable = _HasHostDeviceKRSim;
                        editor.putBoolean(getWatchdeviceId(GearPayPluginService.this, gear_info.SERIAL_NUMBER), _HasHostDeviceKRSim);
                    }
                }

                editor.apply();

                Log.i(TAG, "Send BroadCast : " + ACTION_GEARPAY_CHANGED_ENABLE + ", enable : " + settings.getBoolean(getWatchdeviceId(GearPayPluginService.this, gear_info.SERIAL_NUMBER), false) + ", needDownload : " + needDownload + ", lNeedDownload: " + lNeedDownload);
                sendBroadcast(new Intent(ACTION_GEARPAY_CHANGED_ENABLE));

                // The non-short-circuit & gives the same result as && here. The thread ends early
                // when neither a download nor a mandatory update is needed.
                if (!lNeedDownload & !mustForceUpdate) {
                    Log.i(TAG, "checkGearPayAppToServer() - Dont needDownload. Just check enabler");
                    LocalBroadcastManager.getInstance(GearPayPluginService.this).sendBroadcast(new Intent("ACTION_JOB_FINISHED"));
                    stopSelf();
                    return;
                }


                Log.d(TAG, "enable: " + gearpayMobileEnable + ", canUpdate : " + checkForceUpdate
                        + " installingAndDownloading : " + DownloadAndInstallServiceHelper.isUpdating(GearPayPluginService.this));
                // The install dialog opens only for an enabled app with an update available, when
                // no download is already running, when the update is mandatory or the companion is
                // missing, and when ApkUtils.needSelfInstall agrees.
                if (gearpayMobileEnable && checkForceUpdate && !DownloadAndInstallServiceHelper.isUpdating(GearPayPluginService.this)
                        && (mustForceUpdate || "".equals(versionName)) && ApkUtils.needSelfInstall(applicationContext)) {
                    Log.i(TAG, "checkGearPayAppToServer() - launching dialog activity");
                    Intent activityIntent = new Intent(applicationContext, SamsungPayTransparentDialogActivity.class);
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(activityIntent);
                }

                LocalBroadcastManager.getInstance(GearPayPluginService.this).sendBroadcast(new Intent("ACTION_JOB_FINISHED"));
                stopSelf();
            }
        }, "GP::checkGearPayAppToServer").start();
    }

    /**
     * Reacts to a click on the menu entry. A missing companion triggers a no-network message or a
     * full check with download. An installed companion goes through the KR host-app checks, then
     * is either launched or sent through the force-update checks. A background enable check tagged
     * ACTION_FROM_CLICK always follows.
     */
    void launchCompanionApp() {
        Log.i(TAG, "launchCompanionApp() called ----->");

        String versionName = Utilities.getpackageVersionCode(this, PACKAGE_NAME_GEAR_PAY_COMPANION);
        if ("".equals(versionName)) {
            // Is there network connection?
            if (!SharedCommonUtils.isDataNetworkAvailable(this)) {
                Intent intent = new Intent(this, SamsungPayTransparentDialogActivity.class);
                intent.putExtra(KEY_EXTRA_DATA, GearPayPluginReceiver.ACTION_SHOW_DIALOG);
                intent.putExtra(KEY_MSG, getString(R.string.no_network_connection_msg));
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                startActivity(intent);
                return;
            }
            // Skips a new check while DownloadAndInstallServiceHelper reports an update in
            // progress, so repeated clicks do not start a second download.
            if (!DownloadAndInstallServiceHelper.isUpdating(getApplicationContext())) {
                Log.i(TAG, "launchCompanionApp() - App is not installed. try again!");
                checkGearPayAppToServer(true, "");
            }
        } else {
            Log.i(TAG, "launchCompanionApp() - App is installed");
            SharedPreferences prefs = getSharedPreferences(PREF_SAMSUNGPAY, 4);
            String countryIso = prefs.getString(PREF_COUNTRY_ISO, "").toLowerCase();
            if ("kr".equals(countryIso)) {
                ArrayList<String> spayApps = GearPayUpdateUtils.getExistMobileApps(this);
                if (spayApps.contains(PACKAGE_NAME_SAMSUNG_PAY)) {
                    try {
                        String defalutCsc = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code", "ETC");
                        // Uses the network country and, when it is empty, the ISO that csc_iso.txt
                        // gives for the device sales code. Anything other than "kr" stops the
                        // launch with the unsupported-host message.
                        String simCountryIso = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
                        if (TextUtils.isEmpty(simCountryIso)) {
                            simCountryIso = buildCscIsoMap(this, defalutCsc).ISO;
                        }
                        if (!"kr".equals(simCountryIso.toLowerCase())) {
                            Intent intent = new Intent(this, SamsungPayTransparentDialogActivity.class);
                            intent.putExtra(KEY_EXTRA_DATA, GearPayPluginReceiver.ACTION_SHOW_DIALOG);
                            intent.putExtra(KEY_MSG, getString(R.string.error_unsupported_hostdevice));
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            startActivity(intent);
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (spayApps.contains(PACKAGE_NAME_SAMSUNG_PAY_MINI)) {
                    if (!hasHostDeviceKRSim(this)) {
                        Intent intent = new Intent(this, SamsungPayTransparentDialogActivity.class);
                        intent.putExtra(KEY_EXTRA_DATA, GearPayPluginReceiver.ACTION_SHOW_DIALOG);
                        intent.putExtra(KEY_MSG, getString(R.string.error_unsupported_sim));
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        startActivity(intent);
                        return;
                    }
                }

            }
            // stop launching Samsung Pay companion app if forceUpdate is needed
            if (!getBlockedByWrongVersion(this)) {
                ApkUtils.startSamsungPay(this);
            } else if (!GearPayUpdateUtils.checkForceUpdateNewCSC(this, true)) {
                if (!GearPayUpdateUtils.checkForceUpdateForQos(this, true)) {
                    GearPayUpdateUtils.checkForceUpdate(this, false);
                }
            }

            checkGearPayAppToServer(false, GearPayPluginReceiver.ACTION_FROM_CLICK);
        }

    }

    /**
     * isSamsungDevice() hosts report the model with its first "SAMSUNG-" removed. Other hosts
     * report "HxW" in portrait, with any ratio of 9:16 or taller replaced by "1920x1080". So
     * 1080x2400 gives "1920x1080" (17280 <= 21600), while 800x1280 gives "1280x800" (12800 >
     * 11520). Build.MODEL is the fallback when getRealSize is missing.
     */
    public static String getDeviceId(Context context) {
        String name = "";

        if (SharedCommonUtils.isSamsungDevice()) {
            name = Build.MODEL.replaceFirst("SAMSUNG-", "");
        } else {
            int width, height;
            Point realSize = new Point();
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getRealSize(realSize);
                width = realSize.x;
                height = realSize.y;

                if (height < width) {
                    int temp = width;
                    width = height;
                    height = temp;
                }
                if (width * 16 <= height * 9) {
                    width = 1080;
                    height = 1920;
                }
                name = height + "x" + width;
            } catch (NoSuchMethodError e) {
                Log.i("error", "it can't work");
                name = Build.MODEL;
            }
        }
        return name;
    }

    /**
     * Resolves the country in order of precedence: the ISO field, the watch's COUNTRY_CODE, the
     * saved countryISO preference, and finally the csc_iso.txt row for the CSC override or the
     * watch sales code. It returns "" if the asset cannot be read.
     */
    public static String getCountryISO(Context context) {

        if (!TextUtils.isEmpty(ISO)) {
            return ISO;
        }

        String simCode = !TextUtils.isEmpty(CSC) ? CSC : getCSC();

        if (!TextUtils.isEmpty(gear_info.COUNTRY_CODE)) {
            Log.d(TAG, "iso from cache");
            return gear_info.COUNTRY_CODE;
        }


        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREF_SAMSUNGPAY,
                Context.MODE_MULTI_PROCESS);

        String prefIso = prefs.getString(PREF_COUNTRY_ISO, "");
        if (!TextUtils.isEmpty(prefIso)) {
            Log.d(TAG, "iso from pref ");
            return prefIso;
        }

        String countryIso = "";

        try {
            CountryInfo countryInfo = buildCscIsoMap(context, simCode);
            countryIso = countryInfo.ISO;
        } catch (IOException e1) {
            Log.d(TAG, "CSC is not in ISO Table");
            e1.printStackTrace();
        }
        Log.i(TAG, "getCountryISO() returns : " + countryIso);
        return countryIso;
    }

    /**
     * The pd override wins. Otherwise "1" when the update marker file exists, else "0".
     * getDownloadURI treats "1" as the QA store and checkGearPayAppToServer treats it as needing a
     * token.
     */
    static String getPD(Context context) {
        if (!"".equals(PD)) {
            return PD;
        }
        if (hasAndromeda(context)) {
            return "1";
        }

        return "0";
    }

    /**
     * Returns "NONE" on hosts where isSamsungDevice() is false. Otherwise it tries the cached cc
     * preference, then SA_PREF_DATA, then the host manager's scs_pref_HM. A value found is cached
     * under PREF_CC, and finding none returns "FAIL" without caching, so the next call searches
     * again.
     */
    static String getCC() {
        SharedPreferences prefs = HostManagerApplication.getAppContext().getSharedPreferences(PREF_SAMSUNGPAY, 4);
        String MAC = HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext());

        if (SharedCommonUtils.isSamsungDevice()) {
            String cc = prefs.getString(PREF_CC, "");
            if (TextUtils.isEmpty(cc)) {
                SharedPreferences samsungAccountPrefs = HostManagerApplication.getAppContext().getSharedPreferences("SA_PREF_DATA", Context.MODE_PRIVATE);
                cc = samsungAccountPrefs.getString("cc", "");
                if (TextUtils.isEmpty(cc)) {
                    cc = HostManagerInterface.getInstance().getPreferenceWithFilename(MAC, "scs_pref_HM", "cc");
                    if (TextUtils.isEmpty(cc)) {
                        return "FAIL";
                    }
                }
            }

            prefs.edit().putString(PREF_CC, cc).apply();
            return cc;
        }

        return "NONE";
    }

    static String getCountryCode(Context context) {
        if (!"".equals(COUNTRYCODE)) {
            return COUNTRYCODE;
        }
        return getCountryISO(context);
    }

    /**
     * Picks the top-level key read from the lookup JSON in getServerURL.
     */
    static String getServerLevel() {
        if (!"".equals(SERVERLEVEL)) {
            return SERVERLEVEL;
        }
        return "PRD";
    }

    static String getCSC() {
        if (!"".equals(CSC)) {
            return CSC;
        }
        return gear_info.SALES_CODE;
    }

    /**
     * An ISO that matches no csc_iso.txt row gets the CountryInfo default, so MCC becomes "1000"
     * and getMNC likewise returns "10".
     */
    static String getMCC(Context context) {
        if (!"".equals(MCC)) {
            return MCC;
        }

        String iso = ISO != null && !TextUtils.isEmpty(ISO) ? ISO : getCountryISO(context);
        String mcc = "";
        try {
            CountryInfo countryInfo = buildIsoMCCMap(context, iso);
            mcc = countryInfo.MCC;
        } catch (IOException e1) {
            Log.w(TAG, "iso is not in ISO Table");
            e1.printStackTrace();
        }

        return mcc;
    }

    static String getMNC(Context context) {
        if (!"".equals(MNC)) {
            return MNC;
        }
        String iso = ISO != null && !TextUtils.isEmpty(ISO) ? ISO : getCountryISO(context);
        String mnc = "";
        try {
            CountryInfo countryInfo = buildIsoMCCMap(context, iso);
            mnc = countryInfo.MNC;
        } catch (IOException e1) {
            Log.w(TAG, "iso is not in ISO Table");
            e1.printStackTrace();
        }

        return mnc;
    }

    /**
     * "Y" lets checks enable the app without the store's approval. Any other non-empty override is
     * sent as is.
     */
    static String getTestStatus() {
        if (!"".equals(TESTSTATUS)) {
            return TESTSTATUS;
        }
        return "N";
    }

    static String getCallerId(Context context) {
        if (!"".equals(CALLERID)) {
            return CALLERID;
        }
        return context.getPackageName();
    }

    static String getIsAutoUpdate() {
        if (!"".equals(ISAUTOUPDATE)) {
            return ISAUTOUPDATE;
        }
        return "0";
    }

    /**
     * Debug-only reader for the "gear_pay_params" file in external files. The whole file is
     * memory-mapped and decoded in the default charset. A missing file, read error or bad JSON all
     * yield null, which leaves the overrides empty.
     */
    private static JSONObject getJson(Context context) {
        JSONObject ret = null;
        if (DBG_LOGGING) {
            try {

                File file = new File(context.getExternalFilesDir(null), "gear_pay_params");

                if (file.exists()) {
                    FileInputStream stream = new FileInputStream(file);
                    String jsonStr = null;
                    try {
                        FileChannel fc = stream.getChannel();
                        MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                        jsonStr = Charset.defaultCharset().decode(bb).toString();
                    } finally {
                        stream.close();
                    }

                    if (jsonStr != null) {
                        ret = new JSONObject(jsonStr);
                    }
                }else{
                    Log.d(TAG, "params file does not exist");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Normally the current device id. If that is empty and the serial is known, it uses the id
     * saved under the serial key, which onServiceConnected writes as serial → mac. The result is
     * "" when nothing is saved.
     */
    public static String getWatchdeviceId(Context context, String watchSerial) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);

        //BT Address is Empty, Serial Number Is not Empty
        if (TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(watchSerial)) {
            SharedPreferences settings = context.getSharedPreferences(PREF_SAMSUNGPAY, 4);

            return settings.getString(watchSerial, "");
        } else {
            return deviceId;

        }
    }

    /**
     * Reads the sticky battery broadcast by registering a null receiver. The level is scaled to
     * percent and truncated, so 3 of 7 gives 42.
     */
    public static int getBatteryPercentage(Context context) {

        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        Intent batteryStatus = context.registerReceiver(null, iFilter);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        float batteryPct = level / (float) scale;

        return (int) (batteryPct * 100.0F);
    }

    /**
     * Free bytes on the data partition available to apps, for example 1000 blocks of 4096 bytes
     * gives 4,096,000.
     */
    public static long getAvailableDiskSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getAbsolutePath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize; // bytes
    }

    /**
     * Needs a bound gHMInterface. Before the bind, or on any failure, the exception is caught and
     * "" is returned.
     */
    public String getManufacturer() {
        String manufacturer = "";
        try {
            Map ss = gHMInterface.getHostStatus().getDeviceFeature();
            manufacturer = (String) ss.get("vendor");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return manufacturer;
    }

    /**
     * Set by onServiceConnected and cleared on disconnect. onServiceConnected also unbinds right
     * after use, so it is only meant to be used inside that callback.
     */
    public ICHostManagerInterface gHMInterface = null;
    /**
     * Guards unBindHostManager so unbindService is called only after a connection was seen.
     */
    public boolean isHostManagerBinder = false;

    /**
     * An empty mac is replaced by the first connected wearable id. The static MAC is updated, and
     * the serial comes from getWearableStatus. It returns "" when the interface is missing or no
     * device status is available.
     */
    public static String getSerialNumberForGear(String mac, ICHostManagerInterface mHMInterface) {

        String serialNumber = "";

        if (mac == null || mac.equals("")) {
            try {
                List<String> list = mHMInterface.getConnectedWearableDeviceID();
                if (!list.isEmpty()) {
                    mac = list.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MAC = mac;

        DeviceInfo hmdeviceInfo = null;

        if (mHMInterface != null) {
            try {
                hmdeviceInfo = mHMInterface.getWearableStatus(mac);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "HMInterface is null");
        }

        if (hmdeviceInfo == null) {
            Log.w(TAG, "wearableDeviceInfo is null");
            return serialNumber;
        }
        serialNumber = hmdeviceInfo.getSerialNumber();
        return serialNumber;
    }

    /**
     * Same device-id resolution as getSerialNumberForGear, logging only the last five characters.
     * As a side effect, a non-empty sales code from the device replaces gear_info.SALES_CODE.
     */
    public static String getContryCodeForGear(String mac, ICHostManagerInterface mHMInterface) {
        String countryIso = "";

        if (mac == null || mac.equals("")) {
            try {
                List<String> list = mHMInterface.getConnectedWearableDeviceID();
                if (!list.isEmpty()) {
                    mac = list.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MAC = mac;

        if (mac != null && mac.length() > 5) { // get last 5 digit
            Log.i(TAG, "device ID : ***" + mac.substring(mac.length() - 5));
        } else { Log.w(TAG, "device ID : null or short length"); }

        DeviceInfo hmdeviceInfo = null;

        if (mHMInterface != null) {
            try {
                hmdeviceInfo = mHMInterface.getWearableStatus(mac);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "HMInterface is null");
        }

        if (hmdeviceInfo == null) {
            Log.w(TAG, "wearableDeviceInfo is null");
            return countryIso;
        }

        if (!TextUtils.isEmpty(hmdeviceInfo.getSalesCode())) {
            gear_info.SALES_CODE = hmdeviceInfo.getSalesCode();
        }

        countryIso = hmdeviceInfo.getCountryCode();
        Log.d(TAG, "country ISO" + countryIso + " CSC = " + gear_info.SALES_CODE + " from HMInterface ");
        return countryIso;
    }

    /**
     * Binds to the host manager service in this package, creating it if needed.
     * BIND_WAIVE_PRIORITY keeps the binding from raising that service's priority. Results arrive
     * later in mHMServiceConn.
     */
    public void bindHostManager(Context context) {
        Log.d(TAG, "bindHostManager");
        Intent hmIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
        hmIntent.putExtra("binderName", "com.samsung.android.hostmanager.service.ICHostManager");
        hmIntent.setPackage(context.getPackageName());
        context.bindService(hmIntent, mHMServiceConn, BIND_WAIVE_PRIORITY | BIND_AUTO_CREATE);
    }

    public void unBindHostManager(Context context) {
        if (isHostManagerBinder) {
            Log.d(TAG, "unBindHostManager");
            context.unbindService(mHMServiceConn);
            isHostManagerBinder = false;
        }
    }

    /**
     * One-shot connection: on connect it reads the watch details, fills gear_info, persists the
     * country to both the host manager and PrefSamsungPay, records serial → mac, and then unbinds
     * itself.
     */
    private final ServiceConnection mHMServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "mHMServiceConn :: onServiceDisconnected()");
            gHMInterface = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "mHMServiceConn :: onServiceConnected()");
            isHostManagerBinder = true;
            gHMInterface = ICHostManagerInterface.Stub.asInterface(service);

            String mac = "";
            String model = "";
            String sales_code = "";
            String soft_version = "";
            String country_code = "";
            String serial_number = "";

            vender = getManufacturer();

            mac = HostManagerUtils.getCurrentDeviceID(getApplicationContext());
            if (mac == null || TextUtils.isEmpty(mac)) {
                try {
                    mac = gHMInterface.getPreferenceWithFilename(mac, "bnr_deviceinfo", "DEVICE_ADDRESS");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            GEAR_INFO serviceManagerInfo = new GEAR_INFO();
            // One try block covers every remote call, so a RemoteException partway leaves the
            // later fields empty, and replaceGearInfo then refuses if the model or sales code is
            // missing.
            try {
                model = gHMInterface.getPreferenceWithFilename(mac, "bnr_deviceinfo", "MODEL");
                serviceManagerInfo.MODEL = model;
                sales_code = gHMInterface.getPreferenceWithFilename(mac, "bnr_deviceinfo", "SALES_CODE");
                serviceManagerInfo.SALES_CODE = sales_code;
                model = gHMInterface.getPreferenceWithFilename(mac, "bnr_deviceinfo", "MODEL_NAME");
                serviceManagerInfo.MODEL_NAME = model;
                soft_version = gHMInterface.getPreferenceWithFilename(mac, "bnr_deviceinfo", "SOFTWARE_VERSION");
                serviceManagerInfo.SOFTWARE_VERSION = soft_version;

                serial_number = getSerialNumberForGear(mac, gHMInterface);
                gear_info.SERIAL_NUMBER = serial_number;

                country_code = getContryCodeForGear(mac, gHMInterface);
                gear_info.COUNTRY_CODE = country_code;
                gear_info.GEAR_OS = HostManagerUtils.getGearOSVersion(getApplicationContext(), mac);

                Log.v(TAG, "SERIAL_NUMBER : " + serial_number);
                Log.i(TAG, "onServiceConnected() - GEAR_OS : " + gear_info.GEAR_OS + " COUNTRY_CODE : " + country_code);

                serviceManagerInfo.COUNTRY_CODE = country_code;
                gHMInterface.setPreferenceWithFilename(mac, "bnr_deviceinfo", "SPAY_COUNTRY_CODE", gear_info.COUNTRY_CODE);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // When the model or sales code is missing, the job-finished broadcast is sent, because
            // the check flow cannot use this watch.
            if (!replaceGearInfo(serviceManagerInfo)) {
                LocalBroadcastManager.getInstance(GearPayPluginService.this).sendBroadcast(new Intent("ACTION_JOB_FINISHED"));
            }

            SharedPreferences.Editor samsungPaySharedPreferences = getApplicationContext().getSharedPreferences(PREF_SAMSUNGPAY, 4).edit();
            if (gear_info.COUNTRY_CODE != null && !"".equals(gear_info.COUNTRY_CODE)) {
                samsungPaySharedPreferences.putString(PREF_COUNTRY_ISO, gear_info.COUNTRY_CODE);
            }

            if (gear_info.GEAR_OS != null && !"".equals(gear_info.GEAR_OS)) {
                samsungPaySharedPreferences.putString(PREF_GEAR_OS, gear_info.GEAR_OS);
            }

            // This serial → mac entry is what getWatchdeviceId reads back when the current device
            // id is empty.
            if (!TextUtils.isEmpty(gear_info.SERIAL_NUMBER)) {
                samsungPaySharedPreferences.putString(gear_info.SERIAL_NUMBER, mac);
            }

            samsungPaySharedPreferences.putString(PREF_GEAR_OS, gear_info.GEAR_OS);
            samsungPaySharedPreferences.apply();
            unBindHostManager(GearPayPluginService.this);
        }
    };

    /**
     * Java reports Hebrew, Indonesian and Yiddish with the old codes "iw", "in" and "ji". These
     * are sent as "HE", "ID" and "YI", while every other language stays as Locale returns it, for
     * example "en".
     */
    static String getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        if (language.equalsIgnoreCase("IW")) {
            language = "HE";
        } else if (language.equalsIgnoreCase("IN")) {
            language = "ID";
        } else if (language.equalsIgnoreCase("JI")) {
            language = "YI";
        }

        return language;
    }

    /**
     * True when the CBT marker file is in the app's external files directory. It is checked fresh
     * on every call, with no caching.
     */
    public static boolean isTestMode4CBT(Context context) {

        File folder = new File(context.getExternalFilesDir(null).getAbsolutePath());
        File[] list = folder.listFiles();
        boolean bIsTestMode = false;
        if (null != list) {
            for (File file : list) {
                //if test file exist
                if (file.getName().equalsIgnoreCase(TEST_FILE_NAME_FOR_CBT)) {
                    bIsTestMode = true;
                    break;
                }
            }
        }
        Log.w(TAG, "isTestMode4CBT(): bIsTestMode = [" + bIsTestMode + "]");
        return bIsTestMode;
    }

    /**
     * True when the update marker file exists. This feeds getPD, forced menu visibility, skipping
     * the enabler check and bypassing the wallet gate.
     */
    public static boolean hasAndromeda(Context context) {

        File folder = new File(context.getExternalFilesDir(null).getAbsolutePath());
        File[] list = folder.listFiles();
        boolean bIsTestMode = false;
        if (null != list) {
            for (File file : list) {
                //if test file exist
                if (file.getName().equalsIgnoreCase(TEST_FILE_NAME_FOR_UPDATE)) {
                    bIsTestMode = true;
                    break;
                }
            }
        }
        Log.w(TAG, "hasAndromeda(): " + bIsTestMode);
        return bIsTestMode;
    }

    /**
     * Starts the transparent dialog activity with ACTION_GET_SA_TOKEN. This ends the current
     * checkGearPayAppToServer call before any network work.
     */
    public void getSAToken(Context context) {
        Log.i(TAG, "getSAToken");
        Intent intent = new Intent(context, SamsungPayTransparentDialogActivity.class);
        intent.putExtra(KEY_EXTRA_DATA, GearPayPluginReceiver.ACTION_GET_SA_TOKEN);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startActivity(intent);
    }

    /**
     * Result of a csc_iso.txt lookup. A miss returns these defaults: empty CSC and ISO, MCC
     * "1000", MNC "10" and index -1.
     */
    public static class CountryInfo {
        public String CSC = "";
        public String ISO = "";
        public String MCC = "1000";
        public String MNC = "10";
        public int index = -1;
    }

    /**
     * Scans csc_iso.txt, one tab-separated CSC, ISO, MCC, MNC row per line, and takes the first
     * row whose CSC matches ignoring case. For example "XYZ\txx\t123\t45" answers "xyz". Lines
     * without exactly four columns are skipped, and the result, hit or miss, is cached under csc.
     */
    public static CountryInfo buildCscIsoMap(Context context, String csc) throws IOException {
        if (sCountryCache.containsKey(csc)) {
            return sCountryCache.get(csc);
        }

        CountryInfo info = new CountryInfo();
        AssetManager am = context.getAssets();
        InputStream is = am.open("csc_iso.txt");
        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        try {
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                String regex = "\t";
                String[] tokens = line.split(regex);
                if (tokens.length == 4) {
                    String iCSC = tokens[0];
                    String iISO = tokens[1];
                    String iMCC = tokens[2];
                    String iMNC = tokens[3];
                    if (iCSC != null && iCSC.equalsIgnoreCase(csc)) {
                        info.CSC = iCSC;
                        info.ISO = iISO;
                        info.MCC = iMCC;
                        info.MNC = iMNC;
                        break;
                    }
                }
            }
        } finally {
            br.close();
            is.close();
        }

        sCountryCache.put(csc, info);
        return info;
    }

    /**
     * Same scan matched on the ISO column. index records the zero-based line number, counting
     * skipped lines too.
     */
    public static CountryInfo buildIsoMCCMap(Context context, String iso) throws IOException {
        if (sCountryCache.containsKey(iso)) {
            return sCountryCache.get(iso);
        }

        CountryInfo info = new CountryInfo();
        AssetManager am = context.getAssets();
        InputStream is = am.open("csc_iso.txt");
        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        try {
            int index = 0;
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                String regex = "\t";
                String[] tokens = line.split(regex);
                if (tokens.length == 4) {
                    String iCSC = tokens[0];
                    String iISO = tokens[1];
                    String iMCC = tokens[2];
                    String iMNC = tokens[3];
                    if (iISO != null && iISO.equalsIgnoreCase(iso)) {
                        info.CSC = iCSC;
                        info.ISO = iISO;
                        info.MCC = iMCC;
                        info.MNC = iMNC;
                        info.index = index;
                        break;
                    }
                }
                ++index;
            }
        } finally {
            br.close();
            is.close();
        }

        sCountryCache.put(iso, info);
        return info;
    }

    /**
     * Decides whether the installed main pay app is only a stub, using a test that depends on the
     * API level. On API 21 the version code is 0. On 23 the version name must lie in the range
     * noted below. On 24 and up a manifest meta-data flag decides. API 22, a missing package or
     * null meta-data all give false.
     */
    public static boolean isInstalledSPayStub(Context context) {

        boolean isStubMetaData = false;

        Log.i(TAG, "isInstalledSPayStub");

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(PACKAGE_NAME_SAMSUNG_PAY, PackageManager.GET_META_DATA);
            String versionName = context.getPackageManager().getPackageInfo(PACKAGE_NAME_SAMSUNG_PAY, PackageManager.GET_META_DATA).versionName;

            int versionCode = context.getPackageManager().getPackageInfo(PACKAGE_NAME_SAMSUNG_PAY, PackageManager.GET_META_DATA).versionCode;

            Log.i(TAG, "versionName : " + versionName + " versionCode : " + versionCode);

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) { //sdk version is 21
                isStubMetaData = (versionCode == 0);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                isStubMetaData = isHigherVersion(versionName, "1.5.0000") && isHigherVersion("1.6.0200", versionName);
                // stub choic for sdk version is 23 :  version from 1.5.0001 to 1.6.0199
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //sdk version is 24 and above
                isStubMetaData = appInfo.metaData.getBoolean("com.samsung.android.spay.is_stub", false);
            }
        } catch (NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());

        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());

        }
        return isStubMetaData;
    }

    /**
     * True only when inputVersion is strictly higher. ("1.5.1", "1.5.0000") is true, while ("1.5",
     * "1.5.0") gives "same" and so false. An empty input is false and an empty target is true.
     */
    public static boolean isHigherVersion(String inputVersion, String aimVersion) {

        if (TextUtils.isEmpty(inputVersion)) {
            return false;
        } else if (TextUtils.isEmpty(aimVersion)) {
            return true;
        }

        String higherVersion = getHigherVersion(inputVersion, aimVersion);

        return TextUtils.equals(inputVersion, higherVersion);
    }

    /**
     * Compares dot-separated numeric segments, with missing segments treated as 0. "1.6.0199"
     * against "1.6.0200" returns aimVersion because 199 < 200. Returns "same" when all segments
     * are equal and "non-check" when a segment is not a number.
     */
    public static String getHigherVersion(String inputVersion, String aimVersion) {

        try {
            String[] currentVersionArray = inputVersion.split("\\.");
            String[] receiveVersionArray = aimVersion.split("\\.");
            int currents, receives;

            int max = Math.max(currentVersionArray.length, receiveVersionArray.length);

            for (int i = 0; i < max; i++) {

                if (i < currentVersionArray.length) {
                    try {
                        currents = Integer.parseInt(currentVersionArray[i]);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, e.getMessage());
                        return "non-check";
                    }
                } else {
                    currents = 0;
                }

                if (i < receiveVersionArray.length) {
                    try {
                        receives = Integer.parseInt(receiveVersionArray[i]);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, e.getMessage());
                        return "non-check";
                    }
                } else {
                    receives = 0;
                }

                if (currents < receives) {
                    return aimVersion;
                } else if (currents > receives) {
                    return inputVersion;
                }
            }
        } catch (Exception e) {
            return "non-check";
        }

        return "same";
    }

    /**
     * Splits a string meta-data value on ";". Java drops trailing empty parts, so "a;b;" gives [a,
     * b] while "a;;b" keeps the empty middle item. An empty value or unknown package gives an
     * empty list.
     */
    public static ArrayList<String> getMetaFromApp(Context context, String packageName, String metaName) {
        ArrayList<String> metaList = new ArrayList<>();

        String metaData = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appinfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            metaData = appinfo.metaData.getString(metaName);

            if (metaData == null || "".equals(metaData)) {
                return metaList;
            }

            String delims = ";";
            String[] metaArray = metaData.split(delims);

            if (metaArray != null) {
                for (int i = 0; i < metaArray.length; i++) {
                    metaList.add(metaArray[i]);
                }
            }

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return metaList;
    }

    /**
     * Compares the SIM country to "KR" ignoring case. Values of three or more characters are cut
     * to their first two, and a missing SIM country counts as not KR.
     */
    public static boolean hasHostDeviceKRSim(Context context) {
        String deviceCountryIso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        if (deviceCountryIso == null) {
            deviceCountryIso = "";
        }

        String tmpIso = deviceCountryIso;
        if (deviceCountryIso.length() >= 3) {
            tmpIso = deviceCountryIso.substring(0, 2);
        }

        if ("KR".equalsIgnoreCase(tmpIso)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the companion's provider for its status, which arrives as path segment 1 of the
     * returned Uri. A pending QoS force update returns -1 without asking. IllegalArgumentException
     * from the resolver returns -2, and any other failure, unknown status or null reply returns
     * -1.
     */
    public static int getUsingMobileNetworkStatus(Context context) {
        String uri = ContentResolver.SCHEME_CONTENT
                + "://com.samsung.android.samsungpay.gear.ExternalProvider"
                + "/STAY_CONNECTED_HIPRI_STATUS_GET";
        Uri callUri = Uri.parse(uri);

        ContentResolver mResolver = context.getContentResolver();
        try {
            SharedPreferences settings = context.getSharedPreferences(PREF_SAMSUNGPAY, 4);
            boolean mForceUpdateForQos = settings.getBoolean(PREF_FORCE_UPDATE_FOR_QOS, false);
            if (mForceUpdateForQos) {
                throw new Exception("Critical Qos case");
            }

            Uri response;
            response = mResolver.insert(callUri, new ContentValues());
            if (response != null) {
                List<String> segments = response.getPathSegments();
                String status = "";
                try {
                    status = segments.get(1);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "STATUS is : " + status);
                if (status.equals("2")) {
                    return 2;
                } else if (status.equals("1")) {
                    return 1;
                } else if (status.equals("0")) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                Log.w(TAG, "uri == null");
            }
        } catch (IllegalArgumentException e) {
            Log.w(TAG, e.toString());
            return -2;
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return -1;
        }
        return -1;
    }

    /**
     * Debug helper that logs an intent and each of its extras, between two separator lines that
     * are always printed.
     */
    public static void printIntent(String tag, Intent intent) {
        try {
            Log.d(tag, "-------------------------------------------------------");
            Log.d(tag, " intent = " + intent);
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                Log.d(tag, " extras = " + bundle);
                if (bundle != null) {
                    Log.d(tag, " ++ bundle key count = " + bundle.keySet().size());
                    for (String key : bundle.keySet()) {
                        Object value = bundle.get(key);
                        Log.v(tag, " key=" + key + " : " + value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.d(tag, "-------------------------------------------------------");
        }
    }

    /**
     * Applies the same KR host-app rules as launchCompanionApp to pick an icon. The main app's
     * icon needs a "kr" network country, and the mini app's needs a KR SIM. Anything else,
     * including a missing icon, falls back to the plugin's own pay drawable.
     */
    public static Drawable getIconByCase(Context context, boolean isCompanionLaunch) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_SAMSUNGPAY, 4);
        String countryIso = prefs.getString(PREF_COUNTRY_ISO, "").toLowerCase();
        if ("kr".equals(countryIso)) {
            ArrayList<String> spayApps = GearPayUpdateUtils.getExistMobileApps(context);
            if (spayApps.contains(PACKAGE_NAME_SAMSUNG_PAY)) {
                String simCountryIso = "";
                try {
                    String defalutCsc = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code", "ETC");
                    simCountryIso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
                    if (TextUtils.isEmpty(simCountryIso)) {
                        simCountryIso = buildCscIsoMap(context, defalutCsc).ISO;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if ("kr".equals(simCountryIso.toLowerCase())) {
                    try {
                        return context.getPackageManager().getApplicationIcon(PACKAGE_NAME_SAMSUNG_PAY);
                    } catch (NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else if (spayApps.contains(PACKAGE_NAME_SAMSUNG_PAY_MINI)) {
                if (hasHostDeviceKRSim(context)) {
                    try {
                        return context.getPackageManager().getApplicationIcon(PACKAGE_NAME_SAMSUNG_PAY_MINI);
                    } catch (NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return context.getDrawable(R.drawable.gm_home_pay);
    }

    public static boolean getBlockedByWrongVersion(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREF_SAMSUNGPAY, 4);
        boolean isBlocked = settings.getBoolean(PREF_BLOCKED_BY_WRONG_VERSION, false);
        return isBlocked;
    }

    /**
     * Returns true once the write is queued. apply writes asynchronously, so a reader in another
     * process may briefly see the old value.
     */
    public static boolean setBlockedByWrongVersion(Context context, boolean blocked) {
        try {
            SharedPreferences settings = context.getSharedPreferences(PREF_SAMSUNGPAY, 4);
            Editor editor = settings.edit();
            editor.putBoolean(PREF_BLOCKED_BY_WRONG_VERSION, blocked).apply();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A hide request reaches the dialog activity only if it reports itself running, which avoids
     * opening an activity just to close it. A show request always starts the activity, with
     * NEW_TASK because the caller is a service.
     */
    private void showProgress(boolean show) {
        Log.i(TAG, "showProgress(" + show + ") called ----->");
        if (!show && !SamsungPayTransparentDialogActivity.sIsDialogRunning) {
            Log.i(TAG, "showProgress() - popup is not shown");
        } else {
            Intent activityIntent = new Intent(getApplicationContext(), SamsungPayTransparentDialogActivity.class);
            activityIntent.putExtra(KEY_EXTRA_DATA, GearPayPluginReceiver.ACTION_SHOW_DIALOG);
            activityIntent.putExtra(KEY_SHOW, show);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            startActivity(activityIntent);
        }
    }
}
