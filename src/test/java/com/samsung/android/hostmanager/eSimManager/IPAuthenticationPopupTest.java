package com.samsung.android.hostmanager.eSimManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ESIMNotificationActivity;
import com.samsung.android.hostmanager.aidl.CheckServiceStatusResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The eSIM server asks for IP authentication: HMeSIMManagerInternal's broadcast reaches EsimNotificationActionReceiver, which opens the dialog. */
@RunWith(RobolectricTestRunner.class)
public class IPAuthenticationPopupTest {

    @Test
    public void theIpAuthenticationRequestOpensItsDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HMeSIMManagerInternal.getInstance().requestIPAuthenticationToApp("AA:BB:CC:DD:EE:03", "CHECK_ELIGIBLE_ONLY");
        shadowOf(Looper.getMainLooper()).idle();
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(ESIMNotificationActivity.class.getName(), popup.getComponent().getClassName());

        Activity dialog = Robolectric.buildActivity(ESIMNotificationActivity.class, popup).setup().get();
        assertEquals(app.getString(R.string.esim2_ip_auth_token_expire_title),
                ((TextView) dialog.findViewById(R.id.textView_popuptitle)).getText().toString());
        TextView settings = dialog.findViewById(R.id.btn_ok);
        assertEquals(app.getString(R.string.sim_change_tip_button), settings.getText().toString());
        settings.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(dialog).getNextStartedActivity().getAction());
    }

    /** An eligibility change whose service status answer needs IP authentication (3002) asks for it. */
    @Test
    public void anEligibilityChangeAnsweredWith3002AsksForIpAuthentication() {
        Application app = RuntimeEnvironment.getApplication();
        HMeSIMManager manager = HMeSIMManager.getInstance();
        manager.setPhoneScenarioType(6);
        try {
            manager.sendCheckServiceStatusToApp(new CheckServiceStatusResponse("SUCCESS", 3002, null, null,
                    null, null, null, null, null, null, null, null));
            shadowOf(Looper.getMainLooper()).idle();
            Intent popup = shadowOf(app).getNextStartedActivity();
            assertEquals(ESIMNotificationActivity.class.getName(), popup.getComponent().getClassName());
        } finally {
            manager.setPhoneScenarioType(0);
        }
    }
}
