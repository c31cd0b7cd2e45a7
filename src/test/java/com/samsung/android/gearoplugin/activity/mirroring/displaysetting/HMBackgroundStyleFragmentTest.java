package com.samsung.android.gearoplugin.activity.mirroring.displaysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.setting.SettingManager;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Main screen > Display > Background style: the grid shows the watch's eleven backgrounds, each its own image, with
 * the watch's one framed; tapping another frames that one instead.
 */
@RunWith(RobolectricTestRunner.class)
public class HMBackgroundStyleFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void elevenBackgroundsShowAndATappedOneIsSelected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(WATCH);
        shadowOf(device).setName("Galaxy Watch Active2 (E01)");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        // the status the set-up watch sent before
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("hmStatus_deviceType", 0).edit()
                .putString(WATCH, "SM-R820").commit();
        write(new File(FileEncryptionUtils.getEncryptionContext(app).getFilesDir(), CommonUtils.getAddressPath(app, true) + "hmStatus/SM-R820"),
                "WearableStatus.xml", "<DeviceStatus><deviceID>" + WATCH + "</deviceID><devicePlatform>Tizen</devicePlatform>"
                        + "<devicePlatformVersion>4.0.0.7</devicePlatformVersion><deviceType>SM-R820</deviceType></DeviceStatus>");
        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the watch's display settings, the first background chosen, stored as the settings file receiver stores them
        SettingManager.getInstance().writeXml("display_setting.xml",
                "<display><displaySetting><backgroundStyle>0</backgroundStyle></displaySetting></display>");

        main.findViewById(R.id.menu_display).performClick();
        HMSecondFragmentActivity display = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        display.findViewById(R.id.background_style).performClick();
        HMSecondFragmentActivity style = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(display).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = style.findViewById(R.id.background_style_gridview);
        assertEquals(11, grid.getChildCount());
        Set<Integer> images = new HashSet<>();
        for (int i = 0; i < 11; i++) {
            View cell = grid.getChildAt(i);
            assertFalse(cell.getHeight() == 0);
            images.add(shadowOf(cell.findViewById(R.id.background_style_image).getBackground()).getCreatedFromResId());
        }
        assertFalse(images.contains(0));
        assertEquals(11, images.size());
        assertEquals(List.of(0), selected(grid));

        grid.getChildAt(6).findViewById(R.id.background_style_item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(6), selected(grid));
    }

    /** The cells framed as selected. */
    private static List<Integer> selected(GridView grid) {
        List<Integer> framed = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View frame = grid.getChildAt(i).findViewById(R.id.background_style_container);
            if (shadowOf(frame.getBackground()).getCreatedFromResId() == R.drawable.background_style_selected_shape) {
                framed.add(i);
            }
        }
        return framed;
    }

    private static void write(File folder, String name, String text) throws Exception {
        folder.mkdirs();
        Files.writeString(new File(folder, name).toPath(), text);
    }
}
