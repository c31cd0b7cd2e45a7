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
import android.widget.CheckBox;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The apps tile of the main screen, manage apps, then Uninstall in its menu: the select-all box of the bar checks every app of the list. */
@RunWith(RobolectricTestRunner.class)
public class HMWatchAppsUninstallFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnvkfAALOAcwsi6irAAAAAElFTkSuQmCC";

    private static String app(String name, String pkg, String settings) {
        return "<item><AppName>" + name + "</AppName><PackageName>" + pkg + "</PackageName><ClassName>" + pkg
                + ".Main</ClassName><ImageFileName>" + pkg + ".png</ImageFileName><SettingFileName>" + settings + "</SettingFileName>"
                + "<IsAppWidget>false</IsAppWidget><PreLoad>false</PreLoad><Version>1.0</Version><IsRemovable>true</IsRemovable>"
                + "<NoDisplay>false</NoDisplay><IsHidden>false</IsHidden></item>";
    }

    private static void fromWatch(JSONObject message) throws Exception {
        JSONController.getInstance().onDataAvailable(WATCH, message.put("deviceid", WATCH).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectAllChecksEveryAppOfTheUninstallList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        ConnectionExchangeJSONReceiver receiver = ConnectionExchangeJSONReceiver.getInstance();
        receiver.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(receiver, receiver.initMessageMap());
        fromWatch(new JSONObject().put("msgId", "mgr_wearable_status_res").put("type", "connect")
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType>"
                        + "<modelNumber>SM-R820</modelNumber><deviceFeature><support.hide.apps>true</support.hide.apps></deviceFeature></wearableStatus>"));
        fromWatch(new JSONObject().put("msgId", "mgr_wapps_list_req").put("wapplistname", "wapplist.xml")
                .put("clocklist", "<Wapp>" + app("Weather", "com.example.weather", "com.example.weather_settings.xml") + app("Music", "com.example.music", "null")
                        + app("Compass", "com.example.compass", "null") + "</Wapp>")
                .put("settinganmearray", new JSONArray().put("com.example.weather_settings.xml").put("null").put("null"))
                .put("settingdataarray", new JSONArray().put("<settings/>").put("").put(""))
                .put("imagenamearray", new JSONArray().put("com.example.weather.png").put("com.example.music.png").put("com.example.compass.png"))
                .put("imagedataarray", new JSONArray().put(PNG).put(PNG).put(PNG)));
        // the host manager stores the list on its own thread
        for (int i = 0; i < 200 && HostManagerInterface.getInstance().getMyAppsSetup(WATCH).size() < 3; i++) {
            Thread.sleep(50);
        }

        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.customization_apps_layout).performClick();
        HMSecondFragmentActivity apps = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter appsRows = apps.<ListView>findViewById(R.id.setting_apps_list).getAdapter();
        appsRows.getView(appsRows.getCount() - 1, null, null).findViewById(R.id.manage_app_container).performClick();
        ActivityController<HMSecondFragmentActivity> manageScreen = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(apps).getNextStartedActivity()).setup();
        HMSecondFragmentActivity manage = manageScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manage).clickMenuItem(R.id.menu_uninstall_i);
        Intent page = shadowOf(manage).getNextStartedActivity();
        assertEquals(HMWatchAppsUninstallFragment.class.getName(), page.getStringExtra("class"));
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View bar = screen.getSupportActionBar().getCustomView();
        bar.<CheckBox>findViewById(R.id.select_all_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.findViewById(R.id.watchapps_uninstall_list);
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.<CheckBox>findViewById(R.id.cbuninstall).isChecked()) {
                checked.add(row.<TextView>findViewById(R.id.watchapp_name).getText().toString());
            }
        }
        assertEquals(List.of("Compass", "Music", "Weather"), checked);
        assertEquals(app.getString(R.string.list_selected, "3"), bar.<TextView>findViewById(R.id.select_all_textview).getText().toString());
        assertTrue(screen.findViewById(com.samsung.android.gearrplugin.R.id.save_btn).isEnabled());
        // the screens close: the manage screen no longer listens for the host manager's list
        manageScreen.pause().stop().destroy();
    }
}
