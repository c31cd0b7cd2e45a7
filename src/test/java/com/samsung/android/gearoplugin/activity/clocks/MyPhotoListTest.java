package com.samsung.android.gearoplugin.activity.clocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.MyPhotoFragmentActivity;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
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
import org.robolectric.util.ReflectionHelpers;

/** Photos shared to the My Photo face of an older watch: Done opens that face's settings of this watch. */
@RunWith(RobolectricTestRunner.class)
public class MyPhotoListTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private static final String FACE = "com.samsung.watchface-renaissance-u1";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnvkfAALOAcwsi6irAAAAAElFTkSuQmCC";

    @Test
    public void doneOpensTheSettingsOfThisWatchsMyPhotoFace() throws Exception {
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
        RegistryDbManagerWithProvider registry = new RegistryDbManagerWithProvider();
        registry.addDeviceRegistryData(new DeviceRegistryData(app.getPackageName(), "Galaxy Watch Active2 (E01)",
                "Galaxy Watch Active2 (E01)", WATCH, 1, 2, "SM-R820", 0), app);
        registry.updateDeviceConnectionType(WATCH, 1, app);
        // an older watch, connected: its screen size and how many photos its face takes, and its My Photo face
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("hmStatus_deviceType", 0).edit()
                .putString(WATCH, "SM-R820").commit();
        write(FileEncryptionUtils.getEncryptionContext(app).getFilesDir().getAbsolutePath() + File.separator
                + CommonUtils.getAddressPath(app, true) + "hmStatus/SM-R820", "WearableStatus.xml",
                "<DeviceStatus><deviceID>" + WATCH + "</deviceID><devicePlatform>Tizen</devicePlatform>"
                + "<devicePlatformVersion>4.0.0.7</devicePlatformVersion><deviceType>SM-R820</deviceType><deviceFeature>"
                + "<screen.width>360</screen.width><screen.height>360</screen.height>"
                + "<support.moreimages.num>20</support.moreimages.num></deviceFeature></DeviceStatus>");
        // the host manager keeps the watch's status in memory (another test may have left one): it reloads this one
        WearableDeviceFactory.getInstance().getDeviceManager(WATCH).getStatusManager().refreshWearableDevices();
        write(ManagerUtils.getSetupMgr(WATCH).getDataFullPath(), "clocklist.xml", "<clocks><item><AppName>My Photo+</AppName>"
                + "<PackageName>" + FACE + "</PackageName><ClassName>" + FACE + "</ClassName><ImageFileName>" + FACE + ".png</ImageFileName>"
                + "<SettingFileName>" + FACE + "_settings.xml</SettingFileName><PreLoad>true</PreLoad><AppCategory>clock</AppCategory>"
                + "<ClockType>myphoto</ClockType><IsShown>true</IsShown></item></clocks>");
        // and its clock list, with the My Photo face
        HostManagerInterface.getInstance().getClocksSetup(WATCH);
        String[] lists = {"mClocksSetupList", "mClocksOrderSetupList", "mHiddenClocksOrderSetupList"};
        Object[] listsBefore = new Object[lists.length];
        for (int i = 0; i < lists.length; i++) {
            listsBefore[i] = ReflectionHelpers.getStaticField(ClockUtils.class, lists[i]);
        }
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        for (String path : new String[] {"GM_FOLDER_FULL_PATH", "GM_DEVICE_FOLDER_FULL_PATH"}) {
            ReflectionHelpers.setStaticField(ClockUtils.class, path, null);
        }
        ConnectionManager.getInstance().setConnectionStatus(true);
        // a photo shared from the phone's files
        File photo = new File(app.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), Base64.getDecoder().decode(PNG));
        Intent share = new Intent(app, MyPhotoFragmentActivity.class).setAction(Intent.ACTION_SEND).setType("image/png");
        share.setClipData(ClipData.newRawUri("photo", Uri.fromFile(photo)));

        // the screen lists the photo once its thumbnail is made; Done crops it and opens the face settings
        ActivityController<MyPhotoFragmentActivity> controller = Robolectric.buildActivity(MyPhotoFragmentActivity.class, share).setup();
        MyPhotoFragmentActivity screen = controller.get();
        SetupwizardBottomLayout buttons = null;
        for (int i = 0; i < 100 && (buttons == null || ((GridView) screen.findViewById(R.id.imageGrid)).getAdapter() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            buttons = screen.findViewById(R.id.layout_bottom_button);
        }
        buttons.performButtonClick(1);
        Intent settings = null;
        for (int i = 0; i < 100 && settings == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settings = shadowOf(app).getNextStartedActivity();
        }

        assertNotNull(settings);
        String folder = ClockUtils.getGMDeviceFolderFullPath(app);
        assertEquals(folder + FACE + "_settings.xml", settings.getStringExtra("SettingFile"));
        assertEquals(folder + FACE + ".png", settings.getStringExtra("ImageFileName"));
        controller.destroy();
        // the clock lists are kept in memory, across test classes too: ClockUtils gets back its lists, the host manager reloads an empty one
        ConnectionManager.getInstance().setConnectionStatus(false);
        for (int i = 0; i < lists.length; i++) {
            ReflectionHelpers.setStaticField(ClockUtils.class, lists[i], listsBefore[i]);
        }
        write(ManagerUtils.getSetupMgr(WATCH).getDataFullPath(), "clocklist.xml", "<clocks/>");
        HostManagerInterface.getInstance().getClocksSetup(WATCH);
    }

    private static void write(String folder, String name, String text) throws Exception {
        new File(folder).mkdirs();
        Files.writeString(new File(folder, name).toPath(), text);
    }
}
