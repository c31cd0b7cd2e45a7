package com.samsung.android.hostmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The 10-second fallback start of a service that waits for the user to unlock the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceStartManagerTest {

    @Test
    public void aServiceDestroyedBeforeTheTimerEndsIsNotStarted() {
        AtomicInteger starts = new AtomicInteger();
        ServiceStartManager manager = new ServiceStartManager(RuntimeEnvironment.getApplication(),
                Looper.getMainLooper(), ServiceStartManager.SERVICE_TYPE_CM, starts::incrementAndGet);
        manager.startServiceTimer();

        manager.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(0, starts.get());
    }
}
