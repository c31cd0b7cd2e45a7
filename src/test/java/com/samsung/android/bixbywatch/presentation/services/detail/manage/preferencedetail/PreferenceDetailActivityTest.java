package com.samsung.android.bixbywatch.presentation.services.detail.manage.preferencedetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.data.repository.Repositories.RepositoryHolder;
import com.samsung.android.bixbywatch.presentation.services.detail.CapsuleDetailActivity;
import com.samsung.android.bixbywatch.presentation.services.main.ServiceActivity;
import com.samsung.android.bixbywatch.sap.PlayedWatch;
import com.samsung.android.bixbywatch.sap.SAPConnectionManager;
import com.samsung.android.bixbywatch.util.Config;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One preference group of a service, opened from the service's page, with a loopback server answering for the watch's server address. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class,
        shadows = {PlayedWatch.Found.class, PlayedWatch.Messages.class}, instrumentedPackages = "com.samsung.android.sdk.accessory")
public class PreferenceDetailActivityTest {
    private HttpServer server;

    @After
    public void stop() {
        SAPConnectionManager.getInstance().removeConnection();
        RepositoryHolder.getInstance().removeInstance();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
    }

    @Test
    public void eachPreferenceOfAGroupShowsItsOwnName() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = (path.equals("/v1/capsule/_enableList")
                    ? "{\"capsuleList\":[{\"id\":\"weather\",\"name\":\"Weather\",\"iconUrl\":\"http://127.0.0.1:1/i.png\"}]}"
                    : path.equals("/v1/capsule/weather/detail")
                    ? "{\"id\":\"weather\",\"name\":\"Weather\",\"description\":\"Forecasts\",\"version\":\"1.0\",\"preferenceList\":["
                            + "{\"id\":\"p1\",\"group\":\"Units\",\"value\":\"Celsius\",\"state\":\"enable\"},"
                            + "{\"id\":\"p2\",\"group\":\"Units\",\"value\":\"Fahrenheit\",\"state\":\"disable\"}]}"
                    : path.equals("/v2/user/category/hint-list") ? "{\"detail\":{}}"
                    : "{}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        PlayedWatch.reset();
        SAPConnectionManager.getInstance().setContext(RuntimeEnvironment.getApplication());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class)
                .putExtra(Config.IntentKey.SERVICE_VIEW_ID, Config.SERVICE_VIEW_TYPE.MAIN);
        ServiceActivity services = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        StringBuilder info = new StringBuilder("{");
        for (String key : new String[] {"cc", "mcc", "ccFromMcc", "deviceId", "deviceModelName", "deviceOsType", "deviceOsVersion",
                "deviceLanguageCode", "bixbyVersion", "bixbyLanguageCode", "userId", "accessToken", "canTypeId", "csc", "userType", "deviceType"}) {
            info.append("\"x.com.samsung.").append(key).append("\":\"x\",");
        }
        PlayedWatch.answers("/bixby/plugin/assistantHome",
                info + "\"x.com.samsung.apiServerUrl\":\"" + url + "\",\"x.com.samsung.endpointUrl\":\"" + url + "\"}");
        RecyclerView rows = services.findViewById(R.id.services_recycler_view);
        for (int i = 0; i < 500 && rows.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The service's page loads its detail, which holds the preferences.
        services.launchCapsuleDetailActivity("weather", "Weather", false);
        Robolectric.buildActivity(CapsuleDetailActivity.class, shadowOf(services).getNextStartedActivity()).setup();
        for (int i = 0; i < 500 && (Injection.provideAssistantHomeRepository().getPreferences("Units") == null
                || Injection.provideAssistantHomeRepository().getPreferences("Units").isEmpty()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // As a tap on the group's row opens it.
        PreferenceDetailActivity group = Robolectric.buildActivity(PreferenceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreferenceDetailActivity.class)
                        .putExtra("CAPSULE_DETAIL_ID", "weather").putExtra("PREFERENCE_DETAIL_GROUP", "Units")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView preferences = group.findViewById(R.id.preference_detail_recycler_view);
        assertEquals(2, preferences.getChildCount());
        assertEquals("Celsius", ((TextView) preferences.getChildAt(0).findViewById(R.id.preference_detail_name)).getText().toString());
        assertEquals("Fahrenheit", ((TextView) preferences.getChildAt(1).findViewById(R.id.preference_detail_name)).getText().toString());
    }
}
