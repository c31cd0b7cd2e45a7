/*
 * Reacts to system and host-manager broadcast Intents carried in msg.obj. Screen on, screen off,
 * user-present and the silent-phone-alert option each ask DeviceStatus to re-evaluate phone-alert
 * muting, and each states where the request came from. Screen-off may also post an EventBus
 * request to forward pending notifications. Screen-on dismisses the keyguard when a notification
 * woke the device. Package add or remove deletes the stored app data for that package. Settings
 * are read from the HMinterface singleton, which is fetched lazily.
 */
package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.database.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.NotificationEvent;
import com.samsung.accessory.goproviders.sanotificationservice.interfcae.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

public class NormalEventHandler implements EventCallback {
	private static final String TAG = "NormalEventHandler";

	private Context mContext = null;

	private Handler mHandler = null;

	private HMinterface mHmInterface = null;

	NormalEventHandler(Context context, Handler handler) {
		mContext = context;

		mHandler = handler;
	}

	/**
	 * The singleton is cached on first use. Its creation takes mContext, so the handler must have
	 * been built with a Context.
	 */
	private HMinterface getHmInterface() {
		if (mHmInterface == null) {
			mHmInterface = HMinterface.getInstance(mContext);
		}

		return mHmInterface;
	}

	@Override
	public void onReceivedEvent(Message msg) {
		// msg.obj must be an Intent with a non-null action. Switching on a null String throws
		// NullPointerException.
		Intent intent = (Intent) msg.obj;

		String action = intent.getAction();

		NSLog.d(TAG,
			"onReceivedEvent",
			"action: " + action
		);

		switch (action) {
			/* events from system */
			case Intent.ACTION_USER_PRESENT :
				requestMutePhoneAlert("FROM_DEVICE_ACTIVE_STATE_CHANGE");

				break;
			case Intent.ACTION_SCREEN_OFF:
				processScreenOff();

				requestMutePhoneAlert("FROM_DEVICE_ACTIVE_STATE_CHANGE");

				break;
			case Intent.ACTION_SCREEN_ON :
				/* it is called when device is wakeup  */

				processScreenOn();

				requestMutePhoneAlert("FROM_DEVICE_ACTIVE_STATE_CHANGE");

				break;
			/* events from HostManager */
			case "android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION" :
				requestMutePhoneAlert("FROM_UI_SETTINGS");

				break;
			// Removal and addition are handled the same way: both delete stored app data for the
			// package.
			case Intent.ACTION_PACKAGE_REMOVED:
				/* pass-through */
			case Intent.ACTION_PACKAGE_ADDED:
				processPackageChanged(intent);

				break;
			default :
				/* this condition never happen */
				NSLog.e(TAG,
					"onReceivedEvent",
					"must not enter here. Intent api is not defined."
				);
				break;
		}
	}

	private void processScreenOn() {
		DeviceStatus deviceStatus = DeviceStatus.getInstance();

		// The flag is cleared after dismissal. A later screen-on that was not caused by a
		// notification therefore leaves the keyguard in place.
		if (deviceStatus.isWakeUpFromNotification()) {
			/* woken up by a notification: dismiss keyguard */
			CommonUtil.dismissKeyguard(mContext);

			deviceStatus.setWakeUpFromNotification(false);

			NSLog.d(TAG,
				"processScreenOn",
				"dismissKeyguard"
			);
		}
	}

	private void processScreenOff() {
		if (getHmInterface().isServiceConnected()) {
			/* forward noti event to watch only when "show while using phone" option is off. */
			if (!getHmInterface().getShowWhileUsingPhone()) {
				forwardPendingNotifications();
			}
		}
	}

	private void forwardPendingNotifications() {
		NSLog.d(TAG,
			"forwardPendingNotifications", ">>> Enter <<<"
		);

		// canForward starts true. When the host manager is not connected, notifications are
		// forwarded without the wear check. Forwarding is blocked only when the service is
		// connected, show-only-while-wearing is on, and the watch is not worn.
		boolean canForward = true;

		if (getHmInterface().isServiceConnected()) {
			if (getHmInterface().getShowOnlyWhileWearing() && !DeviceStatus.getInstance().getWatchWearStatus()) {
				canForward = false;
			}
		}

		if (canForward) {
			EventBus.getDefault().post(new NotificationEvent(Constants.NotificationEventType.FORWARD_PENDING_NOTIFICATION));
		}
	}

	private void processPackageChanged(Intent intent) {
		// Assumes the Intent carries data. For example, "package:com.example.app" has an
		// 8-character prefix, so substring(8) yields "com.example.app".
		String packageName = intent.getData().toString();

		if (!TextUtils.isEmpty(packageName)) {
			if (packageName.startsWith("package:")) {
				packageName = packageName.substring(8);
			}

			DBProvider dbProvider = DBProviderStorage.getInstance().getDbProvider();

			// Without a DB provider the deletion is skipped silently.
			if (dbProvider != null) {
				dbProvider.deleteAppDataByPackageName(packageName);
			}
		}else {
			NSLog.e(TAG,
				"processPackageChanged",
				"package name is null"
			);
		}
	}

	private void requestMutePhoneAlert(String fromWhere) {
		DeviceStatus.getInstance().requestMutePhoneAlert(mContext, fromWhere);
	}
}
