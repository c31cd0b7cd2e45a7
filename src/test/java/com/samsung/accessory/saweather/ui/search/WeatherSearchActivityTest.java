package com.samsung.accessory.saweather.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.network.v2.request.accu.retrofit.AccuRetrofitServiceFactory;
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
 * The city search the watch opens on the phone finds a city. The weather server is played by a local
 * HTTP server: the program's own client is kept, its requests only sent to this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherSearchActivityTest {
    private static final String AUTOCOMPLETE = "[{\"Key\":\"623\",\"LocalizedName\":\"Paris\",\"EnglishName\":\"Paris\","
            + "\"Country\":{\"ID\":\"FR\",\"LocalizedName\":\"France\",\"EnglishName\":\"France\"},"
            + "\"AdministrativeArea\":{\"ID\":\"75\",\"LocalizedName\":\"Ile-de-France\",\"EnglishName\":\"Ile-de-France\"}}]";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private Field client;

    @Before
    public void weatherServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = (exchange.getRequestURI().getQuery().contains("Paris") ? AUTOCOMPLETE : "[]").getBytes(StandardCharsets.UTF_8);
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
        AccuRetrofitServiceFactory.getAccuSearchRetrofitService();
        client = AccuRetrofitServiceFactory.class.getDeclaredField("smOkHttpClient");
        client.setAccessible(true);
        final int port = server.getAddress().getPort();
        client.set(null, ((OkHttpClient) client.get(null)).newBuilder().addInterceptor(chain -> {
            HttpUrl local = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(chain.request().newBuilder().url(local).build());
        }).build());
    }

    /** The search as the watch opens it on the phone, its requests going to the local server. */
    private WeatherSearchActivity openSearch(String provider) throws Exception {
        // the weather provider is kept for the process once the weather service has set it (TWC on a
        // phone without a weather daemon); this phone's provider is AccuWeather, which the local server plays
        DeviceUtil.setFakeCPType(provider);
        app.sendBroadcast(new Intent("com.samsung.accessory.saweather.launch.weathersetting").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherSearchActivity.class.getName(), started.getComponent().getClassName());
        WeatherSearchActivity activity = Robolectric.buildActivity(WeatherSearchActivity.class, started).setup().get();
        toLocalServer();
        return activity;
    }

    @Test
    public void theSearchOpenedForTheWatchFindsACity() throws Exception {
        WeatherSearchActivity activity = openSearch(DeviceUtil.CPTYPE_ACC);

        ((AutoCompleteTextView) activity.findViewById(R.id.search_edit_text)).setText("Paris");
        // the request goes out on a worker thread; its answer comes back on the main thread
        for (int i = 0; i < 100 && activity.findViewById(R.id.search_list_item_city_name) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("/locations/v1/cities/autocomplete.json?q=Paris"));
        assertEquals("Paris", ((TextView) activity.findViewById(R.id.search_list_item_city_name)).getText().toString());
    }

    @Test
    public void aSearchThatMatchesNoCityShowsItsNotice() throws Exception {
        WeatherSearchActivity activity = openSearch(DeviceUtil.CPTYPE_ACC);
        TextView notice = activity.findViewById(R.id.search_notice_msg);

        ((AutoCompleteTextView) activity.findViewById(R.id.search_edit_text)).setText("Xyzzy");
        String noResult = activity.getString(R.string.message_no_search_result_z);
        for (int i = 0; i < 100 && !noResult.contentEquals(notice.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(noResult, notice.getText().toString());
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 2000);
        assertTrue(notice.isShown() && notice.getHeight() > 0);
    }

    @Test
    public void theChinaProvidersSearchFindsACityInTheCityDatabaseAndNoneForAnUnknownName() throws Exception {
        // the China provider answers from the city database the app ships (WeatherWorldCity.db), not from a server
        WeatherSearchActivity activity = openSearch(DeviceUtil.CPTYPE_CMA);
        TextView notice = activity.findViewById(R.id.search_notice_msg);

        ((AutoCompleteTextView) activity.findViewById(R.id.search_edit_text)).setText("Beij");
        for (int i = 0; i < 100 && activity.findViewById(R.id.search_list_item_city_name) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Beijing", ((TextView) activity.findViewById(R.id.search_list_item_city_name)).getText().toString());

        ((AutoCompleteTextView) activity.findViewById(R.id.search_edit_text)).setText("Xyzzy");
        String noResult = activity.getString(R.string.message_no_search_result_z);
        for (int i = 0; i < 100 && !noResult.contentEquals(notice.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, requests.size());
        assertEquals(noResult, notice.getText().toString());
        assertTrue(notice.isShown());
    }
}
