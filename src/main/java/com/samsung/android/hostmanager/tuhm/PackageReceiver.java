/*
 * Reacts to package-removal broadcasts. Removals that are part of an update are skipped. When the
 * removed package matches HMApplication.getTuhmPackageName(), the receiver clears the
 * "connected_wearable" settings if their value mentions gear, opens the "UHM.UNINSTALLED" activity
 * when the stub package is not installed, and disconnects the connected "Gear" device through
 * SAPHolder. Removal of "com.samsung.android.app.twatchmanager" only triggers the disconnect. The
 * settings store written to is chosen by SDK level.
 */
package com.samsung.android.hostmanager.tuhm;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.provider.WingTipSettings;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class PackageReceiver extends BroadcastReceiver {
    private final String TAG = "HMPackageReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			Log.d(TAG, "onReceive:" + action);

			if (action == null) {
				return;
			}else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    // For a "package:" data URI, the scheme-specific part is the package name
                    // itself.
                    String packageName = uri.getSchemeSpecificPart();

                    // An update sends a removal with EXTRA_REPLACING true before reinstalling, so
                    // clearing state and disconnecting here would break a plain update.
                    if (isReplacing(intent)) {
                        Log.e(TAG, "This package will be replaced = " + packageName);
                        return;
                    }

                    Log.d(TAG, "ACTION_PACKAGE_REMOVED = " + packageName);
                    Log.d("CrossConnection", "Package removed : " + packageName);

                    if (HMApplication.getTuhmPackageName().equalsIgnoreCase(packageName)){
                        String value = null;

                        // From M on, the read goes through the app's own Settings wrapper. If it
                        // throws SettingNotFoundException, value stays null and the clearing step
                        // below is skipped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                value = Settings.System.getString(context, "connected_wearable");
                            } catch (android.provider.Settings.SettingNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            value = android.provider.Settings.System.getString(context.getContentResolver(), "connected_wearable");
                        }

                        //CrossConnection
                        if (value != null && value.length() > 0) {
                            // Case-insensitive substring test, so a stored value "My Gear"
                            // lowercases to "my gear" and matches.
                            if(value.toLowerCase().contains("gear")) {
                                Log.d("CrossConnection", "Gear Manager removed. Write null");
                                //connected wearable
                                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                                    WingTipSettings.putString(context, "connected_wearable", "");
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    Settings.System.putString(context, "connected_wearable","");
                                    Settings.System.putString(context, "connteced_wearable_id", "");
                                    if (SharedCommonUtils.isSamsungDevice()) {
                                        // Failures writing the system settings are logged and
                                        // swallowed so the uninstall and disconnect steps still
                                        // run.
                                        try {
                                            android.provider.Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
                                            android.provider.Settings.System.putString(context.getContentResolver(), "connteced_wearable_id", "");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            HMLog.d(TAG, "CM::write setting exeption = " + e.toString());
                                        }
                                    }
                                } else {
                                    android.provider.Settings.System.putString(context.getContentResolver(), "connected_wearable","");
                                    android.provider.Settings.System.putString(context.getContentResolver(), "connteced_wearable_id", "");
                                }
                            }
                        }

                        // The activity launch happens only when the stub package is absent, and a
                        // missing handler for the action is caught and ignored.
                        if (!SharedCommonUtils.isInstalledApplication(context, "com.samsung.android.app.watchmanagerstub")) {
                            Intent new_intent = new Intent("UHM.UNINSTALLED");
                            // A receiver has no activity task of its own, so starting an activity
                            // from its context needs FLAG_ACTIVITY_NEW_TASK.
                            new_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try{
                                context.startActivity(new_intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        SAPHolder.disconnectDevice(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
                    } else if ("com.samsung.android.app.twatchmanager".equalsIgnoreCase(packageName)) {
                        SAPHolder.disconnectDevice(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
                    }
                }
            }
		}
	}

    /**
     * Returns true only when EXTRA_REPLACING is present and true, and a missing extra counts as a
     * real removal.
     */
    private boolean isReplacing(Intent i) {
        if (i.hasExtra(Intent.EXTRA_REPLACING)
                && i.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            Log.e(TAG, "this package will be replased, skip this package");
            return true;
        } else {
            return false;
        }
    }
}
