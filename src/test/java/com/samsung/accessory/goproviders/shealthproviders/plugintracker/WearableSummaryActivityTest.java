package com.samsung.accessory.goproviders.shealthproviders.plugintracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.shealthproviders.wearableconnection.WearableSAPDataConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The workout summary, opened by the health app's viewer intent that the manifest gives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WearableSummaryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Intent viewer = new Intent("com.samsung.accessory.goproviders.shealthproviders.plugintracker.GearFit2Viewer")
            .setPackage(app.getPackageName());

    @Test
    public void theSummaryOpensWithItsTitleAndTodaysValues() {
        String name = app.getPackageManager().resolveActivity(viewer, 0).activityInfo.name;
        assertEquals(WearableSummaryActivity.class.getName(), name);

        WearableSummaryActivity summary = Robolectric.buildActivity(WearableSummaryActivity.class, viewer).setup().get();

        assertEquals(app.getString(R.string.wearable_viewer_new_gear_fit_display_name), summary.getActionBar().getTitle());
        assertNotNull(summary.findViewById(R.id.mainContainer).findViewWithTag("step"));
    }

    @Test
    public void theWatchsDaySummaryShowsHeartRateAndSleepWithTheirUnits() throws Exception {
        GoProviderApplication.init(app);
        WearableSummaryActivity summary = Robolectric.buildActivity(WearableSummaryActivity.class, viewer).setup().get();
        File cache = WearableSummaryActivity.getDiskCacheDir(summary, "summary_data");
        for (int i = 0; i < 50 && !cache.isDirectory(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);

        String day = "{\"action_message_type\":\"com.samsung.health.REQ_ACTION_MESSAGE\",\"action_message_feature\":\"tileViewer\","
                + "\"data\":{\"summary_data\":[{\"id\":\"day1\",\"sum_calorie\":1500,\"steps\":{\"steps\":8000,\"goal\":6000},"
                + "\"floor\":{\"floors\":5,\"goal\":10},\"hrm_last_value\":64,\"water\":{\"water_value\":2,\"goal\":8},"
                + "\"caffeine\":{\"caffeine_value\":1,\"goal\":2},\"sleep_duration\":24300000,\"exercise_results\":[],"
                + "\"units\":{\"distance_unit\":\"km\"}}]}}";
        new WearableSAPDataConnection().onReceive(104, day.getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();

        View today = summary.findViewById(R.id.mainContainer);
        assertEquals("64 bpm", text(today, "hr") + " " + text(today, "hr_unit"));
        assertEquals("6 h 45 min", text(today, "sleep_hour") + " " + text(today, "sleep_hour_unit") + " "
                + text(today, "sleep_mins") + " " + text(today, "sleep_mins_unit"));
    }

    @Test
    public void aNightOfHoursAfterAShortSleepShowsTheHoursAgain() throws Exception {
        GoProviderApplication.init(app);
        WearableSummaryActivity summary = Robolectric.buildActivity(WearableSummaryActivity.class, viewer).setup().get();
        File cache = WearableSummaryActivity.getDiskCacheDir(summary, "summary_data");
        for (int i = 0; i < 50 && !cache.isDirectory(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);

        receiveDay("nap", 1800000);
        receiveDay("night", 24300000);

        View today = summary.findViewById(R.id.mainContainer);
        assertEquals(View.VISIBLE, today.findViewWithTag("sleep_hour").getVisibility());
        assertEquals(View.VISIBLE, today.findViewWithTag("sleep_hour_unit").getVisibility());
        assertEquals("6 h 45 min", text(today, "sleep_hour") + " " + text(today, "sleep_hour_unit") + " "
                + text(today, "sleep_mins") + " " + text(today, "sleep_mins_unit"));
    }

    private static void receiveDay(String id, long sleepMillis) {
        String day = "{\"action_message_type\":\"com.samsung.health.REQ_ACTION_MESSAGE\",\"action_message_feature\":\"tileViewer\","
                + "\"data\":{\"summary_data\":[{\"id\":\"" + id + "\",\"sum_calorie\":1500,\"steps\":{\"steps\":8000,\"goal\":6000},"
                + "\"floor\":{\"floors\":5,\"goal\":10},\"hrm_last_value\":64,\"water\":{\"water_value\":2,\"goal\":8},"
                + "\"caffeine\":{\"caffeine_value\":1,\"goal\":2},\"sleep_duration\":" + sleepMillis + ",\"exercise_results\":[],"
                + "\"units\":{\"distance_unit\":\"km\"}}]}}";
        new WearableSAPDataConnection().onReceive(104, day.getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View container, String tag) {
        return ((TextView) container.findViewWithTag(tag)).getText().toString();
    }
}
