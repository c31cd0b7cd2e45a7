package com.samsung.android.bixbywatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.samsung.android.bixbywatch.presentation.services.main.ServiceActivity;
import com.samsung.android.bixbywatch.sap.PlayedWatch;
import com.samsung.android.bixbywatch.sap.SAPConnectionManager;
import com.samsung.android.gearoplugin.util.WatchBixbyUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The assistant opened from the plug-in, with a watch that answers over the accessory SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {PlayedWatch.Found.class, PlayedWatch.Messages.class},
        instrumentedPackages = "com.samsung.android.sdk.accessory")
public class BixbyMainActivityTest {

    @After
    public void disconnect() {
        SAPConnectionManager.getInstance().removeConnection();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedFromThePluginItAsksTheWatchAndOpensTheServicesOfAnOnboardedWatch() throws Exception {
        PlayedWatch.reset();
        Activity plugin = Robolectric.buildActivity(Activity.class).setup().get();
        WatchBixbyUtils.startActivityWatchBixbyMain(plugin);
        BixbyMainActivity main = Robolectric.buildActivity(BixbyMainActivity.class, shadowOf(plugin).getNextStartedActivity())
                .setup().get();

        // The account and onboarding requests go out from worker threads in either order, one at a time.
        Map<String, String> answers = new HashMap<>();
        answers.put("/bixby/plugin/saInfo", "{\"x.com.samsung.apiServerUrl\":\"https://api.example\","
                + "\"x.com.samsung.accessToken\":\"t\",\"x.com.samsung.saAppId\":\"a\",\"x.com.samsung.userId\":\"u\","
                + "\"x.com.samsung.userType\":\"USER\"}");
        answers.put("/bixby/bixbyvoice/onboardingFinished", "{\"x.com.samsung.onboardingFinished\":\"true\"}");
        for (String uri = PlayedWatch.nextUri(); answers.containsKey(uri) && !answers.isEmpty(); ) {
            PlayedWatch.answers(uri, answers.remove(uri));
            uri = answers.isEmpty() ? "" : PlayedWatch.nextUri();
        }

        // The settings pages' languages and speaking styles are asked for, and the services open.
        PlayedWatch.request("/bixby/provisioning/onboarding");
        assertEquals(ServiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
