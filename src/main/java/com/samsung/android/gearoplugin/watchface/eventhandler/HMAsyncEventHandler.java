/*
 * Handler registered under id 7 that, for any message, calls its listener's
 * onDbandResultXmlUpdated, ignoring what and obj, and then passes the message to the base
 * handleMessage.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

public class HMAsyncEventHandler extends BaseEventHandler {


    public HMAsyncEventHandler() {
        setId(7);
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast throws ClassCastException if a listener of another type was set.
        HMAsyncEventListener listener = (HMAsyncEventListener) getListener();
        if (listener != null) {
            listener.onDbandResultXmlUpdated();
        }
        super.handleMessage(msg);
    }

    public interface HMAsyncEventListener extends BaseEventListener {
        void onDbandResultXmlUpdated();
    }
}
