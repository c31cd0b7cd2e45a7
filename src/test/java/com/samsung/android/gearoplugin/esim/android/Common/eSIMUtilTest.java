package com.samsung.android.gearoplugin.esim.android.Common;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.SubscriptionManager;

import com.samsung.android.gearoplugin.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;

@RunWith(RobolectricTestRunner.class)
public class eSIMUtilTest {
    private static final String WATCH = "AA:BB:CC:DD:EE:03";

    /** The phone has a SIM, but no SIM slot was chosen for this watch yet (as on a 5001 operator info reply). */
    @Test
    public void noSelectedSimSlotGivesNoOperatorName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                        .setMcc("310").setMnc("260").buildSubscriptionInfo());

        assertNull(eSIMUtil.getSelectOperatorName(app, WATCH));
    }
}
