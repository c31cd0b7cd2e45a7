/*
 * Reacts to an action by opening one of two screens, chosen by whether WXGUIModeProvider reports
 * standalone mode: this app's internal settings screen, or the search screen of the
 * com.sec.android.daemonapp package with extras naming the caller. The action argument is ignored.
 */
package com.samsung.android.weather.gear.provider.content.consumer;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.weather.domain.content.action.WXActionConsumer;
import com.samsung.android.weather.ui.common.app.gear.WXGUIModeProvider;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.util.WXSafetyIntent;

public class WXGBleCurrentLocationConsumer implements WXActionConsumer {
    /**
     * Sent as the "flags" extra of the search intent.
     */
    public static final int ACTIVITY_FLAG_MAIN_DIRECT_ADD = 0x7cf;

    private Context context;

    public WXGBleCurrentLocationConsumer(Context context) {
        this.context = context;
    }

    @Override
    public void accept(Object o) {

        // Built on each call from the current WeatherContext configuration, so the mode check uses
        // whatever configuration is current at that moment.
        WXGUIModeProvider guiModeProvider = new WXGUIModeProvider(WeatherContext.getConfiguration());

        Intent intent = new Intent();
        if (guiModeProvider.isStandAlone(context)) {
            // Launch settings
            intent.setAction("com.samsung.android.weather.gear.intent.action.internal.SETTINGS");
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
            // not an Activity; CLEAR_TOP and SINGLE_TOP reuse an existing instance of the screen
            // rather than stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.context.startActivity(intent);
        } else {
            intent.setAction("com.samsung.android.weather.intent.action.SEARCH");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("flags", ACTIVITY_FLAG_MAIN_DIRECT_ADD);
            intent.putExtra("from", "GearConnect");
            intent.putExtra("externalFrom", 264);
            intent.putExtra("PACKAGE", this.context.getPackageName());
            // Restricting the intent to one package keeps the search action from resolving to
            // another app; the launch goes through WXSafetyIntent rather than a direct
            // startActivity.
            intent.setPackage("com.sec.android.daemonapp");
            WXSafetyIntent.startActivity(this.context, intent);
        }
    }
}
