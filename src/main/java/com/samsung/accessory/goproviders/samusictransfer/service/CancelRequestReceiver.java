/*
 * Handles the peer's cancel request by parsing its JSON reason and reacting in the app. On
 * "cooldown" it stops the current send through ServiceSendUtils and sends a local broadcast that
 * asks for the cool-down dialog. On "charging-end" it stops the send and announces completion
 * through BroadcastHelper. On "no-space" it only asks for the low-memory dialog and does not
 * cancel.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.samusictransfer.service.message.CancelRequestMessage;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import org.json.JSONException;

class CancelRequestReceiver implements com.samsung.accessory.goproviders.samusictransfer.service.message.receiver.MessageReceiver {

    private static final String TAG = CancelRequestReceiver.class.getSimpleName();
    private final Context mContext;

    public CancelRequestReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(MessageManager messageManager, String message) {
        iLog.d(TAG, "onReceive - message :" + message);

        CancelRequestMessage cancelRequestMessage = new CancelRequestMessage();
        try {
            cancelRequestMessage.fromJSON(message);
            String reason = cancelRequestMessage.getReason();
            // Matching ignores case. Calling equalsIgnoreCase on the literal means a null reason
            // simply matches nothing, and any unlisted reason falls through every branch, so the
            // message is ignored.
            if ("cooldown".equalsIgnoreCase(reason)){
                ServiceSendUtils.cancel(mContext);
                Intent intent = new Intent("com.samsung.accessory.goproviders.samusictransfer.action_cool_down_dialog");
                Bundle bundle = new Bundle();
                bundle.putInt("extra_result_code", 10006);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } else if ("charging-end".equalsIgnoreCase(reason)){
                ServiceSendUtils.cancel(mContext);
                Intent finishedIntent = new Intent("samusictransfer_FINISHED");
                BroadcastHelper.sendBroadcast(mContext, finishedIntent);
            }else if ("no-space".equalsIgnoreCase(reason)) {
                Intent intent = new Intent("com.samsung.accessory.goproviders.samusictransfer.action_show_low_memory_auto_dialog");
                Bundle bundle = new Bundle();
                bundle.putInt("extra_result_code", 10000);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMessageId() {
        return "musictransfer-cancel-req";
    }
}
