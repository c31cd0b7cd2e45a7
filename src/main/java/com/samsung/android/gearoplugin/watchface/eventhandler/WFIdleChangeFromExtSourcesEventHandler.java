/*
 * Handler under id 14 that calls its listener's onIdleWatchFaceChangedFromExtSources for every
 * message, ignoring what and obj, and then runs the base handleMessage.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

public class WFIdleChangeFromExtSourcesEventHandler extends BaseEventHandler {

    public WFIdleChangeFromExtSourcesEventHandler() {
        setId(14);
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast needs the listener to implement the nested interface; another type throws
        // ClassCastException.
        WFIdleChangeFromExtSourcesEventListener listener = (WFIdleChangeFromExtSourcesEventListener) getListener();
        if (listener != null) {
            listener.onIdleWatchFaceChangedFromExtSources();
        }
        super.handleMessage(msg);
    }

    public interface WFIdleChangeFromExtSourcesEventListener extends BaseEventListener {
        void onIdleWatchFaceChangedFromExtSources();
    }
}
