/*
 * Supplies fixed HTTP header values and builds the User-Agent and X-Client-Info header pairs as
 * name/value entries for forecast requests.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast;

import com.samsung.android.weather.infrastructure.system.WXSystemFeature;

import java.util.AbstractMap;

public class WXForecastHeader {
    public static final String HTTP_HEADER_USERAGENT_SEC = "SAMSUNG-Android";
    public static final String HTTP_HEADER_ACCEPT_ENCODING_GZIP = "gzip";
    public static final String HTTP_HEADER_CHARSET_UTF8 = "charset=utf-8";
    public static final String HTTP_HEADER_ACCEPT = "*,*/*";
    public static final String HTTP_HEADER_CONTENTTYPE_TXT_XML = "text/xml";
    public static final String HTTP_HEADER_CONTENTTYPE_TXT_PLAIN = "text/plain";
    public static final String HTTP_HEADER_CONTENTTYPE_APP_JSON = "application/json;";

    /**
     * When WXSystemFeature.isSamsungDevice() is true, the value is a fixed label plus the model;
     * the model is upper-cased before the prefix is removed, so a prefix written in lower case is
     * stripped too. Any other device sends a different fixed label.
     */
    private static String clientInfo() {
        return WXSystemFeature.isSamsungDevice()
            ? "WeatherWidget, " + WXSystemFeature.getModel().toUpperCase().replace("SAMSUNG-", "")
            : "GearPlugin";
    }

    /**
     * Builds a new entry on each call, so the value reflects the device state at call time.
     */
    public static AbstractMap.SimpleEntry<String, String> getClientInfo() {
        return new AbstractMap.SimpleEntry<>("X-Client-Info", clientInfo());
    }

    public static AbstractMap.SimpleEntry<String, String> getUserAgent() {
        return new AbstractMap.SimpleEntry<>("User-Agent", userAgent());
    }

    private static String userAgent() {
        return HTTP_HEADER_USERAGENT_SEC;
    }
}
