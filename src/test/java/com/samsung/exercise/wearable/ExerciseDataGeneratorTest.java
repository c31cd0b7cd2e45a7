package com.samsung.exercise.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The exercise figures the phone works out from GPS samples and sends on to the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExerciseDataGeneratorTest {
    private static final int TYPE_WALK = 1;
    private static final int TYPE_CYCLE = 3;

    private final BlockingQueue<LocationMonitorResult> results = new LinkedBlockingQueue<>();
    private final ExerciseDataGenerator edg = new ExerciseDataGenerator(new ExerciseDataGenerator.Callback() {
        @Override
        public void onMonitoringStarted() {
        }

        @Override
        public void onMonitoringResumed() {
        }

        @Override
        public void onDataChanged(LocationMonitorResult result) {
            results.add(result);
        }
    }, false, false);

    private void start(int type, boolean isResume, LocationMonitorResult lastResult) {
        edg.start(type, 11, 70f, 175f, 0, 0, 0, 0, isResume, false, 1, 30, lastResult);
    }

    private LocationMonitorResult fix(long timeStamp, double latitude) throws InterruptedException {
        RawDataSet sample = new RawDataSet();
        sample.timeStamp = timeStamp;
        sample.latitude = latitude;
        sample.longitude = 127.0;
        sample.speed = 2.0f;
        edg.injectRawData(sample);
        LocationMonitorResult result = results.poll(5, TimeUnit.SECONDS);
        assertNotNull("no result for the sample at " + timeStamp, result);
        return result;
    }

    @Test
    public void aRestartedSessionGoesOnFromItsDuration() throws Exception {
        LocationMonitorResult last = new LocationMonitorResult();
        last.durationTime = 600000;
        start(TYPE_WALK, false, last);

        assertEquals(600000, fix(1700000000000L, 37.5).durationTime);
        assertEquals(605000, fix(1700000005000L, 37.5).durationTime);
        edg.stop(false);
    }

    @Test
    public void aGpsJumpBeforeAPauseIsCappedByTheWalkingSpeed() throws Exception {
        start(TYPE_WALK, false, null);
        fix(1700000000000L, 37.5);
        // one second later the fix is about 1 km away
        fix(1700000001000L, 37.509);
        edg.stop(true);
        start(TYPE_WALK, true, null);

        // 2.5 m/s for one second
        assertEquals(2.5f, fix(1700000002000L, 37.509).totalDistance, 0.01f);
        edg.stop(false);
    }

    @Test
    public void aRestartedRideDoesNotCountItsEarlierDistanceAgain() throws Exception {
        LocationMonitorResult last = new LocationMonitorResult();
        last.totalDistance = 10000;
        last.flatDistance = 10000;
        last.restartData7 = 100;
        start(TYPE_CYCLE, false, last);

        assertEquals(100f, fix(1700000000000L, 37.5).consumedCalorie, 0.01f);
        edg.stop(false);
    }
}
