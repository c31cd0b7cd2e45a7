package com.samsung.android.gearoplugin.maininfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen for a set-up watch: the watch's name, the customisation tiles and the settings cards show. */
@RunWith(RobolectricTestRunner.class)
public class MainInfoActivityTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void theMainScreenShowsTheWatchTilesAndCards() throws Exception {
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

        MainInfoActivity screen = Robolectric.buildActivity(MainInfoActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.findViewById(R.id.whole_layout).isShown());
        TextView name = screen.findViewById(R.id.main_info_model_name);
        assertTrue(name.isShown());
        assertEquals("Galaxy Watch Active2", name.getText().toString());
        assertTrue(screen.findViewById(R.id.customization_watchface_layout).isShown());
        assertTrue(screen.findViewById(R.id.menu_notifications).isShown());
        // each settings row shows the name of the page it opens
        assertEquals(screen.getString(R.string.setting_account_and_backup), ((TextView) screen
                .findViewById(R.id.menu_account_and_backup).findViewById(R.id.settings_item_title)).getText().toString());
        assertEquals("About watch", ((TextView) screen
                .findViewById(R.id.menu_about_watch).findViewById(R.id.settings_item_title)).getText().toString());
    }
}
