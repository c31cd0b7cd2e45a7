/*
 * Checks that a turn-off broadcast handed straight to SettingReceiver flips the stored sync-DND
 * flag from on to off, reading the flag through the SyncDNDManager singleton before and after.
 */
package com.samsung.android.hostmanager.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DND-sync turn-off broadcast of the settings notification (SettingReceiver, declared in the manifest). */
@RunWith(RobolectricTestRunner.class)
public class SettingReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Calls onReceive directly instead of going through the system, then drains the main looper so
     * any work the receiver posts there has run before the flag is read again.
     */
    private void broadcast(String action) {
        new SettingReceiver().onReceive(app, new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turningSyncDndOffFromTheNotificationStoresItOff() {
        assertTrue(SyncDNDManager.getInstance().isSyncDoNotDisturbOn(app));

        broadcast("com.samsung.gearplugin.ACTION_SYNC_DND_TURN_OFF");

        assertFalse(SyncDNDManager.getInstance().isSyncDoNotDisturbOn(app));
    }
}
