package com.samsung.android.bixbywatch.presentation.services.detail.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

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

/** A service's page, opened from the services list, with a loopback server answering for the watch's server address. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class,
        shadows = {PlayedWatch.Found.class, PlayedWatch.Messages.class}, instrumentedPackages = "com.samsung.android.sdk.accessory")
public class DiscoverFragmentTest {
    private HttpServer server;

    @After
    public void stop() {
        SAPConnectionManager.getInstance().removeConnection();
        RepositoryHolder.getInstance().removeInstance();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
    }

    @Test
    public void aServiceWithoutALanguageListShowsItsInfo() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = (path.equals("/v1/capsule/_enableList")
                    ? "{\"capsuleList\":[{\"id\":\"weather\",\"name\":\"Weather\",\"iconUrl\":\"http://127.0.0.1:1/i.png\"}]}"
                    : path.equals("/v1/capsule/weather/detail")
                    ? "{\"id\":\"weather\",\"name\":\"Weather\",\"description\":\"Forecasts\",\"version\":\"1.0\"}"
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

        // As a tap on the service's row opens its page.
        services.launchCapsuleDetailActivity("weather", "Weather", false);
        CapsuleDetailActivity page = Robolectric.buildActivity(CapsuleDetailActivity.class,
                shadowOf(services).getNextStartedActivity()).setup().get();
        RecyclerView cards = page.findViewById(R.id.capsule_detail_discover_recycler_view);
        for (int i = 0; i < 500 && cards.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The info card, the only card for a detail without utterances or legal links.
        assertEquals(1, cards.getAdapter().getItemCount());
    }
}
