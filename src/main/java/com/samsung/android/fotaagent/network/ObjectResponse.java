/*
 * Holds an HTTP response's status code, body and headers. setError extracts code, retry and
 * responseURI from an error body through Xpath, and until it runs those three fields stay null.
 */
package com.samsung.android.fotaagent.network;

import android.text.TextUtils;

import com.samsung.android.fotaprovider.log.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectResponse {
    protected int code;
    protected String content;
    private Map<String, List<String>> headers = new HashMap<String, List<String>>();
    private String error, retry, responseURI;

    public ObjectResponse(int code, String content, Map<String, List<String>> headers) {
        this.code = code;
        this.content = content;
        // putAll copies the entries into this object's own map, so a null headers argument throws
        // NullPointerException; the header lists themselves are shared, not copied.
        this.headers.putAll(headers);
    }

    public void setError() {
        Log.E("Error Steam:" + this.content);

        // Null or empty content skips extraction and leaves the error fields null.
        if (!TextUtils.isEmpty(this.content)) {
            try {
                this.error = Xpath.getResult(this.content, "error/code");
                this.retry = Xpath.getResult(this.content, "error/retry");
                this.responseURI = Xpath.getResult(this.content, "error/responseURI");

                Log.W("<code>" + this.code + "</code><message>" + Xpath.getResult(this.content, "error/message") + "</message><retry>" + this.retry + "</retry><responseURI>" + this.responseURI + "</responseURI>");
            } catch (Exception e) {
                Log.printStackTrace(e);
            }
        }
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getError() {
        return error;
    }

    public String getRetry() {
        return retry;
    }

    public String getResponseURI() {
        return responseURI;
    }

    public boolean isSuccess() {
        // Only exactly 200 counts as success; other 2xx codes return false.
        if (200 == code) {
            return true;
        }

        return false;
    }
}
