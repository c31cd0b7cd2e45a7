package com.samsung.android.gearoplugin.activity.connection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo.REQUEST_MODE;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Account sign-in page result on a release build: the server's answer is taken and its auth code stored for the watch. */
@RunWith(RobolectricTestRunner.class)
public class SCSConnectionManagerTest {
    private static final String WATCH = "00:11:22:33:44:55";

    /** The answer names neither an email nor a phone ID: its auth code is still stored. */
    @Test
    public void anAnswerWithoutLoginIdStillStoresItsAuthCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("samsung");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerUtils.setCurrentDeviceID(WATCH);

        // as the sign-in page hands its result over
        JSONObject answer = new JSONObject().put("state", "4711")
                .put("39kc4o8c10", new JSONObject()).put("w3zf8m10dj", new JSONObject())
                .put("7crknw720g", new JSONObject().put("code", "AC-2039"))
                .put("auth_server_url", "eu-auth2.example.com").put("api_server_url", "eu-api.example.com");
        new SCSConnectionManager(app, REQUEST_MODE.GET_AUTH_FOR_RL_LOCK, "serial-1", 4711).startTokenOrAuthCodeProcess(answer);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("AC-2039", HostManagerInterface.getInstance().getPreferenceWithFilename(WATCH, "scs_pref_WMS", "auth_code"));
        HostManagerUtils.setCurrentDeviceID(null);
    }
}
