/*
 * Wraps a binding to a host-manager service and forwards notification-setting queries and
 * app-blocking commands to it for one current device. bindHostManager stores the device id and
 * type, then binds. When the service connects, the callback stores the binder interface and asks
 * the service to create a notification manager for that device; disconnect or unbindHostManager
 * asks it to destroy that manager. Most queries pass the stored device id, and the queries wrap
 * the remote call in a catch-all, so calling one before connection, or after the binder is
 * cleared, logs an error and returns that method's default instead of throwing. The shared fields
 * are not synchronized; only getInstance is.
 */
package com.samsung.accessory.goproviders.sanotificationservice.interfcae;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NSHostManagerInterface;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;

public class HMinterface {
	private static final String TAG = "HMinterface";

	/**
	 * Set on the first getInstance call and kept for the process. The constructor is public, so
	 * instances made directly do not share its state.
	 */
	private static HMinterface sInstance = null;

	private Context mContext = null;

	private String mCurrentDeviceId = null;

	private String mCurrentDeviceType = null;

	private NSHostManagerInterface mNsInterface = null;

	/**
	 * Non-null from bindHostManager until unbindHostManager. This field, not mNsInterface, decides
	 * whether a bind is already in place.
	 */
	private ServiceConnection mHmServiceConnection = null;

	private ServiceConnection createServiceConnection() {
		return new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				NSLog.i(TAG,
					"ServiceConnection::onServiceDisconnected", ">>> Hit <<<"
				);

				// Runs before mNsInterface is cleared because it calls through that interface; a
				// remote failure is only logged. mHmServiceConnection stays set here, so
				// bindHostManager keeps returning early until unbindHostManager is called.
				destroyNotificationManager();

				mNsInterface = null;
			}

			@Override
			public void onServiceConnected(ComponentName componentName, IBinder service) {
				NSLog.i(TAG,
					"ServiceConnection::onServiceConnected", ">>> Hit <<<"
				);

				mNsInterface = NSHostManagerInterface.Stub.asInterface(service);

				// Uses the device id and type that bindHostManager stored before binding.
				createNotificationManager();
			}
		};
	}

	public HMinterface(Context context) {
		mContext = context;
	}

	/**
	 * Later calls ignore their context argument and return the first instance.
	 */
	public static synchronized HMinterface getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new HMinterface(context);
		}

		return sInstance;
	}

	/**
	 * True only between onServiceConnected and onServiceDisconnected or unbindHostManager.
	 */
	public boolean isServiceConnected() {
		return mNsInterface != null;
	}

	public void unbindHostManager() {
		if (mHmServiceConnection != null) {
			NSLog.i(TAG,
				"unbindHostManager", ">>> Enter <<<"
			);

			// Called before the device id is cleared, because the destroy request passes
			// mCurrentDeviceId.
			destroyNotificationManager();

			mCurrentDeviceId = null;

			mCurrentDeviceType = null;

			mContext.unbindService(mHmServiceConnection);

			mHmServiceConnection = null;

			mNsInterface = null;
		}else {
			NSLog.w(TAG,
				"unbindHostManager",
				"service not connected"
			);
		}
	}

	public void bindHostManager(String deviceId, String deviceType) {
		// A bind still waiting for its connection also counts, since this field is set before the
		// service connects.
		if (mHmServiceConnection != null) {
			NSLog.w(TAG,
				"bindHostManager",
				"already service connected"
			);
			return;
		}

		NSLog.i(TAG,
			"bindHostManager", ">>> Enter <<<"
		);

		// Stored before bindService so the connect callback can read them.
		mCurrentDeviceId = deviceId;

		mCurrentDeviceType = deviceType;

		mHmServiceConnection = createServiceConnection();

		Intent hmIntent = new Intent("com.samsung.android.hostmanager.service.NSHostManager");

		hmIntent.putExtra("binderName", "com.samsung.android.hostmanager.service.NSHostManager");

		// Restricts intent resolution to this app's own package, so the service must be one this
		// package declares.
		hmIntent.setPackage(mContext.getPackageName());

		// BIND_AUTO_CREATE starts the service if needed; BIND_WAIVE_PRIORITY keeps the binding
		// from raising the service process's priority.
		mContext.bindService(hmIntent, mHmServiceConnection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
	}

	public NotificationInfo getDeviceNotificationLevel(NotificationUnit unit) {
		return getDeviceNotificationLevel(unit.getUserId(), unit.getPackageName());
	}

	public NotificationInfo getDeviceNotificationLevel(int userId, String packageName) {
		NotificationInfo result = null;

		try {
			NotificationInfo notificationInfo = mNsInterface.getNotificationInfo(userId, packageName);

			/* only the info that belongs to the current device is returned */
			if (notificationInfo != null) {
				// Example: with current device "A", info whose device id is "B" yields null. A
				// null device id in the info throws inside the try and also yields null.
				if (notificationInfo.getDeviceId().equals(mCurrentDeviceId)) {
					result = notificationInfo;
				}
			}
		} catch (Exception e) {
			NSLog.e(TAG,
				"getDeviceNotificationLevel",
				e.getMessage()
			);
		}
		return result;
	}

	public boolean isNotificationEnabled(int userId, String packageName) {
		boolean result = false;

		try {
			result = mNsInterface.isNotificationEnabled(mCurrentDeviceId, userId, packageName);
		} catch (Exception e) {
			NSLog.e(TAG,
				"isNotificationEnabled",
				e.getMessage()
			);
		}
		return result;
	}

	public NotificationInfo getAppNotificationLevel(int userId, String packageName) {
		NotificationInfo result = null;

		try {
			// Unlike getDeviceNotificationLevel, the info is returned whatever device it belongs
			// to.
			result = mNsInterface.getNotificationInfo(userId, packageName);
		} catch (Exception e) {
			NSLog.e(TAG,
				"getAppNotificationLevel",
				e.getMessage()
			);
		}
		return result;
	}

	public boolean getShowOnlyWhileWearing() {
		// Defaults to true, unlike the other setting getters, so a null settings object or a
		// failed call reports true.
		boolean result = true;

		try {
			NotificationSettings settings = mNsInterface.getNotificationSettings(mCurrentDeviceId);

			result = settings.getShowOnlyWhileWearing();
		} catch (Exception e) {
			NSLog.e(TAG,
				"getShowOnlyWhileWearing",
				e.getMessage()
			);
		}
		return result;
	}

	public boolean getTurnOnScreen() {
		boolean result = false;

		try {
			NotificationSettings settings = mNsInterface.getNotificationSettings(mCurrentDeviceId);

			result = settings.getTurnOnScreen();
		} catch (Exception e) {
			NSLog.e(TAG,
				"getTurnOnScreen",
				e.getMessage()
			);
		}
		return result;
	}

	public boolean getShowWhileUsingPhone() {
		boolean result = false;

		try {
			NotificationSettings settings = mNsInterface.getNotificationSettings(mCurrentDeviceId);

			result = settings.getShowWhileUsingPhone();
		} catch (Exception e) {
			NSLog.e(TAG,
				"getShowWhileUsingPhone",
				e.getMessage()
			);
		}
		return result;
	}

	public boolean isMuteConnectedPhone() {
		boolean result = false;

		try {
			NotificationSettings settings = mNsInterface.getNotificationSettings(mCurrentDeviceId);

			result = settings.getMuteConnectedPhone();
		} catch (Exception e) {
			NSLog.e(TAG,
				"isMuteConnectedPhone",
				e.getMessage()
			);
		}
		return result;
	}

	public String getPackageNameFromAppID(int appId) {
		// Returns an empty string, not null, when the app is unknown or the call fails.
		String result = "";

		try {
			NotificationApp app = mNsInterface.getNotificationAppByAppId(mCurrentDeviceId, appId);

			if (app != null) {
				result = app.getPackageName();
			}
		} catch (Exception e) {
			NSLog.e(TAG,
				"getPackageNameFromAppID",
				e.getMessage()
			);
		}
		return result;
	}

	public boolean isListCreated() {
		boolean result = false;

		try {
			result = mNsInterface.isListCreated(mCurrentDeviceId);
		} catch (Exception e) {
			NSLog.e(TAG,
				"isListCreated",
				e.getMessage()
			);
		}
		return result;
	}

	public NotificationApp getNotificationAppByAppId(int appId) {
		NotificationApp result = null;

		try {
			result = mNsInterface.getNotificationAppByAppId(mCurrentDeviceId, appId);
		} catch (Exception e) {
			NSLog.e(TAG,
				"getNotificationAppByAppId",
				e.getMessage()
			);
		}
		return result;
	}

	public NotificationApp getNotificationApp(int userId, String packageName) {
		NotificationApp result = null;

		try {
			result = mNsInterface.getNotificationApp(mCurrentDeviceId, userId, packageName);
		} catch (Exception e) {
			NSLog.e(TAG,
				"getNotificationApp",
				"deviceId is null"
			);
		}
		return result;
	}

	public AlertSettings getAppAlertSettings(int userId, String packageName) {
		AlertSettings result = null;

		try {
			result = mNsInterface.getAppAlertSetting(mCurrentDeviceId, userId, packageName);
		} catch (Exception e) {
			NSLog.e(TAG,
				"getAppAlertSettings",
				"deviceId is null"
			);
		}
		return result;
	}

	public boolean changeAppBlockState(int appId, boolean isBlocked) {
		NSLog.d(TAG,
			"changeAppBlockState",
			"appId: " + appId + ", newState: " + isBlocked
		);

		boolean result = false;

		try {
			// The -1 and 0 arguments are fixed here. True is returned only when this call
			// completes without throwing.
			mNsInterface.setMarkedApp(mCurrentDeviceId, -1, appId, isBlocked, 0);

			result = true;
		} catch (Exception e) {
			NSLog.e(TAG,
				"changeAppBlockState",
				e.getMessage()
			);
		}
		return result;
	}

	public boolean blockApp(int appId) {
		return changeAppBlockState(appId, false);
	}

	public void blockWatchApp(String packageName) {
		NSLog.d(TAG,
			"blockWatchApp",
			"packageName: " + packageName
		);

		try {
			// The service's boolean result is only logged; callers get no status.
			boolean result = mNsInterface.setMarkedWatchApp(mCurrentDeviceId, packageName, false);

			NSLog.d(TAG,
				"blockWatchApp",
				"result: " + result
			);
		} catch (Exception e) {
			NSLog.e(TAG,
				"blockWatchApp",
				e.getMessage()
			);
		}
	}

	public int getWatchWearOnOffStatus() {
		/* get the on off value: 1 worn, 0 not worn, -1 unknown */
		int result = -1;

		// Stays -1 when the binder is missing or the remote call throws.
		try {
			result = mNsInterface.getGearWearOnOffStatus(mCurrentDeviceId) ? 1 : 0;
		} catch (Exception e) {
			NSLog.e(TAG,
				"getWatchWearOnOffStatus",
				e.getMessage()
			);
		}
		return result;
	}

	/* just for debugging */

	public String getNotificationSettingsDebugInfo() {
		String result = "";

		try {
			// Null settings give an empty string; otherwise the text comes from toString with a
			// newline argument.
			NotificationSettings notiSettings = mNsInterface.getNotificationSettings(mCurrentDeviceId);

			if (notiSettings != null) {
				result = notiSettings.toString("\n");
			}
		} catch (Exception e) {
			NSLog.e(TAG,
				"getNotificationSettingsDebugInfo",
				e.getMessage()
			);
		}
		return result;
	}

	/* call back */

	private void createNotificationManager() {
		try {
			// Reached only from onServiceConnected, after mNsInterface is set.
			mNsInterface.createNotificationManager(mCurrentDeviceId, mCurrentDeviceType);
		} catch (Exception e) {
			NSLog.e(TAG,
				"createNotificationManager",
				e.getMessage()
			);
			e.printStackTrace();
		}
	}

	private void destroyNotificationManager() {
		try {
			mNsInterface.destroyNotificationManager(mCurrentDeviceId);
		} catch (Exception e) {
			NSLog.e(TAG,
				"destroyNotificationManager",
				e.getMessage()
			);
			e.printStackTrace();
		}
	}
}
