package com.samsung.android.gearoplugin.activity.wearablesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.presentation.activity.WatchFaceMainActivity;
import com.samsung.android.gearoplugin.watchface.view.clockview.WfDynamicDigitalClockView;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.HMSAPProviderService;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * An older watch's face (platform 4.0) is customised from the watch faces screen: once the watch has sent its face
 * resources, its settings screen (SettingsMain) shows the face's preview over its settings menu; a grid choice
 * changed and saved from Back's save dialog is sent to the watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class SettingsMainTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private static final String FACE = "com.samsung.watchface.icons";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnvkfAALOAcwsi6irAAAAAElFTkSuQmCC";
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void aGridChoiceOfAnOlderWatchsFaceIsSavedToTheWatch() throws Exception {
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
        // the older watch, connected over Bluetooth: what it sent before (its status, its faces, the version of its
        // face resources), and its socket, which records what the phone sends
        JSONSender.getInstance().add(WATCH, null, new HMSAPSASocket() {
            @Override
            public void send(int channelId, byte[] data) {
                sent.add(new String(data));
            }

            @Override
            public void receiveFile(HMSAPProviderService agent, String fileName, int transactionId) {
            }
        });
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("hmStatus_deviceType", 0).edit()
                .putString(WATCH, "SM-R820").commit();
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("bnr_deviceinfo", 0).edit()
                .putString(WATCH + "_WATCHFACE_VERSION", "resource_12.zip").commit();
        write(FileEncryptionUtils.getEncryptionContext(app).getFilesDir().getAbsolutePath() + File.separator
                + CommonUtils.getAddressPath(app, true) + "hmStatus/SM-R820", "WearableStatus.xml",
                "<DeviceStatus><deviceID>" + WATCH + "</deviceID><devicePlatform>Tizen</devicePlatform>"
                + "<devicePlatformVersion>4.0.0.7</devicePlatformVersion><deviceType>SM-R820</deviceType></DeviceStatus>");
        write(ManagerUtils.getSetupMgr(WATCH).getDataFullPath(), "clocklist.xml", "<clocks><item><AppName>Icons</AppName>"
                + "<PackageName>" + FACE + "</PackageName><ClassName>" + FACE + "</ClassName><ImageFileName>icons.png</ImageFileName>"
                + "<SettingFileName>" + FACE + "_settings.xml</SettingFileName><PreLoad>true</PreLoad><AppCategory>clock</AppCategory>"
                + "<ClockType>icons</ClockType><IsShown>true</IsShown></item></clocks>");
        // a fresh clock list and watch face controls (another test may have left a customise screen and its listener)
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        ReflectionHelpers.setStaticField(MainUiControl.class, "instance", null);
        // and the clock folders of this run's files (the paths are kept from the first test that asked)
        for (String path : new String[] {"GM_FOLDER_FULL_PATH", "GM_DEVICE_FOLDER_FULL_PATH", "CLOCK_RESOURCE_FOLDER_FULL_PATH",
                "CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH", "CLOCK_DEFAULT_INFO_FOLDER_FULL_PATH"}) {
            ReflectionHelpers.setStaticField(ClockUtils.class, path, null);
        }
        WatchfaceUtils.isNewWatchfaceSupport = false;
        // no face left being applied by another test (its edit button waits for the watch's answer)
        WFModelManager.BLOCK_CUSTOMIZE_BUTTON = false;
        String folder = ClockUtils.getGMDeviceFolderFullPath(app);
        Files.write(new File(folder, "icons.png").toPath(), Base64.getDecoder().decode(PNG));
        write(folder, FACE + "_settings.xml", "<WatchFace type=\"clock\"><PackageName>" + FACE + "</PackageName>"
                + "<DisplayName>Icons</DisplayName><ClockType>icons</ClockType><ClockPreviewType>static</ClockPreviewType>"
                + "<Settings><Item id=\"icon\" name=\"icon\" title_type=\"nontitle\" setting_type=\"layer_smallicon_text\">"
                + "<Title>Icon</Title><SubTitle>Heart rate</SubTitle><Selection id=\"steps\"><DisplayName>Steps</DisplayName></Selection>"
                + "<Selection id=\"heart\" default=\"true\"><DisplayName>Heart rate</DisplayName></Selection>"
                + "<Selection id=\"battery\"><DisplayName>Battery</DisplayName></Selection>"
                + "<Selection id=\"weather\"><DisplayName>Weather</DisplayName></Selection></Item></Settings>"
                + "<Preview version=\"2.0\"/></WatchFace>");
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
        // the first tap asks the watch for its face resources; the watch sends them as a file
        faces.findViewById(R.id.clockEditTextView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(sent.toString(), List.copyOf(sent).stream().anyMatch(m -> m.contains("mgr_watch_face_resource_send_req")));
        HMSAPSASocket.FileTransfer transfer = WatchFaceModelHostLinker.getInstance().getFileTransferListener();
        transfer.onFileRequested(7, "/opt/usr/share/resource_12.zip");
        File arrived = new File(FileEncryptionUtils.getEncryptionContext(app).getFilesDir(),
                CommonUtils.getAddressPath(app, true) + "tmp_resource_dir/resource.arch");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(arrived))) {
            zip.putNextEntry(new ZipEntry("icons_preview.png"));
            zip.write(Base64.getDecoder().decode(PNG));
        }
        // Robolectric hands a broadcast to each registration of a receiver, where the phone drops those that arrive after
        // the receiver unregistered itself: the model manager's receiver of the resources' arrival, which two of the
        // screen's parts register, stays registered once
        BroadcastReceiver arrival = ReflectionHelpers.getField(WFModelManager.getInstance(), "mResourceTransferCompleteReceiver");
        app.unregisterReceiver(arrival);
        app.registerReceiver(arrival, new IntentFilter("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE"));
        transfer.onTransferComplete("receive", 7, arrived.getPath(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(new File(folder, "clock_preview/icons_preview.png").exists());
        // the next tap opens the face's settings
        faces.findViewById(R.id.clockEditTextView).performClick();
        Intent page = shadowOf(faces).getNextStartedActivity();
        facesScreen.pause().stop();
        assertEquals(SettingsMain.class.getName(), page.getStringExtra("class"));
        ActivityController<HMSecondFragmentActivity> settingsScreen =
                Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup();
        HMSecondFragmentActivity screen = settingsScreen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // the face's static preview shows in the preview's view for it, over the face's icon grid of four choices
        ViewGroup preview = screen.findViewById(R.id.clock_preview_frame);
        View face = null;
        for (int i = 0; i < preview.getChildCount(); i++) {
            face = preview.getChildAt(i) instanceof WfDynamicDigitalClockView ? preview.getChildAt(i) : face;
        }
        assertTrue(face.isShown());
        View header = screen.findViewById(R.id.header_desciption);
        assertEquals("Icon", ((TextView) header.findViewById(R.id.text)).getText().toString());
        GridView icons = screen.findViewById(R.id.complication_gridview);
        assertEquals(4, icons.getChildCount());
        icons.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        sent.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_button).performClick();
        // the phone sends an older watch its face's result a second after writing it
        for (int i = 0; i < 100 && List.copyOf(sent).stream().noneMatch(m -> m.contains("mgr_watchface_modify_req")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        List<String> modify = List.copyOf(sent).stream().filter(m -> m.contains("mgr_watchface_modify_req")).toList();
        assertEquals(sent.toString(), 1, modify.size());
        assertTrue(modify.get(0), modify.get(0).contains("weather"));
        settingsScreen.pause().stop().destroy();
        facesScreen.destroy();
        mainScreen.destroy();
        // the host manager keeps the watch's clock list in memory, across test classes too: it reloads an empty one
        write(ManagerUtils.getSetupMgr(WATCH).getDataFullPath(), "clocklist.xml", "<clocks/>");
        HostManagerInterface.getInstance().getClocksSetup(WATCH);
    }

    private static void write(String folder, String name, String text) throws Exception {
        new File(folder).mkdirs();
        Files.writeString(new File(folder, name).toPath(), text);
    }
}
