/*
 * Turns system and app broadcasts into agent command strings. handleIntent maps each action to a
 * command and sends it through SAWeatherAgentController, whose processor delivers it once the
 * agent is available. Notification-item actions instead register with WXGNotiManager directly.
 * Actions it does not know are ignored.
 */
package com.samsung.accessory.saweather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.weather.gear.provider.app.notification.WXGNotiManager;
import com.samsung.android.weather.infrastructure.debug.SLog;

public class SAWeatherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SLog.d("", "onReceive] intent is =" + intent);
        handleIntent(context, intent);
    }

    protected void handleIntent(Context ctx, Intent intent) {
        SLog.d("", "onHandleWork] intent is =" + intent);
        // A null intent or action returns early, because a switch on a null string would throw.
        if (intent == null || intent.getAction() == null) {
            SLog.d("", "onReceive] intent is null=" + intent);
            return;
        }
        String action = intent.getAction();
        switch(action) {
            // A locale change, the periodic refresh and a peer-triggered update all send the same
            // refresh command.
            case Intent.ACTION_LOCALE_CHANGED:
            case "com.samsung.android.providers.weather.saweather.action.SAWEATHER_AUTO_REFRESH":
            case "com.samsung.android.providers.weather.saweather.UPDATE_BY_GEAR":
                sendMessageToAgent(ctx, "gear_provider_gear_request_refresh");
                break;
            case "com.samsung.android.providers.weather.saweather.launch.weathersetting":
                sendMessageToAgent(ctx, "gear_provider_gear_request_launch_search");
                break;
            case "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED":
                sendMessageToAgent(ctx, "gear_provider_gear_disconnected");
                break;
            case "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM":
            case "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM":
                String packageName = intent.getStringExtra("NOTIFICATION_PACKAGE_NAME");
                // Only packages whose name contains weather or daemon are registered. The check
                // action registers with 2 and the alert action with 1; an empty or missing extra
                // does nothing.
                if (!TextUtils.isEmpty(packageName) && (packageName.contains("weather") || packageName.contains("daemon"))) {
                    if ("com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM".equals(action)) {
                        WXGNotiManager.register(ctx.getApplicationContext(), 2);
                    } else {
                        WXGNotiManager.register(ctx.getApplicationContext(), 1);
                    }
                }
                break;
            // Both send-info actions, and the two error actions below, map to commands that the
            // agent holds until a peer connection exists.
            case "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK":
            case "com.samsung.android.weather.gear.internal.SEND_INFO_TO_CLOCK":
                sendMessageToAgent(ctx, "gear_provider_weather_request_send_weather_information");
                break;
            case "com.sec.android.widgetapp.ap.accuweatherdaemon.action.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK":
            case "com.samsung.android.providers.weather.saweather.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK":
                sendMessageToAgent(ctx, "gear_provider_weather_request_send_error");
                break;
            default:
                break;
        }

    }

    private void sendMessageToAgent(Context ctx, String request) {
        SLog.d("", "sendMessageToAgent :" + request);
        // Every call goes through the singleton, so the first broadcast also creates the
        // controller and starts the agent request.
        SAWeatherAgentController.getInstance(ctx.getApplicationContext()).sendMessage(request);
    }
}
