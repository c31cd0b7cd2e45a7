/*
 * Sends explicit broadcasts to this app's own SAWeather_BroadcastReceiver and opens the weather
 * search screen. The two broadcast senders build the same intent with the same extras and differ
 * only in the action constant from SAWeather_Constants, so the receiver can tell info from error
 * by action alone. launchSearch chooses one of two launch paths from
 * SAWeatherApp.getWeatherWidgetGearMode. A mode of 1 or more opens the app search intent from
 * IntentUtil; lower modes wake the screen with a short wake lock and open WeatherSearchActivity
 * directly. Each public method only logs and returns when the context is null.
 */
package com.samsung.accessory.saweather.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.accessory.saweather.SAWeather_BroadcastReceiver;
import com.samsung.accessory.saweather.ui.search.WeatherSearchActivity;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.resource.broadcast.IntentUtil;

public class BroadcastIntentUtil {
    /**
     * to provider - SEND_INFO_TO_CLOCK
     *
     * @param context
     * @param from
     */
    public static void sendBroadCastToProvider(Context context, String from) {
        // A null context only logs and returns, so the caller gets no error and no broadcast is
        // sent.
        if(context == null) {
            SLog.d("", "sendBroadCastToProvider] context is null");
            return;
        }
        SLog.d("", "sendBroadCastToProvider] from=" + from);
        // Naming the receiver class and setting this app's own package name limits delivery to
        // this app's receiver.
        Intent intent = new Intent(context, SAWeather_BroadcastReceiver.class);
        intent.setAction(SAWeather_Constants.ACTION_SEND_INFO_TO_CLOCK);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the receiver even while the
        // package is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Both senders put the same daemon type and manual-refresh extras, so the receiver reads
        // identical values for info and error sends.
        intent.putExtra(SAWeather_Constants.INTENT_EXTRA_DAEMON_TYPE, "RI");
        intent.putExtra(SAWeather_Constants.INTENT_EXTRA_SUPPORT_BMANUAL_REFRESH, true);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * to provider - ACTION_SEND_ERROR_MESSAGE_TO_CLOCK
     *
     * @param context
     */
    public static void sendBroadCastErrorToProvider(Context context) {
        if(context == null) {
            SLog.d("", "sendBroadCastErrorToProvider] context is null");
            return;
        }
        Intent intent = new Intent(context, SAWeather_BroadcastReceiver.class);
        // This action is the only difference from sendBroadCastToProvider, and no caller tag is
        // logged here.
        intent.setAction(SAWeather_Constants.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra(SAWeather_Constants.INTENT_EXTRA_DAEMON_TYPE, "RI");
        intent.putExtra(SAWeather_Constants.INTENT_EXTRA_SUPPORT_BMANUAL_REFRESH, true);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * launch weather search activity
     *
     * @param context
     */
    public static void launchSearch(Context context) {
        if(context == null) {
            SLog.d("", "launchSearch] context is null");
            return;
        }
        SLog.d("", "onReceive] start search");
        // A gear mode of 1 or higher takes the direct search path; 0 or any negative value takes
        // the wake-lock path below.
        if (SAWeatherApp.getWeatherWidgetGearMode(context) >= 1) {
            //Goto search page directly
            Intent intent = IntentUtil.makeAppSearchIntent(context);
            // The OR keeps the flags that makeAppSearchIntent set and adds FLAG_ACTIVITY_NEW_TASK.
            // startActivity needs that flag because the start below goes through the application
            // context, not an activity.
            intent.setFlags(intent.getFlags()|Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("flags", 12000);
            intent.putExtra("fromDetail", false);

            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // The keyguard is dismissed before the start so the search screen is not left behind
            // the lock screen.
            WindowManagerFactory.get().dismissKeyguard(km);

            try {
                context.getApplicationContext().startActivity(intent);
            } catch (android.content.ActivityNotFoundException ae) {
                SLog.d("", "ActivityNotFoundException : " + ae.getMessage());
                ae.printStackTrace();
            } catch (RuntimeException er) {
                SLog.d("", "runtime exception : " + er.getMessage());
                er.printStackTrace();
            } catch (Exception e) {
                SLog.d("", "exception : " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            //Wake the screen and launch the search activity over the lock screen.
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
            // ON_AFTER_RELEASE keeps it on briefly after release, so the activity opens on a lit
            // screen.
            int flag = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE;
            PowerManager.WakeLock wl = powerManager.newWakeLock(flag, "SAWEATHERSETTING");
            Intent intent = new Intent(context, WeatherSearchActivity.class);
            intent.putExtra("flags", SAWeather_Constants.ACTIVITY_FLAG_FROM_CONSUMER);

            boolean isScreenOn = false;
            // isScreenOn is used up to API 21 and isInteractive above it; both report whether the
            // device is awake for the user.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
                isScreenOn = powerManager.isScreenOn();
            } else {
                isScreenOn = powerManager.isInteractive();
            }
            // With the screen on, CLEAR_TOP and SINGLE_TOP reuse an existing search instance. With
            // it off, CLEAR_TASK also clears the task, so the activity starts fresh.
            if (isScreenOn) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                //Screen Off
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            if (wl != null) {
                // The 5000 ms timeout drops the lock by itself after five seconds if the explicit
                // release below is never reached.
                wl.acquire(5000);
            }

            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            WindowManagerFactory.get().dismissKeyguard(km);

            try {
                context.getApplicationContext().startActivity(intent);
            } catch (android.content.ActivityNotFoundException ae) {
                SLog.d("", "ActivityNotFoundException : " + ae.getMessage());
                ae.printStackTrace();
            } catch (RuntimeException er) {
                SLog.d("", "runtime exception : " + er.getMessage());
                er.printStackTrace();
            } catch (Exception e) {
                SLog.d("", "exception : " + e.getMessage());
                e.printStackTrace();
            }
            // Every exception from startActivity is caught above, so this release runs after any
            // start attempt.
            if (wl != null) {
                wl.release();
            }
        }
    }

}
