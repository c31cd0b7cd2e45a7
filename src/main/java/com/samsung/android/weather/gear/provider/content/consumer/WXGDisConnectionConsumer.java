/*
 * Broadcasts an internal device-disconnected action that only this app can receive, naming this
 * app's own package as the "gear_package" extra.
 */
package com.samsung.android.weather.gear.provider.content.consumer;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.weather.domain.content.action.WXActionConsumer;

public class WXGDisConnectionConsumer implements WXActionConsumer {
    Context mContext;

    public WXGDisConnectionConsumer(Context context) {
        mContext = context;
    }

    @Override
    public void accept(Object object) {
        Intent intent = new Intent("com.samsung.android.weather.gear.intent.action.internal.DEVICE_DISCONNECTED");
        // setPackage limits delivery to receivers in this app's package.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("gear_package", mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
