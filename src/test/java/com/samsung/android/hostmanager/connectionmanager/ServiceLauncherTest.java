/*
 * Calls ServiceLauncher.onReceive with boot and Bluetooth intents and reads the services the
 * application was asked to start through Robolectric's started-service queue. A static flag in the
 * launcher stops a second start within one process, so each test clears it first. AsyncTask work
 * is made to run inline, so its starts are recorded before the checks.
 */
package com.samsung.android.hostmanager.connectionmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The boot and Bluetooth broadcasts that start the ConnectionManager service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // The "already started" flag is per process; each test stands for a new process.
        ReflectionHelpers.setStaticField(ServiceLauncher.class, "isRunningthread", false);
        // Without an inline executor the task would wait for a background thread, and the started
        // list could still be empty at the assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void broadcast(Intent intent) {
        new ServiceLauncher().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The services started since the last call, by class name (the notification-access prompt may start others). */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        // Drains the queue; each call removes one started intent, so a later call sees only what
        // came after.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // An intent without a component is named by its action instead.
            names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void bootStartsTheConnectionManagerOncePerProcess() {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertTrue(started().contains(ConnectionManager.class.getName()));

        // The flag set by the first boot blocks this second one, so nothing new starts.
        broadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        assertEquals(List.of(), started());
    }

    @Test
    public void bluetoothStartsItOnlyWhenTurnedOn() {
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
        // The turning-on state and a state change with no extra both start nothing.
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        assertEquals(List.of(), started());

        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(started().contains(ConnectionManager.class.getName()));
    }
}
