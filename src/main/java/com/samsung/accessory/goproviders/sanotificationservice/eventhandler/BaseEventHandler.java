/*
 * Routes events through the shared NotifyEventCallback singleton: registerCallback stores a
 * callback under an integer type and notifyEvent hands it a Message. Both re-fetch the singleton
 * if the field is null.
 */
package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.os.Message;

import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;

public class BaseEventHandler {
    private final static String TAG = "BaseEventHandler";

    private NotifyEventCallback mCallback = NotifyEventCallback.getInstance();

    void registerCallback(EventCallback eventCallback, int type) {
        if(mCallback == null){
            mCallback = NotifyEventCallback.getInstance();
            NSLog.d(TAG, "registerCallback", "ControlCallback is null");
        }
        mCallback.registerCallback(eventCallback, type);
    }

    /**
     * Packs the type into what, the item into obj and the two ints into arg1 and arg2 before
     * dispatch.
     */
    public void notifyEvent(int type, Object item, int arg1, int arg2) {
        Message msg = new Message();
        msg.what = type;
        msg.obj = item;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        notifyEvent(msg);
    }

    void notifyEvent(Message msg) {
        if(mCallback == null){
            mCallback = NotifyEventCallback.getInstance();
            NSLog.d(TAG, "registerCallback", "ControlCallback is null");
        }
        mCallback.notifyEvent(msg);
    }
}
