package com.samsung.android.hostmanager.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Broadcasts sent through the helper reach each receiver once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BroadcastHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anIntentNamingItsReceiverIsSentOnce() {
        Intent intent = new Intent("com.samsung.android.watchmanager.ACTION_PLUGIN_REQUEST")
                .setComponent(new ComponentName(app.getPackageName(),
                        "com.samsung.android.hostmanager.common.PluginInterfaceReceiver"));

        BroadcastHelper.sendBroadcast(app, intent);

        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }
}
