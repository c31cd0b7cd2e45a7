package com.samsung.android.bixbywatch.presentation.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.onboarding.handover.HandOverFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The assistant's onboarding pages, for a phone not yet signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvisionActivityTest {

    @Test
    public void aTurnOfTheScreenKeepsThePageReached() {
        ActivityController<ProvisionActivity> controller = Robolectric.buildActivity(ProvisionActivity.class,
                new Intent().putExtra("SA_LOGIN_STATUS", false)).setup();
        controller.get().onNext();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HandOverFragment.class, controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getClass());
    }

    @Test
    public void aSignInResultAfterTheWelcomePageClosedIsNotHeardByIt() {
        ActivityController<ProvisionActivity> controller = Robolectric.buildActivity(ProvisionActivity.class,
                new Intent().putExtra("SA_LOGIN_STATUS", false)).setup();
        controller.get().findViewById(R.id.sign_in_button).performClick();
        controller.pause().stop().destroy();

        controller.get().sendBroadcast(new Intent("com.samsung.android.hostmanager.action.ACTION_MOBILE_SA_LOGIN_RES")
                .putExtra("result", "success"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
