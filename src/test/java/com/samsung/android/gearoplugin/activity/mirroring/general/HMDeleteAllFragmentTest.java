package com.samsung.android.gearoplugin.activity.mirroring.general;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** General > Reset > Delete all: the watch is reset only once its reactivation lock is off. */
@RunWith(RobolectricTestRunner.class)
public class HMDeleteAllFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void aFailedUnlockLeavesTheWatchUnreset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(app, HMDeleteAllFragment.class, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HMDeleteAllFragment deleteAll = ReflectionHelpers.getField(screen, "fragment");

        // the user signed in to unlock the watch, and the watch answers that the unlock failed
        deleteAll.onActivityResult(1998, Activity.RESULT_OK, null);
        BroadcastReceiver receiver = ReflectionHelpers.getField(deleteAll, "mReceiver");
        receiver.onReceive(screen, new Intent("com.samsung.android.hostmanager.GEAR_UNLOCK_COMPLETED")
                .putExtra("result", "fail"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.reset_button).getVisibility());
        assertEquals(false, ReflectionHelpers.<Boolean>getField(deleteAll, "isWaitingDisconnected"));
    }
}
