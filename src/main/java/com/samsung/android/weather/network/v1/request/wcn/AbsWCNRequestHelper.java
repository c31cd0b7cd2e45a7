/*
 * Shared base for requests to the weathernews.cn host. It holds the application context, the
 * parsed result, the status code and the headers. getUrl() starts every URL on an https builder
 * set to port 443 and hands it to the subclass's getUrl(Builder). parseResponse forwards to
 * parseGSon, which subclasses must override because the base version throws. By default there is
 * no follow-up request, and multi-request support is reported as true.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.Map;

public abstract class AbsWCNRequestHelper<T> implements IRequestHelper<T> {
    protected static final String API = "api/";
    protected static final String API_TEST = "api_test/";
    protected static final String HOST = "api.cn-weathernews.cn";
    /**
     * Subclasses join path pieces, so METHOD_API + METHOD_FORECAST gives "api/weather.cgi".
     */
    protected static final String METHOD_API = "api/";
    protected static final String METHOD_FORECAST = "weather.cgi";
    protected static final String METHOD_SEARCHCITY = "searchcity.cgi";
    protected static final String METHOD_RECOMMAND = "recommand.cgi";
    protected static final String METHOD_WRONGCITY = "wrongcity.cgi";
    protected static final String METHOD_YESTERDAY = "yesterday.cgi";
    protected static final int PORT = 80;
    protected static final int SSL_PORT = 443;

    private Context mAppContext;
    private T mResult;
    private int mStatusCode;
    private Map<String, String> mHeader;

    private static final boolean MULTI_REQUEST_SUPPORT = true;

    @Override
    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * The constructor is package-private, so subclasses must live in this package.
     */
    AbsWCNRequestHelper(Context appContext) {
        mAppContext = appContext;
    }
    @Override
    public String getUrl() {
        UrlC.Builder out = new UrlC.Builder("https");
        out.setPort(SSL_PORT);
        return getUrl(out);
    }

    protected abstract String getUrl(UrlC.Builder out);

    @Override
    public void parseResponse(int statusCode, Map<String, String> headers, String response) {
        parseGSon(statusCode, headers, response);
    }

    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IRequestHelper getNextRequest() {
        return null;
    }

    @Override
    public T getResult() {
        return mResult;
    }

    /**
     * The cast to T is unchecked, so a value of the wrong type is stored here without error. It
     * fails only where a caller uses getResult as T.
     */
    protected void setResult(Object result) {
        mResult = (T) result;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    @Override
    public Map<String, String> getHeader() {
        return mHeader;
    }

    public void setHeader(Map<String, String> header) {
        mHeader = header;
    }
    @Override
    public final boolean IsMultiRequestSupport(){
        return MULTI_REQUEST_SUPPORT;
    }
}
