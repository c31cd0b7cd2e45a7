/*
 * Robolectric tests for SAGalleryConnectionReceiver, registered at runtime for its two actions,
 * counting how often its disconnect listener fires. A BaseContentProvider is set up under the
 * host's authority and filled with Device rows by device(), each row giving a device name and a
 * connected value. broadcast() idles the main looper so each intent is handled before the count is
 * read. The tests cover the plain disconnect action and connection-updated broadcasts with and
 * without the conntected extra.
 */
package com.samsung.accessory.goproviders.sagallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.samsung.android.uhm.framework.appregistry.BaseContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The gallery screens close when the watch goes: the receiver they register, fed the host's connection broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAGalleryConnectionReceiverTest {
    private static final String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";
    private final Application app = RuntimeEnvironment.getApplication();
    private int disconnects;

    @Before
    public void registerAsTheGalleryScreensDo() {
        // The Device rows that device() inserts are stored here, so the provider must exist before
        // any row goes in.
        Robolectric.setupContentProvider(BaseContentProvider.class, AUTHORITY);
        SAGalleryConnectionReceiver receiver = new SAGalleryConnectionReceiver();
        receiver.setOnDeviceDisconnectListener(() -> disconnects++);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SAGalleryConnectionReceiver.ACTION_CONNECTION_UPDATED);
        filter.addAction(SAGalleryConnectionReceiver.ACTION_DISCONNECT_ACTION);
        app.registerReceiver(receiver, filter);
    }

    /**
     * Inserts one Device row holding a fixed name and a connected value. The values 0 and 2 used
     * below are taken as they stand.
     */
    private void device(String fixedName, int connected) {
        ContentValues row = new ContentValues();
        row.put("device_fixed_name", fixedName);
        row.put("connected", connected);
        app.getContentResolver().insert(Uri.parse("content://" + AUTHORITY + "/Device"), row);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connectionUpdated(int connected) {
        // The extra key must be conntected exactly as written, because that is the key the
        // receiver reads.
        broadcast(new Intent(SAGalleryConnectionReceiver.ACTION_CONNECTION_UPDATED).putExtra("conntected", connected));
    }

    @Test
    public void theWatchDisconnectingClosesTheScreen() {
        broadcast(new Intent(SAGalleryConnectionReceiver.ACTION_DISCONNECT_ACTION));

        // The plain disconnect action fires the listener once, before any Device row exists.
        assertEquals(1, disconnects);
    }

    @Test
    public void aDisconnectUpdateClosesOnlyWhenNoSupportedGearIsStillConnected() {
        // With the first two rows at connected 0 and 2, an update carrying 1 fires the listener,
        // so neither row counts as a supported device that is still connected.
        device("Gear S3", 0);
        device("Galaxy Watch", 2);
        connectionUpdated(1);
        assertEquals(1, disconnects);

        // A third row, also at connected 2, makes the next update carrying 1 leave the count at 1.
        // This row therefore counts as still connected, while the second row at the same value did
        // not.
        device("Gear S2", 2);
        connectionUpdated(1);
        assertEquals(1, disconnects);
    }

    @Test
    public void aConnectedUpdateKeepsTheScreen() {
        // Only the value 1 closes the screen. An update carrying 0, and one without the extra,
        // both leave the count at 0.
        connectionUpdated(0);
        broadcast(new Intent(SAGalleryConnectionReceiver.ACTION_CONNECTION_UPDATED));

        assertEquals(0, disconnects);
    }
}
