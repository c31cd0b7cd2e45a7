/*
 * Builds Retrofit services whose base URL and relative path come from a full request URL, and
 * whose requests go through a shared OkHttp client builder with 30-second timeouts, a logging
 * interceptor set to log nothing, redirect following and a per-host cookie jar. setUrl must run
 * before createServiceSupportedRedirect, because it creates the Retrofit builder that the latter
 * finishes and builds. The path split off the URL is held statically for callers to read back
 * through getPath. Cookies from responses are merged per host in memory and also copied into the
 * WebView CookieManager, so a WebView sees the same session.
 */
package com.samsung.android.gearoplugin.esim.android.webview.rest;

import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class HttpManager {

    private static final String TAG = HttpManager.class.getSimpleName();

    /**
     * Rebuilt on every createServiceSupportedRedirect call; each call returns a service bound to
     * the client built at that moment.
     */
    private static Retrofit retrofit = null;
    private static Retrofit.Builder builder;
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.NONE);

    /**
     * One static builder shared by all services, so settings added here, such as the cookie jar,
     * persist across later builds.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS);

    private static String mBaseUrl;
    /**
     * Holds the URL path without its leading slash; setPath can override what setUrl extracted.
     */
    private static String mPath;

    public static String getPath() {
        return mPath;
    }

    public static void setPath(String path) {
        HttpManager.mPath = path;
    }

    public static void setUrl(String url) {
        extractBaseUrlAndPath(url);

        // Responses may be JSON or XML; the mixed converter wraps both the Gson and the non-strict
        // SimpleXML converters.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .disableHtmlEscaping()
                .create();

        builder = new Retrofit.Builder()
                .addConverterFactory(new MixedConverter(GsonConverterFactory
                        .create(gson), SimpleXmlConverterFactory
                        .createNonStrict(new Persister(new AnnotationStrategy()))))
                .baseUrl(mBaseUrl);
    }

    public static <S> S createServiceSupportedRedirect(Class<S> serviceClass) {
        // The builder outlives each call, so this check keeps the logging interceptor from being
        // added more than once.
        if (!httpClient.interceptors().contains(logging)) {
            httpClient.addInterceptor(logging);
        }

        // Each call installs a new jar with an empty map, so cookies held in memory by an earlier
        // jar are not carried to a service created later.
        httpClient.cookieJar(new CookieJar() {
            private HashMap<String, List<Cookie>> cookieStore =
                    new HashMap<>();
            private CookieManager cookieManager = CookieManager.getInstance();

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                Log.i(TAG, "saveFromResponse url: " + url.toString());
                Log.i(TAG, "saveFromResponse : " + cookies.size() + " cookies");

                // Merges by cookie name: if the host already has a=1 and b=2 and the response sets
                // b=3, the stored list becomes a=1 and b=3. Cookies are keyed by host alone,
                // whatever their path.
                Map<String, Cookie> cookieMap = new HashMap<String, Cookie>();
                if (cookieStore.get(url.host()) != null) {
                    for (Cookie cookie : cookieStore.get(url.host())) {
                        cookieMap.put(cookie.name(), cookie);
                    }
                }
                for (Cookie cookie : cookies) {
                    cookieMap.put(cookie.name(), cookie);
                }
                cookies = new ArrayList<>(cookieMap.values());
                cookieStore.put(url.host(), cookies);

                for (Cookie cookie : cookies) {
                    EsimLog.iw(TAG, "saving cookie [" + cookie.name() + "]");
                    // Every merged cookie, not only the new ones, is written to the WebView
                    // CookieManager under the full response URL.
                    cookieManager.setCookie(url.toString(), cookie.toString());
                }
                CookieSyncManager.getInstance().sync();
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = null;

                try {
                    if (cookieStore.get(url.host()) != null) {
                        cookies = cookieStore.get(url.host());
                        Log.i(TAG, "loadForRequest url: " + url.toString());
                        Log.i(TAG, "loadForRequest cookies: " + cookies.size());
                    }
                } catch (Exception e) {
                    EsimLog.e(TAG, "Exception: " + e.getMessage());
                }

                // OkHttp expects a list, so a host with no stored cookies gets an empty list
                // instead of null.
                cookies = (cookies != null ? cookies : new ArrayList<Cookie>());
                return cookies;
            }
        });

        httpClient.followRedirects(true);

        builder.client(httpClient.build());
        retrofit = builder.build();
        return retrofit.create(serviceClass);
    }


    private static void extractBaseUrlAndPath(String url) {
        try {
            URL reqUrl = new URL(url);
            mBaseUrl = reqUrl.getProtocol() + "://" + reqUrl.getAuthority() + "/";
            String path = reqUrl.getPath();
            // A path of "" or "/" gives an empty mPath.
            if (path.startsWith("/") && path.length() > 1) {
                mPath = path.substring(1, path.length());
            } else {
                mPath = "";
            }

            if (mPath == null) {
                mPath = "";
            }
        } catch (MalformedURLException e) {
            Log.i(TAG, "MalformedURLException : " + e);
        }

        Log.i(TAG, "mBaseUrl : " + mBaseUrl);
        Log.i(TAG, "mPath : " + mPath);
    }
}
