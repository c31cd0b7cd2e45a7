package com.samsung.android.gearoplugin.activity.mirroring.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * General > Text-to-speech with the watch's voices as its TTS service sends them: a finger on the second voice's name
 * selects it and sends the watch the new index.
 */
@RunWith(RobolectricTestRunner.class)
public class HMTTSLanguagesTest {
    private static final String WATCH = "00:11:22:33:44:55";

    private static void fromWatch(JSONObject message) throws Exception {
        JSONController.getInstance().onDataAvailable(WATCH, message.put("deviceid", WATCH).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapOnTheSecondVoicesNameSelectsItOnTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().setSettingHandler(null);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        JSONSender.getInstance().add(WATCH, null, new HMSAPSASocket() {
            @Override
            public void send(int channelId, byte[] data) {
                sent.add(new String(data));
            }
        });
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        ConnectionExchangeJSONReceiver connection = ConnectionExchangeJSONReceiver.getInstance();
        connection.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(connection, connection.initMessageMap());
        SettingsJSONReceiver settings = SettingsJSONReceiver.getInstance();
        JSONController.getInstance().registerReceiverWithMessage(settings, settings.initMessageMap());
        fromWatch(new JSONObject().put("msgId", "mgr_wearable_status_res").put("type", "connect")
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType>"
                        + "<modelNumber>SM-R820</modelNumber></wearableStatus>"));
        // the watch's TTS service sends its voices, the first one selected
        fromWatch(new JSONObject().put("msgId", "mgr_app_message_delivery_req").put("from", "com.samsung.tts-setting-svc")
                .put("data", new JSONObject().put("msgId", "tts_setting_mirroring_sync_req").put("category", "ttsSettings")
                        .put("action", "fullsync").put("value", "<ttsSettings><availableTTS index=\"0\">"
                                + "<item code=\"en_US\" gender=\"2\" updatable=\"false\">English (United States)</item>"
                                + "<item code=\"de_DE\" gender=\"1\" updatable=\"false\">Deutsch</item></availableTTS>"
                                + "<speechRate>1</speechRate></ttsSettings>").toString()));

        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.menu_general).performClick();
        Activity general = open(shadowOf(main).getNextStartedActivity(), HMGeneralFragment.class);
        general.findViewById(R.id.general_text_to_speech).performClick();
        Activity tts = open(shadowOf(general).getNextStartedActivity(), HMTTSLanguages.class);

        ListView voices = tts.findViewById(R.id.available_listview);
        assertEquals(2, voices.getChildCount());
        View deutsch = voices.getChildAt(1);
        TextView name = deutsch.findViewById(R.id.text);
        assertEquals("Deutsch", name.getText().toString());
        sent.clear();
        int[] at = new int[2];
        name.getLocationInWindow(at);
        tap(tts, at[0] + name.getWidth() / 2f, at[1] + name.getHeight() / 2f);
        for (int i = 0; i < 100 && List.copyOf(sent).stream().noneMatch(m -> m.contains("availableTTS")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(sent.toString(), List.copyOf(sent).stream().anyMatch(m -> m.contains("com.samsung.tts-setting-svc")
                && m.contains("availableTTS") && m.contains("index") && m.contains("\\\"1\\\"")));
        assertTrue(voices.getChildAt(1).<RadioButton>findViewById(R.id.setting_radiobutton).isChecked());
        HostManagerInterface.getInstance().setSettingHandler(null);
    }

    @Test
    public void aVoiceStillUpdatingIsShownWhenTheUserComesBackToTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().setSettingHandler(null);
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
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType>"
                        + "<modelNumber>SM-R820</modelNumber></wearableStatus>"));
        // the watch's one voice has an update
        fromWatch(new JSONObject().put("msgId", "mgr_app_message_delivery_req").put("from", "com.samsung.tts-setting-svc")
                .put("data", new JSONObject().put("msgId", "tts_setting_mirroring_sync_req").put("category", "ttsSettings")
                        .put("action", "fullsync").put("value", "<ttsSettings><availableTTS index=\"0\">"
                                + "<item code=\"fr_FR\" gender=\"2\" updatable=\"true\">Fran\u00e7ais</item></availableTTS>"
                                + "<speechRate>1</speechRate></ttsSettings>").toString()));

        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.menu_general).performClick();
        Activity general = open(shadowOf(main).getNextStartedActivity(), HMGeneralFragment.class);
        general.findViewById(R.id.general_text_to_speech).performClick();
        Intent page = shadowOf(general).getNextStartedActivity();
        assertEquals(HMTTSLanguages.class.getName(), page.getStringExtra("class"));
        ActivityController<HMSecondFragmentActivity> tts = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView voices = tts.get().findViewById(R.id.available_listview);
        voices.getChildAt(0).findViewById(R.id.update_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the user leaves the screen while the update runs, and comes back
        tts.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, voices.getChildCount());
        assertEquals(View.VISIBLE, voices.getChildAt(0).findViewById(R.id.progress).getVisibility());
        HostManagerInterface.getInstance().setSettingHandler(null);
    }

    private static Activity open(Intent page, Class<?> fragment) {
        assertEquals(fragment.getName(), page.getStringExtra("class"));
        Activity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tap(Activity activity, float x, float y) {
        long down = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
