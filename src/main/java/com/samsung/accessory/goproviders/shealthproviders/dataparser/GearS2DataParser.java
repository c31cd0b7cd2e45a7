/*
 * Extends GearSDataParser for wearables that receive health responses through SyncManager as raw
 * bytes or strings. Outgoing Intents are sent without conversion: compressed payloads as byte
 * arrays and others as strings. JWearableData goes to the parent unchanged. Incoming responses and
 * requests are first handled by the parent. Device-info responses then have their gear data
 * forwarded through DataCommunicationUtil, and a SYNC_DONE request is relayed to the health app
 * through IntentDataConnection.
 */
package com.samsung.accessory.goproviders.shealthproviders.dataparser;

import android.content.Intent;

import com.samsung.accessory.goproviders.shealthproviders.datainfo.SADeviceInfoBody;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseDataHeader;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.IntentDataConnection;
import com.samsung.accessory.goproviders.shealthproviders.sync.DataCommunicationUtil;
import com.samsung.accessory.goproviders.shealthproviders.sync.SyncManager;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.TimerManager;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JWearableData;

public class GearS2DataParser extends GearSDataParser {
	
	private static final String TAG = "SHealth_Provider - GearS2DataParser";

    public GearS2DataParser(SyncManager syncManager) {
        super(syncManager);
    }

    @Override
    public void parseOutgoingMessage(Intent dataIntentInternal) {
        try {
            // COMPRESSED decides how EXTRA_COACHING_RESPONSE is read: true reads it as byte[],
            // while false or absent reads it as String. Reading it with the other type's getter
            // yields null, which is logged, and nothing is sent.
            boolean compressed = dataIntentInternal.getBooleanExtra("COMPRESSED", false);
            WLOG.i(TAG, "[WEARABLE_FLOW] [10] send data to Gear via SAP, compressed : " + compressed);
            Object healthResponse;
            if (compressed) { //Send byte[]
                healthResponse = dataIntentInternal.getByteArrayExtra("EXTRA_COACHING_RESPONSE");
                if (healthResponse != null) {
                    WLOG.i(TAG, "[WEARABLE_FLOW] rawData size : " + ((byte[])healthResponse).length);
                    mSyncManager.sendHealthResponseData((byte[]) healthResponse);
                } else {
                    WLOG.i(TAG, " rawData is null");
                }
            } else { //Send string
                healthResponse = dataIntentInternal.getStringExtra("EXTRA_COACHING_RESPONSE");
                WLOG.i(TAG, " healthResponse : " + healthResponse);
                if (healthResponse != null) {
                    mSyncManager.sendHealthResponseData((String) healthResponse);
                } else {
                    WLOG.i(TAG, " healthResponse is null");
                }
            }
        } catch (Exception e) {
            // Any exception, including a null Intent or a failure inside sendHealthResponseData,
            // is logged and swallowed, so the caller is not told that the send failed.
            WLOG.i(TAG, " parseOutgoingMessage exception");
            e.printStackTrace();
        }
    }

    @Override
    public void parseOutgoingMessage(JWearableData data) {
        WLOG.i(TAG, " parseOutgoingMessage in GearS2, It will call super");
        // Adds no S2-specific handling; the parent's processing of JWearableData applies as is.
        super.parseOutgoingMessage(data);
    }

    @Override
    public void parseIncomingMessage(WearableResponseDataHeader responseObj) {
	    // The parent runs first for every response; the step below adds to its handling rather
	    // than replacing it.
	    super.parseIncomingMessage(responseObj);
	    // Only SADeviceInfoBody responses carry gear data to forward; any other type is logged as
	    // an error after the parent has already handled it.
	    if (responseObj instanceof SADeviceInfoBody) {
            final SADeviceInfoBody response = (SADeviceInfoBody) responseObj;
            WLOG.i(TAG, " DataParser for GearS2 ");
            WLOG.i(TAG, " useSocket : " + ShealthProvidersSettingVariables.useSocket);
            // Logged for tracing only; neither socket mode nor the timer flag gates the forward
            // below.
            WLOG.i(TAG, " sync flag : " + TimerManager.getInstance().isExecuting());
            DataCommunicationUtil.getInstance().sendParsedData(response.getGearData());
        } else {
            WLOG.e(TAG, "Not Proper instance");
        }
    }	
	
	@Override
	public void parseIncomingMessage(WearableRequestData responseObj) {
	    WLOG.i(TAG, "------GearS2  parseIncomingMessage ----" + responseObj.getRequestMessage());
	    // The parent processes the request before the SYNC_DONE relay, so the health app is
	    // notified only after that processing.
	    super.parseIncomingMessage(responseObj);
	    if("com.samsung.android.shealth.GEAR.SYNC_DONE".equals(responseObj.getRequestMessage())) {
	        // Sends the request's device, version and device type along with the action name.
	        IntentDataConnection.sendDataToSHealth("com.samsung.android.shealth.GEAR.SYNC_DONE", responseObj.getDevice(), responseObj.getVersion(), responseObj.getDeviceType());
	    }
	}
}
