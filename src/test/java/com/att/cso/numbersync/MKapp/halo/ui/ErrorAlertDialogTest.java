package com.att.cso.numbersync.MKapp.halo.ui;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.att.cso.numbersync.MKapp.halo.util.Utils;
import com.samsung.android.gearoplugin.activity.numbersync.MobilePlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The no-cellular-network alert that number sync shows over its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorAlertDialogTest {

    @Test
    public void theAlertShownAgainAfterRotationBelongsToTheNewActivity() {
        ActivityController<MobilePlanActivity> controller = Robolectric.buildActivity(MobilePlanActivity.class).setup();
        Utils.showNoCellularNetworkErrorModal(controller.get());
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        MobilePlanActivity rotated = controller.get();
        DialogFragment alert = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("tag");
        Context built = alert.requireDialog().getContext();
        while (!(built instanceof Activity)) {
            built = ((ContextWrapper) built).getBaseContext();
        }
        assertSame(rotated, built);
    }
}
