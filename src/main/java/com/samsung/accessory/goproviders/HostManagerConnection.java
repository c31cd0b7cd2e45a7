/*
 * Binds to a host manager service and, once it connects, does one job picked by the type given at
 * construction, then unbinds. For the app-rating type it adds the set count to a stored per-device
 * counter, saves whether that count was one along with today's date, and broadcasts a pop-up
 * intent. For the tips type it stores the tip flag. Callers must set the count or flag before
 * bindHostManager, because the work runs in onServiceConnected.
 */
package com.samsung.accessory.goproviders;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HostManagerConnection implements ServiceConnection {
	public static final int FOR_APP_RATING = 1;
	public static final int FOR_SEND_TRACKS_TIP = 2;
	public static final int FOR_ADVANCED_FEATURES = 3;

	private static final String TAG = "PM:" + HostManagerConnection.class.getSimpleName();
	public int mType;
	public Context mContext;

	public IUHostManagerInterface gIUHMInterface = null;
	/**
	 * Amount added to the stored counter; exactly 1 also marks the impact value true.
	 */
	private int mIncleaseCount = 0;

	private boolean mCanShoFlag = false;

	public HostManagerConnection(Context context, int type) {
		mContext = context;
		mType = type;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		gIUHMInterface = IUHostManagerInterface.Stub.asInterface(service);
		Log.i(TAG, "onServiceConnected");
		if (gIUHMInterface != null) {
			// For other types, including FOR_ADVANCED_FEATURES, nothing runs here and the binding
			// stays in place.
			switch (mType) {
			case FOR_APP_RATING:
				setPrefForAppRating();
				break;
			case FOR_SEND_TRACKS_TIP:
				setFlag();
				break;
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.i(TAG, "onServiceDisconnected");
		// Set again by the next onServiceConnected if the service comes back.
		gIUHMInterface = null;
	}

	private void setPrefForAppRating() {
		try {
			String deviceId = gIUHMInterface.getConnectedDeviceId();
			String prev = gIUHMInterface
					.getPreferenceWithFilename(deviceId, "app_rating_count_pref", "app_rating_count");
			// A missing or empty stored value counts as zero, so a count of 1 stores "1"; a stored
			// "4" plus a count of 2 stores "6".
			if (prev == null || prev.isEmpty()) {
				prev = "0";
			}
			if (prev != null) {
				int num = Integer.parseInt(prev) + mIncleaseCount;
				String incStr = String.valueOf(num);

				gIUHMInterface
						.setPreferenceWithFilename(deviceId, "app_rating_count_pref", "app_rating_count", incStr);
				Log.i(TAG, "setPrefForAppRating - " + incStr);
				Intent intent = new Intent("com.samsung.android.gearOplugin.APP_RATING_POP_UP");
				// The same boolean goes both into the broadcast extra and into the preference
				// file, so the two always agree.
				if (mIncleaseCount == 1) {
					intent.putExtra("impact_action_value", true);
					gIUHMInterface.setPreferenceBooleanWithFilename(deviceId, "app_rating_count_pref",
							"impact_action_value", true);
				} else {
					intent.putExtra("impact_action_value", false);
					gIUHMInterface.setPreferenceBooleanWithFilename(deviceId, "app_rating_count_pref",
							"impact_action_value", false);
				}

				// set last counting date
				String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				// The date is formatted as yyyy-MM-dd in the default locale and time zone.
				gIUHMInterface.setPreferenceWithFilename(deviceId, "app_rating_count_pref",
						"app_rating_last_counting_date", date);
				BroadcastHelper.sendBroadcast(mContext, intent);
				// Unbinds only after the broadcast, so each connection serves one update.
				unBindHostManager(mContext);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			// Also unbinds on a failed remote call, so the binding is not kept.
			unBindHostManager(mContext);
		}
	}

	private void setFlag() {
		try {
			String deviceId = gIUHMInterface.getConnectedDeviceId();
			gIUHMInterface.setPreferenceBooleanWithFilename(deviceId, "SENDTRACKS_TIP", "canshow",
					mCanShoFlag);
			unBindHostManager(mContext);
		} catch (RemoteException e) {
			e.printStackTrace();
			unBindHostManager(mContext);
		}
	}

	public boolean bindHostManager() {
		Log.i(TAG, "bindHostManager");
		Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
		serviceIntent.putExtra("binderName", "com.samsung.android.hostmanager.service.IUHostManager");
		// Limits the intent to this app's own package, so only a service declared in this app can
		// match.
		serviceIntent.setPackage(mContext.getPackageName());
		// BIND_AUTO_CREATE starts the service if it is not running; the result is false when no
		// service can be bound.
		return mContext.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
	}

	public void unBindHostManager(Context ct) {
		if (ct != null) {
			try {
				ct.unbindService(this);
				Log.i(TAG, "unBindHostManager");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setCountNumber(int number) {
		mIncleaseCount = number;
	}

	public int getCountNumber() {
		return mIncleaseCount;
	}

	public void setTipFlag(boolean canShow) {
		mCanShoFlag = canShow;
	}

	public AdvancedFeatures getAdvancedFeatures() {
		AdvancedFeatures info = null;
		try {
			info = gIUHMInterface.getAdvancedFeatures();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Null when the remote call fails.
		return info;
	}
}
