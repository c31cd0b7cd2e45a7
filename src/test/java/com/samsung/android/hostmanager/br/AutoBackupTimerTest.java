package com.samsung.android.hostmanager.br;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The auto backup's next run is scheduled, then auto backup is stopped. */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupTimerTest {
    @Test
    public void stoppingAutoBackupCancelsTheScheduledNextRun() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        AutoBackupTimer.scheduleNextBackup("Gear");
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        AutoBackupTimer.cancelTimer(app);

        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}
