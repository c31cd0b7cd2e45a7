package com.samsung.android.gearoplugin.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plug-in's tabbed root for a set-up watch: its info tab lays out the settings cards, whose rows take the clicks. */
@RunWith(RobolectricTestRunner.class)
public class HMRootActivityTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void theInfoTabShowsTheSettingsCards() throws Exception {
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

        HMRootActivity root = Robolectric.buildActivity(HMRootActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(root.findViewById(R.id.pager).isShown());
        assertTrue(root.findViewById(R.id.menu_notifications).hasOnClickListeners());
    }
}
