package com.samsung.android.hostmanager.eSimManager.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EsimNotificationTest {

    @After
    public void tearDown() {
        EsimNotification.getInstance(EsimNotification.Type.SIM_CHANGE).hide();
    }

    /** Shown again for another watch, the notification's tap names that watch, not the first one. */
    @Test
    public void theSimChangeNotificationShownAgainOpensTheNewWatch() {
        EsimNotification.getInstance(EsimNotification.Type.SIM_CHANGE).create("AA:BB:CC:DD:EE:31").show();
        EsimNotification.getInstance(EsimNotification.Type.SIM_CHANGE).create("AA:BB:CC:DD:EE:32").show();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(863520);
        assertEquals("AA:BB:CC:DD:EE:32",
                shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("deviceid"));
    }
}
