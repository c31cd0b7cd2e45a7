package com.samsung.android.gearoplugin.cards.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMRootActivity;
import com.samsung.android.gearoplugin.service.GearPayPluginService;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Pay service's GEARPAY_CHANGED_ENABLE refreshes the Pay row of the plug-in's info tab (SettingsCard6). */
@RunWith(RobolectricTestRunner.class)
public class SettingsCard6Test {
    private static final String WATCH = "00:11:22:33:44:66";

    @Test
    public void payEnabledShowsThePayRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        HMRootActivity screen = Robolectric.buildActivity(HMRootActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // with neither Pay nor Bixby the card is left out of the list
        assertNull(screen.findViewById(R.id.menu_samsungpay));

        // the Pay service stores the watch's Pay state and announces it
        app.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean(GearPayPluginService.getWatchdeviceId(app, ""), true).commit();
        app.sendBroadcast(new Intent(GearPayPluginService.ACTION_GEARPAY_CHANGED_ENABLE));
        shadowOf(Looper.getMainLooper()).idle();

        View payRow = screen.findViewById(R.id.menu_samsungpay);
        assertTrue(payRow.isShown() && payRow.getHeight() > 0);
        assertEquals(app.getString(R.string.common_samsungpay),
                ((TextView) payRow.findViewById(R.id.menu_samsungpay_name)).getText().toString());
    }

    @Test
    public void payDisabledAgainHidesThePayRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        SharedPreferences pay = app.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
        pay.edit().putBoolean(GearPayPluginService.getWatchdeviceId(app, ""), true).commit();
        HMRootActivity screen = Robolectric.buildActivity(HMRootActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.menu_samsungpay).isShown());

        // the Pay service finds Pay no longer enabled on the watch and announces it
        pay.edit().putBoolean(GearPayPluginService.getWatchdeviceId(app, ""), false).commit();
        app.sendBroadcast(new Intent(GearPayPluginService.ACTION_GEARPAY_CHANGED_ENABLE));
        shadowOf(Looper.getMainLooper()).idle();

        View payRow = screen.findViewById(R.id.menu_samsungpay);
        assertTrue(payRow == null || !payRow.isShown());
    }
}
