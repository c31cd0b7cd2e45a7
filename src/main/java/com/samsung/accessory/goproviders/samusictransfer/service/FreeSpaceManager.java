/*
 * Tracks how much free space the peer reports for music transfer, using the message channel of
 * MessageManager. The constructor registers a receiver for the available-space response before
 * sending the first request, so the reply cannot arrive before its handler exists. Each reply is
 * converted, kept in memory and saved through TransferPreferenceUtils. checkFreeSpace sends a
 * fresh request whenever the stored value does not look like a real reply.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.Context;

import com.samsung.accessory.goproviders.samusictransfer.service.message.AvailableSpaceMessage;
import com.samsung.accessory.goproviders.samusictransfer.service.message.FreeSpaceMessage;
import com.samsung.accessory.goproviders.samusictransfer.service.message.receiver.MessageReceiver;
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import org.json.JSONException;

class FreeSpaceManager {
    private static final String TAG = FreeSpaceManager.class.getSimpleName();

    //-----------------------------------------------------------
    private Context mContext;
    private final MessageManager mMessageManager;

    /**
     * Starts at 67108864 (64 * 1024 * 1024), which checkFreeSpace treats as no usable value; a
     * reply stores the reported size after dividing it by 1024 twice.
     */
    private int mFreeSpace = 64 * 1024 * 1024;
    private boolean mSetSpace = false;

    //-----------------------------------------------------------
    public FreeSpaceManager(Context context, MessageManager messageManager) {
        mContext = context;
        mMessageManager = messageManager;
        mMessageManager.registerMessageReceiver(new MessageReceiver() {

            @Override
            public String getMessageId() {
                return "musictransfer-available-space-rsp";
            }

            @Override
            public void onReceive(MessageManager messageManager, String message) {
                iLog.d(TAG, "onReceive - message :" + message);
                try {
                    FreeSpaceMessage freeSpaceMessage = new FreeSpaceMessage(getMessageId());
                    freeSpaceMessage.fromJSON(message);
                    // For example, 2147483648 becomes 2048; integer division drops any remainder.
                    mFreeSpace = (int) (freeSpaceMessage.getFreeSpace() / 1024 / 1024);
                    mSetSpace = true;
                    TransferPreferenceUtils.setFreeSpace(mContext, mFreeSpace);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        requestFreeSpace();
    }

    private void requestFreeSpace() {
        iLog.d(TAG, "requestFreeSpace");
        mMessageManager.send(new AvailableSpaceMessage("musictransfer-available-space-req"));
    }

    public void checkFreeSpace() {
        iLog.d(TAG, "checkFreeSpace - mSetSpace :" + mSetSpace + ", mFreeSpace : " + mFreeSpace);
        // Re-asks when no reply has arrived yet, or when a reply gave 0 or the default.
        if (!mSetSpace || mFreeSpace == 64 * 1024 * 1024 || mFreeSpace == 0) {
            requestFreeSpace();
        }
    }
}
