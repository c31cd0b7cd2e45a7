/*
 * Provides static helpers that report device, SIM, network, display, locale, location and
 * vendor-feature facts, and that choose the weather content-provider type and the language code
 * sent to the weather API. No instances exist, and each call reads from the platform through a
 * passed Context or through the Sep and WeatherCscFeature wrappers. A few values are cached in
 * static fields on first read: the sales code, the screen size and the build characteristics.
 * getCPType checks the mFakeCP override first; its result drives the isTWC-style predicates, which
 * in turn steer getAPILanguage and getDefaultAutoRefreshInterval. getNetworkType combines the
 * active network with getSimState and getDataState, and the connection and location checks build
 * on its "no connection" value 8.
 */
package com.samsung.android.weather.common.base.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.desktopmode.SemDesktopModeState;
import com.samsung.android.weather.common.base.features.SalesUtil;
import com.samsung.android.weather.common.base.sep.Sep;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This class contains various device-related information
 */
public class DeviceUtil {
    /**
     * Version codes returned by getModelSCafeVersion; MODEL_SCAFE_2016B is also the result when
     * the build property matches none of the known strings.
     */
    public final static int    MODEL_SCAFE_2015A = 0;
    public final static int    MODEL_SCAFE_2016A = 1;
    public final static int    MODEL_SCAFE_2016B = 2;
    public final static int    MODEL_SCAFE_2017A = 3;

    /**
     * Provider type codes that getCPType can return. CPTYPE_DEFAULT (empty) means no provider
     * matched, and isAvailableCP accepts only the seven non-empty codes.
     */
    public static final String CPTYPE_DEFAULT    = "";
    public static final String CPTYPE_TWC        = "TWC";
    public static final String CPTYPE_ACC        = "ACC";
    public static final String CPTYPE_KOR        = "KOR";
    public static final String CPTYPE_JPN        = "JPN";
    public static final String CPTYPE_CMA        = "CMA";
    public static final String CPTYPE_WCN        = "WCN";
    public static final String CPTYPE_HUA        = "HUA";

    /**
     * System feature that isSLocationSupport requires, at feature level 3, on builds below API 28.
     */
    private static final String WEATHER_SLOCATION_FEATURE_NAME = "com.sec.feature.slocation";

    /**
     * Override that getCPType checks first, set through setFakeCPType. It starts empty, and an
     * empty or unrecognized value is ignored so the normal lookup runs.
     */
    private static String                 mFakeCP              = "";

    // Default value of auto refresh
    private static final int              DEFAULT_REFRESH_INTERVAL = 3;

    /**
     * Private so the class is used only through its static methods.
     */
    private DeviceUtil() {

    }

    public static void printDeviceInfo() {
        // Logs the OS and carrier flags in a single debug line; isKOS is private and is read only
        // here.
        SLog.d("", "printDeviceInfo]"
                + " isKOS=" + isKOS()
                + ", isLOS=" + isLOS()
                + ", isVerizon=" + isVerizon()
                + ", isMEA=" + isMEA()
                + ", isUSVender=" + isUSVender());
    }

    /**
     * OS Version Check [KITKAT]
     *
     * @return
     */
    private static boolean isKOS() {
        // Exact equality, so this is true on KitKat only and false on every later release.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    /**
     * OS Version Check [LOLLIPOP~]
     *
     * @return
     */
    public static boolean isLOS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Sim State
     *
     * @param context
     * @return
     */
    public static boolean isSimEnabled(final Context context) {
        // Only SIM_STATE_READY counts, so an absent, locked or not-yet-ready SIM gives false.
        return TelephonyManager.SIM_STATE_READY == ((TelephonyManager) context.getSystemService(Context
                .TELEPHONY_SERVICE))
                .getSimState();
    }

    /**
     * Mobile Country Code
     *
     * @return MCC
     */
    @SuppressWarnings("deprecation")
    public static String getMCC(Context context) {
        // Stays empty when there is no telephony service or the SIM reports no operator string.
        String mccNum = "";
        TelephonyManager telMgr = (TelephonyManager)context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if(telMgr != null) {
            String networkOperator = null;
            // Every phone type takes the same path, reading the SIM operator, so the switch does
            // not change the result.
            switch (telMgr.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    networkOperator = telMgr.getSimOperator();
                    if(networkOperator == null || networkOperator.length() == 0) mccNum = "";
                    else mccNum = networkOperator.substring(0, 3);
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                default:
                    networkOperator = telMgr.getSimOperator();
                    if(networkOperator == null || networkOperator.length() == 0) mccNum = "";
                    else mccNum = networkOperator.substring(0, 3);
                    break;
            }
        }
        return mccNum;
    }

    /**
     * Mobile Network Code
     *
     * @return MNC
     */
    public static String getMNC(Context context) {
        String operator = "";
        TelephonyManager mTelMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelMgr != null) {
            String tempoperator = mTelMgr.getSimOperator();
            if (tempoperator == null || tempoperator.length() == 0) {
                operator = "";
            } else {
                // Everything after the first three characters, so "310260" gives "260"; two-digit
                // and three-digit MNCs are both kept whole.
                operator = tempoperator.substring(3);
            }
        }
        return operator;
    }

    /**
     * Sales code cached for the life of the process once the system property has been read.
     */
    private static String roSalesCode = null;
    /**
     * Sales Code
     *
     * @return Sales Code
     */
    public static String getCSC() {
        try {
            // The property is read only while the cache is null. If the read throws, the field
            // stays null, null is returned, and the next call tries again.
            if (roSalesCode == null) {
                roSalesCode = Sep.SystemProperties.get("ro.csc.sales_code");
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return roSalesCode;
    }

    /**
     * Wi-Fi only version or not
     *
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isWifiOnly(final Context context) {
        // Returns false as soon as an available mobile-type network is found. Otherwise the result
        // is true, including when any exception is thrown while querying.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);

            // Lollipop and later query each Network object; older releases use the deprecated
            // getAllNetworkInfo list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                //Android 5.0 이상에서만 유효한 코드
                Network[] networks = connectivityManager.getAllNetworks();
                if (networks != null) {
                    for (Network network : networks) {
                        NetworkInfo info = connectivityManager.getNetworkInfo(network);
                        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if (info.isAvailable()) {
                                return false;
                            }
                        }
                    }
                }

                // With no available mobile network, true comes only from SIM_STATE_NOT_READY; any
                // other SIM state, including absent, returns false on this path.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                        .TELEPHONY_SERVICE);
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_NOT_READY) {
                    return true;
                }
                return false;

            } else {
                // The pre-Lollipop path has no SIM check, so it falls through to true unless an
                // available mobile network is found.
                NetworkInfo[] networkInfoArr = connectivityManager.getAllNetworkInfo();
                if (networkInfoArr != null) {
                    for (NetworkInfo networkInfo : networkInfoArr) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if (networkInfo.isAvailable()) {
                                return false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SLog.e("", e.getMessage(), e);
            return true;
        }
        return true;
    }

    /**
     * Asks Sep for the data state of subscription 0 before Nougat, or of the default data
     * subscription from Nougat on.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getDataState(Context context, TelephonyManager tm) {
        int subId = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            subId = SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return Sep.TelephonyManager.getDataState(tm, subId);
    }

    /**
     * Resolves the SIM slot of the default data subscription and asks Sep for that slot's state.
     * Before Nougat, or when the lookup throws (logged as a missing phone-state permission), slot
     * 0 is used.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getSimState(Context context, TelephonyManager tm) {
        int slotId = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                int subid = SubscriptionManager.getDefaultDataSubscriptionId();
                SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfo(subid);

                // An invalid subscription id or no active subscription info returns
                // SIM_STATE_UNKNOWN at once instead of querying slot 0.
                if (info == null || SubscriptionManager.INVALID_SUBSCRIPTION_ID == subid) {
                    SLog.w("", "SimState : subid=" + subid + ", SubscriptionInfo=" + info);
                    return TelephonyManager.SIM_STATE_UNKNOWN;
                }

                slotId = info.getSimSlotIndex();
            } catch (Exception e) {
                SLog.d("", "Permission Exception!! : read phone state permission is needed.");
            }
        }

        return Sep.TelephonyManager.getSimState(tm, slotId);
    }

    /**
     * Network Type
     *
     * @param context
     * @return ( Wifi = 1 / Mobile = 0 / Wmax = 6 / No = 8)
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getNetworkType(final Context context) {
        // 8 is the "no connection" value that getNetworkConnectedType and checkNetworkConnected
        // test for. It is also returned for a null context, a missing system service or no active
        // network.
        int connectType = 8;
        if (context != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (connectivityManager == null || tm == null) {
                SLog.d("", "connectivityManager : null");
                return connectType;
            }

            int simState;
            int dataState;
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                // The result is the ConnectivityManager type constant of the active network, so
                // Wi-Fi gives 1 and mobile gives 0, as the Javadoc lists.
                switch (netInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        simState = getSimState(context, tm);
                        dataState = getDataState(context, tm);
                        // Mobile counts only when the default-data SIM is ready and the data state
                        // is anything but DATA_DISCONNECTED. For example, a ready SIM with
                        // DATA_CONNECTING still yields TYPE_MOBILE.
                        if (simState == TelephonyManager.SIM_STATE_READY && dataState != TelephonyManager
                                .DATA_DISCONNECTED) {
                            connectType = ConnectivityManager.TYPE_MOBILE;
                        } else {
                            SLog.e("", "TYPE_MOBILE : simState = " + simState + ", dataState = " + dataState);
                        }
                        break;
                    // The literal 6 matches the WiMAX type. It needs the network to be available
                    // and connected, and the data state must not be disconnected.
                    case 6:  //ConnectivityManager.TYPE_WIMAX
                        dataState = getDataState(context, tm);
                        final boolean isWiMaxAvail = netInfo.isAvailable();
                        final boolean isWiMaxfiConn = netInfo.isConnected();
                        if (isWiMaxAvail && isWiMaxfiConn && dataState != TelephonyManager.DATA_DISCONNECTED) {
                            connectType = ConnectivityManager.TYPE_WIMAX;
                        } else {
                            SLog.e("", "TYPE_WIMAX : on=" + isWiMaxAvail + ", conn=" + isWiMaxfiConn + ", state=" +
                                    dataState);
                        }
                        break;
                    default:
                        // Any other type, such as Wi-Fi, is reported by its own type code, but
                        // only when it is both available and connected; otherwise the state is
                        // logged and 8 remains.
                        final boolean isAvail = netInfo.isAvailable();
                        final boolean isConn = netInfo.isConnected();
                        if (isAvail && isConn) {
                            connectType = netInfo.getType();
                        } else {
                            SLog.e("", "TYPE : " + netInfo.getType() + "isAvail=" + isAvail
                                    + ", isConn=" + isConn
                                    + ", detailedState : " + netInfo.getDetailedState()
                                    + ", state : " + netInfo.getState());
                        }
                        break;
                }
            }
        }
        return connectType;
    }

    /**
     * Network Type
     *
     * @param context
     * @return ( Mobile = 1 / No = 0 / Other = 2)
     */
    public static int getNetworkConnectedType(final Context context) {
        // Maps getNetworkType to 1 for mobile, 0 for none (value 8) and 2 for any other connected
        // type. So Wi-Fi gives 2 here, even though getNetworkType returns 1 for it.
        final int connType = getNetworkType(context);
        if (connType == ConnectivityManager.TYPE_MOBILE) {
            return 1;
        } else if (connType == 8) {
            return 0;
        } else {
            return 2;
        }
    }

    public static boolean checkNetworkConnected(final Context context) {
        // True for every result other than the "no connection" value 8, whatever the network type.
        return (8 != getNetworkType(context));
    }

    /**
     * These carrier checks delegate to WeatherCscFeature without adding any logic.
     */
    public static boolean isVerizon() {
        return WeatherCscFeature.isVerizon();
    }

    public static boolean isMEA() {
        return WeatherCscFeature.isMEA();
    }

    public static boolean isUSVender() {
        return WeatherCscFeature.isUSVender();
    }

    public static String getModelename() {
        // Builds "SAMSUNG-Android; <model>/<incremental build>". For example, model "samsung-abc1"
        // becomes "ABC1" before it is joined in.
        String deviceId = replaceModelName(Build.MODEL);
        // If reading the incremental build throws, version stays null and the text "null" is
        // appended.
        String version = null;
        try {
            version = Build.VERSION.INCREMENTAL;
        } catch (Exception e) {
            SLog.d("", "No exist BV.\n" + e.getLocalizedMessage());
        }
        final String mModelename = "SAMSUNG-Android; " + deviceId + "/" + version;
        return mModelename;
    }

    public static String replaceModelName(String src) {
        String des = "";
        if (src != null) {
            final String constantName = "SAMSUNG-";
            // Uppercasing first makes the prefix match case-insensitive. Every occurrence of the
            // prefix is removed, not only a leading one, and a null source gives "".
            src = src.toUpperCase();
            des = src.replace(constantName, "");
        }
        return des;
    }

    /**
     * Application Install Verification
     *
     * @param packageName
     * @param context
     * @return
     */
    public static boolean isInstalledApplication(final String packageName, final Context context) {
        final PackageManager pm = context.getPackageManager();
        boolean installed
                = false;
        try {
            // A missing package throws NameNotFoundException, which is the false path; the
            // returned info is not used.
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Application Name
     *
     * @param appPackage
     * @return
     */
    public static String getApplicationLabel(final Context context, String appPackage) {
        // Stays null when the package is not found (the exception is logged) or when either lookup
        // returns null.
        String appName = null;
        try {
            // The package info serves only as an existence check before the application info used
            // for the label is fetched.
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(appPackage, 0);
            if (pkgInfo != null) {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(appPackage, 0);
                if (appInfo != null) {
                    appName = context.getPackageManager().getApplicationLabel(appInfo).toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return appName;
    }

    /**
     * Cached display size in pixels from Display.getSize, where 0 means not yet measured. Both
     * getters fill both fields, so whichever runs first also sets the other.
     */
    private static int ScreenHeight = 0;
    private static int ScreenWidth = 0;
    public static int getScreenHeight(final Context context) {
        // Measured once per process, so later calls return the first values even if the
        // orientation or window size changes afterwards.
        if (ScreenHeight == 0) {
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display sysDisplay = windowManager.getDefaultDisplay();
            Point size = new Point();

            sysDisplay.getSize(size);
            ScreenHeight = size.y;
            ScreenWidth = size.x;
        }
        return ScreenHeight;
    }


    /**
     * Returns the real display height minus the app-usable height; for example, real 1920 and
     * usable 1794 give 126. The result is 0 before Jelly Bean MR1 or when the real height is not
     * larger.
     */
    public static int getNavigationBarHeight(final Context context) {
        int display = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The same metrics object is reused for both reads, so the usable height must be
            // copied out before getRealMetrics overwrites it.
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;

            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(
                    metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight) {
                display = realHeight - usableHeight;
            }
        }

        return display;
    }

    public static int getScreenWidth(final Context context) {
        // Same lazy measurement as getScreenHeight, sharing both cached fields.
        if (ScreenWidth == 0) {
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display sysDisplay = windowManager.getDefaultDisplay();
            Point size = new Point();

            sysDisplay.getSize(size);
            ScreenHeight = size.y;
            ScreenWidth = size.x;
        }
        return ScreenWidth;
    }


    /**
     * Returns width times height only when the product equals one of the listed values, and -1
     * otherwise or on any exception. The product 518940 is reported as 518400.
     */
    public static int getSystemResolution(final Context context) {
        int systemResolution = -1;
        try {
            Display sysDisplay = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
            if (null != sysDisplay) {
                Point size = new Point();
                sysDisplay.getSize(size);
                if ((size.y * size.x) == 384000) {
                    systemResolution = 384000;
                } else if ((size.y * size.x) == 153600) {
                    systemResolution = 153600;
                } else if ((size.y * size.x) == 1024000) {
                    systemResolution = 1024000;
                } else if ((size.y * size.x) == 76800) {
                    systemResolution = 76800;
                } else if ((size.y * size.x) == 921600) {
                    systemResolution = 921600;
                } else if (((size.y * size.x) == 861120)) {
                    systemResolution = 861120;
                } else if ((size.y * size.x) == 852480) {
                    systemResolution = 852480;
                } else if ((size.y * size.x) == 2073600) {
                    systemResolution = 2073600;
                } else if ((size.y * size.x == 518400) || ((size.y * size.x) == 518940)) {
                    systemResolution = 518400;
                } else if ((size.y * size.x) == 565248) {
                    systemResolution = 565248;
                } else if ((size.y * size.x) == 585600) {
                    systemResolution = 585600;
                } else if ((size.y * size.x) == 614400) {
                    systemResolution = 614400;
                } else if ((size.y * size.x) == 3686400) {
                    systemResolution = 3686400;
                } else if ((size.y * size.x) == 983040) {
                    systemResolution = 983040;
                }
            }
        } catch (Exception e) {
            SLog.d("", "getSystemResolution() exception=" + e.getMessage());
        }
        return systemResolution;
    }

    public static int getOrientation() {
        // Reads the system Resources rather than an app Context, and falls back to portrait when
        // the resources or configuration are null.
        final Resources r = Resources.getSystem();
        Configuration config = null;
        int orientation = Configuration.ORIENTATION_PORTRAIT;

        if (r != null) {
            config = r.getConfiguration();
        }
        if (config != null) {
            orientation = config.orientation;
        }
        return orientation;
    }

    /**
     * Keyboard ( use API from Sep Lib )
     *
     * @return
     */
    public static boolean checkKeyboard(final InputMethodManager inputManager, final Context context) {
        // Returns true when Sep reports an accessory keyboard, when a running service matches
        // either side-sync class name, or when the side-sync setting equals 1.
        boolean isSharingKMS = false;

        try {
            final String serviceSinkName = "com.sec.android.sidesync.kms.sink.service.SideSyncServerService";
            final String serviceSourceName = "com.sec.android.sidesync.kms.source.service.SideSyncService";
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // Scans every running service (the limit is Integer.MAX_VALUE); a match on either
            // class name sets the flag.
            for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {

                if (service.service.getClassName().equals(serviceSinkName) || service.service.getClassName().equals(
                        serviceSourceName)) {
                    isSharingKMS = true;
                }
            }

            // Defaults to 0 when the setting is absent, so only a stored 1 counts.
            int isSharingPSS = Settings.System.getInt(context.getContentResolver(), "sidesync_source_connect", 0);
            SLog.d("", "isSharingKMS = " + isSharingKMS + ", isSharingPSS = " + isSharingPSS);

            boolean mKeyboard = Sep.InputMethodManager.isAccessoryKeyboard(inputManager);
            if (mKeyboard || isSharingKMS || isSharingPSS == 1) {
                return true;
            }
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return false;
    }

    /**
     * Retrieves current locale
     *
     * @return Current locale
     */
    public static Locale getDefaultLocale() {
        // Passing null makes getLocale return Locale.getDefault().
        return getLocale(null);
    }

    /**
     * Retrieves locale on the basis of context
     *
     * @param context
     * @return Locale based on the given context
     */
    public static Locale getLocale(Context context) {
        // With a context, Nougat and later take the first entry of the configuration's locale
        // list; older releases read the locale field and fall back to the default when it is null.
        Locale deviceLocale = null;

        if (null == context) {
            deviceLocale = Locale.getDefault();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                deviceLocale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                deviceLocale = context.getResources().getConfiguration().locale;
                if (null == deviceLocale) {
                    deviceLocale = Locale.getDefault();
                }
            }
        }

        return deviceLocale;
    }

    /**
     * Retrieves language based on context specified
     *
     * @param context
     * @return Current language info.
     */
    public static String getLanguage(Context context) {
        // Lowercased language code of the context's locale, or of the default locale when the
        // context is null.
        return getLocale(context).getLanguage().toLowerCase();
    }

    /**
     * Compare user locale with specific locale
     *
     * @param languageString1
     * @param languageString2
     * @return
     */
    public static boolean compareLanguage(String languageString1, String languageString2) {

        // Each whole string becomes the language part, which Locale lowercases, so "EN" and "en"
        // match while "en-US" and "en" do not.
        Locale locale1 = new Locale(languageString1);
        Locale locale2 = new Locale(languageString2);

        return locale1.getLanguage().equals(locale2.getLanguage());
    }

    /**
     * Language check based on the string provided
     *
     * @param languageCodeStr
     * @return
     */
    public static boolean checkLanguage(String languageCodeStr) {

        boolean result = false;
        // A null context means the default locale's language is compared.
        String deviceLang = getLanguage(null);

        String languageStr1 = deviceLang;
        // For example, "FR" becomes "fr" and matches a device set to French.
        String languageStr2 = new Locale(languageCodeStr).getLanguage().toLowerCase();

        if (languageStr1.equals(languageStr2)) {
            result = true;
        }

        return result;
    }

    /**
     * Language check based on the string provided
     *
     * @param candidate
     * @return
     */
    public static boolean checkLanguage(Context context, String... candidate) {

        boolean result = false;

        // A null or empty candidate list logs an error and returns false.
        if ((null == candidate) || (0 == candidate.length)) {
            SLog.e("", " * error : invalid argument");
        } else {
            String deviceLang = getLanguage(context);
            if (TextUtils.isEmpty(deviceLang)) {
                SLog.e("", " * error : invalid device language");
            } else {
                String stub = null;

                // Stops at the first candidate whose lowercased language equals the device's. For
                // example, device "de" with candidates "en" and "DE" matches on the second.
                for (String sEntry : candidate) {
                    stub = sEntry;
                    if (deviceLang.equals(new Locale(stub).getLanguage().toLowerCase())) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Checks whether locale has been changed or not
     *
     * @param oldConfig Older configuration
     * @param newConfig Latest configuration
     * @return true if the locale has changed, false otherwise
     */
    public static boolean isLocaleChanged(Configuration oldConfig, Configuration newConfig) {

        boolean result = false;

        // A null configuration on either side gives false with an error log, and so does a null
        // locale on either side.
        if ((null != oldConfig) && (null != newConfig)) {

            Locale oldLocale;
            Locale newLocale;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                oldLocale = oldConfig.getLocales().get(0);
                newLocale = newConfig.getLocales().get(0);
            } else {
                oldLocale = oldConfig.locale;
                newLocale = newConfig.locale;
            }

            if ((null != oldLocale) && (null != newLocale)) {
                // Locale.equals compares language, country and variant, so switching from en_US to
                // en_GB counts as a change.
                if (!oldLocale.equals(newLocale)) {
                    result = true;
                }
            } else {
                SLog.i("", "Either old locale or new locale is null!");
            }
        } else {
            SLog.e("", "null configuration!");
        }

        return result;
    }

    /**
     * Language codes accepted on the non-TWC path. Only the "zh" entries carry a country because
     * only Chinese gets its country appended before the lookup.
     */
    private static String[] lang = { "",
            "ar",
            "ar-dz", "ar-bh", "ar-eg", "ar-iq", "ar-jo", "ar-kw", "ar-lb", "ar-ly",
            "ar-ma", "ar-om", "ar-qa", "ar-sa", "ar-sy", "ar-tn", "ar-ae", "ar-ye", "bn",
            "bs", "bg",
            "ca", "hr", "cs", "zh", "zh-hk", "zh-cn", "zh-sg", "zh-tw",
            "da", "nl", "nl-be", "en", "en-au", "en-bz", "en-ca", "en-ie", "en-nz",
            "en-za", "en-tt", "en-gb", "en-us", "et", "fa", "ph", "fi", "fr",
            "fr-be", "fr-ca", "fr-lu", "fr-ch", "de", "de-at", "de-li", "de-lu",
            "de-ch", "el", "he", "hi", "hu", "is", "id", "it", "it-ch", "ja", "kk", "ko", "lv",
            "lt", "mk", "ms", "sr-me", "no", "pl",
            "pt", "pt-br", "ro", "ro-mo", "ru", "ru-mo", "sr",
            "sk", "sl",
            "es", "es-ar", "es-bo", "es-cl", "es-co", "es-cr", "es-do", "es-ec",
            "es-sv", "es-gt", "es-hn", "es-mx", "es-ni", "es-pa", "es-py", "es-pr",
            "es-uy", "es-ve", "sw", "sv", "sv-fi", "th", "tr", "uk", "ur", "vi", "ta", "kn", "te", "gu", "mr", "pa" };

    /**
     * Combined TWC codes that fall back to the bare language code.
     */
    private static String[] unsupportedLangs = {
            "ur-in"
    };

    /**
     * Russian variants accepted on the TWC path; the first entry is the fallback for any other
     * Russian code.
     */
    private static String[] supportedRussian = {
            "ru-ru", "ru-by", "ru-ee", "ru-kg"
    };

    /**
     * Language code to be used for the weather API
     *
     * @return language code
     */
    public static String getAPILanguage(Context context) {
        String isLang = "";

        Locale locale = DeviceUtil.getLocale(context);

        // The language is lowercased here, while the country is lowercased only when it is
        // appended.
        String langID = locale.getLanguage().toLowerCase();
        String langCountry = locale.getCountry();

        // Remaps "in" to "id", "iw" to "he" and "tl" to "ph", and the six languages listed below
        // to "ru". Unlisted languages leave isLang empty.
        if (langID.equals("in")) {
            isLang = "id";
        }
        if (langID.equals("iw")) {
            isLang = "he";
        }
        if (langID.equals("tl")) {
            isLang = "ph";
        }

        if (langID.equals("uz") || langID.equals("ky") || langID.equals("tg") || langID.equals("tk") || langID
                .equals("az") || langID.equals("hy")) {
            isLang = "ru";
        }

        // For TWC API, should return locale_country.
        if (isTWC()) {
            // On this path the result is the mapped code, or the raw language, plus "-" and the
            // lowercased country. For example, in_ID gives "id-id", and uz_UZ gives "ru-uz", which
            // the Russian check below turns into "ru-ru".
            if (null == isLang || isLang.isEmpty()) {
                isLang = langID;
            }

            if (null != langCountry && !langCountry.isEmpty()) {
                isLang += "-" + langCountry.toLowerCase();
            }

            // A match falls back to langID, not the remapped code; for example, ur_IN gives "ur".
            for (int i = 0; i < unsupportedLangs.length; i++) {
                if (unsupportedLangs[i].equals(isLang.toLowerCase())) {
                    isLang = langID;
                    break;
                }
            }

            // Runs after the unsupported-code check. Any code starting with "ru" that is not in
            // supportedRussian, such as a bare "ru" when there is no country, becomes "ru-ru".
            if (isLang.startsWith("ru")) {
                boolean supported = false;
                for (int i = 0; i < supportedRussian.length; i++) {
                    if (supportedRussian[i].equals(isLang.toLowerCase())) {
                        supported = true;
                        break;
                    }
                }
                if (!supported) {
                    // using ru-ru
                    isLang = supportedRussian[0];
                }
            }
        } else {
            // Only Chinese gets its country appended, so zh_TW looks up "zh-tw" while fr_CA looks
            // up plain "fr".
            if (langID.equals("zh") && !langCountry.equals("")) {
                langID = langID + "-" + langCountry.toLowerCase();
            }

            // A match overwrites any remapped code. Because "in", "iw" and "tl" are not in the
            // table, their remapped "id", "he" and "ph" survive.
            for (int i = 0; i < lang.length; i++) {
                if (lang[i].equals(langID.trim())) {
                    isLang = lang[i];
                }
            }

            // A language absent from lang and not remapped falls back to "en".
            if (isLang == null || isLang.equals("")) {
                isLang = "en";
            }
        }

        return isLang;
    }

    /**
     * Checks whether the device screen is turned on or off
     *
     * @return true if device screen is on , false if it is off
     */
    public static boolean isScreenOn(Context context) {

        // A null context logs an error and reports the screen as off.
        boolean isScreenOn = false;

        if (null != context) {
            PowerManager pm = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
            // Below KitKat Watch the deprecated isScreenOn is used; later releases use
            // isInteractive.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                isScreenOn = pm.isScreenOn();
            } else {
                isScreenOn = pm.isInteractive();
            }
        } else {
            SLog.e("", "context is null while checking screen status!!");
        }

        return isScreenOn;
    }

    /**
     * Checks whether it supports white listing during power save mode
     *
     * @param context     Application context
     * @param packageName Application package name
     * @return true if it supports, false otherwise
     */
    public static boolean isIgnoreBatteryOptimization(Context context, String packageName) {

        // Returns false only on Marshmallow and later when power-save mode is on and the package
        // is not exempt from battery optimization. Every other case, including earlier releases,
        // returns true.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            boolean isPowerSaveMode = powerManager.isPowerSaveMode();
            boolean isInWhiteList = powerManager.isIgnoringBatteryOptimizations(packageName);

            if (isPowerSaveMode && (!isInWhiteList)) {
                return false;
            }
        }

        return true;
    }

    public static boolean isAvailableCP(String cpStr) {
        // Accepts exactly the seven non-empty provider codes, compared case-sensitively; null and
        // empty give false.
        return cpStr != null && !cpStr.isEmpty() && !CPTYPE_DEFAULT.equals(cpStr) && (cpStr.equals(CPTYPE_TWC) || cpStr.equals(CPTYPE_ACC) || cpStr.equals(CPTYPE_KOR) || cpStr.equals(CPTYPE_JPN) || cpStr.equals(CPTYPE_CMA) || cpStr.equals(CPTYPE_WCN) || cpStr.equals(CPTYPE_HUA));
    }

    public static void setFakeCPType(String cpName) {
        // Stored as given; getCPType ignores null, empty or unrecognized values.
        mFakeCP = cpName;
    }

    public static String getCPType() {
        String cpType;
        // Priority order: the fake override, then the debug config value, then the CSC feature
        // value.
        if (mFakeCP != null && !mFakeCP.isEmpty() && isAvailableCP(mFakeCP)) {
            cpType = mFakeCP;
        } else {
            cpType = WeatherDebug.getDebugConfigCpType();
            if (isAvailableCP(cpType))
                return cpType;

            // The CSC value "CMA" never yields CPTYPE_CMA; it becomes WCN when supportBixby is
            // true and HUA otherwise. So isCMA can be true only through the override or the debug
            // config.
            if (WeatherCscFeature.getCscFeatureCpType().equals(CPTYPE_TWC))
                cpType = CPTYPE_TWC;
            else if (WeatherCscFeature.getCscFeatureCpType().equals(CPTYPE_ACC))
                cpType = CPTYPE_ACC;
            else if (WeatherCscFeature.getCscFeatureCpType().equals(CPTYPE_KOR))
                cpType = CPTYPE_KOR;
            else if (WeatherCscFeature.getCscFeatureCpType().equals(CPTYPE_JPN))
                cpType = CPTYPE_JPN;
            else if (WeatherCscFeature.getCscFeatureCpType().equals(CPTYPE_CMA)) {
                if (supportBixby()) {
                    cpType = CPTYPE_WCN;
                } else {
                    cpType = CPTYPE_HUA;
                }

            } else {
                // Any other CSC value gives "", and then every provider predicate below returns
                // false.
                cpType = CPTYPE_DEFAULT;
            }
        }

        return cpType;
    }

    public static boolean isTWC() {
        // Each predicate recomputes getCPType, so the override, debug config and CSC value are
        // read again on every call.
        return CPTYPE_TWC.equals(getCPType());
    }

    public static boolean isACC() {
        return CPTYPE_ACC.equals(getCPType());
    }

    /**
     * True for either of the two providers grouped as global.
     */
    public static boolean isGlobal() {
        return isTWC() || isACC();
    }

    public static boolean isKOR() {
        return CPTYPE_KOR.equals(getCPType());
    }

    public static boolean isCMA() {
        return CPTYPE_CMA.equals(getCPType());
    }

    public static boolean isWCN() {
        return CPTYPE_WCN.equals(getCPType());
    }

    public static boolean isHUA() {
        return CPTYPE_HUA.equals(getCPType());
    }

    /**
     * Groups the three provider codes treated as China providers; isCMA is included although the
     * CSC lookup never produces CMA.
     */
    public static boolean isCHN() {
        return isCMA() || isWCN() || isHUA();
    }

    public static boolean isJPN() {
        return CPTYPE_JPN.equals(getCPType());
    }

    public static boolean isPortrait(Context context) {
        // Uses the given context's configuration, unlike getOrientation, which reads the system
        // resources.
        Configuration config = context.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    public static int getLocationCheck(Context context) {
        LocationManager locationManager;
        boolean gpsProviderEnabled, networkProviderEnabled;
        // Codes are 3001 when the network is disconnected, 3000 when both providers are on, 3008
        // when exactly one is on, and 3003 when neither is; the log names each case. The network
        // check comes first, so being disconnected wins even when providers are enabled.
        int rtn = 3000;

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        SLog.d("", "getLocationCheck :: nlp " + networkProviderEnabled + " gps " + gpsProviderEnabled);

        if (!checkNetworkConnected(context)) {
            SLog.d("", "getLocationCheck :: network disconnected");
            rtn = 3001;
        } else if (networkProviderEnabled && gpsProviderEnabled) {
            SLog.d("", "getLocationCheck :: LOCATION_READY");
            rtn = 3000;
        } else if (networkProviderEnabled || gpsProviderEnabled) {
            SLog.d("", "getLocationCheck :: LOCATION_SERVICE_GPS_ONLY");
            rtn = 3008;
        } else {
            SLog.d("", "getLocationCheck :: DISABLE_LOCATION_SERVICES");
            rtn = 3003;
        }
        return rtn;
    }

    /**
     * Gives 3001 when disconnected. With networkOnly, the network provider must be enabled, so GPS
     * alone gives 3003; otherwise either provider gives 3000.
     */
    public static int getLocationCheck(Context context, boolean firstUpdate, boolean networkOnly) {
        int rtn = 3003;
        LocationManager locationManager;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (!checkNetworkConnected(context)) {
            rtn = 3001;
        } else if (networkOnly || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (networkOnly && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                rtn = 3003;
            } else {
                rtn = 3000;
            }
        } else {
            rtn = 3003;
        }
        return rtn;
    }

    public static int getLocationservice(Context context) {
        int rtn;
        LocationManager locationManager;
        boolean gpsProviderEnabled, networkProviderEnabled;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Gives 3003 when both providers are off and 3006 when at least one is on; connectivity is
        // not checked here.
        if (!networkProviderEnabled && !gpsProviderEnabled) {
            rtn = 3003;
        } else {
            rtn = 3006;
        }
        return rtn;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setLocationMode(Context mContext, int mode) {
        // Writing secure settings needs the WRITE_SECURE_SETTINGS permission; without it the
        // platform throws SecurityException.
        Settings.Secure.putInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, mode);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getLocationMode(Context context) {
        // Falls back to 0, the LOCATION_MODE_OFF value, when the setting is missing.
        int mode = 0;
        try {
            mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return mode;
    }

    public static int getModelSCafeVersion() {
        // A missing or unknown property value maps to MODEL_SCAFE_2016B.
        String sCafeVersion = Sep.SystemProperties.get("ro.build.scafe.version");
        int version = MODEL_SCAFE_2016B;
        if ("2015A".equals(sCafeVersion)) {
            version = MODEL_SCAFE_2015A;
        } else if ("2016A".equals(sCafeVersion)) {
            version = MODEL_SCAFE_2016A;
        } else if ("2016B".equals(sCafeVersion)) {
            version = MODEL_SCAFE_2016B;
        } else if ("2017A".equals(sCafeVersion)) {
            version = MODEL_SCAFE_2017A;
        }
        return version;
    }

    private static boolean isSamsungGEDModel() {
        String model = Build.MODEL;

        // Models containing either listed substring are excluded by isSamsungDevice.
        return (null != model) && (model.contains("SM-G900FG") || model.contains("GT-I9505G"));
    }

    public static boolean isSamsungDevice(Context context) {
        // Otherwise the manufacturer string is compared case-insensitively; the excluded models
        // give false even when the manufacturer matches.
        return isSamsungGEDModel() ? false : Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
    }

    public static boolean isPossibleUseCscFeature() {
        Class<?> keyClass = null;
        try {
            // Probes two feature classes by reflection; finding either one gives true, and lookup
            // failures are ignored.
            keyClass = Class.forName("com.sec.android.app.CscFeature");
        } catch (ClassNotFoundException e) {}

        if (keyClass == null) {
            try {
                keyClass = Class.forName("com.samsung.android.feature.SemCscFeature");
            } catch (ClassNotFoundException e) {}
        }

        return (keyClass != null) ? true : false;
    }

    public static boolean isPossibleUseFloatingFeature() {

        Class<?> keyClass = null;

        try {
            // Same two-class probe for the floating-feature API, logging each miss.
            keyClass = Class.forName("com.samsung.android.feature.FloatingFeature");
        } catch (ClassNotFoundException e) {
            SLog.d("", "isPossibleUseFloatingFeature] can not load FloatingFeature, " + e.getLocalizedMessage());
        }

        if (keyClass == null) {
            try {
                keyClass = Class.forName("com.samsung.android.feature.SemFloatingFeature");
            } catch (ClassNotFoundException e) {
                SLog.d("", "isPossibleUseFloatingFeature] can not load semFloatingFeature, " + e.getLocalizedMessage());
            }
        }

        return (keyClass != null) ? true : false;
    }

    public static boolean isApplyTheme(Context context) {
        boolean isTheme = false;
        try{
            // Any non-null value, even an empty string, counts as an applied theme; a read failure
            // is logged and gives false.
            if (Settings.System.getString(context.getContentResolver(),
                    "current_sec_active_themepackage") != null) {
                isTheme = true;
            }
        }catch(Exception ex){
            SLog.e("",""+ex.getLocalizedMessage());
        }

        SLog.d("","isApplyTheme = "+isTheme);
        return isTheme;
    }

    public static boolean isWhiteWallpaper(Context context){
        // Only a stored 1 gives true; an absent setting reads as 0.
        final int isWhiteWallpaper = Settings.System.getInt(context.getContentResolver(),
                "need_dark_font", 0);

        SLog.d("","isWhiteWallpaper : "+isWhiteWallpaper);
        return (isWhiteWallpaper==1) ? true : false;
    }

    /**
     * This and the three checks below compare the running app's package name with a fixed plugin
     * package; a null context gives false.
     */
    public static boolean isGearR(Context context){
        boolean rtn = false;
        if(context != null){
            rtn = "com.samsung.android.gearrplugin".equals(context.getPackageName());
        }
        return rtn;
    }

    public static boolean isGearO(Context context){
        boolean rtn = false;
        if(context != null){
            rtn = "com.samsung.android.gearoplugin".equals(context.getPackageName());
        }
        return rtn;
    }

    public static boolean isGearG(Context context){
        boolean rtn = false;
        if(context != null){
            rtn = "com.samsung.android.geargplugin".equals(context.getPackageName());
        }
        return rtn;
    }

    public static boolean isGearFit(Context context){
        boolean rtn = false;
        if(context != null){
            rtn = "com.samsung.android.gearfit2plugin".equals(context.getPackageName());
        }
        return rtn;
    }

    /**
     * Build characteristics cached after the first non-null read.
     */
    private static String roCharacteristics = null;

    public static boolean isTablet(){
        boolean retValue = false;

        // Read only while null, so a non-null empty result is cached and keeps returning false.
        if(null == roCharacteristics){
            roCharacteristics = Sep.SystemProperties.get("ro.build.characteristics");
        }

        if(null != roCharacteristics && 0 < roCharacteristics.length()){
            // Substring test, so a comma-separated value such as "tablet,nosdcard" counts as a
            // tablet.
            retValue = roCharacteristics.contains("tablet");
        }

        return retValue;
    }

    public static boolean supportSmallHeader(){
        boolean result = true;

        boolean isSetupWizardStyle = false;
        String sequenceType = Sep.FloatingFeature.getString("SEC_FLOATING_FEATURE_SETUPWIZARD_CONFIG_UI_STYLE",null);
        SLog.d("", "SEC_FLOATING_FEATURE_SETUPWIZARD_CONFIG_UI_STYLE : " + sequenceType);
        if(null != sequenceType && 0 < sequenceType.length()){
            // "LargeHeader" must be a whole comma-separated item. For example, "LargeHeader,Foo"
            // matches, and the small header is then refused.
            isSetupWizardStyle = Arrays.asList(sequenceType.split(",")).contains("LargeHeader");
        }

        // Both conditions are already computed, so the non-short-circuit | only combines them.
        if(isTablet() | isSetupWizardStyle){
            result = false;
        }
        return result;
    }

    public static boolean supportBixby(){
        boolean isSupportBixby = false;
        String bixbyStr = Sep.FloatingFeature.getString("SEC_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY",null);
        SLog.d("", "SEC_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY : " + bixbyStr);
        if(null != bixbyStr && 0 < bixbyStr.length()){
            // Case-insensitive substring test, so "true" and "TRUE" both count; a null or empty
            // value gives false.
            isSupportBixby = bixbyStr.toUpperCase().contains("TRUE");
        }

        return isSupportBixby;
    }

    public static boolean isDesktopMode(@NonNull Context context) {

        boolean result = false;

        // Returns false for a null context despite the @NonNull annotation; otherwise the
        // knox-desktop floating feature must be set before Sep is asked.
        if (null == context) {
            SLog.e("", " * error : invalid context");
        } else {
            if (isSupportDesktopOnFloatingFeature()) {
                result = Sep.DesktopModeManager.isDesktopMode(context);
            }
        }

        return result;
    }

    public static boolean isDesktopModeUsingState(@NonNull Context context) {

        // Queries Sep only on a Sep device with a SEM int of at least 2701 and the desktop feature
        // set; otherwise the result is false.
        return (Sep.isSemDevice(context) && (Sep.Build.getSemInt() >= 2701)
                && isSupportDesktopOnFloatingFeature()) ? Sep.DesktopModeManager.isDesktopModeEnabled(context) : false;
    }

    public static boolean isDesktopModeUsingConfiguration(@NonNull Context context) {

        boolean result = false;

        // The lower 2501 threshold allows reading the configuration's semDesktopModeEnabled field,
        // which must equal 1.
        if (Sep.isSemDevice(context) && (Sep.Build.getSemInt() >= 2501) && isSupportDesktopOnFloatingFeature()) {

            Configuration config = context.getResources().getConfiguration();

            if (config.semDesktopModeEnabled == 1) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isStandaloneModeOnDesktopMode(@NonNull Context context) {

        boolean result = false;

        if (Sep.isSemDevice(context) && (Sep.Build.getSemInt() >= 2701) && isSupportDesktopOnFloatingFeature()) {

            // Requires the same 2701 threshold as isDesktopModeUsingState before the desktop mode
            // manager is looked up.
            SemDesktopModeManager desktopModeManager = context.getSystemService(SemDesktopModeManager.class);

            if (null != desktopModeManager) {

                SemDesktopModeState state = desktopModeManager.getDesktopModeState();

                // 101: standalone display type
                if (state.getDisplayType() == 101) {
                    result = true;
                }
            }
        }

        return result;
    }

    // Check Knox Desktop support feature
    private static boolean isSupportDesktopOnFloatingFeature() {

        boolean result = false;

        // Shared gate for the desktop checks; each call on a device without the feature logs an
        // error.
        if (Sep.FloatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP", false)) {
            result = true;
        } else {
            SLog.e("", " * error : does not support knox desktop");
        }

        return result;
    }

    public static boolean isSLocationSupport(Context context) {
        boolean result = false;

        // From API 28, any device that passes isSamsungDevice is supported. Below that, a SEM int
        // of at least 2403 is needed, plus the feature at level 3.
        if (isSamsungDevice(context)) {
            if(Build.VERSION.SDK_INT >= 28) {
                result = true;
            } else if (Sep.isSemDevice(context) && (Sep.Build.getSemInt() >= 2403)) {
                PackageManager pm = context.getPackageManager();

                if (pm.hasSystemFeature(WEATHER_SLOCATION_FEATURE_NAME)
                        && Sep.PackageManager.getSystemFeatureLevel(pm, WEATHER_SLOCATION_FEATURE_NAME) == 3) {
                    result = true;
                }
            }
        }

        return result;
    }

    public static String getSEPVersion() {
        // Mapping: 2402 or less gives "8.0", 2403 gives "8.1", 2501 gives "8.2", 2502 gives "8.5",
        // 2701 or more gives "9.5", and 2601 to 2700 gives "9.0". Other values, such as 2503 or
        // 2550, keep the default "8.5".
        int semInt = Sep.Build.getSemInt();
        String version = "8.5";

        if (semInt <= 2402) {
            version = "8.0";
        } else if (semInt == 2403) {
            version = "8.1";
        } else if (semInt == 2501) {
            version = "8.2";
        } else if (semInt == 2502) {
            version = "8.5";
        } else if (semInt >= 2701) {
            version = "9.5";
        } else if (semInt >= 2601) {
            version = "9.0";
        }

        return version;
    }

    public static String getAppName(Context context) {
        String processName = null;
        // Finds this process in the running-process list by matching its own pid and returns the
        // process name. The result is null when the list is null or no entry matches.
        int pID = android.os.Process.myPid();
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List < ActivityManager.RunningAppProcessInfo > l = am.getRunningAppProcesses();
        Iterator < ActivityManager.RunningAppProcessInfo > i = l == null? null : l.iterator();
        while(i != null && i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if(info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch(Exception e) {
                SLog.d("Process","Error>> :"+ e.toString()); }
        }
        return processName;
    }

    static int getFirstAPILevel() {
        String firstAPILevel;

        // Before Nougat the current SDK level stands in for the first API level; from Nougat on,
        // the system property is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            firstAPILevel = Integer.toString(Build.VERSION.SDK_INT);
        } else {
            firstAPILevel = Sep.SystemProperties.get("ro.product.first_api_level");
        }

        // The value must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException to the caller.
        return Integer.parseInt(firstAPILevel);
    }

    public static int getDefaultAutoRefreshInterval() {
        int interval;

        // When a CSC feature class is present, the CSC value is used with a default of 3.
        // Otherwise brand "cs" gives 2, China providers give 3, sales code ATT or CHM gives 0, and
        // everything else gives 3.
        if (DeviceUtil.isPossibleUseCscFeature()) {
            interval = Sep.CscFeature.getInt("CscFeature_Weather_ConfigDefRefreshInterval", DEFAULT_REFRESH_INTERVAL);
        } else {
            interval = DEFAULT_REFRESH_INTERVAL;
            if ("cs".equals(Build.BRAND)) {
                interval = 2;
            } else {
                if (DeviceUtil.isCHN()) {
                    interval = 3; // 3 hours
                } else {
                    // The sales code is derived by SalesUtil from the wearable sales code stored
                    // in WeatherCscFeature, which setWearableSalesCode sets.
                    String salesCode = SalesUtil.getSalesCode(WeatherCscFeature.getWerableSalesCode());
                    if ("ATT".equals(salesCode) || "CHM".equals(salesCode)) { // att sales code
                        interval = 0;
                    }
                }
            }
        }

        return interval;
    }

    public static int getTemperatureUnit() {
        // These last four methods pass straight through to WeatherCscFeature.
        return WeatherCscFeature.getTemperatureUnit();
    }

    public static boolean isSupportMinimizedSIP() {
        return WeatherCscFeature.isSupportMinimizedSIP();
    }

    public static void setWearableSalesCode(String salesCode) {
        WeatherCscFeature.setWearableSalesCode(salesCode);
    }

    public static String getWerableSalesCode() {
        return WeatherCscFeature.getWerableSalesCode();
    }
}
