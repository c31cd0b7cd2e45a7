package com.samsung.accessory.goproviders.sanotificationservice.wearable.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The extra JSON sent to the watch with each notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WearableJsonBuilderUtilTest {

    @Test
    public void styleOutsideNotificationStillGivesTheExtraJson() throws Exception {
        Notification n = new Notification();
        n.extras.putString(Notification.EXTRA_TEMPLATE, "com.example.chat.ChatStyle");

        JSONObject extra = new JSONObject(WearableJsonBuilderUtil.buildExtraJson(n));

        assertEquals("com.example.chat.ChatStyle", extra.getString("style"));
        assertEquals(1, extra.getInt("version"));
    }
}
