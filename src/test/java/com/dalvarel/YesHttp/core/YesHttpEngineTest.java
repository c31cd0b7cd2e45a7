package com.dalvarel.YesHttp.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A request sent by YesHttpEngine to a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YesHttpEngineTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void createdResponseIsDeliveredToTheResponseListener() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/item", exchange -> {
            byte[] body = "created".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        final StringBuilder delivered = new StringBuilder();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/item";

        YesHttpEngine.getYesHttpEngine().send(new StringRequest(url, new TextBaseResponseListener() {
            @Override
            public void responseMe(String resp) {
                delivered.append(resp);
            }
        }, null));

        assertEquals("created\n", delivered.toString());
    }
}
