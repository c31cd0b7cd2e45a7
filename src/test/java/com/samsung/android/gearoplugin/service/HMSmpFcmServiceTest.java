package com.samsung.android.gearoplugin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.gearoplugin.pm.peppermint.PepperMintManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push as Google Play services delivers it: the c2dm broadcast (a high-priority push, so the receiver starts the
 * service) goes to the receiver the manifest gives it, Firebase's, which starts the service the manifest gives
 * MESSAGING_EVENT; the service re-broadcasts the push to PepperMintReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class HMSmpFcmServiceTest {

    @Test
    public void aPushBroadcastIsReBroadcastAsMessageReceived() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        PepperMintManager.getInstance().setType("");
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("from", "1234").putExtra("ppmt", "{\"extra\":\"type=card\\nid=42\"}"));
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(HMSmpFcmService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(HMSmpFcmService.class, started).create().startCommand(0, 1);

        Intent sent = null;
        for (int i = 0; i < 50 && sent == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if ("MESSAGE_RECEIVED".equals(intent.getAction())) {
                    sent = intent;
                }
            }
        }
        assertNotNull(sent);
        assertEquals("type=card\nid=42", new JSONObject(new JSONObject(sent.getStringExtra("DATA_EXTRA")).getString("ppmt")).getString("extra"));
        assertEquals("card", PepperMintManager.getInstance().getType());
    }

    @Test
    public void aPushWhoseTtlHasNoEndTimeIsDroppedWithoutCrashingTheReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String type = PepperMintManager.getInstance().getType();
        try {
            JSONObject ppmt = new JSONObject().put("extra", "type=card\nid=43")
                    .put("userdata", new JSONObject().put("marketingType", "0").put("ttl", "1700000000000"));
            app.sendBroadcast(new Intent("MESSAGE_RECEIVED").setPackage(app.getPackageName())
                    .putExtra("DATA_EXTRA", new JSONObject().put("ppmt", ppmt.toString()).toString()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("card", PepperMintManager.getInstance().getType());
        } finally {
            PepperMintManager.getInstance().setType(type);
        }
    }
}
