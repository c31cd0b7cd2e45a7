/*
 * Handler under id 6 that calls its listener's onPromotionDataChanged for every message, ignoring
 * what and obj, and then runs the base handleMessage.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

public class PromotionChangeEventHandler extends BaseEventHandler {

    public PromotionChangeEventHandler() {
        setId(6);
    }

    @Override
    public void handleMessage(Message msg) {
        // If no listener was set, the call is skipped and the message still reaches the base
        // class.
        PromotionChangeEventListener listener = (PromotionChangeEventListener) getListener();
        if (listener != null) {
            listener.onPromotionDataChanged();
        }
        super.handleMessage(msg);
    }

    public interface PromotionChangeEventListener extends BaseEventListener {
        void onPromotionDataChanged();
    }
}
