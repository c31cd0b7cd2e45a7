package com.samsung.android.gearoplugin.activity.notification.hidden;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.NSHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.notification.database.history.HistoryRoomDataBase;
import com.samsung.android.hostmanager.notification.database.history.receivedNotification.ReceivedNotificationHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The hidden notification history: its menu sorts the records by app or by the time they came. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHistoryFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private HistoryRoomDataBase history;

    @After
    public void tearDown() {
        // the host manager keeps the watch's notification manager, across test classes too: it lets go of this one
        ManagerUtils.destroyNotificationManager(WATCH);
        ReflectionHelpers.setStaticField(HistoryRoomDataBase.class, "instance", null);
        history.close();
    }

    private static void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static List<String> shown(HMSecondFragmentActivity screen) {
        RecyclerView list = screen.findViewById(R.id.notification_history_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2220);
        List<String> apps = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            apps.add(((TextView) list.getChildAt(i).findViewById(R.id.firstLine)).getText().toString());
        }
        return apps;
    }

    @Test
    public void sortByAppsGroupsTheRecordsOfEachApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.chat", "Chat");
        install(app, "com.example.mail", "Mail");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the host manager answers the plug-in on a binder thread of its own process; here it answers on the main thread
        history = Room.inMemoryDatabaseBuilder(app, HistoryRoomDataBase.class).allowMainThreadQueries().build();
        ReflectionHelpers.setStaticField(HistoryRoomDataBase.class, "instance", history);
        NSHostManager.getInstance().createNotificationManager(WATCH, "SM-R820");
        for (int i = 0; i < 200 && !NSHostManager.getInstance().isListCreated(WATCH); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long now = System.currentTimeMillis();
        history.receivedNotificationHistoryDao().insert(new ReceivedNotificationHistory(0, "com.example.mail", true, "", now - 3_000L, false, ""));
        history.receivedNotificationHistoryDao().insert(new ReceivedNotificationHistory(0, "com.example.chat", true, "", now - 2_000L, false, ""));
        history.receivedNotificationHistoryDao().insert(new ReceivedNotificationHistory(0, "com.example.mail", true, "", now - 1_000L, false, ""));

        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(main, NotificationHistoryFragment.class, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Mail", "Chat", "Mail"), shown(screen));

        shadowOf(screen).clickMenuItem(R.id.action_sort_by_apps);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Chat", "Mail", "Mail"), shown(screen));

        shadowOf(screen).clickMenuItem(R.id.action_sort_by_event_time);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Mail", "Chat", "Mail"), shown(screen));
    }
}
