/*
 * Builds the request that writes a user's opt-in flag: the same URL as the read request, a JSON
 * body carrying the flag, method code 1 and no gzip; the JSON base class turns the body into a
 * string.
 */
package com.samsung.android.sdk.smp.optin;

import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.network.NetworkParameter;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserOptInRequest extends NetworkJSonRequest {
    private static final String TAG = SetUserOptInRequest.class.getSimpleName();

    private String mAppId;
    private String mUserId;
    private boolean mOptIn;

    public SetUserOptInRequest(String appId, String userId, boolean optIn){
        mAppId = appId;
        mUserId = userId;
        mOptIn = optIn;
    }

    @Override
    public String getServerUrl(){
        return NetworkParameter.getBaseUrl()
                .buildUpon()
                .appendPath(mAppId)
                .appendPath(NetworkParameter.PATH_USERS)
                .appendPath(mUserId)
                .toString();
    }

    @Override
    protected JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
        JSONObject json = new JSONObject();
        try {
            // Produces {"optin":true} or {"optin":false}; a JSONException is logged and rethrown
            // as InvalidDataException so that callers see a single failure type.
            json.put("optin", mOptIn);
        } catch (JSONException e) {
            SmpLog.e(TAG, e.toString());
            throw new InternalException.InvalidDataException();
        }
        return json;
    }
    @Override
    public int getRequestMethod() {
        // Code 1, not the 0 the read request uses for GET; its meaning is fixed by whatever
        // consumes getRequestMethod.
        return 1;
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }
}
