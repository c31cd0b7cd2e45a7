package com.samsung.android.gearoplugin.service.samsungaccount;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.webkit.ConsoleMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Console messages of the Samsung account login page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAWebChromeClientTest {

    @Test
    public void aJsonMessageWhoseStateIsNotANumberIsLeftToTheDefaultHandling() {
        SAWebChromeClient client = new SAWebChromeClient(1234);

        assertFalse(client.onConsoleMessage(new ConsoleMessage("{\"state\":\"loaded\"}", "login.js", 1,
                ConsoleMessage.MessageLevel.LOG)));
    }
}
