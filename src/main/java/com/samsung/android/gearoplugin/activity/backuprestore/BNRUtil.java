/*
 * Static helpers for the watch backup-and-restore screens. They check account sign-in and network
 * state, classify status codes, and read capability flags to derive a backup phase. They also
 * build JSON messages carrying a "msgId" field and send them through
 * HostManagerInterface.sendJSONDataFromApp. The auto-backup setting lives in two places: the
 * per-device preference "auto_cloud_backup" and the static AUTO_BACKUP_STATUS cache.
 * getAutoBackupStatus fills the cache lazily from the preference, the setters overwrite it, and
 * resetAutoBackupStatus clears it so the next read goes back to the preference. Some helpers also
 * record analytics values through SALogUtil.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.backuprestore.define.BnRPhaseData;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BNRUtil {
    private static final String TAG = BNRUtil.class.getSimpleName();
    private static final String RESTORE_KEY_ITEM_LIST = "restore_item_list";
    /**
     * Boxed so that null can mean "not loaded yet"; volatile so that a value written on one thread
     * is visible to readers on others.
     */
    private static volatile Boolean AUTO_BACKUP_STATUS;

    /**
     * On Samsung phones the answer comes from SamsungAccountUtils. Elsewhere it counts as signed
     * in only when the device's "scs_pref_HM" preference file holds a non-empty access_token, so a
     * null or empty token gives false.
     */
    public static boolean isSamsungAccountSignedIn(Context context, String deviceId) {
        boolean isSignedIn = false;
        if (SharedCommonUtils.isSamsungDevice()) {
            isSignedIn = SamsungAccountUtils.isSignedIn(context);
        } else {
            String token = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", "access_token");
            Log.i(TAG, "isSamsungAccountSignedIn::access_token empty = " + TextUtils.isEmpty(token));
            isSignedIn = !TextUtils.isEmpty(token);
        }
        Log.i(TAG, "isSamsungAccountSignedIn() - signedIn: " + isSignedIn);
        return isSignedIn;
    }

    /**
     * True when either Wi-Fi or mobile data is connected; no other connection type is checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        return SharedCommonUtils.isWiFiConnected(context) || SharedCommonUtils.isMobileConnected(context);
    }

    /**
     * Paused, cancelling and resumed states count as "in progress" along with the start codes;
     * seven codes in all return true.
     */
    public static boolean isRestoreInProgress(int value) {
        Log.i(TAG, "isRestoreInProgress() - " + value);
        return value == GlobalConst.BNR_RESTORE_START || value == GlobalConst.BNR_RESTORE_PAUSE
                || value == GlobalConst.BNR_RESTORE_CANCEL || value == GlobalConst.BNR_RESTORE_RESUME
                || value == GlobalConst.BNR_RESTORE_CANCEL_DURING_PAUSE
                || value == GlobalConst.BNR_GM_RESTORE_START
                || value == GlobalConst.BNR_CDR_RESTORE_START;
    }

    /**
     * Same idea as isRestoreInProgress for the five backup codes, including pause and cancel
     * states.
     */
    public static boolean isBackupInProgress(int value) {
        Log.i(TAG, "isBackupInProgress() - " + value);
        return value == GlobalConst.BNR_BACKUP_START || value == GlobalConst.BNR_BACKUP_PAUSE
                || value == GlobalConst.BNR_BACKUP_CANCEL || value == GlobalConst.BNR_BACKUP_RESUME
                || value == GlobalConst.BNR_BACKUP_CANCEL_DUIRING_PAUSE;
    }

    /**
     * A null interface or deviceId returns before the try, so nothing is sent and no local state
     * changes. Once the try is entered, the finally block updates the preference, the cache, the
     * host setting and analytics even if sending throws. The exception is then rethrown to the
     * caller.
     */
    public static void sendAutoBackupChangeRequest(Context context, HostManagerInterface hostManagerInterface,
                                                   String deviceId, boolean isOn) throws Exception {
        Log.i(TAG, "sendAutoBackupChangeRequest() - isON: " + isOn);
        if (hostManagerInterface == null) {
            Log.e(TAG, "sendAutoBackupChangeRequest() - hostManagerInterface == null");
            return;
        }
        if (deviceId == null) {
            Log.e(TAG, "sendAutoBackupChangeRequest() - deviceId == null");
            return;
        }

        JSONObject backupContentSet = new JSONObject();
        try {
            if (isOn) {
                backupContentSet.put("msgId", "bnr_auto_backup_set_on");
                hostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_AUTO_BACKUP_SET_ON,
                        deviceId, 8001, backupContentSet.toString());
            } else {
                backupContentSet.put("msgId", "bnr_auto_backup_set_off");
                hostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_AUTO_BACKUP_SET_OFF,
                        deviceId, 8001, backupContentSet.toString());
            }
        } catch (Exception e) {
            // Rethrown so the caller learns the send failed; the finally block below still runs
            // first.
            throw e;
        } finally {
            hostManagerInterface.updatePreference(deviceId, "auto_cloud_backup", String.valueOf(isOn));
            AUTO_BACKUP_STATUS = isOn;
            hostManagerInterface.setCloudBNRAutobackup(isOn);
            updateSALogForAutoBackup(context, isOn);
        }
    }

    /**
     * Applies the same preference and cache update as sendAutoBackupChangeRequest but sends no
     * message and records no analytics. The host setting goes through the singleton rather than
     * the passed interface.
     */
    public static void changeAutoBackupValueWithoutRequestToGear(HostManagerInterface hostManagerInterface,
                                                                 String deviceId, boolean isOn) {
        Log.i(TAG, "changeAutoBackupValueWithoutRequestToGear() - isON: " + isOn);
        hostManagerInterface.updatePreference(deviceId, "auto_cloud_backup", String.valueOf(isOn));
        AUTO_BACKUP_STATUS = isOn;
        HostManagerInterface.getInstance().setCloudBNRAutobackup(isOn);
    }

    /**
     * Case-insensitive match against five item names. A null key throws NullPointerException after
     * the log line.
     */
    public static boolean isItemTobeRestoredLater(String key) {
        Log.i(TAG, "itemName" + key);
        return key.equalsIgnoreCase("apps and watch faces")
                || key.equalsIgnoreCase("apps")
                || key.equalsIgnoreCase("watch faces")
                || key.equalsIgnoreCase("samsunghealth")
                || key.equalsIgnoreCase("samsung health");
    }

    /**
     * Builds {"msgId":"bnr_restore_start","data":[deviceIdJSON with restore_item_list], optional
     * "restoreType"} and sends it with the BNR_RESTORE_START code and 8003. A null interface,
     * deviceId or deviceItem logs an error and sends nothing.
     */
    public static void sendRestoreStartRequest(HostManagerInterface hostManagerInterface, String deviceId,
                                               DeviceItem deviceItem, JSONArray backupItem, String restoreType) {
        if (hostManagerInterface == null) {
            Log.e(TAG, "sendRestoreStartRequest() - hostManagerInterface == null");
            return;
        }
        if (deviceId == null) {
            Log.e(TAG, "sendRestoreStartRequest() - deviceId == null");
            return;
        }
        if (deviceItem == null) {
            Log.e(TAG, "sendRestoreStartRequest() - deviceItem == null");
            return;
        }

        JSONArray deviceList = new JSONArray();

        // add backuplist
        JSONObject obj = deviceItem.getDeviceIdJSSON();
        try {
            // If this put fails, the device object is still added to the list, just without its
            // item list.
            obj.put(RESTORE_KEY_ITEM_LIST, backupItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deviceList.put(obj);

        JSONObject jsonObjectSendToGear = new JSONObject();
        try {
            jsonObjectSendToGear.put("msgId", "bnr_restore_start");
            jsonObjectSendToGear.put("data", deviceList);
            // When restoreType is null the key is omitted entirely rather than sent as null.
            if (restoreType != null) {
                jsonObjectSendToGear.put("restoreType", restoreType);
            }
        } catch (JSONException e) {
            Log.e(TAG, "exception in sendRestoreStartRequest()", e);
        }

        // Send failures are only logged, so callers get no signal that the request was not
        // delivered.
        try {
            hostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_RESTORE_START, deviceId,
                    8003, jsonObjectSendToGear.toString());
        } catch (Exception e) {
            Log.e(TAG, "exception in sendRestoreStartRequest()", e);
        }
    }

    /**
     * The cache is set to false before the read, so an exception or a missing value leaves it
     * false. Once set, later calls return the cached value for any peerId without rereading, until
     * resetAutoBackupStatus clears it.
     */
    public static boolean getAutoBackupStatus(HostManagerInterface hostManagerInterface, String peerId) {
        if (AUTO_BACKUP_STATUS == null) {
            AUTO_BACKUP_STATUS = false;
            try {
                String autobackupValue = hostManagerInterface.getPreference(peerId, "auto_cloud_backup");
                Log.i(TAG, "getAutoBackupStatus() - autobackupValue: " + autobackupValue);
                if (autobackupValue != null) {
                    // Boolean.valueOf is true only for "true" in any case: "TRUE" gives true,
                    // while "1" or "yes" gives false.
                    if (Boolean.valueOf(autobackupValue)) {
                        AUTO_BACKUP_STATUS = true;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "exception in getAutoBackupStatus()", e);
            }
        }
        return AUTO_BACKUP_STATUS;
    }

    public static void setAutoBackupStatus(boolean status) {
        AUTO_BACKUP_STATUS = status;
    }

    /**
     * Clearing to null makes the next getAutoBackupStatus reread the preference.
     */
    public static void resetAutoBackupStatus() {
        AUTO_BACKUP_STATUS = null;
    }

    /**
     * After inflating, each item's title is rewrapped in a SpannableString whose colour span
     * covers the whole text, from 0 to length.
     */
    public static void createOptionsMenu(Context context, Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_bnr_backup_info, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuSet = menu.getItem(i);
            SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_title_text_color)),
                    0, s.length(), 0);
            menuSet.setTitle(s);
        }
    }

    /**
     * isOOBE adds "isOOBE" as the string "true"; when false the key is left out. Only
     * JSONException is caught here.
     */
    public static void sendMessageToGetRestoreDeviceList(String deviceId, boolean isOOBE) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("msgId", "bnr_restore_get_devices_list_info");
            if (isOOBE) {
                obj.put("isOOBE", "true");
            }
            HostManagerInterface.getInstance().sendJSONDataFromApp(GlobalConst.BNR_RESTORE_GET_DEVICES_LIST_INFO,
                    deviceId, 8003, obj.toString());
        } catch (JSONException e) {
            Log.e(TAG, "JSONException in sendMessageToGetRestoreDeviceList()", e);
        }
    }

    /**
     * Same request with isOOBE false, so the message carries only the msgId.
     */
    public static void sendMessageToGetRestoreDeviceList(String deviceId) {
        sendMessageToGetRestoreDeviceList(deviceId, false);
    }

    /**
     * Sends {"msgId":"bnr_restore_progress","data":{"status":"ok"}} with 8005.
     */
    public static void sendMessageRestoreProgress(String deviceId) {
        try {
            JSONObject restoreProgressStatus = new JSONObject();
            restoreProgressStatus.put("status", "ok");

            JSONObject obj = new JSONObject();
            obj.put("msgId", "bnr_restore_progress");
            obj.put("data", restoreProgressStatus);
            HostManagerInterface.getInstance().sendJSONDataFromApp(GlobalConst.BNR_RESTORE_PROGRESS, deviceId,
                    8005, obj.toString());
        } catch (JSONException e) {
            Log.e(TAG, "JSONException in sendMessageRestoreProgress()", e);
        }
    }

    /**
     * Cancel message carrying the BNR_USER_INITIATED_CANCEL reason code and a text description,
     * sent with 8006.
     */
    public static void sendMessageUserInitiatedCancelRestore(String deviceId) {

        try {
            JSONObject obj = new JSONObject();
            obj.put("msgId", "bnr_gm_restore_cancel");
            obj.put("reason", GlobalConst.BNR_USER_INITIATED_CANCEL);
            obj.put("reasonDesc", "User Initiated Cancel");
            HostManagerInterface.getInstance().sendJSONDataFromApp(GlobalConst.BNR_GM_RESTORE_CANCEL, deviceId,
                    8006, obj.toString());
        } catch (JSONException e) {
            Log.e(TAG, "JSONException in sendMessageUserInitiatedCancelRestore()", e);
        }
    }

    /**
     * Plain cancel carrying only the msgId, sent with 8003 and the BNR_RESTORE_CANCEL code.
     */
    public static void sendMessageCancelRestore(String deviceId) {

        try {
            JSONObject obj = new JSONObject();
            obj.put("msgId", "bnr_restore_cancel");
            HostManagerInterface.getInstance().sendJSONDataFromApp(GlobalConst.BNR_RESTORE_CANCEL, deviceId,
                    8003, obj.toString());
        } catch (JSONException e) {
            Log.e(TAG, "JSONException in sendMessageCancelRestore()", e);
        }
    }

    /**
     * Exact, case-sensitive match against 19 model codes, so "sm-r720" or "SM-R720X" gives false,
     * as does null. The list is rebuilt on every call.
     */
    public static boolean isValidPhase1Device(String deviceName) {

        List<String> modelList = new ArrayList<String>(Arrays.asList(new String[]{"SM-R720", "SM-R730A", "SM-R730S",
                "SM-R730T", "SM-R730V", "SM-R732", "SM-R735", "SM-R735A", "SM-R735S", "SM-R735T", "SM-R735V",
                "SM-R760", "SM-R765", "SM-R765A", "SM-R765F", "SM-R765T", "SM-R765V", "SM-R770", "SM-R775S"}));
        if (modelList.contains(deviceName)) {
            return true;
        }
        return false;
    }

    /**
     * Records 1 for on and 0 for off under "7021"; a null context records nothing.
     */
    public static void updateSALogForAutoBackup(Context context, boolean auto_backup) {
        if (context != null) {
            SALogUtil.registerPrefDetailSALog(context, "7021", auto_backup ? 1L : 0L);
        }
    }

    public static void updateSALogForBackupCount(Context context, int backupCount) {
        if (context != null) {
            SALogUtil.registerPrefDetailSALog(context, "7421", backupCount);
        }
    }

    /**
     * Reads the preference keyed by deviceName. If the host manager is unavailable, or the value
     * is missing or anything other than "true" (case-insensitive), it records off.
     */
    public static void insertSALoggingForAutoBackupFirstTime(Context context, String deviceName) {
        Log.i(TAG, "insertSALoggingForAutoBackupFirstTime() called ----->");
        if (HostManagerInterface.getInstance().IsAvailable()) {
            String autobackupUpStatus = HostManagerInterface.getInstance().getPreference(deviceName,
                    "auto_cloud_backup");
            updateSALogForAutoBackup(context, "true".equalsIgnoreCase(autobackupUpStatus));
        } else {
            updateSALogForAutoBackup(context, false);
        }
    }

    /**
     * The phase starts at the numeric "support.scloudbackup.version", or 0 when that is absent. It
     * is then raised to at least 1 if the phase1 flag is set and to at least 2 if the phase2 flag
     * is set; it is never lowered. For example, version "3" with phase1 gives 3, and no version
     * with only phase2 gives 2. A non-numeric version makes parseInt throw NumberFormatException,
     * which is not caught.
     */
    public static BnRPhaseData getBNRPhase(String deviceId) {

        BnRPhaseData bnrPhaseData = new BnRPhaseData();
        int bnrPhase = 0;
        String bnrPhaseString = Utilities.getSupportFeatureWearable(deviceId, "support.scloudbackup.version");
        if (bnrPhaseString != null) {
            bnrPhase = Integer.parseInt(bnrPhaseString);
        }

        boolean isPhase1Supported = Utilities.isSupportFeatureWearable(deviceId, "support.scloudbackup.phase1");
        if (isPhase1Supported && bnrPhase < 1) {
            bnrPhase = 1;
        }
        boolean isPhase2Supported = Utilities.isSupportFeatureWearable(deviceId, "support.scloudbackup.phase2");
        if (isPhase2Supported && bnrPhase < 2) {
            bnrPhase = 2;
        }

        bnrPhaseData.setBnrPhase(bnrPhase);
        bnrPhaseData.setSCloudBackupPhase1Supported(isPhase1Supported);
        bnrPhaseData.setSCloudBackupPhase2Supported(isPhase2Supported);
        // Backup counts as supported whenever the final phase is above 0, whether it came from the
        // version string or a flag.
        bnrPhaseData.setSCloudBackupSupported(bnrPhase > 0);
        Log.i(TAG, "getBNRPhase() - " + bnrPhaseData.toString());
        return bnrPhaseData;
    }

    /**
     * method to received last backup time of the paired device from preference
     *
     * @param deviceId id of the device
     * @return the last backup time string will be returned
     */
    public static String getLastBackupTime(String deviceId) {
        String lastBnRTime = HostManagerInterface.getInstance().getPreference(deviceId, "last_watch_backup_time");
        // A missing value and the stored "0" are both reported as an empty string, so callers test
        // for "" rather than null.
        if (lastBnRTime == null || lastBnRTime.equalsIgnoreCase("0")) {
            return "";
        }
        return lastBnRTime;
    }

    public static Long getLastBackupTimeMaxLimit() {
        // 86,400,000 milliseconds, i.e. 24 × 60 × 60 × 1000, one day.
        return (long) 86400000;
    }

    public static String getSALoggingToggleText(boolean fromState) {
        // The argument is taken as the new state: true gives "off->on".
        if (fromState) {
            return "off->on";
        }
        return "on->off";
    }
}
