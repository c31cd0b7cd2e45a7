/*
 * Carries out a GDPR request pushed to the device in stages: handleGDPRMessage pulls the request
 * id from the message and dispatches a GDPR task to the service, requestGetGDPR fetches the
 * request's details, and onGetGDPRSuccess applies them before requestPostGDPR reports completion.
 * An UNSUBSCRIBE stores the opt-in flag and time; a RECTIFICATION replaces app filter values and
 * reports only if they were saved. Both network calls need a non-empty app id and smp id and
 * return their NetworkResult synchronously.
 */
package com.samsung.android.sdk.smp.gdpr;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.GlobalData;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.data.DataManager;
import com.samsung.android.sdk.smp.network.NetworkManager;
import com.samsung.android.sdk.smp.network.NetworkResult;
import com.samsung.android.sdk.smp.storage.PrefManager;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GDPRManager {
    private static final String TAG = GDPRManager.class.getSimpleName();

    public static final String GDPR_REQUEST_ID = "requestId";

    /**
     * Field names shared with GetGDPRRequest and PostGDPRRequest, hence package-private.
     */
    static final String SMPID = "smpid";
    static final String GUID = "guid";

    private static final String TYPE_UNSUBSCRIBE = "UNSUBSCRIBE";
    private static final String TYPE_RECTIFICATION = "RECTIFICATION";

    private static final String STATUS = "status";
    private static final String STATUS_COMPLETED = "COMPLETED";
    private static final String USERDATA = "userdata";
    private static final String GDPR_REQUEST_TYPE = "gdprRequestType";
    private static final String OPTIN = "optin";
    private static final String OPTIN_TIME = "optinsts";
    private static final String MODIFIED_FILTER = "modifiedFilter";

    /**
     * Expects {"userdata":{"requestId":...}}; a missing field is logged and nothing is dispatched.
     * The network work is left to the dispatched task instead of being done here.
     */
    public static void handleGDPRMessage(Context context, JSONObject jsonObject) {
        try {
            JSONObject userData = jsonObject.getJSONObject(USERDATA);
            String requestId = userData.getString(GDPR_REQUEST_ID);

            Bundle bundle = new Bundle();
            bundle.putString(GDPR_REQUEST_ID, requestId);
            STask task = new STask(STask.CommonAction.GDPR, bundle);
            STaskDispatcher.dispatchOnService(context, task);

        } catch (JSONException e) {
            SmpLog.e(TAG, "Fail to handle GDPR:invalid message. " + e.toString());
        }
    }

    /**
     * Stops before any network call if the app id or smp id is empty; the user id is not checked.
     */
    public static void requestGetGDPR(Context context, String requestId ) {

        String appId = GlobalData.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appId)) {
            SmpLog.e(TAG, "Fail to get GDPR:appid null");
            return;
        }

        PrefManager prefManager = new PrefManager(context);

        String smpId = prefManager.getSmpID();
        if (TextUtils.isEmpty(smpId)) {
            SmpLog.e(TAG, "Fail to get GDPR:smpid null");
            return;
        }

        String userId = prefManager.getUID();

        GetGDPRRequest getGDPRRequest = new GetGDPRRequest(appId, requestId, smpId, userId);

        NetworkResult result = NetworkManager.request(context, getGDPRRequest, 60);

        // Only a successful GET leads to processing; a failure is logged and not retried here.
        if (result.isSuccess) {
            SmpLog.d(TAG, "Get GDPR success");
            onGetGDPRSuccess(context, requestId, result.responseMsg);
        } else {
            SmpLog.e(TAG, "Fail to handle GDPR request. error code:" + result.responseCode + ", error msg:" + result.responseMsg);
        }
    }

    private static void onGetGDPRSuccess(Context context, String requestId, String responseMsg) {
        try {
            JSONObject jsonObject = new JSONObject(responseMsg);

            String status = jsonObject.getString(STATUS);
            // COMPLETED means the request was already handled, so nothing is applied or posted
            // again; any other status goes on.
            switch (status) {
                case STATUS_COMPLETED:
                    // request already handled
                    SmpLog.w(TAG, "Stop GDPR request. status:" + status);
                    return;
                default:
                    break;
            }

            String requestType = jsonObject.getString(GDPR_REQUEST_TYPE);
            // A request type other than the two below matches no case, so nothing is applied or
            // posted.
            switch (requestType) {
                case TYPE_UNSUBSCRIBE:
                    // The unsubscribe is applied before the POST; if a field is missing, the
                    // JSONException skips the POST as well.
                    unsubscribe(context, jsonObject);
                    requestPostGDPR(context, requestId);
                    break;
                case TYPE_RECTIFICATION:
                    // Posts only when the filter data was stored, so a failed save sends no
                    // completion.
                    if (rectification(context, jsonObject)) {
                        requestPostGDPR(context, requestId);
                    }
                    break;
            }
        } catch (JSONException e) {
            SmpLog.e(TAG, "Fail to get GDPR request. " + e.toString());
        }
    }

    private static void unsubscribe(Context context, JSONObject jsonObject) throws JSONException {
        boolean isOptIn = jsonObject.getBoolean(OPTIN);
        // optinsts is read as a long and stored unchanged as the opt-in time.
        long setTime = jsonObject.getLong(OPTIN_TIME);

        PrefManager prefManager = new PrefManager(context);
        prefManager.setOptIn(isOptIn);
        prefManager.setOptInTime(setTime);
        SmpLog.h(TAG, "Apply the GDPR. optin:" + isOptIn + ", time:" + setTime);
    }

    private static boolean rectification(Context context, JSONObject jsonObject) throws JSONException {
        Bundle sdkFilterBundle = new Bundle();
        // The field is read as text and parsed into an array; for example [{"a":"1"},{"b":"2"}]
        // becomes two bundle entries, a=1 and b=2.
        JSONArray modifiedData = new JSONArray(jsonObject.getString(MODIFIED_FILTER));

        for (int i = 0; i < modifiedData.length(); i++) {
            JSONObject modifyFilterData = modifiedData.getJSONObject(i);
            Iterator<String> sdkFilterIter = modifyFilterData.keys();
            // Only the first key that keys() yields from each object is taken; further keys in
            // that object are ignored, and a key repeated in a later object overwrites the earlier
            // value.
            if (sdkFilterIter.hasNext()) {
                String key = sdkFilterIter.next();
                sdkFilterBundle.putString(key, modifyFilterData.getString(key));
            }
        }

        return DataManager.setAppFilterData(context, sdkFilterBundle);
    }

    /**
     * Re-reads the app id and smp id rather than reusing those from the GET, with the same early
     * returns.
     */
    private static void requestPostGDPR(Context context, String requestId) {
        String appId = GlobalData.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appId)) {
            SmpLog.e(TAG, "Fail to post GDPR:appid null");
            return;
        }

        PrefManager prefManager = new PrefManager(context);

        String smpId = prefManager.getSmpID();
        if (TextUtils.isEmpty(smpId)) {
            SmpLog.e(TAG, "Fail to post GDPR:smpid null");
            return;
        }

        String userId = prefManager.getUID();

        PostGDPRRequest postGDPRRequest = new PostGDPRRequest(appId, requestId, smpId, userId);

        NetworkResult result = NetworkManager.request(context, postGDPRRequest, 60);

        // The outcome is only logged; the caller gets no result, so a failed POST is not retried
        // here.
        if (result.isSuccess) {
            SmpLog.d(TAG, "Post GDPR Success");
        } else {
            SmpLog.e(TAG, "Fail to post GDPR request. error code:" + result.responseCode + ", error msg:" + result.responseMsg);
        }
    }

}
