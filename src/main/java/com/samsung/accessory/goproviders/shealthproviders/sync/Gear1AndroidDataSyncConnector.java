/*
 * Handles sync messages from a first-generation Gear and relays them to S Health as intents
 * through DataCommunicationUtil. parseIncomingMessage picks one branch from the response message,
 * falling back to the request message. Sync results are optionally reordered, serialised and sent
 * with an internal notice; replace acknowledgements pass the object's text through; and a
 * pedometer settings request sends an action chosen by Android version. Both sync branches reset
 * the pedometer alarm when a context was supplied.
 */
package com.samsung.accessory.goproviders.shealthproviders.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.gear1data.Gear1Message;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.gear1data.Gear1MessageResult;
import com.samsung.accessory.goproviders.shealthproviders.util.CommunicationComparator;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.PedometerUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

public class Gear1AndroidDataSyncConnector {
    private final static String TAG = "SHealth_Provider - Gear1AndroidDataSyncConnector";
    private Context mContext;

    public Gear1AndroidDataSyncConnector(Context context)
    {
        this.mContext = context;
    }

    /**
     * The param extra is added only when responseParamData is non-null, so the pedometer actions
     * go out without extras.
     */
    private void sendSHealthData(String action, String responseParamData)
    {
        WLOG.i(TAG, "sendSHealthData() : Action = " + action);
        WLOG.i(TAG, "sendSHealthData() : Param = " + responseParamData);

        Intent intent = new Intent(action);
        if(responseParamData != null)
            intent.putExtra("param", responseParamData);

        DataCommunicationUtil dataCommunicationUtil = DataCommunicationUtil.getInstance();
        dataCommunicationUtil.sendParsedData(intent);
    }

    /**
     * Used only for logging and formats in the default time zone; for example, 0 gives "1970 01 01
     * 00:00:00" in UTC.
     */
    private String convertTimeString(long timeStampSerial){
        Date timeStampDate = new Date(timeStampSerial);
        SimpleDateFormat timeStampValue = new SimpleDateFormat("yyyy MM dd HH:mm:ss");
        return timeStampValue.format(timeStampDate).toString();
    }

    public void parseIncomingMessage(Gear1Message gearData,Object object)
    {
        String responseMessage = gearData.getResponseMessage();
        String requestMessage = gearData.getRequestMessage();
        WLOG.i(TAG, "[WEARABLE_FLOW] parseIncomingMessage() : ResponseMessage = " + responseMessage);
        WLOG.i(TAG, "[WEARABLE_FLOW] parseIncomingMessage() : RequestMessage = " + requestMessage);

        if("shealth-get-req".equals(responseMessage))
        {
            // Results are reordered only when the reported sync status is exactly 3; any other
            // value sends them in the order received.
            int sHealthVersion = FunctionUtil.isShealthSyncStatusForGear1();
            // Results are reordered only when SHealth is 3.0 or greater
            if ( sHealthVersion == 3) {
                WLOG.i(TAG, "parseIncomingMessage() : SHealth version is 3.0 or greater. Will reorder the Gear1 results");
                if( gearData.getResults() != null && gearData.getResults().size() > 0 ){

                    int resultsSize = gearData.getResults().size();
                    gearData.setResponseCode(gearData.getResponseCode());
                    // Sorts the list held by gearData in place with CommunicationComparator before
                    // it is serialised; the loop below only logs each result and its creation
                    // time.
                    Collections.sort(gearData.getResults(), new CommunicationComparator());

                    for( int index = 0; index < resultsSize; ++index )
                    {
                        Gear1MessageResult resultObj = gearData.getResults().get(index);
                        WLOG.i(TAG, "parseIncomingMessage() : Value = " + resultObj);
                        WLOG.i(TAG, "parseIncomingMessage() : Time = " + convertTimeString(resultObj.getTimeCreated()));
                    }
                }
            } else
            {
                WLOG.i(TAG, "parseIncomingMessage() : SHealth version is less than 3.0. Will NOT reorder the Gear1 results");
            }
            // The whole message, reordered or not, is sent as JSON in the param extra, followed by
            // the separate internal notice.
            sendSHealthData("com.sec.android.app.shealth.RSP_SYNC", new Gson().toJson(gearData));
            FunctionUtil.sendDataToInternal("com.sec.android.app.shealth.RSP_SYNC_internal");
            if(mContext != null)
            {
                PedometerUtil.getInstance().resetAlarmOnSync(mContext);
            }
        }
        else if("shealth-replacesynceddata-cmd".equals(responseMessage))
        {
            // Uses object's text rather than gearData as the parameter.
            sendSHealthData("com.sec.android.app.shealth.ACK_REPLACE_SYNCED_DATA", object.toString());
            if(mContext != null)
            {
                PedometerUtil.getInstance().resetAlarmOnSync(mContext);
            }
        }
        else if("pedometer-sync-cmd".equals(gearData.getRequestMessage()))
        {
            // Checked only when the response message matched neither sync branch; API levels above
            // 23 get the Samsung-prefixed action, and 23 or lower get the android-prefixed one.
            if(Build.VERSION.SDK_INT > 23)
            {
                sendSHealthData("com.samsung.android.intent.action.PEDOMETER_SETTING_SYNC", null);
            }
            else
            {
                sendSHealthData("android.intent.action.PEDOMETER_SETTING_SYNC", null);
            }
        }
    }
}
