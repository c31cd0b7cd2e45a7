package com.samsung.android.hostmanager.eSimManager.backend;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The download info polling, as HMeSIMManager.runPollingDownloadInfo starts it. */
@RunWith(RobolectricTestRunner.class)
public class PollingManagerTest {
    private static final String WATCH = "AA:BB:CC:DD:EE:04";

    private static PollingThread startAndWait() throws InterruptedException {
        PollingManager.getInstance().startPolling(WATCH, null);
        PollingThread thread = ReflectionHelpers.getField(PollingManager.getInstance(), "mPollingThread");
        for (int i = 0; i < 100 && !thread.isRunningPolling(); i++) {
            Thread.sleep(20);
        }
        return thread;
    }

    @After
    public void stopPolling() {
        PollingManager.getInstance().stopPolling();
        ReflectionHelpers.setStaticField(PollingTask.class, "mLastTimeIndex", 0);
        ReflectionHelpers.setStaticField(PollingManager.class, "mPollingManager", null);
    }

    @Test
    public void aSecondStartWhilePollingIsIgnored() throws Exception {
        PollingThread thread = startAndWait();
        PollingManager.getInstance().startPolling(WATCH, null);
        assertTrue(thread.isRunningPolling());
    }

    @Test
    public void pollingStartsAgainAfterItWasStopped() throws Exception {
        PollingThread first = startAndWait();
        PollingManager.getInstance().stopPolling();
        first.join(2000);
        assertTrue(startAndWait().isAlive());
    }
}
