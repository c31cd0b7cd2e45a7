/*
 * Wraps a link's API URL as a network request: the URL is used unchanged, no body is sent, and the
 * method code is 1, marked POST, unlike 0 for GET in the status request.
 */
package com.samsung.android.sdk.smp.marketing;

import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.network.NetworkRequest;

class MarketingLinkApiRequest extends NetworkRequest {
    private final String mApiUrl;

    MarketingLinkApiRequest(String apiUrl) {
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
        // POST
        return 1;
    }
}
