package com.samsung.android.hostmanager.jsoncontroller.commands;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The connection-exchange commands run one at a time from this queue: a command that fails must not hold up the
 * ones queued after it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandQueueTest {

    @Test
    public void aCommandThatFailsDoesNotHoldUpTheNextOne() throws Exception {
        CommandQueue queue = new CommandQueue();
        CountDownLatch nextRan = new CountDownLatch(1);
        try {
            queue.queueCommand(new JSONCommand() {
                @Override
                public boolean execute() {
                    throw new IllegalStateException("the watch's data could not be read");
                }
            });
            queue.queueCommand(new JSONCommand() {
                @Override
                public boolean execute() {
                    nextRan.countDown();
                    return true;
                }
            });

            assertTrue(nextRan.await(5, TimeUnit.SECONDS));
        } finally {
            queue.shutdown();
        }
    }
}
