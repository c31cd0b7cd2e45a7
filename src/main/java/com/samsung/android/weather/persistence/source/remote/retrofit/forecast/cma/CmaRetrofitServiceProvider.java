/*
 * Builds Retrofit service objects for a weather web API and its separate geo host. Geo and
 * forecast calls take the current GMT+8 minute, put it into a fixed signing URL and HMAC-sign that
 * URL. They then build an OkHttp client that adds date, appid and key query parameters to each
 * request, and Retrofit targets the geo or base host on that client. Search calls skip signing and
 * add client-info and user-agent headers instead. Every call builds a fresh client and Retrofit,
 * and the classes share only static constants.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.cma;

import android.net.Uri;
import android.util.Base64;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXOkHttpClientBuilder;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;
import com.samsung.android.weather.persistence.source.remote.service.WXTrustManager;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastHeader;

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

public class CmaRetrofitServiceProvider {
    private static String CMA_APP_ID = "YOUR_CMA_APP_ID";
    private static String CMA_APP_ID_SHORT = "YOUR_CMA_APP_ID_SHORT";
    private static final String CMA_BASE_URL = "http://webapi.weather.com.cn";
    private static String CMA_DATE_FORAMT = "yyyyMMddHHmm";
    private static final String CMA_GEO_URL = "http://geo.weathercn.com";
    private static String CMA_PRIVATE_KEY = "YOUR_CMA_PRIVATE_KEY";
    private static String CMA_PRIVATE_KEY_ALGORITHM = "HmacSHA1";
    public static final String CONTENT_TYPE_AIR = "air";
    public static final String CONTENT_TYPE_FORECAST = "forecast";
    public static final String CONTENT_TYPE_FORECAST3H = "forecast3h";
    public static final String CONTENT_TYPE_INDEX = "index";
    public static final String CONTENT_TYPE_INDEX_UV = "indexuv";
    public static final String CONTENT_TYPE_OBSERVE = "observe";
    public static final String CONTENT_TYPE_PAST_WEATHER = "pastweather";
    public static final String CONTENT_TYPE_TEMP = "temp";
    /**
     * Built once at class load, so this entry keeps the short id value it had then. The signing
     * URLs use CMA_APP_ID, while the appid parameter actually sent uses this short id.
     */
    private static AbstractMap.SimpleEntry<String, String> CMA_API_SHORT_KEY = new AbstractMap.SimpleEntry<>("appid", CMA_APP_ID_SHORT);
    /**
     * Only URL_TYPE_GEO selects the geo host; any other value falls through to the base host in
     * getRetrofitService.
     */
    private static int URL_TYPE_BASE = 0;
    private static int URL_TYPE_GEO = 1;

    public static void setApiKey(String apiKey) {
    }

    public static CmaRetrofitService getGeoService(String lat, String lng, WXTrustManager trustManager) {
        // One date string feeds both the signed URL and the date query parameter, so the two agree
        // even if the minute changes during the call.
        String date = getRequestDate();
        // Longitude comes before latitude here, the reverse of the parameter order. For lat "31.2"
        // and lng "121.5" the URL begins ?lon=121.5&lat=31.2&date=.
        String signatureUrl = String.format("http://geo.weathercn.com/ag9/?lon=%s&lat=%s&date=%s&appid=%s", lng, lat, date, CMA_APP_ID);
        return getRetrofitService(CmaRetrofitService.class, null, WXRxCallAdapterFactory.create(), trustManager, URL_TYPE_GEO, date, signatureUrl);
    }

    public static CmaRetrofitService getForecastService(String contentType, String areaId, WXTrustManager trustManager) {
        String date = getRequestDate();
        String signatureUrl = String.format("http://webapi.weather.com.cn/data/?areaid=%s&type=%s&date=%s&appid=%s", areaId, contentType, date, CMA_APP_ID);
        return getRetrofitService(CmaRetrofitService.class, null, WXRxCallAdapterFactory.create(), trustManager, URL_TYPE_BASE, date, signatureUrl);
    }

    public static CmaRetrofitService getSearchService(String cityKeyword, WXTrustManager trustManager) {
        return getSearchService(CmaRetrofitService.class, null, WXRxCallAdapterFactory.create(), trustManager);
    }

    private static <T> T getRetrofitService(Class<T> clazz, Proxy proxy, CallAdapter.Factory rxCallAdapterFactory, WXTrustManager trustManager, int urlType, String date, String signatureUrl) {
        OkHttpClient okHttpClient = buildOkHttpClient(trustManager, proxy, date, signatureUrl);
        // The public callers always pass a factory, so this io-scheduled RxJava2 fallback applies
        // only when null is passed.
        if (rxCallAdapterFactory == null) {
            rxCallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }
        return new Retrofit.Builder().baseUrl(urlType == URL_TYPE_GEO ? CMA_GEO_URL : CMA_BASE_URL).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(rxCallAdapterFactory).client(okHttpClient).build().create(clazz);
    }

    private static OkHttpClient buildOkHttpClient(WXTrustManager trustManager, Proxy proxy, String date, String signatureUrl) {
        String advKey;
        try {
            // If signing fails with an encoding error, a client is still built, with an empty key
            // parameter.
            advKey = signature(signatureUrl);
        } catch (UnsupportedEncodingException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            advKey = "";
        }
        // The key uses the encoded variant because signature() already percent-encodes its result,
        // which avoids encoding the '%' signs a second time.
        WXOkHttpClientBuilder okHttpBuilder = new WXOkHttpClientBuilder().addQueryParam("date", date).addQueryParam(CMA_API_SHORT_KEY).addEncodedQueryParam("key", advKey);
        // The SSL socket factory is replaced only when both the trust manager and its SSL context
        // exist; otherwise the case is just logged.
        if (trustManager != null) {
            SSLContext sslContext = trustManager.getSSLContext();
            if (sslContext != null) {
                okHttpBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager.getX509TrustManager());
            } else {
                SLog.i("", "buildOkHttpClient] sslContext is null");
            }
        } else {
            SLog.i("", "buildOkHttpClient] TrustManager is null");
        }
        return okHttpBuilder.build();
    }

    private static <T> T getSearchService(Class<T> clazz, Proxy proxy, CallAdapter.Factory rxCallAdapterFactory, WXTrustManager trustManager) {
        OkHttpClient okHttpClient = buildOkHttpSearchClient(trustManager, proxy);
        if (rxCallAdapterFactory == null) {
            rxCallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }
        return new Retrofit.Builder().baseUrl(CMA_BASE_URL).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(rxCallAdapterFactory).client(okHttpClient).build().create(clazz);
    }

    private static OkHttpClient buildOkHttpSearchClient(WXTrustManager trustManager, Proxy proxy) {
        WXOkHttpClientBuilder okHttpBuilder = new WXOkHttpClientBuilder();
        if (trustManager != null) {
            SSLContext sslContext = trustManager.getSSLContext();
            if (sslContext != null) {
                okHttpBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager.getX509TrustManager());
            } else {
                SLog.i("", "buildOkHttpClientSearch] sslContext is null");
            }
        } else {
            SLog.i("", "buildOkHttpClientSearch] TrustManager is null");
        }
        // Unlike the signed clients, the search client adds no date, appid or key parameters. Only
        // these two headers are added.
        return okHttpBuilder.addHeaderParam(WXForecastHeader.getClientInfo()).addHeaderParam(WXForecastHeader.getUserAgent()).build();
    }

    // HMAC of the full request url, Base64 encoded and then url encoded for the "key" query parameter
    private static String signature(String url) throws UnsupportedEncodingException {
        // The key and the URL are both turned into UTF-8 bytes; getBytes with a charset name is
        // what makes this method throw UnsupportedEncodingException.
        SecretKeySpec key = new SecretKeySpec(CMA_PRIVATE_KEY.getBytes("utf-8"), CMA_PRIVATE_KEY_ALGORITHM);
        byte[] encode = url.getBytes("utf-8");
        try {
            Mac mac = Mac.getInstance(CMA_PRIVATE_KEY_ALGORITHM);
            mac.init(key);
            encode = mac.doFinal(encode);
        } catch (NoSuchAlgorithmException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (InvalidKeyException e2) {
            SLog.e("", "" + e2.getLocalizedMessage());
        }
        // Base64 flag 0 is DEFAULT, which ends the output with a newline, and trim removes it.
        // Uri.encode then escapes '+', '/' and '=' so the value is safe inside a query string.
        return Uri.encode(new String(Base64.encode(encode, 0)).trim());
    }

    private static String getRequestDate() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.ENGLISH keeps the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat(CMA_DATE_FORAMT, Locale.ENGLISH);
        // The fixed GMT+8 offset makes the result independent of the device zone. At 04:30 UTC the
        // last four of the twelve characters are 1230.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String date = sdf.format(Long.valueOf(System.currentTimeMillis()));
        return date;
    }
}
