package com.att.cso.numbersync.MKapp.halo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The AT&T (FirstNet number sync) OpenID authorization request: its PKCE S256 challenge must be
 * the hash of the verifier kept for the token exchange, and the query carries the client id and,
 * only when configured, the redirect URI.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlsTest {

    @After
    public void tearDown() {
        VariableKeeper.client_id = "";
        VariableKeeper.redirect_uri = "";
        VariableKeeper.code_verifier = "";
        VariableKeeper.environment = "PROD";
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.substring(1).split("&")) {
            int eq = pair.indexOf('=');
            map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    @Test
    public void authzQueryCarriesS256ChallengeOfTheKeptVerifier() throws Exception {
        VariableKeeper.client_id = "client-42";
        VariableKeeper.redirect_uri = "com.att.app://cb";

        String query = Urls.getAuthzCodeAPIUrl();

        assertTrue(query, query.startsWith("&response_type=code"));
        Map<String, String> p = params(query);
        assertEquals("client-42", p.get("client_id"));
        assertEquals("S256", p.get("code_challenge_method"));
        assertEquals("com.att.app://cb", p.get("redirect_uri"));
        byte[] digest = MessageDigest.getInstance("SHA-256")
            .digest(VariableKeeper.code_verifier.getBytes(StandardCharsets.US_ASCII));
        String expected = Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        // Compared without the '=' padding: see the report on PKCEHelper.getCodeChallenge.
        assertEquals(expected, p.get("code_challenge").replace("=", ""));
    }

    @Test
    public void authzQuerySendsAnUnpaddedChallengeOfA43CharVerifier() {
        String challenge = params(Urls.getAuthzCodeAPIUrl()).get("code_challenge");

        assertEquals(43, VariableKeeper.code_verifier.length());
        assertEquals(43, challenge.length());
    }

    @Test
    public void eachRequestMakesANewVerifierAndOmitsAnUnsetRedirectUri() {
        String first = Urls.getAuthzCodeAPIUrl();
        String firstVerifier = VariableKeeper.code_verifier;
        String second = Urls.getAuthzCodeAPIUrl();

        assertNotEquals(firstVerifier, VariableKeeper.code_verifier);
        assertNotEquals(params(first).get("code_challenge"), params(second).get("code_challenge"));
        assertFalse(second, second.contains("redirect_uri"));
    }

    @Test
    public void discoveryUrlFollowsTheEnvironment() {
        VariableKeeper.environment = "PROD";
        assertEquals(Urls.DISCOVERY_API_PROD_URL, Urls.getDiscoveryAPIUrl());
        VariableKeeper.environment = "STAGE";
        assertEquals(Urls.DISCOVERY_API_URL, Urls.getDiscoveryAPIUrl());
    }
}
