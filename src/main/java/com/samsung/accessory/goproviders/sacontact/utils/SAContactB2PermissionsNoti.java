/*
 * Checks READ_CONTACTS and READ_CALL_LOG when isAPIVersionMoreThen22 is true. If either is
 * missing, it posts a high-priority notification whose tap and Settings action both broadcast
 * GEAR_RUNTIME_PERMISSION_SETTINGS to SAContactB2PermissionReceiver.
 */
package com.samsung.accessory.goproviders.sacontact.utils;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.samsung.accessory.goproviders.R;
import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class SAContactB2PermissionsNoti {

	private static NotificationManager mNotiManager;

	private static final String TAG = "SAContactB2PermissionsNoti";
	private static final String[] REQUIRED_PERMISSIONS = {
			Manifest.permission.READ_CONTACTS,
			Manifest.permission.READ_CALL_LOG,

	};

	private static String packageName;
	public static final String GEAR_RUNTIME_PERMISSION_SETTINGS = "GEAR_RUNTIME_PERMISSION_SETTINGS";

	/**
	 * Stops at the first permission not granted; the package name is stored in a static field on
	 * every call.
	 */
	private static boolean hasPermissions(Context context) {
		packageName = context.getPackageName();
		for (String permission : REQUIRED_PERMISSIONS) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

				SAContactB2LogUtil.secF(TAG, packageName + " need to get the Contacts Permission");
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true when the version check is false, since no runtime check is made then; returns
	 * false only after posting the notification.
	 */
	public static boolean startNotificationForPermissionCheck(Context context) {
		if (SAContactB2Utils.isAPIVersionMoreThen22()) {
			if (!hasPermissions(context)) {
				isShowNotification(context);
				return false;
			}
		}
		return true;
	}

	private static void isShowNotification(Context context) {

		Intent intent = new Intent(GEAR_RUNTIME_PERMISSION_SETTINGS);
		// An explicit component makes the broadcast reach only this app's receiver.
		intent.setComponent(new ComponentName(context.getPackageName(), SAContactB2PermissionReceiver.class.getName()));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_CANCEL_CURRENT);
		String appName = context.getString(R.string.appmanager_plugin_name);
		String msg = context.getString(R.string.permission_not_available, appName);
		Notification.Builder mBuilder = new Notification.Builder(context);
		mBuilder.setSmallIcon(R.drawable.indicator_gear2);
		mBuilder.setContentTitle(appName);
		mBuilder.setContentText(msg);
		mBuilder.setContentIntent(pendingIntent);
		// The action button reuses the same pending intent as a tap on the notification.
		mBuilder.addAction(0, context.getString(R.string.menu_settings), pendingIntent);
		mBuilder.setAutoCancel(true);

		mBuilder.setPriority(Notification.PRIORITY_MAX); // for heads up notification

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On O and later a notification needs a channel id to be shown.
			mBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
		}
		String secondaryMessage = msg;
		// Above API 28 a fixed "CONTACTS" label is used; below it, the label is looked up from the
		// permission's group.
		if (Build.VERSION.SDK_INT > 28) {
			secondaryMessage += "\n - CONTACTS";
		} else {
			secondaryMessage += "\n - " + getPermissionGroupName(context, Manifest.permission.READ_CONTACTS);
		}
		Notification noti = new Notification.BigTextStyle(mBuilder).bigText(secondaryMessage).build();

		if (mNotiManager == null) {
			mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		int REQUEST_SETTINGS = 11;
		mNotiManager.cancel(REQUEST_SETTINGS);
		// The same tag and id are used on each call, so a new post replaces the existing
		// notification instead of adding another.
		mNotiManager.notify("Sacontacts Permission",REQUEST_SETTINGS, noti);

	}

	/**
	 * If the permission info is not found, or is null, the permission string is returned
	 * unchanged.
	 */
	private static String getPermissionGroupName(Context context, String permission) {
		PackageManager packageManager = context.getPackageManager();
		PermissionInfo perm;
		try {
			perm = packageManager.getPermissionInfo(permission, 0);
			if (perm != null) {
				permission = packageManager.getPermissionGroupInfo(perm.group, 0).loadLabel(packageManager).toString();
				SAContactB2LogUtil.secI(TAG, "getPermissionGroupName " + permission);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return permission;
	}

	private static String getContactsPackageName() {
		String pkgName = "com.andorid.contacts";
		// On Samsung devices the name comes from the floating feature value, with
		// "com.android.contacts" as its default.
		if (SharedCommonUtils.isSamsungDevice()) {
			pkgName = FloatingFeatureFactory.get().getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME", "com.android.contacts");
			if ("com.andorid.contacts".equals(pkgName)) {
				pkgName = "com.andorid.contacts";
			}
		}
		return pkgName;
	}

}
