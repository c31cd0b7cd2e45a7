/*
 * Connects the IDataAdapter interface to the shared WearableMessageManager. The
 * WearableMessageHeader overload is the path that reaches the manager, passing the header to
 * sendMessageToSHealth.
 */
package com.samsung.accessory.goproviders.shealthproviders.wearablemessage;

import android.content.Intent;

import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseDataHeader;
import com.samsung.accessory.goproviders.shealthproviders.sync.IDataAdapter;
import com.samsung.accessory.goproviders.shealthproviders.sync.SyncManager;

public class WearableMessageAdapter implements IDataAdapter
{
    /**
     * Holds the process-wide singleton, so every adapter instance sends through the same manager.
     */
    WearableMessageManager mWearableMessageManager;
    
    public WearableMessageAdapter()
    {
        // A new instance starts with the field null, so the constructor always fetches the
        // singleton.
        if(mWearableMessageManager == null)
        {
            mWearableMessageManager = WearableMessageManager.getInstance();
        }
    }

    @Override
    public void adaptMessage(WearableRequestData requestData, SyncManager syncManager)
    {
        
    }

    @Override
    public void adaptMessage(Intent intent, SyncManager syncManager) {
        
    }

    @Override
    public void adaptMessage(WearableMessageHeader wearableMessageData)
    {
        if(mWearableMessageManager != null)
        {
            // sendMessageToSHealth chooses between the health-connectivity session and the message
            // library, depending on device support.
            mWearableMessageManager.sendMessageToSHealth(wearableMessageData);
        }
        
    }

    @Override
    public void adaptMessage(WearableResponseDataHeader wearableResponseData, SyncManager syncManager)
    {
        
    }

}
