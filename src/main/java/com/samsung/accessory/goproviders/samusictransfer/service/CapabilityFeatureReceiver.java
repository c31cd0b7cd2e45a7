/*
 * Handles the peer's capability message. It parses the JSON, then stores the auto-send version,
 * the auto-send storage limit and the free space in preferences. If the stored send state is not
 * 1, it replies through the same MessageManager with a setting message that carries the current
 * auto-send switch as "on" or "off".
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.Context;

import com.samsung.accessory.goproviders.samusictransfer.service.message.CapabilityFeatureMessage;
import com.samsung.accessory.goproviders.samusictransfer.service.message.SettingMessage;
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import org.json.JSONException;

class CapabilityFeatureReceiver implements com.samsung.accessory.goproviders.samusictransfer.service.message.receiver.MessageReceiver {

    private static final String TAG = CapabilityFeatureReceiver.class.getSimpleName();

    private final Context mContext;

    public CapabilityFeatureReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(MessageManager messageManager, String message) {
        iLog.d(TAG, "onReceive - message :" + message);

        try {
            // The message is built with this receiver's own id from getMessageId.
            CapabilityFeatureMessage capabilityFeatureMessage = new CapabilityFeatureMessage(getMessageId());
            capabilityFeatureMessage.fromJSON(message);

            int sendPlaylistVersion = capabilityFeatureMessage.getPlaylistSendVersion();
            int autoSendVersion = capabilityFeatureMessage.getAutoSendVersion();
            int autoSendStorageLimit = capabilityFeatureMessage.getAutoSendStorageLimit();
            int duplicateCheckVersion = capabilityFeatureMessage.getManualDuplicateCheckVersion();
            // Divides by 1024 twice before the int cast, and any fraction is dropped: for example,
            // 5368709120 becomes 5120.
            int freeSpace = (int) (capabilityFeatureMessage.getFreeSpace()/1024/1024);
            iLog.d(TAG, "setCapabilityFeature - sendPlaylistVersion : " + sendPlaylistVersion + ", autoSendVersion : " + autoSendVersion
                    + ", autoSendStorageLimit : " + autoSendStorageLimit + " manualDuplicateCheckVersion " + duplicateCheckVersion + ", freeSpace:" + freeSpace);

            // Preferences are written before the send-state check, so they are stored even when no
            // reply goes out.
            TransferPreferenceUtils.setAutoSendVersion(mContext, autoSendVersion);
            TransferPreferenceUtils.setAutoSendStorageLimit(mContext, autoSendStorageLimit);
            TransferPreferenceUtils.setFreeSpace(mContext,freeSpace);
            int sent = TransferPreferenceUtils.getSendState(mContext);
            // Report the auto-send setting unless a transfer is in progress
            if( sent != 1){
                boolean autoSync = TransferPreferenceUtils.isAutoEnabled(mContext);
                SettingMessage settingMessage = new SettingMessage("musictransfer-setting-ind", autoSync ? "on" : "off");
                messageManager.send(settingMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMessageId() {
        return "capability-feature-ind";
    }
}
