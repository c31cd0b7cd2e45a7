/*
 * Runs one clients upload: it builds a ClientsRequest, decides whether to send it, sends it, and
 * updates preferences and local stores depending on the outcome. Subclasses supply beforeRequest,
 * which the caller checks before calling request, and afterResponse, whose result decides whether
 * the success bookkeeping runs. The app id and id are captured at construction; updateSmpId can
 * replace the id before request reads it to build the URL. saveConfigData is a shared helper that
 * copies server config values into preferences.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.GlobalData;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.feedback.FeedbackManager;
import com.samsung.android.sdk.smp.network.NetworkManager;
import com.samsung.android.sdk.smp.network.NetworkResult;
import com.samsung.android.sdk.smp.storage.PrefManager;

import org.json.JSONException;
import org.json.JSONObject;

abstract class ClientsRequestHandler {

    static final String TAG = ClientsRequestHandler.class.getSimpleName();

    private Context context;
    private PrefManager prefManager;
    private String appid;
    private String smpid;

    /**
     * Package-visible so that ClientsRequest can drop this key when comparing basic data.
     */
    static final String RESPONSE_INIT_STS = "initsts";
    private static final String RESPONSE_CONFIG = "config";
    private static final String RESPONSE_SESSION = "session";// session for upload
    private static final String RESPONSE_UPLOAD_PERIOD = "uploadperiod";
    private static final String RESPONSE_ACTIVE_PERIOD = "activeperiod";
    private static final String RESPONSE_CONFIG_VERSION = "version";


    ClientsRequestHandler(Context context) {
        this.context = context;
        this.prefManager = new PrefManager(context);
        this.appid = GlobalData.getInstance().getAppId(context);
        this.smpid = prefManager.getSmpID();
    }

    Context getContext() {
        return context;
    }

    PrefManager getPrefManager() {
        return prefManager;
    }

    String getSmpId() {
        return smpid;
    }

    String getAppId() {
        return appid;
    }

    void updateSmpId(String smpId) {
        this.smpid = smpId;
    }

    /**
     * If prepareData fails, afterError runs with code 1008 and execution still continues to the
     * send check.
     */
    void request() {
        ClientsRequest request = new ClientsRequest(getContext(), getAppId(), getSmpId());
        try {
            request.prepareData();
        } catch (InternalException.InvalidDataException e) {
            afterError(1008, null);
        }
        if (isRequestAvailableNow(request)) {
            NetworkResult requestResult = NetworkManager.request(getContext(), request, 30);
            if(requestResult.isSuccess) {
                // afterSuccess runs only when both the network call succeeds and afterResponse
                // returns true; a false result from afterResponse does not call afterError.
                if(afterResponse(requestResult.responseMsg)) {
                    afterSuccess(request);
                }
            } else {
                afterError(requestResult.responseCode, requestResult.responseMsg);
            }
        }
    }

    /**
     * Checks run in this order: changed data, then an expired active period, then a test device.
     * The active period is stored in minutes and converted to milliseconds. For example, with the
     * last upload at 1,000,000 ms and a period of 60, the window is 3,600,000 ms, so any time
     * after 4,600,000 ms sends even when nothing has changed.
     */
    private boolean isRequestAvailableNow(ClientsRequest request) {
        /** check data change */
        if (request.hasDataChanged()) {
            SmpLog.d(TAG, "UPLOAD_CLIENTS available : data changed");
            return true;
        }

        /** check last available upload time */
        long lastUploadTime = getPrefManager().getLastUploadCompleteTime();
        long activeTime = getPrefManager().getActivePeriod() * 60L * 1000;
        long currentTime = System.currentTimeMillis();

        if(currentTime > (lastUploadTime + activeTime)) {
            SmpLog.d(TAG, "UPLOAD_CLIENTS available : active period");
            return true;
        }

        if (request.hasTestData()) {
            SmpLog.d(TAG, "UPLOAD_CLIENTS available : test device");
            return true;
        }

        // Integer division means any wait under one minute is logged as 0 minutes.
        long timeToNextUpload = (lastUploadTime + activeTime) - System.currentTimeMillis();
        SmpLog.d(TAG, "data not changed. next active period will be after "+(timeToNextUpload / (60 * 1000)) +" minutes");
        return false;
    }

    /**
     * operation after success
     */
    void afterSuccess(ClientsRequest request) {
        // set fail count to 0
        getPrefManager().setUploadFailCount(0);
        // set upload time
        getPrefManager().setLastUploadCompleteTime(System.currentTimeMillis());

        // Deleting the sent feedback and usage data stops it from counting as pending next time.
        // Storing the basic and app-filter snapshots makes unchanged values compare equal on the
        // next hasDataChanged.
        clearSentData(request);
        saveSentData(request);
    }

    /**
     * operation after error case
     */
    void afterError(int errorCode, String errorMsg) {
        // Only code 1002 skips the upload-fail handling; every other code, including 1008 from a
        // failed prepareData, goes through it.
        if(errorCode != 1002) {
            UsageManager.handleUploadFail(getContext());
        }
    }

    /**
     * handle response
     *
     * @param strResult http response data
     */
    abstract boolean afterResponse(final String strResult);


    /**
     * handle precondition depend on the case
     */
    abstract boolean beforeRequest();


    /**
     * Parse upload response
     *
     * @param jsonResponse upload response
     */
    void saveConfigData(String jsonResponse) {
        // An empty response does nothing. Each config key is optional and stored only if present.
        // A JSONException, for example a non-numeric "uploadperiod", stops the remaining keys, but
        // values stored before it stay stored.
        if (!TextUtils.isEmpty(jsonResponse)) {
            try {
                JSONObject responseObject = new JSONObject(jsonResponse);
                if (responseObject.has(RESPONSE_CONFIG)) {
                    JSONObject jsonObjConfig = responseObject.getJSONObject(RESPONSE_CONFIG);
                    if (jsonObjConfig.has(RESPONSE_SESSION)) {
                        boolean sessionState = jsonObjConfig.getBoolean(RESPONSE_SESSION);
                        getPrefManager().setActivityTrackingEnabled(sessionState);
                    }
                    if (jsonObjConfig.has(RESPONSE_UPLOAD_PERIOD)) {
                        long uploadPeriod = jsonObjConfig.getLong(RESPONSE_UPLOAD_PERIOD);
                        getPrefManager().setUploadPeriod(uploadPeriod);
                    }
                    if (jsonObjConfig.has(RESPONSE_ACTIVE_PERIOD)) {
                        long activePeriod = jsonObjConfig.getLong(RESPONSE_ACTIVE_PERIOD);
                        getPrefManager().setActivePeriod(activePeriod);
                    }
                    if (jsonObjConfig.has(RESPONSE_CONFIG_VERSION)) {
                        int configVersion = jsonObjConfig.getInt(RESPONSE_CONFIG_VERSION);
                        getPrefManager().setConfigVersion(configVersion);
                    }
                }
            } catch (JSONException e) {
                SmpLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Deletes only the feedbacks listed in the request's marketing data.
     */
    private void clearSentData(ClientsRequest request) {
        if (request != null) {
            FeedbackManager.deleteFeedbacks(getContext(), request.getMarketingData());
            UsageManager.clearAppUsage(getContext());
        }
    }

    private void saveSentData(ClientsRequest request) {
        // A null snapshot leaves the previously stored value in place, so the next comparison is
        // made against the older data.
        if (request.getBasicData() != null) {
            getPrefManager().setPrevBasicData(request.getBasicData().toString());
        }

        if (request.getAppFilterData() != null) {
            getPrefManager().setPrevAppFilterData(request.getAppFilterData().toString());
        }
    }
}
