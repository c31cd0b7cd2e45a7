/*
 * Handler under id 4 that maps what to a listener call. Code 0 calls onDetailSettingChangeChanged
 * with obj as a String, and code 1 calls onEnteredCustomizeScreenfromWatch. The base handleMessage
 * runs afterwards.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

public class UpdateDetailSettingEventHandler extends BaseEventHandler {

    public UpdateDetailSettingEventHandler() {
        setId(4);
    }

    @Override
    public void handleMessage(Message msg) {
        UpdateDetailSettingEventListener listener = (UpdateDetailSettingEventListener) getListener();
        if (listener != null) {
            // Codes other than 0 and 1 call nothing on the listener, and obj is read only for code
            // 0.
            switch (msg.what) {
                case 0:
                    listener.onDetailSettingChangeChanged((String) msg.obj);
                    break;

                case 1:
                    listener.onEnteredCustomizeScreenfromWatch();
                    break;
            }
        }
        super.handleMessage(msg);
    }

    public interface UpdateDetailSettingEventListener extends BaseEventListener {
        void onDetailSettingChangeChanged(String s);

        void onEnteredCustomizeScreenfromWatch();
    }
}
