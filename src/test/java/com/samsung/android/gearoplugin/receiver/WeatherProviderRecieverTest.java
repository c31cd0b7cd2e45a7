/*
 * Sends the weather provider's popup broadcast through the application and checks what the
 * registered receiver broadcasts back after the main looper has run.
 */
package com.samsung.android.gearoplugin.receiver;

import static org.junit.Assert.assertEquals;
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

/** The weather provider's "show update popup" broadcast, answered by asking it to open its city settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherProviderRecieverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theUpdatePopupRequestIsAnsweredWithTheWeatherSettingLaunchToThisPackage() {
        app.sendBroadcast(new Intent("com.samsung.accessory.saweather.SHOW_WEATHER_UPDATE_POPUP"));
        // Robolectric's paused main looper holds broadcast delivery until it is idled, so the
        // receiver runs only at this point.
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The recorded list holds the test's own broadcast first and the receiver's answer second,
        // so a size of two means exactly one answer.
        assertEquals(2, sent.size());
        Intent answer = sent.get(1);
        assertEquals("com.samsung.accessory.saweather.launch.weathersetting", answer.getAction());
        assertEquals(app.getPackageName(), answer.getPackage());
    }
}
