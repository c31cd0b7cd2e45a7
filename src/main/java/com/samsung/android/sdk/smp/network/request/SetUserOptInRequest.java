/*
 * Builds a request that sets a user's opt-in flag. Its JSON body holds a single optin boolean and
 * is sent uncompressed with method code 1. It goes to the same app-and-user URL that
 * GetUserOptInRequest uses.
 */
package com.samsung.android.sdk.smp.network.request;

import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.exception.InternalException;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserOptInRequest extends NetworkJSonRequest {
    private static final String TAG = SetUserOptInRequest.class.getSimpleName();

    private String mUserId;
    private String mAppId;
    private boolean mOptIn;

    /**
     * Arguments come as app id, then user id, then the flag, matching GetUserOptInRequest's order.
     */
    public SetUserOptInRequest(String appid, String userid, boolean optin) {
        mAppId = appid;
        mUserId = userid;
        mOptIn = optin;
    }

    @Override
    public String getServerUrl() {
        return "https://api.smp-server.example/v3/applications/" + mAppId + "/users/" + mUserId;
    }

    @Override
    protected JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
        JSONObject jo = new JSONObject();
        try {
            jo.put("optin", mOptIn);
        } catch (JSONException e) {
            SmpLog.e(TAG, e.toString());
            // Logs the JSON error before converting it, so callers only ever see
            // InvalidDataException.
            throw new InternalException.InvalidDataException();
        }

        return jo;
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }
}
