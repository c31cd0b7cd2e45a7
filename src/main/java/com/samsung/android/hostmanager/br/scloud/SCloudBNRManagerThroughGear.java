/*
 * Runs backup, restore and auto-backup exchanges between the phone and a connected wearable.
 * Outgoing requests turn a numeric action code into a JSON msgId string and are either sent
 * through JSONSender or handled locally. Replies come back through HostMGRResponse and
 * handleGearMessages, keyed 8002 for backup and 8004 for restore, and are re-broadcast to the
 * settings pages. One status code (currentStatus) and the last msgId sent are shared by the
 * sender, the reply handler and a connectivity receiver, which pauses, resumes or cancels a
 * running transfer when the network changes. Every progress and result notification is posted
 * under id 9110, so each one replaces the previous one.
 */
package com.samsung.android.hostmanager.br.scloud;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.br.scloud.autobackup.AutoBackupTimer;
import com.samsung.android.hostmanager.br.scloud.util.LifetimeLog;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsoncontroller.SettingsJSONReceiver;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared instance holds all of the state below. The methods therefore see one backup or
 * restore operation at a time, and the page handlers and the reply handler must agree on that
 * state.
 */
public class SCloudBNRManagerThroughGear {
    private static final String TAG = "[R]" + SCloudBNRManagerThroughGear.class.getSimpleName();
    private static SCloudBNRManagerThroughGear instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * state set by one caller is visible to all of them.
     */
    public static SCloudBNRManagerThroughGear getInstance() {
        if (instance == null) {
            instance = new SCloudBNRManagerThroughGear();
        }
        Log.d(TAG, "getInstance = " + instance);
        return instance;
    }

    /**
     * The one receiver set up by registerForConnectionChanges. It is kept so that it can be
     * unregistered before a replacement is registered and when the wearable disconnects during a
     * restore.
     */
    private BroadcastReceiver connectionBroadcastReceiver;

    /**
     * Outcome codes passed to setGMRestoreComplete. Values 2 to 4 choose which partial-failure
     * text the restore-complete notice shows, 1 marks a failed restore, and 0 marks success.
     */
    static final int NO_ERROR = 0;
    static final int ERROR = 1;
    static final int PACKAGE_INSTALLED_FAIL_WATCH = 2;
    static final int PACKAGE_INSTALLED_FAIL_APPS = 3;
    static final int PACKAGE_INSTALLED_FAIL_ALL = 4;
    File autoBackup;
    private Context context;
    /**
     * Action code of the operation in progress, where 0 means none. 2 is backup running, 13 and 14
     * are backup paused and resumed, 3 and 17 are backup cancelling, 7 is restore running, 15 and
     * 16 are restore paused and resumed, 8, 18 and 19 are restore cancel states, and 21 and 23 are
     * internally started restores. Page-open requests read it to decide whether to replay cached
     * data instead of asking the wearable again.
     */
    private int currentStatus = 0;
    /**
     * Last msgId chosen when sending. The connectivity receiver reads it, not currentStatus, to
     * tell whether a backup, restore or internal restore transfer is active. It is reset to
     * "status_none" when a backup-start or restore-start reply arrives.
     */
    String msgId = "status_none";
    private final static int STATUS_NONE = 0;
    /**
     * Last error_code read from a backup or restore reply. It is 0 when the reply carries no
     * error_code. For start and cancel replies, codes 6 and 7 are also treated as a finished
     * operation.
     */
    private int errorCodeBackup = 0;
    private int errorCodeRestore = 0;
    /**
     * Item arrays from the latest replies. backupItems and restoreItems are overwritten by
     * whichever reply arrived last, so their shape depends on which msgId produced them.
     */
    JSONArray backupItems = null;
    JSONArray restoreItems = null;
    JSONArray autoBackupItems = null;
    /**
     * Raw reply strings. backupItemData, backupProgressData, restoreItemData, restoreProgressData
     * and restoreStartData are cached so that a reopened page can be shown the current state
     * without a new round trip to the wearable.
     */
    String backupData = "";
    String backupItemData = "";
    String backupProgressData = "";
    String restoreData = "";
    String restoreItemData = "";
    String restoreProgressData = "";
    String restoreStartData = "";
    /**
     * Notification builder and manager that are replaced on every send and every reply. The helper
     * methods post through whichever builder was set last.
     */
    Notification.Builder notificationBuilder ;
    NotificationManager notificationManager;
    /**
     * Application context set on the first send or reply. Notification text and broadcasts depend
     * on it, so it must be set before the helpers run.
     */
    Context localContext = null;
    /**
     * Handler and runnable for the one-minute grace timer started when Wi-Fi drops mid-transfer.
     * Both are kept so that a reconnect can remove the pending runnable before it cancels
     * anything.
     */
    Handler connectionHandler;
    Runnable pauseTimer = null;
    public static final int STATE_CHECK_STATE_CHANGED = 1111;
     /**
      * Sum of the sizes of the items selected for the backup now starting. Each size is looked up
      * in backupItemSizeMap, which is filled from the bnr_backup_get_items reply.
      */
     Long totalSizeBackingUp = (long) 0;
     Map<String, Long> backupItemSizeMap;
     /**
      * Text listing the selected items, used as the body of the backing-up and restoring
      * notifications. It is set either from the backup-start request or by setSelectedList with
      * case 1004.
      */
     String selectedItemsString = "";
    ArrayList<String> selectedItemsList;

    /**
     * Timer action scheduled after a successful auto backup so that the next auto backup fires
     * after the returned delay.
     */
    public static final String ACTION_WAITING_INTERVAL = "com.samsung.android.hostmanager.ACTION_WAITING_INTERVAL";
    private static final String AUTO_BACKUP_SETTINGS = "auto_backup_settings";

    /**
     * BACKUP_INTERVAL works out to 24 × 3,600,000 = 86,400,000 ms, one day between auto backups.
     * ONE_MINUTE, 60,000 ms, is the grace period before a paused transfer is cancelled.
     */
    private static final long ONE_MINUTE = 60*1000;
    private static final long ONE_HOUR   = 3600*1000;
    private static final long BACKUP_INTERVAL = 24*ONE_HOUR;
    /**
     * True while an internal restore (msgId bnr_gm_restore_start) is held because Wi-Fi dropped.
     * It stops a second pause timer from starting and tells the receiver to send a resume when
     * Wi-Fi returns.
     */
    private boolean WIFIPauseWhileGMRestore = false;
    /**
     * Outcome last given to setGMRestoreComplete, or -1 before any. It is read when Wi-Fi comes
     * back and when the restore-complete text is chosen.
     */
    private int GMRestoreComplete = -1;
    /**
     * Average backup percentage across all items from the latest progress reply. It is replayed to
     * the backup page when that page reopens.
     */
    private long actualPerBackedUp  = 0;
    /**
     * Item lists supplied by setSelectedList (cases 1001 and 1002) and replayed to the pages while
     * an operation runs.
     */
    String backupItemList = null;
    double actualPerRestored = 0;
    String restoreItemList = null;
    /**
     * Restore percentage supplied by setSelectedList case 1003 and shown in the restoring
     * notification. It is reset to 0 when a restore-start reply arrives.
     */
    int restoreProgressFromPlugin = 0;
    /**
     * Set when action 23 starts a restore. setGMRestoreComplete reads and clears it to decide
     * whether to post a result notice.
     */
    boolean isCDRinProgress = false;
    /**
     * Region flags refreshed on every send. The backup-complete text is chosen from them later,
     * when the reply arrives.
     */
    private boolean isJapanModel = false;
    private boolean isUSModel = false;

    /**
     * First step of the auto-backup handshake. It stores the context, has the host prepare the
     * notification backup, and asks the wearable whether it is ready. The answer arrives in
     * dataFromGear, which sends the start request only if the wearable reports "ok".
     */
    public void doAutoBackup(Context mContext) {
        context = mContext;
        IUHostManager.getInstance().prepareNotificationBackup(getDeviceId());
        JSONObject msgid = new JSONObject();
        try {
            msgid.put("msgId", "bnr_auto_backup_ready");
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent directly through IUHostManager rather than through sendJSONDataFromAppWithId, so
        // neither msgId nor currentStatus changes for auto-backup messages.
        IUHostManager.getInstance().sendJSONDataFromApp(getDeviceId(), 8001, msgid.toString());
    }

    /**
     * Handles auto-backup replies. Each reply is a JSON array whose first object holds msgId, and
     * for most msgIds a data array whose first entry holds the field to check. Malformed JSON or a
     * missing key lands in the JSONException catch, and the reply is then ignored.
     */
    public void dataFromGear(String data) {

        Log.d(TAG, "data : "+data);
        try {
            JSONArray dataArray = new JSONArray(data);
            JSONObject id = dataArray.getJSONObject(0);
            String msgid = id.getString("msgId");
            if(msgid.equals("bnr_auto_backup_ready")){
                JSONArray items = id.getJSONArray("data");
                Log.d(TAG, "items :: " + items);
                if(items != null) {
                    JSONObject data_array = items.getJSONObject(0);
                    String autoBackupReadyCondition = data_array.getString("auto_backup_condition");
                    // The comparison ignores case. Any value other than ok or nok is ignored, and
                    // so is nok apart from the log line.
                    if (autoBackupReadyCondition.equalsIgnoreCase("ok")) {
                        Log.d(TAG, "Auto backup ready !!");
                        sendStartAutoBackupToGear();
                    } else if (autoBackupReadyCondition.equalsIgnoreCase("nok")) {
                        Log.d(TAG, "Auto backup not ready !!");
                    }
                }
            } else if(msgid.equals("bnr_auto_backup_start")){
                JSONArray items = id.getJSONArray("data");
                Log.d(TAG, "items :: "+items);
                if(items != null){
                    JSONObject data_array = items.getJSONObject(0);
                    String autoBackupSuccess = data_array.getString("result");
                    // On success the next run is recorded one BACKUP_INTERVAL ahead for this
                    // device type, and the wait timer is armed with the remaining delay, about
                    // 86,400,000 ms.
                    if(autoBackupSuccess.equalsIgnoreCase("success")){
                        Log.d(TAG, "Auto backup success !!");
                        long interval = scheduleNextBackup(HMApplication.getAppContext(), deviceType());
                        LifetimeLog.d(TAG, "start autobackup waiting timer " + interval);
                        AutoBackupTimer.setTimer(HMApplication.getAppContext(), ACTION_WAITING_INTERVAL
                                , interval);
                    } else if(autoBackupSuccess.equalsIgnoreCase("failed")){
                        Log.d(TAG, "Auto backup failed !!");
                    }
                }
            } else if(msgid.equals("bnr_auto_backup_cancel_from_gm")){
                JSONArray items = id.getJSONArray("data");
                Log.d(TAG, "items :: "+items);
                if(items != null){
                    JSONObject data_array = items.getJSONObject(0);
                    String cancelStatus = data_array.getString("status");
                    Log.d(TAG, "cancelStatus :: " + cancelStatus);
                }
            } else if(msgid.equals("bnr_auto_backup_cancel_from_gear")){
                JSONArray items = id.getJSONArray("data");
                Log.d(TAG, "items :: "+items);
                Log.d(TAG, "cancel auto backup fromm Gear!! ");
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of the handshake, sent once the wearable reports it is ready. The result comes
     * back as bnr_auto_backup_start in dataFromGear.
     */
    private void sendStartAutoBackupToGear(){
        JSONObject msgid = new JSONObject();
        try {
            msgid.put("msgId", "bnr_auto_backup_start");
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        IUHostManager.getInstance().sendJSONDataFromApp(getDeviceId(),8001,msgid.toString());
    }

    /**
     * Asks the wearable to drop a pending auto backup. The wearable's answer is only logged, in
     * dataFromGear.
     */
    public void cancelAutoBackupFromGM(Context mContext){
        JSONObject msgid = new JSONObject();
        try {
            msgid.put("msgId", "bnr_auto_backup_cancel_from_gm");
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        IUHostManager.getInstance().sendJSONDataFromApp(getDeviceId(),8001,msgid.toString());
    }


    /**
     * Id of the connected wearable from the device factory. Every request in this class is
     * addressed with it. sendJSONDataFromAppWithId stops early when the id is null.
     */
    private String getDeviceId(){
        return WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
    }

    /**
     * Cancels any pending auto-backup timer, stores the next run time in the auto_backup_settings
     * preferences under "<gearType>_autobackup_time", and returns the wait in milliseconds. For
     * example, if the clock reads T the stored value is T + 86,400,000, and the return value is
     * that number minus the few milliseconds between the two clock reads. A null gearType gives
     * the key "null_autobackup_time" through Java string concatenation.
     */
    private long scheduleNextBackup(Context context, String gearType){
        long nextBackup = System.currentTimeMillis()+BACKUP_INTERVAL;

        AutoBackupTimer.cancelTimer(context);

        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(AUTO_BACKUP_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(gearType+"_autobackup_time", nextBackup);
        Date dt = new Date(nextBackup);
        com.samsung.android.hostmanager.utils.Log.d(TAG, "new backup on " + dt.toString());
        // apply() writes the preference asynchronously, so the call returns before the value is on
        // disk.
        editor.apply();
        long currentTime = System.currentTimeMillis();
        return nextBackup-currentTime;
    }

    /**
     * Resolves the model string used in the preference key. StatusUtils is tried first, with a
     * fall back to the MODEL value saved in bnr_deviceinfo, which gives "" when that is absent
     * too. When no wearable id is found, null is returned.
     */
    private String deviceType(){
        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String deviceType = null;
        if(deviceID!=null && !deviceID.isEmpty()) {
            deviceType = StatusUtils.getDeviceType(deviceID);
            if (deviceType == null || deviceType.isEmpty()) {
                deviceType = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).getString("MODEL", "");
                com.samsung.android.hostmanager.utils.Log.d(TAG, "AutoBackupTrigger - deviceType is NULL " + deviceType);
            }
        }
        com.samsung.android.hostmanager.utils.Log.d(TAG, "deviceType() " + deviceType);
        return deviceType;
    }

    /**
     * Sends backup and restore requests to the gear.
     * @param what - action id
     * @param deviceID - id of the target device
     * @param transportID - message id that selects how the data is delivered
     * @param data - the data to be sent
     */
    public void sendJSONDataFromAppWithId(int what, String deviceID,int transportID,String data) {

        // The first switch turns the action code into msgId, updates currentStatus and may build a
        // notification. Any notification built is then posted under 9110. The second switch
        // chooses delivery: 8006 is handled locally, 8001 and 8003 are wrapped as a host delivery
        // request, and 8005 as an app delivery response. Actions 1 and 6 can return early and send
        // nothing when cached state is replayed instead.
        Log.d(TAG, "sendJSONDataFromAppWithId = "+what);
        localContext=HMApplication.getAppContext();
        PendingIntent notiPendingIntent = null;
        String noti_title = null;
        // A fresh manager and builder are created on every call. showBnRNotification and the other
        // helpers post through this builder later, so it stays the shared builder until the next
        // send or reply replaces it.
        notificationManager= (NotificationManager)(localContext.getSystemService(Context.NOTIFICATION_SERVICE));
        notificationBuilder= new Notification.Builder(localContext);
        Notification notification = null;
        JSONObject json;
        isJapanModel = SettingsJSONReceiver.isJapanModel();
        isUSModel = SettingsJSONReceiver.isUSModel();
        Intent notiIntent = new Intent();

        // A missing device id stops the call after the context, builder and region flags are
        // refreshed, but before msgId or currentStatus changes.
        if (deviceID == null) {
            Log.d(TAG, "(HM)HostManager.java::sendJSONDataFromApp() DeviceId is null!!!!!");
            CommonUtils.showToast("sendJSONDataFrommgr_force_appinfo_list App deviceID is null!!");
            return;
        }

        switch (what) {
            case 26: // backup item size
                msgId = "bnr_backup_get_size";
                break;

            case 4: // backup progress
                msgId = "bnr_backup_progress";

                break;
            // Expects data to be a JSON object holding selected_items_string and a data array of
            // objects, each with backup_item. The string is removed before sending, so the
            // wearable receives only the rest. For example,
            // {"selected_items_string":"X","data":[{"backup_item":"a"}]} is sent as
            // {"data":[{"backup_item":"a"}]}, and totalSizeBackingUp becomes the size stored for
            // "a". If parsing fails, data is sent unchanged and the notification is still built.
            case 2: // backup start
                msgId = "bnr_backup_start";
                setCurrentStatus(what);
                try {
                    JSONObject obj = new JSONObject(data);
                    selectedItemsString = obj.getString("selected_items_string");
                    obj.remove("selected_items_string");
                    data = obj.toString();
                    Log.d(TAG, " selectedItemsString=" + selectedItemsString);
                    Log.d(TAG, "After removing" + data);
                    JSONArray selectedItemsJsonArray = obj.getJSONArray("data");
                    int size = selectedItemsJsonArray.length();
                    selectedItemsList = new ArrayList<>();
                    selectedItemsList.clear();
                    // The total starts at zero for each new backup. Sizes are added only once a
                    // bnr_backup_get_items reply has filled the size map.
                    totalSizeBackingUp = (long) 0;
                    for(int i = 0; i < size; i++){
                        JSONObject ithObj = selectedItemsJsonArray.getJSONObject(i);
                        String item = ithObj.getString("backup_item");
                        selectedItemsList.add(item);
                        if(backupItemSizeMap != null) {
                            totalSizeBackingUp = totalSizeBackingUp + backupItemSizeMap.get(item).longValue();
                        }
                    }
                    Log.d(TAG, "selectedList = " + selectedItemsList.toString() + ", totalSizeBackingUp = " + totalSizeBackingUp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notiIntent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
                notiIntent.putExtra("isBackupOrRestore", "backup");
                // Every notification here uses request code 0 with the same action, so they all
                // share one PendingIntent. FLAG_UPDATE_CURRENT replaces its isBackupOrRestore
                // extra with the value given most recently.
                notiPendingIntent = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, notiIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                }
                // Ongoing and not auto-cancelled, so the notice stays until a progress, result or
                // cancel notice under 9110 replaces or removes it.
                notification= notificationBuilder.setContentTitle(localContext.getResources().getString(R.string.backing_up_noti))
                        .setContentText(selectedItemsString)
                        .setContentIntent(notiPendingIntent)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.quickpanel_ic_gear01).setAutoCancel(false).setOnlyAlertOnce(true)
                        .setStyle(new Notification.BigTextStyle().bigText(selectedItemsString))
                        .build();
                break;
            // Cancel requested by the user. A cancelling notice is shown, using the Japan-specific
            // text when the flag is set, and the cancel reply later removes it.
            case 3: // backup cancel requested by the user
                msgId = "bnr_backup_cancel";
                setCurrentStatus(what);
                String noti_message;
                if (isJapanModel) {
                    noti_message = localContext.getResources().getString(R.string.data_wont_be_backed_up_jp);
                } else {
                    noti_message = localContext.getResources().getString(R.string.data_wont_be_backed_up);
                }
                noti_title = localContext.getResources().getString(R.string.cancelling_backup_noti);
                notiIntent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
                notiIntent.putExtra("isBackupOrRestore", "backup");
                notiPendingIntent = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, notiIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                }
              notification= notificationBuilder.setContentTitle(noti_title)
                        .setContentText(noti_message)
                        .setOngoing(true)
                        .setContentIntent(notiPendingIntent)
                        .setSmallIcon(R.drawable.quickpanel_ic_gear01).setAutoCancel(false).setOnlyAlertOnce(true)
                        .setStyle(new Notification.BigTextStyle().bigText(noti_message))
                        .build();
                // 9110 arbitrary notification id.
                break;
            case 9:
                msgId = "bnr_delete_device";
                break;
            case 10:
                msgId = "bnr_auto_backup_status";
                break;
            case 11:
                msgId = "bnr_auto_backup_set_on";
                break;
            case 12:
                msgId = "bnr_auto_backup_set_off";
                break;
            // Pause and resume codes are stored as the status. The Wi-Fi receiver checks status 13
            // and 15 to decide what to resume, and the one-minute timers cancel only if the status
            // is still 13 or 15.
            case 13:
                msgId = "bnr_backup_pause";
                setCurrentStatus(what);
                break;
            case 14:
                msgId = "bnr_backup_resume";
                setCurrentStatus(what);
                break;
            case 15:
                msgId = "bnr_restore_pause";
                setCurrentStatus(what);
                break;
            case 16:
                msgId = "bnr_restore_resume";
                setCurrentStatus(what);
                break;
            // Cancel triggered by a network loss (see sendBackupCancelToGear). When the cancel
            // reply finds status 17, it shows a Wi-Fi notice instead of silently clearing.
            case 17: // backup cancel sent after a network loss
                setCurrentStatus(what);
                msgId = "bnr_backup_cancel";
                break;
            // Backup page opened. The connectivity receiver is registered again, replacing the old
            // one. While a backup runs or is paused (2, 13, 14), the cached items, list, progress
            // data and percentage are broadcast to the page. While cancelling (3, 17), only items
            // and list are broadcast. In both cases the method returns without contacting the
            // wearable; otherwise it asks the wearable for the item list.
            case 1: // backup page opened
                registerForConnectionChanges(localContext);
                if(currentStatus == 2  || currentStatus == 13
                        || currentStatus == 14) {
                    Log.d(TAG, "status is bnr_backup_start backup data : "+backupItemData);
                    Intent intent = new Intent();
                    intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                    intent.putExtra("what", 8002);
                    intent.putExtra("backup_items", backupItemData);
                    intent.putExtra("backup_items_list", backupItemList);
                    intent.putExtra("backup_progress_data", backupProgressData);
                    intent.putExtra("progress", (int)actualPerBackedUp);
                    BroadcastHelper.sendBroadcast(localContext,intent);
                    return;
                }
                if(currentStatus == 3  || currentStatus == 17) {
                    Log.d(TAG, "status is bnr_backup_cancel backup data : "+backupItemData);
                    Intent intent = new Intent();
                    intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                    intent.putExtra("what", 8002);
                    intent.putExtra("backup_items", backupItemData);
                    intent.putExtra("backup_items_list", backupItemList);
                    BroadcastHelper.sendBroadcast(localContext,intent);
                    return;
                }
                msgId = "bnr_backup_get_items";
                break;

            // Restore page opened, with the same replay idea as action 1. A running or paused
            // restore (7, 15, 16) replays start and progress data. Cancel states (8, 18, 19)
            // replay start data without progress. Internal restores (21, 23) replay items only.
            // Every replay also carries SCloudBNRManager's mBackupInfo.
            case 6: // restore page opened
                registerForConnectionChanges(localContext);
                if(currentStatus == 7 || currentStatus == 15 || currentStatus == 16){
                    Log.d(TAG, "status is bnr_restore_start backup data : "+backupItemData);
                    Intent intent = new Intent();
                    intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                    intent.putExtra("what", 8004);
                    intent.putExtra("restore_items", restoreItemData);
                    intent.putExtra("restore_items_list", restoreItemList);
                    intent.putExtra("restore_start_data",restoreStartData);
                    intent.putExtra("restore_progress_data",restoreProgressData);
                    intent.putExtra("phase1_restore_data", SCloudBNRManager.getInstance().mBackupInfo);
                    BroadcastHelper.sendBroadcast(localContext,intent);
                    return;
                }
                if(currentStatus == 8 || currentStatus == 18 || currentStatus == 19){
                    Log.d(TAG, "status is bnr_restore_cancel backup data : "+backupItemData);
                    Intent intent = new Intent();
                    intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                    intent.putExtra("what", 8004);
                    intent.putExtra("restore_items", restoreItemData);
                    intent.putExtra("restore_items_list", restoreItemList);
                    intent.putExtra("restore_start_data",restoreStartData);
                    intent.putExtra("phase1_restore_data", SCloudBNRManager.getInstance().mBackupInfo);
                    BroadcastHelper.sendBroadcast(localContext,intent);
                    return;
                }
                if(currentStatus == 21 || currentStatus == 23){
                    Log.d(TAG, "status is bnr_restore_start backup data : "+backupItemData);
                    Intent intent = new Intent();
                    intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                    intent.putExtra("what", 8004);
                    intent.putExtra("restore_items", restoreItemData);
                    intent.putExtra("restore_items_list", restoreItemList);
                    intent.putExtra("phase1_restore_data", SCloudBNRManager.getInstance().mBackupInfo);
                    BroadcastHelper.sendBroadcast(localContext,intent);
                    return;
                }

                msgId = "bnr_restore_get_devices_list_info";

                break;

            // The raw start request is cached for replays and old progress is cleared. A request
            // marked restoreType "background" loses that field before sending, and the break
            // leaves the switch without a notification. Otherwise an ongoing restoring notice is
            // shown with the current plugin percentage.
            case 7: // restore start
                restoreStartData = data;
                restoreProgressData = "";
                msgId = "bnr_restore_start";
                setCurrentStatus(what);

                try {
                    JSONObject obj = new JSONObject(data);
                    if (obj.has("restoreType") && obj.getString("restoreType").equalsIgnoreCase("background")) {

                        obj.remove("restoreType");
                        data = obj.toString();
                        Log.d(TAG, "sendJSONDataFromApp() BNR_RESTORE_START ::" + data);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posts through the builder created at the top of this call, under id 9110.
                showBnRNotification(String.format(localContext.getResources().getString(R.string.restoring_noti_progress), restoreProgressFromPlugin), selectedItemsString, true, false);
                break;
            case 5:
                msgId = "bnr_restore_progress";
                break;
            case 18:
                msgId = "bnr_restore_cancel";
                setCurrentStatus(what);
                break;
            // Forced cancel. The notice is removed and the status is stored, but msgId keeps its
            // previous value, which the connectivity receiver still reads.
            case 8: // forced cancel
                setCurrentStatus(what);
                if(notificationManager!=null) {
                       notificationManager.cancel(9110);
                }
                break;
            default:
                break;
        }
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        if(notification != null) {
            notificationManager.notify(9110, notification);
        }
        // 8001 and 8003 take the same path. The 8005 reply is addressed to a fixed app id string.
        // Any other transport id sends nothing, though the state changes above still apply.
        switch (transportID){

            case 8006 :
                handleInternalRequestJSON(what,data);
                break;

            case 8001:
            case 8003:
                Log.d(TAG, "sendJSONDataFromApp()::" + transportID);
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, data);
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_BACKUP_ITEMS_FROM_GEAR json : " + json.toString());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 8005:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_RESPONSE_STATUS_TO_GEAR");
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APP_MESSAGE_DELIVERY_RES, "usr.bin.samsung.cloud.backup.server", data);
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_RESPONSE_STATUS_TO_GEAR json : " + json.toString());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            default:
                break;
        }
    }

    /**
     * Handles actions that stay on the phone. Action 19 stops SCloudBNRManager with the given
     * reason. Actions 21 and 23 mark an internal restore as started with an ongoing notice. Action
     * 24 posts the final restore result. Other codes only build the PendingIntent. data may be
     * empty, as it is when setGMRestoreComplete calls with action 24, and obj then stays null.
     */
    private void handleInternalRequestJSON(int actionMsgId,String data){
        JSONObject obj = null;
        PendingIntent notiPendingIntent;

        Intent notiIntent = new Intent();

        Log.d(TAG, "handleInternalRequestJSON = " + actionMsgId);
        try {
            if (!TextUtils.isEmpty(data)) {
                obj = new JSONObject(data);
            }

            notiIntent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
            notiIntent.putExtra("isBackupOrRestore", "restore");
            notiPendingIntent = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if(actionMsgId == 19)
            {
                setCurrentStatus(actionMsgId);
                // Without data only the status changes. With data, both reason and reasonDesc must
                // be present, or the JSONException catch skips the stop.
                if(obj != null)
                {
                    SCloudBNRManager.getInstance().stopSCloudBNRManagerOperations(obj.getInt("reason"), obj.getString("reasonDesc"));
                }
            }
            else if(actionMsgId == 21)
            {
                // Uses localContext and notificationManager left by an earlier send or reply. The
                // shared builder is replaced, so later helpers post through this one.
                notificationBuilder = new Notification.Builder(localContext)
                        .setContentTitle(localContext.getResources().getString(R.string.restoring_noti))
                        .setOngoing(true)
                        .setContentIntent(notiPendingIntent)
                        .setSmallIcon(R.drawable.quickpanel_ic_gear01).setOnlyAlertOnce(true);
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                        notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                }
                // id allows you to update the notification later on.
                Notification.BigTextStyle notification = new Notification.BigTextStyle(notificationBuilder);
                notificationManager.notify(9110,notification.build());
                setCurrentStatus(actionMsgId);
                // This msgId is the one the connectivity receiver watches, so a Wi-Fi drop during
                // this restore starts the internal-restore pause path.
                msgId = "bnr_gm_restore_start";
            }
            else if(actionMsgId == 23)
            {
                // Tells setGMRestoreComplete to post the result for this restore. Unlike action
                // 21, the msgId set below is not one the connectivity receiver acts on.
                isCDRinProgress = true;
                notificationBuilder = new Notification.Builder(localContext)
                        .setContentTitle(localContext.getResources().getString(R.string.restoring_noti))
                        .setOngoing(true)
                        .setContentIntent(notiPendingIntent)
                        .setSmallIcon(R.drawable.quickpanel_ic_gear01).setOnlyAlertOnce(true);

                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                }
                // id allows you to update the notification later on.
                Notification.BigTextStyle notification = new Notification.BigTextStyle(notificationBuilder);
                notificationManager.notify(9110,notification.build());
                setCurrentStatus(actionMsgId);
                msgId = "bnr_cdr_restore_start";

            }
            else if(actionMsgId == 24)
            {
                Log.d(TAG, "BNR_CDR_RESTORE_COMPLETE");

                notificationBuilder = new Notification.Builder(localContext);

                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                }
                int noti_text_string_id;
                Log.d(TAG, "BNR_CDR_RESTORE_COMPLETE GMRestoreComplete :" + GMRestoreComplete);
                // The text follows GMRestoreComplete. For example, 3 selects the apps-failed
                // wording and 4 the watch-face-and-apps wording. Any other value, including 0, 1
                // and -1, falls to the plain completed text.
                if(GMRestoreComplete == PACKAGE_INSTALLED_FAIL_WATCH){//WatchFaceFailure
                    noti_text_string_id = R.string.noti_desc_restore_completed_but_watchface_installation_failed;
                }else if(GMRestoreComplete == PACKAGE_INSTALLED_FAIL_APPS){//AppsFailure
                    noti_text_string_id = R.string.noti_desc_restore_completed_but_apps_installation_failed;
                }else if(GMRestoreComplete == PACKAGE_INSTALLED_FAIL_ALL){//Watchface and Apps Failure
                    noti_text_string_id = R.string.noti_desc_restore_completed_but_watchface_and_apps_installation_failed;
                }else{//success case
                    noti_text_string_id = R.string.noti_desc_restore_completed;
                }

                String noti_text = localContext.getResources().getString(noti_text_string_id);

                notificationBuilder.setContentTitle(localContext.getResources().getString(R.string.noti_title_gear_data_restore_completed))
                        .setContentText(noti_text)
                        .setOngoing(false).setContentIntent(notiPendingIntent)
                        .setSmallIcon(R.drawable.quickpanel_ic_gear01).setOnlyAlertOnce(true)
                        .setStyle(new Notification.BigTextStyle().bigText(noti_text));

                Notification.BigTextStyle notification = new Notification.BigTextStyle(notificationBuilder);
                notificationManager.notify(9110,notification.build());
                // The operation is over, so a reopened restore page asks the wearable for a fresh
                // device list.
                setCurrentStatus(STATUS_NONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a dismissible error notice. stateCode 8002 picks backup titles and 8004 restore
     * titles. The error code chooses a network, Wi-Fi or generic message by comparing it with the
     * ErrorCodeBackupRestore ids. Any other stateCode keeps the backup-title defaults, and the
     * intent gets no isBackupOrRestore extra.
     */
    private void showGeneralNotification(int errorCode,int stateCode){
        String noti_text = null;
        int noti_text_string_id = R.string.something_went_wrong;
        int noti_title_string_id = R.string.cant_back_up_gear_data;
        Intent notiIntent = null;
        PendingIntent notiPendingIntent =null;

        Log.d(TAG, "stateCode = " + stateCode);

         notiIntent = new Intent();
        notiIntent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");

        switch(stateCode){
            case 8002:
                if(errorCode == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId()) {
                    noti_title_string_id = R.string.cant_back_up_gear_data;
                    noti_text_string_id = R.string.check_your_network_connection;
                }else if(errorCode == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId()){
                    noti_title_string_id = R.string.cant_back_up_gear_data;
                    noti_text_string_id = R.string.not_connected_to_wifi_network;
                }else{
                    noti_title_string_id = R.string.cant_back_up_gear_data;
                    noti_text_string_id = R.string.something_went_wrong;
                }
                notiIntent.putExtra("isBackupOrRestore", "backup");

                break;
            case 8004:
                if(errorCode == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId()) {
                    noti_title_string_id = R.string.status_couldnt_restore_data;
                    noti_text_string_id = R.string.check_your_network_connection;
                }else if(errorCode == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId()){
                    noti_title_string_id = R.string.status_couldnt_restore_data;
                    noti_text_string_id = R.string.not_connected_to_wifi_network;
                }else{
                    noti_title_string_id = R.string.status_couldnt_restore_data;
                    noti_text_string_id = R.string.something_went_wrong;
                }
                notiIntent.putExtra("isBackupOrRestore", "restore");
                break;
            default:
                break;
        }

        notiPendingIntent = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Requires localContext and the shared builder to be set, which HostMGRResponse does
        // before any reply is handled.
        noti_text = localContext.getResources().getString(noti_text_string_id);
        notificationBuilder.setContentTitle(localContext.getResources().getString(noti_title_string_id)).setContentText(noti_text)
                   .setOngoing(false)
                .setSmallIcon(R.drawable.quickpanel_ic_gear01).setAutoCancel(true).setContentIntent(notiPendingIntent).setOnlyAlertOnce(true)
                .setStyle(new Notification.BigTextStyle().bigText(noti_text));
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        notificationManager.notify(9110, notificationBuilder.build());
    }

    /**
     * Entry point for responses passed on by the host manager handler.
     * @param msg message holding the gear response
     */

   public void HostMGRResponse(Message msg){
       msg.getData().getString("deviceId");
       // Replies can arrive before anything was sent, so the application context is set here when
       // still empty. A fresh manager and builder are then made for this reply.
       if(localContext == null){
           localContext=HMApplication.getAppContext();
       }
       notificationManager = (NotificationManager)(localContext.getSystemService(Context.NOTIFICATION_SERVICE));
       notificationBuilder = new Notification.Builder(localContext);

       handleGearMessages(msg);
   }

    /**
     * Both branches parse a JSON array whose first object holds msgId and an optional error_code,
     * which counts as 0 when absent. Backup replies except progress are broadcast to the page
     * before parsing, and progress is broadcast after its average is worked out. Restore replies
     * are always broadcast first. Parse errors end in the catch with state partly updated.
     */
    public void handleGearMessages(Message msg){
        Log.d(TAG, "BackupHandler" + msg.what);
        if(msg.what == 8002){
            Log.i(TAG, "JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR");
            Bundle bundle =  msg.getData();
            backupData = bundle.getString("backup_items");
            Log.d(TAG, "bNrData : "+ backupData);

            try {
                JSONArray dataArray = new JSONArray(backupData);
                JSONObject id = dataArray.getJSONObject(0);
                String msgid = id.getString("msgId");

                // Progress is left out here because its own branch broadcasts the same data with
                // the computed percentage added.
                if (!msgid.equals("bnr_backup_progress")) {
                    Intent intent = new Intent();
                    intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                    intent.putExtra("what", 8002);
                    intent.putExtra("backup_items", backupData);
                    BroadcastHelper.sendBroadcast(localContext, intent);
                }
                if (id.has("error_code")) {

                    errorCodeBackup = id.getInt("error_code");

                } else {
                    errorCodeBackup = 0;
                }
                // Caches the raw reply for replays and maps each backup_item to its backup_size.
                // The backup-start request later adds up its selected items from this map.
                if (msgid.equals("bnr_backup_get_items")) {
                    if (errorCodeBackup == 0) {
                        backupItemData = backupData;
                        backupItems = id.getJSONArray("items");
                        Log.d(TAG, "items :: " + backupItems);
                        backupItemSizeMap = new HashMap<>();
                        backupItemSizeMap.clear();
                        int size = backupItems.length();
                        for(int i = 0; i < size; i++){
                            JSONObject ithObj = backupItems.getJSONObject(i);
                            backupItemSizeMap.put(ithObj.getString("backup_item"), ithObj.getLong("backup_size"));
                        }
                        Log.d(TAG, "backupItemSizeMap = " + backupItemSizeMap.toString());
                    }
                } else if (msgid.equals("bnr_backup_start")) {
                    // A start reply means the backup ended. Codes 0, 6 and 7 give the completion
                    // notice with Japan, US or default text, chosen by the flags cached at the
                    // last send. Other codes give an error notice. Either way status and msgId
                    // return to none, so the receiver stops treating a backup as active.
                    if (errorCodeBackup == 0 || errorCodeBackup == 6 || errorCodeBackup == 7) {
                        backupItems = id.getJSONArray("items");
                        Log.d(TAG, "bnr_backup_start items :: " + backupItems);
                        String noti_title = localContext.getResources().getString(R.string.backup_complete_noti_watch);
                        String noti_message;

                        if(isJapanModel){
                            noti_message = localContext.getResources().getString(R.string.data_backed_up_watch_jp);
                        }else if(isUSModel){
                            noti_message = localContext.getResources().getString(R.string.data_backed_up_watch_us);
                        }else{
                            noti_message = localContext.getResources().getString(R.string.data_backed_up_watch);
                        }
                        showBnRNotification(noti_title,noti_message,false,true);
                    } else {
                        showGeneralNotification(errorCodeBackup,msg.what);
                    }
                    setCurrentStatus(0);
                    msgId = "status_none";

                } else if (msgid.equals("bnr_backup_progress")) {
                    // Averages the per-item percentages with integer division. For example, items
                    // at 40 and 90 give a total of 130, and 130 / 2 gives 65, which is shown in
                    // the notice and sent as the progress extra. The notice is skipped once a
                    // cancel has been sent, so the cancelling notice is not overwritten.
                    if (errorCodeBackup == 0) {
                        backupProgressData = backupData;
                        backupItems = id.getJSONArray("items");
                        Log.d(TAG, "items :: " + backupItems);
                        int size = backupItems.length();
                        long totalPercent = 0;
                        for(int i = 0; i < size; i++){
                            JSONObject ithObj = backupItems.getJSONObject(i);
                            ithObj.getString("backup_item");
                            Long itemPercentage = ithObj.getLong("percentage");
                            totalPercent += (long) itemPercentage;
                        }
                        Log.d(TAG, "totalPercent = " + totalPercent);
                        actualPerBackedUp = totalPercent/size;
                        Log.d(TAG, "actualPerBackedUp = " + actualPerBackedUp);
                        if(!"bnr_backup_cancel".equalsIgnoreCase(msgId)) {
                            showBnRNotification(String.format(localContext.getResources().getString(R.string.backing_up_noti_progress), (int)actualPerBackedUp), selectedItemsString, true, true);
                        }

                        Intent intent = new Intent();
                        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                        intent.putExtra("what", 8002);
                        intent.putExtra("backup_items", backupData);
                        intent.putExtra("progress", (int)actualPerBackedUp);
                        BroadcastHelper.sendBroadcast(localContext, intent);

                    } else {
                        showGeneralNotification(errorCodeBackup,msg.what);
                    }
                } else if (msgid.equals("bnr_backup_cancel")) {
                    if (errorCodeBackup == 0 || errorCodeBackup == 6 || errorCodeBackup == 7) {
                        backupItems = id.getJSONArray("items");
                        Log.d(TAG, "bnr_backup_cancel items :: " + backupItems);
                        notificationManager.cancel(9110);
                        Log.d(TAG, "currentStatus=" + currentStatus);
                        if(getCurrentStatus() == 17) {
                            String noti_title = localContext.getResources().getString(R.string.status_cannot_backup_gear_data);
                            String noti_message = localContext.getResources().getString(R.string.not_connected_to_wifi_network);
                            showBnRNotification(noti_title, noti_message, false, true);
                        }

                    } else {
                        showGeneralNotification(errorCodeBackup,msg.what);
                    }
                    setCurrentStatus(0);

                }else if (msgid.equals("bnr_auto_backup_status")) {
                    if (errorCodeBackup == 0) {
                        autoBackupItems = id.getJSONArray("data");
                        Log.d(TAG, "items :: " + autoBackupItems);

                    } else {
                        showGeneralNotification(errorCodeBackup,msg.what);
                    }
                } else if (msgid.equals("bnr_auto_backup_set_off")) {
                    if (errorCodeBackup == 0) {
                        autoBackupItems = id.getJSONArray("data");
                        Log.d(TAG, "items :: " + autoBackupItems);

                    } else {
                        showGeneralNotification(errorCodeBackup,msg.what);
                    }
                }else if (msgid.equals("bnr_auto_backup_set_on")) {
                    if (errorCodeBackup == 0) {
                        autoBackupItems = id.getJSONArray("data");
                        Log.d(TAG, "items :: " + autoBackupItems);

                    } else {
                        showGeneralNotification(errorCodeBackup,msg.what);
                    }
                }
                else if(msgid.equals("bnr_backup_pause")){
                    if (errorCodeBackup == 0) {
                        backupItems = id.getJSONArray("data");
                        Log.d(TAG, "bnr_backup_pause items :: " + backupItems);
                    }
                }
                else if(msgid.equals("bnr_backup_resume")){
                    if (errorCodeBackup == 0) {
                        backupItems = id.getJSONArray("data");
                        Log.d(TAG, "bnr_backup_resume items :: " + backupItems);
                        // A confirmed resume sets the status back to 2 (backup running), so
                        // page-open replays treat the backup as in progress again.
                        setCurrentStatus(2);
                    }
                }
                else if(msgid.equals("bnr_get_backup_iten_size")){
                    if(errorCodeBackup == 0) {
                        backupItems = id.getJSONArray("data");
                        Log.d(TAG, "bnr_get_backup_iten_size items :: "+backupItems);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(msg.what == 8004){
            Log.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
            Bundle bundle =  msg.getData();
            restoreData = bundle.getString("restore_items");
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
            intent.putExtra("what", 8004);
            intent.putExtra("restore_items", restoreData);
            BroadcastHelper.sendBroadcast(localContext,intent);

            Log.d(TAG, "data : "+ restoreData);
            try {
                 JSONArray dataArray = new JSONArray(restoreData);
                JSONObject id = dataArray.getJSONObject(0);
                String msgid = id.getString("msgId");
                Log.d(TAG, "msgid :: " + msgid);


                if (id.has("error_code")) {
                    errorCodeRestore = id.getInt("error_code");
                } else {
                    errorCodeRestore = 0;
                }

                // The device list is cached even when the reply carries an error, so a replay
                // shows the same error to the page.
                if (msgid.equals("bnr_restore_get_devices_list_info")) {
                    restoreItemData = restoreData;

                    if (errorCodeRestore == 0) {
                        restoreItems = id.getJSONArray("items");
                        Log.d(TAG, "items :: " + restoreItems);
                    }
                } else if (msgid.equals("bnr_restore_start")) {
                    restoreProgressFromPlugin = 0;
                    setCurrentStatus(0);
                    msgId = "status_none";
                    if (errorCodeRestore == 0 || errorCodeRestore == 6 || errorCodeRestore == 7) {
                        restoreItems = id.getJSONArray("items");
                        Log.d(TAG, "items :: " + restoreItems);
                        showBnRNotification(localContext.getResources().getString(R.string.noti_title_gear_data_restore_completed), localContext.getResources().getString(R.string.noti_desc_restore_completed), false, false);
                        startPMSyncAtRestore(getDeviceId(), false);
                    } else {
                        showGeneralNotification(errorCodeRestore, msg.what);
                    }
                    restoreNotifications(getDeviceId());

                }else if (msgid.equals("bnr_restore_progress")) {
                    // Restore progress is only cached and not shown here. The restoring notice
                    // percentage comes from setSelectedList case 1003.
                    restoreProgressData = restoreData;
                    if (errorCodeRestore == 0) {
                        restoreItems = id.getJSONArray("items");
                        Log.d(TAG, "items :: " + restoreItems);
                    } else {
                        showGeneralNotification(errorCodeRestore, msg.what);
                    }
                } else if (msgid.equals("bnr_restore_cancel")) {
                    // On a finished cancel the notice is cleared. A network-loss cancel (status
                    // 18) shows a Wi-Fi notice and also syncs the installed-widget list. Unlike
                    // the backup cancel, the status is reset only on these success codes.
                    if (errorCodeRestore == 0 || errorCodeRestore == 6 || errorCodeRestore == 7) {
                        restoreItems = id.getJSONArray("items");
                        Log.d(TAG, "items :: " + restoreItems);
                        notificationManager.cancel(9110);
                        Log.d(TAG, "current status=" + currentStatus);

                        if(getCurrentStatus() == 18) {
                            String noti_title = localContext.getResources().getString(R.string.status_couldnt_restore_data);
                            String noti_message = localContext.getResources().getString(R.string.not_connected_to_wifi_network);
                            showBnRNotification(noti_title, noti_message, false, false);
                            startPMSyncAtRestore(getDeviceId(), false);
                        }
                        setCurrentStatus(0);

                    } else {
                        showGeneralNotification(errorCodeRestore,msg.what);
                    }
                } else if (msgid.equals("bnr_restore_pause")) {
                    if (errorCodeRestore == 0) {
                        restoreItems = id.getJSONArray("data");
                        Log.d(TAG, "bnr_restore_pause items :: " + restoreItems);
                    }
                } else if (msgid.equals("bnr_restore_resume")) {
                    if (errorCodeRestore == 0) {
                        restoreItems = id.getJSONArray("data");
                        Log.d(TAG, "bnr_restore_resume items :: " + restoreItems);
                        // A confirmed resume sets the status back to 7 (restore running) for
                        // page-open replays.
                        setCurrentStatus(7);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts under 9110 through the shared builder, so it replaces whatever notice is showing.
     * isBackup only sets the extra that tells the opened page which flow to show. The notice is
     * auto-cancelled when tapped, even when it is ongoing.
     */
    private void showBnRNotification(String title, String message, boolean isOngoing, boolean isBackup){
        Log.d(TAG, "showBnRNotification !! isBackup : " + isBackup);
        Intent notiIntent = new Intent("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
        if(isBackup){
            Log.d(TAG, "showBnRNotification !! Backup");
            notiIntent.putExtra("isBackupOrRestore", "backup");
        }else{
            Log.d(TAG, "showBnRNotification !! Restore");
            notiIntent.putExtra("isBackupOrRestore", "restore");
        }
        Log.d(TAG, "showBnRNotification !! getintent : " + notiIntent.getStringExtra("isBackupOrRestore"));
        PendingIntent notiPendingIntent = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, notiIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        notificationBuilder.setContentTitle(title)
                .setContentText(message)
                .setOngoing(isOngoing)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.quickpanel_ic_gear01)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setOnlyAlertOnce(true);
        notificationBuilder.setContentIntent(notiPendingIntent);
        Notification notification = notificationBuilder.build();
        notificationManager.notify(9110, notification);
    }
    /**
     * Also called by the connectivity receiver when another component broadcasts
     * setStatusOnGearConnectionChange, so the status can change outside this class's own flow.
     */
    public void setCurrentStatus(int  status){
        Log.d(TAG, "setCurrentStatus = "+status);
        currentStatus = status;
    }
    /**
     * Asks the device's package manager to add entries through its installed WGT parser, passing
     * isReset along. When no package manager exists for the id, only a log line is written.
     */
    private void startPMSyncAtRestore(String deviceId , boolean isReset){
        com.samsung.android.hostmanager.utils.Log.d(TAG, "startPMSyncAtRestore deviceId :" + deviceId + ", isReset :" + isReset);
        IPackageManager pm = CommonUtils.getPackageManager(deviceId);
        if(pm != null){
            pm.getInstalledWGTParser().addEntriesInInstalledWgtOnly(isReset);
        } else{
            com.samsung.android.hostmanager.utils.Log.d(TAG,"PackageManager instance is null.");
        }
    }
    public int getCurrentStatus(){
        return currentStatus;
    }
    /**
     * Lets other components replace the stored backup error. The next 8002 reply overwrites it
     * again.
     */
    public void setErrorCodeBackup(int errorCodeBnR){
        errorCodeBackup = errorCodeBnR;
    }
    public int getErrorCodeBackup(){
        return errorCodeBackup;
    }
    /**
     * The same applies to the restore error, which the next 8004 reply overwrites.
     */
    public void setErrorCodeRestore(int errorCodeBnR){
        errorCodeRestore = errorCodeBnR;
    }
    public int getErrorCodeRestore(){
        return errorCodeRestore;
    }
    /**
     * Item arrays exposed to other components. Each is replaced whenever a matching reply is
     * parsed in handleGearMessages.
     */
    public void setautoBackupItems(JSONArray autoBackupItems){
        this.autoBackupItems = autoBackupItems;
    }
    public JSONArray getautoBackupItems(){
        return autoBackupItems;
    }
    public void setBackupItems(JSONArray backupItems){
        this.backupItems = backupItems;
    }

    public JSONArray getBackupItems(){
        return backupItems;
    }
    /**
     * Raw reply strings are exposed as stored. backupData holds the latest 8002 reply and
     * restoreData the latest 8004 reply.
     */
    public String getBackupData(){
        return backupData;
    }
    public void setBackupData(String bNrData){
        backupData = bNrData;
    }
    public String getRestoreData(){
        return restoreData ;
    }
    public void setRestoreData(String bNrData){
        restoreData = bNrData;
    }
    public void setRestoreItems(JSONArray backupItems){
        restoreItems = backupItems;
    }
    public JSONArray getrestoreItems(){
        return restoreItems;
    }
    /**
     * Type name of the last active network seen. It keeps its old value when no network is active,
     * so after a drop it still tells which kind of network was lost.
     */
    String mobileDataType;
    /**
     * Records the current network type, replaces any receiver from an earlier page open, and
     * registers a new one for Wi-Fi state, connectivity changes and a custom status action. The
     * receiver pauses, resumes or cancels the running transfer according to what changed.
     */
    private void registerForConnectionChanges(final Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo currentNetwork = connMgr.getActiveNetworkInfo();
        Log.d(TAG, "registerForConnectionChanges currentNetwork = " + currentNetwork);
        if (currentNetwork != null) {
            mobileDataType = currentNetwork.getTypeName();
        }
        // Unregistering first keeps a single receiver active however often a page is reopened.
        if (connectionBroadcastReceiver != null) {
            context.unregisterReceiver(connectionBroadcastReceiver);
        }
        connectionBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.d(TAG, " intent action : " + action);
                // The custom action lets other components set the status directly. A missing extra
                // sets STATUS_NONE.
                if(action.equalsIgnoreCase("setStatusOnGearConnectionChange"))
                {
                    int status = intent.getIntExtra("status", STATUS_NONE);
                    Log.d(TAG, " intent status : " + status);
                    setCurrentStatus(status);
                }else {
                    ConnectivityManager connMgr = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo currentNetwork = connMgr.getActiveNetworkInfo();
                     Log.d(TAG, "currentNetwork = " + currentNetwork + " intent action : "+action);

                    // With no active network the stored type is left as it was. The branches below
                    // depend on that old value to tell a Wi-Fi loss from a mobile data loss.
                    if (currentNetwork != null) {
                        mobileDataType = currentNetwork.getTypeName();
                        Log.d(TAG, "type = " + currentNetwork.getTypeName());
                        Log.d(TAG, "status = " + currentNetwork.getDetailedState());
                    }
                    // On a Wi-Fi connection, whichever transfer is paused is resumed and the
                    // pending one-minute timer is removed. An internal restore paused for Wi-Fi is
                    // told to resume. If its outcome arrived meanwhile (0 or 1), the completion is
                    // broadcast too.
                    if ((currentNetwork != null && currentNetwork.isConnected())) {
                        if (currentNetwork.getTypeName().equalsIgnoreCase("WIFI")) {
                            if (getCurrentStatus() == 13) {
                                if (connectionHandler != null) {
                                    connectionHandler.removeCallbacks(pauseTimer);
                                    connectionHandler = null;
                                }
                                sendBackupResumeToGear();
                            } else if (getCurrentStatus() == 15) {
                                if (connectionHandler != null) {
                                    connectionHandler.removeCallbacks(pauseTimer);
                                    connectionHandler = null;
                                }
                                sendRestoreResumeToGear();
                            } else if (WIFIPauseWhileGMRestore){
                                Log.d(TAG, "WIFIPauseWhileGMRestore state !!");
                                Intent resumeIntent = new Intent();
                                resumeIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                                resumeIntent.putExtra("restore_status", "gmrestore_resume");
                                BroadcastHelper.sendBroadcast(localContext, resumeIntent);
                                if(GMRestoreComplete == 0 || GMRestoreComplete == 1){
                                    Intent mIntent = new Intent();
                                    mIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                                    mIntent.putExtra("restore_status", "gmrestore_completed");
                                    mIntent.putExtra("error_status", GMRestoreComplete);
                                    BroadcastHelper.sendBroadcast(localContext, mIntent);
                                }
                                if (connectionHandler != null) {
                                    connectionHandler.removeCallbacks(pauseTimer);
                                    connectionHandler = null;
                                }
                                WIFIPauseWhileGMRestore = false;
                            }
                        }
                    } else if (action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")
                            && mobileDataType != null && mobileDataType.equalsIgnoreCase("WIFI")) {
                        if (msgId.equals("bnr_backup_start") || msgId.equals("bnr_backup_progress")) {

                            sendBackupPauseToGear();
                            connectionHandler = new Handler();
                            connectionHandler.postDelayed(pauseTimer = new Runnable() {
                                @Override
                                public void run() {
                                    // A resume sent before the minute ends changes the status to
                                    // 14 or 16, so a runnable that was not removed does nothing.
                                    if (getCurrentStatus() == 13) {
                                        Log.d(TAG, "One minute over in bnr_backup_pause");
                                        Intent intent = new Intent();
                                        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                                        intent.putExtra("backup_status", "backup_cancelled");
                                        BroadcastHelper.sendBroadcast(localContext, intent);
                                        sendBackupCancelToGear();
                                    }
                                }
                            }, ONE_MINUTE);
                        } else if (msgId.equals("bnr_restore_start") || msgId.equals("bnr_restore_progress")) {

                            sendRestorePauseToGear();
                            connectionHandler = new Handler();
                            connectionHandler.postDelayed(pauseTimer = new Runnable() {
                                @Override
                                public void run() {
                                    if (getCurrentStatus() == 15) {
                                        Log.d(TAG, "One minute over in bnr_restore_pause");
                                        Intent intent = new Intent();
                                        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                                        intent.putExtra("restore_status", "restore_cancelled");
                                        BroadcastHelper.sendBroadcast(localContext, intent);
                                        sendRestoreCancelToGear();
                                    }
                                }
                            }, ONE_MINUTE);
                        } else if (msgId.equals("bnr_gm_restore_start")) {
                            // The flag, not msgId, guards this case because msgId stays
                            // bnr_gm_restore_start while the restore is held. Only one timer and
                            // one pause broadcast are made per drop.
                            if(!WIFIPauseWhileGMRestore) {
                                Log.d(TAG, "bnr_gm_restore_start");

                                WIFIPauseWhileGMRestore = true;

                                Intent gmRestorePauseIntent = new Intent();
                                gmRestorePauseIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                                gmRestorePauseIntent.putExtra("restore_status", "gmrestore_pause");
                                BroadcastHelper.sendBroadcast(localContext, gmRestorePauseIntent);

                                connectionHandler = new Handler();
                                connectionHandler.postDelayed(pauseTimer = new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "One minute over in bnr_gm_restore_start");
                                        Intent intent = new Intent();
                                        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                                        intent.putExtra("restore_status", "gmrestore_cancelled");
                                        BroadcastHelper.sendBroadcast(localContext, intent);
                                        // After a minute without Wi-Fi the internal restore is
                                        // stopped with reason 2. The notice is replaced by a Wi-Fi
                                        // failure message and the timer references are cleared.
                                        SCloudBNRManager.getInstance().stopSCloudBNRManagerOperations(2, "WIFI Disconnected");
                                        WIFIPauseWhileGMRestore = false;
                                        if(notificationManager == null) {
                                            notificationManager = (NotificationManager) (HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE));
                                        }
                                        notificationManager.cancel(9110);
                                        showBnRNotification(localContext.getResources().getString(R.string.status_couldnt_restore_data), localContext.getResources().getString(R.string.not_connected_to_wifi_network), false, false);
                                        if (connectionHandler != null) {
                                            connectionHandler.removeCallbacks(pauseTimer);
                                            connectionHandler = null;
                                        }
                                    }
                                }, ONE_MINUTE);
                            }
                        }
                    }else if(action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")
                            && mobileDataType != null && mobileDataType.equalsIgnoreCase("MOBILE")){
                        if(msgId.equals("bnr_backup_start") || msgId.equals("bnr_backup_progress")) {
                            Log.d(TAG, "Mobile data off so sending backup cancel!!");
                            Intent backupCancelIntent = new Intent();
                            backupCancelIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                            backupCancelIntent.putExtra("backup_status", "backup_cancelled");
                            BroadcastHelper.sendBroadcast(localContext, backupCancelIntent);
                            sendBackupCancelToGear();
                        }else if(msgId.equals("bnr_restore_start") || msgId.equals("bnr_restore_progress")){
                            Log.d(TAG, "Mobile data off so sending restore cancel!!");
                            Intent restoreCancelIntent = new Intent();
                            restoreCancelIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                            restoreCancelIntent.putExtra("restore_status", "restore_cancelled");
                            BroadcastHelper.sendBroadcast(localContext, restoreCancelIntent);
                            sendRestoreCancelToGear();
                        }
                    }
                }
            }
        };
        // Registered on the context passed in, the application context from
        // sendJSONDataFromAppWithId. handleGearDisconnectionForRestore unregisters through that
        // same context.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("setStatusOnGearConnectionChange");
        context.registerReceiver(connectionBroadcastReceiver, intentFilter);
    }
    /**
     * The pause, resume and cancel helpers below all go through sendJSONDataFromAppWithId, so each
     * one also updates msgId and currentStatus. Backup messages use transport 8001 and restore
     * messages 8003.
     */
    private void sendBackupPauseToGear() {
        Log.d(TAG, "sendBackupPauseToGear()");
        JSONObject msgid = new JSONObject();
        try {
            msgid.put("msgId", "bnr_backup_pause");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJSONDataFromAppWithId(13, getDeviceId(), 8001, msgid.toString());
    }
    private void sendBackupResumeToGear() {
        Log.d(TAG, "sendBackupResumeToGear()");
        JSONObject msgid = new JSONObject();
        try {
            msgid.put("msgId", "bnr_backup_resume");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJSONDataFromAppWithId(14, getDeviceId(), 8001, msgid.toString());
    }
    private void sendRestorePauseToGear(){
        Log.d(TAG, "sendRestorePauseToGear()");
        JSONObject msgid = new JSONObject();
        try {
            msgid.put("msgId", "bnr_restore_pause");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendJSONDataFromAppWithId(15, getDeviceId(), 8003, msgid.toString());

    }
    private void sendRestoreResumeToGear(){
        Log.d(TAG, "sendRestoreResumeToGear()");
        JSONObject msgid = new JSONObject();
        try {
            msgid.put("msgId", "bnr_restore_resume");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendJSONDataFromAppWithId(16, getDeviceId(), 8003, msgid.toString());

    }
    /**
     * Uses action 17 rather than 3, so the cancel reply can tell a network-loss cancel from one
     * the user asked for.
     */
    private void sendBackupCancelToGear(){
        Log.d(TAG, "sendBackupCancelToGear()");
        JSONObject msgid = new JSONObject();
        try {
            msgid.put("msgId", "bnr_backup_cancel");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendJSONDataFromAppWithId(17, getDeviceId(), 8001, msgid.toString());

    }
    /**
     * Uses action 18 so the restore cancel reply shows the Wi-Fi notice and syncs installed
     * widgets.
     */
    private void sendRestoreCancelToGear(){
        Log.d(TAG, "sendRestoreCancelToGear()");
        JSONObject msgid = new JSONObject();
        try {
            msgid.put("msgId", "bnr_restore_cancel");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendJSONDataFromAppWithId(18, getDeviceId(), 8003, msgid.toString());

    }

    /**
     * Clears the shared notice and the status, and drops the connectivity receiver so no pause or
     * cancel is sent to a wearable that has gone. The next page open registers the receiver again.
     */
    public void handleGearDisconnectionForRestore() {
        if(notificationManager == null) {
            notificationManager= (NotificationManager)(HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE));
        }
        notificationManager.cancel(9110);
        setCurrentStatus(0);
        if (connectionBroadcastReceiver != null) {
            HMApplication.getAppContext().unregisterReceiver(connectionBroadcastReceiver);
            connectionBroadcastReceiver = null;
        }
    }

    /**
     * Stores the outcome of an internal restore. After action 23, codes 0, 2, 3 and 4 post the
     * matching completion notice through action 24, and 1 posts a could-not-restore notice.
     * Otherwise, when the status is 21 or 19, the status is reset, and the notice is removed only
     * for 19. The stored value is also checked when Wi-Fi returns.
     */
    public void setGMRestoreComplete(int status) {
        Log.d(TAG, "setGMRestoreComplete() status : " + status + " getCurrentStatus : " + getCurrentStatus());
        GMRestoreComplete = status;
        if(isCDRinProgress){
            isCDRinProgress = false;
            if(GMRestoreComplete == 0 || GMRestoreComplete == PACKAGE_INSTALLED_FAIL_WATCH || GMRestoreComplete == PACKAGE_INSTALLED_FAIL_APPS
                    || GMRestoreComplete == PACKAGE_INSTALLED_FAIL_ALL){//Batch restore done.
                handleInternalRequestJSON(24, "");//the success and different fail notis will show.
            }else if(GMRestoreComplete == 1){//CDR restore Failure.(restore cancelled state).
                Intent notiIntent = new Intent();
                notiIntent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
                notiIntent.putExtra("isBackupOrRestore", "restore");
                PendingIntent notiPendingIntent = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                }

                // Only the title, intent and flags are set here. The shared builder otherwise
                // keeps what the last send or reply gave it.
                Notification notification = notificationBuilder.setContentTitle(localContext.getResources().getString(R.string.status_couldnt_restore_data))
                        .setOngoing(false).setContentIntent(notiPendingIntent).setSmallIcon(R.drawable.quickpanel_ic_gear01).setOnlyAlertOnce(true).build();

                notificationManager.notify(9110, notification);
                setCurrentStatus(0);
            }
        }else if (getCurrentStatus() == 21 || getCurrentStatus() == 19){
            Log.d(TAG, "setGMRestoreComplete() BNR_GM_RESTORE_CANCEL");
            if(currentStatus == 19) {
                Log.d(TAG, "removing noti BNR_GM_RESTORE_CANCEL");
                notificationManager.cancel(9110);
            }
            setCurrentStatus(STATUS_NONE);
        }
    }

    /**
     * Routes a string from the plugin by case. 1001 and 1002 store item lists for page replays.
     * 1003 parses a restore percentage and shows it at once; a non-numeric value throws
     * NumberFormatException. 1004 stores the notification text. Other case values are ignored.
     */
    public void setSelectedList(String list, int ongoing_case) {

        Log.d(TAG, "setSelectedList() ongoing_case : " + ongoing_case);
        if(ongoing_case == 1001){
            //backup item list
            backupItemList = list;
        }else if(ongoing_case == 1002){
            //restore item list
            restoreItemList = list;
        } else if (ongoing_case == 1003) {
            //gear restore progress
            restoreProgressFromPlugin = Integer.parseInt(list);
            // Needs localContext and the shared builder to be set by an earlier send or reply
            // before a progress update arrives.
            showBnRNotification(String.format(localContext.getResources().getString(R.string.restoring_noti_progress), restoreProgressFromPlugin), selectedItemsString, true, false);

        } else if (ongoing_case == 1004) {
            //string receiced from plugin to show in gear notification for backing up
            selectedItemsString = list;
        }

    }

    /**
     * Asks the wearable's device manager to restore its notification manager after a restore. A
     * device that is not supported is caught and only logged.
     */
    private void restoreNotifications(String deviceID){
        com.samsung.android.hostmanager.utils.Log.d(TAG,"restoring notifications...");
        try {
            WearableDeviceFactory.getInstance().getDeviceManager(deviceID).restoreNotificationManager();
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
    }

}
