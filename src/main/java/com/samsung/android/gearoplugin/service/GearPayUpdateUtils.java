/*
 * Static helpers around updates of the package "com.samsung.android.samsungpay.gear". They check
 * Wi-Fi, network, screen and keyguard state, and decide whether a forced update is needed by
 * comparing the installed version code with the one the store returns. They then show an update
 * dialog or notification, cancel the CA update alarm and build device identifiers. The
 * force-update checks keep their timestamps and the store results in the "PrefSamsungPay"
 * preferences. The store is queried again only after a day (checkForceUpdate) or an hour
 * (checkForceUpdateForQos) has passed since the last query. Version codes are compared as strings
 * with compareTo, which follows numeric order only when both strings have the same number of
 * digits.
 */
package com.samsung.android.gearoplugin.service;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.SamsungPayTransparentDialogActivity;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.receiver.GearPayPluginReceiver;
import com.samsung.android.gearoplugin.service.Util.SpayCaProviderHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class GearPayUpdateUtils {
    static final String TAG = "GearPayUpdateUtils";

    private static final int NOTI_APP_DOWNLOAD = 512;
    public static final String ACTION_SAMSUNGPAY_CA_UPDATE_CHECKING = "com.samsung.android.samsungpay.gear.CA_UPDATE_CHECKING";
    public static final String ACTION_CA_APP_INSTALL_UPDATE_FROM_NOTIFICATION = "com.samsung.android.samsungpay.gear.CA_APP_INSTALL_UPDATE";

    private static final long CA_ALTER_UPDATE_CHECKING_INTERVAL = 259620000L;

    public static final String EXTRA_APP_TYPE = "extra_app_type";

    public static final String NAME_CA_APK = "SamsungPayGear.apk";
    public static final String DOWNLOAD_FOLDER = "SamsungPayWearable";
    public static final long millisForADay = 1000 * 60 * 60 * 24;
    /**
     * 604,800,000 still fits in an int. The month and year values need the 1000L prefix because 30
     * days is 2,592,000,000 ms, which is above Integer.MAX_VALUE.
     */
    public static final long millisForAWeek = 1000 * 60 * 60 * 24 * 7;
    public static final long millisForAMonth = 1000L * 60 * 60 * 24 * 30;
    public static final long millisForAYear = 1000L * 60 * 60 * 24 * 365;
    public static final long millisForAHour = 1000 * 60 * 60;

    SpayCaProviderHelper.GearPayCAUpdateParams mGearPayCAUpdateParams = null;

    Context mContext = null;

    private String mLatestVersionName = "";

    public GearPayUpdateUtils(Context context) {
        mContext = context;
    }

    public static boolean isWifiConnected(Context context) {
        boolean wifiOn = false;
        WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A network id of -1 means Wi-Fi is not associated with a configured network, so Wi-Fi
        // that is switched on but not connected counts as false.
        if (mWifi != null && mWifi.getConnectionInfo() != null && mWifi.getConnectionInfo().getNetworkId() != -1) {
            wifiOn = true;
        }
        return wifiOn;
    }

    public static boolean shouldRunVersionUpdate(Context context, int autoUpdateType) {
        // Type 2 runs the update on any connection. Every other value, 0 included, runs it only
        // while Wi-Fi is connected.
        if (autoUpdateType == 2 || isWifiConnected(context)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAndroidStoreAvailable(Context context) {
        boolean ret = false;
        PackageManager packageManager = context.getPackageManager();

        try {
            // Only installation is tested. A missing package raises NameNotFoundException, which
            // leaves ret false.
            packageManager.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            ret = true;
            Log.d(TAG, "PlayStore is available");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "PlayStore is unavailable");
        }
        return ret;
    }

    private static boolean isSamsungGEDModel() {
        if (Build.MODEL != null && (Build.MODEL.contains("SM-G900FG") || Build.MODEL.contains("GT-I9505G"))) {
            return true;
        } else {
            return false;
        }
    }

    public static void cancelAppUpdateNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same notification id that startUpdateDialog posts under, so it removes that
        // notification.
        nm.cancel(NOTI_APP_DOWNLOAD);
    }

    public static void showToast(final Context context, final String text) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting to the main looper lets background threads call this. Toast errors are logged
        // instead of thrown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.w(TAG, e.getMessage());
                }
            }
        }, 0);
    }

    public static ArrayList<String> getExistMobileApps(Context context) {
        Log.d(TAG, "getExistMobileApps");

        ArrayList<String> existMobileApps = new ArrayList();

        Intent intent = new Intent("com.samsung.android.samsungpaygearsdk.ACTION_RECEIVE_FROM_GEAR");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> receivers = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);

        // Each service that answers the action adds its package name, and no match returns an
        // empty list.
        if (receivers.size() > 0) {
            for (ResolveInfo info : receivers) {
                Log.d(TAG, "registered receiver : " + info.serviceInfo.packageName);
                existMobileApps.add(info.serviceInfo.packageName);
            }
        }
        return existMobileApps;
    }

    public static void startUpdateCA(Context context) {
        Log.i(TAG, "startUpdateCA");
        Intent intent = new Intent(context, SamsungPayTransparentDialogActivity.class);
        intent.putExtra("extra_data", GearPayPluginReceiver.ACTION_UPDATE_CA);
        // NEW_TASK is needed because the context may not be an activity. A failed start is logged
        // rather than thrown.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public static void startUpdateDialog(Context context, boolean noti) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);

        // The dialog needs either the per-watch flag (keyed by the watch device id) or
        // forceMenuVisible, and also 30 days since the last update notification. For example, a
        // never-set timeLastUpdateNoti of 0 always passes the time check.
        boolean deviceFlag = sharedPreferences.getBoolean(GearPayPluginService.getWatchdeviceId(context, ""), false);
        boolean testFlag = sharedPreferences.getBoolean("forceMenuVisible", false);
        boolean timeFlag = false;
        long timeLastNoti = sharedPreferences.getLong("timeLastUpdateNoti", 0);
        if ((timeLastNoti + (1000L * 60 * 60 * 24 * 30)) < System.currentTimeMillis()) {
            timeFlag = true;
        }
        Log.i(TAG, "startUpdateDialog " + deviceFlag + testFlag + timeFlag);

        if ((!deviceFlag && !testFlag) || !timeFlag)
            return;

        Intent intent = new Intent(context, SamsungPayTransparentDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Only the notification path stores timeLastUpdateNoti, so directly started dialogs are
        // not throttled by the 30-day window.
        if (noti) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.quickpanel_push_icon_samsungpay_s);
            builder.setColor(ContextCompat.getColor(context, R.color.gm_color_primary));
            builder.setTicker(context.getString(R.string.update_available));
            builder.setWhen(System.currentTimeMillis());
            builder.setContentTitle(context.getString(R.string.update_available));
            builder.setContentText(context.getString(R.string.update_samsung_pay));
            builder.setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent
            // and updates its extras.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            nm.notify(NOTI_APP_DOWNLOAD, builder.build());

            sharedPreferences.edit().putLong("timeLastUpdateNoti", System.currentTimeMillis()).apply();
        } else {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Log.w(TAG, e.getMessage());
            }
        }
    }

    public static void cancelAlternativeCAUpdateSchedule(Context context) {
        Log.d(TAG, "cancelAlternativeCAUpdateSchedule is called");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, GearPayPluginReceiver.class);
        intent.setAction(ACTION_SAMSUNGPAY_CA_UPDATE_CHECKING);
        // FLAG_NO_CREATE only tests whether the alarm's PendingIntent exists. When it does, the
        // same intent and request code are looked up again so that both the alarm and the
        // PendingIntent can be cancelled.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pi != null) {
            pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.cancel(pi);
            pi.cancel();
        }
    }

    /**
     * Built on the first checkNewCSC call and reused afterwards.
     */
    static ArrayList<String> golfCSCList = null;

    /**
     * Returns true only when all of these hold: the installed version code sorts below
     * "200000000", the watch country is set and is neither kr nor cn, and the CSC is in
     * golfCSCList. It optionally opens the update dialog directly.
     */
    public static boolean checkForceUpdateNewCSC(Context context, boolean needDialog) {
        Log.d(TAG, "checkForceUpdateNewCSC");
        String spayVersionCode = Utilities.getpackageVersionCode(context, "com.samsung.android.samsungpay.gear");
        if (TextUtils.isEmpty(spayVersionCode)) {
            return false;
        }

        if (spayVersionCode.compareTo("200000000") >= 0) {
            return false;
        }
        String watchCountry = GearPayPluginService.getCountryISO(context).toLowerCase();

        if (TextUtils.isEmpty(watchCountry) || (TextUtils.equals(watchCountry, "kr") || TextUtils.equals(watchCountry, "cn"))) {
            return false;
        }

        if (golfCSCList == null) {
            golfCSCList = new ArrayList<>();
            golfCSCList.add("GFU");
            golfCSCList.add("GFC");
            golfCSCList.add("GLF");
            golfCSCList.add("GFA");
            golfCSCList.add("K01");
            golfCSCList.add("MTV");
            golfCSCList.add("TL2");
            golfCSCList.add("TBU");
            golfCSCList.add("WDT");
            golfCSCList.add("UQM");
            golfCSCList.add("K04");
        }

        if (golfCSCList.contains(GearPayPluginService.getCSC())) {
            if (needDialog) {
                GearPayUpdateUtils.startUpdateDialog(context, false);
            }
            return true;
        }
        return false;
    }

    public static boolean checkForceUpdate(Context context, boolean needDialog) {

        Log.i(TAG, "checkForceUpdate() called ----->");

        String versionCode = Utilities.getpackageVersionCode(context, "com.samsung.android.samsungpay.gear");
        SharedPreferences mSP = context.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);

        long oldTime = mSP.getLong("timeCheckingForce", 0);
        // With nothing saved yet, the defaults equal the installed values: the digits match and
        // compareTo gives 0. So the cached check below can fire only after a store result has been
        // saved.
        int savedForceUpdateVersion = mSP.getInt("forceUpdateVersion", getForceUpdateVersion(versionCode));
        String savedVersionCode = mSP.getString("versionCode", versionCode);
        Log.i(TAG, "checkForceUpdate() - savedForceVersion : " + savedForceUpdateVersion + ", savedTimestamp : " + oldTime
                + ", savedVersionCode: " + savedVersionCode + ", versionCode: " + versionCode);

        // This uses the cached store result, with no network call, when the store's force digit
        // differs and its version code sorts above the installed one.
        if (!TextUtils.isEmpty(versionCode) &&
                (getForceUpdateVersion(versionCode) != savedForceUpdateVersion) &&
                (savedVersionCode.compareTo(versionCode) > 0)) {

            Log.i(TAG, "checkForceUpdate() - need force update-1");
            startUpdateDialog(context, needDialog);
            return true;
        }

        final long TIME_ONE_DAY_IN_MS = 1000 * 60 * 60 * 24;
        // Elapsed time is measured from the last store query, and a stored 0 makes the first call
        // valid at once.
        boolean validTime = (System.currentTimeMillis() - oldTime) >= TIME_ONE_DAY_IN_MS;

        if (validTime) {
            if (versionCode.isEmpty()) {
                return false;
            }

            int currentForceUpdateVersion = getForceUpdateVersion(versionCode);

            boolean bNetworkAvailable = SharedCommonUtils.isDataNetworkAvailable(context);

            if (bNetworkAvailable) {
                Bundle param = new Bundle();
                // The timestamp is written before the query, so an empty or failed answer still
                // waits a full day before the next try.
                mSP.edit().putLong("timeCheckingForce", System.currentTimeMillis()).apply();
                String galaxyAppsVersionCode = GearPayPluginService.ServerNetworkManager.getGalaxyAppsCode(context,
                        GearPayPluginService.gear_info, GearPayPluginService.OS.Android, param).get("versionCode");

                if (TextUtils.isEmpty(galaxyAppsVersionCode)) {
                    return false;
                }

                int serverForceUpdateVersion = getForceUpdateVersion(galaxyAppsVersionCode);

                mSP.edit().putString("versionCode", galaxyAppsVersionCode).apply();
                mSP.edit().putInt("forceUpdateVersion", serverForceUpdateVersion).apply();

                Log.i(TAG, "checkForceUpdate() - serverForceUpdateVersion : " + serverForceUpdateVersion + " currentForceUpdateVersion : "
                        + currentForceUpdateVersion + ", savedVersionCode: " + galaxyAppsVersionCode);

                // Example: installed "180450000" has force digit 5 and store "180460000" has 6.
                // The digits differ and the store code sorts higher, so an update is required.
                if ((currentForceUpdateVersion != serverForceUpdateVersion) && (galaxyAppsVersionCode.compareTo(versionCode) > 0)) {
                    startUpdateDialog(context, needDialog);
                    Log.i(TAG, "checkForceUpdate() - need force update-2");
                    return true;
                }
            }
        }
        return false;
    }

    // The force-update marker is the fifth digit from the right of the version code
    public static int getForceUpdateVersion(String versionCode) {
        if (TextUtils.isEmpty(versionCode)) {
            return -1;
        }

        // Integer.parseInt throws NumberFormatException for non-digits or values above 2147483647.
        // Example: 123456789 / 10000 = 12345, and 12345 % 10 = 5.
        int verCode = Integer.parseInt(versionCode);
        int ret = (verCode / 10000) % 10;
        return ret;
    }

    public static boolean checkForceUpdateForQos(final Context context, boolean needDialog) {
        Log.d(TAG, "checkForceUpdateForQos");
        if (!SharedCommonUtils.isSamsungDevice()) {
            return false;
        }

        // Only Samsung devices on Android O or later take part. Everyone else gets false with no
        // preference change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        String versionCode = Utilities.getpackageVersionCode(context, "com.samsung.android.samsungpay.gear");
        final SharedPreferences mSP = context.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);

        boolean needForceUpdateForQos = false;

        // Installed versions at or above "190000000" reset both the QoS timestamp and the flag, so
        // a later downgrade checks the store immediately.
        if (!"".equals(versionCode) && (versionCode.compareTo("190000000") < 0)) {
            long timeCheckingForceForQos = mSP.getLong("timeCheckingForceForQos", 0);
            final long TIME_ONE_HOUR_IN_MS = 1000 * 60 * 60;
            boolean validTime = (System.currentTimeMillis() - timeCheckingForceForQos) >= TIME_ONE_HOUR_IN_MS;

            String galaxyStoreVersionCode = "";
            // At most once an hour, and only with a network, is the store asked. If the hour has
            // passed but there is no network, the code stays "" and the flag is set false.
            if (validTime) {
                boolean bInternetConnected = SharedCommonUtils.isDataNetworkAvailable(context);
                if (bInternetConnected) {
                    Bundle param = new Bundle();
                    mSP.edit().putLong("timeCheckingForceForQos", System.currentTimeMillis()).apply();
                    galaxyStoreVersionCode = GearPayPluginService.ServerNetworkManager.getGalaxyAppsCode(context,
                            GearPayPluginService.gear_info, GearPayPluginService.OS.Android, param).get("versionCode");
                    mSP.edit().putString("forceUpdateForQosVersion", galaxyStoreVersionCode).apply();
                }
            } else {
                // Between hourly queries the last store answer is reused. The default "0" sorts
                // below "190000000", so it yields false.
                galaxyStoreVersionCode = mSP.getString("forceUpdateForQosVersion", "0");
            }

            if (!TextUtils.isEmpty(galaxyStoreVersionCode) && (galaxyStoreVersionCode.compareTo("190000000") >= 0)) {
                needForceUpdateForQos = true;
                mSP.edit().putBoolean("forceUpdateForQos", true).apply();
            } else {
                mSP.edit().putBoolean("forceUpdateForQos", false).apply();
            }

            if (needForceUpdateForQos && needDialog) {
                requestForceUpdateforQosWithCheckNet(context);
            }
        } else {
            mSP.edit().putLong("timeCheckingForceForQos", 0).apply();
            mSP.edit().putBoolean("forceUpdateForQos", false).apply();
        }
        return needForceUpdateForQos;
    }

    static void requestForceUpdateforQosWithCheckNet(Context context) {
        Log.d(TAG, "requestForceUpdateforQosWithCheckNet");
        // No network shows a toast. Wi-Fi starts the service with needDownload set. Mobile data
        // posts the update notification, which is still subject to startUpdateDialog's flag and
        // 30-day checks.
        if (isInternetConnected(context)) {
            if (isWifiConnected(context)) {
                Intent intent = new Intent(context.getApplicationContext(), GearPayPluginService.class);
                intent.setAction("ACTION_SAMSUNGPAY_ENABLE_CHECK");
                intent.putExtra("needDownload", true);
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                GearPayPluginService.startService(context, intent);
            } else {
                GearPayUpdateUtils.startUpdateDialog(context, true);
            }
        } else {
            GearPayUpdateUtils.showToast(context, context.getString(R.string.no_network_connection_msg));
        }
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public static boolean isScreenOn(Context mContext) {
        // isInteractive reports whether the device is ready for user interaction, and it is used
        // here as screen on.
        return ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    public static boolean checkDeviceLock(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, and CommonJobService treats that as locked.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    public static File getDownloadingFolder(Context context) {
        // getExternalFilesDir can return null, and then this File is the relative path
        // DOWNLOAD_FOLDER.
        return new File(context.getExternalFilesDir(null), DOWNLOAD_FOLDER);
    }

    public static File getFileCAAPK(Context context) {
        return new File(getDownloadingFolder(context), NAME_CA_APK);
    }

    public static String getPrimaryUniqueId(Context context) {
        return encodeImei(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String encodeImei(String imei) {
        String check_imei = "no_imei";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // ISO-8859-1 gives one byte per character, so imei.length() matches the byte count. A
            // null input throws, and the catch returns "no_imei".
            digest.update(imei.getBytes("iso-8859-1"), 0, imei.length());
            byte[] md5hash = digest.digest();

            check_imei = Base64.encodeToString(md5hash, Base64.NO_WRAP);
            // Base64 output can contain '+', '/' and '=', so it is URL-encoded to be usable as a
            // query value.
            check_imei = URLEncoder.encode(check_imei, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            check_imei = "no_imei";
        }

        return check_imei;
    }

    public static String getSecondaryUniqueId(Context context) {
        String check_imei = "no_imei";

        try {
            // Unlike getPrimaryUniqueId, this returns the ANDROID_ID URL-encoded but not hashed.
            check_imei = URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return check_imei;
    }

    public static String getAbiType() {

        // A device that supports any 64-bit ABI reports "64" even if it also supports 32-bit.
        if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            return "64";
        }

        if (Build.SUPPORTED_32_BIT_ABIS.length > 0) {
            return "32";
        }

        return "ex";
    }

    public static String getSystemId() {
        // Wall-clock time minus time since boot gives the boot moment in epoch ms. It stays about
        // the same across calls until a reboot or a clock change.
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    private void showAutoUpdateTypeToLog(int autoUpdateType) {
        // 0, 1 and 2 are logged as Never, WiFi and Whenever. Type 2 is the one
        // shouldRunVersionUpdate treats as "always".
        switch (autoUpdateType) {
            case 0:
                Log.d(TAG, "Auto update type: Never");
                break;
            case 1:
                Log.d(TAG, "Auto update type: WiFi");
                break;
            case 2:
                Log.d(TAG, "Auto update type: Whenever");
                break;
            default:
                Log.e(TAG, "Auto update type: Unknown");
                break;
        }
    }
}
