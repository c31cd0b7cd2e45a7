package com.samsung.android.gearoplugin.activity.numbersync.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.numbersync.restapimanager.commonconstants.RestApiConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Number sync's first request, from the setup (after sign-in) and from the mobile plan page: the synced watch list
 * asks the number sync server, played by a loopback HTTP server that the phone's HTTP proxy setting points at (the
 * server name the sign-in stored gets a "cps-" prefix, so it cannot name this machine itself), and shows its answer.
 * Its own sandbox (native graphics), where Retrofit is made to see the device's VM, so that its answers come back on
 * the main thread as on the phone. The sign-in page also asks Firebase for the push token, whose installation request
 * goes out over HTTPS: the HTTPS proxy setting points it at a loopback port that refuses, so it ends on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncedWatchListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> served = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private Socket refusingPort;
    private int status = 200;
    private String answer = "{\"twinningRelation\":[{\"id\":\"rel-1\",\"name\":\"Galaxy Watch\",\"status\":\"ACTIVE\","
        + "\"secondaryAddress\":\"tel:+15559870000\"}]}";

    @Before
    public void signedInWithAFirstNetSimAndTheServerOnThisMachine() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        refusingPort = new Socket();
        refusingPort.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(refusingPort.getLocalPort()));

        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setSimOperator("313100");
        shadowOf(phone).setTelephonyManagerForSubscriptionId(1, phone);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
            ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                .setMcc("313").setMnc("100").setNumber("+15551230000").buildSubscriptionInfo());
        app.getSharedPreferences("NUMBER_SYNC_AUTH_INFO", Context.MODE_PRIVATE).edit()
            .putString("access_token", "token-1").putString("refresh_token", "refresh-1")
            .putString("fqdn_url", "http://numbersync.test").putString("token_endpoint", "http://numbersync.test/token").commit();
        Start.bindHostManager(app);
    }

    @After
    public void stopTheServer() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        refusingPort.close();
        server.stop(0);
    }

    private static HMSecondFragmentActivity open(Intent intent) throws InterruptedException {
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && screen.findViewById(R.id.watch_list_recycler_view) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return screen;
    }

    private void assertTheListShowsTheServersWatch(HMSecondFragmentActivity screen) throws InterruptedException {
        View list = screen.findViewById(R.id.watch_list_recycler_view);
        for (int i = 0; i < 50 && !texts(list).contains("Galaxy Watch"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, served.size());
        assertTrue(served.get(0), served.get(0).startsWith("http://cps-numbersync.test/restservices/twinningRelation/v2/mssi/relations/ctn?role=Primary "));
        assertTrue(served.get(0), served.get(0).endsWith(" Bearer token-1"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(texts(list).contains("Galaxy Watch"));
        assertTrue(((TextView) screen.findViewById(R.id.synced_watches_text_view)).getText().toString().endsWith("(1)"));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void theSetupWithAStoredSignInAsksTheServerForTheSyncedWatchesAndShowsThem() throws Exception {
        HMSecondFragmentActivity signIn = open(Navigator.getSecondLvlIntent(app, AuthenticationProcessingFragment.class, null));
        Intent success = shadowOf(signIn).getNextStartedActivity();
        assertEquals(AuthenticationSuccessFragment.class.getName(), success.getStringExtra("class"));
        HMSecondFragmentActivity signedIn = open(success);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent list = shadowOf(signedIn).getNextStartedActivity();
        assertEquals(SyncedWatchListFragment.class.getName(), list.getStringExtra("class"));

        assertTheListShowsTheServersWatch(open(list));
    }

    @Test
    public void theSignInHandsTheEmptyPushTokenOnWithoutPlayServicesAndGoesOn() throws Exception {
        AtomicReference<Throwable> uncaught = new AtomicReference<>();
        Thread.UncaughtExceptionHandler programs = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (thread.getName().equals("NumberSyncPushToken")) {
                uncaught.compareAndSet(null, e);
            } else if (programs != null) {
                programs.uncaughtException(thread, e);
            }
        });
        try {
            HMSecondFragmentActivity signIn = open(Navigator.getSecondLvlIntent(app, AuthenticationProcessingFragment.class, null));
            for (int i = 0; i < 300 && uncaught.get() == null && !pushTokens().contains("PUSH_TOKEN"); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("NumberSyncPushToken")) {
                    thread.join(10000);
                }
            }

            assertNull(uncaught.get());
            assertEquals("", pushTokens().getString("PUSH_TOKEN", null));
            assertEquals(AuthenticationSuccessFragment.class.getName(), shadowOf(signIn).getNextStartedActivity().getStringExtra("class"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(programs);
        }
    }

    @Test
    public void cancellingTheSignInOnASonimPhoneThatIsStillAskingForThePhoneStateLeavesTheSetup() throws Exception {
        ShadowBuild.setManufacturer("Sonim");
        shadowOf(app).denyPermissions("android.permission.READ_PHONE_STATE");
        HMSecondFragmentActivity signIn = open(Navigator.getSecondLvlIntent(app, AuthenticationProcessingFragment.class, null));

        signIn.findViewById(R.id.buttonCancel).performClick();

        assertEquals(BTDisconnectedMobilePlanFragment.class.getName(), shadowOf(signIn).getNextStartedActivity().getStringExtra("class"));
    }

    @Test
    public void theListOpenedWhileRoamingOnMobileDataSaysSoInsteadOfAskingToTurnMobileDataOn() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        mobile.setRoaming(true);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);

        open(Navigator.getSecondLvlIntent(app, MobilePlanSyncedWatchListFragment.class, intent -> intent.putExtra("isBtConnected", true)));

        assertTrue(ShadowToast.showedToast(app.getString(R.string.connect_via_roaming_networks_header)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    private SharedPreferences pushTokens() {
        return app.getSharedPreferences("HALO_SDK_KEY_PREF", Context.MODE_PRIVATE);
    }

    @Test
    public void theMobilePlanPageInANewProcessAsksTheServerWithTheStoredSignInAndShowsTheWatches() throws Exception {
        RestApiConfig.COMMON_HEADERS = null;

        assertTheListShowsTheServersWatch(open(Navigator.getSecondLvlIntent(app, MobilePlanSyncedWatchListFragment.class,
            intent -> intent.putExtra("isBtConnected", true))));
    }

    @Test
    public void aListRefusedForAnInactiveAccountOpensTheFailedScreenNamingTheSiteAndTheErrorCode() throws Exception {
        RestApiConfig.COMMON_HEADERS = null;
        status = 403;
        answer = "{\"errorId\":\"SVC1002\",\"message\":\"account not active\"}";

        HMSecondFragmentActivity list = open(Navigator.getSecondLvlIntent(app, MobilePlanSyncedWatchListFragment.class,
            intent -> intent.putExtra("isBtConnected", true)));
        Intent failed = null;
        for (int i = 0; i < 50 && failed == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            failed = shadowOf(list).getNextStartedActivity();
        }
        assertEquals(FailedScreenFragment.class.getName(), failed.getStringExtra("class"));
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, failed).setup().get();
        assertEquals("Your AT&T account is not active. Visit Myatt.com for more information. PD-GE-RsC-SVC1002",
            ((TextView) screen.findViewById(R.id.error_message_text_view)).getText().toString());
    }
}
