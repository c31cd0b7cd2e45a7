package com.samsung.android.hostmanager.sharedlib.samsungaccount;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account server hosts read from an access token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SamsungAccountUtilsTest {

    @Test
    public void aTokenStartingWithIGoesToTheEuropeanHost() {
        assertEquals("eu-auth2.samsungosp.com",
                SamsungAccountUtils.getServerUrlFromToken(SamsungAccountUtils.URL_TYPE_API, "iQz7token"));
    }
}
