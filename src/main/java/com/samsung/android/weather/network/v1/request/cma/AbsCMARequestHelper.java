/*
 * Builds signed request urls for the CMA request helpers and holds each request's parsed result,
 * status code and headers. getUrl stamps a UTC+8 timestamp and app id onto a builder and lets the
 * subclass add host, path and parameters through the abstract getUrl(UrlC.Builder). It signs that
 * url with an HMAC, then builds the url again with the short app id and the signature.
 * parseResponse forwards to parseGSon, which subclasses override to parse the body and call the
 * setters. A null getNextRequest ends a chain of requests.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.networkv1plugin.R;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public abstract class AbsCMARequestHelper<T> implements IRequestHelper<T> {
    private static final boolean MULTI_REQUEST_SUPPORT = true;
    private T mResult;
    private int mStatusCode;
    private Map<String, String> mHeader;
    private Context mAppContext;

    protected static final String HOST = "webapi.weather.com.cn";
    protected static final String HOST_FOR_GEO = "geo.weathercn.com";
    protected static final String HOST_FOR_SWA = "open.weather.com.cn";
    protected static final String API_KEY = "YOUR_CMA_APP_ID";
    protected static final String API_SHORT_KEY = "YOUR_CMA_SHORT_APP_ID";
    protected static final String DATE_FORAMT = "yyyyMMddHHmm";
    protected static final int SSL_PORT = 443;

    @Override
    public Context getAppContext() {
        return mAppContext;
    }

    AbsCMARequestHelper(Context context) {
        mAppContext = context;
    }

    @Override
    public String getUrl() {
        // The zone is fixed at UTC+8, so the minute stamp does not depend on the device's zone.
        // The same string goes into both the signed url and the sent url, so their dates always
        // match.
        SimpleDateFormat dateformat = new SimpleDateFormat(DATE_FORAMT, Locale.ENGLISH);
        dateformat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String time = dateformat.format(System.currentTimeMillis());
        // The key parameter is an HMAC of the url built with the full app id;
        // the final url carries the short app id and that key.

        UrlC.Builder mapinfoUrl1 = new UrlC.Builder("http");
        // The subclass hook runs once per builder. It must add the same host, path and parameters
        // both times, or the signature will not match the url that is sent.
        mapinfoUrl1.appendParamAtLast("date", time);
        mapinfoUrl1.appendParamAtLast("appid", API_KEY);
        String cmaParam = getUrl(mapinfoUrl1);
        UrlC.Builder mapinfoUrl = new UrlC.Builder("http");
        mapinfoUrl.appendParamAtLast("date", time);
        mapinfoUrl.appendParamAtLast("appid", API_SHORT_KEY);
        String key = generateKey(cmaParam);
        mapinfoUrl.appendParamAtLast("key", key);

        return getUrl(mapinfoUrl);
    }

    @Override
    public void parseResponse(int statusCode, Map<String, String> header,
            String response) {
        parseGSon(statusCode, header, response);
    }

    /**
     * This default throws, so any subclass that receives responses through parseResponse must
     * override it. Every subclass here does.
     */
    protected void parseGSon(int statusCode, Map<String, String> header,
            String response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IRequestHelper getNextRequest() {
        return null;
    }

    protected abstract String getUrl(UrlC.Builder urlBuilder);

    /**
     * Reads a string array resource: item 0 supplies the secret as platform-default bytes and item
     * 1 the Mac algorithm name. If the algorithm or key is rejected, the error is only logged and
     * the unsigned input bytes are Base64-encoded instead of a digest.
     */
    private String generateKey(String plain) {
        String[] keyarray = getAppContext().getResources().getStringArray(R.array.cma_generate_string);
        byte[] skeyByte = keyarray[0].getBytes();
        SecretKey hmacKey = new SecretKeySpec(skeyByte, keyarray[1]);
        byte[] textByte = plain.getBytes();

        try {
            Mac hmac = Mac.getInstance(keyarray[1]);
            hmac.init(hmacKey);
            textByte = hmac.doFinal(textByte);
        } catch (NoSuchAlgorithmException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (InvalidKeyException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        // Base64.DEFAULT ends its output with a newline, which trim removes. Uri.encode then
        // escapes '+', '/' and '=' so the key survives as a query value.
        String key = Uri.encode(new String(Base64.encode(textByte, Base64.DEFAULT)).trim());

        return key;
    }

    @Override
    public T getResult() {
        return mResult;
    }

    /**
     * The cast is unchecked because T is erased, so a value of the wrong type only fails where a
     * caller uses getResult.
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
