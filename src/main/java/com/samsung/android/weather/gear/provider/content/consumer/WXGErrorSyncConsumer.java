/*
 * Publishes error code 1 through the WeatherContext publisher manager on every action, ignoring
 * the payload.
 */
package com.samsung.android.weather.gear.provider.content.consumer;

import android.content.Context;

import com.samsung.android.weather.domain.content.action.WXActionConsumer;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXGErrorSyncConsumer implements WXActionConsumer {

    public WXGErrorSyncConsumer(Context context) {
    }

    @Override
    public void accept(Object o) {
        // Code 1 matches the code WXGDataSyncConsumer publishes on success.
        WeatherContext.getPublisherManager().publishError(1);
    }
}
