package com.att.halox.common.beans;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.att.halox.common.X509CertUtils.WebServiceTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The request body of a certificate login with an EAP token and a password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertEapPasswordAuthBeanTest {

    @Test
    public void passwordWithAQuoteAndABackslashReachesTheBodyAsTyped() throws Exception {
        String password = "pa\"ss\\word";
        CertEapPasswordAuthBean bean = new CertEapPasswordAuthBean("alias", "jdoe", password, "",
                "eap-token", "", "Android", "make", "model", "phone", "device-1", "14", "push",
                "uuid", "1.0", "2.0", "en", "policy", "code", "client", "app://cb", "openid",
                "state", "fragment", "nonce", "challenge", "S256", "310", "410",
                WebServiceTask.AUTH_TYPE.LOGIN, "agent");

        JSONObject body = new JSONObject(bean.getPostData());

        assertEquals("jdoe", body.getString("userID"));
        assertEquals(password, body.getString("password"));
    }
}
