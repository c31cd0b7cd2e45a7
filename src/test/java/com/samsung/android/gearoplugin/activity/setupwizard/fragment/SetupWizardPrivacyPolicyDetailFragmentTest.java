package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.SecureCacheResponse;
import java.net.URI;
import java.net.URLConnection;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The voice assistant's privacy detail page in a GDPR country: its policy link asks the terms server for the policy's address. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardPrivacyPolicyDetailFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @After
    public void restore() {
        ResponseCache.setDefault(null);
    }

    /** Plays the terms server with a reply body, taps the page's policy link and returns what opens. */
    private static Intent tapPolicyLinkWhenServerSays(String body) throws Exception {
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                return new SecureCacheResponse() {
                    public Map<String, List<String>> getHeaders() { return Collections.emptyMap(); }
                    public InputStream getBody() { return new ByteArrayInputStream(body.getBytes()); }
                    public String getCipherSuite() { return null; }
                    public List<Certificate> getLocalCertificateChain() { return null; }
                    public List<Certificate> getServerCertificateChain() { return null; }
                    public Principal getPeerPrincipal() { return null; }
                    public Principal getLocalPrincipal() { return null; }
                };
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) { return null; }
        });
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        Start.bindHostManager(app);
        HMLaunchActivity launch = Robolectric.buildActivity(HMLaunchActivity.class,
                new Intent("com.samsung.uhm.action.STEALTH_MODE").putExtra("deviceid", WATCH)).setup().get();
        SetupWizardUtils.launchAlertDialogForConfirmation(launch, launch, WATCH, 0);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launch).clearNextStartedActivities();

        TextView text = launch.findViewById(R.id.legal_body);
        ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class)[0].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(launch).getNextStartedActivity();
    }

    @Test
    public void thePolicyLinkOpensThePolicyTheServerNames() throws Exception {
        Intent policy = tapPolicyLinkWhenServerSays("{\"terms\":[{\"extra\":\"PP\",\"url\":\"https://terms.example/pp\"}]}");
        assertEquals("https://terms.example/pp", policy.getDataString());
    }

    @Test
    public void aReplyNamingNoPolicyOpensNothing() throws Exception {
        assertNull(tapPolicyLinkWhenServerSays("{\"terms\":[]}"));
    }
}
