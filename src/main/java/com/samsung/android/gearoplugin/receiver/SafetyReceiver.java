/*
 * Coordinates the companion app with an external safety service through broadcasts. It watches for
 * that service's package being installed, opens MainInfoActivity or the app's launcher screen in
 * the mode each request names, and records in a system setting whether the service is available.
 * It answers requests for the SOS contact list and for the SOS settings by broadcasting replies
 * through BroadcastHelper. Each settings read and write branches on the release, using the app's
 * own Settings wrapper on Android M and later and android.provider.Settings.System before that.
 * openGearManager is shared by the package-install broadcast and the install-notification request.
 */
package com.samsung.android.gearoplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.utils.SOSUtil;

import java.util.ArrayList;
import java.util.List;

public class SafetyReceiver extends BroadcastReceiver {
    private static final String TAG = SafetyReceiver.class.getSimpleName();

    /**
     * Contact names, numbers and ids are kept in parallel lists, where index i in each list
     * describes the same contact. Because the lists are static they outlive a single onReceive
     * call, and they are cleared and rebuilt on every contact-info request.
     */
    public static ArrayList<String> sContactName = new ArrayList<String>();
    public static ArrayList<String> sContactNumber = new ArrayList<String>();
    public static ArrayList<String> sContactId = new ArrayList<String>();

    private HostManagerInterface mHostManagerInterface = null;
    private static final String PREF_EMERGENCY_CALL_NUMBER = "send_help_emergency_contact_number_pref";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive()");
        String action = intent.getAction();
        Bundle data = intent.getExtras();
        Log.d(TAG, "action : " + action);
        Log.d(TAG, "extras : " + data);

        // This package-added check is a separate if rather than part of the chain below, so it
        // runs first. An added package whose name matches the service package runs the same flow
        // as the install-notification request.
        if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)) {
            Uri uri = intent.getData();
            if (uri != null) {
                // For package broadcasts the data URI has the form package:<name>, so the
                // scheme-specific part is the package name.
                String cmpName = uri.getSchemeSpecificPart();
                Log.d(TAG, "ACTION_PACKAGE_ADDED = " + cmpName);
                if (cmpName.equalsIgnoreCase("kr.co.s1.safeservice.gearmobile.alarm")) {
                    openGearManager(context);
                }
            }
        }

        /** S1 Service **/
        if (action.equalsIgnoreCase("UHM.ACTION_SHOW_S1_SERVICE_START")) {
            Log.d(TAG, "s1 is abailable");
            // The start, stop and open requests differ only in the fromSafetyReceiver value.
            // NEW_TASK together with MULTIPLE_TASK asks for a new task instead of reusing an
            // existing one, and CLEAR_TOP removes any activities above an existing
            // MainInfoActivity.
            Intent launchIntent = new Intent(context.getApplicationContext(), MainInfoActivity.class);
            launchIntent.putExtra("fromSafetyReceiver", "start");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchIntent);
        } else if (action.equalsIgnoreCase("UHM.ACTION_SHOW_S1_SERVICE_STOP")) {
            Log.d(TAG, "s1 is not abailable");
            Intent launchIntent = new Intent(context.getApplicationContext(), MainInfoActivity.class);
            launchIntent.putExtra("fromSafetyReceiver", "stop");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchIntent);
        } else if (action.equalsIgnoreCase("UHM.ACTION_ENABLE_S1_SERVICE_START")) {
            // These two actions only record availability as "1" or "0" under
            // sos_s1_service_available, which openGearManager later reads; nothing is launched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.putString(context, "sos_s1_service_available", "1");
            } else {
                android.provider.Settings.System.putString(context.getContentResolver(),
                        "sos_s1_service_available", "1");
            }

        } else if (action.equalsIgnoreCase("UHM.ACTION_ENABLE_S1_SERVICE_STOP")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.putString(context, "sos_s1_service_available", "0");
            } else {
                android.provider.Settings.System.putString(context.getContentResolver(),
                        "sos_s1_service_available", "0");
            }
        } else if (action.equalsIgnoreCase("UHM.ACTION_SHOW_S1_INSTALL_NOTIFICATION")) {
            openGearManager(context);

        } else if (action.equalsIgnoreCase("UHM.ACTION_SEND_S1_CONTACT_INFO")) {
            Log.d(TAG, "request contact info from S1");

            // The three lists are cleared together so they stay index-aligned, and each contact is
            // then added to all three lists or to none.
            sContactNumber.clear();
            sContactName.clear();
            sContactId.clear();

            List<String> contacts = SOSUtil.getSOSContact_Ids(context);
            for (String id : contacts) {
                SOSUtil.SoSRawContact sosContact = new SOSUtil.SoSRawContact();
                // Ids whose contact no longer resolves are removed from the stored SOS list
                // instead of being reported, so each request also prunes stale entries.
                boolean bContactExist = SOSUtil.getUpdatedDataFromContact(context, id, sosContact);
                if (bContactExist) {
                    Log.d(TAG, "Contact exists, add to SOS list : " + id + " , " + sosContact._name + ", " + sosContact._number);
                    sContactName.add(sosContact._name);
                    sContactNumber.add(sosContact._number);
                    sContactId.add(id);
                } else {
                    SOSUtil.removeSOSContact(context, id);
                }
            }

            // setAction replaces the constructor's action straight away, so only the response
            // action is sent. Only numbers and names go out, and the ids stay local.
            Intent intentGearManager = new Intent("com.android.samsung.gearmanager.safety.sendto");
            intentGearManager.setAction("kr.co.s1.safeservice.sos.contactlist.response");
            intentGearManager.putStringArrayListExtra("contactlist_num", sContactNumber);
            intentGearManager.putStringArrayListExtra("contactlist_name", sContactName);

            BroadcastHelper.sendBroadcast(context, intentGearManager);

        } else if (action.equalsIgnoreCase("UHM.ACTION_SEND_S1_SETTING_INFO")) {

            Log.d(TAG, "request setting info from S1");

            Intent intentGearManager = new Intent("com.android.samsung.gearmanager.safety.sendto");
            intentGearManager.setAction("kr.co.s1.safeservice.sos.settinginfo.response");

            boolean bSosStatus = SOSUtil.isSOSTurnOn(context);

            // The SOS state is sent as an int, 1 when on and 0 when off, while the silent-call
            // value is sent as the raw setting string.
            int isEnableSOS;
            isEnableSOS = bSosStatus ? 1 : 0;

            String s1Enable;

            // On M and later a missing value reads as "none". The older path has no default and
            // can yield null, which is sent as is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                s1Enable = Settings.System.getString(context, "send_help_silent_call_pref", "none");
            } else {
                s1Enable = android.provider.Settings.System
                        .getString(context.getContentResolver(), "send_help_silent_call_pref");
            }

            intentGearManager.putExtra("isEnableSOS", isEnableSOS);
            intentGearManager.putExtra("isEnableS1", s1Enable);

            BroadcastHelper.sendBroadcast(context, intentGearManager);

        } else if (action.equalsIgnoreCase("UHM.ACTION_SHOW_SOS_PAGE")) {
            Log.d(TAG, "request open sos page from S1");

            Intent launchIntent = new Intent(context.getApplicationContext(), MainInfoActivity.class);
            launchIntent.putExtra("fromSafetyReceiver", "open");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(launchIntent);
        }

        /** ADT Service **/
        else if (action.equalsIgnoreCase("UHM.ACTION_SHOW_ADT_INSTALL_NOTIFICATION")) {
            String adtMode;

            // The availability value is read before both pop-up flags are reset to 0, and those
            // resets happen whether or not the app is then launched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                adtMode = Settings.System.getString(context, "sos_adt_service_available", "0");
            } else {
                adtMode = android.provider.Settings.System
                        .getString(context.getContentResolver(), "sos_adt_service_available");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.putInt(context, "pref_show_sos_popup_sign_up", 0);
            } else {
                android.provider.Settings.System
                        .putInt(context.getContentResolver(), "pref_show_sos_popup_sign_up", 0);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.putInt(context, "pref_show_adt_popup_select_adt", 0);
            } else {
                android.provider.Settings.System
                        .putInt(context.getContentResolver(), "pref_show_adt_popup_select_adt", 0);
            }

            // Only the older settings path can return null, and treating null as "0" sends a
            // missing value down the launch branch.
            if (adtMode == null) {
                adtMode = "0";
            }
            Log.d(TAG, "safety_adt_mode :: " + adtMode);
            if (adtMode.equalsIgnoreCase("0")) {
                Log.d(TAG, "adt is not abailable");
                // The launcher component of the companion package is copied into a fresh intent,
                // so only that component and the NEW_TASK and CLEAR_TOP flags are used. The tips
                // preference is written before startActivity runs.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(HostManagerApplication.getTuhmPackageName());
                Intent intent_local = new Intent();
                intent_local.setComponent(launchIntent.getComponent());
                intent_local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.d(TAG, "SHOW_ADT_TIPS_PREF");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.System.putString(context, "show_sos_solution_tips_pref", "show_adt");
                } else {
                    android.provider.Settings.System
                            .putString(context.getContentResolver(), "show_sos_solution_tips_pref", "show_adt");
                }

                context.startActivity(intent_local);
            }
        }
    }

    /**
     * Reads sos_s1_service_available and resets the sign-up and select pop-up flags to 0, then
     * launches by value. "0" or "2" sets the tips preference to show_s1 and opens the companion
     * app's launcher screen, "1" or "3" opens MainInfoActivity in install mode, and any other
     * value launches nothing. In every case it ends by broadcasting the plugin's package name.
     */
    private void openGearManager(Context context) {

        String safety_s1_mode;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            safety_s1_mode = Settings.System.getString(context, "sos_s1_service_available", "0");
        } else {
            safety_s1_mode = android.provider.Settings.System
                    .getString(context.getContentResolver(), "sos_s1_service_available");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.putInt(context, "pref_show_s1_popup_sign_up", 0);
        } else {
            android.provider.Settings.System
                    .putInt(context.getContentResolver(), "pref_show_s1_popup_sign_up", 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.putInt(context, "pref_show_s1_popup_select_s1", 0);
        } else {
            android.provider.Settings.System
                    .putInt(context.getContentResolver(), "pref_show_s1_popup_select_s1", 0);
        }

        // Null comes only from the pre-M path, and "0" routes it to the launcher branch.
        if (safety_s1_mode == null) {
            safety_s1_mode = "0";
        }
        Log.d(TAG, "safety_s1_mode :: " + safety_s1_mode);
        if (safety_s1_mode.equalsIgnoreCase("0") || safety_s1_mode.equalsIgnoreCase("2")) {
            Log.d(TAG, "s1 is not abailable");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.putString(context, "show_sos_solution_tips_pref", "show_s1");
            } else {
                android.provider.Settings.System
                        .putString(context.getContentResolver(), "show_sos_solution_tips_pref", "show_s1");
            }

            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(HostManagerApplication.getTuhmPackageName());
            Intent intent_local = new Intent();
            intent_local.setComponent(launchIntent.getComponent());
            intent_local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Log.d(TAG, "SHOW_S1_TIPS_PREF");
            context.startActivity(intent_local);

        } else if (safety_s1_mode.equalsIgnoreCase("1") || safety_s1_mode.equalsIgnoreCase("3")) {
            Log.d(TAG, "s1 is abailable");
            Intent launchIntent = new Intent(context.getApplicationContext(), MainInfoActivity.class);
            launchIntent.putExtra("fromSafetyReceiver", "install");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchIntent);
        }

        String packageName = context.getPackageName().toString();

        // This broadcast reuses the contact-list response action but carries only
        // plugin_packagename, with no contact extras.
        Intent intentGearManager = new Intent("com.android.samsung.gearmanager.safety.sendto");
        intentGearManager.setAction("kr.co.s1.safeservice.sos.contactlist.response");
        intentGearManager.putExtra("plugin_packagename", packageName);

        BroadcastHelper.sendBroadcast(context, intentGearManager);

    }
}
