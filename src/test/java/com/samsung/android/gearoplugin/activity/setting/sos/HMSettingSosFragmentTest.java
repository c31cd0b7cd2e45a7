package com.samsung.android.gearoplugin.activity.setting.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The safety settings, opened from the main screen (settings, Advanced features, SOS), title each row they show; their
 * rows open the send SOS and fall detection pages, each with its switch and its titled rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HMSettingSosFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void theSafetyRowsOpenTheSosPages() throws Exception {
        HMSecondFragmentActivity safety = openFromTheMainScreen();
        assertEquals(HMSettingSosFragment.class.getName(), safety.getIntent().getStringExtra("class"));
        assertEquals(4, titledRows(safety.findViewById(R.id.bmanagerScrollView)));

        safety.findViewById(R.id.SendSOS).performClick();
        HMSecondFragmentActivity send = open(shadowOf(safety).getNextStartedActivity());
        assertEquals(HMSettingSendSOSesFragment.class.getName(), send.getIntent().getStringExtra("class"));
        assertTrue(send.findViewById(R.id.sos_btn).isShown());
        assertEquals(2, titledRows(send.findViewById(R.id.bmanagerScrollView)));

        safety.findViewById(R.id.fall_detection).performClick();
        HMSecondFragmentActivity fall = open(shadowOf(safety).getNextStartedActivity());
        assertEquals(HMSettingFallDetectFragment.class.getName(), fall.getIntent().getStringExtra("class"));
        assertTrue(fall.findViewById(R.id.fallDetectOnoffBtn).isShown());
        assertEquals(2, titledRows(fall.findViewById(R.id.bmanagerScrollView)));
    }

    /** A set-up watch that detects falls and makes calls (HFP); its safety settings opened from the main screen. */
    private static HMSecondFragmentActivity openFromTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        // what the set-up watch sent before: its status with its features, and its version
        Context data = FileEncryptionUtils.getEncryptionContext(app);
        data.getSharedPreferences("hmStatus_deviceType", 0).edit().putString(WATCH, "SM-R820").commit();
        File status = new File(data.getFilesDir(), CommonUtils.getAddressPath(app, true) + "hmStatus/SM-R820");
        status.mkdirs();
        Files.writeString(new File(status, "WearableStatus.xml").toPath(), "<DeviceStatus><deviceID>" + WATCH
                + "</deviceID><deviceType>SM-R820</deviceType><deviceFeature><accelerometer.full_scale_range>32"
                + "</accelerometer.full_scale_range><support.hfp>true</support.hfp></deviceFeature></DeviceStatus>");
        data.getSharedPreferences("bnr_deviceinfo", 0).edit().putString("ANDROID_VERSION", "4.0.0.7").commit();
        ManagerUtils.getStatusManager(WATCH).refreshWearableDevices();

        main.findViewById(R.id.menu_advanced).performClick();
        HMSecondFragmentActivity advanced = open(shadowOf(main).getNextStartedActivity());
        advanced.findViewById(R.id.SOS_requests_mode).performClick();
        return open(shadowOf(advanced).getNextStartedActivity());
    }

    private static HMSecondFragmentActivity open(Intent intent) {
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        return screen;
    }

    /** Counts the settings rows shown on the page, each of which must show a title. */
    private static int titledRows(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        String type = view.getClass().getName();
        if (type.startsWith("com.samsung.android.gearoplugin.activity.setting.items.Setting")) {
            TextView title = view.findViewById(R.id.text) != null ? view.findViewById(R.id.text) : view.findViewById(R.id.switch_text);
            String name = view.getResources().getResourceEntryName(view.getId());
            assertFalse(name + " has a title", title.getText().toString().isEmpty());
            assertTrue(name + " is shown", title.isShown() && view.getHeight() > 0);
            return 1;
        }
        int rows = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows += titledRows(((ViewGroup) view).getChildAt(i));
            }
        }
        return rows;
    }
}
