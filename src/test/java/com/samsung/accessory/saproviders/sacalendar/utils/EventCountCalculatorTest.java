/*
 * Checks how many all-day and timed events are picked, given the watch's limits in GearInfo and
 * cursors whose row counts stand for the events available. Each expected split is traced in the
 * numbers.
 */
package com.samsung.accessory.saproviders.sacalendar.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * How many all-day and timed events of the phone's calendar go to the watch for its list request,
 * within the limits the watch asked for (kept in GearInfo).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventCountCalculatorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The rows carry nothing but an index, so these tests vary only their count.
     */
    private static MatrixCursor rows(int n) {
        MatrixCursor c = new MatrixCursor(new String[] {"_id"});
        for (int i = 0; i < n; i++) c.addRow(new Object[] {i});
        return c;
    }

    private EventCountCalculator calc(int max, int maxAllDay, int allDay, int timed) {
        GearInfo info = new GearInfo(context);
        info.setMaxEventCount(max);
        info.setMaxAllDayEventCount(maxAllDay);
        return new EventCountCalculator(info, rows(allDay), rows(timed)).calculate();
    }

    @Test
    public void whatFitsTheWatchsLimitIsSentWhole() {
        // 4 all-day plus 5 timed is 9, within the limit of 10, so both counts pass unchanged even
        // though 4 exceeds the all-day cap of 3.
        EventCountCalculator c = calc(10, 3, 4, 5);
        assertEquals(4, c.getMaxAllDayEventCount());
        assertEquals(5, c.getMaxEventCount());
    }

    @Test
    public void overTheLimitAllDayEventsTakeTheirCapAndTimedEventsTheRest() {
        // 15 events exceed 10, so all-day is cut to its cap of 3 and timed gets 10 - 3 = 7; with
        // only 2 all-day, timed gets 10 - 2 = 8.
        EventCountCalculator c = calc(10, 3, 6, 9);
        assertEquals(3, c.getMaxAllDayEventCount());
        assertEquals(7, c.getMaxEventCount());

        c = calc(10, 3, 2, 9);
        assertEquals(2, c.getMaxAllDayEventCount());
        assertEquals(8, c.getMaxEventCount());
    }

    @Test
    public void withoutAnAllDayCapAllDayEventsMayFillTheWholeLimit() {
        // With a cap of 0, the 12 all-day events take all 10 places and leave 0 for timed.
        EventCountCalculator c = calc(10, 0, 12, 5);
        assertEquals(10, c.getMaxAllDayEventCount());
        assertEquals(0, c.getMaxEventCount());
    }

    @Test
    public void withoutALimitFromTheWatchAHundredAreSentShared() {
        // A limit of 0 or -1 falls back to 100. The asserted splits fit 50 each, with a side
        // needing less giving the rest away: 30 timed leave 70 for all-day, while 60 and 70 are
        // both held to 50.
        EventCountCalculator c = calc(0, 0, 80, 30);
        assertEquals(100, c.getMaxRequestedCount());
        assertEquals(70, c.getMaxAllDayEventCount());
        assertEquals(30, c.getMaxEventCount());

        c = calc(-1, 0, 60, 70);
        assertEquals(50, c.getMaxAllDayEventCount());
        assertEquals(50, c.getMaxEventCount());
    }

    @Test
    public void withoutCursorsNothingIsSent() {
        GearInfo info = new GearInfo(context);
        info.setMaxEventCount(10);
        EventCountCalculator c = new EventCountCalculator(info, null, null).calculate();
        assertEquals(0, c.getMaxAllDayEventCount());
        assertEquals(0, c.getMaxEventCount());
    }
}
