package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.cplogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A service's own login page, opened from its detail screen, and the redirect that brings the code back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpLoginActivityTest {

    @Test
    public void aRedirectWithTheSentStateReturnsTheCode() {
        String state = Base64.encodeToString("{\"capsuleId\":\"c\"}".getBytes(), Base64.NO_WRAP);
        Bundle request = new Bundle();
        request.putString("ACCOUNTLINKING_AUTH_SERVER_URL_KEY", "https://cp.example/auth?client_id=a&response_type=code"
                + "&redirect_uri=" + Uri.encode("https://cp.example/cb") + "&state=" + Uri.encode(state));
        ActivityController<CpLoginActivity> controller = Robolectric.buildActivity(CpLoginActivity.class,
                new Intent("com.samsung.android.bixbywatch.ACTION_LAUNCH_LINKING").putExtra("EXTRA_LINKING_REQUEST", request)).setup();
        CpLoginActivity login = controller.get();

        // The browser is sent the login page with the state that the redirect carries back.
        String sentState = shadowOf(login).getNextStartedActivity().getData().getQueryParameter("state");
        String code = Base64.encodeToString("{\"verificationCode\":\"v1\"}".getBytes(), Base64.NO_WRAP);
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://cp.example/cb?code=" + Uri.encode(code) + "&state=" + sentState)));

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("v1", shadowOf(login).getResultIntent().getStringExtra("ACCOUNTLINKING_AUTH_CODE_KEY"));
    }
}
