package com.samsung.accessory.saweather.app.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.android.weather.gear.provider.content.consumer.WXGSearchConsumer;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.twc.TwcRetrofitServiceProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watch's "launch search" request opens the phone's weather search, which finds a city. The weather
 * server is played by a local HTTP server: the program's own client is kept, its requests only sent here.
 */
@RunWith(RobolectricTestRunner.class)
public class WXGSearchActivityTest {
    private static final String AUTOCOMPLETE = "{\"location\":[{\"placeId\":\"p-paris\",\"displayName\":\"Paris\","
            + "\"adminDistrict\":\"Ile-de-France\",\"country\":\"France\",\"countryCode\":\"FR\","
            + "\"latitude\":\"48.85\",\"longitude\":\"2.35\",\"ianaTimeZone\":\"Europe/Paris\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private Field client;

    @Before
    public void weatherServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = AUTOCOMPLETE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        if (client != null) {
            client.set(null, null);
        }
    }

    /** The program's client for the weather provider, with its requests going to the local server. */
    private void toLocalServer() throws Exception {
        TwcRetrofitServiceProvider.getService();
        client = TwcRetrofitServiceProvider.class.getDeclaredField("smOkHttpClient");
        client.setAccessible(true);
        final int port = server.getAddress().getPort();
        client.set(null, ((OkHttpClient) client.get(null)).newBuilder().addInterceptor(chain -> {
            HttpUrl local = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(chain.request().newBuilder().url(local).build());
        }).build());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theWatchsSearchRequestOpensTheSearchWhichFindsACity() throws Exception {
        SAWeatherApp.init(app);
        new WXGSearchConsumer(app).accept(null);
        Intent request = shadowOf(app).getNextStartedActivity();
        ResolveInfo info = app.getPackageManager().resolveActivity(request, 0);
        assertEquals(WXGSearchActivity.class.getName(), info.activityInfo.name);

        // the phone is locked; the screen asks to dismiss the keyguard (with no callback)
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        WXGSearchActivity activity = Robolectric.buildActivity(WXGSearchActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        toLocalServer();
        find(activity.getWindow().getDecorView(), SearchView.class).setQuery("Paris", false);
        View results = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // the query waits 150 ms for more typing, then goes out on a worker thread
        for (int i = 0; i < 150 && !shows(results, "Paris"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("/v3/location/searchflat?locationType=city,postal&query=Paris"));
        assertTrue(shows(results, "Paris"));
    }
}
