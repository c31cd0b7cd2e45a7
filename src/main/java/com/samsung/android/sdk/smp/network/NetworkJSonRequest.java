/*
 * Turns a subclass's JSON body into the string body that the base request contract expects, while
 * subclasses also state whether the body may be gzip-compressed.
 */
package com.samsung.android.sdk.smp.network;

import com.samsung.android.sdk.smp.exception.InternalException;

import org.json.JSONObject;

public abstract class NetworkJSonRequest extends NetworkRequest {
    protected abstract JSONObject getJsonRequestBody() throws InternalException.InvalidDataException;
    public abstract boolean isGzipEnabled();
    @Override
    public String getRequestBody() throws InternalException.InvalidDataException {
        JSONObject jsonObject = getJsonRequestBody();
        // A null JSON body gives a null string body, not the text "null".
        if(jsonObject == null) {
            return null;
        }
        return jsonObject.toString();
    }
}
