package com.samsung.android.sdk.smp;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The SMP SDK's popup shown as an overlay window by a foreground service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmpPopupServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        app.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("smp", "smp", NotificationManager.IMPORTANCE_LOW));
    }

    private Intent popup(String mid, String bodyText) {
        Bundle data = new Bundle();
        data.putString("mid", mid);
        data.putInt("displayid", 9000001);
        data.putInt("template_type", 1);
        if (bodyText != null) {
            data.putCharSequence("body_text", bodyText);
        }
        Intent intent = new Intent(app, SmpPopupService.class);
        intent.putExtra("extra_popup", data);
        intent.putExtra("extra_ttlto", System.currentTimeMillis() + 3600000L);
        intent.putExtra("extra_channel_id", "smp");
        return intent;
    }

    @Test
    public void aPopupThatFailsToInflateEndsTheServiceWithoutACrash() {
        ServiceController<SmpPopupService> controller =
                Robolectric.buildService(SmpPopupService.class, popup("mid1", null)).create();
        // A text popup without its body text fails in the inflater, after the view was made.
        controller.startCommand(0, 1);

        controller.destroy();
        assertNull(controller.get().mView);
    }

    @Test
    public void aSecondPopupTakesThePlaceOfTheFirstOnScreen() {
        ServiceController<SmpPopupService> controller =
                Robolectric.buildService(SmpPopupService.class, popup("mid1", "first")).create();
        controller.startCommand(0, 1);
        android.view.View first = controller.get().mView;
        assertTrue(first.getParent() != null);

        controller.withIntent(popup("mid2", "second")).startCommand(0, 2);
        assertTrue(controller.get().mView.getParent() != null);
        assertNull(first.getParent());

        controller.destroy();
        assertNull(controller.get().mView);
    }
}
