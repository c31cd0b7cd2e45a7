/*
 * Sends an analytics event for an eSIM lookup request. sendSALogforLookupReq turns the device id
 * and scenario type into a detail string through EsimUtil. insertSALog logs the values, then sends
 * one event with a fixed screen id, a fixed event id and a single "det" dimension through the
 * analytics SDK singleton.
 */
package com.samsung.android.hostmanager.eSimManager.log;

import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.HashMap;
import java.util.Map;

public class CsEsimSALog {

    private static final String TAG = CsEsimSALog.class.getSimpleName();

    private static String CS_ESIM_EVENT = "CSESIM001"; //Screen ID
    private static String CS_ESIM_EVENT_LOOKUP = "CSESIM002"; //Event ID

    public static void sendSALogforLookupReq(final String deviceId, int scenarioType)
    {
        final String detail = EsimUtil.getScenarioTypeString(deviceId, scenarioType);
        insertSALog(CS_ESIM_EVENT, CS_ESIM_EVENT_LOOKUP, detail);
    }

    private static void insertSALog(String screenID, String event, String detail) {
        EsimLog.d(TAG, "screenID = " + screenID + " / event = " + event + " / detail = " + detail );

        // The only caller passes a constant, so this check always passes here. A null detail is
        // still stored under "det" as is, because HashMap accepts null values.
        if (screenID != null) {
            Map<String, String> dimension = new HashMap();
            dimension.put("det", detail);

            LogBuilders.EventBuilder eventBuilder = new LogBuilders.EventBuilder()
                    .setScreenView(screenID)
                    .setEventName(event)
                    .setDimension(dimension);

            SamsungAnalytics.getInstance().sendLog(eventBuilder.build());
        }
    }
}
