package com.samsung.android.uhm.framework.ui.base;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.samsung.android.gearoplugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The page frame of the settings screens: the page it is given is the page it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeneralActivityTest {

    public static class Page extends BaseFragment {
    }

    @Test
    public void aPageGivenWhileTheScreenIsStoppedIsShown() {
        ActivityController<GeneralActivity> screen = Robolectric.buildActivity(GeneralActivity.class);
        screen.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        screen.setup().pause().stop();

        Page page = new Page();
        screen.get().showFragment(page);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(page, screen.get().getSupportFragmentManager().findFragmentById(R.id.general_layout));
    }
}
