package com.samsung.android.gearoplugin.activity.watchapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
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

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The watch sends its apps list; an app picked in the apps screen opens its info, which shows the app's version. */
@RunWith(RobolectricTestRunner.class)
public class HMGearAppInfoTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnvkfAALOAcwsi6irAAAAAElFTkSuQmCC";

    private static void fromWatch(JSONObject message) throws Exception {
        JSONController.getInstance().onDataAvailable(WATCH, message.put("deviceid", WATCH).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAppsInfoShowsItsVersion() throws Exception {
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
                        + "<modelNumber>SM-R820</modelNumber></wearableStatus>"));
        fromWatch(new JSONObject().put("msgId", "mgr_wapps_list_req").put("wapplistname", "wapplist.xml")
                .put("clocklist", "<Wapp><item><AppName>Weather</AppName><PackageName>com.example.weather</PackageName>"
                        + "<ClassName>com.example.weather.Main</ClassName><ImageFileName>com.example.weather.png</ImageFileName>"
                        + "<SettingFileName>com.example.weather_settings.xml</SettingFileName><IsAppWidget>false</IsAppWidget><PreLoad>false</PreLoad>"
                        + "<Version>2.4.1</Version><IsRemovable>true</IsRemovable><NoDisplay>false</NoDisplay></item></Wapp>")
                .put("settinganmearray", new JSONArray().put("com.example.weather_settings.xml")).put("settingdataarray", new JSONArray().put("<settings/>"))
                .put("imagenamearray", new JSONArray().put("com.example.weather.png")).put("imagedataarray", new JSONArray().put(PNG)));
        for (int i = 0; i < 100 && HostManagerInterface.getInstance().getMyAppsSetup(WATCH).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.customization_apps_layout).performClick();
        HMSecondFragmentActivity apps = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the first row heads the apps with settings
        ListAdapter rows = apps.<ListView>findViewById(R.id.setting_apps_list).getAdapter();
        rows.getView(1, null, null).findViewById(R.id.root_setting).performClick();
        Intent info = shadowOf(apps).getNextStartedActivity();
        assertEquals(HMGearAppInfo.class.getName(), info.getStringExtra("class"));
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, info).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView version = screen.findViewById(R.id.gearappversion);
        assertEquals("Version 2.4.1", version.getText().toString());
        assertTrue(version.isShown());
    }
}
