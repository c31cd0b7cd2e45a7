package com.samsung.android.gearoplugin.activity.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tutorial, opened from the connect page's tips link (the page's controls all do something), goes through its pages with the next button. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTutorialActivityTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void tipsLinkOpensTheTutorialWhoseLastPageEndsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        HMLaunchActivity launch = Robolectric.buildActivity(HMLaunchActivity.class,
                new Intent("com.samsung.uhm.action.STEALTH_MODE").putExtra("deviceid", WATCH)).setup().get();
        for (View control : launch.findViewById(R.id.launch_fragment_container).getTouchables()) {
            assertTrue(control.hasOnClickListeners());
        }
        launch.findViewById(R.id.tips_and_manual_button).performClick();
        Intent tutorial = shadowOf(launch).getNextStartedActivity();
        assertEquals(SetupWizardTutorialActivity.class.getName(), tutorial.getComponent().getClassName());

        SetupWizardTutorialActivity activity = Robolectric.buildActivity(SetupWizardTutorialActivity.class, tutorial).setup().get();
        for (int page = 0; page < 4; page++) {
            activity.findViewById(R.id.next_button_items_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }
}
