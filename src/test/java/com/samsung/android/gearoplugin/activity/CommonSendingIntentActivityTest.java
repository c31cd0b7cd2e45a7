package com.samsung.android.gearoplugin.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.samsung.android.gearoplugin.Start;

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
}
