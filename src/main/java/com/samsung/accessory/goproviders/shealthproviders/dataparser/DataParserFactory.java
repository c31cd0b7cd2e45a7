/*
 * Chooses the parser for a wearable message. Responses and requests are matched on their message
 * string and, for the sync message, on the wearable type from GearTypeFinder. Intents are matched
 * on their action alone. Each match builds a new parser around the given SyncManager and stores it
 * in mDataParser, which all three lookups share. A separate helper maps exercise ids for some
 * wearable types.
 */
package com.samsung.accessory.goproviders.shealthproviders.dataparser;

import android.content.Intent;

import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseDataHeader;
import com.samsung.accessory.goproviders.shealthproviders.sync.SyncManager;
import com.samsung.accessory.goproviders.shealthproviders.util.GearIDConversionHelper;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

/**
 * Lazy singleton. It remembers the last parser it created and returns it again for requests and
 * intents that do not match a case; unmatched responses yield null.
 */
public class DataParserFactory {

    private static final String TAG = "SHealth_Provider - " + "DataParserFactory";
	private static DataParserFactory sInstance;	
	/**
	 * Shared by the three getDataParser overloads, so the result of one lookup can depend on which
	 * lookups ran before it.
	 */
	private IDataParser mDataParser;
	
	private DataParserFactory() {
		
	}
	
	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public synchronized static DataParserFactory getInstance() {
		if (sInstance == null) {
			sInstance = new DataParserFactory();   
		}
		return sInstance;
	}

	public IDataParser getDataParser(WearableResponseDataHeader response, SyncManager syncManager) {

        WLOG.i(TAG, "getDataParser() : Response");
        String responseMessage = response.getResponseMessage();
		// A null message string would throw NullPointerException in this switch; the adapter
		// rejects empty messages before calling.
		switch (responseMessage) {
		case "Gear_SHealth_Sync":
			// Types 1003, 1005 and 1006 get GearS2DataParser; 1002 and any other type get
			// GearSDataParser. For example, type 1005 yields GearS2DataParser and type 1004 falls
			// to the default.
			switch(GearTypeFinder.getInstance().getWearableType()) {
			case 1002:
				mDataParser = new GearSDataParser(syncManager);
				break;
			case 1003:
			case 1005:
			case 1006:
				mDataParser = new GearS2DataParser(syncManager);
				break;
			default:
				mDataParser = new GearSDataParser(syncManager);
				break;
			}
			break;
		// Gear2 messages are logged and clear the parser, so null is returned.
		case "Gear2_SHealth_Sync":
		case "DATA_TYPE_GEAR2_TO_HOST_DASHBOARD_SYNC_DATA":
			WLOG.e(TAG, "getDataParser() : response.getResponseMessage() is invalid " + response.getResponseMessage());
			mDataParser = null;
			break;
		default:
			WLOG.w(TAG, "getDataParser() : No match Response Message");
			mDataParser = null;
			break;
		}
		return mDataParser;
	}

	public IDataParser getDataParser(WearableRequestData request, SyncManager syncManager) {

        WLOG.i(TAG, "getDataParser() : Request");
        String requestMessage = request.getRequestMessage();
		switch (requestMessage) {
		case "Gear_Sync_Cmd":
			switch(GearTypeFinder.getInstance().getWearableType()) {
			case 1002:
				mDataParser = new GearSDataParser(syncManager);
				break;
			case 1003:
			case 1005:
			case 1006:
				mDataParser = new GearS2DataParser(syncManager);
				break;
				default:
                    mDataParser = new GearSDataParser(syncManager);
                    break;
			}
			break;
		// Unlike the response lookup, this does not clear the field. For example, after
		// "Gear_Sync_Cmd" with type 1003 built a GearS2DataParser, a later "Gear2_Sync_Cmd" logs
		// an error and returns that same parser.
		case "Gear2_Sync_Cmd":
		case "shealth-replacesynceddata-cmd":
			WLOG.e(TAG, "getDataParser() : request.getRequestMessage() is invalid " + request.getRequestMessage());
			break;
		default:
			WLOG.w(TAG, "getDataParser() : No match Request Message");
			break;
		}
		return mDataParser;
	}
	
	public IDataParser getDataParser(Intent dataIntentInternal, SyncManager syncManager) {
		// A null intent is only logged; the previously stored parser is still returned.
		if (dataIntentInternal == null) {
            WLOG.e(TAG, "getDataParser() : Intent is Null");
		} else {
			String action = dataIntentInternal.getAction();
			switch (action) {
			// The parser class depends on the action alone, not on the wearable type. The socket
			// action gets GearS2DataParser.
			case "com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL":
                mDataParser = new GearSDataParser(syncManager);
				break;
			case "com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL_SOCKET":
			    mDataParser = new GearS2DataParser(syncManager);
				break;
			case "com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_USER_RESPONSE_INTERNAL":
			case "com.samsung.android.shealth.ACTION_GEAR2_COACHING_RESPONSE_INTERNAL":
				WLOG.e(TAG, "getDataParser() : intent.getAction() is invalid : " + dataIntentInternal.getAction());
				break;
			default:
				WLOG.w(TAG, "getDataParser() : No match Action");
				break;
			}
		}
		return mDataParser;
	}
	
	/**
	 * For wearable types 1001 and 1004 the id is mapped through GearIDConversionHelper; for any
	 * other type, such as 1002, reqId is returned unchanged.
	 */
	public int getValidGearExerciseType(int reqId) {// convert gear id to health service id 

		switch(GearTypeFinder.getInstance().getWearableType()) {
            case 1001:
            case 1004:
                reqId = GearIDConversionHelper.getInstance().getHealthServiceExerciseId(reqId);
                break;
            default:
                break;
            }			
		return reqId;
	}
}
