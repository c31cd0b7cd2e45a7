package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.app.Application;
import android.content.Intent;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Requests from other apps to clear, alert or check notifications on the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentNotiEventHandlerTest {

    @Test
    public void clearRequestWithoutExtrasIsIgnored() {
        Message msg = Message.obtain();
        msg.obj = new Intent("com.samsung.accessory.goproviders.sanotificationservice.ACTION_CLEAR_NOTIFICATION_FROM_GEAR");

        new IntentNotiEventHandler().onReceivedEvent(msg);
    }
}
