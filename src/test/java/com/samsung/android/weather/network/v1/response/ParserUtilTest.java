package com.samsung.android.weather.network.v1.response;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Times read from weather replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParserUtilTest {

    @Test
    public void aLateEveningTimeInAZoneBehindUtcIsTodaysTime() {
        // a sunset at 22:00 in a city five hours behind UTC
        long sunset = ParserUtil.getEpochTime("HH:mm", "22:00", "GMT-05:00");

        long now = System.currentTimeMillis();
        assertTrue("sunset " + sunset, Math.abs(sunset - now) < TimeUnit.DAYS.toMillis(2));
    }
}
