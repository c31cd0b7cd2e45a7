/*
 * Turns pay-related broadcasts into work for GearPayPluginService or GearPayUpdateUtils. onReceive
 * ignores a null intent or a null action, logs the intent, then handles the action on a new
 * thread. Setup-wizard completion, launch clicks and data-cleared events become service intents,
 * each with its own service action. The after-FOTA check either starts a CA update or cancels the
 * update alarm through cancelUpdateAlarmManager. UPS-mode broadcasts write a status through
 * setGearUpsStatus, and a wearable connection triggers a forced-update check.
 */
package com.samsung.android.gearoplugin.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.service.GearPayUpdateUtils;
import com.samsung.android.gearoplugin.service.Log;

public class GearPayPluginReceiver extends BroadcastReceiver {
    private static String ACTION_CHECK_GEAR_PAY_AFTER_FOTA = "com.samsung.android.gearplugin.checkgearpayAfterFOTA";
    private static final String ACTION_GEAR_G_UPS_MODE_OFF = "com.samsung.android.geargplugin.wearable.upsmode_off";
    private static final String ACTION_GEAR_G_UPS_MODE_ON = "com.samsung.android.geargplugin.wearable.upsmode";
    private static final String ACTION_GEAR_O_UPS_MODE_OFF = "com.samsung.android.gearoplugin.wearable.upsmode_off";
    private static final String ACTION_GEAR_O_UPS_MODE_ON = "com.samsung.android.gearoplugin.wearable.upsmode";
    private static String ACTION_SAMSUNGPAY_GEAR_DATA_CLEARED = "com.samsung.android.samsungpay.gear.DATA_CLEARED";
    private static final String ACTION_WEARABLE_DEVICE_CONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED";
    private static final String TAG = ("SASamsungPay-" + GearPayPluginReceiver.class.getSimpleName());
    public static String ACTION_FROM_CLICK = "com.samsung.android.gearplugin.FROM_CLICK";
    public static String ACTION_FROM_SA_AUTH = "com.samsung.android.gearplugin.FROM_SA_AUTH";
    public static String ACTION_GET_SA_TOKEN = "com.samsung.android.gearplugin.getSAToken";
    public static String ACTION_INSTALL_CA_FROM_WATCH = "com.samsung.android.gearplugin.updategearpay";
    public static String ACTION_LAUNCHGEARPAY = "com.samsung.android.gearplugin.launchgearpay";
    public static String ACTION_SHOW_DIALOG = "com.samsung.android.gearplugin.showDialog";
    public static String ACTION_UPDATE_CA = "com.samsung.android.gearplugin.updateCA";
    public static String ACTION_WSETUPWIZARD_COMPLETE = "com.sec.android.app.secwmanagersetupwizard.WSETUPWIZARD_COMPLETE";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        final Uri data = intent.getData();
        Log.i(TAG, "onReceive : action : " + action);
        GearPayPluginService.printIntent(TAG, intent);
        if (action == null) {
            return;
        }
        // Handle the action off the main thread
        new Thread() {
            @Override
            public void run() {
                if (action.equals(ACTION_WSETUPWIZARD_COMPLETE)) {
                    Intent serviceIntent = new Intent(context.getApplicationContext(), GearPayPluginService.class);
                    serviceIntent.setAction("ACTION_SAMSUNGPAY_ENABLE_CHECK");
                    serviceIntent.putExtra("from", ACTION_WSETUPWIZARD_COMPLETE);
                    // needDownload is true only below API 26. For example, it is true on API 25
                    // and false on API 26.
                    serviceIntent.putExtra("needDownload", Build.VERSION.SDK_INT < 26);
                    serviceIntent.addFlags(32);
                    GearPayPluginService.startService(context, serviceIntent);
                } else if (action.equals(ACTION_LAUNCHGEARPAY)) {
                    Intent serviceIntent = new Intent(context, GearPayPluginService.class);
                    serviceIntent.setAction("ACTION_GEARPAY_CLICK");
                    serviceIntent.addFlags(32);
                    GearPayPluginService.startService(context, serviceIntent);
                } else if (action.equals(ACTION_SAMSUNGPAY_GEAR_DATA_CLEARED)
                        || action.equals("android.intent.action.PACKAGE_DATA_CLEARED")) {
                    // For the platform action, the data URI's scheme-specific part is the package
                    // name, so "package:x.y" yields "x.y". Any other package returns before a
                    // service is started. The custom data-cleared action, or a null URI, skips
                    // this check.
                    if (action.equals("android.intent.action.PACKAGE_DATA_CLEARED") && data != null) {
                        String packageName = data.getSchemeSpecificPart();
                        Log.i(TAG, "onReceive ACTION_PACKAGE_DATA_CLEARED called pkg :" + packageName);
                        if (!packageName.equals("com.samsung.android.samsungpay.gear")) {
                            return;
                        }
                    }
                    Intent serviceIntent = new Intent(context, GearPayPluginService.class);
                    serviceIntent.setAction("ACTION_SAMSUNGPAY_APP_CHECK");
                    serviceIntent.addFlags(32);
                    GearPayPluginService.startService(context, serviceIntent);
                } else if (ACTION_CHECK_GEAR_PAY_AFTER_FOTA.equals(action)) {
                    // Without an internet connection the update alarm is cancelled instead.
                    if (GearPayUpdateUtils.isInternetConnected(context)) {
                        Log.i(TAG, "isInternetConnected");
                        String versionCode = Utilities.getpackageVersionCode(context,
                                "com.samsung.android.samsungpay.gear");
                        // An empty version-code string skips the update and cancels the alarm. Any
                        // other value starts the CA update.
                        if (!"".equals(versionCode)) {
                            Log.i(TAG, "versionCode is " + versionCode + ". need update CA for OS!");
                            GearPayUpdateUtils.startUpdateCA(context);
                        } else {
                            cancelUpdateAlarmManager(context);
                        }
                    } else {
                        cancelUpdateAlarmManager(context);
                    }
                } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
                    String dataString = intent.getDataString();
                    // This branch only logs the package and the replacing flag.
                    boolean replacing = intent.getExtras().getBoolean("android.intent.extra.REPLACING", false);
                    Log.i(TAG, "packageName is " + dataString + " replacing : " + replacing);
                } else if (action.equals(ACTION_GEAR_O_UPS_MODE_ON) || action.equals(ACTION_GEAR_G_UPS_MODE_ON)) {
                    // The status is appended to the provider path: on becomes
                    // ".../PATH_SET_GEAR_UPS_STATUS/1" and off becomes ".../0".
                    setGearUpsStatus(context, 1);
                } else if (action.equals(ACTION_GEAR_O_UPS_MODE_OFF) || action.equals(ACTION_GEAR_G_UPS_MODE_OFF)) {
                    setGearUpsStatus(context, 0);
                } else if (action.equals(ACTION_WEARABLE_DEVICE_CONNECTED)) {
                    GearPayUpdateUtils.checkForceUpdateForQos(context, true);
                }
            }
        }.start();
    }

    public void cancelUpdateAlarmManager(Context context) {
        Log.i(TAG, "cancelUpdateAlarmManager");
        // The PendingIntent is rebuilt with request code 0 and an explicit intent to this
        // receiver. AlarmManager.cancel removes alarms whose intent matches it.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, new Intent(context, GearPayPluginReceiver.class), 201326592);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(broadcast);
    }

    /**
     * Returns true only when the provider insert completes without throwing.
     */
    public boolean setGearUpsStatus(Context context, int ups) {
        Uri parse = Uri.parse("content://com.samsung.android.samsungpay.gear.ExternalProvider/PATH_SET_GEAR_UPS_STATUS/" + ups);
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // When the forceUpdateForQos preference is true (it defaults to false if absent), the
            // insert is skipped by throwing into the generic catch, which returns false.
            if (context.getSharedPreferences("PrefSamsungPay", 4).getBoolean("forceUpdateForQos", false)) {
                throw new Exception("Critical Qos case");
            }
            contentResolver.insert(parse, new ContentValues());
            return true;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.toString());
            return false;
        } catch (Exception e2) {
            Log.e(TAG, e2.toString());
            return false;
        }
    }
}
