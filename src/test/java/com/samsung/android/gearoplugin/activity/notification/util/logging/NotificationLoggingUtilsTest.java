package com.samsung.android.gearoplugin.activity.notification.util.logging;

import static org.junit.Assert.assertTrue;

import com.samsung.android.hostmanager.aidl.AlertSettings;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The alert-style status saved from the apps' alert settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationLoggingUtilsTest {

    @Test
    public void aSoundIndexPastTheSoundListIsSavedAsTheDefaultSound() {
        // the watch keeps a sound the phone's list of ten sounds does not hold (index 10)
        AlertSettings chat = new AlertSettings("com.example.chat", true, true, 0, 10, 0, false);
        chat.setSupportNotificationStyle(true);
        ArrayList<AlertSettings> settings = new ArrayList<>();
        settings.add(chat);

        NotificationLoggingUtils.saveSALogForAlertSettings(RuntimeEnvironment.getApplication(), settings);

        boolean saved = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            saved |= item.msg.contains("key : 6635") && item.msg.contains("a, Default sound, Default vibration}");
        }
        assertTrue(saved);
    }
}
