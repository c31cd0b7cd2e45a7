package com.samsung.android.gearoplugin.activity.setupwizard.verifyage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The age check that the terms page opens: its web view loads the account service's verify gate. */
@RunWith(RobolectricTestRunner.class)
public class SelfVerifyWebViewActivityTest {

    @Test
    public void webViewLoadsTheVerifyGate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        // as SetupWizardTncFragment.showVerifyAgeNeededDialog opens it
        Intent verify = new Intent().setClass(app, SelfVerifyWebViewActivity.class);
        SelfVerifyWebViewActivity activity = Robolectric.buildActivity(SelfVerifyWebViewActivity.class, verify).setup().get();
        WebView web = activity.findViewById(R.id.webv);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("userVerifyServiceGate?") && url.contains("&state="));
    }
}
