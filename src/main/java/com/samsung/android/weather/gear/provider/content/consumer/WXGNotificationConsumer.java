/*
 * Starts the removed-notification action in the com.sec.android.daemonapp package on every action,
 * passing extras that identify the caller; the payload is ignored.
 */
package com.samsung.android.weather.gear.provider.content.consumer;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.weather.domain.content.action.WXActionConsumer;
import com.samsung.android.weather.ui.common.util.WXSafetyIntent;

public class WXGNotificationConsumer implements WXActionConsumer {
    private final Context mContext;

    /**
     * Package-private, so other classes in this package can reuse the same action string.
     */
    static final String ACTION_SEC_REMOVED_NOTIFICATION_FROM_GEAR =
            "com.samsung.android.weather.intent.action.REMOVED_NOTIFICATION_FROM_GEAR";

    public WXGNotificationConsumer(Context context) {
        mContext = context;
    }

    @Override
    public void accept(Object o) {
        Intent intent = new Intent(ACTION_SEC_REMOVED_NOTIFICATION_FROM_GEAR);
        intent.putExtra("externalFrom", 264);
        intent.putExtra("from", "GearConnect");
        intent.putExtra("PACKAGE", mContext.getPackageName());
        intent.setPackage("com.sec.android.daemonapp");
        // The launch goes through WXSafetyIntent rather than a direct startActivity on the
        // context.
        WXSafetyIntent.startActivity(mContext, intent);
    }
}
