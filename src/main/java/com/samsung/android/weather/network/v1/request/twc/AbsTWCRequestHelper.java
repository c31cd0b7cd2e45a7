/*
 * Shared base for the request helpers in this package. The no-argument getUrl creates an https
 * UrlC.Builder and hands it to the subclass's getUrl(builder). parseResponse forwards the HTTP
 * status, headers and body to parseGSon. Subclasses override parseGSon to deserialize the body and
 * record status, headers and result through the protected setters, after which getResult,
 * getStatusCode and getHeader return them. getNextRequest returns null here, so there is no
 * follow-up request unless a subclass overrides it.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.Map;

abstract class AbsTWCRequestHelper<T> implements IRequestHelper<T> {

    protected static final String HOST = "api.weather.com";
    protected static final int PORT = 80;
    protected static final int SSL_PORT = 443;

    /**
     * Returned by the final IsMultiRequestSupport, so every subclass reports true.
     */
    private static final boolean MULTI_REQUEST_SUPPORT = true;

    protected static final String PATH_SUB_OBSERVATION = "v3-wx-observations-current";
    protected static final String PATH_SUB_HOURLY = "v2fcsthourly24";
    protected static final String PATH_SUB_DAILY = "v2fcstdaily7s";
    protected static final String PATH_SUB_LINKS = "v3-links";
    protected static final String PATH_SUB_LOCATION = "v3-location-point";

    protected static final String API_VERSION = "v2";
    protected static final String API_EXT_VERSION = "v3";
    protected static final String API_KEY = "YOUR_API_KEY";
    protected static final String API_PARTNER = "samsung_widget";
    protected static final String API_FORMAT = "json";
    protected static final String API_UNITS = "m";
    protected static final String API_LOCATION_TYPE_CITY = "city";
    protected static final String API_LOCATION_TYPE_LOCALE = "locale";

    private Context mAppContext;
    private T mResult;
    private Map<String, String> mHeader;
    private int mStatusCode;

    /**
     * Subclasses fill the given builder with host, path and query parameters and return the
     * finished URL string.
     */
    protected abstract String getUrl(UrlC.Builder builder);

    AbsTWCRequestHelper(Context context){
        mAppContext = context;
    }

    @Override
    public Context getAppContext() {
        return mAppContext;
    }

    @Override
    public String getUrl() {
        // The subclasses shown also call setProtocol("https") themselves, so the protocol is set
        // twice to the same value.
        UrlC.Builder builder = new UrlC.Builder("https");
        return getUrl(builder);
    }

    @Override
    public void parseResponse(int statusCode, Map<String, String> header, String response) {
        parseGSon(statusCode, header, response);
    }

    /**
     * Default for subclasses that do not parse: reaching it through parseResponse throws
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
     * The cast is unchecked, so any object is accepted. The multi-location subclasses store a List
     * here even when T is a single item type.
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
