/*
 * Tracks whether the device cover is open and records it in DeviceStatus. The constructor queries
 * the cover SDK for the current state and registers as its listener; later changes arrive either
 * through that SDK callback or as a cover-open Intent dispatched in a Message to onReceivedEvent.
 * Both paths end in onCoverStateChange, which stores the state and, only when the cover closes,
 * posts a FORWARD_PENDING_NOTIFICATION event on the default EventBus.
 */
package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.NotificationEvent;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

import org.greenrobot.eventbus.EventBus;

public class AccessoryEventHandler extends ScoverManager.StateListener implements EventCallback {
    private final static String TAG = "AccessoryEventHandler";
    private Context mContext = null;

    AccessoryEventHandler(Context context){
        mContext = context;
        registerCoverCallback();
    }

    @Override
    public void onReceivedEvent(Message msg) {
        // msg.obj must hold an Intent; any other object throws ClassCastException here.
        Intent intent = (Intent) msg.obj;
        String action = intent.getAction();
        if("com.samsung.cover.OPEN".equals(action)){
            processScoverOpenChanged(intent);
        }else{
            NSLog.e(TAG,"onReceivedEvent","must not enter here. Intent api is not defined");
        }
    }


    private void registerCoverCallback() {
        NSLog.i(TAG,"registerCoverCallback",">>> Enter <<<");
        Scover scover = new Scover();
        try {
            scover.initialize(mContext);
            final ScoverManager scoverManager = new ScoverManager(mContext);

            final ScoverState scoverState = scoverManager.getCoverState();
            // A null state leaves DeviceStatus untouched; the listener is still registered.
            if (scoverState != null) {
                DeviceStatus.getInstance().setCoverOpenStatus(scoverState.getSwitchState());
            }
            scoverManager.registerListener(this);
        } catch (Exception e) {
            // Any exception from the SDK setup records the cover as open, so a failed setup falls
            // back to the open state.
            DeviceStatus.getInstance().setCoverOpenStatus(true);
            NSLog.e(TAG,"registerCoverCallback",e.getMessage());
        }
    }

    @Override
    public void onCoverStateChanged(ScoverState scoverState) {
        onCoverStateChange(scoverState.getSwitchState());
    }

    private void processScoverOpenChanged(Intent intent) {
        NSLog.d(TAG,"processScoverOpenChanged",">>> Hit <<<");
        // A missing coverOpen extra defaults to true and is treated as open.
        boolean isCoverOpen = intent.getBooleanExtra("coverOpen", true);
        onCoverStateChange(isCoverOpen);
    }

    private void onCoverStateChange(boolean isCoverOpen){
        NSLog.d(TAG, "onCoverStateChange", "isCoverOpen: " + isCoverOpen);
        if (isCoverOpen) {
            DeviceStatus.getInstance().setCoverOpenStatus(true);
        } else {
            DeviceStatus.getInstance().setCoverOpenStatus(false);
            // Only a close posts this event; opening just records the state.
            EventBus.getDefault().post(new NotificationEvent(Constants.NotificationEventType.FORWARD_PENDING_NOTIFICATION));
        }
    }
}
