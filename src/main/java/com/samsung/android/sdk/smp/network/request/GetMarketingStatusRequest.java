/*
 * Describes a request with no body for one marketing item's status. The app id and marketing id go
 * into the URL, and the method code is 0.
 */
package com.samsung.android.sdk.smp.network.request;

import com.samsung.android.sdk.smp.exception.InternalException;

public class GetMarketingStatusRequest extends NetworkRequest {

    private String mMid;
    private String mAppId;

    public GetMarketingStatusRequest(String mid, String appid) {
        mMid = mid;
        mAppId = appid;
    }

    @Override
    public String getServerUrl() {
        // Ids are joined without escaping, so a null id appears as the text null in the path.
        return "https://api.smp-server.example/v3/applications/" + mAppId + "/marketings/" + mMid;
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
