/*
 * Handler under id 9 that maps what to a listener call. Code 0 calls onStylizeItemReceived with
 * obj as a String, and code 1 calls onStylizePreviewReceived. The base handleMessage always runs
 * afterwards.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

public class WatchFace3rdStylizeItemEventHandler extends BaseEventHandler {
    public static final String ID_PACKAGE_NAME = "packageName";
    public static final String ID_ITEMS = "items";

    public WatchFace3rdStylizeItemEventHandler() {
        setId(9);
    }

    @Override
    public void handleMessage(Message msg) {
        WatchFace3rdStylizeItemEventListener listener = (WatchFace3rdStylizeItemEventListener) getListener();
        if (listener != null) {
            // Any other code skips the listener; a non-String obj on code 0 throws
            // ClassCastException at the cast.
            switch (msg.what) {
                case 0:
                    listener.onStylizeItemReceived((String) msg.obj);
                    break;

                case 1:
                    listener.onStylizePreviewReceived();
                    break;
            }
        }
        super.handleMessage(msg);
    }

    public interface WatchFace3rdStylizeItemEventListener extends BaseEventListener {
        void onStylizeItemReceived(String s);

        void onStylizePreviewReceived();
    }
}
