package com.samsung.accessory.goproviders.samusictransfer.transfer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.samsung.accessory.goproviders.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The transfer notifications, as the file transfer reports its progress to the notify manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFirstProgressOfATransferShowsTheOngoingNotification() {
        NotifyManager notifyManager = new NotifyManager(app);

        notifyManager.onProgress("/sdcard/Music/Song.mp3", 40, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(R.id.notification_ongoing));
    }
}
