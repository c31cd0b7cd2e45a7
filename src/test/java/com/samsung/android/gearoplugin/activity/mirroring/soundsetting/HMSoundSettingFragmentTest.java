package com.samsung.android.gearoplugin.activity.mirroring.soundsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.jsoncontroller.SettingsJSONReceiver;
import com.samsung.android.hostmanager.service.JSONSender;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Main screen > Sound and vibration for a watch whose sound settings are version 1.0 and that has no ringtone or
 * notification vibration: the page opens with those two rows hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class HMSoundSettingFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";

    private static void fromWatch(JSONObject message) throws Exception {
        JSONController.getInstance().onDataAvailable(WATCH, message.put("deviceid", WATCH).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void soundOfAWatchWithoutVibrationPatternsOpensWithThoseRowsHidden() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        JSONSender.getInstance().add(WATCH, null, new HMSAPSASocket() {
            @Override
            public void send(int channelId, byte[] data) {
            }
        });
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        ConnectionExchangeJSONReceiver connection = ConnectionExchangeJSONReceiver.getInstance();
        connection.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(connection, connection.initMessageMap());
        SettingsJSONReceiver settings = SettingsJSONReceiver.getInstance();
        JSONController.getInstance().registerReceiverWithMessage(settings, settings.initMessageMap());
        fromWatch(new JSONObject().put("msgId", "mgr_wearable_status_res").put("type", "connect")
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType><modelNumber>SM-R820"
                        + "</modelNumber><deviceFeature><speaker>true</speaker></deviceFeature></wearableStatus>"));
        fromWatch(new JSONObject().put("msgId", "gear_setting_mirroring_sync_req").put("category", "sound")
                .put("action", "fullsync").put("value", "<sound><soundSetting><version>1.0</version>"
                        + "<soundmode>sound</soundmode><vibrateWithSound>true</vibrateWithSound>"
                        + "<volume><ringtone>5</ringtone><media>5</media><notification>5</notification><system>5</system></volume>"
                        + "<longVibration>false</longVibration>"
                        + "<ringtoneList index=\"0\"><name>Galaxy Bells</name><userTone>false</userTone></ringtoneList>"
                        + "<notificationSound>0</notificationSound></soundSetting></sound>"));
        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.menu_sound_and_vibration).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HMSoundSettingFragment.class.getName(), page.getStringExtra("class"));
        ActivityController<HMSecondFragmentActivity> sound = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, sound.get().findViewById(R.id.ringtone_vibration).getVisibility());
        assertEquals(View.GONE, sound.get().findViewById(R.id.notification_vibration).getVisibility());
        assertEquals(View.VISIBLE, sound.get().findViewById(R.id.notification_sound).getVisibility());
        sound.pause().stop().destroy();
    }
}
