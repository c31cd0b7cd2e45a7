/*
 * Builds the client report body for a URL keyed by app id and SMP id. The body always carries the
 * current time and basic data. It adds the appfilter, appstart, session and marketing sections
 * only when DataManager returns them non-empty, and the test section whenever it is non-null. Gzip
 * follows the activity-tracking preference, which is read once at construction. The marketing
 * array put in the body is kept so callers can read it once getRequestBody has run.
 */
package com.samsung.android.sdk.smp.network.request;

import android.content.Context;

import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.common.TestModeUtil;
import com.samsung.android.sdk.smp.data.DataManager;
import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.storage.PrefManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientsRequest extends NetworkJSonRequest {
    private static final String TAG = ClientsRequest.class.getSimpleName();

    private Context context;

    private String appId;
    private String smpId;
    private boolean isTrackingEnabled;

    private JSONArray marketingData;

    public ClientsRequest(Context context, String appId, String smpId) {
        this.context = context;

        this.appId = appId;
        this.smpId = smpId;

        // Read only here, so a preference change after construction does not alter isGzipEnabled
        // for this request.
        isTrackingEnabled = new PrefManager(context).getActivityTrackingEnabled();
    }

    @Override
    public boolean isGzipEnabled() {
        return isTrackingEnabled;
    }

    @Override
    protected JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
        try {
            JSONObject requestBody = new JSONObject();

            requestBody.put("currentdts", System.currentTimeMillis());
            requestBody.put("basic", DataManager.getBasicData(context));

            JSONObject appFilterData = DataManager.getAppFilterData(context);
            // Sections with no data are left out of the body rather than sent empty.
            if (appFilterData != null && appFilterData.length() > 0) {
                requestBody.put("appfilter", appFilterData);
            }

            JSONArray appStartData = DataManager.getAppStartData(context);
            if (appStartData != null && appStartData.length() > 0) {
                requestBody.put("appstart", appStartData);
            }

            JSONArray sessionData = DataManager.getSessionData(context);
            if (sessionData != null && sessionData.length() > 0) {
                requestBody.put("session", sessionData);
            }

            // Stored in a field rather than a local, so getMarketingData later returns the same
            // array that went into the body.
            marketingData = DataManager.getMarketingData(context);
            if (marketingData != null && marketingData.length() > 0) {
                requestBody.put("marketing", marketingData);
            }

            JSONObject testJson = DataManager.getTestData();
            // Only a null check here, so an empty test object is still sent.
            if (testJson != null) {
                SmpLog.h(TAG, "test device : " + TestModeUtil.getDeviceNickname());
                requestBody.put("test", testJson);
            }

            return requestBody;

        } catch (JSONException e) {
            // Unlike AckRequest, the JSON error is not logged before being rethrown.
            throw new InternalException.InvalidDataException();
        }
    }

    @Override
    public String getServerUrl() {
        return "https://api.smp-server.example/v3/applications/" + appId + "/clients/" + smpId;
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }

    /**
     * Stays null until getJsonRequestBody has run, and also when DataManager returns no marketing
     * data.
     */
    public JSONArray getMarketingData() {
        return marketingData;
    }
}
