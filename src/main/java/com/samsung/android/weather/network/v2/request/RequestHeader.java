/*
 * Builds the identifying headers that OkHttpClientBuilder's query-parameter interceptor attaches
 * to each request, and holds shared header value constants.
 */
package com.samsung.android.weather.network.v2.request;

import android.os.Build;
import android.support.annotation.NonNull;

import com.samsung.android.weather.common.base.features.SalesUtil;

import okhttp3.Request;

public class RequestHeader {
    public static final String HTTP_HEADER_ACCEPT = "*,*/*";
    public static final String HTTP_HEADER_ACCEPT_ENCODING_GZIP = "gzip";
    public static final String HTTP_HEADER_CONTENTTYPE_APP_JSON = "application/json;";
    public static final String HTTP_HEADER_CONTENTTYPE_TXT_XML = "text/xml";
    public static final String HTTP_HEADER_CONTENTTYPE_TXT_PLAIN = "text/plain";
    public static final String HTTP_HEADER_CHARSET_UTF8 = "charset=utf-8";
    public static final String HTTP_HEADER_USERAGENT_SEC = "SAMSUNG-Android";

    @NonNull
    public static String getClientInfo() {
        // For example, a model of samsung-sm-x becomes SM-X after upper-casing and dropping the
        // prefix, giving "WeatherWidget, SM-X, " followed by the sales code.
        String deviceName = Build.MODEL.toUpperCase().replace("SAMSUNG-", "");
        String salesCode = SalesUtil.getSalesCode("");
        return "WeatherWidget" + ", " + deviceName + ", " + salesCode;
    }

    @NonNull
    public static String getUserAgent() {
        return HTTP_HEADER_USERAGENT_SEC;
    }

    @NonNull
    public static Request.Builder getSessionHeader(@NonNull Request.Builder builder) {
        // addHeader appends rather than replaces, so a builder that already has these header names
        // ends up with two values for each.
        builder.addHeader("X-Client-Info", getClientInfo());
        builder.addHeader("User-Agent", getUserAgent());
        return builder;
    }
}
