package com.samsung.accessory.goproviders.samusic.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SMediaDeviceHelperTest {
    @Test
    public void aDeviceWithoutADeviceNameSettingGetsAnEmptyName() {
        assertEquals("", SMediaDeviceHelper.INSTANCE.getDeviceName(RuntimeEnvironment.getApplication()));
    }
}
