package com.samsung.android.gearoplugin.activity.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.LinearLayout;

import java.time.Duration;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Storage, opened as the about screen opens it: its items show, and its refresh icon asks the watch again. */
@RunWith(RobolectricTestRunner.class)
public class HMSmartManagerStorageTest {

    @Test
    public void refreshIconAsksTheWatchAndShowsProgress() throws Exception {
        // the loading bar animates until the watch answers: its frames come only as the test moves the clock (the
        // toolbar's menu is filled on a frame asked for after the first)
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        Navigator.startSecondLvlFragmentFromOutside(app, HMSmartManagerStorage.class);
        Intent page = shadowOf(app).getNextStartedActivity();
        HMSecondFragmentActivity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(activity.findViewById(R.id.focusLayout1) instanceof LinearLayout);
        MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_refresh);
        refresh.getActionView().findViewById(R.id.refresh_icon).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
