/*
 * Handler under id 12 that reports an install to its listener. It passes obj converted with
 * toString, ignoring what, and then runs the base handleMessage.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

public class WatchfaceInstallCompleteEventHandler extends BaseEventHandler {

    public WatchfaceInstallCompleteEventHandler() {
        setId(12);
    }

    @Override
    public void handleMessage(Message msg) {
        WatchfaceInstallCompleteEventListener listener = (WatchfaceInstallCompleteEventListener) getListener();
        if (listener != null) {
            // toString accepts any object type, but a null obj throws NullPointerException here,
            // before the base handleMessage is reached.
            listener.onWatchfaceInstallComplete(msg.obj.toString());
        }
        super.handleMessage(msg);
    }

    public interface WatchfaceInstallCompleteEventListener extends BaseEventListener {
        void onWatchfaceInstallComplete(String packageName);
    }
}
