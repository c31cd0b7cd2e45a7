package com.samsung.android.gearoplugin.commonui;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The consent dialog open while the screen turns: the screen comes back, the dialog (its answer could go nowhere) closed. */
@RunWith(RobolectricTestRunner.class)
public class ChinaDeltaCommonDialogFragmentTest {

    @Test
    public void theScreenComesBackWhenItTurnsWithTheDialogOpen() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        ChinaDeltaCommonDialogFragment.newInstance(screen.get().getSupportFragmentManager(), ChinaDeltaCommonDialogFragment.Type.SOS,
                "SOS", null, false, true, true, true).show(screen.get().getSupportFragmentManager(), "consent");
        shadowOf(Looper.getMainLooper()).idle();

        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("consent"));
    }
}
