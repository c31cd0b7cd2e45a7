package com.samsung.android.bixbywatch.presentation.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.data.repository.Repositories.RepositoryHolder;
import com.samsung.android.bixbywatch.presentation.services.main.ServiceUtil;
import com.samsung.android.bixbywatch.rest.RestClientProvider;
import com.samsung.android.bixbywatch.sap.PlayedWatch;
import com.samsung.android.bixbywatch.sap.SAPConnectionManager;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** My page, with a watch that gives the account server's address and a loopback server answering for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {PlayedWatch.Found.class, PlayedWatch.Messages.class},
        instrumentedPackages = "com.samsung.android.sdk.accessory")
public class MyPageActivityTest {
    private HttpsServer server;

    @After
    public void stop() {
        SAPConnectionManager.getInstance().removeConnection();
        RepositoryHolder.getInstance().removeInstance();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    /** The account server (the code adds https:// to the address the watch gives), its certificate trusted. */
    private void startServer(String answer) throws Exception {
        File store = File.createTempFile("loopback", ".p12");
        store.deleteOnExit();
        try (InputStream in = getClass().getResourceAsStream("loopback.p12")) {
            Files.copy(in, store.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "loopback");
        // The shared HTTP client reads the trust store when it is made: one made by an earlier test goes.
        ReflectionHelpers.setStaticField(RestClientProvider.class, "instance", null);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store.toPath())) {
            keys.load(in, "loopback".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "loopback".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @Test
    public void anAccountWithoutAPhotoGetsAPlaceholderPicture() throws Exception {
        startServer("<UserVO><userIdentificationVO><loginID>kim@example.com</loginID></userIdentificationVO>"
                + "<userBaseVO><userBaseIndividualVO><givenName>Kim</givenName></userBaseIndividualVO></userBaseVO></UserVO>");
        PlayedWatch.reset();
        Application app = RuntimeEnvironment.getApplication();
        SAPConnectionManager.getInstance().setContext(app);

        // As the services list's My page button opens it.
        ServiceUtil.launchMyPage(app);
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        PlayedWatch.answers("/bixby/plugin/saInfo", "{\"x.com.samsung.apiServerUrl\":\"127.0.0.1:" + server.getAddress().getPort()
                + "\",\"x.com.samsung.accessToken\":\"t\",\"x.com.samsung.saAppId\":\"a\",\"x.com.samsung.userId\":\"u\","
                + "\"x.com.samsung.userType\":\"USER\"}");
        FrameLayout picture = page.findViewById(R.id.my_page_image_container);
        for (int i = 0; i < 500 && picture.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Kim", ((android.widget.TextView) page.findViewById(R.id.my_page_name)).getText().toString());
        ImageView photo = (ImageView) picture.getChildAt(0);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        assertTrue(photo.getHeight() > 0);
    }

    @Test
    public void comingBackAfterANameChangeKeepsOnePicture() throws Exception {
        startServer("<UserVO><userIdentificationVO><loginID>kim@example.com</loginID></userIdentificationVO>"
                + "<userBaseVO><userBaseIndividualVO><givenName>Kim</givenName></userBaseIndividualVO></userBaseVO></UserVO>");
        PlayedWatch.reset();
        Application app = RuntimeEnvironment.getApplication();
        SAPConnectionManager.getInstance().setContext(app);
        ServiceUtil.launchMyPage(app);
        ActivityController<MyPageActivity> controller = Robolectric.buildActivity(MyPageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        String saInfo = "\",\"x.com.samsung.accessToken\":\"t\",\"x.com.samsung.saAppId\":\"a\",\"x.com.samsung.userId\":\"u\","
                + "\"x.com.samsung.userType\":\"USER\"}";
        PlayedWatch.answers("/bixby/plugin/saInfo", "{\"x.com.samsung.apiServerUrl\":\"127.0.0.1:" + server.getAddress().getPort() + saInfo);
        FrameLayout picture = controller.get().findViewById(R.id.my_page_image_container);
        for (int i = 0; i < 500 && picture.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The user changes the name in the account app and comes back: the page shows the new profile.
        server.stop(0);
        startServer("<UserVO><userIdentificationVO><loginID>kim@example.com</loginID></userIdentificationVO>"
                + "<userBaseVO><userBaseIndividualVO><givenName>Kimmy</givenName></userBaseIndividualVO></userBaseVO></UserVO>");
        controller.pause().stop().restart().resume();
        PlayedWatch.answers("/bixby/plugin/saInfo", "{\"x.com.samsung.apiServerUrl\":\"127.0.0.1:" + server.getAddress().getPort() + saInfo);
        TextView name = controller.get().findViewById(R.id.my_page_name);
        for (int i = 0; i < 500 && !name.getText().toString().equals("Kimmy"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Kimmy", name.getText().toString());
        assertEquals(1, picture.getChildCount());
    }
}
