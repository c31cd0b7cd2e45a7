/*
 * Handler under id 2 that passes list payloads to its listener. Code 0 carries a list of
 * ClocksSetup and code 1 a list of ClocksOrderSetup, both in obj. Other codes are dropped before
 * the base handleMessage runs.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;

public class WatchFaceListDataEventHandler extends BaseEventHandler {
    public WatchFaceListDataEventHandler() {
        setId(2);
    }

    @Override
    public void handleMessage(Message msg) {
        WatchfaceUpdateEventListener listener = (WatchfaceUpdateEventListener) getListener();
        if (listener != null) {
            switch (msg.what) {
                case 0:
                    // The cast is unchecked because of generic erasure: obj must be an ArrayList,
                    // but a wrong element type surfaces only when the listener reads an element.
                    listener.onWatchFaceListUpdated((ArrayList<ClocksSetup>) msg.obj);
                    break;
                case 1:
                    listener.onWatchFaceOrderListUpdated((ArrayList<ClocksOrderSetup>) msg.obj);
                    break;

                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }

    public interface WatchfaceUpdateEventListener extends BaseEventListener {
        void onWatchFaceListUpdated(ArrayList<ClocksSetup> watchFaceList);
        void onWatchFaceOrderListUpdated(ArrayList<ClocksOrderSetup> watchFaceList);
    }

}
