package com.samsung.android.gearoplugin.esim.android.webview.rest;

import static org.junit.Assert.assertEquals;

import com.samsung.android.gearoplugin.esim.android.webview.RestHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The POST that SubscriptionWebClient sends for the carrier's sign-up page, to a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    @After
    public void clearPath() {
        HttpManager.setPath(null);
    }

    @Test
    public void aPostToTheRootAfterOneWithAPathGoesToTheRoot() throws Exception {
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String site = "http://127.0.0.1:" + server.getAddress().getPort();
            RestHelper.syncPostRequest(site + "/signup/start", Collections.emptyMap(), "{}");
            RestHelper.syncPostRequest(site + "/", Collections.emptyMap(), "{}");
        } finally {
            server.stop(0);
        }
        assertEquals(List.of("/signup/start", "/"), served);
    }
}
