/*
 * Checks that the receiver answers a plugin-APK information request with a broadcast naming this
 * app's package and label, and stays silent for other actions. Robolectric's shadow application
 * records each broadcast sent, the test's own included.
 */
package com.samsung.android.uhm.framework.appregistry.receiver;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenericPluginAppBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPackageInformationRequestIsAnsweredWithThisPackageAndItsLabel() {
        app.sendBroadcast(new Intent(PluginIntents.ACTION_REQUEST_PLUGIN_APK_INFORMATION));
        // Runs the queued delivery; until the main looper idles, the receiver has not run.
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Two broadcasts: the request sent above, then the receiver's answer, read as the last.
        assertEquals(2, sent.size());
        Intent answer = sent.get(sent.size() - 1);
        assertEquals(PluginIntents.ACTION_PLUGIN_APK_INFORMATION, answer.getAction());
        assertEquals(app.getPackageName(), answer.getStringExtra(PluginIntents.PACKAGE_NAME));
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(),
                answer.getStringExtra(PluginIntents.APPLICATION_NAME));
    }

    @Test
    public void anotherActionIsNotAnswered() {
        // Called directly, with no registration or looper step, so any answer would be recorded at
        // once.
        new GenericPluginAppBroadcastReceiver().onReceive(app, new Intent(PluginIntents.ACTION_STEALTH_MODE));

        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
