package com.samsung.android.hostmanager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plug-in asks through ACTION_PLUGIN_REQUEST; the answer (sent when the watch's battery card reply comes in,
 * BatteryStateJSONReceiver) goes back as ACTION_PLUGIN_RESPONSE to the asking package only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginInterfaceReceiverTest {
    private static final String REQUEST = "com.samsung.android.watchmanager.ACTION_PLUGIN_REQUEST";
    private static final String RESPONSE = "com.samsung.android.watchmanager.ACTION_PLUGIN_RESPONSE";
    private final Application app = RuntimeEnvironment.getApplication();

    private void request(String action, String pkg) {
        Intent intent = new Intent(REQUEST)
                .putExtra("request_action", action)
                .putExtra("device_address", "AA:BB:CC:DD:EE:FF")
                .putExtra("request_package_name", pkg);
        new PluginInterfaceReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> responses() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> RESPONSE.equals(i.getAction())).toList();
    }

    @Test
    public void aBatteryLevelRequestIsAnsweredToTheAskingPackageOnce() {
        request("action_battery_level", "com.example.watchplugin");

        PluginInterfaceManager.getInstance().sendResponseAction(
                "action_battery_level", "AA:BB:CC:DD:EE:FF", "success", "80");
        PluginInterfaceManager.getInstance().sendResponseAction(
                "action_battery_level", "AA:BB:CC:DD:EE:FF", "success", "79");

        List<Intent> sent = responses();
        assertEquals(1, sent.size());
        Intent answer = sent.get(0);
        assertEquals("com.example.watchplugin", answer.getPackage());
        assertEquals("action_battery_level", answer.getStringExtra("request_action"));
        assertEquals("success", answer.getStringExtra("result"));
        assertEquals("80", answer.getStringExtra("data"));
        assertEquals("AA:BB:CC:DD:EE:FF", answer.getStringExtra("device_address"));
    }

    @Test
    public void anAnswerGoesOnlyToTheRequestOfItsAction() {
        request("action_disconnect", "com.example.other");

        PluginInterfaceManager.getInstance().sendResponseAction(
                "action_battery_level", "AA:BB:CC:DD:EE:FF", "success", "50");

        assertTrue(responses().isEmpty());
        PluginInterfaceManager.getInstance().sendResponseAction(
                "action_disconnect", "AA:BB:CC:DD:EE:FF", "success", null);
        assertEquals("com.example.other", responses().get(0).getPackage());
    }

    @Test
    public void aRequestWithoutAnActionLeavesLaterRequestsAnswered() {
        request(null, "com.example.broken");
        request("action_battery_level", "com.example.watchplugin");

        PluginInterfaceManager.getInstance().sendResponseAction(
                "action_battery_level", "AA:BB:CC:DD:EE:FF", "success", "70");

        assertEquals(1, responses().size());
        assertEquals("com.example.watchplugin", responses().get(0).getPackage());
    }
}
