/*
 * Wraps a caller-supplied URL as a request with no body and method code 1. The URL is used exactly
 * as given, unlike the paths the other requests build.
 */
package com.samsung.android.sdk.smp.network.request;

import com.samsung.android.sdk.smp.exception.InternalException;

public class MarketingLinkApiRequest extends NetworkRequest {

    private final String mApiUrl;

    public MarketingLinkApiRequest(String apiUrl) {
        mApiUrl = apiUrl;
    }

    @Override
    public String getServerUrl() {
        return mApiUrl;
    }

    @Override
    public String getRequestBody() throws InternalException.InvalidDataException {
        return null;
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
