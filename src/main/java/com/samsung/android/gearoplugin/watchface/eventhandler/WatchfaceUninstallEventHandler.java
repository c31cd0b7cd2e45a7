/*
 * Handler under id 5 that calls the listener's onWatchfaceUninstallComplete with obj as a String
 * for every message. what is ignored, and the base handleMessage runs afterwards.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

public class WatchfaceUninstallEventHandler extends BaseEventHandler {

    public WatchfaceUninstallEventHandler() {
        setId(5);
    }

    @Override
    public void handleMessage(Message msg) {
        WatchfaceUninstallEventListener listener = (WatchfaceUninstallEventListener) getListener();
        if (listener != null) {
            // Unlike the install handler, a null obj is passed as null, while a non-String obj
            // throws ClassCastException.
            listener.onWatchfaceUninstallComplete((String)msg.obj);
        }
        super.handleMessage(msg);
    }

    public interface WatchfaceUninstallEventListener extends BaseEventListener {
        void onWatchfaceUninstallComplete(String packageName);
    }
}
