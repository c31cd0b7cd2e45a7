package com.samsung.android.gearoplugin.activity.wearablesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.presentation.activity.WatchFaceMainActivity;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/**
 * An older watch's face (platform 4.0) is customised from the watch faces screen: its settings screen (SettingsMain)
 * shows the face's digital preview over its settings rows, and the show-date row hides the preview's date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class SettingsMainTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private static final String FACE = "com.samsung.watch-face-editor-digital-large";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnvkfAALOAcwsi6irAAAAAElFTkSuQmCC";

    @Test
    public void customisingAnOlderWatchsFaceShowsItsPreviewAndItsRows() throws Exception {
        // the screens animate: their frames come only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(WATCH);
        shadowOf(device).setName("Galaxy Watch Active2 (E01)");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        ActivityController<MainInfoActivity> mainScreen = Robolectric.buildActivity(MainInfoActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup();
        MainInfoActivity main = mainScreen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // what the older watch sent before: its status, its faces and their resources, connected over Bluetooth
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("hmStatus_deviceType", 0).edit()
                .putString(WATCH, "SM-R820").commit();
        write(FileEncryptionUtils.getEncryptionContext(app).getFilesDir().getAbsolutePath() + File.separator
                + CommonUtils.getAddressPath(app, true) + "hmStatus/SM-R820", "WearableStatus.xml",
                "<DeviceStatus><deviceID>" + WATCH + "</deviceID><devicePlatform>Tizen</devicePlatform>"
                + "<devicePlatformVersion>4.0.0.7</devicePlatformVersion><deviceType>SM-R820</deviceType></DeviceStatus>");
        write(ManagerUtils.getSetupMgr(WATCH).getDataFullPath(), "clocklist.xml", "<clocks><item><AppName>Large</AppName>"
                + "<PackageName>" + FACE + "</PackageName><ClassName>" + FACE + "</ClassName><ImageFileName>large.png</ImageFileName>"
                + "<SettingFileName>large_setting.xml</SettingFileName><PreLoad>true</PreLoad><AppCategory>clock</AppCategory>"
                + "<ClockType>large</ClockType><IsShown>true</IsShown></item></clocks>");
        // a fresh clock list, and no newer watch's face screens left by another test
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        // and the clock folders of this run's files (the paths are kept from the first test that asked)
        for (String path : new String[] {"GM_FOLDER_FULL_PATH", "GM_DEVICE_FOLDER_FULL_PATH", "CLOCK_RESOURCE_FOLDER_FULL_PATH",
                "CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH", "CLOCK_DEFAULT_INFO_FOLDER_FULL_PATH"}) {
            ReflectionHelpers.setStaticField(ClockUtils.class, path, null);
        }
        WatchfaceUtils.isNewWatchfaceSupport = false;
        // no face left being applied by another test (its edit button waits for the watch's answer)
        WFModelManager.BLOCK_CUSTOMIZE_BUTTON = false;
        String folder = ClockUtils.getGMDeviceFolderFullPath(app);
        new File(folder, "clock_preview").mkdirs();
        Files.write(new File(folder, "large.png").toPath(), Base64.getDecoder().decode(PNG));
        Files.write(new File(folder, "bg1.png").toPath(), Base64.getDecoder().decode(PNG));
        write(folder, "large_setting.xml", "<ClockSetting type=\"clock\"><PackageName>" + FACE + "</PackageName>"
                + "<DisplayName>Large</DisplayName><ClockType>" + FACE + "</ClockType><Settings>"
                + "<Item id=\"bg\" name=\"background\" title_type=\"title\" setting_type=\"background\"><Title>Background</Title></Item>"
                + "<Item id=\"date\" name=\"date\" title_type=\"title\" setting_type=\"checkbox\"><Title>Show date</Title>"
                + "<CheckBox checked=\"yes\"/></Item></Settings>"
                + "<Preview selected_font=\"1\" selected_bg=\"1\"><Font><Style>SamsungOne</Style><Color r=\"255\" g=\"255\" b=\"255\" a=\"255\"/></Font>"
                + "<Background><ImageFileName id=\"1\">bg1.png</ImageFileName></Background></Preview></ClockSetting>");
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("FileLoadedStatus", 0).edit()
                .putString("SM-R820_" + WATCH + "_isFileLoaded", "watchface_1.0")
                .putString(WATCH + "_isFileLoadedStatus", "success").commit();
        RegistryDbManagerWithProvider registry = new RegistryDbManagerWithProvider();
        registry.addDeviceRegistryData(new DeviceRegistryData(app.getPackageName(), "Galaxy Watch Active2 (E01)",
                "Galaxy Watch Active2 (E01)", WATCH, 1, 2, "SM-R820", 0), app);
        registry.updateDeviceConnectionType(WATCH, 1, app);

        main.findViewById(R.id.customization_watchface_layout).performClick();
        mainScreen.pause().stop();
        ActivityController<WatchFaceMainActivity> facesScreen = Robolectric.buildActivity(WatchFaceMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        WatchFaceMainActivity faces = facesScreen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        faces.findViewById(R.id.clockEditTextView).performClick();
        Intent page = shadowOf(faces).getNextStartedActivity();
        facesScreen.pause().stop();
        assertEquals(SettingsMain.class.getName(), page.getStringExtra("class"));
        ActivityController<HMSecondFragmentActivity> settingsScreen =
                Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup();
        HMSecondFragmentActivity screen = settingsScreen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        TextView hour = screen.findViewById(R.id.largeHour);
        assertTrue(hour.isShown());
        assertEquals("10", hour.getText().toString());
        ExpandableListView rows = screen.findViewById(R.id.list);
        // the background row is a button row: its title and its open arrow, no checkbox or switch of its own
        View background = row(rows, "Background");
        assertTrue(background.findViewById(R.id.expand_indicator).isShown());
        assertNull(background.findViewById(R.id.switch_layout));
        // the show-date row hides the preview's date
        TextView date = screen.findViewById(R.id.textAT015);
        assertTrue(date.isShown());
        View showDate = row(rows, "Show date");
        int position = rows.getPositionForView(showDate);
        rows.performItemClick(showDate, position, rows.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(date.isShown());
        settingsScreen.pause().stop().destroy();
        facesScreen.destroy();
        mainScreen.destroy();
        // the host manager keeps the watch's clock list in memory, across test classes too: it reloads an empty one
        write(ManagerUtils.getSetupMgr(WATCH).getDataFullPath(), "clocklist.xml", "<clocks/>");
        HostManagerInterface.getInstance().getClocksSetup(WATCH);
    }

    private static View row(ExpandableListView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.text);
            if (text != null && title.equals(text.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void write(String folder, String name, String text) throws Exception {
        new File(folder).mkdirs();
        Files.writeString(new File(folder, name).toPath(), text);
    }
}
