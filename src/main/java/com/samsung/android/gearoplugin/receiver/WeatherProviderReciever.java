/*
 * Answers the weather module's request to show the update popup by sending a broadcast back, with
 * the weathersetting launch action, restricted to this app's own package. Intents with any other
 * action, and a null intent, do nothing.
 */
package com.samsung.android.gearoplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.gearoplugin.util.Log;

public class WeatherProviderReciever extends BroadcastReceiver {
    private static final String TAG = "WeatherProviderReciever";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.samsung.accessory.saweather.SHOW_WEATHER_UPDATE_POPUP".equals(intent.getAction())) {
            Log.d(TAG, "action: " + intent.getAction());
            Log.d(TAG, "Return Intent to WeatherProvider module to launch Add City Page  : " + context.getPackageName());
            Intent launchIntent = new Intent();
            launchIntent.setAction("com.samsung.accessory.saweather.launch.weathersetting");
            // setPackage limits delivery of the reply broadcast to receivers in this same
            // application package.
            launchIntent.setPackage(context.getPackageName());
            context.sendBroadcast(launchIntent);
        }
    }
}
