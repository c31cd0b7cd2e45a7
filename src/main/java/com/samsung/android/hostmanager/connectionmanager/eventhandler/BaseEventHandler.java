package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.os.Message;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.ControlCallback;
import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

/**
 * the base class of event handler.
 *
 * @see EventHandler, BLEEventHandler, IntentEventHandler and SAPEventHandler
 */
public class BaseEventHandler {
    /**
     * Subclasses send events through a shared NotifyEventCallback instance and read state from the
     * shared WearableState.
     */
    private static final String TAG = "BaseEventHandler";

    /**
     * Representing data. Handles when notifying events..
     *
     * @see NotifyEventCallback
     *
     */
    protected WearableState mWearableState = null;
    private NotifyEventCallback mCallback = null;

    public BaseEventHandler() {

        mCallback = NotifyEventCallback.getInstance();
        // ConnectionManager.getContext() must be ready before any handler is built, because every
        // subclass runs this constructor.
        mWearableState = WearableState.getInstance(ConnectionManager.getContext());
    }

    /**
     * Registers a listener for the given control type through {@link NotifyEventCallback}.
     *
     * @param listener
     * @param controlType
     *
     * @see NotifyEventCallback
     */
    public void registerCallback(ControlCallback listener, String controlType) {

        // Fetches the instance again if it is missing, so registration never fails on a null
        // field.
        if (mCallback == null) {
            mCallback = NotifyEventCallback.getInstance();
            DLog.w(TAG, "registerCallback - ControlCallback is null");
        }

        mCallback.registerCallback(listener, controlType);
    }

    /**
     * Sends events through {@link NotifyEventCallback}.
     *
     * @param controlType
     * @param event
     * @param data
     * @param intent
     *
     * @see NotifyEventCallback
     */
    public void notifyEvent(String controlType, int event, Bundle data, Intent intent) {

        if (mCallback == null) {
            mCallback = NotifyEventCallback.getInstance();
            DLog.w(TAG, "registerCallback - ControlCallback is null");
        }

        // Event numbers and control type strings are passed on unchanged, so the sender and the
        // listener must agree on them.
        mCallback.notifyEvent(controlType, event, data, intent);
    }

    /** The intents this handler listens to; the base handler listens to none. */
    public IntentFilter getIntentFilter() {
        return new IntentFilter();
    }

    /** Hands a message to this handler's thread; the base handler has none, so it is dropped. */
    public void sendMessage(Message msg) {
        DLog.w(TAG, "sendMessage - no handler for message " + msg.what);
    }
}
