package com.samsung.android.hostmanager.jsoncontroller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.samsung.android.gearoplugin.Start;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The watch tells the phone it is ready for restore: the watch-face receiver copies the category files from the
 * assets into the watch's folder, and the receivers after it get the message too (the time zone goes to the watch).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadyForRestoreTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void theCategoryFilesAreCopiedAndTheLaterReceiversGetTheMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        // a watch before Tizen 5.5: the older watch-face receiver handles the message
        ReflectionHelpers.setStaticField(WatchFaceUtil.class, "isNewWatchfaceSupport", false);
        JSONSender.getInstance().add(WATCH, null, new HMSAPSASocket() {
            @Override
            public void send(int channelId, byte[] data) {
                sent.add(new String(data));
            }
        });
        // as the accessory service does when the watch's socket connects
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        JSONController.getInstance().onCreate();

        JSONController.getInstance().onDataAvailable(WATCH,
                new JSONObject().put("msgId", "mgr_wearable_ready_for_restore_res").put("deviceid", WATCH).toString());
        for (int i = 0; i < 100 && List.copyOf(sent).stream().noneMatch(m -> m.contains("mgr_sync_time_zone_req")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(new File(ManagerUtils.getSetupMgr(WATCH).getDataFullPath(), "CategoryLists.xml").exists());
        assertTrue(sent.toString(), List.copyOf(sent).stream().anyMatch(m -> m.contains("mgr_sync_time_zone_req")));
    }
}
