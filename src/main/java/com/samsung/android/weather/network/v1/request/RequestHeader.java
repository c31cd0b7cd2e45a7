/*
 * Builds a fresh HashMap of HTTP request headers on every call. Connection, Accept and
 * X-Client-Info are always set, and User-Agent and Content-Type come from the first DeviceUtil
 * region check that is true.
 */
package com.samsung.android.weather.network.v1.request;

import android.os.Build;

import com.samsung.android.weather.common.base.features.SalesUtil;
import com.samsung.android.weather.common.base.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestHeader {





    public static final String HTTP_HEADER_ACCEPT                 = "*,*/*";
    public static final String HTTP_HEADER_USERAGENT_SEC          = "SAMSUNG-Android";
    public static final String HTTP_HEADER_CHARSET_UTF8           = "charset=utf-8";
    public static final String HTTP_HEADER_CONTENTTYPE_TXT_XML    = "text/xml";
    public static final String HTTP_HEADER_CONTENTTYPE_TXT_PLAIN  = "text/plain";
    /**
     * Ends in a semicolon, so appending the charset constant gives application/json;charset=utf-8
     * with no space.
     */
    public static final String HTTP_HEADER_CONTENTTYPE_APP_JSON   = "application/json;";
    public static final String HTTP_HEADER_ACCEPT_ENCODING_GZIP   = "gzip";

    /**
     * The app name is the text after the last dot of the fixed package string, which is daemonapp.
     * The model is uppercased before SAMSUNG- is removed, so a model samsung-sm-x1 with sales code
     * ABC gives Manual daemonapp, SM-X1, ABC.
     */
    private static String getPackagename() {
        String packageName = "com.sec.android.daemonapp";
        int lastIndexOfDot = packageName.lastIndexOf(".");
        String appName = packageName.substring(lastIndexOfDot + 1);
        String deviceName = Build.MODEL.toUpperCase();
        String deviceName2 = deviceName.replace("SAMSUNG-", "");
        String RO_CSC_SALESCODE = SalesUtil.getSalesCode("");
        return "Manual " + appName + ", " + deviceName2 + ", " + RO_CSC_SALESCODE;
    }


    /*
     * Get Session Header
     */
    public static Map<String, String> getSessionHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Connection", "keep-alive");
        headers.put("Accept", HTTP_HEADER_ACCEPT);
        headers.put("X-Client-Info", RequestHeader.getPackagename());


        // If none of the six region checks is true, no User-Agent or Content-Type is set and only
        // the three common headers remain.
        if(DeviceUtil.isTWC()) {
            headers.put("User-Agent", HTTP_HEADER_USERAGENT_SEC);
            headers.put("Content-Type", HTTP_HEADER_CONTENTTYPE_APP_JSON + HTTP_HEADER_CHARSET_UTF8);

        } else if(DeviceUtil.isACC()) {
            headers.put("User-Agent", HTTP_HEADER_USERAGENT_SEC);
            headers.put("Content-Type", HTTP_HEADER_CONTENTTYPE_APP_JSON + HTTP_HEADER_CHARSET_UTF8);

        } else if (DeviceUtil.isCMA()) {
            headers.put("User-Agent", HTTP_HEADER_USERAGENT_SEC);
            headers.put("Content-Type", HTTP_HEADER_CONTENTTYPE_APP_JSON + HTTP_HEADER_CHARSET_UTF8);

        } else if(DeviceUtil.isWCN()) {
            // WCN and KOR send the device model name as User-Agent with an XML content type; JPN
            // also uses XML but sends the fixed user agent.
            headers.put("User-Agent", DeviceUtil.getModelename());
            headers.put("Content-Type", HTTP_HEADER_CONTENTTYPE_TXT_XML);

        } else if(DeviceUtil.isKOR()) {
            headers.put("User-Agent", DeviceUtil.getModelename());
            headers.put("Content-Type", HTTP_HEADER_CONTENTTYPE_TXT_XML);

        } else if(DeviceUtil.isJPN()) {
            headers.put("User-Agent", HTTP_HEADER_USERAGENT_SEC);
            headers.put("Content-Type", HTTP_HEADER_CONTENTTYPE_TXT_XML);
        }

        // Gzip is requested only for KOR, TWC and ACC. GzipHelper then decides from each
        // response's Content-Encoding whether the body needs inflating.
        if (DeviceUtil.isKOR() || DeviceUtil.isTWC() || DeviceUtil.isACC()) {
            headers.put("Accept-Encoding", HTTP_HEADER_ACCEPT_ENCODING_GZIP);
        }

        return headers;
    }
}
