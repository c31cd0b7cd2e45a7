/*
 * Handler under id 8 that, for what 0, gives the listener the byte array carried in obj. Other
 * codes reach only the base handleMessage.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

public class WatchFaceScreenCaptureEventHandler extends BaseEventHandler {
    public WatchFaceScreenCaptureEventHandler() {
        setId(8);
    }

    @Override
    public void handleMessage(Message msg) {
        WatchfaceFaceScreenCatptureListener listener = (WatchfaceFaceScreenCatptureListener) getListener();
        if (listener != null) {
            switch (msg.what) {
                case 0:
                    // obj must be a byte[] or the cast throws ClassCastException; a null obj is
                    // passed as null.
                    listener.onScreenshotReceived((byte[]) msg.obj);
                    break;

                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }

    public interface WatchfaceFaceScreenCatptureListener extends BaseEventListener {
        void onScreenshotReceived(byte[] rawArray);
    }
}
