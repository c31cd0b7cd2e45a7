/*
 * Callback contract that SyncManager uses to hand a parsed payload to an adapter: an intent, a
 * request, a message header or a response header. Every overload except the header-only one also
 * receives the calling SyncManager.
 */
package com.samsung.accessory.goproviders.shealthproviders.sync;

import android.content.Intent;

import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseDataHeader;
import com.samsung.accessory.goproviders.shealthproviders.wearablemessage.WearableMessageHeader;

public interface IDataAdapter {
	void adaptMessage(Intent intent, SyncManager syncManager);
	void adaptMessage(WearableRequestData wearableData, SyncManager syncManager );
	void adaptMessage(WearableMessageHeader wearableData);
	void adaptMessage(WearableResponseDataHeader wearableData, SyncManager syncManager);
}
