/*
 * Builds the JSON body for uploading this client's state to a per-app, per-id "clients" endpoint,
 * and decides whether anything worth sending has changed since the last successful upload. A
 * caller must run prepareData first: it fills the six data fields from preferences, device queries
 * and the database, and getJsonRequestBody and hasDataChanged only read those fields. After a
 * successful send, the handler reads the basic, app-filter and marketing snapshots back through
 * the package getters, so it can store or delete exactly what was sent. Gzip is on only when
 * activity tracking was enabled in preferences when the request was constructed.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.DeviceInfo;
import com.samsung.android.sdk.smp.common.GlobalData;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.common.TestModeUtil;
import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.network.NetworkParameter;
import com.samsung.android.sdk.smp.storage.DBHandler;
import com.samsung.android.sdk.smp.storage.PrefManager;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClientsRequest extends NetworkJSonRequest {
    private static final String TAG = ClientsRequest.class.getSimpleName();

    private Context context;
    private String appId;
    private String smpId;
    /**
     * Read once in the constructor, so a preference change made later does not affect this
     * instance.
     */
    private boolean isTrackingEnabled;

    /**
     * These fields stay null until prepareData runs. The collection getters below can also leave
     * them null when the database fails to open or a JSONException occurs.
     */
    private JSONObject basicData;
    private JSONObject appFilterData;
    private JSONArray appStartData;
    private JSONArray sessionData;
    private JSONArray marketingData;
    private JSONObject testData;

    ClientsRequest(Context context, String appId, String smpId) {
        this.context = context;
        this.appId = appId;
        this.smpId = smpId;
        isTrackingEnabled = new PrefManager(context).getActivityTrackingEnabled();
    }

    @Override
    public boolean isGzipEnabled() {
        return this.isTrackingEnabled;
    }

    @Override
    public String getServerUrl() {
        // Each value is added as its own encoded path segment. For example, appId "a1" and smpId
        // "s9" give the base URL followed by /a1/clients/s9.
        return NetworkParameter.getBaseUrl().buildUpon().appendPath(appId).appendPath("clients").appendPath(smpId).toString();
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }

    @Override
    protected JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
        try {
            JSONObject bodyJsonObject = new JSONObject();
            // The timestamp is taken when the body is built, not when prepareData gathered the
            // data.
            bodyJsonObject.put("currentdts", System.currentTimeMillis());
            // With org.json, putting a null value removes the key, so "basic" is left out when
            // basicData is null.
            bodyJsonObject.put("basic", basicData);

            // Optional sections are added only when they have content, so an empty array or object
            // is left out instead of being sent.
            if(appFilterData != null && appFilterData.length() > 0) {
                bodyJsonObject.put("appfilter", appFilterData);
            }

            if(appStartData != null && appStartData.length() > 0) {
                bodyJsonObject.put("appstart",appStartData);
            }

            if(sessionData != null && sessionData.length() > 0) {
                bodyJsonObject.put("session", sessionData);
            }

            if (marketingData != null && marketingData.length() > 0) {
                bodyJsonObject.put("marketing", marketingData);
            }

            // Only presence matters here; getTestData returns non-null only when a test nickname
            // is set.
            if (testData != null ) {
                SmpLog.h(TAG, "test device : "+ TestModeUtil.getDeviceNickname()); // print test dev log
                bodyJsonObject.put("test", testData);
            }

            return bodyJsonObject;
        } catch (JSONException e) {
            SmpLog.e(TAG, e.toString());
            // Every JSON failure is turned into the one exception type that callers handle.
            throw new InternalException.InvalidDataException();
        }
    }

    /**
     * getBasicData runs first. If it throws, the later fields keep their previous values, which is
     * null on a fresh request. Each collection getter opens and closes its own database handle.
     */
    void prepareData() throws InternalException.InvalidDataException {
        basicData = getBasicData(context);
        appFilterData = getAppFilterData(context);
        appStartData = getAppStartData(context);
        sessionData = getSessionData(context);
        marketingData = getMarketingData(context);
        testData = getTestData();
    }

    /**
     * Returns true at the first difference found. Basic data is compared after refineBasicData
     * removes initsts and confv, so a change in only those keys, for example initsts going from 0
     * to 5, does not count. App filter is compared as raw text, and a null appFilterData counts as
     * changed. Any pending appstart, session or marketing entries also count as a change.
     */
    boolean hasDataChanged() {
        PrefManager prefManager = new PrefManager(context);
        String prevBasic = prefManager.getPrevBasicData();
        String prevAppFilter = prefManager.getPrevAppFilterData();

        if (basicData == null) {
            return true;
        }

        // check change of basic
        if (!refineBasicData(basicData.toString()).equals(refineBasicData(prevBasic))) {
            return true;
        }

        // check change of app filter
        if (appFilterData == null || !appFilterData.toString().equals(prevAppFilter)) {
            return true;
        }

        // check appstart
        if(appStartData != null && appStartData.length() > 0) {
            return true;
        }

        // check session
        if(sessionData != null && sessionData.length() > 0) {
            return true;
        }

        // check feedback
        if(marketingData != null && marketingData.length() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Removes the two volatile keys so they do not affect the comparison. Any parse exception is
     * swallowed and the input string is returned unchanged, and that string then compares unequal
     * to a parsed, re-serialised one.
     */
    private String refineBasicData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            object.remove(ClientsRequestHandler.RESPONSE_INIT_STS);
            object.remove("confv");
            json = object.toString();
        } catch (Exception exception) {
        }

        return json;
    }

    private JSONObject getBasicData(Context context) throws InternalException.InvalidDataException {
        PrefManager prefManager = new PrefManager(context);
        GlobalData data = GlobalData.getInstance();
        String dcc = DeviceInfo.getCountryIsoCode();
        String mcc = DeviceInfo.getSimMcc(context);
        String nmcc = DeviceInfo.getNetMcc(context);
        String mnc = DeviceInfo.getSimMnc(context);
        String nmnc = DeviceInfo.getNetMnc(context);
        // Both channel flags default to false and stay false if the option check throws
        // IllegalPushChannelException.
        boolean isNoti = false;
        boolean isActive = false;

        try {
            isNoti = !DeviceInfo.isNotiSettingOptionDisabled(context, 1);
        } catch (InternalException.IllegalPushChannelException e) {
        }
        try {
            isActive = !DeviceInfo.isNotiSettingOptionDisabled(context, 2);
        } catch (InternalException.IllegalPushChannelException e) {
        }


        // The push type and token are both required; if either is null or empty, the whole basic
        // block fails with InvalidDataException.
        String ptype = data.getPushType(context);
        if (TextUtils.isEmpty(ptype)) {
            SmpLog.e(TAG, "ptype is null");
            throw new InternalException.InvalidDataException();
        }

        String pid = data.getPushToken(context);
        if (TextUtils.isEmpty(pid)) {
            SmpLog.e(TAG, "pid is null");
            throw new InternalException.InvalidDataException();
        }

        try {
            JSONObject basic = new JSONObject();
            basic.put("initsts", prefManager.getSmpFirstUploadTime());
            // Missing country and carrier codes are sent as empty strings, so these keys are
            // always present.
            basic.put("dcc", dcc == null ? "" : dcc);
            basic.put("lc", DeviceInfo.getLocale());
            basic.put("os", DeviceInfo.getPlatform());
            basic.put("osv", DeviceInfo.getPlatformVersionCode());
            basic.put("mcc", mcc == null ? "" : mcc);
            basic.put("nmcc", nmcc == null ? "" : nmcc);
            basic.put("mnc", mnc == null ? "" : mnc);
            basic.put("nmnc", nmnc == null ? "" : nmnc);
            basic.put("model", DeviceInfo.getModelName());
            basic.put("sdkv", DeviceInfo.getSdkVersion());
            basic.put("appv", DeviceInfo.getAppVersion(context));
            JSONObject channel = new JSONObject();
            channel.put("notice", isNoti);
            channel.put("marketing", isActive);
            basic.put("channel", channel);
            // confv and initsts are sent to the server but ignored by hasDataChanged.
            basic.put("confv", prefManager.getConfigVersion());
            basic.put("pid", pid);
            basic.put("ptype", ptype);
            basic.put("uid", prefManager.getUID());

            basic.put("optin", prefManager.getOptIn());
            basic.put("optintime", prefManager.getOptInTime());
            return basic;
        } catch (JSONException e) {
            SmpLog.e(TAG, e.toString());
            throw new InternalException.InvalidDataException();
        }
    }


    /**
     * Returns null if the database fails to open or a JSONException occurs; an empty filter map
     * gives an empty object. Entries with an empty key are skipped, and null values are sent as
     * "". The handle is closed in finally on every path after a successful open.
     */
    private JSONObject getAppFilterData(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "fail to get marketing data. db open fail");
            return null;
        }
        JSONObject appFilterData;
        try {
            appFilterData = new JSONObject();
            Map<String, String> appFilterMap = dbHandler.getAppFilter();
            Set<String> appFilterKeys = appFilterMap.keySet();
            for (String key : appFilterKeys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String value = appFilterMap.get(key);
                if (value == null) {
                    value = "";
                }
                appFilterData.put(key, value);
            }
        } catch (JSONException e) {
            SmpLog.e(TAG, e.toString());
            return null;
        } finally {
            dbHandler.close();
        }

        return appFilterData;
    }

    private JSONArray getAppStartData(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "fail to get app start data. db open fail");
            return null;
        }
        try {
            // Returns whatever DBHandler produces, and the handle is still closed before
            // returning.
            return dbHandler.getAppStartData();
        } finally {
            dbHandler.close();
        }
    }

    private JSONArray getSessionData(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "fail to get sessions. db open fail");
            return null;
        }
        try {
            return dbHandler.getSessionData();
        } finally {
            dbHandler.close();
        }
    }


    /**
     * Builds one object per message id, in the form {"mid": id, "feedback": array}. An empty map
     * gives an empty array, which the body then leaves out.
     */
    private JSONArray getMarketingData(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "fail to get marketing data. db open fail");
            return null;
        }

        JSONArray feedbackArray;
        try {
            feedbackArray = new JSONArray();
            Map<String, JSONArray> feedbackMap = dbHandler.getAllFeedbacksToSend();
            if(feedbackMap.size() > 0) {
                Set<String> mids = feedbackMap.keySet();
                for (String mid : mids) {
                    JSONObject feedbackData = new JSONObject();
                    feedbackData.put("mid", mid);
                    feedbackData.put("feedback", feedbackMap.get(mid));
                    feedbackArray.put(feedbackData);
                }
            }
        } catch (JSONException e) {
            SmpLog.e(TAG, e.toString());
            return null;
        } finally {
            dbHandler.close();
        }

        return feedbackArray;
    }

    /**
     * Non-null only while a test-mode device nickname is set; that is what marks this upload as
     * coming from a test device.
     */
    private JSONObject getTestData() {
        if (!TextUtils.isEmpty(TestModeUtil.getDeviceNickname())) {
            try {
                JSONObject object = new JSONObject();
                object.put("devicename", TestModeUtil.getDeviceNickname());
                return object;
            } catch (JSONException e) {
                SmpLog.e(TAG, e.toString());
                return null;
            }
        }
        return null;
    }

    /**
     * Used after a successful send to delete exactly the feedbacks that were uploaded.
     */
    JSONArray getMarketingData() {
        return marketingData;
    }

    boolean hasTestData() {
        return (testData != null);
    }

    JSONObject getBasicData() {
        return basicData;
    }

    JSONObject getAppFilterData() {
        return appFilterData;
    }
}
