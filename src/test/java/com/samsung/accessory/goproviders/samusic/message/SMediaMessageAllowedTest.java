package com.samsung.accessory.goproviders.samusic.message;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SMediaMessageAllowedTest {
    @Test
    public void anOffMessageBeforeTheTimeoutKeepsTheStateOff() throws Exception {
        SMediaMessageAllowed allowed = new SMediaMessageAllowed();
        allowed.start("node", null);
        allowed.handleMessageData(true, 100);
        allowed.handleMessageData(false, 0);

        Thread.sleep(500);

        assertFalse(allowed.nodeOn());
    }
}
