/*
 * Parses the reply to the second EAP-AKA request and reports exactly one outcome through the
 * stored callback. The outcome is either the token, which is also cached for the device IMSI, or a
 * string that starts with "aka_error_start:". Every branch of onResponse returns null, so a caller
 * learns the result only through the callback and never from the return value.
 */
package com.att.halox.plugin.core;

import com.att.halox.plugin.utils.LogUtil;
import com.dalvarel.itool.SystemUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main junction of the class is handling the responses from the second running of eapaka call
 *
 *
 */
public class EapAkaSecondResponse implements NetWorkResponse {

    /**
     * Callback that gets either the token or an error string, always together with the parameter
     * object it was built with.
     */
    private final EapAkaProcessor.TheResponse mResponse;
    private final EapAkaParameter mParameter;

    public EapAkaSecondResponse(EapAkaParameter parameter, EapAkaProcessor.TheResponse theResponse) {
        mResponse = theResponse;
        mParameter = parameter;
    }

    @Override
    public String onResponse(final String responseString, ResponseHandlerListener listener) {
        // A null or empty body is turned into an error string here instead of being parsed.
        if (SystemUtil.isTxtEmpty(responseString)) {
            mResponse.doResponse(mParameter, "aka_error_start:" + "The response of backend is null in the Second call.");
            return null;
        }
        // Bodies that already carry the error marker are forwarded unchanged, so they are never
        // parsed as JSON.
        if (responseString.contains("aka_error_start")) {
            mResponse.doResponse(mParameter, responseString);
            return null;
        }

        try {
            // The body must be a JSON array and only its first element is read; a body that is a
            // bare object or plain text throws and ends up in the JSONException branch.
            JSONArray jsonArray = new JSONArray(responseString);
            // Fields default to "" so a missing key yields an empty token and still logs cleanly.
            String resp_code = "";
            String message_id = "";
            String aka_token = "";
            LogUtil.LogMe("the size of it:" + jsonArray.length());
            if (jsonArray.length() > 0) {
                JSONObject timeJson = jsonArray.getJSONObject(0);
                if (timeJson.has("response-code")) {
                    resp_code = timeJson.getString("response-code");
                }
                if (timeJson.has("message-id")) {
                    message_id = timeJson.getString("message-id");
                }

                if (timeJson.has("aka-token")) {
                    aka_token = timeJson.getString("aka-token");
                }
                LogUtil.LogMe("response_code:" + resp_code + ",message_id:" + message_id + ",aka_token present:" + !SystemUtil.isTxtEmpty(aka_token));
                // Example: [{"response-code":"1000","message-id":"2","aka-token":"abc"}] caches
                // "abc" with the current time and reports "abc"; the same array without
                // "aka-token" reports an error string that carries response-code 1000 and
                // message-id 2.
                if (!SystemUtil.isTxtEmpty(aka_token)) {
                    AkaTokenBean akaBean = new AkaTokenBean(mParameter.getDevice_imsi(), System.currentTimeMillis(), aka_token);
                    // The token is cached before the callback runs, so code reacting to the
                    // callback can already find it in the cache.
                    AkaCacheHelper.cacheAkaToken(mParameter.getmContext(), akaBean);
                    mResponse.doResponse(mParameter, aka_token);
                    return null;
                } else {
                    mResponse.doResponse(mParameter, "aka_error_start:" + "The aka_token is null,response_code:" + resp_code + ",message_id:" + message_id + ",aka_token:" + aka_token);
                    return null;
                }
            } else {
                mResponse.doResponse(mParameter, "aka_error_start:" + "The response json array backend is empty in the Second call.");
                return null;
            }

        } catch (JSONException e) {
            // Parse failures are reported through the callback rather than thrown to the HTTP
            // engine.
            mResponse.doResponse(mParameter, "aka_error_start:" + "The exception in the Second call of EapAka,Error is:" + e.getMessage());
            return null;
        }

    }


}
