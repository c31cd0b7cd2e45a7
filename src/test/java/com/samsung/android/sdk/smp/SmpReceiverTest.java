/*
 * Calls SmpReceiver.onReceive directly and checks the JobScheduler afterwards. Boot completion
 * queues exactly one job for SmpJobService, while a TASK_ALARM intent with no extras and an
 * unrecognised action queue none.
 */
package com.samsung.android.sdk.smp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SMP SDK's receiver: boot and its own alarms become work for SmpJobService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmpReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * All jobs pending in the scheduler the receiver writes to.
     */
    private List<JobInfo> jobs() {
        return app.getSystemService(JobScheduler.class).getAllPendingJobs();
    }

    @Test
    public void bootCompletedQueuesTheBootTaskForTheJobService() {
        // Delivered to this receiver alone: other parts' boot receivers have work of their own.
        new SmpReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<JobInfo> jobs = jobs();
        assertEquals(1, jobs.size());
        // The job targets SmpJobService, so the boot work runs there and not inside the receiver.
        assertEquals(SmpJobService.class.getName(), jobs.get(0).getService().getClassName());
    }

    @Test
    public void aTaskAlarmWithoutATaskOrAnUnknownActionQueuesNothing() {
        SmpReceiver receiver = new SmpReceiver();
        // The alarm arrives with no extras, so there is no task to queue.
        receiver.onReceive(app, new Intent("com.samsung.android.sdk.smp.TASK_ALARM"));
        receiver.onReceive(app, new Intent("com.samsung.android.sdk.smp.OTHER"));

        assertTrue(jobs().isEmpty());
    }
}
