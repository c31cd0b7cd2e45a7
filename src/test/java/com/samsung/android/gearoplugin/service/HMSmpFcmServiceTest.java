package com.samsung.android.gearoplugin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message reaches the service the manifest gives Firebase's MESSAGING_EVENT, which re-broadcasts it. */
@RunWith(RobolectricTestRunner.class)
public class HMSmpFcmServiceTest {

    @Test
    public void aPushIsReBroadcastAsMessageReceived() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(event, 0);
        assertEquals(HMSmpFcmService.class.getName(), info.serviceInfo.name);
        Service service = Robolectric.buildService(
                Class.forName(info.serviceInfo.name).asSubclass(Service.class), event).create().get();

        ((FirebaseMessagingService) service).onMessageReceived(new RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("type", "notice").addData("body", "hello").build());

        Intent sent = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("MESSAGE_RECEIVED".equals(intent.getAction())) {
                sent = intent;
            }
        }
        assertNotNull(sent);
        JSONObject data = new JSONObject(sent.getStringExtra("DATA_EXTRA"));
        assertEquals("notice", data.getString("type"));
        assertEquals("hello", data.getString("body"));
    }
}
