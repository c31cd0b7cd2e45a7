package com.samsung.android.gearoplugin.activity.notification.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.NSHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.notification.common.adapter.AppListAdapter;
import com.samsung.android.gearoplugin.activity.notification.manage.ManageNotificationsFragment;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants.AppListFilter;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the start, the main screen's Notifications page: its switch and titled rows, and its see-all row to the apps list. */
@RunWith(RobolectricTestRunner.class)
public class NotificationMainFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void theNotificationsPageOpensWithItsRowsAndSeeAllListsTheApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.chat", "Chat");
        install(app, "com.example.mail", "Mail");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        // the README's start (-Dsetupdone=true): its binds serve each client, the host's intent opens the main screen
        Start.bindHostManager(app);
        // the wizard's earlier pages passed the EULA (a setup wizard test run before may have reset it)
        ConnectionExchangeJSONReceiver.getInstance().setIsEulaPassed(true);
        Start.completeSetup(app, WATCH);
        Activity main = Start.follow(app, new Intent("com.samsung.uhm.action.STEALTH_MODE").setPackage(app.getPackageName())
                .putExtra("deviceid", WATCH).putExtra("bt_addr", WATCH).putExtra("launch_mode", 1007));
        assertTrue(main instanceof MainInfoActivity);
        // the notification service makes the watch's notification manager once the watch is connected
        NSHostManager.getInstance().createNotificationManager(WATCH, "SM-R820");
        for (int i = 0; i < 200 && !NSHostManager.getInstance().isListCreated(WATCH); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        main.findViewById(R.id.menu_notifications).performClick();
        HMSecondFragmentActivity page = open(shadowOf(main).getNextStartedActivity());
        assertEquals(NotificationMainFragment.class.getName(), page.getIntent().getStringExtra("class"));
        assertTrue(page.findViewById(R.id.notification_main_switch).isShown());
        // each row shows its title; with no app's notification received yet the apps row stands for see-all
        for (int id : new int[] {R.id.show_only_while_wearing_container, R.id.show_while_using_phone_container,
                R.id.turn_on_new_apps_container, R.id.see_all_notification_settings_container,
                R.id.apps_to_get_notifications_from_container}) {
            View row = page.findViewById(id);
            assertTrue(row.isShown());
            TextView title = row.findViewById(id == R.id.see_all_notification_settings_container
                    ? R.id.see_all_notification_settings_text_view : R.id.text);
            assertFalse(title.getText().toString().isEmpty());
        }
        page.findViewById(R.id.apps_to_get_notifications_from_container).performClick();
        HMSecondFragmentActivity manage = open(shadowOf(page).getNextStartedActivity());
        assertEquals(ManageNotificationsFragment.class.getName(), manage.getIntent().getStringExtra("class"));
        Spinner filter = manage.findViewById(R.id.filter_spinner);
        filter.setSelection(AppListFilter.All.ordinal());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = manage.findViewById(R.id.notification_app_list_view);
        List<String> shown = new ArrayList<>();
        for (AppData data : ((AppListAdapter) list.getAdapter()).getItems()) {
            shown.add(data.getPackageName());
        }
        assertEquals(List.of("com.example.chat", "com.example.mail"), shown);
        // the host manager ends the watch's notification lists: the pages' repository lets go of this application
        app.sendBroadcast(new Intent("android.intent.hostmanager.action.ACTION_NOTIFICATION_MANAGER_DESTROYED"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withNotificationsOffInPowerSavingModeTheShowSwitchesAreDisabled() throws Exception {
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
        ConnectionExchangeJSONReceiver.getInstance().setIsEulaPassed(true);
        Start.completeSetup(app, WATCH);
        Activity main = Start.follow(app, new Intent("com.samsung.uhm.action.STEALTH_MODE").setPackage(app.getPackageName())
                .putExtra("deviceid", WATCH).putExtra("bt_addr", WATCH).putExtra("launch_mode", 1007));
        NSHostManager.getInstance().createNotificationManager(WATCH, "SM-R820");
        for (int i = 0; i < 200 && !NSHostManager.getInstance().isListCreated(WATCH); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the user has turned notifications off, and the watch is in ultra power saving mode
        NSHostManager.getInstance().setNotificationOnOff(WATCH, false);
        PrefUtils.setPreferenceWithFilename(app, WATCH, "bnr_hm_shared_preference", "ups_mode_status_pref", "2");
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.menu_notifications).performClick();
        HMSecondFragmentActivity page = open(shadowOf(main).getNextStartedActivity());
        assertFalse(page.findViewById(R.id.show_only_while_wearing_container).isEnabled());
        assertFalse(page.findViewById(R.id.show_while_using_phone_container).isEnabled());
        NSHostManager.getInstance().setNotificationOnOff(WATCH, true);
        app.sendBroadcast(new Intent("android.intent.hostmanager.action.ACTION_NOTIFICATION_MANAGER_DESTROYED"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HMSecondFragmentActivity open(Intent intent) {
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        return screen;
    }

    private static void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.name = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }
}
