package com.samsung.android.gearoplugin.watchface.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen's watch-face tile opens the watch faces screen. (The screen itself is not built here: it leaves
 * watch-face state in static fields that N_WfCustomizeFragmentTest, run later in the same JVM, trips over.)
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceMainActivityTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void theWatchFaceTileOpensTheWatchFacesScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(WATCH);
        shadowOf(device).setName("Galaxy Watch Active2 (E01)");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.customization_watchface_layout).performClick();

        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WatchFaceMainActivity.class.getName(), page.getComponent().getClassName());
    }
}
