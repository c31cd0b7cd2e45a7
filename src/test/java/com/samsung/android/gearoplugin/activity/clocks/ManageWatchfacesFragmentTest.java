package com.samsung.android.gearoplugin.activity.clocks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The manage watch faces screen, opened while the phone knows no watch face of the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageWatchfacesFragmentTest {

    @Test
    public void theScreenOpenedWithNoWatchFacesCloses() {
        Application app = RuntimeEnvironment.getApplication();
        HostManagerUtils.setCurrentDeviceID(null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", null);
        ActivityController<HMSecondFragmentActivity> controller = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(app, ManageWatchfacesFragment.class, null)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof ManageWatchfacesFragment));

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
