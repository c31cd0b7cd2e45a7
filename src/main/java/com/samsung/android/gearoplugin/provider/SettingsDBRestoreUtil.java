/*
 * Copies chosen keys from the platform Settings.System table into the host manager's own Settings
 * store. Each key is read through the app's ContentResolver and written with the matching typed
 * put. One entry point copies string, int and long key lists; the other copies two int keys. Each
 * transfer loops over its array and skips a key whose read value equals a sentinel.
 */
package com.samsung.android.gearoplugin.provider;

import android.content.ContentResolver;
import android.provider.Settings;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.util.Log;

public class SettingsDBRestoreUtil {
    private static final String TAG = SettingsDBRestoreUtil.class.getSimpleName();

    /**
     * Runs the string, int and long copies in that order over three fixed key lists.
     */
    public static void updateGearPluginSettingsDB() {
        Log.d(TAG, "updateGearPluginSettingsDB();");
        String[] stringColumns = new String[]{
                "connected_wearable",
                "connected_wearable_id",
                "wearable_connect_type",
                "wmanager_connected",
                "samsung_gear",
                "install.music",
                "install.svoice",
                "connected_wearable_device_name",
                "_is_initialed_watch",
                "wmanager_find-my-car_installed",
                "cmw_location_share_info",
                "double_click_app",
                "connteced_wearable_id"
        };
        String[] intColumns = new String[]{
                "tshare_login_state",
                "user_agree_to_use_location_service",
                "send_b_emergency_message",
                "safety_enable",
                "safety_cam_disable",
                "send_vocrec",
                "VIB_NOTIFICATION_MAGNITUDE",
                "RICH_NOTIFICATION_AVAILABLE",
                "db_motion_support",
                "wmanager_support_more_notification",
                "master_motion",
                "motion_engine",
                "wmanager_smart_relay",
                "UHMVersion",
                "scs_setting_value",
        };
        String[] longColumns = new String[]{
                "sms_deliveryReport_lastid"
        };

        transferStringDBContents(stringColumns);
        transferIntDBContents(intColumns);
        transferLongDBContents(longColumns);
    }

    /**
     * Copies only two int keys, through the same -1 check as the fuller update.
     */
    public static void updateGearPluginSettingsDBUnderMOS() {
        Log.d(TAG, "updateGearPluginSettingsDBUnderMOS();");
        String[] intColumns = new String[]{
                "wmanager_eula_agree",
                "FOTAPROVIDER_UPDATE_AUTO_UPDATE",
        };

        transferIntDBContents(intColumns);
    }

    private static void transferStringDBContents(String[] columns) {
        Log.d(TAG, "transferStringDBContents();");
        // The resolver and the target context both come from the application context, so no caller
        // context is needed.
        ContentResolver cr = HostManagerApplication.getAppContext().getContentResolver();
        for (int i = 0; i < columns.length; i++) {
            String columnVaue = Settings.System.getString(cr, columns[i]);
            // Only an empty string is skipped. An absent key reads as null, which is not equal to
            // the empty string, so it is still passed to putString.
            if (!"".equals(columnVaue)) {
                com.samsung.android.hostmanager.provider.Settings.System.putString(HostManagerApplication.getAppContext(), columns[i], columnVaue);
            }
        }
    }

    private static void transferIntDBContents(String[] columns) {
        Log.d(TAG, "transferIntDBContents();");
        ContentResolver cr = HostManagerApplication.getAppContext().getContentResolver();
        for (int i = 0; i < columns.length; i++) {
            // Settings.System.getInt returns the -1 default when the key is missing or not an
            // integer, and such keys are skipped; a stored value of exactly -1 is skipped the same
            // way.
            int columnVaue = Settings.System.getInt(cr, columns[i], -1);
            if (columnVaue != -1) {
                // The value is read a second time here, with the same default, rather than reusing
                // columnVaue.
                com.samsung.android.hostmanager.provider.Settings.System.putInt(HostManagerApplication.getAppContext(), columns[i], Settings.System.getInt(cr, columns[i], -1));
            }
        }
    }

    public static void transferLongDBContents(String[] columns) {
        Log.d(TAG, "transferLongDBContents();");
        ContentResolver cr = HostManagerApplication.getAppContext().getContentResolver();
        for (int i = 0; i < columns.length; i++) {
            // Uses the same -1 sentinel as the int copy: for example, a stored
            // sms_deliveryReport_lastid of -1 is treated as missing and not copied.
            long columnVaue = Settings.System.getLong(cr, columns[i], -1);
            if (columnVaue != -1) {
                com.samsung.android.hostmanager.provider.Settings.System.putLong(HostManagerApplication.getAppContext(), columns[i], Settings.System.getLong(cr, columns[i], -1));
            }
        }
    }
}
