package com.samsung.accessory.goproviders.shealthproviders.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.samsung.accessory.goproviders.shealthproviders.plugintracker.WearableSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A workout's values as the summary shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WearableViewerUtilTest {

    @Test
    public void aTenKilometreHourLongWorkoutShowsItsSpeed() {
        Application app = RuntimeEnvironment.getApplication();
        WearableSummaryActivity.WorkoutSummaryViewItem run =
                new WearableSummaryActivity().new WorkoutSummaryViewItem("run", 10000f, 1002, 0L, 3600000L, 0L, 1, 600f);

        assertEquals("10.0 km/h", WearableViewerUtil.getDataValueStringByType(app, 3, run, true, false));
    }
}
