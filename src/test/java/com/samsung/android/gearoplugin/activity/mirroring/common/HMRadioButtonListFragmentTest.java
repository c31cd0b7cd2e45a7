package com.samsung.android.gearoplugin.activity.mirroring.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.displaysetting.HMDisplaySettingFragment;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.jsoncontroller.SettingsJSONReceiver;
import com.samsung.android.hostmanager.service.JSONSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Display settings, Screen timeout: the watch's timeouts are listed each with its own length, and the one picked is sent to the watch. */
@RunWith(RobolectricTestRunner.class)
public class HMRadioButtonListFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    private static void fromWatch(JSONObject message) throws Exception {
        JSONController.getInstance().onDataAvailable(WATCH, message.put("deviceid", WATCH).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenTimeoutListsEachLengthAndSendsThePickedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        JSONSender.getInstance().add(WATCH, null, new HMSAPSASocket() {
            @Override
            public void send(int channelId, byte[] data) {
                sent.add(new String(data));
            }
        });
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        ConnectionExchangeJSONReceiver connection = ConnectionExchangeJSONReceiver.getInstance();
        connection.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(connection, connection.initMessageMap());
        SettingsJSONReceiver settings = SettingsJSONReceiver.getInstance();
        JSONController.getInstance().registerReceiverWithMessage(settings, settings.initMessageMap());
        fromWatch(new JSONObject().put("msgId", "mgr_wearable_status_res").put("type", "connect")
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType>"
                        + "<modelNumber>SM-R820</modelNumber></wearableStatus>"));
        fromWatch(new JSONObject().put("msgId", "gear_setting_mirroring_sync_req").put("category", "display")
                .put("action", "fullsync").put("value", "<display><displaySetting>"
                        + "<screenTimeout index=\"0\"><item>15</item><item>30</item><item>60</item><item>300</item></screenTimeout>"
                        + "<showLastApp>0</showLastApp></displaySetting></display>"));

        Navigator.startSecondLvlFragmentFromOutside(app, HMDisplaySettingFragment.class);
        HMSecondFragmentActivity display = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        display.findViewById(R.id.screen_timeout).performClick();
        Intent timeout = shadowOf(display).getNextStartedActivity();
        assertEquals(HMRadioButtonListFragment.class.getName(), timeout.getStringExtra("class"));
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, timeout).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.findViewById(R.id.setting_listview);
        List<String> options = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            options.add(list.getChildAt(i).<TextView>findViewById(R.id.text_setting).getText().toString());
        }
        assertEquals(List.of("15 seconds", "30 seconds", "1 minute", "5 minutes"), options);
        sent.clear();
        // 5 minutes, the fourth of the watch's timeouts
        list.getChildAt(3).findViewById(R.id.layout_radiobutton).performClick();
        for (int i = 0; i < 100 && List.copyOf(sent).stream().noneMatch(m -> m.contains("screenTimeout")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // other threads of the host may send the watch their own messages meanwhile
        List<String> changes = List.copyOf(sent).stream().filter(m -> m.contains("screenTimeout")).toList();
        assertEquals(sent.toString(), 1, changes.size());
        JSONObject change = new JSONObject(new JSONObject(changes.get(0)).getString("data"));
        assertEquals("changed", change.getString("action"));
        assertEquals("screenTimeout", change.getString("tag"));
        assertEquals("index", change.getString("attribute"));
        assertEquals("3", change.getString("value"));
        // the page leaves its settings handler with the host: a later test's settings would reach it
        HostManagerInterface.getInstance().setSettingHandler(null);
    }
}
