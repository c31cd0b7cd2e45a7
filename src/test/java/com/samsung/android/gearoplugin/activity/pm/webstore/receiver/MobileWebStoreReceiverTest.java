package com.samsung.android.gearoplugin.activity.pm.webstore.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.gearoplugin.activity.pm.webstore.activity.WebStoreWebViewActivity;
import com.samsung.android.hostmanager.jsoncontroller.PMJSONReceiver;
import com.samsung.android.hostmanager.message.modules.PMMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch asks for a phone app's store page: CompanionAppManager broadcasts WEB_STORE, which the manifest gives this receiver. */
@RunWith(RobolectricTestRunner.class)
public class MobileWebStoreReceiverTest {
    private static final String WATCH = "AA:BB:CC:DD:EE:02";

    @Test
    public void theWatchsStoreRequestOpensTheAppsStorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject data = new JSONObject()
                .put("pkg_name", "com.example.face")
                .put("deeplink_url", "samsungapps://ProductDetail/com.example.face")
                .put("download_type", "watch");
        PMJSONReceiver.getInstance().onDataAvailable(WATCH, PMMessage.MGR_INSTALL_HOST_APP_REQ.getMsgId(), null, data);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebStoreWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.face", started.getStringExtra("appID"));
        assertEquals(WATCH, started.getStringExtra("mBTAddress"));
    }
}
