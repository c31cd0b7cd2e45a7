/*
 * Schedules, detects and cancels a repeating wake-up broadcast with the PEDO_ALARM action, whose
 * period comes from an index. Each method builds its PendingIntent from request code 321445 and
 * that action, which is how isAlarmActivated and cancelAlarm reach the alarm setAlarm created;
 * changing either value in one place disconnects the others. setAlarm without a period reads it
 * from SharedPreferencesHelper, and resetAlarmOnSync cancels and reschedules so the period
 * restarts from now.
 */
package com.samsung.accessory.goproviders.shealthproviders.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class PedometerUtil {
    public static final String TAG = "SHealth_Provider - " + "PedometerUtil";
    /**
     * Period indexes accepted by setAlarm's switch; -1 and any unlisted value give 24 hours.
     */
    public static final int INDEX_3_HOUR = 0;
    public static final int INDEX_6_HOUR = 1;
    public static final int INDEX_12_HOUR = 2;
    public static final int INDEX_24_HOUR = 3;

    private static final String PEDO_ALARM = "com.samsung.accessory.goproviders.sapedometersetting.intent.pedoAlarm";

    private static PedometerUtil sInstance;

    private PedometerUtil() {
    }

    /**
     * Lazy singleton without synchronization; the class has no instance fields, so a duplicate
     * instance holds no separate state.
     */
    public static PedometerUtil getInstance(){
        if (sInstance == null) {
            sInstance = new PedometerUtil();
        }

        return sInstance;
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating one, so a non-null result means a matching
     * PendingIntent still exists.
     */
    public boolean isAlarmActivated(Context context){
        PendingIntent recurringPedometer = PendingIntent.getBroadcast(
                context,
                321445,
                new Intent(PEDO_ALARM),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

        return recurringPedometer != null;
    }

    /**
     * FLAG_CANCEL_CURRENT replaces any existing PendingIntent with an equal new one, which
     * AlarmManager.cancel still matches by intent. The final cancel() removes that new one too, so
     * isAlarmActivated then returns false.
     */
    public void cancelAlarm(Context context) {
        try{
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            PendingIntent recurringPedometer = PendingIntent.getBroadcast(
                    context,
                    321445,
                    new Intent(PEDO_ALARM),
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            if (recurringPedometer != null) {
                alarm.cancel(recurringPedometer);
                recurringPedometer.cancel();
            }
        }catch(Exception e){
            WLOG.e(TAG, "CancelAlarm ERROR!");
        }

    }

    public void setAlarm(Context context) {
        WLOG.i(TAG,"setAlarm");
        int syncType = SharedPreferencesHelper.getSharedHelper().getAutoPeriod();
        setAlarm(context, syncType);
    }
    
    public void resetAlarmOnSync(Context context) {
        WLOG.i(TAG,"resetAlarmOnSync called, will reset the alarm again");
        cancelAlarm(context);
        setAlarm(context);
    }
    
    /**
     * Creating the PendingIntent with FLAG_CANCEL_CURRENT replaces any earlier schedule; nothing
     * is scheduled while isShealthSyncStatusForGear returns 1.
     */
    public void setAlarm(Context context, int syncType) {
        if(1 == FunctionUtil.isShealthSyncStatusForGear()){
            WLOG.e(TAG,"Not setting Alarm");
            return;
        }
        WLOG.i(TAG,"setAlarm syncType: "+syncType);

        // An unset period falls back to 24 hours
        if(syncType == -1) {
            WLOG.i(TAG,"syncType will be changed to 24 hours ");
            syncType= PedometerUtil.INDEX_24_HOUR;
        }

        Intent pedoIntent = new Intent(PEDO_ALARM);

        // Seconds and milliseconds are cleared, so the first fire lands on a whole minute one
        // period ahead: at 10:15:42 with INDEX_12_HOUR it is 22:15:00, then every 43,200,000 ms.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent recurringPedometer = PendingIntent.getBroadcast(
                context,
                321445,
                pedoIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        switch (syncType) {

            case PedometerUtil.INDEX_24_HOUR :
                WLOG.i(TAG,"setting alarm for 24 hours");
                // RTC_WAKEUP uses wall-clock time and wakes the device; 1000*60*60*24 = 86,400,000
                // still fits in an int.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP,  cal.getTimeInMillis() + 1000 * 60 * 60 * 24, 1000 * 60 * 60 * 24, recurringPedometer);
                break;

            case PedometerUtil.INDEX_12_HOUR :
                WLOG.i(TAG,"setting alarm for 12 hours");
                alarm.setRepeating(AlarmManager.RTC_WAKEUP,  cal.getTimeInMillis() + 1000 * 60 * 60 * 12, 1000 * 60 * 60 * 12, recurringPedometer);
                break;

            case PedometerUtil.INDEX_6_HOUR :

                WLOG.i(TAG,"setting alarm for 6 hours");
                alarm.setRepeating(AlarmManager.RTC_WAKEUP,  cal.getTimeInMillis() + 1000 * 60 * 60 * 6, 1000 * 60 * 60 * 6, recurringPedometer);
                break;

            case PedometerUtil.INDEX_3_HOUR:

                WLOG.i(TAG,"setting alarm for 3 hours");
                alarm.setRepeating(AlarmManager.RTC_WAKEUP,  cal.getTimeInMillis() + 1000 * 60 * 60 * 3, 1000 * 60 * 60 * 3, recurringPedometer);
                break;

            // Unlisted indexes get the same 24-hour schedule.
            default :
                WLOG.i(TAG,"DEFAULT : setting alarm for 24 hours");
                alarm.setRepeating(AlarmManager.RTC_WAKEUP,  cal.getTimeInMillis() + 1000 * 60 * 60 * 24, 1000 * 60 * 60 * 24, recurringPedometer);

        }

    }
}
