package com.samsung.android.gearoplugin.esim.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.SubscriptionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimCardUtilTest {

    @Test
    public void phoneSimListIsEmptyWithoutPhoneStatePermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // as on a phone, the subscription query then throws a SecurityException
        shadowOf(app.getSystemService(SubscriptionManager.class)).setReadPhoneStatePermission(false);

        assertTrue(SimCardUtil.getPhoneSimList(app).isEmpty());
    }
}
