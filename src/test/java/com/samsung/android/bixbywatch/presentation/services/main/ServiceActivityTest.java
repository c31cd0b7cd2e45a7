package com.samsung.android.bixbywatch.presentation.services.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.data.repository.Repositories.RepositoryHolder;
import com.samsung.android.bixbywatch.presentation.services.detail.CapsuleDetailActivity;
import com.samsung.android.bixbywatch.sap.PlayedWatch;
import com.samsung.android.bixbywatch.sap.SAPConnectionManager;
import com.samsung.android.bixbywatch.util.Config;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The services list, with a watch that gives the server's address and a loopback server answering for it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class,
        shadows = {PlayedWatch.Found.class, PlayedWatch.Messages.class}, instrumentedPackages = "com.samsung.android.sdk.accessory")
public class ServiceActivityTest {
    private HttpServer server;

    @After
    public void stop() {
        SAPConnectionManager.getInstance().removeConnection();
        RepositoryHolder.getInstance().removeInstance();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
    }

    @Test
    public void aFingerOnAServiceRowOpensItsPage() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().equals("/v1/capsule/_enableList")
                    ? "{\"capsuleList\":[{\"id\":\"weather\",\"name\":\"Weather\",\"iconUrl\":\"http://127.0.0.1:1/i.png\"}]}"
                    : "{}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        PlayedWatch.reset();
        SAPConnectionManager.getInstance().setContext(RuntimeEnvironment.getApplication());

        // As the assistant's entry opens it for an onboarded watch.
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
        View row = rows.getChildAt(0);
        assertTrue(row.findViewById(R.id.capsule_icon).getHeight() > 0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        SystemClock.sleep(2000);
        long now = SystemClock.uptimeMillis();
        View window = services.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(services).getNextStartedActivity();
        assertEquals(CapsuleDetailActivity.class.getName(), opened == null ? "nothing" : opened.getComponent().getClassName());
    }

    @Test
    public void anEmptyServiceListSaysThereAreNoServices() throws Exception {
        AtomicBoolean listed = new AtomicBoolean();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean list = exchange.getRequestURI().getPath().equals("/v1/capsule/_enableList");
            byte[] body = (list ? "{\"capsuleList\":[]}" : "{}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            listed.compareAndSet(false, list);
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

        View loading = services.findViewById(R.id.base_activity_loading_layout);
        for (int i = 0; i < 500 && (!listed.get() || loading.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, services.findViewById(R.id.no_services_layout).getVisibility());
    }
}
