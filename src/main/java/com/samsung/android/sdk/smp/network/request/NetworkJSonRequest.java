/*
 * Lets subclasses supply a JSONObject and turns it into the string body NetworkRequest expects. A
 * null object passes through as a null body, and subclasses also declare whether to gzip.
 */
package com.samsung.android.sdk.smp.network.request;

import com.samsung.android.sdk.smp.exception.InternalException;

import org.json.JSONObject;

public abstract class NetworkJSonRequest extends NetworkRequest {

    public abstract boolean isGzipEnabled();

    protected abstract JSONObject getJsonRequestBody() throws InternalException.InvalidDataException;

    @Override
    public String getRequestBody() throws InternalException.InvalidDataException {
        JSONObject jsonObject = getJsonRequestBody();
        return jsonObject == null ? null : jsonObject.toString();
    }
}
