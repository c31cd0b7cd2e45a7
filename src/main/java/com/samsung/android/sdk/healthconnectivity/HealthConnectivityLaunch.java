/*
 * Sends the user to the app package com.sec.android.app.shealth, or to a way of getting it.
 * launchSamsungHealth asks PackageManager whether that package is installed and enabled. An
 * enabled app is started, through its launcher component for older version codes or a deep-link
 * VIEW intent for newer ones; a disabled app opens its system application-details screen; a
 * missing app opens the first installed store from a region-specific list. The region comes from
 * isChinaModel, which reads a system country property on devices matched by manufacturer name and
 * otherwise uses the SIM country or the network operator code. All helpers are static and keep no
 * state between calls.
 */
package com.samsung.android.sdk.healthconnectivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HealthConnectivityLaunch {

    /**
     * Store package names. The store type number is a position in getInstalledStoreType's list,
     * not one of these constants; IDX_NO_AVAILABLE_STORE means none of the listed stores is
     * installed.
     */
    public static class Store {
        public static final int IDX_NO_AVAILABLE_STORE = -1;

        public static final String PKG_GALAXY_APPS = "com.sec.android.app.samsungapps";
        /**
         * Activity class name, paired with PKG_GALAXY_APPS in a ComponentName to address that
         * store's entry activity directly.
         */
        public static final String PKG_GALAXY_APPS_MAIN = "com.sec.android.app.samsungapps.Main";
        public static final String PKG_GOOGLE_PLAY = "com.android.vending";
        public static final String PKG_CN_360_STORE = "com.qihoo.appstore";
        public static final String PKG_CN_QQ = "com.tencent.android.qqdownloader";
        public static final String PKG_CN_BAIDU = "com.baidu.appsearch";
    }

    /**
     * Extra keys put on the PKG_GALAXY_APPS intent in getIntent, carrying a direct-call flag, a
     * caller type of 1 and the target package as GUID.
     */
    public static class GalaxyAppsExtrakey {
        public static String DIRECT_CALL = "directcall";
        public static String CALLER_TYPE = "CallerType";
        public static String GUID = "GUID";
    }

    /**
     * A null context throws IllegalArgumentException after the first log line, which still runs
     * because isChinaModel returns false for null. If the package disappears between the installed
     * and enabled checks, the IllegalStateException from isShealthEnabled is rethrown with the
     * same message.
     */
    public static void launchSamsungHealth(Context mContext, String uiCall, String action, String provider, String providerVersion, String uuid, String timestamp) throws IllegalArgumentException, IllegalStateException {
        Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> launchSamsunghealth() : " + isChinaModel(mContext));

        if (mContext == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (isShealthInstalled(mContext)) {
            boolean isShealthEnabled;

            try {
                isShealthEnabled = isShealthEnabled(mContext);
            } catch (IllegalStateException e) {
                throw new IllegalStateException(e.getMessage());
            }

            Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> isShealthEnabled : " + isShealthEnabled);

            if (isShealthEnabled) {
                startSamsungHealth(mContext);
            } else {
                startShealthApplicationInfo(mContext);
            }
        } else {
            startAppStore(mContext);
        }
    }

    /**
     * Returns ApplicationInfo.enabled. A missing package becomes IllegalStateException instead of
     * false, so a caller can tell not installed apart from disabled.
     */
    private static boolean isShealthEnabled(Context mContext) throws IllegalStateException {
        boolean rtnValue = false;

        if (mContext == null) {
            throw new IllegalStateException("context is null");
        }

        PackageManager packageManager = mContext.getPackageManager();

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.sec.android.app.shealth", PackageManager.GET_META_DATA);

            rtnValue = applicationInfo.enabled;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> Exception : " + e.toString());
            throw new IllegalStateException("com.sec.android.app.shealth" + " is not installed."); // it means s health is not installed.
        }

        return rtnValue;
    }

    /**
     * Installed means PackageManager can resolve the package's ApplicationInfo. A null context
     * throws IllegalStateException here, unlike the IllegalArgumentException of the other helpers.
     */
    private static boolean isShealthInstalled(Context mContext) {
        boolean rtnValue = false;

        if (mContext == null) {
            throw new IllegalStateException("context is null");
        }

        Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> getShealthPackageStatus()");

        PackageManager packageManager = mContext.getPackageManager();

        try {
            packageManager.getApplicationInfo("com.sec.android.app.shealth", PackageManager.GET_META_DATA);

            rtnValue = true;
        } catch (PackageManager.NameNotFoundException e) {
            rtnValue = false;
        }

        return rtnValue;
    }

    /**
     * Returns the package's versionCode, or -1 when it cannot be found, which startSamsungHealth
     * turns into a store launch.
     */
    private static int getShealthVersionCode(Context mContext) {
        int rtnValue = -1;

        if (mContext == null) {
            throw new IllegalArgumentException("context is null");
        }


        PackageManager pm = mContext.getPackageManager();

        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo("com.sec.android.app.shealth", 0);

            rtnValue = packageInfo.versionCode;
            Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> getSHealthVersionCode() : Version Code = " + packageInfo.versionCode
                    + "\n" + "getSHealthVersionCode() : Version Name = " + packageInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> Exception : " + e.toString());
            e.printStackTrace();
        }

        return rtnValue;
    }

    private static void startSamsungHealth(Context mContext) {
        if (mContext == null) {
            throw new IllegalArgumentException("context is null");
        }

        Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> startSamsungHealth()");

        // The version is read again here, so a package removed since the enabled check falls back
        // to the store instead of failing.
        int issSHealthVersionCode = getShealthVersionCode(mContext);
        if (issSHealthVersionCode == -1) {
            startAppStore(mContext);

            return;
        }

        try {
            PackageManager packageManager = mContext.getPackageManager();

            Intent intent = new Intent();
            // Below 4700000 the launcher activity is used: only the component of the launch intent
            // is copied, and NEW_TASK with CLEAR_TASK starts it as a fresh task. At 4700000 or
            // above a VIEW intent with the deep-link URI is used, bound by setPackage to this
            // package. For example, version 4600000 takes the launcher path.
            if (issSHealthVersionCode < 4700000) {
                Intent testIntent = packageManager.getLaunchIntentForPackage("com.sec.android.app.shealth");
                // A null launch intent makes getComponent throw, and the catch below logs it
                // without starting anything.
                intent.setComponent(testIntent.getComponent());

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                mContext.startActivity(intent);
            } else {
                Uri uri = Uri.parse("https://shealth.samsung.com/deepLink?sc_id=app.main&action=view&destination=me");

                Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW);
                deepLinkIntent.setData(uri);
                deepLinkIntent.setFlags(0x10000000); // When the Activity is invoked using startActivityForResult(Intent, int), this flag should not be set.
                deepLinkIntent.setPackage("com.sec.android.app.shealth");
                mContext.startActivity(deepLinkIntent);

                Log.i("[HealthConnectivity]", "startSamsungHealth() sendDeepLink");
            }
        } catch (Exception e) {
            // Any failure to start, such as ActivityNotFoundException from startActivity, is
            // logged and swallowed, so launchSamsungHealth returns normally.
            Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> Exception : " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * With no listed store installed, getIntent returns null and only a warning is logged.
     */
    private static void startAppStore(Context context) {
        Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> startAppStore()");

        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        Intent intent = getIntent(context);

        if (intent != null) {
            context.startActivity(intent);
        } else {
            Log.w("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> startAppStore(), intent is null.");
        }

    }

    /**
     * Reached only when the package is installed but disabled. NEW_TASK lets a non-Activity
     * context start the settings screen.
     */
    private static void startShealthApplicationInfo(Context mContext) {
        Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> startShealthApplicationInfo()");

        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + "com.sec.android.app.shealth"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Turns the index from getInstalledStoreType into an intent. Index 0 is PKG_GALAXY_APPS in
     * both lists, so it always gets the explicit component and extras. Other indexes are read
     * against the same list: on a China model 1, 2 and 3 mean PKG_CN_360_STORE, PKG_CN_BAIDU and
     * PKG_CN_QQ, and otherwise 1 means PKG_GOOGLE_PLAY. Both methods call isChinaModel, and the
     * mapping holds only while the two calls agree. For example, a device outside China with only
     * PKG_GOOGLE_PLAY installed yields index 1 and a market details URI bound to that package.
     */
    private static Intent getIntent(Context context) {
        int storeType = getInstalledStoreType(context);
        Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> getIntent() storeType : " + storeType);

        Intent rtn = null;

        if (storeType != HealthConnectivityLaunch.Store.IDX_NO_AVAILABLE_STORE) {
            rtn = new Intent();
            if (storeType == 0) {
                rtn.setComponent(new ComponentName(HealthConnectivityLaunch.Store.PKG_GALAXY_APPS, HealthConnectivityLaunch.Store.PKG_GALAXY_APPS_MAIN));
                rtn.setPackage(HealthConnectivityLaunch.Store.PKG_GALAXY_APPS);
                rtn.putExtra(HealthConnectivityLaunch.GalaxyAppsExtrakey.DIRECT_CALL, true);
                rtn.putExtra(HealthConnectivityLaunch.GalaxyAppsExtrakey.CALLER_TYPE, 1);
                rtn.putExtra(HealthConnectivityLaunch.GalaxyAppsExtrakey.GUID, "com.sec.android.app.shealth");
                rtn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> getIntent() intent : " + rtn.toString());
            } else {
                if (isChinaModel(context)) {
                    if (storeType == 1) {
                        rtn.setData(Uri.parse("market://details?id=" + "com.sec.android.app.shealth"));
                        rtn.setPackage(Store.PKG_CN_360_STORE);
                    } else if (storeType == 2) {
                        rtn.setData(Uri.parse("market://details?id=" + "com.sec.android.app.shealth"));
                        rtn.setPackage(Store.PKG_CN_BAIDU);
                    } else if (storeType == 3) {
                        rtn.setData(Uri.parse("market://details?id=" + "com.sec.android.app.shealth"));
                        rtn.setPackage(Store.PKG_CN_QQ);
                    }
                } else {
                    if (storeType == 1) {
                        rtn.setData(Uri.parse("market://details?id=" + "com.sec.android.app.shealth"));
                        rtn.setPackage(Store.PKG_GOOGLE_PLAY);
                    }
                }

                // 0x10000000 is the value of Intent.FLAG_ACTIVITY_NEW_TASK, applied to every store
                // type other than 0.
                rtn.addFlags(0x10000000);
                Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> getIntent() intent : " + rtn.toString());
            }
        } else {
            Log.e("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> getIntent() not found store type");
        }

        return rtn;
    }

    /**
     * Checks the candidate stores in list order and returns the index of the first installed one,
     * so PKG_GALAXY_APPS wins whenever it is present. A missing package throws
     * NameNotFoundException, which is logged and skipped; with none installed the result stays
     * IDX_NO_AVAILABLE_STORE. Example: a China model with only PKG_CN_QQ installed misses indexes
     * 0 to 2 and returns 3.
     */
    private static int getInstalledStoreType(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            throw new IllegalStateException("PackageManager is null");
        }

        List<String> packageList = new ArrayList<>();
        if (isChinaModel(context)) {
            packageList.add(0, HealthConnectivityLaunch.Store.PKG_GALAXY_APPS);
            packageList.add(1, HealthConnectivityLaunch.Store.PKG_CN_360_STORE);
            packageList.add(2, HealthConnectivityLaunch.Store.PKG_CN_BAIDU);
            packageList.add(3, HealthConnectivityLaunch.Store.PKG_CN_QQ);
        } else {
            packageList.add(0, HealthConnectivityLaunch.Store.PKG_GALAXY_APPS);
            packageList.add(1, HealthConnectivityLaunch.Store.PKG_GOOGLE_PLAY);
        }

        Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> getInstalledStore : " + packageList.toString());
        int rtn = HealthConnectivityLaunch.Store.IDX_NO_AVAILABLE_STORE;

        for (int i = 0; i < packageList.size(); i++) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageList.get(i), 0);
                if (packageInfo != null) {
                    rtn = i;
                    break;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> Exception : " + e.toString());
            }
        }

        return rtn;
    }

    /**
     * Decides the region in a fixed order. A manufacturer match returns the CSC property result
     * alone; otherwise a ready SIM with a non-empty country ISO decides; otherwise the network
     * operator code does. A null context or a missing TelephonyManager gives false.
     */
    private static boolean isChinaModel(Context mContext) {
        boolean rtnValue = false;

        Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> isChinaModel()");

        if (mContext == null) {
            Log.e("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> isChinaModel(), context is null");
            return false;
        }

        // Check Samsung devices
        if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.US).contains("samsung")) {
            Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> isChinaModel() - samsung device, isChina : " + "CN".equalsIgnoreCase(getCscCountryIso()));
            // On these devices the SIM and network are never consulted, so a failed property read
            // gives "unknown" and therefore false.
            return "CN".equalsIgnoreCase(getCscCountryIso());
        }

        Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> isChinaModel() - non-samsung device");

        TelephonyManager telephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyMgr == null) {
            Log.e("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> isChinaModel() - TelephonyManager is null.");
            return false;
        }

        if (telephonyMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
            Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> isChinaModel() - sim ready");
            String simMcc = telephonyMgr.getSimCountryIso();

            if (simMcc != null && !simMcc.isEmpty()) {
                rtnValue = "CN".equalsIgnoreCase(simMcc);
                Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> isChinaModel() - sim mcc : " + rtnValue);
                return rtnValue;
            }

            Log.e("[HealthConnectivity]", "Fail to get country code from sim");
        }

        rtnValue = isInChina(telephonyMgr);

        return rtnValue;
    }

    /**
     * SystemProperties is not public SDK API, so it is reached through reflection; the receiver
     * passed to invoke is ignored for this static method. Any failure, such as a missing class or
     * method, returns "unknown".
     */
    private static String getCscCountryIso() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            Object object = method.invoke(clazz, "ro.csc.countryiso_code");
            return (String) object;
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * The operator string may hold one code or two comma-separated codes. Each part of at least
     * five characters contributes its first three digits, and 460 from either part returns true.
     * Example: "46001" gives 460 and true, and "310260,46002" gives 310 and 460, also true. A
     * string shorter than five characters or with more than two parts leaves both codes at 0, and
     * a non-numeric prefix ends in the NumberFormatException catch; both give false.
     */
    private static boolean isInChina(TelephonyManager telephonyMgr) {
        String operator = telephonyMgr.getNetworkOperator();
        int opNumSim1Code = 0;
        int opNumSim2Code = 0;

        Log.i("[HealthConnectivity]", "HealthConnectivityLaunch" + " >> getMccFromOperator() - operator : " + operator);

        int i = 3;
        try {
            if (operator != null) {
                if (operator.length() >= 5) {
                    String[] opNumArr = operator.split(",");
                    if (opNumArr.length == 1) {
                        if (opNumArr[0].length() >= 5) {
                            opNumSim1Code = Integer.parseInt(opNumArr[0].substring(0, i));
                        }
                    } else if (opNumArr.length == 2) {
                        if (opNumArr[0].length() >= 5) {
                            opNumSim1Code = Integer.parseInt(opNumArr[0].substring(0, i));
                        }

                        if (opNumArr[1].length() >= 5) {
                            opNumSim2Code = Integer.parseInt(opNumArr[1].substring(0, i));
                        }
                    }
                }
            }

            Log.i("[HealthConnectivity]", "isInChina.opNumSim1Code=" + opNumSim1Code + " / opNumSim2Code=" + opNumSim2Code);

            if (460 == opNumSim1Code || 460 == opNumSim2Code) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return false;
    }
}
