/*
 * Describes the request that fetches the status of one marketing message. The URL is the base URL
 * with the app ID, the segment "marketings" and the mid appended. No body is sent, and the method
 * code is 0, marked GET.
 */
package com.samsung.android.sdk.smp.marketing;

import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.network.NetworkParameter;
import com.samsung.android.sdk.smp.network.NetworkRequest;

class GetMarketingStatusRequest extends NetworkRequest {
    private String mMid;
    private String mAppId;

    GetMarketingStatusRequest(String mid, String appId) {
        mMid = mid;
        mAppId = appId;
    }

    @Override
    public String getServerUrl() {
        // Segment order fixes the path as base/appId/marketings/mid, so swapping the two
        // appendPath values would query a different resource.
        return NetworkParameter.getBaseUrl().buildUpon()
                .appendPath(mAppId)
                .appendPath("marketings")
                .appendPath(mMid).toString();
    }

    @Override
    public String getRequestBody() throws InternalException.InvalidDataException {
        return null;
    }

    @Override
    public int getRequestMethod() {
        // GET
        return 0;
    }
}
