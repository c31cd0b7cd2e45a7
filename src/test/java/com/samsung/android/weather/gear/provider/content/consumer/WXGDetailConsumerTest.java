/*
 * The first test registers a fake daemon activity that handles the DETAIL action, calls accept,
 * and reads the started intent back from the shadow application; the second test registers
 * nothing. Each extra and the NEW_TASK flag of that intent are checked.
 */
package com.samsung.android.weather.gear.provider.content.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The watch's "launch detail" request (action gear_provider_gear_request_launch_detail): the phone
 * opens the weather daemon's detail screen for the current location, and only if the daemon is
 * there to take it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXGDetailConsumerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchDetailOpensDaemonDetailForCurrentLocation() {
        ComponentName detail = new ComponentName("com.sec.android.daemonapp", "com.sec.android.daemonapp.DetailActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(detail);
        IntentFilter filter = new IntentFilter("com.samsung.android.weather.intent.action.DETAIL");
        // Implicit activity starts match only filters that list CATEGORY_DEFAULT, so without it
        // the DETAIL intent would resolve to nothing.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(detail, filter);

        // accept gets null, so the launch depends on nothing in the incoming value.
        new WXGDetailConsumer(app).accept(null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.samsung.android.weather.intent.action.DETAIL", started.getAction());
        assertEquals("com.sec.android.daemonapp", started.getPackage());
        assertEquals("cityId:current", started.getStringExtra("location_key"));
        assertEquals("GearConnect", started.getStringExtra("from"));
        assertEquals(264, started.getIntExtra("externalFrom", 0));
        // Masks out the other flags; NEW_TASK is required because the start comes from the
        // application context, not an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK,
            started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void withoutTheDaemonNothingIsLaunched() {
        new WXGDetailConsumer(app).accept(null);

        // With no activity registered, the DETAIL action resolves to nothing, so no start is
        // recorded.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
