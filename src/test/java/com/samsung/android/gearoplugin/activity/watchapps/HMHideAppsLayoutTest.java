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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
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

/** The hide apps page lists each of the watch's apps with its check box; Apply hides the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class HMHideAppsLayoutTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnvkfAALOAcwsi6irAAAAAElFTkSuQmCC";

    private static String app(String name, String pkg) {
        return "<item><AppName>" + name + "</AppName><PackageName>" + pkg + "</PackageName><ClassName>" + pkg
                + ".Main</ClassName><ImageFileName>" + pkg + ".png</ImageFileName><SettingFileName>null</SettingFileName>"
                + "<IsAppWidget>false</IsAppWidget><PreLoad>false</PreLoad><Version>1.0</Version><IsRemovable>true</IsRemovable>"
                + "<NoDisplay>false</NoDisplay><IsHidden>false</IsHidden></item>";
    }

    private static void fromWatch(JSONObject message) throws Exception {
        JSONController.getInstance().onDataAvailable(WATCH, message.put("deviceid", WATCH).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the view shows, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void theListShowsEachAppWithItsCheckAndApplyHidesTheChecked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface host = HostManagerInterface.getInstance();
        host.updatePreference(WATCH, "isSetupWizardComplete", "true");
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        ConnectionExchangeJSONReceiver receiver = ConnectionExchangeJSONReceiver.getInstance();
        receiver.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(receiver, receiver.initMessageMap());
        fromWatch(new JSONObject().put("msgId", "mgr_wearable_status_res").put("type", "connect")
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType>"
                        + "<modelNumber>SM-R820</modelNumber><deviceFeature><support.hide.apps>true</support.hide.apps></deviceFeature></wearableStatus>"));
        fromWatch(new JSONObject().put("msgId", "mgr_wapps_list_req").put("wapplistname", "wapplist.xml")
                .put("clocklist", "<Wapp>" + app("Weather", "com.example.weather") + app("Music", "com.example.music") + "</Wapp>")
                .put("settinganmearray", new JSONArray().put("null").put("null"))
                .put("settingdataarray", new JSONArray().put("").put(""))
                .put("imagenamearray", new JSONArray().put("com.example.weather.png").put("com.example.music.png"))
                .put("imagedataarray", new JSONArray().put(PNG).put(PNG)));
        // the host manager stores the list on its own thread
        for (int i = 0; i < 200 && host.getMyAppsSetup(WATCH).size() != 2; i++) {
            Thread.sleep(50);
        }

        // no screen of the program opens this page yet: from the watch's main screen it is opened the way the program
        // opens its pages, with the watch's apps that its code reads
        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<MyAppsSetup> apps = host.getMyAppsSetup(WATCH);
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, Navigator.getSecondLvlIntent(main,
                HMHideAppsLayout.class, intent -> intent.putParcelableArrayListExtra("watch_app_hide_list", apps))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.findViewById(R.id.hideapps_list);
        // each row shows its app's name, and its check box in place of the icon once checked
        List<String> names = new ArrayList<>();
        for (MyAppsSetup setup : apps) {
            names.add(setup.getName());
        }
        assertEquals(List.of("Music", "Weather"), names.stream().sorted().toList());
        names.add(app.getString(R.string.apply));
        assertEquals(names, texts(screen.findViewById(R.id.general_layout)));
        View music = list.getChildAt(names.indexOf("Music"));
        music.findViewById(R.id.listitem_layout).performClick();
        assertTrue(music.<CheckBox>findViewById(R.id.cb).isShown() && music.<CheckBox>findViewById(R.id.cb).isChecked());
        assertEquals(View.GONE, music.findViewById(R.id.hide_app_icon).getVisibility());
        assertEquals(false, list.getChildAt(names.indexOf("Weather")).<CheckBox>findViewById(R.id.cb).isChecked());
        screen.findViewById(R.id.apply_btn).performClick();
        List<String> hidden = new ArrayList<>();
        for (MyAppsSetup setup : host.getMyAppsSetup(WATCH)) {
            if (setup.getHideState()) {
                hidden.add(setup.getName());
            }
        }
        assertEquals(List.of("Music"), hidden);
    }
}
