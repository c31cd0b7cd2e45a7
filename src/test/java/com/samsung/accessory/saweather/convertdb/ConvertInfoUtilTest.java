package com.samsung.accessory.saweather.convertdb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Times stored by the old database are read back as the same time of day. */
@RunWith(RobolectricTestRunner.class)
public class ConvertInfoUtilTest {
    @Test
    public void noonHourPmTimeStaysAtNoon() {
        long time = ConvertInfoUtil.convertToEpochTime("HH:mm", "12:10 PM", "UTC");

        assertEquals((12 * 60 + 10) * 60 * 1000L, time % (24 * 60 * 60 * 1000L));
    }
}
