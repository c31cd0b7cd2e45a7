/*
 * Builds the JSON body and endpoint for one batched acknowledgement upload. The constructor
 * captures the context and the ack list. getJsonRequestBody reads the app ID, push token and
 * current push type from GlobalData, then writes one array entry per AckData. The remaining
 * overrides fix the URL, compression and request method that NetworkManager uses when AckManager
 * sends the request.
 */
package com.samsung.android.sdk.smp.push.ack;

import android.content.Context;

import com.samsung.android.sdk.smp.common.GlobalData;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.network.NetworkParameter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AckRequest extends NetworkJSonRequest {

    private static final String TAG = AckRequest.class.getSimpleName();
    private static final String ERROR_CODE_001 = "EACK001";
    private Context context;
    private ArrayList<AckData> ackList;

    AckRequest(Context context, ArrayList<AckData> ackList) {
        this.context = context;
        this.ackList = ackList;
    }

    @Override
    protected JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {

        GlobalData gData = GlobalData.getInstance();

        String aid = gData.getAppId(context);
        String ptoken = gData.getPushToken(context);
        String ptype = gData.getPushType(context);
        JSONObject jsonRequest = new JSONObject();

        try {
            // A missing identifier is sent as an empty string rather than dropped, so the aid,
            // ptype and pushtoken keys are present in every body.
            jsonRequest.put("aid", aid == null ? "" : aid);
            jsonRequest.put("ptype", ptype == null ? "" : ptype);
            jsonRequest.put("pushtoken", ptoken == null ? "" : ptoken);
            JSONArray ackDataArr = new JSONArray();

            // Each entry carries only requestID and timestamp, plus the error pair below; id and
            // failCount are not sent.
            for (AckData data : ackList) {
                JSONObject ackJson = new JSONObject();
                ackJson.put("requestID", data.requestId != null ? data.requestId : "");
                ackJson.put("timestamp", data.timestamp);
                // An ack saved under a push type other than the current one is flagged, not
                // removed. If ptype is "A" and the ack was saved with "B", the entry gets
                // errorCode EACK001 and errorMsg "B". A null pushtype is never flagged.
                if (data.pushtype != null && !data.pushtype.equals(ptype)) {
                    ackJson.put("errorCode", ERROR_CODE_001);
                    ackJson.put("errorMsg", data.pushtype);
                }
                ackDataArr.put(ackJson);
            }

            jsonRequest.put("data", ackDataArr);

        } catch (JSONException e) {
            SmpLog.e(TAG, e.toString());
            throw new InternalException.InvalidDataException();
        }

        return jsonRequest;
    }

    @Override
    public String getServerUrl() {
        // The endpoint is the shared base URL with one extra path segment, ack.
        return NetworkParameter.getBaseUrl().buildUpon().appendPath("ack").toString();
    }

    @Override
    public boolean isGzipEnabled() {
        // The body is sent uncompressed.
        return false;
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
