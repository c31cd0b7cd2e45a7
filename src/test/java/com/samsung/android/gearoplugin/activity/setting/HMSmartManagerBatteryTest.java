package com.samsung.android.gearoplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.fragment.settings.SettingsListFragment;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.BatteryStateJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.jsoncontroller.SettingsJSONReceiver;
import com.samsung.android.hostmanager.service.JSONSender;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * A watch opens its battery screen from the watch settings. With the smart manager the screen shows its power saving
 * switch and its rows, and its refresh shows a progress until the watch's battery usage comes, which then shows; with
 * battery usage alone its list's header shows the level and the usage time. A watch with push apps gets optimize battery
 * in the screen's menu: its list shows those apps, each with its switch.
 */
@RunWith(RobolectricTestRunner.class)
public class HMSmartManagerBatteryTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void theBatteryScreenOpensAndItsRefreshShowsTheWatchsAnswer() throws Exception {
        ActivityController<HMSecondFragmentActivity> controller =
                open("<support.smartmanager>true</support.smartmanager><support.psm>true</support.psm>");
        HMSecondFragmentActivity screen = controller.get();
        // its power saving switch and its two rows show their names
        assertTrue(screen.findViewById(R.id.battery_mgmt_psm).isShown());
        TextView optimise = (TextView) ((ViewGroup) screen.findViewById(R.id.layout_optimize_battery)).getChildAt(0);
        assertTrue(optimise.isShown());
        assertEquals(app.getString(R.string.menu_optimize_battery), optimise.getText().toString());

        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_refresh));
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // the watch answers with its battery usage: the level shows and the progress closes
        TextView level = screen.findViewById(R.id.battery_value);
        answer(level);
        assertFalse(progress.isShowing());
        assertTrue(level.isShown());
        assertEquals("80%", level.getText().toString());
    }

    @Test
    public void powerSavingTurnsOnWhenTheWatchAnswersWithItsResultAlone() throws Exception {
        HMSecondFragmentActivity screen =
                open("<support.smartmanager>true</support.smartmanager><support.psm>true</support.psm>").get();
        SettingsJSONReceiver settings = SettingsJSONReceiver.getInstance();
        JSONController.getInstance().registerReceiverWithMessage(settings, settings.initMessageMap());
        // the user turns power saving on and confirms it
        SettingDoubleTextWithSwitchItem psm = screen.findViewById(R.id.battery_mgmt_psm);
        psm.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        idle();
        // the watch answers with its result and no reason: the switch turns on
        JSONController.getInstance().onDataAvailable(WATCH, new JSONObject().put("msgId", "mgr_ups_mode_res")
                .put("result", "success").toString());
        for (int i = 0; i < 20 && !psm.isChecked(); i++) {
            idle();
        }
        assertTrue(psm.isChecked());
    }

    @Test
    public void aWatchWithBatteryUsageAloneShowsItsLevelAndUsageTimeOverItsAppsWhenTheyCome() throws Exception {
        ActivityController<HMSecondFragmentActivity> controller = open("<support.battery.usage>true</support.battery.usage>");
        HMSecondFragmentActivity screen = controller.get();
        // the list (and its header) shows once the watch's battery usage comes
        TextView level = screen.findViewById(R.id.tv_battery);
        answer(level);
        assertTrue(level.isShown());
        assertEquals("80", level.getText().toString());
        // the fill stands 0.68dp a percent high, the usage time replaces the checking state
        assertTrue(screen.findViewById(R.id.bg1).isShown());
        assertEquals(54, screen.findViewById(R.id.bg1).getHeight());
        TextView usage = screen.findViewById(R.id.battery_usage_time);
        assertEquals(String.format(app.getString(R.string.info_gear_battery_usage_noti2),
                String.format(app.getString(R.string.info_gear_battery_remain_time_hm), 1, 0)), usage.getText().toString());
        assertFalse(screen.findViewById(R.id.battery_usage_checking_image).isShown());
    }

    @Test
    public void aWatchWithBatteryUsageAloneTakesARefreshAndItsLevelBeforeItsAppsCome() throws Exception {
        ActivityController<HMSecondFragmentActivity> controller = open("<support.battery.usage>true</support.battery.usage>");
        HMSecondFragmentActivity screen = controller.get();
        // a refresh before the watch's battery usage came asks for it and shows the progress
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_refresh));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the watch's status brings its level: the header takes it
        app.sendBroadcast(new Intent("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL")
                .putExtra("batterylevel", "70").putExtra("chargingmode", "0"));
        idle();
        assertEquals("70", screen.<TextView>findViewById(R.id.tv_battery).getText().toString());
    }

    @Test
    public void optimizeBatteryListsThePushAppsAndATapSendsTheAppsToKeepFromPush() throws Exception {
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        JSONSender.getInstance().add(WATCH, null, new HMSAPSASocket() {
            @Override
            public void send(int channelId, byte[] data) {
                sent.add(new String(data));
            }
        });
        // the watch has two apps that take push messages and one that does not
        JSONObject apps = new JSONObject().put("msgId", "mgr_wapps_list_req").put("wapplistname", "wapplist.xml")
                .put("clocklist", "<Wapp>" + app("Weather", true) + app("Compass", false) + app("Music", true) + "</Wapp>");
        ActivityController<HMSecondFragmentActivity> battery = open("<support.push>true</support.push>", apps);

        shadowOf(battery.get()).clickMenuItem(R.id.menu_optimize_battery);
        Intent page = shadowOf(battery.get()).getNextStartedActivity();
        assertEquals(HMBackgroundData.class.getName(), page.getStringExtra("class"));
        ActivityController<HMSecondFragmentActivity> screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup();
        screens.add(screen);
        idle();
        ListView list = screen.get().findViewById(R.id.listview_single_select);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertFalse(row.<CompoundButton>findViewById(R.id.multy_select_item_switch).isChecked());
            names.add(row.<TextView>findViewById(R.id.single_select_item_title).getText().toString());
        }
        assertEquals(List.of("Music", "Weather"), names);

        // a tap on Weather turns its switch on and the watch gets it as the app to keep from push
        sent.clear();
        View weather = list.getAdapter().getView(1, null, list);
        list.performItemClick(weather, 1, list.getItemIdAtPosition(1));
        assertTrue(weather.<CompoundButton>findViewById(R.id.multy_select_item_switch).isChecked());
        for (int i = 0; i < 100 && List.copyOf(sent).stream().noneMatch(m -> m.contains("pkgID")); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(sent.toString(), List.copyOf(sent).stream().anyMatch(m -> m.contains("pkgID") && m.contains("com.example.weather")
                && !m.contains("com.example.music")));
    }

    private static String app(String name, boolean push) {
        String pkg = "com.example." + name.toLowerCase();
        return "<item><AppName>" + name + "</AppName><PackageName>" + pkg + "</PackageName><ClassName>" + pkg + ".Main</ClassName>"
                + "<ImageFileName>null</ImageFileName><SettingFileName>null</SettingFileName><IsAppWidget>false</IsAppWidget>"
                + "<PreLoad>false</PreLoad><Version>1.0</Version><IsRemovable>true</IsRemovable><NoDisplay>false</NoDisplay>"
                + "<IsHidden>false</IsHidden><PushPrivilege>" + push + "</PushPrivilege></item>";
    }

    /** A watch with these features connects; its settings list opens the battery screen. */
    private ActivityController<HMSecondFragmentActivity> open(String features) throws Exception {
        return open(features, null);
    }

    /** The same, the watch sending its apps list (when given) before. */
    private ActivityController<HMSecondFragmentActivity> open(String features, JSONObject apps) throws Exception {
        // the smart manager's loading bar animates until the watch answers: its frames come as the test moves the clock
        ShadowChoreographer.setPaused(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        screens.add(Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup());
        idle();
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        ConnectionExchangeJSONReceiver receiver = ConnectionExchangeJSONReceiver.getInstance();
        receiver.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(receiver, receiver.initMessageMap());
        JSONController.getInstance().onDataAvailable(WATCH, new JSONObject().put("msgId", "mgr_wearable_status_res")
                .put("type", "connect").put("deviceid", WATCH)
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType><modelNumber>SM-R820</modelNumber>"
                        + "<deviceFeature>" + features + "</deviceFeature></wearableStatus>").toString());
        idle();
        if (apps != null) {
            JSONController.getInstance().onDataAvailable(WATCH, apps.put("deviceid", WATCH).toString());
            // the host manager stores the list on its own thread
            for (int i = 0; i < 200 && !HostManagerUtils.isPushAppInstalled(HostManagerInterface.getInstance().getMyAppsSetup(WATCH)); i++) {
                Thread.sleep(50);
            }
        }

        Navigator.startSecondLvlFragmentFromOutside(app, SettingsListFragment.class);
        ActivityController<HMSecondFragmentActivity> settings = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        screens.add(settings);
        idle();
        settings.get().findViewById(R.id.menu_battery).performClick();
        Intent page = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(HMSmartManagerBattery.class.getName(), page.getStringExtra("class"));
        ActivityController<HMSecondFragmentActivity> screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup();
        screens.add(screen);
        idle();
        return screen;
    }

    /** The watch answers with its battery: 80%, not charging, used for an hour, no apps; the level shows. */
    private static void answer(View level) throws Exception {
        BatteryStateJSONReceiver battery = BatteryStateJSONReceiver.getInstance();
        JSONController.getInstance().registerReceiverWithMessage(battery, battery.initMessageMap());
        JSONController.getInstance().onDataAvailable(WATCH, new JSONObject().put("msgId", "mgr_battery_status_res")
                .put("deviceid", WATCH).put("batterylevel", "80").put("chargingmode", "0").put("remainingtime", 600)
                .put("usedtime", 3600).put("apps", new JSONArray()).toString());
        // the answer reaches the screen from the host manager's thread
        for (int i = 0; i < 20 && !level.isShown(); i++) {
            idle();
            ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
            main.poll(500);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
