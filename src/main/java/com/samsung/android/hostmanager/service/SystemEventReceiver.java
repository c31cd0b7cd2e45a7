/*
 * Reacts to system broadcasts for boot, user unlock, shutdown and phone CMC activation. onReceive
 * maps each action string to a local integer status in a first switch, then a second switch hands
 * that status to a private handler; unlisted actions become -1 and do nothing. Boot starts the
 * host manager service and registers the two log-request receivers held by
 * SendLogConnectionSetting. User unlock reports the encryption lock state to the watch and reloads
 * the connected device's data. Shutdown marks the connected wearable disconnected and blanks its
 * entries in the system settings.
 */
package com.samsung.android.hostmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.SendLogConnectionSetting;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.provider.WingTipSettings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider;

public class SystemEventReceiver extends BroadcastReceiver {
    private static String TAG = "SystemEventReceiver";
    private static String TAG_CW = "CrossConnection";
	/**
	 * Passed to registerReceiver in registerReceiver4IssueTracker, so a sender of either
	 * issue-tracker broadcast must hold this permission.
	 */
	private static final String PERMISSION_STRING = "samsung.permission.wearablelogrequest";
    public static final String WEARABLE_LOG_REQUEST = "com.samsung.android.issuetracker.wearablelogrequest";
    public static final String TPK_INSTALL_ACTION_STRING = "com.samsung.android.issuetracker.tpkinstall";

    /**
     * Mapped to statuses 4 and 5 in onReceive.
     */
    public static final String ACTION_PHONE_CMC_ACTIVATED = "com.samsung.android.mdecservice.CMC_ACTIVATED";
    public static final String ACTION_PHONE_CMC_DEACTIVATED = "com.samsung.android.mdecservice.CMC_DEACTIVATED";

	@Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Log.d(TAG, "IU::SystemEventReceiver, onReceive action : " + action);

        // A null action is ignored entirely, since there is nothing to dispatch on.
        if (action != null) {
            int actionStatus;
            // Local status codes: 0 user unlocked, 1 locked boot, 2 boot completed, 3 shutdown, 4
            // CMC activated, 5 CMC deactivated, -1 anything else.
            switch (action) {
			case ACTION_PHONE_CMC_ACTIVATED:
				actionStatus = 4;
				break;
			case ACTION_PHONE_CMC_DEACTIVATED:
				actionStatus = 5;
				break;
			case Intent.ACTION_LOCKED_BOOT_COMPLETED:
                actionStatus = 1;
                break;
            case Intent.ACTION_BOOT_COMPLETED:
                actionStatus = 2;
                break;
            case Intent.ACTION_SHUTDOWN:
                actionStatus = 3;
                break;
            case Intent.ACTION_USER_UNLOCKED:
                actionStatus = 0;
                break;
            default:
                actionStatus = -1;
            }

            switch (actionStatus) {
                case 0:
		    		handleDirectBoot(context);
                    break;

                // Locked boot and full boot share one path, so each of these broadcasts that
                // arrives repeats the service start and the receiver registration.
                case 1: // direct boot
                case 2: // boot complete
						startHostManagerService(context);
						registerReceiver4IssueTracker(context);
                    break;

                case 3:
		    		handleActionShutdown(context);
                    break;
				case 4:
					handlePhoneCMCActivated();
					break;
                default:
                    // Do nothing.
            }
        }
    }

    /**
     * Returns early for a null context or a device without file-based encryption. Otherwise it
     * reports the lock state to the wearable when the wearable supports it and
     * SharedCommonUtils.isSamsungDevice holds, reloads the connected Gear's model into
     * ConnectionExchangeJSONReceiver, and applies the stored auto-switch setting.
     */
    private void handleDirectBoot(Context context) {
        if (context == null) {
            DLog.m(TAG, "[FBE] handleDirectBoot - context is null, so return");
            return;
        }

        if (!FileEncryptionUtils.isFBEDevice(context)) {
            DLog.m(TAG, "[FBE] handleDirectBoot - device is not supported, so this logic ignore");
            return;
        }

        // send json msg to wearable app
        if (FileEncryptionUtils.isWearableSupportFBE(context) && SharedCommonUtils.isSamsungDevice()) {
            DLog.m(TAG, "[FBE] wearable is supported, so send json fbe status after boot_completed");
            // The payload is the inverse of the unlock state: an unlocked user sends "disable"
            // (direct-boot mode off), and a still-locked user sends "enable".
            String payload = FileEncryptionUtils.isUserUnlocked(context) ? "disable" : "enable";
            DLog.m(TAG, "[FBE] send device fbe status (unlocked/disable : locked/enable) - " + payload);
            JSONSender.getInstance().sendNotSecureMessage(
                JSONUtil.toJSON(JSONUtil.HMMessage.MGR_DIRECT_BOOT_MODE, payload).toString());
        }


        // Null when no device of type "Gear" is connected. The device-info block is then skipped,
        // but the auto-switch call below still receives the null id.
        String connectedDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (null != connectedDeviceId) {
            Context encryptedContext =
                FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
            // The model is read from device-encrypted storage, and an empty string is passed on
            // when no model was saved.
            SharedPreferences deviceInfoPreferences =
                encryptedContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);

            String gearModel =
                deviceInfoPreferences.getString("MODEL", "");

            ConnectionExchangeJSONReceiver
                .getInstance()
                .setDBData(HMApplication.getAppContext(), connectedDeviceId, gearModel);
        }

        // The setting is stored as text. Boolean.valueOf yields true only for "true" in any letter
        // case, so every other value, including the "false" default, turns auto switch off.
        String autoSwitchValue = SettingsDBProvider.Helper.getString(context.getContentResolver(),
            "auto_switch", "false");
        HMApplication.getWearableConnectionMgr().setAutoSwitchOffOn(connectedDeviceId,
                                                                    Boolean.valueOf(autoSwitchValue));
    }

    /**
     * Starts the IUHostManager service by action, limited by setPackage to this app's own package,
     * then shows a toast.
     */
    private void startHostManagerService(Context context) {
        // start HMA service
        Intent sIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        sIntent.setPackage(context.getPackageName());
        ServiceHelper.startService(context, sIntent);
        Log.d(TAG, "IU::SystemEventReceiver, start HostManager From BootComplete!");
        CommonUtils.showToast("Booting complete");
    }

    /**
     * The application context is used because a manifest receiver's own context cannot register
     * receivers. Each receiver requires PERMISSION_STRING of its sender. Any failure is logged and
     * swallowed, so boot handling carries on.
     */
    private void registerReceiver4IssueTracker(Context context) {
        Log.d(TAG, " BOOT Completed & IssueTracker Receiver Registers here onBootCompleted ");
        try {
            IntentFilter wearableLogRequestFilter = new IntentFilter(WEARABLE_LOG_REQUEST);
            context.getApplicationContext().registerReceiver(SendLogConnectionSetting.mSendLogsReceiver, wearableLogRequestFilter, PERMISSION_STRING, null);

            IntentFilter tpkInstallIntent = new IntentFilter(TPK_INSTALL_ACTION_STRING);
            context.getApplicationContext().registerReceiver(SendLogConnectionSetting.mTpkInstallReceiver, tpkInstallIntent, PERMISSION_STRING, null);
        }
        catch (Exception e) {
            Log.d(TAG, " Exception after onBootCompleted while registering IssueTracker receivers ");
            e.printStackTrace();
        }
    }

    /**
     * Reads the connected wearable id and marks that device disconnected in the registry. It then
     * blanks the connected-wearable settings, so the stored values no longer name a connected
     * device.
     */
    private void handleActionShutdown(Context context) {
		String id = null;
		try {
			// From Android M the id comes from the app's own Settings provider; older releases
			// keep it in the platform system settings.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				id = Settings.System.getString(context, "connected_wearable_id");
			} else {
				id = android.provider.Settings.System.getString(context.getContentResolver(), "connected_wearable_id");
			}
		} catch (android.provider.Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "IU::SystemEventReceiver, ACTION_SHUTDOWN::id = " + id);

		// Both null and empty ids are skipped, because the settings are blanked to "" rather than
		// removed.
		if (null != id && !id.isEmpty()) {
			CommonUtils.updateDeviceRegistryDisconnected(context, id);
		}

		Log.d(TAG, "LL::onReceive() dump log to internal storage before shutdown");

		// Above API 30 only connected_wearable is cleared, through WingTipSettings;
		// connected_wearable_id is not written on that path.
		if (Build.VERSION.SDK_INT > 30) {
			WingTipSettings.putString(context, "connected_wearable", "");
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Settings.System.putString(context, "connected_wearable", "");
			Settings.System.putString(context, "connected_wearable_id", "");
			// On Samsung devices the platform system settings are cleared as well. A write failure
			// there is logged and does not stop shutdown handling.
			if (SharedCommonUtils.isSamsungDevice()) {
				try {
					android.provider.Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
					android.provider.Settings.System.putString(context.getContentResolver(), "connected_wearable_id", "");
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG, "CM::write setting exeption = " + e.toString());
				}
			}
		} else {
			android.provider.Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
			android.provider.Settings.System.putString(context.getContentResolver(), "connected_wearable_id", "");
		}
    }

	/**
	 * Below API 30 this asks the connected Gear to turn its CMC setting on, passing 2 and "on" to
	 * requestWatchCMCSetting. From API 30 on, the broadcast is only logged.
	 */
	private void handlePhoneCMCActivated() {
		if (Build.VERSION.SDK_INT < 30) {
			String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
			HMLog.d(TAG, "handlePhoneCMCActivated() starts... deviceId : " + deviceId);

			// TextUtils.isEmpty covers both the no-Gear case (null) and an empty id.
			if (!TextUtils.isEmpty(deviceId)) {
				IUHostManager.getInstance().requestWatchCMCSetting(deviceId, 2, "on");
			}
		} else {
			HMLog.d(TAG, "handlePhoneCMCActivated() CMC intent broadcast won't be supported from ROS");
		}
	}
}
