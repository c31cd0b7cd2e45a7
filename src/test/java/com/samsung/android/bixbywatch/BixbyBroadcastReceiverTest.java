/*
 * Sends the alias broadcast to this package and then reads BTAliasNameStore. A non-empty alias
 * replaces the stored name. An empty or absent extra leaves the stored name as it was.
 */
package com.samsung.android.bixbywatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.bixbywatch.util.preference.BTAliasNameStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The host's broadcast of the watch's Bluetooth alias, received by the manifest's BixbyBroadcastReceiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BixbyBroadcastReceiverTest {
    private static final String ACTION = "com.samsung.android.hostmanager.action.ACTION_WEARABLE_BT_ALIAS_RES";
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcastAlias(String name) {
        // setPackage limits delivery to this app, where the manifest receiver picks the broadcast
        // up.
        Intent intent = new Intent(ACTION).setPackage(app.getPackageName());
        // Passing null leaves the extra out entirely, which is the missing-alias case, as opposed
        // to an empty string.
        if (name != null) {
            intent.putExtra("BTALiasName", name);
        }
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so the queue is drained before the store is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theWatchAliasIsStored() {
        broadcastAlias("Galaxy Watch (A1B2)");

        assertEquals("Galaxy Watch (A1B2)", BTAliasNameStore.getBTAliasName(app));
    }

    @Test
    public void aMissingOrEmptyAliasKeepsTheStoredOne() {
        // Seeds a known value first, so the test can show that neither the empty-string broadcast
        // nor the extra-less broadcast overwrites it.
        BTAliasNameStore.saveBTAliasName(app, "Old");

        broadcastAlias("");
        broadcastAlias(null);

        assertEquals("Old", BTAliasNameStore.getBTAliasName(app));
    }
}
