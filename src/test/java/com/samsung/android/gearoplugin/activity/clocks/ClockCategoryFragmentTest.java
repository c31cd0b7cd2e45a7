package com.samsung.android.gearoplugin.activity.clocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMRootActivity;
import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.WatchfaceCategoryQueue;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A set-up watch is connected and sends its clock list; the root's watch-faces tab lists the category of the category
 * file, its title over its banner and its face, and tapping a face the watch lacks asks to download it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockCategoryFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private static final String FACE = "com.samsung.watchface.luxury";

    @After
    public void connectionManagerAgain() {
        ReflectionHelpers.setField(HMApplication.getWearableConnectionMgr(), "mCreatingController", false);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", null);
        WearableDeviceFactory.getInstance().getDeviceManagerList().clear();
    }

    private static void idle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void fromWatch(JSONObject message) throws Exception {
        JSONController.getInstance().onDataAvailable(WATCH, message.put("deviceid", WATCH).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theWatchFacesTabShowsTheCategoryOfItsFileAndAFaceTapAsksToDownloadIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no watch an earlier screen chose, device manager, clock or order list or queued download of an earlier test
        HostManagerUtils.setCurrentDeviceID(null);
        WearableDeviceFactory.getInstance().getDeviceManagerList().clear();
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", null);
        WatchfaceCategoryQueue.getQueue().clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(WATCH);
        shadowOf(device).setName("Galaxy Watch Active2 (E01)");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        JSONSender.getInstance().add(WATCH, null, new HMSAPSASocket() {
            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public void send(int channelId, byte[] data) {
            }
        });
        // the phone's connection manager hears of no watch (the SDK stand-in gives it none): without its controller the
        // watch's socket alone tells it is connected
        IWConnectionManager connectionManager = HMApplication.getWearableConnectionMgr();
        connectionManager.deleteController();
        ReflectionHelpers.setField(connectionManager, "mCreatingController", true);
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        JSONController.getInstance().onCreate();
        JSONController.getInstance().onWearableConnected(WATCH);
        String status = "<DeviceStatus><deviceID>" + WATCH + "</deviceID><modelNumber>SM-R820</modelNumber><devicePlatform>Tizen</devicePlatform>"
                + "<devicePlatformVersion>4.0.0.4</devicePlatformVersion><deviceType>SM-R820</deviceType></DeviceStatus>";
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("hmStatus_deviceType", 0).edit()
                .putString(WATCH, "SM-R820").commit();
        // in the watch's folder, where the status manager looks once the watch is known (the connect above may still be making
        // its device manager)
        File statusFolder = new File(FileEncryptionUtils.getEncryptionContext(app).getFilesDir(), WATCH + "/hmStatus/SM-R820");
        statusFolder.mkdirs();
        Files.writeString(new File(statusFolder, "WearableStatus.xml").toPath(), status);
        fromWatch(new JSONObject().put("msgId", "mgr_wearable_status_res").put("type", "connect").put("data", status));
        fromWatch(new JSONObject().put("msgId", "mgr_clocks_list_req").put("clocklistname", "clocklist.xml")
                .put("clocklist", "<clocks><item><AppName>Luxury</AppName><PackageName>" + FACE + "</PackageName><ClassName>" + FACE
                        + "</ClassName><ImageFileName>luxury.png</ImageFileName><SettingFileName>" + FACE + "_settings.xml</SettingFileName>"
                        + "<PreLoad>true</PreLoad><AppCategory>clock</AppCategory><ClockType>luxury</ClockType><IsShown>true</IsShown></item></clocks>")
                .put("settinganmearray", new JSONArray()).put("settingdataarray", new JSONArray()));
        idle();
        // the host registered the watch as connected over Bluetooth
        RegistryDbManagerWithProvider registry = new RegistryDbManagerWithProvider();
        registry.addDeviceRegistryData(new DeviceRegistryData(app.getPackageName(), "Galaxy Watch Active2 (E01)",
                "Galaxy Watch Active2 (E01)", WATCH, 1, 2, "SM-R820", 0), app);
        registry.updateDeviceConnectionType(WATCH, 1, app);

        ActivityController<HMRootActivity> controller = Robolectric.buildActivity(HMRootActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup();
        HMRootActivity root = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        idle();

        // the card's title is the string its file names, shown over its banner, and its face is in the grid
        TextView title = root.findViewById(R.id.category_title_txt);
        assertEquals(app.getString(R.string.category_name_classic), title.getText().toString());
        assertTrue(title.isShown() && title.getHeight() > 0);
        GridView grid = root.findViewById(R.id.category_contents_gridview);
        TextView face = grid.getChildAt(0).findViewById(R.id.category_contents_name_txt);
        assertEquals(app.getString(R.string.watchface_classic_o), face.getText().toString());
        assertTrue(face.isShown() && grid.isEnabled());

        // the watch lacks the face: a tap asks to download it
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(app.getString(R.string.download), ((TextView) ask.findViewById(R.id.ok_btn)).getText().toString());
        ask.dismiss();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
