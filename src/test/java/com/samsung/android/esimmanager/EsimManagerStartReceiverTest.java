package com.samsung.android.esimmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.hostmanager.eSimManager.HMeSIMManager;
import com.samsung.android.hostmanager.eSimManager.eSIMManagerInfo;
import com.samsung.android.hostmanager.service.HMeSIMHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;

/**
 * The eSIM manager's start (com.samsung.android.gearoplugin.esim.START, declared in the manifest) and one
 * subscription request from the eSIM screens through ICHostManager, UIMediator and the entitlement flow to the
 * carrier's entitlement server, played by a loopback HTTP server that refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class EsimManagerStartReceiverTest {
    private static final String WATCH = "AA:BB:CC:DD:EE:01";
    private final Application app = RuntimeEnvironment.getApplication();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void startHostManagerAndEsimManager() throws Exception {
        Start.bindHostManager(app);
        eSIMUtil.sendEsimManagerConnected(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStartBroadcastBindsTheEsimManagerToHostManager() throws Exception {
        startHostManagerAndEsimManager();

        assertTrue(HMeSIMManager.getInstance().getEsimManagerConnected());
    }

    @Test
    public void aSubscriptionRequestFromTheScreensReachesTheEntitlementServerAndTheScreenGetsItsRefusal() throws Exception {
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
        try {
            // The phone's SIM and a watch whose status the watch has sent (model, IMEI and EID).
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            shadowOf(adapter).setEnabled(true);
            BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
            shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
            shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
            shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
            TelephonyManager phone = app.getSystemService(TelephonyManager.class);
            shadowOf(phone).setSimOperator("310260");
            shadowOf(phone).setImei(0, "356938035643809");
            shadowOf(phone).setSubscriberId("310260000000001");
            shadowOf(phone).setTelephonyManagerForSubscriptionId(1, phone);
            shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                    .setMcc("310").setMnc("260").buildSubscriptionInfo());
            app.getSharedPreferences("hmStatus_deviceType", Context.MODE_PRIVATE).edit().putString(WATCH, "SM-R820").commit();
            File status = new File(app.getFilesDir(), WATCH + "/hmStatus/SM-R820");
            status.mkdirs();
            try (FileWriter out = new FileWriter(new File(status, "WearableStatus.xml"))) {
                out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><WearableStatus><deviceID>" + WATCH
                    + "</deviceID><modelNumber>SM-R820</modelNumber></WearableStatus>");
            }
            app.getSharedPreferences(WATCH + "_esim_activation", Context.MODE_PRIVATE).edit()
                .putString("esim_imei", "358240051111110").putString("esim_eid", "89049032000000000000000000000001").commit();

            startHostManagerAndEsimManager();
            assertTrue(HMeSIMManager.getInstance().getEsimManagerConnected());
            List<Bundle> screen = Collections.synchronizedList(new ArrayList<>());
            HostManagerInterface.getInstance().setESimActivationSetupListener(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 7800) {
                        screen.add(msg.getData());
                    }
                }
            });

            // The watch answers the operator lookup: the carrier's entitlement server is this machine.
            String operators = "[{\"name\":\"Carrier\",\"id\":1,\"entiltmentServer\":1,\"entitlementSupported\":true,"
                + "\"entitlementVersion\":\"1.11\",\"entitlementUrl\":[\"http://127.0.0.1:" + server.getAddress().getPort() + "/\"],"
                + "\"entitlementLabUrl\":[],\"smdpUrl\":[],\"smdpTestUrl\":[],\"esSenderId\":\"null\","
                + "\"entitlementAuthentication\":[{\"index\":1,\"name\":\"SMS OTP\",\"value\":true}],"
                + "\"subscriptionPriority\":{\"online\":1,\"offline\":0,\"qrCode\":0},"
                + "\"supportedNetworkInfo\":[{\"mcc\":\"310\",\"mnc\":\"260\"}]}]";
            Message operatorInfo = HMeSIMHandler.getInstance().obtainMessage(6148);
            operatorInfo.getData().putString("deviceId", WATCH);
            operatorInfo.getData().putString("data", operators);
            operatorInfo.sendToTarget();
            waitFor(() -> eSIMManagerInfo.getInstance().getESSupport());
            assertTrue(eSIMManagerInfo.getInstance().getESSupport());

            // The setup screen starts the subscription: SMS OTP asks the user for the number.
            ICHostManager.getInstance().requestSubscription(WATCH);
            waitFor(() -> screen.size() == 1);
            assertEquals("SUCCESS", screen.get(0).getString("result"));
            assertEquals("1008", screen.get(0).getString("result_code"));

            // The SMS OTP screen sends the number; the entitlement server refuses, and the screen is told.
            ICHostManager.getInstance().requestSMSOTPAuth(WATCH, "START_SUBSCRIPTION", "+15551234567", null);
            waitFor(() -> screen.size() == 2);
            assertEquals(1, served.size());
            assertTrue(served.get(0), served.get(0).contains("msisdn=%2B15551234567"));
            assertTrue(served.get(0), served.get(0).contains("terminal_id=356938035643809"));
            assertEquals("FAIL", screen.get(1).getString("result"));
            assertEquals("1008", screen.get(1).getString("result_code"));
        } finally {
            server.stop(0);
        }
    }
}
