package com.samsung.android.gearoplugin.cards.home;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The watch's smart manager reply that comes after the status view closed still ends the battery request. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusHelperTest {
    private final DeviceStatusHelper helper = new DeviceStatusHelper("00:11:22:33:44:55", null);

    @After
    public void unregister() {
        helper.destroy();
    }

    @Test
    public void aReplyAfterTheViewClosedLetsTheNextRequestFetch() {
        ReflectionHelpers.setField(helper, "batteryDataReqInProgress", true);
        ReflectionHelpers.callInstanceMethod(helper, "addSmartManagerSetupHandler");
        Handler listener = ReflectionHelpers.getField(helper, "mSmartManagerSetupHandler");
        listener.sendEmptyMessage(5052);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse((Boolean) ReflectionHelpers.getField(helper, "batteryDataReqInProgress"));
    }
}
