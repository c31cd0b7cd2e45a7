package com.samsung.android.hostmanager.pm.autoupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.samsung.android.hostmanager.pm.model.WGTApplication;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app update is downloaded from the store's download address. */
@RunWith(RobolectricTestRunner.class)
public class DownloadApplicationTaskTest {
    @Test
    public void aRedirectPageIsNotTakenForTheDownloadedApp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.wgt", exchange -> {
            // a redirect to https, which the connection does not follow from http
            byte[] page = "<html>Moved</html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Location", "https://127.0.0.1/app.wgt");
            exchange.sendResponseHeaders(302, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            WGTApplication app = new WGTApplication("App", "com.example.app", "1.0.0", "1");
            app.setDownloadURL("http://127.0.0.1:" + server.getAddress().getPort() + "/app.wgt");
            app.setFromWhere(7);

            assertFalse(new DownloadApplicationTask(RuntimeEnvironment.getApplication()).doInBackground(app));
            assertNull(app.getDownloadedPath());
        } finally {
            server.stop(0);
        }
    }
}
