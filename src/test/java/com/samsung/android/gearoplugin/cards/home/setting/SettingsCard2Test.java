package com.samsung.android.gearoplugin.cards.home.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMRootActivity;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The info tab's Sound and Display rows (SettingsCard2) list what their pages hold, with one space after each comma. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCard2Test {
    private static final String WATCH = "00:11:22:33:44:77";

    @Test
    public void theDisplayRowReadsBrightnessCommaScreenTimeout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        // this watch's main screen was opened (MainInfoActivity makes it the current watch)
        HostManagerUtils.setCurrentDeviceID(WATCH);
        open();

        // what the set-up watch sent before: its type and its sound and display settings
        Context data = FileEncryptionUtils.getEncryptionContext(app);
        data.getSharedPreferences("bnr_wearableinfoforsamsungapps", 0).edit().putString("MODELNAME", "SM-R820").commit();
        File settings = new File(data.getFilesDir(), CommonUtils.getAddressPath(app, true) + "SM-R820");
        settings.mkdirs();
        Files.writeString(new File(settings, "sound_setting.xml").toPath(), "<settings/>");
        Files.writeString(new File(settings, "display_setting.xml").toPath(), "<settings/>");

        // the info tab opened again shows the rows
        HMRootActivity screen = open();
        View display = screen.findViewById(R.id.menu_display_name);
        assertTrue(display != null && display.isShown());
        List<String> texts = new ArrayList<>();
        shownTexts(display, texts);
        String expected = app.getString(R.string.brightness_title_text) + ", " + app.getString(R.string.screen_timeout_title);
        assertTrue(texts + " holds " + expected, texts.contains(expected));
    }

    @Test
    public void aWatchWithDisplaySettingsOnlyStillShowsTheDisplayRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        HostManagerUtils.setCurrentDeviceID(WATCH);
        try {
            open();
            // the watch sent its display settings but has no sound settings
            Context data = FileEncryptionUtils.getEncryptionContext(app);
            data.getSharedPreferences("bnr_wearableinfoforsamsungapps", 0).edit().putString("MODELNAME", "SM-R820").commit();
            File settings = new File(data.getFilesDir(), CommonUtils.getAddressPath(app, true) + "SM-R820");
            settings.mkdirs();
            Files.writeString(new File(settings, "display_setting.xml").toPath(), "<settings/>");

            HMRootActivity screen = open();
            View display = screen.findViewById(R.id.menu_display);
            assertTrue(display != null && display.isShown());
        } finally {
            HostManagerUtils.setCurrentDeviceID(null);
        }
    }

    private static HMRootActivity open() {
        HMRootActivity screen = Robolectric.buildActivity(HMRootActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void shownTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
