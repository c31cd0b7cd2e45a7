package com.samsung.android.gearoplugin.activity.watchapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;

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

/** The watch sends its apps list; the user opens the apps tile of the main screen: its settings list shows the apps that have settings. */
@RunWith(RobolectricTestRunner.class)
public class HMWatchAppsFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnvkfAALOAcwsi6irAAAAAElFTkSuQmCC";

    /** One app of the watch's list; a null image leaves out its image file name. */
    private static String app(String name, String pkg, String settings, String image) {
        return "<item><AppName>" + name + "</AppName><PackageName>" + pkg + "</PackageName><ClassName>" + pkg
                + ".Main</ClassName>" + (image == null ? "" : "<ImageFileName>" + image + "</ImageFileName>")
                + "<SettingFileName>" + settings + "</SettingFileName><IsAppWidget>false</IsAppWidget><PreLoad>false</PreLoad>"
                + "<Version>1.0</Version><IsRemovable>true</IsRemovable><NoDisplay>false</NoDisplay><IsHidden>false</IsHidden></item>";
    }

    private static void fromWatch(JSONObject message) throws Exception {
        JSONController.getInstance().onDataAvailable(WATCH, message.put("deviceid", WATCH).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The watch sends its apps (each with its settings file or "null"); the user opens the apps tile of the main screen. */
    private static HMSecondFragmentActivity openTheApps(String apps, JSONArray settings, JSONArray images, int count) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(RuntimeEnvironment.getApplication());
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        ConnectionExchangeJSONReceiver receiver = ConnectionExchangeJSONReceiver.getInstance();
        receiver.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(receiver, receiver.initMessageMap());
        fromWatch(new JSONObject().put("msgId", "mgr_wearable_status_res").put("type", "connect")
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType>"
                        + "<modelNumber>SM-R820</modelNumber><deviceFeature><support.hide.apps>true</support.hide.apps></deviceFeature></wearableStatus>"));
        JSONArray data = new JSONArray();
        JSONArray pngs = new JSONArray();
        for (int i = 0; i < settings.length(); i++) {
            data.put("null".equals(settings.getString(i)) ? "" : "<settings/>");
        }
        for (int i = 0; i < images.length(); i++) {
            pngs.put(PNG);
        }
        fromWatch(new JSONObject().put("msgId", "mgr_wapps_list_req").put("wapplistname", "wapplist.xml")
                .put("clocklist", "<Wapp>" + apps + "</Wapp>").put("settinganmearray", settings).put("settingdataarray", data)
                .put("imagenamearray", images).put("imagedataarray", pngs));
        // the host manager stores the list on its own thread
        for (int i = 0; i < 200 && HostManagerInterface.getInstance().getMyAppsSetup(WATCH).size() < count; i++) {
            Thread.sleep(50);
        }

        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.customization_apps_layout).performClick();
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The names of the settings list's app rows, in order. */
    private static List<String> settingsRows(HMSecondFragmentActivity screen) {
        ListAdapter rows = screen.<ListView>findViewById(R.id.setting_apps_list).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            View name = rows.getView(i, null, null).findViewById(R.id.watchapp_name);
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void theMessagesAppWithASettingsFileIsListedOnce() throws Exception {
        HMSecondFragmentActivity screen = openTheApps(app("Messages", "com.samsung.message", "com.samsung.message_settings.xml", "com.samsung.message.png")
                        + app("Weather", "com.example.weather", "com.example.weather_settings.xml", "com.example.weather.png"),
                new JSONArray().put("com.samsung.message_settings.xml").put("com.example.weather_settings.xml"),
                new JSONArray().put("com.samsung.message.png").put("com.example.weather.png"), 2);

        assertEquals(List.of("Messages", "Weather"), settingsRows(screen));
    }

    @Test
    public void anAppWithoutAnImageBeforeOthersStillOpensTheAppsScreen() throws Exception {
        HMSecondFragmentActivity screen = openTheApps(app("Compass", "com.example.compass", "null", null)
                        + app("Weather", "com.example.weather", "com.example.weather_settings.xml", "com.example.weather.png")
                        + app("Music", "com.example.music", "null", "com.example.music.png"),
                new JSONArray().put("null").put("com.example.weather_settings.xml").put("null"),
                new JSONArray().put("com.example.weather.png").put("com.example.music.png"), 3);

        assertEquals(List.of("Weather"), settingsRows(screen));
    }
}
