/*
 * Decides how many all-day and timed events to send, given a total cap and an optional all-day cap
 * from GearInfo. It also uses the row counts of the two cursors. The constructor only records
 * counts and requested caps. calculate() must run before the getters return anything but 0.
 */
package com.samsung.accessory.saproviders.sacalendar.utils;

import android.database.Cursor;

public class EventCountCalculator {
    /**
     * Fallback total used when the watch asked for no positive maximum.
     */
    private static final int MAX_TODAY_EVENT_COUNT = 100;
    private int mMaxEventCountRequested;
    private int mMaxAllDayEventCountRequested;
    private int mMaxEventCount;
    private int mMaxAllDayEventCount;
    private int mEventCount;
    private int mAllDayEventCount;

    /**
     * A null cursor leaves its count at 0. The cursors are only counted, never moved or closed.
     */
    public EventCountCalculator(GearInfo gearInfo, Cursor allDayCursor, Cursor eventCursor) {
        mMaxEventCountRequested = gearInfo.getMaxEventCount();
        mMaxAllDayEventCountRequested = gearInfo.getMaxAllDayEventCount();
        if (allDayCursor != null) {
            mAllDayEventCount = allDayCursor.getCount();
        }
        if (eventCursor != null) {
            mEventCount = eventCursor.getCount();
        }
    }

    public int getMaxAllDayEventCount() {
        return mMaxAllDayEventCount;
    }

    public int getMaxEventCount() {
        return mMaxEventCount;
    }

    public int getMaxRequestedCount() {
        return mMaxEventCountRequested;
    }

    public EventCountCalculator calculate() {
        // Any requested maximum of 0 or less switches to the default split with a cap of 100.
        if (mMaxEventCountRequested <= 0) {
            calculateDefault();
        } else {
            calculateByRequested();
        }
        return this;
    }

    private void calculateByRequested() {
        int allDayCount = mAllDayEventCount;
        int eventCount = mEventCount;
        int maxEventCount = mMaxEventCountRequested;
        // If everything fits under the cap, all events are kept. For example, with a cap of 10,
        // four all-day and five timed events keep all nine.
        if ((allDayCount + eventCount) <= maxEventCount) {
            mMaxAllDayEventCount = allDayCount;
            mMaxEventCount = eventCount;
        } else {
            int maxAllDayEventCount = mMaxAllDayEventCountRequested;
            // When there is no all-day cap, all-day events take priority. For example, with a cap
            // of 10, four all-day and eight timed events give 4 all-day and 6 timed.
            if (maxAllDayEventCount == 0) { // No specified max all day event count
                if (allDayCount >= maxEventCount) {
                    mMaxAllDayEventCount = maxEventCount;
                    mMaxEventCount = 0;
                } else {
                    mMaxAllDayEventCount = allDayCount;
                    mMaxEventCount = maxEventCount - allDayCount;
                }
            } else {
                if (allDayCount >= maxAllDayEventCount) {
                    mMaxAllDayEventCount = maxAllDayEventCount;
                    // With a cap of 10, an all-day cap of 3 and four all-day events, the result is
                    // 3 all-day and 7 timed. The timed share is the remainder, and it can be
                    // larger than the actual timed count.
                    mMaxEventCount = maxEventCount - maxAllDayEventCount;
                } else {
                    mMaxAllDayEventCount = allDayCount;
                    mMaxEventCount = maxEventCount - allDayCount;
                }
            }
        }
    }

    private void calculateDefault() {
        // This overwrites the requested maximum, so getMaxRequestedCount returns 100 after a
        // default calculation.
        mMaxEventCountRequested = MAX_TODAY_EVENT_COUNT;
        int allDayCount = mAllDayEventCount;
        int eventCount = mEventCount;
        if ((allDayCount + eventCount) > MAX_TODAY_EVENT_COUNT) {
            // When both kinds exceed 50, each gets 50. When only all-day exceeds 50, all timed
            // events are kept and all-day takes the rest: for 70 all-day and 40 timed, that is 60
            // all-day and 40 timed.
            if (allDayCount > MAX_TODAY_EVENT_COUNT / 2 && eventCount > MAX_TODAY_EVENT_COUNT / 2) {
                mMaxEventCount = MAX_TODAY_EVENT_COUNT / 2;
                mMaxAllDayEventCount = MAX_TODAY_EVENT_COUNT / 2;
            } else if (allDayCount > MAX_TODAY_EVENT_COUNT / 2) {
                mMaxAllDayEventCount = MAX_TODAY_EVENT_COUNT - eventCount;
                mMaxEventCount = eventCount;
            } else {
                mMaxAllDayEventCount = allDayCount;
                // When all-day is 50 or fewer, all all-day events are kept and timed events take
                // the rest: for 30 all-day and 90 timed, that is 30 and 70.
                mMaxEventCount = MAX_TODAY_EVENT_COUNT - allDayCount;
            }
        } else {
            mMaxAllDayEventCount = allDayCount;
            mMaxEventCount = eventCount;
        }
    }
}
