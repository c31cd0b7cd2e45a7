package com.samsung.android.gearoplugin.activity.watchapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.reorder.CircleViewGroup;
import com.samsung.android.gearoplugin.activity.reorder.ReorderActivity;
import com.samsung.android.gearoplugin.activity.reorder.ReorderViewPager;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.AppsDataJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.service.JSONSender;

import java.time.Duration;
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

/**
 * The watch sends its features and its apps list; the user opens the apps tile of the main screen, then "manage
 * apps" below its list: the watch's apps are listed, the hidden one apart, and hiding one then Save sends the
 * watch every app's hide state and stores it; or "Reorder": a move then Save sends the watch the new apps order.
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

    /** The watch sends its features and its apps (Compass hidden); the user opens the apps tile of the main screen. */
    private HMSecondFragmentActivity openTheWatchsApps() throws Exception {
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
        return apps;
    }

    @Test
    public void theWatchsAppsAreListedAndHidingOneIsSentToTheWatch() throws Exception {
        HMSecondFragmentActivity apps = openTheWatchsApps();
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

    /** After the watch's language changes, manage apps shows the new names and hiding one still moves it below the shown apps. */
    @Test
    public void afterTheWatchsLanguageChangesHidingAnAppStillMovesIt() throws Exception {
        HMSecondFragmentActivity apps = openTheWatchsApps();
        ListAdapter appsRows = apps.<ListView>findViewById(R.id.setting_apps_list).getAdapter();
        appsRows.getView(appsRows.getCount() - 1, null, null).findViewById(R.id.manage_app_container).performClick();
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(apps).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppsDataJSONReceiver appsData = AppsDataJSONReceiver.getInstance();
        appsData.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(appsData, appsData.initMessageMap());
        fromWatch(new JSONObject().put("msgId", "mgr_update_appinfo_after_sync_locale_req").put("appinfolist", new JSONArray()
                .put(new JSONObject().put("appname", "Wetter").put("classname", "com.example.weather.Main").put("imagedata", PNG))
                .put(new JSONObject().put("appname", "Musik").put("classname", "com.example.music.Main").put("imagedata", PNG))
                .put(new JSONObject().put("appname", "Kompass").put("classname", "com.example.compass.Main").put("imagedata", PNG))));

        ListView list = screen.findViewById(R.id.watchapp_listview);
        assertEquals(List.of("Musik", "Wetter", "Kompass"), names(list));
        list.getChildAt(2).findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Musik", "Kompass", "Wetter"), names(list));
    }

    /** Apps > Reorder: the watch's shown apps' icons on the circle after the recent apps' one; moving Music before Weather then Save sends the watch the new order. */
    @Test
    public void reorderShowsTheAppsIconsAndSendsTheWatchTheNewOrder() throws Exception {
        HMSecondFragmentActivity apps = openTheWatchsApps();
        AppsDataJSONReceiver appsData = AppsDataJSONReceiver.getInstance();
        appsData.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(appsData, appsData.initMessageMap());
        fromWatch(new JSONObject().put("msgId", "mgr_apps_order_res").put("data", "<AppsOrder>" + order("com.example.weather")
                + order("com.example.music") + order("com.example.compass") + "</AppsOrder>"));
        apps.findViewById(R.id.reorder_layout).performClick();
        Intent page = shadowOf(apps).getNextStartedActivity();
        assertEquals(ReorderActivity.class.getName(), page.getStringExtra("class"));
        ActivityController<HMSecondFragmentActivity> screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup();
        HMSecondFragmentActivity reorder = screen.get();
        shadowOf(Looper.getMainLooper()).idle();

        CircleViewGroup circle = reorder.findViewById(R.id.circleListView);
        assertEquals(3, circle.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView icon = (ImageView) circle.getChildAt(i);
            assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getDrawable() != null);
        }
        assertEquals(List.of("Recent app", "Weather", "Music"), List.of(circle.getChildAt(0).getContentDescription(),
                circle.getChildAt(1).getContentDescription(), circle.getChildAt(2).getContentDescription()));

        // touch and hold Music, drag it onto Weather's place and hold it there, then let go
        ReorderViewPager pager = reorder.findViewById(R.id.viewPager);
        touch(pager, MotionEvent.ACTION_DOWN, circle.getChildAt(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(pager, MotionEvent.ACTION_MOVE, circle.getChildAt(1));
        Thread.sleep(300); // the page times the hold with the wall clock
        touch(pager, MotionEvent.ACTION_MOVE, circle.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(pager, MotionEvent.ACTION_UP, circle.getChildAt(1));
        sent.clear();
        reorder.findViewById(com.samsung.android.gearrplugin.R.id.save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        awaitSent("mgr_apps_order_res");

        assertTrue(reorder.isFinishing());
        List<String> orders = List.copyOf(sent).stream().filter(m -> m.contains("mgr_apps_order_res")).toList();
        assertEquals(1, orders.size());
        String saved = new JSONObject(orders.get(0)).getString("data");
        assertTrue(saved, saved.indexOf("com.example.music") >= 0 && saved.indexOf("com.example.music") < saved.indexOf("com.example.weather"));
        screen.pause().stop().destroy();
    }

    private static String order(String pkg) {
        return "<item><packageName>" + pkg + "</packageName><className>" + pkg + ".Main</className></item>";
    }

    /** A finger on the screen over the given view's centre, as the pager receives it from its parent. */
    private static void touch(View pager, int action, View over) {
        int[] at = new int[2];
        over.getLocationOnScreen(at);
        int[] pagerAt = new int[2];
        pager.getLocationOnScreen(pagerAt);
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                at[0] + over.getWidth() / 2f, at[1] + over.getHeight() / 2f, 0);
        event.offsetLocation(-pagerAt[0], -pagerAt[1]);
        pager.dispatchTouchEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hiding every shown app leaves only hidden ones: the list shows them all below the hidden apps' header. */
    @Test
    public void hidingEveryShownAppListsThemAllAsHidden() throws Exception {
        HMSecondFragmentActivity apps = openTheWatchsApps();
        ListAdapter appsRows = apps.<ListView>findViewById(R.id.setting_apps_list).getAdapter();
        appsRows.getView(appsRows.getCount() - 1, null, null).findViewById(R.id.manage_app_container).performClick();
        ActivityController<HMSecondFragmentActivity> screen = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(apps).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Application app = RuntimeEnvironment.getApplication();
        ListView list = screen.get().findViewById(R.id.watchapp_listview);
        for (int i = 0; i < 3 && app.getString(R.string.header_apps_shown_watch).equals(header(list)); i++) {
            list.getChildAt(1).findViewById(R.id.add).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(app.getString(R.string.hide_apps_header), header(list));
        assertEquals(List.of("Compass", "Music", "Weather"), names(list).stream().sorted().toList());
        screen.pause().stop().destroy();
    }

    private static String header(ListView list) {
        return list.getChildAt(0).<TextView>findViewById(R.id.textSeparator).getText().toString();
    }
}
