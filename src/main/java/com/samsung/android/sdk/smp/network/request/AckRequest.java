/*
 * Builds the JSON body for a batched ack upload, sent uncompressed. The top level holds the app
 * id, the current push type and the push token. The data array holds one entry per ack with its
 * request id and timestamp. An ack saved under a push type other than the current one is flagged
 * with error code EACK001 and carries its old type as the message. JSON errors are logged and
 * rethrown as InvalidDataException.
 */
package com.samsung.android.sdk.smp.network.request;

import android.content.Context;

import com.samsung.android.sdk.smp.common.GlobalData;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.data.AckData;
import com.samsung.android.sdk.smp.exception.InternalException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AckRequest extends NetworkJSonRequest {

    private static final String ERROR_CODE_001 = "EACK001";

    private static final String TAG = AckRequest.class.getSimpleName();
    private Context context;
    private ArrayList<AckData> ackList;

    public AckRequest(Context context, ArrayList<AckData> aList) {
        this.context = context;
        this.ackList = aList;
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }

    @Override
    protected JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
        GlobalData globalData = GlobalData.getInstance();
        String aid = globalData.getAppId(context);
        String ptoken = globalData.getPushToken(context);
        String ptype = globalData.getPushType(context);
        JSONObject jsonObject = new JSONObject();

        try {
            // Missing global values are sent as empty strings rather than left out, so these three
            // keys are always present.
            jsonObject.put("aid", aid != null ? aid : "");
            jsonObject.put("ptype", ptype != null ? ptype : "");
            jsonObject.put("pushtoken", ptoken != null ? ptoken : "");

            JSONArray ackArray = new JSONArray();
            for (AckData ackData : ackList) {
                JSONObject ackJson = new JSONObject();

                ackJson.put("requestID", ackData.requestId != null ? ackData.requestId : "");
                ackJson.put("timestamp", ackData.timestamp);

                // report acks whose push type differs from the current one
                if (ackData.pushtype != null && !ackData.pushtype.equals(ptype)) {
                    ackJson.put("errorCode", ERROR_CODE_001);
                    ackJson.put("errorMsg", ackData.pushtype);
                }
                ackArray.put(ackJson);
            }

            jsonObject.put("data", ackArray);

        } catch (JSONException e) {
            SmpLog.e(TAG, e.toString());
            throw new InternalException.InvalidDataException();
        }
        return jsonObject;
    }

    @Override
    public String getServerUrl() {
        return "https://api.smp-server.example/v3/applications/ack";
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
