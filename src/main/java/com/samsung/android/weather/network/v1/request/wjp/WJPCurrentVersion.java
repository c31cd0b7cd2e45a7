/*
 * Asks weathernews.jp for its current version in JSON. The reply is parsed into a
 * WJPCurrentVersionGSon, WJPParser reduces it to a single String, and that string is the result.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPCurrentVersionGSon;

import java.util.Map;

public class WJPCurrentVersion extends AbsWJPRequestHelper<String> {

    public WJPCurrentVersion(Context appContext) {
        super(appContext);
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        // Scheme and port are set again here, so this URL stays https:443 even apart from the
        // defaults the base getUrl() applies.
        builder.setProtocol("https");
        builder.setPort(SSL_PORT);
        builder.appendMethod(METHOD_API + METHOD_CURRENTVERSION);
        builder.appendParam("format", "JSON");


        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String responseBody) {
        WJPCurrentVersionGSon result = new JsonParser<WJPCurrentVersionGSon>() {
        }.fromJson(responseBody);

        // The whole response collapses to one String, and that string becomes the result.
        String currentVersion = WJPParser.getCurrentVersion(result);

        setStatusCode(statusCode);
        setHeader(header);
        setResult(currentVersion);
    }

    @Override
    public String getTag() {
        // No tag is given for this request.
        return null;
    }



}
