/*
 * Registers the plug-in's JSON receiver with a fresh JSONController, then feeds it watch messages
 * wrapped in a delivery envelope whose data field holds the inner request as a string. It reads
 * back the per-watch boolean preference and the broadcast answers to check the flow. A value
 * message stores and announces the setting, a result message flips the stored value only on
 * success, and malformed input changes nothing.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.hostmanager.utils.PrefUtils;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The watch's "gear as thing" (SmartThings) setting message, delivered as the accessory service hands it to the
 * JSONController: wrapped in a general message. The setting is stored per watch and announced to the plug-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GearAsThingMessageTest {
    private static final String WATCH = "AA:BB:CC:DD:EE:01";
    private static final String ANSWER = "com.samsung.android.hostmanager.action.ACTION_GEAR_AS_THING_SETTING_RES";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // JSONController.onCreate does this for each of its receivers; it is not called whole here because
        // SettingsJSONReceiver.onCreate fails in this build (FirebaseAnalytics lacks its measurement classes).
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        JSONReceiver2 receiver = GearSTPluginJSONReceiver.getInstance();
        receiver.onCreate();
        // The receiver's message map ties message ids to handlers, and registering it is what lets
        // the inner id below reach this receiver.
        JSONController.getInstance().registerReceiverWithMessage(receiver, receiver.initMessageMap());
    }

    private void fromWatch(JSONObject inner) throws Exception {
        // The inner object gets its own msgId and is serialised into the data field, so the
        // controller has to unwrap two levels.
        JSONObject general = new JSONObject()
                .put("msgId", "mgr_app_message_delivery_req")
                .put("from", "com.samsung.android.gearasthing")
                .put("data", inner.put("msgId", "iot-gearAsThing-req").toString());
        JSONController.getInstance().onDataAvailable(WATCH, general.toString());
        // Idling lets broadcasts posted to the main looper go out before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean stored() {
        // Both the file name and the key include the watch address, so each watch keeps its own
        // setting.
        return PrefUtils.getPreBooleanWithFilename(app, WATCH, "gear_as_thing_pref", WATCH + "_gear_as_thing_setting");
    }

    private List<Intent> answers() {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> ANSWER.equals(i.getAction())).toList();
    }

    @Test
    public void theWatchTurningItOnIsStoredAndAnnounced() throws Exception {
        fromWatch(new JSONObject().put("value", "enable"));

        assertTrue(stored());
        assertFalse(answers().isEmpty());
        assertEquals("enable", answers().get(0).getStringExtra("value"));
    }

    @Test
    public void aResultFlipsTheStoredSettingOnlyOnSuccess() throws Exception {
        fromWatch(new JSONObject().put("value", "enable"));

        // A failed result leaves the stored true in place, but its result and error code are still
        // passed on in the newest answer.
        fromWatch(new JSONObject().put("result", "fail").put("errorcode", 5));
        assertTrue(stored());
        Intent failed = answers().get(answers().size() - 1);
        assertEquals("fail", failed.getStringExtra("result"));
        assertEquals(5, failed.getIntExtra("errorcode", -1));

        // A success result flips the stored true to false.
        fromWatch(new JSONObject().put("result", "success"));
        assertFalse(stored());
    }

    @Test
    public void aMessageThatIsNotJsonOrHasNoIdIsDropped() throws Exception {
        fromWatch(new JSONObject().put("value", "enable"));
        int before = answers().size();

        // Text that is not JSON, JSON without a msgId, and an empty string must neither reach the
        // receiver nor throw.
        JSONController.getInstance().onDataAvailable(WATCH, "not json");
        JSONController.getInstance().onDataAvailable(WATCH, "{\"value\":\"disable\"}");
        JSONController.getInstance().onDataAvailable(WATCH, "");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, answers().size());
        assertTrue(stored());
    }
}
