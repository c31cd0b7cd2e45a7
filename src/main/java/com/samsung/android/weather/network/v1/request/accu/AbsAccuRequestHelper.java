/*
 * Base class for the weather API request helpers in this package. getUrl() starts an https builder
 * on SSL_PORT and hands it to the subclass's getUrl(builder), which adds the host, path and query.
 * parseResponse() forwards to parseGSon(), which each subclass overrides to decode the body and
 * store the status code, headers and result through the setters that the IRequestHelper getters
 * read. getNextRequest() lets a subclass chain a follow-up request built from its own result.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.Map;

abstract class AbsAccuRequestHelper<T> implements IRequestHelper<T> {
    protected static final String HOST = "api.accuweather.com";
    protected static final String API_VERSION = "v1";
    protected static final String API_KEY = "YOUR_ACCUWEATHER_API_KEY";
    protected static final int SSL_PORT = 443;    protected static final int PORT = 80;

    /**
     * Fixed at false and read only by the final IsMultiRequestSupport(), so no subclass can report
     * multi-request support.
     */
    private static final boolean MULTI_REQUEST_SUPPORT = false;

    private T mResult;

    private int mStatusCode;

    private Map<String, String> mHeader;

    private Context mAppContext;

    AbsAccuRequestHelper(Context context) {
        mAppContext = context;
    }

    abstract protected String getUrl(UrlC.Builder builder);

    @Override
    public Context getAppContext() {
        return mAppContext;
    }

    @Override
    public String getUrl() {
        // Each URL starts as https on SSL_PORT before the subclass fills in the rest.
        UrlC.Builder builder = new UrlC.Builder("https");
        builder.setPort(SSL_PORT);
        return this.getUrl(builder);
    }

    @Override
    public void parseResponse(int statusCode, Map<String, String> header, String response) {
        parseGSon(statusCode, header, response);
    }

    /**
     * Subclasses must override this; a helper that doesn't makes parseResponse throw
     * UnsupportedOperationException.
     */
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        UnsupportedOperationException e = new UnsupportedOperationException();
        throw e;
    }

    @Override
    public IRequestHelper getNextRequest() {
        return null;
    }

    @Override
    public T getResult() {
        return mResult;
    }

    protected void setResult(T result) {
        this.mResult = result;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int code) {
        this.mStatusCode = code;
    }

    @Override
    public Map<String, String> getHeader() {
        return mHeader;
    }

    public void setHeader(Map<String, String> header) {
        this.mHeader = header;
    }

    @Override
    public final boolean IsMultiRequestSupport() {
        return MULTI_REQUEST_SUPPORT;
    }

}
