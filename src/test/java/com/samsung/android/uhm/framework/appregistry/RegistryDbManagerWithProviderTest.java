/*
 * Stores watches through RegistryDbManagerWithProvider into the Device table of
 * BaseContentProvider, then checks the rows it keeps and the CONNECTION_UPDATED broadcasts it
 * sends. A connection update returns 1 and broadcasts only when a known watch's state actually
 * changes. Adding a watch whose address is already stored returns null, renames it, keeps its
 * connection state and marks it as the last launched.
 */
package com.samsung.android.uhm.framework.appregistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The registry of watches known to the phone (uhm Device table) and the connection changes it announces. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistryDbManagerWithProviderTest {
    private static final String WATCH = "AA:BB:CC:DD:EE:01";
    private static final String OTHER = "AA:BB:CC:DD:EE:02";
    private final Application app = RuntimeEnvironment.getApplication();
    private final RegistryDbManagerWithProvider registry = new RegistryDbManagerWithProvider();

    @Before
    public void setUp() {
        // Registers the provider that backs the Device table so the manager's resolver calls reach
        // it.
        Robolectric.setupContentProvider(BaseContentProvider.class, BaseContentProvider.AUTHORITY);
    }

    /**
     * Builds a row in which only the Bluetooth address, name and connected state vary.
     */
    private static DeviceRegistryData watch(String id, String name, int connected) {
        return new DeviceRegistryData("com.samsung.android.gearrplugin", name, "Galaxy Watch (01)", id, 0,
                connected, "SM-R800", 1);
    }

    /**
     * Only intents with the connection action count; other broadcasts the app sends are ignored.
     */
    private List<Intent> connectionBroadcasts() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.samsung.android.uhm.db.CONNECTION_UPDATED".equals(i.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void aConnectionChangeOfAKnownWatchIsStoredAndAnnouncedOnce() {
        assertNotNull(registry.addDeviceRegistryData(watch(WATCH, "My watch", 1), app));

        // Changing the state from 1 to 2 updates one row and returns 1.
        assertEquals(1, registry.updateDeviceConnectionState(WATCH, 2, app));
        // The count is taken after the first change so it can be compared after the repeated
        // update.
        int announced = connectionBroadcasts().size();
        // Setting the same state again returns 0 and, as the count check below shows, sends
        // nothing.
        assertEquals(0, registry.updateDeviceConnectionState(WATCH, 2, app));

        assertEquals(2, registry.queryDevicebyDeviceIdRegistryData(WATCH, app).get(0).isConnected);
        // The implicit broadcast goes out once more as an explicit copy for each receiver of the
        // app that declares the action (the FOTA agent's), and not again for the same state.
        List<Intent> sent = connectionBroadcasts();
        assertEquals(announced, sent.size());
        assertTrue(sent.stream().anyMatch(i -> i.getComponent() != null && i.getComponent().getClassName()
                .equals("com.samsung.android.fotaagent.BluetoothConnectionReceiver")));
        for (Intent i : sent) {
            assertEquals(WATCH, i.getStringExtra("deviceId"));
            // Each copy carries the watch's address and the new state 2.
            assertEquals(2, i.getIntExtra("conntected", 0));
        }
    }

    @Test
    public void reAddingAWatchRenamesItKeepsItsConnectionAndMakesItTheLastLaunched() {
        registry.addDeviceRegistryData(watch(WATCH, "My watch", 2), app);
        registry.addDeviceRegistryData(watch(OTHER, "Second", 1), app);

        // A second add for a stored address returns null instead of creating a new row.
        assertNull(registry.addDeviceRegistryData(watch(WATCH, "Renamed", 1), app));

        List<DeviceRegistryData> rows = registry.queryDevicebyDeviceIdRegistryData(WATCH, app);
        assertEquals(1, rows.size());
        assertEquals("Renamed", rows.get(0).deviceName);
        // The re-add passed connected 1, yet the stored state stays 2.
        assertEquals(2, rows.get(0).isConnected);
        List<DeviceRegistryData> last = registry.queryLastLaunchDeviceRegistryData(app);
        assertEquals(1, last.size());
        // Only the re-added watch counts as last launched, not the one added after it.
        assertEquals(WATCH, last.get(0).deviceBtID);
    }

    @Test
    public void aWatchWithoutAnAddressIsNotStoredAndAnUnknownOneIsNotAnnounced() {
        // A null address is refused and nothing is stored.
        assertNull(registry.addDeviceRegistryData(watch(null, "My watch", 1), app));
        assertTrue(registry.queryAllDeviceRegistryData(app).isEmpty());

        // An address with no row changes nothing and announces nothing.
        assertEquals(0, registry.updateDeviceConnectionState(WATCH, 2, app));
        assertTrue(connectionBroadcasts().isEmpty());
    }
}
