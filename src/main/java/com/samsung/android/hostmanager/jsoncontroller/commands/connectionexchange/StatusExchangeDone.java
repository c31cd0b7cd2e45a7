/*
 * Handles the end of a status exchange with a connected wearable and picks the sync step that
 * follows. execute() first refreshes the status manager's devices and reads its timestamp, then
 * stores device info in preferences and broadcasts it. It then branches on the message's "result"
 * value: other types only store the timestamp, and an isSCSConnection link queues an initial
 * settings sync. A direct connection clears stale data, checks stored files, may flag a gear
 * reset, and then picks a flow from the stored "sync_required" value. Follow-up work is either
 * sent at once through JSONSender or queued on the shared CommandQueue. The method returns false
 * on the SCS and reset-needed paths and true otherwise.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.br.AutoBackupTriggerService;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsoncontroller.IConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONControllerUtils;
import com.samsung.android.hostmanager.jsoncontroller.commands.CommandQueue;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.service.wifiapcollector.WifiAPCollectorFactory;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;

import java.io.File;

import org.json.JSONObject;

/**
 * One command object per received exchange-done message; all fields are fixed at construction and
 * read only by execute().
 */
public class StatusExchangeDone extends JSONCommand {
	private static final String TAG = "StatusExchangeDone";

	/**
	 * Values of the "sync_required" entry in the "bnr_deviceinfo" preferences. -1 is also the
	 * default used when that key is absent, so a missing entry takes the PREVIOUS flow.
	 */
	private static final int CONNECTION_FLOW_NORMAL = 0;
	private static final int CONNECTION_FLOW_PREVIOUS = -1;
	private static final int CONNECTION_FLOW_SYNC_FULL_DATA = 1;
	private static final int CONNECTION_FLOW_SYNC_INFO_ONLY = 2;
	/**
	 * Written as false in "bnr_deviceinfo" when a full or info-only sync starts; it is persisted
	 * by the apply() after the switch.
	 */
	private static final String IS_DATASYNC_COMPLETED = "is_data_sync_completed";


	private final IConnectionExchangeJSONReceiver mConnectionExchangeJSONReceiver;
	private final String mDeviceId;
	private final CommandQueue mCommandQueue;
	/**
	 * Message payload; only its "result" entry is read, to choose the connection branch.
	 */
	private final JSONObject mData;


	public StatusExchangeDone(String deviceId, JSONObject data, CommandQueue commandQueue, IConnectionExchangeJSONReceiver connectionExchangeJSONReceiver) {
		mDeviceId = deviceId;
		mData = data;
		mCommandQueue = commandQueue;
		mConnectionExchangeJSONReceiver = connectionExchangeJSONReceiver;
	}

	@Override
	public boolean execute() {
		// A lookup failure is only printed and leaves statusManager null. The timestamp then stays
		// null, and that null is still passed to putTimeStampFromPref on every branch.
		IStatusManager statusManager = null;
		try {
			statusManager = ManagerUtils.getStatusManager(mDeviceId);
		} catch (DeviceNotSupportedException e) {
			e.printStackTrace();
		}

		String timestamp = null;
		if (statusManager != null) {
			statusManager.refreshWearableDevices();
			timestamp = statusManager.getTimeStamp();
		}

		String deviceType = null;
		// With no DeviceInfo, the recording and broadcast below are skipped. deviceType stays null
		// unless the direct-connection branch later falls back to StatusUtils.getDeviceType.
		DeviceInfo deviceInfo = StatusUtils.getDeviceInfo(mDeviceId);
		if (deviceInfo != null) {
			deviceType = deviceInfo.getDeviceType();
			boolean hasWearableStatus = StatusUtils.isSupportFeatureWearable(mDeviceId, "support.devicestatus");
			// The flag is stored per device under the device type plus a suffix, so type T is
			// saved as "T_SupportWearableStatus".
			PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(), mDeviceId, deviceType + "_SupportWearableStatus", hasWearableStatus);
			Log.i(TAG, "status::handleStatusExchangeDone() save devicetype = " + deviceType +
					" isSupportWearableStatus = " + hasWearableStatus);

			int transportType = ICHostManager.getInstance().getTransportType(mDeviceId);
			Log.i(TAG, "status::handleStatusExchangeDone() save transportType = " + transportType);

			// Unlike the flag above, the transport type is keyed only by device type and not by
			// device id, so devices of the same type share it.
			PrefUtils.updatePreferenceInt(HMApplication.getAppContext(), deviceType + "_TransportType", transportType);

			SetupManager setupMgr = ManagerUtils.getSetupMgr(mDeviceId);
			if (setupMgr != null) {
				setupMgr.setDeviceType(deviceType);
			}

			Intent intent = new Intent("com.samsung.android.hostmanager.DEVICEINFO_CONNECTED");
			intent.putExtra("modelNumber", deviceInfo.getModelNumber());
			intent.putExtra("swVersion", deviceInfo.getSwVersion());
			intent.putExtra("devicePlatform", deviceInfo.getDevicePlatform());
			intent.putExtra("camera", deviceInfo.getDeviceFeature().get("camera"));
			BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
			// Runs after the broadcast and still inside the DeviceInfo check, so the installed-app
			// setting is refreshed only when device info exists.
			saveSettingsDB_SpecificAppInstalled(mDeviceId);
		}

		// A payload with no "result" is treated as "connect", so it takes the connection path.
		String type = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_STATUS_EXCHANGE_DONE, mData, "result");
		if (type == null) {
			type = "connect";
		}
		Log.i(TAG, "handleStatusExchangeDone() type : " + type);

		if (!"connect".equals(type)) {
			Log.d(TAG, "handleStatusExchangeDone() this is not bluetooth connection case");
			StatusUtils.putTimeStampFromPref(mDeviceId, timestamp);
		} else {
			// On this path, setup data is refreshed with false, the timestamp is stored and an
			// initial settings sync that includes setup info is queued. Returning false skips
			// every step below, including the account and sync-flow handling.
			if (ICHostManager.getInstance().isSCSConnection(mDeviceId)) {
				JSONControllerUtils.refreshSetupManagerAllData(false, mDeviceId);
				StatusUtils.putTimeStampFromPref(mDeviceId, timestamp);
				jsonSendInitSyncSettingValue(true, mDeviceId);
				return false;
			} else {
				// An initialized gear first loses its app clock results, the dual clock city
				// preferences and its wallpaper history folders.
				if(ICHostManager.getInstance().isGearInitialed(mDeviceId)){
					JSONControllerUtils.clearAppClockResultData(mDeviceId);
					clearDualClockCityPref();
					WallpaperManager.getInstance().clearAllHistoryBGFolder(mDeviceId, false);
				}
				// A token is requested on every direct connection. A logout message goes to the
				// wearable only when isSamsungDevice() is true and no account is signed in on the
				// phone.
				SamsungAccountController.getInstance().requestTokenFromHM(mDeviceId);
				boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
				if (isSamsungDevice) {
					boolean isLoggedIn = SamsungAccountUtils.isSignedIn(HMApplication.getAppContext());
					if (!isLoggedIn) {
						SamsungAccountController.getInstance().sendSALogOutMessageToWMS(mDeviceId, "sa_is_send_logout_msg");
					}
				}

				// Stored data counts only if both the per-type folder and settings_result.xml
				// exist. For an initialized gear, the block below then forces this to false.
				boolean isAlreadyExchangeData = hasCurrentDeviceDataFiles(mDeviceId);


				// An initialized gear starts over, so the stored data no longer counts
				if (ICHostManager.getInstance().isGearInitialed(mDeviceId)) {
					clearDataFolder(mDeviceId);
					isAlreadyExchangeData = false;
				}

				if (deviceType == null) {
					deviceType = StatusUtils.getDeviceType(mDeviceId);
				}

				StatusUtils.putTimeStampFromPref(mDeviceId, timestamp);

				// No stored data for a gear that was not initialized: flag that the gear needs a reset
				if (!isAlreadyExchangeData && !ICHostManager.getInstance().isGearInitialed(mDeviceId)) {
					HMLog.e(TAG, "CM::handleStatusExchangeDone() sendBroadcast to RESET GEAR");
					// The reset path stores "is_fullsync_needed" as the string "false", restarts
					// the ready-for-restore timer and raises the global isGearResetNeeded flag.
					// The reset broadcast goes out only if one of the three named activities is on
					// top; otherwise only the flag remains.
					SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).edit();
					editor.putString("is_fullsync_needed", "false");
					editor.apply();
					ICHostManager.getInstance().resetReadyForRestoreTimer(mDeviceId);

					PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isGearResetNeeded", true);
					if (CommonUtils.isTopActivity(HMApplication.getAppContext(), "HMLaunchActivity") || CommonUtils.isTopActivity(HMApplication.getAppContext(), "MainInfoActivity") || CommonUtils.isTopActivity(HMApplication.getAppContext(), "HMSecondFragmentActivity")) {
						Log.d(TAG, "CM::GearManager is a topActivity, send broadcast");
						Intent intent = new Intent("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
						intent.putExtra("deviceId", mDeviceId);
						BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
					} else {
						Log.d(TAG, "CM::handleStatusExchangeDone() GearManager is not a topActivity, nothing to do");
					}
					return false;
				}
				// Any connection that gets past the reset check clears the flag set on an earlier
				// reset path.
				PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isGearResetNeeded", false);

				Log.d(TAG, "handleStatusExchangeDone() RestoreEulaPassNeededDevicesByType saving <" + deviceType + ">" + mDeviceId + "</" + deviceType);
				SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_RestoreEulaPassNeededDevicesByType", Context.MODE_PRIVATE).edit();
				// Keyed by device type. It is true only when stored data existed and the gear is
				// not initialized, which marks that a restore EULA pass is needed for that type.
				editor.putBoolean(deviceType, ((isAlreadyExchangeData) && !ICHostManager.getInstance().isGearInitialed(mDeviceId)));
				editor.apply();

				if (ICHostManager.getInstance().isBTConnection(mDeviceId)) {
					// This read uses a preference file named by the device id followed by
					// "HOSTMANAGER_GLOBAL_PREFERENCE". Wi-Fi data is sent when the global sync
					// option is on or this is the first connection, and the first-connection flag
					// is passed on.
					boolean isFirstConnection = PrefUtils.getPreferenceBoolean(HMApplication.getAppContext(), mDeviceId + "HOSTMANAGER_GLOBAL_PREFERENCE", "isFirstConnection");
					Context context = HMApplication.getAppContext();
					if (PrefUtils.getPreferenceBoolean(context, "sync_wifi_profiles_available") || isFirstConnection) {
						Log.d(TAG, "handleStatusExchangeDone() MGR_STATUS_EXCHANGE_DONE. Send JSON Wifi data " + isFirstConnection);
						WifiAPCollectorFactory.getWiFiCollectorInstance(context).sendWifiData(mDeviceId, isFirstConnection);
					} else {
						Log.d(TAG, "wifi profile sync has Offed, do not Exchange Data");
					}

					// Cloud backup counts as supported if either phase feature is reported. The
					// auto-backup service starts only when the per-device "auto_cloud_backup"
					// value parses as true, so a missing value leaves it off.
					boolean mIsSA_PHS1 = StatusUtils.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase1");
					boolean mIsSA_PHS2 = StatusUtils.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase2");
					boolean mIsSCloudBnrSupported = (mIsSA_PHS1 || mIsSA_PHS2);
					Log.d(TAG, "onStatusExchangeDone() - isSCloudBnRSupported: " + mIsSCloudBnrSupported + ", isSCloudBnRPHS2Supported: " + mIsSA_PHS2);

					if (mIsSCloudBnrSupported) {
						if (Boolean.valueOf(PrefUtils.getPreference(context, mDeviceId, "auto_cloud_backup"))) {
							AutoBackupTriggerService.initService(context);
						}
					}
				}

				DeviceManager deviceManager = null;
				try {
					deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(mDeviceId);
				} catch (DeviceNotSupportedException e) {
					e.printStackTrace();
				}

				// If no device manager is found, the whole sync-flow step is skipped, yet the
				// method still returns true.
				if (deviceManager != null) {
					SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
					int syncRequired = prefs.getInt("sync_required", -1);
					Log.d(TAG, "NCM::handleStatusExchangeDone()...sync_required = " + syncRequired);
					SharedPreferences.Editor mPrefsEdit = prefs.edit();
					SharedPreferences nextPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
					boolean isGearInitialed = ICHostManager.getInstance().isGearInitialed(mDeviceId);

					// A value outside -1, 0, 1 and 2 matches no case, so no request is sent and
					// the editor is applied with no changes.
					switch (syncRequired) {
						case CONNECTION_FLOW_NORMAL:
							JSONControllerUtils.writePrefNeedToGetAppInfo(true);
							JSONControllerUtils.writePrefIsSendedReadyForRestoreReq(true);
							String iconMsg = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), mDeviceId, "pref_app_icon_msg", mDeviceId + "_status");

							// The normal flow sends the ready-for-restore request at once if the
							// app icon message preference equals "done" or the gear is
							// initialized. Otherwise app icons are requested again with the
							// after-OOBE-failure type.
							if ("done".equals(iconMsg) || isGearInitialed) {
								JSONSender.getInstance().sendNotSecureMessage(JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_REQ, mDeviceId).toString());
							} else {
								mConnectionExchangeJSONReceiver.requestAppsIconRequest(mDeviceId, IConnectionExchangeJSONReceiver.AppsIconReqType.RE_SYNC_AFTER_OOBE_FAILED);
							}
							break;

						case CONNECTION_FLOW_PREVIOUS:
							// Without stored data, this flow goes straight to ready-for-restore.
							// With stored data it does the same only when NEXT_CONNECTION_FULLSYNC
							// is set; otherwise it queues an initial data request carrying -1.
							if (!isAlreadyExchangeData) {
								JSONControllerUtils.writePrefNeedToGetAppInfo(true);
								JSONControllerUtils.writePrefIsSendedReadyForRestoreReq(true);
								JSONSender.getInstance().sendNotSecureMessage(JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_REQ, mDeviceId).toString());
							} else {
								boolean isLocleSyncFailedBefore = nextPref.getBoolean("NEXT_CONNECTION_FULLSYNC", false);
								Log.d(TAG, "handleStatusExchangeDone()  MGR_STATUS_EXCHANGE_DONE.. NEXT_CONNECTION_FULLSYNC isLocaleSyncFailedBefore = " + isLocleSyncFailedBefore);

								if (isLocleSyncFailedBefore) {

									JSONControllerUtils.writePrefNeedToGetAppInfo(true);
									JSONControllerUtils.writePrefIsSendedReadyForRestoreReq(true);
									JSONSender.getInstance().sendNotSecureMessage(JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_REQ, mDeviceId).toString());
								} else {
									mCommandQueue.queueCommand(new GetInitialDataRequest(mDeviceId, syncRequired));
								}
							}
							break;
						// Both sync values first mark data sync incomplete. A gear that is not
						// initialized queues an initial data request carrying 1 or 2, while an
						// initialized gear skips straight to ready-for-restore.
						case CONNECTION_FLOW_SYNC_FULL_DATA:
						case CONNECTION_FLOW_SYNC_INFO_ONLY:
							Log.d(TAG, "CM::sync_required = " + syncRequired + ", mIsInitialedGear = " + isGearInitialed);
							mPrefsEdit.putBoolean(IS_DATASYNC_COMPLETED, false);
							if (!isGearInitialed) {
								mCommandQueue.queueCommand(new GetInitialDataRequest(mDeviceId, syncRequired));
							} else {
								JSONControllerUtils.writePrefNeedToGetAppInfo(true);
								JSONControllerUtils.writePrefIsSendedReadyForRestoreReq(true);
								JSONSender.getInstance().sendNotSecureMessage(JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_REQ, mDeviceId).toString());
							}
							break;
					}
					// Applied after the switch so the incomplete flag written in the sync cases is
					// saved; in the other cases nothing is pending.
					mPrefsEdit.apply();
				}
			}
		}
		return true;
	}

	/**
	 * Stores "true" or "false" for whether the wearable reports the named app package. On API 23
	 * (M) and later this goes through the app's own Settings wrapper with a Context; earlier
	 * releases write platform system settings through the ContentResolver.
	 */
	private void saveSettingsDB_SpecificAppInstalled(String deviceId) {
		boolean isInstalled = StatusUtils.isSupportAppPackageWearable(deviceId, "com.samsung.w-find-my-car");
		Log.d(TAG, "saveSettingsDB_SpecificAppInstalled::" + isInstalled);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Settings.System.putString(HMApplication.getAppContext(), "wmanager_find-my-car_installed", String.valueOf(isInstalled));
		} else {
			android.provider.Settings.System.putString(HMApplication.getAppContext().getContentResolver(), "wmanager_find-my-car_installed", String.valueOf(isInstalled));
		}
	}

	private void jsonSendInitSyncSettingValue(boolean isSendSetUpInfo, String deviceId) {
		// The sync is queued rather than run here, so it executes after this command in queue
		// order.
		mCommandQueue.queueCommand(new SendInitSyncSettingValue(deviceId, isSendSetUpInfo));
	}

	private void clearDualClockCityPref() {
		SharedPreferences.Editor mPrefsEdit = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_dual_clock_city_pref", Context.MODE_PRIVATE).edit();
		// clear() removes every key in this preference file, not only entries for the current
		// device.
		mPrefsEdit.clear();
		mPrefsEdit.apply();
	}

	/**
	 * Both paths sit under the encryption context's files directory as <deviceID>/<deviceType>;
	 * the method returns true only when the folder and settings_result.xml both exist.
	 */
	private boolean hasCurrentDeviceDataFiles(String deviceID) {

		String deviceType = StatusUtils.getDeviceType(deviceID);
		File dataPath = new File(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator + deviceID + File.separator + deviceType);
		File dataFileSetting = new File(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator + deviceID + File.separator + deviceType + File.separator + "settings_result.xml");
		Log.d(TAG, "hasCurrentDeviceDataFiles()  deviceID = " + deviceID + ", deviceType = " + deviceType + ", dataPath = " + dataPath + ", dataFileSetting = " + dataFileSetting);
		boolean isPathExists = dataPath.exists();
		boolean isSettinExists = dataFileSetting.exists();
		Log.d(TAG, "hasCurrentDeviceDataFiles()  isPathExists = " + isPathExists + ", isSettinExists = " + isSettinExists);
		return isPathExists && isSettinExists;

	}

	private void clearDataFolder(String deviceID) {
		Log.d(TAG, "clearDataFolder(" + deviceID + ") ");

		String deviceType = StatusUtils.getDeviceType(deviceID);

		// Unlike the check in hasCurrentDeviceDataFiles, this directory is built from
		// CommonUtils.getAddressPath followed by the device type. Only when it exists are the
		// clock list file deleted, "preference_category" cleared with a synchronous commit(), and
		// the linker's clock list XML cleared.
		File deviceDir = new File(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + deviceType);

		if (deviceDir.exists()) {
			String clockListPath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "clocklist.xml", deviceID);
			File clocklistFile = new File(clockListPath);
			if (clocklistFile.exists()) {
				boolean deleted = clocklistFile.delete();
				Log.d(TAG, "clearDataFolder() clocklistFile.delete() success = " + deleted);
			}
			SharedPreferences.Editor mPrefsEdit = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("preference_category", Context.MODE_PRIVATE).edit().clear();
			mPrefsEdit.commit();

			WatchFaceModelHostLinker.getInstance().clearClockListXml();
		}
	}
}
