package com.samsung.android.hostmanager.notification.database.history;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import com.samsung.android.hostmanager.notification.database.history.receivedNotification.ReceivedNotificationHistory;
import com.samsung.android.hostmanager.notification.database.history.receivedNotification.ReceivedNotificationHistoryDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The history of notifications the phone received, which drops a repeat of an app's last notification. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRoomDataBaseTest {
    private final HistoryRoomDataBase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
            HistoryRoomDataBase.class).allowMainThreadQueries().build();

    @After
    public void tearDown() {
        database.close();
    }

    @Test
    public void anAppsLastNotificationIsFoundAfterAnotherAppPostedLater() {
        ReceivedNotificationHistoryDao dao = database.receivedNotificationHistoryDao();
        dao.insert(new ReceivedNotificationHistory(0, "com.example.mail", true, "", 1_000L, false, ""));
        dao.insert(new ReceivedNotificationHistory(0, "com.example.mail", true, "", 5_000L, false, ""));
        dao.insert(new ReceivedNotificationHistory(0, "com.example.chat", true, "", 9_000L, false, ""));

        assertEquals(5_000L, dao.getLastNotification(0, "com.example.mail").getTimeStamp());
    }
}
