/*
 * Process-wide registry of Handlers that broadcasts one message code, argument and object to every
 * registered Handler. getInstance creates the single instance on its first call.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class HandlerManager {
    public static HandlerManager mHandlerManager = null;
    private ArrayList<Handler> mHandler = new ArrayList<>();

    public static synchronized HandlerManager getInstance() {
        HandlerManager handlerManager;
        synchronized (HandlerManager.class) {
            if (mHandlerManager == null) {
                mHandlerManager = new HandlerManager();
            }
            handlerManager = mHandlerManager;
        }
        return handlerManager;
    }

    public void addHandler(Handler handler) {
        // Duplicate registrations are ignored, so each Handler gets at most one message per
        // broadcast.
        if (!this.mHandler.contains(handler)) {
            this.mHandler.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        this.mHandler.remove(handler);
    }

    public void sendAllHandler(int what, int arg1, Object obj) {
        for (int i = 0; i < this.mHandler.size(); i++) {
            // Each Handler needs its own Message, because a Message belongs to one queue once it
            // is sent.
            Message message = new Message();
            message.what = what;
            message.arg1 = arg1;
            message.obj = obj;
            this.mHandler.get(i).sendMessage(message);
        }
    }
}
