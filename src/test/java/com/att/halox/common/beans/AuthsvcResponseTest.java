package com.att.halox.common.beans;

import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Reading the id_token of an authsvc response.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthsvcResponseTest {

    @Test
    public void idTokenWithoutADotGivesNoBean() {
        AuthsvcResponse response = new AuthsvcResponse();
        // {"x":"y"} in Base64url, with no '.' and so no body part.
        response.setId_token("eyJ4IjoieSJ9");

        assertNull(response.loadIdToken(null));
    }
}
