/*
 * Creates Retrofit proxies for a weather API whose responses are decoded with Gson and whose
 * requests carry authentication query parameters: an api key, a UTC request time, and an access
 * key that is the Base64 HMAC-MD5 of the key, the content type name and that time. A new
 * OkHttpClient is built for every service request, because the signed parameters depend on the
 * content type and the current time. The nested CoordinateInterpreter shifts WGS coordinates to
 * GCJ ones for points inside a fixed latitude/longitude box and returns other points unchanged.
 */
package com.samsung.android.weather.persistence.network.request.hua.retrofit;

import android.text.format.DateFormat;
import android.util.Base64;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;
import com.samsung.android.weather.persistence.network.request.WXOkHttpClientBuilder;

import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HuaRetrofitServiceFactory {

    //region CONTENT TYPE

    public static final int CONTENT_TYPE_AIRQUALITY = 0;

    public static final int CONTENT_TYPE_ALERTS = 1;

    public static final int CONTENT_TYPE_CURRENTCONDITIONS = 2;

    public static final int CONTENT_TYPE_FORECASTS10DAY = 3;

    public static final int CONTENT_TYPE_FORECASTS24HOUR = 4;

    public static final int CONTENT_TYPE_INDICES = 5;

    public static final int CONTENT_TYPE_INDICES10DAY = 6;

    public static final int CONTENT_TYPE_LOCATIONS = 7;

    public static final int CONTENT_TYPE_TOPCITIES = 8;

    public static final int CONTENT_TYPE_TRANSLATIONS = 9;

    public static final int CONTENT_TYPE_FORECASTS = 10;

    //endregion

    private static final String HUA_BASE_URL = "https://api.weathercn.com";

    private static String HCN_SECRET_KEY = "YOUR_HCN_SECRET_KEY";

    /**
     * Set at class load and replaced by setApiKey; the whole entry is added as the apikey query
     * parameter, and its value is also the first part of the signed string.
     */
    private static AbstractMap.SimpleEntry<String, String> HCN_API_KEY = new AbstractMap.SimpleEntry<>("apikey", "YOUR_HCN_API_KEY");

    /**
     * Only the keys of this entry and the next are read; their values are filled per client from
     * the time string and the signature.
     */
    private static AbstractMap.SimpleEntry<String, String> HCN_REQUEST_DATE = new AbstractMap.SimpleEntry<>("requestDate", "");

    private static AbstractMap.SimpleEntry<String, String> HCN_ACCESS_KEY = new AbstractMap.SimpleEntry<>("accessKey", "");

    /**
     * Indexed by the CONTENT_TYPE_ constants, so each name must sit at its constant's value, e.g.
     * CONTENT_TYPE_FORECASTS10DAY 3 selects "forecasts10day".
     */
    private static String[] CONTENT_TYPES = {
        "airquality", "alerts", "currentconditions",
        "forecasts10day", "forecasts24hour",
        "indices", "indices10day", "locations",
        "topcities", "translations", "forecasts"
    };

    /**
     * Replaces the entry rather than changing it, so only clients built after this call carry the
     * new key.
     */
    public static void setApiKey(String apiKey) {
        HCN_API_KEY = new AbstractMap.SimpleEntry<>("apikey", apiKey);
    }

    public static void setAppID(String appId) {
    }

    public static HuaWeatherRetrofitService getHuaWeatherRetrofitService(final int contentType) {
        return getHuaWeatherRetrofitService(contentType, null, WXRxCallAdapterFactory.create());
    }

    public static HuaWeatherRetrofitService getHuaWeatherRetrofitService(final int contentType, Proxy proxy, CallAdapter.Factory rxCallAdapterFactory) {
        return getRetrofitService(contentType, HuaWeatherRetrofitService.class, proxy, rxCallAdapterFactory);
    }

    public static double[] getHuaLocationCoordinate(final String latitude, final String longitude) {
        return CoordinateInterpreter.convertWGSToGCJ(latitude, longitude);
    }

    /**
     * contentType must be 0 to 10; any other value throws ArrayIndexOutOfBoundsException from the
     * CONTENT_TYPES lookup while the client is built, outside the signature's try block.
     */
    private static <T> T getRetrofitService(final int contentType, final Class<T> retrofitServiceClass, Proxy proxy, CallAdapter.Factory rxCallAdapterFactory) {
        OkHttpClient okHttpClient = buildOkHttpClient(contentType, proxy);
        // A null factory falls back to an RxJava2 adapter that subscribes on the io scheduler.
        if (rxCallAdapterFactory == null) {
            rxCallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }

        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(HUA_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(rxCallAdapterFactory)
            .client(okHttpClient)
            .build();

        return retrofit.create(retrofitServiceClass);
    }

    /**
     * Returns the current UTC time as yyyyMMddkkmm with the last minute digit removed, so
     * 201601010540 becomes 20160101054 and the value only changes every ten minutes.
     */
    private static String getUTCTimeStr() {
        // 1. get timezone & DST create utc time
        Calendar utcCalendar = Calendar.getInstance(Locale.getDefault());
        // Calendar holds local time; subtracting the zone and daylight offsets shifts the fields
        // so formatting in the local zone prints UTC, e.g. at UTC+9 with no DST it moves back
        // 32400000 ms.
        utcCalendar.add(Calendar.MILLISECOND, -(utcCalendar.get(Calendar.ZONE_OFFSET) + utcCalendar.get(Calendar.DST_OFFSET)));

        // 2. get UTC time string
        // (YYYYMMDDHHMM) e.g. 201601010540
        final String utcTimeStr = DateFormat.format("yyyyMMddkkmm", utcCalendar).toString();
        // drop the last character of the formatted string
        return utcTimeStr.substring(0, utcTimeStr.length() - 1);
    }

    /**
     * Keys HMAC-MD5 with the UTF-8 bytes of key and returns the raw 16-byte MAC of the UTF-8 bytes
     * of data; a null or empty key throws, and the caller catches it.
     */
    private static byte[] signature(String data, String key) throws NoSuchAlgorithmException,
        InvalidKeyException, UnsupportedEncodingException {
        byte[] byteKey = key.getBytes("utf-8");
        SecretKeySpec signingKey = new SecretKeySpec(byteKey, "HmacMD5");
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(signingKey);

        return mac.doFinal(data.getBytes("utf-8"));
    }

    private static OkHttpClient buildOkHttpClient(final int contentType, Proxy proxy) {
        //create UTC time string
        final String utcTimeStr = getUTCTimeStr();

        // Stays empty if signing throws, and the client is still built with an empty accessKey
        // value.
        String accessKeyBase64 = "";

        // 3. create access key String
        // (Base64 of HmacMD5 signature of apikey + \r\n + contentType + \r\n + UTC Time)
        final String accessKeyOriginStr = HCN_API_KEY.getValue() + "\r\n" + CONTENT_TYPES[contentType] + "\r\n" + utcTimeStr;
        try {
            //signature accessKey
            byte[] accessKeyMD = signature(accessKeyOriginStr, HCN_SECRET_KEY);
            //base64 encoding accessKey
            accessKeyBase64 = Base64.encodeToString(accessKeyMD, Base64.NO_WRAP);
        } catch (Exception ex) {
            SLog.e("", "" + ex.getLocalizedMessage());
        }

        // Reusing the one utcTimeStr keeps requestDate equal to the time that was signed; calling
        // getUTCTimeStr again could cross a ten-minute boundary.
        return new WXOkHttpClientBuilder()
            .addQueryParam(HCN_API_KEY)
            .addQueryParam(HCN_REQUEST_DATE.getKey(), utcTimeStr)
            .addQueryParam(HCN_ACCESS_KEY.getKey(), accessKeyBase64)
            .proxy(proxy)
            .build();
    }

    /**
     * Stateless static helpers; the public entry points take latitude then longitude and return
     * {lat, lon}.
     */
    static class CoordinateInterpreter {

        /**
         * Together with ECCENTRICITY_SQUARED, gives the radius terms that turn the outputs of tLat
         * and tLon into degree offsets.
         */
        private static final double SEMI_MAJOR_AXIS = 6378245.0;

        private static final double ECCENTRICITY_SQUARED = 0.00669342162296594323;

        /**
         * x is longitude minus 105 and y is latitude minus 35; a polynomial plus sine terms of
         * these shifted values gives the raw latitude offset before scaling.
         */
        private static double tLat(double x, double y) {
            double result = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(x > 0 ? x : -x);
            result += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
            result += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
            result += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
            return result;
        }

        /**
         * Takes the same shifted inputs as tLat, in the same order, with its own coefficients, to
         * give the raw longitude offset.
         */
        private static double tLon(double x, double y) {
            double result = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(x > 0 ? x : -x);
            result += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
            result += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
            result += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
            return result;
        }

        /**
         * wgs[1] is longitude and wgs[0] latitude; e.g. (51.5, -0.1) fails the longitude range and
         * is outside, while (37.5, 127.0) lies inside both ranges.
         */
        private static boolean outOfChina(double[] wgs) {
            if (wgs[1] < 72.004 || wgs[1] > 137.8347) {
                return true;
            } else return wgs[0] < 0.8293 || wgs[0] > 55.8271;
        }

        /**
         * Parses both strings with Double.valueOf, so a null or non-numeric value throws instead
         * of returning a result.
         */
        public static double[] convertWGSToGCJ(String strWgsLat, String strWgsLon) {
            final double wgsLat = Double.valueOf(strWgsLat).doubleValue();
            final double wgsLon = Double.valueOf(strWgsLon).doubleValue();
            return convertWGSToGCJ(wgsLat, wgsLon);
        }

        public static double[] convertWGSToGCJ(double wgsLat, double wgsLon) {
            final double[] wgs = {wgsLat, wgsLon};

            // Points outside the box come back as an array holding the input values, with no
            // offset applied.
            if (outOfChina(wgs)) {
                return wgs;
            }

            return convertWGSToGCJ(wgs);
        }

        /**
         * Applies the offset with no box check, so callers of this overload convert any point.
         * magic is 1 - e²·sin²(lat); the divisors built from magic·sqrt(magic) and sqrt(magic)
         * give the meridian and prime-vertical radius terms that turn offsets into degrees, the
         * longitude one also scaled by cos(lat).
         */
        public static double[] convertWGSToGCJ(double[] wgs) {
            // latitude offset, longitude offset
            double dLat = tLat(wgs[1] - 105.0, wgs[0] - 35.0);
            double dLon = tLon(wgs[1] - 105.0, wgs[0] - 35.0);
            double radLat = wgs[0] / 180.0 * Math.PI;
            double magic = Math.sin(radLat);
            magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
            double sqrtMagic = Math.sqrt(magic);
            dLat = (dLat * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * Math.PI);
            dLon = (dLon * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
            double gcjLat = wgs[0] + dLat;
            double gcjLon = wgs[1] + dLon;

            return new double[] {gcjLat, gcjLon};
        }
    }
}
