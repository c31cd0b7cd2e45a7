/*
 * On a connection action, casts the payload to WXGDeviceEntity, logs it and initializes
 * WXGProvider with this consumer's context and that entity.
 */
package com.samsung.android.weather.gear.provider.content.consumer;

import android.content.Context;

import com.samsung.android.weather.domain.content.action.WXActionConsumer;
import com.samsung.android.weather.gear.provider.app.WXGProvider;
import com.samsung.android.weather.gear.provider.entity.WXGDeviceEntity;
import com.samsung.android.weather.infrastructure.debug.SLog;

public class WXGConnectionConsumer implements WXActionConsumer {
    Context mContext;

    public WXGConnectionConsumer(Context context) {
        mContext = context;
    }

    @Override
    public void accept(Object data) {
        // The payload must be a WXGDeviceEntity or null; another type throws ClassCastException
        // here, while null passes the cast and is skipped by the check below.
        WXGDeviceEntity requestEntity = (WXGDeviceEntity) data;
        if (requestEntity != null) {
            SLog.d("", "WXGConnectionConsumer accept : " + requestEntity.toString());
            WXGProvider.initialize(mContext, requestEntity, true);
        }
    }
}
