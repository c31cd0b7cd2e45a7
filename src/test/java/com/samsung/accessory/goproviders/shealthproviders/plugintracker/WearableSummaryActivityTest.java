package com.samsung.accessory.goproviders.shealthproviders.plugintracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.samsung.accessory.goproviders.R;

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
    @Test
    public void theSummaryOpensWithItsTitleAndTodaysValues() {
        Application app = RuntimeEnvironment.getApplication();
        Intent viewer = new Intent("com.samsung.accessory.goproviders.shealthproviders.plugintracker.GearFit2Viewer")
                .setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(viewer, 0).activityInfo.name;
        assertEquals(WearableSummaryActivity.class.getName(), name);

        WearableSummaryActivity summary = Robolectric.buildActivity(WearableSummaryActivity.class, viewer).setup().get();

        assertEquals(app.getString(R.string.wearable_viewer_new_gear_fit_display_name), summary.getActionBar().getTitle());
        assertNotNull(summary.findViewById(R.id.mainContainer).findViewWithTag("step"));
    }
}
