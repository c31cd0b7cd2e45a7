/*
 * Builds a request for an SMP id under the given app. The JSON body holds the device id type under
 * the key type and the id itself under the key value. It is sent uncompressed with method code 1.
 */
package com.samsung.android.sdk.smp.network.request;

import com.samsung.android.sdk.smp.exception.InternalException;

import org.json.JSONException;
import org.json.JSONObject;

public class SmpIdRequest extends NetworkJSonRequest {

    private String appId;
    private String dtype;
    private String did;

    public SmpIdRequest(String appId, String dtype, String did) {
        this.appId = appId;
        this.dtype = dtype;
        this.did = did;
    }

    @Override
    public String getServerUrl() {
        return "https://api.smp-server.example/v3/applications/" + appId + "/smpid";
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }

    @Override
    protected JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
        JSONObject requestBody;
        try {
            requestBody = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null dtype or did leaves that
            // key out of the body instead of sending null.
            requestBody.put("type", dtype);
            requestBody.put("value", did);
        } catch (JSONException e) {
            throw new InternalException.InvalidDataException();
        }
        return requestBody;
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
