package com.samsung.android.hostmanager.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Moving the SOS settings over when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class SOSUtilTest {
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void belowMarshmallowSosStaysOnAfterTheMigration() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        SOSUtil.setSOSOnOff(app, true);

        SOSUtil.migrationData(app, app);

        assertTrue(SOSUtil.isSOSTurnOn(app));
    }
}
