/*
 * Describes a request with no body for a user's opt-in state. It uses the same app-and-user URL as
 * SetUserOptInRequest but method code 0.
 */
package com.samsung.android.sdk.smp.network.request;

import com.samsung.android.sdk.smp.exception.InternalException;

public class GetUserOptInRequest extends NetworkRequest {

    private String mUserId;
    private String mAppId;

    /**
     * Arguments come as app id then user id, the reverse of the field declaration order.
     */
    public GetUserOptInRequest(String appid, String userid) {
        mAppId = appid;
        mUserId = userid;
    }

    @Override
    public String getServerUrl() {
        return "https://api.smp-server.example/v3/applications/" + mAppId + "/users/" + mUserId;
    }

    @Override
    public String getRequestBody() throws InternalException.InvalidDataException {
        return null;
    }

    @Override
    public int getRequestMethod() {
        return 0;
    }
}
