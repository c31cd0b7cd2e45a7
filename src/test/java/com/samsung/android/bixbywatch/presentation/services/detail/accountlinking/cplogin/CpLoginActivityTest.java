package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.cplogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;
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
    public void aRedirectWithTheSentStateReturnsTheCode() throws Exception {
        String state = Base64.encodeToString("{\"capsuleId\":\"c\"}".getBytes(), Base64.NO_WRAP);
        String authUrl = "https://cp.example/auth?client_id=a&response_type=code"
                + "&redirect_uri=" + Uri.encode("https://cp.example/cb") + "&state=" + Uri.encode(state);
        Bundle request = new Bundle();
        request.putString("ACCOUNTLINKING_AUTH_SERVER_URL_KEY", authUrl);
        ActivityController<CpLoginActivity> controller = Robolectric.buildActivity(CpLoginActivity.class,
                new Intent("com.samsung.android.bixbywatch.ACTION_LAUNCH_LINKING").putExtra("EXTRA_LINKING_REQUEST", request)).setup();
        CpLoginActivity login = controller.get();

        // The browser is sent the login page with the state that the redirect carries back.
        String sentState = shadowOf(login).getNextStartedActivity().getData().getQueryParameter("state");
        // The provider sends back its own plain authorization code.
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://cp.example/cb?code=a1b2&state=" + sentState)));

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String verificationCode = shadowOf(login).getResultIntent().getStringExtra("ACCOUNTLINKING_AUTH_CODE_KEY");
        JSONObject codeAndServer = new JSONObject(new String(Base64.decode(verificationCode, Base64.URL_SAFE)));
        assertEquals("a1b2", codeAndServer.getString("code"));
        assertEquals(authUrl, codeAndServer.getString("auth_server_url"));
    }
}
