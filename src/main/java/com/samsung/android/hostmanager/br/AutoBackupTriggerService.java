/*
 * Starts an automatic cloud backup of the connected watch only when three stored conditions are
 * all true: Wi-Fi connected, the battery check passing, and the screen off. onStartCommand takes a
 * snapshot of all three, saves them as booleans in the encrypted "auto_backup_settings"
 * preferences, and registers a Receiver. Each later broadcast updates one flag, rereads the other
 * two and checks again. When all three hold, startAutoBackup does nothing if a future backup time
 * is already stored for the device type; otherwise it hands off to the phase-2 manager or runs a
 * direct backup, as chosen by bnrPhase.
 */
package com.samsung.android.hostmanager.br;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.log.LifetimeLog;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.status.StatusUtils;

import java.util.Date;

public class AutoBackupTriggerService extends Service {
	private static final String TAG = AutoBackupTriggerService.class.getSimpleName();
	/**
	 * Non-null only while the broadcast receiver is registered; onStartCommand registers it once
	 * and onDestroy unregisters and clears it, so repeated start commands never register twice.
	 */
	Receiver mReceiver = null;
	/**
	 * Static, so the last value read from the watch is shared by every instance of the service;
	 * startAutoBackup only logs it.
	 */
	private static boolean mSCloudBNRPHS2Supported = false;
	/**
	 * Backup protocol phase, refreshed on each start command; 2 or more selects
	 * SCloudBNRManagerThroughGear and allows cancellation, lower values use SCloudBNRManager. It
	 * keeps its old value when the watch reports no version, and the phase2 feature forces 2, e.g.
	 * version "1" with phase2 supported gives 2.
	 */
	private int bnrPhase = 0;
	@Override
	public IBinder onBind(Intent intent) {return null;}
	/**
	 * Any action other than the stop action goes through receiver registration and the full
	 * condition check in onStartCommand.
	 */
	public static void initService(Context context) {
		Intent pluginTransferIntent = new Intent(context, AutoBackupTriggerService.class);
		pluginTransferIntent.setAction("com.samsung.android.hostmanager.ACTION_INIT_AUTO_UPDATE");
		ServiceHelper.startService(context, pluginTransferIntent);

	}

	/**
	 * The stop action cancels the timer and stops the service without reading any conditions.
	 */
	public static void disableService(Context context) {
		Intent pluginTransferIntent = new Intent(context, AutoBackupTriggerService.class);
		pluginTransferIntent.setAction("com.samsung.android.hostmanager.ACTION_STOP_AUTO_UPDATE");
		ServiceHelper.startService(context, pluginTransferIntent);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no action, so nothing is registered or checked.
		if (intent == null) {
			LifetimeLog.i(TAG, "onStartCommand intent == null; startId = " + startId);
			return Service.START_NOT_STICKY;
		}

		String serviceAction = intent.getAction();
		// Feature flags are read before the action is handled, so bnrPhase is current for both
		// startAutoBackup and the cancel check used by the receiver.
		String devID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		String bnrSupportPluginIfVersion = StatusUtils.getReleasFeatureWearable(devID, "support.scloudbackup.version");
		if(bnrSupportPluginIfVersion != null) {
			bnrPhase = Integer.parseInt(bnrSupportPluginIfVersion);
		}
		mSCloudBNRPHS2Supported = StatusUtils.isSupportFeatureWearable(devID, "support.scloudbackup.phase2");
		if(mSCloudBNRPHS2Supported) {
			bnrPhase = 2;
		}
		LifetimeLog.i(TAG, "onStartCommand " + serviceAction);
		// The stop path returns before any receiver is registered or any condition is stored.
		if ("com.samsung.android.hostmanager.ACTION_STOP_AUTO_UPDATE".equals(serviceAction)) {
			AutoBackupTimer.cancelTimer(HMApplication.getAppContext());
			stopSelf();
			return START_NOT_STICKY;
		}
		startForeground(0, null);
		if (mReceiver == null) {
			Log.i(TAG, "Register broadcasts receiver");
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_POWER_CONNECTED);
			filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			mReceiver = new Receiver();
			registerReceiver(mReceiver, filter);
		}

		// Live state is stored at start so the flags are correct before any broadcast arrives,
		// because each later broadcast updates only one of them.
		boolean wifi = isWifiConnected();
		boolean plugged = isPlugged();
		// isScreenOff returns true when the screen is off, so the "screen" key and every screenOn
		// variable in this class mean the screen is off.
		boolean screenOn = isScreenOff();
		SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(this).getSharedPreferences("auto_backup_settings", Context.MODE_PRIVATE);
		updatePreferences(preferences,
				"wifi",
				wifi);
		updatePreferences(preferences,
				"power",
				plugged);
		updatePreferences(preferences,
				"screen",
				screenOn);
		HMLog.i(TAG, "onStartCommand() - wifi "+wifi+" plugged : "+plugged+" screen : "+screenOn);
		if(wifi && plugged && screenOn) {
			startAutoBackup();
		}
		return Service.START_NOT_STICKY;
	}


	private void startAutoBackup() {
		HMLog.i(TAG, "mSCloudBNRPHS2Supported : " + mSCloudBNRPHS2Supported);
		long mTimeToStart = scheduledBackupTime(HMApplication.getAppContext(), deviceType());
		long curTime = System.currentTimeMillis();
		Date date = new Date(mTimeToStart);
		LifetimeLog.i(TAG, "Needs start on " + (mTimeToStart == -1 ? "NOT_SET" : date.toString()));
		// Example: stored time 1,000,000 with now at 900,000 means a backup is already booked, so
		// the service stops; -1 (no key) or a past time goes on to start the backup now.
		if (mTimeToStart != -1 && curTime < mTimeToStart) {
			Log.i(TAG, "AUTO BACKUP is already scheduled, aborting current call");
			stopSelf();
			return;
		}

		// The phase-2 path neither schedules the next run nor calls stopSelf here, so the service
		// and its receiver stay active after the hand-off.
		if(bnrPhase >= 2) {
			SCloudBNRManagerThroughGear mSCloudBNRManagerThroughGear = SCloudBNRManagerThroughGear.getInstance();
			if (mSCloudBNRManagerThroughGear != null) {
				mSCloudBNRManagerThroughGear.doAutoBackup(HMApplication.getAppContext());
			} else {
				HMLog.e(TAG, "startAutoBackup() - SCloudBNRManagerThroughGear is NULL");
			}
		} else {
			// The older path backs up directly, books the next run for this device type, then
			// stops the service, and onDestroy then unregisters the receiver.
			SCloudBNRManager mSCloudBNRManager = SCloudBNRManager.getInstance();
			if (mSCloudBNRManager != null) {
				mSCloudBNRManager.doBackup(HMApplication.getAppContext());
				AutoBackupTimer.scheduleNextBackup(deviceType());
				stopSelf();
			} else {
				HMLog.e(TAG, "startAutoBackup() - SCloudBNRManager is NULL");
			}
		}
	}
    @Override
    public void onDestroy() {
		LifetimeLog.i(TAG, "onDestroy() called ");
		// false keeps any notification that has already been posted.
		stopForeground(false);
		if (mReceiver != null) {
			this.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
    }

    /**
     * Only CONNECTED and DISCONNECTED states of Wi-Fi networks are passed on; states in between
     * are dropped. Every other registered action is passed on with a null state. run() is called
     * directly, so the work executes on the receiver's own thread.
     */
    public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo ni = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if(ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
					NetworkInfo.State state = ni.getState();
					if( state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.DISCONNECTED) {
						new Thread(new HandleBroadcastsRunnaable(context, intent, state), "SCLOUD_GEARMAN").run();
					}
				}
			} else {
				new Thread(new HandleBroadcastsRunnaable(context, intent, null), "SCLOUD_GEARMAN").run();
			}
		}
	}

    /**
     * Applies one broadcast to the stored flags and checks the trigger again; its fields are
     * cleared at the end so the objects are not held after the run.
     */
    private class HandleBroadcastsRunnaable implements Runnable {
    	private NetworkInfo.State networkState;
    	private Intent mIntent;
    	private Context mContext;
    	public HandleBroadcastsRunnaable(Context context, Intent intent, NetworkInfo.State State){
    		mContext = context;
    		mIntent = intent;
    		networkState = State;
    	}
		@Override
		public void run() {
			Log.i(TAG, "mContext: " + mContext + ", mIntent: " + mIntent);
			if (mContext == null || mIntent == null) {
				mContext = null;
	    		mIntent = null;
	    		networkState = null;
				return;
			}
			Context appContext = FileEncryptionUtils.getEncryptionContext(mContext);
			boolean wifi = false;
			boolean plugged = false;
			boolean screenOn = false;
			// Starts from the stored flags so this event is combined with earlier broadcasts and
			// with the start-time snapshot.
			SharedPreferences preferences = appContext.getSharedPreferences("auto_backup_settings", Context.MODE_PRIVATE);
			wifi = preferences.getBoolean("wifi", false);
			plugged = preferences.getBoolean("power", false);
			screenOn = preferences.getBoolean("screen", false);
			if(mIntent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				if (networkState == NetworkInfo.State.CONNECTED) {
					wifi = true;
					updatePreferences(preferences,
						"wifi",
						true);
				}else if( networkState == NetworkInfo.State.DISCONNECTED) {
					wifi = false;
					updatePreferences(preferences,
						"wifi",
						false);

					// Losing Wi-Fi aborts a phase-2 backup that is still running.
					checkAndCancelAutoBackupIfInProgress();
				}
			}
			else if(mIntent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				// Screen off is the wanted state, so "screen" becomes true here.
				screenOn = true;
				updatePreferences(preferences,
						"screen",
						true);

			} else if(mIntent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				screenOn = false;
				updatePreferences(preferences,
						"screen",
						false);

				// The screen turning on aborts a running phase-2 backup, as Wi-Fi loss does.
				checkAndCancelAutoBackupIfInProgress();
			}
			else if(mIntent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
				plugged = true;
				updatePreferences(preferences,
						"power",
						true);

			} else if(mIntent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
				plugged = false;
				updatePreferences(preferences,
						"power",
						false);
			}
			HMLog.i(TAG, "wifi "+wifi+" power "+plugged+" screen "+screenOn);
			if(wifi && plugged && screenOn) {
				startAutoBackup();
			}

    		mContext = null;
    		mIntent = null;
    		networkState = null;
		}

	}

    /**
     * apply() writes to disk in the background, but later reads through the same SharedPreferences
     * object see the new value at once.
     */
    private void updatePreferences(SharedPreferences preferences, String key, boolean value) {
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putBoolean(key, value);
    	editor.apply();
    }

    /**
     * A null application context, Wi-Fi switched off, or a network id of -1 (no network joined)
     * each give false.
     */
    private boolean isWifiConnected() {
    	Context mContext = HMApplication.getAppContext();
		if (mContext == null) {
			Log.i(TAG, "context is null");
			return false;
		}
		WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		Boolean isWifiConnected;
		if (wifiManager.isWifiEnabled()) {
			isWifiConnected = (wifiManager.getConnectionInfo().getNetworkId() != -1);
		} else {
			isWifiConnected = false;
		}
		Log.i(TAG, "isWifiConnected "+isWifiConnected);
		return isWifiConnected;
    }
    private boolean isPlugged() {
		Log.i(TAG, "isPlugged");
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver returns the current sticky battery broadcast without
		// subscribing to it. The result is true only for a level above 30, e.g. 31 gives true and
		// 30 gives false.
		Intent batteryStatus = registerReceiver(null, filter);

		int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		Log.i(TAG, "isPlugged chargePlug "+chargePlug);

		int percent = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		Log.i(TAG, "isPlugged batteryPercent : "+percent);

		boolean ret = percent > 30;
		Log.i(TAG, "isPlugged "+ret);
		return ret;
    }

    private boolean isScreenOff() {
  	  PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
      boolean isScreenOn;
      // isInteractive replaces isScreenOn from API 21; both report whether the device is awake for
      // the user.
      if (Build.VERSION.SDK_INT < 21) {
          isScreenOn = powerManager.isScreenOn();
      } else {
          isScreenOn = powerManager.isInteractive();
      }
      Log.i(TAG, "isScreenOff "+!isScreenOn);
      return !isScreenOn;
     }

    /**
     * Returns null when no watch is connected; otherwise the status device type, falling back to
     * the stored MODEL, which may be an empty string.
     */
    private String deviceType() {
		String type = null;
		String devID  = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		if(devID!=null && !devID.isEmpty()) {
			type = StatusUtils.getDeviceType(devID);
			if(type==null || type.isEmpty()) {
				Context appContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
				SharedPreferences mSharedPreferences = appContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
	        	type = mSharedPreferences.getString("MODEL", "");
	        	Log.i(TAG, "AutoBackupTrigger - deviceType is NULL "+type);
			}
		}
		Log.i(TAG, "deviceType() "+type);
		return type;
	}

    private long scheduledBackupTime(Context context, String deviceType) {
  		SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("auto_backup_settings", Context.MODE_PRIVATE);
  		// The key is the device type plus "_autobackup_time", e.g. "X" gives "X_autobackup_time",
  		// and a null type gives "null_autobackup_time"; -1 means no time is stored.
  		return preferences.getLong(deviceType + "_autobackup_time", -1);
  	}

    private void checkAndCancelAutoBackupIfInProgress() {
        Log.i(TAG, "checkAndCancelAutoBackupIfInProgress() - bnrPhase: " + bnrPhase);
		// Only phase 2 and above can cancel; lower phases do nothing here.
		if(bnrPhase >= 2) {
			SCloudBNRManagerThroughGear mSCloudBNRManagerThroughGear = SCloudBNRManagerThroughGear.getInstance();
			if (mSCloudBNRManagerThroughGear != null) {
				// getAutoBackupState also expires an old state, so a backup begun more than an
				// hour ago reads as NONE and is not cancelled.
				int autoBackupState = AutoBackupUtil.getAutoBackupState();
				LifetimeLog.i(TAG, "checkAndCancelAutoBackupIfInProgress() - autoBackupState: " + AutoBackupUtil.autoBackupStateString(autoBackupState));
				if (AutoBackupUtil.AUTO_BACKUP_STATE_NONE != autoBackupState) {
					//Canceling current Auto Backup request
					mSCloudBNRManagerThroughGear.cancelAutoBackupFromGM(HMApplication.getAppContext());
				}
			} else {
				Log.e(TAG, "checkAndCancelAutoBackupIfInProgress() - SCloudBNRManagerThroughGear is NULL");
			}
		}
	}
}
