package com.samsung.accessory.goproviders.savoicerecorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.samsung.accessory.goproviders.GoProviderApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The progress notification of a voice memo coming from the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAVoiceRecorderNotificationControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aProgressReportAfterTheTransferCompletedLeavesTheNotificationDismissable() {
        GoProviderApplication.init(app);
        SAVoiceRecorderNotificationController.onReady(1);
        SAVoiceRecorderNotificationController.onProgressing(100);
        SAVoiceRecorderNotificationController.onCompleted();
        SAVoiceRecorderNotificationController.onProgressing(100);

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(SAVoiceRecorderNotificationController.VOICE_RECORDER_NOTIFICATION_ID);
        assertEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void theSecondFilesProgressCountsTheFirstFileAsDone() {
        GoProviderApplication.init(app);
        SAVoiceRecorderNotificationController.onInit();
        SAVoiceRecorderNotificationController.onReady(2);
        SAVoiceRecorderNotificationController.onProgressing(100);
        SAVoiceRecorderNotificationController.onProgressing(50);

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(SAVoiceRecorderNotificationController.VOICE_RECORDER_NOTIFICATION_ID);
        assertEquals("1/2", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(150, shown.extras.getInt(Notification.EXTRA_PROGRESS));
    }
}
