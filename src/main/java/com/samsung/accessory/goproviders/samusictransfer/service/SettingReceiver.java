/*
 * Answers the settings request message. Each incoming musictransfer-setting-req message is logged,
 * and a reply goes back through the same MessageManager carrying "on" or "off" from the stored
 * auto-transfer preference.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.Context;

import com.samsung.accessory.goproviders.samusictransfer.service.message.SettingMessage;
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

class SettingReceiver implements com.samsung.accessory.goproviders.samusictransfer.service.message.receiver.MessageReceiver {
    private static final String TAG = SettingReceiver.class.getSimpleName();

    private final Context mContext;

    public SettingReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(MessageManager messageManager, String message) {
        iLog.d(TAG, "onReceive - message :" + message);
        // The request body is only logged. The reply depends solely on the preference read at the
        // moment the message arrives.
        String setting = TransferPreferenceUtils.isAutoEnabled(mContext) ? "on" : "off";
        messageManager.send(new SettingMessage("musictransfer-setting-rsp", setting));
    }

    @Override
    public String getMessageId() {
        return "musictransfer-setting-req";
    }
}
