/*
 * Produces Retrofit services for weather, geo lookup and search requests, building a fresh OkHttp
 * client and Retrofit instance on every call. The weather and geo getters first take a GMT+8
 * timestamp from getRequestDate and format a full request URL with it. They pass both to
 * getRetrofitService, whose buildOkHttpClient signs that URL with HMAC-SHA1 under CMA_PRIVATE_KEY.
 * The resulting client attaches the timestamp, the short app id and the signature as query
 * parameters. The search path skips signing and only configures TLS.
 */
package com.samsung.android.weather.persistence.network.request.cma.retrofit;

import android.net.Uri;
import android.util.Base64;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;
import com.samsung.android.weather.persistence.network.request.WXOkHttpClientBuilder;
import com.samsung.android.weather.persistence.network.ssl.WXTrustManager;

import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * CmaRetrofitServiceFactory
 * Generate CmaRetrofitService
 */
public class CmaRetrofitServiceFactory {
    /**
     * CMA_BASE_URL
     * CMA API base URL
     */
    private static final String CMA_BASE_URL = "http://webapi.weather.com.cn";
    /**
     * Values for the type argument of getCmaWeatherRetrofitService, which formats the chosen value
     * into the signed URL as given.
     */
    public static final String CONTENT_TYPE_AIR = "air";
    public static final String CONTENT_TYPE_FORECAST = "forecast";
    public static final String CONTENT_TYPE_FORECAST3H = "forecast3h";
    public static final String CONTENT_TYPE_INDEX = "index";
    public static final String CONTENT_TYPE_INDEX_UV = "indexuv";
    public static final String CONTENT_TYPE_OBSERVE = "observe";
    public static final String CONTENT_TYPE_PAST_WEATHER = "pastweather";
    public static final String CONTENT_TYPE_TEMP = "temp";


    private static String CMA_APP_ID = "YOUR_CMA_APP_ID";
    private static String CMA_APP_ID_SHORT = "YOUR_CMA_APP_ID_SHORT";
    private static final String CMA_GEO_URL = "http://geo.weathercn.com";
    private static String CMA_PRIVATE_KEY = "YOUR_CMA_PRIVATE_KEY";
    private static String CMA_PRIVATE_KEY_ALGORITHM = "HmacSHA1";
    /**
     * Produces a 12-digit timestamp with no separators, down to the minute.
     */
    private static String CMA_DATE_FORAMT = "yyyyMMddHHmm";

    /**
     * Both entries are built once at class load from the app id strings. buildOkHttpClient
     * attaches CMA_API_SHORT_KEY to signed requests.
     */
    private static AbstractMap.SimpleEntry<String, String> CMA_API_KEY = new AbstractMap.SimpleEntry<>("appid", CMA_APP_ID);
    private static AbstractMap.SimpleEntry<String, String> CMA_API_SHORT_KEY = new AbstractMap.SimpleEntry<>("appid", CMA_APP_ID_SHORT);

    /**
     * getRetrofitService compares urlType against URL_TYPE_GEO only, and any other value selects
     * CMA_BASE_URL.
     */
    private static int URL_TYPE_GEO = 1;
    private static int URL_TYPE_BASE = 0;


    /**
     * Replaces the static CMA_API_KEY entry for the whole process and keeps the parameter name
     * appid.
     */
    public static void setApiKey(String apiKey) {
        CMA_API_KEY = new AbstractMap.SimpleEntry<>("appid", apiKey);
    }

    /**
     * getCmaGeoRetrofitService()
     * Get retrofit service for getting city name using lat, lon
     *
     * @param lat
     * @param lon
     * @return
     */
    public static CmaWeatherRetrofitService getCmaGeoRetrofitService(String lat, String lon, WXTrustManager wXTrustManager) {
        // The timestamp is read once, so the signed URL and the date query parameter added in
        // buildOkHttpClient carry the same minute.
        String queryParams = getRequestDate();
        // This string is only signed here, and lon is placed before lat in it. The actual request
        // paths come from CmaWeatherRetrofitService against CMA_GEO_URL.
        String url = String.format("http://geo.weathercn.com/ag9/?lon=%s&lat=%s&date=%s&appid=%s", lon, lat, queryParams, CMA_APP_ID);
        return getRetrofitService(CmaWeatherRetrofitService.class, null, WXRxCallAdapterFactory.create(), wXTrustManager, URL_TYPE_GEO, queryParams, url);
    }


    /**
     * getCmaWeatherRetrofitService()
     * Get retrofit service for getting weather
     *
     * @return
     */
    public static CmaWeatherRetrofitService getCmaWeatherRetrofitService(String type, String areaId, WXTrustManager wXTrustManager) {
        String queryParams = getRequestDate();
        // Same scheme as the geo getter: one timestamp is shared between the signed URL and the
        // date parameter, and URL_TYPE_BASE selects the weather host.
        String url = String.format("http://webapi.weather.com.cn/data/?areaid=%s&type=%s&date=%s&appid=%s", areaId, type, queryParams, CMA_APP_ID);
        return getRetrofitService(CmaWeatherRetrofitService.class, null, WXRxCallAdapterFactory.create(), wXTrustManager, URL_TYPE_BASE, queryParams, url);
    }

    /**
     * getCmaSearchRetrofitService()
     * Get retrofit service for search
     *
     * @param searchText
     * @param wXTrustManager
     * @return
     */
    public static CmaWeatherRetrofitService getCmaSearchRetrofitService(String searchText, WXTrustManager wXTrustManager) {
        // Search builds no timestamp or signature and goes through the unsigned client on the
        // weather host.
        return getSearchRetrofitService(CmaWeatherRetrofitService.class, null, WXRxCallAdapterFactory.create(), wXTrustManager);
    }


    /**
     * getRetrofitService()
     * Get retrofit service
     *
     * @param serviceClass
     * @param proxy
     * @param rxFactory
     * @param <T>
     * @return
     */
    private static <T> T getRetrofitService(Class<T> serviceClass, Proxy proxy, CallAdapter.Factory rxFactory, WXTrustManager wXTrustManager, int urlType, String queryParams, String url) {
        OkHttpClient okHttpClient = buildOkHttpClient(wXTrustManager, proxy, queryParams, url);
        if (rxFactory == null) {
            rxFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl((urlType == URL_TYPE_GEO) ? CMA_GEO_URL : CMA_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(rxFactory)
                .client(okHttpClient)
                .build();

        return retrofit.create(serviceClass);
    }

    /**
     * buildOkHttpClient()
     * Build OkHttpClient for Retrofit
     *
     * @param proxy
     * @return
     */
    private static OkHttpClient buildOkHttpClient(WXTrustManager wXTrustManager, Proxy proxy, String queryParams, String url) {
        String key_value = "";
        try {
            key_value = signature(url);
        } catch (UnsupportedEncodingException e) {
            SLog.e("", e.getLocalizedMessage() + "");
        }

        // Every request through this client gets date, appid and key appended. key uses the
        // encoded variant because signature has already percent-escaped the Base64 text, so OkHttp
        // must not escape it a second time.
        WXOkHttpClientBuilder builder = new WXOkHttpClientBuilder()
                .addQueryParam("date", queryParams)
                .addQueryParam(CMA_API_SHORT_KEY)
                .addEncodedQueryParam("key", key_value);

        // A custom socket factory is set only when both the trust manager and its SSLContext
        // exist. Otherwise nothing is set here, and the case is only logged.
        if (wXTrustManager != null) {
            SSLContext sslContext = wXTrustManager.getSSLContext();
            if (sslContext != null) {
                builder.sslSocketFactory(sslContext.getSocketFactory(), wXTrustManager.getX509TrustManager());
            } else {
                SLog.i("", "buildOkHttpClient] sslContext is null");
            }
        } else {
            SLog.i("", "buildOkHttpClient] TrustManager is null");
        }
        return builder.build();
    }


    /**
     * getSearchRetrofitService()
     * Get retrofit service for search
     *
     * @param serviceClass
     * @param proxy
     * @param rxFactory
     * @return
     */
    private static <T> T getSearchRetrofitService(Class<T> serviceClass, Proxy proxy, CallAdapter.Factory rxFactory, WXTrustManager wXTrustManager) {
        OkHttpClient okHttpClient = buildOkHttpClientSearch(wXTrustManager, proxy);
        if (rxFactory == null) {
            rxFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CMA_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(rxFactory)
                .client(okHttpClient)
                .build();

        return retrofit.create(serviceClass);
    }

    /**
     * buildOkHttpClientSearch()
     * Build OkHttpClient for Retrofit(search)
     *
     * @param proxy
     * @param wXTrustManager
     * @return
     */
    private static OkHttpClient buildOkHttpClientSearch(WXTrustManager wXTrustManager, Proxy proxy) {
        // Unlike buildOkHttpClient, this builder adds no query parameters, so search requests
        // carry no date, appid or key.
        WXOkHttpClientBuilder builder = new WXOkHttpClientBuilder();

        if (wXTrustManager != null) {
            SSLContext sslContext = wXTrustManager.getSSLContext();
            if (sslContext != null) {
                builder.sslSocketFactory(sslContext.getSocketFactory(), wXTrustManager.getX509TrustManager());
            } else {
                SLog.i("", "buildOkHttpClientSearch] sslContext is null");
            }
        } else {
            SLog.i("", "buildOkHttpClientSearch] TrustManager is null");
        }
        return builder.build();
    }

    /**
     * signature()
     * To make signature( KEY VALUE)
     *
     * @param appArgSrc
     * @return
     */
    private static String signature(String appArgSrc) throws UnsupportedEncodingException {
        String strAppArg;

        // The key and the message are both converted to UTF-8 bytes before the MAC is computed.
        byte[] key = CMA_PRIVATE_KEY.getBytes("utf-8");
        SecretKeySpec SigningKey = new SecretKeySpec(key, CMA_PRIVATE_KEY_ALGORITHM);
        byte[] data = appArgSrc.getBytes("utf-8");

        try {
            Mac mac = Mac.getInstance(CMA_PRIVATE_KEY_ALGORITHM);
            mac.init(SigningKey);
            // doFinal returns the 20-byte HMAC-SHA1 digest, which replaces data so that the Base64
            // step below encodes the signature.
            byte[] signature = mac.doFinal(data);
            data = signature;
        } catch (NoSuchAlgorithmException e) {
            SLog.e("", e.getLocalizedMessage() + "");
        } catch (InvalidKeyException e) {
            SLog.e("", e.getLocalizedMessage() + "");
        }

        // Base64.DEFAULT ends its output with a newline, which trim removes. A 20-byte digest
        // encodes to 28 characters ending in one '=', which is short enough that no inner line
        // break appears.
        strAppArg = new String(Base64.encode(data, Base64.DEFAULT)).trim();

        // Uri.encode percent-escapes the '+', '/' and '=' of the Base64 alphabet, so a trailing
        // '=' becomes %3D. This is why the key is added as an already-encoded parameter.
        String reSign = Uri.encode(strAppArg);

        return reSign;
    }

    private static String getRequestDate() {
        String queryParams;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(CMA_DATE_FORAMT, Locale.ENGLISH);
        // The timestamp is always rendered in GMT+8 whatever the device zone is, and
        // Locale.ENGLISH keeps the digits ASCII.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The result has minute resolution, so two calls within the same minute produce the same
        // string and the same signature for the same URL.
        queryParams = simpleDateFormat.format(System.currentTimeMillis());
        return queryParams;
    }

}
