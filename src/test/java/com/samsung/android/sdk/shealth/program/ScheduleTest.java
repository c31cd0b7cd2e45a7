package com.samsung.android.sdk.shealth.program;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A program's schedule as an app builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleTest {

    @Test
    public void aScheduleGivesBackTheTitleItWasGiven() {
        Schedule schedule = new Schedule();
        schedule.setId("s1");
        schedule.setTitle("Walk");

        assertEquals("Walk", schedule.getTitle());
    }
}
