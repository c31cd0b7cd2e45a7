package com.samsung.android.fotaagent.internalevent.event;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.fotaagent.FotaIntentInterface;
import com.samsung.android.fotaprovider.FotaProviderInitializer;
import com.samsung.android.fotaprovider.log.Log;

/**
 * The user asked to see the last update from the menu; the provider's screen for it is told.
 */
public class LastUpdateEvent extends BaseEvent {
    private static final LastUpdateEvent instance = new LastUpdateEvent();

    public static LastUpdateEvent getInstance() {
        return instance;
    }

    @Override
    public void handle() {
        Log.I("show last update");
        Context context = FotaProviderInitializer.getContext();
        Intent intent = new Intent(FotaIntentInterface.INTENT_LAST_UPDATE_BY_MENU_RECEIVED);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
