/*
 * Base class for the weathernews.jp request helpers; it holds the app context and the per-request
 * outcome: result, status code and header. getUrl() prepares a builder with https and port 443,
 * then hands it to the subclass's getUrl(builder), which adds host, method path and query
 * parameters. parseResponse forwards to parseGSon, which each subclass overrides to parse the body
 * and then call setStatusCode, setHeader and setResult. The getters therefore hold meaningful
 * values only after parseResponse has run. getNextRequest lets a subclass chain a follow-up
 * request that is built from this one's result.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.Map;

public abstract class AbsWJPRequestHelper<T> implements IRequestHelper<T> {

    protected static final String HOST = "weathernews.jp";
    protected static final int PORT = 80;
    protected static final int SSL_PORT = 443;

    protected static final String API = "api/";
    protected static final String API_TEST = "api_test/";

    // method
    protected static final String METHOD_API = "api/";
    protected static final String METHOD_UPDATEDB = "UpdateDB.cgi";
    protected static final String METHOD_SEARCH = "searchll.fcgi";
    protected static final String METHOD_CURRENTVERSION = "CurrentVersion.cgi";
    protected static final String METHOD_FORECAST = "wxfcst.fcgi";
    protected static final String METHOD_WORLDBRIEF = "world_brief.cgi";

    protected static final String METHOD_WRONGCITY = "wrongcity.cgi";

    protected static final String METHOD_RECOMMAND = "recommand.cgi";

    protected static final String METHOD_PARTIALSEARCH = "partialSearch.fcgi";

    /**
     * Returned by the final IsMultiRequestSupport, so every subclass reports multi-request support
     * as true.
     */
    private static final boolean MULTI_REQUEST_SUPPORT = true;


    private Context mAppContext;
    private T mResult;
    private int mStatusCode;
    private Map<String, String> mHeader;
    
    /**
     * Package-private, so only helpers in this package can extend the class.
     */
    AbsWJPRequestHelper(Context appContext) {
        this.mAppContext = appContext;
    }



    @Override
    public Context getAppContext() {
        return mAppContext;
    }



    @Override
    public final boolean IsMultiRequestSupport() {
        return MULTI_REQUEST_SUPPORT;
    }



    /**
     * Receives a builder already set to https on SSL_PORT; the subclass adds host, path and
     * parameters and returns the built URL string.
     */
    protected abstract String getUrl(UrlC.Builder builder);

    @Override
    public String getUrl() {
        UrlC.Builder builder = new UrlC.Builder("https");
        builder.setPort(SSL_PORT);

        return getUrl(builder);
    }



    @Override
    public void parseResponse(int statusCode, Map<String, String> header, String responseBody) {
        parseGSon(statusCode, header, responseBody);
    }



    /**
     * The default throws, so any subclass whose response reaches parseResponse must override this
     * method.
     */
    protected void parseGSon(int statusCode, Map<String, String> header, String responseBody) {
        throw new UnsupportedOperationException();
    }



    /**
     * Null means no follow-up request; the geo lookups override this to chain a weather request.
     */
    @Override
    public IRequestHelper getNextRequest() {
        // override method
        return null;
    }



    @Override
    public T getResult() {
        return mResult;
    }



    /**
     * The cast is unchecked, so because of erasure it never fails here; a wrong type shows up only
     * as a ClassCastException where the caller uses getResult.
     */
    protected void setResult(Object result) {
        mResult = (T) result;
    }



    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int mStatusCode) {
        this.mStatusCode = mStatusCode;
    }


    public Map<String, String> getHeader() {
        return mHeader;
    }

    public void setHeader(Map<String, String> mHeader) {
        this.mHeader = mHeader;

    }
}
