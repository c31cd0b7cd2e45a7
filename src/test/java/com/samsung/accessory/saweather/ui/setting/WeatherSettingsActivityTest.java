package com.samsung.accessory.saweather.ui.setting;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.samsung.accessory.saweather.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The weather settings screen opens the city list a moment after its location row is tapped. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void leavingRightAfterTappingTheLocationRowOpensNothing() {
        ActivityController<WeatherSettingsActivity> screen = Robolectric.buildActivity(WeatherSettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        screen.get().findViewById(R.id.setting_location).performClick();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
