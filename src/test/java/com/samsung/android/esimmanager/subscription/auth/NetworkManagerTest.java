package com.samsung.android.esimmanager.subscription.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.samsung.android.esimmanager.subscription.TelephonyManagerWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Moving the entitlement requests to mobile data while Wi-Fi is up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkManagerTest {

    @Test
    public void mobileDataAlreadyUpReportsSuccessOnlyAndNoLaterError() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        List<Integer> events = new ArrayList<>();
        Handler auth = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(msg.what);
            }
        };
        NetworkManager manager = new NetworkManager(app, auth, new TelephonyManagerWrapper(app, 0) {
            @Override
            public int getSimState() {
                return TelephonyManager.SIM_STATE_READY;
            }

            @Override
            public int getDataState() {
                return TelephonyManager.DATA_CONNECTED;
            }
        });

        manager.isMobileDataOnlyUsed(1, 2, 3);
        // The cellular network is there already: the system answers before the auth looper runs again.
        shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        assertEquals(List.of(1), events);
    }
}
