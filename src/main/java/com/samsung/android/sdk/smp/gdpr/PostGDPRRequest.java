/*
 * Describes the POST that reports a GDPR request as handled. It uses the same
 * /{appId}/gdprs/{requestId} path as the GET, but sends smpid and guid in a JSON body instead of
 * the query, with gzip off.
 */
package com.samsung.android.sdk.smp.gdpr;

import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.network.NetworkParameter;

import org.json.JSONException;
import org.json.JSONObject;

class PostGDPRRequest extends NetworkJSonRequest {

    private String mAppId;
    private String mRequestId;
    private String mSmpId;
    private String mUid;

    PostGDPRRequest(String appId, String requestId, String smpId, String uid) {
        mAppId = appId;
        mRequestId = requestId;
        mSmpId = smpId;
        mUid = uid;
    }

    @Override
    public String getServerUrl() {
        // No query parameters here; the identifiers travel in the body built below.
        return NetworkParameter.getBaseUrl().buildUpon()
                .appendPath(mAppId)
                .appendPath("gdprs")
                .appendPath(mRequestId)
                .toString();
    }

    @Override
    public int getRequestMethod() {
        // POST
        return 1;
    }

    @Override
    protected JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
        // With org.json, putting a null value removes the key, so a null user id leaves guid out
        // of the body. A JSONException is rethrown as InvalidDataException, the checked type this
        // override declares.
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(GDPRManager.SMPID, mSmpId);
            jsonObject.put(GDPRManager.GUID, mUid);
            return jsonObject;
        } catch (JSONException e) {
            throw new InternalException.InvalidDataException();
        }
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }
}
