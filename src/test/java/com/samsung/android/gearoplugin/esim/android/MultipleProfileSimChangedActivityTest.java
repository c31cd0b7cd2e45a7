package com.samsung.android.gearoplugin.esim.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mobile networks screen after a SIM change, opened for a watch that has no eSIM profile. */
@RunWith(RobolectricTestRunner.class)
public class MultipleProfileSimChangedActivityTest {
    private static final String WATCH = "AA:BB:CC:DD:EE:02";

    @Test
    public void aWatchWithNoProfileOpensTheScreenWithAddNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);

        Intent page = Navigator.getSecondLvlIntent(app, MultipleProfileSimChangedActivity.class, intent -> {
            intent.putExtra("deviceid", WATCH);
            intent.putExtra("issimchangedscenario", false);
        });
        HMSecondFragmentActivity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_network).getVisibility());
    }
}
