/*
 * Handler under id 1 that turns codes 0 to 9 in what into one call each on
 * WatchfaceUpdateEventListener. The base handleMessage runs after every message.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

public class WatchFaceEventHandler extends BaseEventHandler {
    public WatchFaceEventHandler() {
        setId(1);
    }

    @Override
    public void handleMessage(Message msg) {
        WatchfaceUpdateEventListener listener = (WatchfaceUpdateEventListener) getListener();
        if (listener != null) {
            // Codes 1 and 2 read obj as a String, and the other eight ignore obj. For example,
            // what 2 with obj "x" calls onUpdateIconFromWearable("x"). Codes outside 0 to 9 call
            // nothing on the listener.
            switch (msg.what) {
                case 0:
                    listener.onWatchFaceUpdated();
                    break;
                case 1:
                    // A non-String obj throws ClassCastException here; a null obj is passed as
                    // null.
                    listener.onIdleWatchFaceUpdated((String) msg.obj);
                    break;
                case 2:
                    listener.onUpdateIconFromWearable((String) msg.obj);
                    break;
                case 3:
                    listener.onUpdateReorderFromWearable();
                    break;
                case 4:
                    listener.onEnteredDetailSettingFromWearable();
                    break;
                case 5:
                    listener.onSetIdleFromWearable();
                    break;
                case 6:
                    listener.onSetIdleResFromWearable();
                    break;
                case 7:
                    listener.onReorderTypeReqFromWearable();
                    break;
                case 8:
                    listener.onReorderTypeSyncInitSettingResFromWearable();
                    break;
                case 9:
                    listener.onWatchFaceOrderUpdated();
                    break;

                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }

    /**
     * Adding a code means adding a method here, a case above, and a sender using that number as
     * what.
     */
    public interface WatchfaceUpdateEventListener extends BaseEventListener {
        void onWatchFaceUpdated();

        void onIdleWatchFaceUpdated(String s);

        void onUpdateIconFromWearable(String s);

        void onUpdateReorderFromWearable();

        void onEnteredDetailSettingFromWearable();

        void onSetIdleFromWearable();

        void onSetIdleResFromWearable();

        void onReorderTypeReqFromWearable();

        void onReorderTypeSyncInitSettingResFromWearable();

        void onWatchFaceOrderUpdated();
    }
}
