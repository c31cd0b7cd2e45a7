/*
 * Builds Retrofit services for a weather API in which every request carries an HMAC-MD5 access key
 * and a request date as query parameters, and converts GPS coordinates into the offset system the
 * API takes. A service request goes through getRetrofitService, which asks buildOkHttpClient for a
 * client whose key and date are fixed when the service is built. The API key, secret and
 * content-type names are static state read each time a client is built, so setApiKey affects only
 * services built after it. CoordinateInterpreter is separate and shares no state with the
 * networking code.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.hua;

import android.text.format.DateFormat;
import android.util.Base64;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXOkHttpClientBuilder;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastHeader;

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

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class HuaRetrofitServiceProvider {
    private static final String HUA_BASE_URL = "https://api.weathercn.com";
    private static AbstractMap.SimpleEntry<String, String> HCN_API_KEY = new AbstractMap.SimpleEntry<>("apikey", "YOUR_HCN_API_KEY");
    private static String HCN_SECRET_KEY = "YOUR_HCN_SECRET_KEY";
    /**
     * Each name's index matches a CONTENT_TYPE constant below, so a type outside 0 to 10 makes
     * buildOkHttpClient throw ArrayIndexOutOfBoundsException.
     */
    private static String[] CONTENT_TYPES = {"airquality", "alerts", "currentconditions", "forecasts10day",
            "forecasts24hour", "indices", "indices10day", "locations", "topcities", "translations", "forecasts"};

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

    public static void setAppID(String id) {
    }

    /**
     * Replaces the shared entry whose value is signed and sent as the apikey query parameter;
     * services already built keep their old signature.
     */
    public static void setApiKey(String key) {
        HCN_API_KEY = new AbstractMap.SimpleEntry<>("apikey", key);
    }


    /**
     * Builds a service with no proxy and the call adapter from WXRxCallAdapterFactory.
     */
    public static HuaRetrofitService getHuaWeatherRetrofitService(int contentType) {
        return getHuaWeatherRetrofitService(contentType, null, WXRxCallAdapterFactory.create());
    }

    public static HuaRetrofitService getHuaWeatherRetrofitService(int contentType, Proxy proxy, CallAdapter.Factory adapterFactory) {
        return getRetrofitService(contentType, HuaRetrofitService.class, proxy, adapterFactory);
    }

    /**
     * Both strings must parse as doubles; the result is [lat, lon].
     */
    public static double[] getHuaLocationCoordinate(String gpsLat, String gpsLon) {
        return CoordinateInterpreter.convertWGSToGCJ(gpsLat, gpsLon);
    }

    private static <T> T getRetrofitService(int type, Class<T> service, Proxy proxy, CallAdapter.Factory adapterFactory) {

        // A fresh client is built for each service, so its signature and requestDate hold for that
        // service object only.
        OkHttpClient client = buildOkHttpClient(type, proxy);
        // A null factory falls back to RxJava2 with calls run on the io scheduler.
        if (adapterFactory == null) {
            adapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HUA_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(adapterFactory)
                .client(client)
                .build();
        return retrofit.create(service);
    }


    private static String getUTCTimeStr() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Subtracting the zone and daylight offsets turns the local wall time into UTC before it
        // is formatted.
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
        String result = DateFormat.format("yyyyMMddkkmm", calendar).toString();
        // The 12-character pattern loses its final minute digit, so a minute of 37 ends as 3 and
        // every call in the same ten-minute block yields the same 11-character string.
        return result.substring(0, result.length() - 1); // drop the last digit of the minute
    }

    /**
     * Computes HMAC-MD5 over the UTF-8 bytes of text, keyed with the UTF-8 bytes of key.
     */
    private final static byte[] signature(String text, String key) throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        byte[] byteKey = key.getBytes("utf-8");
        final String ALGORITHM = "HmacMD5";
        SecretKeySpec sks = new SecretKeySpec(byteKey, ALGORITHM);
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(sks);
        return mac.doFinal(text.getBytes("utf-8"));

    }

    private static OkHttpClient buildOkHttpClient(int type, Proxy proxy) {
        String result = "";
        String dateStr = getUTCTimeStr();
        // The signed text joins the API key value, the content-type name and the truncated UTC
        // date with CRLF, so the server must rebuild the same three parts in this order.
        String signKey = HCN_API_KEY.getValue() + "\r\n" + CONTENT_TYPES[type] + "\r\n" + dateStr;

        try {
            String signStr = signKey;
            byte[] signResult = signature(signStr, HCN_SECRET_KEY);
            // Flag 2 is Base64.NO_WRAP, which keeps the key free of line breaks so it fits in one
            // query parameter.
            result = Base64.encodeToString(signResult, 2);


        } catch (Exception e) {
            // If signing throws, the error is only logged and the client is still built, with
            // accessKey left as the initial empty result.
            SLog.e("", "" + e.getLocalizedMessage());
        }


        return new WXOkHttpClientBuilder().addHeaderParam(WXForecastHeader.getClientInfo())
                .addHeaderParam(WXForecastHeader.getUserAgent())
                .addQueryParam(HCN_API_KEY)
                .addQueryParam("requestDate", dateStr)
                .addQueryParam("accessKey", result)
                .proxy(proxy)
                .build();
    }


    /**
     * Shifts a latitude and longitude by polynomial and sine offsets taken around the point
     * longitude 105, latitude 35, then scales them into degrees.
     */
    static class CoordinateInterpreter {
        private static final double semiMajorAxis = 6378245L;
        private static final double eccentricitySquared = 0.00669342162296594323;

        private static double tLat(double x, double y) {
            // x is the longitude offset and y the latitude offset; the sqrt term uses the absolute
            // value of x.
            double ret = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(x > 0 ? x : -x);
            ret += (20 * sin(6 * x * PI) + 20 * sin(2 * x * PI)) * 2 / 3;
            ret += (20 * sin(y * PI) + 40 * sin(y / 3 * PI)) * 2 / 3;
            ret += (160 * sin(y / 12 * PI) + 320 * sin(y * PI / 30)) * 2 / 3;
            return ret;
        }

        private static double tLon(double x, double y) {
            double ret = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(x > 0 ? x : -x);
            ret += (20 * sin(6 * x * PI) + 20 * sin(2 * x * PI)) * 2 / 3;
            ret += (20 * sin(x * PI) + 40 * sin(x / 3 * PI)) * 2 / 3;
            ret += (150 * sin(x / 12 * PI) + 300 * sin(x / 30 * PI)) * 2 / 3;
            return ret;
        }

        /**
         * ll[0] is latitude and ll[1] longitude; a point outside this box, such as latitude 40 and
         * longitude 10, is flagged because 10 is below 72.004.
         */
        private static boolean outOfChina(double[] ll) {
            if (ll[1] < 72.004 || ll[1] > 137.8347 || ll[0] < 0.8293 || ll[0] > 55.8271)
                return true;
            else
                return false;
        }

        public static double[] convertWGSToGCJ(String gpsLat, String gpsLng) {
            // Double.valueOf throws NumberFormatException for non-numeric text and
            // NullPointerException for null.
            double[] ll = convertWGSToGCJ(Double.valueOf(gpsLat).doubleValue(), Double.valueOf(gpsLng).doubleValue());
            return ll;
        }

        public static double[] convertWGSToGCJ(double lat, double lng) {
            double[] ll = new double[]{lat, lng};
            // Points outside the box come back as given, with no offset.
            if (outOfChina(ll))
                return ll;

            return convertWGSToGCJ(ll);
        }

        public static double[] convertWGSToGCJ(double[] ll) {

            double dLat = tLat(ll[1] - 105, ll[0] - 35);
            double dLon = tLon(ll[1] - 105, ll[0] - 35);
            // The latitude is turned into radians so its sine and cosine can scale the degree
            // offsets.
            double radLat = ll[0] / 180 * PI;
            double magic = sin(radLat);
            magic = 1 - eccentricitySquared * magic * magic;
            double sqrtMagic = sqrt(magic);
            // The offsets, computed in length units, are divided by the radius of curvature at
            // this latitude, then multiplied by 180/PI to give degrees, using the constants for
            // the semi-major axis and eccentricity squared.
            dLat = dLat * 180 / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * PI);
            dLon = dLon * 180 / (semiMajorAxis / sqrtMagic * cos(radLat) * PI);
            // Returns a new array and leaves the input array unchanged.
            return new double[]{ll[0] + dLat, ll[1] + dLon};
        }
    }

}
