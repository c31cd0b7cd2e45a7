/*
 * Forwards a text command carried in a message to the weather action manager.
 */
package com.samsung.accessory.saweather.common;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.weather.domain.content.action.WXActionManager;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class SAWeatherMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        // The message object must be a String or the cast throws. When no action manager exists
        // yet, the command is logged and then dropped.
        String command = (String) msg.obj;
        SLog.d("", "SAWeatherMessage::handleMessage command :" + command);
        WXActionManager actionManager = WeatherContext.getActionManager();
        if (null != actionManager) {
            actionManager.subscribe(command);
        }

    }
}
