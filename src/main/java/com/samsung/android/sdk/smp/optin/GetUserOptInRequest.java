/*
 * Describes a request without a body that reads a user's opt-in state, addressed by application id
 * and user id under the users path.
 */
package com.samsung.android.sdk.smp.optin;

import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.network.NetworkParameter;
import com.samsung.android.sdk.smp.network.NetworkRequest;

public class GetUserOptInRequest extends NetworkRequest {
    private String mAppId;
    private String mUserId;

    public GetUserOptInRequest(String appId, String userId){
        mAppId = appId;
        mUserId = userId;
    }

    @Override
    public String getServerUrl() {
        // Builds base/appId/users/userId; appendPath encodes each segment, so an id containing a
        // slash still stays a single segment.
        return NetworkParameter.getBaseUrl()
                .buildUpon()
                .appendPath(mAppId)
                .appendPath(NetworkParameter.PATH_USERS)
                .appendPath(mUserId)
                .toString();
    }

    @Override
    public String getRequestBody() throws InternalException.InvalidDataException {
        // No body is sent, which matches the GET method code returned below.
        return null;
    }

    @Override
    public int getRequestMethod() {
        // GET
        return 0;
    }
}
