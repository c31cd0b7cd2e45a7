package com.samsung.android.gearoplugin.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.gearoplugin.HostManagerApplication;

public abstract class tUHMUtilities {
    private static String TAG = tUHMUtilities.class.getSimpleName();

    /**
     * This method starts the thin UHM activity.
     *
     * @param context
     * @param connStatus is needed by thin UHM. true : connected false
     *            :disconnected
     */
    public static void startNewDeviceActivity(Context context, boolean connStatus) {
        Log.i(TAG, "startNewDeviceActivity(" + connStatus + ")");
        // A missing target activity is only logged, so callers get no sign that nothing started.
        Intent address = getstartUHMIntent(connStatus);

        try {
            context.startActivity(address);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "can not find activity, intent[" + address + "]");
        }
    }

    /**
     * This method starts the thin UHM activity in manage devices mode.
     *
     * @param context
     * @param connStatus is needed by thin UHM. true : connected false
     *            :disconnected
     */
    public static void startManageDevicesActivity(Context context, boolean connStatus) {
        Log.i(TAG, "startManageDevicesActivity(" + connStatus + ")");
        Intent address = getstartUHMIntent(connStatus);
        // Same intent as startNewDeviceActivity, with "isManageDevice" added to choose the
        // manage-devices mode.
        address.putExtra("isManageDevice", true);
        try {
            context.startActivity(address);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "can not find activity, intent[" + address + "]");
        }
    }

    /**
     * This method starts the thin UHM activity from an update notification.
     *
     * @param context
     * @param connStatus is needed by thin UHM. true : connected false
     *            :disconnected
     */
    public static void startUpdateModuleActivity(Context context, boolean connStatus) {
        Log.i(TAG, "startUpdateModuleActivity(" + connStatus + ")");
        Intent address = getstartUHMIntent(connStatus);
        // "isFromUpdateNotification" tells the target it was opened from an update notification.
        address.putExtra("isFromUpdateNotification", true);
        try {
            context.startActivity(address);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "can not find activity, intent[" + address + "]");
        }
    }

    /**
     * This method creates the intent that starts thin UHM.
     *
     * @param connStatus is needed by thin UHM. true : connected false
     *            :disconnected
     */
    private static Intent getstartUHMIntent(boolean connStatus) {
        Intent intent = new Intent();
        intent.setPackage(HostManagerApplication.getTuhmPackageName());
        intent.putExtra("connstatus", connStatus);
        intent.putExtra("isFromPlugin", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
