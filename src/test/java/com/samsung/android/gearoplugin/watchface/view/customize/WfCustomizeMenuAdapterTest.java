package com.samsung.android.gearoplugin.watchface.view.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.gearoplugin.watchface.presenter.WfCustomizeFragment;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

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
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The watch face customise screen (WfCustomizeFragment, as UiControlPreview.launchCustomize opens it) lists a setting's
 * choices under its title: the icon setting of a face shows its three icons by name, the chosen one ringed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class WfCustomizeMenuAdapterTest {

    @Test
    public void theIconSettingListsItsChoices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String watch = "00:11:22:33:44:55";
        String face = "com.samsung.watchface.icons";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(watch);
        shadowOf(device).setName("Galaxy Watch Active2 (E01)");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        HostManagerInterface.getInstance().updatePreference(watch, "isSetupWizardComplete", "true");
        Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", watch)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // what the set-up watch sent before: its status, its clock list and the face's settings file
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("hmStatus_deviceType", 0).edit()
                .putString(watch, "SM-R820").commit();
        write(FileEncryptionUtils.getEncryptionContext(app).getFilesDir().getAbsolutePath() + File.separator
                + CommonUtils.getAddressPath(app, true) + "hmStatus/SM-R820", "WearableStatus.xml",
                "<DeviceStatus><deviceID>" + watch + "</deviceID><devicePlatform>Tizen</devicePlatform>"
                + "<devicePlatformVersion>4.0.0.7</devicePlatformVersion><deviceType>SM-R820</deviceType></DeviceStatus>");
        write(ManagerUtils.getSetupMgr(watch).getDataFullPath(), "clocklist.xml", "<clocks><item><AppName>Icons</AppName>"
                + "<PackageName>" + face + "</PackageName><ClassName>" + face + "</ClassName><ImageFileName>icons.png</ImageFileName>"
                + "<SettingFileName>icons_setting.xml</SettingFileName><PreLoad>true</PreLoad><AppCategory>clock</AppCategory>"
                + "<ClockType>icons</ClockType><IsShown>true</IsShown></item></clocks>");
        String folder = ClockUtils.getGMDeviceFolderFullPath(app);
        write(folder, "icons_setting.xml", "<WatchFace type=\"clock\"><PackageName>" + face + "</PackageName>"
                + "<DisplayName>icons</DisplayName><ClockType>icons</ClockType><ClockPreviewType>static</ClockPreviewType>"
                + "<Settings><Item id=\"icon\" name=\"icon\" title_type=\"nontitle\" setting_type=\"layer_smallicon_text\">"
                + "<Title>Icon</Title><SubTitle>Heart rate</SubTitle><Selection id=\"steps\"><DisplayName>Steps</DisplayName></Selection>"
                + "<Selection id=\"heart\" default=\"true\"><DisplayName>Heart rate</DisplayName></Selection>"
                + "<Selection id=\"battery\"><DisplayName>Battery</DisplayName></Selection></Item></Settings>"
                + "<Preview/></WatchFace>");
        // a fresh start of the watch face controls and clock list (another test may have left a customise screen, its
        // listener and another watch's faces)
        ReflectionHelpers.setStaticField(MainUiControl.class, "instance", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mHiddenClocksOrderSetupList", null);
        MainUiControl.getInstance().setContext(app);
        Intent intent = new Intent(app, HMSecondFragmentActivity.class)
                .putExtra("class", WfCustomizeFragment.class.getName())
                .putExtra("AppName", "Icons").putExtra("PackageName", face)
                .putExtra("SettingFile", folder + "icons_setting.xml").putExtra("ImageFileName", folder + "icons.png")
                .putExtra("ShowStatus", true).putExtra("PreloadStatus", true).putExtra("IsFromClocks", true);
        ActivityController<HMSecondFragmentActivity> controller = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup();
        HMSecondFragmentActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        View header = screen.findViewById(R.id.header_desciption);
        assertEquals("Icon", ((TextView) header.findViewById(R.id.text)).getText().toString());
        assertEquals("Heart rate", ((TextView) header.findViewById(R.id.text1)).getText().toString());
        GridView icons = screen.findViewById(R.id.complication_gridview);
        assertTrue(icons.isShown());
        assertEquals(3, icons.getChildCount());
        String[] names = {"Steps", "Heart rate", "Battery"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], name(icons, i));
        }
        assertEquals("Heart rate", chosen(icons));

        icons.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Steps", chosen(screen.findViewById(R.id.complication_gridview)));
        assertFalse(screen.isFinishing());
        // the screen is closed, so its list is not laid out again over a later test's data
        controller.pause().stop().destroy();
    }

    @Test
    public void aSharedMyStylePatternIsAddedToTheBackgroundsAsTheScreenOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String face = "com.samsung.watchface.mystylet5";
        String folder = setUpWatch(app, face, "<Settings><Item id=\"bg\" name=\"background\" title_type=\"title\" "
                + "setting_type=\"layer_colorpickingbackground\"><Title>Background</Title><ColorPickingBackgroundSelections id=\"cpb\">"
                + "<ColorPickingBackgroundColor color_name=\"main\"/><ColorPickingBackgroundFixedPattern id=\"plain\">"
                + "<ColorPickingBackgroundImage color=\"main\" img=\"plain.png\"/></ColorPickingBackgroundFixedPattern>"
                + "</ColorPickingBackgroundSelections></Item></Settings>");
        // the style a share sent: a colour and its pattern, handed over before the screen has built its backgrounds
        Bundle shared = new Bundle();
        shared.putIntArray("color", new int[] {0xFF336699});
        shared.putIntegerArrayList("pattern", new ArrayList<>(Collections.singletonList(0)));
        Intent intent = new Intent(app, HMSecondFragmentActivity.class)
                .putExtra("class", WfCustomizeFragment.class.getName())
                .putExtra("AppName", "My style").putExtra("PackageName", face)
                .putExtra("SettingFile", folder + "face_setting.xml").putExtra("ImageFileName", folder + "face.png")
                .putExtra("ShowStatus", true).putExtra("PreloadStatus", true).putExtra("IsFromClocks", true)
                .putExtra("shareViaMyStyleData", shared);
        ActivityController<HMSecondFragmentActivity> controller = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the camera and gallery cells, then the shared background
        RecyclerView backgrounds = controller.get().findViewById(R.id.color_picking_background_gridview);
        assertEquals(3, backgrounds.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    /** A set-up watch with one face, whose settings file holds the given settings; returns the folder of that file. */
    private static String setUpWatch(Application app, String face, String settings) throws Exception {
        String watch = "00:11:22:33:44:55";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(watch);
        shadowOf(device).setName("Galaxy Watch Active2 (E01)");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        HostManagerInterface.getInstance().updatePreference(watch, "isSetupWizardComplete", "true");
        Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", watch)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("hmStatus_deviceType", 0).edit()
                .putString(watch, "SM-R820").commit();
        write(FileEncryptionUtils.getEncryptionContext(app).getFilesDir().getAbsolutePath() + File.separator
                + CommonUtils.getAddressPath(app, true) + "hmStatus/SM-R820", "WearableStatus.xml",
                "<DeviceStatus><deviceID>" + watch + "</deviceID><devicePlatform>Tizen</devicePlatform>"
                + "<devicePlatformVersion>4.0.0.7</devicePlatformVersion><deviceType>SM-R820</deviceType></DeviceStatus>");
        write(ManagerUtils.getSetupMgr(watch).getDataFullPath(), "clocklist.xml", "<clocks><item><AppName>Face</AppName>"
                + "<PackageName>" + face + "</PackageName><ClassName>" + face + "</ClassName><ImageFileName>face.png</ImageFileName>"
                + "<SettingFileName>face_setting.xml</SettingFileName><PreLoad>true</PreLoad><AppCategory>clock</AppCategory>"
                + "<ClockType>face</ClockType><IsShown>true</IsShown></item></clocks>");
        String folder = ClockUtils.getGMDeviceFolderFullPath(app);
        write(folder, "face_setting.xml", "<WatchFace type=\"clock\"><PackageName>" + face + "</PackageName>"
                + "<DisplayName>face</DisplayName><ClockType>face</ClockType><ClockPreviewType>static</ClockPreviewType>"
                + settings + "<Preview/></WatchFace>");
        ReflectionHelpers.setStaticField(MainUiControl.class, "instance", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mHiddenClocksOrderSetupList", null);
        MainUiControl.getInstance().setContext(app);
        return folder;
    }

    private static String name(GridView icons, int i) {
        return ((TextView) icons.getChildAt(i).findViewById(R.id.complication_grid_item_textview)).getText().toString();
    }

    /** The name of the choice that shows the ring of the chosen one. */
    private static String chosen(GridView icons) {
        String chosen = null;
        for (int i = 0; i < icons.getChildCount(); i++) {
            if (icons.getChildAt(i).findViewById(R.id.dial_style_complication_overlay).getVisibility() == View.VISIBLE) {
                assertEquals(null, chosen);
                chosen = name(icons, i);
            }
        }
        return chosen;
    }

    private static void write(String folder, String name, String text) throws Exception {
        new File(folder).mkdirs();
        Files.writeString(new File(folder, name).toPath(), text);
    }
}
