package com.samsung.android.hostmanager.connectionmanager;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/** The ConnectionManager service's own start and stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionManagerTest {

    @After
    public void bluetoothBack() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
    }

    @Test
    public void stopsCleanlyWhenItNeverInitialized() {
        // No Bluetooth adapter: the service starts but never builds its controllers.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);

        Robolectric.buildService(ConnectionManager.class).create().destroy();
    }
}
