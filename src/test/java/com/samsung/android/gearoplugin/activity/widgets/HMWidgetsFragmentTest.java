package com.samsung.android.gearoplugin.activity.widgets;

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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.service.JSONSender;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The watch sends its widgets (Alarm, Music player, Weather's Today and Week) and its widget order (Music player,
 * Weather Today); the user opens Widgets from the main screen: the strip shows the added ones, the middle one's
 * names under it, and the list below names the widgets that can still be added.
 */
@RunWith(RobolectricTestRunner.class)
public class HMWidgetsFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    private static String widget(String app, String name, String pkg, String cls, int max) {
        return "<item><WidgetName>" + name + "</WidgetName><AppName>" + app + "</AppName><PackageName>" + pkg
                + "</PackageName><ClassName>" + cls + "</ClassName><ImageFileName>" + cls + ".png</ImageFileName><MaxCount>"
                + max + "</MaxCount></item>";
    }

    private static String added(String pkg, String cls, int order) {
        return "<item><PackageName>" + pkg + "</PackageName><WidgetID>" + cls + "</WidgetID><UID>" + order
                + "</UID><Order>" + order + "</Order><IsLoaded>1</IsLoaded></item>";
    }

    private void fromWatch(JSONObject message) throws Exception {
        JSONController.getInstance().onDataAvailable(WATCH, message.put("deviceid", WATCH).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp") // a phone's screen, tall enough for the strip and two rows under it
    public void theWatchsAddedAndNotAddedWidgetsAreListedWithTheirNames() throws Exception {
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
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType>"
                        + "<modelNumber>SM-R820</modelNumber><deviceFeature></deviceFeature></wearableStatus>"));
        fromWatch(new JSONObject().put("msgId", "mgr_apps_info_res").put("widgetlist", "<widget>"
                + widget("Alarm", "Alarm", "com.example.alarm", "com.example.alarm.widget", 0)
                + widget("Music", "Music player", "com.example.music", "com.example.music.widget", 1)
                + widget("Weather", "Today", "com.example.weather", "com.example.weather.today", 1)
                + widget("Weather", "Week", "com.example.weather", "com.example.weather.week", 0) + "</widget>"));
        // the lists are stored on the receiver's own thread, which then asks the watch for the icons
        for (int i = 0; i < 200 && List.copyOf(sent).stream().noneMatch(m -> m.contains("mgr_apps_icon_req")); i++) {
            Thread.sleep(50);
        }
        fromWatch(new JSONObject().put("msgId", "mgr_widgets_order_res").put("data", "<WidgetOrder>"
                + added("com.example.music", "com.example.music.widget", 0)
                + added("com.example.weather", "com.example.weather.today", 1) + "</WidgetOrder>"));

        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.customization_widgets_layout).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HMWidgetsFragment.class.getName(), page.getStringExtra("class"));
        HMSecondFragmentActivity widgets = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // the widgets that can still be added, each row with its names
        RecyclerView notAdded = widgets.findViewById(R.id.notAddedWidgetsRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < notAdded.getChildCount(); i++) {
            View row = notAdded.getChildAt(i);
            TextView widgetName = row.findViewById(R.id.tvWidgetName);
            rows.add(((TextView) row.findViewById(R.id.tvAppName)).getText()
                    + (widgetName.getVisibility() == View.VISIBLE ? " " + widgetName.getText() : ""));
        }
        assertEquals(List.of("Alarm", "Weather Week"), rows);

        // the added widgets' strip: side by side, the one in the middle named under it
        RecyclerView added = widgets.findViewById(R.id.addedWidgetsRecyclerView);
        assertTrue(added.getChildCount() >= 3);
        View music = added.getChildAt(1), today = added.getChildAt(2);
        assertTrue(music.isShown() && music.getWidth() > 0 && today.getX() > music.getX());
        assertEquals("Music", shownText((ViewGroup) added.getParent(), R.id.tvAppName));
        assertEquals("Music player", shownText((ViewGroup) added.getParent(), R.id.tvWidgetName));
    }

    /** The text of the page's own view of that id (the list rows hold views of the same ids), if it shows. */
    private static String shownText(ViewGroup page, int id) {
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child.getId() == id) {
                return child.isShown() && child.getHeight() > 0 ? ((TextView) child).getText().toString() : "(not shown)";
            }
        }
        return null;
    }
}
