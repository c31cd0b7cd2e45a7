package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.jsoncontroller.SettingsJSONReceiver;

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

/** Advanced features, Theater mode: the watch's durations are offered each with its own number of hours. */
@RunWith(RobolectricTestRunner.class)
public class HMTheaterModeTest {
    private static final String WATCH = "00:11:22:33:44:55";

    private static void fromWatch(JSONObject message) throws Exception {
        JSONController.getInstance().onDataAvailable(WATCH, message.put("deviceid", WATCH).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDurationChoicesNameEachTheirHours() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        // a settings page an earlier test left open would take the watch's settings below
        HostManagerInterface.getInstance().setSettingHandler(null);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        ConnectionExchangeJSONReceiver connection = ConnectionExchangeJSONReceiver.getInstance();
        connection.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(connection, connection.initMessageMap());
        SettingsJSONReceiver settings = SettingsJSONReceiver.getInstance();
        JSONController.getInstance().registerReceiverWithMessage(settings, settings.initMessageMap());
        fromWatch(new JSONObject().put("msgId", "mgr_wearable_status_res").put("type", "connect")
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType>"
                        + "<modelNumber>SM-R820</modelNumber></wearableStatus>"));
        fromWatch(new JSONObject().put("msgId", "gear_setting_mirroring_sync_req").put("category", "advancedfeatures")
                .put("action", "fullsync").put("value", "<advancedfeatures><advancedFeatures>"
                        + "<theaterMode index=\"2\">false</theaterMode></advancedFeatures></advancedfeatures>"));

        // as the advanced features page opens it
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(app, HMTheaterMode.class, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("For 2 hours", screen.findViewById(R.id.duration).<TextView>findViewById(R.id.subtext).getText().toString());

        screen.findViewById(R.id.duration).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            choices.add(list.getAdapter().getView(i, null, list).<TextView>findViewById(R.id.title).getText().toString());
        }
        assertEquals(List.of("For 1 hour", "For 2 hours", "For 3 hours", "For 4 hours"), choices);
        popup.dismiss();
        HostManagerInterface.getInstance().setSettingHandler(null);
    }

    @Test
    public void aDurationPickedAfterTurningItOnLeavesTheaterModeOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().setSettingHandler(null);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        ConnectionExchangeJSONReceiver connection = ConnectionExchangeJSONReceiver.getInstance();
        connection.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(connection, connection.initMessageMap());
        SettingsJSONReceiver settings = SettingsJSONReceiver.getInstance();
        JSONController.getInstance().registerReceiverWithMessage(settings, settings.initMessageMap());
        fromWatch(new JSONObject().put("msgId", "mgr_wearable_status_res").put("type", "connect")
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType>"
                        + "<modelNumber>SM-R820</modelNumber></wearableStatus>"));
        fromWatch(new JSONObject().put("msgId", "gear_setting_mirroring_sync_req").put("category", "advancedfeatures")
                .put("action", "fullsync").put("value", "<advancedfeatures><advancedFeatures>"
                        + "<theaterMode index=\"2\">false</theaterMode></advancedFeatures></advancedfeatures>"));
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(app, HMTheaterMode.class, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the user turns theater mode on, then picks three hours
        SettingDoubleTextWithSwitchItem turnOnNow = screen.findViewById(R.id.turn_on_now);
        turnOnNow.performClick();
        screen.findViewById(R.id.duration).performClick();
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(turnOnNow.isChecked());
        assertEquals("For 3 hours", screen.findViewById(R.id.duration).<TextView>findViewById(R.id.subtext).getText().toString());
        HostManagerInterface.getInstance().setSettingHandler(null);
    }
}
