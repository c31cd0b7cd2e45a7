/*
 * Supplies the User-Agent and X-Client-Info headers that WXOkHttpClientBuilder's query-parameter
 * interceptor adds to requests, plus shared header value constants.
 */
package com.samsung.android.weather.persistence.network.request;

import com.samsung.android.weather.infrastructure.system.WXSystemFeature;

import okhttp3.Request;

public class WXRequestHeader {
    public static final String HTTP_HEADER_USERAGENT_SEC = "SAMSUNG-Android";
    public static final String HTTP_HEADER_ACCEPT = "*,*/*";
    public static final String HTTP_HEADER_CHARSET_UTF8 = "charset=utf-8";

    public static final String HTTP_HEADER_ACCEPT_ENCODING_GZIP = "gzip";
    public static final String HTTP_HEADER_CONTENTTYPE_TXT_XML = "text/xml";
    public static final String HTTP_HEADER_CONTENTTYPE_TXT_PLAIN = "text/plain";
    public static final String HTTP_HEADER_CONTENTTYPE_APP_JSON = "application/json;";

    public static String getClientInfo() {
        if(WXSystemFeature.isSamsungDevice()) {
            // Uppercases the model and removes a "SAMSUNG-" prefix, e.g. model "Samsung-AB1" gives
            // "WeatherWidget, AB1"; other devices report "GearPlugin".
            return "WeatherWidget, " + WXSystemFeature.getModel().toUpperCase().replace("SAMSUNG-", "");
        }
        else {
            return "GearPlugin";
        }
    }

    public static String getUserAgent() {
        return HTTP_HEADER_USERAGENT_SEC;
    }

    /**
     * Adds both headers to the given builder and returns that same builder so calls can be
     * chained.
     */
    public static Request.Builder getSessionHeader(Request.Builder requestBuilder) {
        requestBuilder.addHeader("X-Client-Info", getClientInfo());
        requestBuilder.addHeader("User-Agent", getUserAgent());
        return requestBuilder;
    }
}
