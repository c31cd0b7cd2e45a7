/*
 * Opens a search screen through the deep link mediator, and the GUI mode decides which one. Mode 0
 * builds an external SEARCH deep link aimed at the daemon package, with the direct-add flag and
 * GearConnect as its source. Every other mode builds an internal gear SEARCH deep link.
 */
package com.samsung.android.weather.gear.provider.content.consumer;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.weather.domain.content.action.WXActionConsumer;
import com.samsung.android.weather.ui.common.app.deeplink.impl.WXDeepLinkImpl;
import com.samsung.android.weather.ui.common.app.gear.WXGUIModeProvider;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXGSearchConsumer implements WXActionConsumer {
    /**
     * Sent as the "flags" extra of the mode 0 search intent.
     */
    public static final int ACTIVITY_FLAG_MAIN_DIRECT_ADD = 1999;

    Context mContext;

    public WXGSearchConsumer(Context context) {
        mContext = context;
    }

    @Override
    public void accept(Object obj) {
        // Read on each call; the obj argument is ignored.
        int guiMode = new WXGUIModeProvider(WeatherContext.getConfiguration()).getMode(mContext);
        switch (guiMode) {
            case 0:
                Intent intent = new WXDeepLinkImpl.Builder()
                        .setFlag(872415232)
                        .setExternalFrom(264)
                        .setPackageName(mContext.getPackageName())
                        .build()
                        .getIntent("com.samsung.android.weather.intent.action.SEARCH");
                intent.putExtra("flags", ACTIVITY_FLAG_MAIN_DIRECT_ADD);
                intent.putExtra("from", "GearConnect");
                // Pins the intent to that one package, so only that package can handle it.
                intent.setPackage("com.sec.android.daemonapp");
                WeatherContext.getDeepLinkMediator().launch(mContext, intent);
                break;

            default:
                // Reuses the intent variable declared in case 0, which is in scope here but
                // unassigned, so moving that declaration would break this branch.
                intent = new WXDeepLinkImpl.Builder()
                        .setFlag(872415232)
                        .setInternalFrom(514)
                        .build()
                        .getIntent("com.samsung.android.weather.gear.intent.action.internal.SEARCH");
                WeatherContext.getDeepLinkMediator().launch(mContext, intent);
                break;
        }

    }
}
