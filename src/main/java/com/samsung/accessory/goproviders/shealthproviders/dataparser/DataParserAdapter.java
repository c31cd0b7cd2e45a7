/*
 * Routes wearable messages, and outgoing responses carried in intents, to a parser chosen by
 * DataParserFactory. Each adaptMessage overload rejects null or empty input, asks the factory for
 * a parser matching the message string or intent action, and passes the input to
 * parseIncomingMessage or parseOutgoingMessage. The chosen parser is stored in mDataParser and
 * replaced on every call, so the field reflects only the most recent message. The header-only
 * overload just logs.
 */
package com.samsung.accessory.goproviders.shealthproviders.dataparser;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseDataHeader;
import com.samsung.accessory.goproviders.shealthproviders.sync.IDataAdapter;
import com.samsung.accessory.goproviders.shealthproviders.sync.SyncManager;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.wearablemessage.WearableMessageHeader;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JWearableData;

public class DataParserAdapter implements IDataAdapter {

    private static final String TAG = "SHealth_Provider - DataParserAdapter";

    /**
     * Overwritten on each adaptMessage call with whatever the factory returns. Because the factory
     * can hand back a parser it built earlier, successive calls may reuse one instance.
     */
    private IDataParser mDataParser;
    private boolean mSaveDataIntoSdCard = false;

    @Override
    public void adaptMessage(WearableResponseDataHeader responseObj, SyncManager syncManager) {

        if (responseObj == null) {
            WLOG.e(TAG, "adaptMessage() : WearableResponseDataHeader is Null");
            return;
        }
        // The message must be non-empty before the factory sees it, because the factory switches
        // on this string and a null value would throw there.
        String responseMessage = responseObj.getResponseMessage();
        if (TextUtils.isEmpty(responseMessage)) {
            WLOG.e(TAG, "adaptMessage() : ResponseMessage is Invalid");
            return;
        }
        WLOG.i(TAG, "[WEARABLE_FLOW] adaptMessage() : [7] SyncManager received Response type data from Gear");
        WLOG.i(TAG, "[WEARABLE_FLOW] adaptMessage() : [7] ResponseMessage = " + responseMessage);

        if("Gear_SHealth_Sync".equals(responseMessage) && mSaveDataIntoSdCard &&ShealthProvidersSettingVariables.useSocket) {
            Gson gson = new Gson();
            String string = gson.toJson(responseObj);
            FunctionUtil.SaveFile saveServerData5 = new FunctionUtil.SaveFile("gear3_Data", string);
            saveServerData5.start();
        }

        // The factory returns null for a response message it does not parse, which is then
        // dropped.
        mDataParser = DataParserFactory.getInstance().getDataParser(responseObj, syncManager);
        if (mDataParser != null) {
            mDataParser.parseIncomingMessage(responseObj);
        }
    }

    @Override
    public void adaptMessage(WearableRequestData requestData, SyncManager syncManager) {
        if (requestData == null) {
            WLOG.e(TAG, "adaptMessage() : WearableRequestData is Null");
            return;
        }
        // Checked for emptiness before the factory switches on it. A request string the factory
        // does not build a parser for can still come back with the factory's previous parser and
        // be parsed by it.
        String responseMessage = requestData.getRequestMessage();
        if (TextUtils.isEmpty(responseMessage)) {
            WLOG.e(TAG, "adaptMessage() : RequestMessage is Invalid");
            return;
        }
        WLOG.i(TAG, "adaptMessage() : RequestMessage = " + responseMessage);

        mDataParser = DataParserFactory.getInstance().getDataParser(requestData, syncManager);
        if (mDataParser != null) {
            mDataParser.parseIncomingMessage(requestData);
        }
    }

    @Override
    public void adaptMessage(WearableMessageHeader gearInfo) {
        // Only logs; the header is neither parsed nor forwarded.
        WLOG.i(TAG, "adaptMessage() : WearableMessageHeader");
    }

    @Override
    public void adaptMessage(Intent dataIntentInternal, SyncManager syncManager) {
        if (dataIntentInternal == null) {
            WLOG.e(TAG, "adaptMessage() : Intent is Null");
            return;
        }

        int wearableType = GearTypeFinder.getInstance().getWearableType();
        // The parser is fetched before the branch. If the action matches no case on the very first
        // call, mDataParser is null and the message is dropped.
        mDataParser = DataParserFactory.getInstance().getDataParser(dataIntentInternal, syncManager);
        if (mDataParser == null) {
            WLOG.e(TAG, "adaptMessage() : DataParser is Null");
            return;
        }
        // Chooses the payload form. For type 1002, or type 1003 with a version code of at most
        // 3899999, the parser gets a decoded JWearableData; otherwise it gets the intent itself.
        // For example, type 1003 with version code 3900000 takes the else branch.
        if (wearableType == 1002 || (wearableType == 1003 && (FunctionUtil.getSHealthVersionCode() <= 3899999))) {
            WLOG.i(TAG, "adaptMessage() : GearSDataParser or GearS2DataParser that not support Capability");
            Gson gson = new Gson();
            // Gson returns null when the extra is absent, so a missing coaching response sends
            // nothing instead of failing.
            JWearableData data = gson.fromJson(dataIntentInternal.getStringExtra("EXTRA_COACHING_RESPONSE"), JWearableData.class);
            if (data != null) {
                mDataParser.parseOutgoingMessage(data);
            }
        } else {
            WLOG.i(TAG, "adaptMessage() : GearS2dataParser that support Capability or GearFit2");
            // The parser reads whatever it needs from the intent extras itself.
            mDataParser.parseOutgoingMessage(dataIntentInternal);
        }
    }
}
