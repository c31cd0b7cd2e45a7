/*
 * Publishes code 1 through the WeatherContext publisher manager on every action, ignoring the
 * payload; the constructor keeps no context.
 */
package com.samsung.android.weather.gear.provider.content.consumer;

import android.content.Context;

import com.samsung.android.weather.domain.content.action.WXActionConsumer;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXGDataSyncConsumer implements WXActionConsumer {
    public WXGDataSyncConsumer(Context context) {
    }


    @Override
    public void accept(Object o) {
        // The code matches the one WXGCurrentLocationConsumer publishes after a successful
        // location save.
        WeatherContext.getPublisherManager().publish(1);
    }
}
