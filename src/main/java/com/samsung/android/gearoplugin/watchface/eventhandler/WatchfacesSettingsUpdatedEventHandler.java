/*
 * Handler that, whenever it receives any message, notifies its listener (if one is set) that watch
 * face settings were updated, then passes the message to the base handler. Its id is fixed to the
 * settings-updated event id at construction.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.EventHandlerId;

public class WatchfacesSettingsUpdatedEventHandler extends BaseEventHandler {

    public WatchfacesSettingsUpdatedEventHandler() {
        setId(EventHandlerId.EVENT_ID_WATCHFACES_SETTINGS_UPDATED_EVENT);
    }

    @Override
    public void handleMessage(Message msg) {

        // The cast assumes the listener given to setListener implements the nested interface; any
        // other listener type throws ClassCastException here.
        WatchfacesSettingsUpdatedEventListener listener = (WatchfacesSettingsUpdatedEventListener) getListener();
        if (listener != null) {
            listener.onWatchfacesSettingsUpdated();
        }
        super.handleMessage(msg);
    }

    public interface WatchfacesSettingsUpdatedEventListener extends BaseEventListener {
        void onWatchfacesSettingsUpdated();
    }
}
