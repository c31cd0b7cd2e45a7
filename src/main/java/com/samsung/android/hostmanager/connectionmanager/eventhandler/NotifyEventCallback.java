/*
 * Routes events to listeners keyed by a control-type string, such as CONNECTIONCONTROLLER, through
 * one shared instance from getInstance. registerCallback stores listeners, and notifyEvent looks
 * them up and calls onReceivedEvent synchronously on the caller's thread.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.hostmanager.connectionmanager.ControlCallback;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

import java.util.HashMap;

public class NotifyEventCallback {
    private static final String TAG = "NotifyEventCallback";
    /**
     * Created on the first getInstance call; the constructor is public, so other instances can
     * exist with their own empty maps, and they do not see listeners registered on this one.
     */
    private static NotifyEventCallback mNotifyEventCallback = null;
    private HashMap<String, ControlCallback> mControlCallbackListeners = null;
    public NotifyEventCallback() {
        mControlCallbackListeners = new HashMap<String, ControlCallback>();
    }
    public static NotifyEventCallback getInstance() {
        if (mNotifyEventCallback == null) {
            mNotifyEventCallback = new NotifyEventCallback();
            DLog.d(TAG, "getInstance - no instance. create object");
        }
        return mNotifyEventCallback;
    }

    /**
     * function for registering callback listener
     */
    public void registerCallback(ControlCallback listener, String controlType) {
        // A null listener throws here at the log call, before anything is stored.
        DLog.d(TAG, "registerCallback : " + controlType + " - " + listener.toString());
        if (mControlCallbackListeners == null) {
            DLog.d(TAG, "registerCallback - no instance. return");
            return;
        }
        // One listener per control type: registering again under the same key replaces the earlier
        // listener.
        mControlCallbackListeners.put(controlType, listener);
    }

    /**
     * delivers the event to the listener registered for the given control type
     */
    public void notifyEvent(String controlType, int event, Bundle bundle, Intent intent) {
        if (mControlCallbackListeners == null) {
            DLog.d(TAG, "notifyEvent - no instance. return");
            return;
        }
        // An unregistered control type only logs a warning; the event is lost, not kept for later.
        ControlCallback ctrlCallbackListener = mControlCallbackListeners.get(controlType);
        if (ctrlCallbackListener != null) {
            ctrlCallbackListener.onReceivedEvent(event, bundle, intent);
        } else {
            DLog.w(TAG, "ControlCallback listener is null");
        }
    }
}
