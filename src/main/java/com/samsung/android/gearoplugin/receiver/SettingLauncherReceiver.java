/*
 * Turns launch broadcasts into screens of the companion app. onReceive switches on the intent
 * action. Most cases build an explicit intent for MainInfoActivity, tag it with an extra naming
 * the requested screen and start it. Two cases instead go through
 * Navigator.startSecondLvlFragment, with a handler that adds flags and extras. Two other cases
 * first check that a fragment class can be loaded before asking MainInfoActivity to show it by
 * name. Each branch starts at most one activity and then returns.
 */
package com.samsung.android.gearoplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.HMSyncDnDFragment;
import com.samsung.android.gearoplugin.activity.setting.textinput.SAQuickMessageListActivity;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

public class SettingLauncherReceiver extends BroadcastReceiver {
    private static final String LAUNCH_REMOTE_PAGE_ACTION_FROM_CMC = "com.samsung.android.mdecservice.EXT_GALAXY_WEARABLE";
    /**
     * Fully qualified name that is loaded by reflection only to prove it exists, then passed to
     * MainInfoActivity as the fragment to show in settings.
     */
    private static final String REMOTE_CONNECTION_CLASS_NAME = "com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupRemoteFragment";
    private static final String TAG = SettingLauncherReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "in SettingsLaunchReceiver intent= " + intent + " " + intent.getExtras());
        // This extra is only logged here; it reaches the launched screen only in the
        // backup/restore case, which copies every extra.
        if (intent.hasExtra("isBackupOrRestore")) {
            Log.d(TAG, "Launch backup settings intent.getExtras() : " + intent.getStringExtra("isBackupOrRestore"));
        }
        // A broadcast without an action is ignored, so nothing is started.
        if (action != null) {
            Log.d(TAG, "SettingLauncherReceiver.onReceive() starts... " + action);
            Intent launchintent;
            // The switch compares strings with equals. Any action not listed falls to default and
            // is dropped.
            switch (action) {
                case "android.intent.action.GEAR_APP_ACTION_LAUNCH_SOS":
                    try {
                        launchintent = new Intent();
                        launchintent.setClass(context, MainInfoActivity.class);
                        // The value is forwarded unchanged. If the sender left it out, getIntExtra
                        // yields 0.
                        launchintent.putExtra("pref_initialize_sos_from_watch", intent.getIntExtra("pref_initialize_sos_from_watch", 0));
                        launchintent.setFlags(272629760);
                        context.startActivity(launchintent);
                        return;
                    } catch (Exception e) {
                        Log.e(TAG, "exception in ACTION_LAUNCH_SOS", e);
                        return;
                    }
                case "android.intent.action.GEAR_APP_ACTION_LAUNCH_WATCHFACE":
                    try {
                        launchintent = new Intent(context.getApplicationContext(), MainInfoActivity.class);
                        // The marker is the string "true", not a boolean, so the reading side has
                        // to compare strings. The same holds for the other "from…" markers below.
                        launchintent.putExtra("fromWatchfaceLauncherReceiver", "true");
                        launchintent.setFlags(272629760);
                        context.startActivity(launchintent);
                        return;
                    } catch (Exception e2) {
                        Log.e(TAG, "exception in ACTION_LAUNCH_SOS", e2);
                        return;
                    }
                case "com.samsung.android.gearoplugin.ACTION_LAUNCH_BNR_MENU":
                    try {
                        launchintent = new Intent(context.getApplicationContext(), MainInfoActivity.class);
                        // The sender's menuItem extra is renamed to launchBNRMenu. If it is
                        // absent, null is stored.
                        launchintent.putExtra("launchBNRMenu", intent.getStringExtra("menuItem"));
                        launchintent.putExtra("deviceid", intent.getStringExtra("deviceid"));
                        launchintent.setFlags(272629760);
                        context.startActivity(launchintent);
                        return;
                    } catch (Exception e3) {
                        Log.e(TAG, "exception in ACTION_LAUNCH_BNR_MENU", e3);
                        return;
                    }
                case "com.samsung.android.gearoplugin.ACTION_LAUNCH_TTS":
                    Bundle data2 = intent.getExtras();
                    // If there are no extras, dest stays null. equalsIgnoreCase then returns false
                    // for every literal, so control reaches the final else and opens TTS.
                    String dest = data2 != null ? data2.getString("dest") : null;
                    Log.d(TAG, "android.intent.action.ACTION_LAUNCH_TTS dest = " + dest);
                    Intent launchIntent = new Intent(context.getApplicationContext(), MainInfoActivity.class);
                    if ("texttempate".equalsIgnoreCase(dest)) {
                        Log.d(TAG, "Launch texttempate ");
                        launchIntent.putExtra("fromTextTemplateLauncherReceiver", "true");
                    } else if ("callrejection".equalsIgnoreCase(dest)) {
                        Log.d(TAG, "Launch callrejection ");
                        launchIntent.putExtra("fromCallrejectionLauncherReceiver", "true");
                    } else if ("updategm".equalsIgnoreCase(dest)) {
                        Log.d(TAG, "Launch update ger manager ");
                        launchIntent.putExtra("fromUpdateGMLauncherReceiver", "true");
                    } else if ("findmygear".equalsIgnoreCase(dest)) {
                        Log.d(TAG, "Launch find my gear ");
                        launchIntent.putExtra("fromFindmygearLauncherReceiver", "true");
                    } else if ("esim2_activation".equalsIgnoreCase(dest)) {
                        Log.d(TAG, "Launch mobile networks");
                        launchIntent.putExtra("fromMobileNetworkReceiver", "true");
                        // Reaching this branch means dest matched, so data2 is non-null. Missing
                        // keys read as false and 0.
                        launchIntent.putExtra("insertedSIM", data2.getBoolean("insertedSIM"));
                        launchIntent.putExtra("profileCount", data2.getInt("profileCount"));
                    } else {
                        Log.d(TAG, "Launch TTS ");
                        launchIntent.putExtra("fromTTSLauncherReceiver", "true");
                    }
                    // deviceid is copied for every dest, whichever marker was chosen above.
                    launchIntent.putExtra("deviceid", intent.getStringExtra("deviceid"));
                    launchIntent.setFlags(268435456);
                    context.startActivity(launchIntent);
                    return;
                case "com.samsung.android.gearoplugin.ACTION_LAUNCH_WIDGET":
                    Log.d(TAG, "ACTION_LAUNCH_WIDGET");
                    Intent launchIntent2 = new Intent(context.getApplicationContext(), MainInfoActivity.class);
                    launchIntent2.putExtra("fromWidgetManagerReceiver", "true");
                    launchIntent2.setFlags(272629760);
                    context.startActivity(launchIntent2);
                    return;
                case "com.samsung.android.gearoplugin.ACTION_LAUNCH_NOTIFICATION":
                    Log.d(TAG, "ACTION_LAUNCH_NOTIFICATION");
                    Intent launchIntent3 = new Intent(context.getApplicationContext(), MainInfoActivity.class);
                    launchIntent3.putExtra("fromNotificationListLauncherReceiver", "true");
                    launchIntent3.putExtra("deviceid", intent.getStringExtra("deviceid"));
                    launchIntent3.setFlags(272629760);
                    context.startActivity(launchIntent3);
                    return;
                case "com.samsung.android.mdecservice.EXT_GALAXY_WEARABLE":
                    try {
                        // forName either returns the class or throws, and the class is never
                        // instantiated. Only its name travels in the intent.
                        Class<?> cls = Class.forName(REMOTE_CONNECTION_CLASS_NAME);
                        if (cls != null) {
                            Intent launchIntent4 = new Intent(context.getApplicationContext(), MainInfoActivity.class);
                            launchIntent4.putExtra("showFragmentInSetting", REMOTE_CONNECTION_CLASS_NAME);
                            launchIntent4.putExtra("isFromExternalApplication", true);
                            launchIntent4.setFlags(268435456);
                            context.startActivity(launchIntent4);
                            return;
                        }
                        return;
                    } catch (ExceptionInInitializerError e4) {
                        e4.printStackTrace();
                        return;
                    } catch (ClassNotFoundException | LinkageError e5) {
                        e5.printStackTrace();
                        return;
                    }
                case "com.samsung.android.gearoplugin.ACTION_LAUNCH_SETTINGS_SUB_MENU":
                    // The class to show is chosen by the sender. It is checked with forName before
                    // MainInfoActivity is asked to display it.
                    String showFragment2 = intent.getStringExtra("host_class_name");
                    try {
                        if (Class.forName(showFragment2) != null) {
                            Intent launchIntent5 = new Intent(context.getApplicationContext(), MainInfoActivity.class);
                            launchIntent5.putExtra("showFragmentInSetting", showFragment2);
                            // Unlike the other cases, the device id comes from the currently
                            // connected wearable, not from the broadcast.
                            launchIntent5.putExtra("deviceid", HostManagerUtils.getConnectedWearableDeviceID(context));
                            launchIntent5.setFlags(805306368);
                            context.startActivity(launchIntent5);
                            return;
                        }
                        return;
                    } catch (ExceptionInInitializerError e6) {
                        e6.printStackTrace();
                        return;
                    } catch (ClassNotFoundException | LinkageError e7) {
                        e7.printStackTrace();
                        return;
                    }
                case "com.samsung.android.hostmanager.ACTION_LAUNCH_SYNC_DND":
                    // The handler's intent parameter shadows the received broadcast. It is the
                    // intent Navigator builds, and addFlags ORs onto whatever flags Navigator
                    // already set.
                    Navigator.startSecondLvlFragment(context, HMSyncDnDFragment.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.addFlags(268468224);
                            intent.putExtra("fromWhere", "from_sync_dnd_noti");
                        }
                    });
                    return;
                case "com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI":
                    Intent launchIntent6 = new Intent(context.getApplicationContext(), MainInfoActivity.class);
                    Log.d(TAG, "Launch backup settings intent.getExtras() : " + intent.getStringExtra("isBackupOrRestore"));
                    // Every extra from the broadcast is copied, including isBackupOrRestore, so
                    // the settings screen can tell backup from restore.
                    launchIntent6.putExtras(intent.getExtras());
                    launchIntent6.putExtra("deviceid", intent.getStringExtra("deviceid"));
                    launchIntent6.setFlags(268435456);
                    context.startActivity(launchIntent6);
                    return;
                case "com.samsung.android.gearoplugin.ACTION_LAUNCH_QUICK_RESPONSE":
                    Navigator.startSecondLvlFragment(context, SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.addFlags(268435456);
                            // text_template selects which kind of quick message the list activity
                            // shows.
                            intent.putExtra("quickMessageType", "text_template");
                        }
                    });
                    return;
                default:
                    return;
            }
        }
    }
}
