/*
 * Describes the GET that fetches one GDPR request: the URL is the base URL plus
 * /{appId}/gdprs/{requestId}, with smpid and guid as query parameters, and there is no body and no
 * gzip.
 */
package com.samsung.android.sdk.smp.gdpr;

import com.samsung.android.sdk.smp.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.network.NetworkParameter;

import org.json.JSONObject;

class GetGDPRRequest extends NetworkJSonRequest {

    private String mAppId;
    private String mGdprRequestId;
    private String mSmpId;
    private String mUid;

    GetGDPRRequest(String appId, String gdprRequestId, String smpId, String uid) {
        mAppId = appId;
        mGdprRequestId = gdprRequestId;
        mSmpId = smpId;
        mUid = uid;
    }

    @Override
    public String getServerUrl() {
        return NetworkParameter.getBaseUrl().buildUpon()
                .appendPath(mAppId)
                .appendPath("gdprs")
                .appendPath(mGdprRequestId)
                .appendQueryParameter(GDPRManager.SMPID, mSmpId)
                .appendQueryParameter(GDPRManager.GUID, mUid)
                .toString();
    }

    @Override
    public int getRequestMethod() {
        // GET
        return 0;
    }

    @Override
    protected JSONObject getJsonRequestBody() {
        // A null body, since the GET carries its identifiers in the query string.
        return null;
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }
}
