/*
 * Handler under id 3 that calls its listener's onLocaleChanged for every message, whatever its
 * what or obj, and then runs the base handleMessage.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

public class LocaleChangeEventHandler extends BaseEventHandler {

    public LocaleChangeEventHandler() {
        setId(3);
    }

    @Override
    public void handleMessage(Message msg) {
        // No listener set means the message goes only to the base class.
        LocaleChangeEventListener listener = (LocaleChangeEventListener) getListener();
        if (listener != null) {
            listener.onLocaleChanged();
        }
        super.handleMessage(msg);
    }

    public interface LocaleChangeEventListener extends BaseEventListener {
        void onLocaleChanged();
    }
}
