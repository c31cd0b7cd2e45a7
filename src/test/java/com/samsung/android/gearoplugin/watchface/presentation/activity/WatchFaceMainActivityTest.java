package com.samsung.android.gearoplugin.watchface.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen's watch-face tile opens the watch faces screen, which lists the faces of the watch's clock list;
 * tapping one makes it the watch's face.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceMainActivityTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void theWatchFaceTileListsTheWatchsFacesAndATappedOneBecomesItsFace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh start of the watch face controls and clock list (another test may have left a customise screen, its
        // listener and another watch's faces), and no device manager of an earlier test's watch with its lists in memory
        WearableDeviceFactory.getInstance().getDeviceManagerList().clear();
        ReflectionHelpers.setStaticField(MainUiControl.class, "instance", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mHiddenClocksOrderSetupList", null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(WATCH);
        shadowOf(device).setName("Galaxy Watch Active2 (E01)");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.customization_watchface_layout).performClick();

        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WatchFaceMainActivity.class.getName(), page.getComponent().getClassName());

        // the clock list the watch sent, then the watch connected over Bluetooth (as the registry records it)
        write(ManagerUtils.getSetupMgr(WATCH).getDataFullPath(), "clocklist.xml", "<clocks>" + face("Luxury", "luxury", true)
                + face("Digital", "digital", false) + "</clocks>");
        RegistryDbManagerWithProvider registry = new RegistryDbManagerWithProvider();
        registry.addDeviceRegistryData(new DeviceRegistryData(app.getPackageName(), "Galaxy Watch Active2 (E01)",
                "Galaxy Watch Active2 (E01)", WATCH, 1, 2, "SM-R820", 0), app);
        registry.updateDeviceConnectionType(WATCH, 1, app);
        HostManagerInterface.getInstance().getClocksSetup(WATCH); // the host manager holds the list before the screen asks
        ActivityController<WatchFaceMainActivity> screen = Robolectric.buildActivity(WatchFaceMainActivity.class, page).setup();
        WatchFaceMainActivity faces = screen.get();
        shadowOf(Looper.getMainLooper()).idle();

        faceInList(faces, "Luxury"); // both faces are in the list, each once
        View digital = faceInList(faces, "Digital");
        while (!digital.hasOnClickListeners()) digital = (View) digital.getParent();
        digital.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.samsung.watchface.digital", ClockUtils.getIdleClockSetup(app).getPackageName());
        // the screen closes; the host manager keeps the watch's clock list in memory, across test classes too:
        // it reloads an empty one, so a later test of this watch does not start with these faces
        screen.pause().stop().destroy();
        write(ManagerUtils.getSetupMgr(WATCH).getDataFullPath(), "clocklist.xml", "<clocks/>");
        HostManagerInterface.getInstance().getClocksSetup(WATCH);
    }

    @Test
    public void upsModeEndingWhileNoWatchIsConnectedKeepsTheScreenDimmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // fresh watch face controls (an earlier test's hold that test's application)
        ReflectionHelpers.setStaticField(MainUiControl.class, "instance", null);
        Start.bindHostManager(app);
        ActivityController<WatchFaceMainActivity> screen = Robolectric.buildActivity(WatchFaceMainActivity.class).setup();
        WatchFaceMainActivity faces = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConnectionManager.getInstance().getConnectionStatus());

        app.sendBroadcast(new Intent("com.samsung.android.gearoplugin.wearable.upsmode_off"));
        shadowOf(Looper.getMainLooper()).idle();

        // the preview's edit button and the list stay locked behind their dim overlays
        assertFalse(faces.findViewById(R.id.clockEditTextView).isClickable());
        assertEquals(View.VISIBLE, faces.findViewById(R.id.previewDim).getVisibility());
        assertEquals(View.VISIBLE, faces.findViewById(R.id.myWatchFacesPreviewDim).getVisibility());
        screen.pause().stop().destroy();
    }

    private static TextView faceInList(WatchFaceMainActivity faces, String name) {
        ArrayList<View> found = new ArrayList<>();
        faces.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> v.getId() != R.id.clockGridItemTextview);
        assertEquals(1, found.size());
        return (TextView) found.get(0);
    }

    private static String face(String name, String type, boolean shown) {
        String pkg = "com.samsung.watchface." + type;
        return "<item><AppName>" + name + "</AppName><PackageName>" + pkg + "</PackageName><ClassName>" + pkg
                + "</ClassName><ImageFileName>" + type + ".png</ImageFileName><SettingFileName>" + type
                + "_setting.xml</SettingFileName><PreLoad>true</PreLoad><AppCategory>clock</AppCategory><ClockType>" + type
                + "</ClockType><IsShown>" + shown + "</IsShown></item>";
    }

    private static void write(String folder, String name, String text) throws Exception {
        new File(folder).mkdirs();
        Files.writeString(new File(folder, name).toPath(), text);
    }
}
