package com.samsung.android.gearoplugin.activity.pm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The Wi-Fi Direct install question, opened as WifiDirectNotiReceiver opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForceWifiDirectInstallDialogTest {

    @Test
    public void backOnTheQuestionAnswersNo() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, ForceWifiDirectInstallDialog.class)
                .putExtra("consumer_package_name", "com.example.face")
                .putExtra("force_wifi_install_deviceId", "AA:BB");
        ActivityController<ForceWifiDirectInstallDialog> screen = Robolectric.buildActivity(ForceWifiDirectInstallDialog.class, open).setup();

        Dialog question = ShadowDialog.getLatestDialog();
        question.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.samsung.android.hostmanager.FORCE_WIFI_DIRECT_INSTALL_RESULT", sent.get(0).getAction());
        assertEquals("com.example.face", sent.get(0).getStringExtra("consumer_package_name"));
        assertEquals(2, sent.get(0).getIntExtra("result", 0));
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}
