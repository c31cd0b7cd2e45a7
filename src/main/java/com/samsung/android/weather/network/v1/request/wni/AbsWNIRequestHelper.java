/*
 * Shared base for the galaxy.wni.com request helpers: it keeps the application context plus the
 * status code, headers and result of one response, and leaves URL details and parsing to
 * subclasses. getUrl() starts an https builder on port 443 and hands it to the subclass's
 * getUrl(builder). parseResponse forwards to parseGSon, which each subclass overrides to decode
 * the body and then call setStatusCode, setHeader and setResult. Until a response has been parsed,
 * the result and headers are null and the status is 0, so getResult and any follow-up request
 * built from it need parseResponse to run first.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.Map;

public abstract class AbsWNIRequestHelper<T> implements IRequestHelper<T> {
    protected static final String HOST = "galaxy.wni.com";
    protected static final int PORT = 80;
    protected static final int SSL_PORT = 443;

    protected static final String API = "api/";
    protected static final String API_TEST = "api_test/";

    protected static final String METHOD_API = "api/";
    protected static final String METHOD_FORECAST = "weather.cgi";
    protected static final String METHOD_RECOMMAND = "recommand.cgi";
    protected static final String METHOD_WORLDBRIEF = "world_brief2.cgi";
    protected static final String METHOD_AIRPOLUTION = "airpolution.cgi";
    protected static final String METHOD_VIDEO = "video.cgi";
    protected static final String METHOD_THEMELIST = "themelist.cgi";
    protected static final String METHOD_THEMEBRIEF = "theme_brief.cgi";
    protected static final String METHOD_SEARCHCITY = "searchcity.cgi";
    protected static final String METHOD_WRONGCITY = "wrongcity.cgi";
    protected static final String METHOD_SEARCH = "searchcityntheme.cgi";

    private static final boolean MULTI_REQUEST_SUPPORT = true;

    private Context mAppContext;
    private T mResult;
    private int mStatusCode;
    private Map<String, String> mHeader;


    /**
     * Package-private, so every subclass must live in this package.
     */
    AbsWNIRequestHelper(Context context) {
        mAppContext = context;
    }

    @Override
    public Context getAppContext() {
        return mAppContext;
    }

    @Override
    public String getUrl() {
        UrlC.Builder builder = new UrlC.Builder("https");
        builder.setPort(SSL_PORT);
        return getUrl(builder);
    }

    protected abstract String getUrl(UrlC.Builder builder);

    @Override
    public void parseResponse(int statusCode, Map<String, String> header, String response) {
        parseGSon(statusCode, header, response);
    }

    /**
     * A subclass that does not override this makes parseResponse fail with
     * UnsupportedOperationException.
     */
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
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
     * The cast is unchecked, so a value that does not match T only fails where a caller uses
     * getResult as T; WNILocalWeather and WNIMarkerData store either a list or a single item
     * depending on their mode.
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
    public final boolean IsMultiRequestSupport() {
        return MULTI_REQUEST_SUPPORT;
    }
}
