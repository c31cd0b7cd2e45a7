package com.samsung.accessory.saweather.app.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.SAWeatherAgent;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watch's "current location" request (gear_provider_gear_request_ble_current_location), handed to the weather
 * agent as its socket and controller hand their commands, opens the phone's weather settings (this build has no daemon
 * weather app, so the program is stand-alone), whose bar draws the title "Weather".
 */
@RunWith(RobolectricTestRunner.class)
public class WXGSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theWatchsCurrentLocationRequestOpensTheWeatherSettingsWithItsTitle() throws Exception {
        // the accessory SDK stand-in keeps one agent a class for the JVM; this run's agent is made anew
        ((Map<?, ?>) field(null, SAAgentV2.class, "sAgents")).clear();
        final List<SAAgentV2> agents = new ArrayList<>();
        SAAgentV2.requestAgent(app, SAWeatherAgent.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                agents.add(agent);
            }

            @Override
            public void onError(int errorCode, String message) {
                throw new AssertionError(message);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ((SAWeatherAgent) agents.get(0)).sendMessage("gear_provider_gear_request_ble_current_location");
        shadowOf(Looper.getMainLooper()).idle();

        Intent request = shadowOf(app).getNextStartedActivity();
        ResolveInfo info = app.getPackageManager().resolveActivity(request, 0);
        assertEquals(request.toString(), WXGSettingsActivity.class.getName(), info == null ? null : info.activityInfo.name);
        WXGSettingsActivity activity = Robolectric.buildActivity(WXGSettingsActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the collapsing bar draws the title itself: the text it draws, at a place inside the shown bar
        CollapsingToolbarLayout bar = activity.findViewById(R.id.collapsing_app_bar);
        Object drawn = field(bar, CollapsingToolbarLayout.class, "collapsingTextHelper");
        Class<?> helper = drawn.getClass();
        float y = (Float) field(drawn, helper, "currentDrawY");
        assertTrue(bar.isShown() && bar.isTitleEnabled());
        assertEquals("Weather", String.valueOf(field(drawn, helper, "textToDraw")));
        assertTrue("title drawn at y " + y + " in a bar " + bar.getHeight() + " high", y > 0 && y < bar.getHeight());
    }
}
