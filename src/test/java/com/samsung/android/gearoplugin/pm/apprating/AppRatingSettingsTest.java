package com.samsung.android.gearoplugin.pm.apprating;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rating popup's last check, run as PMGlobalReceiver runs it: from a broadcast, with no screen of the app open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppRatingSettingsTest {

    @Test
    public void withNoTaskOfItsOwnTheAppIsNotInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();

        assertFalse(AppRatingSettings.isForegroundApp(app));
    }
}
