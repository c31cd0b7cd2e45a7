/*
 * Sends an internal broadcast, limited to this app's own package, asking for info to be sent to
 * the clock, with a daemon type and a manual-refresh flag as extras.
 */
package com.samsung.android.weather.gear.provider.content.consumer;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.weather.domain.content.action.WXActionConsumer;

public class WXGInternalDataSyncConsumer implements WXActionConsumer {
    private Context mContext;

    public WXGInternalDataSyncConsumer(Context context) {
        mContext = context;
    }

    @Override
    public void accept(Object data) {
        Intent intent = new Intent("com.samsung.android.weather.gear.internal.SEND_INFO_TO_CLOCK");
        // Without FLAG_INCLUDE_STOPPED_PACKAGES the broadcast would not reach receivers of an app
        // in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("DaemonType", "RI");
        intent.putExtra("SUPPORT_BMANUAL_REFRESH", true);
        mContext.sendBroadcast(intent);
    }
}
