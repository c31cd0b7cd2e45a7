/*
 * Handler under id 13 that calls the listener's onListChanged with the message's obj as a String
 * for every message. what is ignored, and the base handleMessage runs afterwards.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

public class NewWatchFaceListEventHandler extends BaseEventHandler {


    public NewWatchFaceListEventHandler() {
        setId(13);
    }

    @Override
    public void handleMessage(Message msg) {
        NewWatchFaceListEventListener listener = (NewWatchFaceListEventListener) getListener();
        if (listener != null) {
            // A non-String obj throws ClassCastException here; a null obj is passed as null.
            listener.onListChanged((String) msg.obj);
        }
        super.handleMessage(msg);
    }


    public interface NewWatchFaceListEventListener extends BaseEventListener {
        void onListChanged(String msg);
    }
}
