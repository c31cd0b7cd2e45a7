/*
 * Opens the detail screen of the com.sec.android.daemonapp package for the current location,
 * attaching extras that identify this caller.
 */
package com.samsung.android.weather.gear.provider.content.consumer;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.weather.domain.content.action.WXActionConsumer;
import com.samsung.android.weather.ui.common.util.WXSafetyIntent;

public class WXGDetailConsumer implements WXActionConsumer {
    /**
     * Sent as the "flags" extra; as a Java int this hex literal is negative.
     */
    public static final int ACTIVITY_FLAG_MAIN_TO_DETAIL = 0xffff8ad0;
    Context mContext;

    public WXGDetailConsumer(Context context) {
        mContext = context;
    }

    @Override
    public void accept(Object o) {
        Intent intentLaunchSW = new Intent();
        intentLaunchSW.setAction("com.samsung.android.weather.intent.action.DETAIL");
        intentLaunchSW.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The location key is fixed to the current location, so the action payload has no effect
        // on which location is shown.
        intentLaunchSW.putExtra("location_key", "cityId:current");
        intentLaunchSW.putExtra("flags", ACTIVITY_FLAG_MAIN_TO_DETAIL);
        intentLaunchSW.putExtra("from", "GearConnect");
        intentLaunchSW.putExtra("externalFrom", 264);
        intentLaunchSW.setPackage("com.sec.android.daemonapp");
        WXSafetyIntent.startActivity(mContext, intentLaunchSW);
    }
}
