package com.samsung.android.gearoplugin.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The connect dialog shown while the phone asks a watch to connect. */
@RunWith(RobolectricTestRunner.class)
public class ConnectDialogTest {
    private static final String WATCH = "AA:BB:CC:DD:EE:FF";

    @Test
    public void connectingShowsTheWatchAndASpinningProgress() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(WATCH)).setName("Galaxy Watch Active2 (E01)");
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ConnectionUtil.connectDevice(WATCH, null, screen, null);
        try {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog.findViewById(R.id.watch_image).getBackground());
            assertNotNull(dialog.findViewById(R.id.circle_progress).getAnimation());
        } finally {
            ConnectionUtil.dismissConnectDialog();
        }
    }
}
