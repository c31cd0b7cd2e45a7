/*
 * Handler under id 15 that calls its listener's onResourceTransferCompleted for every message,
 * ignoring what and obj, and then runs the base handleMessage.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

public class WatchFaceResourceTransferEventHandler extends BaseEventHandler {

    public WatchFaceResourceTransferEventHandler() {
        setId(15);
    }

    @Override
    public void handleMessage(Message msg) {
        // With no listener set, the message reaches only the base class.
        WatchFaceResourceTransferEventListener listener = (WatchFaceResourceTransferEventListener) getListener();
        if (listener != null) {
            listener.onResourceTransferCompleted();
        }
        super.handleMessage(msg);
    }

    public interface WatchFaceResourceTransferEventListener extends BaseEventListener {
        void onResourceTransferCompleted();
    }
}
