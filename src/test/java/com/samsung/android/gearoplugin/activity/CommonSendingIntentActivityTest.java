package com.samsung.android.gearoplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.samsung.android.gearoplugin.Start;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.HandleRequestIntent;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch asks the phone to open an activity of an app (HandleRequestIntent opens this screen with the request). */
@RunWith(RobolectricTestRunner.class)
public class CommonSendingIntentActivityTest {

    @Test
    public void aRequestWithoutAClassNameIsAnsweredAndTheScreenCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        Intent request = new Intent(app, CommonSendingIntentActivity.class)
                .putExtra("device_id", "AA:BB:CC:DD:EE:01")
                .putExtra("host_package_name", app.getPackageName())
                .putExtra("remote_app_id", "com.example.watchapp")
                .putExtra("reply_requested", false);

        Activity screen = Robolectric.buildActivity(CommonSendingIntentActivity.class, request).setup().get();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWatchsRequestOpensTheAppWithTheWatchsDeviceId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        JSONObject request = new JSONObject()
                .put("deviceid", "AA:BB:CC:DD:EE:02")
                .put("remote_app_id", "com.example.watchapp")
                .put("host_package_name", app.getPackageName())
                .put("host_class_name", SafetyNotificationActivity.class.getName())
                .put("extra_data", "")
                .put("reply_requested", false)
                .put("request_type", "ACTIVITY");

        new HandleRequestIntent("AA:BB:CC:DD:EE:02", request).execute();
        Intent toScreen = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(CommonSendingIntentActivity.class, toScreen).setup();
        Intent toApp = shadowOf(app).getNextStartedActivity();

        assertEquals(SafetyNotificationActivity.class.getName(), toApp.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:02", toApp.getStringExtra("remote_device_id"));
    }
}
