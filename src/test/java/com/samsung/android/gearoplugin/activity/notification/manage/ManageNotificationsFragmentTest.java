package com.samsung.android.gearoplugin.activity.notification.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.NSHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.notification.common.adapter.AppListAdapter;
import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationLaunchUtil;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants.AppListFilter;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notifications, "see all": the filter spinner above the list of phone apps changes which apps the list shows. */
@RunWith(RobolectricTestRunner.class)
public class ManageNotificationsFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";

    private static void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.name = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private static List<String> shown(HMSecondFragmentActivity screen) {
        RecyclerView list = screen.findViewById(R.id.notification_app_list_view);
        List<String> names = new ArrayList<>();
        if (list.getVisibility() == View.VISIBLE) {
            for (AppData data : ((AppListAdapter) list.getAdapter()).getItems()) {
                names.add(data.getPackageName());
            }
        }
        return names;
    }

    @Test
    public void theFilterSpinnerChangesTheAppsListed() throws Exception {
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
        // the notification service makes the watch's notification manager once the watch is connected
        NSHostManager.getInstance().createNotificationManager(WATCH, "SM-R820");
        for (int i = 0; i < 200 && !NSHostManager.getInstance().isListCreated(WATCH); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the Notifications screen makes the repository of the watch's lists as it opens
        DataRepository.getInstance().onDestroyed();
        DataRepository.getInstance().createRepository(app, WATCH);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationLaunchUtil.launchManageNotification(main, "660");
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // most recent first: no notification has reached the watch yet
        Spinner spinner = screen.findViewById(R.id.filter_spinner);
        assertEquals(app.getString(R.string.menu_most_recent), ((TextView) spinner.getSelectedView()).getText().toString());
        assertEquals(List.of(), shown(screen));
        assertTrue(screen.findViewById(R.id.notification_app_list_empty_view).isShown());

        spinner.setSelection(AppListFilter.All.ordinal());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(app.getString(R.string.menu_all), ((TextView) spinner.getSelectedView()).getText().toString());
        assertEquals(List.of("com.example.chat", "com.example.mail"), shown(screen));
        // the host manager ends the watch's notification lists: the repository lets go of this application
        app.sendBroadcast(new Intent("android.intent.hostmanager.action.ACTION_NOTIFICATION_MANAGER_DESTROYED"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
