package com.samsung.android.gearoplugin.activity.watchapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.service.JSONSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The watch sends its features and its apps list; the user opens the apps tile of the main screen, then "manage
 * apps" below its list: the watch's apps are listed, the hidden one apart, and hiding one then Save sends the
 * watch every app's hide state and stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class HMManagerAppsFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnvkfAALOAcwsi6irAAAAAElFTkSuQmCC";
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    private static String app(String name, String pkg, String settings, boolean hidden) {
        return "<item><AppName>" + name + "</AppName><PackageName>" + pkg + "</PackageName><ClassName>" + pkg
                + ".Main</ClassName><ImageFileName>" + pkg + ".png</ImageFileName><SettingFileName>" + settings
                + "</SettingFileName><IsAppWidget>false</IsAppWidget><PreLoad>false</PreLoad><Version>1.0</Version>"
                + "<IsRemovable>true</IsRemovable><NoDisplay>false</NoDisplay><IsHidden>" + hidden + "</IsHidden></item>";
    }

    private void fromWatch(JSONObject message) throws Exception {
        JSONController.getInstance().onDataAvailable(WATCH, message.put("deviceid", WATCH).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The receiver's commands and the sender run on their own threads: waits for the message to the watch. */
    private void awaitSent(String msgId) throws Exception {
        for (int i = 0; i < 200 && List.copyOf(sent).stream().noneMatch(m -> m.contains(msgId)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.watchapp_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void theWatchsAppsAreListedAndHidingOneIsSentToTheWatch() throws Exception {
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
        ConnectionExchangeJSONReceiver receiver = ConnectionExchangeJSONReceiver.getInstance();
        receiver.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(receiver, receiver.initMessageMap());

        fromWatch(new JSONObject().put("msgId", "mgr_wearable_status_res").put("type", "connect")
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType><modelNumber>SM-R820</modelNumber>"
                        + "<deviceFeature><support.hide.apps>true</support.hide.apps></deviceFeature></wearableStatus>"));
        fromWatch(new JSONObject().put("msgId", "mgr_wapps_list_req").put("wapplistname", "wapplist.xml")
                .put("clocklist", "<Wapp>" + app("Weather", "com.example.weather", "com.example.weather_settings.xml", false)
                        + app("Music", "com.example.music", "null", false) + app("Compass", "com.example.compass", "null", true) + "</Wapp>")
                .put("settinganmearray", new JSONArray().put("com.example.weather_settings.xml").put("null").put("null"))
                .put("settingdataarray", new JSONArray().put("<settings/>").put("").put(""))
                .put("imagenamearray", new JSONArray().put("com.example.weather.png").put("com.example.music.png").put("com.example.compass.png"))
                .put("imagedataarray", new JSONArray().put(PNG).put(PNG).put(PNG)));
        awaitSent("mgr_wapps_list_res");
        assertTrue(sent.toString(), List.copyOf(sent).stream()
                .anyMatch(m -> m.contains("mgr_wapps_list_res") && m.contains("\"result\":\"success\"")));

        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.customization_apps_layout).performClick();
        HMSecondFragmentActivity apps = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter appsRows = apps.<ListView>findViewById(R.id.setting_apps_list).getAdapter();
        appsRows.getView(appsRows.getCount() - 1, null, null).findViewById(R.id.manage_app_container).performClick();
        Intent manage = shadowOf(apps).getNextStartedActivity();
        assertEquals(HMManagerAppsFragment.class.getName(), manage.getStringExtra("class"));
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, manage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.findViewById(R.id.watchapp_listview);
        assertEquals(List.of("Weather", "Music", "Compass"), names(list));
        list.getChildAt(1).findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Music", "Compass", "Weather"), names(list));
        sent.clear();
        screen.findViewById(com.samsung.android.gearrplugin.R.id.save_btn).performClick();
        awaitSent("mgr_hide_apps_req");

        assertTrue(screen.isFinishing());
        // other threads of the host may send the watch their own messages meanwhile: Save sends one hide request
        List<String> hides = List.copyOf(sent).stream().filter(m -> m.contains("mgr_hide_apps_req")).toList();
        assertEquals(1, hides.size());
        JSONObject hide = new JSONObject(new JSONObject(hides.get(0)).getString("data"));
        assertEquals("mgr_hide_apps_req", hide.getString("msgId"));
        assertTrue(hide.getJSONArray("data").toString().contains("{\"appid\":\"com.example.weather.Main\",\"hide\":true}"));
        for (MyAppsSetup stored : HostManagerInterface.getInstance().getMyAppsSetup(WATCH)) {
            assertEquals(stored.getName(), !"Music".equals(stored.getName()), stored.getHideState());
        }
    }
}
