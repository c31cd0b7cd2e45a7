/*
 * Holds process-wide static state for the provider module: the Application passed to init, a
 * cached launcher package name and a shared list of live activities. init must run first, because
 * getAppContext returns null until it has stored the Application. After storing it, init sends a
 * start broadcast and then initialises the voice recorder, music transfer, content companion and
 * health modules in that order. getTuhmPackageName resolves a launcher package once and remembers
 * it.
 */
package com.samsung.accessory.goproviders;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.samsung.accessory.goproviders.samusictransfer.TransferMusicApplication;
import com.samsung.accessory.goproviders.samusictransfer.companion.ManageContentsCompanion;
import com.samsung.accessory.goproviders.savoicerecorder.SAVoiceRecorderNotificationController;
import com.samsung.accessory.goproviders.shealthproviders.HealthProviderApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.util.ArrayList;
import java.util.List;

public class GoProviderApplication {
	public final static String TAG = GoProviderApplication.class.getName();

	private static Application instance;

	private static final String TUHM_PACKAGE_NAME_PREFIX = "com.samsung.android.app.watchmanager";
	private static String mTuhmPackageName = null;

	/**
	 * Not synchronized; add keeps duplicates and remove drops only the first equal entry.
	 */
	private static ArrayList<Activity> mActivityList = new ArrayList<Activity>();

	public static void init(Application app) {
		// Stored first because the broadcast sent on the next line reads it.
		instance = app;
		startPedoSettingProviderOnInit();
		SAVoiceRecorderNotificationController.onInit();
		TransferMusicApplication.init(app);
		ManageContentsCompanion.init(app);
		HealthProviderApplication.init();
	}

	private static void startPedoSettingProviderOnInit() {
		Log.e(TAG, "Start SAProviderServiceStartReceiver");
		Intent intent = new Intent("com.sec.android.SAPROVIDERSERVICESTARTRECEIVER_START");
		BroadcastHelper.sendBroadcast(instance, intent);
	}

	public static Context getAppContext() {
		if (instance != null) {
			return instance.getApplicationContext();
		} else {
			return null;
		}
	}

	public static String getTuhmPackageName() {
		// A found name is cached, but the fallback is not, so a miss re-queries the package
		// manager on every call.
		if (mTuhmPackageName != null && !mTuhmPackageName.isEmpty()) {
			return mTuhmPackageName;
		}

		Context context = getAppContext();
		PackageManager packageManager = null;
		if (context != null) {
			packageManager = context.getPackageManager();
		}

		if (packageManager != null) {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> appsList = packageManager.queryIntentActivities(mainIntent, 0);

			if (appsList != null) {
				// Takes the first launcher entry whose package name contains the prefix, such as
				// the prefix with a suffix appended; an entry with a missing field throws
				// NullPointerException and is skipped.
				for (ResolveInfo ret : appsList) {
					try {
						String name = ret.activityInfo.applicationInfo.packageName;
						if (name.contains(TUHM_PACKAGE_NAME_PREFIX)) {
							Log.i(TAG, "getTuhmPackageName() set tUHM package name : " + name);
							mTuhmPackageName = name;
							return name;
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			}
		}

		Log.i(TAG, "getTuhmPackageName() unexpected case ... it will return default package name");
		// Falls back to the bare prefix when there is no context, no package manager or no match.
		return TUHM_PACKAGE_NAME_PREFIX;
	}

	public static ArrayList<Activity> getActivityList() {
		return mActivityList;
	}

	public static void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	public static void removeActivity(Activity activity) {
		mActivityList.remove(activity);
	}
}
