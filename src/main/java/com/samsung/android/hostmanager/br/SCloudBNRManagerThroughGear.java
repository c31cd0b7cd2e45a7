/*
 * Runs cloud backup and restore of a connected "Gear" watch from the phone side and keeps the
 * phone UI and notifications in step with it. Phone requests enter through
 * sendJSONDataFromAppWithId, which turns a numeric "what" code into a msgId, updates currentStatus
 * and the notification, and then sends the JSON to the watch or handles it locally. Watch replies
 * come back through HostMGRResponse and handleGearMessages, which parse the first JSON object,
 * record its error_code, cache the raw reply for later replay, rebroadcast it and end the
 * operation. A connectivity receiver, registered lazily, pauses, resumes or cancels transfers when
 * Wi-Fi or mobile data changes, using one-minute timers. Auto backup is a separate handshake with
 * the watch whose step is stored through AutoBackupUtil, and GM/CDR restore results arrive through
 * setGMRestoreComplete.
 */
package com.samsung.android.hostmanager.br;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.br.define.ErrorCodeBackupRestore;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.constant.PMConstant;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsoncontroller.SettingsJSONReceiver;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setting.SettingManager;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. All operation state lives in instance fields shared by the request path,
 * the reply handlers and the connectivity receiver, so one backup or restore is tracked at a time.
 */
public class SCloudBNRManagerThroughGear {
	private static final String TAG = "[R]" + SCloudBNRManagerThroughGear.class.getSimpleName();

	static final int NO_ERROR = 0;
	static final int ERROR = 1;
	/**
	 * Result codes passed to setGMRestoreComplete. Codes 2 to 4 mean the restore finished but some
	 * package installs failed, and they select the completion notification text in
	 * handleInternalRequestJSON(24).
	 */
	static final int PACKAGE_INSTALLED_FAIL_WATCH = 2;
	static final int PACKAGE_INSTALLED_FAIL_APPS = 3;
	static final int PACKAGE_INSTALLED_FAIL_ALL = 4;

	/**
	 * volatile so the double-checked locking in getInstance never publishes a partly built
	 * instance to another thread.
	 */
	private static volatile SCloudBNRManagerThroughGear instance = null;

	/**
	 * Idle value of currentStatus. Otherwise currentStatus holds the "what" code of the operation
	 * in progress, e.g. 2 backup running, 13 backup paused, 7 restore running, 15 restore paused.
	 */
	private static final int STATUS_NONE = 0;
	private Context context;
	private String filepath = null;

	/**
	 * Item name to byte size, rebuilt from each successful bnr_backup_get_items reply. Case 2
	 * reads it to total the size of the selected items, so it is only available after the item
	 * list was fetched.
	 */
	Map<String, Long> backupItemSizeMap;
	ArrayList<String> selectedItemsList;

	/**
	 * Read by the replay branches of cases 1 and 6, by the cancel-reply handlers (17 and 18 select
	 * the Wi-Fi-lost message) and by the receiver, which resumes only from 13 or 15 and lets its
	 * pause timers cancel only while still 13 or 15.
	 */
	private int currentStatus = STATUS_NONE;
	/**
	 * Last msgId chosen by sendJSONDataFromAppWithId. The connectivity receiver compares it
	 * against the start/progress ids to decide what to pause or cancel, and a completed start
	 * reply resets it to "status_none". Local variables named msgId in the reply handlers shadow
	 * this field.
	 */
	String msgId = "status_none";
	/**
	 * error_code of the latest backup reply, or 0 when the reply has none, so an earlier error
	 * does not linger into the next reply.
	 */
	private int errorCodeBackup = 0;
	private int errorCodeRestore = 0;
	JSONArray backupItems = null;
	JSONArray restoreItems = null;

	/**
	 * Raw reply strings kept so a reopened backup or restore screen can be sent the current state
	 * again (cases 1 and 6) without asking the watch.
	 */
	String backupData = "";
	String backupItemData = "";
	String backupProgressData = "";
	String restoreData = "";
	String restoreItemData = "";
	String restoreProgressData = "";
	String restoreStartData = "";
	/**
	 * Set on each request and on the first reply. Notification text, resources and broadcasts all
	 * go through it, so handlers that run before either path would have no context.
	 */
	Context localContext = null;
	/**
	 * The runnable last posted on connectionHandler. It is kept so a Wi-Fi reconnect can remove
	 * the pending pause timeout before it cancels the operation.
	 */
	Runnable pauseTimer = null;
	/**
	 * Sum of backupItemSizeMap entries for the items chosen in case 2; reset to 0 at each backup
	 * start.
	 */
	Long totalSizeBackingUp = 0L;
	String selectedItemsString = "";
	/**
	 * True while a GM restore is paused because Wi-Fi was lost. A reconnect resumes it and clears
	 * the flag, and the one-minute timeout also clears it.
	 */
	private boolean WIFIPauseWhileGMRestore = false;
	/**
	 * Result last given to setGMRestoreComplete, -1 before the first call. The receiver
	 * rebroadcasts completion after a Wi-Fi resume when it holds 0 or 1.
	 */
	private int GMRestoreComplete = -1;

	// for notifications
	private long actualPerBackedUp = 0;

	/**
	 * Set by setSelectedList with case ids 1001 and 1002 and replayed to the UI together with the
	 * cached item data.
	 */
	String backupItemList = null;
	String restoreItemList = null;

	/**
	 * Restore percentage last reported through setSelectedList(…, 1003). A completed restore-start
	 * reply resets it to 0 unless success notifications are hidden.
	 */
	int restoreProgressFromPlugin = 0;
	/**
	 * Set when CDR restore starts (internal code 23). setGMRestoreComplete clears it and then
	 * posts the CDR completion or failure notification instead of just resetting the status.
	 */
	boolean isCDRinProgress = false;
	private boolean isJapanModel = false;
	private boolean isUSModel = false;

	/**
	 * Set when a restore start carries restoreType "hide_restore_success_noti". While set, the
	 * restore-start reply keeps the notification and progress value, and start or cancel replies
	 * clear it.
	 */
	private boolean blockRestoreSuccessNotiForOOBERestore = false;

	/**
	 * Stored by setGMRestoreInfo. gmCloudBackupInfo is cleared again by handleOOBEInitRequest and
	 * resetOOBEOptimizationData.
	 */
	private List<CloudBackupInfo> gmRestroeDataList = null;
	private CloudBackupInfo gmCloudBackupInfo = null;

	/**
	 * mGMRestoreState moves NONE to STARTED in gmRestoreStarted, then to COMPLETED or FAILED in
	 * setGMRestoreComplete. It returns to NONE only when a restore-start reply lists a settings
	 * item while the state is COMPLETED.
	 */
	private final int GM_RESTORE_STATE_NONE = 0;
	private final int GM_RESTORE_STATE_STARTED = 1;
	private final int GM_RESTORE_STATE_COMPLETED = 2;
	private final int GM_RESTORE_STATE_FAILED = 3;

	private int mGMRestoreState = GM_RESTORE_STATE_NONE;

	/**
	 * Lazily creates the instance with double-checked locking on the class object. The
	 * unsynchronized first check keeps later calls lock-free, and every call logs the instance.
	 */
	public static SCloudBNRManagerThroughGear getInstance() {
		if (instance == null) {
			synchronized (SCloudBNRManagerThroughGear.class) {
				if (instance == null) {
					instance = new SCloudBNRManagerThroughGear();
				}
			}
		}
		Log.i(TAG, "getInstance = " + instance);
		return instance;
	}

	/**
	 * Private so getInstance is the only way to create it. The notification manager fetched here
	 * is used for every notification this class posts or removes.
	 */
	private SCloudBNRManagerThroughGear() {
		mBNRNotiManager = BNRNotificationManager.getInstance();
	}

	/**
	 * First step of the auto-backup handshake. It runs only when the stored state is 0: it asks
	 * the watch to prepare notification backup, sends bnr_auto_backup_ready with message id 8001
	 * and moves the state to 1. In any other state the call only stores the context.
	 */
	public void doAutoBackup(Context context) {
		this.context = context;

		int autoBackupInPorgress = AutoBackupUtil.getAutoBackupState();

		HMLog.i(TAG, "doAutoBackup() - autoBackupInPorgress: "
				+ AutoBackupUtil.autoBackupStateString(autoBackupInPorgress));

		if (autoBackupInPorgress == 0) {
			// send prepare notification backup
			IUHostManager.getInstance().prepareNotificationBackup(getDeviceId());
			JSONObject data = new JSONObject();
			try {
				data.put("msgId", "bnr_auto_backup_ready");
				IUHostManager.getInstance().sendJSONDataFromApp(getDeviceId(), 8001, data.toString());
				// The state advances only after the send call returns, because a JSONException
				// from put skips both.
				AutoBackupUtil.setAutoBackupState(1);
			} catch (JSONException e) {
				HMLog.e(TAG, "exception in doAutoBackup() - " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Handles auto-backup handshake replies from the watch. info must be a JSON array whose first
	 * object carries msgId and, for most ids, a "data" array with one object. Parse failures are
	 * printed and leave the state unchanged.
	 */
	public void dataFromGear(String info) {
		HMLog.i(TAG, "data : " + info);
		JSONArray jArray;
		String msgId = "";
		try {
			jArray = new JSONArray(info);
			JSONObject json = jArray.getJSONObject(0);
			msgId = json.getString("msgId");
			if (msgId.equals("bnr_auto_backup_ready")) {
				// optJSONArray yields null when "data" is absent, and that case resets the
				// handshake below instead of throwing.
				JSONArray items = json.optJSONArray("data");
				HMLog.i(TAG, "items :: " + items);
				if (items != null) {
					JSONObject item = items.getJSONObject(0);
					String backProceed = item.getString("auto_backup_condition");
					// "ok" moves state 1 to 2 and starts the backup. The comparison ignores case,
					// and an "ok" that arrives in any other state is ignored.
					if (backProceed.equalsIgnoreCase("ok")) {
						int autoBackupInPorgress = AutoBackupUtil.getAutoBackupState();
						HMLog.i(TAG,
								"Auto backup ready !! - autoBackupInPorgress: "
										+ AutoBackupUtil.autoBackupStateString(autoBackupInPorgress));
						// ok
						if (autoBackupInPorgress == 1) {
							// send start backup
							AutoBackupUtil.setAutoBackupState(2);
							// sendStartAutoBackupToGear checks again for state 2 and then moves
							// the state to 3.
							sendStartAutoBackupToGear();
						}
					} else if (backProceed.equalsIgnoreCase("nok")) {
						// not proceeding with backup
						Log.i(TAG, "Auto backup not ready !!");
						// "nok" ends this attempt and schedules a retry through the failure path
						// for the watch's device type.
						AutoBackupUtil.resetAutoBackupState();
						AutoBackupUtil.scheduleNextAutoBackupAfterFailure(deviceType());
					}
				} else {
					AutoBackupUtil.resetAutoBackupState();
				}
			} else if (msgId.equals("bnr_auto_backup_start")) {
				// Reply to bnr_auto_backup_start: "success" schedules the next regular run and
				// stops the service, and "failed" schedules a retry. The state is reset below
				// after either result.
				JSONArray items = json.getJSONArray("data");
				HMLog.i(TAG, "items :: " + items);
				if (items != null) {
					JSONObject item = items.getJSONObject(0);
					String backProceed = item.getString("result");
					if (backProceed.equalsIgnoreCase("success")) {
						// start success
						Log.i(TAG, "Auto backup success !!");
						AutoBackupUtil.scheduleNextAutoBackupAndStopService(deviceType());
					} else if (backProceed.equalsIgnoreCase("failed")) {
						// start failed
						Log.i(TAG, "Auto backup failed !!");
						AutoBackupUtil.scheduleNextAutoBackupAfterFailure(deviceType());
					}
				}
				AutoBackupUtil.resetAutoBackupState();
			} else if (msgId.equals("bnr_auto_backup_cancel_from_gm")) {
				// Reply to cancelAutoBackupFromGM; the status is only logged before the handshake
				// is reset.
				JSONArray items = json.getJSONArray("data");
				HMLog.i(TAG, "items :: " + items);
				if (items != null) {
					JSONObject item = items.getJSONObject(0);
					String cancelStatus = item.getString("status");
					Log.i(TAG, "cancelStatus :: " + cancelStatus);
				}
				AutoBackupUtil.resetAutoBackupState();
			} else if (msgId.equals("bnr_auto_backup_cancel_from_gear")) {
				// The watch itself cancelled the auto backup, so only the state is reset.
				JSONArray items = json.getJSONArray("data");
				HMLog.i(TAG, "cancel auto backup fromm Gear!! - items :: " + items);
				AutoBackupUtil.resetAutoBackupState();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Called only in state 2. It starts the phone-side cloud backup through SCloudBNRManager and
	 * then tells the watch to start. The state becomes 3 even when the check fails, which marks
	 * the handshake as finished.
	 */
	private void sendStartAutoBackupToGear() {
		int autoBackupInPorgress = AutoBackupUtil.getAutoBackupState();
		HMLog.i(TAG, "sendStartAutoBackupToGear() - autoBackupInPorgress: "
				+ AutoBackupUtil.autoBackupStateString(autoBackupInPorgress));

		if (autoBackupInPorgress == 2) {
			SCloudBNRManager.getInstance().doBackup(HMApplication.getAppContext());

			JSONObject data = new JSONObject();
			try {
				data.put("msgId", "bnr_auto_backup_start");
				IUHostManager.getInstance().sendJSONDataFromApp(getDeviceId(), 8001, data.toString());
				HMLog.i(TAG, "sendStartAutoBackupToGear() - bnr_auto_backup_start sent to gear");
			} catch (JSONException e) {
				HMLog.e(TAG, "exception in sendStartAutoBackupToGear() - " + e.getMessage(), e);
			}
		}

		AutoBackupUtil.setAutoBackupState(3);
	}

	/**
	 * Cancels an auto backup from the phone. In state 3 the cancel is sent and the state becomes
	 * 4, whose reply resets it in dataFromGear. In any other state nothing is sent and the state
	 * is reset at once.
	 */
	public void cancelAutoBackupFromGM(Context context) {
		int autoBackupInPorgress = AutoBackupUtil.getAutoBackupState();

		HMLog.i(TAG, "cancelAutoBackupFromGM() - autoBackupInPorgress: "
				+ AutoBackupUtil.autoBackupStateString(autoBackupInPorgress));

		if (autoBackupInPorgress == 3) {
			JSONObject data = new JSONObject();
			try {
				data.put("msgId", "bnr_auto_backup_cancel_from_gm");
				IUHostManager.getInstance().sendJSONDataFromApp(getDeviceId(), 8001, data.toString());
				AutoBackupUtil.setAutoBackupState(4);
			} catch (JSONException e) {
				HMLog.e(TAG, "exception in cancelAutoBackupFromGM() - " + e.getMessage(), e);
			}
		} else {
			AutoBackupUtil.resetAutoBackupState();
		}
	}

	/**
	 * deviceType and turnOffAutoBackupAndNotifyGear guard this id against null or empty before
	 * using it.
	 */
	private String getDeviceId() {
		return WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
	}

	/**
	 * Returns the watch type used for auto-backup scheduling. It returns null when no watch is
	 * connected. When status lookup gives nothing, it falls back to the "MODEL" entry of the
	 * encrypted "bnr_deviceinfo" preferences, which gives "" if that entry is missing too.
	 */
	private String deviceType() {
		String id = this.getDeviceId();
		String deviceType = null;

		if (id != null && !id.isEmpty()) {
			deviceType = StatusUtils.getDeviceType(id);

			if (deviceType == null || deviceType.isEmpty()) {
				SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
						.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
				deviceType = pref.getString("MODEL", "");
				Log.d(TAG, "AutoBackupTrigger - deviceType is NULL " + deviceType);
			}
		}

		Log.d(TAG, "deviceType() " + deviceType);
		return deviceType;
	}

	/**
	 * Central request path. what selects the operation, sets the msgId field and currentStatus,
	 * and posts notifications. messageID selects delivery: 8001 and 8003 go to the watch as a host
	 * delivery request, 8005 as an app delivery response, 8006 goes to handleInternalRequestJSON,
	 * and any other id has only the local side effects. The payload sent is data, not the msgId
	 * field.
	 */
	public void sendJSONDataFromAppWithId(int what, String deviceId, int messageID, String data) {
		HMLog.i(TAG, "sendJSONDataFromAppWithId = " + what + ", messageID: " + messageID);
		localContext = HMApplication.getAppContext();
		Intent intent = null;
		// Region flags are refreshed on each call; isJapanModel picks the cancel description in
		// case 3.
		isJapanModel = SettingsJSONReceiver.isJapanModel();
		isUSModel = SettingsJSONReceiver.isUSModel();

		// Used only as the notification click target. The PendingIntents below reuse request code
		// 0 with FLAG_UPDATE_CURRENT, so each one replaces the extras of the same pending
		// broadcast.
		intent = new Intent();

		// A null device id returns before any status or msgId change, so nothing is sent or
		// recorded.
		if (deviceId == null) {
			HMLog.e(TAG, "(HM)HostManager.java::sendJSONDataFromApp() DeviceId is null!!!!!");
			CommonUtils.showToast("sendJSONDataFrommgr_force_appinfo_list App deviceID is null!!");
			return;
		}

		switch (what) {
		// Request for the backup item list. The connectivity receiver is registered here, and
		// while a backup is running, paused or resuming (2, 13, 14) the cached reply data is
		// broadcast back as 8002 instead of asking the watch.
		case 1: {
			registerForConnectionChanges(localContext);
			if (currentStatus == 2 || currentStatus == 13 || currentStatus == 14) {
				HMLog.i(TAG, "status is bnr_backup_start backup data : " + backupItemData);
				Intent i = new Intent();
				i.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
				i.putExtra("what", 8002);
				i.putExtra("backup_items", backupItemData);
				i.putExtra("backup_items_list", backupItemList);
				i.putExtra("backup_progress_data", backupProgressData);
				// pass backup progress here.
				i.putExtra("progress", (int) actualPerBackedUp);
				BroadcastHelper.sendBroadcast(localContext, i);
				return;
			} else if (currentStatus == 3 || currentStatus == 17) {
				HMLog.i(TAG, "status is bnr_backup_cancel backup data : " + backupItemData);
				Intent i = new Intent();
				i.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
				i.putExtra("what", 8002);
				i.putExtra("backup_items", backupItemData);
				i.putExtra("backup_items_list", backupItemList);
				BroadcastHelper.sendBroadcast(localContext, i);
				return;
			}

			// Nothing is in progress, so the request goes on to the watch.
			msgId = "bnr_backup_get_items";

			break;
		}
		// Starts a backup. "selected_items_string" is removed from the payload before sending and
		// kept as the notification text. Sizes are summed per selected name, e.g. a map
		// {contacts:100, settings:50} with both selected gives totalSizeBackingUp 150.
		case 2: {
			msgId = "bnr_backup_start";
			setCurrentStatus(2);
			try {
				JSONObject dataJson = new JSONObject(data);
				selectedItemsString = dataJson.getString("selected_items_string");
				dataJson.remove("selected_items_string");
				data = dataJson.toString();
				HMLog.i(TAG, " selectedItemsString=" + selectedItemsString);
				HMLog.i(TAG, "After removing" + data);
				JSONArray selectedArray = dataJson.getJSONArray("data");
				int itemsCount = selectedArray.length();
				selectedItemsList = new ArrayList<String>();

				totalSizeBackingUp = 0L;
				for (int i = 0; i < itemsCount; i++) {
					JSONObject itemObj = selectedArray.getJSONObject(i);

					String itemName = itemObj.getString("backup_item");
					selectedItemsList.add(itemName);
					// The size map exists only after a bnr_backup_get_items reply, so without one
					// the total stays 0.
					if (backupItemSizeMap != null)
						totalSizeBackingUp = totalSizeBackingUp + backupItemSizeMap.get(itemName);
				}
				HMLog.i(TAG, "selectedList = " + this.selectedItemsList.toString() + ", totalSizeBackingUp = "
						+ totalSizeBackingUp);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Notification click broadcast that opens the backup page.
			intent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
			intent.putExtra("isBackupOrRestore", "backup");
			PendingIntent notiClickPI = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			mBNRNotiManager.postNotification(
					localContext.getResources().getString(R.string.backing_up_noti), selectedItemsString, notiClickPI, true);
			break;
		}
		// User cancel of a backup. The status becomes 3 and msgId "bnr_backup_cancel", which also
		// stops progress replies from overwriting the cancelling notification.
		case 3: {
			msgId = "bnr_backup_cancel";
			setCurrentStatus(what);
			final String desc;
			if (isJapanModel)
				desc = localContext.getResources().getString(R.string.data_wont_be_backed_up_jp);
			else
				desc = localContext.getResources().getString(R.string.data_wont_be_backed_up);
			intent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
			intent.putExtra("isBackupOrRestore", "backup");
			PendingIntent notiClickPI = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			mBNRNotiManager.postNotification(localContext.getResources().getString(R.string.cancelling_backup_noti),
					desc, notiClickPI, true);
			break;

		}
		// Progress request; it only sets msgId, so the receiver still treats the backup as active.
		case 4: {
			msgId = "bnr_backup_progress";
			break;
		}
		// Pause and resume only record msgId and status. The receiver's pause timer looks for
		// status 13 and the resume path for 13 as well.
		case 13: {
			msgId = "bnr_backup_pause";
			setCurrentStatus(what);
			break;
		}
		case 14: {
			msgId = "bnr_backup_resume";
			setCurrentStatus(what);
			break;
		}
		// Request for restore data. Like case 1 it registers the connectivity receiver and replays
		// the cached state instead of asking the watch when an answer is already held.
		case 6: {
			registerForConnectionChanges(localContext);
			boolean isInternalRestoreDataRequestFromOOBE = false;
			try {
				// A payload that is not JSON is logged and treated as a non-OOBE request.
				JSONObject dataObj = new JSONObject(data);
				if (dataObj.has("isOOBE")) {
					isInternalRestoreDataRequestFromOOBE = true;
					HMLog.i(TAG,
							"BNR_BACKUP_GET_ITEMS() - BNR item request from oobe - data available: "
									+ (restoreData != null));
				}
			} catch (Exception e) {
				HMLog.e(TAG, "BNR_BACKUP_GET_ITEMS() - exception in converting data to json", e);
			}

			// An OOBE request is answered from the last restore reply. handleOOBEInitRequest sets
			// restoreData to null, so the first request after an OOBE init still goes to the
			// watch.
			if (isInternalRestoreDataRequestFromOOBE && restoreData != null) {
				Intent i = new Intent();
				i.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
				i.putExtra("what", 8004);
				i.putExtra("restore_items", restoreData);
				BroadcastHelper.sendBroadcast(localContext, i);
				return;
			}

			// Restore running, paused or resuming: the item data, selected list, start payload,
			// progress and the phase-1 backup info from SCloudBNRManager are replayed.
			if (currentStatus == 7 || currentStatus == 15 || currentStatus == 16) {
				HMLog.i(TAG, "status is bnr_restore_start backup data : " + backupItemData);
				Intent i = new Intent();
				i.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
				i.putExtra("what", 8004);
				i.putExtra("restore_items", restoreItemData);
				i.putExtra("restore_items_list", restoreItemList);
				i.putExtra("restore_start_data", restoreStartData);
				i.putExtra("restore_progress_data", restoreProgressData);
				i.putExtra("phase1_restore_data", SCloudBNRManager.getInstance().mBackupInfo);

				BroadcastHelper.sendBroadcast(localContext, i);
				return;
			} else if (currentStatus == 8 || currentStatus == 18 || currentStatus == 19) {
				HMLog.i(TAG, "status is bnr_restore_cancel backup data : " + backupItemData);
				Intent i = new Intent();
				i.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
				i.putExtra("what", 8004);
				i.putExtra("restore_items", restoreItemData);
				i.putExtra("restore_items_list", restoreItemList);
				i.putExtra("restore_start_data", restoreStartData);
				i.putExtra("phase1_restore_data", SCloudBNRManager.getInstance().mBackupInfo);

				BroadcastHelper.sendBroadcast(localContext, i);
				return;
			} else if (currentStatus == 21 || currentStatus == 23) {
				HMLog.i(TAG, "status is bnr_restore_start backup data : " + backupItemData);
				Intent i = new Intent();
				i.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
				i.putExtra("what", 8004);
				i.putExtra("restore_items", restoreItemData);
				i.putExtra("restore_items_list", restoreItemList);
				i.putExtra("phase1_restore_data", SCloudBNRManager.getInstance().mBackupInfo);

				BroadcastHelper.sendBroadcast(localContext, i);
				return;
			}

			// Nothing cached applies, so the device list with restore data is requested from the
			// watch.
			msgId = "bnr_restore_get_devices_list_info";
			break;
		}
		// Starts a restore. The payload is kept for replay and the old progress is cleared, so a
		// reopened screen does not show the previous run.
		case 7: {
			restoreStartData = data;
			restoreProgressData = "";
			msgId = "bnr_restore_start";
			setCurrentStatus(what);
			try {
				JSONObject dataJson = new JSONObject(data);
				if (dataJson.has("restoreType")) {
					String restoreType = dataJson.getString("restoreType");
					// A background restore has its restoreType removed before sending and skips
					// the progress notification through this break.
					if (restoreType.equalsIgnoreCase("background")) {
						dataJson.remove("restoreType");
						data = dataJson.toString();
						HMLog.i(TAG, "sendJSONDataFromApp() BNR_RESTORE_START ::" + data);
						// background restore posts no progress notification
						break;
					} else if (restoreType.equalsIgnoreCase("hide_restore_success_noti")) {
						// Keeps restoreType in the payload, unlike the background branch, and only
						// records that the success notification must stay hidden.
						blockRestoreSuccessNotiForOOBERestore = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Shows the last plugin percentage. That value is 0 after a normal completed start and
			// is updated later through setSelectedList(…, 1003).
			HMLog.i(TAG, "sendJSONDataFromAppWithId() <> restoreProgressFromPlugin :" + restoreProgressFromPlugin);
			mBNRNotiManager.showBnRNotification(
					String.format(localContext.getResources().getString(R.string.restoring_noti_progress),
							restoreProgressFromPlugin),
					selectedItemsString, true, false);
			break;
		}
		// Restore cancel from the phone leaves the msgId field unchanged. Status 8 makes
		// setSelectedList ignore further progress, and the notification is replaced by the
		// cancelling one.
		case 8: {
			setCurrentStatus(what);
			mBNRNotiManager.removeBNRNotification();
			mBNRNotiManager.postNotification(
					localContext.getResources().getString(R.string.cancelling_restore_noti_title), null, null, true);

			break;
		}
		// Restore progress request; it only records msgId.
		case 5: {
			msgId = "bnr_restore_progress";
			break;
		}
		case 15: {
			msgId = "bnr_restore_pause";
			setCurrentStatus(what);
			break;
		}
		case 16: {
			msgId = "bnr_restore_resume";
			setCurrentStatus(what);
			break;
		}
		// Cases 26, 9, 10, 11 and 12 only choose msgId, and the caller's data is sent unchanged.
		case 26: {
			msgId = "bnr_backup_get_size";
			break;
		}
		case 9: {
			msgId = "bnr_delete_device";
			break;
		}
		case 10: {
			msgId = "bnr_auto_backup_status";
			break;
		}
		case 11: {
			msgId = "bnr_auto_backup_set_on";
			break;
		}
		case 12: {
			msgId = "bnr_auto_backup_set_off";
			break;
		}
		// Cancels sent by the connectivity receiver. Status 17 or 18 makes the cancel reply show
		// the Wi-Fi-lost message.
		case 17: {
			setCurrentStatus(what);
			msgId = "bnr_backup_cancel";
			break;
		}
		case 18: {
			setCurrentStatus(what);
			msgId = "bnr_restore_cancel";
			break;
		}

		// Internal codes such as 19, 21 and 23 change nothing here and take effect only through
		// messageID 8006.
		default:
			break;
		}
		// Wraps data as a host message delivery request and sends it unsecured. Both backup (8001)
		// and restore (8003) take this path.
		if (messageID == 8001 || messageID == 8003) {
			Log.i(TAG, "sendJSONDataFromApp()::" + messageID);
			JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, data);
			HMLog.i(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_BACKUP_ITEMS_FROM_GEAR json : " + json.toString());
			JSONSender.getInstance().sendNotSecureMessage(json.toString());
		} else if (messageID == 8006) {
			handleInternalRequestJSON(what, data);
		} else if (messageID == 8005) {
			// Reply to the watch, addressed to the watch's cloud backup server app.
			Log.i(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_RESPONSE_STATUS_TO_GEAR");
			JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APP_MESSAGE_DELIVERY_RES,
					"usr.bin.samsung.cloud.backup.server", data);
			HMLog.i(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_RESPONSE_STATUS_TO_GEAR json : " + json.toString());
			JSONSender.getInstance().sendNotSecureMessage(json.toString());
		}
	}

	/**
	 * Handles operations that stay on the phone. An empty data string leaves json null, so code 19
	 * only sets the status. 21 and 23 post a restoring notification and set msgId, so the receiver
	 * can pause a GM restore when Wi-Fi is lost. 24 finishes a CDR restore.
	 */
	private void handleInternalRequestJSON(int what, String data) {
		Intent intent = new Intent();
		HMLog.i(TAG, "handleInternalRequestJSON = " + what);
		JSONObject json = null;
		try {
			if (!TextUtils.isEmpty(data)) {
				json = new JSONObject(data);
			}

			intent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
			intent.putExtra("isBackupOrRestore", "restore");
			PendingIntent notiClickPIa = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// GM restore stop: the reason and description from the payload go to SCloudBNRManager.
			// Missing keys throw and are printed below after the status was already set to 19.
			if (what == 19) {
				setCurrentStatus(what);
				if (json != null) {
					SCloudBNRManager.getInstance().stopSCloudBNRManagerOperations(json.getInt("reason"),
							json.getString("reasonDesc"));
				}
			} else if (what == 21) {
				// "bnr_gm_restore_start" is the msgId the receiver checks before pausing a GM
				// restore on Wi-Fi loss.
				mBNRNotiManager.postNotification(localContext.getResources().getString(R.string.restoring_noti), null,
						null, true);
				setCurrentStatus(what);
				msgId = "bnr_gm_restore_start";
			} else if (what == 23) {
				// Makes setGMRestoreComplete route the result back here as code 24.
				isCDRinProgress = true;
				mBNRNotiManager.postNotification(
						localContext.getResources().getString(R.string.restoring_noti), null, notiClickPIa, true);
				setCurrentStatus(what);
				msgId = "bnr_cdr_restore_start";
			} else if (what == 24) {
				// CDR completion, called by setGMRestoreComplete. A partial result such as 3 (apps
				// failed) posts a "completed but …" notification, while 0 or any other value
				// removes the notification. The status then returns to idle.
				HMLog.i(TAG, "BNR_CDR_RESTORE_COMPLETE GMRestoreComplete :" + GMRestoreComplete);
				String desc = null;
				if (GMRestoreComplete == PACKAGE_INSTALLED_FAIL_WATCH)
					desc = localContext.getResources().getString(R.string.noti_desc_restore_completed_but_watchface_installation_failed);
				else if (GMRestoreComplete == PACKAGE_INSTALLED_FAIL_APPS)
					desc = localContext.getResources().getString(R.string.noti_desc_restore_completed_but_apps_installation_failed);
				else if (GMRestoreComplete == PACKAGE_INSTALLED_FAIL_ALL)
					desc = localContext.getResources().getString(R.string.noti_desc_restore_completed_but_watchface_and_apps_installation_failed);
				if (desc != null) {
					mBNRNotiManager.postNotification(
							localContext.getResources().getString(R.string.noti_title_gear_data_restore_completed),
							desc, notiClickPIa, false);
				} else {
					mBNRNotiManager.removeBNRNotification();
				}

				setCurrentStatus(STATUS_NONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts an error notification. errorCodeBackup here is the parameter, and the restore handler
	 * passes its own code. stateCode 8002 gives backup texts and 8004 restore texts, network and
	 * Wi-Fi errors get specific descriptions, and any other stateCode keeps the backup defaults
	 * with no page extra.
	 */
	private void showGeneralNotification(int errorCodeBackup, int stateCode) {
		String title = localContext.getResources().getString(R.string.cant_back_up_gear_data);
		String desc = localContext.getResources().getString(R.string.something_went_wrong);
		HMLog.i(TAG, "stateCode = " + stateCode);
		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
		if (stateCode == 8002) {
			if (errorCodeBackup == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId()) {
				title = localContext.getResources().getString(R.string.cant_back_up_gear_data);
				desc = localContext.getResources().getString(R.string.check_your_network_connection);
			} else if (errorCodeBackup == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId()) {
				title = localContext.getResources().getString(R.string.cant_back_up_gear_data);
				desc = localContext.getResources().getString(R.string.your_phone_not_connected_to_wifi);
			} else {
				title = localContext.getResources().getString(R.string.cant_back_up_gear_data);
				desc = localContext.getResources().getString(R.string.something_went_wrong);
			}
			intent.putExtra("isBackupOrRestore", "backup");

		} else if (stateCode == 8004) {
			if (errorCodeBackup == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId()) {
				title = localContext.getResources().getString(R.string.status_couldnt_restore_data);
				desc = localContext.getResources().getString(R.string.check_your_network_connection);
			} else if (errorCodeBackup == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId()) {
				title = localContext.getResources().getString(R.string.status_couldnt_restore_data);
				desc = localContext.getResources().getString(R.string.not_connected_to_wifi_network);
			} else {
				title = localContext.getResources().getString(R.string.status_couldnt_restore_data);
				desc = localContext.getResources().getString(R.string.something_went_wrong);
			}
			intent.putExtra("isBackupOrRestore", "restore");
		}

		PendingIntent notiClickPI = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mBNRNotiManager.postNotification(title, desc, notiClickPI, false);
	}

	/**
	 * Entry point for watch replies. It makes sure localContext exists before handlers read
	 * resources or send broadcasts.
	 */
	public void HostMGRResponse(Message msg) {
		if (localContext == null)
			localContext = HMApplication.getAppContext();
		handleGearMessages(msg);
	}

	/**
	 * Handles auto-backup status replies by parsing backupData again, which the caller has already
	 * filled. Without an error, "on" or "off" (any case) is stored as the device's
	 * "auto_cloud_backup" preference and other values are ignored. An error posts the general
	 * notification, and any exception is only logged.
	 */
	private void handleAutoBackupMessageFromGear(Message msg) {
		try {

			JSONArray jArray = new JSONArray(backupData);
			JSONObject json = jArray.getJSONObject(0);
			if (errorCodeBackup == 0) {
				JSONArray items = json.getJSONArray("data");
				HMLog.i(TAG, "items :: " + items);
				if (items != null) {
					JSONObject item = items.getJSONObject(0);
					String autoBackupStatus = item.getString("auto_backup_status");
					String deviceID = this.getDeviceId();
					Log.i(TAG, "autoBackupStatus: " + autoBackupStatus + ", deviceID: " + deviceID);
					if (deviceID != null) {
						if (autoBackupStatus.equalsIgnoreCase("on")) {
							PrefUtils.updatePreference(HMApplication.getAppContext(), deviceID,
									"auto_cloud_backup", String.valueOf(true));

						} else if (autoBackupStatus.equalsIgnoreCase("off")) {
							PrefUtils.updatePreference(HMApplication.getAppContext(), deviceID,
									"auto_cloud_backup", String.valueOf(false));
						}
					}
				}

			} else {
				showGeneralNotification(errorCodeBackup, msg.what);
			}

		} catch (Exception e) {
			HMLog.e(TAG, "exception in handleAutoBackupMessageFromGear() - " + e.getMessage(), e);
		}
	}

	/**
	 * Handles every backup reply from the watch, with the reply in the "backup_items" bundle
	 * string as a JSON array whose first object carries msgId and an optional error_code. Most
	 * replies are rebroadcast to the UI at once, and each msgId then updates caches, notifications
	 * and status.
	 */
	private void handleResponseBackupItemsFromGear(Message msg) {
		backupData = msg.getData().getString("backup_items");
		HMLog.i(TAG, "bNrData : " + backupData);

		try {
			JSONArray jArray = new JSONArray(backupData);
			JSONObject json = jArray.getJSONObject(0);
			String msgId = json.getString("msgId");
			if (json.has("error_code")) {
				errorCodeBackup = json.getInt("error_code");
			} else
				errorCodeBackup = 0;

			// Auto-backup replies are handled separately and not broadcast. Progress replies are
			// broadcast only in their own branch, with the computed percentage, and only when
			// error free.
			if (msgId.equals("bnr_auto_backup_status") || msgId.equals("bnr_auto_backup_set_on")
					|| msgId.equals("bnr_auto_backup_set_off"))
				handleAutoBackupMessageFromGear(msg);
			else if (!msgId.equals("bnr_backup_progress")) {
				Intent intent = new Intent();
				intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
				intent.putExtra("what", 8002);
				intent.putExtra("backup_items", backupData);
				BroadcastHelper.sendBroadcast(localContext, intent);
			}
			// Caches the item list for replay and rebuilds the size map that case 2 sums. A
			// RESTRICTED_IN_SAMSUNG_CLOUD error turns auto backup off and tells the watch.
			if (msgId.equals("bnr_backup_get_items")) {
				if (errorCodeBackup == 0) {
					backupItemData = backupData;
					backupItems = json.getJSONArray("items");
					HMLog.i(TAG, "items :: " + backupItems);

					backupItemSizeMap = new HashMap<String, Long>();
					int itemsCount = backupItems.length();

					for (int i = 0; i < itemsCount; i++) {
						JSONObject itemObj = backupItems.getJSONObject(i);

						String itemName = itemObj.getString("backup_item");
						Long itemSize = itemObj.getLong("backup_size");
						backupItemSizeMap.put(itemName, itemSize);
					}
					Log.i(TAG, "backupItemSizeMap = " + backupItemSizeMap.toString());
				} else if (errorCodeBackup == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
					turnOffAutoBackupAndNotifyGear();
				}
			} else if (msgId.equals("bnr_backup_start")) {
				// Codes 6 and 7 are handled like success here, with the notification removed, and
				// not like failure.
				if (errorCodeBackup == 0 || errorCodeBackup == 6 || errorCodeBackup == 7) {
					backupItems = json.getJSONArray("items");
					HMLog.i(TAG, "bnr_backup_start items :: " + backupItems);
					mBNRNotiManager.removeBNRNotification();
				} else if (errorCodeBackup == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
					turnOffAutoBackupAndNotifyGear();
				} else {
					showGeneralNotification(errorCodeBackup, msg.what);
				}
				// The backup is over whatever the result. Clearing status and msgId stops the
				// receiver from pausing or cancelling it afterwards.
				setCurrentStatus(STATUS_NONE);
				this.msgId = "status_none";

			} else if (msgId.equals("bnr_backup_progress")) {
				// Averages the per-item percentages with whole-number division, e.g. items at 100,
				// 40 and 10 give 150 / 3 = 50. The zero check below avoids dividing by an empty
				// list.
				if (errorCodeBackup == 0) {
					backupProgressData = backupData;
					backupItems = json.getJSONArray("items");
					HMLog.i(TAG, "items :: " + backupItems);
					int itemsCount = backupItems.length();

					long totalPercent = 0;
					for (int i = 0; i < itemsCount; i++) {
						JSONObject itemObj = backupItems.getJSONObject(i);

						itemObj.getString("backup_item");
						long itemPercent = itemObj.getLong("percentage");

						totalPercent = totalPercent + Long.valueOf(itemPercent);
					}

					HMLog.i(TAG, "totalPercent = " + totalPercent);

					actualPerBackedUp = itemsCount > 0 ? totalPercent / itemsCount : 0;
					HMLog.i(TAG, "actualPerBackedUp = " + actualPerBackedUp);

					// Once a cancel was sent, progress must not replace the cancelling
					// notification, but the UI broadcast still goes out.
					if (!"bnr_backup_cancel".equalsIgnoreCase(this.msgId)) {
						mBNRNotiManager.showBnRNotification(
								String.format(localContext.getResources().getString(R.string.backing_up_noti_progress),
										(int) actualPerBackedUp),
								selectedItemsString, true, true);
					}
					Intent intent = new Intent();
					intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
					intent.putExtra("what", 8002);
					intent.putExtra("backup_items", backupData);
					intent.putExtra("progress", (int) actualPerBackedUp);
					BroadcastHelper.sendBroadcast(localContext, intent);
				} else if (errorCodeBackup == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
					turnOffAutoBackupAndNotifyGear();
				} else {
					showGeneralNotification(errorCodeBackup, msg.what);
				}

			} else if (msgId.equals("bnr_backup_pause")) {
				// Pause and resume replies only refresh backupItems, and a successful resume also
				// marks the backup as running again.
				if (errorCodeBackup == 0) {
					backupItems = json.getJSONArray("data");
					HMLog.i(TAG, "bnr_backup_pause items :: " + backupItems);
				}

			} else if (msgId.equals("bnr_backup_cancel")) {
				// Cancel reply: same success codes as start. A cancel that the receiver sent
				// (status 17) shows that Wi-Fi was lost.
				if (errorCodeBackup == 0 || errorCodeBackup == 6 || errorCodeBackup == 7) {
					backupItems = json.getJSONArray("items");
					HMLog.i(TAG, "bnr_backup_cancel items :: " + backupItems);
					mBNRNotiManager.removeBNRNotification();
					HMLog.i(TAG, "currentStatus=" + this.currentStatus);
					if (this.getCurrentStatus() == 17) {
						// backup was cancelled because Wi-Fi was lost
						mBNRNotiManager.showBnRNotification(
								localContext.getResources().getString(R.string.status_cannot_backup_gear_data),
								localContext.getResources().getString(R.string.your_phone_not_connected_to_wifi),
								false, true);
					}
				} else if (errorCodeBackup == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
					turnOffAutoBackupAndNotifyGear();
				} else {
					showGeneralNotification(errorCodeBackup, msg.what);
				}
				// The status returns to idle for every cancel outcome, but the msgId field keeps
				// its value.
				setCurrentStatus(STATUS_NONE);

			} else if (msgId.equals("bnr_get_backup_iten_size")) {
				// The reply's data is only stored; nothing else changes.
				if (errorCodeBackup == 0) {
					backupItems = json.getJSONArray("data");
					HMLog.i(TAG, "bnr_get_backup_iten_size items :: " + backupItems);
				} else if (errorCodeBackup == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
					turnOffAutoBackupAndNotifyGear();
				}
			} else if (msgId.equals("bnr_backup_resume")) {
				if (errorCodeBackup == 0) {
					backupItems = json.getJSONArray("data");
					HMLog.i(TAG, "bnr_backup_resume items :: " + backupItems);
					// Back to "running" so case 1 replays progress again.
					setCurrentStatus(2);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles every restore reply. It is broadcast to the UI before parsing, then the reply's
	 * msgId is mapped to a local code that selects the handling. Unknown msgIds map to -1 and only
	 * the broadcast happens.
	 */
	private void handleResponseRestoreItemsFromGear(Message msg) {
		restoreData = msg.getData().getString("restore_items");
		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
		intent.putExtra("what", 8004);
		intent.putExtra("restore_items", restoreData);
		BroadcastHelper.sendBroadcast(localContext, intent);

		HMLog.i(TAG, "data : " + restoreData);

		try {
			JSONArray jArray = new JSONArray(restoreData);
			JSONObject json = jArray.getJSONObject(0);
			String msgId = json.getString("msgId");
			Log.i(TAG, "msgid :: " + msgId);
			// A missing error_code counts as success and resets any earlier code.
			if (json.has("error_code")) {
				errorCodeRestore = json.getInt("error_code");
			} else
				errorCodeRestore = 0;

			int msg_id;
			switch (msgId) {
			case "bnr_restore_cancel":
				msg_id = 3;
				break;
			case "bnr_restore_pause":
				msg_id = 4;
				break;
			case "bnr_restore_resume":
				msg_id = 5;
				break;
			case "bnr_restore_get_devices_list_info":
				msg_id = 0;
				break;
			case "bnr_restore_progress":
				msg_id = 2;
				break;
			case "bnr_restore_start":
				msg_id = 1;
				break;
			default:
				msg_id = -1;
			}

			switch (msg_id) {
			case 3:
				// Restore cancel: the hide flag is cleared for any outcome. On success the
				// notification is removed, and a cancel sent by the receiver (18) shows the Wi-Fi
				// message and syncs the setup manager file.
				blockRestoreSuccessNotiForOOBERestore = false;
				if (errorCodeRestore == 0 || errorCodeRestore == 6 || errorCodeRestore == 7) {
					restoreItems = json.getJSONArray("items");
					HMLog.i(TAG, "items :: " + restoreItems);
					mBNRNotiManager.removeBNRNotification();
					HMLog.i(TAG, "current status=" + this.currentStatus);
					if (this.getCurrentStatus() == 18) {
						mBNRNotiManager.showBnRNotification(
								localContext.getResources().getString(R.string.status_couldnt_restore_data),
								localContext.getResources().getString(R.string.not_connected_to_wifi_network), false,
								false);
						// update pm status
						PMUtils.synchronizeWithSetupManagerFile(getDeviceId(), PMConstant.TYPE.ALL);
					}
					// Only success codes return the status to idle; on errors the cancel status
					// stays.
					setCurrentStatus(STATUS_NONE);
				} else if (errorCodeRestore == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
					turnOffAutoBackupAndNotifyGear();
				} else {
					showGeneralNotification(errorCodeRestore, msg.what);
				}
				break;
			case 4:
				if (errorCodeRestore == 0) {
					restoreItems = json.getJSONArray("data");
					HMLog.i(TAG, "bnr_restore_pause items :: " + restoreItems);
				}
				break;
			// A successful resume sets status 7, so case 6 replays the running-restore data.
			case 5:
				if (errorCodeRestore == 0) {
					restoreItems = json.getJSONArray("data");
					HMLog.i(TAG, "bnr_restore_resume items :: " + restoreItems);
					setCurrentStatus(7);
				}
				break;
			case 0:
				// The device list is cached even when the reply carries an error, so case 6
				// replays whatever came last.
				restoreItemData = restoreData;
				if (errorCodeRestore == 0) {
					restoreItems = json.getJSONArray("items");
					HMLog.i(TAG, "items :: " + restoreItems);
				} else if (errorCodeRestore == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
					turnOffAutoBackupAndNotifyGear();
				}
				break;
			case 2:
				// Only raw progress is cached; the percentage shown comes from setSelectedList(…,
				// 1003).
				restoreProgressData = restoreData;
				if (errorCodeRestore == 0) {
					restoreItems = json.getJSONArray("items");
					HMLog.i(TAG, "items :: " + restoreItems);
				} else if (errorCodeRestore == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
					turnOffAutoBackupAndNotifyGear();
				} else {
					showGeneralNotification(errorCodeRestore, msg.what);
				}
				break;
			// Restore finished. Status and msgId reset for every outcome. With the hide flag set,
			// the progress value and notification stay, and the flag is then cleared on success.
			case 1:
				HMLog.i(TAG, "blockRestoreSuccessNotiForOOBERestore: " + blockRestoreSuccessNotiForOOBERestore);
				if (!blockRestoreSuccessNotiForOOBERestore) {
					restoreProgressFromPlugin = 0;
				}

				setCurrentStatus(STATUS_NONE);
				this.msgId = "status_none";
				if (errorCodeRestore == 0 || errorCodeRestore == 6 || errorCodeRestore == 7) {
					restoreItems = json.getJSONArray("items");
					HMLog.i(TAG, "items :: " + restoreItems);
					if (!blockRestoreSuccessNotiForOOBERestore) {
						mBNRNotiManager.removeBNRNotification();
					}

					blockRestoreSuccessNotiForOOBERestore = false;

					// update pm status
					PMUtils.synchronizeWithSetupManagerFile(getDeviceId(), PMConstant.TYPE.ALL);
				} else if (errorCodeRestore == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
					turnOffAutoBackupAndNotifyGear();
				} else {
					showGeneralNotification(errorCodeRestore, msg.what);
				}
				HMLog.i(TAG, "bnr_restore_start message received() - mGMRestoreState: " + mGMRestoreState);
				// After a GM restore that ended COMPLETED, a finished list with a "settings" item
				// restores the watch's notification settings and requests a full settings sync. A
				// FAILED or NONE state skips this.
				if (doesRestoreCompleteMessageHaveSettingsItem(json.getJSONArray("items"))
						&& mGMRestoreState == GM_RESTORE_STATE_COMPLETED) {
					// create restore notifications for settings
					restoreNotifications(getDeviceId());
					// restore complete here, request for full sync.
					SettingManager.getInstance().requestFullSync();
					mGMRestoreState = GM_RESTORE_STATE_NONE;
				}

				break;
			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches by msg.what: 8002 backup replies, 8004 restore replies. Other values are only
	 * logged.
	 */
	public void handleGearMessages(Message msg) {
		HMLog.i(TAG, "BackupHandler: " + msg.what);
		switch (msg.what) {
		case 8002:
			HMLog.i(TAG, "JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR");
			handleResponseBackupItemsFromGear(msg);
			break;

		case 8004:
			HMLog.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
			handleResponseRestoreItemsFromGear(msg);
			break;
		}
	}

	/**
	 * Accepts any value without checks. The receiver also sets it from the "status" extra of
	 * "setStatusOnGearConnectionChange".
	 */
	public void setCurrentStatus(int status) {
		HMLog.i(TAG, "setCurrentStatus = " + status);
		currentStatus = status;
	}

	public int getCurrentStatus() {
		return currentStatus;
	}

	/**
	 * Type name of the last active network seen, such as "WIFI" or "MOBILE". After a disconnect no
	 * active network is reported, so this remembered value tells which link was lost.
	 */
	String mobileDataType;
	/**
	 * Registered once in registerForConnectionChanges and set back to null when
	 * handleGearDisconnectionForRestore unregisters it, so the next backup or restore screen
	 * registers it again.
	 */
	private BroadcastReceiver connectionBroadcastReceiver;

	/**
	 * Handler that holds the pending pause timeout. It is nulled once the timeout is removed, so a
	 * second removal is skipped.
	 */
	Handler connectionHandler;
	private BNRNotificationManager mBNRNotiManager = null;

	/**
	 * Records the current network type on every call, even when the receiver already exists, so
	 * the first disconnect after registration knows which link it lost.
	 */
	private void registerForConnectionChanges(Context context) {
		NetworkInfo currentNetwork;

		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		currentNetwork = mConnectivityManager.getActiveNetworkInfo();
		HMLog.i(TAG, "registerForConnectionChanges currentNetwork = " + currentNetwork);

		if (currentNetwork != null)
			mobileDataType = currentNetwork.getTypeName();

		// A receiver is created and registered only when none is registered yet. It is kept in
		// the field that handleGearDisconnectionForRestore unregisters.
		if (connectionBroadcastReceiver != null)
			return;
		// Reacts to network changes while a transfer runs. Regaining Wi-Fi resumes a paused
		// transfer. Losing Wi-Fi pauses it and cancels it after one minute if still paused. Losing
		// mobile data cancels a backup or restore at once.
		connectionBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(final Context context, Intent intent) {
				String intentAction = intent.getAction();
				HMLog.i(TAG, " intent action : " + intentAction);

				// Custom action used to set the status when the watch connection changes.
				if (intentAction.equalsIgnoreCase("setStatusOnGearConnectionChange")) {
					int currentStatus = intent.getIntExtra("status", STATUS_NONE);
					HMLog.i(TAG, " intent status : " + currentStatus);
					setCurrentStatus(currentStatus);
				} else {
					ConnectivityManager mConnectivityManager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo currentNetwork = mConnectivityManager.getActiveNetworkInfo();
					HMLog.i(TAG, "currentNetwork = " + currentNetwork + " intent action : " + intentAction);

					if (currentNetwork != null) {
						mobileDataType = currentNetwork.getTypeName();

						HMLog.i(TAG, "type = " + currentNetwork.getTypeName() + ", status = "
								+ currentNetwork.getDetailedState());
					}

					// Only a reconnect to Wi-Fi resumes, and connecting to mobile data does
					// nothing. Each branch removes the pending timeout first so it cannot cancel
					// the resumed transfer.
					if (currentNetwork != null && (currentNetwork.isConnected())) {
						if (currentNetwork.getTypeName().equalsIgnoreCase("WIFI")) {
							// check if current status is backup pause or restore pause then resume it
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
							} else if (WIFIPauseWhileGMRestore == true) {
								HMLog.i(TAG, "WIFIPauseWhileGMRestore state !!");
								// Resume restore from pause state
								Intent i = new Intent();
								i.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
								i.putExtra("restore_status", "gmrestore_resume");
								BroadcastHelper.sendBroadcast(localContext, i);

								// GMRestoreComplete holds 0 or 1 here when setGMRestoreComplete
								// has reported a result, so the completion is broadcast again
								// after the resume.
								if (GMRestoreComplete == 0 || GMRestoreComplete == 1) {

									intent = new Intent();
									intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
									intent.putExtra("restore_status", "gmrestore_completed");
									intent.putExtra("error_status", GMRestoreComplete);
									BroadcastHelper.sendBroadcast(localContext, intent);
								}
								if (connectionHandler != null) {
									connectionHandler.removeCallbacks(pauseTimer);
									connectionHandler = null;
								}
								WIFIPauseWhileGMRestore = false;
							}
						} // end of wifi sequence
					} else if (intentAction.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")
							&& mobileDataType != null && mobileDataType.equalsIgnoreCase("WIFI")) {

						// Wi-Fi was lost while a backup or restore was starting or in progress.
						// The transfer is paused, and the posted runnable cancels it after 60
						// seconds unless Wi-Fi returns first. WIFI_STATE_CHANGED broadcasts never
						// reach this branch because it needs the CONNECTIVITY_CHANGE action.
						if (msgId.equals("bnr_backup_start") || msgId.equals("bnr_backup_progress")) {
							sendBackupPauseToGear();
							// pause backup for one minute...

							connectionHandler = new Handler();
							// pauseTimer is assigned inside the call so the reconnect path can
							// remove the exact runnable. A new pause replaces both the handler and
							// the runnable.
							connectionHandler.postDelayed(pauseTimer = new Runnable() {

								@Override
								public void run() {
									// Acts only if the backup is still paused. A resume (status
									// 14) or an earlier cancel makes the timeout do nothing.
									if (getCurrentStatus() == 13) {
										HMLog.i(TAG, "One minute over in bnr_backup_pause");
										// Cancel backup as it was already paused once
										Intent i = new Intent();
										i.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
										i.putExtra("backup_status", "backup_cancelled");
										BroadcastHelper.sendBroadcast(localContext, i);

										sendBackupCancelToGear();
									}
								}
							}, 60 * 1000);
						} else if (msgId.equals("bnr_restore_start") || msgId.equals("bnr_restore_progress")) {
							// Same pause-then-cancel sequence for a restore, checked against the
							// restore pause status 15.
							sendRestorePauseToGear();
							// pause restore for one minute...

							connectionHandler = new Handler();
							connectionHandler.postDelayed(pauseTimer = new Runnable() {

								@Override
								public void run() {
									if (getCurrentStatus() == 15) {
										HMLog.i(TAG, "One minute over in bnr_restore_pause");
										// Cancel restore as it was already paused once
										Intent i = new Intent();
										i.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
										i.putExtra("restore_status", "restore_cancelled");
										BroadcastHelper.sendBroadcast(localContext, i);

										sendRestoreCancelToGear();
									}
								}
							}, 60 * 1000);
						} else if (msgId.equals("bnr_gm_restore_start")) {
							// A GM restore runs on the phone, so it is paused by broadcast rather
							// than a watch message. The flag stops a second Wi-Fi loss from
							// posting another timer.
							if (WIFIPauseWhileGMRestore == false) {
								HMLog.i(TAG, "bnr_gm_restore_start");

								WIFIPauseWhileGMRestore = true;
								// pause restore from within phone side
								Intent i = new Intent();
								i.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
								i.putExtra("restore_status", "gmrestore_pause");
								BroadcastHelper.sendBroadcast(localContext, i);

								// pause restore for one minute...

								connectionHandler = new Handler();
								connectionHandler.postDelayed(pauseTimer = new Runnable() {

									@Override
									public void run() {
										// This timeout does not check the status. Unless a
										// reconnect removed it, the GM restore is stopped with
										// reason 2 and a Wi-Fi error notification is shown.
										HMLog.i(TAG, "One minute over in bnr_gm_restore_start");

										Intent i = new Intent();
										i.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
										i.putExtra("restore_status", "gmrestore_cancelled");
										BroadcastHelper.sendBroadcast(localContext, i);

										SCloudBNRManager.getInstance()
												.stopSCloudBNRManagerOperations(2, "WIFI Disconnected");

										WIFIPauseWhileGMRestore = false;
										mBNRNotiManager.removeBNRNotification();
										mBNRNotiManager.showBnRNotification(localContext.getResources().getString(
												R.string.status_couldnt_restore_data), localContext.getResources()
												.getString(R.string.not_connected_to_wifi_network), false, false);
										if (connectionHandler != null) {
											connectionHandler.removeCallbacks(pauseTimer);
											connectionHandler = null;
										}
									}
								}, 60 * 1000);

							}
						}
					} else if (intentAction.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")
							&& mobileDataType != null && mobileDataType.equalsIgnoreCase("MOBILE")) {
						if ((msgId.equals("bnr_backup_start") || msgId.equals("bnr_backup_progress"))) {
							// Losing mobile data gets no grace period: the UI is told and the
							// cancel is sent at once.
							HMLog.i(TAG, "Mobile data off so sending backup cancel!!");

							Intent i = new Intent();
							i.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
							i.putExtra("backup_status", "backup_cancelled");
							BroadcastHelper.sendBroadcast(localContext, i);
							sendBackupCancelToGear();

						} else if (msgId.equals("bnr_restore_start") || msgId.equals("bnr_restore_progress")) {
							HMLog.i(TAG, "Mobile data off so sending restore cancel!!");

							Intent i = new Intent();
							i.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
							i.putExtra("restore_status", "restore_cancelled");
							BroadcastHelper.sendBroadcast(localContext, i);
							sendRestoreCancelToGear();
						}
					}
				}
			}// end of onReceive()
		};

		// Listens for connectivity changes, Wi-Fi state changes and the app's own status action.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction("setStatusOnGearConnectionChange");
		// The flags overload of registerReceiver exists from API 33. RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts from this app and the system.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(connectionBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(connectionBroadcastReceiver, filter);
		}
	}

	/**
	 * Each of these senders builds {"msgId": …} and sends it through sendJSONDataFromAppWithId
	 * with the matching what code, so status and msgId change as if the UI had asked. Backup
	 * messages use id 8001 and restore messages 8003.
	 */
	private void sendBackupPauseToGear() {
		HMLog.i(TAG, "sendBackupPauseToGear()");
		JSONObject json = new JSONObject();
		try {
			json.put("msgId", "bnr_backup_pause");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendJSONDataFromAppWithId(13, getDeviceId(), 8001, json.toString());
	}

	private void sendBackupResumeToGear() {
		HMLog.i(TAG, "sendBackupResumeToGear()");
		JSONObject json = new JSONObject();
		try {
			json.put("msgId", "bnr_backup_resume");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendJSONDataFromAppWithId(14, getDeviceId(), 8001, json.toString());
	}

	private void sendRestorePauseToGear() {
		HMLog.i(TAG, "sendRestorePauseToGear()");
		JSONObject json = new JSONObject();
		try {
			json.put("msgId", "bnr_restore_pause");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendJSONDataFromAppWithId(15, getDeviceId(), 8003, json.toString());
	}

	private void sendRestoreResumeToGear() {
		HMLog.i(TAG, "sendRestoreResumeToGear()");
		JSONObject json = new JSONObject();
		try {
			json.put("msgId", "bnr_restore_resume");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendJSONDataFromAppWithId(16, getDeviceId(), 8003, json.toString());
	}

	/**
	 * Code 17, unlike user cancel 3, posts no cancelling notification and marks the cancel as
	 * caused by network loss.
	 */
	private void sendBackupCancelToGear() {
		HMLog.i(TAG, "sendBackupCancelToGear()");
		JSONObject json = new JSONObject();
		try {
			json.put("msgId", "bnr_backup_cancel");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendJSONDataFromAppWithId(17, getDeviceId(), 8001, json.toString());
	}

	/**
	 * Code 18 marks a restore cancel caused by network loss; its reply shows the Wi-Fi message.
	 */
	private void sendRestoreCancelToGear() {
		HMLog.i(TAG, "sendRestoreCancelToGear()");
		JSONObject json = new JSONObject();
		try {
			json.put("msgId", "bnr_restore_cancel");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendJSONDataFromAppWithId(18, getDeviceId(), 8003, json.toString());
	}

	/**
	 * Watch disconnected: clears the notification, the status and the auto-backup handshake, and
	 * drops the connectivity receiver.
	 */
	public void handleGearDisconnectionForRestore() {
		mBNRNotiManager.removeBNRNotification();
		setCurrentStatus(STATUS_NONE);

		// reset auto backup status
		AutoBackupUtil.resetAutoBackupState();

		// This unregisters the one registered receiver, and it guards against unregistering
		// twice.
		if (connectionBroadcastReceiver != null) {
			HMApplication.getAppContext().unregisterReceiver(connectionBroadcastReceiver);
			connectionBroadcastReceiver = null;
		}
	}

	/**
	 * Records a GM restore result: 0 and 2 to 4 count as completed, and any other value as failed.
	 * During CDR restore a completed result posts the completion notification through code 24,
	 * while 1 posts a failure notification and any other value posts nothing. Outside CDR, a
	 * running GM restore (21) or a cancel (19) only returns to idle, and 19 also removes the
	 * notification.
	 */
	public void setGMRestoreComplete(int GMRestoreComplete) {
		Intent intent;
		HMLog.i(TAG, "setGMRestoreComplete() status : " + GMRestoreComplete + " getCurrentStatus : "
				+ getCurrentStatus());
		this.GMRestoreComplete = GMRestoreComplete;

		if (GMRestoreComplete == 0 || GMRestoreComplete == PACKAGE_INSTALLED_FAIL_WATCH
				|| GMRestoreComplete == PACKAGE_INSTALLED_FAIL_APPS
				|| GMRestoreComplete == PACKAGE_INSTALLED_FAIL_ALL) {
			mGMRestoreState = GM_RESTORE_STATE_COMPLETED;
		} else {
			mGMRestoreState = GM_RESTORE_STATE_FAILED;
		}

		if (isCDRinProgress == true) {
			isCDRinProgress = false;
			if (GMRestoreComplete == 0 || GMRestoreComplete == PACKAGE_INSTALLED_FAIL_WATCH
					|| GMRestoreComplete == PACKAGE_INSTALLED_FAIL_APPS
					|| GMRestoreComplete == PACKAGE_INSTALLED_FAIL_ALL)
				handleInternalRequestJSON(24, "");
			else if (GMRestoreComplete == 1) {
				// Put notification that restore got failed for some reason
				intent = new Intent();
				intent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
				intent.putExtra("isBackupOrRestore", "restore");
				PendingIntent notiClickPI = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				mBNRNotiManager.postNotification(
						localContext.getResources().getString(R.string.status_couldnt_restore_data), null, notiClickPI, false);
				setCurrentStatus(STATUS_NONE);
			}
		} else if (getCurrentStatus() == 21 || getCurrentStatus() == 19) {
			HMLog.i(TAG, "setGMRestoreComplete() BNR_GM_RESTORE_CANCEL");
			if (currentStatus == 19) {
				HMLog.i(TAG, "removing noti BNR_GM_RESTORE_CANCEL");
				mBNRNotiManager.removeBNRNotification();
			}
			setCurrentStatus(STATUS_NONE);
		}
	}

	/**
	 * Receives values from the plugin by case id: 1001 backup list, 1002 restore list, 1003
	 * restore percentage, 1004 selected-items text. Other ids are ignored.
	 */
	public void setSelectedList(String data, int case_id) {
		HMLog.i(TAG, "setSelectedList() ongoing_case : " + case_id);
		if (case_id == 1001) {
			backupItemList = data;
		} else if (case_id == 1002) {
			restoreItemList = data;
		} else if (case_id == 1003) {
			// Progress is ignored after a user restore cancel (8). Non-numeric data makes
			// Integer.parseInt throw NumberFormatException to the caller.
			if (currentStatus != 8) {
				// if restore not canceled then update progress
				restoreProgressFromPlugin = Integer.parseInt(data);

				HMLog.i(TAG, "setSelectedList() <> restoreProgressFromPlugin: " + restoreProgressFromPlugin);

				mBNRNotiManager.showBnRNotification(
						String.format(localContext.getResources().getString(R.string.restoring_noti_progress),
								restoreProgressFromPlugin), selectedItemsString, true, false);
			}
		} else if (case_id == 1004) {
			selectedItemsString = data;
		}
	}

	/**
	 * Restores the watch's notification settings through its device manager. An unsupported device
	 * is only logged.
	 */
	private void restoreNotifications(String deviceId) {
		Log.d(TAG, "restoring notifications...");
		try {
			WearableDeviceFactory.getInstance().getDeviceManager(deviceId).restoreNotificationManager();
		} catch (DeviceNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On a Bluetooth connection (connected type 1) with a signed-in account, asks the watch for
	 * its auto-backup status; the reply is stored by handleAutoBackupMessageFromGear. The
	 * "send_auto_backup_request" preference blocks this only when "auto_cloud_backup" already
	 * holds "true" or "false", e.g. both set to false by handleOOBEInitRequest.
	 */
	public void onGearConnected(String deviceId) {
		HMLog.i(TAG, "onGearConnected() : " + deviceId);
		try {
			if (deviceId == null) {
				HMLog.e(TAG, "onGearConnected() - deviceId == null");
				return;
			}

			// check if its BT connection
			boolean isBTConnection = false;
			int connectedType;

			// If the connection type cannot be read, isBTConnection stays false and nothing is
			// sent.
			try {
				connectedType = IUHostManager.getInstance().getConnectedType(deviceId);
				HMLog.i(TAG, "onGearConnected() - connectType: " + connectedType);
				if (connectedType == 1) {
					isBTConnection = true;
				}
			} catch (Exception e) {
				HMLog.e(TAG, "onGearConnected() - exception in getting connection type - " + e.getMessage(), e);
			}

			if (!isBTConnection) {
				HMLog.e(TAG, "onGearConnected() - not BT connection");
				return;
			}

			// check if auto backup is enabled or not.
			String autoBackupValue = PrefUtils.getPreference(HMApplication.getAppContext(), deviceId,
					"auto_cloud_backup");
			HMLog.i(TAG, "onGearConnected() - autobackupValue: " + autoBackupValue);
			boolean sendRequest = true;
			if (autoBackupValue != null && !autoBackupValue.isEmpty()
					&& (autoBackupValue.equalsIgnoreCase("true") || autoBackupValue.equalsIgnoreCase("false"))) {
				String avoidSending = PrefUtils.getPreference(HMApplication.getAppContext(), deviceId, "send_auto_backup_request");
				HMLog.i(TAG, "onGearConnected() - sendRequest: " + avoidSending);

				if (avoidSending != null && avoidSending.equalsIgnoreCase("false"))
					sendRequest = false;
			} else {
				Log.i(TAG, "onGearConnected() - Auto backup value is invalid");
			}

			boolean isSamsungAccountSignedIn = isSamsungAccountSignedIn(deviceId);
			HMLog.i(TAG, "onGearConnected() - samsungAccountSignedIn: " + isSamsungAccountSignedIn);
			if (sendRequest && isSamsungAccountSignedIn) {
				JSONObject data = new JSONObject();
				data.put("msgId", "bnr_auto_backup_status");
				// Sent straight through JSONSender, so neither msgId nor currentStatus changes.
				JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, data.toString());
				HMLog.i(TAG, "onGearConnected()::JSON_MESSAGE_REQUEST_BACKUP_ITEMS_FROM_GEAR json : " + json.toString());
				JSONSender.getInstance().sendNotSecureMessage(json.toString());
			}
		} catch (Exception e) {
			HMLog.e(TAG, "exception in onGearConnected() " + e.toString(), e);
		}
	}

	/**
	 * Prepares for OOBE. It drops cached restore data so the next OOBE restore request goes to the
	 * watch, and it clears the GM backup info. It stores auto backup as off with status requests
	 * suppressed and disables the trigger service. The caches are cleared even when deviceId is
	 * null.
	 */
	public void handleOOBEInitRequest(String deviceId) {
		HMLog.i(TAG, "handleOOBEInitRequest() : " + deviceId);
		restoreData = null;
		gmCloudBackupInfo = null;
		try {
			if (deviceId == null) {
				HMLog.e(TAG, "handleOOBEInitRequest() - deviceId == null");
				return;
			}

			// disable auto backup
			String autoBackupValue = "false";
			HMLog.i(TAG, "handleOOBEInitRequest() - auto_backup default value: " + autoBackupValue);
			PrefUtils.updatePreference(HMApplication.getAppContext(), deviceId, "auto_cloud_backup", autoBackupValue);
			// following key would be used to whether to send backup status msg to gear or not.
			PrefUtils.updatePreference(HMApplication.getAppContext(), deviceId, "send_auto_backup_request",
					String.valueOf(false));

			AutoBackupTriggerService.disableService(HMApplication.getAppContext());
		} catch (Exception e) {
			HMLog.e(TAG, "exception in handleOOBEInitRequest() " + e.toString(), e);
		}
	}

	/**
	 * Only logs its argument.
	 */
	public void sendRestoreItemRequest(String deviceaddress) {
		HMLog.i(TAG, "sendRestoreItemRequest(deviceId: " + deviceaddress + ") called -----> SUPPORT_OOBE_RESTORE_OPTIMIZATION: " + false);
	}

	public void setGMRestoreInfo(List<CloudBackupInfo> data, CloudBackupInfo gmRestoredata) {
		HMLog.i(TAG, "setGMRestoreInfo() called ----->");
		this.gmRestroeDataList = data;
		gmCloudBackupInfo = gmRestoredata;
	}

	/**
	 * Logs whether GM backup info is held and returns false in every case.
	 */
	public boolean sendGMDataIfAvailable() {
		HMLog.i(TAG, "sendGMDataIfAvailable() - " + (gmCloudBackupInfo != null) + ", SUPPORT_OOBE_RESTORE_OPTIMIZATION: "
				+ false);
		return false;
	}

	/**
	 * Passes the backup list and GM backup entry to each registered host listener. A null list is
	 * replaced by an empty one, and an exception from one listener is logged without skipping the
	 * rest.
	 */
	private void sendBackupDataToSubscribers(List<CloudBackupInfo> saveData, CloudBackupInfo saveGMData) {
		HMLog.i(TAG,
				"sendBackupDataToSubscribers() -----> backupToRestore: " + (saveGMData == null ? "NULL" : saveGMData
						.toString()));
		// call onCloudBNRInfo, to handover backup data to subscribers
		ConcurrentHashMap<String, IHostManagerListener> listeners = IUHostManager.getInstance().getListenerByBTAddress(
				null);
		if (listeners != null) {
			if (saveData == null) {
				saveData = new ArrayList<CloudBackupInfo>();
			}
			for (Map.Entry<String, IHostManagerListener> listener : listeners.entrySet()) {
				try {
					HMLog.i(TAG, "IU: sendBackupDataToSubscribers Listener: " + listener);
					listener.getValue().onCloudBNRInfo(saveData, saveGMData);
				} catch (Exception e) {
					HMLog.e(TAG, "Remote Exception at sendBackupDataToSubscribers()", e);
				}
			}
		}
	}

	public void resetOOBEOptimizationData() {
		HMLog.i(TAG, "resetOOBEOptimizationData() called ----->");
		gmCloudBackupInfo = null;
	}

	/**
	 * On Samsung devices the account utility decides. Elsewhere a non-empty "access_token" in the
	 * device's "scs_pref_HM" preferences counts as signed in.
	 */
	private boolean isSamsungAccountSignedIn(String deviceid) {
		Context context = HMApplication.getAppContext();

		boolean signedIn;
		if (SharedCommonUtils.isSamsungDevice()) {
			signedIn = SamsungAccountUtils.isSignedIn(context);
		} else {
			String accessToken = PrefUtils.getPreferenceWithFilename(context, deviceid,
					"scs_pref_HM", "access_token");
			HMLog.i(TAG, "isSamsungAccountSignedIn::access_token available = " + !TextUtils.isEmpty(accessToken));
			if (TextUtils.isEmpty(accessToken)) {
				signedIn = false;
			} else
				signedIn = true;
		}
		HMLog.i(TAG, "isSamsungAccountSignedIn() - signedIn: " + signedIn);
		return signedIn;
	}

	/**
	 * Returns true at the first item whose "restore_item" equals "settings", ignoring case. A null
	 * array gives false, and a malformed item ends the scan with false because the loop stops as
	 * soon as a match is found.
	 */
	private boolean doesRestoreCompleteMessageHaveSettingsItem(JSONArray items) {
		if (items == null) {
			HMLog.e(TAG, "doesRestoreCompleteMessageHaveSettingsItem() - jsonArray==null");
			return false;
		}
		HMLog.i(TAG, "doesRestoreCompleteMessageHaveSettingsItem() - : " + items);
		boolean hasSettingsItem = false;
		try {
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = (JSONObject) items.get(i);
				String restoreItem = item.getString("restore_item");
				if ("settings".equalsIgnoreCase(restoreItem)) {
					hasSettingsItem = true;
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HMLog.i(TAG, "doesRestoreCompleteMessageHaveSettingsItem() - hasSettingsItem: " + hasSettingsItem);
		return hasSettingsItem;
	}

	/**
	 * Marks the GM restore as started; setGMRestoreComplete later moves it to COMPLETED or FAILED.
	 */
	public void gmRestoreStarted() {
		HMLog.i(TAG, "gmRestoreStarted() called ----->");
		mGMRestoreState = GM_RESTORE_STATE_STARTED;
	}

	/**
	 * Used when Samsung Cloud reports the restricted error. Without a connected device id nothing
	 * happens. Otherwise the preference is turned off, the trigger service is disabled and
	 * bnr_auto_backup_set_off goes to the watch through case 12, which also sets the msgId field
	 * to that id, so the receiver no longer treats a transfer as active.
	 */
	public void turnOffAutoBackupAndNotifyGear() {
		String deviceID = this.getDeviceId();
		HMLog.i(TAG, "turnOffAutoBackupAndNotifyGear() - deviceId: " + deviceID);
		if (!TextUtils.isEmpty(deviceID)) {
			PrefUtils.updatePreference(HMApplication.getAppContext(), deviceID, "auto_cloud_backup",
					String.valueOf(false));
			AutoBackupTriggerService.disableService(HMApplication.getAppContext());

			// send message to Gear
			JSONObject data = new JSONObject();
			try {
				data.put("msgId", "bnr_auto_backup_set_off");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendJSONDataFromAppWithId(12, deviceID, 8001, data.toString());
		}
	}
}
