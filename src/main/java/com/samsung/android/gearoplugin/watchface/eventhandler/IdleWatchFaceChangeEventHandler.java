/*
 * Handler under id 11 that passes a what of 0 to the listener's onChanged, with obj as a String.
 * The base handleMessage then runs for every message.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

public class IdleWatchFaceChangeEventHandler extends BaseEventHandler {


    public IdleWatchFaceChangeEventHandler() {
        setId(11);
    }

    @Override
    public void handleMessage(Message msg) {
        EventListener listener = (EventListener) getListener();
        if (listener != null) {
            // Only code 0 reaches the listener; a non-String obj throws ClassCastException at the
            // cast, and a null obj is passed on as null.
            switch (msg.what) {
                case 0:
                    listener.onChanged((String) msg.obj);
                    break;

                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }

    public interface EventListener extends BaseEventListener {
        void onChanged(String msg);
    }
}
