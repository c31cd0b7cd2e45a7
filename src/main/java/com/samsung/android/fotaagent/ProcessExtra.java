package com.samsung.android.fotaagent;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.fotaprovider.FotaProviderInitializer;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.fotaprovider.util.SdkVariationUtil;

/**
 * Side work around an update: the polling and postpone alarms, the provider's notification, and
 * telling the accessory's DM side that it is connected.
 */
public class ProcessExtra {
    private static final String ACTION_INSTALL_CONFIRM_POSTPONE = "sec.fotaprovider.action.INSTALL_CONFIRM_POSTPONE";
    private static final String ACTION_ACCESSORY_CONNECTED = "sec.fotaprovider.action.ACCESSORY_CONNECTED";
    private static final long POLLING_INTERVAL = AlarmManager.INTERVAL_DAY;
    public static final int FOTA_NOTIFICATION_ID = 0x464F5441;

    private final Context context = FotaProviderInitializer.getContext();

    private PendingIntent getAlarmIntent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, SdkVariationUtil.getPendingIntentFlag());
    }

    public void startPollingAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            Log.W("AlarmManager is null");
            return;
        }
        Log.I("start polling alarm");
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + POLLING_INTERVAL,
                POLLING_INTERVAL, getAlarmIntent(FotaIntentInterface.INTENT_POLLING_TIME));
    }

    public void stopPollingAlarm() {
        cancelAlarm(FotaIntentInterface.INTENT_POLLING_TIME);
    }

    public void stopInstallConfirmPostponeAlarm() {
        cancelAlarm(ACTION_INSTALL_CONFIRM_POSTPONE);
    }

    private void cancelAlarm(String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Log.I("stop alarm: " + action);
            alarmManager.cancel(getAlarmIntent(action));
        }
    }

    public void removeUI() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(FOTA_NOTIFICATION_ID);
        }
    }

    public void notifyConnectionToWelveza() {
        Intent intent = new Intent(ACTION_ACCESSORY_CONNECTED);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
